/*
 * Searches in-memory employees and IM groups for a query, matching it case-insensitively against
 * the raw text or its pinyin form from PinyinUtils. Each hit is wrapped in a SearchEntity that
 * carries the source object and icon, plus a colored span over the matched range when the raw text
 * itself contains the query. Employee searches first pick a source set based on admin status,
 * department code or authorization. classifyMatches then files each employee into a name,
 * department or phone bucket, and mergeMatches flattens those buckets in that order. searchGroups
 * lists group-name hits ahead of member-name hits.
 */
package com.talnodex.im.model;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.entity.SearchEntity;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

public class ContactSearchModel {

    /**
     * Display labels read from string resources when the class is first loaded, so ResourceHelper
     * must already be usable at that point.
     */
    public static final String TYPE_CONTACT = ResourceHelper.getString2(R.string.tongxunlu);

    public static final String TYPE_GROUP = ResourceHelper.getString2(R.string.qunliao);

    public static final String TYPE_CUSTOMER = ResourceHelper.getString2(R.string.kehu);


    /**
     * Sentinel returned by findMatchIndex when nothing matches; it equals String.indexOf's
     * not-found value, so the two can be compared directly.
     */
    public static final int DEFAULT_INT_RESULT = -1;

    /**
     * Keys of the map built by classifyMatches; mergeMatches reads them in the order NAME,
     * DEPARTMENT, PHONE_NUM.
     */
    public static final String DEPARTMENT = "department";

    public static final String NAME = "name";

    public static final String PHONE_NUM = "phoneNum";

    /**
     * Shared PinyinUtils instance that turns names into pinyin, so Latin-letter queries can match
     * Chinese text.
     */
    private PinyinUtils parser;

    /**
     * The context argument is not stored; only the pinyin parser is obtained.
     */
    public ContactSearchModel(Context context) {
        parser = PinyinUtils.getInstance();
    }

    /**
     * Chooses the employees to search. With deptCode "1" and a system admin (isNotSysAdmin false),
     * it takes every employee under the current user's org code. Otherwise hasAuth selects the
     * authorized set; without it, all employees and then the contact employees are appended into
     * one list, and duplicates are not removed.
     */
    private List<Employee> loadEmployees(String deptCode, boolean hasAuth) {
        List<Employee> targets = new ArrayList<>();
        if ("1".equals(deptCode) && !ApiUrls.isNotSysAdmin()) {
            UserInfo info = UserInfo.getUserInfo();
            targets.addAll(DepartmentProviderFactory.createDepartmentRepository().getEmployeesInDescendants(info.getOrgCode()));
        } else if (hasAuth) {
            targets.addAll(EmployeeManager.getInstance().getAuthorizedEmployees());
        } else {
            Collection<Employee> all = EmployeeManager.getInstance().getAllEmployees();
            Collection<Employee> contacts = EmployeeManager.getInstance().getContactEmployees();
            targets.addAll(all);
            targets.addAll(contacts);
        }
        return targets;
    }

    /**
     * Searches the set picked by loadEmployees and returns name hits, then department hits, then
     * phone hits; the cast holds because mergeMatches builds an ArrayList.
     */
    public ArrayList<SearchEntity> searchEmployees(String query, String deptCode, boolean hasAuth) {
        List<Employee> targets = loadEmployees(deptCode, hasAuth);
        List<SearchEntity> results = mergeMatches(query, targets);
        return (ArrayList) results;
    }

    /**
     * Searches only the visible employees and returns the three buckets separately, keyed by NAME,
     * DEPARTMENT and PHONE_NUM.
     */
    public Map<String, List<SearchEntity>> searchAllEmployees(String query) {
        List<Employee> targets = new ArrayList<>();
        targets.addAll(EmployeeManager.getInstance().getVisibleEmployees());
        return classifyMatches(query, targets);
    }

    /**
     * Non-admins get all employees; a system admin gets the employees of every department that the
     * department repository lists under their org code.
     */
    private List<Employee> loadAllEmployees() {
        List<Employee> targets = new ArrayList<>();
        if (ApiUrls.isNotSysAdmin()) {
            targets.addAll(EmployeeManager.getInstance().getAllEmployees());
        } else {
            UserInfo info = UserInfo.getUserInfo();
            List<String> deptCodes = DepartmentProviderFactory.createDepartmentRepository().getAllDescendantCodes(info.getOrgCode());
            targets.addAll(EmployeeManager.getInstance().getEmployeesInDepts(deptCodes));
        }
        return targets;
    }

    /**
     * Bucketed search over the set chosen by loadAllEmployees.
     */
    public Map<String, List<SearchEntity>> searchCurrentEmployees(String key) {
        List<Employee> employeeList = loadAllEmployees();
        return classifyMatches(key, employeeList);
    }

