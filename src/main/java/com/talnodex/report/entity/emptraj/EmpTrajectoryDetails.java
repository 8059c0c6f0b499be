/*
 * Models one employee's trajectory detail for a day: a SummaryBean header, a timeline of
 * TimelineBean segments and a list of LocationListBean points, all Serializable so the object can
 * be passed whole. Timeline segments carry point ids as strings in pointIdList, OuterFence,
 * ChangeDevice and OuterFencePeriod. Small helpers on TimelineBean and LocationListBean answer
 * null-safe questions, such as the first or last point id or whether a point has coordinates.
 * getDetailGson builds a Gson in which any EmpCurrentLocationInfo.FenceInfo travels as a JSON
 * string holding its own JSON rather than as a nested object.
 */
package com.talnodex.report.entity.emptraj;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmpTrajectoryDetails implements Serializable {

    private SummaryBean summary;
    /**
     * Gson fills these fields by name, and any of them stays null when the JSON omits it.
     */
    private ArrayList<TimelineBean> timeline;
    private ArrayList<LocationListBean> locationList;

    public SummaryBean getSummary() {
        return summary;
    }

    public void setSummary(SummaryBean summary) {
        this.summary = summary;
    }

    /**
     * Returns the stored list itself, so callers that sort or filter it change this object.
     */
    public ArrayList<TimelineBean> getTimeline() {
        return timeline;
    }

    /**
     * @return new ArrayList
     */
    public ArrayList<TimelineBean> getTimelineClone() {
        // Copies only the list: the TimelineBean objects are shared with the original, so editing
        // an element still changes this object. timeline must be non-null, or the ArrayList copy
        // constructor throws NullPointerException.
        return new ArrayList<>(timeline);
    }

    public void setTimeline(ArrayList<TimelineBean> timeline) {
        this.timeline = timeline;
    }

    public ArrayList<LocationListBean> getLocationList() {
        return locationList;
    }

    public void setLocationList(ArrayList<LocationListBean> locationList) {
        this.locationList = locationList;
    }

    /**
     * 构造特殊的Gson: fenceInfo 以 JSON 字符串形式读写
     *
     * @return Gson
     */
    public static Gson getDetailGson() {
        // The adapter applies wherever a FenceInfo appears in the type being read or written with
        // this Gson. Other types keep Gson's default handling.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(EmpCurrentLocationInfo.FenceInfo.class, new TypeAdapter<EmpCurrentLocationInfo.FenceInfo>() {
                    @Override
                    public void write(JsonWriter out, EmpCurrentLocationInfo.FenceInfo value) throws IOException {
                        // A null FenceInfo is written as JSON null, not as an empty string.
                        if (value == null) {
                            out.nullValue();
                        } else {
                            // A plain Gson without this adapter serializes the value, so the call
                            // does not loop back into this write method. Its output is then
                            // written as one JSON string, so an object {...} appears as the quoted
                            // text "{...}".
                            out.value(new Gson().toJson(value));
                        }
                    }

                    @Override
                    public EmpCurrentLocationInfo.FenceInfo read(JsonReader reader) throws IOException {
                        // Peeks first so the case can be chosen without consuming the token.
                        JsonToken token = reader.peek();
                        EmpCurrentLocationInfo.FenceInfo ret = null;
                        switch (token) {
                            case NULL:
                                ret = null;
                                // nextNull consumes the null token; without it the reader would
                                // stay on the same token and the next read would fail.
                                reader.nextNull();
                                break;
                            case STRING:
                                String str = reader.nextString();
                                // A null or empty string, as TextUtils.isEmpty judges it, leaves
                                // ret null instead of handing the text to the parser.
                                if (!TextUtils.isEmpty(str)) {
                                    // The string's contents are parsed by a plain Gson as an
                                    // ordinary FenceInfo object.
                                    ret = new Gson().fromJson(str, EmpCurrentLocationInfo.FenceInfo.class);
                                }
                                break;
                            default:
                                // Any other token, such as an object or a number, throws
                                // IllegalStateException, so the data must send FenceInfo as a
                                // string or null.
                                throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + token);
                        }
                        return ret;
                    }
                })
                .create();
        // A new Gson is built on each call. Callers that parse often can keep the returned
        // instance, since Gson instances are thread-safe.
        return gson;
    }

    /**
     * Per-day header of one employee's trajectory. Every value, including the length and the
     * times, is kept as a String exactly as received.
     */
    public static class SummaryBean implements Serializable{

        private String employeeCode;
        private String employeeName;
        private String day;
        private String trajectoryStatus;
        private String trajectoryLength;
        private String stayTime;
        private String offlineTime;

        public String getEmployeeCode() {
            return employeeCode;
        }

        public void setEmployeeCode(String employeeCode) {
            this.employeeCode = employeeCode;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getTrajectoryStatus() {
            return trajectoryStatus;
        }

        public void setTrajectoryStatus(String trajectoryStatus) {
            this.trajectoryStatus = trajectoryStatus;
        }

        public String getTrajectoryLength() {
            return trajectoryLength;
        }

        public void setTrajectoryLength(String trajectoryLength) {
            this.trajectoryLength = trajectoryLength;
        }

        public String getStayTime() {
            return stayTime;
        }

        public void setStayTime(String stayTime) {
            this.stayTime = stayTime;
        }

        public String getOfflineTime() {
            return offlineTime;
        }

        public void setOfflineTime(String offlineTime) {
            this.offlineTime = offlineTime;
        }
    }

    /**
     * One segment of the day's timeline, with a time range, location text, status codes,
     * out-of-fence points and periods, device changes and the ids of its location points.
     */
    public static class TimelineBean implements Serializable{
        /**
         * Both pairs of codes are Strings, so compare them with equals, not ==. Each pair reuses
         * "0" and "1", so a value alone does not show which pair it belongs to.
         */
        public static final String STOP = "0";
        public static final String MOVE = "1";

        public static final String STATE_ERROR = "0";
        public static final String STATE_NORMAL = "1";

        private String title;
        private String beginTime;
        private String endTime;
        private String beginLocationDes;
        private String endLocationDes;
        private String locationDesc;
        private String locationStatus;
        private String exceptionDesc;
        private String extraDesc;
        private String moveStatus;
        /**
         * outerFence lists single points while outerFencePeriod lists spans with a begin and an
         * end time. The two lists are set independently.
         */
        private ArrayList<OuterFence> outerFence;
        private List<OuterFencePeriod> outerFencePeriod;
        private String outerFenceTime;
        private ArrayList<ChangeDevice> changeDevice;
        private ArrayList<String> pointIdList;

        public String getBeginLocationDes() {
            return beginLocationDes;
        }

        public void setBeginLocationDes(String beginLocationDes) {
            this.beginLocationDes = beginLocationDes;
        }

        public String getEndLocationDes() {
            return endLocationDes;
        }

        public void setEndLocationDes(String endLocationDes) {
            this.endLocationDes = endLocationDes;
        }

        public String getLocationDesc() {
            return locationDesc;
        }

        public void setLocationDesc(String locationDesc) {
            this.locationDesc = locationDesc;
        }

        public List<OuterFencePeriod> getOuterFencePeriod() {
            return outerFencePeriod;
        }

        public void setOuterFencePeriod(List<OuterFencePeriod> outerFencePeriod) {
            this.outerFencePeriod = outerFencePeriod;
        }

        public ArrayList<String> getPointIdList() {
            return pointIdList;
        }

        public void setPointIdList(ArrayList<String> pointIdList) {
            this.pointIdList = pointIdList;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getLocationStatus() {
            return locationStatus;
        }

        public void setLocationStatus(String locationStatus) {
            this.locationStatus = locationStatus;
        }

        public String getExceptionDesc() {
            return exceptionDesc;
        }

        public void setExceptionDesc(String exceptionDesc) {
            this.exceptionDesc = exceptionDesc;
        }

        public String getExtraDesc() {
            return extraDesc;
        }

        public void setExtraDesc(String extraDesc) {
            this.extraDesc = extraDesc;
        }

        public String getMoveStatus() {
            return moveStatus;
        }

        public void setMoveStatus(String moveStatus) {
            this.moveStatus = moveStatus;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<OuterFence> getOuterFence() {
            return outerFence;
        }

        public void setOuterFence(ArrayList<OuterFence> outerFence) {
            this.outerFence = outerFence;
        }

        public String getOuterFenceTime() {
            return outerFenceTime;
        }

        public void setOuterFenceTime(String outerFenceTime) {
            this.outerFenceTime = outerFenceTime;
        }

        public ArrayList<ChangeDevice> getChangeDevice() {
            return changeDevice;
        }

        public void setChangeDevice(ArrayList<ChangeDevice> changeDevice) {
            this.changeDevice = changeDevice;
        }

        /**
         * True only for a non-null, non-empty list; both an empty list and null give false.
         */
        public boolean hasChangeDevice() {
            return changeDevice != null && changeDevice.size() > 0;
        }

        /**
         * Same rule for outerFence. outerFencePeriod is not checked, so a segment with periods but
         * no points gives false.
         */
        public boolean hasOutFence() {
            return outerFence != null && outerFence.size() > 0;
        }

        /**
         * Returns 0 for null so callers can show a count without a null check; for example, two
         * ChangeDevice entries give 2.
         */
        public int getChangeDeviceCount() {
            return changeDevice != null ? changeDevice.size() : 0;
        }

        /**
         * Returns the first id in pointIdList, or "" when the list is null or empty; for
         * ["5","6","9"] it returns "5".
         */
        public String getMainPoint() {
            if (pointIdList != null && pointIdList.size() > 0) {
                return pointIdList.get(0);
            }
            return "";
        }

        /**
         * Last id of the same list under the same empty rule: ["5","6","9"] gives "9", and a
         * one-element list gives the same id as getMainPoint.
         */
        public String getLastLocation() {
            if (pointIdList != null && pointIdList.size() > 0) {
                return pointIdList.get(pointIdList.size() - 1);
            }
            return "";
        }

        /**
         * A single point outside the fence, given by a point id and a time; both are Strings and
         * the time is not parsed here.
         */
        public static class OuterFence implements Serializable{
            /**
             * pointTime : 12:05
             * pointId : 1
             */

            private String pointId;
            private String pointTime;

            public String getPointId() {
                return pointId;
            }

            public void setPointId(String pointId) {
                this.pointId = pointId;
            }

            public String getPointTime() {
                return pointTime;
            }

            public void setPointTime(String pointTime) {
                this.pointTime = pointTime;
            }
        }

        /**
         * Records a device change at one point. The description is free text kept as received.
         */
        public static class ChangeDevice implements Serializable{
            /**
             * pointId : 1
             * pointTime : 12:08
             * changeDeviceDesc : vivi X6 Plus D -> MI 4LTE
             */

            private String pointId;
            private String pointTime;
            private String changeDeviceDesc;

            public String getChangeDeviceDesc() {
                return changeDeviceDesc;
            }

            public void setChangeDeviceDesc(String changeDeviceDesc) {
                this.changeDeviceDesc = changeDeviceDesc;
            }

            public String getPointId() {
                return pointId;
            }

            public void setPointId(String pointId) {
                this.pointId = pointId;
            }

            public String getPointTime() {
                return pointTime;
            }

            public void setPointTime(String pointTime) {
                this.pointTime = pointTime;
            }
        }

        /**
         * A span spent outside the fence, from beginTime to endTime, with firstPointId naming the
         * span's first point. Nothing here checks that the begin time comes before the end time.
         */
        public static class OuterFencePeriod implements Serializable {

            private String beginTime;
            private String endTime;
            private String firstPointId;

            public String getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getFirstPointId() {
                return firstPointId;
            }

            public void setFirstPointId(String firstPointId) {
                this.firstPointId = firstPointId;
            }
        }
    }

    /**
     * One location point of the day. lat and lon are Strings and the status fields are text codes,
     * so any parsing is left to the caller.
     */
    public static class LocationListBean implements Serializable{

        private String id;
        private String lat;
        private String lon;
        private String time;
        private String locationStatus;
        private String locationDesc;
        private String exceptionDesc;
        private String extraDesc;
        private String batteryStatus;
        private String gpsStatus;
        private String changeDeviceStatus;
        private String changeDeviceDesc;
        private String innerFenceStatus;

        public String getExtraDesc() {
            return extraDesc;
        }

        public void setExtraDesc(String extraDesc) {
            this.extraDesc = extraDesc;
        }

        public String getExceptionDesc() {
            return exceptionDesc;
        }

        public void setExceptionDesc(String exceptionDesc) {
            this.exceptionDesc = exceptionDesc;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getLocationStatus() {
            return locationStatus;
        }

        public void setLocationStatus(String locationStatus) {
            this.locationStatus = locationStatus;
        }

        public String getLocationDesc() {
            return locationDesc;
        }

        public void setLocationDesc(String locationDesc) {
            this.locationDesc = locationDesc;
        }

        public String getBatteryStatus() {
            return batteryStatus;
        }

        public void setBatteryStatus(String batteryStatus) {
            this.batteryStatus = batteryStatus;
        }

        public String getGpsStatus() {
            return gpsStatus;
        }

        public void setGpsStatus(String gpsStatus) {
            this.gpsStatus = gpsStatus;
        }

        public String getChangeDeviceStatus() {
            return changeDeviceStatus;
        }

        public void setChangeDeviceStatus(String changeDeviceStatus) {
            this.changeDeviceStatus = changeDeviceStatus;
        }

        public String getChangeDeviceDesc() {
            return changeDeviceDesc;
        }

        public void setChangeDeviceDesc(String changeDeviceDesc) {
            this.changeDeviceDesc = changeDeviceDesc;
        }

        public String getInnerFenceStatus() {
            return innerFenceStatus;
        }

        public void setInnerFenceStatus(String innerFenceStatus) {
            this.innerFenceStatus = innerFenceStatus;
        }

        /**
         * True only when both lat and lon are non-null and non-empty per TextUtils.isEmpty. For
         * example, lat "31.2" with lon "" gives false, while "0" counts as present because only
         * emptiness is checked.
         */
        public boolean hasLocation() {
            return !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon);
        }
    }

}
