/*
 * Declares the customer-module switches as paired boolean getters and setters, plus a list of
 * custom filter options. Most of the switches state whether a field is needed when creating a
 * customer; the Psi ones cover area, warehouse, contact, invoice and bank fields.
 * CustomerSettingsImpl keeps these values in memory and forwards every write to a second
 * implementation.
 */
package com.talnodex.customer.data.settings;

import com.talnodex.customer.data.entity.CustomOptionValue;

import java.util.List;

public interface CustomerSettings {
    boolean isNeedCustomerLevelOnNewCustomer();


    void setNeedCustomerLevelOnNewCustomer(boolean enabled);


    /**
     * CustomerSettingsImpl keeps the list reference as given, so later changes to the caller's
     * list show through getCustomFilterOptions.
     */
    void setCustomFilterOptions(List<CustomOptionValue> items);


    List<CustomOptionValue> getCustomFilterOptions();


    boolean isNeedMapLocationOnCreateCustomer();


    void setNeedMapLocationOnCreateCustomer(boolean enabled);


    boolean isNeedAddressOnCreateCustomer();


    void setNeedAddressOnCreateCustomer(boolean enabled);


    boolean isNeedNoteAddressOnCreateCustomer();


    void setNeedNoteAddressOnCreateCustomer(boolean enabled);


    /**
     * The Psi pairs run from here to the end in the same order that CustomerSettingsImpl numbers
     * its flag5 to flag14 fields.
     */
    boolean isNeedPsiSaleArea();


    void setNeedPsiSaleArea(boolean enabled);


    boolean isNeedPsiDefaultWarehouse();


    void setNeedPsiDefaultWarehouse(boolean enabled);


    boolean isNeedPsiSmsNotifyPhone();


    void setNeedPsiSmsNotifyPhone(boolean enabled);


    boolean isNeedPsiInvoiceTitle();


    void setNeedPsiInvoiceTitle(boolean enabled);


    boolean isNeedPsiTaxpayerId();


    void setNeedPsiTaxpayerId(boolean enabled);


    boolean isNeedPsiAddress();


    void setNeedPsiAddress(boolean enabled);


    boolean isNeedPsiPhone();


    void setNeedPsiPhone(boolean enabled);


    boolean isNeedPsiAccountName();


    void setNeedPsiAccountName(boolean enabled);


    boolean isNeedPsiBank();


    void setNeedPsiBank(boolean enabled);


    boolean isNeedPsiBankAccount();


    void setNeedPsiBankAccount(boolean enabled);
}
