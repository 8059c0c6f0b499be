/*
 * Holds one customer's detail record as plain fields that Gson fills from JSON, with
 * @SerializedName binding fields whose JSON key differs from the Java name, and that Android can
 * pass between components as a Parcelable. Besides accessors, a few helpers do small jobs: they
 * turn "1"/"0" string flags into booleans, compare the source-type fields with the literal "200",
 * collect follower employee codes and parse the stored coordinate strings into doubles.
 * writeToParcel and the Parcel constructor form a pair that must write and read the same fields in
 * the same order, and CREATOR hands that constructor to the framework. simpleClone builds a
 * partial copy that shares, rather than duplicates, the list and object fields it carries over.
 */
package com.talnodex.customer.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.talnodex.customer.fromcrm.entity.SimpleCluePool;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both Parcelable and Serializable. Parceling goes through writeToParcel and the Parcel
 * constructor, while Java serialization walks every non-transient field, so each object and list
 * element type held here must also be Serializable for that path to succeed.
 */
public class CustomerDetail implements Parcelable, Serializable {

    private String id;  //客户ID
    private String code; //客户编码
    private String name; //客户名称
    @SerializedName(value = "name_py")
    private String namePinYin; //客户名称的拼音
    @SerializedName(value = "cust_level_code")
    private String customerLevelCode;  //客户分类编码
    @SerializedName(value = "cust_level_name")
    private String customerLevelName; //客户分类名称
    private String address; //客户地址
    private String province; //省份
    private String city;  //市
    private String country; //区
    private String cusPic; //客户头像
    @SerializedName(value = "is_mark")
    private String isMark; //打点标记, 1:已打点, 0:未打点
    @SerializedName("area_city_code")
    private String cityCode; //市编码
    @SerializedName(value = "createon")
    private String createTime; //创建时间
    @SerializedName(value = "lastupdateon")
    private String updateTime; //最后更新时间
    private String creatorName; //创建者姓名
    private String locDesc; //客户地址描述
    private String locLatitude; //纬度
    private String locLongitude; //经度
    private String configurationJSON;//自定义字段
    /**
     * Holds the custom columns as one raw string under the key customerCusOptions, while
     * customColumns below is a separate typed list read from its own key. Nothing here keeps the
     * two in sync; both go into the parcel, but only the list is copied by simpleClone.
     */
    @SerializedName(value = "customerCusOptions")
    private String customColumnsString;//自定义字段列表
    private List<CustomColumn> customColumns; //自定义字段列表
    private List<HistoryLog> historyLogs; //动态
    @SerializedName(value = "followUp")
    private List<CustomerFollower> customerFollower; //跟进人列表
    @SerializedName(value = "contactList")
    private List<CustomerContact> customerContactList; //联系人列表
    private String isFollow; //当前是否跟进:1:己跟进;0:未跟进
    /**
     * Read by isTop() and rewritten by setTop(boolean) as "1" or "0"; setIsTop stores whatever
     * string it is given unchanged.
     */
    private String isTop; //是否置顶,0:无置顶,1:己置顶
    private String shareType; //是否共享,0:未共享,1:已共享
    private String industry; //所属行业
    private String deptCode; //部门编码
    private String deptName; //部门名称
    private String isDeleted; // 1: 已经删除
    private String isClue; //是否是线索;0:不是线索;1:是线索
    /**
     * Written with writeParcelable, so SimpleCluePool must itself be Parcelable, and the reading
     * side supplies its class loader.
     */
    private SimpleCluePool customerCluePool;  // 所属客户池
    /**
     * A plain int, so it is 0 when the JSON lacks the key; no boolean helper wraps it, and
     * simpleClone does not copy it.
     */
    private int isPoolAdmin;
    /**
     * Like allCluePools below, this is parceled as a typed list but left out of simpleClone, so a
     * clone holds null here.
     */
    private List<SimpleCluePool> managedCluePools;
    private List<SimpleCluePool> allCluePools;
    /**
     * Each source-type field has a matching ...FromU8 helper that compares it with the literal
     * "200".
     */
    private String nameSourceType;
    /**
     * The JSON key mixes an underscore with camel case; it must match the server key exactly for
     * Gson to fill the field.
     */
    @SerializedName("cust_levelSourceType")
    private String customerLevelSourceType;
    private String addressSourceType;
    private String deptSourceType;
    /**
     * The record-level source type, checked by isSourceTypeFromU8 and independent of the per-field
     * source types above.
     */
    private String sourceType;

