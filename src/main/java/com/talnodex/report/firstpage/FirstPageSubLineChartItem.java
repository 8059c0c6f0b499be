/*
 * Extends FirstPageLineChartItem's initCard. After the parent has bound the card, this class binds
 * the time selector. For typeCode "26" it then binds the goods category filter on the title and
 * subtitle, passing true as the last argument. Other codes hide the subtitle and clear the title's
 * drawables and click handler.
 */
package com.talnodex.report.firstpage;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class FirstPageSubLineChartItem extends FirstPageLineChartItem {

    /**
     * Stores the code in this class's own final field, which initCard compares with "26".
     */
    public FirstPageSubLineChartItem(String typeCode) {
        this.typeCode = typeCode;
    }

    TimePeriodPicker chartRenderer = new TimePeriodPicker();
    GoodsCategoryPicker titleRenderer = new GoodsCategoryPicker();

    private FragmentActivity activity;

    private final String typeCode;

    public FragmentActivity getActivity() {
        return activity;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void initCard() {
        // Parent binding runs first, so the steps below act on the view it has filled.
        super.initCard();

        chartRenderer.bindTimeSelector(getActivity(), this, openView, getConfig(), listener, isLoading());

        if (!TextUtils.isEmpty(typeCode) && typeCode.equals("26")) {
            TextView tv_title = (TextView)openView.findViewById(R.id.firstpage_line_chart_title);
            TextView categoryTV = (TextView)openView.findViewById(R.id.firstpage_line_chart_sub_title);
            if(categoryTV!=null){
                categoryTV.setVisibility(View.VISIBLE);
            }
            if(tv_title!=null&&categoryTV!=null){
                // data comes from the parent class and supplies the title shown with the filter.
                titleRenderer.bindCategoryFilter(getActivity(), this, tv_title, categoryTV, getConfig(), listener, data.getTitle(),true);
            }
        }else {
            TextView tv_title = (TextView)openView.findViewById(R.id.firstpage_line_chart_title);
            TextView categoryTV = (TextView)openView.findViewById(R.id.firstpage_line_chart_sub_title);
            if(categoryTV!=null){
                categoryTV.setVisibility(View.INVISIBLE);
            }
            if(tv_title!=null){
                tv_title.setCompoundDrawables(null,null,null,null);
                tv_title.setOnClickListener(null);
            }
        }
    }
}
