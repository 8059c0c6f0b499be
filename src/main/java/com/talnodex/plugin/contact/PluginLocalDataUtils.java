/*
 * Answers named data requests from plugin pages with JSON arrays built from local data.
 * queryLocalData matches the interface name, reads optional string parameters with defaults, calls
 * one query method and turns its items into JSON. Employee and department answers come from
 * repositories obtained through DepartmentProviderFactory and from EmployeeManager, and the
 * current-user answer comes from UserInfo. Product, dictionary, supply, delivery-man, status and
 * layer answers come from local database tables queried through DbOperator with the application
 * Context. Paged table queries cap page and search sizes at 20 and append LIMIT and OFFSET to the
 * order string, while organization keyword search walks the department tree recursively from a
 * chosen root.
 */
package com.talnodex.plugin.contact;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.config.ConfigConstant;
import com.talnodex.dao.config.PhotoConfig;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.dao2.DepartmentCache;
import com.talnodex.employee.dao2.EmployeeRepository;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.params.PluginEmployeeItem;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.PinyinUtils;
import com.talnodex.util.database.DbOperator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so no state is shared between calls; each call reads
 * the current user, the repositories or the database afresh.
 */
public class PluginLocalDataUtils {

    /**
     * Dispatches on the exact, case-sensitive interface name, and any parameter key may be
     * missing, in which case the default assigned just before it is kept. Numeric parameters go
     * through Integer.parseInt, so a present but non-numeric pageNum, pageSize or searchSize
     * throws NumberFormatException out of this method. A name that no branch matches falls into
     * the final group with an empty list and yields an empty array.
     */
    public static JSONArray queryLocalData(String interfaceName, Map<String, String> parameters) {
        JSONArray data;
        // Both lists are read, but loadUserInfoList uses empCodes only when deviceIds is empty, so
        // when both are given the device ids decide the result.
        if (interfaceName.equals("getUserInfoList")) {
            String deviceIds = "";
            String empCodes = "";
            if (parameters.get("deviceIds") != null) {
                deviceIds = parameters.get("deviceIds");
            }
            if (parameters.get("empCodes") != null) {
                empCodes = parameters.get("empCodes");
            }
            List<ContactItem> itemList = loadUserInfoList(deviceIds, empCodes);
			
            data = new JSONArray();
            for (ContactItem item : itemList) {
                data.put(item.toJson());
            }
        } else if (interfaceName.equals("getOrganizationList")) {
            // "-1" is the parent code used when no orgCode is given; with empty keywords
            // searchOrganizations then lists the direct child departments and employees under that
            // code.
            String orgCode = "-1";
            String keywords = "";
            if (parameters.get("orgCode") != null) {
                orgCode = parameters.get("orgCode");
            }
            if (parameters.get("keywords") != null) {
                keywords = parameters.get("keywords");
            }
            data = searchOrganizations(orgCode, keywords);
        } else if (interfaceName.equals("getCustomerInfoList")) {
            List<UserItem> itemList = new ArrayList<UserItem>();
            data = new JSONArray();
            for (UserItem item : itemList) {
                data.put(item.toJson());
            }
        } else if (interfaceName.equals("getEmpInfo")) {
            // The single current-user object is wrapped in an array so this answer has the same
            // array shape as every other request.
            data = new JSONArray();
            JSONObject currentUser = getCurrentEmpInfo();
            data.put(currentUser);
        } else if (interfaceName.equals("queryCusCodeByArea")) {
            String areaCode = null;
            if (parameters.get("areas") != null) {
                areaCode = parameters.get("areas");
            }
            // areaCode stays null when "areas" is absent; emptyArray returns a new empty array
            // either way.
            data = emptyArray(areaCode);
        } else {
            // Starts empty so that an unmatched interface name, or a branch whose query finds
            // nothing, still produces an empty array below.
            List<TreeNodeItem> itemList = new ArrayList<TreeNodeItem>();
            if (interfaceName.equals("getCustomerList")) {
                // Defaults are the first page (0), 20 rows per page, no search key and up to 20
                // search results; each one is overridden only when its key is present in the map.
                int pageNum = 0;
                int pageSize = 20;
                String searchKey = null;
                int searchSize = 20;

                if (parameters.get("pageNum") != null) {
                    pageNum = Integer.parseInt(parameters.get("pageNum"));
                }
                if (parameters.get("pageSize") != null) {
                    pageSize = Integer.parseInt(parameters.get("pageSize"));
                }
                if (parameters.get("searchKey") != null) {
                    searchKey = parameters.get("searchKey");
                }
                if (parameters.get("searchSize") != null) {
                    searchSize = Integer.parseInt(parameters.get("searchSize"));
                }
                itemList = emptyCustomerList(pageNum, pageSize, searchKey, searchSize);
            } else if (interfaceName.equals("getProductList")) {
                int pageNum = 0;
                int pageSize = 20;
                String searchKey = null;
                int searchSize = 20;
                // parentCode picks the child rows of a product in queryProducts and is used there
                // only when searchKey is empty.
                String parentCode = null;

                if (parameters.get("pageNum") != null) {
                    pageNum = Integer.parseInt(parameters.get("pageNum"));
                }
                if (parameters.get("pageSize") != null) {
                    pageSize = Integer.parseInt(parameters.get("pageSize"));
                }
                if (parameters.get("searchKey") != null) {
                    searchKey = parameters.get("searchKey");
                }
                if (parameters.get("searchSize") != null) {
                    searchSize = Integer.parseInt(parameters.get("searchSize"));
                }
                if (parameters.get("parentCode") != null) {
                    parentCode = parameters.get("parentCode");
                }
                itemList = queryProducts(pageNum, pageSize, searchKey, searchSize, parentCode);
            } else if (interfaceName.equals("getDictList")) {
                String parentCode = null;
                if (parameters.get("parentCode") != null) {
                    parentCode = parameters.get("parentCode");
                }
                // A null parentCode makes queryDictionary return every dictionary row, not just
                // the top level.
                itemList = queryDictionary(parentCode);
            } else if (interfaceName.equals("getSupplieList")) {
                int pageNum = 0;
                int pageSize = 20;
                String searchKey = null;
                int searchSize = 20;

                if (parameters.get("pageNum") != null) {
                    pageNum = Integer.parseInt(parameters.get("pageNum"));
                }
                if (parameters.get("pageSize") != null) {
                    pageSize = Integer.parseInt(parameters.get("pageSize"));
                }
                if (parameters.get("searchKey") != null) {
                    searchKey = parameters.get("searchKey");
                }
                if (parameters.get("searchSize") != null) {
                    searchSize = Integer.parseInt(parameters.get("searchSize"));
                }
                itemList = querySupplies(pageNum, pageSize, searchKey, searchSize);
            } else if (interfaceName.equals("getDeliveryManList")) {
                int pageNum = 0;
                int pageSize = 20;
                String searchKey = null;
                int searchSize = 20;

                if (parameters.get("pageNum") != null) {
                    pageNum = Integer.parseInt(parameters.get("pageNum"));
                }
                if (parameters.get("pageSize") != null) {
                    pageSize = Integer.parseInt(parameters.get("pageSize"));
                }
                if (parameters.get("searchKey") != null) {
                    searchKey = parameters.get("searchKey");
                }
                if (parameters.get("searchSize") != null) {
                    searchSize = Integer.parseInt(parameters.get("searchSize"));
                }
                itemList = queryDeliveryMen(pageNum, pageSize, searchKey, searchSize);
            } else if (interfaceName.equals("getOrgList")) {
                int pageNum = 0;
                int pageSize = 20;
                String searchKey = null;
                int searchSize = 20;
                // For getOrgList the parentCode parameter is passed as queryOrgs' productCode
                // argument, which there names the department whose children and employees are
                // paged.
                String parentCode = null;

                if (parameters.get("pageNum") != null) {
                    pageNum = Integer.parseInt(parameters.get("pageNum"));
                }
                if (parameters.get("pageSize") != null) {
                    pageSize = Integer.parseInt(parameters.get("pageSize"));
                }
                if (parameters.get("searchKey") != null) {
                    searchKey = parameters.get("searchKey");
                }
                if (parameters.get("searchSize") != null) {
                    searchSize = Integer.parseInt(parameters.get("searchSize"));
                }
                if (parameters.get("parentCode") != null) {
                    parentCode = parameters.get("parentCode");
                }
                itemList = queryOrgs(pageNum, pageSize, searchKey, searchSize, parentCode);
            } else if (interfaceName.equals("getStatusByType")) {
                String type = null;
                if (parameters.get("type") != null) {
                    type = parameters.get("type");
                }
                // With no type parameter queryStatusByType skips the database and returns an empty
                // list.
                itemList = queryStatusByType(type);
            } else if (interfaceName.equals("getLayers")) {
                itemList = queryLayers();
            } else if (interfaceName.equals("getPhotoConfig")) {
                itemList = queryPhotoConfigs();
            } else if (interfaceName.equals("getLocalOrgList")) {
                // getLocalOrgList lists employees, not departments: every item is a leaf built
                // from listActiveVisible.
                itemList = queryAllEmployees();
            } else if (interfaceName.equals("getSubOrgList")) {
                String code = null;

                if (parameters.get("code") != null) {
                    code = parameters.get("code");
                }
                // An empty or absent code falls back to the current user's ent code inside
                // querySubOrgs.
                itemList = querySubOrgs(code);
            }
			
            data = new JSONArray();
            // Every request in this group builds TreeNodeItem items, so all their answers share one
            // toJson shape.
            for (TreeNodeItem item : itemList) {
                data.put(item.toJson());
            }
        }

        return data;
    }

