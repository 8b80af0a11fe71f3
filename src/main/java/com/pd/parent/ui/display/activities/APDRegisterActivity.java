/*
 * Builds the registration screen: a grade picker shown as a grid, phone, code and password fields,
 * and a button that fetches a verification code and then counts down. Concrete subclasses do the
 * actual requests through onBtnCodeClick and onBtnNextClick. The chosen grade is kept as an int
 * index in the default SharedPreferences under the key from R.string.grade. It is read when the
 * view loads and again in every grid item to pick the highlight colour. The countdown is shared
 * state: getCode starts mRunnable, which ticks residueSecond down once per second until onRecovery
 * stops it and re-enables the button.
 */
package com.pd.parent.ui.display.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.pd.core.R;
import com.pd.parent.core.PDBaseActivity;
import com.pd.parent.core.PDTitleLayoutController;

import org.vwork.mobile.ui.AVAdapterItem;
import org.vwork.mobile.ui.adapter.VAdapter;
import org.vwork.mobile.ui.delegate.IVAdapterDelegate;

public abstract class APDRegisterActivity extends PDBaseActivity implements
		IVAdapterDelegate {

	public static String TAG = "APdRegisterActivity111";

	/**
	 * Seconds left before the code button is enabled again; starts at 120 and is put back to 120
	 * by onRecovery, so each countdown starts from the full value.
	 */
	private int residueSecond = 120;

	private Button mBtnCode;// 获验证码
	private EditText mEditCode;
	private EditText mEditPassword;
	private Button mBtnChooseGrade;// 选择年级
	private GridView mGradeList;// 选择年级列表
	private Button mBtnNext;// 下一步

	private EditText mEditPhone;
	private VAdapter mAdapter;

	/**
	 * Holds the first-time label from R.string.txt_get_code, set in onLoadedView; after a
	 * countdown the button switches to the "get code again" text instead.
	 */
	private String verificationString = "";
	protected String[] mGradeArray;

	private String mPhone = "";
	private String mCode = "";
	private String mPassword;

	@Override
	protected void onLoadingView() {
		super.onLoadingView();
		setContentView(R.layout.register_first);
	}

	@Override
	protected void onLoadedView() {
		PDTitleLayoutController.initTitle(this, "注册", true);

		mBtnChooseGrade = (Button) findViewById(R.id.btn_child_grade);
		mGradeList = (GridView) findViewById(R.id.grid_list);
		mGradeArray = getResources().getStringArray(R.array.grade_item);
		mAdapter = new VAdapter(this, mGradeList);
		mGradeList.setAdapter(mAdapter);

		// -1 is the default meaning no grade was saved yet; any stored value is used directly as
		// an index into mGradeArray, so it must be a valid position in R.array.grade_item.
		int myGrade = PreferenceManager.getDefaultSharedPreferences(
				getContext()).getInt(getContext().getString(R.string.grade),
				-1);

		if (myGrade != -1) {
			mBtnChooseGrade.setText(mGradeArray[myGrade]);
		}

		this.verificationString = getString(R.string.txt_get_code);

		mEditPhone = (EditText) findViewById(R.id.et_phone_number);
		mEditCode = (EditText) findViewById(R.id.et_verification);
		mEditPassword = (EditText) findViewById(R.id.edit_password);

		mBtnNext = (Button) findViewById(R.id.btn_next);
		mBtnCode = (Button) findViewById(R.id.btn_verification);
		mBtnCode.setText(verificationString);
		bindClickListener();
	}

	private void bindClickListener() {
		mBtnChooseGrade.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Setting the adapter again when the grid is reopened makes every item run update
				// again, so the highlight follows the grade stored by the last pick.
				if (mGradeList.getVisibility() == View.GONE) {
					mGradeList.setVisibility(View.VISIBLE);
					mGradeList.setAdapter(mAdapter);
				} else {
					mGradeList.setVisibility(View.GONE);
				}
			}
		});

		mBtnCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPhone = mEditPhone.getText().toString().trim();
				mCode = mEditCode.getText().toString().trim();
				// mRunnable is handed over so the subclass can drive the same countdown that
				// getCode starts and onRecovery stops.
				onBtnCodeClick(mPhone,mRunnable);
			}
		});
		mBtnNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPhone = mEditPhone.getText().toString().trim();
				mCode = mEditCode.getText().toString().trim();
				mPassword = mEditPassword.getText().toString().trim();
				onBtnNextClick(mPhone, mPassword, mCode);
			}
		});
	}

	@Override
	public AVAdapterItem createAdapterItem(View adapterView, int type, int index) {
		return new GradeItem();
	}

	/**
	 * One GradeItem per entry of the grade string array, so the grid size follows
	 * R.array.grade_item.
	 */
	@Override
	public int getAdapterItemCount(View adapterView) {
		return mGradeArray.length;
	}

	class GradeItem extends AVAdapterItem {
		private Button mBtnGrade;

		@Override
		public void onCreate() {
			setContentView(R.layout.grade_item);
			mBtnGrade = (Button) findViewById(R.id.btn_grade_item);
		}

		@Override
		public void update(final int position) {
			mBtnGrade.setText(mGradeArray[position]);

			int myGrade = PreferenceManager.getDefaultSharedPreferences(
					getContext()).getInt(
					getContext().getString(R.string.grade), -1);

			// Only the item whose position equals the stored grade gets the theme colour; with
			// nothing stored (-1) every item is black.
			if (myGrade == position)
				mBtnGrade.setTextColor(APDRegisterActivity.this.getResources().getColor(R.color.theme));
			else
				mBtnGrade
						.setTextColor(APDRegisterActivity.this.getResources().getColor(R.color.black));

			mBtnGrade.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only this button is recoloured at once; the other items pick up the new
					// choice when the grid is reopened and rebound.
					mBtnGrade.setTextColor(APDRegisterActivity.this.getResources().getColor(
							R.color.theme));
					mGradeList.setVisibility(View.GONE);
					mBtnChooseGrade.setText(mGradeArray[position]);
					rememberGrade(position);
				}
			});
		}

		/**
		 * commit writes synchronously, so the next update or onLoadedView reads the new index.
		 */
		private void rememberGrade(int position) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(APDRegisterActivity.this);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(getContext().getString(R.string.grade), position);
			editor.commit();
		}
	}


	/**
	 * Called with the trimmed phone text and the countdown runnable.
	 */
	protected abstract void onBtnCodeClick(String phone, Runnable runnable);

	protected abstract void onBtnNextClick(String phone,
			String password, String code);

	/**
	 * Cancels any pending tick first, so no stale tick can change the text after the reset.
	 */
	public void onRecovery() {
		removeRunnable(mRunnable);
		this.mBtnCode.setText(getString(R.string.txt_get_code_again));
		residueSecond = 120;
		this.mBtnCode.setEnabled(true);
	}

	/**
	 * Shows the full 120 at once and schedules the first tick one second later.
	 */
	public void getCode() {
		mBtnCode.setEnabled(false);
		mBtnCode.setText(residueSecond + getString(R.string.second));
		this.postRunnable(mRunnable, 1000);
	}

	// Counts down the seconds on the code button once per second, then re-enables it
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {

			// Tracing from 120: each tick lowers and shows the value (119, 118 … 1) and reposts
			// itself; the tick that finds 1 calls onRecovery instead, ending the loop.
			if (residueSecond > 1) {
				--residueSecond;
				mBtnCode.setText(residueSecond + getString(R.string.second));
				postRunnable(this, 1000);
			} else if (residueSecond == 1) {
				onRecovery();
			}
		}
	};

}
