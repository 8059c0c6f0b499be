/*
 * Keeps the workflow nodes for purchase orders (DH codes) and return orders (TH codes) and answers
 * whether each optional step is turned on. The constructor sorts the nodes from a
 * PurchaseChargebackList into fields by their code. Each isEnable/is...Enable query returns false
 * for an absent node and otherwise returns that node's selected flag. The matching setters write
 * that flag back into the same node object and do nothing when the node is absent, so no setter
 * here creates a node. Because the nodes are held by reference, flag changes also show through the
 * list they came from.
 */
package com.talnodex.commodity.entity;

/**
 * 订单设置:流程节点显示
 */
public class ProcessNodeConfig implements ReceiptConfirmationSetting{


  /**
   * Filled only from the chargeback list in the constructor or through the setters below. All of
   * them stay null when no node with the matching code arrives.
   */
  private ProcessNode NODE_CODE_TH_CREATE;//退货 创建
  private ProcessNode NODE_CODE_TH_ORDER_EXAMINE;//退货 订单审核
  private ProcessNode NODE_CODE_TH_RECEIVE_CONFIRM;//退货 收货确认
  private ProcessNode NODE_CODE_TH_REFUND_CONFIRM;//退货 退款确认
  private ProcessNode NODE_CODE_TH_RECEIPT_CONFIRM;//退货 仓库入库确认
  private ProcessNode NODE_CODE_TH_FINISHED;//退货 退货完成


  public ProcessNode getNODE_CODE_TH_CREATE() {
    return NODE_CODE_TH_CREATE;
  }

  public void setNODE_CODE_TH_CREATE(ProcessNode NODE_CODE_TH_CREATE) {
    this.NODE_CODE_TH_CREATE = NODE_CODE_TH_CREATE;
  }

  public ProcessNode getNODE_CODE_TH_ORDER_EXAMINE() {
    return NODE_CODE_TH_ORDER_EXAMINE;
  }

  public void setNODE_CODE_TH_ORDER_EXAMINE(ProcessNode NODE_CODE_TH_ORDER_EXAMINE) {
    this.NODE_CODE_TH_ORDER_EXAMINE = NODE_CODE_TH_ORDER_EXAMINE;
  }

  public ProcessNode getNODE_CODE_TH_RECEIVE_CONFIRM() {
    return NODE_CODE_TH_RECEIVE_CONFIRM;
  }

  public void setNODE_CODE_TH_RECEIVE_CONFIRM(ProcessNode NODE_CODE_TH_RECEIVE_CONFIRM) {
    this.NODE_CODE_TH_RECEIVE_CONFIRM = NODE_CODE_TH_RECEIVE_CONFIRM;
  }

  public ProcessNode getNODE_CODE_TH_REFUND_CONFIRM() {
    return NODE_CODE_TH_REFUND_CONFIRM;
  }

  public void setNODE_CODE_TH_REFUND_CONFIRM(ProcessNode NODE_CODE_TH_REFUND_CONFIRM) {
    this.NODE_CODE_TH_REFUND_CONFIRM = NODE_CODE_TH_REFUND_CONFIRM;
  }

  public ProcessNode getNODE_CODE_TH_RECEIPT_CONFIRM() {
    return NODE_CODE_TH_RECEIPT_CONFIRM;
  }

  public void setNODE_CODE_TH_RECEIPT_CONFIRM(ProcessNode NODE_CODE_TH_RECEIPT_CONFIRM) {
    this.NODE_CODE_TH_RECEIPT_CONFIRM = NODE_CODE_TH_RECEIPT_CONFIRM;
  }

  public ProcessNode getNODE_CODE_TH_FINISHED() {
    return NODE_CODE_TH_FINISHED;
  }

  public void setNODE_CODE_TH_FINISHED(ProcessNode NODE_CODE_TH_FINISHED) {
    this.NODE_CODE_TH_FINISHED = NODE_CODE_TH_FINISHED;
  }


