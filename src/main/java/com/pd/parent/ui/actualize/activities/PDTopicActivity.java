/*
 * Supplies the topic list screen with data kept in PDGlobal. The first page is loaded or refreshed
 * into PDGlobal's topic list, later pages are appended to it, and counts and grade text are read
 * from it and from the current user. mTopicIndex holds the offset of the next page; it is reset to
 * 20 after every first-page load and advanced by 20 for each appended page. Tapping a row chains
 * two requests, topic info and then its first page of replies, and opens PDTopicDetailActivity
 * with those replies while the topic itself stays in PDGlobal.
 */
package com.pd.parent.ui.actualize.activities;

import android.util.Log;

import com.pd.core.R;
import com.pd.model.PDTopic;
import com.pd.model.PDTopicList;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.ui.display.activities.APDTopicActivity;
import com.pd.parent.utillites.PDErrorMessageUtils;

import org.vwork.comm.request.VReqResultContext;
import org.vwork.mobile.ui.listener.AVMobileTaskListener;

public class PDTopicActivity extends APDTopicActivity
{

    public static final String TAG = "PDTopicActivity";
    /**
     * Offset of the next page to request; it starts at 20 because the first page covers offsets 0
     * to 19.
     */
    private int mTopicIndex = 20;

    @Override
    protected void onListItemClick(int position)
    {
        // position indexes PDGlobal's topic list, so it has to match the rows currently shown.
        getTopicInfo(PDGlobal.getTopicList().get(position).getId());
    }

    @Override
    protected void getTopicList()
    {
        // Falls back to grade 1 when the current user has no grade.
        int grade = 1;
        if (PDGlobal.getUser().hasGrade())
        {
            grade = PDGlobal.getUser().getGrade();
        }
        Log.d(TAG, "getTopicList() ; grade = " + grade);
        PDGlobal.getReqManager().getTopicList(PDGlobal.HTTP_PROTOCOL, 0, 20, grade, new AVMobileTaskListener(this)
        {

            @Override
            public void taskStarted()
            {

            }

            @Override
            protected void taskSucceed(VReqResultContext result)
            {
                PDTopicList topicList = result.getModelArg(0, new PDTopicList());
                PDGlobal.setTopicList(topicList);
                // A first-page load restarts paging, so the next loadMoreTopics call continues
                // from offset 20.
                mTopicIndex = 20;
                loadRefreshSuccess();
                Log.d(TAG, "getTopicList = " + PDGlobal.getTopicList());
            }

            @Override
            protected void taskFailed(int errorCode, String errorMessage, VReqResultContext result)
            {
                PDErrorMessageUtils.errorToCheckedNetwork(errorCode, errorMessage, PDTopicActivity.this);
            }
        });

    }

    @Override
    protected int getTopicListCount()
    {
        // Returns 0 while no list has been stored yet.
        return PDGlobal.getTopicList() != null ? PDGlobal.getTopicList().getCount() : 0;
    }

    @Override
    protected void loadMoreTopics()
    {
        int grade = 1;
        if (PDGlobal.getUser().hasGrade())
        {
            grade = PDGlobal.getUser().getGrade();
        }
        Log.d(TAG, "getTopicList() ; grade = " + grade);
        // Worked example: after a refresh mTopicIndex is 20, so this requests offsets 20 to 39 and
        // then moves to 40.
        PDGlobal.getReqManager().getTopicList(PDGlobal.HTTP_PROTOCOL, mTopicIndex, 20, grade, new AVMobileTaskListener(this)
        {
            @Override
            public void taskStarted()
            {
                showToast(getString(R.string.txt_note_loading));
            }

            @Override
            protected void taskSucceed(VReqResultContext result)
            {
                PDTopicList topicList = result.getModelArg(0, new PDTopicList());
                // Appends to the shared list in place rather than replacing it; the offset grows
                // by a full 20 even when fewer items come back.
                PDGlobal.getTopicList().addAll(topicList);
                mTopicIndex = mTopicIndex + 20;
                loadMoreTopicsSuccess(topicList.getCount());
            }

            @Override
            protected void taskFailed(int errorCode, String errorMessage, VReqResultContext result)
            {
                // A failure leaves mTopicIndex unchanged, so the next attempt requests the same
                // page.
                loadMoreTopicsFails();
                showToast(getString(R.string.txt_note_fail));
            }
        });
    }

