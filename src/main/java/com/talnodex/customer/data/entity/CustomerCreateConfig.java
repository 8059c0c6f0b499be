/*
 * Holds the switches that decide which inputs the new-customer form asks for. Four flags cover the
 * base customer details, and ten more, each named with "Psi", cover the extra details on that
 * side. Every flag is a primitive boolean that starts as false, so a new config requires nothing
 * until its setters are called. Each flag has only a plain getter and setter, with no link or
 * check between flags.
 */
package com.talnodex.customer.data.entity;

/**
 * 新建客户时的各种设置
 *
 */

public class CustomerCreateConfig {

    /**
     * 是否需要客户等级
     */
    private boolean isNeedCustomerLevel;

    /**
     * 是否需要地图定位
     */
    private boolean isNeedMapLocation;

    /**
     * 是否需要地址信息
     */
    private boolean isNeedAddress;

    /**
     * 是否需要备注地址信息
     */
    private boolean isNeedNoteAddress;

    /**
     * 是否需要进销存的销售区域
     */
    private boolean isNeedPsiSaleArea;

    /**
     * 是否需要进销存的默认仓库
     */
    private boolean isNeedPsiDefaultWarehouse;

    /**
     * 是否需要进销存的短信通知手机
     */
    private boolean isNeedPsiSmsNotifyPhone;

    /**
     * 是否需要进销存的发票抬头
     */
    private boolean isNeedPsiFapiaotaitou;

    /**
     * 是否需要进销存的纳税人识别号
     */
    private boolean isNeedPsiNashuirenshibiehao;

    /**
     * 是否需要进销存的地址
     */
    private boolean isNeedPsiDizhi;

    /**
     * 是否需要进销存的电话
     */
    private boolean isNeedPsiDianhua;

    /**
     * 是否需要进销存的开户名称
     */
    private boolean isNeedPsiKaihumingcheng;

    /**
     * 是否需要进销存的开户银行
     */
    private boolean isNeedPsiKaihuyinhang;

    /**
     * 是否需要进销存的银行账号
     */
    private boolean isNeedPsiYinhangzhanghao;

    /**
     * Getters keep the field's "is" prefix, while setters drop it, as in setNeedCustomerLevel.
     */
    public boolean isNeedCustomerLevel() {
        return isNeedCustomerLevel;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no "this".
     */
    public void setNeedCustomerLevel(boolean needCustomerLevel) {
        isNeedCustomerLevel = needCustomerLevel;
    }

    public boolean isNeedMapLocation() {
        return isNeedMapLocation;
    }

    public void setNeedMapLocation(boolean needMapLocation) {
        isNeedMapLocation = needMapLocation;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        isNeedAddress = needAddress;
    }

    public boolean isNeedNoteAddress() {
        return isNeedNoteAddress;
    }

    public void setNeedNoteAddress(boolean needNoteAddress) {
        isNeedNoteAddress = needNoteAddress;
    }

    /**
     * This getter and every flag accessor after it belong to the Psi group; toString leaves the
     * whole group out.
     */
    public boolean isNeedPsiSaleArea() {
        return isNeedPsiSaleArea;
    }

    public void setNeedPsiSaleArea(boolean needPsiSaleArea) {
        isNeedPsiSaleArea = needPsiSaleArea;
    }

    public boolean isNeedPsiDefaultWarehouse() {
        return isNeedPsiDefaultWarehouse;
    }

    public void setNeedPsiDefaultWarehouse(boolean needPsiDefaultWarehouse) {
        isNeedPsiDefaultWarehouse = needPsiDefaultWarehouse;
    }

    public boolean isNeedPsiSmsNotifyPhone() {
        return isNeedPsiSmsNotifyPhone;
    }

    public void setNeedPsiSmsNotifyPhone(boolean needPsiSmsNotifyPhone) {
        isNeedPsiSmsNotifyPhone = needPsiSmsNotifyPhone;
    }

    /**
     * The Psi flag names from here to the end are used as they stand.
     */
    public boolean isNeedPsiFapiaotaitou() {
        return isNeedPsiFapiaotaitou;
    }

    public void setNeedPsiFapiaotaitou(boolean needPsiFapiaotaitou) {
        isNeedPsiFapiaotaitou = needPsiFapiaotaitou;
    }

    public boolean isNeedPsiNashuirenshibiehao() {
        return isNeedPsiNashuirenshibiehao;
    }

    public void setNeedPsiNashuirenshibiehao(boolean needPsiNashuirenshibiehao) {
        isNeedPsiNashuirenshibiehao = needPsiNashuirenshibiehao;
    }

    public boolean isNeedPsiDizhi() {
        return isNeedPsiDizhi;
    }

    public void setNeedPsiDizhi(boolean needPsiDizhi) {
        isNeedPsiDizhi = needPsiDizhi;
    }

    public boolean isNeedPsiDianhua() {
        return isNeedPsiDianhua;
    }

    public void setNeedPsiDianhua(boolean needPsiDianhua) {
        isNeedPsiDianhua = needPsiDianhua;
    }

    public boolean isNeedPsiKaihumingcheng() {
        return isNeedPsiKaihumingcheng;
    }

    public void setNeedPsiKaihumingcheng(boolean needPsiKaihumingcheng) {
        isNeedPsiKaihumingcheng = needPsiKaihumingcheng;
    }

    public boolean isNeedPsiKaihuyinhang() {
        return isNeedPsiKaihuyinhang;
    }

    public void setNeedPsiKaihuyinhang(boolean needPsiKaihuyinhang) {
        isNeedPsiKaihuyinhang = needPsiKaihuyinhang;
    }

    public boolean isNeedPsiYinhangzhanghao() {
        return isNeedPsiYinhangzhanghao;
    }

    /**
     * Last flag in the class; a new flag needs its own getter, setter and, if it should be logged,
     * an entry in toString.
     */
    public void setNeedPsiYinhangzhanghao(boolean needPsiYinhangzhanghao) {
        isNeedPsiYinhangzhanghao = needPsiYinhangzhanghao;
    }

    @Override
    public String toString() {
        // Prints only isNeedCustomerLevel, isNeedMapLocation, isNeedAddress and isNeedNoteAddress;
        // none of the ten Psi flags appear in the output.
        return "CustomerCreateConfig{" +
                "isNeedCustomerLevel=" + isNeedCustomerLevel +
                ", isNeedMapLocation=" + isNeedMapLocation +
                ", isNeedAddress=" + isNeedAddress +
                ", isNeedNoteAddress=" + isNeedNoteAddress +
                '}';
    }
}
