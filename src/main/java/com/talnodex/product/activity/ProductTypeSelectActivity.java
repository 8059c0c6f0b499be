/*
 * Lets the user pick product categories from a tree and returns the chosen codes and names to the
 * caller. The presenter loads the tree and posts it back through uiHandler as message 178, and
 * refreshParentList shows the root in a horizontal breadcrumb list and its children in a vertical
 * list. Tapping a child that has children drills down and appends it to the breadcrumb, and
 * tapping an earlier breadcrumb entry trims the entries after it. Checking goes through
 * setItemChecked, which sets flags on the shared MenuItem tree and mirrors them into the selection
 * list that drives the confirm button. confirmSelection joins the selection into comma-separated
 * strings returned with result code 121, which parseResult turns into a JSON array.
 */
package com.talnodex.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.product.adapter.ProductTypeAdapter;
import com.talnodex.product.manager.ProductCategoryPresenter;
import com.talnodex.treesift.ui.ChoosedItemAdapter;
import com.talnodex.widget.popMenu.OrgTitleAdapter;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configured by the intent extras add, isMult, mIsShowRoot and flag_select_filter_items, and
 * handles its own clicks for back, add-category and confirm.
 */
public class ProductTypeSelectActivity extends UserTrackActivity implements
        View.OnClickListener {
    /**
     * Breadcrumb of the path from the root to the level being shown.
     */
    private OrgTitleAdapter parentAdapter;
    /**
     * Shows the children of currentParentItem; its item list is the tree's own child list, so flag
     * changes land in the tree.
     */
    private ProductTypeAdapter childAdapter;
    protected ChoosedItemAdapter selectedAdapter;


    private RecyclerView parentRecycler;
    private RecyclerView childRecycler;
    private RecyclerView chosenRecycler;
    private TextView addTypeView;
    /**
     * Set from message 178; when showRoot is true it is replaced by a synthetic "all" node that
     * wraps the loaded root.
     */
    private MenuItem rootMenuItem;
    private List<MenuItem> parentItems = new ArrayList<>();
    private List<MenuItem> childItems = new ArrayList<>();
    private List<MenuItem> selectedItems = new ArrayList<>();
    /**
     * Node whose children are listed; setItemChecked recomputes its checked and partly-checked
     * flags from those children.
     */
    private MenuItem currentParentItem;
    private Button confirmButton;

    /**
     * When false, every check first clears the whole tree and the selection holds at most one
     * item.
     */
    public boolean isMultiple = false;//单选多选
    /**
     * When true, the add-category view is shown and checking sets only the tapped item's flag,
     * with no cascade to children or parent.
     */
    private boolean isAdd = false; //是否可添加
    private boolean showRoot = false; //是否显示全部产品
    /**
     * Comma-separated codes to pre-check after loading; null when the extra is absent, which
     * applyFilter treats like empty.
     */
    private String filterItems = "";
    private ProductCategoryPresenter presenter;
    private TextView tipText;

    /**
     * Always opens in add mode with the root shown; isMult is not set, so selection is single.
     */
    public static void launch(Fragment context, int requestCode) {
        Intent i = new Intent(context.getActivity(), ProductTypeSelectActivity.class);
        i.putExtra("add", true);
        i.putExtra("mIsShowRoot", true);
        context.startActivityForResult(i, requestCode);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only message 178 is handled here; it carries the loaded root MenuItem in msg.obj.
        switch (msg.what) {
            case 178:
                rootMenuItem = (MenuItem) msg.obj;
                refreshParentList();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        readIntent();
        initViews();
        loadData();
    }

    private void readIntent() {
        // The presenter gets uiHandler so its reply reaches handleMessage; it must exist before
        // loadData runs.
        presenter = new ProductCategoryPresenter(uiHandler);
        Intent intent = getIntent();
        if (intent != null) {
            isAdd = intent.getBooleanExtra("add", false);
            isMultiple = intent.getBooleanExtra("isMult", false);
            showRoot = intent.getBooleanExtra("mIsShowRoot", false);
            filterItems = intent.getStringExtra("flag_select_filter_items");
        }
    }

    /**
     * Runs only when the child list is non-empty and filterItems has text; e.g. "A,B" splits into
     * ["A","B"] and each listed child is matched against both.
     */
    private void applyFilter() {
        if (childAdapter != null && childAdapter.getItems() != null
                && childAdapter.getItems().size() != 0 && !TextUtils.isEmpty(this.filterItems)) {
            List<MenuItem> menuItems = childAdapter.getItems();
            String codes[] = filterItems.split(",");
            for (MenuItem item : menuItems) {
                applyFilterToItem(item, codes);
            }
        }
    }

    /**
     * Matches by exact code. A matching node is checked with its whole subtree, each node also
     * entering the selection; a non-matching node is searched through its children, so descent
     * stops at the first match on each branch.
     */
    private void applyFilterToItem(MenuItem item, String codes[]) {
        if (item != null && codes != null && codes.length != 0) {
            boolean isMathed = false;
            for (String code : codes) {
                if (TextUtils.equals(code, item.getCode())) {
                    isMathed = true;
                }
            }

            if (isMathed) {
                setCheckedRecursive(item, true);
                // A matched node's parent becomes partly checked unless it is already fully
                // checked.
                if (item.isHasParent() && item.getParentMenuItem() != null && !item.getParentMenuItem().isHasChecked()) {
                    Logs.debug("ProductTypeSelectActivity", "updateLastSelectMenuItemState-->>change parent check state:child menu name_" + item.getName());
                    item.getParentMenuItem().setHasCheckedPart(true);
                    item.getParentMenuItem().setHasChecked(false);
                    Logs.debug("ProductTypeSelectActivity", "updateLastSelectMenuItemState-->>change parent check state:partent menu name" + item.getParentMenuItem().getName());
                }
            } else {
                if (item.isHasChild()) {
                    List<MenuItem> child = item.getChildMenuItems();
                    int count = child == null ? 0 : child.size();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            applyFilterToItem(child.get(i), codes);
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run after readIntent, because isAdd decides whether the add-category view is shown.
     */
    private void initViews() {
        setContentView(R.layout.activity_product_type_select);
        addTypeView = (TextView) findViewById(R.id.add_type);
        parentRecycler = (RecyclerView) findViewById(R.id.parent_type_recyclerView);
        childRecycler = (RecyclerView) findViewById(R.id.child_type_recyclerView);
        confirmButton = (Button) findViewById(R.id.btn_sift_confirm);
        confirmButton.setOnClickListener(this);
        chosenRecycler = (RecyclerView) findViewById(R.id.type_choosed);
        tipText = (TextView) findViewById(R.id.select_type_tip);

        parentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        parentAdapter = new OrgTitleAdapter(this, parentItems);
        parentRecycler.setAdapter(parentAdapter);

        childRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        childAdapter = new ProductTypeAdapter(getApplicationContext(), childItems);
        childRecycler.setAdapter(childAdapter);

        chosenRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        selectedAdapter = new ChoosedItemAdapter(selectedItems);
        chosenRecycler.setAdapter(selectedAdapter);

        findViewById(R.id.back).setOnClickListener(this);

        parentAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<MenuItem>() {
            @Override
            public void onItemClick(View view, int position, final MenuItem item) {
                // Tapping the last entry, the level already shown, does nothing. Otherwise entries
                // are removed from the end back to the tapped one, and index 0 is never removed;
                // e.g. path [root, A, B] with root tapped removes 2 then 1, leaving [root].
                if (position != (parentItems.size() - 1)) {
                    int i = parentItems.size() - 1;
                    while (i > 0 && !item.equals(parentItems.get(i))) {
                        parentAdapter.removeItem(i);
                        i--;
                    }
                    currentParentItem = item;
                    childAdapter.setItems(item.getChildMenuItems());
                }
            }
        });

        childAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<MenuItem>() {
            @Override
            public void onItemClick(View view, int position, final MenuItem item) {
                // A node with a non-empty child list is opened as a new level; a leaf, or a node
                // whose child list is empty, toggles its check instead.
                if (item.isHasChild() && item.getChildMenuItems() != null && item.getChildMenuItems().size() > 0) {
                    currentParentItem = item;
                    childAdapter.setItems(item.getChildMenuItems());
                    parentAdapter.appendItem(item);
                    // Scrolling is posted so it runs after the appended breadcrumb entry has been
                    // laid out.
                    parentRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            parentRecycler.smoothScrollToPosition(parentAdapter.getItemCount() - 1);
                        }
                    });
                } else {//终极目录
                    boolean check = !item.isHasChecked();
                    setItemChecked(item, check, false);
                }

            }
        });

        // The checkbox reports the new state directly, so no toggle is computed here.
        childAdapter.setOnTypeCheckListener(new ProductTypeAdapter.OnTypeCheckListener() {
            @Override
            public void onTypeChecked(View view, int position, MenuItem item, boolean isChecked) {
                setItemChecked(item, isChecked, true);
            }
        });

        if (isAdd) {
            addTypeView.setVisibility(View.VISIBLE);
            addTypeView.setOnClickListener(this);
        } else {
            addTypeView.setVisibility(View.GONE);
        }

        // Stays disabled until updateSelection finds at least one selected item.
        confirmButton.setEnabled(false);
    }

    private void loadData() {
        presenter.loadMenu();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_type:
                openAddClass();
                break;
            case R.id.btn_sift_confirm:
                confirmSelection();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches openAddClass; the tree is reloaded only when the result carries
        // add=true, and the result code is not checked.
        switch (requestCode) {
            //添加产品分类结果
            case 2:
                if (data != null && data.getBooleanExtra("add", false)) {
                    presenter.loadMenu();
                }
                break;
        }

    }

    /**
     * 刷新父列表
     */
    private void refreshParentList() {
        parentItems.clear();
        // The loaded root becomes the only child of a synthetic node with code "0" and parent code
        // "0", and that node becomes rootMenuItem, so the breadcrumb and resetChecked start from
        // it.
        if (showRoot) {
            MenuItem tempItem = new MenuItem();
            tempItem.setCode("0");
            tempItem.setParentCode("0");
            tempItem.setName(ResourceHelper.getString(R.string.quanbu));
            tempItem.setHasChild(true);
            List<MenuItem> list = new ArrayList<>();
            list.add(rootMenuItem);
            //因为tempItem是为了显示全部产品按钮所添加，发生在rootMenuItem初始化后。
            rootMenuItem.setHasParent(true);
            rootMenuItem.setParentMenuItem(tempItem);
            tempItem.setChildMenuItems(list);
            rootMenuItem = tempItem;
        }
        parentItems.add(rootMenuItem);
        // childItems now refers to the root's own child list rather than the field's initial list.
        childItems = rootMenuItem.getChildMenuItems();
        parentAdapter.setItems(parentItems);
        currentParentItem = rootMenuItem;
        childAdapter.setItems(childItems);
        selectedAdapter.notifyDataSetChanged();

        // Comes after setItems because applyFilter reads the child adapter's items.
        applyFilter();
    }

    /**
     * 设置选中状态
     */

    private void setItemChecked(MenuItem item, boolean isCheck, boolean res) {
        // In single mode the tree's checked flags are cleared; the selection itself is emptied
        // later by updateSelection.
        if (!isMultiple) {
            resetChecked(rootMenuItem);
        }
        if (isAdd) {
            item.setHasChecked(isCheck);
        } else {
            // Cascades to the subtree, then counts checked items in the visible list: none makes
            // the parent unchecked, all makes it checked, and some make it partly checked. E.g.
            // two of three checked gives partly checked, and the parent leaves the selection.
            item.setHasCheckedPart(false);
            setCheckedRecursive(item, isCheck);
            List<MenuItem> list = childAdapter.getItems();

            if (list != null && list.size() > 0) {
                int checkCount = 0;
                for (MenuItem i : list) {
                    checkCount = i.isHasChecked() ? checkCount + 1 :  checkCount;
                }
                if (currentParentItem != null) {
                    if (checkCount == 0) {
                        currentParentItem.setHasCheckedPart(false);
                        currentParentItem.setHasChecked(false);
                        // These parent updates run before the final updateSelection below, which
                        // wins in single mode; e.g. checking the only child first selects the
                        // parent, then replaces it with the child.
                        updateSelection(currentParentItem, false);
                    } else if (checkCount == list.size()) {
                        currentParentItem.setHasCheckedPart(false);
                        currentParentItem.setHasChecked(true);
                        updateSelection(currentParentItem, true);
                    } else {
                        currentParentItem.setHasChecked(false);
                        currentParentItem.setHasCheckedPart(true);
                        updateSelection(currentParentItem, false);
                    }
                }
            } else {
                if (currentParentItem != null) {
                    currentParentItem.setHasChecked(false);
                }
            }

        }

        childAdapter.notifyDataSetChanged();

        // Recorded after the parent so the tapped item is the last change made to the selection.
        updateSelection(item, isCheck);
        selectedAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the index added or removed, or 0 when nothing changed. When showRoot is false, null
     * items and items whose name contains the chanpinfenlei text are skipped.
     */
    private int updateSelection(MenuItem item, boolean isCheck) {
        int PP = 0;
        if ((item == null || item.getName().contains(ResourceHelper.getString(R.string.chanpinfenlei))) && !showRoot) {
            return PP;
        }
        List<MenuItem> models = selectedAdapter.getItems();
        // Multi mode adds only if indexOf (equals) does not find the item and removes only if it
        // does; single mode replaces the selection on check and empties it on any uncheck.
        if (isMultiple) {
            if (isCheck) {
                if (models.indexOf(item) == -1) {
                    models.add(item);
                    PP = models.size() - 1;
                }

            } else {
                PP = models.indexOf(item);
                if (PP != -1) {
                    models.remove(PP);

                } else {
                    PP = 0;
                }
            }
        } else {
            if (isCheck) {
                models.clear();
                models.add(item);
            } else {
                models.clear();
            }
        }
        if (models != null && models.size() > 0) {
            // Label is the queren_ text plus the count and ")"; e.g. three items end in "3)".
            confirmButton.setText(ResourceHelper.getString(R.string.queren_) + models.size() + ")");
            confirmButton.setEnabled(true);
            chosenRecycler.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
        } else {
            confirmButton.setText(ResourceHelper.getString(R.string.queren));
            confirmButton.setEnabled(false);
            chosenRecycler.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
        }
        return PP;
    }

    /**
     * 清空状态
     *
     * @param item
     */
    private void resetChecked(MenuItem item) {
        if (item.isHasChild()) {
            item.setHasChecked(false);

            for (int i = 0; i < item.getChildMenuItems().size(); i++) {
                resetChecked(item.getChildMenuItems().get(i));
            }
        } else {
            item.setHasChecked(false);

        }
    }

    /**
     * Visits the node before its children, updating the selection at each one. In multi mode the
     * node and all descendants are selected; in single mode the last visited node wins, e.g.
     * parent P with children C1, C2 ends with [C2].
     */
    private void setCheckedRecursive(MenuItem item, boolean isCheck) {

        if (item.isHasChild()) {
            item.setHasChecked(isCheck);
            updateSelection(item, isCheck);
            for (int i = 0; i < item.getChildMenuItems().size(); i++) {
                setCheckedRecursive(item.getChildMenuItems().get(i), isCheck);
            }
        } else {
            item.setHasChecked(isCheck);
            updateSelection(item, isCheck);
        }
    }

    private void openAddClass() {
        // Request code 2 is the one onActivityResult listens for.
        Intent i = new Intent(getApplicationContext(), ProductAddClassActivity.class);
        startActivityForResult(i, 2);
    }

    private void confirmSelection() {
        List<MenuItem> list = selectedAdapter.getItems();
        String codes = "";
        String names = "";
        // Each value gets a trailing comma that is trimmed below; e.g. codes a and b give "a,b,",
        // then "a,b". An empty selection returns empty strings.
        for (MenuItem item : list) {
            codes += (item.getCode() + ",");
            names += (item.getName() + ",");
        }
        if (!TextUtils.isEmpty(codes) && !TextUtils.isEmpty(names)) {
            codes = codes.substring(0, codes.length() - 1);
            names = names.substring(0, names.length() - 1);
        }
        Intent i = new Intent();
        i.putExtra("PARAM_CODES", codes);
        i.putExtra("PARAM_NAMES", names);
        // Result code 121 is the value parseResult checks for.
        setResult(121, i);
        finish();
    }

    /**
     * Returns null unless the result code is 121 and both strings are non-empty; the joined
     * strings go into one object under id and name, not one object per item.
     */
    public static JSONArray parseResult(int resultCode, Intent data) {
        if (data == null || resultCode != 121) {
            return null;
        }
        String codes = data.getStringExtra("PARAM_CODES");
        String names = data.getStringExtra("PARAM_NAMES");
        if (TextUtils.isEmpty(codes) || TextUtils.isEmpty(names)) {
            return null;
        }
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("id", codes);
            object.put("name", names);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(object);
        return array;
    }
}
