/*
 * Holds one selectable customer column: its title, content, code, type and a free-form JSON
 * extension. It can be parcelled between activities, and it compares by code alone, so list
 * lookups elsewhere find an entry by its code. The checked flag is UI state only and does not
 * survive parcelling or JSON.
 */
package com.talnodex.customer.column.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class CustomerColumnInfo implements Parcelable {
    private String title;
    private String content;
    private String code;
    private String type;
    /**
     * Kept as a raw JsonElement so any JSON shape in the extension is accepted without a fixed
     * model.
     */
    private JsonElement extention;

    /**
     * Because this is transient, Gson skips it. writeToParcel does not write it either, so every
     * unparcelled or deserialized copy starts unchecked.
     */
    private transient boolean checked;

    public CustomerColumnInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JsonElement getExtention() {
        return extention;
    }

    public void setExtention(JsonElement extention) {
        this.extention = extention;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The fields must be read in the same order writeToParcel writes them; changing one order
     * without the other shifts every later value.
     */
    protected CustomerColumnInfo(Parcel in) {
        title = in.readString();
        content = in.readString();
        code = in.readString();
        type = in.readString();
        // The extension travels through the parcel as JSON text and is parsed back into a
        // JsonElement here.
        extention = new Gson().fromJson(in.readString(),JsonElement.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(code);
        dest.writeString(type);
        dest.writeString(new Gson().toJson(extention));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomerColumnInfo> CREATOR = new Creator<CustomerColumnInfo>() {
        @Override
        public CustomerColumnInfo createFromParcel(Parcel in) {
            return new CustomerColumnInfo(in);
        }

        @Override
        public CustomerColumnInfo[] newArray(int size) {
            return new CustomerColumnInfo[size];
        }
    };

    /**
     * Two entries are equal when their codes match, and TextUtils.equals treats two null codes as
     * equal. List.contains and List.remove in the activity and fragment rely on this, so a copy
     * with the same code counts as the same column.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEquals = false;
        if(obj!=null&&obj instanceof CustomerColumnInfo){
            CustomerColumnInfo input = (CustomerColumnInfo)obj;

            isEquals = TextUtils.equals(code,input.getCode());
        }
        return isEquals;
    }

    @Override
    public int hashCode() {
        // Matches equals: the hash comes from code alone, and a null code hashes to 0.
        return code!=null?code.hashCode():0;
    }
}
