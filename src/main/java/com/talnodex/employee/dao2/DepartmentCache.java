/*
 * Keeps an in-memory map of departments keyed by code, filled from the local database and extended
 * lazily on lookups, and answers tree queries such as children, descendants and employee counts
 * from it. The tree queries share one depth-first walk, forEachDescendant, which asks getChildren
 * for each node and reads the map before the database. syncDepartments pulls pages from the server
 * into the database. Every save reloads the map from the enterprise root, clears the cached counts
 * and then notifies observers registered through addObserver. A single instance exists;
 * onUserChanged rebinds its collaborators, and onLogout empties the caches.
 */
package com.talnodex.employee.dao2;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.employee.dao.BaseManager;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.DepartmentDao;
import com.talnodex.db.entity.DataRecords;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.repository.DataRecordsRepository;
import com.talnodex.common.cache.ExpiringCache;
import com.talnodex.employee.dao2.cache.DepartmentCacheFactory;
import com.talnodex.org.repository.factory.DepartmentFactory;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.lib.http.error.RxHttpClient;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.log.Logs;
import com.talnodex.util.database.AppPreferences;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description: 部门结构本地缓存管理
 * <p>
 * 初始化Cache， 从本地数据库加载全部部门数据
 * <p>
 * 同步时，先从服务器同步大量数据到本地数据库，再从本地数据库加载到缓存Map中
 */

public class DepartmentCache extends BaseManager implements DepartmentLoader {

    private static final String TAG = DepartmentCache.class.getSimpleName();

    /**
     * Departments keyed by code. Filled by reloadCache and by cache misses in getDepartment;
     * getDepartments and getChildren read it first.
     */
    private final Map<String, Department> departmentMap = new ConcurrentHashMap<>(500);
    /**
     * Employee totals keyed by the parent code passed to countEmployees. Both reloadCache and
     * onLogout clear it, so counts are recomputed after a save.
     */
    private final ExpiringCache<String, Integer> countCache = new ExpiringCache<>(500, 21600000L);

    /**
     * Preference key holding the size of the last page that syncDepartments received;
     * isSyncLimitReached compares it with the page size.
     */
    private final static String needSyncKey = DepartmentCache.class.getSimpleName() + "_NEED_SYNC";
    private DepartmentLoader employeeLoader;
    private DepartmentLoader departmentLoader;
    private DepartmentDao departmentDao;
    private EmployeeRepository employeeRepository;
    private DataRecordsRepository syncInfoStore;
    private UserInfo currentUser;
    private AppPreferences prefs;


    private static DepartmentCache instance;
    private java.util.Observable changeObservable = new java.util.Observable() {
        @Override
        public void notifyObservers() {
            // A plain Observable tells its observers only after setChanged, which is protected.
            setChanged();
            super.notifyObservers();
        }
    };


    /**
     * Double-checked creation: only the first call's arguments are used, and later calls return
     * the same object whatever they pass. The parameters arrive in a different order from the
     * constructor's and are rearranged here.
     */
    public static DepartmentCache getInstance(EmployeeRepository employeeRepository, UserInfo currentUser,
                                              DepartmentLoader employeeLoader,
                                              DepartmentLoader departmentLoader,
                                              DepartmentDao departmentDao,
                                              DataRecordsRepository syncRecordStore,
                                              AppPreferences prefs) {

        if (instance == null) {
            synchronized (DepartmentCache.class) {
                if (instance == null) {
                    instance = new DepartmentCache(
                            employeeLoader, departmentLoader, departmentDao, employeeRepository,
                            syncRecordStore, currentUser, prefs);
                }
            }
        }
        return instance;
    }

    @Override
    protected boolean isSingleInstance() {
        return true;
    }

    @Override
    protected void onUserChanged() {
        super.onUserChanged();
        DepartmentDao departmentDao = DaoManager.getDaoSession().getDepartmentDao();
        // Rebinds every collaborator for the new user and reloads the map from that user's
        // database. reloadCache only updates entries it reaches from the enterprise root; onLogout
        // is the place that empties the map.
        instance.initialize(DepartmentFactory.create(),
                DepartmentCacheFactory.createDepartmentCache(departmentDao),
                departmentDao,
                DepartmentProviderFactory.createEmployeeRepository(),
                new DataRecordsRepository(),
                UserInfo.getUserInfo(),
                AppPreferences.getInstance(SOSApplication.getAppContext()));
    }

