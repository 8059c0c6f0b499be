package com.talnodex.im.model.entity;

/**
 * Every field is a public String, including flags, times and day lists. Values such as "0" and "1"
 * have to be compared as text.
 */
public class ContactDetailInfo {
    public String id;
    public String name;
    public String email;
    public String code;
    public String deviceId;
    public String isEmployee;
    public String telphone;
    public String isOwner;
    public String telStatus;
    public String parentCode;
    public String parentName;
    public String isSysAdmin;
    public String actionType;
    public String msgStatus;//消息推送设置 0 推送，1 不推送
    public String groupStatus;//群解散状态 1 解散 ； 0 正常
    public String name_py;
    public String startWorkTime;//上班时间 xx:xx
    public String endWorkTime;//下班时间 xx:xx
    public String title;//标题
    public String workDays;//1、2、3、4、5、6、7
    public String uid;//格式 ： empCode@accountName 代表发送报告的员工编号和所属账户
    public String status;//是否已经提醒过 0 从没提醒过 （应该显示“提醒”文字） ；1 已经提醒过(应该显示“已提醒”文字)； 2 已成功提交过报告（应该显示“已提交”文字）
    public String lastupdateon;
    public String createon;
}
