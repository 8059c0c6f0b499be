/*
 * Shows the option list passed in the starting Intent and lets the user tick options, either
 * freely or one at a time, then returns the ticked ones to the caller. The "multiple" extra picks
 * the mode, "source" supplies the options and "title" can replace the default heading. Taps flip
 * the checked flag on the same objects held in source. The confirm button then reads those flags
 * from source, so the adapter, the tap handler and the result all share that one list.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.adapter.MultiChoiceAdapter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.bridge.MultiSelectData;

import java.util.ArrayList;

/**
 * 多选或单选
 */
public class MultiChosenActivity extends UserTrackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView top_left, top_mid, top_right;
    private ListView listview;
    private MultiChoiceAdapter adapter;


    private String mult;
    private ArrayList<MultiSelectData.SelectOption> source;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntent must run before initViews because the adapter is built from source; initTitle
        // runs after both because it writes into top_mid.
        setContentView(R.layout.activity_multichosen);
        readIntent();
        initViews();
        initTitle();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mult = intent.getStringExtra("multiple");
            source = (ArrayList<MultiSelectData.SelectOption>) intent.getSerializableExtra("source");
            String stringExtra = intent.getStringExtra("title");
            title = stringExtra;
        }
    }

    private void initViews() {
        top_left = (TextView) findViewById(R.id.top_left);
        top_left.setOnClickListener(this);
        top_mid = (TextView) findViewById(R.id.top_mid);
        top_right = (TextView) findViewById(R.id.top_right);
        top_right.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        adapter = new MultiChoiceAdapter(this, source);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
    }

    private void initTitle() {
        String select_title;
        // Any value other than "1", including a missing extra, gets the second heading, while the
        // exclusive behaviour in onItemClick applies only to "0".
        if ("1".equals(mult)) {//多选
            select_title = ResourceHelper.getString2(R.string.duoxiangxuanze);
        } else {//单选
            select_title = ResourceHelper.getString2(R.string.danxiangxuanze);
        }
        top_mid.setText(select_title);
        if (!TextUtils.isEmpty(title)) {
            top_mid.setText(title);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.top_right:
                // Keeps source order rather than tap order: ticking the third option and then the
                // first returns them as first, third.
                ArrayList<MultiSelectData.SelectOption> list = new ArrayList<>();
                for (MultiSelectData.SelectOption option : source) {
                    if (option.isChecked()) {
                        list.add(option);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("result", list);
                // Only this path sets a result; leaving through top_left finishes with the default
                // RESULT_CANCELED and no "result" extra.
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MultiSelectData.SelectOption option = source.get(position);
        // The tapped option is toggled before the others are cleared, so in single mode tapping
        // the already ticked option leaves nothing ticked.
        option.setChecked(!option.isChecked());
        if ("0".equals(mult)) {//单选
            for (MultiSelectData.SelectOption selectOption : source) {
                if (selectOption != option) {
                    selectOption.setChecked(false);
                }
            }
        }

        adapter.setOptions(source);
        adapter.notifyDataSetChanged();
    }
}
