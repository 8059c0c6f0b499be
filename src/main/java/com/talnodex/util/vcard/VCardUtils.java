/*
 * Provides the text cleanup shared by the vCard classes and turns a VCardParser into an ordered
 * list of CustomColumn label-value pairs. toColumns appends columns group by group: address parts,
 * emails, organization parts, phones, titles, then URLs. It skips empty values, so the output
 * follows that sequence and, within each group, the parser's list order.
 */
package com.talnodex.util.vcard;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class VCardUtils {
    /**
     * Trims, returns "" for an empty result, and removes every remaining carriage return,
     * including those inside the text: " a\rb " gives "ab". A null text throws, because trim is
     * called first.
     */
    public static String cleanText(String text) {
        String s = text.trim();

        if (TextUtils.isEmpty(s)) {
            return "";
        }

        return s.replaceAll("\\r", "");
    }

    public static List<CustomColumn> toColumns(final VCardParser parser) {
        List<CustomColumn> columns = new ArrayList<>();

        ArrayList<Address2> address = parser.getAddresses();
        if (!CollectionUtils.isEmpty(address)) {
            for (Address2 element : address) {
                addAddressColumns(columns, element);
            }
        }

        ArrayList<String> emails = parser.getEmails();
        if (!CollectionUtils.isEmpty(emails)) {
            int count = emails.size();
            for (int i = 0; i < count; i++) {
                String email = emails.get(i);
                if (!TextUtils.isEmpty(email)) {
                    // Numbered labels format the resource pattern with "" for the first entry and
                    // the index after that, so the second email gets "1". Email values are not
                    // cleaned, and a string of spaces passes the TextUtils.isEmpty check.
                    columns.add(new CustomColumn(String.format(ResourceHelper.getString2(R.string.youxiang_), i == 0 ? "" : String.valueOf(i)), email));
                }
            }
        }

        ArrayList<Org> organizations = parser.getOrganizations();
        if (!CollectionUtils.isEmpty(organizations)) {
            int count = organizations.size();
            // The index i is shared by the company, department and title labels of one
            // organization; those values come cleaned from the Org getters.
            for (int i = 0; i < count; i++) {
                Org org = organizations.get(i);
                String company = org.getCompany();
                if (!TextUtils.isEmpty(company)) {
                    columns.add(new CustomColumn(String.format(ResourceHelper.getString2(R.string.gongsi_), i == 0 ? "" : String.valueOf(i)), company));
                }
                String department = org.getDepartment();
                if (!TextUtils.isEmpty(department)) {
                    columns.add(new CustomColumn(String.format(ResourceHelper.getString2(R.string.bumen_s), i == 0 ? "" : String.valueOf(i)), department));
                }
                String title = org.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    columns.add(new CustomColumn(String.format(ResourceHelper.getString2(R.string.chenhu_), i == 0 ? "" : String.valueOf(i)), title));
                }
            }
        }

        ArrayList<String> phones = parser.getPhones();
        if (!CollectionUtils.isEmpty(phones)) {
            // Stored phones still hold their TEL type text, and a known type prefix is stripped
            // and picks the label: "CELL;VOICE:138" becomes "138" under shouji. Any other phone
            // keeps its whole string, such as "HOME;VOICE:123", under one fallback label.
            for (String phone : phones) {
                if (!TextUtils.isEmpty(phone)) {
                    if (phone.contains("CELL;VOICE:")) {
                        // replaceAll treats the pattern as a regex, but these prefixes hold no
                        // special characters, so the match is literal and every occurrence is
                        // removed.
                        String t = phone.replaceAll("CELL;VOICE:", "");
                        columns.add(new CustomColumn(ResourceHelper.getString2(R.string.shouji), t));
                    } else if (phone.contains("WORK;VOICE:")) {
                        String t = phone.replaceAll("WORK;VOICE:", "");
                        columns.add(new CustomColumn(ResourceHelper.getString2(R.string.dianhua), t));
                    } else if (phone.contains("WORK;FAX:")) {
                        String t = phone.replaceAll("WORK;FAX:", "");
                        columns.add(new CustomColumn(ResourceHelper.getString2(R.string.chuanzhen), t));
                    } else {
                        columns.add(new CustomColumn(ResourceHelper.getString2(R.string.lianxifangshi), phone));
                    }
                }
            }
        }

        // Titles and URLs are numbered the same way as emails.
        ArrayList<String> titles = parser.getTitles();
        if (!CollectionUtils.isEmpty(titles)) {
            int count = titles.size();
            for (int i = 0; i < count; i++) {
                String title = titles.get(i);
                if (!TextUtils.isEmpty(title)) {
                    columns.add(new CustomColumn(String.format(ResourceHelper.getString2(R.string.touxian_), i == 0 ? "" : String.valueOf(i)), title));
                }
            }
        }

        ArrayList<String> urls = parser.getUrls();
        if (!CollectionUtils.isEmpty(urls)) {
            int count = urls.size();
            for (int i = 0; i < count; i++) {
                String url = urls.get(i);
                if (!TextUtils.isEmpty(url)) {
                    columns.add(new CustomColumn(String.format(ResourceHelper.getString2(R.string.wangzhi_), i == 0 ? "" : String.valueOf(i)), url));
                }
            }
        }

        return columns;
    }

    /**
     * Adds up to six unnumbered columns in a fixed order: nation, province, city, street1,
     * street2, postal code. Empty cleaned values are skipped, and several addresses repeat the
     * same labels.
     */
    private static void addAddressColumns(List<CustomColumn> columns, Address2 address) {
        String nation = address.getNation();
        if (!TextUtils.isEmpty(nation)) {
            columns.add(new CustomColumn(ResourceHelper.getString2(R.string.guojia), nation));
        }
        String province = address.getProvince();
        if (!TextUtils.isEmpty(province)) {
            columns.add(new CustomColumn(ResourceHelper.getString2(R.string.shengfen), province));
        }
        String city = address.getCity();
        if (!TextUtils.isEmpty(city)) {
            columns.add(new CustomColumn(ResourceHelper.getString2(R.string.chengshi), city));
        }
        String street1 = address.getStreet1();
        if (!TextUtils.isEmpty(street1)) {
            columns.add(new CustomColumn(ResourceHelper.getString2(R.string.jiedao1), street1));
        }
        String street2 = address.getStreet2();
        if (!TextUtils.isEmpty(street2)) {
            columns.add(new CustomColumn(ResourceHelper.getString2(R.string.jiedao2), street2));
        }
        String postalCode = address.getPostalCode();
        if (!TextUtils.isEmpty(postalCode)) {
            columns.add(new CustomColumn(ResourceHelper.getString2(R.string.youzhengbianma), postalCode));
        }
    }
}
