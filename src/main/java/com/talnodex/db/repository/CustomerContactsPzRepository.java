/*
 * Repository for customer contact pz records with a findAll narrowed by action type.
 * insertOrReplaceAll only forwards to the base implementation.
 */
package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.CustomerContactsPzDao;
import com.talnodex.db.entity.ContactRecord;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

/**
 * <p/>
 * 客户联系人拼租操作<br>
 */
public class CustomerContactsPzRepository extends BaseRepository {

    @Override
    protected AbstractDao provideDao() {
        return getCustomerContactsPzDao();
    }

    protected CustomerContactsPzDao getCustomerContactsPzDao() {
        return DaoManager.getInstance().getCustomerContactsPzDao();
    }

    /**
     * 保存客户联系人拼租
     *
     * @param list 要保存的客户联系人拼租
     */
    @Override
    public void insertOrReplaceAll(List list) {
        // Overridden only to forward to the base class, so behaviour is unchanged.
        super.insertOrReplaceAll(list);

    }

    /**
     * query all contact pz
     *
     * @return
     */
    @Override
    public List<ContactRecord> findAll() {
        // getDao is raw-typed in this subclass, so the builder is assigned to a typed QueryBuilder
        // without a compile-time check.
        QueryBuilder<ContactRecord> queryBuilder = getDao().queryBuilder();
        // The explicit null check is needed because SQL comparisons with NULL are never true, so
        // the notEq conditions alone would drop rows with no action type.
        WhereCondition whereCondition1 = CustomerContactsPzDao.Properties.actionType.isNull();
        WhereCondition whereCondition2 = CustomerContactsPzDao.Properties.actionType.notEq("4");
        WhereCondition whereCondition3 = CustomerContactsPzDao.Properties.actionType.notEq("3");
        // rows without action type, or whose action type is neither "4" nor "3"
        return queryBuilder
                .whereOr(whereCondition1,
                        queryBuilder.and(whereCondition2,
                                whereCondition3))
                .list();
    }
}