    /**
     * 统一信用代码
     */
    private String memberNum;

    /**
     * 统一社会信用代码/营业执照号
     */
    private String memberCertificateNum;

    /**
     * 低价值客户审批状态
     */
    private String approveStatus;

    /**
     * 资金信息
     */
    private CustomerFinance finance;

    /**
     * 进销存信息
     */
    private CustomerPsi psiInfo;

    /**
     * 账号
     */
    private List<CustomerAccount> customerAccounts;

    /**
     * 收货地址数量
     */
    private int receiveAddressCount;

    /**
     * 账期
     */
    private String billPeriodTypeId;
    /**
     * Copied by simpleClone together with billPeriodTypeId, and written to the parcel right after
     * it.
     */
    private String billPeriodName;

    /**
     * 上次开单时间
     */
    private long lastBillTime = -1;

    /**
     * 客户提示
     */
    private int prompt = 0;

    /**
     * 是否使用自定义提示
     */
    private String useCustomizePrompt;

    /**
     * Starts at 0 from its field initializer and is carried through simpleClone and the parcel as
     * an int.
     */
    public int getPrompt() {
        return prompt;
    }

    public void setPrompt(int prompt) {
        this.prompt = prompt;
    }

    public String getUseCustomizePrompt() {
        return useCustomizePrompt;
    }

    public void setUseCustomizePrompt(String useCustomizePrompt) {
        this.useCustomizePrompt = useCustomizePrompt;
    }

    /**
     * A plain int, so it reads 0 both when the JSON omits it and when the count is truly zero.
     */
    public int getReceiveAddressCount() {
        return receiveAddressCount;
    }

    public void setReceiveAddressCount(int receiveAddressCount) {
        this.receiveAddressCount = receiveAddressCount;
    }

    /**
     * Returns the stored list itself, so edits by the caller show up in this object. The value is
     * null when the JSON had no such key.
     */
    public List<SimpleCluePool> getAllCluePools() {
        return allCluePools;
    }

    public void setAllCluePools(List<SimpleCluePool> allCluePools) {
        this.allCluePools = allCluePools;
    }

    public List<SimpleCluePool> getManagedCluePools() {
        return managedCluePools;
    }

    public void setManagedCluePools(List<SimpleCluePool> managedCluePools) {
        this.managedCluePools = managedCluePools;
    }

    public int getIsPoolAdmin() {
        return isPoolAdmin;
    }

    public void setIsPoolAdmin(int isPoolAdmin) {
        this.isPoolAdmin = isPoolAdmin;
    }

    public SimpleCluePool getCustomerCluePool() {
        return customerCluePool;
    }

    public void setCustomerCluePool(SimpleCluePool customerCluePool) {
        this.customerCluePool = customerCluePool;
    }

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

