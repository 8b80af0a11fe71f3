/*
 * Shows province names from the province_item resource in a list and passes a tapped row's
 * position to the subclass through onListViewItemClick. VAdapter calls back into this activity,
 * its delegate, for the row count and for a new ProvinceItem per row. Each ProvinceItem sets its
 * text from mProvinceArray. The array is loaded in onLoadedView before the adapter is attached,
 * which the count and row updates depend on.
 */
package com.pd.parent.ui.display.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pd.core.R;
import com.pd.parent.core.PDBaseActivity;
import com.pd.parent.core.PDTitleLayoutController;

import org.vwork.mobile.ui.AVAdapterItem;
import org.vwork.mobile.ui.adapter.VAdapter;
import org.vwork.mobile.ui.delegate.IVAdapterDelegate;

public abstract class APDProvinceActivity extends PDBaseActivity implements
		IVAdapterDelegate {
	private ListView mListProvince;
	/**
	 * Protected so that subclasses can map a clicked position to its name; it is null until
	 * onLoadedView runs.
	 */
	protected String[] mProvinceArray;

	public abstract void onListViewItemClick(int position);

	@Override
	protected void onLoadingView() {
		super.onLoadingView();
		setContentView(R.layout.province);
		mListProvince = (ListView) findViewById(R.id.list_province);
	}

	@Override
	protected void onLoadedView() {
		PDTitleLayoutController.initTitle(this, this.getString(R.string.title_province),true);

		mProvinceArray = this.getResources().getStringArray(
				R.array.province_item);
		System.out.println(mProvinceArray.length);

		VAdapter adapter = new VAdapter(this, mListProvince);
		mListProvince.setAdapter(adapter);

		mListProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                onListViewItemClick(position);
			}
		});
	}

	// ProvinceAdapter

	@Override
	public AVAdapterItem createAdapterItem(View v, int position, int viewType) {
		return new ProvinceItem();
	}

	@Override
	public int getAdapterItemCount(View v) {
		// Reads the array directly, so the adapter must not ask for a count before onLoadedView
		// loads it.
		return mProvinceArray.length;
	}

	class ProvinceItem extends AVAdapterItem {
		private TextView mTxtProvince;

		@Override
		public void onCreate() {
			setContentView(R.layout.province_item);
			mTxtProvince = (TextView) findViewById(R.id.txt_province);
		}

		@Override
		public void update(int position) {
			// position indexes mProvinceArray directly, so row n shows the nth province_item
			// entry.
			mTxtProvince.setText(mProvinceArray[position]);
		}
	}
}
