/*
 * Decides how contacts' phone numbers are treated in IM. The decision uses the hide-phone-number
 * preference, each contact's own flag, senior-manager status, and whether the contact's department
 * code is in the cached set from OrgUtils. One instance is shared through checkUserChanged and
 * dropped in onUserChanged, so the next call after a user switch builds a fresh one.
 */
package com.talnodex.im.helper;

import com.talnodex.common.cache.OrgUtils;
import com.talnodex.config.ApiUrls;
import com.talnodex.employee.dao.BaseManager;
import com.talnodex.im.model.entity.ContactItem;
import com.talnodex.util.PreferenceHelper;

import java.util.List;
import java.util.Set;

public class ImPhoneHelper extends BaseManager {

    public interface PhoneVisibilityTarget {
        boolean isHidePhoneNumber();
        boolean isSeniorManager();
        String getDeptCode();
    }

    private static volatile ImPhoneHelper instance;

    @Override
    protected boolean isSingleInstance() {
        return true;
    }

    @Override
    protected void onUserChanged() {
        instance = null;
    }

    public static ImPhoneHelper checkUserChanged() {
        // Double-checked locking: the volatile field keeps other threads from seeing a half-built
        // instance.
        if (instance == null) {
            synchronized(ImPhoneHelper.class) {
                if (instance == null) {
                    instance = new ImPhoneHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 根据隐藏号码设置填充联系人的电话显示状态
     */
    public List<ContactItem> fillTelStatus(List<ContactItem> list) {
        // With the preference off, the list comes back unchanged. Otherwise, items whose own hide
        // flag is set keep their current status. Every other item gets "0" when it is a senior
        // manager with messaging enabled or its department code is in the cached set, and "1"
        // otherwise. The list is changed in place and returned.
        if (PreferenceHelper.isHidePhoneNumEnabled()) {
            Set<String> cacheDeptCodes = OrgUtils.getAuthorizedEmployeeCodes();
            for (ContactItem contactItem : list) {
                if (contactItem.isHidePhoneNumber()) {
                    continue;
                }
                if (contactItem.isSeniorManager() && ApiUrls.isMsgEnabled()) {
                    contactItem.setTelStatus("0");//老板本人
                    continue;
                }
                if (cacheDeptCodes.contains(contactItem.getDeptCode())) {
                    contactItem.setTelStatus("0");//同组织
                    continue;
                }
                contactItem.setTelStatus("1");
            }
        }
        return list;
    }

    /**
     * 在IM中判断是否需要隐藏电话号码
     */
    public <T extends PhoneVisibilityTarget> boolean canShowPhoneNumber(T target) {
        // When the preference is off, the result simply follows the target's own hide flag. When
        // it is on, a set flag gives true, a senior manager with messaging enabled or a cached
        // department code gives false, and anything else gives true.
        if (PreferenceHelper.isHidePhoneNumEnabled()) {
            Set<String> cacheDeptCodes = OrgUtils.getAuthorizedEmployeeCodes();
            if (target.isHidePhoneNumber()) {
                return true;
            }
            if (target.isSeniorManager() && ApiUrls.isMsgEnabled()) {
                return false;//老板本人
            }
            if (cacheDeptCodes.contains(target.getDeptCode())) {
                return false;//同组织
            }
        } else {
            return target.isHidePhoneNumber();
        }
        return true;
    }
}
