/*
 * Builds and parses invite links that carry a member's uid, enterprise code, name, enterprise name
 * and optional department code as query parameters. toUrl writes them after QR_URL_HEAD. fromUrl
 * reads them back after checking that the link contains TALNODEX_URL, and, in the CRM product,
 * CRM_URL as well. getInviteUrl fills the fields from the current UserInfo. A missing department
 * is written as "0" and read back as null, so the two directions round-trip.
 */
package com.talnodex.user.data.entity;

import android.text.TextUtils;

import com.talnodex.data.UserInfo;
import com.talnodex.util.ProductUtils;

import java.util.HashMap;
import java.util.Map;

/*
?uid=xxx                --- 成员uid
&entCode=xxx           --- 成员entCode
&name=xxx              --- 成员姓名
&entName=xxx           --- 企业名称
&deptCode=xxx          --- 部门code,可选
 */
public class InviteInfo {
    public static final String TALNODEX_URL = "sample-vendor.example";
    public static final String CRM_URL = "crm";
    /**
     * These are the markers fromUrl searches for; parameters start right after the first one
     * found, with INDEX_URL tried before INDEX_JD_URL.
     */
    public static final String INDEX_URL = "index.php?";
    private static final String INDEX_JD_URL = "indexJD.php?";

    /**
     * Chosen once, when the class loads, by whether this is the CRM product; neither form ends in
     * "?", which toUrl appends, so every link it builds contains one of fromUrl's markers.
     */
    public static final String QR_URL_HEAD = ProductUtils.isCrmProduct() ? "https://gg.sample-vendor.example/h5mobile/app/crm/index.php" :
            "http://gg.sample-vendor.example/h5mobile/app/indexJD.php";

    /**
     * Query keys shared by toUrl and fromUrl; ENT_CODE carries the userEntCode field.
     */
    public static final String UID = "uid";
    public static final String ENT_CODE = "entCode";
    public static final String NAME = "name";
    public static final String ENT_NAME = "entName";
    public static final String DEPT_CODE = "deptCode";

    /**
     * 成员uid
     */
    private String uid;
    /**
     * 成员entCode
     */
    private String userEntCode;
    /**
     * 成员姓名
     */
    private String name;
    /**
     * 企业名称
     */
    private String entName;
    /**
     * 部门code
     */
    private String deptCode;

    public InviteInfo() {
    }

    public InviteInfo(String uid, String userEntCode, String name, String entName, String deptCode) {
        this.uid = uid;
        this.userEntCode = userEntCode;
        this.name = name;
        this.entName = entName;
        this.deptCode = deptCode;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserEntCode() {
        return userEntCode;
    }

    public void setUserEntCode(String userEntCode) {
        this.userEntCode = userEntCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    /**
     * Values are appended unescaped, and a null value is written as the text "null". fromUrl can
     * read them back only if none is empty or holds "&" or "=". For example, uid "12", entCode
     * "7", name "Li", entName "Ent" and an empty deptCode give QR_URL_HEAD +
     * "?uid=12&entCode=7&name=Li&entName=Ent&deptCode=0".
     */
    public static String toUrl(InviteInfo inviteInfo) {
        String uid = inviteInfo.getUid();
        String entCode = inviteInfo.getUserEntCode();
        String name = inviteInfo.getName();
        String entName = inviteInfo.getEntName();
        String deptCode = inviteInfo.getDeptCode();

        // A null or empty department becomes "0", so the link always carries all five keys.
        deptCode = TextUtils.isEmpty(deptCode) ? "0" : deptCode;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(QR_URL_HEAD);
        stringBuilder.append("?").append(UID).append("=").append(uid);
        stringBuilder.append("&").append(ENT_CODE).append("=").append(entCode);
        stringBuilder.append("&").append(NAME).append("=").append(name);
        stringBuilder.append("&").append(ENT_NAME).append("=").append(entName);
        stringBuilder.append("&").append(DEPT_CODE).append("=").append(deptCode);

        return stringBuilder.toString();
    }

    public static InviteInfo fromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Surrounding whitespace is trimmed before the checks, which are plain substring tests
        // anywhere in the link.
        url = url.trim();

        // 有效的链接需要满足两个条件：1.包含HECOM_URL;2.crm版的二维码需要包含crm字段
        if (!url.contains(TALNODEX_URL) || ProductUtils.isCrmProduct() && !url.contains(CRM_URL)) {
            return null;
        }

        // Only the text after the first "index.php?" (or else "indexJD.php?") is parsed, and a URL
        // without either is rejected.
        int start = url.indexOf(INDEX_URL);
        int markerLength = INDEX_URL.length();
        if (start < 0) {
            start = url.indexOf(INDEX_JD_URL);
            markerLength = INDEX_JD_URL.length();
        }
        if (start < 0) {
            return null;
        }
        // Skips past the marker so that paramPart begins at the first key.
        start += markerLength;

        String paramPart = url.substring(start, url.length());
        String[] params = paramPart.split("&");
        if (params.length == 0) {
            return null;
        }
        Map<String, String> paramMap = new HashMap<>();
        for (String param : params) {
            // A pair whose split does not give exactly two parts is ignored, such as "name=" (one
            // part) or "a=b=c" (three), and a repeated key keeps its last value.
            String[] kv = param.split("=");
            if (kv.length == 2) {
                paramMap.put(kv[0], kv[1]);
            }
        }
        String uid = paramMap.get(UID);
        String entCode = paramMap.get(ENT_CODE);
        String name = paramMap.get(NAME);
        String entName = paramMap.get(ENT_NAME);
        String deptCode = paramMap.get(DEPT_CODE);

        // Reverses the "0" that toUrl writes when there is no department.
        deptCode = "0".equals(deptCode) ? null : deptCode;

        // uid, entCode, name and entName must all be present and non-empty or the link is
        // rejected, while deptCode may be null.
        if (TextUtils.isEmpty(uid) ||
                TextUtils.isEmpty(entCode) ||
                TextUtils.isEmpty(name) ||
                TextUtils.isEmpty(entName)) {
            return null;
        }

        return new InviteInfo(uid, entCode, name, entName, deptCode);
    }

    /**
     * Takes the department from the current user's org code, and toUrl writes "0" if that is
     * empty.
     */
    public static String getInviteUrl() {
        InviteInfo inviteInfo = new InviteInfo();
        UserInfo userInfo = UserInfo.getUserInfo();
        inviteInfo.setUid(userInfo.getUid());
        inviteInfo.setName(userInfo.getName());
        inviteInfo.setUserEntCode(userInfo.getUserEntCode());
        inviteInfo.setEntName(userInfo.getEntName());
        inviteInfo.setDeptCode(userInfo.getOrgCode());
        return toUrl(inviteInfo);
    }

    /**
     * Works like getInviteUrl but uses the department the caller gives instead of the user's own.
     */
    public static String getInviteUrl(String deptCode) {
        InviteInfo inviteInfo = new InviteInfo();
        UserInfo userInfo = UserInfo.getUserInfo();
        inviteInfo.setUid(userInfo.getUid());
        inviteInfo.setName(userInfo.getName());
        inviteInfo.setUserEntCode(userInfo.getUserEntCode());
        inviteInfo.setEntName(userInfo.getEntName());
        inviteInfo.setDeptCode(deptCode);
        return toUrl(inviteInfo);
    }
}
