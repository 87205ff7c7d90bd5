/*
 * Exercises the feedback screen against the server copy. It checks input validation, a successful
 * send that is stored by the server and clears the form, and the failure toasts when the server is
 * down or rejects the content. It also calls CustomerDataFromNet directly to check its result
 * codes and that a null parameter is accepted.
 */
package com.jaldalia.djcustomer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.jaldalia.djcustomer.callback.DJCustomerClass;
import com.jaldalia.djcustomer.callback.DJCustomerManager;
import com.jaldalia.djcustomer.datafromnet.CustomerDataFromNet;
import com.jaldalia.djcustomer.host.Screens;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedBackActivityTest extends AppSession {

	@Test
	public void checkedFeedbackIsSentKeptAndClearsTheForm() throws Exception {
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		send(feedback, "", "13812345678");
		assertEquals("请输入您的反馈信息或者电话号码后重试", ShadowToast.getTextOfLatestToast());
		// A ten-digit number is rejected before any request.
		send(feedback, "司机很准时", "1381234567");
		assertEquals("请输入正确的电话号码格式", ShadowToast.getTextOfLatestToast());
		// Neither rejected attempt reached the server.
		assertFalse(server.calls.contains("complain"));

		send(feedback, "司机很准时", "13812345678");
		// Sending runs off the main thread, so the toast appears only after the looper is idled.
		assertNotNull(Screens.idleUntil(() -> "反馈成功,我们将会根据您的意见建议合理的改善功能和客户体验".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("司机很准时", server.complaints.get(server.complaints.size() - 1).get("content"));
		assertEquals("13812345678", server.complaints.get(server.complaints.size() - 1).get("tel"));
		assertEquals("", ((EditText) feedback.findViewById(R.id.feedback_edit)).getText().toString());
		assertEquals("", ((EditText) feedback.findViewById(R.id.feedback_phone)).getText().toString());

		server.stop();
		try {
			send(feedback, "司机很准时", "13812345678");
			assertNotNull(Screens.idleUntil(() -> "网络异常,反馈信息失败".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			// The class shares one server, so a fresh one is started here for the tests that
			// follow.
			startServer();
		}
		feedback.findViewById(R.id.feed_imgback).performClick();
		// assertNotNull on this choice asserts that the back image finished the activity.
		assertNotNull(feedback.isFinishing() ? feedback : null);
	}

	@Test
	public void aFailureIsToldWithItsOwnMessageAfterACancelOrAnotherRequest() throws Exception {
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		send(feedback, " ", "13812345678");
		// Cancelling the progress dialog must not swallow the server's failure message.
		ShadowProgressDialog.getLatestDialog().cancel();
		assertNotNull(Screens.idleUntil(() -> "反馈内容为空,反馈信息失败".equals(ShadowToast.getTextOfLatestToast())));

		// Clearing old toasts keeps the earlier identical message from satisfying the next check.
		ShadowToast.reset();
		int sent = Collections.frequency(server.calls, "complain");
		send(feedback, " ", "13812345678");
		// The reply is left queued on the main looper while another manager is created. The toast
		// must still carry this request's own message.
		waitWithoutIdling(() -> Collections.frequency(server.calls, "complain") > sent);
		new DJCustomerManager(new DJCustomerClass());
		assertNotNull(Screens.idleUntil(() -> "反馈内容为空,反馈信息失败".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void theServersAnswerGivesTheFlag() throws Exception {
		CustomerDataFromNet net = new CustomerDataFromNet();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("t_type", "10");
		// A null value is sent as empty and still gets success.
		params.put("t_mark", null);
		assertEquals(1, net.loadDataFromServer("statistics", params));

		params.clear();
		params.put("tel", "13812345678");
		params.put("content", " ");
		assertEquals(-1, net.loadDataFromServer("complain", params));
		assertEquals("反馈内容为空", net.getMsg());

		server.stop();
		try {
			assertEquals(-999, net.loadDataFromServer("complain", params));
			// After a network failure data is reset to null.
			assertNull(net.getData());
		} finally {
			startServer();
		}
	}

	private static void send(FeedBackActivity feedback, String content, String phone) {
		((EditText) feedback.findViewById(R.id.feedback_edit)).setText(content);
		((EditText) feedback.findViewById(R.id.feedback_phone)).setText(phone);
		// Tapping the button runs the activity's checks and, if they pass, the request.
		feedback.findViewById(R.id.feedback_button).performClick();
	}
}