  /**
   * Filled only from the purchase list in the constructor. Any code that never arrives leaves its
   * field null.
   */
  private ProcessNode NODE_CODE_DH_CREATE;//订货 创建
  private ProcessNode NODE_CODE_DH_ORDER_EXAMINE;//订货 订单审核
  private ProcessNode NODE_CODE_DH_FINANCE_EXAMINE;//订货 财务审核
  private ProcessNode NODE_CODE_DH_WAREHOUSE_OUT_EXAMINE;//订货 仓库出库审核
  private ProcessNode NODE_CODE_DH_DELIVER_CONFIRM;//订货 发货确认
  private ProcessNode NODE_CODE_DH_RECEIVE_CONFIRM;//订货 收货确认
  private ProcessNode NODE_CODE_DH_FINISHED;//订货 订货完成


  public ProcessNode getNODE_CODE_DH_CREATE() {
    return NODE_CODE_DH_CREATE;
  }

  public void setNODE_CODE_DH_CREATE(ProcessNode NODE_CODE_DH_CREATE) {
    this.NODE_CODE_DH_CREATE = NODE_CODE_DH_CREATE;
  }

  public ProcessNode getNODE_CODE_DH_ORDER_EXAMINE() {
    return NODE_CODE_DH_ORDER_EXAMINE;
  }

  public void setNODE_CODE_DH_ORDER_EXAMINE(ProcessNode NODE_CODE_DH_ORDER_EXAMINE) {
    this.NODE_CODE_DH_ORDER_EXAMINE = NODE_CODE_DH_ORDER_EXAMINE;
  }

  public ProcessNode getNODE_CODE_DH_FINANCE_EXAMINE() {
    return NODE_CODE_DH_FINANCE_EXAMINE;
  }

  public void setNODE_CODE_DH_FINANCE_EXAMINE(ProcessNode NODE_CODE_DH_FINANCE_EXAMINE) {
    this.NODE_CODE_DH_FINANCE_EXAMINE = NODE_CODE_DH_FINANCE_EXAMINE;
  }

  public ProcessNode getNODE_CODE_DH_WAREHOUSE_OUT_EXAMINE() {
    return NODE_CODE_DH_WAREHOUSE_OUT_EXAMINE;
  }

  public void setNODE_CODE_DH_WAREHOUSE_OUT_EXAMINE(ProcessNode NODE_CODE_DH_WAREHOUSE_OUT_EXAMINE) {
    this.NODE_CODE_DH_WAREHOUSE_OUT_EXAMINE = NODE_CODE_DH_WAREHOUSE_OUT_EXAMINE;
  }

  public ProcessNode getNODE_CODE_DH_DELIVER_CONFIRM() {
    return NODE_CODE_DH_DELIVER_CONFIRM;
  }

  public void setNODE_CODE_DH_DELIVER_CONFIRM(ProcessNode NODE_CODE_DH_DELIVER_CONFIRM) {
    this.NODE_CODE_DH_DELIVER_CONFIRM = NODE_CODE_DH_DELIVER_CONFIRM;
  }

  public ProcessNode getNODE_CODE_DH_RECEIVE_CONFIRM() {
    return NODE_CODE_DH_RECEIVE_CONFIRM;
  }

  public void setNODE_CODE_DH_RECEIVE_CONFIRM(ProcessNode NODE_CODE_DH_RECEIVE_CONFIRM) {
    this.NODE_CODE_DH_RECEIVE_CONFIRM = NODE_CODE_DH_RECEIVE_CONFIRM;
  }

  public ProcessNode getNODE_CODE_DH_FINISHED() {
    return NODE_CODE_DH_FINISHED;
  }


  public void setNODE_CODE_DH_FINISHED(ProcessNode NODE_CODE_DH_FINISHED) {
    this.NODE_CODE_DH_FINISHED = NODE_CODE_DH_FINISHED;
  }