    @Override
    protected void onLogout() {
        super.onLogout();
        departmentMap.clear();
        countCache.clear();
        // With the key gone, isSyncLimitReached reads the default 0 until the next page is saved.
        prefs.remove(needSyncKey);
    }

    public void addObserver(Observer observer){
        changeObservable.addObserver(observer);
    }

    /**
     * Null or empty codes give null without touching the database. A map miss falls back to
     * departmentDao.load and caches the result if one is found. Unlike getChildren, this lookup
     * does not filter by status.
     */
    public Department getDepartment(String code) {
        if (code == null || "".equals(code)) {
            return null;
        }
        Department department = departmentMap.get(code);
        if (department == null) {
            department = departmentDao.load(code);
            cacheDepartment(department);
        }
        return department;
    }

    /**
     * The offset argument counts pages, not rows: with limit 20 and offset 2 the query skips 40
     * rows. Only status 0 rows are returned, and nothing is put into the map.
     */
    public List<Department> getDepartmentPage(String parentCode, int limit, int offset) {
        List<Department> departments = departmentDao.queryBuilder()
                .where(DepartmentDao.Properties.ParentCode.eq(parentCode),
                        DepartmentDao.Properties.Status.eq(0))
                .limit(limit)
                .offset(limit * offset)
                .build()
                .list();
        return departments;
    }

    /**
     * 获得下一级(部门和顾问)列表
     *
     * @param parentCode 组织机构
     */
    public List<Department> getChildren(String parentCode) {

        List<Department> departments = null;

        // "-1" is the code for the level above the root; its only child is the enterprise
        // department.
        if ("-1".equals(parentCode)) {
            departments = Collections.singletonList(getEnterpriseDepartment(true));
        } else {
            departments = new ArrayList<>();
            // Linear scan of the whole map for status 0 children of parentCode. Database rows from
            // the fallback below are returned but not cached, so the next call queries again.
            for (Department department : departmentMap.values()) {
                if (department.getParentCode().equals(parentCode) &&
                        department.getStatus() == 0) {
                    departments.add(department);
                }
            }
            if (departments.isEmpty()) {
                //数据库查询时，只返回正常状态的Department
                departments = departmentDao.queryBuilder()
                        .where(DepartmentDao.Properties.ParentCode.eq(parentCode),
                                DepartmentDao.Properties.Status.eq(0))
                        .build()
                        .list();
            }
        }
        return departments;
    }

    public List<Department> getChildrenFromDb(String parentCode) {
        List<Department> departments = null;

        // Same contract as getChildren, except it bypasses the map and applies no status filter,
        // so reloadCache also reaches departments whose status is not 0.
        if ("-1".equals(parentCode)) {
            departments = Collections.singletonList(getEnterpriseDepartment(true));
        } else {
            departments = new ArrayList<>();
            if (departments.isEmpty()) {
                departments = departmentDao.queryBuilder()
                        .where(DepartmentDao.Properties.ParentCode.eq(parentCode)).build().list();
            }
        }
        return departments;
    }

    /**
     * 根据Code列表查找多个部门
     */
    public List<Department> getDepartments(List<String> codeList) {

        List<Department> departments = new ArrayList<>();
        // Map only: codes not yet cached are skipped, so the result can be shorter than codeList.
        for (String code : codeList) {
            Department department = departmentMap.get(code);
            if (department != null) {
                departments.add(department);
            }
        }
        return departments;
    }

    /**
     * 获得某组织机构下的全部下级机构(部门和顾问)
     */
    public List<Department> getAllDescendants(String parentCode) {
        final List<Department> departments = new ArrayList<>();

        // The start department itself is passed to the consumer first, so it is the first element
        // of the result. An unknown code yields an empty list.
        Department department = getDepartment(parentCode);
        forEachDescendant(department, new io.reactivex.functions.Consumer<Department>() {
            @Override
            public void accept(Department deportment) throws Exception {
                departments.add(deportment);
            }
        });

        return departments;
    }

    /**
     * 获取当前机构下的所有子孙部门和顾问的Code
     */
    public List<String> getAllDescendantCodes(String parentCode) {

        final List<String> departmentCodes = new ArrayList<>();
        Department department = getDepartment(parentCode);
        forEachDescendant(department, new io.reactivex.functions.Consumer<Department>() {
            @Override
            public void accept(Department department) throws Exception {
                departmentCodes.add(department.getCode());
            }
        });
        return departmentCodes;
    }

