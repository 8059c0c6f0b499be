package com.talnodex.commodity.order.adapter.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.commodity.order.widgets.ExtendedEditText;

/**
 * Views of one row of the received-goods editor: the sent figures, the editable received figures
 * and the remark.
 */
public class ReceiveGoodsViewHolder {
    public ImageView goodsImage;
    public TextView goodsName;
    public TextView numLabel;
    public TextView sendLabel;
    public TextView sendNum;
    public TextView sendPrice;
    public TextView sendTotal;
    public ExtendedEditText receiveNum;
    public ExtendedEditText receivePrice;
    public ExtendedEditText receiveTotal;
    public TextView remarkText;
    public ImageView remarkEdit;
}
