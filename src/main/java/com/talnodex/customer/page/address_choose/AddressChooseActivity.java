/*
 * Hosts a DataSelectFragment that lets the user pick areas under a given root code, then hands the
 * picks back to the calling activity. Callers start it through one of the static starters, which
 * pack options into Intent extras; onCreate reads them, picks one area data source, builds the
 * presenter with that source and a result callback, and wires it to the fragment. Chosen items are
 * converted to Address2 objects and stored in CacheManager under a fixed key rather than in the
 * result Intent, so the caller reads them from there after RESULT_OK.
 */
package com.talnodex.customer.page.address_choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.basechoose.data2.AreaMenuItemSource;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.select.combination.DataSelectContract;
import com.talnodex.common.page.data.select.combination.DataSelectFragment;
import com.talnodex.common.page.data.select.combination.DataSelectPresenterImpl;
import com.talnodex.common.page.data.select.ResultCallback;
import com.talnodex.data.CacheManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通过指定根节点的编码确定可选范围
 */
public class AddressChooseActivity extends UserTrackActivity {

    /**
     * Required; onCreate closes the activity immediately when it is empty.
     */
    private String rootCode;
    /**
     * Codes to show as already selected; being a set, duplicate codes from the caller collapse
     * into one.
     */
    private Set<String> selectedCodes;
    //控制参数
    private boolean withOverseas;
    private boolean canSelectNone;
    private boolean multiSelect;
    private boolean fullPath;//返回全路径编码

    private FragmentManager fragmentManager;
    private DataSelectFragment dataSelectFragment;

    private AddressChooseManager folderRepository;
    private AddressTreeRepository treeRepository;

    /**
     * Passes no option extras, so the defaults in readIntentExtras apply: no overseas data, no
     * empty selection, multi-select on and no full path.
     */
    public static void startChooser(Activity owner, int requestCode, String rootCode, ArrayList<String> selectedCodes) {
        Intent intent = new Intent();
        intent.setClass(owner, AddressChooseActivity.class);
        intent.putExtra("root_code", rootCode);
        intent.putStringArrayListExtra("selected_codes", selectedCodes);
        owner.startActivityForResult(intent, requestCode);
    }

    /**
     * 区域选择器
     *
     * @param owner
     * @param requestCode
     * @param rootCode
     * @param withOverseas
     * @param canSelectNone
     * @param multiSelect
     * @param fullPath
     * @param selectedCodes
     */
    public static void startChooserWithOptions(Activity owner, int requestCode, String rootCode,
                                               boolean withOverseas, boolean canSelectNone, boolean multiSelect, boolean fullPath,
                                               ArrayList<String> selectedCodes) {
        Intent intent = new Intent();
        intent.setClass(owner, AddressChooseActivity.class);
        intent.putExtra("root_code", rootCode);
        intent.putExtra("with_overseas", withOverseas);//拉取跨国数据的开关
        intent.putExtra("can_select_none", canSelectNone);//支持不选
        intent.putExtra("multi_select", multiSelect);//支持多选
        intent.putExtra("fullpath", fullPath);//选中某个区域结果是否返回全路径
        intent.putStringArrayListExtra("selected_codes", selectedCodes);
        owner.startActivityForResult(intent, requestCode);
    }

