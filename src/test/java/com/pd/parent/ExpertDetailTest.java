/*
 * Drives the expert topic detail screen from the main screen's expert list, using
 * TopicDetailTest's helpers, and compares what it shows with replies fetched straight from the
 * server. One test checks the header and the first page of replies with their nested expert
 * answers. The other posts a reply and follows it into the list, the stored replies and the
 * reloaded expert list.
 */
package com.pd.parent;

import static com.pd.parent.TopicDetailTest.ask;
import static com.pd.parent.TopicDetailTest.follow;
import static com.pd.parent.TopicDetailTest.mainScreen;
import static com.pd.parent.TopicDetailTest.row;
import static com.pd.parent.TopicDetailTest.send;
import static com.pd.parent.TopicDetailTest.text;
import static com.pd.parent.TopicDetailTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pd.core.R;
import com.pd.model.PDExpertTopic;
import com.pd.model.PDExpertTopicList;
import com.pd.model.PDExpertTopicReply;
import com.pd.model.PDExpertTopicReplyList;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.ui.actualize.activities.PDExpertDetailActivity;
import com.pd.parent.ui.actualize.activities.PDMainTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExpertDetailTest extends PDTestCase {

	/** Row 0 is expert topic 1: each user reply shows its user, and under it the expert's answers to it. */
	@Test
	public void userRepliesShowWithTheirNestedExpertReplies() throws Exception {
		// Logs in as user 1 and opens expert topic 0; the test then reads that topic from
		// PDGlobal.getExpertTopic().
		PDExpertDetailActivity detail = openExpertTopic(mainScreen(user(1)), 0);
		assertEquals(PDGlobal.getExpertTopic().getTitle(), text(detail.getWindow().getDecorView(), R.id.txt_expert_title));
		ListView list = (ListView) detail.findViewById(R.id.list_reply);
		// the header: the topic's time without its ".0", and its remark
		String time = PDGlobal.getExpertTopic().getLastOnlineTime();
		assertEquals(time.substring(0, time.length() - 2), text(row(list, 0), R.id.txt_time_now));
		assertEquals(PDGlobal.getExpertTopic().getRemark(), text(row(list, 0), R.id.txt_time));
		PDExpertTopicReplyList replies = replies(PDGlobal.getExpertTopic());
		// 21 rows: the header at position 0 and a first page of 20 replies, so reply i is at
		// position i + 1.
		assertEquals(21, list.getAdapter().getCount());
		for (int i = 0; i < 20; i++) {
			PDExpertTopicReply reply = replies.get(i);
			View row = row(list, i + 1);
			assertFalse(reply.getUser().getNickName().isEmpty());
			assertEquals(reply.getUser().getNickName(), text(row, R.id.txt_name));
			assertEquals(reply.getContent(), text(row, R.id.txt_info));
			ViewGroup answers = (ViewGroup) row.findViewById(R.id.lay_reply);
			assertEquals(reply.getExpertTopicReplyList().getCount(), answers.getChildCount());
			for (int a = 0; a < answers.getChildCount(); a++)
				assertEquals(reply.getExpertTopicReplyList().get(a).getContent(), text(answers.getChildAt(a), R.id.txt_reply_info));
		}
		// The first reply has two expert answers, so the nested loop above did compare something.
		assertEquals(2, ((ViewGroup) row(list, 1).findViewById(R.id.lay_reply)).getChildCount());
	}

	@Test
	public void postedReplyIsStoredShownAndReloadsExpertList() throws Exception {
		PDMainTabActivity main = mainScreen(user(2));
		PDExpertDetailActivity detail = openExpertTopic(main, 1);
		PDExpertTopic topic = PDGlobal.getExpertTopic();
		PDExpertTopicList before = PDGlobal.getExpertTopicList();
		final ListView list = (ListView) detail.findViewById(R.id.list_reply);
		// Row count before posting; the new reply is expected at position rows, right after the
		// old last row.
		final int rows = list.getAdapter().getCount();
		send(detail, "请问老师，孩子上课总走神怎么办？");
		waitFor(() -> list.getAdapter().getCount() == rows + 1);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertEquals("乐乐爸爸", text(row(list, rows), R.id.txt_name));
		assertEquals("请问老师，孩子上课总走神怎么办？", text(row(list, rows), R.id.txt_info));
		PDExpertTopicReplyList stored = replies(topic);
		// The last stored reply's uid is the poster's, user 2.
		assertEquals(2, stored.get(stored.getCount() - 1).getUid());
		// "1006": the expert tab loads its list again, the topic now counting one more reply
		waitFor(() -> PDGlobal.getExpertTopicList() != before);
		assertEquals(topic.getId(), PDGlobal.getExpertTopicList().get(1).getId());
		// Position 2 of the expert list is topic index 1, past the header.
		assertEquals((topic.getReplyCount() + 1) + "讨论",
				text(row((ListView) main.findViewById(R.id.list_expert), 2), R.id.txt_discuss_count));
	}

	/** Taps the expert topic row as the user does and opens the detail screen it starts. */
	static PDExpertDetailActivity openExpertTopic(PDMainTabActivity main, int index) throws Exception {
		((ListView) main.findViewById(R.id.list_expert)).performItemClick(null, index + 1, index + 1);
		// The click above passes a null view and position index + 1, since the header holds
		// position 0.
		return follow(main, PDExpertDetailActivity.class);
	}

	static PDExpertTopicReplyList replies(PDExpertTopic topic) throws Exception {
		// Reads the replies from the request manager rather than the screen, so the test sees what
		// the server stored.
		return ask(l -> PDGlobal.getReqManager().getExpertTopicReplyList(PDGlobal.HTTP_PROTOCOL, topic, 0, 100, l))
				.getModelArg(0, new PDExpertTopicReplyList());
	}
}
