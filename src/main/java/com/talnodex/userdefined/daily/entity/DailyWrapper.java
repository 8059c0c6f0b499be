/*
 * Orders template records for display. makeOrders wraps each TemplateItem, sorts the wrappers with
 * compareTo and writes the sorted records back into the same list. Drafts (empty detailId) come
 * first; within each group, records are sorted by createTime, newest first.
 */
package com.talnodex.userdefined.daily.entity;

import android.text.TextUtils;

import com.talnodex.plugin.template.event.TemplateItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DailyWrapper implements Comparable<DailyWrapper> {
    private TemplateItem mTemplateRecord;

    public DailyWrapper(TemplateItem templateRecord) {
        this.mTemplateRecord = templateRecord;
    }

    private TemplateItem getTemplateRecord() {
        return mTemplateRecord;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DailyWrapper) {
            if (isDraft() == ((DailyWrapper) o).isDraft()) {
                // Drafts are matched by id and submitted records by detailId; a draft never equals
                // a submitted record.
                return isDraft() ? ((DailyWrapper) o).mTemplateRecord.id.equals(mTemplateRecord.id) : ((DailyWrapper) o).mTemplateRecord.detailId.equals(mTemplateRecord.detailId);
            }
        }
        return false;
    }

    @Override
    public int compareTo(DailyWrapper another) {
        // res stays -1 when both are the same kind and this record is newer. For example, times
        // 200 vs 100 give -1, so 200 comes first; 100 vs 200 give 1; equal times give 0. Every
        // createTime, drafts included, must parse as a long.
        int res = -1;
        if (isDraft() != another.isDraft()) {
            // 草稿在上面
            res = isDraft() ? -1 : 1;
        } else {
            long curTime = Long.parseLong(mTemplateRecord.createTime);
            long anchorTime = Long.parseLong(another.mTemplateRecord.createTime);
            // 创建时间晚的排在前面
            if (curTime <= anchorTime) {
                res = curTime < anchorTime ? 1 : 0;
            }
        }
        return res;
    }

    public boolean isDraft() {
        return TextUtils.isEmpty(mTemplateRecord.detailId);
    }

    public static List<DailyWrapper> getWrapperList(List<TemplateItem> list) {
        List<DailyWrapper> temp = new ArrayList<>();
        for (TemplateItem item : list) {
            temp.add(new DailyWrapper(item));
        }
        return temp;
    }

    /**
     * 排序后将 wrapper 转换回 TemplateItem
     */
    public static List<TemplateItem> Order(List<DailyWrapper> list){
        List<TemplateItem> rtn = new ArrayList<>();
        // Collections.sort is stable, so records with equal times keep their input order.
        Collections.sort(list);
        for (DailyWrapper wrapper : list){
            rtn.add(wrapper.getTemplateRecord());
        }
        return rtn;
    }

    /**
     * Changes the argument in place, so callers holding the list see the new order.
     */
    public static void makeOrders(List<TemplateItem> list){
        List<TemplateItem> rtn = DailyWrapper.<TemplateItem>Order(getWrapperList(list));
        list.clear();
        list.addAll(rtn);
    }

}
