package com.talnodex.usercenter.module.entity;

/**
 * One function of the module list: its code, name, kind (funDiv: built-in or plug-in), icon and,
 * for a plug-in, the page it opens.
 */
public class AppInfo {

    private String funCode;
    private String funName;
    private String funDiv;
    private String icon;
    private String mobileUrl;

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public String getFunDiv() {
        return funDiv;
    }

    public void setFunDiv(String funDiv) {
        this.funDiv = funDiv;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }
}
