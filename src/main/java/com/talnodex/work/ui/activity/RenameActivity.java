/*
 * Edits one text value for a project, in a mode chosen by the Intent action. With
 * "modify_project_desc" it saves a new project description; otherwise it renames the file held in
 * MyProjectShowImageActivity.currentImage. The Done button checks the input and starts the request
 * on ProjectLogicManager, which replies through uiHandler into handleMessage. Each reply closes
 * the progress dialog and shows an alert, and on success, confirming the alert returns the new
 * text to the caller and finishes.
 */
package com.talnodex.work.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.talnodex.ResUtil;
import com.talnodex.db.entity.Project;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.work.items.ProjectLogicManager;

public class RenameActivity extends BaseActivity
    implements View.OnClickListener {

  private android.widget.TextView topLeftText, activityNameText, topRightText;
  private android.widget.EditText nameEdit;
  private ProjectLogicManager presenter;

  private Project project;
  private String fileName;
  private String action;

  /**
   * Every reply first closes the progress dialog. Code 11 writes msg.obj, a String, into
   * currentImage's file name. Codes 11 and 80 show alerts that finish with a result, while 25, 81,
   * 2, 12 and 82 show alerts that keep the screen open for another try. Any other code only closes
   * the dialog.
   */
  @Override public void handleMessage(Message msg) {

    dismissDialog();

    switch (msg.what) {
      case 11:
        MyProjectShowImageActivity.currentImage.setFileName((String) msg.obj);
        showConfirmDialog(ResUtil.getStringRes(R.string.tishi), ResUtil.getStringRes(R.string.xiugaimingzichenggong),
            ResUtil.getStringRes(R.string.queding), true);
        break;
      case 25:
        showConfirmDialog(ResUtil.getStringRes(R.string.tishi), ResUtil.getStringRes(R.string.xiugaimingzishibai),
            ResUtil.getStringRes(R.string.queding), false);
        break;
      case 2:
        showConfirmDialog(ResUtil.getStringRes(R.string.tishi),
            ResUtil.getStringRes(R.string.wangluoweilianjie_qingjianchawang), ResUtil.getStringRes(R.string.queding),
            false);
        break;
      case 12:
      case 82:
        showConfirmDialog(ResUtil.getStringRes(R.string.tishi),
            ResUtil.getStringRes(R.string.wangluoxinhaocha_qingjianchawang), ResUtil.getStringRes(R.string.queding),
            false);
        break;
      case 80:
        showConfirmDialog(ResUtil.getStringRes(R.string.tishi),
            ResUtil.getStringRes(R.string.xiangmumiaoshuxiugaichenggong), ResUtil.getStringRes(R.string.queding),
            true);
        break;
      case 81:
        showConfirmDialog(ResUtil.getStringRes(R.string.tishi),
            ResUtil.getStringRes(R.string.xiangmumiaoshuxiugaishibai), ResUtil.getStringRes(R.string.queding),
            false);
        break;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {

    project = (Project) getIntent().getSerializableExtra("myproject_intent_project");
    super.onCreate(savedInstanceState);
    // setListeners and the nameEdit calls below use views assigned in initView, so initView must
    // have run before this point.
    setListeners();
    action = getIntent().getAction();
    fileName = getIntent().getStringExtra("file_name");
    nameEdit.setText(TextUtils.isEmpty(fileName) ? "" : fileName);
    // Puts the cursor after the prefilled name; a null or missing name leaves the field empty.
    Selection.setSelection(nameEdit.getText(), nameEdit.getText().length());
    onSyncPrepare();
    nameEdit.addTextChangedListener(new TextWatcher() {
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void afterTextChanged(Editable s) {
      }
    });
  }

  @Override public void onSyncPrepare() {
    // Bound to uiHandler so that request replies arrive in handleMessage.
    presenter = new ProjectLogicManager(uiHandler);
  }

  @Override public void initView() {

    topLeftText = (android.widget.TextView) findViewById(R.id.top_left_text);
    topLeftText.setText(R.string.back);
    activityNameText = (android.widget.TextView) findViewById(R.id.top_activity_name);
    activityNameText.setText(ResUtil.getStringRes(R.string.zhongmingming));
    topRightText = (android.widget.TextView) findViewById(R.id.top_right_text);
    topRightText.setText(ResUtil.getStringRes(R.string.wancheng));
    nameEdit = (android.widget.EditText) findViewById(R.id.name);
  }

  private void setListeners() {
    topLeftText.setOnClickListener(this);
    topRightText.setOnClickListener(this);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_rename;
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.top_left_text:
        finish();
        break;
      case R.id.top_right_text:
        Logs.verbose("RenameActivity", "right text is click!");
        // Checks run in this order. Blank input is refused. Description mode sends the text
        // without comparing it to the old value. Rename mode refuses a name that has not changed,
        // so "a.png" typed as " a.png " trims to the same name and only shows an alert. Any other
        // input sends the rename request.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
          showConfirmDialog(ResUtil.getStringRes(R.string.tishi), ResUtil.getStringRes(R.string.nihaimeiyoutianxiemingzi_),
              ResUtil.getStringRes(R.string.queding), false);
        } else if ("modify_project_desc".equals(action)) {
          showLoading(ResUtil.getStringRes(R.string.zhengzaixiugaixiangmumiaoshu__));
          presenter.setDescription(project, nameEdit.getText().toString().trim());
        } else if (fileName.equals(nameEdit.getText().toString().trim())) {
          showConfirmDialog(ResUtil.getStringRes(R.string.tishi), ResUtil.getStringRes(R.string.mingzimeiyouxiugai),
              ResUtil.getStringRes(R.string.queding), false);
        } else {
          showLoading(ResUtil.getStringRes(R.string.zhengzaizhongmingming___));
          presenter.renameFile(project, MyProjectShowImageActivity.currentImage,
              nameEdit.getText().toString().trim());
        }
        break;
    }
  }

  /**
   * When this activity runs inside a parent activity, dialogs go to the parent. showLoading,
   * dismissDialog and isProgressShowing all pick the context the same way, so the dismiss reaches
   * the dialog that was shown.
   */
  public void showLoading(String msg) {
    Activity context = this;
    if (getParent() != null) {
      context = getParent();
    }
    DialogManager.getInstance(context).showCancelableProgress(ResUtil.getStringRes(R.string.qingshaohou___), msg, null);
    // Made non-cancelable, which leaves closing it to dismissDialog in handleMessage.
    DialogManager.getInstance(context).setDialogCancelable(false);
  }

  @Override public void dismissDialog() {
    Activity context = this;
    if (getParent() != null) {
      context = getParent();
    }
    if (isProgressShowing()) {
      DialogManager.getInstance(context).dismissProgressDialog();
    }
  }

  public boolean isProgressShowing() {
    Activity context = this;
    if (getParent() != null) {
      context = getParent();
    }
    return DialogManager.getInstance(context).isProgressShowing();
  }

  /**
   * Only when finishOnConfirm is true does the button return a result and finish. Description mode
   * returns RESULT_OK with "new_project_desc". Rename mode returns result code 1 with "new_name";
   * this is not RESULT_OK, which is -1, so callers must check for 1.
   */
  public void showConfirmDialog(String title, String msg, String btnText,
      final boolean finishOnConfirm) {
    DialogManager.getInstance(this)
        .showAlert(title, msg, btnText, new DialogManager.DialogButtonListener() {
          @Override
          public void onDialogBottomButtonClick() {
            if (finishOnConfirm) {
              if ("modify_project_desc".equals(action)) {
                Intent intent = new Intent();
                intent.putExtra("new_project_desc", nameEdit.getText().toString().trim());
                setResult(Activity.RESULT_OK, intent);
              } else {
                Intent intent = new Intent();
                intent.putExtra("new_name", nameEdit.getText().toString().trim());
                setResult(1, intent);
              }
              finish();
            }
          }
        });
  }
}
