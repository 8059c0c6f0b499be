/*
 * Changes group ownership on the cached IMGroup from the application's group map, persists it
 * through GroupDao and puts it back in the map; an unknown group id does nothing. The two methods
 * differ only in taking single ids or arrays, both of which go to IMGroup.changeOwner.
 */
package com.talnodex.im.model;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.model.dao.IMGroup;

import java.util.Map;

/**
 * Describe: 改变群主
 */

public class GroupOwnerModel {

    public void changeGroupOwner(Context context, String groupId, String oldId, String newId) {
        Map<String, IMGroup> groupMap = SOSApplication.getInstance().getGroupMap();
        IMGroup imGroup = groupMap.get(groupId);
        if (imGroup != null) {
            imGroup.changeOwner(oldId, newId);
            new IMGroup.GroupDao(context).saveOrUpdategroup(imGroup);
            SOSApplication.getInstance().getGroupMap().put(groupId, imGroup);
        }
    }

    public void changeGroupOwners(Context context, String groupId, String[] oldId, String[] newId) {
        Map<String, IMGroup> groupMap = SOSApplication.getInstance().getGroupMap();
        IMGroup imGroup = groupMap.get(groupId);
        if (imGroup != null) {
            imGroup.changeOwner(oldId, newId);
            new IMGroup.GroupDao(context).saveOrUpdategroup(imGroup);
            SOSApplication.getInstance().getGroupMap().put(groupId, imGroup);
        }
    }

}
