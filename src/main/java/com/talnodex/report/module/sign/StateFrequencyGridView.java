/*
 * Fills a GridView with attendance state counts from a SignManageStateFrequency through a
 * BaseListAdapter. The five label strings come first, then the five counts in the same order:
 * R.string.chidao, zaotui, queqin, qingjia and chucha. Label cells show a coloured PieListPoint
 * taken from ChartColors.rankColors, and count cells hide it. The three-argument constructor is
 * the one that calls the GridView super constructor, with a default style of -1.
 */
package com.talnodex.report.module.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.SignManageStateFrequency;
import com.talnodex.report.module.project.ChartColors;
import com.talnodex.report.view.PieListPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态频次图表 gridview
 */
public class StateFrequencyGridView extends GridView {

    public StateFrequencyGridView(Context context) {
        this(context, null);
    }

    public StateFrequencyGridView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StateFrequencyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Every call builds a new list and a new adapter, so the grid is redrawn from the given
     * frequency alone.
     */
    public void setMainData(SignManageStateFrequency frequency) {
        List<String> datas = new ArrayList<String>();
        datas.add(ResourceHelper.getString(R.string.chidao));
        datas.add(ResourceHelper.getString(R.string.zaotui));
        datas.add(ResourceHelper.getString(R.string.queqin));
        datas.add(ResourceHelper.getString(R.string.qingjia));
        datas.add(ResourceHelper.getString(R.string.chucha));
        // Counts are turned into strings by concatenation, so they appear as plain decimal
        // numbers.
        datas.add(frequency.getLate() + "");
        datas.add(frequency.getLeaveEarly() + "");
        datas.add(frequency.getAbsent() + "");
        datas.add(frequency.getVacation() + "");
        datas.add(frequency.getAccommodation() + "");

        setAdapter(new BaseListAdapter<String>(getContext(), datas, R.layout.signmanage_statefreq_item) {
            @Override
            public void convert(ViewHolder holder, String item) {
                // The label comparisons re-read the string resources for every cell. Any item that
                // matches no label, which means every count, reaches the final branch.
                holder.setText(R.id.statefreq_tv, item);
                //1迟到颜色
                if (ResourceHelper.getString(R.string.chidao).equals(item)) {
                    holder.setVisible(R.id.pielistpoint, true);
                    PieListPoint pieListPoint = (PieListPoint) holder.findView(R.id.pielistpoint);
                    // R.string.chidao and R.string.zaotui share rankColors[3], queqin uses
                    // rankColors[2], and qingjia and chucha share rankColors[1].
                    pieListPoint.setColor(ChartColors.rankColors[3]);
                    pieListPoint.invalidate();
                } else
                    //1早退颜色
                    if (ResourceHelper.getString(R.string.zaotui).equals(item)) {
                        holder.setVisible(R.id.pielistpoint, true);
                        PieListPoint pieListPoint = (PieListPoint) holder.findView(R.id.pielistpoint);
                        pieListPoint.setColor(ChartColors.rankColors[3]);
                        pieListPoint.invalidate();
                    } else
                        //1缺勤颜色
                        if (ResourceHelper.getString(R.string.queqin).equals(item)) {
                            holder.setVisible(R.id.pielistpoint, true);
                            PieListPoint pieListPoint = (PieListPoint) holder.findView(R.id.pielistpoint);
                            pieListPoint.setColor(ChartColors.rankColors[2]);
                            pieListPoint.invalidate();
                        } else
                            //1请假颜色
                            if (ResourceHelper.getString(R.string.qingjia).equals(item)) {
                                holder.setVisible(R.id.pielistpoint, true);
                                PieListPoint pieListPoint = (PieListPoint) holder.findView(R.id.pielistpoint);
                                pieListPoint.setColor(ChartColors.rankColors[1]);
                                pieListPoint.invalidate();
                            } else
                                //1出差颜色
                                if (ResourceHelper.getString(R.string.chucha).equals(item)) {
                                    holder.setVisible(R.id.pielistpoint, true);
                                    PieListPoint pieListPoint = (PieListPoint) holder.findView(R.id.pielistpoint);
                                    pieListPoint.setColor(ChartColors.rankColors[1]);
                                    pieListPoint.invalidate();
                                } else {
                                    // The point is hidden explicitly because convert may receive a
                                    // recycled cell that showed a point before.
                                    holder.setVisible(R.id.pielistpoint, false);
                                }
            }
        });
    }
}
