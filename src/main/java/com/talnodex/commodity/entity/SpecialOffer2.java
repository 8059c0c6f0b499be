/*
 * Implements SpecialOffer by storing a type code, a price, a remark and a list of Approver
 * objects. The enabled and approved checks both reduce to specialType equal to TYPE_SPECIAL, and
 * setEnableSpecialOffer writes only TYPE_SPECIAL or TYPE_NORMAL. No method here writes
 * TYPE_SECOND, and a type of TYPE_SECOND reads as neither enabled nor approved.
 */
package com.talnodex.commodity.entity;

import com.talnodex.util.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SpecialOffer2 implements SpecialOffer, Serializable {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SPECIAL = 1;
    public static final int TYPE_SECOND = 2;
    public SpecialOffer2() {

    }

    private int specialType;
    private BigDecimal specialAmount;
    private String specialComment;
    private List<String> specialExamineCodes;
    private ArrayList<Approver> specialOfferApprovers;

    @Override
    public int getSpecialOfferType() {
        return specialType;
    }

    @Override
    public boolean hasApprovedSpecialOffer() {
        return TYPE_SPECIAL == specialType;
    }

    @Override
    public void setEnableSpecialOffer(boolean enableSpecialOffer) {
        specialType = enableSpecialOffer ? TYPE_SPECIAL : TYPE_NORMAL;
    }

    @Override
    public BigDecimal getSpecialOfferPrice() {
        return specialAmount;
    }

    @Override
    public void setSpecialOfferPrice(BigDecimal price) {
        this.specialAmount = price;
    }

    @Override
    public void setSpecialOfferRemark(String remark) {
        this.specialComment = remark;
    }

    @Override
    public String getSpecialOfferRemark() {
        // Trims leading and trailing whitespace on read, so "  ok " comes back as "ok"; null stays
        // null, and the stored text keeps its spaces.
        return specialComment == null ? null : specialComment.trim();
    }

    @Override
    public void setApprover(ArrayList<Approver> approvers) {
        // Keeps the caller's list itself, so later addApprover calls append to that same list.
        this.specialOfferApprovers = approvers;
    }


    @Override
    public void addApprover(Approver approver) {
        // Creates the list on the first add.
        if (specialOfferApprovers == null) {
            specialOfferApprovers = new ArrayList<>();
        }
        specialOfferApprovers.add(approver);
    }

    @Override
    public ArrayList<Approver> getApprovers() {
        return this.specialOfferApprovers;
    }

    @Override
    public String getApproversAsString() {
        return StringUtils.join(specialOfferApprovers);
    }

    @Override
    public String getApproversAsShortString() {
        ArrayList<String> names = new ArrayList<>();
        // Collects the names in list order before joining them.
        for (Approver apr : specialOfferApprovers) {
            names.add(apr.getApproverName());
        }
        return StringUtils.join(names);
    }

    /**
     * 是否开启特价
     */
    @Override
    public boolean isEnableSpecialOffer() {
        return TYPE_SPECIAL == specialType;
    }

}
