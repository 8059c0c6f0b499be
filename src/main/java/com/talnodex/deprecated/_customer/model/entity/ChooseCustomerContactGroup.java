/*
 * Header for one group of a contact list, identified by a tag string; equality and hashing look
 * only at the tag's first character, upper-cased, so tags that share an initial fall into the same
 * group.
 */
package com.talnodex.deprecated._customer.model.entity;

import android.text.TextUtils;

/**
 * 表示客户联系人列表分组项
 */

public class ChooseCustomerContactGroup {

    private String groupTag; // 分组标识
    public ChooseCustomerContactGroup(){}
    public ChooseCustomerContactGroup(String groupTag) {
        this.groupTag = groupTag;
    }

    public String getGroupTag() {
        return groupTag;
    }

    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    @Override
    public String toString() {
        return "ChooseCustomerContactGroup{" +
                "groupTag='" + groupTag + '\'' +
                '}';
    }

    /**
     * Examples: "apple" equals "Avocado" since both reduce to "A"; null equals "" because both
     * count as empty; "b" never equals an empty tag.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // 如果obj对象为空或者它们不属于同一个类
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ChooseCustomerContactGroup that = (ChooseCustomerContactGroup) obj;

        // 如果当前对象的分组标识为空，则仅当obj对象的分组标识也为空时相等
        if (TextUtils.isEmpty(groupTag)) return TextUtils.isEmpty(that.groupTag);

        // 如果obj对象的分组标识为空
        if (TextUtils.isEmpty(that.groupTag)) return false;

        // 按首字母（忽略大小写）比较
        return groupTag.substring(0, 1).toUpperCase().equals(that.groupTag.substring(0, 1).toUpperCase());
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: empty tags hash to 0 and others hash their upper-cased first
        // character, so groups that are equal hash alike.
        return TextUtils.isEmpty(groupTag) ? 0 : groupTag.substring(0, 1).toUpperCase().hashCode();
    }
}
