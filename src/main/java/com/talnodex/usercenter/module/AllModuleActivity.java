/*
 * Shows every work module in a RecyclerView and lets the user reorder them by long-press drag. It
 * has a NORMAL mode, where tapping a module opens it, and an EDIT mode, where rows can be dragged
 * and the order saved. onCreate injects an AppListPresenter, attaches the activity as its view,
 * binds the views and asks the presenter to load the list. The presenter answers through
 * showAppList, showToast and onSaved. The mode lives in type: showNormalMode and showEditMode push
 * it to AllModuleAdapter, and the drag callback reads it.
 */
package com.talnodex.usercenter.module;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.application.SOSApplication;
import com.talnodex.lib.common.utils.DensityUtils;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.entity.WorkItem;

import java.util.List;

import javax.inject.Inject;

public class AllModuleActivity extends YxBaseActivity implements AppListView{

    /**
     * Mode values held in type and passed to the adapter; 1 is also the default used when
     * restoring from a saved state.
     */
    static final int NORMAL = 1;
    static final int EDIT = 2;

    /**
     * Marker annotation put on fields and parameters that carry NORMAL or EDIT.
     */
    public @interface Type {}

    @Inject
    AppListPresenter mPresenter;

    @BindView(R.id.back_image)
    ImageView mBackImage;
    @BindView(R.id.back_text)
    TextView mBackText;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.right_text)
    TextView mRightText;
    @BindView(R.id.right_image)
    ImageView mRightImage;
    @BindView(R.id.list_view)
    RecyclerView mListView;

    @BindColor(R.color.all_module_cover_dark)
    int dark;
    @BindColor(R.color.all_module_cover_light)
    int light;

    private Vibrator vibrator;
    private boolean onlyEdit;
    private AllModuleAdapter adapter;
    /**
     * Current mode; read by the drag callback and saved under KEY_TYPE so a recreated activity
     * comes back in the same mode.
     */
    @Type
    private int type = NORMAL;

    private ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {
        @Override
        public boolean isLongPressDragEnabled() {
            // Long-press drag works only in EDIT, so in NORMAL a long press does not pick up a
            // module.
            return type == EDIT;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // All four directions are allowed for dragging, and 0 disables every swipe direction.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // When a drag starts, vibrate for 70 ms and darken the item's cover; clearView
            // restores the light color after the drop.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                vibrator.vibrate(70);
                viewHolder.itemView.findViewById(R.id.cover).setBackgroundColor(dark);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.findViewById(R.id.cover).setBackgroundColor(light);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // The adapter reorders its own list and posts notifyItemMoved, so the callback keeps
            // no position state of its own.
            adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };

    /**
     * The result comes back to the fragment under request; onlyEditModule opens the screen
     * directly in EDIT mode.
     */
    public static void start(Fragment from, boolean onlyEditModule, int request) {
        Intent starter = new Intent(from.getContext(), AllModuleActivity.class);
        starter.putExtra("KEY_ONLY_EDIT", onlyEditModule);
        from.startActivityForResult(starter, request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before attachView, since mPresenter is null until then.
        SOSApplication.getInstance().inject(this);

        onlyEdit = getIntent().getBooleanExtra("KEY_ONLY_EDIT", false);

        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

        adapter = new AllModuleAdapter(this);

        mPresenter.attachView(this);

        setContentView(R.layout.activity_all_module);
        // Views are bound before initList and the mode methods, which touch mBackText, mTitle and
        // mListView.
        ButterKnife.bind(this);

        initList();

        // A restored mode replaces NORMAL, but onlyEdit below overrides both, e.g. a saved 1 with
        // onlyEdit true still ends in EDIT.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("KEY_TYPE", 1);
        }

        if (onlyEdit) {
            type = EDIT;
        }

        if (type == NORMAL) {
            showNormalMode();
        } else {
            showEditMode();
        }

        this.mPresenter.loadAppList();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("KEY_TYPE", type);
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the back button, so it leaves EDIT first instead of
        // closing the screen.
        onBackClick();
    }

    @OnClick(R.id.left_container)
    public void onBackClick() {
        // Leaves edit mode and reloads the list, reverting the order already moved in the adapter.
        if (type != NORMAL && !onlyEdit) {
            showNormalMode();
            mPresenter.loadAppList();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.right_container)
    public void onRightClick() {
        // In EDIT the right button saves the adapter's current order; the presenter reports back
        // through onSaved.
        if (type == EDIT || onlyEdit) {
            mPresenter.saveAppList(adapter.getItems());
        } else {
            showEditMode();
        }
    }

    private void initList() {
        mRightImage.setVisibility(View.GONE);
        mListView.setAdapter(adapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(mListView);
        adapter.setItemTouchHelper(itemTouchHelper);
    }

    @Override
    public void onSaved() {
        // After a save, onBackClick returns to NORMAL and reloads, or finishes with RESULT_OK when
        // onlyEdit is set.
        onBackClick();
    }

    @Override
    public void showToast(String string) {
        ToastUtils.showLongToast(this, string);
    }

    public void showNormalMode() {
        type = NORMAL;
        mBackImage.setVisibility(View.VISIBLE);
        mBackText.setText(R.string.back);
        mBackText.setPadding(0, 0, 0, 0);
        mRightText.setText(R.string.btn_management);
        mTitle.setText(R.string.title_activity_all_module);
        adapter.setType(type);
    }

    public void showEditMode() {
        type = EDIT;
        mBackImage.setVisibility(View.GONE);
        mBackText.setText(R.string.cancel);
        // A left padding of 15 dp, converted to pixels, offsets the cancel text because the back
        // arrow is hidden in this mode.
        mBackText.setPadding(DensityUtils.dpToPx(SOSApplication.getAppContext(), 15.0F), 0, 0, 0);
        mRightText.setText(R.string.save);
        mTitle.setText(R.string.title_activity_all_module_drag_to_sort);
        adapter.setType(type);
    }

    @Override
    public void showAppList(List<WorkItem> workItems) {
        adapter.updateItems(workItems);
    }
}
