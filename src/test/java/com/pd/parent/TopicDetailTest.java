/*
 * Exercises the topic detail screen against the test server: listing replies with load-more,
 * posting a reply, the nickname check before posting, and refused replies. Each test first builds
 * the main screen with mainScreen, which fills PDGlobal's user and first list pages through real
 * requests. It then taps a topic row with openTopic, which builds the detail activity that the
 * click's intent names. Expected values come from fresh requests made through ask. The assertions
 * therefore compare what the screen shows with what the server stores, not with what the screen
 * itself holds.
 */
package com.pd.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pd.core.R;
import com.pd.model.PDExpertTopicList;
import com.pd.model.PDTopic;
import com.pd.model.PDTopicList;
import com.pd.model.PDUser;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.ui.actualize.activities.PDMainTabActivity;
import com.pd.parent.ui.actualize.activities.PDPersonalEditActivity;
import com.pd.parent.ui.actualize.activities.PDTopicDetailActivity;

import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.vwork.comm.request.IVReqTaskListener;
import org.vwork.comm.request.VReqResultContext;

public class TopicDetailTest extends PDTestCase {
	private static final String REPLY_FAILED = "请勿回复表情或特殊符号";

	/** Row 0 of grade 1 is topic 1 with 25 replies: 20 come with the screen, load-more brings 5. */
	@Test
	public void repliesShowWithTheirUsersAndLoadMore() throws Exception {
		PDTopicDetailActivity detail = openTopic(mainScreen(user(1)), 0);
		final ListView list = (ListView) detail.findViewById(R.id.list_reply);
		assertEquals(PDGlobal.getTopic().getTitle(), text(detail.getWindow().getDecorView(), R.id.txt_topic_title));
		// 21 rows means the 20 replies of the first page plus position 0, which is not a reply.
		// For that reason row(list, i + 1) is used throughout, so reply i sits at list position i
		// + 1.
		assertEquals(21, list.getAdapter().getCount());
		dragAtEnd(list);
		// 26 is the 25 replies plus the row at position 0.
		waitFor(() -> list.getAdapter().getCount() == 26);
		// The expected replies are fetched fresh with a page size of 100, enough to hold all 25 in
		// one answer.
		PDTopicList replies = replies(PDGlobal.getTopic());
		assertEquals(25, replies.getCount());
		for (int i = 0; i < 25; i++) {
			View row = row(list, i + 1);
			assertFalse(replies.get(i).getUser().getNickName().isEmpty());
			assertEquals(replies.get(i).getUser().getNickName(), text(row, R.id.txt_name));
			assertEquals(replies.get(i).getContent(), text(row, R.id.txt_info));
		}
		// a reply without a time shows none
		PDTopicList shown = ReflectionHelpers.getField(detail, "mTopicReplyList");
		// Editing the adapter's backing list directly, then rendering row 1 through getView, shows
		// the missing-time case without needing such a record on the server.
		shown.get(0).setCreateTime(null);
		assertEquals("", text(row(list, 1), R.id.txt_time));
	}

	@Test
	public void postedReplyIsStoredShownAndReloadsTopicList() throws Exception {
		PDMainTabActivity main = mainScreen(user(1));
		PDTopicDetailActivity detail = openTopic(main, 1);
		PDTopic topic = PDGlobal.getTopic();
		PDTopicList before = PDGlobal.getTopicList();
		final ListView list = (ListView) detail.findViewById(R.id.list_reply);
		// rows includes position 0, so the new reply, appended last, lands at position rows. For
		// example, 10 replies give 11 rows, and reply index 10 appears at position 11.
		final int rows = list.getAdapter().getCount();
		// The reply is sent with leading and trailing spaces. The checks below expect the trimmed
		// text both on screen and in the stored reply.
		send(detail, " 谢谢分享，今晚就试试 ");
		waitFor(() -> list.getAdapter().getCount() == rows + 1);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertEquals("小雨妈妈", text(row(list, rows), R.id.txt_name));
		assertEquals("谢谢分享，今晚就试试", text(row(list, rows), R.id.txt_info));
		PDTopic stored = last(replies(topic));
		// getCreateUser holds the poster's id, which is 1, the user that mainScreen set.
		assertEquals(1, stored.getCreateUser());
		assertEquals("谢谢分享，今晚就试试", stored.getContent());
		// "1007": the topic tab loads its list again, the topic now counting one more reply
		waitFor(() -> PDGlobal.getTopicList() != before);
		int at = 0;
		// The topic is found in the reloaded list by id. If it were absent, get would run past the
		// end and throw.
		while (PDGlobal.getTopicList().get(at).getId() != topic.getId())
			at++;
		ListView topics = (ListView) main.findViewById(R.id.list_topic);
		// topic was read before the reply was posted, so its count plus one is what the reloaded
		// row must show. at + 1 skips the list's position 0.
		assertEquals((topic.getReplyCount() + 1) + "讨论", text(row(topics, at + 1), R.id.txt_discuss_count));
	}

