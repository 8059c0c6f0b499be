/*
 * Holds the state of a pending payment: a QR payload and description for each of two channels,
 * plus the amount still unpaid, from which isPaySucessed derives completion.
 */
package com.talnodex.commodity.entity;

import java.io.Serializable;

public class PaymentInfo implements Serializable{
    private QrPayInfo ali;
    private QrPayInfo wxin;
    private float unpaid; // 剩余待支付

    public boolean isPaySucessed() {
        // True when unpaid is zero or below, so a fresh object with the default 0 already counts
        // as paid; 0.01 counts as unpaid and -0.5 as paid.
        return unpaid <= 0 ;
    }

    public QrPayInfo getAli() {
        return ali;
    }

    public void setAli(QrPayInfo ali) {
        this.ali = ali;
    }

    public QrPayInfo getWxin() {
        return wxin;
    }

    public void setWxin(QrPayInfo wxin) {
        this.wxin = wxin;
    }

    public float getUnpaid() {
        return unpaid;
    }

    public void setUnpaid(float unpaid) {
        this.unpaid = unpaid;
    }

    public static class QrPayInfo implements Serializable{
        private String qrCode;
        private String desc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }
    }
}
