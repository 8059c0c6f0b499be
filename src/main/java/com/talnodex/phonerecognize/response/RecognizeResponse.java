/*
 * Gson model of the server response, listing phone numbers with a display name, an owner
 * description and a free-form extra object. toPhoneRecognize turns each detail into a database row
 * and keeps extra as a JSON string, which PhoneRecognizeEntity.fromRecord parses again to find the
 * contact type and code.
 */
package com.talnodex.phonerecognize.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.db.entity.PhoneRecognize;

import java.util.List;

public class RecognizeResponse {
    private int recordResult;
    private List<RecognizeDetail> details;

    public int getRecordResult() {
        return recordResult;
    }

    public void setRecordResult(int recordResult) {
        this.recordResult = recordResult;
    }

    public List<RecognizeDetail> getDetails() {
        return details;
    }

    public void setDetails(List<RecognizeDetail> details) {
        this.details = details;
    }

    public static class RecognizeDetail{
        private String name;
        private String belongTo;
        private String phone;
        private JsonElement extra;

        public String getBelongTo() {
            return belongTo;
        }

        public void setBelongTo(String belongTo) {
            this.belongTo = belongTo;
        }

        public JsonElement getExtra() {
            return extra;
        }

        public void setExtra(JsonElement extra) {
            this.extra = extra;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * The extra element is serialized back to text with the given Gson so the row can store
         * it. For example, an extra of {"type":2,"code":"E7"} is stored as that string and later
         * read back as an employee entry.
         */
        public PhoneRecognize toPhoneRecognize(Gson extraFormatter){
            PhoneRecognize phoneRecognize = new PhoneRecognize();
            phoneRecognize.setName(name);
            phoneRecognize.setBelongTo(belongTo);
            phoneRecognize.setPhoneNumber(phone);
            phoneRecognize.setExtra(extraFormatter.toJson(extra));
            return phoneRecognize;
        }
    }
}
