package com.talnodex.db.entity;

import com.talnodex.data.UserInfo;
import com.talnodex.db.dao.DepartmentDao;
import com.talnodex.db.dao.TalnodexDaoSession;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * Entity mapped to table "DEPARTMENT".
 */
public class Department implements Serializable {

    private String code;
    private String name;
    private String name_py;
    private String parentCode;
    private int status;
    private long lastupdateon;

    /** The department above this one, set while the tree is walked; not stored. */
    private transient Department parent;

    private transient TalnodexDaoSession daoSession;
    private transient List<Department> children;
    private transient List<Employee> employees;

    public Department() {
    }

    /** The whole enterprise is the root department; its code is the enterprise code. */
    public static String getEntCode() {
        return UserInfo.getUserInfo().getEntCode();
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(TalnodexDaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Department getParent() {
        return parent;
    }

    public void setParent(Department parent) {
        this.parent = parent;
    }

    /** To-many relationship to the departments whose parentCode is this code, resolved on first access. */
    public List<Department> getChildren() {
        if (children == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Department> childrenNew = daoSession.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.ParentCode.eq(code)).list();
            synchronized (this) {
                if (children == null) {
                    children = childrenNew;
                }
            }
        }
        return children;
    }

    /** To-many relationship to the employees whose deptCode is this code, resolved on first access. */
    public List<Employee> getEmployees() {
        if (employees == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Employee> employeesNew = daoSession.getEmployeeDao().findByDeptCode(code);
            synchronized (this) {
                if (employees == null) {
                    employees = employeesNew;
                }
            }
        }
        return employees;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_py() {
        return name_py;
    }

    public void setName_py(String name_py) {
        this.name_py = name_py;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getLastupdateon() {
        return lastupdateon;
    }

    public void setLastupdateon(long lastupdateon) {
        this.lastupdateon = lastupdateon;
    }
}
