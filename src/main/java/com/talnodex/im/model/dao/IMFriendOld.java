/*
 * Maps an older friend JSON format onto public fields named exactly like its keys, so Gson fills
 * them directly, and turns such a record into an Employee. friendOldjson2Friend parses the JSON
 * and then converts it. The conversion reuses a known Employee where it can and overwrites its
 * fields with the record's values.
 */
package com.talnodex.im.model.dao;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.util.json.JsonObject2;

import java.lang.reflect.Type;

/**
 * Im 好友类
 *
 */
public class IMFriendOld {
    public String id;
    public String ent_code;
    public String org_name;
    public String org_code;
    public String user_code;
    public String title;
    public String user_image;
    public String login_id;
    public String login_password;
    public String tel_phone;
    public String nick_name;
    public String createon;
    public String updateon;


    public IMFriendOld json2FriendOld(JsonObject2 json) {
        Gson gson = new Gson();
        Type type = new TypeToken<IMFriendOld>(){}.getType();
        // The JsonObject2 is turned back into text and parsed again by Gson; the instance this is
        // called on is not read.
        IMFriendOld foo = gson.fromJson(json.toString(), type);
        return foo;
    }

    public Employee friendOldjson2Friend(JsonObject2 json) {
        return change2Friend(json2FriendOld(json));
    }

    public Employee change2Friend(IMFriendOld foo) {
        Employee friend = null;
        // Lookup order: by login_id first, then by user_code, and only when neither finds anything
        // is a new Employee created.
        if (!TextUtils.isEmpty(foo.login_id)) {
            friend = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, foo.login_id);
        }
        if (friend == null) {
            if (!TextUtils.isEmpty(foo.user_code)) {
                friend = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, foo.user_code);
            }
            if (friend == null) {
                friend = new Employee();
            }
        }
        friend.setTel(foo.tel_phone);
        friend.setUid(foo.login_id);
        friend.setName(foo.nick_name);
        friend.setImage(foo.user_image);
        friend.setTitle(foo.title);
        friend.setUid(foo.login_id);
        friend.setCode(foo.user_code);
        friend.setDeptCode(foo.org_code);
        // Concern state is always set to -1 for converted records.
        friend.setConcernState(-1);
        // When the record has no org_name, the current user's enterprise name is used as the
        // department name.
        if (TextUtils.isEmpty(foo.org_name)) {
            friend.setDeptName(UserInfo.getUserInfo().getEntName());
        } else {
            friend.setDeptName(foo.org_name);
        }

        return friend;
    }
}
