/*
 * Takes a snapshot of the device's API level, manufacturer, model and brand, sorting the brand
 * into a fixed enum. build() fills these from android.os.Build. Only for HUAWEI does it also read
 * a system property by reflection. The version checks compare the stored API level, so they
 * reflect whatever value was built or set.
 */
package com.talnodex.locationsettings.device;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class DeviceInfo2 {
    private int androidVersion;//安卓Api
    private String manufacturer;//制造商 如OPPO
    private Brand brand;//品牌 如OPPO
    private String model;//机型如 OPPO R11
    /**
     * Set only by build() when the brand is HUAWEI; otherwise it stays null.
     */
    private String customizeVersionName;//EMUI 版本

    /**
     * The stored names are upper case and are matched as substrings of the upper-cased
     * Build.BRAND.
     */
    public enum Brand {
        HUAWEI("HUAWEI"), OPPO("OPPO"), VIVO("VIVO"), XIAOMI("XIAOMI"), SAMSUNG("SAMSUNG"), OTHERS("OTHERS"), MEIZU("MEIZU");

        public String getName() {
            return brands;
        }

        String brands;

        Brand(String brands) {
            this.brands = brands;
        }
    }

    public int getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    @Override
    public String toString() {
        return "Devices{" +
                "androidVersion=" + androidVersion +
                ", manufacturer='" + manufacturer + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                '}';
    }

    public boolean isAndroid6Above() {
        // True from API 23 onward.
        return androidVersion >= Build.VERSION_CODES.M;
    }

    public boolean isAndroid8Above() {
        // True from API 26 onward.
        return androidVersion >= Build.VERSION_CODES.O;
    }

    public static DeviceInfo2 build() {
        DeviceInfo2 deviceInfo2 = new DeviceInfo2();
        deviceInfo2.androidVersion = Build.VERSION.SDK_INT;
        // The brand is classified from Build.BRAND, while manufacturer and model are kept as raw
        // strings.
        deviceInfo2.brand = determinBrand(Build.BRAND);
        deviceInfo2.manufacturer = Build.MANUFACTURER;
        deviceInfo2.model = Build.MODEL;


        // The property read is skipped for every brand other than HUAWEI.
        if (deviceInfo2.brand == Brand.HUAWEI) {
            deviceInfo2.customizeVersionName = getEMUI();
        }


        return deviceInfo2;
    }

    /**
     * Returns the first constant, in declaration order, whose name appears in the upper-cased
     * brand; for example, Xiaomi becomes XIAOMI and matches XIAOMI. Null, empty or unmatched input
     * returns OTHERS.
     */
    private static Brand determinBrand(String brand) {
        if (!TextUtils.isEmpty(brand)) {
            for (Brand value : Brand.values()) {
                if (brand.toUpperCase().contains(value.getName())) {
                    return value;
                }
            }
            return Brand.OTHERS;
        } else {
            return Brand.OTHERS;
        }
    }

    /**
     * Calls the hidden SystemProperties.get(String) through reflection; any failure is printed and
     * null is returned.
     */
    public static String getEMUI() {

        String buildVersion = null;

        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method method = c.getDeclaredMethod("get", (Class<?>[]) new Class[]{String.class});
            buildVersion = (String) method.invoke(c, new Object[]{"ro.build.version.emui"});
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return buildVersion;
    }
}
