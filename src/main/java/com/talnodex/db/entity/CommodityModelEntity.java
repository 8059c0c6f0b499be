/*
 * Holds one commodity record that can be passed between Android components as a Parcelable or
 * written as a Serializable. Specs and units are kept in two forms, as JSON strings and as typed
 * lists, and nothing here converts one into the other, so callers must fill whichever form they
 * read. Parcel transport is symmetric: writeToParcel writes every field that the Parcel
 * constructor reads, in the same order, and CREATOR routes unparcelling through that constructor.
 */
package com.talnodex.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.talnodex.commodity.model.CommodityUnit;
import cn.talnodex.commodity.model.ModelSpec;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品表示层
 */
public class CommodityModelEntity implements Parcelable, Serializable {

    /**
     * Numeric fields are boxed so they can be null, which is why writeToParcel sends them through
     * writeValue rather than writeLong or writeInt.
     */
    private Long id;
    private Integer status;
    private String barcode;
    private Long brandId;
    private Long commodityId;
    private String commodityName;
    private String entCode;
    private String mainPicture;
    private String moneyCode;
    private String shelve;
    private Integer sortNum;
    private Integer source;
    private Integer weight;
    private String code;

    /**
     * Raw JSON text of the spec list, stored next to specList but never parsed or regenerated by
     * this class.
     */
    private String specListJson;
    private String unitListJson;
    /**
     * Typed spec list; after a parcel round trip it is never null, because the reading constructor
     * always starts from a new ArrayList.
     */
    private List<ModelSpec> specList;
    private List<CommodityUnit> unitList;

    public CommodityModelEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Long getBrandId() {
        return brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public Long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(Long commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getEntCode() {
        return entCode;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public String getMainPicture() {
        return mainPicture;
    }

    public void setMainPicture(String mainPicture) {
        this.mainPicture = mainPicture;
    }

    public String getMoneyCode() {
        return moneyCode;
    }

    public void setMoneyCode(String moneyCode) {
        this.moneyCode = moneyCode;
    }

    public String getShelve() {
        return shelve;
    }

    public void setShelve(String shelve) {
        this.shelve = shelve;
    }

    public Integer getSortNum() {
        return sortNum;
    }

    public void setSortNum(Integer sortNum) {
        this.sortNum = sortNum;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSpecListJson() {
        return specListJson;
    }

    public void setSpecListJson(String specListJson) {
        this.specListJson = specListJson;
    }

    public String getUnitListJson() {
        return unitListJson;
    }

    public void setUnitListJson(String unitListJson) {
        this.unitListJson = unitListJson;
    }

    public List<ModelSpec> getSpecList() {
        return specList;
    }

    public void setSpecList(List<ModelSpec> specList) {
        this.specList = specList;
    }

    public List<CommodityUnit> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<CommodityUnit> unitList) {
        this.unitList = unitList;
    }

    /**
     * Builds a debug string from the fields; the two typed lists print through their own toString.
     */
    @Override
    public String toString() {
        return "CommodityModelEntity{" +
                "id=" + id +
                ", status=" + status +
                ", barcode='" + barcode + '\'' +
                ", brandId=" + brandId +
                ", commodityId=" + commodityId +
                ", commodityName='" + commodityName + '\'' +
                ", entCode='" + entCode + '\'' +
                ", mainPicture='" + mainPicture + '\'' +
                ", moneyCode='" + moneyCode + '\'' +
                ", shelve='" + shelve + '\'' +
                ", sortNum=" + sortNum +
                ", source=" + source +
                ", weight=" + weight +
                ", specListJson='" + specListJson + '\'' +
                ", unitListJson='" + unitListJson + '\'' +
                ", specList=" + specList +
                ", unitList=" + unitList +
                '}';
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the parcel format: any field added, removed or moved must change the
     * constructor below in the same position, or every later field is read into the wrong member.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.status);
        dest.writeString(this.barcode);
        dest.writeValue(this.brandId);
        dest.writeValue(this.commodityId);
        dest.writeString(this.commodityName);
        dest.writeString(this.entCode);
        dest.writeString(this.mainPicture);
        dest.writeString(this.moneyCode);
        dest.writeString(this.shelve);
        dest.writeValue(this.sortNum);
        dest.writeValue(this.source);
        dest.writeValue(this.weight);
        dest.writeString(this.code);
        dest.writeString(this.specListJson);
        dest.writeString(this.unitListJson);
        // Each element goes through Parcel.writeValue, so it is written only if its runtime type
        // is one Parcel can handle; a null list is written as length -1.
        dest.writeList(this.specList);
        dest.writeList(this.unitList);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; readValue returns Object,
     * hence the casts to Long and Integer.
     */
    protected CommodityModelEntity(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.barcode = in.readString();
        this.brandId = (Long) in.readValue(Long.class.getClassLoader());
        this.commodityId = (Long) in.readValue(Long.class.getClassLoader());
        this.commodityName = in.readString();
        this.entCode = in.readString();
        this.mainPicture = in.readString();
        this.moneyCode = in.readString();
        this.shelve = in.readString();
        this.sortNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.source = (Integer) in.readValue(Integer.class.getClassLoader());
        this.weight = (Integer) in.readValue(Integer.class.getClassLoader());
        this.code = in.readString();
        this.specListJson = in.readString();
        this.unitListJson = in.readString();
        // readList appends into the list it is given, so a fresh list is created first. A null
        // list that was written as length -1 adds no items and comes back as an empty ArrayList,
        // not as null.
        this.specList = new ArrayList<ModelSpec>();
        // The element class loader lets Parcel rebuild ModelSpec items that are stored as
        // Parcelable or Serializable values.
        in.readList(this.specList, ModelSpec.class.getClassLoader());
        this.unitList = new ArrayList<CommodityUnit>();
        in.readList(this.unitList, CommodityUnit.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds the object from a Parcel.
     */
    public static final Parcelable.Creator<CommodityModelEntity> CREATOR = new Parcelable.Creator<CommodityModelEntity>() {
        @Override
        public CommodityModelEntity createFromParcel(Parcel source) {
            return new CommodityModelEntity(source);
        }

        @Override
        public CommodityModelEntity[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as Parcelable.Creator
            // requires.
            return new CommodityModelEntity[size];
        }
    };
}
