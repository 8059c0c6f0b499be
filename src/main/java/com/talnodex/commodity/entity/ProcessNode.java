/*
 * Describes one step in an order flow, identified by a node code from the DH_ and TH_ constant
 * groups, with a display name and two flags stored as the strings "1" and "0". The boolean
 * accessors convert between those strings and true or false, while the raw String accessors expose
 * the stored values unchanged.
 */
package com.talnodex.commodity.entity;

import java.io.Serializable;

public class ProcessNode implements Serializable {
       /**
        * Flag encoding for isSelected and isEditable; the boolean setters write only these two
        * values.
        */
       public final static String YES = "1";
       public final static String NO = "0";

       public final static String NODE_CODE_DH_CREATE = "DH_CREATE"; //下单
       public final static String NODE_CODE_DH_ORDER_EXAMINE = "DH_ORDER_EXAMINE"; //审单
       public final static String NODE_CODE_DH_FINANCE_EXAMINE = "DH_FINANCE_EXAMINE"; //财务审核
       public final static String NODE_CODE_DH_WAREHOUSE_OUT_EXAMINE = "DH_WAREHOUSE_OUT_EXAMINE"; //出库审核
       public final static String NODE_CODE_DH_DELIVER_CONFIRM = "DH_DELIVER_CONFIRM"; //发货确认
       public final static String NODE_CODE_DH_RECEIVE_CONFIRM = "DH_RECEIVE_CONFIRM"; //接收确认
       public final static String NODE_CODE_DH_FINISHED = "DH_FINISHED"; //完成DH

       public final static String NODE_CODE_TH_CREATE = "TH_CREATE"; //创建
       public final static String NODE_CODE_TH_ORDER_EXAMINE = "TH_ORDER_EXAMINE"; //审核
       public final static String NODE_CODE_TH_REFUND_CONFIRM = "TH_REFUND_CONFIRM"; //退货确认
       public final static String NODE_CODE_TH_RECEIPT_CONFIRM = "TH_RECEIPT_CONFIRM"; //收款确认
       public final static String NODE_CODE_TH_RECEIVE_CONFIRM = "TH_RECEIVE_CONFIRM"; //接收确认
       public final static String NODE_CODE_TH_FINISHED = "TH_FINISHED"; //完成TH

       private String nodeCode;
       private String nodeName;
       private String isSelected;
       private String isEditable;

       public boolean isProcessNodeSelected() {
              // YES.equals is null-safe: a null flag, "0" or any other string such as "true" reads
              // as false, and only "1" is true.
              return YES.equals(isSelected);
       }

       public boolean isProcessNodeEditalbe() {
              return YES.equals(isEditable);
       }

       /**
        * 设置选中效果
        * @param selected 是否选中
        */
       public void setProcessNodeSelected(boolean selected) {
              // Writes only "1" or "0", unlike setIsSelected, which stores any string given.
              isSelected = selected ? YES : NO;
       }

       public void setProcessNodeEditable(boolean isEditable) {
              // Writes only YES or NO, the same encoding that isProcessNodeEditalbe reads.
              this.isEditable = isEditable ? YES : NO;
       }

       public String getNodeCode() {
              return nodeCode;
       }

       public void setNodeCode(String nodeCode) {
              this.nodeCode = nodeCode;
       }

       public String getNodeName() {
              return nodeName;
       }

       public void setNodeName(String nodeName) {
              this.nodeName = nodeName;
       }

       public String getIsSelected() {
              return isSelected;
       }

       /**
        * Stores the raw value unchecked; any value other than "1" makes isProcessNodeSelected
        * return false.
        */
       public void setIsSelected(String isSelected) {
              this.isSelected = isSelected;
       }

       public String getIsEditable() {
              return isEditable;
       }

       public void setIsEditable(String isEditable) {
              this.isEditable = isEditable;
       }
}