  //是否启用订单审核
  public boolean isEnableOrderAudit() {
    // A missing node counts as disabled rather than throwing.
    return NODE_CODE_DH_ORDER_EXAMINE == null ? false : NODE_CODE_DH_ORDER_EXAMINE.isProcessNodeSelected();
  }

  //是否启用财务审核
  public boolean isEnableFinancialAudit() {
    return NODE_CODE_DH_FINANCE_EXAMINE == null ? false : NODE_CODE_DH_FINANCE_EXAMINE.isProcessNodeSelected();
  }

  //是否启用仓库出库审核
  public boolean isEnableTreasuryAudit() {
    // Reads the DH_WAREHOUSE_OUT_EXAMINE node, the one matching the existing comment above.
    return NODE_CODE_DH_WAREHOUSE_OUT_EXAMINE == null ? false : NODE_CODE_DH_WAREHOUSE_OUT_EXAMINE.isProcessNodeSelected();
  }

  //是否启用发货确认
  public boolean isEnableConsignmentConfirmation() {
    return NODE_CODE_DH_DELIVER_CONFIRM == null ? false : NODE_CODE_DH_DELIVER_CONFIRM.isProcessNodeSelected();
  }

  //是否启用收货确认
  public boolean isEnableCustomerAcceptanceConfirmation() {
    return NODE_CODE_DH_RECEIVE_CONFIRM == null ? false : NODE_CODE_DH_RECEIVE_CONFIRM.isProcessNodeSelected();
  }

  //是否启用退货收货确认
  @Override
  public boolean isReceiptConfirmationEnable(){
    // Reads TH_RECEIVE_CONFIRM. isCustomerReceiptConfirmationEnable reads the different
    // TH_RECEIPT_CONFIRM node, so the two must not be swapped.
    return NODE_CODE_TH_RECEIVE_CONFIRM == null ? false : NODE_CODE_TH_RECEIVE_CONFIRM.isProcessNodeSelected();
  }

  //是否启用退货退款确认
  @Override
  public boolean isRefundsConfirmationEnable() {
    return NODE_CODE_TH_REFUND_CONFIRM == null ? false : NODE_CODE_TH_REFUND_CONFIRM.isProcessNodeSelected();
  }

  //是否启用退货客户收货确认
  @Override
  public boolean isCustomerReceiptConfirmationEnable() {
    // Reads TH_RECEIPT_CONFIRM. The flag is false when that code never arrived in the chargeback
    // list.
    return NODE_CODE_TH_RECEIPT_CONFIRM == null ? false : NODE_CODE_TH_RECEIPT_CONFIRM.isProcessNodeSelected();
  }


  public void setEnableFinancialAudit(boolean enableFinancialAudit) {
    // Silently a no-op when the node is absent, so the matching query keeps returning false
    // afterwards.
    if (NODE_CODE_DH_FINANCE_EXAMINE != null)
      NODE_CODE_DH_FINANCE_EXAMINE.setProcessNodeSelected(enableFinancialAudit);
  }

  public void setEnableTreasuryAudit(boolean enableTreasuryAudit) {
    if (NODE_CODE_DH_WAREHOUSE_OUT_EXAMINE != null)
      NODE_CODE_DH_WAREHOUSE_OUT_EXAMINE.setProcessNodeSelected(enableTreasuryAudit);
  }

  public void setEnableConsignmentConfirmation(boolean enableConsignmentConfirmation) {
    if (NODE_CODE_DH_DELIVER_CONFIRM != null)
      NODE_CODE_DH_DELIVER_CONFIRM.setProcessNodeSelected(enableConsignmentConfirmation);
  }

  public void setEnableCustomerAcceptanceConfirmation(boolean enableCustomerAcceptanceConfirmation) {
    if (NODE_CODE_DH_RECEIVE_CONFIRM != null)
      NODE_CODE_DH_RECEIVE_CONFIRM.setProcessNodeSelected(enableCustomerAcceptanceConfirmation);
  }