    /**
     * Title-only search over the loadAllEmployees set; the cast holds because matchEmployees
     * builds an ArrayList.
     */
    public ArrayList<SearchEntity> searchEmployeeList(String key) {
        List<Employee> employeeList = loadAllEmployees();
        List<SearchEntity> result = matchEmployees(key, employeeList);
        return (ArrayList) result;
    }

    /**
     * Matches only the job title, by raw text or pinyin; the name becomes the entity's label and
     * the title its description, and null employees are skipped.
     */
    private List<SearchEntity> matchEmployees(String key, List<Employee> employeeList) {
        List<SearchEntity> searchEntities = new ArrayList<>();

        for (Employee employee : employeeList) {
            if (employee == null) {
                continue;
            }
            String name = employee.getName();
            String title = employee.getTitle();
            SearchEntity searchEntity = null;

            if (containsKeyword(title, key)) {
                searchEntity = new SearchEntity(1, name);
                // The span is added only when the raw title contains the key, so a pinyin-only hit
                // shows plain text. For title "Sales Manager" and key "man", the index is 6 and
                // characters 6 to 9 are colored.
                if (containsIgnoreCase(title, key)) {
                    SpannableString sp = new SpannableString(title);
                    int matchIdx = indexOfKeyword(title, key);
                    sp.setSpan(new ForegroundColorSpan(Color.RED), matchIdx, matchIdx + key.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                    searchEntity.setSpDesc(sp);
                }
                searchEntity.setDesc(title);
            }
            if (null != searchEntity) {
                searchEntity.setData(employee);
                searchEntity.setIcon(employee.getImage());
                searchEntities.add(searchEntity);
            }
        }

        return searchEntities;
    }

    /**
     * Flattens the buckets name-first; classifyMatches always puts all three keys, so none of the
     * get calls returns null.
     */
    private List<SearchEntity> mergeMatches(String query, List<Employee> targets) {
        List<SearchEntity> sortedRet = new ArrayList<>();
        Map<String, List<SearchEntity>> retMap = classifyMatches(query, targets);

        if (!CollectionUtils.isEmpty(retMap)) {
            sortedRet.addAll(retMap.get(NAME));
            sortedRet.addAll(retMap.get(DEPARTMENT));
            sortedRet.addAll(retMap.get(PHONE_NUM));
        }
        return sortedRet;
    }

    /**
     * Each employee lands in at most one bucket: name is tried first, then department, then phone,
     * and the continue statements stop at the first field that matches. For name and department
     * hits, the index from findMatchIndex is passed to SearchEntity. Each bucket is then sorted by
     * SearchEntity's natural ordering.
     */
    private Map<String, List<SearchEntity>> classifyMatches(String query, List<Employee> targets) {
        Map<String, List<SearchEntity>> retMap = new HashMap<>();

        List<SearchEntity> nameList = new ArrayList<>();
        List<SearchEntity> deptList = new ArrayList<>();
        List<SearchEntity> phoneList = new ArrayList<>();
        for (Employee e : targets) {
            if (e == null) {
                continue;
            }
            String name = e.getName();
            String deptName = e.getDeptName();
            String phoneNum = e.getTel();

            int matchIdx = findMatchIndex(name, query);
            SearchEntity ret;
            if (DEFAULT_INT_RESULT != matchIdx) {
                ret = new SearchEntity(1, name, matchIdx);
                // The highlight needs the raw name to contain the query; a match found only in the
                // pinyin leaves spName unset.
                if (containsIgnoreCase(name, query)) {
                    SpannableString sp = new SpannableString(name);
                    int i = indexOfKeyword(name, query);
                    sp.setSpan(new ForegroundColorSpan(Color.RED), i, i + query.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                    ret.setSpName(sp);
                }
                ret.setDesc(deptName);
                ret.setData(e);
                ret.setIcon(e.getImage());
                nameList.add(ret);
                continue;
            }

            matchIdx = findMatchIndex(deptName, query);
            if (DEFAULT_INT_RESULT != matchIdx) {
                ret = new SearchEntity(1, name, matchIdx);
                if (containsIgnoreCase(deptName, query)) {
                    SpannableString sp = new SpannableString(deptName);
                    int i = indexOfKeyword(deptName, query);
                    // Department hits use an explicit ARGB color value instead of Color.RED.
                    sp.setSpan(new ForegroundColorSpan(0xFFE15151), i, i + query.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                    ret.setSpDesc(sp);
                }
                ret.setDesc(deptName);
                ret.setData(e);
                ret.setIcon(e.getImage());
                deptList.add(ret);
                continue;
            }

            matchIdx = findMatchIndex(phoneNum, query);
            if (DEFAULT_INT_RESULT != matchIdx) {
                // Phone hits are built without a match index, unlike name and department hits.
                ret = new SearchEntity(1, name);
                if (containsIgnoreCase(phoneNum, query)) {
                    SpannableString sp = new SpannableString(phoneNum);
                    int i = indexOfKeyword(phoneNum, query);
                    sp.setSpan(new ForegroundColorSpan(Color.RED), i, i + query.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                    ret.setSpDesc(sp);
                }
                ret.setDesc(phoneNum);
                ret.setData(e);
                ret.setIcon(e.getImage());
                phoneList.add(ret);
            }
        }

        Collections.sort(nameList);
        Collections.sort(deptList);
        Collections.sort(phoneList);

        retMap.put(NAME, nameList);
        retMap.put(DEPARTMENT, deptList);
        retMap.put(PHONE_NUM, phoneList);

        return retMap;
    }

    /**
     * Groups come from the application's group map. A group whose name matches goes to the first
     * list. Otherwise its members are scanned, and only the first member whose name matches adds
     * one entry, described as "[群成员]" plus that name. Name hits are returned before member hits.
     */
    public ArrayList<SearchEntity> searchGroups(String query) {
        // 按群名称匹配的群聊
        ArrayList<SearchEntity> rets = new ArrayList<>();
        // 按群成员名称匹配的群聊
        ArrayList<SearchEntity> rets2 = new ArrayList<>();
        Collection<IMGroup> groups = SOSApplication.getInstance().getGroupMap().values();
        for (IMGroup g : groups) {
            String name = g.getName();
            SearchEntity searchEntity;
            if (containsKeyword(name, query)) {
                searchEntity = new SearchEntity(1, name);
                if (containsIgnoreCase(name, query)) {
                    SpannableString sp = new SpannableString(name);
                    int matchIdx = indexOfKeyword(name, query);
                    sp.setSpan(new ForegroundColorSpan(Color.RED), matchIdx, matchIdx + query.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                    searchEntity.setSpName(sp);
                }
                searchEntity.setData(g);
                searchEntity.setIcon(g.getGroupImage());
                rets.add(searchEntity);
            } else {
                for (Employee e : g.getMemberSet()) {
                    String trueName = e.getName();
                    if (containsKeyword(trueName, query)) {
                        searchEntity = new SearchEntity(1, name);
                        if (containsIgnoreCase(trueName, query)) {
                            SpannableString sp = new SpannableString("[群成员]" + trueName);
                            // The span is shifted by the prefix length. For member "Li Ming" and
                            // query "ming", index 3 plus the 5-character prefix gives 8, so
                            // characters 8 to 12 of the description are colored.
                            int matchIdx = indexOfKeyword(trueName, query) + "[群成员]".length();
                            sp.setSpan(new ForegroundColorSpan(Color.RED), matchIdx, matchIdx + query.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                            searchEntity.setSpDesc(sp);
                        }
                        searchEntity.setDesc("[群成员]" + trueName);
                        searchEntity.setData(g);
                        searchEntity.setIcon(g.getGroupImage());
                        rets2.add(searchEntity);
                        break;
                    }
                }
            }
        }
        rets.addAll(rets2);
        return rets;
    }

    /**
     * False for an empty name; otherwise true when the raw name or its pinyin contains the query,
     * ignoring case. An empty query never matches.
     */
    private boolean containsKeyword(String name, String query) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String pinyinString = parser.toPinyin(name);
        return containsIgnoreCase(name, query) || containsIgnoreCase(pinyinString, query);

    }

    /**
     * Case-insensitive contains that is false when either string is null or empty.
     */
    private boolean containsIgnoreCase(String str, String sub) {
        return !TextUtils.isEmpty(str) && !TextUtils.isEmpty(sub) && str.toLowerCase().contains(sub.toLowerCase());
    }

    /**
     * Returns the match position in the raw name, or failing that, the position in its pinyin
     * string, so the index may refer to the pinyin rather than the displayed text. Returns -1 for
     * an empty name or query.
     */
    private int findMatchIndex(String name, String query) {
        if (TextUtils.isEmpty(name)) {
            return DEFAULT_INT_RESULT;
        }
        String pinyinString = parser.toPinyin(name);

        int retInt = indexOfIgnoreCase(name, query);
        if (-1 == retInt) {
            retInt = indexOfIgnoreCase(pinyinString, query);
        }

        return retInt;
    }

    private int indexOfIgnoreCase(String str, String sub) {
        return TextUtils.isEmpty(str) || TextUtils.isEmpty(sub) ? -1 : str.toLowerCase().indexOf(sub.toLowerCase());
    }

    /**
     * Has no empty checks; every caller uses it only after containsIgnoreCase has confirmed a
     * match, so it never returns -1 there.
     */
    private int indexOfKeyword(String destStr, String keyWord) {
        String dest = destStr.toLowerCase();
        String key = keyWord.toLowerCase();

        return dest.indexOf(key);
    }
}
