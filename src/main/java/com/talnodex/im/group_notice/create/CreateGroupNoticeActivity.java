/*
 * Screen for writing and publishing a group notice. initData reads groupCode, code and any
 * existing content from the launching Intent and attaches a CreateGroupNoticePresenter. initLayout
 * has to run after initData so the editor can be prefilled. The title bar's right button hands the
 * typed text to the presenter, which drives the loading indicator through onComplete and onCancel
 * and reports back through onPublishSuccess or showError. On success the published notice is
 * returned to the caller as the activity result.
 */
package com.talnodex.im.group_notice.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.talnodex.ResourceHelper;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.data.entity.GroupNotice;
import com.talnodex.util.ToastUtil;

public class CreateGroupNoticeActivity extends BaseActivity implements CreateGroupNoticeContract.CreateGroupNoticeView {

    @BindView(R.id.title_bar)
    TitleBarView titleBarView;
    @BindView(R.id.editText)
    EditText editText;

    CreateGroupNoticePresenter presenter;

    private String groupCode;
    private String code;
    private String content;

    @Override
    public void initData(Bundle bundle) {
        // Any of these extras may be null. An empty code makes the presenter create a new one, and
        // a non-empty content prefills the editor in initLayout.
        groupCode = getIntent().getStringExtra("groupCode");
        code = getIntent().getStringExtra("code");
        content = getIntent().getStringExtra("content");
        presenter = new CreateGroupNoticePresenter();
        presenter.attachView(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_send_im_group_notice);
        ButterKnife.bind(this);
        titleBarView.setRightClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View view) {
                publishNotice();
            }
        });
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            editText.setSelection(content.length());
        }
    }

    private static final int INPUT_MAX = 5000;

    @OnTextChanged(value = R.id.editText,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Caps the text at INPUT_MAX characters: pasting 5003 characters keeps the first 5000 and
        // shows a toast. The setText below fires this callback again with exactly 5000 characters,
        // which returns here, so it cannot loop.
        if (TextUtils.isEmpty(text) || text.length() <= INPUT_MAX) {
            return;
        }
        editText.setText(text.substring(0, INPUT_MAX));
        ToastUtil.showLongToast(this, getResources().getString(R.string.gonggaozishuzuiduo5000));
    }

    @Override
    public void onComplete() {
        showLoading3();
    }

    @Override
    public void onCancel() {
        hideLoading3();
    }

    private void publishNotice() {
        String text = editText.getText().toString();
        presenter.publish(groupCode, code, text);
    }

    @Override
    public void onPublishSuccess(GroupNotice notice) {
        ToastUtil.showToast(this, ResourceHelper.getString2(R.string.fabuchenggong));
        Intent intent = new Intent();
        intent.putExtra("notice", notice);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showError(String message) {
        ToastUtil.showToast(this, message);
    }
}
