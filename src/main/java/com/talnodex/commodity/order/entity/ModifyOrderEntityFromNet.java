/*
 * Holds the figures and line lists of an order being modified, together with the nested line,
 * unit, spec, promotion and giveaway types that make them up. The outer object carries order
 * totals as plain doubles and a BigDecimal, while each nested type implements Parcelable so its
 * objects can be passed between Android components. Every Parcelable here writes its fields in one
 * fixed order in writeToParcel and reads them back in that same order in its Parcel constructor,
 * so the two sides must always change together. A Commodity line keeps its original quantity,
 * price and subtotal beside a second set of modified values. initModified seeds the modified
 * values, and calculateUnitCount converts the modified quantity into minimum units;
 * GiveAwayBean.from turns a cart entry into a new giveaway line, copying its specs into
 * SpecInfoBean objects.
 */
package com.talnodex.commodity.order.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.talnodex.commodity.model.ModelSpec;
import com.talnodex.commodity.entity.CartLineItem;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The outer class is not Parcelable itself, so only its nested types travel through a Parcel. Its
 * own fields are set through the setters and returned unchanged, and no total is recomputed from
 * the lists.
 */
public class ModifyOrderEntityFromNet {

    /**
     * Stored as given; nothing in this class keeps it in step with the size of modelList.
     */
    private int modelNum;
    /**
     * These five amounts are plain doubles while the line types use BigDecimal, so any arithmetic
     * that mixes them needs a conversion; the class itself does none.
     */
    private double orderAmount, discountAmount, freightAmount, payAmount, specialAmount;
    private PromotionBean orderPromotion;
    private List<Commodity> modelList;
    /**
     * The only list created up front, so getCartItemList returns an empty list rather than null
     * until a setter replaces it; setCartItemList can still store null.
     */
    private List<CartLineItem> cartItemList = new ArrayList<>();
    /**
     * Null until setGiveawayList is called, unlike cartItemList, so code that iterates it must
     * check for null first.
     */
    private List<GiveAwayBean> giveawayList;

    /**
     * A BigDecimal that stays null until set, while totalWeight below is a primitive and starts at
     * zero.
     */
    private BigDecimal totalNum;
    private double totalWeight;

    public int getModelNum() {
        return modelNum;
    }

    public void setModelNum(int modelNum) {
        this.modelNum = modelNum;
    }

    public BigDecimal getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(BigDecimal totalNum) {
        this.totalNum = totalNum;
    }

