/*
 * Binds each customer row to an editable notice phone, a notify checkbox and a pick-phone button,
 * and writes every edit straight back into that row's VisitCustomerItem2. Views are recycled, so
 * convert detaches the text watcher and checkbox listener left from the previous binding before it
 * sets new values. Pressing the pick button hands the item to the OnChooseListener and records the
 * row's position. A later updateSelectedPhone call writes the chosen phone into that same row and
 * redraws it.
 */
package com.talnodex.account.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.entity.VisitCustomerItem2;

public class CustomerNoticeAdapter extends BaseQuickAdapter<VisitCustomerItem2, BaseViewHolder> {

    public interface OnChooseListener {

        void onChoose(VisitCustomerItem2 customerItem2);
    }

    /**
     * -1 means no row has been picked yet; updateSelectedPhone does nothing while the field holds
     * that value.
     */
    private int selectedPosition = -1;
    private OnChooseListener listener;

    public CustomerNoticeAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final VisitCustomerItem2 item) {
        helper.setText(R.id.tv_name, item.getName());
        EditText editText = helper.getView(R.id.et_phone);
        // The watcher from the last binding is kept as a tag keyed by the field's id. Removing it
        // first stops the text set for this item from being written into the item the recycled
        // view showed before.
        Object oldWatcher = editText.getTag(R.id.et_phone);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        editText.setText(item.getNoticePhone());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setNoticePhone(s.toString().trim());
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.et_phone, watcher);
        helper.getView(R.id.iv_choose_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChoose(item);
                    // Recorded from helper.getAdapterPosition() when the button is clicked, after onChoose has run.
                    selectedPosition = helper.getAdapterPosition();
                }
            }
        });
        CheckBox box = helper.getView(R.id.check_box);
        // Clearing the listener before setChecked keeps the restored state from being written into
        // the previously bound item.
        box.setOnCheckedChangeListener(null);
        box.setChecked(item.isNeedNotify());
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setNeedNotify(isChecked);
            }
        });
    }

    public void updateSelectedPhone(String phone) {
        if (selectedPosition != -1) {
            // getItem's result is checked for null before the phone is written and the row is
            // redrawn.
            VisitCustomerItem2 selected = getItem(selectedPosition);
            if (selected != null) {
                selected.setNoticePhone(phone);
                notifyItemChanged(selectedPosition);
            }
        }
    }

    public VisitCustomerItem2 getSelectedCustomer() {
        return getItem(selectedPosition);
    }
}
