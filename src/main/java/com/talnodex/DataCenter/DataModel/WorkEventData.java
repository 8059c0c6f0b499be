/*
 * Turns a generic work message into a typed event object. getChildEventData picks a subclass by
 * the string subtype and parses the message's data payload into that subclass's display fields:
 * JSON for visits, attendance, photos and tasks, XML for orders, promotions, added customers and
 * custom templates. For most subtypes it also copies the raw data, work id, subtype, time and user
 * id across. The two instance fields carry the work id and sender id that those copies read.
 */
package com.talnodex.DataCenter.DataModel;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CardViews;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.XmlCharFilter;
import com.talnodex.util.json.JsonArray2;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class WorkEventData extends DataCenterData {


    private static final String TYPE_VISIT = "1";       // 拜访
    private static final String TYPE_ATTEND = "2";      // 签到
    private static final String TYPE_ORDER = "3";       // 订单
    private static final String TYPE_PROMOTION = "4";   // 促销
    private static final String TYPE_ADD_CUSTOMER = "5";    //添加客户
    private static final String TYPE_PHOTO = "6";   //提交照片
    private static final String TYPE_USER_SEND="7";  //用户发送的消息
    private static final String TYPE_CUSTOM="8"; //自定义模版
    private static final String TYPE_MSG_EX = "0";  // 系统推送消息  网络异常
    private static final String TYPE_TASK="10";   //后台任务

    /**
     * Id of the work item this message refers to, exposed through getImWorkId and copied into
     * typed children.
     */
    private String workId;  //工作id
    /**
     * Id of the user who sent the work, kept for chat and copied into typed children.
     */
    private String userId;  //发送该工作的用户id 为聊天之用

    /**
     * 返回该类型下的id
     */
    public String getImWorkId() {
        return workId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setImWorkId(String workId) {
        this.workId = workId;
    }

    public WorkEventData() {
        // Main type 2 marks the event as work; the subtype then selects the child class.
        setType(2); /* 主类型为工作 */
    }

    @Override
    public <T> String toJson(T t) {
        return super.toJson(t);
    }


    /**
     * 返回子类型的  {@link WorkEventData }
     */
    public static WorkEventData getChildEventData(WorkEventData wed) {
        WorkEventData childEventData = null;
        // subtype must be non-null, since equals is called on it directly.
        String subtype = wed.getSubType();
        String childData = wed.getData();
        long childTime = wed.getTime();
        if (subtype.equals(TYPE_VISIT)) {   //拜访
            childEventData = new VisitEventData();
            List<String> xmlValuesList = new ArrayList<String>();
            DCCustomer customer = new DCCustomer();
            // Placeholder name used when the payload has no non-empty name.
            String customerName = ResourceHelper.getString2(R.string.zanwukehumingcheng);
            try {
                // 解析数据
                JsonObject2 jo = new JsonObject2(childData);
                JsonArray2 ja = new JsonArray2();
                // The payload's xmlValues array holds XML strings; only each one's root name is
                // kept, in order, as the visit's work list.
                if (jo.has("xmlValues")) {
                    ja = jo.getJsonArray("xmlValues");
                    for (int i = 0; i < ja.length(); i++) {
                        JsonObject2 pJo = ja.getJsonObject(i);
                        String xml = pJo.getString("xml");
                        String rootName = CardViews.parseRootName(xml);
                        xmlValuesList.add(rootName);
                    }
                }
                ((VisitEventData) childEventData).setVisitWork(xmlValuesList);
                if (jo.has("name") && !TextUtils.isEmpty(jo.getString("name"))) {
                    customerName = jo.getString("name");
                }
                customer.setName(customerName);
                // Unlike name, an empty or missing poiName has no fallback and leaves the
                // customer's poi unset.
                if (jo.has("poiName") && !jo.getString("poiName").isEmpty()) {
                    customer.setPoi(jo.getString("poiName"));
                }

                ((VisitEventData) childEventData).setCustomer(customer);
                childEventData.setData(childData);
                childEventData.setImWorkId(wed.getImWorkId());
                childEventData.setSubType(subtype);
                childEventData.setTime(childTime);
                childEventData.setUserId(wed.getUserId());
            } catch (JsonException e) {
                // On a JsonException the common fields are still copied, so the child keeps its
                // raw data and ids plus whatever visit details were set before the failure.
                e.printStackTrace();
                childEventData.setData(childData);
                childEventData.setImWorkId(wed.getImWorkId());
                childEventData.setSubType(subtype);
                childEventData.setTime(childTime);
                childEventData.setUserId(wed.getUserId());
            }
        } else if (subtype.equals(TYPE_ATTEND)) {   //签到
            childEventData = new AttendEventData();
            try {
                JsonObject2 jo = new JsonObject2(childData);
                String renderTimeStr = "";
                if (jo.has("renderTime")) {
                    renderTimeStr = jo.get("renderTime").toString();
                }

                // A flag of "1" means sign-out; any other or missing flag is shown as sign-in,
                // both prefixed by renderTime formatted as HH:mm.
                if (jo.has("flag") && jo.get("flag").toString().equals("1")) {
                    ((AttendEventData) childEventData).setAttendType(TimeUtils.formatTimestamp(renderTimeStr, "HH:mm") + " 签退");
                } else {
                    ((AttendEventData) childEventData).setAttendType(TimeUtils.formatTimestamp(renderTimeStr, "HH:mm") + " 签到");
                }

                if (jo.has("poiName") && !TextUtils.isEmpty(jo.getString("poiName"))) {
                    ((AttendEventData) childEventData).setPoi(jo.getString("poiName"));
                }

                // The image name is resolved to a full URL through ApiUrls before it is stored.
                if (jo.has("imageName") && !TextUtils.isEmpty(jo.getString("imageName"))) {
                    ((AttendEventData) childEventData).setImgPath(ApiUrls.resolveImageUrl(jo.get("imageName").toString()));
                }
                childEventData.setData(childData);
                childEventData.setImWorkId(wed.getImWorkId());
                childEventData.setSubType(subtype);
                childEventData.setTime(childTime);
                childEventData.setUserId(wed.getUserId());
            } catch (JsonException e) {
                e.printStackTrace();
                childEventData.setData(childData);
                childEventData.setImWorkId(wed.getImWorkId());
                childEventData.setSubType(subtype);
                childEventData.setTime(childTime);
                childEventData.setUserId(wed.getUserId());
            }
        } else if (subtype.equals(TYPE_PHOTO)) {   //拍照
            childEventData = new PhotoEventData();
            DCCustomer customer = new DCCustomer();
            try {
                JsonObject2 jo = new JsonObject2(childData);
                List<String> srcList = new ArrayList<String>();
                if (jo.has("customer_name")) {
                    customer.setName(jo.get("customer_name").toString());
                }
                if (jo.has("ReqContent")) {
                    // ReqContent is itself a JSON array encoded as a string, so it is parsed a
                    // second time.
                    String reqContentStr = jo.get("ReqContent").toString();
                    if (reqContentStr != null && !TextUtils.isEmpty(reqContentStr)) {
                        JsonArray2 ja = new JsonArray2(reqContentStr);
                        for (int i = 0; i < ja.length(); i++) {
                            JsonObject2 jo2 = (JsonObject2) ja.get(i);
                            if (jo2.has("photoPath")) {
                                String photoPath = jo2.getString("photoPath");
                                if (!TextUtils.isEmpty(photoPath)) {
                                    // Photo paths are relative to the server root and empty ones
                                    // are skipped; "/a.jpg" becomes the base server URL followed
                                    // by "/a.jpg".
                                    srcList.add((ApiUrls.getBaseServerUrl() + photoPath));
                                }
                            }
                        }

                        ((PhotoEventData) childEventData).setPhotoUrlList(srcList);
                        ((PhotoEventData) childEventData).setCustomer(customer);
                        // The common fields are copied only here, so a payload without a non-empty
                        // ReqContent, or one that fails to parse, yields a PhotoEventData without
                        // raw data, ids or time.
                        childEventData.setData(childData);
                        childEventData.setImWorkId(wed.getImWorkId());
                        childEventData.setSubType(subtype);
                        childEventData.setTime(childTime);
                        childEventData.setUserId(wed.getUserId());
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
        } else if (subtype.equals(TYPE_ORDER) || subtype.equals(TYPE_PROMOTION)
                || subtype.equals(TYPE_ADD_CUSTOMER) || subtype.equals(TYPE_CUSTOM)) {
            // Orders, promotions, added customers and custom templates share XmlEventData and
            // differ only in subtype.
            childEventData = new XmlEventData();
            if (!TextUtils.isEmpty(childData)) {
                try {
                    // Characters XML does not allow are stripped first, and it is this filtered
                    // text, not the original, that setData stores below.
                    childData = XmlCharFilter.stripInvalidChars(childData);
                    // Only the root element's name attribute is read, as the work name; a parse
                    // failure leaves the name unset, and any other exception is ignored silently.
                    Element rootEle = DocumentHelper.parseText(childData).getRootElement();
                    ((XmlEventData) childEventData).setmWorkName(rootEle.attributeValue("name"));
                } catch (DocumentException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                }
            }
            Logs.debug("CustomView", "workName: "
                    + ((XmlEventData) childEventData).getWorkName());
            childEventData.setData(childData);
            childEventData.setSubType(subtype);
            childEventData.setImWorkId(wed.getImWorkId());
            childEventData.setTime(childTime);
            childEventData.setUserId(wed.getUserId());
        } else if (subtype.equals(TYPE_TASK)) {   //后台任务
            childEventData = new TaskEventData();
            // The common fields are copied before parsing, so they survive a JsonException in the
            // task payload.
            childEventData.setData(childData);
            childEventData.setImWorkId(wed.getImWorkId());
            childEventData.setSubType(subtype);
            childEventData.setTime(childTime);
            childEventData.setUserId(wed.getUserId());
            try {
                // 解析数据
                JsonObject2 jo = new JsonObject2(childData);
                if (jo == null) {
                    return null;
                }
                if (jo.has("title")) {
                    String tempStr = jo.get("title").toString();
                    ((TaskEventData) childEventData).setTaskTitle(tempStr);
                }
                if (jo.has("execArrData")) {
                    // Only the first entry of execArrData is read, for its location description.
                    JsonArray2 srcList = (JsonArray2) jo.get("execArrData");
                    JsonObject2 jo2 = srcList.getJsonObject(0);
                    if (jo2 != null) {
                        if (jo2.has("locDesc")) {
                            String tempStr = jo2.get("locDesc").toString();
                            ((TaskEventData) childEventData).setPoi(tempStr);
                        }
                    }
                }
                if (jo.has("code")) {
                    String tempStr = jo.get("code").toString();
                    ((TaskEventData) childEventData).setTaskCode(tempStr);
                }
                if (jo.has("customerName")) {
                    String tempStr = jo.get("customerName").toString();
                    ((TaskEventData) childEventData).setCustomerName(tempStr);
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        else if (subtype.equals(TYPE_MSG_EX) || subtype.equals(TYPE_USER_SEND)) {   //系统推送消息或网络异常
            // 不创建子类型数据，返回null
        } else {
            // Any unrecognised subtype gets a DefaultEventData with none of the source's fields
            // copied.
            childEventData = new DefaultEventData();
        }
        return childEventData;
    }

}
