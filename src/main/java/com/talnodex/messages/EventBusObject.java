package com.talnodex.messages;

/**
 * A general EventBus event: a numeric type that tells what happened, with an optional object
 * and text that go with it.
 */
public class EventBusObject {

    private int type;
    private Object obj;
    private String strInfo;

    public EventBusObject() {
    }

    public EventBusObject(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getStrInfo() {
        return strInfo;
    }

    public void setStrInfo(String strInfo) {
        this.strInfo = strInfo;
    }
}
