/*
 * Gson model for the stored ordering settings: its nested config holds an integer flag that
 * isDingHuoOpen turns into a boolean.
 */
package com.talnodex.purchase_sale_stock.dinghuo;

public class DinghuoSettings {
    /**
     * Gson reads and writes the JSON key by this field name, so renaming the field breaks parsing
     * of data already stored.
     */
    private DinghuoConfig DingHuo;

    public DinghuoConfig getDingHuo() {
        return DingHuo;
    }

    public void setDingHuo(DinghuoConfig dingHuo) {
        this.DingHuo = dingHuo;
    }

    public boolean isDingHuoOpen() {
        // The null check covers JSON with no DingHuo object. Any value other than 1, such as 0 or
        // 2, counts as closed.
        return DingHuo != null && DingHuo.isOpen == 1;
    }

    //订货设置，isOpen为1表示启用
    public static class DinghuoConfig {
        private int isOpen;

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int open) {
            isOpen = open;
        }
    }
}
