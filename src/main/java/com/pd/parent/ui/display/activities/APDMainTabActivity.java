/*
 * Builds the main screen: a two-page pager (topic and expert pages) switched by two tab buttons,
 * plus a left-side menu that slides in by shifting the main layout's left margin. The menu shows
 * the user's name, grade, area, head image and app version, and its entries call abstract hooks
 * that subclasses implement. Drags, taps and the back key change the shared margins of mMainLayout
 * and mLeftLayout, either directly through rollLayout or step by step through SlideMenu. The menu
 * is closed at margin 0 and fully open when the main margin equals the menu width.
 */
package com.pd.parent.ui.display.activities;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pd.core.R;
import com.pd.mobile.CircularImage;
import com.pd.mobile.PDLayoutRelative;
import com.pd.mobile.PDLayoutRelative.OnScrollListener;
import com.pd.parent.configs.PDNetworkConfig;
import com.pd.parent.core.PDBaseActivity;
import com.pd.parent.core.PDNotifyTag;
import com.pd.parent.core.PDTitleLayoutController;
import com.pd.parent.ui.actualize.activities.PDExpertActivity;
import com.pd.parent.ui.actualize.activities.PDTopicActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import org.vwork.mobile.ui.adapter.VViewPagerAdapter;
import org.vwork.mobile.ui.delegate.IVViewPagerAdapterDelegate;
import org.vwork.mobile.ui.delegate.IVViewPagerChangeDelegate;
import org.vwork.mobile.ui.listener.VOnViewPagerChangeListener;
import org.vwork.mobile.ui.widget.VViewPager;
import org.vwork.utils.notification.IVNotificationListener;