	@Test
	public void userWithoutNicknameIsSentToProfileInsteadOfPosting() throws Exception {
		PDUser user = user(1);
		// With a null nickname, sending brings up the prompt dialog instead of a request.
		user.setNickName(null);
		PDTopicDetailActivity detail = openTopic(mainScreen(user), 1);
		int count = replies(PDGlobal.getTopic()).getCount();
		send(detail, "我也想问");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("请先设置昵称再回复", text(dialog.getWindow().getDecorView(), R.id.txt_content));
		dialog.findViewById(R.id.btn_one).performClick();
		assertEquals(PDPersonalEditActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals(count, replies(PDGlobal.getTopic()).getCount());
	}

	/** The server refuses a muted user (4012) and a topic closed to replies (4013); the app shows its one failure text. */
	@Test
	public void refusedRepliesShowTheFailureText() throws Exception {
		PDMainTabActivity main = mainScreen(user(6));
		sendRefused(openTopic(main, 0));
		// Only PDGlobal's user changes. The same main screen is reused, so the second case sends
		// as user 1.
		PDGlobal.setUser(user(1));
		int closed = 0;
		// Picks the first topic whose review status is 0 as the one closed to replies.
		while (PDGlobal.getTopicList().get(closed).getReviewStatus() != 0)
			closed++;
		sendRefused(openTopic(main, closed));
	}

	private void sendRefused(PDTopicDetailActivity detail) throws Exception {
		int count = replies(PDGlobal.getTopic()).getCount();
		// The reset makes the wait below end on this send's toast, not an earlier one.
		ShadowToast.reset();
		send(detail, "我也来说两句");
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(REPLY_FAILED, ShadowToast.getTextOfLatestToast());
		// The server stored nothing: the reply count is the same as before the send.
		assertEquals(count, replies(PDGlobal.getTopic()).getCount());
	}

	// ---- helpers shared with ExpertDetailTest and ProfileEditTest

	/** Sends a request through the app's request manager and returns the server's answer. */
	static VReqResultContext ask(Consumer<IVReqTaskListener> request) throws Exception {
		// The one-element array lets the anonymous listener hand its result out of the callback.
		final VReqResultContext[] answer = new VReqResultContext[1];
		request.accept(new IVReqTaskListener() {
			public void onTaskStarted() {
			}

			public void onTaskSucceed(VReqResultContext context) {
				answer[0] = context;
			}

			public void onTaskFailed(int code, String message, VReqResultContext context) {
				// On failure the listener throws AssertionError with the code and message instead
				// of setting answer.
				throw new AssertionError(code + " " + message);
			}
		});
		waitFor(() -> answer[0] != null);
		return answer[0];
	}

	static PDUser user(long id) throws Exception {
		PDUser user = new PDUser();
		user.setId(id);
		// Only the id is set on the request model. The answer's first model argument is decoded
		// into a new PDUser.
		return ask(l -> PDGlobal.getReqManager().getUserByID(PDGlobal.HTTP_PROTOCOL, user, l)).getModelArg(0, new PDUser());
	}

	static PDTopicList replies(PDTopic topic) throws Exception {
		return ask(l -> PDGlobal.getReqManager().getTopicReplyList(PDGlobal.HTTP_PROTOCOL, topic, 0, 100, l)).getModelArg(0, new PDTopicList());
	}

	static PDTopic last(PDTopicList list) {
		return list.get(list.getCount() - 1);
	}

	/** The main screen as login leaves it: the user and the first pages of both lists set. */
	static PDMainTabActivity mainScreen(PDUser user) throws Exception {
		PDGlobal.setUser(user);
		// A user without a grade is given the grade-1 topic list.
		int grade = user.hasGrade() ? user.getGrade() : 1;
		// Both lists are set in PDGlobal before buildActivity, so the new screen starts with them
		// already in place.
		PDGlobal.setTopicList(ask(l -> PDGlobal.getReqManager().getTopicList(PDGlobal.HTTP_PROTOCOL, 0, 20, grade, l))
				.getModelArg(0, new PDTopicList()));
		PDGlobal.setExpertTopicList(ask(l -> PDGlobal.getReqManager().getExpertTopicList(PDGlobal.HTTP_PROTOCOL, 0, 20, l))
				.getModelArg(0, new PDExpertTopicList()));
		return Robolectric.buildActivity(PDMainTabActivity.class).setup().get();
	}

	/** Taps the topic row as the user does and opens the detail screen it starts. */
	static PDTopicDetailActivity openTopic(PDMainTabActivity main, int index) throws Exception {
		((ListView) main.findViewById(R.id.list_topic)).performItemClick(null, index + 1, index + 1);
		// The click above passes index + 1 because list position 0 is not a topic row. follow then
		// builds the screen that the click started.
		return follow(main, PDTopicDetailActivity.class);
	}

	/** Builds the screen the activity started (requests may start it later). */
	static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can take
		// it on the next line.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The test fails if the click started any activity other than the expected type.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Reply button, type, send. */
	static void send(Activity detail, String reply) {
		detail.findViewById(R.id.btn_reply).performClick();
		((EditText) detail.findViewById(R.id.ed_send)).setText(reply);
		detail.findViewById(R.id.btn_send).performClick();
	}

	/** Scrolls to the last row and drags there, as a user asking for more does. */
	static void dragAtEnd(ListView list) throws Exception {
		// setSelection and the wait put the last row on screen, so the drag starts with the list
		// at its end.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		long t = SystemClock.uptimeMillis();
		int h = list.getHeight();
		// The finger goes down at three quarters of the height, moves up to one quarter, and lifts
		// there: an upward drag of half the list height.
		int[] ys = { h * 3 / 4, h / 4, h / 4, h / 4 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// Event times are t, t+5000, t+10000 and t+10000. Math.min caps the step at 2, so the UP
		// event shares the last MOVE's time.
		for (int i = 0; i < 4; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.min(i, 2) * 5000, actions[i], 100, ys[i], 0));
	}

	static View row(ListView list, int position) {
		// The view is freshly built by the adapter rather than taken from the on-screen children,
		// so rows outside the visible area can be checked too.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
