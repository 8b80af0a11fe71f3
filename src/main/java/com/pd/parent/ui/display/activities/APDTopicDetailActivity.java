/*
 * Shows one topic and its replies: the topic sits in a list header, each reply is a list row, and
 * a bottom bar lets the user type and send a reply. The base class calls onLoadingView and then
 * onLoadedView, which wires the header, the scroll listener, the button listeners and a VAdapter
 * that is given this activity as its delegate for the row count and for new rows. All data comes
 * from the abstract getters a subclass supplies. The subclass reports server results back through
 * loadRefreshSuccess, loadRefreshFail, loadMoreTopicReplySuccess and loadMoreTopicReplyFails. The
 * flag mHasMoreTopicReplies is set from the size of each loaded page, and hasMore reads it to
 * decide whether the scroll listener may start another load.
 */
package com.pd.parent.ui.display.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pd.core.R;
import com.pd.mobile.PDServicePullToRefreshNoHeaderListView;
import com.pd.mobile.RoundImageView;
import com.pd.parent.configs.PDNetworkConfig;
import com.pd.parent.core.PDBaseActivity;
import com.pd.parent.core.PDListScrollListener;
import com.pd.parent.core.PDTitleLayoutController;

import org.vwork.mobile.ui.AVAdapterItem;
import org.vwork.mobile.ui.adapter.VAdapter;
import org.vwork.mobile.ui.delegate.IVAdapterDelegate;

/**
 * 专题列表：专题详情 Activity
 */

public abstract class APDTopicDetailActivity extends PDBaseActivity implements IVAdapterDelegate, PDListScrollListener.IWOnLoadMoreListener {


    /**
     * Tag for the load-more log lines further down.
     */
    public static final String TAG = "APDTopicDetailActivity";
    /**title*/
    private TextView mTxtTitle, mTxtTitleType;
    /**回复列表*/
    private PDServicePullToRefreshNoHeaderListView mTopicReplyList;
    /**ListView 头部控件：回复类型 回复时间 回复信息*/
    protected TextView mTxtTypeInfo, mTxtTime, mTxtInfo;
    /**底部回复内容 编辑框 发送按钮 编辑框的背景*/
    private EditText mEdSend;
    private Button mBtnSend, mBtnReply;
    private LinearLayout mLaySend;
    /**
     * The input bar and mBtnReply are shown in turn: tapping reply hides the button and shows this
     * bar, and onResume sets them back the other way.
     */
    private RelativeLayout mLaySendContent;
    /**刷新失败的计数*/
    private int refreshCount = 0;
    /**是否有更多的数据 用来控制不在加载更多*/
    private boolean mHasMoreTopicReplies = true;
    /**加载处理*/
    private PDListScrollListener mPDListScrollListener;

    @Override
    protected void onLoadingView() {
        super.onLoadingView();
        setContentView(R.layout.topic_detail);
    }

