/*
 * Collects what is needed to send a notice and flattens it into RequestParams in transToParams.
 * That covers receivers, the reminder flag, type, title, text, images, attachments and an optional
 * customer filter. Receivers become a toUsers JSON array. Images and attachments are merged into
 * one path list, images first, so a file's index tells which list it came from. As RequestBuilder
 * reports each added file, a JSON entry with name, base name, type and size goes into the fileList
 * array. ToCustomer is serialized with Gson and sent only when set.
 */
package com.talnodex.userdefined.notice.payload;

import com.google.gson.Gson;
import com.talnodex.db.entity.Employee;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.util.CollectionUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeRequest implements Serializable {
    //公告接收人-员工
    private List<UserItem> users = new ArrayList<>();
    private String telPhone;
    //是否立即提醒
    private String isRemind;
    //类型
    private String type;
    //发送类型
    private String sendType;
    private String title;
    private String sendContent;
    //图片
    private List<ImageItem> imgData = new ArrayList<>();
    /**
     * The three lists start empty, so transToParams loops run zero times when nothing was added.
     */
    private List<AttachmentItem> attachmentData = new ArrayList<>();
    //公告接收人组，公告筛选客户
    private ToCustomer toCustomer;

    public List<UserItem> getUsers() {
        return users;
    }

    public void setUsers(List<UserItem> users) {
        this.users = users;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(String isRemind) {
        this.isRemind = isRemind;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSendContent() {
        return sendContent;
    }

    public void setSendContent(String sendContent) {
        this.sendContent = sendContent;
    }

    public List<ImageItem> getImgData() {
        return imgData;
    }

    public void setImgData(List<ImageItem> imgData) {
        this.imgData = imgData;
    }

    public List<AttachmentItem> getAttachmentData() {
        return attachmentData;
    }

    public void setAttachmentData(List<AttachmentItem> attachmentData) {
        this.attachmentData = attachmentData;
    }

    public ToCustomer getToCustomer() {
        return toCustomer;
    }

    public void setToCustomer(ToCustomer toCustomer) {
        this.toCustomer = toCustomer;
    }

    /**
     * Needs users, imgData and attachmentData non-null; an untouched request still builds, with
     * empty toUsers and fileList.
     */
    public RequestParams transToParams() {
        JSONArray array = new JSONArray();
        // Only telPhone and uid of each user are sent, not empCode. A JSONException drops just
        // that user's entry.
        for (UserItem user : users) {
            JSONObject object = new JSONObject();
            try {
                object.put("telPhone", user.telPhone);
                object.put("uid", user.uid);
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<String> localFileList = new ArrayList<>();
        for (ImageItem imageItem : imgData) {
            localFileList.add(imageItem.path);
        }
        // 图片排在附件之前，记录最后一张图片的下标，无图片时为 -1
        int lastImageIndex = localFileList.isEmpty() ? -1 : localFileList.size() - 1;
        // Attachments go after the images, so indices above lastImageIndex map into
        // attachmentData.
        for (AttachmentItem attachmentItem : attachmentData) {
            localFileList.add(attachmentItem.path);
        }
        final JSONArray files = new JSONArray();
        // Final copy so the anonymous listener can read it.
        final int imgIndex = lastImageIndex;
        RequestBuilder builder = RequestBuilder.create().setFileListener(new RequestBuilder.OnFileAddedListener() {
            @Override
            public void onNew(int index, String path, String name, RequestBuilder builder) {
                JSONObject file = new JSONObject();
                try {
                    file.put("fileName", name);
                    // Keeps only what follows the last separator, so /sdcard/a/b.jpg becomes
                    // b.jpg; a path with no separator stays whole.
                    int p = path.lastIndexOf(File.separator);
                    if (p >= 0) {
                        path = path.substring(p+1, path.length());
                    }
                    file.put("fileDesc", path);
                    // fileType 0 marks images and 1 marks attachments. The size comes from the
                    // matching item's stored fileSize, not from the file.
                    if (index <= imgIndex) {
                        file.put("fileType", "0");
                        file.put("fileSize", imgData.get(index).fileSize);
                    } else {
                        file.put("fileType", "1");
                        file.put("fileSize", attachmentData.get(index - imgData.size()).fileSize);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The entry is appended even after a failed put, holding whatever fields were set
                // before the exception.
                files.put(file);
            }
        }).addFiles(localFileList, true)
                .put("telPhone", telPhone)
                .put("toUsers", array)
                .put("isRemind", isRemind)
                .put("type", type)
                .put("sendType", sendType)
                .put("title", title)
                .put("content", sendContent)
                .put("fileList", files);
        // Added only when set; build returns null if the Gson output fails to parse.
        if (toCustomer != null) {
            builder.put("toCustomer", toCustomer.build());
        }

        return builder.buildParams();
    }

    /**
     * Fields are package-private so transToParams reads them directly; the constructor copies tel,
     * uid and code from an Employee.
     */
    public static class UserItem implements Serializable{
        String telPhone;
        String uid;
        String empCode;

        public String getEmpCode() {
            return empCode;
        }

        public void setEmpCode(String empCode) {
            this.empCode = empCode;
        }

        public UserItem(Employee user) {
            this.telPhone = user.getTel();
            this.uid = user.getUid();
            this.empCode = user.getCode();
        }
    }

    public static class ImageItem implements Serializable {
        private String name;
        private String path;
        private String path4Show;
        private long fileSize;

        public String getPath() {
            return path;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath4Show() {
            return path4Show;
        }

        public void setPath4Show(String path4Show) {
            this.path4Show = path4Show;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public ImageItem(String name, String path, long fileSize) {
            this.name = name;
            this.path = path;
            this.fileSize = fileSize;
            this.path4Show = "file:///" + this.path;
        }
    }

    public static class AttachmentItem implements Serializable {
        private String name;
        private String path;
        private long fileSize;

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public AttachmentItem(String name, String path, long fileSize) {
            this.name = name;
            this.path = path;
            this.fileSize = fileSize;
        }
    }

    public static class ToCustomer implements Serializable {
        private List<String> custType;
        private List<String> area;
        private List<String> custCode;

        public List<String> getCustType() {
            return custType;
        }

        public void setCustType(List<String> custType) {
            this.custType = custType;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public List<String> getCustCode() {
            return custCode;
        }

        public void setCustCode(List<String> custCode) {
            this.custCode = custCode;
        }

        /**
         * Gson writes the lists under their field names custType, area and custCode, and by
         * default omits lists that are null. A JSONException is logged and null is returned.
         */
        public JSONObject build() {
            JSONObject object = null;
            Gson gson = new Gson();
            try {
                object = new JSONObject(gson.toJson(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }

        /**
         * True only when CollectionUtils.isEmpty holds for all three lists, so one non-empty list
         * makes the filter non-empty.
         */
        public boolean isEmpty() {
            return CollectionUtils.isEmpty(custType)
                    && CollectionUtils.isEmpty(area)
                    && CollectionUtils.isEmpty(custCode);
        }
    }

}
