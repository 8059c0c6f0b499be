/*
 * A screen that lists print templates and returns the chosen template index to the activity that
 * launched it. start opens it for a result and passes the current selection and a print mode.
 * initData reads both values, and initListeners uses them to hide rows that do not fit the mode
 * and to show the marker image beside the current choice. Tapping a template row sends back its
 * index, from 0 to 3, under "selected" with RESULT_OK; tapping the top-left text closes the screen
 * without a result. initListeners relies on initData having already run; otherwise the defaults 0
 * and 1 apply.
 */
package com.talnodex.print;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;

/**
 * 描述：选择打印模板
 */
public class PrintTemplateSelectActivity extends BaseActivity {
  @BindView(R.id.top_left_text)
  TextView topLeftText;
  @BindView(R.id.top_right_text)
  TextView topRightText;
  @BindView(R.id.top_activity_name)
  TextView topActivityName;
  @BindView(R.id.more_iv)
  ImageView moreIv;
  @BindView(R.id.top_container)
  RelativeLayout topContainer;
  @BindView(R.id.tv_default_normal)
  TextView tvDefaultNormal;
  @BindView(R.id.tv_default_58)
  TextView tvDefault58;
  @BindView(R.id.tv_default_88)
  TextView tvDefault88;
  @BindView(R.id.tv_defination)
  TextView tvDefination;
  @BindView(R.id.iv_default_normal)
  ImageView ivDefaultNormal;
  @BindView(R.id.iv_default_58)
  ImageView ivDefault58;
  @BindView(R.id.iv_default_88)
  ImageView ivDefault88;
  @BindView(R.id.iv_defination)
  ImageView ivDefination;
  @BindView(R.id.ll_normal)
  LinearLayout llNormal;
  @BindView(R.id.ll_88)
  LinearLayout ll88;
  @BindView(R.id.ll_58)
  LinearLayout ll58;

  /**
   * Template index. 0 is tvDefaultNormal, 1 is tvDefault58, 2 is tvDefault88 and 3 is
   * tvDefination. Any other value is shown the same as 3.
   */
  private int selectedIndex = 0;
  /**
   * Only the value 1 is tested. 1 hides llNormal, and every other value hides ll58 and ll88.
   */
  private int printMode = 1;

  /**
   * The caller gets the pick back in onActivityResult under requestCode, with the same "selected"
   * key it passed in. So the returned value can be handed straight back to start next time.
   */
  public static void start(Activity activity, int requestCode, int selected, int printMode) {
    Intent intent = new Intent(activity, PrintTemplateSelectActivity.class);
    intent.putExtra("selected", selected);
    intent.putExtra("method", printMode);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  public void initLayout() {
    setContentView(R.layout.activity_select_print_template);
    // Binding has to follow setContentView, because the views are looked up in the layout just
    // set.
    ButterKnife.bind(this);
    // The left text is cleared but stays clickable, and onClick treats it as back.
    topLeftText.setText("");
    topRightText.setVisibility(View.GONE);
    topActivityName.setText(R.string.xuanzedayinmoban);
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    // The defaults, 0 and 1, apply when the caller did not supply the extras.
    selectedIndex = getIntent().getIntExtra("selected", 0);
    printMode = getIntent().getIntExtra("method", 1);
  }

  @Override
  public void initListeners() {
    super.initListeners();
    // The second branch's condition is the plain opposite of the first, so exactly one group of
    // rows is hidden.
    if (printMode == 1) {
      llNormal.setVisibility(View.GONE);
    } else if (printMode != 1) {
      ll58.setVisibility(View.GONE);
      ll88.setVisibility(View.GONE);
    }
    // Exactly one marker is shown. For example, selectedIndex 2 leaves only ivDefault88 VISIBLE.
    // INVISIBLE rather than GONE keeps each marker's space, so the rows do not shift.
    if (selectedIndex == 0) {
      ivDefaultNormal.setVisibility(View.VISIBLE);
      ivDefault58.setVisibility(View.INVISIBLE);
      ivDefault88.setVisibility(View.INVISIBLE);
      ivDefination.setVisibility(View.INVISIBLE);
    } else if (selectedIndex == 1) {
      ivDefaultNormal.setVisibility(View.INVISIBLE);
      ivDefault58.setVisibility(View.VISIBLE);
      ivDefault88.setVisibility(View.INVISIBLE);
      ivDefination.setVisibility(View.INVISIBLE);
    } else if (selectedIndex == 2) {
      ivDefaultNormal.setVisibility(View.INVISIBLE);
      ivDefault58.setVisibility(View.INVISIBLE);
      ivDefault88.setVisibility(View.VISIBLE);
      ivDefination.setVisibility(View.INVISIBLE);
    } else {
      ivDefaultNormal.setVisibility(View.INVISIBLE);
      ivDefault58.setVisibility(View.INVISIBLE);
      ivDefault88.setVisibility(View.INVISIBLE);
      ivDefination.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Only the four text rows and the back text are wired up; the marker images and row containers
   * do not respond to clicks. Back calls finish without setResult, so the caller gets Android's
   * default RESULT_CANCELED and no data.
   */
  @OnClick({ R.id.top_left_text, R.id.tv_default_normal, R.id.tv_default_58, R.id.tv_default_88, R.id.tv_defination })
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.top_left_text:
        finish();
        break;
      case R.id.tv_default_normal:
        Intent intent1 = new Intent();
        // Each returned index matches the selectedIndex mapping in initListeners. Reopening the
        // screen with this value marks the same row.
        intent1.putExtra("selected", 0);
        setResult(RESULT_OK, intent1);
        finish();
        break;
      case R.id.tv_default_58:
        Intent intent2 = new Intent();
        intent2.putExtra("selected", 1);
        setResult(RESULT_OK, intent2);
        finish();
        break;
      case R.id.tv_default_88:
        Intent intent3 = new Intent();
        intent3.putExtra("selected", 2);
        setResult(RESULT_OK, intent3);
        finish();
        break;
      case R.id.tv_defination:
        Intent intent4 = new Intent();
        intent4.putExtra("selected", 3);
        setResult(RESULT_OK, intent4);
        finish();
        break;
    }
  }
}
