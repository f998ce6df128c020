/*
 * Checks the sign-up parsers of ParseRegister on hand-written answers. parseRegUser turns the
 * user's fields into a map of strings and, like the login parser, sets the static XMPP fields and
 * fills the want list passed in. parseMsgCode reports success as a flag, and parsePerfectReg gives
 * the new ids, or null on error.
 */
package com.veltelix.travel.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.veltelix.travel.model.LastPublishWantModel;
import com.veltelix.travel.net.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-up answers: the new user, the SMS code's error, the profile's ids. */
@RunWith(RobolectricTestRunner.class)
public class ParseRegisterTest {

	@Test
	public void registerAnswerGivesUserXmppAndLatestWants() throws Exception {
		List<LastPublishWantModel> wants = new ArrayList<LastPublishWantModel>();
		// The map holds every value as text, so numbers compare as strings such as "12".
		Map<String, String> m = ParseRegister.parseRegUser("{\"ResultCode\":0,\"ErrorMsg\":\"\",\"Result\":{"
				+ "\"user\":{\"Id\":12,\"Nickname\":\"Ann\",\"State\":2,\"Sessionkey\":\"k\",\"Sex\":1},"
				+ "\"xmpp_domain\":\"chat.travel.example\",\"xmpp_port\":5222,"
				+ "\"latestdemands\":[{\"Id\":3,\"Userid\":9,\"Head\":\"/pic/1.jpg\"}]}}", wants);
		assertEquals("0", m.get("ResultCode"));
		assertEquals("12", m.get("Id"));
		assertEquals("2", m.get("State"));
		// The user's Sex field is stored under the key SEX, not under its name in the answer.
		assertEquals("1", m.get("SEX"));
		assertEquals("k", m.get("Sessionkey"));
		assertEquals("chat.travel.example", ServerConfig.XMPP_SERVER_IP);
		assertEquals(5222, ServerConfig.XMPP_SERVER_PORT);
		assertEquals(9, wants.get(0).userID);
		// Head is copied as given, as a relative path.
		assertEquals("/pic/1.jpg", wants.get(0).headURL);
	}

	@Test
	public void errorsKeepCodeAndMessageOnly() throws Exception {
		// Result is an empty string on error, so only ResultCode and ErrorMsg reach the map.
		Map<String, String> m = ParseRegister.parseRegUser("{\"ResultCode\":103,\"ErrorMsg\":\"验证码错误\",\"Result\":\"\"}", null);
		assertEquals("103", m.get("ResultCode"));
		assertEquals("验证码错误", m.get("ErrorMsg"));
		assertNull(m.get("Id"));
		// A nonzero code, here 104, leaves isSucceed false.
		assertFalse(ParseRegister.parseMsgCode("{\"ResultCode\":104,\"ErrorMsg\":\"该手机号已注册\",\"Result\":\"\"}").isSucceed);
		assertNull(ParseRegister.parsePerfectReg("{\"ResultCode\":110,\"ErrorMsg\":\"昵称不能为空\",\"Result\":\"\"}"));
		// On success the ids come back as strings: a groupid of 8 gives "8".
		assertEquals("8", ParseRegister.parsePerfectReg("{\"ResultCode\":0,\"Result\":{\"demandid\":7,\"groupid\":8}}").get("groupid"));
	}
}
