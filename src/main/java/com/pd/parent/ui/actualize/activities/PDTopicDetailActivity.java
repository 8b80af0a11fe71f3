/*
 * Backs the topic detail screen. The topic itself is read from PDGlobal, while its reply list
 * arrives from PDTopicActivity under TOPIC_REPLY_LIST and is kept in mTopicReplyList. Refreshing
 * replaces that list with the first 20 replies and resets mTopicIndex to 20; loading more appends
 * the next page and advances the offset by 20. Sending a reply needs a non-empty nickname, and
 * without one a dialog leads to PDPersonalEditActivity. A successful send refreshes the replies
 * and notifies listeners with TOPIC_REPLY_SUCCESS, and the text getters return an empty string
 * whenever the model lacks the field.
 */
package com.pd.parent.ui.actualize.activities;

import android.util.Log;

import com.pd.core.R;
import com.pd.model.PDTopic;
import com.pd.model.PDTopicList;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.core.PDNotifyTag;
import com.pd.parent.ui.actualize.dialogs.PDBaseDialog;
import com.pd.parent.ui.display.activities.APDTopicDetailActivity;
import com.pd.parent.utillites.PDShowDialogUtils;
import com.pd.protocol.PDUserStaticData;

import org.vwork.comm.request.VReqResultContext;
import org.vwork.mobile.ui.listener.AVMobileTaskListener;
import org.vwork.utils.base.VParamKey;

public class PDTopicDetailActivity extends APDTopicDetailActivity
{
    /**
     * Key under which PDTopicActivity passes the first page of replies to this screen.
     */
    public static final VParamKey<PDTopicList> TOPIC_REPLY_LIST = new VParamKey<PDTopicList>(null);
    private PDTopicList mTopicReplyList;
    /**
     * Offset of the next reply page; the first page already covers offsets 0 to 19.
     */
    private int mTopicIndex = 20;

    @Override
    protected void onLoadingView()
    {
        super.onLoadingView();
        // The list is assigned only after super.onLoadingView() returns, so the count and reply
        // getters would find it null if they were called during that super call.
        mTopicReplyList = getTransmitData(TOPIC_REPLY_LIST);
        Log.d("APDTopicDetailActivity", "pdTopic = " + mTopicReplyList);

    }

    @Override
    protected void onBtnSendClick(String sendContent)
    {
        // A missing nickname and an empty one both lead to the same dialog.
        if (PDGlobal.getUser().hasNickName())
        {
            if ("".equals(PDGlobal.getUser().getNickName()))
            {
                showNoNicknameDialog();
            }
            else
            {
                // The reply is a PDTopic whose parentId is the current topic's id. Title, category
                // and review status are copied from that topic, the reply is marked online, and
                // its creator is the current user.
                PDTopic pdTopic = new PDTopic();
                pdTopic.setTitle(PDGlobal.getTopic().getTitle());
                pdTopic.setCategoryId(PDGlobal.getTopic().getCategoryId());
                pdTopic.setParentId(PDGlobal.getTopic().getId());
                pdTopic.setContent(sendContent);
                pdTopic.setReviewStatus(PDGlobal.getTopic().getReviewStatus());
                pdTopic.setOnlineStatus(PDUserStaticData.TOPIC_ONLINE_STATUS_TRUE);
                pdTopic.setCreateUser(PDGlobal.getUser().getId());
                PDGlobal.getReqManager().addTopicReply(PDGlobal.HTTP_PROTOCOL, pdTopic, new AVMobileTaskListener(this)
                {
                    @Override
                    public void taskStarted()
                    {

                    }

                    @Override
                    protected void taskSucceed(VReqResultContext result)
                    {
                        showToast("回复成功");
                        // Reloads the first reply page and resets paging, then tells registered
                        // listeners through TOPIC_REPLY_SUCCESS with no payload.
                        refreshTopicReplyList();
                        notifyListener(PDNotifyTag.TOPIC_REPLY_SUCCESS, null);
                    }

                    @Override
                    protected void taskFailed(int errorCode, String errorMessage, VReqResultContext result)
                    {
                        // Every failure shows the same fixed message, whatever errorCode says.
                        showToast("请勿回复表情或特殊符号");

                    }
                });
            }
        }
        else
        {
            showNoNicknameDialog();
        }
    }

    private PDTopic getTopic()
    {
        return PDGlobal.getTopic();
    }

    @Override
    protected String getTopicTitle()
    {
        // getTopic() returns PDGlobal's current topic, which PDTopicActivity sets before opening
        // this screen.
        return getTopic().hasTitle() ? getTopic().getTitle() : "";
    }

