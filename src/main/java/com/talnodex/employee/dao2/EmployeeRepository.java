/*
 * Serves employee records from a local greenDAO table and keeps that table in step with the
 * server. Reads go straight to EmployeeDao queries; the two single-record lookups also use an
 * in-memory LRU cache keyed by employee code or by uid. Bulk lookups split their key lists into
 * batches of 500 before using IN clauses. The two sync methods read a DataRecords entry that marks
 * how far the last sync got, request employees from the server, write them locally and then
 * advance that entry. Writes refresh only cache entries that already exist, and logout clears the
 * cache and the stored page-size flag.
 */
package com.talnodex.employee.dao2;

import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.EmployeeDao;
import com.talnodex.db.entity.DataRecords;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.repository.DataRecordsRepository;
import com.talnodex.employee.dao.BaseManager;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.http.error.RxHttpClient;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.org.repository.factory.EmployeeFactory;
import com.talnodex.org.repository.local.EmployeeCacheFactory;
import com.talnodex.util.database.AppPreferences;

import de.greenrobot.dao.query.QueryBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BooleanSupplier;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmployeeRepository extends BaseManager implements EmployeeDataSource {
    /**
     * Shared instance returned by getInstance; the same object is re-pointed at new dependencies
     * when the user changes.
     */
    private static EmployeeRepository instance;
    /**
     * Preference key holding the size of the last page received by syncFromServer;
     * isSyncLimitReached reads it to decide whether another page should be fetched.
     */
    private static final String syncFlagKey = EmployeeRepository.class.getSimpleName() + "_NEED_SYNC";
    private EmployeeDataSource memoryDataSource;
    private EmployeeDataSource dbDataSource;
    private DataRecordsRepository syncRecordManager;
    private EmployeeDao employeeDao;
    /**
     * Holds entries keyed by employee code (from findByCode) and by uid (from findByMobile) in one
     * key space, so a code equal to some uid would share a slot.
     */
    private LruCache<String, Employee> cache;
    private AppPreferences prefs;

    public EmployeeRepository(DataRecordsRepository syncRecordManager, EmployeeDao employeeDao, EmployeeFactory memoryDataSource, EmployeeCacheFactory dbDataSource, AppPreferences prefs) {
        this.syncRecordManager = syncRecordManager;
        this.employeeDao = employeeDao;
        this.memoryDataSource = memoryDataSource;
        this.dbDataSource = dbDataSource;
        this.prefs = prefs;

        // Capacity is 5000 entries by the default LruCache sizing, which counts one per entry.
        cache = new LruCache<>(5000);
    }

    /**
     * Only the first call builds the instance; the arguments of later calls are ignored and the
     * existing instance is returned.
     */
    public static EmployeeRepository getInstance(DataRecordsRepository syncRecordManager, EmployeeDao employeeDao, EmployeeFactory memoryDataSource, EmployeeCacheFactory dbDataSource, AppPreferences prefs) {
        if (instance == null) {
            instance = new EmployeeRepository(syncRecordManager, employeeDao, memoryDataSource, dbDataSource, prefs);
        }
        return instance;
    }

    @Override
    protected boolean isSingleInstance() {
        return true;
    }

    @Override
    protected void onUserChanged() {
        // Afterwards the instance is rebuilt around the current user's EmployeeDao and fresh data
        // sources, so later queries hit that user's database; the cache is not cleared here.
        super.onUserChanged();

        EmployeeDao employeeDao = DaoManager.getInstance().getEmployeeDao();
        instance.injectDependencies(new DataRecordsRepository(), employeeDao,
                (EmployeeDataSource) EmployeeFactory.getInstance(),
                (EmployeeDataSource) EmployeeCacheFactory.getInstance(employeeDao), AppPreferences.getInstance(SOSApplication.getAppContext()));
    }

    @Override
    protected void onLogout() {
        super.onLogout();
        // Clearing the flag means the next limited sync starts as if no full page had been
        // received.
        cache.evictAll();
        prefs.remove(syncFlagKey);
    }

    public void checkUserChanged() {
        cache.evictAll();
    }

    public List<Employee> listByDepartment(String department) {
        // Returns employees in the department with activeState 1 and status 0.
        return queryActiveByDepartment(department).build().list();
    }

    public List<Employee> listActiveByCodes(List<String> uids) {
        // The values are matched against the department code column, as listByCodesAndStatus does.
        return listByCodesAndStatus(uids, 1);
    }

    public List<Employee> listInactiveByCodes(List<String> uids) {
        return listByCodesAndStatus(uids, 0);
    }

    public List<Employee> listSelectable() {
        // Only rows whose concernState is 1 count as selectable.
        return employeeDao.queryBuilder().where(EmployeeDao.Properties.concernStateProperty.eq(1))
                .build().list();
    }

    public List<Employee> listInactive() {
        return employeeDao.queryBuilder()
                .where(EmployeeDao.Properties.activeStateProperty.eq(0),
                        EmployeeDao.Properties.statusProperty.eq(0))
                .build().list();
    }

    public Employee findByCode(String uid) {
        // Cached by code; on a miss the database result is cached only when found, so misses are
        // re-queried every time.
        Employee employee = cache.get(uid);
        if (employee == null) {
            employee = employeeDao.queryBuilder().where(EmployeeDao.Properties.codeProperty.eq(uid))
                    .build().unique();
            if (employee != null) {
                cache.put(uid, employee);
            }
        }
        return employee;
    }

    /**
     * A null value counts as present.
     */
    public boolean hasMobile(String mobile) {
        if (mobile != null) {
            List<Employee> employee = queryFlagged()
                    .where(EmployeeDao.Properties.uidProperty.eq(mobile)).build()
                    .list();
            if (employee == null || employee.size() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null value counts as present.
     */
    public boolean hasCode(String uid) {
        if (uid != null) {
            List<Employee> employee = queryFlagged().where(EmployeeDao.Properties.codeProperty.eq(uid)).build().list();
            if (employee == null || employee.size() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Base query shared by hasMobile and hasCode, restricting to rows whose status is 1.
     */
    private QueryBuilder<Employee> queryFlagged() {
        QueryBuilder<Employee> uidQueryBuilder = employeeDao.queryBuilder();
        return uidQueryBuilder.where(EmployeeDao.Properties.statusProperty.eq(1));
    }

    @Nullable
    public Employee findByMobile(String uid) {
        // Shares the cache with findByCode, but here the key is the uid value.
        Employee employee = cache.get(uid);
        if (employee == null) {
            List<Employee> employees = employeeDao.queryBuilder().where(EmployeeDao.Properties.uidProperty.eq(uid))
                    .build().list();
            employee = null;
            if (ObjectUtils.isNotEmpty(employees)) {
                // When several rows share the uid, the last one in query order is kept and cached.
                employee = employees.get(employees.size() - 1);
            }
            if (employee != null) {
                cache.put(uid, employee);
            }
        }
        return employee;
    }

    /**
     * pageIndex is zero-based: pageSize 20 and pageIndex 2 skip 40 rows and return rows 41 to 60
     * of the department's active, status-0 employees.
     */
    public List<Employee> listByDepartmentPage(String departmentCode, int pageSize, int pageIndex) {
        return employeeDao.queryBuilder().where(EmployeeDao.Properties.deptCodeProperty.eq(departmentCode),
                EmployeeDao.Properties.activeStateProperty.eq(1),
                EmployeeDao.Properties.statusProperty.eq(0))
                .limit(pageSize)
                .offset(pageSize * pageIndex).build().list();
    }

    public List<Employee> searchByKeyword(String keyword, int pageSize) {
        // The keyword goes to LIKE unchanged on both name and namePy, so any % wildcards must be
        // supplied by the caller; without them LIKE only matches the whole value.
        return employeeDao.queryBuilder().whereOr(EmployeeDao.Properties.nameProperty.like(keyword), EmployeeDao.Properties.namePyProperty.like(keyword))
                .limit(pageSize).build().list();
    }

    public List<Employee> listActiveVisible() {
        // Active means activeState 1 together with status 0, the same filter the department
        // queries use.
        return employeeDao.queryBuilder().where(EmployeeDao.Properties.activeStateProperty.eq(1), EmployeeDao.Properties.statusProperty.eq(0))
                .build().list();
    }

    public List<Employee> listVisibleFor(String department) {
        QueryBuilder<Employee> queryBuilder = employeeDao.queryBuilder();
        // Keeps active, status-0 employees who are either not sys admins, or are sys admins in the
        // given department.
        return queryBuilder.where(EmployeeDao.Properties.activeStateProperty.eq(1),
                EmployeeDao.Properties.statusProperty.eq(0),
                queryBuilder.or(EmployeeDao.Properties.isSysAdminProperty.eq(0),
                        queryBuilder.and(EmployeeDao.Properties.isSysAdminProperty.eq(1),
                                EmployeeDao.Properties.deptCodeProperty.eq(department)))).build().list();
    }

    /**
     * Batches of 500 keep each IN clause bounded; the result is then put back into the order of
     * the input codes.
     */
    public List<Employee> findActiveByCodes(List<String> uids) {
        int length = 500;
        List<Employee> employees = new ArrayList<>();

        // For 1200 codes the loop takes slices 0 to 500, 500 to 1000 and 1000 to 1200, while num
        // goes 1200, 700, 200, -300; an empty list skips the loop and returns an empty result.
        for (int i = 0, num = uids.size(); num > 0; i++) {
            List<String> list = null;
            if (num > length) {
                list = uids.subList(length * i, length * (i + 1));
            } else {
                list = uids.subList(length * i, uids.size());
            }
            employees.addAll(employeeDao.queryBuilder().where(
                    EmployeeDao.Properties.codeProperty.in(list),
                    EmployeeDao.Properties.activeStateProperty.eq(Integer.valueOf(1)),
                    EmployeeDao.Properties.statusProperty.eq(Integer.valueOf(0)))
                    .build().list());

            // Decrementing by the batch size after each query is what ends the loop once the
            // final, possibly short, slice is done.
            num -= length;
        }

        // Codes with no matching row are dropped, and a code listed twice yields the same employee
        // twice.
        return orderByCode(uids, employees);
    }

    public List<Employee> getEmployeesByPhone(String code) {
        // The single string becomes a one-value IN, so this matches tel exactly.
        return employeeDao.queryBuilder().where(EmployeeDao.Properties.telProperty.in(code)).build().list();
    }

    public List<Employee> findActiveByDepartments(List<String> deptCodes) {
        int length = 500;
        List<Employee> employees = new ArrayList<>();

        for (int i = 0, num = deptCodes.size(); num > 0; i++) {
            List<String> list = null;
            if (num > length) {
                list = deptCodes.subList(length * i, length * (i + 1));
            } else {
                list = deptCodes.subList(length * i, deptCodes.size());
            }
            // Each batch is matched against the code column with activeState 1; no status filter
            // is applied here.
            employees.addAll(employeeDao.queryBuilder().where(
                    EmployeeDao.Properties.codeProperty.in(list),
                    EmployeeDao.Properties.activeStateProperty.eq(Integer.valueOf(1)))
                    .build().list());

            num -= length;
        }

        // The result is reordered against the input list by employee code.
        return orderByCode(deptCodes, employees);
    }

    public List<Employee> findActiveByMobiles(List<String> uids) {
        int length = 500;
        List<Employee> employees = new ArrayList<>();

        for (int i = 0, num = uids.size(); num > 0; i++) {
            List<String> list = null;
            if (num > length) {
                list = uids.subList(length * i, length * (i + 1));
            } else {
                list = uids.subList(length * i, uids.size());
            }
            // Matches on uid, with activeState 1 and status 0, in batches of 500.
            employees.addAll(employeeDao.queryBuilder().where(EmployeeDao.Properties.uidProperty.in(list),
                    EmployeeDao.Properties.activeStateProperty.eq(Integer.valueOf(1)),
                    EmployeeDao.Properties.statusProperty.eq(Integer.valueOf(0)))
                    .build().list());

            num -= length;
        }

        // Reordered by uid to follow the input order.
        return orderByUid(uids, employees);
    }

    public void save(Employee data) {
        // Writes to the database before touching the cache, so a failed write leaves cached
        // entries unchanged.
        upsert(data);
        refreshCache(data);
    }

    public void save(List<Employee> datas) {
        // All rows are written in one transaction, replacing rows with the same key.
        employeeDao.insertOrReplaceInTx(datas);
        for (Employee data : datas) {
            refreshCache(data);
        }
    }

    /**
     * 根据code进行排序
     */
    private List<Employee> orderByCode(List<String> codes, List<Employee> employees) {
        // If several employees share a code, the later one overwrites the earlier in this map.
        Map<String, Employee> map = new HashMap<>();
        for (Employee employee1 : employees) {
            map.put(employee1.getCode(), employee1);
        }

        List<Employee> newEmployees = new ArrayList<>();
        for (String code : codes) {
            Employee employee1 = map.get(code);
            if (employee1 != null) {
                newEmployees.add(employee1);
            }
        }

        return newEmployees;
    }

    /**
     * 根据uid进行排序
     */
    private List<Employee> orderByUid(List<String> uids, List<Employee> employees) {
        // Same approach as orderByCode, keyed by uid.
        Map<String, Employee> map = new HashMap<>();
        for (Employee employee1 : employees) {
            map.put(employee1.getUid(), employee1);
        }

        List<Employee> newEmployees = new ArrayList<>();
        for (String uid : uids) {
            Employee employee1 = map.get(uid);
            if (employee1 != null) {
                newEmployees.add(employee1);
            }
        }

        return newEmployees;
    }

    /**
     * 通过接口从服务器同步数据
     * 首先通过 syncRecordManager.buildQuery 构造一个 DataRecords 对象，该对象存储同步信息，比如 最后一次同步时间、
     * 最后一次同步到了哪条数据等，然后查询到接口返回结果时，更新该对象并存储到数据库，下一次同步的时候会先查询出来再通过传递
     * 最后一次的数据和时间到服务器同步
     */
    public Observable<List<Employee>> syncFromServer(boolean limited) {
        // Each subscription reads the stored sync record again, so a repeated subscription resumes
        // from where the previous page left off.
        Observable<List<Employee>> observable = Observable.create(new ObservableOnSubscribe<DataRecords>() {
            @Override
            public void subscribe(ObservableEmitter<DataRecords> e) throws Exception {
                DataRecords record = syncRecordManager.buildQuery("EMPLOYEE");
                // A record with no table name means no sync has been recorded; the local table is
                // emptied so the full download starts from a clean table.
                if (record.getTablename() == null) {
                    employeeDao.deleteAll();
                    syncRecordManager.initRecord(record, "EMPLOYEE");
                    saveSyncRecord(record);
                }
                e.onNext(record);
                e.onComplete();
            }
        })
                .flatMap(new Function<DataRecords, Observable<ApiResponse<List<Employee>>>>() {
                    @Override
                    public Observable<ApiResponse<List<Employee>>> apply(DataRecords dataRecords) throws Exception {
                        // Asks for up to 1000 rows changed after the stored time, with the stored
                        // tag (last employee code) sent as userCode.
                        RequestBuilder builder = RequestBuilder.create()
                                .put("pageSize", 1000)
                                .put("lastUpdateTime", dataRecords.getLastupdatetime())
                                .put("userCode", dataRecords.getTag());

                        return RxHttpClient.requestWithTypeToken(ApiUrls.getEmployeeListByPagingUrl(), builder.buildParams(),
                                new TypeToken<List<Employee>>() {
                                });
                    }
                })
                .map(new Function<ApiResponse<List<Employee>>, List<Employee>>() {
                    @Override
                    public List<Employee> apply(ApiResponse<List<Employee>> response) throws Exception {
                        // Rows are saved before the sync record is advanced, so a failure while
                        // saving leaves the record pointing at the same page.
                        save(response.getConvertedData());
                        updateSyncRecord("EMPLOYEE", response);
                        // Stores this page's size; a full page of 1000 means more rows may remain.
                        prefs.putInt(syncFlagKey, response.getConvertedData().size());
                        return response.getConvertedData();
                    }
                });

        if (limited) {
            // repeatUntil re-subscribes the whole chain after each completed page until
            // isSyncLimitReached is false, that is, until a page holds fewer than 1000 rows; share
            // lets several subscribers use one run of requests.
            return observable
                    .repeatUntil(new BooleanSupplier() {
                        @Override
                        public boolean getAsBoolean() throws Exception {
                            return !isSyncLimitReached();
                        }
                    })
                    .share();
        }
        return observable;
    }

    private List<Employee> queryInactive() {
        // Every locally stored row with activeState 0, whatever its status.
        return employeeDao.queryBuilder()
                .where(EmployeeDao.Properties.activeStateProperty.eq(0))
                .build().list();
    }

    public Observable<List<Employee>> syncInactiveEmployees() {
        return Observable.create(new ObservableOnSubscribe<DataRecords>() {
            @Override
            public void subscribe(ObservableEmitter<DataRecords> e) throws Exception {
                DataRecords record = syncRecordManager.buildQuery("EMPLOYEE_NOT_ACTIVE");
                // A first run only creates the record; unlike syncFromServer it does not empty the
                // table.
                if (record.getTablename() == null) {
                    syncRecordManager.initRecord(record, "EMPLOYEE_NOT_ACTIVE");
                    saveSyncRecord(record);
                }
                e.onNext(record);
                e.onComplete();
            }
        })
                .flatMap(new Function<DataRecords, Observable<ApiResponse<List<Employee>>>>() {
                    @Override
                    public Observable<ApiResponse<List<Employee>>> apply(DataRecords record) throws Exception {
                        // The request carries no parameters, so the server list is fetched in full
                        // each time.
                        return RxHttpClient.requestWithTypeTokenNoParams(ApiUrls.getUnActiveEmployeeListUrl(),
                                new TypeToken<List<Employee>>() {
                                });
                    }
                })
                .map(new Function<ApiResponse<List<Employee>>, List<Employee>>() {
                    @Override
                    public List<Employee> apply(ApiResponse<List<Employee>> response) throws Exception {
                        // Existing inactive rows are removed first so that employees missing from
                        // the new list do not remain; the delete and the save are separate
                        // transactions.
                        employeeDao.deleteInTx(queryInactive());
                        save(response.getConvertedData());
                        updateSyncRecord("EMPLOYEE_NOT_ACTIVE", response);
                        return response.getConvertedData();
                    }
                });
    }

    /**
     * Swaps every collaborator at once; used by onUserChanged to move the instance to a new user's
     * storage.
     */
    protected void injectDependencies(DataRecordsRepository syncRecordManager, EmployeeDao employeeDao,
                                      EmployeeDataSource memoryDataSource, EmployeeDataSource dbDataSource,
                                      AppPreferences prefs) {
        this.syncRecordManager = syncRecordManager;
        this.employeeDao = employeeDao;
        this.memoryDataSource = memoryDataSource;
        this.dbDataSource = dbDataSource;
        this.prefs = prefs;
    }

    /**
     * Counts active, status-0 employees across departments, 500 department codes per count query;
     * each long count is cut to int before it is added.
     */
    int countByDepartments(List<String> deptCodeCollection) {
        int length = 500;
        int count = 0;
        for (int i = 0, num = deptCodeCollection.size(); num > 0; i++) {
            List<String> list = null;
            if (num > length) {
                list = deptCodeCollection.subList(length * i, length * (i + 1));
            } else {
                list = deptCodeCollection.subList(length * i, deptCodeCollection.size());
            }
            count += Long.valueOf(employeeDao.queryBuilder().where(
                    EmployeeDao.Properties.deptCodeProperty.in(list),
                    EmployeeDao.Properties.activeStateProperty.eq(1),
                    EmployeeDao.Properties.statusProperty.eq(0))
                    .buildCount().count()).intValue();

            num -= length;
        }
        return count;
    }

    /**
     * 每 500 个一批，根据部门编码和状态查询员工
     *
     * @param activeState 0-未激活，1-激活
     */
    public List<Employee> listByCodesAndStatus(List<String> deptCodeCollection, int activeState) {
        // 当 activeState = 0 时，查询未激活状态，直接返回，否则分批查询
        if (activeState == 0) {
            // The inactive path removes duplicate uids and does not keep the input order.
            return listInactiveByUids(deptCodeCollection);
        }
        int length = 500;
        List<Employee> employees = new ArrayList<>();

        for (int i = 0, num = deptCodeCollection.size(); num > 0; i++) {
            List<String> list = null;
            if (num > length) {
                list = deptCodeCollection.subList(length * i, length * (i + 1));
            } else {
                list = deptCodeCollection
                        .subList(length * i, deptCodeCollection.size());
            }

            employees.addAll(
                    employeeDao
                            .queryBuilder()
                            .where(EmployeeDao.Properties.deptCodeProperty.in(list),
                                    EmployeeDao.Properties.activeStateProperty.eq(Integer.valueOf(activeState)),
                                    EmployeeDao.Properties.statusProperty.eq(Integer.valueOf(0)))
                            .build()
                            .list()
            );

            num -= length;
        }

        // Results follow batch order, with no reordering against the input list.
        return employees;
    }

    /**
     * 根据部门查找没激活的员工
     */
    private List<Employee> listInactiveByUids(List<String> deptCodeCollection) {
        int length = 500;
        List<Employee> employees = new ArrayList<>();

        for (int i = 0, num = deptCodeCollection.size(); num > 0; i++) {
            List<String> list = null;
            if (num > length) {
                list = deptCodeCollection.subList(length * i, length * (i + 1));
            } else {
                list = deptCodeCollection
                        .subList(length * i, deptCodeCollection.size());
            }

            employees.addAll(
                    employeeDao
                            .queryBuilder()
                            .where(EmployeeDao.Properties.deptCodeProperty.in(list),
                                    EmployeeDao.Properties.activeStateProperty.eq(Integer.valueOf(0)),
                                    EmployeeDao.Properties.statusProperty.eq(Integer.valueOf(0)))
                            .build()
                            .list()
            );

            num -= length;
        }

        // Rows sharing a uid collapse to the last one seen; rows with a null uid collapse into a
        // single null key.
        Map<String, Employee> uidEmployees = new HashMap<>();
        for (Employee employee : employees) {
            uidEmployees.put(employee.getUid(), employee);
        }
        List<Employee> filterEmployees = new ArrayList<>();
        // HashMap values have no defined order, so callers get the employees in no particular
        // sequence.
        filterEmployees.addAll(uidEmployees.values());

        return filterEmployees;
    }

    private QueryBuilder<Employee> queryActiveByDepartment(String departmentCode) {
        return employeeDao.queryBuilder().where(EmployeeDao.Properties.deptCodeProperty.eq(departmentCode),
                EmployeeDao.Properties.activeStateProperty.eq(1),
                EmployeeDao.Properties.statusProperty.eq(0));
    }

    private boolean isSyncLimitReached() {
        // Defaults to 0 when the flag is missing, for example after logout, which counts as not
        // reached.
        int count = prefs.getInt(syncFlagKey, 0);
        // 1000 matches the pageSize sent in syncFromServer, so a full page means another page may
        // follow.
        return count >= 1000;
    }

    private void upsert(Employee employee) {
        // load looks up by primary key, so the employee code acts as that key; a found row is
        // updated rather than inserted, avoiding a key clash.
        Employee e = employeeDao.load(employee.getCode());
        if (e == null) {
            employeeDao.insert(employee);
        } else {
            employeeDao.update(employee);
        }
    }

    private void refreshCache(Employee employee) {
        String uid = employee.getCode();
        // Only entries already cached are replaced, so a save never adds new cache entries but
        // keeps the existing ones current.
        if (!TextUtils.isEmpty(uid) && cache.get(uid) != null) {
            cache.put(uid, employee);
        }

        // An employee may be cached under both its code and its uid; both entries are refreshed.
        uid = employee.getUid();
        if (!TextUtils.isEmpty(uid) && cache.get(uid) != null) {
            cache.put(uid, employee);
        }
    }

    private void saveSyncRecord(DataRecords record) {
        syncRecordManager.saveRecord(record);
    }

    private void updateSyncRecord(String key, ApiResponse<List<Employee>> response) {
        DataRecords record = syncRecordManager.buildQuery(key);
        // The server's update time is the starting value for the next request.
        record.setLastupdatetime(response.getLastUpdateTime());
        if (!response.getConvertedData().isEmpty()) {
            Employee lastEmployee = response.getConvertedData().get(response.getConvertedData().size() - 1);
            String tag = lastEmployee.getCode();
            long lastupdatetime = lastEmployee.getLastupdatetime();
            // If the last employee's own time is numerically earlier, that earlier time is stored
            // instead, so the next request starts from it; the tag records that employee's code as
            // the resume point.
            if (lastupdatetime < Long.parseLong(record.getLastupdatetime())) {
                record.setLastupdatetime(String.valueOf(lastupdatetime));
            }
            record.setTag(tag);
        }
        // Saved even when the page is empty, so the server time still advances.
        saveSyncRecord(record);
    }
}
