/*
 * Keeps every CustomerSettings value in memory as one process-wide singleton, in front of the
 * class of the same name in the settings2 package. On the first getInstance call it reads each
 * value once from that delegate. After that, getters return the in-memory copies without asking
 * the delegate, and each setter writes to the delegate first and then updates its own field.
 * Changes made directly on the delegate after creation are therefore not seen here. Unlike the
 * caches, this instance is not tied to a uid and is never replaced once created.
 */
package com.talnodex.customer.data.settings;

import com.talnodex.customer.data.entity.CustomOptionValue;

import java.util.List;

public class CustomerSettingsImpl implements CustomerSettings {
    /**
     * Typed as the interface; holds the single object built by createDefault.
     */
    private static volatile CustomerSettings instance;
    /**
     * Resolved lazily on first use and then reused for every read and forwarded write.
     */
    private static CustomerSettings delegate;
    /**
     * flag1 to flag14 each mirror one interface getter: flag1 customer level, flag2 map location,
     * flag3 address, flag4 note address, and flag5 to flag14 the Psi getters in interface order,
     * as assigned in createDefault.
     */
    private boolean flag1;
    /**
     * Holds whatever list reference the delegate returned or a setter passed in; it may be null if
     * the delegate returned null.
     */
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


    /**
     * Leaves every flag false and items null; only createDefault fills in real values.
     */
    private CustomerSettingsImpl() {

    }


    public static CustomerSettings getInstance() {
        if (instance == null) {
            synchronized (CustomerSettingsImpl.class) {
                if (instance == null) {
                    // createDefault runs inside the class lock, so the delegate is read only once
                    // even when several threads call getInstance together.
                    instance = createDefault();
                }
            }
        }
        return instance;
    }


    private static CustomerSettings getDelegate() {
        if (delegate == null) {
            // Fully qualified because the delegate class has the same simple name as this one.
            delegate = com.talnodex.customer.data.settings2.CustomerSettingsImpl.getInstance();
        }
        return delegate;
    }


    /**
     * All flags and items are copied from the delegate.
     */
    private static CustomerSettingsImpl createDefault() {
        CustomerSettingsImpl settings = new CustomerSettingsImpl();
        // After the first call, each getDelegate call returns the already resolved delegate, so
        // all values come from one object.
        settings.flag1 = getDelegate().isNeedCustomerLevelOnNewCustomer();
        settings.items = getDelegate().getCustomFilterOptions();
        settings.flag2 = getDelegate().isNeedMapLocationOnCreateCustomer();
        settings.flag3 = getDelegate().isNeedAddressOnCreateCustomer();
        settings.flag4 = getDelegate().isNeedNoteAddressOnCreateCustomer();
        settings.flag5 = getDelegate().isNeedPsiSaleArea();
        settings.flag6 = getDelegate().isNeedPsiDefaultWarehouse();
        settings.flag7 = getDelegate().isNeedPsiSmsNotifyPhone();
        settings.flag8 = getDelegate().isNeedPsiInvoiceTitle();
        settings.flag9 = getDelegate().isNeedPsiTaxpayerId();
        settings.flag10 = getDelegate().isNeedPsiAddress();
        settings.flag11 = getDelegate().isNeedPsiPhone();
        settings.flag12 = getDelegate().isNeedPsiAccountName();
        settings.flag13 = getDelegate().isNeedPsiBank();
        settings.flag14 = getDelegate().isNeedPsiBankAccount();
        return settings;
    }


    @Override
    public boolean isNeedCustomerLevelOnNewCustomer() {
        return flag1;
    }


    @Override
    public void setNeedCustomerLevelOnNewCustomer(boolean enabled) {
        // The delegate is written before the field, so if the delegate call throws, this field
        // keeps its old value and the two stay in agreement.
        getDelegate().setNeedCustomerLevelOnNewCustomer(enabled);
        this.flag1 = enabled;
    }


    @Override
    public void setCustomFilterOptions(List<CustomOptionValue> items) {
        // The same list reference is handed to the delegate and kept here; no copy is made.
        getDelegate().setCustomFilterOptions(items);
        this.items = items;
    }