    /**
     * Reads four fields from the UserInfo singleton into a fresh object, one put per key. A
     * JSONException stops at the failing key, is printed, and the partly filled object is still
     * returned; a null value leaves its key out, because org.json's put with a null value removes
     * the mapping. empCode is filled from getEntCode, the same getter querySubOrgs and queryOrgs
     * use as their default code.
     */
    public static JSONObject getCurrentEmpInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("empCode", UserInfo.getUserInfo().getEntCode());
            jsonObject.put("empName", UserInfo.getUserInfo().getName());
            jsonObject.put("deptCode", UserInfo.getUserInfo().getOrgCode());
            jsonObject.put("deptName", UserInfo.getUserInfo().getOrgName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Works in two modes. With an empty keyword it lists the direct child departments of
     * parentCode followed by the employees directly in it, departments first. With a keyword it
     * searches the subtree rooted one level above parentCode: the parent of the department
     * parentCode names, or, when parentCode is an employee code, that employee's own department.
     * If neither lookup resolves to a department the result is empty.
     */
    public static JSONArray searchOrganizations(String parentCode, String keyword) {
        List<PluginEmployeeItem> itemList = new ArrayList<PluginEmployeeItem>();
        if (TextUtils.isEmpty(keyword)) {
            List<Department> subOrgs = DepartmentProviderFactory.createDepartmentRepository().getChildren(parentCode);
            List<Employee> subEmps = DepartmentProviderFactory.createEmployeeRepository().listByDepartment(parentCode);
            // A null or empty child list is skipped rather than iterated, so a leaf department or
            // an unknown code simply adds nothing here.
            if (subOrgs != null && subOrgs.size() > 0) {
                for (Department department : subOrgs) {
                    PluginEmployeeItem item = new PluginEmployeeItem();
                    item.setCode(department.getCode());
                    item.setName(department.getName());
                    // isEmployee is "0" for departments and "1" for employees, and role "-1" marks
                    // a department while employees carry their isSysAdmin value as text.
                    item.setIsEmployee("0");
                    // One countEmployees call per child department supplies that department's head
                    // count, turned into a string.
                    item.setEmpCount(String.valueOf(DepartmentProviderFactory.createDepartmentRepository().countEmployees(department.getCode())));
                    item.setRole(String.valueOf(-1));
                    item.setActive(String.valueOf(department.getStatus()));

                    itemList.add(item);
                }
            }
            if (subEmps != null && subEmps.size() > 0) {
                for (Employee employee : subEmps) {
                    PluginEmployeeItem item = new PluginEmployeeItem();
                    item.setCode(employee.getCode());
                    item.setName(employee.getName());
                    item.setIsEmployee("1");
                    // An employee item always reports a count of one.
                    item.setEmpCount(String.valueOf(1));
                    item.setRole(String.valueOf(employee.getIsSysAdmin()));
                    item.setActive(String.valueOf(employee.getStatus()));

                    itemList.add(item);
                }
            }
        } else {
            // Stays null when parentCode matches neither a department nor an employee; the search
            // below then runs only if getDepartment returns a department for that value.
            String searchParentCode = null;
            Department searchParentOrg = DepartmentProviderFactory.createDepartmentRepository().getDepartment(parentCode);
            if (searchParentOrg == null) {
                Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, parentCode);
                if (employee != null) {
                    searchParentCode = employee.getDeptCode();
                }
            } else {
                // Searching from the parent means the department's siblings and their subtrees are
                // searched too; e.g. if department D sits under P, every department and employee
                // under P is a candidate, not only those under D.
                searchParentCode = searchParentOrg.getParentCode();
            }
            searchParentOrg = DepartmentProviderFactory.createDepartmentRepository().getDepartment(searchParentCode);
            if (searchParentOrg != null) {
                // One PinyinUtils instance is fetched here and passed down, so the whole recursion
                // matches names with the same object.
                collectMatchingOrgs(keyword, searchParentOrg, itemList, PinyinUtils.getInstance());
            }
        }

        // Items enter the array in the order they were collected: departments before employees in
        // the listing mode, tree walk order in the search mode.
        JSONArray array = new JSONArray();
        for (PluginEmployeeItem item : itemList) {
            array.put(item);
        }

        return array;
    }

