/*
 * Pairs a presenter that loads administrators for an organisation code with a view that receives
 * the resulting contacts through convertMessages.
 */
package com.talnodex.im.contact_manager;

import com.talnodex.im.model.entity.ContactItem;

import java.util.List;

/**
 * 联系人管理的契约
 */
public interface ContactManagerContract {

    interface Presenter {

        /**
         * 加载管理员
         *
         * @param orgCode 组织编码
         */
        void loadManagers(String orgCode);


    }

    interface View2 {

        public void convertMessages(List<ContactItem> items);

    }

}
