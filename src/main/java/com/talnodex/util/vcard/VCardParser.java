/*
 * Reads vCard text line by line into a name, version and author and into lists of phones, emails,
 * titles, URLs, extra accounts, addresses and organizations. The constructor runs parse, so a
 * parser is filled as soon as it is built. The getters expose the stored lists directly, and the
 * remaining methods derive single values or build the contact JSON from the same state. Parse
 * errors, including null input, are caught and logged, and any lines read before the failure are
 * kept.
 */
package com.talnodex.util.vcard;

import android.support.annotation.NonNull;
import android.util.Log;

import com.talnodex.ResourceHelper;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.json.JsonArray2;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;

public class VCardParser {
    private String name = "";
    private String version = "";
    private String author = "";
    /**
     * Each entry is the TEL line after its first ';', so type parameters stay with the number:
     * "TEL;CELL;VOICE:138" is stored as "CELL;VOICE:138".
     */
    private ArrayList<String> phones = new ArrayList<String>();
    private ArrayList<String> emails = new ArrayList<String>();
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> urls = new ArrayList<String>();
    private ArrayList<String> imAccounts = new ArrayList<String>();
    private ArrayList<Address2> addresses = new ArrayList<Address2>();
    private ArrayList<Org> organizations = new ArrayList<Org>();

    public VCardParser(String s) {
        parse(s);
    }

    /**
     * Returns the live list, so a caller's changes alter this parser's state.
     */
    public ArrayList<String> getPhones() {
        return phones;
    }

