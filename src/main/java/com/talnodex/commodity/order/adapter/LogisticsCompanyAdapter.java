/*
 * Backs a ListView of LogisticsCompany entries grouped under letter headers, reusing row views
 * through a ViewHolder stored as the view tag. Sections are character codes: getSectionForPosition
 * returns a row's first character, and getPositionForSection finds the first row matching a given
 * section. getView shows the catalog header, and hides the top divider, only on that first row.
 * Each row also shows the company value and marks its logo selected when the company is checked.
 */
package com.talnodex.commodity.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talnodex.commodity.entity.LogisticsCompany;
import com.talnodex.config.AppConstants;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class LogisticsCompanyAdapter extends BaseAdapter implements SectionIndexer {
    private List<LogisticsCompany> companies = null;
    private Context context;

    public LogisticsCompanyAdapter(Context context, List<LogisticsCompany> companies) {
        this.context = context;
        this.companies = companies;
    }

    public int getCount() {
        return this.companies.size();
    }

    public Object getItem(int position) {
        return companies.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        final LogisticsCompany company = companies.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_logistics_company, arg2, false);
            viewHolder.nameText = (TextView) view.findViewById(R.id.logistics_tv);
            viewHolder.catalogText = (TextView) view.findViewById(R.id.catalog);
            viewHolder.divider = view.findViewById(R.id.top_divider);
            viewHolder.logoImage = (ImageView) view.findViewById(R.id.logistics_cb);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // For example, rows whose first characters are A, A and B get headers at positions 0 and 2
        // only, because position 1 maps back to position 0.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.catalogText.setVisibility(View.VISIBLE);
            String catalog;
            // An empty sort letter falls back to AppConstants.qunliaoName as the header text.
            if (TextUtils.isEmpty(company.getSortLetter())) {
                catalog = AppConstants.qunliaoName;
            } else {
                catalog = company.getSortLetter();
            }
            viewHolder.catalogText.setText(catalog);
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.catalogText.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        viewHolder.nameText.setText(company.getValue());
        viewHolder.logoImage.setSelected(company.isCheck());
        return view;

    }

    /**
     * Holds a row's child views and is stored as the view tag, so recycled views skip
     * findViewById.
     */
    static final class ViewHolder {
        TextView nameText;
        TextView catalogText;
        ImageView logoImage;
        View divider;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Any exception while reading the row, such as an out-of-range position, is logged and
        // yields section 0.
        char firstChar = '\0';
        try {
            firstChar = companies.get(position).getFirstChar();
        } catch (Exception e) {
            Logs.error("imcontact_adapter", Log.getStackTraceString(e));
        }

        return (int) firstChar;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            LogisticsCompany contactUiEntity = companies.get(i);
            // A row matches on its first character, or on the first character of a non-empty sort
            // letter. The method returns -1 when no row matches.
            if (contactUiEntity.getFirstChar() == section || (!TextUtils.isEmpty(contactUiEntity.getSortLetter())
                    && contactUiEntity.getSortLetter().charAt(0) == section)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
