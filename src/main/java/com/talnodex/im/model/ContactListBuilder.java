/*
 * Builds sorted lists of ContactItem for contact pickers from EmployeeManager data and the
 * application's group map. Each public list method converts Employee records with toContactItem,
 * gives every item a section letter and first character through annotateContacts or
 * annotateGroupMembers, then sorts with sortContacts. Sorting is done in two stable passes, first
 * by name and then by first character, with '☆' leading, so names stay in order within each
 * section. filterContacts narrows an already built list by keyword, and buildSearchReportItems
 * turns a list into report rows with checked employees first.
 */
package com.talnodex.im.model;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.SortableItem;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.entity.ContactItem;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.ReportSearchAllEmpActivity;
import com.talnodex.report.model.EmpReportItem;
import com.talnodex.util.PinyinUtils;
import com.talnodex.util.SortLetterComparator;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactListBuilder {

    /**
     * Orders items by first character only; '☆' comes before everything else, and other characters
     * are left to the inherited SortLetterComparator rule.
     */
    private SortLetterComparator mPinyinComparator;

    private PinyinUtils mCharacterParser;
    private Context mContext;


    public ContactListBuilder(Context context) {
        this.mContext = context;
        initComparators();
    }

    private void initComparators() {
        mPinyinComparator = new SortLetterComparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return this.compareSortLetter((SortableItem) o1, (SortableItem) o2);
            }

            @Override
            public int compareSortLetter(SortableItem sortable1, SortableItem sortable2) {


                // Equal first characters compare as 0, so the stable sort keeps the name order
                // from the earlier pass within a section.
                if (sortable1.getFirstChar() == sortable2.getFirstChar()) {
                    return 0;
                }
                if (sortable1.getFirstChar() == '☆') {
                    return -1;
                }
                if (sortable2.getFirstChar() == '☆') {
                    return 1;
                }
                return super.compareSortLetter(sortable1, sortable2);
            }
        };
        mCharacterParser = PinyinUtils.getInstance();
    }

    public List<ContactItem> getGroupMembers(String groupId) {
        // An unknown groupId yields an empty list.
        IMGroup imGroup = SOSApplication.getInstance().getGroupMap().get(groupId);
        List<ContactItem> dataSet;

        if (imGroup == null) {
            dataSet = new ArrayList<ContactItem>();
        } else {
            dataSet = new ArrayList<>();
            Set<Employee> members = imGroup.getMemberSet();
            for (Employee emp : members) {
                dataSet.add(toContactItem(emp));
            }

            // Group owners get the qunzhu section and '☆' here, in place of the followed-contact
            // section that annotateContacts would give.
            dataSet = annotateGroupMembers(dataSet, imGroup.getOwnerIdSet());
            sortContacts(dataSet);
        }

        return dataSet;
    }

    public List<ContactItem> getEmployeesByUids(String uids) {
        List<ContactItem> dataSet = new ArrayList<>();
        if (!TextUtils.isEmpty(uids)) {
            // uids is comma-separated and matched by exact string equality. For example, "a, b"
            // matches uid "a" but not "b", because of the leading space. Every employee is scanned
            // once against the whole list.
            List<String> empUids = Arrays.asList(uids.split(","));
            List<Employee> employees = EmployeeManager.getInstance().getAllEmployees();
            for (Employee emp : employees) {
                if (emp != null && empUids.contains(emp.getUid())) {
                    dataSet.add(toContactItem(emp));
                }
            }
        }
        // Annotation and sorting also run when uids is empty, which returns an empty list.
        dataSet = annotateContacts(dataSet);
        sortContacts(dataSet);

        return dataSet;
    }

    public List<ContactItem> getAllContacts() {
        List<ContactItem> dataSet = new ArrayList<>();

        // Before sorting, the list holds all employees followed by the authorized employees, as
        // returned by the two calls.
        List<ContactItem> service = getEmployeeContacts();
        List<ContactItem> org = getOrgContacts();
        dataSet.addAll(service);
        dataSet.addAll(org);
        dataSet = annotateContacts(dataSet);
        sortContacts(dataSet);

        return dataSet;
    }

    public List<ContactItem> getSelectedContacts() {
        // toContactItems returns a new ArrayList, so appending the extra contacts changes only
        // this local list.
        List<ContactItem> recipients = getSecondaryContacts();

        List<ContactItem> extra = getExtraContacts();

        recipients.addAll(extra);
        List<ContactItem> otherSelected = annotateContacts(recipients);
        sortContacts(otherSelected);

        return otherSelected;
    }

    /**
     * Synchronized on this builder. The lowercased keyword must appear in the lowercased name, or
     * be a prefix of the stored name_py, of the name's pinyin, or of its initials. For example,
     * "zs" matches a name whose initials begin with "zs".
     */
    public synchronized List<ContactItem> filterContacts(String keyword, List<ContactItem> dataSet) {
        List<ContactItem> contacts = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            contacts.clear();
            keyword = keyword.toLowerCase();
            for (ContactItem sortModel : dataSet) {
                // Items without a name can never match.
                if (TextUtils.isEmpty(sortModel.getName())) continue;

                String name = sortModel.getName();
                name = name.toLowerCase();

                if (name.contains(keyword) || (ObjectUtils.isNotEmpty(sortModel.getName_py()) && sortModel.getName_py().startsWith(keyword))
                        || mCharacterParser.toPinyin(name).startsWith(keyword)
                        || mCharacterParser.toInitials(name).startsWith(keyword)) {
                    contacts.add(sortModel);
                }
            }
        } else {
            // With an empty keyword the caller's own list is returned, so the sort below reorders
            // that list in place.
            contacts = dataSet;
        }

        sortContacts(contacts);
        return contacts;
    }

    private List<ContactItem> annotateGroupMembers(List<ContactItem> dataSet, Collection<String> ownerIdSet) {
        List<ContactItem> contacts = new ArrayList<>();
        if (dataSet != null) {
            for (ContactItem sortModel : dataSet) {

                if (!TextUtils.isEmpty(sortModel.getName())) {
                    // 群主放最前面
                    if (ObjectUtils.isNotEmpty(ownerIdSet) && ownerIdSet.contains(sortModel.getId())) {
                        // '☆' makes the first-character comparator place owners ahead of every
                        // letter section.
                        sortModel.setSortLetter(ResourceHelper.getString2(R.string.qunzhu));
                        sortModel.setOwer(true);
                        sortModel.setFirstChar('☆');
                    } else {
                        sortModel.setOwer(false);
                        String pinyin = sortModel.getName_py();
                        // A stored name_py is preferred; pinyin is computed from the name only
                        // when it is empty.
                        if (ObjectUtils.isEmpty(pinyin)) {
                            pinyin = mCharacterParser.toPinyin(sortModel.getName());
                        }
                        // Only type-0 items get a letter section; toContactItem always sets type
                        // 0, and any other type falls to '#'.
                        if (!TextUtils.isEmpty(pinyin) && sortModel.getType() == 0) {
                            // For example, pinyin "zhangsan" gives section "Z", while pinyin
                            // starting with a digit or symbol, such as "3k", fails the [A-Z] test
                            // and goes to '#'.
                            String sortString = pinyin.substring(0, 1).toUpperCase();
                            // 正则表达式，判断首字母是否是英文字母
                            if (sortString.matches("[A-Z]")) {
                                sortModel.setSortLetter(sortString);
                                sortModel.setFirstChar(sortString.charAt(0));
                            } else {
                                sortModel.setSortLetter("#");
                                sortModel.setFirstChar('#');
                            }
                        } else {
                            sortModel.setSortLetter("#");
                            sortModel.setFirstChar('#');
                        }
                    }
                } else {
                    // Nameless items go to '#'; the name pass in sortContacts also puts them after
                    // named items within that section.
                    sortModel.setSortLetter("#");
                    sortModel.setFirstChar('#');
                }
                contacts.add(sortModel);
            }
        }

        return contacts;
    }

    /**
     * Uses the same rules as annotateGroupMembers, except that '☆' and the tebieguanzhu section go
     * to followed items (isConcren) and no owner flag is touched. Items are changed in place as
     * well as being collected into the returned list.
     */
    private List<ContactItem> annotateContacts(List<ContactItem> dataSet) {
        List<ContactItem> contacts = new ArrayList<>();
        if (dataSet != null) {
            for (ContactItem sortModel : dataSet) {
                if (!TextUtils.isEmpty(sortModel.getName())) {
                    if (sortModel.isConcren()) {
                        sortModel.setSortLetter(ResourceHelper.getString2(R.string.tebieguanzhu));
                        sortModel.setFirstChar('☆');
                    } else {
                        String pinyin = sortModel.getName_py();
                        if (ObjectUtils.isEmpty(pinyin)) {
                            pinyin = mCharacterParser.toPinyin(sortModel.getName());
                        }
                        if (!TextUtils.isEmpty(pinyin) && sortModel.getType() == 0) {
                            String sortString = pinyin.substring(0, 1).toUpperCase();
                            // 正则表达式，判断首字母是否是英文字母
                            if (sortString.matches("[A-Z]")) {
                                sortModel.setSortLetter(sortString);
                                sortModel.setFirstChar(sortString.charAt(0));
                            } else {
                                sortModel.setSortLetter("#");
                                sortModel.setFirstChar('#');
                            }
                        } else {
                            sortModel.setSortLetter("#");
                            sortModel.setFirstChar('#');
                        }
                    }
                } else {
                    sortModel.setSortLetter("#");
                    sortModel.setFirstChar('#');
                }
                contacts.add(sortModel);
            }
        }
        return contacts;
    }

    private List<ContactItem> getEmployeeContacts() {
        List<ContactItem> contacts = toContactItems(EmployeeManager.getInstance().getAllEmployees());
        return contacts;
    }

    public List<ContactItem> searchContacts(String name) {
        // The argument is passed to getEmployeesByDepartment, so the result is that department's
        // employees, annotated and sorted.
        List<ContactItem> contacts = toContactItems(EmployeeManager.getInstance().getEmployeesByDepartment(name));
        contacts = annotateContacts(contacts);
        sortContacts(contacts);
        return contacts;
    }

    private List<ContactItem> getOrgContacts() {
        List<ContactItem> contacts = toContactItems(EmployeeManager.getInstance().getAuthorizedEmployees());
        return contacts;
    }

    private List<ContactItem> getSecondaryContacts() {
        List<ContactItem> contacts = toContactItems(EmployeeManager.getInstance().getAuthorizedEmployeeList());
        return contacts;
    }

    private List<ContactItem> getExtraContacts() {
        // The raw Collection cast skips the compile-time generic check; toContactItems then reads
        // each element as an Employee.
        return toContactItems((Collection) EmployeeManager.getInstance().getContactEmployees());
    }

    /********************** All Kinds of Conversion Methods **********************************************/

    @NonNull
    private List<ContactItem> toContactItems(Collection<Employee> employees) {
        List<ContactItem> contacts = new ArrayList<>();
        // employees must be non-null, and each element must be non-null for toContactItem.
        for (Employee e : employees) {
            contacts.add(toContactItem(e));
        }
        return contacts;
    }

    private ContactItem toContactItem(Employee e) {
        ContactItem model = new ContactItem();
        model.setId(e.getUid());
        // telStatus becomes "1" only when the employee's value prints as "1"; every other value
        // becomes "0".
        model.setTelStatus(TextUtils.equals(String.valueOf(e.getTelStatus()), "1") ? "1" : "0");
        model.setDesc(e.getDeptName());
        model.setFirstChar(e.getFirstChar());
        model.setIcon(e.getImage());
        model.setName(e.getName());
        model.setPhone(e.getTel());
        model.setSortLetter(e.getSortLetter());
        // Type 0 is what lets the annotate methods compute a letter section for this item.
        model.setType(0);
        // Both the followed state and the senior-manager flag treat the integer 1 as true and any
        // other value as false.
        model.setConcren(1 == e.getConcernState());
        model.setActiveState(String.valueOf(e.getActiveState()));
        model.setStopState(e.getStopStatus());
        model.setCode(e.getCode());
        model.setDeptCode(e.getDeptCode());
        model.setName_py(e.getName_py());
        model.setSeniorManager(1 == e.getMsgStatus());
        return model;
    }

    /**
     * Copies back only uid, tel status, department name, image, name, phone, sort letter and
     * active state; other Employee fields keep their defaults. The status strings are parsed with
     * a default of 0.
     */
    public static Employee toEmployee(ContactItem item) {
        Employee e = new Employee();
        e.setUid(item.getId());
        e.setTelStatus(StringUtils.parseInt(item.getTelStatus(), 0));
        e.setDeptName(item.getDesc());
        e.setImage(item.getIcon());
        e.setName(item.getName());
        e.setTel(item.getPhone());
        e.setSortLetter(item.getSortLetter());
        e.setActiveState(StringUtils.parseInt(item.getActiveState(), 0));

        return e;
    }

    private void sortContacts(List<ContactItem> dataSet) {
        // First pass sorts by name with String.compareTo, which uses UTF-16 code order rather than
        // pinyin, and puts empty names last.
        Collections.sort(dataSet, new Comparator<ContactItem>() {
            @Override
            public int compare(ContactItem lhs, ContactItem rhs) {
                return compareByName(lhs, rhs);
            }

            public int compareByName(ContactItem lhs, ContactItem rhs) {
                String s1 = lhs.getName();
                String s2 = rhs.getName();
                if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) {
                    return 0;
                }
                if (TextUtils.isEmpty(s1)) {
                    return 1;
                }
                if (TextUtils.isEmpty(s2)) {
                    return -1;
                }
                return s1.compareTo(s2);
            }
        });

        // The second pass is stable, so the name order from the first pass survives within each
        // first-character group.
        Collections.sort(dataSet, mPinyinComparator);
    }


    public List<EmpReportItem> buildSearchReportItems(List<ContactItem> contactItems, String s, ReportSearchAllEmpActivity activity) {

        // Holds the codes of employees already set for this category; rows whose employee code is
        // in it are marked checked.
        HashSet<String> ids = activity.loadEmployeeIds();

        int type = activity.getCategoryType();

        List<EmpReportItem> items = new ArrayList<>();
        List<EmpReportItem> items_hascheck = new ArrayList<>();

        for (ContactItem con : contactItems) {
            EmpReportItem item = new EmpReportItem();
            item.setName(con.getName());
            item.setDesc(con.getDesc());
            // The contact id is looked up as a LOGIN_ID, and contacts with no matching employee
            // are left out of the result.
            Employee emp = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, con.getId());
            if (emp != null) {
                item.setUid(emp.getUid());
                if (ids.contains(emp.getCode())) {
                    item.setChecked(true);
                    // The status text depends on the category: type 1 gives the location-request
                    // strings, type 2 the electric-fence strings, and any other type an empty
                    // string.
                    item.setStatusText(getLocationStatusText(type, true, activity));
                    SpannableString highlightName = highlightKeyword(s, true, emp.getName(), activity);
                    item.setHighlightName(highlightName);
                    items_hascheck.add(item);
                } else {
                    item.setChecked(false);
                    item.setStatusText(getLocationStatusText(type, false, activity));
                    item.setHighlightName(highlightKeyword(s, false, emp.getName(), activity));
                    items.add(item);
                }
                item.setImage(emp.getImage());
            }
        }

        // Checked rows are placed ahead of unchecked rows, and each group keeps the contact order.
        if (items_hascheck.size() != 0)
            items.addAll(0, items_hascheck);

        return items;
    }

    private SpannableString highlightKeyword(String s, boolean flag, String name, Activity activity) {
        // Returns null when the keyword is empty or not in the name. Only the first occurrence is
        // coloured, red for checked rows and grey otherwise; for example, name "abcab" with
        // keyword "ab" gets a span over [0,2).
        SpannableString result = null;
        if (!TextUtils.isEmpty(s)) {
            ForegroundColorSpan foregroundColorSpan = null;
            if (flag) {
                foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.main_red));
            } else {
                foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.grey));
            }
            if (name.contains(s)) {
                result = new SpannableString(name);
                int index = name.indexOf(s);
                result.setSpan(foregroundColorSpan, index, index + s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }


    private String getLocationStatusText(int type, boolean fb, Context context) {
        String txt = "";
        if (1 == type) {
            if (fb) {
                txt = context.getResources().getString(R.string.have_location_request);
            } else {
                txt = context.getResources().getString(R.string.no_location_request);
            }
        } else if (2 == type) {
            if (fb) {
                txt = context.getResources().getString(R.string.have_electric_fence);
            } else {
                txt = context.getResources().getString(R.string.no_electric_fence);
            }
        }
        return txt;
    }

}
