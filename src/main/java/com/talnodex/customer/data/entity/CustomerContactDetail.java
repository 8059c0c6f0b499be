/*
 * Holds one customer contact record and turns it into JSON with Gson. The contact id, customer
 * code and customer name map to snake_case JSON keys. Name, phone and card URL are not direct
 * fields: they live in a nested ContactJson and its FixedColumn. Their getters fall back to an
 * empty string when either level is missing, and their setters create both levels on demand.
 * Records made on the device get a prefixed contact id from a static counter, and isCachedId
 * recognises them by that prefix.
 */
package com.talnodex.customer.data.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.talnodex.deprecated._customer.net.entity.ContactJson;
import com.talnodex.deprecated._customer.net.entity.FixedColumn;

import java.util.List;

public class CustomerContactDetail {

    /**
     * Marks contact ids created locally through makeCachedId or newLocalCacheInstance rather than
     * received with the record.
     */
    public static final String CACHED_IN_LOCAL_PREFIX = "cached_in_local_";

    private String id;

    private String templateId;

    /**
     * Gson reads and writes this field under the key "contacts_id"; toString reuses the same key
     * names for the three annotated fields.
     */
    @SerializedName("contacts_id")
    private String contactId;

    @SerializedName("customer_code")
    private String customerCode;

    @SerializedName("customer_name")
    private String customerName;

    private ContactJson contactJson;

    private String deptCode;

    private List<String> followUpCodes;

    private String actionType;

    private String cardLocalPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public ContactJson getContactJson() {
        return contactJson;
    }

    public void setContactJson(ContactJson contactJson) {
        this.contactJson = contactJson;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public List<String> getFollowUpCodes() {
        return followUpCodes;
    }

    public void setFollowUpCodes(List<String> followUpCodes) {
        this.followUpCodes = followUpCodes;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getCardLocalPath() {
        return cardLocalPath;
    }

    public void setCardLocalPath(String cardLocalPath) {
        this.cardLocalPath = cardLocalPath;
    }

    @Override
    public String toString() {
        return "CustomerContactDetail{" +
                "id=\'" + id + "\'" +
                ", templateId=\'" + templateId + "\'" +
                ", contacts_id=\'" + contactId + "\'" +
                ", customer_code=\'" + customerCode + "\'" +
                ", customer_name=\'" + customerName + "\'" +
                ", contactJson=" + contactJson +
                ", deptCode=\'" + deptCode + "\'" +
                ", followUpCodes=" + followUpCodes +
                ", actionType=\'" + actionType + "\'"+
                ", cardLocalPath=\'" + cardLocalPath + "\'"+
                "}";
    }

    public String toJson() {
        // Builds a fresh Gson each call, so nested contactJson and followUpCodes are written too;
        // the static cacheId and the constant are skipped because Gson ignores static fields.
        return new Gson().toJson(this);
    }

    public static boolean isCachedId(String id) {
        // A null or empty id returns false before startsWith runs, so callers may pass unchecked
        // ids.
        return TextUtils.isEmpty(id) ? false : id.startsWith(CACHED_IN_LOCAL_PREFIX);
    }

    public static String makeCachedId(String id) {
        // Adds the prefix without checking, so "7" becomes "cached_in_local_7" and a null id
        // becomes "cached_in_local_null".
        return CACHED_IN_LOCAL_PREFIX + id;
    }

    /**
     * Shared by every instance and changed only in newLocalCacheInstance; it starts again at 0
     * whenever the class is loaded, so generated ids differ only within one run.
     */
    private static int cacheId = 0;

    public static CustomerContactDetail newLocalCacheInstance() {
        CustomerContactDetail instance = new CustomerContactDetail();
        // The first call yields contact id "cached_in_local_0" and the next "cached_in_local_1";
        // no other field is set.
        instance.setContactId(makeCachedId(String.valueOf(cacheId)));
        cacheId++;
        return instance;
    }

    /**
     * Returns an empty string only when contactJson or its FixedColumn is absent; otherwise it
     * passes on whatever FixedColumn holds, which may be null.
     */
    public String getName() {
        String name = "";
        if (contactJson != null) {
            FixedColumn fixedColumn = contactJson.getFixedColumn();
            if (fixedColumn != null) {
                name = fixedColumn.getName();
            }
        }
        return name;
    }

    /**
     * Creates any missing ContactJson and FixedColumn first, so the value is always stored;
     * setPhoneNumber and setCardUrl follow the same steps.
     */
    public void setName(String name) {
        if (contactJson == null) {
            contactJson = new ContactJson();
        }
        FixedColumn fixedColumn = contactJson.getFixedColumn();
        if (fixedColumn == null) {
            fixedColumn = new FixedColumn();
            contactJson.setFixedColumn(fixedColumn);
        }
        fixedColumn.setName(name);
    }

    public String getPhoneNumber() {
        String name = "";
        if (contactJson != null) {
            FixedColumn fixedColumn = contactJson.getFixedColumn();
            if (fixedColumn != null) {
                name = fixedColumn.getPhone();
            }
        }
        return name;
    }

    public void setPhoneNumber(String phoneNumber) {
        if (contactJson == null) {
            contactJson = new ContactJson();
        }
        FixedColumn fixedColumn = contactJson.getFixedColumn();
        if (fixedColumn == null) {
            fixedColumn = new FixedColumn();
            contactJson.setFixedColumn(fixedColumn);
        }
        fixedColumn.setPhone(phoneNumber);
    }

    public String getCardUrl() {
        String cardUrl = "";
        if (contactJson != null) {
            FixedColumn fixedColumn = contactJson.getFixedColumn();
            if (fixedColumn != null) {
                cardUrl = fixedColumn.getCardUrl();
            }
        }
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        if (contactJson == null) {
            contactJson = new ContactJson();
        }
        FixedColumn fixedColumn = contactJson.getFixedColumn();
        if (fixedColumn == null) {
            fixedColumn = new FixedColumn();
            contactJson.setFixedColumn(fixedColumn);
        }
        fixedColumn.setCardUrl(cardUrl);
    }

    public boolean hasLocalPath() {
        return cardLocalPath != null ? TextUtils.isEmpty(Uri.parse(cardLocalPath).getScheme()) : false;
    }

    public boolean isLocalPath() {
        // Same test as hasLocalPath, but it reads the path through the getter instead of the
        // field.
        String cardLocalPath = getCardLocalPath();
        return cardLocalPath != null ? TextUtils.isEmpty(Uri.parse(cardLocalPath).getScheme()) : false;
    }
}
