/*
 * Feeds an AdapterView with MenuItem names. It paints a row red when its text equals the selected
 * name or appears in selectedNames, and shows an extra layout on the last row. Selection is held
 * as both a position and a name. setSelectedPositionQuiet updates them without redrawing, and
 * setSelectedPosition also redraws. The click listener built in the constructor moves the
 * selection, then notifies the ChooseItemClickListener.
 */
package com.talnodex.widget.popMenu.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class ChooseMenuAdapter extends BaseAdapter {
    private List<MenuItem> items;
    private ChooseItemClickListener clickListener;
    private View.OnClickListener itemClickListener;
    private Context context;
    private int selectedPosition = -1;
    private String selectedName = "";
    /**
     * Text size in sp; 0 keeps the size set by the layout.
     */
    private float  textSize=0;

    private ArrayList<String> selectedNames=new ArrayList<>();

    public ChooseMenuAdapter(Context context, List<MenuItem> items, int selectedPosition, int textSize) {
        this.context = context;
        this.items = items;
        this.textSize = textSize;
        setSelectedPositionQuiet(selectedPosition);
        initClickListener();
    }

    /**
     * 只修改变量，不刷新
     *
     * @param position
     */
    public void setSelectedPositionQuiet(int position) {
        selectedPosition = position;
        // An out-of-range position still sets selectedPosition but leaves the previous name, and
        // getView highlights by that name.
        if (items != null && position >= 0 && position < items.size()) {
            selectedName = items.get(position).getName();
        }
    }

    /**
     * 修改当前选中的项目
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        if(items != null && position < items.size()) {
            selectedPosition = position;
            selectedName = items.get(position).getName();
            notifyDataSetChanged();
        }
    }

    private void initClickListener() {
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view must carry its row position as an Integer tag, as getView sets
                // on the text view.
                int position = (int) v.getTag();
                selectedPosition = position;
                setSelectedPosition(selectedPosition);
                if (clickListener != null) {
                    clickListener.onItemClick(v, selectedPosition);
                }
            }
        };
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChooseItemHolder itemHolder = null;
        // Rows are recycled: a new row stores its holder in the view tag, and a reused row reads
        // it back.
        if (convertView == null) {
            itemHolder = new ChooseItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sift_choose_item, parent, false);
            itemHolder.textView = (TextView) convertView.findViewById(R.id.textview);
            itemHolder.pullLayout = (LinearLayout) convertView.findViewById(R.id.ll_pull);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ChooseItemHolder) convertView.getTag();
        }
        // The tag is refreshed on every bind because a recycled row may now show a different
        // position.
        itemHolder.textView.setTag(position);
        String text = "";
        if(items != null && position < items.size()) {
            text = items.get(position).getName();
        }
        itemHolder.textView.setText(text);
        if (0 != textSize) {
            itemHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        if (position == getCount() - 1) {
            itemHolder.pullLayout.setVisibility(View.VISIBLE);
        } else {
            itemHolder.pullLayout.setVisibility(View.GONE);
        }
        // Highlighting compares text, not position, so every row with the selected name turns red;
        // the && binds before the ||.
        if (selectedName != null && selectedName.equals(text)||selectedNames.contains(text)) {
            itemHolder.textView.setTextColor(context.getResources().getColor(R.color.main_red));
        } else {
            itemHolder.textView.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    public interface ChooseItemClickListener {
        void onItemClick(View v, int position);
    }


    class ChooseItemHolder {
        TextView textView;
        LinearLayout pullLayout;
    }

}