    @Override
    protected void onRefreshTopicList()
    {
        // Same first-page request as getTopicList, but a failure reports through loadRefreshFail
        // instead of the network error handler, and a success also shows a toast.
        PDGlobal.getReqManager().getTopicList(PDGlobal.HTTP_PROTOCOL, 0, 20, PDGlobal.getUser().hasGrade() ? PDGlobal.getUser().getGrade() : 1, new AVMobileTaskListener(this)
        {

            @Override
            public void taskStarted()
            {

            }

            @Override
            protected void taskSucceed(VReqResultContext result)
            {
                PDTopicList topicList = result.getModelArg(0, new PDTopicList());
                PDGlobal.setTopicList(topicList);
                mTopicIndex = 20;
                loadRefreshSuccess();
                showToast(getString(R.string.txt_refresh_success));
            }

            @Override
            protected void taskFailed(int errorCode, String errorMessage, VReqResultContext result)
            {
                loadRefreshFail();
            }
        });
    }

    @Override
    protected String getUserGrade()
    {

        String[] gradeArray = getResources().getStringArray(R.array.grade_item);
        // Grades are 1-based and the grade_item array is 0-based: grade 1 reads gradeArray[0] and
        // grade 3 reads gradeArray[2].
        int index = PDGlobal.getUser().getGrade();
        return gradeArray[index - 1];
    }

    @Override
    protected boolean hasUserGrade()
    {
        return PDGlobal.getUser().hasGrade();
    }

    /**
     * 获取话题的信息
     */
    private void getTopicInfo(final long id)
    {
        // Only the id is set; the full topic comes back from getTopicInfo.
        final PDTopic pdTopic = new PDTopic();
        pdTopic.setId(id);
        PDGlobal.getReqManager().getTopicInfo(PDGlobal.HTTP_PROTOCOL, pdTopic, new AVMobileTaskListener(this)
        {

            @Override
            public void taskStarted()
            {

            }

            @Override
            protected void taskSucceed(VReqResultContext result)
            {
                PDTopic pdTopic = result.getModelArg(0, new PDTopic());
                // The topic is stored in PDGlobal before the replies are fetched;
                // PDTopicDetailActivity reads the topic from there and gets only the replies
                // through the intent.
                PDGlobal.setTopic(pdTopic);
                Log.d(TAG, "pdTopic " + pdTopic);
                getTopicReplyList(pdTopic);
            }

            @Override
            protected void taskFailed(int errorCode, String errorMessage, VReqResultContext result)
            {
                PDErrorMessageUtils.errorToCheckedNetwork(errorCode, errorMessage, PDTopicActivity.this);
            }
        });
    }

    protected void getTopicReplyList(PDTopic pdTopic)
    {
        PDGlobal.getReqManager().getTopicReplyList(PDGlobal.HTTP_PROTOCOL, pdTopic, 0, 20, new AVMobileTaskListener(this)
        {

            @Override
            public void taskStarted()
            {

            }

            @Override
            protected void taskSucceed(VReqResultContext result)
            {
                PDTopicList replyList = result.getModelArg(0, new PDTopicList());
                // The reply list travels in the intent under TOPIC_REPLY_LIST, which the detail
                // screen reads in onLoadingView.
                startActivity(createIntent(PDTopicDetailActivity.class, createTransmitData(PDTopicDetailActivity.TOPIC_REPLY_LIST, replyList)));
            }

            @Override
            protected void taskFailed(int errorCode, String errorMessage, VReqResultContext result)
            {
                PDErrorMessageUtils.errorToCheckedNetwork(errorCode, errorMessage, PDTopicActivity.this);
            }
        });

    }
}
