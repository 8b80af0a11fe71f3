/*
 * Main tab screen for the parent app: it provides the user data, share setup, logout, password
 * change and app update actions that its base class asks for. onLoadedView must run first, because
 * it creates the IWXAPI and the two share listeners that showShareDialog and onActivityResult
 * later use. For an update, the version check opens a confirm dialog, then doNewVersionUpdate
 * shows a progress dialog and starts a download thread. That thread shares the progress and
 * keepDownloading fields with mUpdateHandler, which updates the dialog on the UI thread and
 * installs the APK once the download finishes.
 */
package com.pd.parent.ui.actualize.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.pd.core.R;
import com.pd.model.PDUser;
import com.pd.model.PDVersion;
import com.pd.parent.core.PDAppID;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.ui.actualize.dialogs.PDBaseDialog;
import com.pd.parent.ui.actualize.dialogs.PDChangePasswordDialog;
import com.pd.parent.ui.actualize.dialogs.PDShareDialog;
import com.pd.parent.ui.actualize.dialogs.PDUpdateDialog;
import com.pd.parent.ui.display.activities.APDMainTabActivity;
import com.pd.parent.ui.display.dialogs.APDChangePasswordDialog;
import com.pd.parent.utillites.PDErrorMessageUtils;
import com.pd.parent.utillites.PDShowDialogUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.vwork.comm.request.VReqResultContext;
import org.vwork.mobile.ui.listener.AVMobileTaskListener;
import org.vwork.utils.base.VParams;

/**
 * 主选项卡
 */
public class PDMainTabActivity extends APDMainTabActivity implements IWXAPIEventHandler{
	/**
	 * Message codes for mUpdateHandler; each message carries the PDUpdateDialog to update in
	 * msg.obj.
	 */
	private static final int SHOW_PROGRESS = 0;
	private static final int DOWN_OVER = 1;
	/**
	 * Percentage written by the download thread just before it sends each SHOW_PROGRESS message,
	 * and read by mUpdateHandler.
	 */
	private int progress;
	/**
	 * Set to true before the download thread starts; the read loop runs only while this stays
	 * true.
	 */
	private boolean keepDownloading;
	
	/**
	 * 分享API
	 */
	private IUiListener qZoneShareListener;
	private IUiListener qqShareListener;
	private IWXAPI mApi;
	
