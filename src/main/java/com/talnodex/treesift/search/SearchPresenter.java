/*
 * Searches employees for a view. loadEmployees runs a lookup and a query on a cached pool thread,
 * then reports the matched employee's name and the converted results to the view and caches those
 * results. filterItems narrows the cached list in memory by name or its pinyin, without calling
 * the data source again. The data source is always an EmployeeDataProvider created in the
 * constructor. Callbacks from loadEmployees arrive on the pool thread, so the view must move UI
 * work to the main thread itself.
 */
package com.talnodex.treesift.search;

import android.text.TextUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.db.entity.Employee;
import com.talnodex.treesift.employee.EmployeeDataProvider;
import com.talnodex.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter {


    public static interface EmployeeDataSource {

        List<SearchView.SearchItem> toSearchItems(List<Employee> employeeList);

        List<Employee> queryEmployees(String text);

        Employee findEmployee(String text);
    }

    public static interface SearchView {

        void showItems(List<SearchItem> searchItems);

        void showName(String name);

        static class SearchItem {
            public String pinyin;
            public String id;
            public String code;
            public String name;
            public String department;// 部门
            public String avatarUrl;// 头像
        }

    }

    /**
     * Written on the pool thread and read by filterItems; null until the first load ends, so
     * filtering earlier shows nothing.
     */
    private List<SearchView.SearchItem> items;
    private SearchView listener;
    private EmployeeDataSource dataSource;

    public SearchPresenter(SearchView listener) {
        this.listener = listener;
        dataSource = new EmployeeDataProvider();
    }

    public void loadEmployees(final String keyword) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // 读取当前员工信息，并通知ui显示
                Employee employee = dataSource.findEmployee(keyword);
                if (employee != null) {
                    listener.showName(employee.getName());
                }

                List<Employee> employees = dataSource.queryEmployees(keyword);

                // A null result becomes an empty list, so the view still gets a call with no
                // items.
                if (employees == null) {
                    employees = new ArrayList<Employee>();
                }
                List<SearchView.SearchItem> searchIems = dataSource.toSearchItems(employees);

                // The cache is its own list, so the view changing the list it received does not
                // alter later filters.
                items = new ArrayList<SearchView.SearchItem>(searchIems);

                listener.showItems(searchIems);
            }
        });

    }


    /**
     * Empty text restores the whole cache; with nothing cached the view is not called. E.g. "li"
     * keeps items whose name or pinyin contains "li".
     */
    public void filterItems(String text) {

        if (items != null && items.size() > 0) {
            if (TextUtils.isEmpty(text)) {
                listener.showItems(items);
                return;
            }
            List<SearchView.SearchItem> result = new ArrayList<SearchView.SearchItem>();
            for (SearchView.SearchItem item : items) {
                if (matchesKeyword(item.name, text)) {
                    result.add(item);
                }
            }
            listener.showItems(result);
        }
    }


    private boolean matchesKeyword(String value, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return true;
        }
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        String pinyin = PinyinUtils.getInstance().toPinyin(value);

        // Matching is a case-sensitive substring test against the raw name and against its pinyin.
        return value.contains(keyword) || pinyin.contains(keyword) ? true : false;
    }


}
