package com.pd.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pd.core.R;
import com.pd.model.PDExpertTopicList;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.core.PDNotifyTag;
import com.pd.parent.ui.actualize.activities.PDMainTabActivity;

import org.junit.Test;

public class ExpertTabTest extends PDTestCase {

	@Test
	public void expertButtonShowsExpertTopics() throws Exception {
		PDMainTabActivity main = MainTabTest.open(MainTabTest.login("13800138001"));
		ListView list = expertTab(main);
		assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		assertFalse(main.findViewById(R.id.btn_expert).isEnabled());
		assertEquals(20, list.getAdapter().getCount() - 1);
		// the seed's newest expert topic
		assertEquals("如何在家培养孩子的阅读习惯", text(row(list, 0), R.id.txt_title));
		assertEquals("王丽华", text(row(list, 0), R.id.txt_expert_name));
		assertEquals("第24期", text(row(list, 0), R.id.txt_time));
	}

	/** The row's image follows the topic's icon, not whether its expert has info, in a reused row too. */
	@Test
	public void rowImageFollowsTopicIcon() throws Exception {
		Intent intent = MainTabTest.login("13800138001");
		PDExpertTopicList topics = PDGlobal.getExpertTopicList();
		topics.get(0).setIcon(null);
		topics.get(1).getUser().setInfo(null);
		final ListView list = expertTab(MainTabTest.open(intent));
		assertEquals(topics.get(0).getTitle(), text(row(list, 0), R.id.txt_title));
		// the server's expert heads are 96 x 96, the placeholder 48 x 48
		waitFor(() -> width(row(list, 1)) == 96);
		assertEquals(48, width(row(list, 0)));
		// the row showing topic 1's photo, reused for topic 0
		assertEquals(48, width(list.getAdapter().getView(1, row(list, 1), list)));
	}

	/**
	 * Seed: 22 expert topics on line, pages of 20 and 2. A reload on "1006" (sent after a reply)
	 * and a pull-to-refresh both reset the offset and let load-more run again after a short page.
	 */
	@Test
	public void reloadsResetPaging() throws Exception {
		PDMainTabActivity main = MainTabTest.open(MainTabTest.login("13800138001"));
		ListView list = expertTab(main);
		TopicTabTest.loadMore(list, 22);
		long last = PDGlobal.getExpertTopicList().get(21).getId();
		main.notifyListener(PDNotifyTag.EXPERT_REPLY_SUCCESS, null);
		waitFor(() -> PDGlobal.getExpertTopicList().getCount() == 20);
		TopicTabTest.loadMore(list, 22);
		assertEquals(last, PDGlobal.getExpertTopicList().get(21).getId());
		TopicTabTest.pull(list, 20);
		TopicTabTest.loadMore(list, 22);
	}

	/** Taps the expert tab button; returns the expert list. */
	private static ListView expertTab(PDMainTabActivity main) throws Exception {
		MainTabTest.touch(main.findViewById(R.id.btn_expert), 10, 10, 0);
		return (ListView) main.findViewById(R.id.list_expert);
	}

	/** The row of topic index (after the refresh header) among the list's children. */
	private static View row(ListView list, int index) {
		return list.getChildAt(index + 1 - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int width(View row) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.img_photo)).getDrawable()).getBitmap().getWidth();
	}
}
