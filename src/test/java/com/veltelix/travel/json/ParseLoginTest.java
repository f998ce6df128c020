/*
 * Feeds hand-written login answers to ParseLogin.parseLoginModelEx and checks both what it returns
 * and what it writes elsewhere. A success fills the LoginModel, sets the static XMPP fields of
 * ServerConfig, and appends the latest wants to the list passed in. An error answer keeps only its
 * code and its message.
 */
package com.veltelix.travel.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veltelix.travel.model.LastPublishWantModel;
import com.veltelix.travel.model.LoginModel;
import com.veltelix.travel.net.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login answer: user, XMPP server, latest wants; and the error envelope. */
@RunWith(RobolectricTestRunner.class)
public class ParseLoginTest {

	@Test
	public void readsUserXmppServerAndLatestWants() {
		// Out parameter: the parser adds each entry of latestdemands here, so the one entry in the
		// answer gives a size of 1.
		List<LastPublishWantModel> wants = new ArrayList<LastPublishWantModel>();
		LoginModel lm = ParseLogin.parseLoginModelEx("{\"ResultCode\":0,\"ErrorMsg\":\"\",\"Result\":{"
				+ "\"user\":{\"Id\":7,\"Nickname\":\"Ann\",\"Mobile\":\"13800000000\",\"State\":2,\"Sessionkey\":\"k\"},"
				+ "\"xmpp_domain\":\"chat.travel.example\",\"xmpp_port\":5222,\"his\":1,\"publishDbWaitTime\":3,"
				+ "\"latestdemands\":[{\"Id\":3,\"Userid\":9,\"Nickname\":\"Bo\",\"Sex\":2}]}}", wants);
		assertEquals(0, lm.backCode);
		assertEquals(7, lm.userID);
		assertEquals("Ann", lm.nickName);
		assertEquals(2, lm.userState);
		assertEquals(1, lm.his);
		// ServerConfig's fields are static, so these values stay set after the call for any code
		// that reads them later.
		assertEquals("chat.travel.example", ServerConfig.XMPP_SERVER_IP);
		assertEquals(5222, ServerConfig.XMPP_SERVER_PORT);
		assertEquals(5, ServerConfig.SHOW_DABAN_DLG_INTERVAL);
		assertEquals(1, wants.size());
		assertEquals(9, wants.get(0).userID);
	}

	@Test
	public void errorKeepsCodeAndMessage() {
		// The want list is null here: the error answer's Result is an empty string, with no wants
		// to add.
		LoginModel lm = ParseLogin.parseLoginModelEx("{\"ResultCode\":2,\"ErrorMsg\":\"密码错误\",\"Result\":\"\"}", null);
		assertEquals(2, lm.backCode);
		assertEquals("密码错误", lm.backInfo);
		// userID keeps its default 0, since no user object is read from an error answer.
		assertEquals(0, lm.userID);
		// Empty input gives null, not a model carrying an error code.
		assertNull(ParseLogin.parseLoginModelEx("", null));
	}
}
