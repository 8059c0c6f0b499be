/*
 * Carries one account name and one status string, and can be flattened into an Android Parcel and
 * rebuilt from one; writeToParcel and the Parcel constructor handle the two strings in the same
 * order, account then status, which the round trip depends on.
 */
package com.talnodex.customer.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A customer's ordering account. Status "0" means the account is open, any other value that it
 * is disabled.
 */
public class CustomerAccount implements Parcelable {
    private String account;
    private String status;

    public CustomerAccount() {
    }

    /**
     * Reads the strings in the order writeToParcel wrote them, so a new field must go at the same
     * position in both.
     */
    protected CustomerAccount(Parcel in) {
        account = in.readString();
        status = in.readString();
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The literal is the receiver of equals, so a null status gives false instead of throwing.
     */
    public boolean isOpen() {
        return "0".equals(status);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomerAccount> CREATOR = new Creator<CustomerAccount>() {
        @Override
        public CustomerAccount createFromParcel(Parcel in) {
            return new CustomerAccount(in);
        }

        @Override
        public CustomerAccount[] newArray(int size) {
            return new CustomerAccount[size];
        }
    };
}
