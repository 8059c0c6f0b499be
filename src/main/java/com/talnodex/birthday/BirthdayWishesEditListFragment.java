/*
 * Lists birthday wishes so that each can be edited, fed page by page by a BirthdayWishesPresenter
 * of type "TYPE_WISHES_EDIT". The fragment asks for page 1 when its view is created. The presenter
 * answers through showLoading/hideLoading, showWishes or showLoadError, which fill the
 * BirthdayWishAdapter or show an empty or error view. The `wishes` list and the `page` counter are
 * shared between these callbacks and the load-more listener. Row taps open the contact card, the
 * wish editor or the photo viewer, and an edit result coming back through onActivityResult updates
 * the matching row in place.
 */
package com.talnodex.birthday;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.activity.PhotoViewerActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.BaseBaseFragment;
import com.talnodex.birthday.adapter.BirthdayWishAdapter;
import com.talnodex.birthday.entity.BirthdayWish;
import com.talnodex.birthday.presenter.BirthdayWishesPresenter;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.CustomLoadMoreView;
import com.talnodex.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BirthdayWishesEditListFragment extends BaseBaseFragment implements BirthdayWishesContract.BirthdayEditView<BirthdayWish> {
    @BindView(R.id.go_back)
    TextView goBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.confirmButton)
    TextView confirmButton;
    @BindView(R.id.rl_list)
    RecyclerView rlList;

    private Unbinder unbinder;
    private BirthdayWishesPresenter presenter;
    private LoadingDialog loadingDialog;
    /**
     * Backing list handed to the adapter when it is built; later pages are appended through the
     * adapter, and a first-page result replaces it via setNewData.
     */
    private List<BirthdayWish> wishes = new ArrayList<>();
    private BirthdayWishAdapter adapter;
    private View footerView;
    private TextView footerText;
    private View emptyView;
    /**
     * Page number last requested from the presenter; it is set to 1 in onViewCreated, raised by
     * the load-more listener, and lowered again when a further page comes back empty or fails, so
     * the next scroll asks for that same page.
     */
    private int page;
    private LinearLayoutManager layoutManager;

    public static BirthdayWishesEditListFragment newInstance() {
        BirthdayWishesEditListFragment fragment = new BirthdayWishesEditListFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_birthday_wishes, null);
        unbinder = ButterKnife.bind(this, root);
        // The footer is inflated once here and attached after a non-empty first page in
        // showWishes, where its text is also set.
        footerView = inflater.inflate(R.layout.list_footer_text_ii,null);
        footerText = (TextView) footerView.findViewById(R.id.tv_note);
        return  root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A presenter is made and attached for each view, as onDestroyView detaches it for good.
        presenter = new BirthdayWishesPresenter("TYPE_WISHES_EDIT");
        presenter.attachView(this);
        adapter = new BirthdayWishAdapter(wishes);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The contact card opens only when AuthorityManager grants "F_CONTACT"/"ACCESS"
                // for that employee code; otherwise the avatar tap does nothing.
                if (view.getId() == R.id.avatar){
                    String code = ((BirthdayWishAdapter) adapter).getItem(position).getEmployeeCode();
                    if (AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", code)){
                        ContactInfoActivity.start(activity,code);
                    }
                }else if (view.getId() == R.id.tv_button){
                    // The row position is passed along with the wish; onActivityResult uses the
                    // "index" extra it gets back to find the row to update.
                    BirthdayWishEditActivity.start(activity,position,((BirthdayWishAdapter) adapter).getItem(position));
                }else if (view.getId() == R.id.iv_content){
                    Intent intent = new Intent();
                    intent.putExtra("urls",((BirthdayWishAdapter) adapter).getItem(position).getImageUrl());
                    intent.setClass(getActivity(), PhotoViewerActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Load more stays off until a first page with more than eight wishes arrives in
        // showWishes.
        adapter.setEnableLoadMore(false);

        rlList.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext());
        rlList.setLayoutManager(layoutManager);

        page = 1;
        presenter.loadPage(page);
    }

    @Override
    public void showLoading() {
        // The dialog is created lazily and reused across calls.
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(activity);
        }
        // A dialog that is already up is dismissed and shown again, so a repeated call always ends
        // with it visible.
        if (loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showWishes(List<BirthdayWish> wishes, boolean isLoadMore) {

    }

    @Override
    public void showWishes(List<BirthdayWish> wishes, String bossDev, boolean isLoadMore) {
        // Drop wishes whose employee is not in the local contacts
        if (!CollectionUtils.isEmpty(wishes)){
            // Walks backwards so that remove(i) only shifts items that have already been checked;
            // the presenter's list itself is modified.
            for (int i = wishes.size() - 1; i >= 0 ; i--) {
                if (EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE,wishes.get(i).getEmployeeCode()) == null){
                    wishes.remove(i);
                }
            }
        }

        if (isLoadMore){
            if (CollectionUtils.isEmpty(wishes)){
                // An empty further page rolls the page counter back, tells the user there is no
                // more data, and ends load more on the adapter.
                page --;
                ToastUtils.showLongToast(activity,ResourceHelper.getString(R.string.meiyougengduoshuju));
                adapter.loadMoreEnd(true);
            }else {
                adapter.loadMoreComplete();
                // A non-empty further page is appended below what is already shown.
                adapter.addData((Collection) wishes);
                adapter.notifyDataSetChanged();
            }
        }else {
            if (CollectionUtils.isEmpty(wishes)){

                // The empty view is built once; when it already exists (possibly with the
                // network-error image from showLoadError), its image and text are reset to the
                // no-colleagues ones.
                if (null == emptyView) {
                    emptyView = View.inflate(activity,
                            R.layout.data_empty_erro_layout, null);
                    emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ((TextView)emptyView.findViewById(R.id.tv_notip)).setText(R.string.meiyounintongxunlufanweineidetongshi);
                    adapter.setEmptyView(emptyView);
                } else {
                    ((ImageView) emptyView.findViewById(R.id.noimage)).setImageResource(R.drawable.android_novisit);
                    ((TextView) emptyView.findViewById(R.id.tv_notip)).setText(R.string.meiyounintongxunlufanweineidetongshi);
                }

            }else{
                // Counted after filtering: if a page of 10 loses 2 wishes whose employees are not
                // in the contacts, 8 remain and load more is not turned on.
                if (wishes.size()>8) {
                    adapter.setEnableLoadMore(true);
                    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                         @Override
                         public void onLoadMoreRequested() {
                            page++;
                            presenter.loadPage(page);
                         }
                     }, rlList);
                    adapter.setLoadMoreView(new CustomLoadMoreView(R.layout.quick_view_load_more,R.id.load_more_loading_view,R.id.load_more_load_fail_view,R.id.load_more_load_end_view));
                }
                adapter.setNewData(wishes);
                adapter.addFooterView(footerView);
                // When bossDev is "1", a second line is added to the footer under the first.
                if (TextUtils.equals("1",bossDev)){
                    footerText.setText(ResourceHelper.getString(R.string.weilerangtamenmingtian_) + "\n" + ResourceHelper.getString(R.string.jinxianshinintongxunlu_));
                }else {
                    footerText.setText(ResourceHelper.getString(R.string.weilerangtamenmingtian_));
                }
            }
        }
    }

    @Override
    public void showLoadError(boolean isLoadMore) {
        // A failed further page rolls the page counter back so that a retry asks for the same
        // page, and shows the adapter's load-failed state.
        if (isLoadMore){
            page --;
            adapter.loadMoreFail();
        }else {
            // A failed first load shows a network-error empty view and turns load more off, but
            // only when no empty view has been created yet.
            if (emptyView == null) {
                emptyView = View.inflate(activity,
                        R.layout.data_empty_erro_layout, null);
                ((ImageView) emptyView.findViewById(R.id.noimage)).setImageResource(R.drawable.empty_net);
                ((TextView) emptyView.findViewById(R.id.tv_notip)).setText(R.string.net_error);
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                adapter.setEmptyView(emptyView);
                adapter.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached before the views are unbound, so it no longer calls back into
        // views that have been cleared.
        presenter.detachView();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 returning RESULT_OK is handled; a missing intent is ignored.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK){
            if (data == null){
                return;
            }
            int index = data.getIntExtra("index",-1);
            String content = data.getStringExtra("content");
            String image = data.getStringExtra("image");

            // -1 is the default when no "index" extra was sent, so no row is touched in that case.
            if (index != -1){
                BirthdayWish wish = adapter.getItem(index);
                wish.setContent(content);
                wish.setImageUrl(image);
                // The wish object is changed in place, so only that single row needs to be
                // redrawn.
                adapter.notifyItemRangeChanged(index,1);
            }
        }
    }

    @OnClick(R.id.go_back)
    public void onViewClicked() {
        // Back closes the whole host activity, not just this fragment.
        getActivity().finish();
    }
}