	/**
	 * True during the 2000 ms after the first back press; a second press in that time leaves the
	 * app.
	 */
	private boolean isExit = false;
	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the activity,
	 * and the dialog calls in handleMessage run on that thread rather than on the download thread.
	 */
	private Handler mUpdateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_PROGRESS:
				PDUpdateDialog dialog = (PDUpdateDialog) msg.obj;
				dialog.setProgressState(progress);
				break;
			// Sent once the stream read returns no more bytes, so installApp only sees a fully
			// written file.
			case DOWN_OVER:
				PDUpdateDialog dialogOver = (PDUpdateDialog) msg.obj;
				dialogOver.close();
				installApp();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Receives the delayed message that exit() schedules, and clears isExit so the next back press
	 * starts the prompt again.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			isExit = false;
		};
	};
	@Override
	protected void onLoadedView() {
		super.onLoadedView();
		//初始化分享API
		mApi = WXAPIFactory.createWXAPI(this, PDAppID.WX_APP_ID, true);
		mApi.registerApp(PDAppID.WX_APP_ID);
		// Passes this activity as the handler, so replies in the launching intent reach onReq and
		// onResp.
		mApi.handleIntent(getIntent(), this);
		
		// The share listeners are built here and not at field setup, so showShareDialog and
		// onActivityResult need onLoadedView to have run first.
		qZoneShareListener = new IUiListener() {
			@Override
			public void onCancel() {
				showToast("取消分享");
			}

			@Override
			public void onError(UiError e) {
				showToast("分享错误");
			}

			@Override
			public void onComplete(Object response) {
				showToast("分享完成");
			}
		};
		qqShareListener = new IUiListener() {

			@Override
			public void onCancel() {
				showToast("取消分享");
			}

			@Override
			public void onComplete(Object response) {
				showToast("分享完成");
			}

			@Override
			public void onError(UiError e) {
				showToast("分享错误");
				
			}
		};
	}

	@Override
	protected void startModifyInfoActivity() {
		startActivity(PDPersonalEditActivity.class);
	}

	@Override
	protected void showShareDialog() {
		PDShareDialog dialog = new PDShareDialog(this, mApi, qqShareListener, qZoneShareListener);
		showDialog(dialog);
	}

	@Override
	protected void startOpinionActivity() {
		startActivity(PDOpinionActivity.class);
	}

	@Override
	protected void startAboutActivity() {
		startActivity(PDAboutUsActivity.class);
	}

	@Override
	protected void onBtnExitClick() {
		// Logout replaces the global user with an empty PDUser and clears the saved login flag,
		// phone and password, so the login screen does not sign in again on its own.
		PDUser pdUser = new PDUser();
		PDGlobal.setUser(pdUser);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(getContext().getString(R.string.isLogin), false);
		editor.putString(getContext().getString(R.string.phone), "");
		editor.putString(getContext().getString(R.string.password), "");
		editor.commit();

		showToast("退出登录成功");
		startActivity(PDLoginActivity.class);
		finish();
	}

	/**
	 * 更新事件监听器转成自己
	 */
	@Override
	protected void onBtnUpdateClick() {
		// The request sends the app name and the installed version code; a reply with no arguments
		// is taken to mean there is no newer version.
		PDVersion version = new PDVersion();
		version.setInfo(getString(R.string.app_name));
		version.setCode(PDGlobal.getVersionCode(getContext()));
		Log.d("APDMainTabActivity", "version = " + version);
		PDGlobal.getReqManager().getVersion(PDGlobal.HTTP_PROTOCOL, version, new AVMobileTaskListener(this) {
			protected void taskSucceed(VReqResultContext reqResultContext) {
				if (reqResultContext.hasArgs()) {
					final PDVersion version = reqResultContext.getModelArg(0, new PDVersion());
					Log.d("APDMainTabActivity", "version = " + version);
					// Closing the confirm dialog starts the download from the URL in the returned
					// version.
					PDBaseDialog.IOnCloseListener listener = new PDBaseDialog.IOnCloseListener() {

						@Override
						public void onClose() {
							String site = version.getUrl();
							doNewVersionUpdate(site);
						}
					};
					PDShowDialogUtils.showDialog(PDMainTabActivity.this, new String[] { getString(R.string.dia_update_title),
							getString(R.string.dia_update_info) }, new String[] { getString(R.string.txt_cancel),
							getString(R.string.txt_success) }, true, listener);

				} else {
					showToast(getString(R.string.txt_no_version));
				}
			};

			@Override
			protected void taskFailed(int nCode, String sMsg, VReqResultContext reqResultContext) {
				PDErrorMessageUtils.errorToCheckedNetwork(nCode, sMsg, PDMainTabActivity.this);
			}

			@Override
			public void taskStarted() {
			}
		});
	}

	@Override
	protected void getModifySuccessUserInfo() {
		// Only the ID is sent; the returned user replaces the global one, and loadUserInfo then
		// redraws the tab from it.
		PDUser user = new PDUser();
		user.setId(getUserInfo().getId());
		PDGlobal.getReqManager().getUserByID(PDGlobal.HTTP_PROTOCOL, user, new AVMobileTaskListener(this) {
			@Override
			protected void taskSucceed(VReqResultContext reqResultContext) {
				PDUser userInfo = reqResultContext.getModelArg(0, new PDUser());
				PDGlobal.setUser(userInfo);
				loadUserInfo();
			}

			@Override
			protected void taskFailed(int nCode, String sMsg, VReqResultContext reqResultContext) {
				PDErrorMessageUtils.errorToCheckedNetwork(nCode, sMsg, PDMainTabActivity.this);
			}

			@Override
			public void taskStarted() {

			}
		});
	}

	private PDUser getUserInfo() {
		return PDGlobal.getUser();
	}

	@Override
	protected String getUserHead() {
		return getUserInfo().hasIcon() ? getUserInfo().getIcon() : "";
	}

	@Override
	protected String getUserNickName() {
		return getUserInfo().hasNickName() ? getUserInfo().getNickName() : "";
	}

	@Override
	protected String getUserArea() {
		return getUserInfo().hasArea() ? getUserInfo().getArea() : "";
	}

	@Override
	protected int getUserGrade() {
		// A grade of 0 is taken as unset, so it is shown as grade 1.
		return getUserInfo().getGrade() != 0 ? getUserInfo().getGrade() : 1;
	}

	@Override
	protected boolean hasUserHead() {
		return getUserInfo().hasIcon();
	}

	@Override
	protected void showChangePasswordDialog() {
		APDChangePasswordDialog.IModifyPasswordListener listener = new APDChangePasswordDialog.IModifyPasswordListener() {

			@Override
			public void onModifyPassword(PDUser user, String oldPassword) {
				modifyPassword(user, oldPassword);
			}
		};
		VParams data = createTransmitData(PDChangePasswordDialog.KEY_LISTENER, listener);
		PDChangePasswordDialog dialog = new PDChangePasswordDialog();
		showDialog(dialog, data);
	}

	@Override
	protected String getAppVersion() {
		return getString(R.string.version_name);
	}

	/**
	 * 修改用户密码
	 */
	protected void modifyPassword(final PDUser user, String oldPassword) {
		// On success the new password is saved under the same preference key that logout clears,
		// so the stored credentials match the server.
		PDGlobal.getReqManager().modifyPassword(PDGlobal.HTTP_PROTOCOL, user, oldPassword, new AVMobileTaskListener(this){
			@Override
			protected void taskSucceed(VReqResultContext reqResultContext) {
				showToast(getString(R.string.txt_modify_password));
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString(getString(R.string.password), user.getPassword());
				editor.commit();
			}

			@Override
			protected void taskFailed(int nCode, String sMsg, VReqResultContext reqResultContext) {
				PDErrorMessageUtils.errorToCheckedNetwork(nCode, sMsg, PDMainTabActivity.this);
			}

			@Override
			public void taskStarted() {

			}
		});
	}
	
	
	private void doNewVersionUpdate(String site) {
		// Must be set before downFile starts the thread; otherwise the read loop would exit at
		// once.
		keepDownloading = true;
		PDUpdateDialog.IWCloseUpdateListener listener = new PDUpdateDialog.IWCloseUpdateListener() {
			
			@Override
			public void onBtnCancelUpdate() {
				// Cancelling the update ends the analytics session, finishes the activity and ends
				// the process.
				MobclickAgent.onKillProcess(getContext());
				finish();
				System.exit(0);
				keepDownloading = false;
			}
		};
		VParams data = createTransmitData(PDUpdateDialog.KEY_LISTENER, listener);
		PDUpdateDialog dialog = new PDUpdateDialog();
		showDialog(dialog, data);
		downFile(site, dialog);
	}

	/**
	 * Runs on a new thread and reports back only through mUpdateHandler, since the dialog and
	 * toasts must be touched on the UI thread.
	 */
	private void downFile(final String url, final PDUpdateDialog dialog) {
		new Thread() {
			public void run() {
				try {
					URL apkUrl = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) apkUrl.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();

					File file = null;
					// The folder chosen here must match the path that installApp builds again.
					if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
						file = new File(Environment.getExternalStorageDirectory() + "/ed09");
					} else {
						file = new File("/mnt/sdcard2/ed09");
					}

					if (file.exists() || file.mkdir()) {
						File apkFile = new File(file, "parent.apk");
						if (!apkFile.exists()) {
							apkFile.createNewFile();
						}
						FileOutputStream fos = new FileOutputStream(apkFile);
						int count = 0;
						byte[] buf = new byte[1024];
						while (keepDownloading) {
							int numRead = is.read(buf);
							count += numRead;
							// Percentage of the reported content length; for example, 512000 bytes
							// read of 1024000 gives 50.
							progress = (int) (((float) count / length) * 100);
							mUpdateHandler.obtainMessage(SHOW_PROGRESS, dialog).sendToTarget();
							// A read that returns 0 or -1 ends the loop and triggers DOWN_OVER; if
							// keepDownloading turns false, the loop ends without it.
							if (numRead > 0) {
								fos.write(buf, 0, numRead);
								fos.flush();
							} else {
								mUpdateHandler.obtainMessage(DOWN_OVER, dialog).sendToTarget();
								break;
							}
						}
						fos.close();
						is.close();
					} else {
						is.close();
						mUpdateHandler.post(new Runnable() {

							@Override
							public void run() {
								showToast(getContext().getResources().getString(R.string.txt_update_file));
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, whether from the connection, file creation or a read, posts a
					// failure toast to the UI thread.
					mUpdateHandler.post(new Runnable() {

						@Override
						public void run() {
							Log.d("APDMainTabActivity", "load fail");
							showToast(getString(R.string.txt_update_fail));
						}
					});
				}
			};
		}.start();
	}

	/**
	 * Rebuilds the same path that downFile wrote to, and hands the file to the package installer
	 * only after the signature check passes.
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
		// An APK that fails the check is deleted, so it cannot be installed later.
		if (!isSignedLikeThisApp(file)) {
			file.delete();
			showToast(getString(R.string.txt_update_fail));
			return;
		}
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * True only when the archive parses, has this app's package name, and carries a non-empty
	 * signature array equal in order to that of the installed package; a NameNotFoundException
	 * gives false.
	 */
	private boolean isSignedLikeThisApp(File apkFile) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQAPI分享
		if (requestCode == 10103) {
			if (resultCode == RESULT_OK) {
				Tencent.handleResultData(data, qqShareListener);
			}
		} else {
			// Reads the file path column of the returned image's first row; the finally block
			// closes the cursor even if the column lookup throws.
			if (resultCode == RESULT_OK && requestCode == 0 && data != null && data.getData() != null) {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = null;
				try {
					cursor = getContentResolver().query(uri, proj, null, null, null);
					if (cursor != null) {
						int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						cursor.getString(columnIndex);
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

			}
		}
		// QQ空间分享
		if (requestCode == 10104) {
			if (resultCode == RESULT_OK) {
				Tencent.handleResultData(data, qZoneShareListener);
			}
		} else {
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = null;
				try {
					cursor = getContentResolver().query(uri, proj, null, null, null);
					if (cursor != null) {
						int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						cursor.getString(columnIndex);
					}
				} finally {
					if (cursor != null)
						cursor.close();
				}
			}
		}
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// A success toast is shown only for ERR_OK, but the activity finishes on every response.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			showToast(getString(R.string.txt_success));
			break;
		}
		finish();
	}
	//退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always goes to exit(); other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	 /**
	  * The first press sets isExit, shows a prompt and schedules mHandler to reset it after 2000
	  * ms; a second press in that window opens the home screen and ends the process.
	  */
	 public void exit() {
	        if (!isExit) {
	            isExit = true;
	            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
	            // 利用handler延迟发送更改状态信息
	            mHandler.sendEmptyMessageDelayed(0, 2000);
	        } else {
	            
	            Intent intent= new Intent(Intent.ACTION_MAIN);
	             intent.addCategory(Intent.CATEGORY_HOME);
	                startActivity(intent);
	                System.exit(0);
	        }
	    }

}
