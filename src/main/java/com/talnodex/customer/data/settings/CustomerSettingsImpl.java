package com.talnodex.customer.data.settings;

import com.talnodex.customer.data.entity.CustomOptionValue;

import java.util.List;

/**
 * Keeps an in-memory copy of the settings. Each setter writes through to the store package's
 * CustomerSettingsImpl and then updates its own field.
 */
public class CustomerSettingsImpl implements CustomerSettings {
    private static volatile CustomerSettings instance;
    /**
     * Resolved on first use and reused afterwards.
     */
    private static CustomerSettings delegate;
    private boolean flag1;
    private List<CustomOptionValue> items;
    private boolean flag2;
    private boolean flag3;
    private boolean flag4;
    private boolean flag5;
    private boolean flag6;
    private boolean flag7;
    private boolean flag8;
    private boolean flag9;
    private boolean flag10;
    private boolean flag11;
    private boolean flag12;
    private boolean flag13;
    private boolean flag14;


    private CustomerSettingsImpl() {

    }


    /**
     * Built once and never rebuilt, so its fields hold the delegate's values as they were at first
     * access.
     */
    public static CustomerSettings getInstance() {
        if (instance == null) {
            synchronized (CustomerSettingsImpl.class) {
                if (instance == null) {
                    instance = createDefault();
                }
            }
        }
        return instance;
    }


    private static CustomerSettings getDelegate() {
        if (delegate == null) {
            delegate = com.talnodex.customer.data.settings2.CustomerSettingsImpl.getInstance();
        }
        return delegate;
    }


    /**
     * Only flag1, items and flag2 to flag4 are copied from the delegate. Flags 5 to 14 start false
     * here until they are set through this instance.
     */
    private static CustomerSettingsImpl createDefault() {
        CustomerSettingsImpl settings = new CustomerSettingsImpl();
        settings.flag1 = getDelegate().isFlag1();
        settings.items = getDelegate().getItems();
        settings.flag2 = getDelegate().isFlag2();
        settings.flag3 = getDelegate().isFlag3();
        settings.flag4 = getDelegate().isFlag4();
        return settings;
    }


    @Override
    public boolean isFlag1() {
        return flag1;
    }


    @Override
    public void setFlag1(boolean enabled) {
        // The delegate is written first, so if it throws, the local field keeps its old value.
        getDelegate().setFlag1(enabled);
        this.flag1 = enabled;
    }


    @Override
    public void setItems(List<CustomOptionValue> items) {
        getDelegate().setItems(items);
        // The caller's list is kept by reference.
        this.items = items;
    }


    @Override
    public List<CustomOptionValue> getItems() {
        return this.items;
    }


    @Override
    public boolean isFlag2() {
        return flag2;
    }


    @Override
    public void setFlag2(boolean enabled) {
        getDelegate().setFlag2(enabled);
        this.flag2 = enabled;
    }


    @Override
    public boolean isFlag3() {
        return flag3;
    }


    @Override
    public void setFlag3(boolean enabled) {
        getDelegate().setFlag3(enabled);
        this.flag3 = enabled;
    }


    @Override
    public boolean isFlag4() {
        return flag4;
    }


    @Override
    public void setFlag4(boolean enabled) {
        getDelegate().setFlag4(enabled);
        this.flag4 = enabled;
    }


    @Override
    public boolean isFlag5() {
        return flag5;
    }


    @Override
    public void setFlag5(boolean enabled) {
        getDelegate().setFlag5(enabled);
        this.flag5 = enabled;
    }


    @Override
    public boolean isFlag6() {
        return flag6;
    }


    @Override
    public void setFlag6(boolean enabled) {
        getDelegate().setFlag6(enabled);
        this.flag6 = enabled;
    }


    @Override
    public boolean isFlag7() {
        return flag7;
    }


    @Override
    public void setFlag7(boolean enabled) {
        getDelegate().setFlag7(enabled);
        this.flag7 = enabled;
    }


    @Override
    public boolean isFlag8() {
        return flag8;
    }


    @Override
    public void setFlag8(boolean enabled) {
        getDelegate().setFlag8(enabled);
        this.flag8 = enabled;
    }


    @Override
    public boolean isFlag9() {
        return flag9;
    }


    @Override
    public void setFlag9(boolean enabled) {
        getDelegate().setFlag9(enabled);
        this.flag9 = enabled;
    }


    @Override
    public boolean isFlag10() {
        return flag10;
    }


    @Override
    public void setFlag10(boolean enabled) {
        getDelegate().setFlag10(enabled);
        this.flag10 = enabled;
    }


    @Override
    public boolean isFlag11() {
        return flag11;
    }


    @Override
    public void setFlag11(boolean enabled) {
        getDelegate().setFlag11(enabled);
        this.flag11 = enabled;
    }


    @Override
    public boolean isFlag12() {
        return flag12;
    }


    @Override
    public void setFlag12(boolean enabled) {
        getDelegate().setFlag12(enabled);
        this.flag12 = enabled;
    }


    @Override
    public boolean isFlag13() {
        return flag13;
    }


    @Override
    public void setFlag13(boolean enabled) {
        getDelegate().setFlag13(enabled);
        this.flag13 = enabled;
    }


    @Override
    public boolean isFlag14() {
        return flag14;
    }


    @Override
    public void setFlag14(boolean enabled) {
        getDelegate().setFlag14(enabled);
        this.flag14 = enabled;
    }
}
