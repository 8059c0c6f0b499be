/*
 * Carries a template change to the handlers: action says what happened, type says which kind of
 * record, and items holds the records as a JSON array that getAsList turns into typed objects.
 */
package com.talnodex.plugin.template.event;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.plugin.bridge.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class TemplateChangeMessage extends BaseRequest {
    public static final String ACTION_LIST = "list";
    public static final String ACTION_ADD = "add";
    public static final String ACTION_UPDATE = "update";
    public static final String ACTION_DELETE = "delete";
    private JsonElement items;
    public String action;
    public String type;
    private List convertList;

    public JsonElement getItems() {
        return items;
    }

    public void setItems(JsonElement items) {
        this.items = items;
    }

    /**
     * Returns null when items is unset; otherwise items must be a JSON array, else getAsJsonArray
     * throws IllegalStateException, and each element is parsed with a new Gson into classOfT.
     */
    public <T> List<T> getAsList(Class<T> classOfT) {
        List<T> list = null;
        if (items != null) {
            Gson gson = new Gson();
            list = new ArrayList<T>();
            for (JsonElement element : items.getAsJsonArray()) {
                T t = gson.fromJson(element, classOfT);
                list.add(t);
            }
        }
        return list;
    }

    /**
     * Action names match without regard to case, so "Delete" counts as a delete; a null action
     * matches nothing.
     */
    private boolean checkAction(String value) {
        return action != null && action.equalsIgnoreCase(value);
    }

    public boolean isList() {
        return checkAction(ACTION_LIST);
    }

    public boolean isAdd() {
        return checkAction(ACTION_ADD);
    }

    public boolean isUpdate() {
        return checkAction(ACTION_UPDATE);
    }

    public boolean isDelete() {
        return checkAction(ACTION_DELETE);
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(action) && ! TextUtils.isEmpty(type) && items != null;
    }
}
