/*
 * Provides an abstract screen for editing a user's profile: subclasses supply the current values
 * and paths, and receive the edited form through onBtnCompleteClick. onLoadedView finds the views,
 * sets up the default temp and camera files, fills the form through loadInfo, and then binds the
 * click and notification listeners. The head image comes from a dialog that either starts the
 * camera (result 101, then the crop step 102) or starts an album pick with cropping (result 100).
 * The status field records which source was used, so completion submits either mCameraFile or
 * mTempFile. Area and grade picks arrive as ZONE_DONE notifications and are kept in userArea.
 */
package com.pd.parent.ui.display.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pd.core.R;
import com.pd.mobile.CircularImage;
import com.pd.parent.configs.PDNetworkConfig;
import com.pd.parent.core.PDBaseActivity;
import com.pd.parent.core.PDNotifyTag;
import com.pd.parent.core.PDTitleLayoutController;
import com.pd.parent.core.PDUserArea;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.vwork.utils.notification.IVNotificationListener;

/**
 * 个人信息编辑页面
 * 
 */
public abstract class APDPersonalEditActivity extends PDBaseActivity {
	
	public static final String TAG = "APDPersonalEditActivity";

	private CircularImage mImgUserHead;
	private EditText mEdtNickName, mEdtTrueName;
	private TextView mTxtPhone, mTxtAddress, mTxtGrade;
	private Button mBtnBoy, mBtnGirl,mBtnComplete;
	private RelativeLayout mLayAddress, mLayGrade;

	/**
	 * Both placeholders are decoded from the same drawable and are shown by BitmapUtils while the
	 * remote head loads and when it fails.
	 */
	private Bitmap mLoadingBitmap, mFailedBitmap;

	/**
	 * Directory where each album crop is written, under a new timestamped file name.
	 */
	protected abstract String getCacheImagePath();

	/**
	 * Fallback head file: it is used as mTempFile at start and after a failed album decode, and as
	 * mCameraFile after a failed capture.
	 */
	protected abstract String getDefHeadFile();

	protected abstract boolean hasUserHead();

	protected abstract String getUserHead();

	protected abstract String getUserPhone();

	protected abstract String getUserNickName();

	protected abstract String getUserName();

	/**
	 * 0 means girl and any other value means boy; loadInfo disables the button of the current
	 * choice.
	 */
	protected abstract int getUserSex();

	/**
	 * Must be 1-based, because loadInfo reads grade_item at position-1; 0 or a value above the
	 * array length throws there.
	 */
	protected abstract int getUserGrade();

	protected abstract String getUserProvince();
	
	protected abstract void onBtnGradeClick();

	protected abstract void onBtnAddressClick();

	/**
	 * The province argument is the address text as shown, so after a city pick it is
	 * "province/city". The grade is 1-based and sex is 1 for boy, 0 for girl.
	 */
	protected abstract void onBtnCompleteClick(File filePath, String nickName, String userName, String province,int grade,int sex);

	/**
	 * Requested crop width and height in pixels, always square (aspect 1:1).
	 */
	private int crop = 200;
	private File mTempFile, mCameraFile;
	/**
	 * Stays 0 until a source is picked in the dialog; any value other than USE_CAMERA_FILE submits
	 * mTempFile.
	 */
	private int status = 0;
	private static final int USE_CAMERA_FILE = 1;
	private static final int USE_TEMP_FILE = 2;
	/**
	 * Null until the first ZONE_DONE notification; after that, completion takes the grade from
	 * here instead of getUserGrade().
	 */
	private PDUserArea userArea;
	private String mProvinceStr;
	private String mCityStr;
	/**
	 * 1 for boy, 0 for girl; loadInfo replaces it with getUserSex().
	 */
	private int mUserSex = 1;


	@Override
	protected void onLoadingView() {
		super.onLoadingView();
		setContentView(R.layout.personal_edit);
	}

	@Override
	protected void onLoadedView() {
		PDTitleLayoutController.initTitle(this, this.getString(R.string.title_edit),true);

		mImgUserHead = (CircularImage) findViewById(R.id.img_head);
		mEdtNickName = (EditText) findViewById(R.id.et_nickname);
		mEdtTrueName = (EditText) findViewById(R.id.et_true_name);
		mTxtPhone = (TextView) findViewById(R.id.txt_phone);
		mBtnBoy = (Button) findViewById(R.id.btn_boy);
		mBtnGirl = (Button) findViewById(R.id.btn_girl);
		mLayAddress = (RelativeLayout) findViewById(R.id.lay_address);
		mLayGrade = (RelativeLayout) findViewById(R.id.lay_grade);
		mTxtAddress = (TextView) findViewById(R.id.txt_zone);
		mTxtGrade = (TextView) findViewById(R.id.txt_grade);
		mBtnComplete = (Button) findViewById(R.id.btn_complete);
		// Starts as the default head, so completing without an album pick submits it.
		mTempFile = new File(getDefHeadFile());
		mCameraFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera", getPhotoFileName());

		// loadInfo needs the views found above, and the listeners are bound only after the form
		// holds its initial values.
		loadInfo();
		bindClickListener();
		bindNotifyListener();
	}

