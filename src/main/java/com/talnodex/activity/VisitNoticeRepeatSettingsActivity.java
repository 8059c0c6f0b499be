/*
 * Lets the user pick how a visit notice repeats. There are five fixed choices (0 to 4), each
 * marked with a check image, and one custom rule (5) that is edited in
 * VisitNoticeRepeatCustomerActivity and shown as text from ScheduleTextHelper. The starting choice
 * comes from the REPEAT_TYPE and REPEAT_VALUE intent extras, and saved instance state can override
 * it. The choice goes back to the caller under the same keys through setResult. repeatType and
 * repeatValue are the shared state, and setRepeatType moves the mark by clearing the old option
 * before marking the new one.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.util.ScheduleTextHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitNoticeRepeatSettingsActivity extends VisitNoticeRepeatBaseActivity {
    private RelativeLayout option0;
    private RelativeLayout option1;
    private RelativeLayout option2;
    private RelativeLayout option3;
    private RelativeLayout option4;
    private LinearLayout option5;

    /**
     * Index of the selected option: 0 to 4 are the fixed rows, 5 is the custom rule.
     * refreshSelection ignores any other value.
     */
    private int repeatType = 0; //5 自定义
    /**
     * Custom rule as JSON, whose "type" and "definition" strings feed the custom row's text. It is
     * only sent back or saved meaningfully when repeatType is 5.
     */
    private JSONObject repeatValue;

    public void selectType(int i) {
        setRepeatType(i, false);
    }

    /**
     * force redraws even when the type is unchanged. This matters for type 5 when repeatValue has
     * been replaced: without force, the custom row would keep showing the old rule's text.
     */
    public void setRepeatType(int type, boolean force) {

        if (repeatType != type || force) {
            // Clearing happens before repeatType changes, so the previously selected row loses its
            // mark. Going from 2 to 4 hides option2's check, then shows option4's.
            refreshSelection(false);
            repeatType = type;
            refreshSelection(true);
        }
    }

    private void refreshSelection(boolean state) {
        //将选中位置显示对勾
        switch (repeatType) {
            case 0:
                updateOptionView(option0, state);
                break;
            case 1:
                updateOptionView(option1, state);
                break;
            case 2:
                updateOptionView(option2, state);
                break;
            case 3:
                updateOptionView(option3, state);
                break;
            case 4:
                updateOptionView(option4, state);
                break;
            case 5:
                updateCustomView(option5, state);
                break;
        }
    }

    /**
     * Child 1 of a fixed row is taken to be its check ImageView. The id test keeps the custom row
     * from being treated this way.
     */
    private void updateOptionView(RelativeLayout option, boolean state) {
        if (option.getId() != R.id.visit_notice_repeat_5) {
            ImageView img = (ImageView) option.getChildAt(1);
            if (state) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In the custom row, child 1 is the rule text and child 2 the arrow/select image. Selecting it
     * shows the text and swaps the image, and deselecting restores the arrow.
     */
    private void updateCustomView(LinearLayout option, boolean state) {
        if (option.getId() == R.id.visit_notice_repeat_5) {
            ImageView img = (ImageView) option.getChildAt(2);
            TextView tv = (TextView) option.getChildAt(1);
            if (state) {
                tv.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.public_select_icon);
                // This runs only from refreshSelection's case 5, where repeatType is 5, so repeat
                // here is "1". When repeatValue is null, optString is skipped and empty strings
                // are passed.
                String repeat = repeatType == 5 ? "1" : "0";
                String repeatStyle = repeatValue == null ? "" : repeatValue.optString("type");
                String repeatDefinition = repeatValue == null ? "" : repeatValue.optString("definition");
                tv.setText(ScheduleTextHelper.buildRepeatText(repeat, repeatStyle, repeatDefinition));
            } else {
                tv.setVisibility(View.INVISIBLE);
                img.setImageResource(R.drawable.list_next);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //恢复之前保存的选择
        try {
            if (savedInstanceState != null) {
                int savedType = savedInstanceState.getInt("REPEAT_TYPE", 0);
                if (savedType == 5) {
                    // REPEAT_VALUE is parsed only for type 5. If the parse fails, the catch skips
                    // setRepeatType, leaving the selection made from the intent.
                    repeatValue = new JSONObject(savedInstanceState.getString("REPEAT_VALUE"));
                } else {
                    repeatValue = new JSONObject();
                }
                // force is set so the restored row is redrawn with the restored repeatValue even
                // if the intent had already selected the same type.
                setRepeatType(savedType, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSyncPrepare() {
        super.onSyncPrepare();

        // The base onSyncPrepare hides the right action, so it is shown again here and labelled as
        // the confirm button. topRightText must be a TextView for that cast.
        topRightText.setVisibility(View.VISIBLE);
        ((TextView) topRightText).setText(ResourceHelper.getString(R.string.queding));

        try {
            Intent i = getIntent();
            if (i != null) {
                // A missing REPEAT_TYPE extra defaults to option 0. REPEAT_VALUE is read only for
                // type 5, and any other type starts with an empty rule.
                int repeatId = i.getIntExtra("REPEAT_TYPE", 0);
                if (repeatId == 5) {
                    repeatValue = new JSONObject(i.getStringExtra("REPEAT_VALUE"));
                } else {
                    repeatValue = new JSONObject();
                }
                selectType(repeatId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initView() {
        super.initView();
        option0 = (RelativeLayout) findViewById(R.id.visit_notice_repeat_0);
        option1 = (RelativeLayout) findViewById(R.id.visit_notice_repeat_1);
        option2 = (RelativeLayout) findViewById(R.id.visit_notice_repeat_2);
        option3 = (RelativeLayout) findViewById(R.id.visit_notice_repeat_3);
        option4 = (RelativeLayout) findViewById(R.id.visit_notice_repeat_4);
        option5 = (LinearLayout) findViewById(R.id.visit_notice_repeat_5);

        option0.setOnClickListener(this);
        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        option3.setOnClickListener(this);
        option4.setOnClickListener(this);
        option5.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_noticerepeat_settings;
    }

    @Override
    public void onClick(View v) {
        // This replaces the base click routing, so the right action returns the setting directly
        // instead of going through onTopRightClick.
        int viewId = v.getId();

        if (viewId == R.id.visit_notice_repeat_0) {
            selectType(0);
        } else if (viewId == R.id.visit_notice_repeat_1) {
            selectType(1);

        } else if (viewId == R.id.visit_notice_repeat_2) {
            selectType(2);

        } else if (viewId == R.id.visit_notice_repeat_3) {
            selectType(3);

        } else if (viewId == R.id.visit_notice_repeat_4) {
            selectType(4);

        } else if (viewId == R.id.visit_notice_repeat_5) {
            //自定义
            openCustomRepeat();
        }else if (viewId == R.id.top_left_text) {
            finish();
        }else if (viewId == R.id.top_right_text) {
            //将该选择传回至上一个界面
            returnRepeatSetting();
        }
    }

    /**
     * When no rule exists yet, the custom editor is seeded with type "2" and definition "2". The
     * request code 1 used here is the one onActivityResult checks.
     */
    public void openCustomRepeat() {
        Intent i = new Intent(this, VisitNoticeRepeatCustomerActivity.class);
        if (repeatValue == null) {
            repeatValue = new JSONObject();
            try {
                repeatValue.put("type", "2");
                repeatValue.put("definition", "2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        i.putExtra("REPEAT_VALUE", repeatValue.toString());
        startActivityForResult(i, 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed result with data changes the rule. If the returned JSON fails to parse,
        // repeatValue keeps its previous value, but the custom row is still selected and redrawn.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //添加自定义
            if (data != null) {
                String s = data.getStringExtra("REPEAT_VALUE");
                try {
                    repeatValue = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //刷新自定义
                setRepeatType(5, true);
            }
        }
    }

    @Override
    public void handleBack() {
        // Going back returns the current choice with RESULT_OK, the same way as the confirm
        // button, rather than cancelling.
        returnRepeatSetting();
    }

    public void returnRepeatSetting() {
        Intent i = new Intent();
        //将该选择传回至上一个界面
        i.putExtra("REPEAT_TYPE", repeatType);
        // REPEAT_VALUE is attached only for the custom type, so callers should read it only when
        // REPEAT_TYPE is 5.
        if (repeatType == 5 && repeatValue != null) {
            i.putExtra("REPEAT_VALUE", repeatValue.toString());
        }
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("REPEAT_TYPE", repeatType);
        // The rule is saved whatever the type, but onCreate reads it back only when the saved type
        // is 5.
        outState.putString("REPEAT_VALUE", repeatValue.toString());
        super.onSaveInstanceState(outState);
    }

}