public abstract class APDMainTabActivity extends PDBaseActivity implements
		IVViewPagerAdapterDelegate, IVViewPagerChangeDelegate,
		OnGestureListener, OnTouchListener {
	public static final String TAG = "APDMainTabActivity";
	@Override
	protected void onLoadingView() {
		super.onLoadingView();
		setContentView(R.layout.main_tab);
	}
	
	/**
	 * Subclasses supply the user data and the actions behind each menu entry; this class only
	 * wires views to them.
	 */
	protected abstract void startModifyInfoActivity();
	protected abstract String getUserNickName();
	protected abstract String getUserArea();
	protected abstract int getUserGrade();
	protected abstract String getUserHead();
	protected abstract boolean hasUserHead();
	protected abstract String getAppVersion();
	protected abstract void getModifySuccessUserInfo();
	protected abstract void onBtnUpdateClick();
	protected abstract void startOpinionActivity();
	protected abstract void showChangePasswordDialog();
	protected abstract void startAboutActivity();
	protected abstract void onBtnExitClick();
	protected abstract void showShareDialog();
	
	private LinearLayout mLaySelect;
	/**
	 * Index 0 is the topic tab and index 1 the expert tab, matching the fragment order in
	 * createViewPagerFragments and the positions in onPageChanged.
	 */
	private Button[] mButtons = new Button[2];
	private VViewPager mViewPager;
	
	private CircularImage mImgHead;
	private TextView mTxtName;
	private Button mBtnUserInfo;
	private ImageButton mBtnModifyUserInfo;
	private RelativeLayout mLayReply;
	private RelativeLayout mLayShare;
	private RelativeLayout mLayUpdate;
	private RelativeLayout mLayOpinion;
	private RelativeLayout mLayChangePassword;
	private RelativeLayout mLayAbout;
	private Button mBtnExit;
	private TextView mTxtVersion;
	
	@Override
	protected void onLoadedView() {
		PDTitleLayoutController.initTitle(this, getString(R.string.title_main), false);
		
		mLaySelect = (LinearLayout) this.findViewById(R.id.lay_main_select);
		mButtons[0] = (Button) this.findViewById(R.id.btn_topic);
		mButtons[1] = (Button) this.findViewById(R.id.btn_expert);
		
		mViewPager = (VViewPager) findViewById(R.id.pager);

		mBtnModifyUserInfo = (ImageButton) this.findViewById(R.id.btn_editor);
		mImgHead = (CircularImage) this.findViewById(R.id.img_head);
		mTxtName = (TextView) this.findViewById(R.id.txt_user_name);
		mBtnUserInfo = (Button) this.findViewById(R.id.btn_info);
		mLayReply = (RelativeLayout) this.findViewById(R.id.lay_reply);
		mLayShare = (RelativeLayout) this.findViewById(R.id.lay_share);
		mLayUpdate = (RelativeLayout) this.findViewById(R.id.lay_update);
		mLayOpinion = (RelativeLayout) this.findViewById(R.id.lay_opinion);
		mLayChangePassword = (RelativeLayout) this.findViewById(R.id.lay_change_password);
		mLayAbout = (RelativeLayout) this.findViewById(R.id.lay_about);
		mBtnExit = (Button) this.findViewById(R.id.btn_exit);
		mTxtVersion = (TextView) this.findViewById(R.id.txt_version);

		VViewPagerAdapter adapter = new VViewPagerAdapter(this, mViewPager);
		mViewPager.setAdapter(adapter);
		
		VOnViewPagerChangeListener listener = new VOnViewPagerChangeListener(
				this, mViewPager);
		mViewPager.setOnPageChangeListener(listener);
		mViewPager.setCurrentItem(0);
		
		// Highlights the first tab directly so that page 0 starts with the selected text color.
		mButtons[0].setTextColor(getResources().getColor(R.color.main_select_txt));
		
		mViewBg = this.findViewById(R.id.view_bg);
		
		// 设置Device Token
		PushAgent pushAgent = PushAgent.getInstance(getContext());
		pushAgent.enable();
		String deviceToken = UmengRegistrar.getRegistrationId(getContext());
		Log.d("deviceToken",deviceToken);
		
		// initView runs before bindClickListener because the share handler reads mMainLayout and
		// mLeftLayout, which initView assigns.
		initView();
		bindClickListener();
		
		bindNotifyListener();
	}
	
	/**
	 * When notification MODIFY_INFO_SUCCESS arrives, the modified user info is fetched again.
	 */
	private void bindNotifyListener(){
		addListener(PDNotifyTag.MODIFY_INFO_SUCCESS,
				new IVNotificationListener() {
					@Override
					public void onNotify(String tag, Object data) {
						getModifySuccessUserInfo();
					}				
				});
	}

	@Override
	public Fragment[] createViewPagerFragments(VViewPager viewpager) {
		Fragment[] frgs = new Fragment[2];
		
		frgs[0] = startVirtualActivity(new PDTopicActivity());
		frgs[1] = startVirtualActivity(new PDExpertActivity());
		
		return frgs;
	}

	@Override
	public void onPageChanged(VViewPager viewpager, int oldpos, int curpos) {
		// oldpos is -1 when there is no previous page, so only the current button is updated in
		// that case.
		if(oldpos != -1){
			Log.d("APDMainTabActivity", "old = " + oldpos);
			mButtons[oldpos].setEnabled(true);
			
		}
		mButtons[curpos].setEnabled(false);
		
		if(curpos == 0){
			mLaySelect.setBackgroundResource(R.drawable.img_main_left);
			mButtons[0].setTextColor(getResources().getColor(R.color.main_select_txt));
			mButtons[1].setTextColor(getResources().getColor(R.color.white));
		}else if(curpos == 1){
			mLaySelect.setBackgroundResource(R.drawable.img_main_right);
			mButtons[0].setTextColor(getResources().getColor(R.color.white));
			mButtons[1].setTextColor(getResources().getColor(R.color.main_select_txt));
		}
	}
	
	public void bindClickListener() {
		// These touch listeners run on every touch event, not only on a tap, and return false so
		// that the button still gets the event. They set the enabled state and background here,
		// while the text colors follow from onPageChanged.
		mButtons[0].setOnTouchListener(new OnTouchListener(){

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mViewPager.setCurrentItem(0);
				mButtons[0].setEnabled(false);
				mButtons[1].setEnabled(true);
				mLaySelect.setBackgroundResource(R.drawable.img_main_left);
				return false;
			}
			
		});
		
		mButtons[1].setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mViewPager.setCurrentItem(1);
				mButtons[1].setEnabled(false);
				mButtons[0].setEnabled(true);
				mLaySelect.setBackgroundResource(R.drawable.img_main_right);
				return false;
			}
			
		});
		
		mBtnModifyUserInfo.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				startModifyInfoActivity();
			}
		});
		
		mBtnUserInfo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startModifyInfoActivity();
			}
		});
		
		// Shows the share dialog and also toggles the slide menu in the same way as the menu
		// button.
		mLayShare.setOnClickListener(new OnClickListener() {
			@TargetApi(Build.VERSION_CODES.CUPCAKE)
			public void onClick(View arg0) {
				showShareDialog();
				LayoutParams	lp = (LayoutParams) mMainLayout.getLayoutParams();
				if (lp.leftMargin == 0) {
					new SlideMenu().execute(mLeftLayout.getLayoutParams().width, SPEED);
					mViewBg.setVisibility(View.VISIBLE);
				}else{
					new SlideMenu().execute(mLeftLayout.getLayoutParams().width, -SPEED);
					mViewBg.setVisibility(View.GONE);
				}
			}
		});
		
		mLayUpdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onBtnUpdateClick();
			}
		});
		
		mLayOpinion.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startOpinionActivity();
			}
		});
		
		mLayChangePassword.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showChangePasswordDialog();
			}
		});
		
		mLayAbout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startAboutActivity();
			}
		});
		
		mBtnExit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBtnExitClick();
			}
		});
		
		mImgHead.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startModifyInfoActivity();
			}
		});
	}
	
	
	private LinearLayout mMainLayout;
	private RelativeLayout mLeftLayout;
	
	private ImageButton		mIvMore;
	private View			mViewBg;
	
	/**
	 * Pixels moved per SlideMenu step. The sign sets the direction: positive opens the menu and
	 * negative closes it.
	 */
	private static final int	SPEED = 30;

	private GestureDetector 	mGestureDetector;
	private PDLayoutRelative	mLayoutSlideMenu;
	
	/**
	 * Routes touches on the main layout, menu, menu button and dim background through this class's
	 * gesture handling. Long press is disabled so that holding a finger still ends in a scroll or
	 * a tap.
	 */
	private void initView() {
		mMainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		mLeftLayout = (RelativeLayout) findViewById(R.id.leftLayout);
		
		mMainLayout.setOnTouchListener(this);
		mLeftLayout.setOnTouchListener(this);
		
		mLayoutSlideMenu = (PDLayoutRelative) findViewById(R.id.layoutSlideMenu);
		mLayoutSlideMenu.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void doOnScroll(MotionEvent e1, MotionEvent e2, float distanceX,
					float distanceY) {
				onScroll(distanceX);
			}
			
			@Override
			public void doOnRelease() {
				onRelease();
			}
		});
		mIvMore = (ImageButton) findViewById(R.id.btn_menu);
		mIvMore.setOnTouchListener(this);
		mViewBg.setOnTouchListener(this);
		mGestureDetector = new GestureDetector(this);
		mGestureDetector.setIsLongpressEnabled(false);
		
		resizeLayout();
		loadUserInfo();
	}
	
	/**
	 * getUserGrade is treated as 1-based: grade 1 shows the first entry of grade_item. An empty
	 * area shows the grade alone, otherwise "grade | area".
	 */
	public void loadUserInfo(){

		String nickName =getUserNickName();
		String area = getUserArea();
		
		String version = getAppVersion();
		mTxtVersion.setText("V" + version);
		mTxtName.setText(nickName);
		String[] gradeArray = getResources().getStringArray(R.array.grade_item);
		int position = getUserGrade();
		
		Log.d(TAG, "position = " + position);
		if("".equals(area)){
			mBtnUserInfo.setText(gradeArray[position - 1]);
		}else
			mBtnUserInfo.setText(gradeArray[position - 1] + " | " + area);

		// Both placeholders are decoded only once and reuse the same drawable for the loading and
		// the failed state.
		if(mLoadingBitmap == null){
			mLoadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_personal_head);
		}
		if(mFailedBitmap == null){
			mFailedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_personal_head);
		}
		
		// The head image is loaded only when the user has one, from IMG_USER_HEAD followed by the
		// user's head path. Otherwise the layout's default image stays.
		if (hasUserHead()) {
			String imagePath = PDNetworkConfig.IMG_USER_HEAD  + getUserHead() ;
			Log.d(TAG, "imagePath123 = " + imagePath);
			BitmapUtils bmu = BitmapUtils.create(getContext());
			bmu.display(mImgHead, imagePath, mLoadingBitmap, mFailedBitmap);
		}
	}
	
	private Bitmap mLoadingBitmap;
	private Bitmap mFailedBitmap;
	
	/**
	 * Makes the main layout as wide as the screen and hides the menu off-screen to the left by
	 * setting its left margin to minus its width. Example: a 200 px menu gets leftMargin -200.
	 */
	private void resizeLayout() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		LayoutParams	l = (LayoutParams) mMainLayout.getLayoutParams();
		l.width = dm.widthPixels;
		mMainLayout.setLayoutParams(l);
		
		l = (LayoutParams) mLeftLayout.getLayoutParams();
		l.leftMargin = -l.width;
		mLeftLayout.setLayoutParams(l);
		Log.d(TAG, "left l.margin = " + l.leftMargin);
	}
	
	/**
	 * A first back press while the main margin is non-zero is consumed. A positive margin (menu
	 * open or partly open) also slides the menu closed. Only margin 0 falls through to the default
	 * back handling.
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			LayoutParams	lp = (LayoutParams) mMainLayout.getLayoutParams();
			if (lp.leftMargin != 0) {
				if (lp.leftMargin > 0) {
					new SlideMenu().execute(mLeftLayout.getLayoutParams().width, -SPEED);
					mViewBg.setVisibility(View.GONE);
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Moves both layouts by the same offset so that the menu stays attached to the main layout's
	 * left edge. The main layout's right margin shrinks by the same amount, which keeps its width.
	 */
	private void rollLayout(int offset) {
		LayoutParams	lp = (LayoutParams)mMainLayout.getLayoutParams();
		lp.leftMargin += offset;
		lp.rightMargin -= offset;
		mMainLayout.setLayoutParams(lp);
		
		lp = (LayoutParams)mLeftLayout.getLayoutParams();
		lp.leftMargin += offset;
		mLeftLayout.setLayoutParams(lp);
	}
	
	private boolean	mIsScrolling = false;
	//left margin >0 时表示mMainLayout向左移动，0未移动，<0不允许移动
	private int		mLimited = 0;
	
	/**
	 * Sum of distanceX since the last onDown, reset there for each new gesture.
	 */
	private int		mScroll = 0;
	/**
	 * Last view touched, used by onSingleTapUp to choose what a tap means.
	 */
	private View	mClickedView = null;
	
	/**
	 * 根据滑动距离移动菜单，滑动量限制在菜单可移动范围内
	 */
	private void onScroll(float distanceX) {
		mIsScrolling = true;
		mScroll = (int) (mScroll + distanceX);
		Log.d(TAG, "mScroll = " + mScroll + ", distanceX = " + distanceX);
		LayoutParams lp = (LayoutParams) mMainLayout.getLayoutParams();
		LayoutParams l = (LayoutParams) mLeftLayout.getLayoutParams();
		
		int	limit = 0;
		
		Log.d(TAG, "lp.leftMargin = " + lp.leftMargin);
		if (mScroll > 0) {// 向左滑动
			if (lp.leftMargin > 0) {
				limit = lp.leftMargin;
				mViewBg.setVisibility(View.GONE);
			}
			if (mScroll >= limit)
				mScroll = limit;
		}else if (mScroll < 0) {// 向右滑动
			if (lp.leftMargin >= 0) {
				// A gesture that started with a negative main margin only shows the dim background
				// and moves nothing.
				if (mLimited < 0) {
					mViewBg.setVisibility(View.VISIBLE);
					return;
				}
				// Example: menu 200 px wide and main margin 50 gives limit 150, so mScroll of -180
				// is capped at -150.
				limit = l.width - Math.abs(lp.leftMargin);
			}
			if (mScroll <= -limit)
				mScroll = -limit;
		}
		Log.d(TAG, "mScroll = " + mScroll);
		
		if (mScroll != 0) {
			// The accumulated value is applied with its sign flipped, because rollLayout takes
			// positive values as opening.
			rollLayout(-mScroll);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private void onRelease() {
		LayoutParams mainParams = (LayoutParams) mMainLayout.getLayoutParams();

		if (mainParams.leftMargin > 0) {
			if (Math.abs(mainParams.leftMargin) > mLeftLayout.getLayoutParams().width / 2) {
				new SlideMenu().execute(mLeftLayout.getLayoutParams().width - Math.abs(mainParams.leftMargin), SPEED);
				mViewBg.setVisibility(View.VISIBLE);
			} else {
				new SlideMenu().execute(Math.abs(mainParams.leftMargin), -SPEED);
				mViewBg.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mClickedView = v;
		if (MotionEvent.ACTION_UP == event.getAction() && mIsScrolling) {
			onRelease();
		}
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		mIsScrolling = false;
		mScroll = 0;
		mLimited = 0;
		LayoutParams lp = (LayoutParams) mMainLayout.getLayoutParams();
		if (lp.leftMargin > 0) {
			mLimited = 1;// 表示只允许mLeftLayout向右移动，即mMainLayout向左移动
		}else if (lp.leftMargin < 0 ) {
			mLimited = -1;
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	//向下滑动 distanceY大于零，向左滑动distanceX大于零
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		onScroll(distanceX);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}
	
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (mClickedView != null) {
			LayoutParams lp = (LayoutParams) mMainLayout.getLayoutParams();
			if (mClickedView == mIvMore || mClickedView == mViewBg) {
				Log.d(TAG, "[onSingleTapUp] mIvMore clicked! leftMargin = " + lp.leftMargin);
				if (lp.leftMargin == 0) {
					new SlideMenu().execute(mLeftLayout.getLayoutParams().width, SPEED);
					mViewBg.setVisibility(View.VISIBLE);
				}else{
					// Closing slides the full menu width, which brings the margin back to 0 only
					// when the menu starts fully open.
					new SlideMenu().execute(mLeftLayout.getLayoutParams().width, -SPEED);
					mViewBg.setVisibility(View.GONE);
				}
			}else if (mClickedView == mMainLayout) {
				Log.d(TAG, "[onSingleTapUp] mMainLayout clicked!");
			}
		}
		return true;
	}
	
	/**
	 * Animates the menu from two parameters: a distance in pixels and a signed step size. The loop
	 * runs in the background and only publishes progress. The moves themselves happen in
	 * onProgressUpdate, which AsyncTask runs on the main thread.
	 */
	public class SlideMenu extends AsyncTask<Integer, Integer, Void> {
		@TargetApi(Build.VERSION_CODES.CUPCAKE)
		@Override
		protected Void doInBackground(Integer... params) {
			if (params.length != 2) {
				Log.e(TAG, "error, params must have 2!");
			}
			int times = params[0]/Math.abs(params[1]);
			int remain = params[0]%Math.abs(params[1]);
			if (remain != 0) {
				times++;
			}
			for (int i = 0; i < times; i++) {
				publishProgress(params[0], params[1], i + 1);
			}

			return null;
		}
		
		@TargetApi(Build.VERSION_CODES.CUPCAKE)
		@Override
		protected void onProgressUpdate(Integer...values) {
			if (values.length != 3) {
				Log.e(TAG, "error, values must have 3!");
			}
			int deltaMargin = Math.abs(values[1])*values[2];
			int delta = values[0] - deltaMargin;
			int margin = 0;
			if (values[1] < 0) {
				if (delta > 0) {
					margin = values[1];
				}else{
					margin = -(Math.abs(values[1]) - Math.abs(delta));
				}
			}else{
				if (delta > 0) {
					margin = values[1];
				}else{
					margin = Math.abs(values[1]) - Math.abs(delta);
				}
			}
			rollLayout(margin);
		}
	}

}
