/*
 * Describes one row of the homepage list for a multi-type adapter, and carries whichever card data
 * that row type needs. The item type is fixed when the item is built. The two order getters pad
 * their lists with blank orders so the views always get a fixed number of rows. The two
 * type-lookup methods scan the stored lists directly, without that padding step.
 */
package com.talnodex.homepage.data.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomepageItem implements MultiItemEntity, Serializable {
    // 待办审批
    public final static String EXMINE_ORDER = "exmineOrder";                //待审核订单
    public final static String EXAMINE_BACKORDER = "examineBackOrder";      //审批撤销
    public final static String OUTINVENTORY_ORDER = "outInventoryOrder";    //待出库订单
    public final static String FINANCE_EXMINE_ORDER = "financeExmineOrder"; //财务待审核订单
    public final static String DELIVER_ORDER = "deliverOrder";              //待配送订单
    public final static String RECEIVE_ORDER = "receiveOrder";              //待收货订单
    //退换货
    public final static String RETURN_ORDER = "returnOrder";


    //state 状态
    public final static String STATE_LOADING = "state_loading";             //正在加载
    public final static String STATE_SUCCESS = "state_success";             //加载成功
    public final static String STATE_FAILURE = "state_failure";             //加载失败


    /**
     * This field is free text: setState accepts any string, and nothing in this class ties it to
     * the STATE_ constants above.
     */
    private String state;

    private int itemType;
    private boolean hasVisitTypeSchedule;
    private VisitScheduleEntity visitScheduleEntity;
    private AwaitApprovalEntity awaitApprovalEntity;
    private VipCustomerEntity VipCustomerEntity;
    private List<OrderEntity> awaitOrderEntity;
    private List<OrderEntity> awaitCancelOrderEntity;

    /**
     * There is no setter for itemType, so a row keeps the adapter view type it was created with.
     */
    public HomepageItem(int itemType){
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isHasVisitTypeSchedule() {
        return hasVisitTypeSchedule;
    }

    public void setHasVisitTypeSchedule(boolean hasVisitTypeSchedule) {
        this.hasVisitTypeSchedule = hasVisitTypeSchedule;
    }

    public VisitScheduleEntity getVisitScheduleEntity() {
        return visitScheduleEntity;
    }

    public void setVisitScheduleEntity(VisitScheduleEntity visitScheduleEntity) {
        this.visitScheduleEntity = visitScheduleEntity;
    }

    public AwaitApprovalEntity getAwaitApprovalEntity() {
        return awaitApprovalEntity;
    }

    public void setAwaitApprovalEntity(AwaitApprovalEntity awaitApprovalEntity) {
        this.awaitApprovalEntity = awaitApprovalEntity;
    }

    public VipCustomerEntity getVipCustomerEntity() {
        return VipCustomerEntity;
    }

    public void setVipCustomerEntity(VipCustomerEntity vipCustomerEntity) {
        VipCustomerEntity = vipCustomerEntity;
    }

    // 不足4条时用空订单补齐
    public List<OrderEntity> getAwaitOrderEntity() {
        // A null list is replaced with an empty list first, so the padding below always has a list
        // to add to.
        if (awaitOrderEntity == null) {
            awaitOrderEntity = new ArrayList<>();
        }
        // Padding changes the stored list itself, so the list passed to the setter must be
        // modifiable and will grow. For example, a list of 1 order gets 3 blank OrderEntity
        // objects and ends with 4. A list of 4 or more is returned unchanged.
        if (awaitOrderEntity.size() < 4) {
            for (int i = awaitOrderEntity.size(); i < 4; i++) {
                awaitOrderEntity.add(new OrderEntity());
            }
        }
        return awaitOrderEntity;
    }

    public void setAwaitOrderEntity(List<OrderEntity> awaitOrderEntity) {
        this.awaitOrderEntity = awaitOrderEntity;
    }

    // 不足3条时用空订单补齐
    public List<OrderEntity> getAwaitCancelOrderEntity() {
        // This follows the same rules as the other order getter, with a target of 3. An empty list
        // comes back holding 3 blank orders.
        if (awaitCancelOrderEntity == null) {
            awaitCancelOrderEntity = new ArrayList<>();
        }
        if (awaitCancelOrderEntity.size() < 3) {
            for (int i = awaitCancelOrderEntity.size(); i < 3; i++) {
                awaitCancelOrderEntity.add(new OrderEntity());
            }
        }
        return awaitCancelOrderEntity;
    }

    public void setAwaitCancelOrderEntity(List<OrderEntity> awaitCancelOrderEntity) {
        this.awaitCancelOrderEntity = awaitCancelOrderEntity;
    }

    //是否有响应的待办审批信息
    public boolean hasTypeOrder(String type){
        // This reads the field, not the getter, so calling it never triggers the padding. If
        // nothing has been set it returns false, as it does for a null or empty type.
        if (awaitOrderEntity == null || TextUtils.isEmpty(type)){
            return false;
        }
        for (int i = 0; i < awaitOrderEntity.size(); i++){
            // equals is called on the argument, so an order whose getType() returns null simply
            // does not match and causes no error.
            if (type.equals(awaitOrderEntity.get(i).getType())){
                return true;
            }
        }
        return false;
    }

    //是否有相应的退换货审批信息
    public boolean hasTypeCancelOrder(String type){
        // This has the same contract as hasTypeOrder, applied to the cancel-order list, and it
        // also skips that list's padding.
        if (awaitCancelOrderEntity == null || TextUtils.isEmpty(type)){
            return false;
        }
        for (int i = 0; i < awaitCancelOrderEntity.size(); i++){
            if (type.equals(awaitCancelOrderEntity.get(i).getType())){
                return true;
            }
        }
        return false;
    }
}
