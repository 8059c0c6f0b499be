/*
 * Holds a whole sales-work report in one object: eight bar responses, split into organisation and
 * user levels for the four work kinds, four per-day bar responses for the same kinds, and the
 * table data. It can be filled all at once through the full constructor, or field by field through
 * the setters after the empty constructor. The getters return the stored references as they are.
 */
package com.talnodex.report.module.saleworkexecute.entity;

/**
 * 报表数据
 */

public class SaleWorkReport {
   /**
    * Organisation-level bars, one per work kind, in the order customer, visit, telephone, other.
    */
   private SaleWorkBarResponse barOrgCustomer;
   private SaleWorkBarResponse barOrgVisit;
   private SaleWorkBarResponse barOrgTelephone;
   private SaleWorkBarResponse barOrgOther;
   /**
    * User-level bars, in the same order of the four kinds.
    */
   private SaleWorkBarResponse barUserCustomer;
   private SaleWorkBarResponse barUserVisit;
   private SaleWorkBarResponse barUserTelephone;
   private SaleWorkBarResponse barUserOther;
   /**
    * Per-day bars, one per work kind.
    */
   private SaleWorkDayBarResponse dayBarCustomer;
   private SaleWorkDayBarResponse dayBarVisit;
   private SaleWorkDayBarResponse dayBarTelephone;
   private SaleWorkDayBarResponse dayBarOther;
   /**
    * Table rows together with their current sort column and direction.
    */
   private SaleWorkTable tableData;

    /**
     * Every field stays null until a setter runs, so readers of the getters must allow for null.
     */
    public SaleWorkReport(){

    }

    /**
     * Arguments map one to one onto the fields in declaration order. Eight of them share one type
     * and four another, so swapping two of the same type still compiles and silently fills the
     * wrong chart.
     */
    public SaleWorkReport(SaleWorkBarResponse barOrgCustomer, SaleWorkBarResponse barOrgVisit, SaleWorkBarResponse barOrgTelephone,
                          SaleWorkBarResponse barOrgOther, SaleWorkBarResponse barUserCustomer, SaleWorkBarResponse barUserVisit,
                          SaleWorkBarResponse barUserTelephone, SaleWorkBarResponse barUserOther,SaleWorkDayBarResponse dayBarCustomer,
                          SaleWorkDayBarResponse dayBarVisit, SaleWorkDayBarResponse dayBarTelephone, SaleWorkDayBarResponse dayBarOther,
                          SaleWorkTable tableData) {
        this.barOrgCustomer = barOrgCustomer;
        this.barOrgVisit = barOrgVisit;
        this.barOrgTelephone = barOrgTelephone;
        this.barOrgOther = barOrgOther;
        this.barUserCustomer = barUserCustomer;
        this.barUserVisit = barUserVisit;
        this.barUserTelephone = barUserTelephone;
        this.barUserOther = barUserOther;
        this.dayBarCustomer = dayBarCustomer;
        this.dayBarVisit = dayBarVisit;
        this.dayBarTelephone = dayBarTelephone;
        this.dayBarOther = dayBarOther;
        this.tableData = tableData;
    }

    /**
     * Null when the empty constructor was used and no setter has run.
     */
    public SaleWorkBarResponse getBarOrgCustomer() {
        return barOrgCustomer;
    }

    public void setBarOrgCustomer(SaleWorkBarResponse barOrgCustomer) {
        this.barOrgCustomer = barOrgCustomer;
    }

    public SaleWorkBarResponse getBarOrgVisit() {
        return barOrgVisit;
    }

    public void setBarOrgVisit(SaleWorkBarResponse barOrgVisit) {
        this.barOrgVisit = barOrgVisit;
    }

    public SaleWorkBarResponse getBarOrgTelephone() {
        return barOrgTelephone;
    }

    public void setBarOrgTelephone(SaleWorkBarResponse barOrgTelephone) {
        this.barOrgTelephone = barOrgTelephone;
    }

    public SaleWorkBarResponse getBarOrgOther() {
        return barOrgOther;
    }

    public void setBarOrgOther(SaleWorkBarResponse barOrgOther) {
        this.barOrgOther = barOrgOther;
    }

    public SaleWorkBarResponse getBarUserCustomer() {
        return barUserCustomer;
    }

    public void setBarUserCustomer(SaleWorkBarResponse barUserCustomer) {
        this.barUserCustomer = barUserCustomer;
    }

    public SaleWorkBarResponse getBarUserVisit() {
        return barUserVisit;
    }

    public void setBarUserVisit(SaleWorkBarResponse barUserVisit) {
        this.barUserVisit = barUserVisit;
    }

    public SaleWorkBarResponse getBarUserTelephone() {
        return barUserTelephone;
    }

    public void setBarUserTelephone(SaleWorkBarResponse barUserTelephone) {
        this.barUserTelephone = barUserTelephone;
    }

    public SaleWorkBarResponse getBarUserOther() {
        return barUserOther;
    }

    public void setBarUserOther(SaleWorkBarResponse barUserOther) {
        this.barUserOther = barUserOther;
    }

    /**
     * Same null rule as the bar getters above.
     */
    public SaleWorkDayBarResponse getDayBarCustomer() {
        return dayBarCustomer;
    }

    public void setDayBarCustomer(SaleWorkDayBarResponse dayBarCustomer) {
        this.dayBarCustomer = dayBarCustomer;
    }

    public SaleWorkDayBarResponse getDayBarVisit() {
        return dayBarVisit;
    }

    public void setDayBarVisit(SaleWorkDayBarResponse dayBarVisit) {
        this.dayBarVisit = dayBarVisit;
    }

    public SaleWorkDayBarResponse getDayBarTelephone() {
        return dayBarTelephone;
    }

    public void setDayBarTelephone(SaleWorkDayBarResponse dayBarTelephone) {
        this.dayBarTelephone = dayBarTelephone;
    }

    public SaleWorkDayBarResponse getDayBarOther() {
        return dayBarOther;
    }

    public void setDayBarOther(SaleWorkDayBarResponse dayBarOther) {
        this.dayBarOther = dayBarOther;
    }

    /**
     * Null unless the table was passed to the constructor or set here.
     */
    public SaleWorkTable getTableData() {
        return tableData;
    }

    /**
     * Replaces the whole table object, so its records and its sort state are swapped together.
     */
    public void setTableData(SaleWorkTable tableData) {
        this.tableData = tableData;
    }
}
