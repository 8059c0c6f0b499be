/*
 * Supplies the fixed name column of the sales-work table: each row shows the record's name on a
 * white background. A row is highlighted when its record has a code, so a row with a null or empty
 * code is drawn plain.
 */
package com.talnodex.report.module.saleworkexecute.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.adapter.TableTitleAdapter;
import com.talnodex.report.module.saleworkexecute.entity.SaleWorkTable;

import java.util.List;

/**
 * 报表-名称列 Adapter
 */

public class SaleWorkNameAdapter extends TableTitleAdapter<SaleWorkTable.SaleWorkRecord> {
    @Override
    protected int getRowColor(int position) {
        return ResourceHelper.getColorValue(R.color.white);
    }

    public SaleWorkNameAdapter(Context context, @NonNull List<SaleWorkTable.SaleWorkRecord> dataset) {
        super(context, dataset);
    }

    @Override
    public CharSequence getTitle(SaleWorkTable.SaleWorkRecord record) {
        return record.getName();
    }

    @Override
    public boolean isHighlighted(SaleWorkTable.SaleWorkRecord record) {
        // TextUtils.isEmpty is true for both null and "", so either one leaves the row
        // unhighlighted.
        return !TextUtils.isEmpty(record.getCode());
    }
}