    @Override
    public List<CustomOptionValue> getCustomFilterOptions() {
        // Returns the stored reference itself, not a copy, so callers that change the list also
        // change what later callers see.
        return this.items;
    }


    @Override
    public boolean isNeedMapLocationOnCreateCustomer() {
        return flag2;
    }


    @Override
    public void setNeedMapLocationOnCreateCustomer(boolean enabled) {
        getDelegate().setNeedMapLocationOnCreateCustomer(enabled);
        this.flag2 = enabled;
    }


    @Override
    public boolean isNeedAddressOnCreateCustomer() {
        return flag3;
    }


    @Override
    public void setNeedAddressOnCreateCustomer(boolean enabled) {
        getDelegate().setNeedAddressOnCreateCustomer(enabled);
        this.flag3 = enabled;
    }


    @Override
    public boolean isNeedNoteAddressOnCreateCustomer() {
        return flag4;
    }


    @Override
    public void setNeedNoteAddressOnCreateCustomer(boolean enabled) {
        getDelegate().setNeedNoteAddressOnCreateCustomer(enabled);
        this.flag4 = enabled;
    }


    @Override
    public boolean isNeedPsiSaleArea() {
        return flag5;
    }


    @Override
    public void setNeedPsiSaleArea(boolean enabled) {
        // Each Psi setter follows the same order as the others: the delegate is written first,
        // then the local flag.
        getDelegate().setNeedPsiSaleArea(enabled);
        this.flag5 = enabled;
    }


    @Override
    public boolean isNeedPsiDefaultWarehouse() {
        return flag6;
    }


    @Override
    public void setNeedPsiDefaultWarehouse(boolean enabled) {
        getDelegate().setNeedPsiDefaultWarehouse(enabled);
        this.flag6 = enabled;
    }


    @Override
    public boolean isNeedPsiSmsNotifyPhone() {
        return flag7;
    }


    @Override
    public void setNeedPsiSmsNotifyPhone(boolean enabled) {
        getDelegate().setNeedPsiSmsNotifyPhone(enabled);
        this.flag7 = enabled;
    }


    @Override
    public boolean isNeedPsiInvoiceTitle() {
        return flag8;
    }


    @Override
    public void setNeedPsiInvoiceTitle(boolean enabled) {
        getDelegate().setNeedPsiInvoiceTitle(enabled);
        this.flag8 = enabled;
    }


    @Override
    public boolean isNeedPsiTaxpayerId() {
        return flag9;
    }


    @Override
    public void setNeedPsiTaxpayerId(boolean enabled) {
        getDelegate().setNeedPsiTaxpayerId(enabled);
        this.flag9 = enabled;
    }


    @Override
    public boolean isNeedPsiAddress() {
        return flag10;
    }


    @Override
    public void setNeedPsiAddress(boolean enabled) {
        getDelegate().setNeedPsiAddress(enabled);
        this.flag10 = enabled;
    }


    @Override
    public boolean isNeedPsiPhone() {
        return flag11;
    }


    @Override
    public void setNeedPsiPhone(boolean enabled) {
        getDelegate().setNeedPsiPhone(enabled);
        this.flag11 = enabled;
    }


    @Override
    public boolean isNeedPsiAccountName() {
        return flag12;
    }


    @Override
    public void setNeedPsiAccountName(boolean enabled) {
        getDelegate().setNeedPsiAccountName(enabled);
        this.flag12 = enabled;
    }


    @Override
    public boolean isNeedPsiBank() {
        return flag13;
    }


    @Override
    public void setNeedPsiBank(boolean enabled) {
        getDelegate().setNeedPsiBank(enabled);
        this.flag13 = enabled;
    }


    @Override
    public boolean isNeedPsiBankAccount() {
        return flag14;
    }


    @Override
    public void setNeedPsiBankAccount(boolean enabled) {
        // flag14 is the field that createDefault fills from isNeedPsiBankAccount, and this setter
        // keeps it in step with the delegate.
        getDelegate().setNeedPsiBankAccount(enabled);
        this.flag14 = enabled;
    }
}
