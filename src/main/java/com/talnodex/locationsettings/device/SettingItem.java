/*
 * Holds one entry of the location-settings guide: the texts to show, whether the current state can
 * be read, whether that state is positive, a result text, and a Callable that opens the matching
 * settings screen. Every field is plain mutable state set by whoever builds the list. desc has a
 * getter but no setter here.
 */
package com.talnodex.locationsettings.device;

import java.util.concurrent.Callable;

/**
 * 定位设置引导中的一项：标题、说明、当前状态，以及点击后打开对应设置页的动作。
 */
public class SettingItem {
    private String title;
    private String subTitle;
    private String desc;
    private boolean canFetchResult;
    private boolean resultPositive;
    private String result;
    /**
     * This class never calls the action, so the Integer it returns is interpreted by the code that
     * sets and runs it.
     */
    private Callable<Integer> action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * @return 能否读到该设置的当前状态
     */
    public boolean isCanFetchResult() {
        return canFetchResult;
    }

    public void setCanFetchResult(boolean canFetchResult) {
        this.canFetchResult = canFetchResult;
    }

    public boolean isResultPositive() {
        return resultPositive;
    }

    public void setResultPositive(boolean resultPositive) {
        this.resultPositive = resultPositive;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Callable<Integer> getAction() {
        return action;
    }

    public void setAction(Callable<Integer> action) {
        this.action = action;
    }
}