	private void bindClickListener() {
		mImgUserHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEditImgHeadClick();
			}
		});

		mLayAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnAddressClick();
			}
		});

		mLayGrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnGradeClick();
			}
		});

		mBtnBoy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A disabled button marks the chosen sex; enabling the other button lets the user
				// switch back.
				mUserSex = 1;
				mBtnBoy.setEnabled(false);
				mBtnGirl.setEnabled(true);
			}
		});
		
		mBtnGirl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mUserSex = 0;
				mBtnGirl.setEnabled(false);
				mBtnBoy.setEnabled(true);
			}
		});
		
		mBtnComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rewrites the bundled default head as a JPEG at quality 100 on every press, then
				// closes the file; if it cannot be opened, writing is skipped and the form is still
				// submitted.
				String path = Environment.getExternalStorageDirectory().getPath() + "/Mobile/Cache/img";
				File defHeadFile = new File(path, "def_head.jpg");
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_personal_head);
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(defHeadFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				Log.d(TAG, "path = " + path);
				Log.d(TAG, "out = " + out);
				
				if(out != null)
				{
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Only a camera choice in the dialog submits mCameraFile; otherwise mTempFile is
				// submitted.
				if(status==USE_CAMERA_FILE){
					if (userArea == null) {
						onBtnCompleteClick(mCameraFile, mEdtNickName.getText().toString().trim(), mEdtTrueName.getText().toString().trim(), mTxtAddress.getText().toString().trim(),getUserGrade(),mUserSex);
					}else{
						// userArea grades are 0-based indexes into grade_item (see the notify
						// listener), and +1 turns them into the 1-based value getUserGrade() uses.
						onBtnCompleteClick(mCameraFile, mEdtNickName.getText().toString().trim(), mEdtTrueName.getText().toString().trim(), mTxtAddress.getText().toString().trim(),userArea.getGrade()+1,mUserSex);
					}
				}else{
					if (userArea == null) {
						onBtnCompleteClick(mTempFile, mEdtNickName.getText().toString().trim(), mEdtTrueName.getText().toString().trim(), mTxtAddress.getText().toString().trim(),getUserGrade(),mUserSex);
					}else{
						onBtnCompleteClick(mTempFile, mEdtNickName.getText().toString().trim(), mEdtTrueName.getText().toString().trim(), mTxtAddress.getText().toString().trim(),userArea.getGrade()+1,mUserSex);
					}
				}
				
			}
		});
	}

	private void bindNotifyListener() {
		addListener(PDNotifyTag.ZONE_DONE, new IVNotificationListener() {

			@Override
			public void onNotify(String notifyID, Object param) {
				// The previous area is kept so its grade can carry over to this pick.
				PDUserArea last = userArea;
				userArea = (PDUserArea) param;
				// An area pick carries no grade: keep the one last picked, else the user's own.
				if (!userArea.hasGrade()) {
					userArea.setGrade(last != null ? last.getGrade() : getUserGrade() - 1);
				}
				// A city overwrites the province-only text: province A with city B shows "A/B".
				if (userArea.hasProvince()) {
					mTxtAddress.setText(userArea.getProvince());
				}
				if (userArea.hasCity()) {
					mTxtAddress.setText(userArea.getProvince() + "/" + userArea.getCity());
				}
				if (userArea.hasGrade()) {
					String[] grade = getResources().getStringArray(R.array.grade_item);
					// Here the grade is a 0-based index. For example, with no earlier pick and
					// getUserGrade() returning 3, the fallback is 2, which shows grade_item[2].
					mTxtGrade.setText(grade[userArea.getGrade()]);
					if (userArea.hasProvince()) {
						mProvinceStr = userArea.getProvince();
					}
					if (userArea.hasCity()) {
						mCityStr = userArea.getCity();
					}
				}
			}
		});
	}

	/**
	 * 数据初始化
	 */
	private void loadInfo() {
		String nickName = getUserNickName();
		String userName = getUserName();

		String province = getUserProvince();
		mUserSex = getUserSex();
		mTxtPhone.setText(getUserPhone());
		// Sex 0 (girl) disables the girl button; any other value disables the boy button.
		if(mUserSex == 0){
			mBtnBoy.setEnabled(true);
			mBtnGirl.setEnabled(false);
		}else{
			mBtnBoy.setEnabled(false);
			mBtnGirl.setEnabled(true);
		}
		mEdtNickName.setText(nickName);
		mEdtTrueName.setText(userName);
		mTxtAddress.setText(province);

		String[] grade = getResources().getStringArray(R.array.grade_item);
		int position = getUserGrade();
		Log.d(TAG, "position = " + position);
		// For example, getUserGrade() returning 1 shows grade_item[0].
		mTxtGrade.setText(grade[position-1]);

		if (mLoadingBitmap == null) {
			mLoadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_personal_head);
		}

		if (mFailedBitmap == null) {
			mFailedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_personal_head);
		}

		// The remote head is loaded from IMG_USER_HEAD plus the user's head name only when one
		// exists; otherwise the layout's image stays.
		if (hasUserHead()) {
			String imagePath = PDNetworkConfig.IMG_USER_HEAD + getUserHead();
			Log.d(TAG, "imagePath = " + imagePath);
			BitmapUtils bitmapUtils = BitmapUtils.create(getContext());
			bitmapUtils.display(mImgUserHead,imagePath,mLoadingBitmap, mFailedBitmap);
		}
	}

	private AlertDialog dialog;

	/**
	 * 点击更换头像
	 */
	private void onEditImgHeadClick() {
		// The dialog is built once and reused, and it is shown only when not already showing, so
		// repeated taps do not stack dialogs.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(this).setItems(new String[] { this.getString(R.string.txt_modify_user_camera), this.getString(R.string.txt_modify_user_album) }, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Item 0 is the camera entry and item 1 the album entry, matching the array
					// order above.
					if (which == 0) {
						status = USE_CAMERA_FILE;
						// A new file for each capture: after a failed one this named the default head.
						mCameraFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera", getPhotoFileName());
						Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						cameraIntent.putExtra("aspectX", 1);
						cameraIntent.putExtra("aspectY", 1);
						cameraIntent.putExtra("outputX", crop);
						cameraIntent.putExtra("outputY", crop);
						cameraIntent.putExtra("output", Uri.fromFile(mCameraFile));
						Log.d(TAG, "123564");
						// Result 101 decodes mCameraFile and passes it to the crop step.
						startActivityForResult(cameraIntent, 101);
					} else {
						status = USE_TEMP_FILE;
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						// Each album pick gets a fresh timestamped target, which result 100
						// decodes.
						mTempFile = new File(getCacheImagePath() + "/" + getPhotoFileName());
						intent.putExtra("crop", "true");
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						intent.putExtra("outputX", crop);
						intent.putExtra("outputY", crop);
						intent.putExtra("output", Uri.fromFile(mTempFile));
						startActivityForResult(intent, 100);
					}

				}
			}).create();
		}

		if (!dialog.isShowing()) {
			dialog.show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked: a cancelled pick leaves the target unwritten, so decoding
		// gives null and the fallback branch runs.
		if (requestCode == 100) {
			// 相册获取
			Bitmap bmp = BitmapFactory.decodeFile(mTempFile.getAbsolutePath());
			if (bmp == null) {
				showToast(this.getString(R.string.txt_modify_user_choose_photo));
				// Points back to the default head so that completion submits it rather than the
				// unwritten crop target.
				mTempFile = new File(getDefHeadFile());
			} else {
				mImgUserHead.setImageBitmap(bmp);
			}
		} else if (requestCode == 101) {
			// 相机获取
			Log.d(TAG, "相机 ：111 ");
			Bitmap bmp = BitmapFactory.decodeFile(mCameraFile.getAbsolutePath());
			if (bmp != null) {
				Log.d(TAG, "相机 ：222 ");
				// The crop step writes its output back to the same mCameraFile.
				startPhotoZoom(Uri.fromFile(mCameraFile));
			} else {
				showToast(this.getString(R.string.txt_modify_user_choose_picture));
				Log.d(TAG, "相机 ：333 ");
				// When no photo was captured, the default head is cropped instead, and mCameraFile
				// now names that file.
				mCameraFile = new File(getDefHeadFile());
				startPhotoZoom(Uri.fromFile(mCameraFile));
			}
		} else if (requestCode == 102) {
			// Result 102 is used only when the crop activity returned an Intent.
			if (data != null) {
				sentPicToNext(data);
			}
		}
	}

	/**
	 * Starts the system crop action on uri, asking for a square crop of crop by crop pixels. The
	 * bitmap is returned in the "data" extra because return-data is true, and output also asks for
	 * it to be written to mCameraFile.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", crop);
		intent.putExtra("outputY", crop);
		intent.putExtra("return-data", true);

		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("output", Uri.fromFile(mCameraFile));

		startActivityForResult(intent, 102);
	}

	/**
	 * Shows the cropped bitmap from the "data" extra on the head view, or a toast when it is
	 * absent.
	 */
	private void sentPicToNext(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			if (photo == null) {
				showToast(this.getString(R.string.txt_modify_user_no_picture));
			} else {
				mImgUserHead.setImageBitmap(photo);
			}

			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			} catch (Exception e) {
				e.getStackTrace();
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * Builds names of the form IMG_yyyyMMdd_HHmmss.jpg from the current time, so two calls within
	 * the same second give the same name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
}
