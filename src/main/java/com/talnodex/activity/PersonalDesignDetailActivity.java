/*
 * Shows a single-choice list for one of two settings, chosen by the intent's type extra: 0 for
 * week start, any other value for picture upload quality. onCreate picks the item array and the
 * ticked index from the stored value, and OptionAdapter draws a tick on that index. onItemClick
 * stores a new choice at once and uploads the settings, so the calling screen sees it when it
 * resumes. Back only finishes and returns no result.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;

public class PersonalDesignDetailActivity extends UserTrackActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    /**
     * Same order as the calling screen's labels: position p is stored as WEEK_START p + 1.
     */
    private static final String[] weekNames = new String[] {ResourceHelper.getString2(R.string.xingqiyi),
        ResourceHelper.getString2(R.string.xingqier), ResourceHelper.getString2(R.string.xingqisan),
        ResourceHelper.getString2(R.string.xingqisi), ResourceHelper.getString2(R.string.xingqiwu),
        ResourceHelper.getString2(R.string.xingqiliu),ResourceHelper.getString2(R.string.xingqiri)};

    /**
     * Positions 0, 1 and 2 map to PicSaveRank 1, 2 and 3.
     */
    private static final String[] pictureQualityNames = new String[] {ResourceHelper.getString2(R.string.gao),
        ResourceHelper.getString2(R.string.zhong), ResourceHelper.getString2(R.string.di)};

    private ListView listView;
    private OptionAdapter adapter;
    private String[] items;
    private int type = 0;
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_design_detail);
        type = getIntent().getIntExtra("type", 0);

        TextView backTv = (TextView) findViewById(R.id.top_left_text);
        backTv.setOnClickListener(this);
        TextView titleTv = (TextView) findViewById(R.id.top_activity_name);

        if(type == 0) {
            items = weekNames;
            // A stored WEEK_START outside 1..7 gives an index that no row matches, so no tick
            // shows until the user picks one.
            selectedIndex = getWeekStart() - 1;
        }else {
            UserInfo userInfo = UserInfo.getUserInfo();
            switch (userInfo.getPicSaveRank()) {
            case 1:
                selectedIndex = 0;
                break;
            case 2:
                selectedIndex = 1;
                break;
            case 3:
                selectedIndex = 2;
                break;
            default:
                // Unknown ranks tick the middle entry, matching the calling screen's reset to 2.
                selectedIndex = 1;
                break;
            }
            items = pictureQualityNames;
            titleTv.setText(ResourceHelper.getString2(R.string.shangchuantupianzhiliang));
        }
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter = new OptionAdapter());
        listView.setOnItemClickListener(this);
    }

    /**
     * Returns 7 when the key is missing or reading it throws.
     */
    public int getWeekStart(){
        int week = 7;
        try{
            week = PreferenceHelper.getSessionPrefs().getInt("WEEK_START", 7);
        }catch (Exception e){

        }
        return week;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already ticked does nothing: no write and no upload.
        if(position != selectedIndex){///发生改变
            selectedIndex = position;
            adapter.notifyDataSetChanged();
            if(type == 0){///周开始的设置
                // commit writes synchronously, so the new value is stored before this method
                // returns.
                PreferenceHelper.getSessionPrefs().edit()
                    .putInt("WEEK_START", selectedIndex + 1).commit();
            }else{
                // Starts at 2, so a position outside 0..2 would store the middle rank.
                int picSaveRank = 2;
                switch (selectedIndex) {
                case 0:
                    picSaveRank = 1;
                    break;
                case 1:
                    picSaveRank = 2;
                    break;
                case 2:
                    picSaveRank = 3;
                    break;
                default:
                    break;
                }
                UserInfo.getUserInfo().setPicSaveRank(picSaveRank);
            }

            UserSettingsUploadAndSaveUtil.uploadScheduleEntity();
        }
    }

    private class OptionAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return items.length;
        }
        @Override
        public Object getItem(int position) {
            return items[position];
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row together with the ViewHolder kept in its tag. Unticked rows
            // use INVISIBLE, so the icon keeps its space.
            ViewHolder holder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(PersonalDesignDetailActivity.this).inflate(R.layout.personal_design_item, parent, false);
                holder = new ViewHolder(convertView);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(items[position]);
            if(position == selectedIndex){
                holder.icon.setVisibility(View.VISIBLE);
            }else{
                holder.icon.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    private class ViewHolder {
        public TextView label;
        public ImageView icon;

        public ViewHolder(View convertView) {
            label = (TextView) convertView.findViewById(R.id.text);
            icon = (ImageView) convertView.findViewById(R.id.image);
            // Kept as the tag so getView can get it back from recycled rows.
            convertView.setTag(this);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.top_left_text){
            this.finish();
        }
    }
}
