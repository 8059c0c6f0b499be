/*
 * Parcelable carrier of a model id, a quantity and a unit id for updating a cart item.
 * writeToParcel and the Parcel constructor must handle the fields in the same order (long,
 * serializable BigDecimal, long), because Parcel reads are positional.
 */
package com.talnodex.purchase_sale_stock.order.cart.calculate.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class CartItemUpdateParam implements Parcelable {
    private long modelId;
    public BigDecimal num;
    public long unitId;


    public CartItemUpdateParam(long modelId, BigDecimal num, long unitId) {
        this.modelId = modelId;
        this.num = num;
        this.unitId = unitId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.modelId);
        // BigDecimal has no Parcel primitive, so it goes through Java serialization. A null num is
        // written as null and read back as null.
        dest.writeSerializable(this.num);
        dest.writeLong(this.unitId);
    }

    /**
     * Required by the Parcelable contract; each item is rebuilt through the protected Parcel
     * constructor.
     */
    public static final Creator<CartItemUpdateParam> CREATOR = new Creator<CartItemUpdateParam>() {
        @Override
        public CartItemUpdateParam createFromParcel(Parcel source) {
            return new CartItemUpdateParam(source);
        }

        @Override
        public CartItemUpdateParam[] newArray(int size) {
            return new CartItemUpdateParam[size];
        }
    };

    protected CartItemUpdateParam(Parcel in) {
        this.modelId = in.readLong();
        this.num = (BigDecimal) in.readSerializable();
        this.unitId = in.readLong();
    }
}
