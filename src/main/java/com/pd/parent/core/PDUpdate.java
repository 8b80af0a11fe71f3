/*
 * Runs the startup version check and then either downloads and installs an update or continues
 * into login and navigation. updateApp sends the current version code and name to the server. A
 * reply with arguments opens a confirm dialog that leads to doNewVersionUpdate, where a worker
 * thread streams the package to storage and posts progress to mHandler. At end of stream,
 * installApp launches the installer, but only after matchesInstalledApp confirms the package name
 * and signatures. A reply without arguments can continue to beginLogin, which auto-logs in or
 * shows the guide or login screen after the splash delay.
 */
package com.pd.parent.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.pd.core.R;
import com.pd.model.PDExpertTopicList;
import com.pd.model.PDTopicList;
import com.pd.model.PDUser;
import com.pd.model.PDVersion;
import com.pd.parent.ui.actualize.activities.PDGuideActivity;
import com.pd.parent.ui.actualize.activities.PDLoginActivity;
import com.pd.parent.ui.actualize.activities.PDMainTabActivity;
import com.pd.parent.ui.actualize.dialogs.PDBaseDialog;
import com.pd.parent.ui.actualize.dialogs.PDUpdateDialog;
import com.pd.parent.utillites.PDErrorMessageUtils;
import com.pd.parent.utillites.PDShowDialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.vwork.comm.request.VReqResultContext;
import org.vwork.mobile.ui.IVActivity;
import org.vwork.mobile.ui.listener.AVMobileTaskListener;
import org.vwork.utils.VTimeUtil;
import org.vwork.utils.base.VParams;

/**
 * 版本更新类
 */
public class PDUpdate {

	public static final String TAG = "PDUpdate";
	/**
	 * Grade sent with the topic-list request; defaults to 1 when the user has none.
	 */
	private int grade;
	/**
	 * Loaded from default shared preferences in beginLogin; isLogin defaults to false and isFirst
	 * to true, so a fresh install goes to the guide screen.
	 */
	private boolean mIsLogin,mIsFirst;
	private int mAppCode;
	private String mAppName;
	private IVActivity mIVActivity;
	/**
	 * Controls only the "already up to date" toast.
	 */
	private boolean mShowToast = true;
	/**
	 * Login navigation runs only when no update is offered and this is true.
	 */
	private boolean mIsAutoLogin;
	/**
	 * code and name are sent to the server as the PDVersion code and info.
	 */
	public PDUpdate(IVActivity activity, boolean showToast, boolean isAutoLogin, int code, String name) {
		mIVActivity = activity;
		mShowToast = showToast;
		mIsAutoLogin = isAutoLogin;
		mAppCode = code;
		mAppName = name;
	}



	// 版本更新实现
	public void updateApp() {
		PDVersion pdVersion = new PDVersion();
		pdVersion.setCode(mAppCode);
		pdVersion.setInfo(mAppName);
		// Dispatched through the requester registered under HTTP_PROTOCOL in
		// PDGlobal.getReqManager.
		PDGlobal.getReqManager().getVersion(PDGlobal.HTTP_PROTOCOL, pdVersion,
				new AVMobileTaskListener(mIVActivity) {

					@Override
					public void taskStarted() {
					}

					@Override
					protected void taskSucceed(VReqResultContext context) {
						// Any returned argument is treated as an available update.
						if (context.hasArgs()) {
							// When the dialog's close listener fires, the first result argument is
							// read as a PDVersion and its URL starts the download.
							PDBaseDialog.IOnCloseListener listenerLive = new PDBaseDialog.IOnCloseListener() {
								@Override
								public void onClose() {
									PDVersion backInfo = context.getModelArg(0, new PDVersion());
									String site = backInfo.getUrl();
									Log.d(TAG, "LOADING site = "+site);
									doNewVersionUpdate(mIVActivity,site);
								}
							};
							// The dialog receives title and info texts, cancel and confirm labels,
							// and the listener.
							PDShowDialogUtils.showDialog(
									mIVActivity,
									new String[] {
											mIVActivity.getContext().getResources()
													.getString(R.string.dia_update_title),
											mIVActivity.getContext().getResources()
													.getString(R.string.dia_update_info) }, new String[] {
											mIVActivity.getContext().getString(R.string.txt_cancel),
											mIVActivity.getContext().getString(R.string.txt_success) }, true,
									listenerLive);
						} else {
							// No update: the toast is optional, and navigation continues only
							// through beginLogin.
							if (mShowToast)
								mIVActivity.showToast(mIVActivity.getContext().getResources()
										.getString(R.string.txt_update_ok));
							if (mIsAutoLogin){
								Log.d(TAG, "11111111mIsAutoLogin = "+mIsAutoLogin);
								beginLogin();
							}

						}
					}

					@Override
					protected void taskFailed(int errorCode, String message, VReqResultContext context) {
						// A failed check only reports the error; no login or navigation follows.
						PDErrorMessageUtils.errorToCheckedNetwork(errorCode, message, mIVActivity);
					}
				});
	}

