/*
 * Searches employees in two ways: by filtering the in-memory list (message 261) or by paged
 * queries on a local table (messages 257 and 258). Results go to the listener from worker threads.
 * searchFirstPage and loadNextPage rebuild the where clause from the keyword and share the
 * zero-based pageIndex and the query fields, holding the presenter's monitor so that their tasks
 * do not interleave.
 */
package com.talnodex.localdb;

import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.entity.ItemModel;

import java.util.ArrayList;
import java.util.List;

public class EmployeeSearchPresenter extends BasePresenter {

    private static final int PAGE_SIZE = 20;

    private int listType;
    /**
     * Zero-based page; queryPage reads PAGE_SIZE rows starting at pageIndex × PAGE_SIZE, so page 2
     * starts at row 40.
     */
    private int pageIndex = 0;
    private String tableName = "";
    private String[] columns = null;
    private String selection = null;
    private String[] selectionArgs = null;
    private String orderBy = "";

    public EmployeeSearchPresenter(Context context, int listType) {
        super(context);
        this.listType = listType;
        applyListType(listType);
    }

    public void resetPage() {
        pageIndex = 0;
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
                msg.obj = filterEmployees(keyword);

                if (mHandlerListener != null) {
                    mHandlerListener.onResult(msg);
                }
            }
        });
    }

    private List<ItemModel> filterEmployees(String keyword) {
        List<ItemModel> list = new ArrayList<ItemModel>();
        ItemModel itemModel;
        List<Employee> employees = EmployeeManager.getInstance().getAllEmployees();

        for (Employee employee : employees) {
            // An empty or null keyword matches every employee. Otherwise the name must contain the
            // keyword as a case-sensitive substring.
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

    private List<ItemModel> queryPage() {
        List<ItemModel> list = new ArrayList<ItemModel>();
        ItemModel itemModel;
        // The limit and offset are appended to the order clause; for page 1 that adds " limit 20
        // offset 20".
        Cursor cursor = mDbOperator.query(tableName, columns, selection,
                selectionArgs, null, null, orderBy + " limit " + PAGE_SIZE + " offset " + pageIndex * PAGE_SIZE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                itemModel = new ItemModel();
                itemModel.setCheck(false);
                // The first column is read as the code and the second as the name, so the query
                // columns must keep that order.
                itemModel.setCode(cursor.getString(0));
                itemModel.setName(cursor.getString(1));
                list.add(itemModel);
            }
            cursor.close();
        }
        return list;
    }

    public void searchFirstPage(final String keyword) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Holding the lock makes the reset, the where-clause rebuild and the query one
                // step, so a next-page task cannot see a half-updated selection or index.
                synchronized (EmployeeSearchPresenter.this) {
                    resetPage();

                    if (!TextUtils.isEmpty(keyword)) {
                        // The keyword is a bound LIKE argument wrapped in %, so it matches
                        // anywhere in name_py or name, and any % or _ inside it acts as a
                        // wildcard. Only rows with status '0' are returned.
                        selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%"};
                        selection = "(name_py like ? or name like ?) and status='0'";
                    } else {
                        selectionArgs = null;
                        selection = "status='0'";
                    }

                    Message msg = new Message();
                    msg.what = 257;
                    msg.obj = queryPage();

                    if (mHandlerListener != null) {
                        mHandlerListener.onResult(msg);
                    }
                }
            }
        });
    }

    public void loadNextPage(final String keyword) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (EmployeeSearchPresenter.this) {

                    if (!TextUtils.isEmpty(keyword)) {
                        selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%"};
                        selection = "(name_py like ? or name like ?) and status='0'";
                    } else {
                        selectionArgs = null;
                        selection = "status='0'";
                    }

                    Message msg = new Message();
                    msg.what = 258;
                    // The index rises before the query and is never lowered, so an empty page
                    // still moves the next request on; after a first page, the next call reads
                    // rows 20 to 39.
                    pageIndex++;
                    msg.obj = queryPage();

                    if (mHandlerListener != null) {
                        mHandlerListener.onResult(msg);
                    }
                }
            }
        });
    }
}
