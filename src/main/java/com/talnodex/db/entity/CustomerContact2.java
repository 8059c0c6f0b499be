/*
 * Contact entity whose display data lives in one JSON string, contactJson, keyed by PHONE, EMAIL,
 * DEP, IMAGE and the other key constants. getDetailJson parses that string once into the transient
 * detail cache. getCardPath, getDeptStr and the card-path helpers read from that cache, while
 * updateImage and updateDetail write changes back into contactJson so the string stays the stored
 * form. updateContactJson swaps the string and drops the cache, so the next read parses it again.
 * Like ContactRecord, it supplies a group tag, a list item and sort fields.
 */
package com.talnodex.db.entity;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.SortableItem;
import com.talnodex.deprecated._customer.model.entity.ChooseCustomerContactGroup;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.group.GroupableItem;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现在用于生成页面所需数据, 包括:
 * #CustomerContactItem item;
 * #ChooseCustomerContactGroup tag;
 * 等 类的数据.
 */
public class CustomerContact2 implements
        SortableItem,
        GroupableItem<ChooseCustomerContactGroup, CustomerContactItem>,
        Serializable {

    private static final String TAG = CustomerContact2.class.getSimpleName();

    public static final String PHONE = "phone";
    public static final String EMAIL = "mail";
    public static final String DEP = "dep";
    public static final String ADDRESS = "addr";
    public static final String WEBSITE = "website";
    public static final String SOCIAL = "social";
    public static final String BIRTHDAY = "birthday";
    public static final String IMAGE = "image";
    public static final String URL = "url";
    /**
     * Order of detail keys offered to callers; IMAGE is not among them.
     */
    public static final String[] TYPE_ORDER = {PHONE, EMAIL, DEP, ADDRESS, WEBSITE, BIRTHDAY, SOCIAL};

    public static final String ACTION_SOFT_DEL = "4";
    /**
     * DEPT and POSITION are the keys getDeptStr reads inside the first DEP entry.
     */
    private static final String DEPT = "部门";
    private static final String POSITION = "职位";

    private String id;
    private String name;
    private String name_py;
    private String telephone;
    private String customerCode;
    private String customerName;
    private String contactJson;
    private String contactIndex;
    private String actionType;

    public String cardPath;
    public String sortLetter;
    public char firstChar;

    /**
     * Parsed form of contactJson, built lazily by getDetailJson. Because it is transient, Java
     * serialization and Gson leave it out, so a restored instance parses contactJson again on
     * first use.
     */
    private transient JSONObject detail;

    public CustomerContact2() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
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

    public String getContactJson() {
        return contactJson;
    }

    public void setContactJson(String contactJson) {
        this.contactJson = contactJson;
    }

    public String getContactIndex() {
        return contactIndex;
    }

    public void setContactIndex(String contactIndex) {
        this.contactIndex = contactIndex;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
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

    /**
     * Equality and hashCode rest on id alone; an instance with a null id equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CustomerContact2)) return false;
        CustomerContact2 entity = (CustomerContact2) o;
        return getId() != null && getId().equals(entity.getId());
    }

    @Override
    public int hashCode() {
        return getId() != null ? getId().hashCode() : 0;
    }

    public boolean hasCard() {
        // Goes through getCardPath, so this check can trigger parsing and fill cardPath from the
        // detail JSON.
        return !TextUtils.isEmpty(getCardPath());
    }

    /**
     * 名片的存储地址
     */
    public String getCardPath() {
        // Only an empty cardPath falls back to the detail JSON, and the first IMAGE entry's url is
        // then cached in cardPath. Example: contactJson {"image":[{"url":"/cards/a.jpg"}]} with no
        // cardPath returns "/cards/a.jpg", and later calls skip the lookup. If IMAGE is missing or
        // empty, cardPath stays as it was.
        if (TextUtils.isEmpty(cardPath)) {
            JSONObject detailJson = getDetailJson();
            if (detailJson.has(IMAGE)) {
                JSONArray images = detailJson.optJSONArray(IMAGE);
                if (images != null && images.length() > 0) {
                    cardPath = images.optJSONObject(0).optString(URL);
                }
            }
        }
        return cardPath;
    }

    public String getDeptStr() {
        JSONObject detailJson = getDetailJson();
        if (detailJson.has(DEP)) {
            JSONArray depArray = detailJson.optJSONArray(DEP);
            if (depArray != null && depArray.length() > 0) {
                JSONObject objDep = depArray.optJSONObject(0);
                // Both keys must be present in the first DEP entry, otherwise the result is null.
                // Example: {"部门":"Sales","职位":"Lead"} yields "Sales | Lead".
                if (objDep != null && objDep.has(DEPT) && objDep.has(POSITION)) {
                    return objDep.optString(DEPT) + " | " + objDep.optString(POSITION);
                }
            }
        }
        return null;
    }

    @NonNull
    public JSONObject getDetailJson() {
        // Parsing happens only while detail is null. A parse failure logs and caches an empty
        // object, and so does a null contactJson, so later calls return that object until
        // updateContactJson clears it. Edits to the returned object change the cache but reach
        // contactJson only through updateImage or updateDetail.
        if (detail == null && contactJson != null) {
            try {
                detail = new JSONObject(contactJson);
            } catch (JSONException e) {
                detail = new JSONObject();
                Logs.errorWithThrowable(TAG, "联系人详情解析异常", e);
            }
        } else if (detail == null) {
            detail = new JSONObject();
        }
        return detail;
    }

    /**
     * 获取名片路径是否是本地的
     */
    public boolean isLocalPath() {
        String cardPath = getCardPath();
        return cardPath != null ? TextUtils.isEmpty(Uri.parse(cardPath).getScheme()) : false;
    }

    /**
     * 本地路径补上 file:// 前缀
     */
    public String getShowCardPath() {
        String realPath = getCardPath();
        return !TextUtils.isEmpty(realPath) && TextUtils.isEmpty(Uri.parse(realPath).getScheme()) ? "file://" + realPath : realPath;
    }

    /**
     * @param cardPath 名片地址, 上传后的URL或本地的.
     */
    public void setCardPath(String cardPath) {
        this.cardPath = cardPath;
    }

    /**
     * Stores the new image entry at index 0, replacing the first entry, so a reload from
     * contactJson shows it. getCardPath also returns url because cardPath is set directly.
     */
    public void updateImage(String url) {
        setCardPath(url);
        //更新本地详情的image字段
        try {
            JSONObject detailJson = getDetailJson();
            JSONObject objImage = new JSONObject();
            objImage.put(URL, url);
            JSONArray arrImage = detailJson.optJSONArray(IMAGE);
            if (arrImage == null) {
                arrImage = new JSONArray();
                detailJson.put(IMAGE, arrImage);
            }
            // On a freshly created array, this put at index 0 adds the first and only element.
            arrImage.put(0, objImage);
            // Writing the JSON back keeps contactJson in step with the cache. If a put above
            // throws, cardPath is already set but contactJson keeps its old text.
            contactJson = detailJson.toString();
        } catch (JSONException e) {
        }
    }

    /**
     * 替换联系人详情并同步到contactJson
     */
    public void updateDetail(JSONObject detail) {
        // A null argument keeps the current cache, so the call then only serializes it again;
        // contactJson is rewritten in every case.
        if (detail != null && !detail.equals(this.detail)) {
            this.detail = detail;
        }
        contactJson = getDetailJson().toString();
    }

    /**
     * 更新联系人详情, 下次读取时重新解析
     */
    public void updateContactJson(String contactJson) {
        setContactJson(contactJson);
        // Dropping the cache makes getDetailJson parse the new string. cardPath is not cleared, so
        // a card path resolved earlier still wins over the new JSON.
        detail = null;
    }

    /**
     * Builds a contact from a name and phone number, with detail {"name": name, "phone": [{label:
     * phone}]}, where the label is a string resource. id and name_py stay null, so the instance
     * equals only itself and groups under "".
     */
    public static CustomerContact2 packFromIm(String name, String phone) {
        CustomerContact2 contact = new CustomerContact2();
        contact.setName(name);
        contact.setTelephone(phone);

        JSONObject detail = new JSONObject();
        JSONArray phones = new JSONArray();
        JSONObject inner = new JSONObject();
        try {
            inner.put(ResourceHelper.getString(R.string.yidongdianhua), phone);
            phones.put(inner);
            detail.put("name", name);
            detail.put(PHONE, phones);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contact.setContactJson(detail.toString());
        return contact;
    }

    @Override
    public ChooseCustomerContactGroup getGroupTag() {
        // Example: name_py "li" gives group "L"; a null or empty name_py gives "".
        return new ChooseCustomerContactGroup(TextUtils.isEmpty(name_py) ? "" : name_py.substring(0, 1).toUpperCase());
    }

    @Override
    public CustomerContactItem getItem() {
        // Unlike ContactRecord, the raw contactJson is passed on to the item.
        return new CustomerContactItem(id, name, contactJson, name_py, customerName, telephone, false);
    }
}