    @Override
    protected String getTopicTitleType()
    {
        return getTopic().hasTypeName() ? getTopic().getTypeName() : "";
    }


    @Override
    protected String getLastOnlineTime()
    {
        return getTopic().hasLastOnlineTime() ? getTopic().getLastOnlineTime() : "";
    }

    @Override
    protected String getContent()
    {
        return getTopic().hasContent() ? getTopic().getContent() : "";
    }

    @Override
    protected String getCategoryName()
    {
        return getTopic().hasCategoryName() ? getTopic().getCategoryName() : "";
    }

    @Override
    protected String getReplyName(int index)
    {
        // Empty when the reply has no user or that user has no nickname.
        return mTopicReplyList.get(index).hasUser() ? mTopicReplyList.get(index).getUser().hasNickName() ? mTopicReplyList.get(index).getUser().getNickName() : "" : "";
    }

    @Override
    protected String getReplyCreateTime(int index)
    {
        return mTopicReplyList.get(index).hasCreateTime() ? mTopicReplyList.get(index).getCreateTime() : "";
    }

    @Override
    protected int getTopicReplyListCount()
    {
        // Counts the local list, which grows with loadMoreTopicReply and is replaced on refresh.
        return mTopicReplyList.getCount();
    }

    @Override
    protected String getReplyContent(int index)
    {
        return mTopicReplyList.get(index).hasContent() ? mTopicReplyList.get(index).getContent() : "";
    }

    @Override
    protected void refreshTopicReplyList()
    {
        // Uses PDGlobal's current topic to choose whose replies to load.
        PDGlobal.getReqManager().getTopicReplyList(PDGlobal.HTTP_PROTOCOL, PDGlobal.getTopic(), 0, 20, new AVMobileTaskListener(this)
        {
            @Override
            public void taskStarted()
            {

            }

            @Override
            protected void taskSucceed(VReqResultContext result)
            {
                mTopicReplyList = result.getModelArg(0, new PDTopicList());
                Log.d("APDTopicDetailActivity", "mTopicReplyList = " + mTopicReplyList.toString());
                mTopicIndex = 20;
                loadRefreshSuccess();
            }

            @Override
            protected void taskFailed(int errorCode, String errorMessage, VReqResultContext result)
            {
                loadRefreshFail();
            }
        });

    }

    @Override
    protected void loadMoreTopicReply()
    {
        // With mTopicIndex at 20 this asks for replies 20 to 39, and the offset then moves to 40;
        // a failure keeps the offset, so a retry requests the same page.
        PDGlobal.getReqManager().getTopicReplyList(PDGlobal.HTTP_PROTOCOL, PDGlobal.getTopic(), mTopicIndex, 20, new AVMobileTaskListener(this)
        {

            @Override
            public void taskStarted()
            {
                showToast(getString(R.string.txt_note_loading));
            }

            @Override
            protected void taskSucceed(VReqResultContext result)
            {
                PDTopicList replyList = result.getModelArg(0, new PDTopicList());
                mTopicReplyList.addAll(replyList);
                mTopicIndex = mTopicIndex + 20;
                loadMoreTopicReplySuccess(replyList.getCount());
            }

            @Override
            protected void taskFailed(int errorCode, String errorMessage, VReqResultContext result)
            {
                loadMoreTopicReplyFails();
                showToast(getString(R.string.txt_note_fail));

            }
        });

    }

    @Override
    protected boolean hasUserHead(int index)
    {
        // True only when the reply has a user and that user has an icon.
        return mTopicReplyList.get(index).hasUser() && mTopicReplyList.get(index).getUser().hasIcon();
    }

    @Override
    protected String getUserHead(int index)
    {
        Log.d("APDTopicDetailActivity", "user" + mTopicReplyList.get(index).getUser());
        // Reads the user and icon without presence checks; hasUserHead is the method that tests
        // for both.
        return mTopicReplyList.get(index).getUser().getIcon();
    }

    private void showNoNicknameDialog()
    {
        PDBaseDialog.IOnCloseListener listener = new PDBaseDialog.IOnCloseListener()
        {
            @Override
            public void onClose()
            {
                // Closing the dialog opens PDPersonalEditActivity.
                startActivity(PDPersonalEditActivity.class);
            }
        };
        PDShowDialogUtils.showDialog(this, new String[]{getString(R.string.txt_dialog_default), getString(R.string.txt_input_nick_name)}, true, listener);
    }

}
