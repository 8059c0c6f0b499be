package com.talnodex.commodity.entity;

import java.util.ArrayList;

/**
 * @Description: 运费设置
 */
public interface FreightSetting {

    /**
     * 设置运费开启
     *
     * @param enable
     */
    void setEnableFreight(boolean enable);

    /**
     * 设置包邮开启
     *
     * @param enable
     */
    void setEnableFreeFreight(boolean enable);

    /**
     * 设置包邮基准数额
     *
     * @param freeFreightBase
     */
    void setFreeFreightBase(float freeFreightBase);

    /**
     * 运费是否开启
     *
     * @return
     */
    boolean isEnableFreight();

    /**
     * 获取包邮基准数额
     *
     * @return
     */
    float getFreeFreightBase();

    /**
     * 包邮是否开启
     *
     * @return
     */
    boolean isEnableFreeFreight();

    /**
     * 设置运费计费依据为按重量
     */
    void setFreightBasisAsWeight();

    /**
     * 设置运费计费依据为金额
     */
    void setFreightBasisAsAmount();

    /**
     * 获取运费计费依据
     *
     * @return
     */
    boolean isFreightBasisAsWeight();

    /**
     * 获取运费计费依据
     *
     * @return
     */
    boolean isFreightBasisAsAmount();

    /**
     * 设置运费计费项
     *
     * @param settingBasis
     */
    void setFreightSettingBasis(ArrayList<FreightSettingBasis> settingBasis);

    /**
     * 获取运费计费项
     *
     * @return
     */
    ArrayList<FreightSettingBasis> getFreightSettingBasis();

    /**
     * 移除对应位置的运费计费
     *
     * @param position
     */
    void remove(int position);


    /**
     * @Description: 运费计费项
     */
    public interface FreightSettingBasis {

        /**
         * 设置首重/首金额
         */
        void setFreightSettingInitialAmount(int initialAmount);

        /**
         * 获取首重/首金额
         *
         * @return
         */
        int getFreightSettingInitialAmount();

        /**
         * 设置首重/首金额价格
         */
        void setFreightSettingInitialFreight(float initialFreight);

        /**
         * 获取首重/首金额价格
         *
         * @return
         */
        float getFreightSettingInitialFreight();

        /**
         * 设置续重/续金额
         */
        void setFreightSettingContinueAmount(int continueAmount);

        /**
         * 获取续重/续金额
         *
         * @return
         */
        int getFreightSettingContinueAmount();

        /**
         * 设置续重/续金额价格
         */
        void setFreightSettingContinueFreight(float continueFreight);

        /**
         * 获取续重/续金额价格
         *
         * @return
         */
        float getFreightSettingContinueFreight();

        /**
         * 增加运费计费适用区域
         *
         * @param area
         */
        void addFreightSettingBasisAres(FreightSettingArea area);

        /**
         * 获取运费计费适用区域
         *
         * @return
         */
        ArrayList<FreightSettingArea> getFreightSettingBasisAreas();

        /**
         * 设置运费计费适用区域
         *
         * @param areas
         */
        void setFreightSettingBasisAreas(ArrayList<FreightSettingArea> areas);

        /**
         * 获取运费计费适用区域字符串
         *
         * @return
         */
        String getFreightSettingBasisAreasAsString();

        /**
         * 设置是否为货币类型计费
         *
         * @param as
         */
        void setAsCurrency(boolean as);

        /**
         * 是否为货币类型计费
         *
         * @return
         */
        boolean isCurrencyFreightBasis();


        /**
         * @Description: 运费计费适用区
         */
        public interface FreightSettingArea {

            /**
             * 显示名称
             *
             * @return
             */
            String getShowingName();

            /**
             * 显示名称，同时带出已选省的级别子级
             *
             * @return
             */
            String getShowingWithSelectedProvinceDetail();

            /**
             * 是否仅是省
             *
             * @return
             */
            boolean isThisProvince();

            /**
             * 是否为市
             *
             * @return
             */
            boolean isThisCity();

            /**
             * 是否有子选择项
             *
             * @return
             */
            boolean hasChildArea();

            /**
             * 获取当前省
             *
             * @return
             */
            String getProvinceName();

            /**
             * 获取当前市
             *
             * @return
             */
            String getCityName();

            /**
             * 获取区域编号
             *
             * @return
             */
            String getAreaCode();

        }
    }
}