    /**
     * Walks the tree depth-first in pre-order. Each child department is tested, added if
     * containsKeyword matches its name, and then recursed into before the next sibling; only after
     * all child subtrees are the organization's own employees tested. So a match in a deep
     * department comes before a matching employee of the root, and the root organization itself is
     * never tested. Recursion depth equals the depth of the department tree.
     */
    private static void collectMatchingOrgs(String keyword, Department organization, List<PluginEmployeeItem> collection, PinyinUtils utils) {
        List<Department> deptList = organization.getChildren();
        for (Department department : deptList) {
            // The child is reloaded by code from the department repository, and the name, code and
            // status written to the item come from that reloaded copy.
            Department searchDept = DepartmentProviderFactory.createDepartmentRepository().getDepartment(department.getCode());
            boolean matched = utils.containsKeyword(searchDept.getName(), keyword);
            if (matched) {
                PluginEmployeeItem item = new PluginEmployeeItem();
                item.setCode(searchDept.getCode());
                item.setName(searchDept.getName());
                item.setIsEmployee("0");
                // Unlike the keyword-free listing, a matched department reports an empCount of "1"
                // rather than its real head count.
                item.setEmpCount("1");
                item.setRole("-1");
                item.setActive(String.valueOf(searchDept.getStatus()));

                // Looks up an employee whose user code equals the department code; position and
                // head image are filled only when one is found.
                Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, searchDept.getCode());
                if (employee != null) {
                    item.setPosition(employee.getTitle());
                    item.setHeadImg(ApiUrls.resolveImageUrl(employee.getImage()));
                }

                collection.add(item);
            }
            // The recursion is given the original child object, whose getChildren and getEmployees
            // drive the next level.
            collectMatchingOrgs(keyword, department, collection, utils);
        }

