/*
 * Holds one text placed on the image and carries it across a Parcel. The public fields are read
 * and changed directly by whoever lays the text out. The display matrix is kept as a copy of the
 * stage's matrix at the moment the text was added. Writing and reading go field by field in one
 * fixed order, with the matrix as its nine values at the end.
 */
package com.xinlan.imageeditlibrary.editimage.view.entity;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One text placed on the image: its content, colour and size, its centre in image coordinates, its
 * scale and rotation, and the border it last drew in. index tells the texts apart.
 */
public class TextRecord implements Parcelable {
    public String content;
    public int textColor;
    public float textSize;
    public int index;
    public float layout_x;
    public float layout_y;
    public float scale = 1F;
    public float rotateAngle;
    public RectF borderRectF = new RectF();
    /** The stage's display matrix when the text was added. */
    public final Matrix matrix = new Matrix();

    /**
     * Matrix.set copies the values, so later changes to displayMatrix leave this record as it was.
     */
    public TextRecord(Matrix displayMatrix) {
        matrix.set(displayMatrix);
    }

    /**
     * Must read exactly the sequence writeToParcel writes, down to the types; any field added to
     * one side has to be added to the other at the same place.
     */
    protected TextRecord(Parcel in) {
        content = in.readString();
        textColor = in.readInt();
        textSize = in.readFloat();
        index = in.readInt();
        layout_x = in.readFloat();
        layout_y = in.readFloat();
        scale = in.readFloat();
        rotateAngle = in.readFloat();
        borderRectF = in.readParcelable(RectF.class.getClassLoader());
        // Nine values, the size of an Android Matrix; the array must match the length that was
        // written.
        float[] values = new float[9];
        in.readFloatArray(values);
        matrix.setValues(values);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeInt(textColor);
        dest.writeFloat(textSize);
        dest.writeInt(index);
        dest.writeFloat(layout_x);
        dest.writeFloat(layout_y);
        dest.writeFloat(scale);
        dest.writeFloat(rotateAngle);
        dest.writeParcelable(borderRectF, flags);
        // The matrix is not Parcelable itself, so it travels as its nine float values.
        float[] values = new float[9];
        matrix.getValues(values);
        dest.writeFloatArray(values);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TextRecord> CREATOR = new Creator<TextRecord>() {
        @Override
        public TextRecord createFromParcel(Parcel in) {
            return new TextRecord(in);
        }

        @Override
        public TextRecord[] newArray(int size) {
            return new TextRecord[size];
        }
    };
}
