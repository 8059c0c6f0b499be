/*
 * Holds a customer's invoicing and bank details as seven nullable strings, and can pass between
 * Android components as a Parcel or through Java serialization. isEmpty checks all seven fields
 * together. writeToParcel and the Parcel constructor mirror each other field by field, and the
 * static CREATOR is what the Android framework calls to rebuild an instance from a Parcel.
 */
package com.talnodex.customer.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class CustomerFinance implements Parcelable , Serializable {
    private String invoiceTitle;
    private String taxpayerNumber;
    private String psiAddress;
    private String psiTelephone;
    private String depositName;
    private String depositBank;
    private String bankAccount;

    /**
     * True only when all seven fields are null or zero-length. TextUtils.isEmpty does not trim, so
     * an invoice title of " " on its own makes this false. An object fresh from the no-argument
     * constructor returns true.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(invoiceTitle)
                && TextUtils.isEmpty(taxpayerNumber)
                && TextUtils.isEmpty(psiAddress)
                && TextUtils.isEmpty(psiTelephone)
                && TextUtils.isEmpty(depositName)
                && TextUtils.isEmpty(depositBank)
                && TextUtils.isEmpty(bankAccount);
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getTaxpayerNumber() {
        return taxpayerNumber;
    }

    public void setTaxpayerNumber(String taxpayerNumber) {
        this.taxpayerNumber = taxpayerNumber;
    }

    public String getPsiAddress() {
        return psiAddress;
    }

    public void setPsiAddress(String psiAddress) {
        this.psiAddress = psiAddress;
    }

    public String getPsiTelephone() {
        return psiTelephone;
    }

    public void setPsiTelephone(String psiTelephone) {
        this.psiTelephone = psiTelephone;
    }

    public String getDepositName() {
        return depositName;
    }

    public void setDepositName(String depositName) {
        this.depositName = depositName;
    }

    public String getDepositBank() {
        return depositBank;
    }

    public void setDepositBank(String depositBank) {
        this.depositBank = depositBank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    @Override
    public String toString() {
        return "CustomerFinance{" +
                "invoiceTitle='" + invoiceTitle + '\'' +
                ", taxpayerNumber='" + taxpayerNumber + '\'' +
                ", psiAddress='" + psiAddress + '\'' +
                ", psiTelephone='" + psiTelephone + '\'' +
                ", depositName='" + depositName + '\'' +
                ", depositBank='" + depositBank + '\'' +
                ", bankAccount='" + bankAccount + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order with no names or markers, and the Parcel constructor
     * must read them in exactly this order. Adding, removing or reordering a field means changing
     * both places, or every later field shifts into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.invoiceTitle);
        dest.writeString(this.taxpayerNumber);
        dest.writeString(this.psiAddress);
        dest.writeString(this.psiTelephone);
        dest.writeString(this.depositName);
        dest.writeString(this.depositBank);
        dest.writeString(this.bankAccount);
    }

    /**
     * Lets code create an instance with all fields null and fill it through the setters, alongside
     * the Parcel constructor.
     */
    public CustomerFinance() {
    }

    protected CustomerFinance(Parcel in) {
        this.invoiceTitle = in.readString();
        this.taxpayerNumber = in.readString();
        this.psiAddress = in.readString();
        this.psiTelephone = in.readString();
        this.depositName = in.readString();
        this.depositBank = in.readString();
        this.bankAccount = in.readString();
    }

    /**
     * Android finds this field by its exact name CREATOR when unmarshalling, so it must stay
     * public static final. newArray only allocates an array of nulls.
     */
    public static final Creator<CustomerFinance> CREATOR = new Creator<CustomerFinance>() {
        @Override
        public CustomerFinance createFromParcel(Parcel source) {
            return new CustomerFinance(source);
        }

        @Override
        public CustomerFinance[] newArray(int size) {
            return new CustomerFinance[size];
        }
    };
}
