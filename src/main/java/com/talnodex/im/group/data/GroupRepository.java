/*
 * Builds a group's member list from the cached group data and sends two kinds of group edit to the
 * server: transferring ownership and setting the group image. Both requests go through the
 * application's shared HTTP client and report back only through the handler passed in.
 */
package com.talnodex.im.group.data;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Employee;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.entity.MemberInfo;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class GroupRepository {

    /**
     * An unknown group id gives an empty list rather than null.
     */
    public List<MemberInfo> getMemberList(String groupId) {

        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        if (group == null) {
            return new ArrayList<>();
        }

        List<MemberInfo> owners = new ArrayList<>();
        List<IMGroup.Member> ownerList = group.getOwnerList();

        if (ObjectUtils.isNotEmpty(ownerList)) {
            for (IMGroup.Member member : ownerList) {
                MemberInfo info = new MemberInfo(member);
                info.setOwner(true);
                owners.add(info);
            }
        }

        List<MemberInfo> members = new ArrayList<>();
        Set<Employee> memberSet = group.getMemberSet();
        if (ObjectUtils.isNotEmpty(memberSet)) {
            for (Employee employee : memberSet) {
                MemberInfo info = new MemberInfo(employee);
                info.setOwner(false);
                members.add(info);
            }
        }
        // Drops each member entry that MemberInfo.equals reports equal to an owner entry; owners
        // are then placed ahead of the remaining members.
        members.removeAll(owners);
        List<MemberInfo> result = new ArrayList<>();
        result.addAll(owners);
        result.addAll(members);
        return result;
    }

    public void updateOwner(String groupId, String deliverOwnerId, ApiResponseHandler handler) {
        // The name and member add/remove fields are sent blank and the update flag is set to "1";
        // only the group code and the new owner id carry data.
        RequestParams requestParams = new RequestBuilder()
                .put("groupName", "")
                .put("addMembers", "")
                .put("removeMembers", "")
                .put("isUpdateMember", "1")
                .put("imGroupCode", groupId)
                .put("turnOwner", deliverOwnerId)
                .buildParams();
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getEditGroupAltUrl(), requestParams, handler);
    }

    public void uploadImage(String code, String imagePath, ApiResponseHandler handler) {
        // Sends the single image path as an uploaded file under the given group code.
        RequestParams requestParams = new RequestBuilder()
                .put("code", code)
                .addFiles(Arrays.asList(imagePath), false)
                .buildParams();
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getSetGroupImageUrl(), requestParams, handler);
    }

}
