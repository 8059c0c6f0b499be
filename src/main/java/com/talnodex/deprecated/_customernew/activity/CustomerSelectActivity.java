/*
 * Shows a paged, searchable customer picker on top of CommonSelectActivity and returns the checked
 * customers to the caller. onCreate sets up the repository, the authority check and the paging
 * fields before the base onCreate runs. It then pre-checks the customers passed in the
 * selected_customers extra and hides the add action when asked to. queryFirstPage, queryNextPage
 * and searchProjects share pageNo and keyword2, and each of them goes through clearSelected, which
 * turns every CustomerRecord into a ProjectItem keyed by its numeric code. The right-hand action
 * opens the customer create/update screen, and the count link opens CommonSelectedActivity with
 * the current selection.
 */
package com.talnodex.deprecated._customernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.data.entity.CustomerPage;
import com.talnodex.customer.data.entity.CustomerRecord;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.entity.ItemModel;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.work.entity.ProjectItem;
import com.talnodex.work.ui.activity.CommonSelectActivity;
import com.talnodex.work.ui.activity.CommonSelectedActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CustomerSelectActivity extends CommonSelectActivity {
    /**
     * 1-based page that clearSelected requests. queryFirstPage and searchProjects reset it to 1,
     * and queryNextPage advances it before each request.
     */
    private int pageNo;
    private int pageSize;
    private CustomerAuthority dataPolicy;
    private CustomerRepository repository;
    /**
     * Search text sent with every page request. It starts empty and only searchProjects replaces
     * it, so paging after a search stays within that search.
     */
    private String keyword2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets dataPolicy, repository and the paging fields before the base onCreate. Overrides
        // that read them, such as isCountVisible and queryFirstPage, then work even if the base
        // class calls them during its own setup.
        loadMoreProjects();
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate. initViews still checks adapter for null before copying
        // level names into it.
        initViews();
        loadProjects();
    }

    private void loadProjects() {
        Intent intent = getIntent();
        // The add action is hidden only when the caller passes goneAdd as true; a missing extra
        // counts as false and leaves it visible.
        if (intent.getBooleanExtra("goneAdd", false)) {
            TextView topRightText = getTopRightText();
            if (topRightText != null) {
                topRightText.setVisibility(View.GONE);
            }
        }
    }

    private void loadMoreProjects() {
        dataPolicy = new CustomerAuthority();
        repository = new CustomerRepository();
        pageSize = 20;
        pageNo = 1;
        keyword2 = "";

    }

    @Override
    public String getRightText() {
        return ResourceHelper.getString2(R.string.xinzengkehu);
    }

    @Override
    protected boolean isCountVisible() {
        // The selected-count display is shown only when CustomerAuthority.canCreate allows it.
        return dataPolicy.canCreate();
    }

    @Override
    public String getActivityTitle() {
        return ResourceHelper.getString2(R.string.xuanzekehu);
    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent();
        intent.setClass(this, CustomerCreateOrUpdateActivity.class);
        startActivity(intent);
    }

    @Override
    public void onOkClick() {
        // Builds one checked ItemModel per selected id. The id becomes the code as a decimal
        // string (id 1024 gives "1024"), the name comes from selectedMap and the level name from
        // the adapter's map.
        ArrayList<ItemModel> list = new ArrayList<>();
        Set<Long> keySet = selectedMap.keySet();
        for (Long key : keySet) {
            ItemModel model = new ItemModel();
            model.setCheck(true);
            model.setCode(key + "");
            model.setName(selectedMap.get(key));
            model.setLevelName((adapter.selectedLevelNames.get(key)));
            list.add(model);
        }
        // 返回选中的数据
        Intent intent = new Intent();
        intent.putExtra("items", list);
        // 设置返回数据
        this.setResult(55, intent);
        // 关闭Activity
        finish();
    }

    @Override
    public String getCountFormat() {
        return ResourceHelper.getString2(R.string.yixuanze_dgekehu);
    }

    @Override
    public List<ProjectItem> queryFirstPage(int pageSize1) {
        // The pageSize1 argument is not used; every request uses the pageSize field, which is 20.
        pageNo = 1;
        return clearSelected();
    }

    @NonNull
    private List<ProjectItem> clearSelected() {
        final List<ProjectItem> projects = new ArrayList<>();
        // The list is returned as soon as loadCustomerSummary returns and holds whatever onSuccess
        // has added by then. A null page, empty records or a failure add nothing to it.
        repository.loadCustomerSummary(pageNo, pageSize, keyword2, new DataCallback<CustomerPage>() {
            @Override
            public void onSuccess(CustomerPage customerPage) {
                if (customerPage == null) {
                    return;
                }

                List<CustomerRecord> records = customerPage.getCustomerRecords();

                if (CollectionUtils.isEmpty(records)) {
                    return;
                }

                for (CustomerRecord customerRecord : records) {
                    if (customerRecord == null) {
                        continue;
                    }

                    ProjectItem item = new ProjectItem();
                    String customerRemoteId = customerRecord.getCode();
                    // A missing code or the literal text "null" maps to id 0. Any other
                    // non-numeric code makes Long.parseLong throw NumberFormatException.
                    if (customerRemoteId == null || TextUtils.equals(customerRemoteId, "null")) {
                        customerRemoteId = "0";
                    }
                    item.setProjectId(Long.parseLong(customerRemoteId));
                    item.setProjectName(customerRecord.getName());

                    projects.add(item);
                }
            }

            @Override
            public void onFailure(int errorCode, final String errorMsg) {
                // The query also runs on a pooled thread, so the toast is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CustomerSelectActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        return projects;
    }

    @Override
    public List<ProjectItem> queryNextPage(int pageSize) {
        // Advances before requesting, so the third call after queryFirstPage asks for page 4 (1 →
        // 2 → 3 → 4).
        pageNo++;
        return clearSelected();
    }

    @Override
    public boolean isSearchHidden() {
        return false;
    }

    @Override
    public String getHint() {
        return ResourceHelper.getString2(R.string.qingxuanzeguanliankehu);
    }

    @Override
    public void onSelectProjectClick() {
        // 跳转到以选中的界面
        Intent intent = new Intent(this, CommonSelectedActivity.class);
        Bundle bundle = new Bundle();
        // The whole selectedMap is handed over serialized, and request code 1 identifies this
        // launch.
        bundle.putSerializable("select_map", selectedMap);
        intent.putExtras(bundle);
        intent.putExtra("activity_name", ResourceHelper.getString2(R.string.yixuankehu));
        intent.putExtra("selected_hint", ResourceHelper.getString2(R.string.gong_dgekehu));
        startActivityForResult(intent, 1);

    }

    @Override
    public void searchProjects(String keyword) {
        keyword2 = keyword;
        pageNo = 1;
        // A new keyword restarts at page 1 and replaces the adapter's items. An empty result swaps
        // the data layout for the no-data layout.
        List<ProjectItem> projects = clearSelected();

        adapter.setItems(projects);
        if (projects.size() == 0) {
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    public void initViews() {
        ArrayList<ItemModel> list = getIntent().getParcelableArrayListExtra("selected_customers");
        if (list == null || list.size() == 0) {
            return;
        }
        for (ItemModel model : list) {
            // Seeds the selection keyed by the parsed code, so a repeated code keeps the later
            // entry's name. Level names are copied only if the adapter already exists.
            selectedMap.put(Long.parseLong(model.getCode()), model.getName());
            if (adapter != null) {
                adapter.selectedLevelNames.put(Long.parseLong(model.getCode()), model.getLevelName());
            }
        }
    }
}
