/*
 * Describes one editable customer attribute: a column key, a display description, and flags for
 * whether it may be updated and whether it is required. The string constants are column keys in
 * three groups: customer attributes, sales area, and finance. An instance can be built empty and
 * filled through setters, or built in one call, and it is parcelable and serializable.
 */
package com.talnodex.customer.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CustomerUpdateColumn implements Parcelable , Serializable {
  /*客户属性 */
    public static final String CUSTOMER_ADDRESS = "address";
    public static final String CUSTOMER_NAME = "customerName";
    public static final String CUSTOMER_TYPE = "custLevel";

    /*客户销售区域 */
    public static final String PSI_SALE_AREA = "psiAreaCodeName";
    public static final String PSI_DEFAULT_WAREHOUSE = "psiDefaultWarehouseName";
    public static final String PSI_SMS_NOTIFY_PHONE = "psiAreaNoticePhone";


    /*客户财务信息 */
    public static final String INVOICE_TITLE = "financeInvoiceTitle";
    public static final String INVOICE_TAX_PAYER_NUMBER = "financeTaxpayerNumber";
    public static final String INVOICE_ADDRESS = "financePsiAddress";
    public static final String INVOICE_PHONE = "financePsiTelephone";
    public static final String INVOICE_BANK_ACCOUNT_NAME = "financeDepositName";
    public static final String INVOICE_BANK_NAME = "financeDepositBank";
    public static final String INVOICE_BANK_ACCOUNT_NUMBER = "financeBankAccount";
    public static final String INVOICE_CREDIT_PERIOD = "financePrompt";
    public static final String INVOICE_RECONCILIATION_CYCLE = "financeBillPeriod";



    private String colDesc;
    private String colName;
    private boolean updatable;
    /**
     * Exposed as isRequired and setRequired, even though the field itself is named require.
     */
    private boolean require;

    public CustomerUpdateColumn() {

    }

    /**
     * Arguments run name, description, updatable, required, whereas the parcel stores the
     * description before the name. Swapping the two strings here still compiles and just mislabels
     * the column.
     */
    public CustomerUpdateColumn(String colName, String colDesc, boolean updatable, boolean require) {
        this.colName = colName;
        this.colDesc = colDesc;
        this.updatable = updatable;
        this.require = require;
    }

    public String getColDesc() {
        return colDesc;
    }

    public void setColDesc(String colDesc) {
        this.colDesc = colDesc;
    }

    public String getColName() {
        return colName;
    }

    public boolean isRequired() {
        return require;
    }

    public boolean isUpdatable() {
        return updatable;
    }

    public void setUpdatable(boolean updatable) {
        this.updatable = updatable;
    }

    public void setRequired(boolean required) {
        require = required;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the description, then the name, then each boolean as one byte (1 for true, 0 for
     * false). The Parcel constructor reads them in the same order and treats any nonzero byte as
     * true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.colDesc);
        dest.writeString(this.colName);
        dest.writeByte(this.updatable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.require ? (byte) 1 : (byte) 0);
    }

    protected CustomerUpdateColumn(Parcel in) {
        this.colDesc = in.readString();
        this.colName = in.readString();
        this.updatable = in.readByte() != 0;
        this.require = in.readByte() != 0;
    }

    /**
     * Android locates this by the name CREATOR and uses it to rebuild columns from a Parcel.
     */
    public static final Creator<CustomerUpdateColumn> CREATOR = new Creator<CustomerUpdateColumn>() {
        @Override
        public CustomerUpdateColumn createFromParcel(Parcel source) {
            return new CustomerUpdateColumn(source);
        }

        @Override
        public CustomerUpdateColumn[] newArray(int size) {
            return new CustomerUpdateColumn[size];
        }
    };
}