    /**
     * 根据子孙部门和顾问的Code，统计子孙部门和顾问总数
     */
    public int countEmployees(String parentCode) {

        final List<String> departmentCodes = new ArrayList<>();
        // A cached total is returned as is, even if employees changed, until the entry expires or
        // a save clears the cache.
        Integer employeeCount = countCache.get(parentCode);
        if (employeeCount != null) {
            return employeeCount;
        }

        Department department = getDepartment(parentCode);
        forEachDescendant(department, new io.reactivex.functions.Consumer<Department>() {
            @Override
            public void accept(Department department) throws Exception {
                departmentCodes.add(department.getCode());
            }
        });

        // The codes cover the start department and every descendant, so employees anywhere in the
        // subtree are counted.
        employeeCount = employeeRepository.countByDepartments(departmentCodes);
        countCache.put(parentCode, employeeCount);
        return employeeCount;
    }

    public int getChildCount(String parentCode) {
        List<Department> subDepartmentList = getChildren(parentCode);
        return subDepartmentList != null ? subDepartmentList.size() : 0;
    }

    /**
     * Collects the codes of the start department and all of its descendants, then asks the
     * repository for matches with status 1.
     */
    public List<Employee> getEmployeesInDescendants(final String parentCode) {
        final List<String> employeeCodes = new ArrayList<>();
        Department department = getDepartment(parentCode);
        forEachDescendant(department, new io.reactivex.functions.Consumer<Department>() {
            @Override
            public void accept(Department department) throws Exception {
                employeeCodes.add(department.getCode());
            }
        });
        return employeeRepository.listByCodesAndStatus(employeeCodes, 1);
    }

    /**
     * Walks the same subtree, but keeps only departments whose code appears in authDeptList. A
     * code listed twice in authDeptList is added twice. A null authDeptList gives an empty code
     * list.
     */
    public List<Employee> getAuthorizedEmployees(final String parentCode, final List<DeptScope> authDeptList) {
        final List<String> employeeCodes = new ArrayList<>();
        Department department = getDepartment(parentCode);
        forEachDescendant(department, new io.reactivex.functions.Consumer<Department>() {
            //遍历部门查询被授权人员
            @Override
            public void accept(Department department) throws Exception {

                if (authDeptList != null && department != null && department.getCode() != null) {
                    for (DeptScope deptScope : authDeptList) {
                        if (deptScope.getDeptCode() != null && deptScope.getDeptCode().equals(department.getCode())) {
                            employeeCodes.add(department.getCode());
                        }
                    }
                }

            }
        });
        return employeeRepository.listByCodesAndStatus(employeeCodes, 1);
    }

    /**
     * empCode is tried as an employee code first, which yields that employee's department. If no
     * employee matches, it is treated as a department code and the parent of that department is
     * returned. Null results pass through unchanged.
     */
    public Department getParentDepartment(String empCode) {
        Department department;
        Employee employee = employeeRepository.findByCode(empCode);
        if (employee != null) {
            department = getDepartment(employee.getDeptCode());
        } else {
            department = getDepartment(empCode);
            if (department != null) {
                department = getDepartment(department.getParentCode());
            }
        }
        return department;
    }


    public void save(Department department) {
        // The map is rebuilt from the database after each write rather than patched with the saved
        // row, so parent and status changes elsewhere in the tree are also picked up.
        departmentDao.insertOrReplace(department);

        // Synchronize Cache after Insert / Update to the DB cache
        reloadCache();

        // Observers run on the calling thread; during a sync that is whatever thread the stream
        // runs on.
        changeObservable.notifyObservers();
    }

    public void save(List<Department> departmentList) {
        // One transaction for the whole list, then a single reload and a single notification per
        // page.
        departmentDao.insertOrReplaceInTx(departmentList);
        reloadCache();
        changeObservable.notifyObservers();
    }

