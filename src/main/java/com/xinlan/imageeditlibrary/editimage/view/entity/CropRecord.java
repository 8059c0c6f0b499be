/*
 * Holds a crop box in image coordinates together with the image's base rotation, and carries both
 * across a Parcel. The rect is copied on the way in and on the way out, so no caller can change a
 * record once it is made.
 */
package com.xinlan.imageeditlibrary.editimage.view.entity;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A crop box in image coordinates with the rotation the image had.
 */
public class CropRecord implements Parcelable {
    private final RectF cropRect;
    private final float baseRotation;

    public CropRecord(RectF cropRect, float baseRotation) {
        // Copied, so later changes to the caller's rect do not reach the record.
        this.cropRect = new RectF(cropRect);
        this.baseRotation = baseRotation;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, rect first and then rotation;
     * changing one side means changing the other.
     */
    protected CropRecord(Parcel in) {
        cropRect = in.readParcelable(RectF.class.getClassLoader());
        baseRotation = in.readFloat();
    }

    /** A copy, so that callers may map it. */
    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    public float getBaseRotation() {
        return baseRotation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(cropRect, flags);
        dest.writeFloat(baseRotation);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags.
        return 0;
    }

    public static final Creator<CropRecord> CREATOR = new Creator<CropRecord>() {
        @Override
        public CropRecord createFromParcel(Parcel in) {
            return new CropRecord(in);
        }

        @Override
        public CropRecord[] newArray(int size) {
            return new CropRecord[size];
        }
    };
}
