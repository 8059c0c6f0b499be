/*
 * A single customer-visit record: employee, visit plan, customer and status codes, plan and visit
 * dates and times, plus an optional nested `CustomerModel`. All values are plain strings with
 * getters and setters. Nothing is parsed or checked. The class implements `Parcelable` so a visit
 * can travel between Android components in an `Intent` or `Bundle`. The parcel format is purely
 * positional: `writeToParcel` writes nine strings and then the nested model, and the `Parcel`
 * constructor reads them back in the same order. Any field added, removed or reordered must change
 * both methods in the same position, or values shift into the wrong fields or reading runs past
 * the written data. The field javadoc lists only five of the fields.
 */
package com.talnodex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.deprecated._customernew.entity.CustomerModel;

//访问实体
public class VisitEntity implements Parcelable {
    /**
     * employeeCode : 雇员编码
     * visitCode : 计划编号
     * customerCode : 客户编码
     * visitStatus : 拜访状态
     * planDate : 拜访时间
     */

    private String employeeCode;
    /**
     * Field order here does not define the parcel layout. Only the write and read sequences do.
     */
    private String visitCode;
    private String customerCode;
    private String visitStatus;
    private String planDate;
    private String visitDate;
    private String isTemp;
    private String customerName;

    private String visitTime;
    /**
     * The nested model is written with `writeParcelable`, which also accepts null, so a visit
     * without a customer model survives a parcel round trip.
     */
    private CustomerModel customerModel;

    public VisitEntity() {
    }

    /**
     * The read order mirrors `writeToParcel` exactly: nine strings, then the customer model.
     */
    protected VisitEntity(Parcel in) {
        employeeCode = in.readString();
        visitCode = in.readString();
        customerCode = in.readString();
        visitStatus = in.readString();
        planDate = in.readString();
        visitDate = in.readString();
        isTemp = in.readString();
        customerName = in.readString();
        visitTime = in.readString();
        // `CustomerModel`'s class loader is passed so the nested object's class can be resolved
        // when the parcel is read in another context.
        customerModel = in.readParcelable(CustomerModel.class.getClassLoader());
    }

    /**
     * Android finds this static `CREATOR` field by name when unparceling, so it must keep this
     * exact name and stay public.
     */
    public static final Creator<VisitEntity> CREATOR = new Creator<VisitEntity>() {
        @Override
        public VisitEntity createFromParcel(Parcel in) {
            return new VisitEntity(in);
        }

        @Override
        public VisitEntity[] newArray(int size) {
            return new VisitEntity[size];
        }
    };

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getVisitStatus() {
        return visitStatus;
    }

    public void setVisitStatus(String visitStatus) {
        this.visitStatus = visitStatus;
    }

    public String getIsTemp() {
        return isTemp;
    }

    public void setIsTemp(String isTemp) {
        this.isTemp = isTemp;
    }

    public String getVisitCode() {
        return visitCode;
    }

    public void setVisitCode(String visitCode) {
        this.visitCode = visitCode;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public CustomerModel getCustomerModel() {
        return customerModel;
    }

    public void setCustomerModel(CustomerModel customerModel) {
        this.customerModel = customerModel;
    }

    public String getPlanDate() {
        return planDate;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the `Parcel` constructor. The nested model is written with
     * flags 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(employeeCode);
        dest.writeString(visitCode);
        dest.writeString(customerCode);
        dest.writeString(visitStatus);
        dest.writeString(planDate);
        dest.writeString(visitDate);
        dest.writeString(isTemp);
        dest.writeString(customerName);
        dest.writeString(visitTime);
        dest.writeParcelable(customerModel, 0);
    }
}