        // Employees are read from the organization object itself; the extra findEmployee below
        // supplies the title and the resolved head image URL.
        List<Employee> empList = organization.getEmployees();
        for (Employee employee : empList) {
            boolean matched = utils.containsKeyword(employee.getName(), keyword);
            if (matched) {
                PluginEmployeeItem item = new PluginEmployeeItem();
                item.setCode(employee.getCode());
                item.setName(employee.getName());
                item.setIsEmployee("1");
                item.setEmpCount("1");
                item.setRole(String.valueOf(employee.getIsSysAdmin()));
                item.setActive(String.valueOf(employee.getStatus()));

                Employee searchEmp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, employee.getCode());
                if (searchEmp != null) {
                    item.setPosition(searchEmp.getTitle());
                    item.setHeadImg(ApiUrls.resolveImageUrl(searchEmp.getImage()));
                }

                collection.add(item);
            }
        }
    }

    /**
     * Builds contact items from one of two comma-separated lists: device ids when given, otherwise
     * employee codes. Device ids are turned into login ids with PluginChatUtil.buildLoginId and
     * looked up one by one, so the output keeps input order and skips ids with no employee.
     * Employee codes are fetched together in one findActiveByCodes call, and the output follows
     * the order that call returns. Both inputs empty gives an empty list.
     */
    public static List<ContactItem> loadUserInfoList(String deviceIds, String empCodes) {
        Logs.info("PluginLocalDataUtils", "getUserInfoList deviceIds = " + deviceIds);
        Logs.info("PluginLocalDataUtils", "getUserInfoList empCodes = " + empCodes);

        UserInfo user = UserInfo.getUserInfo();

        List<ContactItem> itemList = new ArrayList<ContactItem>();
        if (!TextUtils.isEmpty(deviceIds)) {
            // The regex "\\," is a literal comma; String.split drops trailing empty strings, so
            // "a,b," gives two ids, while "a,,b" keeps an empty middle entry that is still looked
            // up.
            String[] deviceIdList = deviceIds.split("\\,");
            if (deviceIdList != null && deviceIdList.length > 0) {
                for (int i = 0; i < deviceIdList.length; i++) {
                    // The item keeps the raw device id from the input; only the employee lookup
                    // and the head index use the built login id.
                    String uid = PluginChatUtil.buildLoginId(deviceIdList[i]);
                    Employee empUser = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, uid);
                    if (empUser != null) {
                        ContactItem item = new ContactItem();
                        item.setDeviceId(deviceIdList[i]);
                        String image = empUser.getImage();
                        // A non-empty image path is resolved to a full URL and a null one becomes
                        // "", so the head URL is never null; an empty path stays empty.
                        if (image != null && !image.isEmpty()) {
                            image = ApiUrls.resolveImageUrl(image);
                        }
                        if (image == null) {
                            image = "";
                        }
                        item.setHeadUrl(image);
                        item.setHeadThumbnailUrl("");
                        // Left as "" when the login id is empty; otherwise the chat head index
                        // from ConversationUtils is appended to it as text.
                        String headDefaultIndex = "";
                        if (!TextUtils.isEmpty(uid)) {
                            headDefaultIndex += ConversationUtils.getChatHeadIndex(uid);
                        }
                        item.setHeadDefaultIndex(headDefaultIndex);
                        item.setTelPhone(empUser.getTel());
						// In this branch every item gets the department of the employee it
						// describes.
						item.setDepartment(empUser.getDeptName());
						// Position carries a deleted flag here: 1 for a deleted employee, 0
						// otherwise.
						item.setPosition(empUser.isDeleted() ? 1 : 0);
                        // Deleted employees keep their name with the R.string.yilizhi text
                        // appended in square brackets, e.g. a name N becomes "N[" + that text +
                        // "]".
                        item.setNickName(empUser.isDeleted() ? empUser.getName() + "[" + ResourceHelper.getString2(R.string.yilizhi) + "]" : empUser.getName());
						if(empUser.isDeleted()){
                            // Overwrites the head URL set above with a fixed placeholder image for
                            // deleted employees, so the order of these two setHeadUrl calls
                            // matters.
                            item.setHeadUrl("https://cdn.example/h5mobile/static/img/touxiang/notfoundheaderw@3x.png");
                        }
                        itemList.add(item);
                    }
                }
            }
        } else if (!TextUtils.isEmpty(empCodes)) {
            String[] empCodeList = empCodes.split("\\,");
            if (empCodeList != null && empCodeList.length > 0) {
                List<String> codes = Arrays.asList(empCodeList);
                // All codes go to the repository in one call, and items are created only for the
                // employees that call returns.
                List<Employee> employees = DepartmentProviderFactory.createEmployeeRepository().findActiveByCodes(codes);

                for (Employee empUser : employees) {
                    ContactItem item = new ContactItem();
                    if (empUser != null) {
                        // In this branch the device id field holds the employee code, and the head
                        // index comes from the employee's uid instead of a built login id.
                        item.setDeviceId(empUser.getCode());
                        String image = empUser.getImage();
                        if (image != null && !image.isEmpty()) {
                            image = ApiUrls.resolveImageUrl(image);
                        }
                        if (image == null) {
                            image = "";
                        }
                        item.setHeadUrl(image);
                        item.setHeadThumbnailUrl("");
                        String headDefaultIndex = "";
                        if (!TextUtils.isEmpty(empUser.getUid())) {
                            headDefaultIndex += ConversationUtils.getChatHeadIndex(empUser.getUid());
                        }
                        item.setHeadDefaultIndex(headDefaultIndex);
                        item.setTelPhone(empUser.getTel());
                        item.setPosition(empUser.isDeleted() ? 1 : 0);
                        item.setNickName(empUser.isDeleted()?  empUser.getName() + "[" + ResourceHelper.getString2(R.string.yilizhi) + "]" : empUser.getName());
                        if(empUser.isDeleted()){
                            item.setHeadUrl("https://cdn.example/h5mobile/static/img/touxiang/notfoundheaderw@3x.png");
                        }
                    }
					item.setDepartment(empUser.getDeptName());
                    itemList.add(item);
                }
            }
        }

        return itemList;
    }

    /**
     * Returns a new empty array whatever areaCode is.
     */
    public static JSONArray emptyArray(String areaCode) {
        JSONArray array = new JSONArray();
        return array;
    }

    /**
     * Returns a new empty list whatever the paging and search arguments are.
     */
    public static List<TreeNodeItem> emptyCustomerList(int pageNum, int pageSize, String searchKey, int searchSize) {
        List<TreeNodeItem> customerPlugins = new ArrayList<TreeNodeItem>();

        return customerPlugins;
    }

    /**
     * Reads code, name and supply price from v30_md_product. With a search key it matches rows
     * whose name or name_py contains the key, limited to is_product '1', and returns at most
     * searchSize rows, capped at 20, from the first row. Without a key it pages through either the
     * children of parentCode (is_product '2') or all is_product '1' rows. Rows are always ordered
     * by name_py.
     */
    public static List<TreeNodeItem> queryProducts(int pageNum, int pageSize, String searchKey, int searchSize, String parentCode) {
        Logs.info("PluginLocalDataUtils", "getProductList pageNum = " + pageNum + ";pageSize = " + pageSize + ";searchKey = " + searchKey + ";searchSize = " + searchSize + ";parentCode = " + parentCode);
        List<TreeNodeItem> productPlugins = new ArrayList<TreeNodeItem>();

        Context context = SOSApplication.getAppContext();
        // "1=1" lets every later condition be appended with a leading " and" whether or not
        // another condition came before it.
        String selection = "1=1";
        List<String> selectionArgsList = new ArrayList<String>();
        String order = "name_py ";
        if(searchKey != null && !searchKey.isEmpty()){
            selection = selection + " and (name like ? or name_py like ?) and is_product='1'";
            // The same pattern is bound twice, once for each ? in the selection; the key is bound
            // rather than concatenated, and % or _ inside it still act as LIKE wildcards.
            selectionArgsList.add("%" + searchKey + "%");
            selectionArgsList.add("%" + searchKey + "%");
            // Only the upper bound is clamped, so any searchSize above 20 becomes 20.
            if(searchSize > 20){
                searchSize = 20;
            }
            // LIMIT and OFFSET are appended to the order-by string, which is why "name_py " ends
            // with a space; e.g. searchSize 50 gives "name_py limit 20 offset 0".
            order += "limit " + searchSize + " offset 0";
        } else {
            if(parentCode != null && !parentCode.isEmpty()){
                selection = selection + " and is_product='2' and parent_code=?";
                selectionArgsList.add(parentCode);
            } else {
                selection = selection + " and is_product='1'";
            }

            // Negative page numbers become 0, and pageSize is capped at 20 but never raised.
            if(pageNum < 0){
                pageNum = 0;
            }
            if(pageSize > 20){
                pageSize = 20;
            }
            // Pages are zero-based and the offset is pageSize times pageNum; e.g. pageNum 2 with
            // pageSize 15 gives "name_py limit 15 offset 30", and a requested pageSize of 50
            // becomes 20 so page 2 starts at offset 40.
            order += "limit " + pageSize + " offset " + pageSize * pageNum;
        }
        // Stays null when nothing was bound, which is the case for the plain is_product '1'
        // listing without a parent code.
        String[] selectionArgs = null;
        if(selectionArgsList.size() > 0){
            selectionArgs = new String[selectionArgsList.size()];
            int i = 0;
            for(String arg : selectionArgsList){
                selectionArgs[i++] = arg;
            }
        }
        // Exactly three columns are requested, so cursor indexes 0, 1 and 2 below map to code,
        // name and supply_price in that order.
        Cursor cursor = DbOperator.getDefault(context).query("v30_md_product", new String[]{"code", "name", "supply_price"}, selection, selectionArgs, null, null, order);
        // A null cursor is treated as no rows, giving an empty list.
        if(cursor != null){
            while (cursor.moveToNext()) {
                TreeNodeItem item = new TreeNodeItem();
                item.setCode(cursor.getString(0));
                item.setName(cursor.getString(1));
                item.setPrice(cursor.getString(2));
                productPlugins.add(item);
            }
            cursor.close();
        }

        Logs.info("PluginLocalDataUtils", "getProductList size = " + productPlugins.size());
        return productPlugins;
    }

    /**
     * Lists code and text from v30_md_ent_dictionary ordered by id, filtered by parentCode only
     * when it is non-empty; there is no paging, so every matching row is returned.
     */
    public static List<TreeNodeItem> queryDictionary(String parentCode) {
        Logs.info("PluginLocalDataUtils", "getDictList parentCode = " + parentCode);
        List<TreeNodeItem> dictPlugins = new ArrayList<TreeNodeItem>();

        Context context = SOSApplication.getAppContext();
        String selection = "1=1";
        String[] selectionArgs = null;
        if(parentCode != null && !parentCode.isEmpty()){
            selection = selection + " and parentCode = ?";
            selectionArgs = new String[1];
            selectionArgs[0] = parentCode;
        }
        Cursor cursor = DbOperator.getDefault(context).query("v30_md_ent_dictionary", new String[]{"code", "text"}, selection, selectionArgs, null, null, "id asc");
        if(cursor != null){
            while (cursor.moveToNext()) {
                TreeNodeItem item = new TreeNodeItem();
                item.setCode(cursor.getString(0));
                // The dictionary's text column becomes the item name.
                item.setName(cursor.getString(1));
                dictPlugins.add(item);
            }
            cursor.close();
        }

        Logs.info("PluginLocalDataUtils", "getDictList size = " + dictPlugins.size());
        return dictPlugins;
    }

    /**
     * Uses the same search-or-page scheme as queryProducts over v30_md_supplies, with no
     * is_product filter and no parent code: a search returns up to min(searchSize, 20) rows whose
     * name or name_py contains the key, otherwise page pageNum of at most 20 rows, both ordered by
     * name_py.
     */
    public static List<TreeNodeItem> querySupplies(int pageNum, int pageSize, String searchKey, int searchSize) {
        Logs.info("PluginLocalDataUtils", "getSupplieList pageNum = " + pageNum + ";pageSize = " + pageSize + ";searchKey = " + searchKey + "searchSize = " + searchSize);
        List<TreeNodeItem> supplyPlugins = new ArrayList<TreeNodeItem>();

        Context context = SOSApplication.getAppContext();
        String selection = "1=1";
        String[] selectionArgs = null;
        String order = "name_py ";
        if(searchKey != null && !searchKey.isEmpty()){
            selection = selection + " and (name like ? or name_py like ?)";
            selectionArgs = new String[2];
            selectionArgs[0] = "%" + searchKey + "%";
            selectionArgs[1] = "%" + searchKey + "%";
            if(searchSize > 20){
                searchSize = 20;
            }
            order += "limit " + searchSize + " offset 0";
        } else {
            if(pageNum < 0){
                pageNum = 0;
            }
            if(pageSize > 20){
                pageSize = 20;
            }
            // E.g. pageNum 0 with pageSize 20 gives "name_py limit 20 offset 0"; a pageNum of -3
            // is first reset to 0.
            order += "limit " + pageSize + " offset " + pageSize * pageNum;
        }
        Cursor cursor = DbOperator.getDefault(context).query("v30_md_supplies", new String[]{"code", "name"}, selection, selectionArgs, null, null, order);
        if(cursor != null){
            while (cursor.moveToNext()) {
                TreeNodeItem item = new TreeNodeItem();
                item.setCode(cursor.getString(0));
                item.setName(cursor.getString(1));
                supplyPlugins.add(item);
            }
            cursor.close();
        }

        Logs.info("PluginLocalDataUtils", "getSupplieList size = " + supplyPlugins.size());
        return supplyPlugins;
    }

    /**
     * Builds the same query shape as querySupplies, but reads code and name from
     * v30_md_deliveryman.
     */
    public static List<TreeNodeItem> queryDeliveryMen(int pageNum, int pageSize, String searchKey, int searchSize) {
        Logs.info("PluginLocalDataUtils", "getDeliveryManList pageNum = " + pageNum + ";pageSize = " + pageSize + ";searchKey = " + searchKey + "searchSize = " + searchSize);
        List<TreeNodeItem> dmPlugins = new ArrayList<TreeNodeItem>();

        Context context = SOSApplication.getAppContext();
        String selection = "1=1";
        String[] selectionArgs = null;
        String order = "name_py ";
        if(searchKey != null && !searchKey.isEmpty()){
            selection = selection + " and (name like ? or name_py like ?)";
            selectionArgs = new String[2];
            selectionArgs[0] = "%" + searchKey + "%";
            selectionArgs[1] = "%" + searchKey + "%";
            if(searchSize > 20){
                searchSize = 20;
            }
            order += "limit " + searchSize + " offset 0";
        } else {
            if(pageNum < 0){
                pageNum = 0;
            }
            if(pageSize > 20){
                pageSize = 20;
            }
            order += "limit " + pageSize + " offset " + pageSize * pageNum;
        }
        Cursor cursor = DbOperator.getDefault(context).query("v30_md_deliveryman", new String[]{"code", "name"}, selection, selectionArgs, null, null, order);
        if(cursor != null){
            while (cursor.moveToNext()) {
                TreeNodeItem item = new TreeNodeItem();
                item.setCode(cursor.getString(0));
                item.setName(cursor.getString(1));
                dmPlugins.add(item);
            }
            cursor.close();
        }

        Logs.info("PluginLocalDataUtils", "getDeliveryManList size = " + dmPlugins.size());
        return dmPlugins;
    }

    /**
     * Decides by whether code names an employee. If it does, it returns every employee that
     * listByDepartment gives for that employee's department, as leaf items carrying their device
     * ids. Otherwise it treats code as a department and returns its child departments as non-leaf
     * items, each holding a comma-joined list of the uids of all employees under that child's
     * subtree.
     */
    private static List<TreeNodeItem> querySubOrgs(String code) {
        EmployeeRepository employeeRepository = DepartmentProviderFactory.createEmployeeRepository();
        DepartmentCache organizationRepository = DepartmentProviderFactory.createDepartmentRepository();
        List<TreeNodeItem> orgList = new ArrayList<TreeNodeItem>();
        Logs.info("PluginLocalDataUtils", "getSubOrgList");
        if(code == null || code.isEmpty()){
            // With no code the current user's ent code is used, and that value then goes through
            // the same employee-or-department test.
            code = UserInfo.getUserInfo().getEntCode();
        }
        Employee employee = employeeRepository.findByCode(code);
        if(employee != null){

            String orgCode = employee.getDeptCode();
            //判断是否要上报设备id
            String reportDeviceId = "1";
            if(reportDeviceId.equals("1")){
                List<Employee> employeeList = employeeRepository.listByDepartment(orgCode);
                for(Employee emp : employeeList){
                    TreeNodeItem item = new TreeNodeItem();
                    item.setCode(emp.getCode());
                    item.setName(emp.getName());
                    item.setLeaf("1");
                    // Leaf items carry the employee's device id, while the department items below
                    // carry uids gathered from descendants.
                    item.setDeviceId(emp.getDeviceId());
                    orgList.add(item);
                }
            }
        } else {
            List<Department> departmentList = organizationRepository.getChildren(code);
            for(Department dept : departmentList){
                TreeNodeItem item = new TreeNodeItem();
                item.setCode(dept.getCode());
                item.setName(dept.getName());
                item.setLeaf("0");
                // Each child department costs one getEmployeesInDescendants call through
                // getSubEmpDeviceIds.
                item.setDeviceId(getSubEmpDeviceIds(dept.getCode()));
                orgList.add(item);
            }
        }

        Logs.info("PluginLocalDataUtils", "getSubOrgList size = " + orgList.size());
        return orgList;
    }

    /**
     * Returns "" for a null or empty code without touching the repository; otherwise it joins the
     * uid of every employee that getEmployeesInDescendants returns for that code.
     */
    private static String getSubEmpDeviceIds(String parentCode) {
        Logs.info("PluginLocalDataUtils", "getSubEmpDeviceIdList parentCode = " + parentCode);
        String deviceIdList = "";
        if(parentCode != null && !parentCode.isEmpty()){
            StringBuilder sb = new StringBuilder();
            List<Employee> employeeList = DepartmentProviderFactory.createDepartmentRepository().getEmployeesInDescendants(parentCode);
            for(Employee employee : employeeList){
                // The uids are joined with "," in between, so "u1" and "u2" give "u1,u2". With no
                // employees the string is "".
                if (sb.length() > 0) {
                    sb.append(",");
                }
                // A null uid is written as the text "null", since StringBuilder.append(String)
                // does that for null.
                sb.append(employee.getUid());
            }
            Logs.info("PluginLocalDataUtils", "getSubEmpDeviceIdList deviceIds = " + sb);
            deviceIdList = sb.toString();
        }
        return deviceIdList;
    }

    /**
     * Turns every employee from listActiveVisible into a leaf item with code, name and device id;
     * there is no paging, so the whole list is returned in repository order.
     */
    public static List<TreeNodeItem> queryAllEmployees() {
        EmployeeRepository employeeRepository = DepartmentProviderFactory.createEmployeeRepository();
        List<TreeNodeItem> orgList = new ArrayList<TreeNodeItem>();
        List<Employee> employeeList = employeeRepository.listActiveVisible();
        for(Employee emp : employeeList){
            TreeNodeItem item = new TreeNodeItem();
            item.setCode(emp.getCode());
            item.setName(emp.getName());
            item.setLeaf("1");
            item.setDeviceId(emp.getDeviceId());
            orgList.add(item);
        }

        return orgList;
    }

    /**
     * With a search key it returns up to searchSize matching employees, capped at 20, all as
     * leaves. Without one it lists a page of the child departments of code followed by a page of
     * its employees, both fetched with the same pageSize and pageNum, so one answer can hold up to
     * twice pageSize items. code is productCode when given, otherwise the current user's ent code.
     */
    public static List<TreeNodeItem> queryOrgs(int pageNum, int pageSize, String searchKey, int searchSize, String productCode) {
        Logs.info("PluginLocalDataUtils", "getOrgList pageNum = " + pageNum + ";pageSize = " + pageSize + ";searchKey = " + searchKey + ";searchSize = " + searchSize + ";productCode = " + productCode);
        // searchSize is capped before the branch; pageSize is not capped here and goes to the
        // repository page calls as given.
        if(searchSize > 20){
            searchSize = 20;
        }
        if(pageNum < 0){
            pageNum = 0;
        }
        List<TreeNodeItem> orgList = new ArrayList<TreeNodeItem>();
        if (!TextUtils.isEmpty(searchKey)) {
            List<TreeNodeItem> resultList = searchOrgsByKeyword(searchKey, searchSize);
            orgList.addAll(resultList);
        } else {
            String code;
            if (TextUtils.isEmpty(productCode)) {
                UserInfo user = UserInfo.getUserInfo();
                code = user.getEntCode();
            } else {
                code = productCode;
            }
            List<Department> departmentList = DepartmentProviderFactory.createDepartmentRepository().getDepartmentPage(code, pageSize, pageNum);
            for (Department dept : departmentList) {
                TreeNodeItem item = new TreeNodeItem();
                item.setCode(dept.getCode());
                item.setName(dept.getName());
                item.setLeaf("0");
                // Department items carry an empty device id, while the employee items below carry
                // the uid.
                item.setDeviceId("");
                orgList.add(item);
            }
            List<Employee> employeeList = DepartmentProviderFactory.createEmployeeRepository().listByDepartmentPage(code, pageSize, pageNum);
            for (Employee emp : employeeList) {
                TreeNodeItem item = new TreeNodeItem();
                item.setCode(emp.getCode());
                item.setName(emp.getName());
                item.setLeaf("1");
                item.setDeviceId(emp.getUid());
                orgList.add(item);
            }
        }

        Logs.info("PluginLocalDataUtils", "getOrgList size = " + orgList.size());
        return orgList;
    }

    /**
     * Leaves matching and the result limit to searchByKeyword and wraps each returned employee as
     * a leaf item whose device id is its uid.
     */
    private static List<TreeNodeItem> searchOrgsByKeyword(String keyword, int maxResultCount) {
        List<TreeNodeItem> orgList = new ArrayList<TreeNodeItem>();
        List<Employee> employeeList = DepartmentProviderFactory.createEmployeeRepository().searchByKeyword(keyword, maxResultCount);
        for (Employee emp : employeeList) {
            TreeNodeItem item = new TreeNodeItem();
            item.setCode(emp.getCode());
            item.setName(emp.getName());
            item.setLeaf("1");
            item.setDeviceId(emp.getUid());
            orgList.add(item);
        }

        return orgList;
    }

    /**
     * Reads statusCode and statusName from v30_ent_status for one businessType, sorted by
     * statusCode ascending.
     */
    public static List<TreeNodeItem> queryStatusByType(String type) {
        Logs.info("PluginLocalDataUtils", "getStatusByType type = " + type);
        List<TreeNodeItem> dictPlugins = new ArrayList<TreeNodeItem>();

        Context context = SOSApplication.getAppContext();
        String selection = "businessType=?";
        String[] selectionArgs = new String[]{type};
        // A null type skips the query entirely; the null cursor then makes the result an empty
        // list.
        Cursor cursor = type == null ? null : DbOperator.getDefault(context).query("v30_ent_status", new String[]{"statusCode", "statusName"}, selection, selectionArgs, null, null, "statusCode asc");
        if(cursor != null){
            while (cursor.moveToNext()) {
                TreeNodeItem item = new TreeNodeItem();
                item.setCode(cursor.getString(0));
                item.setName(cursor.getString(1));
                dictPlugins.add(item);
            }
            cursor.close();
        }

        Logs.info("PluginLocalDataUtils", "getStatusByType size = " + dictPlugins.size());
        return dictPlugins;
    }

    /**
     * Returns every row of t_layers as code and layer_name, ordered by id; the null selection and
     * arguments apply no filter.
     */
    public static List<TreeNodeItem> queryLayers() {
        Logs.info("PluginLocalDataUtils", "getLayers");
        List<TreeNodeItem> layerPlugins = new ArrayList<TreeNodeItem>();

        Context context = SOSApplication.getAppContext();
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = DbOperator.getDefault(context).query("t_layers", new String[]{"code", "layer_name"}, selection, selectionArgs, null, null, "id asc");
        if(cursor != null){
            while (cursor.moveToNext()) {
                TreeNodeItem item = new TreeNodeItem();
                item.setCode(cursor.getString(0));
                item.setName(cursor.getString(1));
                layerPlugins.add(item);
            }
            cursor.close();
        }

        Logs.info("PluginLocalDataUtils", "getLayers size = " + layerPlugins.size());
        return layerPlugins;
    }

    /**
     * Copies the category and type name of each entry from ConfigConstant.getPhotoConfig into
     * items; no database table is read.
     */
    public static List<TreeNodeItem> queryPhotoConfigs() {
        Logs.info("PluginLocalDataUtils", "getPhotoConfig");
        List<TreeNodeItem> configPlugins = new ArrayList<TreeNodeItem>();

        List<PhotoConfig> photoConfigs = ConfigConstant.getPhotoConfig();
        for(PhotoConfig config : photoConfigs){
            TreeNodeItem item = new TreeNodeItem();
            item.setCode(config.getCategory());
            item.setName(config.getTypeName());
            configPlugins.add(item);
        }

        Logs.info("PluginLocalDataUtils", "getLayers size = " + configPlugins.size());
        return configPlugins;
    }
}
