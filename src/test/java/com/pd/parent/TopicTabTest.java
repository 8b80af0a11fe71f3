package com.pd.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pd.core.R;
import com.pd.model.PDTopicList;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.core.PDNotifyTag;
import com.pd.parent.ui.actualize.activities.PDMainTabActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class TopicTabTest extends PDTestCase {

	/** Grade 1 has 44 topics on line in the seed: pages of 20, 20 and 4. */
	@Test
	public void listShowsGradeTopicsRefreshesAndLoadsMore() throws Exception {
		PDMainTabActivity main = MainTabTest.open(MainTabTest.login("13800138001"));
		ListView list = (ListView) main.findViewById(R.id.list_topic);
		assertEquals(20, PDGlobal.getTopicList().getCount());
		for (int i = 0; i < 20; i++)
			assertTrue(Arrays.asList(PDGlobal.getTopicList().get(i).getGrades().split(",")).contains("1"));
		TextView title = (TextView) list.getChildAt(1).findViewById(R.id.txt_title);
		assertEquals(PDGlobal.getTopicList().get(0).getTitle(), title.getText().toString());
		assertEquals("一年级", ((TextView) list.getChildAt(1).findViewById(R.id.txt_user_grade)).getText().toString());

		loadMore(list, 40);
		assertEquals(40, new HashSet<Long>(ids(0, 40)).size());

		pull(list, 20);
		assertEquals(main.getString(R.string.txt_refresh_success), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A full page keeps load-more, a short one ends it with a toast; a reload of page 0 ("1007",
	 * sent after a reply) resets the offset, and a pull-to-refresh lets load-more run again.
	 */
	@Test
	public void pagingRuleAndResets() throws Exception {
		PDMainTabActivity main = MainTabTest.open(MainTabTest.login("13800138001"));
		ListView list = (ListView) main.findViewById(R.id.list_topic);
		loadMore(list, 40);
		List<Long> second = ids(20, 40);
		main.notifyListener(PDNotifyTag.TOPIC_REPLY_SUCCESS, null);
		waitFor(() -> PDGlobal.getTopicList().getCount() == 20);
		loadMore(list, 40);
		assertEquals(second, ids(20, 40));
		loadMore(list, 44);

		loadMore(list, 44);
		assertEquals(main.getString(R.string.txt_no_more), ShadowToast.getTextOfLatestToast());

		pull(list, 20);
		loadMore(list, 40);
	}

	/** Scrolls to the last row and lets the list come to rest, as a fling ends; waits for count topics. */
	static void loadMore(final ListView list, final int count) throws Exception {
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() - 1 == count);
	}

	/** A finger pulls the list down from its top (20 px steps to 600) and lets go; waits for count rows. */
	static void pull(final ListView list, final int count) throws Exception {
		// back to the top as a finger scrolls it (outside touch mode setSelection(0) stops at row 1)
		while (list.getFirstVisiblePosition() > 0)
			list.scrollListBy(-list.getHeight() / 2);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int y = 40; y <= 600; y += 20)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
		waitFor(() -> list.getAdapter().getCount() - 1 == count);
	}

	private static List<Long> ids(int from, int to) {
		PDTopicList topics = PDGlobal.getTopicList();
		List<Long> ids = new ArrayList<Long>();
		for (int i = from; i < to; i++)
			ids.add(topics.get(i).getId());
		return ids;
	}
}
