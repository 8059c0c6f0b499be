/*
 * Runs customer and employee searches on pool threads and hands the results to the listener as
 * Messages: 257 for a first page, 258 for a next page, 261 for employees and 262 for an empty
 * first page. Paging state is the volatile pageIndex, which starts at 1. searchFirstPage resets
 * it, and loadNextPage raises it before the query; a failed next-page request lowers it back. The
 * employee search filters the full in-memory list and has no paging.
 */
package com.talnodex.localdb;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.entity.ItemModel;
import com.talnodex.log.Logs;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerSearchPresenter extends BasePresenter {

    private static final String TAG = CustomerSearchPresenter.class.getSimpleName();

    private static final int PAGE_SIZE = 20;

    private int listType;
    /**
     * One-based page number passed to the repository. It is volatile because queued tasks and
     * repository callbacks read it away from the caller's thread.
     */
    private volatile int pageIndex = 1;

    private CustomerRepository dataSource = null;

    public CustomerSearchPresenter(Context context, int listType) {
        super(context);
        this.listType = listType;
        applyListType(listType);

        dataSource = new CustomerRepository();
    }

    public void resetPage() {
        pageIndex = 1;
    }

    private void applyListType(int type) {
        switch (type) {
            default:
                break;
        }
    }

    public void searchEmployees(final String keyword) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 261;
                // filterEmployees and onResult both run on the pool thread, not on the thread that
                // called searchEmployees.
                msg.obj = filterEmployees(keyword);

                if (mHandlerListener != null) {
                    mHandlerListener.onResult(msg);
                }
            }
        });
    }

    /**
     * A non-empty result is sent with the given what. An empty first page sends 262 and an empty
     * later page 258 with an empty list, which ends paging. A failure is only logged, so the
     * listener receives nothing.
     */
    private void queryCustomers(final int what, final String keyword) {
        final int page = pageIndex;
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // pageIndex is read when the task is queued, not when it runs.
                dataSource.loadRelatedCustomers(page, PAGE_SIZE, keyword, new DataCallback<List<Customer>>() {
                    @Override
                    public void onSuccess(List<Customer> result) {

                        if (!CollectionUtils.isEmpty(result)) {
                            ItemModel itemModel;
                            List<ItemModel> datas = new ArrayList<ItemModel>();
                            for (Customer customer : result) {
                                itemModel = new ItemModel();
                                itemModel.setCheck(false);
                                itemModel.setCode(customer.getCode());
                                itemModel.setName(customer.getName());
                                datas.add(itemModel);
                            }
                            Message msg = new Message();
                            msg.what = what;
                            msg.obj = datas;

                            if (mHandlerListener != null) {
                                mHandlerListener.onResult(msg);
                            }
                        } else {
                            if (mHandlerListener != null) {
                                Message msg = new Message();
                                msg.what = what == 258 ? 258 : 262;
                                msg.obj = new ArrayList<ItemModel>();
                                mHandlerListener.onResult(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        Logs.error(TAG, errMsg);
                        // The index is lowered only if no later call changed it in the meantime.
                        // For example, a failed page 3 with the index still at 3 sets it to 2, but
                        // if searchFirstPage has since reset it to 1, it stays at 1.
                        if (what == 258 && pageIndex == page) {
                            pageIndex = page - 1;
                        }
                    }
                });
            }
        });
    }

    private List<ItemModel> filterEmployees(String keyword) {
        List<ItemModel> list = new ArrayList<ItemModel>();
        ItemModel itemModel;
        List<Employee> employees = EmployeeManager.getInstance().getAllEmployees();

        for (Employee employee : employees) {
            // An empty or null keyword matches every employee. Otherwise this is a case-sensitive
            // substring test on the name: "li" matches any name that contains "li".
            if (TextUtils.isEmpty(keyword) || employee.getName().contains(keyword)) {
                itemModel = new ItemModel();
                itemModel.setCheck(false);
                itemModel.setCode(employee.getCode());
                itemModel.setName(employee.getName());
                list.add(itemModel);
            }
        }
        return list;
    }

    public void searchFirstPage(final String keyword) {
        // The reset comes before queryCustomers captures the index, so the first-page request
        // always asks for page 1.
        resetPage();
        queryCustomers(257, keyword);
    }

    public void loadNextPage(final String keyword) {
        // The index is rolled back when the request fails, not when the next page is empty.
        ++pageIndex;
        // For example, after a first page the index goes from 1 to 2 and page 2 is requested. Two
        // quick calls queue separate tasks for pages 2 and 3, and their results can arrive in
        // either order.
        queryCustomers(258, keyword);
    }
}
