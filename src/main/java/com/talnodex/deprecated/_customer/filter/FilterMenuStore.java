/*
 * Keeps the user's saved customer filters as a JSON array in preferences and edits them in place.
 * Each entry is a JSON object stored as a string, holding name, code, isDefault, isFixed and
 * items. Every method reads the array fresh through loadFilterArray(2). Each change writes the
 * whole array back with PreferenceHelper.setCustomerFilters and then calls
 * uploadAlternateSettings, so the store keeps no state of its own. Filters are addressed by
 * numeric code.
 */
package com.talnodex.deprecated._customer.filter;

import android.text.TextUtils;

import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.visit.activity.SubAgendaFiltersActivity;
import com.talnodex.visit.schedule.VisitFilterHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterMenuStore extends VisitFilterHelper {

    @Override
    public void insertFilter(String name, List<String> codes) {
        JSONArray oldArray = loadFilterArray(2);
        if (oldArray != null) {
            // nextOrder never returns less than 1. The first filter added to an empty list
            // therefore gets code "2", and with codes 2 and 5 stored the new filter gets "6".
            int codeIndex = nextOrder();
            JSONObject filterObj = new JSONObject();
            try {
                filterObj.put("name", name);
                // The code is stored as a string and read back through optInt, so lookups by a
                // positive number find it.
                filterObj.put("code", "" + (codeIndex + 1));
                // A new filter starts neither default nor fixed. Names are not checked for
                // duplicates here; hasFilterName is the separate check.
                filterObj.put("isDefault", "0");
                filterObj.put("isFixed", "0");
                JSONArray itemArr = new JSONArray();
                for (String code : codes) {
                    itemArr.put(code);
                }
                filterObj.put("items", itemArr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            oldArray.put(filterObj.toString());

            PreferenceHelper.setCustomerFilters(oldArray.toString());
            UserSettingsUploadAndSaveUtil.uploadAlternateSettings();
        }
    }

    /**
     * Replaces the item codes of the first filter whose code equals targetCode with the codes of
     * the given menu items, keeping its other fields.
     */
    @Override
    public void replaceItems(int targetCode, List<MenuItem> items) {
        JSONArray oldArray = loadFilterArray(2);
        if (oldArray != null) {
            int size = oldArray.length();
            for (int i = 0; i < size; i++) {
                String obj = oldArray.optString(i);
                try {
                    JSONObject filterObj = new JSONObject(obj);
                    int code = filterObj.optInt("code");
                    if (targetCode == code) {
                        JSONArray itemArr = new JSONArray();
                        for (MenuItem item : items) {
                            itemArr.put(item.getCode());
                        }
                        filterObj.put("items", itemArr);
                        // Written back as a string at the same index, so the filter keeps its
                        // position.
                        oldArray.put(i, filterObj.toString());
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The array is saved and uploaded even when no filter matched.
            PreferenceHelper.setCustomerFilters(oldArray.toString());
            UserSettingsUploadAndSaveUtil.uploadAlternateSettings();
        }
    }

    /**
     * Marks the filter with clickCode as default and clears isDefault on any other filter that had
     * it, without changing array order. With codes 2, 5 and 6 and 2 as default, clicking 5 leaves
     * 2 at "0" and 5 at "1". If no code matches, no filter stays default.
     */
    @Override
    public void updateOrder(int clickCode) {
        JSONArray oldArray = loadFilterArray(2);
        if (oldArray != null) {
            int size = oldArray.length();
            for (int i = 0; i < size; i++) {
                String obj = oldArray.optString(i);
                try {
                    JSONObject filterObj = new JSONObject(obj);
                    int itemCode = filterObj.optInt("code");
                    if (clickCode == itemCode) {
                        filterObj.put("isDefault", "1");
                    } else if ("1".equals(filterObj.optString("isDefault"))) {
                        filterObj.put("isDefault", "0");
                    }
                    oldArray.put(i, filterObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            PreferenceHelper.setCustomerFilters(oldArray.toString());
            UserSettingsUploadAndSaveUtil.uploadAlternateSettings();
        }
    }

    /**
     * Case-sensitive exact match against stored names. A null or empty name returns false without
     * reading storage.
     */
    @Override
    public boolean hasFilterName(String name) {
        boolean isExist = false;
        if (!TextUtils.isEmpty(name)) {
            JSONArray oldArray = loadFilterArray(2);
            if (oldArray != null) {
                int size = oldArray.length();
                for (int i = 0; i < size; i++) {
                    String obj = oldArray.optString(i);
                    try {
                        JSONObject filterObj = new JSONObject(obj);
                        String fName = filterObj.optString("name");
                        if (name.equals(fName)) {
                            isExist = true;
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isExist;
    }

    /**
     * Finds the largest stored code, never below 1. A missing code reads as 0 through optInt and
     * so never raises it, and entries that fail to parse are skipped.
     */
    @Override
    public int nextOrder() {
        int maxCode = 1;
        JSONArray oldArray = loadFilterArray(2);
        if (oldArray != null) {
            int size = oldArray.length();
            for (int i = 0; i < size; i++) {
                String obj = oldArray.optString(i);
                try {
                    JSONObject filterObj = new JSONObject(obj);
                    int menuCode = filterObj.optInt("code");
                    maxCode = Math.max(menuCode, maxCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return maxCode;
    }

    /**
     * Replaces the whole stored value with the Gson form of agendaList, then uploads it like the
     * other writes.
     */
    @Override
    public void saveAllFilters(List<SubAgendaFiltersActivity.AgendaFilter> agendaList) {
        String json = GsonUtils.getGson().toJson(agendaList);
        PreferenceHelper.setCustomerFilters(json);
        UserSettingsUploadAndSaveUtil.uploadAlternateSettings();
    }

    /**
     * Passes null to parseAgendaFilter when no filter has that code or menuCode is not positive.
     */
    @Override
    public SubAgendaFiltersActivity.AgendaFilter getAgendaFilter(int menuCode) {
        return parseAgendaFilter(findFilter(menuCode));
    }

    /**
     * Returns the first entry whose code equals clickCode as a newly parsed JSONObject, so changes
     * to it are not saved. Returns null when nothing matches.
     */
    @Override
    public JSONObject findFilter(int clickCode) {
        JSONObject filterObj = null;
        // Codes of 0 or below return null at once, so an entry whose code reads as 0 never
        // matches.
        if (clickCode > 0) {
            JSONArray oldArray = loadFilterArray(2);
            if (oldArray != null) {
                int size = oldArray.length();
                for (int i = 0; i < size; i++) {
                    String obj = oldArray.optString(i);
                    try {
                        JSONObject filterTemp = new JSONObject(obj);
                        int itemCode = filterTemp.optInt("code");
                        if (clickCode == itemCode) {
                            filterObj = filterTemp;
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return filterObj;
    }

    /**
     * Rebuilds the array without every entry whose code equals clickCode, so all duplicates of
     * that code go, unlike replaceItems, which stops at the first match.
     */
    @Override
    public void deleteFilterAt(int clickCode) {
        JSONArray oldArray = loadFilterArray(2);
        if (oldArray != null) {
            int size = oldArray.length();
            JSONArray newArray = new JSONArray();
            boolean hasDefault = false;
            for (int i = 0; i < size; i++) {
                String obj = oldArray.optString(i);
                try {
                    JSONObject filterObj = new JSONObject(obj);
                    int itemCode = filterObj.optInt("code");
                    if (clickCode != itemCode) {
                        newArray.put(obj);
                    } else if ("1".equals(filterObj.optString("isDefault"))) {
                        hasDefault = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // the deleted filter was the default one: the first remaining filter becomes the default
            if (hasDefault) {
                String obj = newArray.optString(0);
                try {
                    JSONObject filterObj = new JSONObject(obj);
                    filterObj.put("isDefault", "1");
                    newArray.put(0, filterObj.toString());
                } catch (JSONException e) {
                }
            }
            PreferenceHelper.setCustomerFilters(newArray.toString());
            UserSettingsUploadAndSaveUtil.uploadAlternateSettings();
        }
    }
}
