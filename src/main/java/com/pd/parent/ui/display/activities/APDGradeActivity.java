/*
 * Lists grade names from a string array resource. When one is tapped, it stores that row's
 * position as the grade on the area object received under KEY_GRADE, or on a new one if none came,
 * then notifies listeners and finishes back to PDPersonalEditActivity. onLoadingView loads the
 * array and finds the list, and onLoadedView wires the click listener and adapter. The activity
 * passes itself to VAdapter and answers the delegate calls with the array length as the row count
 * and a GradeItem for each row.
 */
package com.pd.parent.ui.display.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pd.core.R;
import com.pd.parent.core.PDBaseActivity;
import com.pd.parent.core.PDNotifyTag;
import com.pd.parent.core.PDTitleLayoutController;
import com.pd.parent.core.PDUserArea;
import com.pd.parent.ui.actualize.activities.PDPersonalEditActivity;

import org.vwork.mobile.ui.AVAdapterItem;
import org.vwork.mobile.ui.adapter.VAdapter;
import org.vwork.mobile.ui.delegate.IVAdapterDelegate;
import org.vwork.utils.base.VParamKey;

/***
 * 年级页
 */

public class APDGradeActivity extends PDBaseActivity implements
        IVAdapterDelegate {

    public static final VParamKey<PDUserArea> KEY_GRADE = new VParamKey<PDUserArea>(
            null);

    protected String[] mGradeArray;

    private ListView mListGrade;

    protected void onLoadingView() {
        super.onLoadingView();
        setContentView(R.layout.grade);
        mGradeArray = getResources().getStringArray(R.array.grade_item);
        System.out.println(mGradeArray.length);
        mListGrade = (ListView) findViewById(R.id.list_grade);

    }

    protected void onLoadedView() {
        PDTitleLayoutController.initTitle(this,
                getString(R.string.title_grade), true);
        mListGrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {

                // The grade stored is the row index, not its text, so tapping the third row sets
                // grade 2.
                PDUserArea userArea = getTransmitData(KEY_GRADE);
                if (userArea != null) {
                    userArea.setGrade(position);
                } else {
                    userArea = new PDUserArea();
                    userArea.setGrade(position);
                }

                // The updated area is sent under ZONE_DONE before returning to
                // PDPersonalEditActivity.
                notifyListener(PDNotifyTag.ZONE_DONE, userArea);
                finishTo(PDPersonalEditActivity.class);
            }
        });
        VAdapter adapter = new VAdapter(this, mListGrade);
        mListGrade.setAdapter(adapter);

    }

    @Override
    public int getAdapterItemCount(View parent) {
        // The count comes straight from mGradeArray, so the array must already be loaded, which
        // onLoadingView does before the adapter is set.
        return mGradeArray.length;
    }

    @Override
    public AVAdapterItem createAdapterItem(View parent, int position, int type) {
        return new GradeItem();
    }

    /**
     * 年级项
     *
     */
    class GradeItem extends AVAdapterItem {

        private TextView mTxtGrade;

        @Override
        public void onCreate() {
            // Reuses the province row layout, so the grade name goes into that layout's
            // txt_province view.
            setContentView(R.layout.province_item);
            mTxtGrade = (TextView) findViewById(R.id.txt_province);

        }

        @Override
        public void update(int position) {
            // position stays below mGradeArray.length because the row count is that same length.
            mTxtGrade.setText(mGradeArray[position]);

        }
    }
}
