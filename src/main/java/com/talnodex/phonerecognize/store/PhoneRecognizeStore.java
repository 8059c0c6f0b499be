/*
 * Wraps the greenDAO table of synced phone recognition rows, offering lookups by exact phone
 * number and wholesale replacement.
 */
package com.talnodex.phonerecognize.store;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.PhoneRecognizeDao;
import com.talnodex.db.entity.PhoneRecognize;

import java.util.List;

/**
 * 手机识别信息存储
 */
public class PhoneRecognizeStore {

    private PhoneRecognizeDao dao;

    public PhoneRecognizeStore(){
        this.dao = DaoManager.getInstance().getPhoneRecognizeDao();
    }

    /**
     * 按照手机号码查询
     *
     * @param phoneNumber 号码
     * @return 结果列表
     */
    public List<PhoneRecognize> queryByPhone(String phoneNumber){
        return dao.queryBuilder().where(PhoneRecognizeDao.Properties.phoneNumber.eq(phoneNumber)).list();
    }

    /**
     * 清空后替换全部数据
     *
     * @param phoneRecognizeList 待批量插入到数据库
     */
    public void replaceAll(List<PhoneRecognize> phoneRecognizeList){
        // Every existing row is deleted first, so afterwards the table holds exactly the given
        // list; an empty list leaves it empty.
        dao.deleteAll();
        dao.insertInTx(phoneRecognizeList);
    }

}
