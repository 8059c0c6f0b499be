/*
 * Serializable contact entry used in grouped, sorted lists. getGroupTag buckets it by the
 * uppercased first letter of name_py, and getItem turns it into a CustomerContactItem. The sort
 * fields sortLetter and firstChar are set from outside and read back through SortableItem.
 * Identity rests on contact_id alone. toJson and fromJson round-trip every field through Gson,
 * including the public card and sort fields. The detail JSON hooks do nothing here: getDetailJson
 * returns a fresh empty object and updateDetail ignores its argument.
 */
package com.talnodex.db.entity;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.deprecated._customer.model.entity.ChooseCustomerContactGroup;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.base.SortableItem;
import com.talnodex.util.group.GroupableItem;

import java.io.Serializable;

import org.json.JSONObject;

public class ContactRecord implements SortableItem, GroupableItem<ChooseCustomerContactGroup, CustomerContactItem>, Serializable {
    private String contact_id;
    private String name;
    private String name_py;
    private String phone;
    private String customerCode;
    private String customerName;
    private String card_url;
    private String deployColumn;
    private String actionType;

    /**
     * cardPath, sortLetter and firstChar are public, so they can be written directly as well as
     * through setters; Gson includes them in toJson output.
     */
    public String cardPath;
    public String sortLetter;
    public char firstChar;

    public ContactRecord() {
    }

    public String getContact_id() {
        return contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getCard_url() {
        return card_url;
    }

    public void setCard_url(String card_url) {
        this.card_url = card_url;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getDeployColumn() {
        return deployColumn;
    }

    public void setDeployColumn(String deployColumn) {
        this.deployColumn = deployColumn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactRecord)) return false;
        ContactRecord entity = (ContactRecord) o;
        // Two records are equal only when both ids are non-null and equal. Two distinct records
        // with null ids are never equal, though each still equals itself through the reference
        // check above.
        String id1 = getContact_id();
        String id2 = entity.getContact_id();
        return id1 != null && id2 != null && id1.equals(id2);
    }

    @Override
    public int hashCode() {
        // A null contact_id hashes to 0, matching equals, which treats null ids as unequal.
        String id = getContact_id();
        return id == null ? 0 : id.hashCode();
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    @Override
    public String getSortLetter() {
        return sortLetter;
    }

    @Override
    public char getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(char firstChar) {
        this.firstChar = firstChar;
    }

    @Override
    public ChooseCustomerContactGroup getGroupTag() {
        // Example: name_py "zhangsan" gives group "Z". A null or empty name_py gives the "" group,
        // so all such records share one bucket.
        return new ChooseCustomerContactGroup(TextUtils.isEmpty(name_py) ? "" : name_py.substring(0, 1).toUpperCase());
    }

    @Override
    public CustomerContactItem getItem() {
        // The third argument is an empty string here, where CustomerContact2 passes its contact
        // JSON; the final false is the same for every record.
        return new CustomerContactItem(contact_id, name, "", name_py, customerName, phone, false);
    }

    public boolean hasCard(){
        return !TextUtils.isEmpty(cardPath);
    }

    /**
     * 名片的存储地址
     */
    public String getCardPath(){
        return cardPath;
    }

    /**
     * @param path 名片地址, 上传后的URL或本地的.
     */
    public void setCardPath(String path){
        this.cardPath = path;
    }

    /**
     * 获取名片路径是否是本地的
     */
    public boolean isLocalPath(){
        String cardPath = getCardPath();
        // A path counts as local when the parsed Uri has no scheme: "/sdcard/card.jpg" gives true,
        // while a value with a scheme prefix such as "content:" gives false. A null path gives
        // false without being parsed.
        return cardPath != null ? TextUtils.isEmpty(Uri.parse(cardPath).getScheme()) : false;
    }

    public void updateImage(String url) {
        // Only the in-memory path changes; there is no detail JSON to keep in step, unlike
        // CustomerContact2.
        setCardPath(url);
    }

    @NonNull
    public JSONObject getDetailJson(){
        // A new empty object on every call, so anything a caller puts into it is not kept.
        return new JSONObject();
    }

    public void updateDetail(JSONObject detailJsonObject){
        //do nothing
    }

    public String toJson(){
        Gson gson =new Gson();
        // Gson skips static and transient fields by default; no field of this class is either, so
        // every one appears in the output.
        return gson.toJson(this);
    }

    public static ContactRecord fromJson(String json){
        // Null or empty input returns null without calling Gson. A parse failure is printed and
        // also returns null, so callers cannot tell the two cases apart.
        if(!TextUtils.isEmpty(json)){
            try {
                Gson gson = new Gson();
                ContactRecord record = gson.fromJson(json,ContactRecord.class);
                return record;
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }

        }
        return null;
    }
}