  @Override
  public void setReceiptConfirmationEnable(boolean enableReceiptConfirmationConfirmation) {
    if (NODE_CODE_TH_RECEIVE_CONFIRM != null)
      NODE_CODE_TH_RECEIVE_CONFIRM.setProcessNodeSelected(enableReceiptConfirmationConfirmation);
  }

  @Override
  public void setRefundsConfirmationEnable(boolean enableRefundsConfirmation) {
    if (NODE_CODE_TH_REFUND_CONFIRM != null)
      NODE_CODE_TH_REFUND_CONFIRM.setProcessNodeSelected(enableRefundsConfirmation);
  }

  @Override
  public void setCustomerReceiptConfirmationEnable(boolean enableCustomerReceiptConfirmation) {
    if (NODE_CODE_TH_RECEIPT_CONFIRM != null)
      NODE_CODE_TH_RECEIPT_CONFIRM.setProcessNodeSelected(enableCustomerReceiptConfirmation);
  }

  /**
   * All nodes stay null here. Until the NODE setters run, every query returns false and every
   * enable setter does nothing.
   */
  public ProcessNodeConfig() {}

  /**
   * The argument and both of its lists must be non-null, because the loops iterate them directly.
   */
  public ProcessNodeConfig(PurchaseChargebackList purchaseChargebackList) {
    // Matching is by exact code string. A node with an unknown or null code is skipped, and
    // duplicates overwrite, so the last one wins. For example, the list [DH_CREATE a, DH_FINISHED
    // b, DH_CREATE c] leaves c in NODE_CODE_DH_CREATE.
    for (ProcessNode processNode : purchaseChargebackList.getPurchase() ) {
      if ("DH_CREATE".equals(processNode.getNodeCode())) {
        setNODE_CODE_DH_CREATE(processNode);
      } else if ("DH_DELIVER_CONFIRM".equals(processNode.getNodeCode())) {
        setNODE_CODE_DH_DELIVER_CONFIRM(processNode);
      } else if ("DH_FINANCE_EXAMINE".equals(processNode.getNodeCode())) {
        setNODE_CODE_DH_FINANCE_EXAMINE(processNode);
      } else if ("DH_FINISHED".equals(processNode.getNodeCode())) {
        setNODE_CODE_DH_FINISHED(processNode);
      } else if ("DH_ORDER_EXAMINE".equals(processNode.getNodeCode())) {
        setNODE_CODE_DH_ORDER_EXAMINE(processNode);
      } else if ("DH_RECEIVE_CONFIRM".equals(processNode.getNodeCode())) {
        setNODE_CODE_DH_RECEIVE_CONFIRM(processNode);
      } else if ("DH_WAREHOUSE_OUT_EXAMINE".equals(processNode.getNodeCode())) {
        setNODE_CODE_DH_WAREHOUSE_OUT_EXAMINE(processNode);
      }
    }


    // This loop checks only TH codes and the first checks only DH codes. A TH_FINISHED node placed
    // in the purchase list is ignored, and so is a DH node in the chargeback list.
    for (ProcessNode processNode : purchaseChargebackList.getChargeback() ) {
      if ("TH_CREATE".equals(processNode.getNodeCode())) {
        setNODE_CODE_TH_CREATE(processNode);
      } else if ("TH_ORDER_EXAMINE".equals(processNode.getNodeCode())) {
        setNODE_CODE_TH_ORDER_EXAMINE(processNode);
      } else if ("TH_RECEIVE_CONFIRM".equals(processNode.getNodeCode())) {
        setNODE_CODE_TH_RECEIVE_CONFIRM(processNode);
      } else if ("TH_REFUND_CONFIRM".equals(processNode.getNodeCode())) {
        setNODE_CODE_TH_REFUND_CONFIRM(processNode);
      } else if ("TH_RECEIPT_CONFIRM".equals(processNode.getNodeCode())) {
        setNODE_CODE_TH_RECEIPT_CONFIRM(processNode);
      } else if ("TH_FINISHED".equals(processNode.getNodeCode())) {
        setNODE_CODE_TH_FINISHED(processNode);
      }
    }
  }
}