    /**
     * 简化版
     *
     * @param activity
     * @param requestCode
     * @param rootCode
     * @param withOverseas
     * @param canSelectNone
     * @param selectedCodes
     */
    public static void startChooserSimple(Activity activity,
                                          int requestCode, String rootCode, boolean withOverseas,
                                          boolean canSelectNone, ArrayList<String> selectedCodes) {
        // Always multi-select and never returns full-path codes.
        startChooserWithOptions(activity, requestCode, rootCode, withOverseas, canSelectNone, true, false, selectedCodes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a root code nothing is built and the activity finishes without setting a result.
        if (!readIntentExtras(savedInstanceState)) {
            finish();
        } else {
            setupState();
            setupView();
            setupListeners();
        }
    }

    private boolean readIntentExtras(Bundle savedInstanceState) {
        Intent intent = getIntent();
        rootCode = intent.getStringExtra("root_code");
        withOverseas = intent.getBooleanExtra("with_overseas", false);
        canSelectNone = intent.getBooleanExtra("can_select_none", false);
        // Defaults to true, unlike the other flags, so callers that omit it get multi-select.
        multiSelect = intent.getBooleanExtra("multi_select", true);
        fullPath = intent.getBooleanExtra("fullpath", false);

        selectedCodes = new HashSet<>();
        ArrayList<String> temp = intent.getStringArrayListExtra("selected_codes");
        if (temp != null) {
            selectedCodes.addAll(temp);
        }
        return !TextUtils.isEmpty(rootCode);
    }

    private void setupState() {
        fragmentManager = getSupportFragmentManager();
        // Exactly one of the two repositories is set and the other stays null; the presenter
        // construction below relies on this to choose between them.
        if (withOverseas) {
            folderRepository = AddressChooseManager.getInstance();
        } else {
            treeRepository = AddressTreeRepository.getInstance();
        }

        // Removes any result left by an earlier run, so the caller cannot read stale picks if this
        // run ends without a new one.
        CacheManager.getInstance().remove("address_choose_result");//清空
    }

    private void setupView() {
        setContentView(R.layout.activity_address_choose);
        ButterKnife.bind(this);

        // After recreation the fragment manager may already hold the fragment, so it is reused
        // instead of adding a second one.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment == null || !(fragment instanceof DataSelectFragment)) {
            dataSelectFragment = DataSelectFragment.newInstance();
            fragmentManager.beginTransaction()
                    .replace(R.id.fl_fragment_container, dataSelectFragment)
                    .commit();
        } else {
            dataSelectFragment = (DataSelectFragment) fragment;
        }

        DataItem rootItem = null;
        if (withOverseas) {
            // Only the label differs between modes; the node code is always the caller's root
            // code.
            rootItem = new DataItem(rootCode, ResourceHelper.getString2(R.string.quanbu));
        } else {
            rootItem = new DataItem(rootCode, ResourceHelper.getString2(R.string.quanguo));
        }
        // Set explicitly because this root is created here rather than by a repository's tree
        // build.
        rootItem.setHasChildren(true);

        // The single chosen repository fills all three data-source roles; each ternary picks the
        // overseas repository when it exists and the tree repository otherwise.
        DataSelectContract.DataSelectPresenter presenter = new DataSelectPresenterImpl(
                selectedCodes, rootItem, multiSelect,
                canSelectNone,
                folderRepository == null ? treeRepository : folderRepository,
                folderRepository == null ? treeRepository : folderRepository,
                folderRepository == null ? treeRepository : folderRepository,
                new ResultCallback() {
                    @Override
                    public void onResult(List<DataItem> dataItems) {
                        // An empty selection is ignored unless canSelectNone is set, leaving the
                        // screen open.
                        if (canSelectNone || !CollectionUtils.isEmpty(dataItems)) {
                            // 保存数据，关闭页面
                            List<Address2> result = AddressUtils.convertToAddresses(dataItems, withOverseas);
                            if (fullPath) {
                                for (Address2 address2 : result) {
                                    // Each result gets its code path from AreaMenuItemSource
                                    // joined with '-'; this runs only when fullPath was requested.
                                    List<String> path = new AreaMenuItemSource().getAreaPath(address2.getCode());
                                    address2.setFullCode(StringUtils.join(path, "-"));
                                }
                            }
                            // Stored before setResult and finish so the value is already in the
                            // cache when the caller handles the result.
                            CacheManager.getInstance().put("address_choose_result", result);
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                });
        // Both links are made before the fragment can use the presenter, since each side calls the
        // other.
        presenter.attachView(dataSelectFragment);
        dataSelectFragment.setPresenter(presenter);

    }

    private void setupListeners() {

    }

    @OnClick({R.id.tv_back, R.id.tv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Routed through onBackPressed so the back button first lets the fragment step
                // back, unlike the close button.
                onBackPressed();
                break;
            case R.id.tv_close:
                // Closes without setting a result, whatever level the fragment is showing.
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When back() returns true the fragment has handled the press; only a false return falls
        // through to the default handling, which finishes the activity.
        if (!dataSelectFragment.back()) {
            super.onBackPressed();
        }
    }
}
