/*
 * Maps each attendance status code, the strings "0" to "18", to an item holding that code and its
 * localized display name. A single instance is created lazily on the first getInstance call. Its
 * constructor fills the map with one entry per code, reading each name from string resources
 * through ResourceHelper. Callers look items up by code in the public typeList, and a code outside
 * the registered set has no entry.
 */
package com.talnodex.report.module.attendance6point6.model;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

import java.util.HashMap;
import java.util.Map;

public class AttendanceTypeRegistry {


    /**
     * Status codes are kept and compared as strings, not numbers; each constant is both a map key
     * and the index stored in its TypeItem.
     */
    public static final String TYPE_WEIDASHANGBANKA = "0";//未打上班卡
    public static final String TYPE_CHIDAO = "1";//迟到
    public static final String TYPE_ZAOTUI = "2";//早退
    public static final String TYPE_WAIQIN = "3";//外勤
    public static final String TYPE_BAIFANG = "4"; // 拜访
    public static final String TYPE_SHICHANGBUZU = "5";//市场补足
    public static final String TYPE_WEIDAXIABANKA = "6";//未打下班卡
    public static final String TYPE_WUDAKAJILU = "7";//无打卡记录
    public static final String TYPE_SHANGBANQUEKA = "8";//上班缺卡
    public static final String TYPE_XIABANQQUEKA = "9";//下班缺卡
    public static final String TYPE_KUANGGONG = "10";//旷工
    public static final String TYPE_CHUCHAI = "11";//出差
    public static final String TYPE_WAICHU = "12";//外出
    public static final String TYPE_QINGJIA = "13";//请假
    public static final String TYPE_XIUXI = "14";//休息
    public static final String TYPE_ZHENGCHANGCHUQIN = "15";//正常出勤
    public static final String TYPE_YINGCHUQINYIDAKA = "16";//应出勤已打卡
    public static final String TYPE_YINGCHUQIN = "17";//应出勤
    public static final String TYPE_YINGCHUQINWEIDAKA = "18";//应出勤未打卡

    /**
     * volatile makes a reference published by one thread visible, fully constructed, to threads
     * that read it without taking the lock.
     */
    private volatile static AttendanceTypeRegistry instance;
    /**
     * Keyed by status code and filled once in the constructor with all 19 codes, so each key
     * equals its item's index.
     */
    public Map<String, TypeItem> typeList = new HashMap<>();

    /**
     * Pairs a status code with its display name; both fields are final and set only in the
     * constructor.
     */
    public static class TypeItem {

        public TypeItem(String index, String name) {
            this.index = index;
            this.name = name;
        }

        public final String index;
        public final String name;
    }

    public static AttendanceTypeRegistry getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the second check inside the lock stops two threads that both saw null from
        // each building an instance.
        if (instance == null) {
            synchronized (AttendanceTypeRegistry.class) {
                if (instance == null) {
                    instance = new AttendanceTypeRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Names are read from resources once, here, and stored in final fields, so the text reflects
     * the resources in effect at the first getInstance call. Registration order does not matter
     * because the map is keyed by code, which is why code 16 can be added after 17 and 18.
     */
    private AttendanceTypeRegistry() {
        typeList.put(TYPE_WEIDASHANGBANKA, new TypeItem(TYPE_WEIDASHANGBANKA, ResourceHelper.getString(R.string.weidashangbanka)));
        typeList.put(TYPE_CHIDAO, new TypeItem(TYPE_CHIDAO, ResourceHelper.getString(R.string.chidao)));
        typeList.put(TYPE_ZAOTUI, new TypeItem(TYPE_ZAOTUI, ResourceHelper.getString(R.string.zaotui)));
        typeList.put(TYPE_WAIQIN, new TypeItem(TYPE_WAIQIN, ResourceHelper.getString(R.string.waiqin)));
        typeList.put(TYPE_BAIFANG, new TypeItem(TYPE_BAIFANG, ResourceHelper.getString(R.string.baifang)));
        typeList.put(TYPE_SHICHANGBUZU, new TypeItem(TYPE_SHICHANGBUZU, ResourceHelper.getString(R.string.shichangbuzu)));
        typeList.put(TYPE_WEIDAXIABANKA, new TypeItem(TYPE_WEIDAXIABANKA, ResourceHelper.getString(R.string.weidaxiabanka)));
        typeList.put(TYPE_WUDAKAJILU, new TypeItem(TYPE_WUDAKAJILU, ResourceHelper.getString(R.string.wudakajilu)));
        typeList.put(TYPE_SHANGBANQUEKA, new TypeItem(TYPE_SHANGBANQUEKA, ResourceHelper.getString(R.string.shangbanqueka)));
        typeList.put(TYPE_XIABANQQUEKA, new TypeItem(TYPE_XIABANQQUEKA, ResourceHelper.getString(R.string.xiabanqueka)));
        typeList.put(TYPE_KUANGGONG, new TypeItem(TYPE_KUANGGONG, ResourceHelper.getString(R.string.kuanggong)));
        typeList.put(TYPE_CHUCHAI, new TypeItem(TYPE_CHUCHAI, ResourceHelper.getString(R.string.chuchai)));
        typeList.put(TYPE_WAICHU, new TypeItem(TYPE_WAICHU, ResourceHelper.getString(R.string.waichu)));
        typeList.put(TYPE_QINGJIA, new TypeItem(TYPE_QINGJIA, ResourceHelper.getString(R.string.qingjia)));
        typeList.put(TYPE_XIUXI, new TypeItem(TYPE_XIUXI, ResourceHelper.getString(R.string.xiuxi)));
        typeList.put(TYPE_ZHENGCHANGCHUQIN, new TypeItem(TYPE_ZHENGCHANGCHUQIN, ResourceHelper.getString(R.string.zhengchangchuqin)));
        typeList.put(TYPE_YINGCHUQIN, new TypeItem(TYPE_YINGCHUQIN, ResourceHelper.getString(R.string.yingchuqin)));
        typeList.put(TYPE_YINGCHUQINWEIDAKA, new TypeItem(TYPE_YINGCHUQINWEIDAKA, ResourceHelper.getString(R.string.yingchuqinweidaka)));
        typeList.put(TYPE_YINGCHUQINYIDAKA, new TypeItem(TYPE_YINGCHUQINYIDAKA, ResourceHelper.getString(R.string.yingchuqinyidaka)));
    }
}
