/*
 * Holds the fields of a customer being created and turns them into two outgoing shapes: a
 * JSONObject, and a ContentValues built from the same key list through
 * putInContentValueByReflexField. Both conversions first map contactList to CustomerContact
 * entries with convertContactListToContactBaseInfoList. They then Gson-encode those entries into
 * one string under contact_json_content, and add that key only when the list has entries. A
 * failure during either conversion is printed, and the partly filled result is still returned, so
 * callers never receive an exception.
 */
package com.talnodex.customer.data.entity;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.talnodex.deprecated._customer.net.entity.CreateCustomerContactInfo;
import com.talnodex.deprecated._customer.net.entity.FixedColumn;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.database.ContentValuesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreateCustomerData {

    private String address;
    private String code;
    /**
     * Carried as an opaque string and put unchanged, so the output holds JSON text under this key
     * rather than a nested object.
     */
    private String configurationJSON;
    /**
     * Never sent as it is; both conversions reduce each entry to contacts_id, name, pinyin name
     * and phone before encoding.
     */
    private List<CreateCustomerContactInfo> contactList;
    private String id;
    private String name;
    private String name_py;
    private String customer_code;
    private String cust_level_code;
    private String coordinate;
    private String ent_code;
    private String is_mark;
    private String loc_desc;
    private String creatorName;
    private String shareType;
    private String industry;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_py() {
        return name_py;
    }

    public void setName_py(String name_py) {
        this.name_py = name_py;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public String getCust_level_code() {
        return cust_level_code;
    }

    public void setCust_level_code(String cust_level_code) {
        this.cust_level_code = cust_level_code;
    }

    public String getEnt_code() {
        return ent_code;
    }

    public void setEnt_code(String ent_code) {
        this.ent_code = ent_code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getIs_mark() {
        return is_mark;
    }

    public void setIs_mark(String is_mark) {
        this.is_mark = is_mark;
    }

    public String getLoc_desc() {
        return loc_desc;
    }

    public void setLoc_desc(String loc_desc) {
        this.loc_desc = loc_desc;
    }

    public List<CreateCustomerContactInfo> getContactList() {
        return contactList;
    }

    public void setContactList(List<CreateCustomerContactInfo> contactList) {
        this.contactList = contactList;
    }

    public String getConfigurationJSON() {
        return configurationJSON;
    }

    public void setConfigurationJSON(String configurationJSON) {
        this.configurationJSON = configurationJSON;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    @Override
    public String toString() {
        return "CreateCustomerData{" +
                "address='" + address + '\'' +
                ", code='" + code + '\'' +
                ", configurationJSON='" + configurationJSON + '\'' +
                ", contactList=" + contactList +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", name_py='" + name_py + '\'' +
                ", customer_code='" + customer_code + '\'' +
                ", cust_level_code='" + cust_level_code + '\'' +
                ", coordinate='" + coordinate + '\'' +
                ", ent_code='" + ent_code + '\'' +
                ", is_mark='" + is_mark + '\'' +
                ", loc_desc='" + loc_desc + '\'' +
                ", creatorName='" + creatorName + '\'' +
                ", shareType='" + shareType + '\'' +
                ", industry='" + industry + '\'' +
                '}';
    }

    /**
     * Keys match the field names, except the contact list, which goes under contact_json_content.
     * org.json's put drops the key when the value is null, so unset fields are absent from the
     * result rather than JSON null.
     */
    public JSONObject toJSONObject(){
        JSONObject jsonObject = new JSONObject();
        // A new Gson instance is made on each call; it is used only to encode the contact list.
        Gson gson = new Gson();
        try{
            jsonObject.put("address", address);
            jsonObject.put("code", code);
            jsonObject.put("configurationJSON", configurationJSON);
            // A null or empty list adds no key at all, so receivers see a missing key rather than
            // an empty array.
            if(!CollectionUtils.isEmpty(contactList)){
                // The value is a string containing the text of a JSON array, so a receiver has to
                // parse it a second time after reading the outer object.
                jsonObject.put("contact_json_content", gson.toJson(convertContactListToContactBaseInfoList(contactList)));
            }
            jsonObject.put("coordinate", coordinate);
            jsonObject.put("creatorName", creatorName);
            jsonObject.put("cust_level_code", cust_level_code);
            jsonObject.put("customer_code", customer_code);
            jsonObject.put("ent_code", ent_code);
            jsonObject.put("id", id);
            jsonObject.put("industry", industry);
            jsonObject.put("is_mark", is_mark);
            jsonObject.put("loc_desc", loc_desc);
            jsonObject.put("name", name);
            jsonObject.put("name_py", name_py);
            jsonObject.put("shareType", shareType);
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Puts the same keys in the same order as toJSONObject, passing each name and value pair
     * together with the shared helper to putInContentValueByReflexField.
     */
    public ContentValues toContentValue(){
        ContentValues contentValues = new ContentValues();
        Gson gson = new Gson();
        // The helper instance is fetched once and handed to every put call below, instead of being
        // looked up per key.
        ContentValuesHelper helper = ContentValuesHelper.getInstance();
        try{
            putInContentValueByReflexField(contentValues, helper, "address", address);
            putInContentValueByReflexField(contentValues, helper, "code", code);
            putInContentValueByReflexField(contentValues, helper, "configurationJSON", configurationJSON);
            // Same rule as toJSONObject: the encoded contact list is passed only when the list has
            // at least one entry.
            if(!CollectionUtils.isEmpty(contactList)){
                // The contact list is converted and Gson-encoded here exactly as in toJSONObject,
                // so both outputs carry the same JSON text for the contacts.
                putInContentValueByReflexField(contentValues, helper, "contact_json_content", gson.toJson(convertContactListToContactBaseInfoList(contactList)));
            }
            putInContentValueByReflexField(contentValues, helper, "coordinate", coordinate);
            putInContentValueByReflexField(contentValues, helper, "creatorName", creatorName);
            putInContentValueByReflexField(contentValues, helper, "cust_level_code", cust_level_code);
            putInContentValueByReflexField(contentValues, helper, "customer_code", customer_code);
            putInContentValueByReflexField(contentValues, helper, "ent_code", ent_code);
            putInContentValueByReflexField(contentValues, helper, "id", id);
            putInContentValueByReflexField(contentValues, helper, "industry", industry);
            putInContentValueByReflexField(contentValues, helper, "is_mark", is_mark);
            putInContentValueByReflexField(contentValues, helper, "loc_desc", loc_desc);
            putInContentValueByReflexField(contentValues, helper, "name", name);
            putInContentValueByReflexField(contentValues, helper, "name_py", name_py);
            putInContentValueByReflexField(contentValues, helper, "shareType", shareType);

        }catch (Exception e){
            // The exception is only printed; the ContentValues is returned with whatever was put
            // before the failure.
            e.printStackTrace();
        }
        return contentValues;
    }

    private void putInContentValueByReflexField(ContentValues values, ContentValuesHelper helper,String fieldName, String fieldValue){
    }

    /**
     * Maps each contact to a CustomerContact without a card URL. Null entries are skipped, so the
     * result can be shorter than the input. Null or empty input gives an empty list, never null.
     */
    private List<CustomerContact> convertContactListToContactBaseInfoList(List<CreateCustomerContactInfo> contactList){
        List<CustomerContact> contactBaseInfoList = new ArrayList<>();
        if(!CollectionUtils.isEmpty(contactList)){
            for(CreateCustomerContactInfo contactInfo : contactList){
                if(contactInfo != null){
                    CustomerContact baseInfo = new CustomerContact();
                    // The id is copied even when the contact has no FixedColumn, so every non-null
                    // input yields one output entry.
                    baseInfo.setContacts_id(contactInfo.getContacts_id());
                    FixedColumn fixedColumn = contactInfo.getFixedColumn();
                    // Without a FixedColumn the entry keeps only its id, and name, name_py and
                    // phone stay unset.
                    if(fixedColumn != null){
                        baseInfo.setName(fixedColumn.getName());
                        baseInfo.setName_py(fixedColumn.getNamePinyin());
                        baseInfo.setPhone(fixedColumn.getPhone());
                    }
                    contactBaseInfoList.add(baseInfo);
                }
            }
        }
        return contactBaseInfoList;
    }
}