    public ArrayList<String> getEmails() {
        return emails;
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    public ArrayList<Address2> getAddresses() {
        return addresses;
    }

    public ArrayList<Org> getOrganizations() {
        return organizations;
    }

    public boolean isValid() {
        return true;
    }

    private void parse(String s) {
        Log.e("VCardParser", "s=" + s);

        try {
            // Lines may end in \n or \r\n; the \r is not kept in the line.
            String[] vcards = s.split("\r?\n");

            // Lines are matched by case-sensitive prefix, and lines that match no prefix, such as
            // BEGIN or N, are ignored. Single-valued fields keep the last matching line, while
            // list fields collect every matching line.
            for (String vcard : vcards) {
                if (vcard.startsWith("VERSION")) {
                    // VERSION keeps the text after the first ':', while most other fields take the
                    // text after the last ':'.
                    version = vcard.substring(vcard.indexOf(":") + 1);
                } else if (vcard.startsWith("FN")) {
                    if (vcard.contains("CHARSET")) {
                        name = vcard.substring(vcard.lastIndexOf(":") + 1);
                        name = decodeCharset(name);
                    } else {
                        name = vcard.substring(vcard.lastIndexOf(":") + 1);
                    }
                } else if (vcard.startsWith("TEL")) {
                    // A TEL line with no ';' is stored whole, so "TEL:123" stays "TEL:123";
                    // getPhone still yields "123".
                    phones.add(vcard.substring(vcard.indexOf(";") + 1));
                } else if (vcard.startsWith("EMAIL")) {
                    this.emails.add(vcard.substring(vcard.lastIndexOf(":") + 1));
                } else if (vcard.startsWith("ADR")) {
                    Address2 a = parseAddress(vcard.substring(vcard
                            .lastIndexOf(":") + 1));
                    addresses.add(a);
                } else if (vcard.startsWith("ORG")) {
                    Org o = parseOrganization(vcard.substring(vcard
                            .lastIndexOf(":") + 1));
                    this.organizations.add(o);
                } else if (vcard.startsWith("TITLE")) {
                    titles.add(vcard.substring(vcard.lastIndexOf(":") + 1));
                } else if (vcard.startsWith("URL")) {
                    urls.add(vcard.substring(vcard.lastIndexOf(":") + 1));
                } else if (vcard.startsWith("AUTHOR")) {
                    author = vcard.substring(vcard.lastIndexOf(":") + 1);
                } else if (vcard.startsWith("X-IS-IM")) {
                    imAccounts.add(vcard.substring(vcard
                            .lastIndexOf(":") + 1));
                }

            }
        } catch (Exception e) {
            Logs.error("VcardParser", "VcardParser exception, errmsg=" + e.getMessage());
        }
    }

    private String decodeCharset(String s) {
        return s;
    }

    /**
     * Maps a split ADR value onto Address2 by position: element 1 to street2, 2 to street1, 3 to
     * city, 4 to province, 5 to postal code and 6 to nation. Element 0 and anything past 6 are not
     * stored. For example, ";;Main St;Town;Region;12345;Land" gives street1 "Main St" and nation
     * "Land".
     */
    private Address2 parseAddress(String s) {
        Address2 a = new Address2();

        try {
            String[] elements = s.split(";", -1);

            // Trailing empty fields are kept, so an ADR with an empty country or postal code is
            // still read by position. Fewer than 7 parts are joined in reverse with no separator:
            // "a;b;c" gives street2 "cba".
            if (elements.length < 7) {
                String t = "";
                for (int i = elements.length - 1; i >= 0; i--) {
                    t += elements[i];
                }
                a.setStreet2(t);
            } else {
                a.setNation(elements[6]);
                a.setPostalCode(elements[5]);
                a.setProvince(elements[4]);
                a.setCity(elements[3]);
                a.setStreet1(elements[2]);
                a.setStreet2(elements[1]);
            }

        } catch (Exception e) {

        }

        return a;
    }

    private Org parseOrganization(String s) {
        Org o = new Org();

        try {
            // With no limit, trailing empty parts are dropped, so "Acme;;" yields one part and the
            // company "Acme". Two parts are joined in reverse, so "Acme;Sales" gives the company
            // "SalesAcme". Three or more parts fill company, department and title, and the rest
            // are ignored.
            String[] elements = s.split(";");
            if (elements.length < 3) {
                String t = "";
                for (int i = elements.length - 1; i >= 0; i--) {
                    t += elements[i];
                }
                o.setCompany(t);
            } else {
                o.setCompany(elements[0]);
                o.setDepartment(elements[1]);
                o.setTitle(elements[2]);
            }
        } catch (Exception e) {

        }

        return o;
    }

    @NonNull
    public String getName() {
        // The last FN line wins; with no FN line the result is empty.
        return VCardUtils.cleanText(name == null ? "" : name);
    }

    /**
     * Uses only the first stored phone and keeps the text after its last ':', so "CELL;VOICE:138
     * 0000" gives "138 0000"; an empty list gives "".
     */
    public String getPhone() {
        String phone = "";

        if (CollectionUtils.isEmpty(phones)) {
            return phone;
        }

        phone = phones.get(0);

        if (phone.contains(":")) {
            phone = phone.split(":")[phone.split(":").length - 1];
        }

        return VCardUtils.cleanText(phone);
    }

    /**
     * Joins nation, province, city and both streets of the first address with no separator,
     * leaving out the postal code; with no first address the result is empty.
     */
    public String getFirstAddress() {
        String addr = "";

        Address2 address = CollectionUtils.getOrNull(addresses, 0);
        if (address != null) {
            addr = address.getNation()
                    + address.getProvince() + address.getCity()
                    + address.getStreet1() + address.getStreet2();
        }

        return addr;
    }

    /**
     * Returns the first organization whose cleaned company is longer than two characters, so "AB"
     * followed by "Acme" gives "Acme"; if none qualifies the result is empty.
     */
    public String getCompany() {
        String company = "";

        try {
            for (int i = 0; i < organizations.size(); i++) {
                Org o = organizations.get(i);
                if (o.getCompany() != null && o.getCompany().length() > 2) {
                    company = o.getCompany();
                    break;
                }
            }
        } catch (Exception e) {

        }

        return company;
    }

    /**
     * Builds the contact JSON under fixed keys. Each builder catches its own errors and returns
     * what it has built so far, and a failing put leaves the earlier keys in place.
     */
    String toContactJson() {
        JsonObject2 root = new JsonObject2();

        try {
            root.put("name", getName());
            root.put("phone", buildPhones());
            root.put("mail", buildEmails());
            root.put("dep", buildOrganizations());
            root.put("addr", buildAddresses());
            root.put("social", buildImAccounts());
            root.put("birthday", buildBirthdays());
            root.put("website", buildUrls());
        } catch (Exception e) {
            Logs.error("VcardParser", "pack exception, errmsg=" + e.getMessage());
        }

        return root.toString();
    }

    /**
     * Each phone becomes a one-key object. The text before the last ':' picks the key, with FAX
     * checked before CELL, and the uncleaned text after it is the value. For example,
     * "WORK;FAX:555" gives the fax key with the value 555.
     */
    private JsonArray2 buildPhones() {
        JsonArray2 phoneArray = new JsonArray2();

        try {
            for (int i = 0; i < phones.size(); i++) {
                JsonObject2 phone = new JsonObject2();
                // An entry with no ':' throws here; the catch ends the loop, leaving out that
                // entry and every later one.
                String label = phones.get(i).substring(0,
                        phones.get(i).lastIndexOf(":"));
                if (label.contains("FAX"))
                    phone.put(ResourceHelper.getString2(R.string.chuanzhen), phones
                            .get(i).substring(phones.get(i).lastIndexOf(":") + 1));
                else if (label.contains("CELL"))
                    phone.put(ResourceHelper.getString2(R.string.yidongdianhua), phones
                            .get(i).substring(phones.get(i).lastIndexOf(":") + 1));
                else
                    phone.put(ResourceHelper.getString2(R.string.dianhua), phones.get(i)
                            .substring(phones.get(i).lastIndexOf(":") + 1));

                phoneArray.add(phone);
            }

        } catch (Exception e) {

        }

        return phoneArray;
    }

    private JsonArray2 buildEmails() {
        JsonArray2 email = new JsonArray2();

        try {
            for (int i = 0; i < emails.size(); i++) {
                JsonObject2 e = new JsonObject2();
                // Every email goes under the same key, stored raw.
                e.put(ResourceHelper.getString2(R.string.gongzuoyouxiang), emails.get(i));
                email.add(e);
            }
        } catch (Exception e) {

        }

        return email;
    }

    /**
     * Each organization yields a fixed "label" entry plus its cleaned department and title under
     * resource-string keys; the company is not copied.
     */
    private JsonArray2 buildOrganizations() {
        JsonArray2 organization = new JsonArray2();

        try {
            for (int i = 0; i < organizations.size(); i++) {
                Org o = organizations.get(i);
                JsonObject2 org = new JsonObject2();
                org.put("label", ResourceHelper.getString2(R.string.bumen));
                org.put(ResourceHelper.getString2(R.string.bumen), o.getDepartment());
                org.put(ResourceHelper.getString2(R.string.zhiwei), o.getTitle());
                organization.add(org);
            }
        } catch (Exception e) {

        }

        return organization;
    }

    /**
     * Each address yields a "label" entry plus its cleaned province, city, two streets and postal
     * code; the nation is not included.
     */
    private JsonArray2 buildAddresses() {
        JsonArray2 addrArray = new JsonArray2();

        try {
            for (int i = 0; i < addresses.size(); i++) {
                Address2 a = addresses.get(i);
                JsonObject2 addr = new JsonObject2();
                addr.put("label", ResourceHelper.getString2(R.string.dizhi));
                addr.put(ResourceHelper.getString2(R.string.sheng), a.getProvince());
                addr.put(ResourceHelper.getString2(R.string.shi), a.getCity());
                addr.put(ResourceHelper.getString2(R.string.jiedao1), a.getStreet1());
                addr.put(ResourceHelper.getString2(R.string.jiedao2), a.getStreet2());
                addr.put(ResourceHelper.getString2(R.string.youbian), a.getPostalCode());
                addrArray.add(addr);
            }
        } catch (Exception e) {

        }

        return addrArray;
    }

    private JsonArray2 buildUrls() {
        JsonArray2 u = new JsonArray2();

        try {
            // Each URL goes into its own object under one shared key.
            for (int i = 0; i < urls.size(); i++) {
                JsonObject2 url = new JsonObject2();
                url.put(ResourceHelper.getString2(R.string.gongsiwangzhan), urls.get(i));
                u.add(url);
            }
        } catch (Exception e) {

        }

        return u;
    }

    private JsonArray2 buildBirthdays() {
        return new JsonArray2();
    }

    private JsonArray2 buildImAccounts() {
        JsonArray2 imArray = new JsonArray2();

        try {
            for (int i = 0; i < imAccounts.size(); i++) {
                JsonObject2 im = new JsonObject2();
                // Each account is stored raw under a fixed literal key.
                im.put("QQ", imAccounts.get(i));
                imArray.add(im);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imArray;
    }
}
