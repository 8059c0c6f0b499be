/*
 * Lists form columns with two checkboxes each, one for showing the column and one for making it
 * required, and writes changes straight into the FormColumn objects. Non-default columns reflect
 * isShow and isNotnull, and can be edited only when ApiUrls.isNotSysAdmin() returns true. Default
 * columns get fixed backgrounds and no listeners. The two boxes are linked, so hiding a column
 * clears required and requiring it turns show on.
 */
package com.talnodex.visit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.entity.FormColumn;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.List;

public class ColumnSettingAdapter extends BaseListAdapter<FormColumn>{
    public ColumnSettingAdapter(Context context, List<FormColumn> items) {
        super(context, items);
    }
    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_column_setting;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType,ViewGroup parent) {
        return new ColumnViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder,  final int position,int viewType) {
        final ColumnViewHolder h = (ColumnViewHolder) holder;
        final FormColumn column = getItems().get(position);
        h.columnName.setText(column.getColumnName());

        // Listeners are removed before setChecked so that restoring a recycled row's state does
        // not fire the previous row's listeners and change another column.
        h.defaultCheck.setOnCheckedChangeListener(null);
        h.requestCheck.setOnCheckedChangeListener(null);
        if(!column.isDefault()){
            h.defaultCheck.setBackgroundResource(R.drawable.checkbox_column);
            h.requestCheck.setBackgroundResource(R.drawable.checkbox_column);

            if(column.isShow()){
                h.defaultCheck.setChecked(true);
            }else{
                h.defaultCheck.setChecked(false);
            }
            if(column.isNotnull()){
                h.starText.setVisibility(View.VISIBLE);
                h.requestCheck.setChecked(true);

            }else{
                h.starText.setVisibility(View.INVISIBLE);
                h.requestCheck.setChecked(false);
            }

            // When isNotSysAdmin() is false, both boxes are disabled and no listeners are
            // attached.
            if(!ApiUrls.isNotSysAdmin()){
                h.defaultCheck.setEnabled(false);
                h.requestCheck.setEnabled(false);
            }else{
                h.defaultCheck.setEnabled(true);
                h.requestCheck.setEnabled(true);
                h.defaultCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking show also unchecks required. Because the required listener is
                        // already attached, this fires it too, which sets isNotnull to 0 and hides
                        // the star.
                        if(!isChecked){//不显示
                            h.requestCheck.setChecked(false);
                            column.setIsShow(0);
                        }else{
                            column.setIsShow(1);
                        }
                    }
                });
                h.requestCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking required forces show on, which sets isShow to 1 through the
                        // other listener, so these boxes cannot leave a column required but
                        // hidden.
                        if(isChecked){//必填
                            column.setIsNotnull(1);
                            h.starText.setVisibility(View.VISIBLE);
                            h.defaultCheck.setChecked(true);
                        }else{
                            column.setIsNotnull(0);
                            h.starText.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }

        }else{
            // For default columns, setChecked and setEnabled are not called, so the boxes keep the
            // state they last had; only the backgrounds and the star are set here.
            h.defaultCheck.setBackgroundResource(R.drawable.checkbox_org_noall_big);

            if(column.isDefaultNotnull()){
                h.requestCheck.setBackgroundResource(R.drawable.checkbox_org_noall_big);
                h.starText.setVisibility(View.VISIBLE);
            }else{
                h.requestCheck.setBackgroundResource(R.drawable.checkbox__org_hl_big);
                h.starText.setVisibility(View.INVISIBLE);
            }
        }

        // This visibility rule applies to every column, default or not, after the branches above.
        if(column.isDefaultNotnullShow()){//默认必填，且可以显示
            h.requestCheck.setVisibility(View.VISIBLE);
        }else{
            h.requestCheck.setVisibility(View.INVISIBLE);
        }

        // The divider is hidden only on the last row.
        if( getItems().size()-1==position){
            h.divider.setVisibility(View.GONE);
        }else{
            h.divider.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Looks up the row's views once per holder so that binding does not repeat findViewById.
     */
    public static class ColumnViewHolder extends RecyclerView.ViewHolder {
        TextView columnName;
        TextView starText;
        CheckBox requestCheck;
        CheckBox defaultCheck;
        View divider;
        public ColumnViewHolder(View itemView) {
            super(itemView);
            columnName = (TextView)itemView.findViewById(R.id.column_name_tv);
            starText = (TextView)itemView.findViewById(R.id.star_tv);
            requestCheck = (CheckBox)itemView.findViewById(R.id.request_cb);
            defaultCheck = (CheckBox)itemView.findViewById(R.id.default_cb);
            divider = itemView.findViewById(R.id.line);
        }
    }
}
