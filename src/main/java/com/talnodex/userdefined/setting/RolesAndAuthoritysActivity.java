/*
 * Shows a settings screen with two entries, role management and authority management, each opening
 * its own page URL through PluginManager. initView builds the entries as
 * EntSettingActivity.EntryItem objects and inflates each visible one into the container, with a
 * divider between entries. A SettingPresenter is attached in onCreate, receives onAction(100) on
 * every post-resume, onAction(200) from the dialog button, and onBack when the activity is
 * destroyed. The presenter reaches the dialog through onShowDialogRequest, which shows it only
 * while the activity is resumed.
 */
package com.talnodex.userdefined.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.setting.presenter.SettingPresenter;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget._dialogactivity.DialogCloseListener;
import com.talnodex.widget._dialogactivity.fragment.TopImgBottomBtnDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色管理
 */
public class RolesAndAuthoritysActivity extends BaseActivity implements SettingView, DialogCloseListener {

    /**
     * The LinearLayout from the inflated layout into which entry rows and dividers are added.
     */
    private LinearLayout container;
    private SettingPresenter presenter;
    /**
     * Kept in a field so the button listener can dismiss the same dialog it belongs to.
     */
    TopImgBottomBtnDialogFragment dialogFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SettingPresenter();
        // Attached before any resume, so the onAction calls in onPostResume already have a view to
        // report to.
        presenter.attachView(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // onPostResume runs on every return to the foreground, so this action repeats each time,
        // not only at first start.
        presenter.onAction(100);
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void initView() {
        TextView titleText = (TextView) findViewById(R.id.top_activity_name);
        titleText.setText(ResourceHelper.getString2(R.string.jueseyuquanxian));
        findViewById(R.id.top_right_text).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        container = (LinearLayout) this.findViewById(R.id.container);
        // The list is built once here; later presenter callbacks do not rebuild the rows.
        addSettingItems(showEmpty(), container);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_role_and_authority;
    }

    @Override
    public void close() {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDataError() {

    }

    @Override
    public void onShowDialogRequest() {
        //显示对话框
        getMapType2();
    }


    /**
     * Builds the two fixed entries in display order, both visible, with titles and subtitles given
     * as string resources.
     */
    private List<EntSettingActivity.EntryItem> showEmpty() {
        List<EntSettingActivity.EntryItem> itemList = new ArrayList<>();

        EntSettingActivity.EntryItem roleItem = new EntSettingActivity.EntryItem();
        roleItem.iconRes = (R.drawable.entsetting_13);
        roleItem.titleRes = (R.string.jueseguanli);
        roleItem.subtitleRes = (R.string.qiyejueseguanli);
        roleItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PluginManager.openUrl(RolesAndAuthoritysActivity.this, ApiUrls.getRoleListPageUrl());

            }
        };
        roleItem.visible = true;
        itemList.add(roleItem);

        EntSettingActivity.EntryItem authorityItem = new EntSettingActivity.EntryItem();
        authorityItem.iconRes = (R.drawable.entsetting_14);
        authorityItem.titleRes = (R.string.quanxianguanli);
        authorityItem.subtitleRes = (R.string.hongquangongnengdeshiyongquanxian);
        authorityItem.clickListener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            //打开权限
                                            PluginManager.openUrl(RolesAndAuthoritysActivity.this, ApiUrls.getAccessListPageUrl());
                                        }
                                    };
        authorityItem.visible = true;
        itemList.add(authorityItem);
        return itemList;
    }

    private void addSettingItems(List<EntSettingActivity.EntryItem> itemList, LinearLayout container) {
        for (int nextst = 0; nextst < itemList.size(); nextst++) {
            EntSettingActivity.EntryItem item = itemList.get(nextst);
            if (item.visible) {
                // Inflated with a null parent and added to the container by the caller below.
                RelativeLayout itemView = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_entsetting_item, null);
                ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
                icon.setImageResource(item.iconRes);
                TextView mainTitle = (TextView) itemView.findViewById(R.id.main_title);
                // Literal text wins when set; otherwise the resource id is used, which is the case
                // for both entries here.
                if (!TextUtils.isEmpty(item.titleText)) {
                    mainTitle.setText(item.titleText);
                } else {
                    mainTitle.setText(item.titleRes);
                }
                TextView subTitle = (TextView) itemView.findViewById(R.id.sub_title);
                if (!TextUtils.isEmpty(item.subtitleText)) {
                    subTitle.setText(item.subtitleText);
                } else {
                    subTitle.setText(item.subtitleRes);
                }

                if (item.clickListener != null) {
                    itemView.setOnClickListener(item.clickListener);
                }
                container.addView(itemView);
                // Compares with the last visible index so no divider follows the final row; with
                // two visible items a divider goes after index 0 only, and hidden items add
                // neither a row nor a divider.
                if (nextst != findLastVisibleIndex(itemList)) {
                    addDivider(container);
                }
            }
        }
    }

    /**
     * Scans from the end and returns the first visible index.
     */
    public int findLastVisibleIndex(List<EntSettingActivity.EntryItem> itemList) {
        for (int lastST = itemList.size() - 1; lastST >= 0; lastST--) {
            EntSettingActivity.EntryItem item = itemList.get(lastST);
            if (item.visible) {
                return lastST;
            }
        }
        // -1 when the list is empty or nothing is visible, so no row index equals it.
        return -1;
    }

    private void addDivider(LinearLayout container) {
        View line = new View(this);
        line.setBackgroundResource(R.color.main_tab_bar_line);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TimeUtils.dpToPx(this,0.5F));
        lp.leftMargin = TimeUtils.dpToPx(this, 15F);
        container.addView(line, lp);
    }

    public void getMapType2() {
        // isResumed comes from BaseActivity; the dialog is only shown while resumed, since
        // FragmentManager rejects showing a fragment after state is saved.
        if (!isResumed) {
            return;
        }
        dialogFragment = (TopImgBottomBtnDialogFragment) TopImgBottomBtnDialogFragment.createDefault();
        dialogFragment.setDialogListener(new TopImgBottomBtnDialogFragment.ImageDialogListener() {
            @Override
            public void onButtonClick() {
                // The presenter is told first and the dialog is dismissed afterwards.
                presenter.onAction(200);
                dialogFragment.dismiss();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "RolesAndAuthoritysActivity");
    }

    @Override
    protected void onDestroy() {
        // Guarded because presenter is only set once onCreate has run.
        if (presenter != null) {
            presenter.onBack();
        }
        super.onDestroy();
    }
}
