/*
 * Holds one reading of the device's mobile network: carrier, network generation and signal
 * strength in dBm. The two public string fields are constrained by the nested `@StringDef`
 * annotations. Those annotations have source retention, so only lint checks them at compile time
 * and nothing validates them at runtime. The signal strength is a boxed `Integer`, so it can stay
 * null when no reading was taken.
 */
package com.talnodex.entity;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DeviceMobileNetDBMInfo {
    /**
     * 运营商
     *
     */
    @StringDef({MobileServiceProvider.UNKNOWN, MobileServiceProvider.CMCC, MobileServiceProvider.CUCC, MobileServiceProvider.CTCC, MobileServiceProvider.NOCARD, MobileServiceProvider.UNGET})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MobileServiceProvider {
        String UNKNOWN = "UNKNOWN";
        String CMCC = "中国移动";
        String CUCC = "中国联通";
        String CTCC = "中国电信";
        String NOCARD = "NOCARD";
        String UNGET = "UNGET";
    }

    /**
     * 上网类型
     *
     */
    @StringDef({MobileNetType.UNKNOWN, MobileNetType.G2, MobileNetType.G3, MobileNetType.G4})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MobileNetType {
        // This `UNKNOWN` is lowercase "unknown", unlike the carrier set's uppercase value, so the
        // two constants must not be compared with each other.
        String UNKNOWN = "unknown";
        String G2 = "2G";
        String G3 = "3G";
        String G4 = "4G";
    }

    /**
     * 运营商
     */
    public @MobileServiceProvider
    String mMobileServiceProvider;
    /**
     * 上网类型
     */
    public @MobileNetType
    String mMobileNetType;
    /**
     * 信号强度（dBm）
     */
    private Integer mDBM;

    /**
     * `mDBM` is boxed, so null is allowed and `toString` prints it as "null".
     */
    public void setmDBM(Integer mDBM) {
        this.mDBM = mDBM;
    }

    public Integer getmDBM() {
        return mDBM;
    }

    @Override
    public String toString() {
        return "DeviceMobileNetDBMInfo{" +
                "mMobileServiceProvider='" + mMobileServiceProvider + '\'' +
                ", mMobileNetType='" + mMobileNetType + '\'' +
                ", mDBM=" + mDBM +
                '}';
    }
}
