/*
 * A serializable record of one receipt or refund, with getters and a few derived texts.
 * getStateStr maps the state code to a localized label and takes the refund or receipt wording
 * from its argument, not from tradeType. getAccountTypeStr and the has methods turn null or blank
 * values into "" or false, so views can check them directly. The nested CapitalCustomer and
 * CapitalAccount hold the customer name and the account details.
 */
package com.talnodex.commodity.entity;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

import java.io.Serializable;
import java.util.List;

/**
 * A receipt (tradeType 1) or refund (tradeType 2) record of an order. state 1 and 4 are
 * unconfirmed, 2 and 5 confirmed, 3 scrapped.
 */
public class CapitalDetail implements Serializable {

    private String id;
    private int tradeType;
    /**
     * A long code; values other than 1 to 5 have no label.
     */
    private long state;
    private String serialNumber;
    private String money;
    private long payTime;
    private String paymentStr;
    private String comment;
    private CapitalCustomer customer;
    /**
     * Read by getAccountTypeStr, which returns "" when it is null.
     */
    private CapitalAccount receivaAccount;
    private List<OrderInfo.Attachment> fundAttachVos;

    public String getId() {
        return id;
    }

    public int getTradeType() {
        return tradeType;
    }

    public long getState() {
        return state;
    }

    /**
     * State 4 with refund true gives R.string.daiquerentuikuan, state 5 with refund false gives
     * R.string.yiquerenshoukuan, and state 6 gives "".
     */
    public String getStateStr(boolean refund) {
        if (state == 1 || state == 4) {
            return ResourceHelper.getString2(refund ? R.string.daiquerentuikuan : R.string.daiquerenshoukuan);
        } else if (state == 2 || state == 5) {
            return ResourceHelper.getString2(refund ? R.string.yiquerentuikuan : R.string.yiquerenshoukuan);
        } else if (state == 3) {
            return ResourceHelper.getString2(R.string.yizuofei);
        }
        return "";
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getMoney() {
        return money;
    }

    public long getPayTime() {
        return payTime;
    }

    public String getPaymentStr() {
        return paymentStr;
    }

    /** The account refunded to: the bank name for a bank account, else the account name. */
    public String getAccountTypeStr() {
        if (receivaAccount == null) {
            return "";
        }
        // A bank account shows its bank name, not its account number.
        return receivaAccount.isBank() ? receivaAccount.getBankName() : receivaAccount.getName();
    }

    public String getComment() {
        return comment;
    }

    public boolean hasComment() {
        // trim makes a comment of only spaces count as no comment.
        return comment != null && comment.trim().length() > 0;
    }

    public boolean hasAttachment() {
        // A null attachment list and an empty one both count as no attachment.
        return fundAttachVos != null && !fundAttachVos.isEmpty();
    }

    /** Unconfirmed records show the confirm button. */
    public boolean hasConfirmButton() {
        // These are the same states as the unconfirmed label in getStateStr, so the button and
        // that label always appear together.
        return state == 1 || state == 4;
    }

    public CapitalCustomer getCustomer() {
        return customer;
    }

    public CapitalAccount getReceivaAccount() {
        return receivaAccount;
    }

    public List<OrderInfo.Attachment> getFundAttachVos() {
        return fundAttachVos;
    }

    public static class CapitalCustomer implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class CapitalAccount implements Serializable {
        private String name;
        private boolean bank;
        private String bankName;
        private String bankAccount;

        public String getName() {
            return name;
        }

        public boolean isBank() {
            return bank;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankAccount() {
            return bankAccount;
        }
    }
}
