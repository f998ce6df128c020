package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.veltelix.travel.FeedSteps;
import com.veltelix.travel.Host;
import com.veltelix.travel.db.ChatDBUtils;
import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.model.MessageModel;
import com.veltelix.travel.ui.my.MySettingMain_;
import com.veltelix.travel.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The four tabs of the main screen open their screens, with the badges. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FeedSteps.RealActivityGroup.class)
public class TravelMainActivityTest {

	@Test
	public void tabsOpenTheirScreensWithBadges() throws Exception {
		TravelMainActivity main = FeedSteps.loginNew("Tab");
		assertEquals(HomePage_.class, main.getLocalActivityManager().getCurrentActivity().getClass());
		assertEquals(R.drawable.main_base_app_find_btn_sel, top(main, R.id.findBtn));
		// the operator's welcome news, synced after login, is not read yet: the message tab has its badge
		assertTrue(Host.until(() -> top(main, R.id.msgBtn) == R.drawable.main_base_app_has_msg_btn_sel));

		// a want published nearby since the last look: the find tab gets its badge
		FeedSteps.otherWant("骑行", "周末环湖", "环湖", AppConfig.nowLoginUser.location.getProvinceCityName());
		assertEquals(FindMain_.class, Host.tab(main, R.id.findBtn).getClass());
		assertEquals(R.drawable.main_base_faxian_has_msg_btn_sel, top(main, R.id.findBtn));
		assertEquals(MessageMain_.class, Host.tab(main, R.id.msgBtn).getClass());
		assertEquals(MySettingMain_.class, Host.tab(main, R.id.meBtn).getClass());
		assertEquals(HomePage_.class, Host.tab(main, R.id.homePageBtn).getClass());

		// the synced notices read (as their rows in the message tab mark them): no badge
		for (int type : new int[] { ChatModel.CHAT_TYPE_SYS, ChatModel.CHAT_TYPE_COMMENT, ChatModel.CHAT_TYPE_SAME_WANT }) {
			ChatModel read = new ChatModel();
			read.chatType = type;
			ChatDBUtils.getInstance().setChatAllMessageReaded(read);
		}
		Host.run(300);
		assertEquals(R.drawable.main_base_app_msg_btn_sel, top(main, R.id.msgBtn));

		// a chat message not read yet: the message tab gets its badge
		ChatModel cm = new ChatModel();
		cm.chatType = 7;
		cm.singleTargetID = 99;
		ChatDBUtils.getInstance().saveChatModel(cm);
		MessageModel mm = new MessageModel();
		mm.msgType = 7;
		mm.msgFromID = 99;
		mm.isReceive = true;
		ChatDBUtils.getInstance().addNotReadMessageToChat(mm);
		Host.run(300);
		assertEquals(R.drawable.main_base_app_has_msg_btn_sel, top(main, R.id.msgBtn));
	}

	private static int top(TravelMainActivity main, int button) {
		return shadowOf(((TextView) main.findViewById(button)).getCompoundDrawables()[1]).getCreatedFromResId();
	}
}
