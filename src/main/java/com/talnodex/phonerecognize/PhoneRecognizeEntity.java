/*
 * Builds the caller card shown for an incoming number, either from an employee row or from a
 * cached recognition record, and passes it between components as a Parcelable. Both factories
 * return a non-null entity. When the input is null, or a record has no usable extra data, params
 * stays null, and hasParams reports this so callers can skip the display. openDetail then uses the
 * type and the code entry in params to open the matching detail screen.
 */
package com.talnodex.phonerecognize;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.PhoneRecognize;

import java.util.HashMap;

public class PhoneRecognizeEntity implements Parcelable {


    /**
     * A non-null employee always gets type EMPLOYEE and a params map holding only the employee
     * code, so hasParams is true for it.
     */
    public static PhoneRecognizeEntity fromEmployee(Employee employee){
        PhoneRecognizeEntity entity = new PhoneRecognizeEntity();
        if (employee != null){
            entity.title = employee.getName();
            entity.subTitle = employee.getDeptName();
            entity.params = new HashMap();
            entity.params.put("code", employee.getCode());
            entity.type = ContactType.EMPLOYEE;
        }
        return entity;
    }

    public static PhoneRecognizeEntity fromRecord(PhoneRecognize phoneRecognize){
        PhoneRecognizeEntity entity = new PhoneRecognizeEntity();
        if (phoneRecognize != null){
            entity.title = phoneRecognize.getName();
            entity.subTitle = phoneRecognize.getBelongTo();
            // The extra column holds JSON. Parsing it into a raw HashMap makes Gson turn every
            // JSON number into a Double, which is why type is read as double below. For example,
            // extra {"type":1,"code":"C9"} gives type 1.0 and CUSTOMERCONTACT, while a type of 3
            // leaves the type null.
            entity.params = new Gson().fromJson(phoneRecognize.getExtra(), HashMap.class);
            if (entity.params != null && entity.params.containsKey("type")){
                double type = (double) entity.params.get("type");
                if (type == 1d){
                    entity.type = ContactType.CUSTOMERCONTACT;
                } else if (type == 2d) {
                    entity.type = ContactType.EMPLOYEE;
                }
            }
        }
        return entity;
    }


    private ContactType type;

    private String title;

    private String subTitle;

    private HashMap params;

    public PhoneRecognizeEntity(){

    }

    public boolean hasParams(){
        return params != null;
    }

    /**
     * Does nothing when type is null or params has no code entry. Otherwise the code string is the
     * key passed to the employee or customer detail screen.
     */
    public void openDetail(Context context){
        if (type == ContactType.EMPLOYEE){
            if (params.containsKey("code")) {
                ContactInfoActivity.start(context, (String) params.get("code"));
            }
        } else if (type == ContactType.CUSTOMERCONTACT){
            if (params.containsKey("code")) {
                CustomerDetailActivity.checkAndStartWithHandler(context, (String) params.get("code"));
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is written by ordinal rather than by its value field, with -1 for null. Fields
        // must be read back in this same order (int, title, subtitle, params) in the Parcel
        // constructor, and reordering the enum constants changes how written ordinals map back.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeSerializable(this.params);
    }

    protected PhoneRecognizeEntity(Parcel in) {
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : ContactType.values()[tmpType];
        this.title = in.readString();
        this.subTitle = in.readString();
        this.params = (HashMap) in.readSerializable();
    }

    public static final Creator<PhoneRecognizeEntity> CREATOR = new
            Creator<PhoneRecognizeEntity>() {
                @Override
                public PhoneRecognizeEntity createFromParcel(Parcel source) {
                    return new PhoneRecognizeEntity(source);
                }

                @Override
                public PhoneRecognizeEntity[] newArray(int size) {
                    return new PhoneRecognizeEntity[size];
                }
            };

    public enum  ContactType {
        /**
         * 客户联系人
         */
        CUSTOMERCONTACT(1),

        /***
         * 员工
         */
        EMPLOYEE(2);

        private int value;
        ContactType(int value){
            this.value = value;
        }
    }
}
