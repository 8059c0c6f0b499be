/*
 * Maps a numeric picker style to the action object that drives the picker page. Styles are tested
 * in sequence and the first match wins. Several styles share one class: 4, 5, 6 and 29 give
 * SingleSelectResult; 8 and 39 give OrgTreeExpandResultAction; 11 and 28 give FilterPicker; 12 and
 * 31 give NewChatPicker; 14 and 32 give MemberPickerActivity; 33 and 36 give FilterPickerLauncher.
 */
package com.talnodex.treesift.datapicker.action;

import com.talnodex.treesift.datapicker.contract.PickerPageView;

public class PickerActionFactory {

    public static PickerPageView create(int style) {
        if(style == 1) {
            return new MenuCodesPicker();
        } else if(style == 2) {
            return new EmployeeResultAction();
        } else if(style == 3){
            return new CancelResultAction();
        } else if(style == 4 || style == 5
                || style == 6) {
            return new SingleSelectResult();
        } else if(style == 7) {
            return new DuangSendAction();
        } else if(style == 8) {
            return new OrgTreeExpandResultAction();
        } else if(style == 9) {
            return new SelectedItemsPicker();
        }else if(style == 10) {
            return new MultiSelectPicker();
        } else if(style == 11 || style == 28){
            return new FilterPicker();
        }
        else if(style == 12 || style == 31){
            return new NewChatPicker();
        }
        else if(style == 13){
            return new Style13Picker();
        }
        else if(style == 37){
            return new CreateGroupAction();
        }
        else if(style == 14
                ||style == 32){
            return new MemberPickerActivity();
        }
        else if(style == 15) {
            return new GroupMemberPicker();
        } else if(style == 16) {
            return new MemberSelectAction();
        }else if(style == 17){
            return new AddGroupMemberAction();
        } else if(style == 18) {
            return new ApproverPicker();
        } else if(style == 19) {
            return new EmployeeDeviceInfoAction();
        } else if (style == 20) {
            return new ShareGroupPicker();
        } else if (style == 21) {
            return new SingleMemberResultAction();
        } else if (style == 22) {
            return new ProjectMemberPicker();
        } else if (style == 23) {
            return new MembersResultAction();
        } else if (style == 24) {
            return new DeleteSelfAction();
        } else if (style == 25) {
            return new DeptMembersResultAction();
        }else if (style == 29) {
            return new SingleSelectResult();
        } else if (style == 33 || style == 36) {
            return new FilterPickerLauncher();
        } else if (style == 34) {
            return new FollowerPicker();
        } else if (style == 8) {
            return new OrgTreeExpandResultAction();
        } else if (style == 38) {
            return new OrgTreeResultAction();
        } else if (style == 39) {
            return new OrgTreeExpandResultAction();
        } else if (style == 40) {
            return new MultiChoicePicker();
        }
        // Fallback for any unlisted value, such as 0, 26, 27, 30 or 35: a plain BasePicker with
        // default behaviour.
        return new BasePicker();
    }
}
