/*
 * Binds one stock in/out record to a list row, coloring and signing the quantity by direction and
 * optionally marking a search keyword in the name and serial number. The highlight flag and
 * keyword are held on the holder and read at each bind, so they must be set before bindEntity runs
 * to take effect.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.viewholder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.RecordDetailBean;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.EntityViewHolder;

public class RecordViewHolder extends EntityViewHolder<RecordDetailBean> {

    private TextView nameView;
    private TextView numView;
    private TextView serialNumView;
    private TextView warehouseView;
    private TextView typeView;
    private boolean highlight = false;
    private String keyword;
    public RecordViewHolder(View itemView, ItemClickListener<RecordDetailBean> clickListener) {
        super(itemView, clickListener);

        nameView = itemView.findViewById(R.id.tv_name);
        numView = itemView.findViewById(R.id.tv_num);
        serialNumView = itemView.findViewById(R.id.tv_serial_num);
        warehouseView = itemView.findViewById(R.id.tv_warehouse);
        typeView = itemView.findViewById(R.id.tv_type);

    }

    @Override
    protected void bindEntity(RecordDetailBean item, int position) {
        nameView.setText(highlightText(item.getCommodityName()));
        // Type 1 rows show the quantity in the _1db299 color with a plus sign, and all others in
        // main_red with a minus. For example, a quantity of 5 shows as +5 for type 1 and -5 for
        // type 2.
        if (1 == item.getType()) {
            numView.setTextColor(ResourceHelper.getColorValue(R.color._1db299));
        } else {
            numView.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
        }
        numView.setText((1 == item.getType()? "+" : "-") + item.getNum().toString());
        serialNumView.setText(highlightText(item.getSerialNum()));
        warehouseView.setText(item.getWarehouseName());
        typeView.setText(item.getTypeName(item.getType()));
    }

    /**
     * Marks only the first, case-sensitive match: keyword AB in XABAB colors characters 1 to 3
     * only. The text is returned unstyled when highlighting is off, the keyword or text is empty,
     * or there is no match. A null text becomes an empty string.
     */
    private SpannableString highlightText(String originText) {
        SpannableString ss;
        if (highlight && !TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(originText)) {
            int start = originText.indexOf(keyword);
            if (start != -1) {
                ss = new SpannableString(originText);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResourceHelper.getColorValue(R.color.light_red));
                ss.setSpan(foregroundColorSpan, start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return ss;
            }
        }
        ss = new SpannableString(originText == null ? "" : originText);
        return ss;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