    public String getNamePinYin() {
        return namePinYin;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public String getCustomerLevelCode() {
        return customerLevelCode;
    }

    public void setCustomerLevelCode(String customerLevelCode) {
        this.customerLevelCode = customerLevelCode;
    }

    public String getCustomerLevelName() {
        return customerLevelName;
    }

    public void setCustomerLevelName(String customerLevelName) {
        this.customerLevelName = customerLevelName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCusPic() {
        return cusPic;
    }

    public void setCusPic(String cusPic) {
        this.cusPic = cusPic;
    }

    public String getIsMark() {
        return isMark;
    }

    public void setIsMark(String isMark) {
        this.isMark = isMark;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getLocDesc() {
        return locDesc;
    }

    public void setLocDesc(String locDesc) {
        this.locDesc = locDesc;
    }

    public String getLocLatitude() {
        return locLatitude;
    }

    public void setLocLatitude(String locLatitude) {
        this.locLatitude = locLatitude;
    }

    public String getLocLongitude() {
        return locLongitude;
    }

    public void setLocLongitude(String locLongitude) {
        this.locLongitude = locLongitude;
    }

    public String getConfigurationJSON() {
        return configurationJSON;
    }

    public void setConfigurationJSON(String configurationJSON) {
        this.configurationJSON = configurationJSON;
    }

    /**
     * historyLogs survives parceling but is not copied by simpleClone, so a clone returns null
     * here.
     */
    public List<HistoryLog> getHistoryLogs() {
        return historyLogs;
    }

    public void setHistoryLogs(List<HistoryLog> historyLogs) {
        this.historyLogs = historyLogs;
    }

    /**
     * Also not copied by simpleClone. getFollowerCodes reads this list, so on a clone that method
     * returns an empty list.
     */
    public List<CustomerFollower> getCustomerFollower() {
        return customerFollower;
    }

    public void setCustomerFollower(List<CustomerFollower> customerFollower) {
        this.customerFollower = customerFollower;
    }

    /**
     * Parceled as a typed list but left null on a clone made by simpleClone.
     */
    public List<CustomerContact> getCustomerContactList() {
        return customerContactList;
    }

    public void setCustomerContactList(List<CustomerContact> customerContactList) {
        this.customerContactList = customerContactList;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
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

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getIsClue() {
        return isClue;
    }

    public void setIsClue(String isClue) {
        this.isClue = isClue;
    }

    /**
     * simpleClone hands this same list instance to the clone, so editing the list through either
     * object changes both.
     */
    public List<CustomColumn> getCustomColumns() {
        return customColumns;
    }

    public void setCustomColumns(List<CustomColumn> customColumns) {
        this.customColumns = customColumns;
    }

    public String getCustomColumnsString() {
        return customColumnsString;
    }

    public void setCustomColumnsString(String customColumnsString) {
        this.customColumnsString = customColumnsString;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public String getMemberCertificateNum() {
        return memberCertificateNum;
    }

    public void setMemberCertificateNum(String memberCertificateNum) {
        this.memberCertificateNum = memberCertificateNum;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    /**
     * A clone from simpleClone refers to this same CustomerFinance object rather than a copy.
     */
    public CustomerFinance getFinance() {
        return finance;
    }

    public void setFinance(CustomerFinance finance) {
        this.finance = finance;
    }

    public CustomerPsi getPsiInfo() {
        return psiInfo;
    }

    public void setPsiInfo(CustomerPsi psiInfo) {
        this.psiInfo = psiInfo;
    }

    /**
     * Shared by reference with any clone from simpleClone, like customColumns and finance.
     */
    public List<CustomerAccount> getCustomerAccounts() {
        return customerAccounts;
    }

    public void setCustomerAccounts(List<CustomerAccount> customerAccounts) {
        this.customerAccounts = customerAccounts;
    }

    /*以下逻辑处理*/
    public boolean isTop() {
        // Compares through StringUtils.equalsTrimmed, whereas isDeleted, isClue and isMark use
        // String.equals, so the flags are not all matched the same way.
        if (StringUtils.equalsTrimmed("1", isTop)) {
            return true;
        }

        return false;
    }

    /**
     * Writes only "1" or "0" into isTop, replacing whatever string the server sent.
     */
    public void setTop(boolean top) {
        if (top) {
            isTop = "1";
        } else {
            isTop = "0";
        }
    }

    /**
     * Has no boolean setter counterpart; shareType changes only through setShareType with a raw
     * string.
     */
    public boolean isShare() {
        return StringUtils.equalsTrimmed("1", shareType);
    }

    /**
     * Exact match: "1" gives true, while null, "0", " 1" or any other text gives false.
     */
    public boolean isDeleted() {
        return "1".equals(isDeleted);
    }

    /**
     * Same exact-match rule as isDeleted, applied to the isClue string.
     */
    public boolean isClue() {
        return "1".equals(isClue);
    }

    /**
     * Builds a new list on each call, so the caller may modify it without touching this object.
     * When CollectionUtils.isEmpty reports no followers the result is an empty list, and the
     * method never returns null.
     */
    public List<String> getFollowerCodes() {
        List<String> codes = new ArrayList<>();

        if (!CollectionUtils.isEmpty(customerFollower)) {
            // Order follows customerFollower, and a code shared by two followers is added twice.
            // For followers [A with "E1", null, B with "", C with "E2"] the result is ["E1",
            // "E2"].
            for (CustomerFollower follower : customerFollower) {
                if (follower != null) {
                    String code = follower.getEmployeeCode();
                    // TextUtils.isEmpty treats null and "" alike, so both are dropped.
                    if (!TextUtils.isEmpty(code)) {
                        codes.add(code);
                    }
                }
            }
        }

        return codes;
    }

    public String getNameSourceType() {
        return nameSourceType;
    }

    public void setNameSourceType(String nameSourceType) {
        this.nameSourceType = nameSourceType;
    }

    public String getCustomerLevelSourceType() {
        return customerLevelSourceType;
    }

    public void setCustomerLevelSourceType(String customerLevelSourceType) {
        this.customerLevelSourceType = customerLevelSourceType;
    }

    public String getAddressSourceType() {
        return addressSourceType;
    }

    public void setAddressSourceType(String addressSourceType) {
        this.addressSourceType = addressSourceType;
    }

    public String getDeptSourceType() {
        return deptSourceType;
    }

    public void setDeptSourceType(String deptSourceType) {
        this.deptSourceType = deptSourceType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isNameSourceTypeFromU8() {
        // TextUtils.equals is null-safe: a null source type gives false because "200" is not null.
        return TextUtils.equals(getNameSourceType(), "200");
    }


    public boolean isCustomerLevelSourceTypeFromU8() {
        return TextUtils.equals(getCustomerLevelSourceType(), "200");
    }

    public boolean isAddressSourceTypeFromU8() {
        return TextUtils.equals(getAddressSourceType(), "200");
    }

    public boolean isDeptSourceTypeFromU8() {
        return TextUtils.equals(getDeptSourceType(), "200");
    }

    /**
     * Tests the record-level sourceType, not any of the per-field source types above.
     */
    public boolean isSourceTypeFromU8() {
        return TextUtils.equals(getSourceType(), "200");
    }

    public String getBillPeriodTypeId() {
        return billPeriodTypeId;
    }

    public void setBillPeriodTypeId(String billPeriodTypeId) {
        this.billPeriodTypeId = billPeriodTypeId;
    }

    public String getBillPeriodName() {
        return billPeriodName;
    }

    public void setBillPeriodName(String billPeriodName) {
        this.billPeriodName = billPeriodName;
    }

    /**
     * Starts at -1 from its field initializer. It keeps that value when Gson builds the object
     * through the no-argument constructor and the JSON has no such key, so -1 marks a time that
     * was never set.
     */
    public long getLastBillTime() {
        return lastBillTime;
    }

    public void setLastBillTime(long lastBillTime) {
        this.lastBillTime = lastBillTime;
    }

    /**
     * Copies the identity, address, location, flag, source-type, member, finance, account, billing
     * and prompt fields. customColumnsString, historyLogs, customerFollower, customerContactList,
     * customerCluePool, isPoolAdmin, managedCluePools and allCluePools are left at their defaults.
     */
    public CustomerDetail simpleClone() {
        CustomerDetail clone = new CustomerDetail();

        clone.setId(this.id);
        clone.setCode(this.code);
        clone.setName(this.name);
        clone.setNamePinYin(this.namePinYin);
        clone.setCustomerLevelCode(this.customerLevelCode);
        clone.setCustomerLevelName(this.customerLevelName);
        clone.setAddress(this.address);
        clone.setProvince(this.province);
        clone.setCity(this.city);
        clone.setCountry(this.country);
        clone.setCusPic(this.cusPic);
        clone.setIsMark(this.isMark);
        clone.setCityCode(this.cityCode);
        clone.setCreateTime(this.createTime);
        clone.setUpdateTime(this.updateTime);
        clone.setCreatorName(this.creatorName);
        clone.setLocDesc(this.locDesc);
        clone.setLocLatitude(this.locLatitude);
        clone.setLocLongitude(this.locLongitude);
        clone.setConfigurationJSON(this.configurationJSON);

        clone.setIsFollow(this.isFollow);
        clone.setIsTop(this.isTop);
        clone.setShareType(this.shareType);
        clone.setIndustry(this.industry);
        clone.setDeptCode(this.deptCode);
        clone.setDeptName(this.deptName);
        clone.setIsDeleted(this.isDeleted);
        clone.setIsClue(this.isClue);

        clone.setNameSourceType(this.nameSourceType);
        clone.setCustomerLevelSourceType(this.customerLevelSourceType);
        clone.setAddressSourceType(this.addressSourceType);
        clone.setDeptSourceType(this.deptSourceType);
        clone.setSourceType(this.sourceType);

        // Assigns the same list reference, not a copy. The same holds for finance, psiInfo and
        // customerAccounts below, so changes inside them are seen by both objects.
        clone.setCustomColumns(this.customColumns);

        clone.setMemberNum(this.memberNum);
        clone.setMemberCertificateNum(this.memberCertificateNum);

        clone.setApproveStatus(this.approveStatus);
        clone.setFinance(this.finance);
        clone.setPsiInfo(this.psiInfo);
        clone.setCustomerAccounts(this.customerAccounts);

        clone.setReceiveAddressCount(this.receiveAddressCount);

        clone.setBillPeriodTypeId(this.billPeriodTypeId);
        clone.setBillPeriodName(this.billPeriodName);

        // Copied explicitly because new CustomerDetail() starts lastBillTime at -1, not at this
        // object's value.
        clone.setLastBillTime(this.lastBillTime);

        clone.setPrompt(this.prompt);
        clone.setUseCustomizePrompt(this.useCustomizePrompt);
        
        return clone;
    }

    @Override
    public String toString() {
        // Lists most fields, labelling customerFollower and customerContactList with their JSON
        // keys. customColumnsString, memberNum, memberCertificateNum, approveStatus, finance,
        // psiInfo, customerAccounts, receiveAddressCount, prompt and useCustomizePrompt are not
        // included, so log lines built from it won't show them.
        return "CustomerDetail{"
                + "id='" + id + '\''
                + ", code='" + code + '\''
                + ", name='" + name + '\''
                + ", namePinYin='" + namePinYin + '\''
                + ", customerLevelCode='" + customerLevelCode + '\''
                + ", customerLevelName='" + customerLevelName + '\''
                + ", address='" + address + '\''
                + ", province='" + province + '\''
                + ", city='" + city + '\''
                + ", country='" + country + '\''
                + ", cusPic='" + cusPic + '\''
                + ", isMark='" + isMark + '\''
                + ", cityCode='" + cityCode + '\''
                + ", createTime='" + createTime + '\''
                + ", updateTime='" + updateTime + '\''
                + ", creatorName='" + creatorName + '\''
                + ", locDesc='" + locDesc + '\''
                + ", locLatitude='" + locLatitude + '\''
                + ", locLongitude='" + locLongitude + '\''
                + ", configurationJSON='" + configurationJSON + '\''
                + ", customColumns=" + customColumns
                + ", historyLogs=" + historyLogs
                + ", followUp=" + customerFollower
                + ", contactList=" + customerContactList
                + ", isFollow='" + isFollow + '\''
                + ", isTop='" + isTop + '\''
                + ", shareType='" + shareType + '\''
                + ", industry='" + industry + '\''
                + ", deptCode='" + deptCode + '\''
                + ", deptName='" + deptName + '\''
                + ", isDeleted='" + isDeleted + '\''
                + ", isClue='" + isClue + '\''
                + ", customerCluePool=" + customerCluePool
                + ", isPoolAdmin=" + isPoolAdmin
                + ", managedCluePools=" + managedCluePools
                + ", allCluePools=" + allCluePools
                + ", nameSourceType='" + nameSourceType + '\''
                + ", customerLevelSourceType='" + customerLevelSourceType + '\''
                + ", addressSourceType='" + addressSourceType + '\''
                + ", deptSourceType='" + deptSourceType + '\''
                + ", sourceType='" + sourceType + '\''
                + ", billPeriodTypeId=" + billPeriodTypeId + '\''
                + ", billPeriodName=" + billPeriodName + '\''
                + ", lastBillTime=" + lastBillTime + '\''
                + '}';
    }

    /**
     * Exact match on "1", the same rule as isDeleted and isClue.
     */
    public boolean isMark() {
        return "1".equals(isMark);
    }

    /**
     * Parses locLongitude again on every call through StringUtils.parseDouble; the result for null
     * or non-numeric text depends on that helper.
     */
    public double getLongitude() {
        return StringUtils.parseDouble(locLongitude);
    }

    public double getLatitude() {
        return StringUtils.parseDouble(locLatitude);
    }

    /**
     * Gson can build instances through this no-argument constructor, which keeps field
     * initializers such as lastBillTime = -1 and prompt = 0.
     */
    public CustomerDetail() {
    }


    @Override
    public int describeContents() {
        // 0 tells the framework that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel format. The Parcel constructor must read the same
        // fields with matching types in exactly this order, or every later field is read from the
        // wrong position.
        dest.writeString(this.id);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.namePinYin);
        dest.writeString(this.customerLevelCode);
        dest.writeString(this.customerLevelName);
        dest.writeString(this.address);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.country);
        dest.writeString(this.cusPic);
        dest.writeString(this.isMark);
        dest.writeString(this.cityCode);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeString(this.creatorName);
        dest.writeString(this.locDesc);
        dest.writeString(this.locLatitude);
        dest.writeString(this.locLongitude);
        dest.writeString(this.configurationJSON);
        // Parceled here even though simpleClone leaves it out.
        dest.writeString(this.customColumnsString);
        // writeTypedList records a length before the elements, which lets createTypedArrayList
        // restore a null list as null and an empty list as empty.
        dest.writeTypedList(this.customColumns);
        dest.writeTypedList(this.historyLogs);
        dest.writeTypedList(this.customerFollower);
        dest.writeTypedList(this.customerContactList);
        dest.writeString(this.isFollow);
        dest.writeString(this.isTop);
        dest.writeString(this.shareType);
        dest.writeString(this.industry);
        dest.writeString(this.deptCode);
        dest.writeString(this.deptName);
        dest.writeString(this.isDeleted);
        dest.writeString(this.isClue);
        // writeParcelable records the object's class name, so the reader needs a class loader that
        // can find it. A null field is written as null and read back as null.
        dest.writeParcelable(this.customerCluePool, flags);
        dest.writeInt(this.isPoolAdmin);
        dest.writeTypedList(this.managedCluePools);
        dest.writeTypedList(this.allCluePools);
        dest.writeString(this.nameSourceType);
        dest.writeString(this.customerLevelSourceType);
        dest.writeString(this.addressSourceType);
        dest.writeString(this.deptSourceType);
        dest.writeString(this.sourceType);
        dest.writeString(this.memberNum);
        dest.writeString(this.memberCertificateNum);
        dest.writeString(this.approveStatus);
        dest.writeParcelable(this.finance, flags);
        dest.writeParcelable(this.psiInfo, flags);
        dest.writeTypedList(this.customerAccounts);
        dest.writeInt(this.receiveAddressCount);
        dest.writeString(this.billPeriodTypeId);
        dest.writeString(this.billPeriodName);
        // Written as a long and read with readLong; using any other width would shift every field
        // after it.
        dest.writeLong(this.lastBillTime);
        dest.writeInt(this.prompt);
        dest.writeString(this.useCustomizePrompt);
    }

    /**
     * Reads the fields in writeToParcel's order. It is protected, so code outside this package and
     * its subclasses rebuilds instances through CREATOR.
     */
    protected CustomerDetail(Parcel in) {
        this.id = in.readString();
        this.code = in.readString();
        this.name = in.readString();
        this.namePinYin = in.readString();
        this.customerLevelCode = in.readString();
        this.customerLevelName = in.readString();
        this.address = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.country = in.readString();
        this.cusPic = in.readString();
        this.isMark = in.readString();
        this.cityCode = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.creatorName = in.readString();
        this.locDesc = in.readString();
        this.locLatitude = in.readString();
        this.locLongitude = in.readString();
        this.configurationJSON = in.readString();
        this.customColumnsString = in.readString();
        // createTypedArrayList builds each element with that type's CREATOR, so every list element
        // type here must expose one.
        this.customColumns = in.createTypedArrayList(CustomColumn.CREATOR);
        this.historyLogs = in.createTypedArrayList(HistoryLog.CREATOR);
        this.customerFollower = in.createTypedArrayList(CustomerFollower.CREATOR);
        this.customerContactList = in.createTypedArrayList(CustomerContact.CREATOR);
        this.isFollow = in.readString();
        this.isTop = in.readString();
        this.shareType = in.readString();
        this.industry = in.readString();
        this.deptCode = in.readString();
        this.deptName = in.readString();
        this.isDeleted = in.readString();
        this.isClue = in.readString();
        // The class loader lets the framework resolve SimpleCluePool when restoring the single
        // pool written by writeParcelable.
        this.customerCluePool = in.readParcelable(SimpleCluePool.class.getClassLoader());
        this.isPoolAdmin = in.readInt();
        this.managedCluePools = in.createTypedArrayList(SimpleCluePool.CREATOR);
        this.allCluePools = in.createTypedArrayList(SimpleCluePool.CREATOR);
        this.nameSourceType = in.readString();
        this.customerLevelSourceType = in.readString();
        this.addressSourceType = in.readString();
        this.deptSourceType = in.readString();
        this.sourceType = in.readString();
        this.memberNum = in.readString();
        this.memberCertificateNum = in.readString();
        this.approveStatus = in.readString();
        this.finance = in.readParcelable(CustomerFinance.class.getClassLoader());
        this.psiInfo = in.readParcelable(CustomerPsi.class.getClassLoader());
        this.customerAccounts = in.createTypedArrayList(CustomerAccount.CREATOR);
        this.receiveAddressCount = in.readInt();
        this.billPeriodTypeId = in.readString();
        this.billPeriodName = in.readString();
        // Overwrites the -1 initializer with the value that was written, so a parceled copy keeps
        // the sender's time.
        this.lastBillTime = in.readLong();
        this.prompt = in.readInt();
        this.useCustomizePrompt = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild objects from a parcel,
     * so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<CustomerDetail> CREATOR = new Parcelable.Creator<CustomerDetail>() {
        @Override
        public CustomerDetail createFromParcel(Parcel source) {
            return new CustomerDetail(source);
        }

        @Override
        public CustomerDetail[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new CustomerDetail[size];
        }
    };
}
