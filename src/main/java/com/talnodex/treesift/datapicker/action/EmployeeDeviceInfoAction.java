/*
 * Returns device details for the selected employees as JSON. refreshPage collects the selected
 * items' codes and loads employees through findActiveByCodes. It then sends {"data":[{name,
 * deviceId, deptName, empCode}, ...]} as the "result" extra with RESULT_OK and finishes. hideList
 * routes to the same method.
 */
package com.talnodex.treesift.datapicker.action;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.db.entity.Employee;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.plugin.contact.PluginChatUtil;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 根据人员code 返回设备信息
 */

public class EmployeeDeviceInfoAction extends MemberPickerAction {
    @Override
    public void hideList(List<MenuItem> items) {
        refreshPage();
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void refreshPage() {
        JSONArray jsonArray = new JSONArray();
        JSONObject resultJson = new JSONObject();
        try {
            List<MenuItem> selectedItems = presenter.getSelectedItems();
            List<String> empcodes = new ArrayList<String>();
            for (MenuItem item : selectedItems) {
                empcodes.add(item.getCode());
            }
            // The output has one entry per non-null employee returned by this lookup, not one per
            // selected item.
            List<Employee> employees = DepartmentProviderFactory.createEmployeeRepository().findActiveByCodes(empcodes);
            for (Employee employee : employees) {
                if (employee != null) {
                    JSONObject data = new JSONObject();
                    data.put("name", employee.getName());
                    // deviceId is the employee uid passed through PluginChatUtil.stripEntCode.
                    data.put("deviceId", PluginChatUtil.stripEntCode(employee.getUid()));
                    data.put("deptName", employee.getDeptName());
                    data.put("empCode", employee.getCode());
                    jsonArray.put(data);
                }
            }
            resultJson.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra("result", resultJson.toString());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