    /**
     * 从 {@code parent} 开始，循环地用{@link #getChildren(String)} 取下一级,
     * 并把每一个下级的 parent 设置成它的上级.
     * <br>
     * 因为这边有Stack结构；所以不必递归.
     * <br>
     * 每取出一个部门（包括 {@code parent} 本身）就交给 {@code consumer} 处理.
     *
     * @param parent   起始部门
     * @param consumer 处理每一个部门
     */
    public void forEachDescendant(Department parent, io.reactivex.functions.Consumer<Department> consumer) {
        // Depth-first: children are pushed in list order, so the last child is visited first. An
        // exception thrown by the consumer is logged and the walk continues. Each child's parent
        // is set to the node it was reached from, which changes the shared Department objects in
        // the map.
        if (parent == null) {
            return;
        }
        Stack<Department> stack = new Stack<>();
        stack.add(parent);
        while (!stack.isEmpty()) {
            Department deptEmp = stack.pop();
            try {
                consumer.accept(deptEmp);
            } catch (Exception e) {
                Logs.errorWithThrowable(TAG, e.getMessage(), e);
            }
            List<Department> children = getChildren(deptEmp.getCode());
            if (!children.isEmpty()) {
                for (Department child : children) {
                    child.setParent(deptEmp);
                    stack.push(child);
                }
            }
        }
    }

    /**
     * Identical walk that gets children from getChildrenFromDb, so it sees every status and never
     * reads the map; reloadCache depends on that.
     */
    public void forEachDescendantFromDb(Department parent, io.reactivex.functions.Consumer<Department> consumer) {
        if (parent == null) {
            return;
        }
        Stack<Department> stack = new Stack<>();
        stack.add(parent);
        while (!stack.isEmpty()) {
            Department deptEmp = stack.pop();
            try {
                consumer.accept(deptEmp);
            } catch (Exception e) {
                Logs.errorWithThrowable(TAG, e.getMessage(), e);
            }
            List<Department> children = getChildrenFromDb(deptEmp.getCode());
            if (!children.isEmpty()) {
                for (Department child : children) {
                    child.setParent(deptEmp);
                    stack.push(child);
                }
            }
        }
    }

    public Observable<List<Department>> syncDepartments(final boolean limitByMax) {

        Observable<List<Department>> observable = Observable.create(
                new ObservableOnSubscribe<DataRecords>() {
                    @Override
                    public void subscribe(ObservableEmitter<DataRecords> subscriber) throws Exception {
                        // Reads the "DEPARTMENT" sync record again on every subscription, so each
                        // repeat sends the time and tag stored by the previous page.
                        DataRecords records = syncInfoStore.buildQuery("DEPARTMENT");
                        // A record without a table name marks the first sync: local departments
                        // are wiped and a fresh record is written before requesting.
                        if (records.getTablename() == null) {
                            // 清除DataRecords和数据库
                            departmentDao.deleteAll();
                            syncInfoStore.initRecord(records, "DEPARTMENT");
                            saveDataRecord(records);
                        }
                        subscriber.onNext(records);
                        subscriber.onComplete();
                    }
                }).flatMap(new io.reactivex.functions.Function<DataRecords, Observable<ApiResponse<List<Department>>>>() {
            @Override
            public Observable<ApiResponse<List<Department>>> apply(DataRecords records) throws Exception {
                // Incremental paging: lastUpdateTime and the tag (the last code seen) tell the
                // server where the previous page ended; each page holds at most 1000 rows.
                RequestBuilder builder = RequestBuilder.create()
                        .put("pageSize", 1000)
                        .put("lastUpdateTime", records.getLastupdatetime())
                        .put("orgCode", records.getTag());
                return RxHttpClient.requestWithTypeToken(
                        ApiUrls.getOrgListByPagingUrl(),
                        builder.buildParams(),
                        new TypeToken<List<Department>>() {
                        });
            }
        }).map(new io.reactivex.functions.Function<ApiResponse<List<Department>>, List<Department>>() {
            @Override
            public List<Department> apply(ApiResponse<List<Department>> response) throws Exception {
                // Order matters: the rows are stored first, then the sync position is advanced,
                // then the page size is recorded for the repeat check.
                save(response.getConvertedData());
                updateSyncInfo(response);
                prefs.putInt(needSyncKey, response.getConvertedData().size());
                return response.getConvertedData();
            }
        });

        // repeatUntil resubscribes while the last page was full. With pages of 1000, 1000 and 437
        // rows it makes three requests and stops after the 437. share lets concurrent subscribers
        // use one run. Without limitByMax only one page is fetched.
        return limitByMax ? observable.repeatUntil(new io.reactivex.functions.BooleanSupplier() {
            @Override
            public boolean getAsBoolean() throws Exception {
                return !isSyncLimitReached();
            }
        }).share() : observable;

    }

