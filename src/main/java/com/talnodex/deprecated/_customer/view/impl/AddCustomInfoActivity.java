/*
 * Screen for adding a custom field to a customer contact: a type text plus a content value that is
 * either free text or a date. initLayout finds the views and binds the clicks, and every click and
 * back press is handed to a CustomerEditPresenter, which calls back through the CustomInfoView
 * methods to switch tabs, show the date picker or end the screen. The screen ends through
 * closeWithCancel or saveResult, which give the caller different result codes.
 */
package com.talnodex.deprecated._customer.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.base.picker.datepicker.DatePickerDialogs;
import com.talnodex.deprecated._customer.presenter.CustomerEditPresenter;
import com.talnodex.deprecated._customer.view.CustomInfoView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.AppUtils;
import com.talnodex.util.DateUtils2;

/**
 * 客户联系人字段新增界面
 */
public class AddCustomInfoActivity extends BaseActivity implements CustomInfoView, View.OnClickListener {
    private TextView cancelButton;
    private TextView saveButton;
    private TextView characterTab;
    private TextView dateTab;
    private EditText typeEdit;
    private EditText contentEdit;
    private LinearLayout rootLayout;
    private ImageView dateIcon;
    private CustomerEditPresenter presenter;
    /**
     * Starts at the current time and is the date the picker opens on; it changes only when a date
     * is picked, so reopening the picker shows the last pick.
     */
    private long selectedTime = System.currentTimeMillis();

    @Override
    public void initData(Bundle paramBundle) {
        // Created in initData, before initLayout builds the views; the presenter keeps this
        // activity as its view.
        presenter = new CustomerEditPresenter(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_add_customer_contact_custom_info);
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        cancelButton = (TextView) findView(R.id.tv_cancel);
        saveButton = (TextView) findView(R.id.tv_save);
        characterTab = (TextView) findView(R.id.tv_character);
        dateTab = (TextView) findView(R.id.tv_date);
        typeEdit = (EditText) findView(R.id.et_type);
        contentEdit = (EditText) findView(R.id.et_content);
        dateIcon = (ImageView) findView(R.id.iv_date_selector_icon);
        rootLayout = (LinearLayout) findView(R.id.ll_root);
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        characterTab.setOnClickListener(this);
        dateTab.setOnClickListener(this);
        dateIcon.setOnClickListener(this);
    }

    /**
     * The clicked view is matched by reference against the stored fields; any other view does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            presenter.showContent();
        } else if (v == saveButton) {
            presenter.save();
        } else if (v == characterTab) {
            presenter.beginEdit();
        } else if (v == dateTab) {
            presenter.finishEdit();
        } else if (v == dateIcon) {
            presenter.onCancel();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and only then is the presenter told.
        super.onBackPressed();
        presenter.showContent();
    }

    @Override
    public void closeWithCancel() {
        // Code 404 with no data tells the caller that nothing was saved.
        setResult(404);//不保存
        finish();
    }

    @Override
    public void selectCharacterTab(String type, String content) {
        characterTab.setTextColor(Color.WHITE);
        characterTab.setBackgroundResource(R.drawable.shape_rect_solid_red_left_half);
        dateTab.setTextColor(0xFF333333);
        dateTab.setBackgroundResource(R.drawable.shape_rect_red_stroke_white_solid_right_half);
        typeEdit.setText(type);
        contentEdit.setText(content);
        // In text mode the content can be typed, and the date icon is hidden.
        contentEdit.setEnabled(true);
        dateIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void selectDateTab(String type, String content) {
        //显示date栏
        dateTab.setTextColor(Color.WHITE);
        dateTab.setBackgroundResource(R.drawable.shape_rect_solid_red_right_half);
        characterTab.setTextColor(0xFF333333);
        characterTab.setBackgroundResource(R.drawable.shape_rect_red_stroke_white_solid_left_half);
        typeEdit.setText(type);
        contentEdit.setText(content);
        // In date mode the content field is read-only, so its text comes only from the picker in
        // showDatePicker.
        contentEdit.setEnabled(false);
        dateIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSelectionHint() {
        AppUtils.hideKeyboard(this);
    }


    @Override
    public String getTypeText() {
        // Both getters trim whitespace, so a field holding only spaces reads as an empty string.
        return typeEdit.getText().toString().trim();
    }

    @Override
    public String getContentText() {
        return contentEdit.getText().toString().trim();
    }


    @Override
    public void showToast(String msg) {
        showToast3(msg);
    }

    @Override
    public void saveResult(int enterType, String type, String content) {
        //添加自定义信息
        Intent intent = new Intent();
        intent.putExtra("enter_type", enterType);
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        // The caller reads code 200 together with the enter_type, type and content extras as the
        // new field.
        setResult(200, intent);//保存成功
        finish();
    }

    @Override
    public void showDatePicker() {
        DatePickerDialogs.showDateTimePickerDialog(this, selectedTime, false, false, true, true, new CompletableCallback<Long>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(Long obj) {
                // The picked time in milliseconds is kept and shown formatted; cancel and failure
                // leave both the field and the time unchanged.
                selectedTime = obj;
                contentEdit.setText(DateUtils2.formatDate(selectedTime));
            }

            @Override
            public void onFailure() {

            }
        });
    }

}
