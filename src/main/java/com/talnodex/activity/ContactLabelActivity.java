/*
 * Lets the user pick a contact label and return it to the calling screen. onSyncPrepare reads the
 * "id" and "pos" extras and, when "id" equals R.id.add_social, lists three preset social labels.
 * Tapping a preset, or confirming a non-empty label in the dialog opened from more_btn, calls
 * returnResult. That method finishes with result code 300 and the extras "result", "id" and "pos",
 * so the caller can tell which field and position the label belongs to.
 */
package com.talnodex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;

public class ContactLabelActivity extends BaseActivity {

    private LinearLayout phoneContainer;
    /**
     * Both default to -1 when the caller leaves the extra out, and returnResult sends them back
     * unchanged.
     */
    private int contactId;
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onSyncPrepare writes to textView and phoneContainer, so it relies on initView having
        // bound them before this point.
        onSyncPrepare();
    }

    @Override
    public int getLayoutId() {
        return R.layout.contact_label;
    }

    @Override
    public void initView() {
        findViewById(R.id.top_left_imgBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textView = (TextView) findViewById(R.id.top_activity_name);

        phoneContainer = (LinearLayout) findViewById(R.id.ll_phone);

        findViewById(R.id.more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddLabelDialog();
            }
        });
    }

    @Override
    public void onSyncPrepare() {
        Intent intent = getIntent();
        contactId = intent.getIntExtra("id", -1);
        position = intent.getIntExtra("pos", -1);
        showSocialLabels(contactId);
    }

    /**
     * Only R.id.add_social has presets; any other id, including the -1 default, leaves the list
     * empty and the title unchanged.
     */
    private void showSocialLabels(int id) {
        switch (id) {
            case R.id.add_social:
                textView.setText(ResourceHelper.getString2(R.string.shejiao));
                addLabelItem(ResourceHelper.getString2(R.string.weixin));
                addLabelItem("QQ");
                addLabelItem(ResourceHelper.getString2(R.string.xinlangweibo));
                break;
        }
    }

    /**
     * Each label is inflated as its own row and appended to phoneContainer in call order.
     */
    void addLabelItem(String name) {
        LinearLayout linearLayout = (LinearLayout) View.inflate(context,
                R.layout.contact_label_item, null);
        phoneContainer.addView(linearLayout);

        TextView labelTv = (TextView) linearLayout.findViewById(R.id.phone_tv);
        labelTv.setText(name);
        labelTv.setOnClickListener(new LabelClickListener(name));
    }

    void showAddLabelDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.contact_label_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // 获取屏幕尺寸
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置窗口宽度为屏幕宽度的90%
        params.width = (int) (dm.widthPixels * 0.9);
        // 高度自适应
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The dialog width becomes 90% of the screen width, so a 1080 px wide screen gives 972 px,
        // and the height wraps the content.
        window.setAttributes(params);
        dialog.show();

        final EditText et = (EditText) dialog.findViewById(R.id.tv_label);
        final TextView errorTv = (TextView) dialog.findViewById(R.id.tv_error);
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the error shown after an empty submission.
                errorTv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        final Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
        final Button determin = (Button) dialog.findViewById(R.id.btnDetermin);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        determin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so a label of only spaces counts as empty and keeps the dialog
                // open with the error shown.
                String label = et.getText().toString().trim();
                if (label.isEmpty()) {
                    errorTv.setText(ResourceHelper.getString2(R.string.biaoqianbunengweikonge));
                    errorTv.setVisibility(View.VISIBLE);
                } else {
                    dialog.dismiss();
                    returnResult(label);
                }
            }
        });
    }

    void returnResult(String label) {
        Intent intent = new Intent();
        intent.putExtra("result", label);
        intent.putExtra("id", contactId);
        intent.putExtra("pos", position);
        // The result code is 300, not RESULT_OK, so callers must check for 300.
        setResult(300, intent);
        finish();
    }

    /**
     * Holds one label string for its row, so a tap returns exactly that label.
     */
    class LabelClickListener implements View.OnClickListener {
        String label;

        public LabelClickListener(String label) {
            this.label = label;
        }

        @Override
        public void onClick(View view) {
            returnResult(label);
        }
    }
}