	private void beginLogin() {
		// Taken before the login request so that network time counts toward the splash minimum.
		final long startTime = VTimeUtil.getTimeMillis();
		// A no-argument Handler binds to the calling thread's Looper, so beginLogin must run on a
		// thread that has one.
		Handler handler = new Handler();

		mIsLogin = PreferenceManager.getDefaultSharedPreferences(mIVActivity.getContext()).getBoolean(
				mIVActivity.getContext().getString(R.string.isLogin),
				false);
		mIsFirst =  PreferenceManager.getDefaultSharedPreferences(mIVActivity.getContext()).getBoolean(
				mIVActivity.getContext().getString(R.string.isFirst),
				true);
		Log.d("mIsLogin ", "mIsLogin + " +  mIsLogin);
		Log.d("mIsFirst ", "mIsFirst + " +  mIsFirst);
		if (mIsLogin ){
			//自动登录
			final boolean splash = true;
			// Phone and password may be null if never stored; they are sent as they are.
			String phone = PreferenceManager.getDefaultSharedPreferences(mIVActivity.getContext()).getString(
					mIVActivity.getContext().getString(R.string.phone), null);
			String password = PreferenceManager.getDefaultSharedPreferences(mIVActivity.getContext()).getString(
					mIVActivity.getContext().getString(R.string.password), null);
			PDUser user = new PDUser();
			user.setPhone(phone);
			user.setPassword(password);
			autoLogin(user, splash, startTime, handler);
		}else{
			//闪屏
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						PDGlobal.initRootPath(mIVActivity.getContext(), R.drawable.img_personal_head);
					} catch (IOException e) {
						// Navigation below still proceeds after this toast.
						mIVActivity.showToast(mIVActivity.getContext().getString(R.string.txt_splash_loading_fail));
					}
					if (mIsFirst){
						mIVActivity.startActivity(PDGuideActivity.class);
						mIVActivity.finish();
					}else{
						mIVActivity.startActivity(PDLoginActivity.class);
						mIVActivity.finish();
					}
				}
			}, PDGlobal.SPLASH_DURATION);
		}
	}

	/**
	 * keepDownloading is set before the worker starts so its loop runs. The cancel listener
	 * travels to the dialog as transmit data under KEY_LISTENER, and the download starts as soon
	 * as the dialog is shown.
	 */
	private void doNewVersionUpdate(IVActivity activity,String site) {
		keepDownloading = true;
		PDUpdateDialog.IWCloseUpdateListener listener = new PDUpdateDialog.IWCloseUpdateListener() {
			@Override
			public void onBtnCancelUpdate() {
				// Cancelling reports process exit to the analytics agent, finishes the activity
				// and ends the process.
				MobclickAgent.onKillProcess(mIVActivity.getContext());
				activity.finish();
				System.exit(0);
				keepDownloading = false;
			}
		};
		VParams data = activity.createTransmitData(PDUpdateDialog.KEY_LISTENER, listener);
		PDUpdateDialog dialog = new PDUpdateDialog();
		activity.showDialog(dialog, data);
		downFile(activity, site, dialog);
	}

	/**
	 * Read by the download thread on each loop pass; when it is false the loop stops.
	 */
	private boolean keepDownloading=false;// 为false时停止下载

	private static final int SHOW_PROGRESS = 0;
	private static final int DOWN_OVER = 1;
	/**
	 * Percent complete, written by the download thread; SHOW_PROGRESS messages carry only the
	 * dialog, so the handler shows whatever value is current when it runs.
	 */
	private int progress;
	/**
	 * Created in a field initializer, so it binds to the Looper of the thread that constructs
	 * PDUpdate; dialog updates and installApp all run there.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case SHOW_PROGRESS:
					PDUpdateDialog dialog = (PDUpdateDialog) msg.obj;
					dialog.setProgressState(progress);
					break;
				// Closes the progress dialog before opening the installer.
				case DOWN_OVER:
					PDUpdateDialog dialogOver = (PDUpdateDialog) msg.obj;
					dialogOver.close();
					installApp();
					break;
			}
		}
	};

	/**
	 * Network and file I/O run on a new thread; any UI work goes back through mHandler.
	 */
	private void downFile(final IVActivity activity, final String url,final PDUpdateDialog dialog) {
		new Thread() {
			@Override
			public void run() {
				try {
					URL apkUrl = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) apkUrl.openConnection();
					conn.connect();
					// Content length is the denominator for progress.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					File file = null;
					// This directory choice must match the paths in installApp, which rebuilds
					// them independently.
					if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
						file = new File(Environment.getExternalStorageDirectory() + "/ed09");
					} else {
						file = new File("/mnt/sdcard2/ed09");
					}
					if (!file.exists()) {
						// mkdir creates only the last level; on failure a toast is posted to the
						// handler thread and the thread returns without writing.
						if (!file.mkdir()) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									activity.showToast(mIVActivity.getContext().getResources()
											.getString(R.string.txt_update_file));
								}
							});
							is.close();
							return;
						}
					}
					File apkFile = new File(file, "parent.apk");
					if (!apkFile.exists()) {
						apkFile.createNewFile();
					}
					// FileOutputStream truncates, so a previous parent.apk is overwritten.
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[1024];
					while (keepDownloading) {
						int numRead = is.read(buf);
						count += numRead;
						// Example: length 2,048,000 and count 1,024,000 give 0.5 × 100 = 50.
						progress = (int) (((float)count / length) * 100);
						mHandler.obtainMessage(SHOW_PROGRESS,dialog).sendToTarget();
						// read returns -1 at end of stream; the loop posts DOWN_OVER and breaks
						// before writing.
						if (numRead <= 0) {
							mHandler.obtainMessage(DOWN_OVER,dialog).sendToTarget();
							break;
						}
						fos.write(buf, 0, numRead);
						fos.flush();
					}
					// Reached both at end of stream and when keepDownloading turns false.
					fos.close();
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
					// Failure is reported on the handler thread because the worker thread cannot
					// touch the UI.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Log.d(TAG, "load fail");
							activity.showToast(mIVActivity.getContext().getResources()
									.getString(R.string.txt_update_fail));
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Opens the system installer in a new task for the downloaded file.
	 */
	private void installApp() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File file = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			file = new File(Environment.getExternalStorageDirectory() + "/ed09/parent.apk");
		} else {
			file = new File("/mnt/sdcard2/ed09/parent.apk");
		}
		// The installer opens only for a package that matches the running app.
		if (!matchesInstalledApp(file)) {
			Log.d(TAG, "apk check fail");
			mIVActivity.showToast(mIVActivity.getContext().getResources()
					.getString(R.string.txt_update_fail));
			return;
		}
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		mIVActivity.startActivity(intent);
	}

	// 校验安装包与当前应用的包名和签名一致
	private boolean matchesInstalledApp(File apk) {
		Context ctx = mIVActivity.getContext();
		PackageManager pm = ctx.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || !ctx.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	/**
	 * On success the user is stored globally and the topic lists are fetched; on failure the app
	 * goes to the login screen.
	 */
	private void autoLogin(PDUser user, final boolean splash, final long startTime, final Handler handler) {
		PDGlobal.getReqManager().login(PDGlobal.HTTP_PROTOCOL, user, new AVMobileTaskListener(mIVActivity) {
			@Override
			public void taskStarted() {
			}

			@Override
			protected void taskSucceed(VReqResultContext context) {
				PDUser backUser = context.getModelArg(0, new PDUser());
				PDGlobal.setUser(backUser);
				getTopicList(splash, startTime, handler);
				mIVActivity.showToast(mIVActivity.getContext().getString(R.string.txt_splash_success));
			}

			@Override
			protected void taskFailed(int errorCode, String message, VReqResultContext context) {
				mIVActivity.startActivity(PDLoginActivity.class);
				mIVActivity.finish();
				mIVActivity.showToast(mIVActivity.getContext().getString(R.string.txt_splash_login_fail));
			}
		});

	}

	private void getTopicList(final boolean splash, final long startTime, final Handler handler) {
		// getUser is non-null here because autoLogin stores the user just before calling.
		if (PDGlobal.getUser().hasGrade()){
			grade = PDGlobal.getUser().getGrade();
		}else{
			grade = 1;
		}
		// The fixed arguments 0 and 20 go with the user's grade.
		PDGlobal.getReqManager().getTopicList(PDGlobal.HTTP_PROTOCOL, 0, 20,grade,
				new AVMobileTaskListener(mIVActivity) {

					@Override
					public void taskStarted() {
					}

					@Override
					protected void taskSucceed(VReqResultContext context) {
						PDTopicList topicList = context.getModelArg(0,new PDTopicList());
						PDGlobal.setTopicList(topicList);
						Log.d(TAG + " ", "getTopicList = " + PDGlobal.getTopicList());
						long endTime = VTimeUtil.getTimeMillis();
						Log.d("endTime ", " endTime : " + endTime);
						// Example: a reply after 600 ms waits a further 1500 - 600 = 900 ms; after
						// 2000 ms it navigates at once; exactly 1500 ms posts with zero delay.
						if (splash) {
							if ((endTime - startTime) > PDGlobal.SPLASH_DURATION) {
								Log.d(TAG, "(endTime - startTime) = " + (endTime - startTime));
								mIVActivity.startActivity(PDMainTabActivity.class);
								mIVActivity.finish();
							} else {
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mIVActivity.startActivity(PDMainTabActivity.class);
										mIVActivity.finish();
									}
								}, PDGlobal.SPLASH_DURATION - (endTime - startTime));
							}
						}
					}

					@Override
					protected void taskFailed(int errorCode, String message, VReqResultContext context) {
						// A topic-list failure only reports the error, so no navigation happens.
						PDErrorMessageUtils.errorToCheckedNetwork(errorCode, message, mIVActivity);
					}
				});

		//专家话题列表
		PDGlobal.getReqManager().getExpertTopicList(PDGlobal.HTTP_PROTOCOL, 0, 20,
				new AVMobileTaskListener(mIVActivity) {

					@Override
					public void taskStarted() {
					}

					@Override
					protected void taskSucceed(VReqResultContext context) {
						PDExpertTopicList pdExpertTopicList = context.getModelArg(0,new PDExpertTopicList());
						PDGlobal.setExpertTopicList(pdExpertTopicList);
					}

					@Override
					protected void taskFailed(int errorCode, String message, VReqResultContext context) {
						PDErrorMessageUtils.errorToCheckedNetwork(errorCode, message, mIVActivity);
					}
				});
	}
}
