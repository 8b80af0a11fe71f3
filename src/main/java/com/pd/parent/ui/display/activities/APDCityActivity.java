/*
 * Lists the cities of one province, chosen by the province position in the passed PDUserArea, and
 * hands the picked city back. onLoadingView fills the resource id table, resolves that province's
 * string array into mCityArray and wires the back button. onLoadedView sets the title, the click
 * handler and the adapter. The activity is its own adapter delegate, so the item count and the
 * rows both read mCityArray.
 */
package com.pd.parent.ui.display.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pd.core.R;
import com.pd.parent.core.PDBaseActivity;
import com.pd.parent.core.PDNotifyTag;
import com.pd.parent.core.PDTitleLayoutController;
import com.pd.parent.core.PDUserArea;
import com.pd.parent.ui.actualize.activities.PDPersonalEditActivity;

import java.util.ArrayList;

import org.vwork.mobile.ui.AVAdapterItem;
import org.vwork.mobile.ui.adapter.VAdapter;
import org.vwork.mobile.ui.delegate.IVAdapterDelegate;
import org.vwork.utils.base.VParamKey;

/**
 * 选择城市
 *
 */
public abstract class APDCityActivity extends PDBaseActivity implements IVAdapterDelegate{
	
	/**
	 *  用户地区(含省份位置)
	 */
	public static final VParamKey<PDUserArea> KEY_USER_AREA = new VParamKey<PDUserArea>(null);
	
	private ImageButton mBtnCityBack;
	private ListView mListCity;
	/**
	 * Resource ids of each province's city array, in the order init adds them; a list position is
	 * a province position.
	 */
	private ArrayList<Integer> mCityArrayIds;
	private int mPosition;
	protected String[] mCityArray;
	private PDUserArea mUserArea;
	private int mKeyType;
	
	@Override
	protected void onLoadingView() {
		super.onLoadingView();
		setContentView(R.layout.city);
		
		mCityArrayIds = new ArrayList<Integer>();
		
		// Must run before the lookup below, because mCityArrayIds is empty until it is filled.
		init();
		
		// KEY_USER_AREA has no default, so callers must pass a PDUserArea or the next line throws.
		mUserArea = getTransmitData(KEY_USER_AREA);
		
		mPosition = mUserArea.getProvincePosition();
		
		// The province position indexes mCityArrayIds directly. The valid range is 0 to 33, and
		// anything else throws.
		int arrayId = mCityArrayIds.get(mPosition);
		// mCityArray is shared by the row count, each CityItem and the click handler, which all
		// index it with the same list position.
		mCityArray = getResources().getStringArray(arrayId);
		mListCity = (ListView) findViewById(R.id.list_city);
		
		mBtnCityBack = (ImageButton) findViewById(R.id.btn_title);
		// The title's back button only finishes, leaving the passed area untouched.
		mBtnCityBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	/**
	 * Order matters because the 34 entries map to positions from 0 upward: position 8 resolves to
	 * R.array.shanghai_city_item, and inserting or moving an entry shifts every later province.
	 */
	private void init(){
		mCityArrayIds.add(R.array.beijin_city_item);
		mCityArrayIds.add(R.array.tianjin_city_item);
		mCityArrayIds.add(R.array.heibei_province_item);
		mCityArrayIds.add(R.array.shanxi1_province_item);
		mCityArrayIds.add(R.array.neimenggu_province_item);
		mCityArrayIds.add(R.array.liaoning_province_item);
		mCityArrayIds.add(R.array.jilin_province_item);
		mCityArrayIds.add(R.array.heilongjiang_province_item);
		mCityArrayIds.add(R.array.shanghai_city_item);
		mCityArrayIds.add(R.array.jiangsu_province_item);
		mCityArrayIds.add(R.array.zhejiang_province_item);
		mCityArrayIds.add(R.array.anhui_province_item);
		mCityArrayIds.add(R.array.fujian_province_item);
		mCityArrayIds.add(R.array.jiangxi_province_item);
		mCityArrayIds.add(R.array.shandong_province_item);
		mCityArrayIds.add(R.array.henan_province_item);
		mCityArrayIds.add(R.array.hubei_province_item);
		mCityArrayIds.add(R.array.hunan_province_item);
		mCityArrayIds.add(R.array.guangdong_province_item);
		mCityArrayIds.add(R.array.guangxi_province_item);
		mCityArrayIds.add(R.array.hainan_province_item);
		mCityArrayIds.add(R.array.chongqing_city_item);
		mCityArrayIds.add(R.array.sichuan_province_item);
		mCityArrayIds.add(R.array.guizhou_province_item);
		mCityArrayIds.add(R.array.yunnan_province_item);
		mCityArrayIds.add(R.array.xizang_province_item);
		mCityArrayIds.add(R.array.shanxi2_province_item);
		mCityArrayIds.add(R.array.gansu_province_item);
		mCityArrayIds.add(R.array.qinghai_province_item);
		mCityArrayIds.add(R.array.linxia_province_item);
		mCityArrayIds.add(R.array.xinjiang_province_item);
		mCityArrayIds.add(R.array.hongkong_city_item);
		mCityArrayIds.add(R.array.aomen_city_item);
		mCityArrayIds.add(R.array.taiwan_city_item);
		
	}

	@Override
	protected void onLoadedView() {
		
		PDTitleLayoutController.initTitle(this, getString(R.string.title_city), false);
		
		mListCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				
				// Writes the city into the PDUserArea that was passed in, then notifies with
				// ZONE_DONE and returns to PDPersonalEditActivity.
				mUserArea.setCity(mCityArray[position]);
				notifyListener(PDNotifyTag.ZONE_DONE, mUserArea);
				finishTo(PDPersonalEditActivity.class);
			}
		});
		
		// VAdapter is built from this activity, which implements IVAdapterDelegate and answers the
		// item count and row creation below.
		VAdapter adapter = new VAdapter(this, mListCity);
		mListCity.setAdapter(adapter);
		
	}

	@Override
	public AVAdapterItem createAdapterItem(View adapterView, int index,int type) {
		
		// Every row is the same CityItem type; index and type are ignored here, and the text is
		// set later in update.
		return new CityItem();
	}

	@Override
	public int getAdapterItemCount(View adapterView) {
		
		// The count matches the array length, which keeps the indices passed to update and
		// onItemClick in range.
		return mCityArray.length;
	}

	/**
	 * Inflates province_item once and reuses its txt_province view, rewriting only the text for
	 * each index.
	 */
	class CityItem extends AVAdapterItem{

		private TextView mTxtCity;
		
		@Override
		public void onCreate() {
			setContentView(R.layout.province_item);
			
			mTxtCity = (TextView) findViewById(R.id.txt_province);
		}

		@Override
		public void update(int index) {
			mTxtCity.setText(mCityArray[index]);
		}
		
	}
	
	@Override
	protected boolean onBackKeyClick() {
		finish();
		return true;
	}

}