    public double getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(double totalWeight) {
        this.totalWeight = totalWeight;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getFreightAmount() {
        return freightAmount;
    }

    public void setFreightAmount(double freightAmount) {
        this.freightAmount = freightAmount;
    }

    public PromotionBean getOrderPromotion() {
        return orderPromotion;
    }

    public void setOrderPromotion(PromotionBean orderPromotion) {
        this.orderPromotion = orderPromotion;
    }

    public List<Commodity> getModelList() {
        return modelList;
    }

    public void setModelList(List<Commodity> modelList) {
        this.modelList = modelList;
    }

    public List<GiveAwayBean> getGiveawayList() {
        return giveawayList;
    }

    public List<CartLineItem> getCartItemList() {
        return cartItemList;
    }

    public void setCartItemList(List<CartLineItem> cartItemList) {
        this.cartItemList = cartItemList;
    }

    public void setGiveawayList(List<GiveAwayBean> giveawayList) {
        this.giveawayList = giveawayList;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public double getSpecialAmount() {
        return specialAmount;
    }

    public void setSpecialAmount(double specialAmount) {
        this.specialAmount = specialAmount;
    }

    /**
     * One order line: the quantity, unit, price and subtotal it started with, a parallel set of
     * modified values, the unit choices and spec values of its model, stock figures, and a
     * beyond-limit flag set from outside. equals and hashCode match lines by commodityId and
     * modelId alone.
     */
    public static class Commodity implements Parcelable {

        private String commodityId;
        private String commodityName;
        private String commodityPicUrl;
        private long modelId;
        private String modelCode;
        /**
         * num, minUnitNum, modifiedNum and modifiedMinNum start at zero rather than null for
         * objects made with the no-arg constructor. A Parcel read replaces them with whatever was
         * written, including null.
         */
        private BigDecimal num = BigDecimal.ZERO;
        private long unitId;
        private String unitName;
        /**
         * initModified copies this value into modifiedMinNum.
         */
        private BigDecimal minUnitNum = BigDecimal.ZERO;
        private BigDecimal unitPrice;
        private BigDecimal originalPrice;
        private BigDecimal outNum;
        private String comment;
        private double weight;
        private String weightUnit;
        private BigDecimal subtotal;
        private PromotionBean promotion;
        private String specDesc;
        private boolean isSoftDelete;
        private BigDecimal specialAmount;
        /**
         * The modified quantity that calculateUnitCount multiplies by the selected unit's exchange
         * rate; initModified copies num into it.
         */
        private BigDecimal modifiedNum = BigDecimal.ZERO;
        private BigDecimal modifiedMinNum = BigDecimal.ZERO;
        /**
         * Both limits start at -1 for objects made with the no-arg constructor. This class only
         * stores and returns them, so whatever -1 means is decided by the code that reads them.
         */
        private BigDecimal minOrderQuantity = new BigDecimal(-1);
        private BigDecimal maxOrderQuantity = new BigDecimal(-1);
        private BigDecimal storageNum;
        /**
         * modifiedSubtotal and modifiedUnitPrice have no default and stay null until initModified
         * or a setter fills them.
         */
        private BigDecimal modifiedSubtotal;
        private BigDecimal modifiedUnitPrice;
        private BigDecimal availableStorageNum;

        private List<SpecInfoBean> specList;
        private List<UnitListBean> unitList;

        /**
         * The transient keyword keeps this flag out of Java serialization, and writeToParcel skips
         * it as well. A Commodity rebuilt from a Parcel therefore always has it false until
         * setBeyondStorageLimit is called again.
         */
        private transient boolean beyondStorageLimit;

        private boolean isModified; // true: is modified item, false: is original item.


        public Commodity() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Adding, removing or
         * reordering a field on one side without the other shifts every later read, which yields
         * wrong values or a failed cast.
         */
        protected Commodity(Parcel in) {
            commodityId = in.readString();
            commodityName = in.readString();
            commodityPicUrl = in.readString();
            modelId = in.readLong();
            modelCode = in.readString();
            // readSerializable returns the BigDecimal that was written, or null if null was
            // written, so this cast keeps the nullability of the sender's field.
            num = (BigDecimal) in.readSerializable();
            unitId = in.readLong();
            unitName = in.readString();
            minUnitNum = (BigDecimal)in.readSerializable();
            unitPrice = (BigDecimal)in.readSerializable();
            originalPrice = (BigDecimal)in.readSerializable();
            outNum = (BigDecimal)in.readSerializable();
            comment = in.readString();
            weight = in.readDouble();
            weightUnit = in.readString();
            subtotal = (BigDecimal)in.readSerializable();
            // The class loader of PromotionBean lets the Parcel find its CREATOR when rebuilding
            // the nested promotion. A promotion written as null comes back null.
            promotion = in.readParcelable(PromotionBean.class.getClassLoader());
            specDesc = in.readString();
            // Each boolean travels as a single byte, 1 for true and 0 for false, matching the
            // writeByte calls in writeToParcel.
            isSoftDelete = in.readByte() != 0;
            specialAmount = (BigDecimal)in.readSerializable();
            modifiedNum = (BigDecimal)in.readSerializable();
            modifiedMinNum = (BigDecimal)in.readSerializable();
            minOrderQuantity = (BigDecimal)in.readSerializable();
            maxOrderQuantity = (BigDecimal)in.readSerializable();
            storageNum = (BigDecimal)in.readSerializable();
            modifiedSubtotal = (BigDecimal) in.readSerializable();
            modifiedUnitPrice = (BigDecimal) in.readSerializable();
            availableStorageNum = (BigDecimal) in.readSerializable();
            isModified = in.readByte() != 0;
            // createTypedArrayList uses the nested CREATORs and pairs with writeTypedList. The
            // spec list must be read before the unit list because that is the order in which they
            // are written.
            specList = in.createTypedArrayList(SpecInfoBean.CREATOR);
            unitList = in.createTypedArrayList(UnitListBean.CREATOR);
        }

        public long getUnitId() {
            return unitId;
        }

        public void setUnitId(long unitId) {
            this.unitId = unitId;
        }

        public BigDecimal getModifiedSubtotal() {
            return modifiedSubtotal;
        }

        public void setModifiedSubtotal(BigDecimal modifiedSubtotal) {
            this.modifiedSubtotal = modifiedSubtotal;
        }

        public BigDecimal getModifiedUnitPrice() {
            return modifiedUnitPrice;
        }

        public void setModifiedUnitPrice(BigDecimal modifiedUnitPrice) {
            this.modifiedUnitPrice = modifiedUnitPrice;
        }

        public boolean isModified() {
            return isModified;
        }

        public void setModified(boolean modified) {
            isModified = modified;
        }

        public boolean isSoftDelete() {
            return isSoftDelete;
        }

        public void setSoftDelete(boolean softDelete) {
            isSoftDelete = softDelete;
        }

        public String getSpecDesc() {
            return specDesc;
        }

        public void setSpecDesc(String specDesc) {
            this.specDesc = specDesc;
        }

        public String getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public String getCommodityPicUrl() {
            return commodityPicUrl;
        }

        public void setCommodityPicUrl(String commodityPicUrl) {
            this.commodityPicUrl = commodityPicUrl;
        }

        public long getModelId() {
            return modelId;
        }

        public void setModelId(long modelId) {
            this.modelId = modelId;
        }

        public String getModelCode() {
            return modelCode;
        }

        public void setModelCode(String modelCode) {
            this.modelCode = modelCode;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public BigDecimal getNum() {
            return num;
        }

        public void setNum(BigDecimal num) {
            this.num = num;
        }

        public BigDecimal getMinUnitNum() {
            return minUnitNum;
        }

        public void setMinUnitNum(BigDecimal minUnitNum) {
            this.minUnitNum = minUnitNum;
        }

        public BigDecimal getModifiedNum() {
            return modifiedNum;
        }

        public void setModifiedNum(BigDecimal modifiedNum) {
            this.modifiedNum = modifiedNum;
        }

        public BigDecimal getModifiedMinNum() {
            return modifiedMinNum;
        }

        public void setModifiedMinNum(BigDecimal modifiedMinNum) {
            this.modifiedMinNum = modifiedMinNum;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public String getWeightUnit() {
            return weightUnit;
        }

        public void setWeightUnit(String weightUnit) {
            this.weightUnit = weightUnit;
        }

        public PromotionBean getPromotion() {
            return promotion;
        }

        public void setPromotion(PromotionBean promotion) {
            this.promotion = promotion;
        }

        public List<SpecInfoBean> getSpecList() {
            return specList;
        }

        public void setSpecList(List<SpecInfoBean> specList) {
            this.specList = specList;
        }

        public List<UnitListBean> getUnitList() {
            return unitList;
        }

        public void setUnitList(List<UnitListBean> unitList) {
            this.unitList = unitList;
        }

        public BigDecimal getOutNum() {
            return outNum;
        }

        public void setOutNum(BigDecimal outNum) {
            this.outNum = outNum;
        }

        public BigDecimal getMinOrderQuantity() {
            return minOrderQuantity;
        }

        public void setMinOrderQuantity(BigDecimal minOrderQuantity) {
            this.minOrderQuantity = minOrderQuantity;
        }

        public BigDecimal getMaxOrderQuantity() {
            return maxOrderQuantity;
        }

        public void setMaxOrderQuantity(BigDecimal maxOrderQuantity) {
            this.maxOrderQuantity = maxOrderQuantity;
        }

        public BigDecimal getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(BigDecimal unitPrice) {
            this.unitPrice = unitPrice;
        }

        public BigDecimal getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(BigDecimal originalPrice) {
            this.originalPrice = originalPrice;
        }

        public BigDecimal getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(BigDecimal subtotal) {
            this.subtotal = subtotal;
        }

        public BigDecimal getSpecialAmount() {
            return specialAmount;
        }

        public void setSpecialAmount(BigDecimal specialAmount) {
            this.specialAmount = specialAmount;
        }

        public BigDecimal getStorageNum() {
            return storageNum;
        }

        public void setStorageNum(BigDecimal storageNum) {
            this.storageNum = storageNum;
        }

        public boolean isBeyondStorageLimit() {
            return beyondStorageLimit;
        }

        public void setBeyondStorageLimit(boolean beyondStorageLimit) {
            this.beyondStorageLimit = beyondStorageLimit;
        }

        public BigDecimal getAvailableStorageNum() {
            return availableStorageNum;
        }

        public void setAvailableStorageNum(BigDecimal availableStorageNum) {
            this.availableStorageNum = availableStorageNum;
        }

        /**
         * True only when outNum is set and strictly above zero: null or 0 gives false, and 0.5
         * gives true. BigDecimal.compareTo returns only -1, 0 or 1 and ignores scale, so 0.00 also
         * gives false.
         */
        public boolean hasOut() {
            return null != outNum && outNum.compareTo(BigDecimal.ZERO) == 1;
        }

        /**
         * Two lines are equal when modelId and commodityId match, with commodityId compared
         * null-safely. Quantity, unit, price and isModified play no part, so an original line and
         * a modified copy of the same model count as the same line in collection lookups.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Commodity commodity = (Commodity) o;

            if (Double.compare(commodity.modelId, modelId) != 0) return false;
            return commodityId != null ? commodityId.equals(commodity.commodityId) : commodity.commodityId == null;
        }

        /**
         * Built from the same two fields that equals compares, so equal lines always get the same
         * hash. Changing either field after a line is used as a HashSet element or HashMap key
         * leaves that entry unreachable.
         */
        @Override
        public int hashCode() {
            int result;
            long temp;
            // A null commodityId contributes 0, which matches equals treating two null ids as
            // equal.
            result = commodityId != null ? commodityId.hashCode() : 0;
            temp = Double.doubleToLongBits(modelId);
            // Folds the 64-bit pattern of modelId into an int by XORing its high and low halves,
            // then combines it with the id hash using the multiplier 31.
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            return result;
        }

        /**
         * Seeds the modified fields from the current quantity, subtotal, unit price and
         * minimum-unit quantity, so edits start from the original values. BigDecimal is immutable,
         * so sharing the references does not tie later edits of one set to the other. Calling this
         * again discards any earlier modifications.
         */
        public void initModified() {
            setModifiedNum(num);
            setModifiedSubtotal(subtotal);
            setModifiedUnitPrice(unitPrice);
            setModifiedMinNum(minUnitNum);
        }

        /**
         * Converts the modified quantity into minimum units, using the exchange rate of the selected unit.
         */
        public static BigDecimal calculateUnitCount(Commodity commodity) {
            // Worked case: unitId 7, a unitList holding unit 7 with exchangeRate 12 plus another
            // unit marked "y", and modifiedNum 3 give 12 × 3 = 36. The minimum unit only has to
            // exist; its own rate is never used.
            long selectedUnitId = commodity.getUnitId();
            UnitListBean selectedUnitBean = null;
            UnitListBean minUnitBean = null;
            List<UnitListBean> unitList = commodity.getUnitList();
            // With a null unit list the method skips to the final return and hands back
            // modifiedNum unchanged.
            if(null != unitList) {
                for (UnitListBean unitBean : unitList) {
                    // There is no break, so if several entries share the selected unitId the last
                    // one wins. The same holds when several entries are marked as the minimum
                    // unit.
                    if(unitBean.getUnitId() == selectedUnitId) {
                        selectedUnitBean = unitBean;
                    }

                    // Comparing from the literal side means a null isMinUnit simply fails to match
                    // instead of throwing.
                    if("y".equals(unitBean.getIsMinUnit())) {
                        minUnitBean = unitBean;
                    }
                }

                // If the selected unit or any minimum unit is missing from the list, no conversion
                // is applied and modifiedNum comes back as is. For example, an empty list returns
                // modifiedNum.
                if(null == selectedUnitBean || null == minUnitBean) {
                    return commodity.getModifiedNum();
                }

                // new BigDecimal(int) is exact, so the product involves no rounding. A null
                // modifiedNum at this point makes multiply throw a NullPointerException.
                return new BigDecimal(selectedUnitBean.getExchangeRate()).multiply(commodity.getModifiedNum());
            }
            return commodity.getModifiedNum();
        }

        /**
         * The Parcelable.Creator that Android uses to rebuild Commodity objects and arrays from a
         * Parcel; it delegates to the Parcel constructor.
         */
        public static final Creator<Commodity> CREATOR = new Creator<Commodity>() {
            @Override
            public Commodity createFromParcel(Parcel in) {
                return new Commodity(in);
            }

            @Override
            public Commodity[] newArray(int size) {
                return new Commodity[size];
            }
        };

        /**
         * Returns 0 because none of the written fields holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in the order the Parcel constructor reads them, so every change here
         * needs the matching change there.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(commodityId);
            dest.writeString(commodityName);
            dest.writeString(commodityPicUrl);
            dest.writeLong(modelId);
            dest.writeString(modelCode);
            dest.writeSerializable(num);
            dest.writeLong(unitId);
            dest.writeString(unitName);
            dest.writeSerializable(minUnitNum);
            dest.writeSerializable(unitPrice);
            dest.writeSerializable(originalPrice);
            dest.writeSerializable(outNum);
            dest.writeString(comment);
            dest.writeDouble(weight);
            dest.writeString(weightUnit);
            dest.writeSerializable(subtotal);
            // writeParcelable records the concrete class name before the promotion's own fields,
            // which is what readParcelable with a class loader expects on the reading side.
            dest.writeParcelable(promotion, flags);
            dest.writeString(specDesc);
            // isSoftDelete and isModified are written as bytes, while beyondStorageLimit is not
            // written at all.
            dest.writeByte((byte)(isSoftDelete ? 1 : 0));
            dest.writeSerializable(specialAmount);
            dest.writeSerializable(modifiedNum);
            dest.writeSerializable(modifiedMinNum);
            dest.writeSerializable(minOrderQuantity);
            dest.writeSerializable(maxOrderQuantity);
            dest.writeSerializable(storageNum);
            dest.writeSerializable(modifiedSubtotal);
            dest.writeSerializable(modifiedUnitPrice);
            dest.writeSerializable(availableStorageNum);
            dest.writeByte((byte) (isModified ? 1 : 0));
            // writeTypedList writes each element's fields without its class name, so the reader
            // must supply the matching CREATOR, as the constructor does for SpecInfoBean and
            // UnitListBean.
            dest.writeTypedList(specList);
            dest.writeTypedList(unitList);
        }


        /**
         * One spec value of a model, stored in a plain holder that is parcelled field by field.
         * GiveAwayBean.from fills its private fields directly, which works because nested classes
         * share access with their enclosing top-level class.
         */
        public static class SpecInfoBean implements Parcelable {

            private long commodityId;
            private String createdBy;
            private long createdOn;
            private String entCode;
            private long id;
            private String lastUpdatedBy;
            private long lastUpdatedOn;
            private long modelId;
            private long specId;
            private String specName;
            private String specVal;
            private long specValId;
            private int status;


            public long getCommodityId() {
                return commodityId;
            }

            public void setCommodityId(long commodityId) {
                this.commodityId = commodityId;
            }

            public String getCreatedBy() {
                return createdBy;
            }

            public void setCreatedBy(String createdBy) {
                this.createdBy = createdBy;
            }

            public long getCreatedOn() {
                return createdOn;
            }

            public void setCreatedOn(long createdOn) {
                this.createdOn = createdOn;
            }

            public String getEntCode() {
                return entCode;
            }

            public void setEntCode(String entCode) {
                this.entCode = entCode;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getLastUpdatedBy() {
                return lastUpdatedBy;
            }

            public void setLastUpdatedBy(String lastUpdatedBy) {
                this.lastUpdatedBy = lastUpdatedBy;
            }

            public long getLastUpdatedOn() {
                return lastUpdatedOn;
            }

            public void setLastUpdatedOn(long lastUpdatedOn) {
                this.lastUpdatedOn = lastUpdatedOn;
            }

            public long getModelId() {
                return modelId;
            }

            public void setModelId(long modelId) {
                this.modelId = modelId;
            }

            public long getSpecId() {
                return specId;
            }

            public void setSpecId(long specId) {
                this.specId = specId;
            }

            public String getSpecName() {
                return specName;
            }

            public void setSpecName(String specName) {
                this.specName = specName;
            }

            public String getSpecVal() {
                return specVal;
            }

            public void setSpecVal(String specVal) {
                this.specVal = specVal;
            }

            public long getSpecValId() {
                return specValId;
            }

            public void setSpecValId(long specValId) {
                this.specValId = specValId;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * Also used by createTypedArrayList in both Commodity and GiveAwayBean to rebuild
             * their spec lists.
             */
            public static final Creator<SpecInfoBean> CREATOR = new Creator<SpecInfoBean>() {
                @Override
                public SpecInfoBean createFromParcel(Parcel in) {
                    return new SpecInfoBean(in);
                }

                @Override
                public SpecInfoBean[] newArray(int size) {
                    return new SpecInfoBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes every field in the same order the Parcel constructor reads them.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.commodityId);
                dest.writeString(this.createdBy);
                dest.writeLong(this.createdOn);
                dest.writeString(this.entCode);
                dest.writeLong(this.id);
                dest.writeString(this.lastUpdatedBy);
                dest.writeLong(this.lastUpdatedOn);
                dest.writeLong(this.modelId);
                dest.writeLong(this.specId);
                dest.writeString(this.specName);
                dest.writeString(this.specVal);
                dest.writeLong(this.specValId);
                dest.writeInt(this.status);
            }

            public SpecInfoBean() {
            }

            /**
             * Mirrors writeToParcel line for line. Each value read as a long or int must match the
             * width that was written, or every later field is misread.
             */
            protected SpecInfoBean(Parcel in) {
                this.commodityId = in.readLong();
                this.createdBy = in.readString();
                this.createdOn = in.readLong();
                this.entCode = in.readString();
                this.id = in.readLong();
                this.lastUpdatedBy = in.readString();
                this.lastUpdatedOn = in.readLong();
                this.modelId = in.readLong();
                this.specId = in.readLong();
                this.specName = in.readString();
                this.specVal = in.readString();
                this.specValId = in.readLong();
                this.status = in.readInt();
            }
        }

        /**
         * One unit a line can be ordered in. It carries an integer exchange rate that
         * calculateUnitCount multiplies the modified quantity by, and an isMinUnit flag that the
         * same method checks for "y".
         */
        public static class UnitListBean implements Parcelable {

            private boolean checked;
            private long commodityId;
            private String createdBy;
            private long createdOn;
            private String entCode;
            /**
             * An int, so only whole-number rates can be stored; calculateUnitCount turns it into
             * an exact BigDecimal before multiplying.
             */
            private int exchangeRate;
            private long id;
            private String isMinUnit; // "y" marks the minimum unit
            private String isPermitOrder;
            private String isRelate;
            private String lastUpdatedBy;
            private long lastUpdatedOn;
            private int sortNum;
            private int status;
            private long unitId;
            private String unitName;

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            /**
             * Units are equal when their unitId matches, whatever their names, rates or checked
             * state, so list lookups such as indexOf or contains find a unit by id alone.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                UnitListBean that = (UnitListBean) o;

                return unitId == that.unitId;
            }

            /**
             * Folds the 64-bit unitId into an int the same way Long.hashCode does, which keeps the
             * hash consistent with the id-only equals.
             */
            @Override
            public int hashCode() {
                return (int) (unitId ^ (unitId >>> 32));
            }

            public long getCommodityId() {
                return commodityId;
            }

            public void setCommodityId(long commodityId) {
                this.commodityId = commodityId;
            }

            public String getCreatedBy() {
                return createdBy;
            }

            public void setCreatedBy(String createdBy) {
                this.createdBy = createdBy;
            }

            public long getCreatedOn() {
                return createdOn;
            }

            public void setCreatedOn(long createdOn) {
                this.createdOn = createdOn;
            }

            public String getEntCode() {
                return entCode;
            }

            public void setEntCode(String entCode) {
                this.entCode = entCode;
            }

            public int getExchangeRate() {
                return exchangeRate;
            }

            public void setExchangeRate(int exchangeRate) {
                this.exchangeRate = exchangeRate;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getIsMinUnit() {
                return isMinUnit;
            }

            public void setIsMinUnit(String isMinUnit) {
                this.isMinUnit = isMinUnit;
            }

            public String getIsPermitOrder() {
                return isPermitOrder;
            }

            public void setIsPermitOrder(String isPermitOrder) {
                this.isPermitOrder = isPermitOrder;
            }

            public String getIsRelate() {
                return isRelate;
            }

            public void setIsRelate(String isRelate) {
                this.isRelate = isRelate;
            }

            public String getLastUpdatedBy() {
                return lastUpdatedBy;
            }

            public void setLastUpdatedBy(String lastUpdatedBy) {
                this.lastUpdatedBy = lastUpdatedBy;
            }

            public long getLastUpdatedOn() {
                return lastUpdatedOn;
            }

            public void setLastUpdatedOn(long lastUpdatedOn) {
                this.lastUpdatedOn = lastUpdatedOn;
            }

            public int getSortNum() {
                return sortNum;
            }

            public void setSortNum(int sortNum) {
                this.sortNum = sortNum;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public long getUnitId() {
                return unitId;
            }

            public void setUnitId(long unitId) {
                this.unitId = unitId;
            }

            public String getUnitName() {
                return unitName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            /**
             * Used by createTypedArrayList in the Commodity Parcel constructor to rebuild the unit
             * list.
             */
            public static final Creator<UnitListBean> CREATOR = new Creator<UnitListBean>() {
                @Override
                public UnitListBean createFromParcel(Parcel in) {
                    return new UnitListBean(in);
                }

                @Override
                public UnitListBean[] newArray(int size) {
                    return new UnitListBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes every field, with checked first as a byte; the constructor below reads them
             * back in this order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeByte((byte) (this.checked ? 1 : 0));
                dest.writeLong(this.commodityId);
                dest.writeString(this.createdBy);
                dest.writeLong(this.createdOn);
                dest.writeString(this.entCode);
                dest.writeInt(this.exchangeRate);
                dest.writeLong(this.id);
                dest.writeString(this.isMinUnit);
                dest.writeString(this.isPermitOrder);
                dest.writeString(this.isRelate);
                dest.writeString(this.lastUpdatedBy);
                dest.writeLong(this.lastUpdatedOn);
                dest.writeInt(this.sortNum);
                dest.writeInt(this.status);
                dest.writeLong(this.unitId);
                dest.writeString(this.unitName);
            }

            public UnitListBean() {
            }

            /**
             * Must stay in step with writeToParcel; for example, exchangeRate is read as an int at
             * exactly the position where it was written.
             */
            protected UnitListBean(Parcel in) {
                this.checked = in.readByte() != 0;
                this.commodityId = in.readLong();
                this.createdBy = in.readString();
                this.createdOn = in.readLong();
                this.entCode = in.readString();
                this.exchangeRate = in.readInt();
                this.id = in.readLong();
                this.isMinUnit = in.readString();
                this.isPermitOrder = in.readString();
                this.isRelate = in.readString();
                this.lastUpdatedBy = in.readString();
                this.lastUpdatedOn = in.readLong();
                this.sortNum = in.readInt();
                this.status = in.readInt();
                this.unitId = in.readLong();
                this.unitName = in.readString();
            }
        }


    }

    /**
     * A promotion on a line or on the whole order, matched by type and promotionId in equals. The
     * constants below are type codes; NOPROMOTION is -100, outside the 0 to 2 range used by the
     * others.
     */
    public static class PromotionBean implements Parcelable {

        public static final int NOPROMOTION = -100;
        /**
         * 商品优惠
         */
        public static final int COMMODITYPROMOTION = 0;
        /**
         * 订单优惠
         */
        public static final int ORDERPROMOTION = 1;
        /**
         * 组合优惠
         */
        public static final int COMBINEPROMOTION = 2;

        /**
         * promotionText and reachText are not written by writeToParcel, so a PromotionBean rebuilt
         * from a Parcel has both null.
         */
        private List<String> promotionText;
        private String title;
        /**
         * An int, unlike the double and BigDecimal amounts used elsewhere in this file.
         */
        private int discountAmount;
        private String tag;
        private int tagCode;
        private int type;
        private String promotionId;
        private PromotionDetailBean promotionDetail;
        private String reachText;

        public List<String> getPromotionText() {
            return promotionText;
        }

        public void setPromotionText(List<String> promotionText) {
            this.promotionText = promotionText;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(int discountAmount) {
            this.discountAmount = discountAmount;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getTagCode() {
            return tagCode;
        }

        public void setTagCode(int tagCode) {
            this.tagCode = tagCode;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public PromotionDetailBean getPromotionDetail() {
            return promotionDetail;
        }

        public void setPromotionDetail(PromotionDetailBean promotionDetail) {
            this.promotionDetail = promotionDetail;
        }

        public String getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(String promotionId) {
            this.promotionId = promotionId;
        }

        public String getReachText() {
            return reachText;
        }

        public void setReachText(String reachText) {
            this.reachText = reachText;
        }

        /**
         * Equal when type and promotionId match, with promotionId compared null-safely; title,
         * tag, text and detail are ignored.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PromotionBean that = (PromotionBean) o;

            if (type != that.type) return false;
            return promotionId != null ? promotionId.equals(that.promotionId) : that.promotionId == null;
        }

        /**
         * Combines type with the promotionId hash using the multiplier 31, covering exactly the
         * fields that equals compares.
         */
        @Override
        public int hashCode() {
            int result = type;
            result = 31 * result + (promotionId != null ? promotionId.hashCode() : 0);
            return result;
        }

        /**
         * Also reached through readParcelable in the Commodity Parcel constructor, which passes
         * this class's loader so the Creator can be found.
         */
        public static final Creator<PromotionBean> CREATOR = new Creator<PromotionBean>() {
            @Override
            public PromotionBean createFromParcel(Parcel in) {
                return new PromotionBean(in);
            }

            @Override
            public PromotionBean[] newArray(int size) {
                return new PromotionBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes seven fields in the order the Parcel constructor reads them, with the nested
         * detail last through writeParcelable.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeInt(discountAmount);
            dest.writeString(tag);
            dest.writeInt(tagCode);
            dest.writeInt(type);
            dest.writeString(promotionId);
            dest.writeParcelable(promotionDetail, flags);
        }

        public PromotionBean() {
        }

        /**
         * Reads in the same order as writeToParcel; promotionText and reachText are left null.
         */
        protected PromotionBean(Parcel in) {
            title = in.readString();
            discountAmount = in.readInt();
            tag = in.readString();
            tagCode = in.readInt();
            type = in.readInt();
            promotionId = in.readString();
            promotionDetail = in.readParcelable(PromotionDetailBean.class.getClassLoader());
        }

        /**
         * The numeric terms of a promotion plus any gift entries; every figure here is an int.
         */
        public static class PromotionDetailBean implements Parcelable {

            private int discountPercent;
            private int discountPrice;
            private int giveAmount;
            private int meetAmount;
            private int meetMoney;
            private int promotionPrice;
            private List<PresentsBean> presents;

            public int getDiscountPercent() {
                return discountPercent;
            }

            public void setDiscountPercent(int discountPercent) {
                this.discountPercent = discountPercent;
            }

            public int getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(int discountPrice) {
                this.discountPrice = discountPrice;
            }

            public int getGiveAmount() {
                return giveAmount;
            }

            public void setGiveAmount(int giveAmount) {
                this.giveAmount = giveAmount;
            }

            public int getMeetAmount() {
                return meetAmount;
            }

            public void setMeetAmount(int meetAmount) {
                this.meetAmount = meetAmount;
            }

            public int getMeetMoney() {
                return meetMoney;
            }

            public void setMeetMoney(int meetMoney) {
                this.meetMoney = meetMoney;
            }

            public int getPromotionPrice() {
                return promotionPrice;
            }

            public void setPromotionPrice(int promotionPrice) {
                this.promotionPrice = promotionPrice;
            }

            public List<PresentsBean> getPresents() {
                return presents;
            }

            public void setPresents(List<PresentsBean> presents) {
                this.presents = presents;
            }

            public static final Creator<PromotionDetailBean> CREATOR = new Creator<PromotionDetailBean>() {
                @Override
                public PromotionDetailBean createFromParcel(Parcel in) {
                    return new PromotionDetailBean(in);
                }

                @Override
                public PromotionDetailBean[] newArray(int size) {
                    return new PromotionDetailBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the six ints first and the presents list last, in the order the constructor
             * reads them.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.discountPercent);
                dest.writeInt(this.discountPrice);
                dest.writeInt(this.giveAmount);
                dest.writeInt(this.meetAmount);
                dest.writeInt(this.meetMoney);
                dest.writeInt(this.promotionPrice);
                // writeList tags each element with its type, and a Parcelable element is written
                // with its class name, so readList can rebuild it given a class loader.
                dest.writeList(this.presents);
            }

            public PromotionDetailBean() {
            }

            /**
             * Reads in the same order as writeToParcel.
             */
            protected PromotionDetailBean(Parcel in) {
                this.discountPercent = in.readInt();
                this.discountPrice = in.readInt();
                this.giveAmount = in.readInt();
                this.meetAmount = in.readInt();
                this.meetMoney = in.readInt();
                this.promotionPrice = in.readInt();
                // The list is created before readList fills it, so presents is a non-null list
                // after any Parcel read. The PresentsBean class loader lets readList resolve the
                // element classes.
                this.presents = new ArrayList<PresentsBean>();
                in.readList(this.presents, PresentsBean.class.getClassLoader());
            }


            /**
             * One gift in a promotion: a short commodity summary and how many are given.
             */
            public static class PresentsBean implements Parcelable {


                private CommodityBean commodity;
                private int count;

                public CommodityBean getCommodity() {
                    return commodity;
                }

                public void setCommodity(CommodityBean commodity) {
                    this.commodity = commodity;
                }

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public static final Creator<PresentsBean> CREATOR = new Creator<PresentsBean>() {
                    @Override
                    public PresentsBean createFromParcel(Parcel in) {
                        return new PresentsBean(in);
                    }

                    @Override
                    public PresentsBean[] newArray(int size) {
                        return new PresentsBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The nested commodity goes first, with its class name, and the count follows;
                    // the constructor reads them in that order.
                    dest.writeParcelable(this.commodity, flags);
                    dest.writeInt(this.count);
                }

                public PresentsBean() {
                }

                protected PresentsBean(Parcel in) {
                    // readParcelable uses the CommodityBean class loader to find its CREATOR; a
                    // commodity written as null comes back null.
                    this.commodity = in.readParcelable(CommodityBean.class.getClassLoader());
                    this.count = in.readInt();
                }

                /**
                 * A minimal commodity summary whose modelId is a String, unlike the long modelId
                 * of Commodity and GiveAwayBean, so matching one against them needs a conversion.
                 */
                public static class CommodityBean implements Parcelable {


                    private String commodityCode;
                    private String commodityName;
                    private String modelId;
                    private String unitName;

                    public String getCommodityCode() {
                        return commodityCode;
                    }

                    public void setCommodityCode(String commodityCode) {
                        this.commodityCode = commodityCode;
                    }

                    public String getCommodityName() {
                        return commodityName;
                    }

                    public void setCommodityName(String commodityName) {
                        this.commodityName = commodityName;
                    }

                    public String getModelId() {
                        return modelId;
                    }

                    public void setModelId(String modelId) {
                        this.modelId = modelId;
                    }

                    public String getUnitName() {
                        return unitName;
                    }

                    public void setUnitName(String unitName) {
                        this.unitName = unitName;
                    }

                    public static final Creator<CommodityBean> CREATOR = new Creator<CommodityBean>() {
                        @Override
                        public CommodityBean createFromParcel(Parcel in) {
                            return new CommodityBean(in);
                        }

                        @Override
                        public CommodityBean[] newArray(int size) {
                            return new CommodityBean[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Four strings, which the constructor reads back in the same order.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(this.commodityCode);
                        dest.writeString(this.commodityName);
                        dest.writeString(this.modelId);
                        dest.writeString(this.unitName);
                    }

                    public CommodityBean() {
                    }

                    protected CommodityBean(Parcel in) {
                        this.commodityCode = in.readString();
                        this.commodityName = in.readString();
                        this.modelId = in.readString();
                        this.unitName = in.readString();
                    }
                }
            }
        }
    }

    /**
     * A giveaway line with its quantity and price in minimum units, the model's specs, stock
     * figures and an isNew flag. from builds one from a cart entry and marks it new.
     */
    public static class GiveAwayBean implements Parcelable {

        private long commodityId;
        private String commodityName;
        private String commodityPicUrl;
        private long minUnitId;
        private String minUnitName;
        /**
         * Starts at zero for the no-arg constructor; from overwrites it with the cart's minimum
         * unit count.
         */
        private BigDecimal minUnitNum = BigDecimal.ZERO;
        private BigDecimal minUnitPrice;
        private String modelCode;
        private long modelId;
        private BigDecimal outNum;
        private List<Commodity.SpecInfoBean> specList;
        private BigDecimal weight;
        private BigDecimal storageNum;
        private BigDecimal availableStorageNum;

        /**
         * Not written to the Parcel, so a rebuilt GiveAwayBean always has it false until it is set
         * again.
         */
        private transient boolean beyondStorageLimit;
        /**
         * Parcelled as a byte, and set to true by from on every bean it creates.
         */
        private boolean isNew;


        public GiveAwayBean() {
        }

        /**
         * Reads in the exact order writeToParcel writes, which differs from the field declaration
         * order: isNew comes after specList and before weight. Keep both sides aligned when adding
         * fields.
         */
        protected GiveAwayBean(Parcel in) {
            commodityId = in.readLong();
            commodityName = in.readString();
            commodityPicUrl = in.readString();
            minUnitId = in.readLong();
            minUnitName = in.readString();
            minUnitNum = (BigDecimal)in.readSerializable();
            minUnitPrice = (BigDecimal)in.readSerializable();
            modelCode = in.readString();
            modelId = in.readLong();
            outNum = (BigDecimal)in.readSerializable();
            specList = in.createTypedArrayList(Commodity.SpecInfoBean.CREATOR);
            isNew = in.readByte() != 0;
            weight = (BigDecimal) in.readSerializable();
            storageNum = (BigDecimal) in.readSerializable();
            availableStorageNum = (BigDecimal) in.readSerializable();
        }

        public long getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(long commodityId) {
            this.commodityId = commodityId;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public String getCommodityPicUrl() {
            return commodityPicUrl;
        }

        public void setCommodityPicUrl(String commodityPicUrl) {
            this.commodityPicUrl = commodityPicUrl;
        }

        public long getMinUnitId() {
            return minUnitId;
        }

        public void setMinUnitId(long minUnitId) {
            this.minUnitId = minUnitId;
        }

        public String getMinUnitName() {
            return minUnitName;
        }

        public void setMinUnitName(String minUnitName) {
            this.minUnitName = minUnitName;
        }

        public BigDecimal getMinUnitNum() {
            return minUnitNum;
        }

        public void setMinUnitNum(BigDecimal minUnitNum) {
            this.minUnitNum = minUnitNum;
        }

        public BigDecimal getMinUnitPrice() {
            return minUnitPrice;
        }

        public void setMinUnitPrice(BigDecimal minUnitPrice) {
            this.minUnitPrice = minUnitPrice;
        }

        public String getModelCode() {
            return modelCode;
        }

        public void setModelCode(String modelCode) {
            this.modelCode = modelCode;
        }

        public long getModelId() {
            return modelId;
        }

        public void setModelId(long modelId) {
            this.modelId = modelId;
        }

        public List<Commodity.SpecInfoBean> getSpecList() {
            return specList;
        }

        public void setSpecList(List<Commodity.SpecInfoBean> specList) {
            this.specList = specList;
        }

        public BigDecimal getOutNum() {
            return outNum;
        }

        public void setOutNum(BigDecimal outNum) {
            this.outNum = outNum;
        }

        public BigDecimal getAvailableStorageNum() {
            return availableStorageNum;
        }

        public void setAvailableStorageNum(BigDecimal availableStorageNum) {
            this.availableStorageNum = availableStorageNum;
        }

        public boolean isBeyondStorageLimit() {
            return beyondStorageLimit;
        }

        public void setBeyondStorageLimit(boolean beyondStorageLimit) {
            this.beyondStorageLimit = beyondStorageLimit;
        }

        /**
         * Follows the same rule as Commodity.hasOut: true only when outNum is above zero, so null
         * or 0 gives false.
         */
        public boolean hasOut() {
            return null != outNum && outNum.compareTo(BigDecimal.ZERO) == 1;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setNew(boolean aNew) {
            isNew = aNew;
        }

        public BigDecimal getWeight() {
            return weight;
        }

        public void setWeight(BigDecimal weight) {
            this.weight = weight;
        }

        public BigDecimal getStorageNum() {
            return storageNum;
        }

        public void setStorageNum(BigDecimal storageNum) {
            this.storageNum = storageNum;
        }

        /**
         * Builds a fresh giveaway from a cart entry. outNum and storageNum are not set and stay
         * null, so hasOut returns false for the result. Each spec is copied into a new
         * SpecInfoBean, so later changes to the cart's spec objects do not reach this bean.
         */
        public static GiveAwayBean from(CartItem cartItem) {
            GiveAwayBean bean = new GiveAwayBean();

            bean.setCommodityId(cartItem.getCommodityId());
            bean.setCommodityName(cartItem.getCommodityName());
            bean.setCommodityPicUrl(cartItem.getCommodityPicUrl());
            bean.setMinUnitId(cartItem.getMinUnitId());
            bean.setMinUnitName(cartItem.getMinUnitName());
            bean.setMinUnitPrice(cartItem.getMinUnitPrice());
            bean.setMinUnitNum(cartItem.getMinUnitCount());
            bean.setModelCode(cartItem.getModelCode());
            bean.setModelId(cartItem.getModelId());
            bean.setWeight(cartItem.getWeight());
            // The cart's available inventory quantity becomes availableStorageNum, while
            // storageNum is left unset.
            bean.setAvailableStorageNum(cartItem.getModelAvailableInventoryQuantity());

            // Every bean built here is flagged new, which separates it from giveaways rebuilt
            // through the Parcel constructor or the no-arg constructor, where the flag is whatever
            // was written or false.
            bean.setNew(true);

            // Starts empty, so the result always has a non-null spec list, even when the cart
            // entry has none.
            List<Commodity.SpecInfoBean> specInfoBeanList = new ArrayList<>();
            final List<ModelSpec> specList = cartItem.getSpecList();
            if(null != specList) {
                for (ModelSpec spec : specList) {
                    Commodity.SpecInfoBean specInfoBean = new Commodity.SpecInfoBean();

                    // Assigns the private fields directly; entCode is not copied and stays null on
                    // each new spec.
                    specInfoBean.commodityId = spec.getCommodityId();
                    specInfoBean.createdBy = spec.getCreatedBy();
                    specInfoBean.createdOn = spec.getCreatedOn();
                    specInfoBean.id = spec.getId();
                    specInfoBean.specId = spec.getSpecId();
                    specInfoBean.lastUpdatedBy = spec.getLastUpdatedBy();
                    specInfoBean.lastUpdatedOn = spec.getLastUpdatedOn();
                    specInfoBean.modelId = spec.getModelId();
                    specInfoBean.status = spec.getStatus();
                    specInfoBean.specName = spec.getSpecName();
                    specInfoBean.specVal = spec.getSpecVal();
                    specInfoBean.specValId = spec.getSpecValId();

                    specInfoBeanList.add(specInfoBean);
                }
            }
            bean.setSpecList(specInfoBeanList);

            return bean;
        }


        /**
         * The Creator Android uses to rebuild GiveAwayBean objects and arrays; it delegates to the
         * Parcel constructor.
         */
        public static final Creator<GiveAwayBean> CREATOR = new Creator<GiveAwayBean>() {
            @Override
            public GiveAwayBean createFromParcel(Parcel in) {
                return new GiveAwayBean(in);
            }

            @Override
            public GiveAwayBean[] newArray(int size) {
                return new GiveAwayBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here must match the Parcel constructor, including isNew between specList
         * and weight.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(commodityId);
            dest.writeString(commodityName);
            dest.writeString(commodityPicUrl);
            dest.writeLong(minUnitId);
            dest.writeString(minUnitName);
            dest.writeSerializable(minUnitNum);
            dest.writeSerializable(minUnitPrice);
            dest.writeString(modelCode);
            dest.writeLong(modelId);
            dest.writeSerializable(outNum);
            // writeTypedList of SpecInfoBean elements pairs with createTypedArrayList using
            // Commodity.SpecInfoBean.CREATOR on the reading side.
            dest.writeTypedList(specList);
            dest.writeByte((byte) (isNew ? 1 : 0));
            dest.writeSerializable(weight);
            dest.writeSerializable(storageNum);
            dest.writeSerializable(availableStorageNum);
        }
    }

}
