/*
 * Builds the action menu for a customer detail page and runs the chosen actions. showMenu collects
 * entries from CustomerAuthority checks and the showNotFollow flag, then passes them to
 * MenuFragment.show; each entry's action runs later, when it is tapped. The edit action opens
 * CustomerCreateOrUpdateActivity for a result, but only after the activity's
 * CustomerBaseInfoFragment reports it is loaded. The not-follow action shows a progress dialog,
 * runs CustomerEmployeeUpdater on a cached thread pool, then dismisses the dialog and calls the
 * ListRefresher view's refresh on the UI thread.
 */
package com.talnodex.deprecated._customernew.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.customer.page.detail.MenuFragment;
import com.talnodex.customer.page.detail.baseinfo.CustomerBaseInfoFragment;
import com.talnodex.data.UserInfo;
import com.talnodex.deprecated._customernew.activity.ListRefresher;
import com.talnodex.deprecated._customernew.data.CustomerEmployeeUpdater;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailPresenter extends BasePresenter<ListRefresher> implements ICustomerDetailPresenter {
    private static int[] menuTitleIds = {R.string.bianjikehu, R.string.notfollowcustomer, R.string.shanchukehu};

    @Override
    public void renderMenu(CustomerDetail detail, FragmentManager fragmentManager) {

    }

    @Override
    public void showMenu(final CustomerDetail detail, final boolean canEdit, final boolean showNotFollow) {
        // A null detail shows no menu at all.
        if (detail != null) {
            List<MenuFragment.MenuItem2> menuItems = new ArrayList<>();
            // The presenter's activity must be a FragmentActivity; any other type makes this cast
            // throw ClassCastException.
            final FragmentActivity activity = (FragmentActivity) getActivity();
            final FragmentManager fragmentManager = activity.getSupportFragmentManager();

            final int textColor = ContextCompat.getColor(activity, R.color.widget_lable_textview_color);
            final int deleteTextColor=ContextCompat.getColor(activity,R.color.main_red);

            CustomerAuthority authority = new CustomerAuthority();
            // The dept code and the follower codes decide both the edit entry and the delete
            // entry, so they are read once here.
            List<String> followerCodes=detail.getFollowerCodes();
            if (authority.canUpdate(detail.getDeptCode(),followerCodes)) {
                menuItems.add(MenuFragment.createItem(R.string.bianjikehu, textColor, new MenuFragment.MenuItemAction() {
                    @Override
                    public void onClick() {
                        //点击编辑客户
                        boolean baseInfoLoaded = canEditBaseInfo(activity);
                        // When the base info is not loaded, or the activity has no
                        // CustomerBaseInfoFragment, the tap does nothing.
                        if (baseInfoLoaded) {
                            Intent intent = new Intent(activity, CustomerCreateOrUpdateActivity.class);
                            intent.putExtra("isEdit", true);
                            intent.putExtra("code", detail.getCode());
                            // The result goes to the activity's onActivityResult with request code
                            // 104.
                            activity.startActivityForResult(intent, 104);
                        }

                    }
                }));

            }

            // Unlike edit and delete, the caller's flag alone decides this entry; no authority
            // check is made.
            if (showNotFollow) {
                menuItems.add(MenuFragment.createItem(R.string.notfollowcustomer, textColor, new MenuFragment.MenuItemAction() {
                    @Override
                    public void onClick() {
                        deleteCustomer(detail.getCode(), activity);
                    }
                }));
            }

            if (authority.canDelete(detail.getDeptCode(), followerCodes)) {
                menuItems.add(MenuFragment.createItem(R.string.shanchukehu, deleteTextColor, new MenuFragment.MenuItemAction() {
                    @Override
                    public void onClick() {
                        if (!detail.isSourceTypeFromU8()) {
                            getView().loadMore();
                        }
                    }
                }));
            }

            // Entries keep the order edit, not follow, delete, and an empty list is still passed
            // to show.
            MenuFragment.show(fragmentManager, menuItems, detail);
        }
    }

    /**
     * Public wrapper that forwards the code and activity unchanged, with no check on either.
     */
    public void deleteCustomer(String customerCode, Activity activity) {
        deleteCustomerInBackground(customerCode, activity);
    }

    private void deleteCustomerInBackground(final String code, final Activity activity) {
        // The dialog is shown on the calling thread before the work starts and is dismissed only
        // in the runnable posted below; if either updater call throws, that runnable is never
        // posted.
        DialogManager.getInstance(activity).showTipDialog(ResourceHelper.getString2(R.string.zhengzaichuli)).setCancelable(true);
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                CustomerEmployeeUpdater updater = new CustomerEmployeeUpdater(null);
                // The key joins the employee code and the customer code with no separator, e.g.
                // "E01" and "C9" give "E01C9".
                updater.delete(UserInfo.getUserInfo().getEmpCode() + code);
                updater.updateCustomerEmployees(code, UserInfo.getUserInfo().getEmpCode(), "");
                // Dismissing the dialog and refreshing the view touch the UI, so both are posted
                // to the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance(activity).dismissProgressDialog();
                        getView().refresh();
                    }
                });
            }
        });

    }

    /**
     * Returns isLoaded of the first CustomerBaseInfoFragment among the support fragment manager's
     * fragments, or false if there is none; null entries in the list fail instanceof and are
     * skipped.
     */
    private boolean canEditBaseInfo(FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof CustomerBaseInfoFragment) {
                CustomerBaseInfoFragment customerBaseInfoFragment = (CustomerBaseInfoFragment) fragment;
                return customerBaseInfoFragment.isLoaded();
            }
        }
        return false;
    }
}
