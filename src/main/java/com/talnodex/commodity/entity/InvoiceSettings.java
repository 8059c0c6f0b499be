/*
 * Stores invoice options as "1"/"0" flags, with the tax points in a nested TaxInfo, and exposes
 * them through InvoiceSetting. The defaults are invoicing off, general and tax invoices on, and
 * the value-added flag null, which reads as off. Tax points are whole-number percentages: the
 * float getters divide by 100 and the string getters append "%". A missing TaxInfo counts as 0.
 */
package com.talnodex.commodity.entity;

import java.io.Serializable;

public class InvoiceSettings implements InvoiceSetting,Serializable{


    public static final String YES = "1";
    public static final String NO = "0";

    private String isOpen = NO;
    private String generalInvoice = YES;
    /**
     * No default, so canDrawValueAddedTaxBillWhenOrder is false until this is set to "1".
     */
    private String vatInvoice;
    private String taxInvoice = YES;
    private TaxInfo taxInfo;

    @Override
    public boolean canDrawBillWhenOrder() {
        return YES.equals(isOpen);
    }

    @Override
    public boolean canDrawSimpleBillWhenOrder() {
        return YES.equals(generalInvoice);
    }

    @Override
    public boolean canDrawValueAddedTaxBillWhenOrder() {
        return YES.equals(vatInvoice);
    }

    @Override
    public boolean canReceiptOfInvoiceTaxAndFee() {
        return YES.equals(taxInvoice);
    }

    /**
     * Example: general = 6 gives 0.06f; a null taxInfo gives 0f. The division by 100f keeps the
     * fraction instead of truncating to 0.
     */
    @Override
    public float getSimpleInvoicePoint() {
        return (taxInfo !=null?taxInfo.getGeneral():0)/100f;
    }

    @Override
    public float getValueAddedInvoicePoint() {
        // Reads the tat field of TaxInfo.
        return (taxInfo !=null?taxInfo.getTat():0)/100f;
    }

    /**
     * Example: general = 6 gives "6%" and a null taxInfo gives "0%".
     */
    @Override
    public String getSimpleInvoicePointStr() {
        return (taxInfo !=null?taxInfo.getGeneral():0)+"%";
    }

    @Override
    public String getValueAddedInvoicePointStr() {
        return (taxInfo !=null?taxInfo.getTat():0)+"%";
    }



    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getGeneralInvoice() {
        return generalInvoice;
    }

    public void setGeneralInvoice(String generalInvoice) {
        this.generalInvoice = generalInvoice;
    }

    public String getVatInvoice() {
        return vatInvoice;
    }

    public void setVatInvoice(String vatInvoice) {
        this.vatInvoice = vatInvoice;
    }

    public String getTaxInvoice() {
        return taxInvoice;
    }

    public void setTaxInvoice(String taxInvoice) {
        this.taxInvoice = taxInvoice;
    }

    public TaxInfo getTaxInfo() {
        return taxInfo;
    }

    public void setTaxInfo(TaxInfo taxInfo) {
        this.taxInfo = taxInfo;
    }

    /**
     * Keeps the general and tat points as int percentages, both 0 until set.
     */
    public static class TaxInfo{
        private int general;
        private int tat;

        public int getGeneral() {
            return general;
        }

        public void setGeneral(int general) {
            this.general = general;
        }

        public int getTat() {
            return tat;
        }

        public void setTat(int tat) {
            this.tat = tat;
        }
    }
}
