/*
 * Edits a list of contact-info items on top of ItemEditableLinearLayout: each item becomes an
 * inflated row with a type label, a content field, a date-selector icon and a delete icon, and the
 * row carries its item as its tag. createItemView fills the row from the item, and
 * getItemFromView, through readContactFromView, copies the trimmed label and field text back into
 * that same tagged item. Taps on the date icon are passed to OnRightIconClickListener together
 * with the row's item.
 */
package com.talnodex.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.deprecated._customer.model.CustomerContactInfoItem;
import com.talnodex.mgm.jdy.R;

//自定义信息 - 文本编辑类型控件
public class CustomInfoLinearLayout
        extends ItemEditableLinearLayout<CustomerContactInfoItem> {

    private OnRightIconClickListener rightIconClickListener;

    public CustomInfoLinearLayout(Context context) {
        this(context, null);
    }

    public CustomInfoLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CustomInfoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getDeleteButton(View itemView) {
        // The base class tags this view with the row's item and routes its click to removal.
        return itemView.findViewById(R.id.iv_delete_icon);
    }

    @Override
    protected View getConstantView() {
        return inflate(getContext(), R.layout.layout_view_customer_contact_edit_constant_view, null);
    }

    @Override
    protected View createItemView(final CustomerContactInfoItem contactInfo) {
        // With a null item the row keeps the layout's defaults and gets a null tag, which
        // readContactFromView later replaces with a blank item.
        View contactView = inflate(getContext(), R.layout.layout_view_customer_contact_info_item, null);
        if (contactInfo != null) {
            TextView typeTV = (TextView) contactView.findViewById(R.id.tv_type);
            typeTV.setText(contactInfo.getType());

            EditText contentET = (EditText) contactView.findViewById(R.id.et_content);
            contentET.setText(contactInfo.getContent());

            ImageView iv_date_selector_icon = (ImageView) contactView.findViewById(R.id.iv_date_selector_icon);

            // Type 0 leaves the field editable with the icon hidden; any value other than 0 or 1
            // leaves both as the layout defines them.
            if(contactInfo.getDataType() == 0){ // 数据类型为 1 时显示时间选择图标并禁止直接编辑
                iv_date_selector_icon.setVisibility(INVISIBLE);
                contentET.setEnabled(true);
            } else if(contactInfo.getDataType() == 1) {
                iv_date_selector_icon.setVisibility(VISIBLE);
                contentET.setEnabled(false);
            }

            // The listener is looked up at click time, so it can be set after the rows are built.
            iv_date_selector_icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(rightIconClickListener != null) {
                        rightIconClickListener.onRightIconClick(contactInfo);
                    }
                }
            });


        }
        contactView.setTag(contactInfo);
        return contactView;
    }

    /**
     * Mutates and returns the tagged item rather than a copy, so the object held in the base
     * class's item list picks up the edits; only type and content are written and the data type
     * stays as created. Missing child views yield empty strings, and text is trimmed, e.g. " abc "
     * is stored as "abc".
     */
    protected CustomerContactInfoItem readContactFromView(View contactView) {
        CustomerContactInfoItem contactInfo;

        Object obj = contactView.getTag();
        if (obj != null && obj instanceof CustomerContactInfoItem) {
            contactInfo = (CustomerContactInfoItem) obj;
        } else {
            contactInfo = new CustomerContactInfoItem("", "", 0);
        }

        String type, content;

        TextView typeTV = (TextView) contactView.findViewById(R.id.tv_type);
        type = typeTV != null ? typeTV.getText().toString().trim() : "";

        EditText contentET = (EditText) contactView.findViewById(R.id.et_content);
        content = contentET != null ? contentET.getText().toString().trim() : "";

        contactInfo.setType(type);
        contactInfo.setContent(content);

        return contactInfo;
    }

    //右侧图标点击事件被回调
    public interface OnRightIconClickListener {
        void onRightIconClick(CustomerContactInfoItem contactInfo);
    }

    //右侧图标点击事件
    public void setOnRightIconClickListener(OnRightIconClickListener listener){
        this.rightIconClickListener = listener;
    }

    @Override
    protected CustomerContactInfoItem getItemFromView(View contactView) {
        return readContactFromView(contactView);
    }
}