    /**
     * The title views must be found before initHeader runs, because initHeader writes the topic
     * type and title into them as well as filling the header it inflates.
     */
    @Override
    protected void onLoadedView() { 
        //设置ActionBar
        PDTitleLayoutController.initTitle(this, getString(R.string.title_topic_detail), true);
        //获取控件
        mTxtTitleType = (TextView) findViewById(R.id.txt_title_type);
        mTxtTitle = (TextView) findViewById(R.id.txt_topic_title);
        mBtnReply = (Button) findViewById(R.id.btn_reply);
        mEdSend = (EditText) findViewById(R.id.ed_send);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mLaySend = (LinearLayout) findViewById(R.id.lay_send);
        mLaySendContent = (RelativeLayout) findViewById(R.id.lay_send_content);
        mTopicReplyList = (PDServicePullToRefreshNoHeaderListView) findViewById(R.id.list_reply);
        //设置ListView
        mTopicReplyList.addHeaderView(initHeader(), null, false);
        // The listener keeps its load-more handling through super.onScroll and adds one rule:
        // pull-to-refresh is allowed only while the first visible position, with the header as
        // position 0, is below 4. For example, firstVisibleItem 3 turns it on and 4 turns it off.
        mPDListScrollListener = new PDListScrollListener(mTopicReplyList, this) {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                if (firstVisibleItem < 4) { // 如果ListView在第四个Item位置或之前就启用
                    mTopicReplyList.setRefreshable(true);
                } else {
                    mTopicReplyList.setRefreshable(false);
                }
            }

        };
        //设置ListView的滚动事件
        mTopicReplyList.setOnScrollListener(mPDListScrollListener);
        //设置Button的点击事件
        bindClickListener();
        //设置adapter
        VAdapter adapter = new VAdapter(this, mTopicReplyList);
        // The header is added before setAdapter, so getAdapter later returns a
        // HeaderViewListAdapter wrapping this VAdapter; the casts in loadRefreshSuccess and
        // loadMoreTopicReplySuccess depend on that.
        mTopicReplyList.setAdapter(adapter);
    }

    /**
     * <p>设置回复按钮的点击事件
     * <p>设置edittext的焦点监听事件
     * <p>设置发送按钮的点击事件
     * */
    private void bindClickListener(){
        //回复按钮的点击事件
        mBtnReply.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.CUPCAKE)
            @Override
            public void onClick(View v) {
                // Tapping reply swaps the button for the input bar, toggles the soft keyboard and
                // moves focus to the edit box, which fires the focus listener below.
                mBtnReply.setVisibility(View.GONE);
                mLaySendContent.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                //设置可见或不可见
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                mEdSend.requestFocus();
            }
        });

        //底部编辑框的焦点监听事件
        mEdSend.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // With focus, the bar and the send button take their active drawables and
                    // white text; losing focus puts back the normal drawables and the send colour.
                    mLaySend.setBackground(getResources().getDrawable(R.drawable.ed_send_press));
                    mBtnSend.setBackgroundResource(R.drawable.btn_send_enable);
                    mBtnSend.setTextColor(getResources().getColor(R.color.white));
                }else{
                    mLaySend.setBackground(getResources().getDrawable(R.drawable.ed_send_normal));
                    mBtnSend.setBackgroundResource(R.drawable.btn_send_normal);
                    mBtnSend.setTextColor(getResources().getColor(R.color.send));
                }
            }
        });
        //底部按钮的点击事件 将回复的内容传递到后台并且隐藏软键盘
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.CUPCAKE)
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored, so nothing is sent and the keyboard
                // stays open.
                String txt = mEdSend.getText().toString().trim();
                if(!"".equals(txt)){

                    // The box is cleared before the subclass gets the trimmed text, and then the
                    // keyboard is hidden using the edit box's window token.
                    mEdSend.getText().clear();
                    onBtnSendClick(txt);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    //从控件所在的窗口中隐藏
                    imm.hideSoftInputFromWindow(mEdSend.getWindowToken(), 0);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the activity resets the bottom bar to the reply button alone and hides
        // any open input bar.
        mBtnReply.setVisibility(View.VISIBLE);
        mLaySendContent.setVisibility(View.GONE);
    }

    /**
     * ListView 的 header
     * @return
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private View initHeader(){
        // The header is inflated without a parent because the list attaches it through
        // addHeaderView.
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.topic_head, null);
        mTxtTypeInfo = (TextView) view.findViewById(R.id.txt_type_info);
        mTxtTime = (TextView) view.findViewById(R.id.txt_time);
        mTxtInfo = (TextView) view.findViewById(R.id.txt_info);
        mTxtTitleType.setText("【" + getTopicTitleType() +"】");
        mTxtTitle.setText(getTopicTitle());
        mTxtTypeInfo.setText(getCategoryName());
        mTxtInfo.setText(getContent());
        // A non-empty time is shown without its last two characters, so "abcdef" becomes "abcd";
        // an empty one leaves the time blank.
        String time =getLastOnlineTime();
        if (!time.isEmpty()&&!time.equals("")){
            mTxtTime.setText(time.substring(0, time.length()-2));
        }
        else {
            mTxtTime.setText("");
        }
        return view;
    }
    //<<----------------------------------------------ListView的设置文档----------------------------------------------
    @Override
    public AVAdapterItem createAdapterItem(View view, int itemType, int position) {
        // Every row is the same TopicReplyItem type, and itemType and position are not used here.
        return new TopicReplyItem();
    }

    @Override
    public int getAdapterItemCount(View view) {
        // The count is whatever the subclass reports. The header is not part of it, because the
        // header belongs to the wrapping adapter.
        return getTopicReplyListCount();
    }

    @Override
    public void onLoadMore() {
        // The scroll listener calls this because the activity was passed to it as the load-more
        // listener. The subclass then fetches the next page and answers through the two load-more
        // callbacks.
        loadMoreTopicReply();
    }
    //------------------------------------------------ListView的设置文档---------------------------------------------->>

    /**
     * 是否获取更多信息
     * mHasMoreTopicReplies 是否有更多专题回复了
     * @return true 可以获取更多；false 不可以获取更多
     */
    @Override
    public boolean hasMore() {
        // When the last page came back short, it shows the no-more toast and refuses. Otherwise it
        // marks the listener as loading, and stopLoad in either load-more callback ends that
        // state.
        Log.d("mHasMoreTopicReplies",""+mHasMoreTopicReplies);
        if(!mHasMoreTopicReplies) { // 没有更多了,不需要处理
            showToast(getString(R.string.txt_no_more));
            return false;
        }
        //开始加载数据
        mPDListScrollListener.startLoad();
        return true;
    }

    /**
     * 专题回复刷新成功时会调用
     */
    public void loadRefreshSuccess(){
        ((BaseAdapter)((HeaderViewListAdapter)mTopicReplyList.getAdapter()).getWrappedAdapter()).notifyDataSetInvalidated();
        // A successful refresh clears the failure count and turns load-more back on, even if an
        // earlier short page had turned it off.
        refreshCount = 0;
        mHasMoreTopicReplies = true;

    }

    /**
     * 专题回复刷新失败时会调用
     */
    public void loadRefreshFail(){
        // The count goes up by one on each failure. On the else path the pull-to-refresh is told
        // it failed so its indicator stops, a failure toast is shown and the count is set back to
        // zero.
        refreshCount++;
        if (refreshCount > 3){
            refreshTopicReplyList();
        }else {
            mTopicReplyList.onRefreshFail();
            showToast(getString(R.string.txt_refresh_fail));
            refreshCount = 0;
        }
    }


    /**
     * 从服务端加载更多的专题回复--成功
     */
    public void loadMoreTopicReplySuccess(int num) {
        // The wrapped adapter is notified first so new rows are drawn, the loading state is
        // stopped, and then the page size decides whether further loads are allowed.
        Log.d(TAG, "加载更多成功");

        //数据适配器刷新
        ((BaseAdapter)((HeaderViewListAdapter)mTopicReplyList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        //停止加载数据
        mPDListScrollListener.stopLoad();

        //是否需要在加载更多 根据返回数量判断
        if (num < 20){
            // A page of fewer than 20 rows is taken as the last one: num 12 turns load-more off,
            // while num 20 or more keeps it on.
            Log.d(TAG, "加载数量小于20条");
            mHasMoreTopicReplies = false;
        }else {
            Log.d(TAG, "加载数量大于20条");
            mHasMoreTopicReplies = true;
        }

    }

    /**
     * 从服务端加载更多的专题回复--失败
     */
    public void loadMoreTopicReplyFails() {
        //停止加载动画
        mPDListScrollListener.stopLoad();
    }

    /**
     * 获取专题回复的数量
     *
     * @return
     */
    protected abstract int getTopicReplyListCount();

    /**
     * 加载更多的专题回复
     */
    protected abstract void loadMoreTopicReply();

    /**
     * 刷新专题回复列表
     */
    protected abstract void refreshTopicReplyList();

    /**
     * <p>获取专题类型
     * @return 专题类型
     * */
    protected abstract String getTopicTitleType();

    /**
     * <p>获取标题
     * @return 标题
     * */
    protected abstract String getTopicTitle();

    /**
     * <p>获取专题分类
     * @return 专题分类
     * */
    protected abstract String getCategoryName();
    /**
     * <p>获取表述的内容
     * @return 内容
     * */
    protected abstract String getContent();
    /***
     * <p>获取最后在线时间
     * @return 最后在线时间
     */
    protected abstract String getLastOnlineTime();

    /**
     * <p>发送按钮的点击事件 回复内容传递到接口的方法
     * @param txt 编辑框的数据
     * */
    protected abstract void onBtnSendClick(String txt);

    /**
     * <p>判断回复用户信息是否有头像
     * @param i 下标
     * @return 是否有头像
     * */
    protected abstract boolean hasUserHead(int i);

    /**
     * <p>获取回复用户的头像
     * @param i 下标
     * @return 头像地址
     * */
    protected abstract String getUserHead(int i);

    /**
     * <p>获取回复的名字
     * @param i 下标
     * @return 昵称
     * */
    protected abstract String getReplyName(int i);


    /**
     * <p>获取回复的时间
     * @param i 下标
     * @return 回复的时间
     * */
    protected abstract String getReplyCreateTime(int i);

    /**
     * <p>获取回复的内容
     * @param i 下标
     * @return 回复的内容
     * */
    protected abstract String getReplyContent(int i);

   //----------------------------------------------ListView 的每一个Item---------------------------------------------->>
    /** 回复楼层的Item*/
    private class TopicReplyItem extends AVAdapterItem {
        /**回复用户头像 回复用户名 回复第几楼 回复时间 回复内容*/
        private RoundImageView mImgUserPhoto;
        private TextView mTxtName, mTxtFloor, mTxtTime, mTxtInfo;

        /**
         * Placeholder bitmaps are decoded on a row object's first update and reused after that.
         * Both come from the same default-photo drawable, so the loading and failed images look
         * the same.
         */
        private Bitmap mLoadingBitmap;
        private Bitmap mFailedBitmap;



        /**
         * Runs once for each row object and caches its views; update then fills them for whatever
         * position the row shows.
         */
        @Override
        public void onCreate() {

            setContentView(R.layout.topic_detail_item);

            mImgUserPhoto = (RoundImageView) findViewById(R.id.img_photo);
            mTxtName = (TextView) findViewById(R.id.txt_name);
            mTxtFloor = (TextView) findViewById(R.id.txt_floor);
            mTxtTime = (TextView) findViewById(R.id.txt_time);
            mTxtInfo = (TextView) findViewById(R.id.txt_info);
        }


        /**
         * Fills a row from the subclass getters by position, with the floor number worked out from
         * the position.
         */
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        public void update(int position) {

            //回复内容
            String info = getReplyContent(position);
            mTxtInfo.setText(info);

            //回复时间
            String time = getReplyCreateTime(position);
            // A time shorter than two characters shows blank. The floor text below is position plus
            // one, so position 0 shows "1楼".
            mTxtTime.setText(time.length() < 2 ? "" : time.substring(0, time.length()-2)); // 去掉末尾两个字符


            //回复楼层
            mTxtFloor.setText(position + 1 + "楼");

            //回复名字
            String name = getReplyName(position);
            mTxtName.setText(name);

            //回复头像
            if (mLoadingBitmap == null) {
                mLoadingBitmap = BitmapFactory.decodeResource(APDTopicDetailActivity.this.getResources(), R.drawable.def_user_photo);
            }
            if (mFailedBitmap == null) {
                mFailedBitmap = BitmapFactory.decodeResource(APDTopicDetailActivity.this.getResources(), R.drawable.def_user_photo);
            }

            // Rows with a head image load it from PDNetworkConfig.IMG_USER_HEAD plus the subclass
            // value, showing the placeholder while loading and the failed bitmap on error. Rows
            // without one get the placeholder set directly, which replaces whatever image the view
            // showed before.
            if(hasUserHead(position)) {
                //xUtil加载图片
                String imagePath = PDNetworkConfig.IMG_USER_HEAD + getUserHead(position);
                BitmapUtils bitmapUtils = BitmapUtils.create(getContext());
                bitmapUtils.display(mImgUserPhoto, imagePath, mLoadingBitmap, mFailedBitmap);

            }else{
                mImgUserPhoto.setImageBitmap(mLoadingBitmap);
            }
        }

    }
    //----------------------------------------------ListView 的每一个Item----------------------------------------------
}
