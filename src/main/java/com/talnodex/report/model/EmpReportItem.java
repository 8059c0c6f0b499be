package com.talnodex.report.model;

/**
 * One employee found by the report employee search: the name, department, head image, the name
 * with the keyword highlighted, whether the employee is already in the report, and the status
 * text that says so.
 */
public class EmpReportItem {

    private String name;
    private String desc;
    private String uid;
    private String image;
    private String catalog;
    private boolean checked;
    private String statusText;
    private CharSequence highlightName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The department, kept in the description.
     */
    public String getDepartment() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The employee's IM uid, which is the login id.
     */
    public String getLoginId() {
        return uid;
    }

    /**
     * True for a row that stands for an employee found in the local store.
     */
    public boolean isEmployee() {
        return uid != null;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    /**
     * The name with the search keyword highlighted.
     */
    public CharSequence getDisplayName() {
        return highlightName;
    }

    public void setHighlightName(CharSequence highlightName) {
        this.highlightName = highlightName;
    }
}
