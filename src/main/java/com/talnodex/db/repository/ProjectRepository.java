/*
 * Persists projects and queries them by employee, customer and status, keeping only rows whose
 * actionType is "1" or "2". The employee queries first narrow with a SQL LIKE on the
 * comma-separated employeeList, then check in Java that the name is an exact entry. insert and
 * updateQuietly are redirected to insertOrReplace and update on ProjectDao.
 */
package com.talnodex.db.repository;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.ProjectDao;
import com.talnodex.db.entity.Project;
import com.talnodex.localdb.CommonDbHandler;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProjectRepository extends BaseRepository {

    CommonDbHandler helper = new CommonDbHandler(SOSApplication.getAppContext());

    @Override
    public void insert(Object o) {
        // Uses insertOrReplace, so a row with an existing key is replaced rather than rejected.
        insertProject((Project) o);
    }

    @Override
    public void updateQuietly(Object o) {
        updateProject((Project) o);
    }


    @Override
    protected AbstractDao provideDao() {
        return getProjectDao();
    }

    protected ProjectDao getProjectDao() {
        return DaoManager.getInstance().getProjectDao();
    }

    public Project findById(Long id) {
        // unique() returns null when nothing matches and throws when more than one row matches.
        return (Project) createQueryBuilder()
                .where(ProjectDao.Properties.projectId.eq(id))
                .build().forCurrentThread().unique();
    }

    public List<Project> queryPage(String employeeName, int page, int status, int pageSize) {
        // page is 1-based: page 3 with pageSize 20 skips 40 rows and returns up to 20. Rows are
        // ordered by isTop descending, then by createdOn descending.
        List<Project> list = createQueryBuilder()
                .where(ProjectDao.Properties.status.eq(status),
                        ProjectDao.Properties.actionType.in("1", "2"),
                        ProjectDao.Properties.employeeList.like("%" + employeeName + "%"))
                .orderDesc(ProjectDao.Properties.isTop)
                .orderDesc(ProjectDao.Properties.createdOn)
                .offset((page - 1) * pageSize)
                .limit(pageSize)
                .build().forCurrentThread().list();
        List<Project> newList = new ArrayList<>();
        // Paging is applied before this filter, so a page can hold fewer than pageSize projects
        // even when later rows exist.
        for (Project entity : list) {
            String employeeList = entity.getEmployeeList();
            if (TextUtils.isEmpty(employeeList)) {
                continue;
            }
            // LIKE also matches names that only contain employeeName. With "Ann", the list
            // "Anna,Bo" passes LIKE, but splitting gives Anna and Bo, which do not contain "Ann",
            // so the row is dropped.
            String[] employs = employeeList.split(",");
            List<String> employeeArray = Arrays.asList(employs);
            if (employeeArray.contains(employeeName)) {
                newList.add(entity);
            }
        }
        return newList;
    }

    public List<Project> queryByType(String customerCode, boolean isComplete) {
        return createQueryBuilder()
                .where(ProjectDao.Properties.status.eq(isComplete ? 2 : 1),
                        ProjectDao.Properties.customerList.eq(customerCode),
                        ProjectDao.Properties.actionType.in("1", "2"))
                .orderDesc(ProjectDao.Properties.isTop)
                .orderDesc(ProjectDao.Properties.createdOn)
                .build().forCurrentThread().list();
    }

    /**
     * Same exact-name check as queryPage, for status 1 only, without paging or ordering.
     */
    public List<Project> buildQuery(String employeeName) {
        List<Project> list = createQueryBuilder()
                .where(ProjectDao.Properties.status.eq(1),
                        ProjectDao.Properties.employeeList.like("%" + employeeName + "%"),
                        ProjectDao.Properties.actionType.in("1", "2"))
                .build().forCurrentThread().list();
        List<Project> newList = new ArrayList<>();
        for (Project entity : list) {
            String employeeList = entity.getEmployeeList();
            if (TextUtils.isEmpty(employeeList)) {
                continue;
            }
            String[] employs = employeeList.split(",");
            List<String> employeeArray = Arrays.asList(employs);
            if (employeeArray.contains(employeeName)) {
                newList.add(entity);
            }
        }
        return newList;
    }

    /**
     * The cast is needed because this subclass uses the raw base type, so getDao is not typed as
     * ProjectDao.
     */
    public void insertProject(Project entity) {
        ((ProjectDao) getDao()).insertOrReplace(entity);
    }

    public void deleteById(long id) {
        ((ProjectDao) getDao()).deleteByKey(id);
    }

    public void updateProject(Project project) {
        ((ProjectDao) getDao()).update(project);
    }
}
