/*
 * Connects SaleProfitStatisticsActivity's fields and handlers to views found in source, on top of
 * the base report binding. The constructor casts and stores the required views; the content block
 * is looked up as optional and may be null. It adds a TextWatcher to the keyword box and debounced
 * click listeners to the summary, time, merge-mode and filter views. The view references held in
 * fields let unbind detach each listener and clear the target's fields.
 */
package com.talnodex.report;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.RowView;

public class SaleProfitStatisticsActivity_ViewBinding<T extends SaleProfitStatisticsActivity> extends JXCBaseReportDetailActivity_ViewBinding<T> {

    private View searchView;
    private TextWatcher searchWatcher;
    private View summaryView;
    private View timeView;
    private View mergeModeView;
    private View filterView;

    @UiThread
    public SaleProfitStatisticsActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // The keyword view and its watcher are kept so unbind can remove this exact watcher
        // instance.
        View et_keyword = Utils.findRequiredView(source, R.id.et_keyword, "field 'et_keyword' and method 'onSearchTextChanged'");
        target.et_keyword = Utils.castView(et_keyword, R.id.et_keyword, "field 'et_keyword'", EditText.class);
        searchView = et_keyword;
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged forwards, so the handler runs on every keystroke. castParam
                // converts the CharSequence to the Editable the handler expects.
                target.onSearchTextChanged(Utils.castParam(s, "onTextChanged", 0, "onSearchTextChanged", 0, Editable.class));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) et_keyword).addTextChangedListener(searchWatcher);
        target.rowView = Utils.findRequiredViewAsType(source, R.id.row_view, "field 'rowView'", RowView.class);
        // Optional lookup: a layout without this id leaves the field null, which is why the
        // activity checks it before use.
        target.llSaleProfitContent = Utils.findOptionalViewAsType(source, R.id.ll_sale_profit_content, "field 'llSaleProfitContent'", LinearLayout.class);

        View tvSummaryView = Utils.findRequiredView(source, R.id.tv_statistical_summary, "field 'tvStatisticalSummary' and method 'onStatisticsSummaryClick'");
        target.tvStatisticalSummary = Utils.castView(tvSummaryView, R.id.tv_statistical_summary, "field 'tvStatisticalSummary'", TextView.class);
        summaryView = tvSummaryView;
        // DebouncingOnClickListener drops clicks that follow too quickly after one another, so a
        // double tap runs the handler once.
        tvSummaryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onStatisticsSummaryClick();
            }
        });
        // These three views have no field in the target. They are held here only so unbind can
        // clear their listeners.
        timeView = Utils.findRequiredView(source, R.id.rl_sift_time, "method 'onTimeClick'");
        timeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onTimeClick();
            }
        });
        mergeModeView = Utils.findRequiredView(source, R.id.rl_sift_state, "method 'onMergeModeClick'");
        mergeModeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onMergeModeClick();
            }
        });
        filterView = Utils.findRequiredView(source, R.id.rl_sift_sift, "method 'onFilterClick'");
        filterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onFilterClick();
            }
        });
    }

    @Override
    public void unbind() {
        // target is copied into a local before super.unbind() runs, and the target's fields are
        // then reset through that local.
        SaleProfitStatisticsActivity target = this.target;
        super.unbind();
        target.et_keyword = null;
        target.rowView = null;
        target.llSaleProfitContent = null;
        target.tvStatisticalSummary = null;
        ((TextView) searchView).removeTextChangedListener(searchWatcher);
        searchWatcher = null;
        searchView = null;
        summaryView.setOnClickListener(null);
        summaryView = null;
        timeView.setOnClickListener(null);
        timeView = null;
        mergeModeView.setOnClickListener(null);
        mergeModeView = null;
        filterView.setOnClickListener(null);
        filterView = null;
    }
}
