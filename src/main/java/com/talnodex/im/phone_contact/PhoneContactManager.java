/*
 * Turns the phone's address book into an invite list keyed by cleaned phone numbers:
 * prepareContacts strips spaces, resets each entry to invitable, assigns an index letter and flags
 * colleagues; filterContacts keeps entries passing a predicate; markInvitedContacts sets the
 * invited state for numbers in the invite history; sortByFirstChar orders by index letter.
 * markInvitedContacts must run after prepareContacts, which would otherwise reset its result.
 */
package com.talnodex.im.phone_contact;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.db.repository.InviteHistoryRepository;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhoneContactManager {

    /**
     * 标记通讯录联系人已经邀请过
     */
    public void markInvitedContacts(List<InviteContact> contacts) {
        // Numbers are compared as exact strings, so a contact matches only if its cleaned number
        // equals the stored one.
        Set<String> invitedPhones = new InviteHistoryRepository().getInvitedPhones();
        for (InviteContact contact : contacts) {
            if (invitedPhones.contains(contact.getPhoneNumber())) {
                contact.setInviteState("ed");
            }
        }
    }

    /**
     * 返回现有的同事电话
     */
    public Set<String> getExistingPhones() {
        // Collects numbers from both employee lists into one set, skipping empty ones; a number
        // present in both lists is kept once.
        Set<String> existingPhones = new HashSet<>();
        List<Employee> employees = EmployeeManager.getInstance().getAllEmployees();
        for (Employee employee : employees) {
            if (!TextUtils.isEmpty(employee.getTel())) {
                existingPhones.add(employee.getTel());
            }
        }

        List<Employee> contacts = EmployeeManager.getInstance().getContactEmployees();
        for (Employee employee : contacts) {
            if (!TextUtils.isEmpty(employee.getTel())) {
                existingPhones.add(employee.getTel());
            }
        }
        return existingPhones;
    }

    /**
     * 加载手机通讯录里的所有联系人
     */
    public List<InviteContact> loadContacts(Context context) {
        return ConversationUtils.getPhoneContacts(context);
    }

    // 对联系人列表数据进行预处理
    public List<InviteContact> prepareContacts(List<InviteContact> contacts) {
        PinyinUtils pinyinUtils = PinyinUtils.getInstance();
        Set<String> existingPhones = getExistingPhones();
        for (InviteContact contact : contacts) {
            // Spaces are removed before the colleague lookup below, so "12 34" is compared as
            // "1234"; other separators such as dashes are kept.
            contact.setPhoneNumber(contact.getPhoneNumber().replace(" ", ""));
            // Every contact starts invitable here; any earlier state is overwritten.
            contact.setInviteState("able");
            setFirstCharFromName(pinyinUtils, contact);
            if (existingPhones.contains(contact.getPhoneNumber())) {
                contact.setCollege(true);
            }
        }
        return contacts;
    }

    private void setFirstCharFromName(PinyinUtils pinyinUtils,
                                      InviteContact contact) {
        // A null name gives '#'; otherwise the first pinyin letter is upper-cased, so pinyin
        // starting with "z" yields 'Z' and one starting with a digit yields '#'. Empty pinyin
        // leaves the first char unset.
        if (contact.getContactName() != null) {
            String pinyin = pinyinUtils.toPinyin(contact.getContactName());
            if (!TextUtils.isEmpty(pinyin)) {
                String word = pinyin.substring(0, 1).toUpperCase();
                if (word.matches("[A-Z]")) {
                    contact.setFirstChar(word.charAt(0));
                } else {
                    contact.setFirstChar('#');
                }
            }
        } else {
            contact.setFirstChar('#');
        }
    }

    /**
     * 根据首字母进行排序
     */
    public List<InviteContact> sortByFirstChar(List<InviteContact> contacts) {
        Collections.sort(contacts, new Comparator<InviteContact>() {
            @Override
            public int compare(InviteContact first, InviteContact second) {
                return compareFirstChar(first, second);
            }

            public int compareFirstChar(InviteContact first, InviteContact second) {
                // Subtracting the chars orders by code point, so '#' (35) sorts before 'A' (65);
                // Collections.sort is stable, so contacts under one letter keep their earlier
                // order.
                return first.getFirstChar() - second.getFirstChar();
            }
        });

        return contacts;
    }

    /**
     * 通过ContactFilter过滤通讯录列表的数据
     */
    public List<InviteContact> filterContacts(List<InviteContact> contacts, ContactFilter filter) {
        List<InviteContact> filteredList = new ArrayList<>();
        // An empty input returns a new empty list; the input list itself is not modified.
        if (ObjectUtils.isNotEmpty(contacts)) {
            for (InviteContact item : contacts) {
                if (filter.test(item)) {
                    filteredList.add(item);
                }
            }
        }
        return filteredList;
    }

    public interface ContactFilter {
        boolean test(InviteContact object);
    }
}