    /**
     * cached true goes through getDepartment, map first; false loads directly from the database,
     * which reloadCache uses so the walk starts from stored data.
     */
    private Department getEnterpriseDepartment(boolean cached) {
        return cached ? getDepartment(Department.getEntCode()) : departmentDao.load(Department.getEntCode());
    }

    private boolean isSyncLimitReached() {
        // True when the last page held at least the requested page size of 1000, meaning more rows
        // may remain on the server.
        return prefs.getInt(needSyncKey, 0) >= 1000;
    }

    private void cacheDepartment(Department department) {
        if (department != null) {
            departmentMap.put(department.getCode(), department);
        }
    }


    /**
     * 更新单个属性.
     * 1.更新 状态发生变化的时候,要删除一个缓存
     * 2.当前部门不在缓存里,却要被更新.那么还是作为更新吧...
     */
    private void refreshCacheEntry(Department department) {
        // If a cached department's status changes to 1, its entry is removed. Every other case
        // stores the new object, including a department not cached before, whatever its status.
        if (department != null) {
            Department departmentCache = departmentMap.get(department.getCode());
            if (departmentCache != null) {
                if (departmentCache.getStatus() != department.getStatus()
                        && department.getStatus() == 1) {
                    departmentMap.remove(department.getCode());
                } else {
                    departmentMap.put(department.getCode(), department);
                }
            } else {
                departmentMap.put(department.getCode(), department);
            }
        }
    }


    private void reloadCache() {
        // Cached counts are dropped first because the tree they were computed from may have
        // changed.
        countCache.clear();

        forEachDescendantFromDb(getEnterpriseDepartment(false), new io.reactivex.functions.Consumer<Department>() {
            @Override
            public void accept(Department department) throws Exception {
                refreshCacheEntry(department);
            }
        });

    }

    private void initialize(DepartmentLoader employeeLoader,
                            DepartmentLoader departmentLoader,
                            DepartmentDao departmentDao,
                            EmployeeRepository employeeRepository,
                            DataRecordsRepository syncRecordStore,
                            UserInfo currentUser,
                            AppPreferences prefs) {
        // All fields are set before reloadCache, which needs departmentDao.
        this.syncInfoStore = syncRecordStore;
        this.departmentDao = departmentDao;
        this.employeeLoader = employeeLoader;
        this.departmentLoader = departmentLoader;
        this.employeeRepository = employeeRepository;
        this.currentUser = currentUser;
        this.prefs = prefs;

        reloadCache();
    }


    private DepartmentCache(DepartmentLoader employeeLoader,
                            DepartmentLoader departmentLoader,
                            DepartmentDao departmentDao,
                            EmployeeRepository employeeRepository,
                            DataRecordsRepository syncRecordStore,
                            UserInfo currentUser,
                            AppPreferences prefs) {
        // Construction loads the map straight away, so the first getInstance call reads the
        // database on the calling thread.
        initialize(employeeLoader, departmentLoader, departmentDao, employeeRepository,
                syncRecordStore, currentUser,
                prefs);
    }


    private void saveDataRecord(DataRecords records) {
        syncInfoStore.saveRecord(records);
    }


    private void updateSyncInfo(ApiResponse<List<Department>> response) {
        // Loads the stored record fresh and sets its time to the time the server reported for this
        // response.
        DataRecords dataRecords = syncInfoStore.buildQuery("DEPARTMENT");
        dataRecords.setLastupdatetime(response.getLastUpdateTime());

        if (!response.getConvertedData().isEmpty()) {
            Department lastDepartment = response.getConvertedData().get(response.getConvertedData().size() - 1);
            String seq = lastDepartment.getCode();
            long lastUpdatedon = lastDepartment.getLastupdateon();

            // Keeps the earlier of the two times: server time 200 with a last row at 150 stores
            // "150". The stored time must parse as a long; otherwise the exception ends the stream
            // before the record is saved.
            if (lastUpdatedon < Long.parseLong(dataRecords.getLastupdatetime())) {
                dataRecords.setLastupdatetime(String.valueOf(lastUpdatedon));
            }

            // The code of the last row becomes the orgCode for the next request. An empty page
            // keeps the old tag and only moves the time.
            dataRecords.setTag(seq);
        }
        saveDataRecord(dataRecords);
    }
}
