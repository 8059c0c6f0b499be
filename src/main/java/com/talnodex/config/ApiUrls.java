/*
 * Builds the network addresses the app calls, the H5 page addresses it opens, the per-user local
 * database names and a set of account, role and edition checks, all as static members of one
 * class. Most endpoint getters append a module path to one of three bases. getEntApiBaseUrl is the
 * server host plus the web root plus "rcm/e/", the enterprise code and "/". getRcmBaseUrl is used
 * for registration and login calls. getApiBaseUrl is the plain server root. H5 pages are appended
 * to getPluginHost, plugin-market calls to getPluginHostUrl, and a few getters return fixed hosts.
 * Nothing is cached: every call reads ServerManager, UserInfo, AppInfo and PreferenceHelper again,
 * so an address always reflects the host, enterprise and user current at call time. The public
 * static fields are shared mutable state, and the database-name getters overwrite them as a side
 * effect.
 */
package com.talnodex.config;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.AppInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.data.setting.CachedUserSetting;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.host.ServerManager;
import com.talnodex.host.env.HostType;
import com.talnodex.host.env.ProductLine;
import com.talnodex.log.Logs;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.lib.common.utils.AppInfoUtils;
import com.talnodex.util.AesCrypto;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ProductUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Arrays;

/**
 * 配置文件
 */
public class ApiUrls {

	/**
	 * Plain shared counters with no logic in this class; they are ordinary static ints with no
	 * synchronization, so any code that updates them from several threads must coordinate itself.
	 */
	public static int pendingTaskCount;
	public static int failedTaskCount;
	/* 存储根路径 */
	public static String storageRoot = Environment.getExternalStorageDirectory() + "/";
	/* 中转服务器的地址 */
	public static String bounceServerUrl = " http://gg.vendor.example/h5mobile/v40bounds/index.php?";
	/* 是否为试用模式 默认否 */
	public static Boolean trialMode = false;
	/* web相对路径 */
	public static String webRootPath = "mobile-0.0.1-SNAPSHOT/";
	/* 此客户端数据库名称 */
	public static String ixnofenDbName = "ixnofenClient.db";
	/**
	 * Starts as the shared default name. getCommonDbNameForUser replaces it with a per-user name,
	 * so after that call the field no longer matches getDefaultCommonDbName, which returns the
	 * literal instead of this field.
	 */
	public static String commonDbName = "common.db";
	/* 无网络情况下的http请求数据库名称 */
	public static String httpOfflineDbName = "http_offline.db";
	/**
	 * Starts as the shared default name; getImDbName overwrites it with the per-user form each
	 * time it is called.
	 */
	public static String imDbName = "im.db";
	/* 模块标志 */
	public static byte modeFlag = 0;
	/* 核心apk名称 */
	public static String kernelApkName = "android.os.kernel.apk";//核心包
	public static String downloadDirName = "download";
	/**
	 * Plain counter fields with no logic in this class; whatever reads them sees the last value
	 * any caller stored.
	 */
	public static int sessionCounter = 0;
	/**
	 * Read directly by isBackgroundServiceEnabled and, negated, by isOfflineUploadDisabled, so
	 * changing this one flag switches background services and offline upload together.
	 */
	public static boolean autoSyncEnabled = true;
	/**
	 * A plain flag with no logic in this class; changing it affects only code that reads the
	 * field.
	 */
	public static boolean autoLoginEnabled = true;
	public static int launchCount = 0;
	/** Screen size, status bar and navigation bar heights in pixels, measured by the splash screen. */
	public static int width;
	public static int height;
	public static int heightStatusBar;
	public static int heightNavigationBar;

    /**
     * Private and never assigned anywhere in this class, so it keeps its initial false and
     * isDebugMode always returns false.
     */
    private static boolean debugMode = false;

    /**
     * Key used to name per-user database files. It is the uid of the last login as AppInfo records
     * it, not the UserInfo uid, so every per-user database name follows the last account that
     * logged in. A null uid becomes the text "null" inside those names.
     */
    public static String getCurrentUserKey() {
        String uid = AppInfo.getInstance().getLastLoginUid();
        return uid;
    }
	
	/**
	 * CRM builds use the HQCRM product line and all others use HQT; ServerManager maps line plus
	 * host type to a base address. The result is not cached, so a host switch made through
	 * ServerManager shows up in the next address built here.
	 */
	public static String getServerHost() {
	    ProductLine productLine = ProductUtils.isCrmProduct() ? ProductLine.HQCRM : ProductLine.HQT;
	    HostType hostType = HostType.SERVER;
	    return ServerManager.getInstance().getServerUrl(productLine, hostType);
	}
	
	/**
	 * Same product-line choice as getServerHost, but asks ServerManager for the PLUGIN host type.
	 * Every H5 page getter below appends its page path to this value.
	 */
	public static String getPluginHost() {
	    ProductLine productLine = ProductUtils.isCrmProduct() ? ProductLine.HQCRM : ProductLine.HQT;
	    HostType hostType = HostType.PLUGIN;
	    return ServerManager.getInstance().getServerUrl(productLine, hostType);
	}

	/**
	 * A fixed image host that ignores the product line and ServerManager, so switching server
	 * environments does not change image addresses built by resolveImageUrl.
	 */
	public static String getImageHost(){
        String host = "https://images.vendor.example/";
        return host;
	}

    /**
     * Returns the private flag, which nothing in this class sets, so the result is false.
     */
    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Builds the per-user common database name and stores it in commonDbName; uid "42" gives
     * "common_42.db". Call it again after a different account logs in, because the field keeps the
     * previous user's name until then.
     */
    public static String getCommonDbNameForUser() {
        commonDbName = "common_" + getCurrentUserKey() + ".db";
        return commonDbName;
    }

    /**
     * Returns the literal instead of commonDbName, so it stays "common.db" even after
     * getCommonDbNameForUser has overwritten the field.
     */
    public static String getDefaultCommonDbName() {
        return "common.db";
    }

    /**
     * Uses the last-login uid from getCurrentUserKey; buildHttpOfflineDbName does the formatting
     * and also updates the shared field.
     */
    public static String getHttpOfflineDbName() {
        return buildHttpOfflineDbName(getCurrentUserKey());
    }

    /**
     * Takes the uid explicitly so a name can be built for a uid other than the last login; uid "7"
     * gives "http_offline_7.db". Like the other name builders it overwrites the shared static
     * field as well as returning the name.
     */
    public static String buildHttpOfflineDbName(String uid) {
        httpOfflineDbName = "http_offline_" + uid + ".db";
        return httpOfflineDbName;
    }

	/**
	 * Per-user IM database name, stored into imDbName on every call; uid "42" gives "im_42.db".
	 */
	public static String getImDbName() {
		imDbName = "im_" + getCurrentUserKey() + ".db";
		return imDbName;
	}
	
	public static String getIxnofenDbName() {
		// Overwrites ixnofenDbName as a side effect. uid "1001" gives "ixnofenClient_1001.db".
		ixnofenDbName = "ixnofenClient_" + getCurrentUserKey() + ".db";
		return ixnofenDbName;
	}

    /**
     * 在相对url前加上服务器地址，生成完整的url
     *
     * @param url
     */
    public static String resolveServerUrl(String url) {
        // Null and empty input come back unchanged, so a caller passing null receives null back.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Exactly one trailing semicolon is dropped, so "a.png;" becomes "a.png" while "a.png;;"
        // keeps one semicolon.
        if (url.endsWith(";")) {
            url = url.substring(0, url.length() - 1);
        }

        // Any address with a scheme, such as http, https, file or content, is already absolute and
        // is returned with no host prefix.
        try {
            URI uri = new URI(url);
            if (!TextUtils.isEmpty(uri.getScheme())) {
                return url;
            }
        } catch (URISyntaxException e) {
            // Text that java.net.URI rejects, for example one containing a space, is logged and
            // returned as is, so the caller gets a relative string back.
            e.printStackTrace();
            Logs.warn("Config", "not valid url, url=" + url);
            return url;
        }
        if (url.startsWith("/mnt")) {//正在跳转图片附件
            return "file://" + url;
        } else if (url.startsWith("/storage/")) {
            return "file://" + url;
        } else {
            // Every leading slash or backslash is stripped, so "//upload/a.png" becomes
            // "upload/a.png" and exactly one separator comes from the host step below.
            while (url.length() > 0 && (url.startsWith("/") || url.startsWith("\\"))) {
                url = url.substring(1);
            }
            String baseUrl = ApiUrls.getServerHost();
            // Joins with "/" only when the host lacks a trailing slash. With a host ending in "/",
            // "upload/a.png" becomes host plus "upload/a.png"; a host without the slash gets one
            // inserted.
            String seperator = baseUrl.endsWith("/") ? "" : "/";
            return baseUrl + seperator + url;
        }

    }

    /**
     * 在相对url前加上图片服务器地址，生成完整的url
     *
     * @param url
     */
    public static String resolveImageUrl(String url) {
        // Same steps as resolveServerUrl except that there is no device-path branch, so
        // "/storage/a.jpg" becomes the image host plus "storage/a.jpg" rather than a file URL.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.endsWith(";")) {
            url = url.substring(0, url.length() - 1);
        }
        try {
            URI uri = new URI(url);
            // Addresses that already carry a scheme keep their own host, so only relative image
            // paths are moved onto the image host.
            if (!TextUtils.isEmpty(uri.getScheme())) {
                return url;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
            Logs.warn("Config", "not valid url, url=" + url);
            return url;
        }

        // Leading slashes and backslashes are removed so the separator check below inserts exactly
        // one "/".
        while (url.length() > 0 && (url.startsWith("/") || url.startsWith("\\"))) {
            url = url.substring(1);
        }
        // Uses the fixed image host, not getServerHost, so relative image paths never point at the
        // API server.
        String baseUrl = ApiUrls.getImageHost();
        String seperator = baseUrl.endsWith("/") ? "" : "/";
        return baseUrl + seperator + url;

    }

    /**
     * 基本服务器地址
     */
    public static String getBaseServerUrl() {
        // Returns the bare server host, without the web root or any "rcm" segment, unlike
        // getApiBaseUrl.
        return getServerHost();
    }

    /**
     * 获取群链接
     */
    public static String getImGroupsUrl() {
        // Typical enterprise getter: the enterprise base plus a module path. With enterprise code
        // "E1" the result ends in "mobile-0.0.1-SNAPSHOT/rcm/e/E1/link/getImGroups.do", so the
        // address changes when UserInfo holds another enterprise.
        return getEntApiBaseUrl() + "link/getImGroups.do";
    }

    public static String getSyncEmpDelUrl() {
        return getEntApiBaseUrl() + "organization/syncEmpDel.do";
    }

    /**
     * 批量修改员工转接群到新部门
     */
    public static String getSetGroupSetInfoUrl() {
        return getEntApiBaseUrl() + "link/setGroupSetInfo.do";
    }

    /**
     * 查询批量修改员工转接群
     */
    public static String getGroupSetInfoUrl() {
        return getEntApiBaseUrl() + "link/getGroupSetInfo.do";
    }

    /**
     * 保存群
     */
    public static String getSaveGroupUrl() {
        return getEntApiBaseUrl() + "link/saveGroup.do";
    }

    /**
     * 修改群
     */
    public static String getEditGroupUrl() {
        return getEntApiBaseUrl() + "link/editGroup.do";
    }

    /**
     * 修改群名
     */
    public static String getEditGroupAltUrl() {
        // Produces the same address as getEditGroupUrl; the two getters are separate, so changing
        // the path in one does not change the other.
        return getEntApiBaseUrl() + "link/editGroup.do";
    }

    public static String getSetUserConcernUrl() {
        return getEntApiBaseUrl() + "link/setUserConcern.do";
    }

    /**
     * 获取群详情
     */
    public static String getGroupInfoUrl() {
        return getEntApiBaseUrl() + "link/getGroupInfo.do";
    }

    /**
     * 获取会话置顶顺序
     */
    public static String getConversationTopSortUrl() {
        return getEntApiBaseUrl() + "link/getConversationTopSort.do";
    }

    /**
     * 保存会话置顶顺序
     */
    public static String setConversationTopSortUrl() {
        // Despite the "set" prefix this only returns the address and changes no state.
        return getEntApiBaseUrl() + "link/setConversationTopSort.do";
    }

    /**
     * 设置消息接收工作状态
     */
    public static String getSetReceiveWorkStateUrl() {
        // Built on getApiBaseUrl, not the enterprise base, so the address carries no enterprise
        // code: the web root followed directly by "im/setReceiveWorkState.do".
        return getApiBaseUrl() + "im/setReceiveWorkState.do";
    }

    /**
     * 设置消息发送工作状态
     */
    public static String getSetSendWorkStateUrl() {
        // Like the receive-state address, this uses the plain API base and carries no enterprise
        // code.
        return getApiBaseUrl() + "im/setSendWorkState.do";
    }

    /**
     * 设置群头像
     */
    public static String getSetGroupImageUrl() {
        return getEntApiBaseUrl() + "link/setGroupImage.do";
    }

    /**
     * 获取名片
     */
    public static String getCardInfosUrl() {
        return getEntApiBaseUrl() + "card/getCardInfos.do";
    }

    /**
     * 设置名片
     */
    public static String getSaveCardStatusUrl() {
        return getEntApiBaseUrl() + "card/saveCardStatus.do";
    }

    /**
     * 智能表单---保存产品
     */
	public static String getSyncProductUrl() {
		return getEntApiBaseUrl() + "product3/syncProduct.do";
	}
	
	/**
	 * 智能表单---获取产品信息 
	 */
	public static String getProductDetailUrl() {
		return getEntApiBaseUrl() + "product3/getProductDetail.do";
	}
	
	/**
	 * 智能表单---删除产品
	 */
	public static String getDeleteProductUrl() {
		return getEntApiBaseUrl() + "product3/deleteProduct.do";
	}
	/**
     * 智能表单---删除产品分类 
     */
    public static String getDeleteClassProductUrl() {
        return getEntApiBaseUrl() + "product3/deleteClassProduct.do";
    }
    
    /**
     * 智能表单---新增产品分类
     */
    public static String getAddProductClassUrl() {
        return getEntApiBaseUrl() + "product3/addProductClass.do";
    }
    
    /**
     * 智能表单---修改产品分类
     */
    public static String getUpdateProductClassUrl() {
        return getEntApiBaseUrl() + "product3/updateProductClass.do";
    }
    
    /**
     * 智能表单---新增产品
     */
    public static String getAddProductUrl() {
        return getEntApiBaseUrl() + "product3/addProduct.do";
    }
    
    /**
     *智能表单---编辑产品
     */
    public static String getUpdateProductUrl() {
        return getEntApiBaseUrl() + "product3/updateProduct.do";
    }
    
    /**
     * 智能表单 -- 根据公司名称查客户
     */
    public static String getQueryCustomerByNameUrl() {
        return getEntApiBaseUrl() + "customer/queryCustomerByName.do";
    }
    
    /**
     * 智能表单-- 新增客户
     */
    public static String getAddCustomerPzUrl() {
        // The returned address already ends in "?", so a caller can append "key=value" directly;
        // appendSecurityZoneFlag, seeing the "?", would join with "&".
        return getEntApiBaseUrl() + "customer/addCustomerPz.do?";
    }

    /**
     * 智能表单---新增客户联系人
     */
    public static String getAddCustomerContactsPzUrl() {
        return getEntApiBaseUrl() + "customer/addCustomerContactsPz.do";
    }

    /**
     * 智能表单---修改客户联系人
     */
    public static String getEditCustomerContactPzUrl() {
        return getEntApiBaseUrl() + "customer/editCustomerContactPz.do";
    }

    /**
     * 智能表单---删除客户联系人
     */
    public static String getDeleteCustomerContactPzUrl() {
        return getEntApiBaseUrl() + "customer/deleteCustomerContactPz.do";
    }
    
    /**
     * 智能表单 -- 查询客户详情
     */
    public static String getQueryCustomerDetailInfoPzUrl() {
        return getEntApiBaseUrl() + "customer/queryCustomerDetailInfoPz.do";
    }
    
    /**
     * 智能表单---根据联系人id查询联系人对象
     */
    public static String getQueryContactByContactIdUrl() {
        return getEntApiBaseUrl() + "customer/queryContactByContactId.do";
    }
    
    /**
     * 智能表单---新增项目
     */
    public static String getProjectAddUrl() {
        // Project actions share the "project/" module under the enterprise base, while the file
        // actions further down use the separate "projectfile/" module.
        return getEntApiBaseUrl() + "project/add.do";
    }
    
    /**
     * 智能表单---修改项目
     */
    public static String getProjectModifyUrl() {
        return getEntApiBaseUrl() + "project/modify.do";
    }
    
    /**
     * 智能表单---同步指定项目
     */
    public static String getProjectPullUrl() {
        return getEntApiBaseUrl() + "project/pull.do";
    }
    
    /**
     * 智能表单---终止项目  
     */
    public static String getProjectStopUrl() {
        return getEntApiBaseUrl() + "project/stop.do";
    }
    
    /**
     * 批量修改员工部门  
     */
    public static String getBatChangeParentDeptUrl() {
        return getEntApiBaseUrl() + "organization/batChangeParentDept.do";
    }

    /**
     * 智能表单---恢复项目
     */
    public static String getRecoverProjectUrl() {
        return getEntApiBaseUrl() + "project/recoverProject.do";
    }
    
    /**
     * 智能表单---归档项目
     */
    public static String getProjectArchiveUrl() {
        return getEntApiBaseUrl() + "project/archive.do";
    }
    
    /**
     * 智能表单---置顶项目
     */
    public static String getProjectTopUrl() {
        return getEntApiBaseUrl() + "project/top.do";
    }
    
    /**
     * 智能表单---项目档案上传文件
     */
    public static String getProjectFileUploadUrl() {
        // File actions use the "projectfile/" module, not "project/", so both module names are
        // needed to reach every project operation.
        return getEntApiBaseUrl() + "projectfile/upload.do";
    }
    /**
     * 智能表单---获取项目文件列表
     */
    public static String getProjectFileListUrl() {
        return getEntApiBaseUrl() + "projectfile/list.do";
    }
    /**
     * 智能表单---重命名文件
     */
    public static String getProjectFileRenameUrl() {
        return getEntApiBaseUrl() + "projectfile/rename.do";
    }
    /**
     * 智能表单---删除文件
     */
    public static String getProjectFileDeleteUrl() {
        return getEntApiBaseUrl() + "projectfile/delete.do";
    }

    /**
     * 智能表单---修改项目管理员
     */
    public static String getModifyProjectManagerUrl() {
        return getEntApiBaseUrl() + "project/modifyProjectManager.do";
    }

    /**
     * 智能表单---项目详情---修改项目成员
     */
    public static String getModifyProjectEmployeeUrl() {
        return getEntApiBaseUrl() + "project/modifyProjectEmployee.do";
    }

    /**
     * 智能表单---项目详情---修改项目描述
     */
    public static String getModifyProjectDescUrl() {
        return getEntApiBaseUrl() + "project/modifyProjectDesc.do";
    }

    /**
     * 智能表单---项目群---项目群解散
     */
    public static String getDissGroupUrl() {
        return getEntApiBaseUrl() + "project/dissGroup.do";
    }

    /**
     * 智能表单---项目群---项目群恢复
     */
    public static String getRecoveryGroupUrl() {
        return getEntApiBaseUrl() + "project/recoveryGroup.do";
    }

    /**
     * 智能表单---项目群---退出项目
     */
    public static String getQuitProjectUrl() {
        return getEntApiBaseUrl() + "project/quitProject.do";
    }

    /**
     * 智能表单---项目群---修改项目名称
     */
    public static String getModifyProjectNameUrl() {
        return getEntApiBaseUrl() + "project/modifyProjectName.do";
    }

    /**
     * 智能表单---获取项目列表
     */
    public static String getProjectListUrl() {
        return getEntApiBaseUrl() + "project/list.do";
    }


    /**
     * 智能表单---客户状态相关
     */
    public static String getOperationCustomerLevelsUrl(){
        // Customer level and progress actions sit in the "customer/" module under the enterprise
        // base.
        return getEntApiBaseUrl() + "customer/operationCustomerLevels.do";
    }
    public static String getQueryCustomerLevelsUrl(){
        return getEntApiBaseUrl() + "customer/queryCustomerLevels.do";
    }
    public static String getCustContactWorkProgressUrl(){
        return getEntApiBaseUrl() + "customer/custContactWorkProgress.do";
    }

    /**
     * 智能表单---备忘
     */
    public static String getSendCustomerMemoUrl(){
        return getEntApiBaseUrl() + "link/sendCustomerMemo.do";
    }

    /**
     * 查询客户备忘录列表（群友圈）
     */
    public static String getCircleMessageForCustomerUrl(){
        return getEntApiBaseUrl() + "link/getCircleMessageForCustomer.do";
    }
    
    /**
     * 员工主页相关情况
     */
    public static String getUserInfoUrl(){
    	return getEntApiBaseUrl() + "link/getUserInfo.do";
    }

	/**
	 * 一键上班
	 */
	public static String getStartVisitUrl() {
		return getEntApiBaseUrl() + "schedule/startVisit.do";
	}

	/**
	 * 一键下班
	 */
	public static String getEndVisitUrl() {
		return getEntApiBaseUrl() + "schedule/endVisit.do";
	}

	/**
	 * 拜访打卡
	 */
	public static String getClockForVisitUrl() {
		// The path nests two levels, "attend/clock/", under the enterprise base, unlike the
		// single-level "schedule/" paths beside it.
		return getEntApiBaseUrl() + "attend/clock/clockForVisit.do";
	}

    public static String getEmployeeListByUidUrl(){
        return getEntApiBaseUrl() + "organization/getEmployeeListByUid.do";
    }
    
    /**
     * 删除员工
     */
    public static String getRemoveUserUrl(){
        return getEntApiBaseUrl() + "user/removeUser.do";
    }
    /**
     * 还原员工
     */
    public static String getRecoveryUserUrl(){
        return getEntApiBaseUrl() + "organization/recoveryUser.do";
    }
    
    /**
     * 编辑员工页面所需要的数据 
     */
    public static String getAuthRolesByEmpUrl(){
    	
    	return getEntApiBaseUrl() + "role/queryAuthRolesByEmp.do";
    }
    /**
     * 更改员工的角色
     */
    public static String getModifyEmpRoleUrl(){
    	return getEntApiBaseUrl() + "role/modifyEmpRole.do";
    }

    /**
     * 得到API基本路径
     */
    public static String getApiBaseUrl() {
        // Joins the host and web root with no separator check, so the host must end in "/": a host
        // ending "/" gives host + "mobile-0.0.1-SNAPSHOT/", while one without would run the two
        // together.
        return getServerHost() + webRootPath;
    }

	/**
	 * rcm 基本路径
	 */
    public static String getRcmBaseUrl() {
        // Base for calls that carry no enterprise code, such as registration, login and SMS codes:
        // the API base plus "rcm/common/".
        return getApiBaseUrl() + "rcm/common/";
    }

	/**
	 * 企业相关接口的基本路径
	 */
    public static String getEntApiBaseUrl() {
        // Reads the enterprise code from UserInfo on each call. With code "E1" the base is host +
        // "mobile-0.0.1-SNAPSHOT/rcm/e/E1/"; a null code is concatenated as "null", giving
        // "rcm/e/null/".
        return getApiBaseUrl() + "rcm/e/" +UserInfo.getUserInfo().getEntCode() + "/";
    }

	/**
	 * 企业状态是否被禁用
	 */
	public static boolean isEntDisabled() {
		// Compares the enterprise status with "-2" using TextUtils.equals, so a null status gives
		// false. getNoteJdPageUrl tests the same status value.
		return TextUtils.equals("-2", UserInfo.getUserInfo().getEntStatus());
	}


    /**
     * 获取上传地址
     */
    public static String getUplinkUrl() {
        // Upload and download addresses use the plain API base and carry no enterprise code,
        // unlike the batch download below.
        return getApiBaseUrl() + "uplinkdata/uplink.do";
    }

    /**
     * 批量下载地址
     */
    public static String getBatchDownloadUrl() {
		// Unlike the uplink and downlink addresses, batch download is enterprise-scoped and
		// includes the enterprise code.
		return getEntApiBaseUrl() +"download/batchDownload.do";
	}

	/**
     * 获取下载地址
     */
    public static String getDownlinkUrl() {
        return getApiBaseUrl() + "downlinkdata/downlink.do";
    }

    /**
     * 上传考勤的地址
     */
    public static String getUploadAttendanceUrl() {
		return getEntApiBaseUrl() + "attendanceManage/uploadAttendance.do";
    }

    /**
     * 新版上传考勤的地址
     */
	public static String getUploadNewAttendanceUrl(){
		// Two modules coexist: "attendanceManage" for the older upload and "newAttendanceManage"
		// for this one; the caller picks one by choosing the getter.
		return getEntApiBaseUrl() + "newAttendanceManage/uploadAttendance.do";
	}
    /**
     * 移动端手动上传
     */
    public static String getMobileUploadUrl() {
        // Manual upload goes through the plain API base, so no enterprise code appears in its
        // path.
        return getApiBaseUrl() + "mobile/upload.do";
    }
    
    /**
     * 保存客户跟进人
     */
    public static String getSaveCustomerFollowUpEmployeeUrl() {
        return getEntApiBaseUrl() + "customer/saveCustomerFollowUpEmployee.do";
    }
    
    /**
     * 删除客户
     */
    public static String getDeleteCustomerUrl() {
        return getEntApiBaseUrl() + "customer/deleteCustomer.do";
    }
    /**
     * 编辑客户
     */
    public static String getEditCustomerUrl() {
        // The server path carries a version marker, so this getter is tied to that server action
        // name and nothing in this class picks between versions.
        return getEntApiBaseUrl() + "customer/editCustomerV662.do";
    }
    
    /**
     * 转移客户部门
     */
    public static String getTransferCustomerDeptUrl() {
        return getEntApiBaseUrl() + "customer/transferCustomerDept.do";
    }
    
    /**
     * 设置/取消置顶客户
     */
    public static String getSetTopCustomerUrl() {
        return getEntApiBaseUrl() + "customer/setTopCustomerIncludeOwner.do";
    }
    
    /**
     * 设置/取消重点关注客户
     */
    public static String getSetFollowCustomerUrl() {
        return getEntApiBaseUrl() + "customer/setFollowCustomerIncludeOwner.do";
    }
    
    /**
     * 更新客户坐标
     */
    public static String getUpdateCustomerPoiUrl() {
        return getEntApiBaseUrl() + "customer/updateCustomerPoiNew.do";
    }
    
    /**
     * 恢复客户
     */
    public static String getRecoverCustomerUrl() {
        return getEntApiBaseUrl() + "dataRecovery/recoverCustomer.do";
    }
    
    /**
     * 客户历史记录
     */
    public static String getCustomerHistoryLogsUrl() {
        return getEntApiBaseUrl() + "customer/queryCustomerHistoryLogs.do";
    }
    //增加客户跟进记录
    public static String getFollowAddUrl() {
        // A three-level path under the enterprise base: "customer/follow/add.do".
        return getEntApiBaseUrl() + "customer/follow/add.do";
    }
    
    //获取客户自定义选项
    public static String getCustomOptionsUrl() {
        return getEntApiBaseUrl() + "customer/getCustomOptions.do";
    }


    public static String getUploadLogUrl() {
        return getApiBaseUrl() + "uplinkdata/uploadLog.do";
    }

    // ==================== WebIM start =====================//

    /**
     * im会话更新
     */
    public static String getConversationUpdateUrl() {
        // IM conversation calls are enterprise-scoped, unlike the "im/" work-state calls, which
        // use the plain API base.
        return getEntApiBaseUrl() + "im/conversation/update.do";
    }

    /**
     * im会话删除
     */
    public static String getConversationDeleteUrl() {
        return getEntApiBaseUrl() + "im/conversation/delete.do";
    }

    /**
     * im会话拉取
     */
    public static String getConversationPullUrl() {
        return getEntApiBaseUrl() + "im/conversation/pull.do";
    }
    
    /**
     * 根据会话查询离线消息
     */
    public static String getMessagesBySessionsUrl() {
    	// Returns a fixed host that does not go through ServerManager, so switching server
    	// environment does not move the offline message queries.
    	return "http://msg.vendor.example/bigdata/query/getMessagesBySessions.do";
    }

    /**
     * 根据会话id拉取离线消息
     */
    public static String getMessagesBySessionIdUrl() {
        return "http://msg.vendor.example/bigdata/query/getMessagesBySessionId.do";
    }

    /**
     * 删除离线消息
     */
    public static String getDeleteMessageUrl() {
        return "http://msg.vendor.example/bigdata/query/deleteMessage.do";
    }

    // ==================== WebIM end =====================//

    /**
     * 获取员工积分接口
     */
    public static String getIntegralInfoUrl() {
        return getEntApiBaseUrl() + "integral/getIntegralInfo.do";
    }

	/**
	 * 获取员工成就信息
	 */
	public static String getAchievementInfoUrl() {
		return getEntApiBaseUrl() + "integral/getAchievementInfo.do";
	}

    /**
     * 获取习惯与坚持（已过期）
     */
    @Deprecated
    public static String getAddIntegralAndConDayUrl() {
        // Uses the plain API base without the enterprise code, unlike the other integral addresses
        // nearby.
        return getApiBaseUrl() + "integral/addIntegralAndConDay.do";
    }

    /**
     * 采集员工资料
     */
    public static String getUploadEmplInfoUrl() {
        return getEntApiBaseUrl() + "emplInfo/uploadEmplInfo.do";
    }

    /**
     * 保存当前位置的城市和城区
     */
    public static String getSaveIntegralAddressUrl() {
        return getEntApiBaseUrl() + "integral/saveIntegralAddressInfo.do";
    }

    /**
     * 月度历史排行
     */
    public static String getIntegralMonthHistoryRankUrl() {
        return getEntApiBaseUrl() + "integral/getIntegralMonthHistoryRank.do";
    }

    /**
     * 新增积分项
     */
    public static String getUpgradeAddIntegralUrl() {
        return getEntApiBaseUrl() + "integral/upgradeAddIntegral.do";
    }

    /**
     * 获取员工加分项
     */
    public static String getIntegralFormUrl() {
        return getEntApiBaseUrl() + "integral/getIntegralForm.do";
    }

    /**
     * 获取员工月度历史信息接口
     */
    public static String getIntegralMonthHistoryUrl() {
        return getEntApiBaseUrl() + "integral/getIntegralMonthHistory.do";
    }

    /**
     * 获取军衔排名接口
     */
    public static String getMilitaryRankChartUrl() {
        return getEntApiBaseUrl() + "integral/getMilitaryRankChart.do";
    }
    /**
     * 个人绩效中每日任务
     */
    public static String getDailyTaskUrl() {
        return getEntApiBaseUrl() + "integral/getDailyTask.do";
    }

	/**
	 * 获取积分历史记录接口
	 */
	public static String getIntegralInfoHisUrl() {

		return getEntApiBaseUrl() + "integral/getIntegralInfoHis.do";
	}

    /**
     * 同步计划
     */
	public static String getSysScheduleUrl() {
		// Schedule sync and the many schedule actions below share the "schedule/" module under the
		// enterprise base.
		return getEntApiBaseUrl() + "schedule/sysSchedule.do";
	}

    /**
     * 同步执行计划
     */
    public static String getSysExeScheduleUrl() {
        return getEntApiBaseUrl() + "schedule/sysExeSchedule.do";
    }

    /**
     * 移交计划
     */
    public static String getUpdateExecutorUrl() {
        return getEntApiBaseUrl() + "schedule/updateExecutor.do";
    }

    /**
     * 是否允许拜访打卡
     */
    public static String getIsPermitClockForVisitUrl() {
        return getEntApiBaseUrl() + "attend/clock/isPermitClockForVisit.do";
    }

    ///////////////////////////////////////////////////////////////////////////
    // 计划部分
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 创建计划
     */
    public static String getCreateScheduleUrl() {
        return getEntApiBaseUrl() + "schedule/createSchedule.do";
    }

    /**
     * 编辑计划
     */
    public static String getUpdatePartialUrl() {
        return getEntApiBaseUrl() + "schedule/updatePartial.do";
    }

    /**
     * 创建路线计划----添加服务点
     */
    public static String getAddRouteScheduleUrl() {
        return getEntApiBaseUrl() + "schedule/addRouteSchedule.do";
    }

    /**
     * 修改路线计划
     */
    public static String getUpdateRouteScheduleUrl() {
        return getEntApiBaseUrl() + "schedule/updateRouteSchedule.do";
    }

    /**
     * 修改计划
     */
    public static String getUpdateScheduleUrl() {
        return getEntApiBaseUrl() + "schedule/updateSchedule.do";
    }

    /**
     * 撤销计划
     */
    public static String getRevokeScheduleUrl() {
        return getEntApiBaseUrl() + "schedule/revokeSchedule.do";
    }

    /**
     * 恢复计划
     */
    public static String getRecoveryScheduleUrl() {
        return getEntApiBaseUrl() + "schedule/recoverySchedule.do";
    }

    /**
     * 拒绝计划
     */
    public static String getRefuseScheduleUrl() {
        return getEntApiBaseUrl() + "schedule/refuseSchedule.do";
    }

    /**
     * 拒绝路线计划
     */
    public static String getRefuseRouteScheduleUrl() {
        return getEntApiBaseUrl() + "schedule/refuseRouteSchedule.do";
    }

    /**
     * 获取该客户下的计划
     */
    public static String getScheduleByCustUrl() {
        return getEntApiBaseUrl() + "schedule/getScheduleByCust.do";
    }

    /**
     * 获取该项目下的计划
     */
    public static String getScheduleByProjectUrl() {
        return getEntApiBaseUrl() + "schedule/getScheduleByProject.do";
    }

    /**
     * 获取该人员下的计划
     */
    public static String getScheduleByUserUrl() {
        return getEntApiBaseUrl() + "schedule/getScheduleByUser.do";
    }

    /**
     * 获取该客户下的计划
     */
    public static String getScheduleByCustPreUrl() {
        // The "Pre" variants are separate server actions from the plain ones above; each pair
        // differs only by that suffix in the path.
        return getEntApiBaseUrl() + "schedule/getScheduleByCustPre.do";
    }

    /**
     * 获取该项目下的计划
     */
    public static String getScheduleByProjectPreUrl() {
        return getEntApiBaseUrl() + "schedule/getScheduleByProjectPre.do";
    }

    /**
     * 获取该人员下的计划
     */
    public static String getScheduleByUserPreUrl() {
        return getEntApiBaseUrl() + "schedule/getScheduleByUserPre.do";
    }

    /**
     * 根据ID查询计划信息
     */
    public static String getScheduleByIdUrl() {
        return getEntApiBaseUrl() + "schedule/getScheduleById.do";
    }

    /**
     * 查询执行计划详情
     */
    public static String getExeScheduleByIdUrl() {
        return getEntApiBaseUrl() + "schedule/getExeScheduleById.do";
    }


    /**
     * 获取计划详情
     */
    public static String getScheduleDetailUrl() {
        return getEntApiBaseUrl() + "schedule/getScheduleDetail.do";
    }

    /**
     * 是否为编辑计划
     */
    public static String getIsPartialEditUrl() {
        return getEntApiBaseUrl() + "schedule/isPartialEdit.do";
    }

    /**
     * 提交执行计划
     */
    public static String getSubmitExeScheduleUrl() {
        return getEntApiBaseUrl() + "schedule/submitExeSchedule.do";
    }

    /**
     * 完成计划
     */
    public static String getSetScheduleCompleteUrl() {
        return getEntApiBaseUrl() + "schedule/setScheduleComplete.do";
    }

    /**
     * 删除执行计划
     */
    public static String getDelExeScheduleUrl() {
        return getEntApiBaseUrl() + "schedule/delExeSchedule.do";
    }

    /**
     * 日程条数统计
     */
    public static String getPeriodScheduleCountUrl() {
        return getEntApiBaseUrl() + "schedule/getPeriodScheduleCount.do";
    }

    /**
     * 日程查询
     */
    public static String getDayScheduleInfoUrl() {
        return getEntApiBaseUrl() + "schedule/getDayScheduleInfo.do";
    }

    /**
     * 撤销路线计划
     */
    public static String getRevokeAllRouteScheduleUrl() {
        return getEntApiBaseUrl() + "schedule/revokeAllRouteSchedule.do";
    }

    /**
     * 恢复路线计划
     */
    public static String getRecoveryAllRouteScheduleUrl() {
        return getEntApiBaseUrl() + "schedule/recoveryAllRouteSchedule.do";
    }

    /**
     * 搜索计划
     */
    public static String getSearchScheduleListUrl() {
        return getEntApiBaseUrl() + "schedule/searchScheduleList.do";
    }

    /**
     * 搜索计划
     */
    public static String getSearchScheduleListPreUrl() {
        return getEntApiBaseUrl() + "schedule/searchScheduleListPre.do";
    }


    /**
     * 通过计划名称搜索计划
     */
    public static String getSearchScheduleByNameUrl() {
        return getEntApiBaseUrl() + "schedule/searchScheduleByName.do";
    }

    /**
     * 通过计划名称搜索计划
     */
    public static String getSearchScheduleByNamePreUrl() {
        return getEntApiBaseUrl() + "schedule/searchScheduleByNamePre.do";
    }


    /**
     * 加载计划页面配置信息
     */
    public static String getLoadPageConfigUrl() {
        // Page configuration lives in the "scheduleSetting/" module, not "schedule/", so both
        // modules must be kept for the schedule screens.
        return getEntApiBaseUrl() + "scheduleSetting/loadPageConfig.do";
    }

    /**
     * 客户管理员设置/取消
     */
    public static String getSetClientManagerUrl() {
        return getEntApiBaseUrl() + "client/setClientManager.do";
    }

    public static String getOrganizationDetailUrl() {
        return getEntApiBaseUrl() + "organization/getOrganizationDetail.do";
    }

    ///////////////////////////////////////////////////////////////////////////
    // 路线部分
    ///////////////////////////////////////////////////////////////////////////

    //路线查询列表
    public static String getVisitRouteListUrl() {
        // Route calls use the "visitroute/" module under the enterprise base.
        return getEntApiBaseUrl() + "visitroute/list.do";
    }

    //路线删除
    public static String getVisitRouteDeleteUrl() {
        // getVisitRouteDeleteAltUrl below builds the same address; the two getters are
        // independent.
        return getEntApiBaseUrl() + "visitroute/delete.do";
    }

    /**
     * 根据关键字获取员工列表
     */
    public static String getListEmpByKeyUrl() {
      return getEntApiBaseUrl() + "role/listEmpByKey.do";
    }

    /**
     * 获取员工列表
     */
    public static String getListEmpUrl() {
      return getEntApiBaseUrl() + "role/listEmp.do";
    }


    /**
     * 获取员工执行时间
     */
    public static String getExecutorTimeUrl() {
        return getEntApiBaseUrl() + "schedule/getExecutorTime.do";
    }

    /**
     * 获取员工列表无权限限制
     */
    public static String getListEmpByKeyNoAuthUrl() {
      // Same "role/" module as the listing calls above, with a separate action name for the
      // unrestricted list.
      return getEntApiBaseUrl() + "role/listEmpByKeyNoAuth.do";
    }
    /**
     * Route detail, delete and history sit in the same "visitroute/" module as the list.
     */
    public static String getVisitRouteDetailUrl() { return getEntApiBaseUrl() +"visitroute/detail.do"; }

    /**
     * 路线删除
     */
    public static String getVisitRouteDeleteAltUrl() { return getEntApiBaseUrl() +"visitroute/delete.do"; }

    /**
     *路线历史记录
     * **/
    public static String getRouteHistoryLogsUrl() { return getEntApiBaseUrl() +"visitroute/queryRouteHistoryLogs.do"; }


	//////////////////////////////////////////////////////////////////////////
	//// 以下是各个开关条件
	//////////////////////////////////////////////////////////////////////////

	public static boolean isLoggedOut(){
		// Plain negation of isLoggedIn, so it follows AppInfo's login flag and not any UserInfo
		// field.
		return !isLoggedIn();
	}

	/**
	 * 账号状态是否为1、4或5
	 */
	public static boolean isSalesEdition(){
		// Reads the stored account state up to three times and is true for 1, 4 or 5. Since
		// isPremiumEdition is true only for 4 or 5, every premium account also counts here.
		return PreferenceHelper.getAccountState() == 1
				|| PreferenceHelper.getAccountState() == 4
				|| PreferenceHelper.getAccountState() == 5;
	}

	/**
	 * 是否为企业版：账号状态不是1、4或5
	 */
	public static boolean isEnterpriseEdition(){
		// True for every account state other than 1, 4 and 5, including 3, so every account for
		// which isTrialEdition holds also counts as enterprise here.
		return !isSalesEdition();
	}

	/**
	 * 账号状态是否为3
	 */
	public static boolean isTrialEdition(){
		// True only for state 3, a value that isSalesEdition never includes.
		return PreferenceHelper.getAccountState() == 3;
	}

	/**
	 * 账号状态是否为4或5
	 */
	public static boolean isPremiumEdition(){
		// A subset of isSalesEdition: states 4 and 5 only, so state 1 is sales but not premium.
		return PreferenceHelper.getAccountState() == 4
				|| PreferenceHelper.getAccountState() == 5 ;
	}

	/**
	 * 返回app是否已登录
	 */
	public static boolean isLoggedIn(){
		// Delegates to AppInfo's login flag; isLoggedOut, appendSessionParams and the other
		// session checks all rely on this one answer.
		return AppInfo.getInstance().isLoginAvailable();
	}

	/**
	 * 返回是否需要显示更新框
	 */
	public static boolean needsUpdateCheck(){
		// The last stored version code; compared below with the installed package version from
		// PackageManager.
		int lastVersion = PreferenceHelper.getLastVersion();
		int currentVersion = AppInfoUtils.getPackageInfo(SOSApplication.getAppContext()).versionCode;
		// True when any of three holds: the first-start-up flag is false, the stored and installed
		// version codes differ, or the authority-changed flag is set. With first start-up true,
		// equal versions and no authority change it returns false; if the versions differ, for
		// example 40 and 41, it returns true whatever the other flags say.
		return !PreferenceHelper.isFirstStartUp() || lastVersion != currentVersion
				|| PreferenceHelper.isAuthorityChanged();
	}

	/**
	 * 返回是否管理员或者创建者
	 */
	public static boolean isAdminOrOwner(){
		// True when the admin flag is "0" or "1", or when the owner flag is "1".
		return isAnyAdmin() || isOwner();
	}

	/**
	 * 返回是否管理员（标识为0或1）
	 */
	public static boolean isAnyAdmin(){
		// Combines the two admin flag values; any other value, including null, gives false.
		return isSuperAdmin() || isSysAdmin();
	}

	/**
	 * 返回管理员标识是否为0
	 */
	public static boolean isSuperAdmin(){
		// Compares with "0".equals, so a null admin flag is simply false rather than an error.
		return "0".equals(UserInfo.getUserInfo().getIsSysAdmin());
	}

	/**
	 * 返回管理员标识是否为1
	 */
	public static boolean isSysAdmin(){
		// Same null-tolerant comparison as isSuperAdmin, but against "1"; the two are never both
		// true for one user.
		return "1".equals(UserInfo.getUserInfo().getIsSysAdmin());
	}

	/**
	 * 判断用户是否是创建人
	 */
	public static boolean isOwner(){
		// The owner flag must be exactly "1"; null or any other text gives false.
		return "1".equals(UserInfo.getUserInfo().getIsOwner());
	}

	/**
	 * 返回是否企业所有者
	 */
	public static boolean isEnterpriseOwner(){
		// An owner whose organization code is "-1", empty, or equal to the enterprise code. For
		// example, owner "1" with org code "E1" and enterprise code "E1" is true, while org code
		// "D7" with enterprise code "E1" is false.
		return isOwner() && ("-1".equals(UserInfo.getUserInfo().getOrgCode()) ||
				"".equals(UserInfo.getUserInfo().getOrgCode()) ||
				UserInfo.getUserInfo().getEntCode().equals(
						UserInfo.getUserInfo().getOrgCode()));
	}

	/**
	 * 返回消息推送是否开启
	 */
	public static boolean isMsgEnabled(){
		boolean isMsgEnabled = false;
		// Looks up the current employee in the local employee store by user code; this reads local
		// data, so the answer can lag behind the server.
		Employee employee = EmployeeManager.getInstance().findEmployee(
				EmployeeField.USER_CODE, UserInfo.getUserInfo().getEmpCode());
		// When no matching employee is stored, push stays reported as off.
		if(employee != null){
			// Only a message status of exactly 1 counts as enabled; 0 or any other value is off.
			isMsgEnabled = 1 == employee.getMsgStatus();
		}
		return isMsgEnabled;
	}

	/**
	 * 返回是否版本已修改
	 */
	public static boolean isVersionChanged(){
		// Only the version comparison from needsUpdateCheck, without the first-start-up or
		// authority flags.
		return PreferenceHelper.getLastVersion() !=
				AppInfoUtils.getPackageInfo(SOSApplication.getAppContext()).versionCode;
	}

	/**
	 * 获取文件目录
	 */
	public static File getOrCreateDir(String name) {

		File ret = null;
		// Holds the external storage state string, not a boolean; it is compared with
		// MEDIA_MOUNTED below.
		String isExternalStorageWriteable = Environment.getExternalStorageState();

		// When external storage is mounted the folder is "talnodex/<name>" under the external root.
		// Otherwise it is the app-private directory from Context.getDir, which Android names with
		// an "app_" prefix.
		if (isExternalStorageWriteable.equals(Environment.MEDIA_MOUNTED)) {
			ret = new File(Environment.getExternalStorageDirectory(), "talnodex/" + name);
		} else {
			// Context.getDir creates the private directory itself, so the exists check below is
			// mainly for the external path.
			ret = SOSApplication.getAppContext().getDir(name, Context.MODE_PRIVATE);
		}
		if (!ret.exists()) {
			// Creates missing parent directories too, so a nested name such as "a/b" works on
			// external storage; the File is returned whether or not creation succeeded.
			ret.mkdirs();
		}
		return ret;
	}


	/**
	 *  检测版本接口地址
	 */
	public static String getAppCheckVersionUrl() {
		// The UserInfo uid is sent as the deviceId parameter; both values are concatenated without
		// URL encoding.
		String deviceId = UserInfo.getUserInfo().getUid();
		String entCode = UserInfo.getUserInfo().getEntCode();
		// CRM builds add an extra fixed id parameter to the check; all other builds send only
		// deviceId and entCode.
		if (ProductUtils.isCrmProduct()) {
			return getPluginHost() + "appstore/api/checkversion?deviceId=" + deviceId + "&entCode=" + entCode + "&id=47";
		} else {
			return getPluginHost() + "appstore/api/checkversion?deviceId=" + deviceId + "&entCode=" + entCode;
		}

	}

	/**
	 * 应用市场Url
	 * @param action 大于0时作为type参数
     */
	public static String getAppMarketUrl(int action) {
		// The page path begins with "/", so the result follows getPluginHost directly with that
		// slash.
		String url = getPluginHost() + "/hqappmarket/market.php";
		// The type parameter is added only for positive actions: action 3 gives
		// "...market.php?type=3", while 0 or a negative value gives no query.
		if (action > 0)
			url += "?type="+action;
		return url;
	}

	/**
	 * 邀请页Url
	 */
	public static String getInvitationPageUrl(){
		// A fixed page address that does not depend on product line or ServerManager.
		return "https://plugin.vendor.example/hqapp_h5/invitation.html";
	}

	/**
	 * 分享页Url
	 */
	public static String getShareUrl(String year, String month, String name, String rank) {
		// Parameters appear in the order year, month, rank, name, which is not the argument order,
		// and none of the values is URL-encoded here.
		return "https://plugin.vendor.example/hqapp_h5/share.php?year=" + year + "&month=" + month + "&rank=" + rank + "&name=" + name ;
	}
	/**
	 * 获取邀请码
     */
	@Deprecated
	public static String getInvitationCodeUrl() {
		// The address ends in "?" so that callers can append parameters directly; it uses the
		// plain API base.
		return getApiBaseUrl() + "invitation/getInvitationCode.do?";
	}

	public static String getScheduleReportHomeUrl() {
		// Report homepage with a versioned action name under the "report/" module; the getters
		// below query customer counts at country, province, city and district level.
		return getEntApiBaseUrl() + "report/scheduleReportHomePageWithAuthV64.do";
	}

	public static String getCountryCustomerCountUrl() {
		return getEntApiBaseUrl() + "report/queryCountryCustomerCount.do";
	}

	public static String getProvinceCustomerCountUrl() {
		return getEntApiBaseUrl() + "report/queryProvinceCustomerCount.do";
	}

	public static String getCityCustomerCountUrl() {
		return getEntApiBaseUrl() + "report/queryCityCustomerCount.do";
	}

	public static String getDistrictCustomerCountUrl() {
		return getEntApiBaseUrl() + "report/queryDistrictCustomerCount.do";
	}

	public static String getScheduleReportUrl() {
		return getEntApiBaseUrl() + "report/scheduleReportWithAuthV64.do";
	}

	//考勤报表首页
	public static String getAttendReportHomeUrl() {
		return getEntApiBaseUrl() + "report/attendReportHomePage.do";
	}

	public static String getAttendV63ReportHomeUrl() {
		// Two attendance report homepages exist, "attendReportHomePage" and
		// "attendV63ReportHomePage"; the caller chooses by which getter it calls.
		return getEntApiBaseUrl() + "report/attendV63ReportHomePage.do";
	}

	/**
	 * Part of the "attend/statistics/" module, not "report/", unlike the neighbouring attendance
	 * reports.
	 */
	public static String getCardWebUrl(){return getEntApiBaseUrl() + "attend/statistics/getCardWeb.do";}

	public static String getAttendReportUrl() {
		return getEntApiBaseUrl() + "report/attendReport.do";
	}

	//考勤报表
	public static String getAttendV63ReportUrl() {
		return getEntApiBaseUrl() + "report/attendV63Report.do";
	}
	public static String getAttendDetailUrl() {
		return getEntApiBaseUrl() + "report/attendDetail.do";
	}
	//月考勤
	public static String getAttendDetailNewUrl(){
		// Monthly attendance detail uses its own action, separate from attendDetail above.
		return getEntApiBaseUrl() + "report/attendDetailNew.do";
	}

	///////////////////////////////////////////////////////////////////////////
	// 注册登录等相关的接口 start
	///////////////////////////////////////////////////////////////////////////

	/**
	 * 注册用户
	 */
	public static String getRegisterUserUrl() {
		// Registration and login calls use the common base, so they work without an enterprise
		// code in UserInfo.
		return getRcmBaseUrl() + "user/registerUser.do";
	}

	public static String getCheckSmsCodeUrl() {
		return getRcmBaseUrl() + "user/checkSmsCode.do";
	}

	public static String getSendSmsCodeUrl() {
		// SMS code sending goes through the same common base as registration.
		return getRcmBaseUrl()  + "user/sendSmsCodeByVerifyCode.do";
	}

	/**
	 * 注册公司
	 */
	public static String getRegisterEntUrl() {
		return getRcmBaseUrl() + "user/registerEnt.do";
	}

	public static String getJoinEntUrl() {
		// Joining an enterprise uses the common base, since the enterprise code is what the user
		// is about to obtain.
		return getRcmBaseUrl() + "user/joinEnt.do";
	}
	
	public static String getVerificationPhoneUrl(){
		return getRcmBaseUrl() + "user/verificationPhone.do";
	}
	
	public static String getVerificationPhoneAndCodeUrl(){
		return getRcmBaseUrl() + "user/verificationPhoneAndCode.do";
	}
	
	public static String getEntInfoUrl(){
		return getRcmBaseUrl() + "user/getEntInfo.do";
	}

	/**
	 * 再次申请加入公司
	 */
	public static String getAgainJoinEntUrl() {
		return getRcmBaseUrl() + "user/againJoinEnt.do";
	}


	/**
	 * 提醒加入企业
	 */
	public static String getRemindJoinEntUrl() {
		return getRcmBaseUrl() + "user/remindJoinEnt.do";
	}
	
	public static String getBindingTelPhoneUrl(){
		return getRcmBaseUrl() + "user/bindingTelPhone.do";
	}
	
	public static String getFastLoginUrl() {
		return getRcmBaseUrl() + "user/fastLogin.do";
	}

	public static String getLoginUrl() {
		// Login, fast login and logout all use the common base rather than the enterprise base.
		return getRcmBaseUrl() + "user/login.do";
	}
	
	public static String getLogoutUrl() {
		return getRcmBaseUrl() + "user/logout.do";
	}
	
	public static String getLoginValidateUrl() {
		// Unlike the other login calls, validation is enterprise-scoped, so it needs UserInfo to
		// already hold the enterprise code.
		return getEntApiBaseUrl() + "user/loginValidate.do";
	}

	/**
	 * 验证码登录
     */
	public static String getVerificationCodeLoginUrl() {
		return getRcmBaseUrl() + "user/verificationCodeLogin.do";
	}

	/**
	 * 邀请用户
	 */
	public static String getInvitationUserUrl() {
		// Inviting a user is enterprise-scoped, so the inviter's enterprise code is part of the
		// address.
		return getEntApiBaseUrl() + "user/invatationUser.do";
	}

	/**
	 * 获取申请加入企业的用户
	 */
	public static String getJoinEntUserUrl() {
		return getEntApiBaseUrl() + "user/getJoinEntUser.do";
	}

	/**
	 * 取消加入企业
	 */
	public static String getCancelJoinEntUrl() {
		// Cancelling a join request uses the common base, while approving one (examineJoinUser)
		// uses the enterprise base.
		return getRcmBaseUrl() + "user/cancelJoinEnt.do";
	}

	/**
	 * 审批用户加入企业
	 */
	public static String getExamineJoinUserUrl()  {
		return  getEntApiBaseUrl()  + "user/examineJoinUser.do";
	}

	/**
	 * 注销PC端
	 */
	public static String getPcLoginOutUrl() {
		// PC logout goes through the common base like the other session calls.
		return getRcmBaseUrl()  + "user/pcLoginOut.do";
	}

	///////////////////////////////////////////////////////////////////////////
	// 注册登录等相关的接口 end
	///////////////////////////////////////////////////////////////////////////


	///////////////////////////////////////////////////////////////////////////
	// 动态部分的接口 start
	///////////////////////////////////////////////////////////////////////////

	/** 动态发布 */
	public static String getDuangUrl() {
		// Feed ("duang") actions share the "link/" module under the enterprise base.
		return getEntApiBaseUrl() + "link/duang.do";
	}

	/** 动态列表 */
	public static String getDuangListUrl() {
		return getEntApiBaseUrl() + "link/getDuang.do";
	}

	/** 进入动态界面 */
	public static String getEnterDuangUrl() {
		return getEntApiBaseUrl() + "link/enterDuang.do";
	}

	/** 删除动态 */
	public static String getDeleteDuangUrl() {
		return getEntApiBaseUrl() + "link/deleteDuang.do";
	}

	/** 回复动态 */
	public static String getReplyDuangUrl() {
		return getEntApiBaseUrl() + "link/replyDuang.do";
	}

	/** 查询回复列表 */
	public static String getDuangReplyFullUrl() {
		return getEntApiBaseUrl() + "link/getDuangReplyFull.do";
	}

	/**
	 * 进入动态
     */
	public static String getDuangEnterUrl() {
		return getEntApiBaseUrl() + "link/getDuangEnter.do";
	}

	/**
	 * 再次发送动态
	 */
	public static String getAgainDuangUrl() {
		return getEntApiBaseUrl() + "link/againDuang.do";
	}


	///////////////////////////////////////////////////////////////////////////
	// 动态部分的接口 end
	///////////////////////////////////////////////////////////////////////////

	/**
	 * 上传附件
	 */
	public static String getAttachmentUploadUrl() {
		// Attachment upload is enterprise-scoped; appendSecurityZoneFlag can mark the resulting
		// address for the security zone.
		return getEntApiBaseUrl() + "attachment/upload.do";
	}

	/**
	 * 通过报表名称获取报表数据
	 * @param reportName
     */
	public static String getReportUrl(String reportName){
		// The report name is inserted without checks or encoding: "attendReport" gives
		// ".../report/attendReport.do", and null gives ".../report/null.do".
		return getEntApiBaseUrl()+"report/"+reportName+".do";
	}

	/**
	 * 上传用户头像
	 */
	public static String getUploadEmplPhotoUrl(){
		return getEntApiBaseUrl() + "emplInfo/uploadEmplPhoto.do";
	}

	/**
	 * 同步时间接口
     */
	public static String getTimeSyncUrl(){
		// Time sync is enterprise-scoped, so it needs the enterprise code to be present.
		return getEntApiBaseUrl() + "time/sync.do";
	}

	/**
	 * 检测密码的地址
	 */
	public static String getCheckPasswordUrl() {
		// Password check uses the common base, while password reset below is enterprise-scoped.
		return getRcmBaseUrl() + "user/checkPassword.do";
	}

	/**重置密码
	 */
	public static String getResetPasswordUrl() {
		return getEntApiBaseUrl() + "user/resetPassword.do";
	}

	/**
	 * 查询账号绑定
	 */
	public static String getAccountBindingUrl() {
		return getEntApiBaseUrl() + "setting/getAccountBinding.do";
	}

	/**
	 * 修改账号绑定
	 */
	public static String getUpdateAccountBindingUrl() {
		return getEntApiBaseUrl() + "setting/updateAccountBinding.do";
	}

	public static String getAddAccountBindingUrl() {
		return getEntApiBaseUrl() + "setting/addAccountBinding.do";
	}

	public static String getDelAccountBindingUrl() {
		return getEntApiBaseUrl() + "setting/delAccountBinding.do";
	}

	/**
	 * 查询基础数据时间
     */
	public static String getBaseDataTimeUrl() {
		// Ends in "?" so a caller can append query parameters without adding a separator.
		return getEntApiBaseUrl() + "setting/getBaseDataTime.do?";
	}

	/**
	 * 获取企业配置
     */
	public static String getEntConfUrl(){
		return getEntApiBaseUrl() + "ent/getEntConf.do";
	}

	/**
	 * 获取所有的模板信息
	 */
	public static String getTemplateListUrl() {
		return getEntApiBaseUrl() + "template/queryList.do";
	}

	/**
	 * 获取模板的所有字段
     */
	public static String getTemplateFieldsUrl() {
		return getEntApiBaseUrl() + "template/queryTemplateFields.do";
	}

	/**
	 * 企业首页
     */
	public static String getEnterpriseIndexPageUrl() {
		// H5 pages are served from the plugin host, not the API server, so they follow the PLUGIN
		// host type in ServerManager.
		return getPluginHost() + "enterprise/index.html";
	}

	/**
	 * 模板页面
     */
	public static String getTemplateIndexPageUrl() {
		return getPluginHost() + "hqapp_template/index.html";
	}
	/**
	 * 审批模板页面
	 */
	public static String getExamineTemplateIndexPageUrl() {
		// The query string is a constant: TmpName is written with Java unicode escapes and TmpType
		// names the template kind. It is passed on as is, with no URL encoding here.
		return getPluginHost() + "hqapp_template/index.html?TmpName=\u5ba1\u6279&TmpType=examine";
	}
	/**
	 * 日志模板页面
	 */
	public static String getLogTemplateIndexPageUrl() {
		return getPluginHost() + "hqapp_template/index.html?TmpName=\u65e5\u5fd7&TmpType=log";
	}
	
	/**
	 * 日志模板编辑页面
	 */
	public static String getTemplateEditPageUrl(String templateId, String detailId) {
		// The template type is fixed to "log", and templateId and detailId are concatenated as
		// given, so null becomes the text "null".
		return getPluginHost() + "hqapp_template/template-edit.html?templateId=" + templateId + "&templateType=" + "log"+ "&detailId=" + detailId;
	}

	/**
	 * 获得排日程的模板
     */
	public static String getScheduleTemplateIndexPageUrl() {
		return getPluginHost() + "hqapp_template/index.html?TmpName=\u65e5\u7a0b&TmpType=schedule";
	}
	/**
	 * 获得批量导入客户页面URL
     */
	public static String getBatchImportPageUrl() {
		return getPluginHost() + "customer/batch-import.html";
	}

	/**
	 * 获得用户列表页面URL
     */
	public static String getUserListPageUrl(){
		return getPluginHost() + "customer/user-list.html";
	}

	/**
	 * 获得修改基本资料页面的URL
     */
	public static String getModifyProfilePageUrl(){
		return getPluginHost() + "customer/modify-profile.html";
	}

	/**
	 * 获取产品主页URL
     */
	public static String getProductPageUrl() {
		return getPluginHost() + "product/product.html";
	}

	/**
	 * 获取产品编辑界面
     */
	public static String getProductEditPageUrl(String templateId, String detailId) {
		// The product edit page always carries templateId; a null templateId appears as "null".
		String url = getPluginHost() + "hqapp_template/product-edit.html?templateType=product&templateId=" + templateId;
		// detailId is added only when non-empty, so the same page can open for creating (no
		// detailId) or editing (with detailId).
		if (!TextUtils.isEmpty(detailId)) {
			url += ("&detailId=" + detailId);
		}
		return url;
	}

	/**
	 * 获取产品详情页URL
     */
	public static String getProductViewPageUrl(String templateId, String detailId) {
		// Unlike the edit page, the view page always includes detailId, so a null id appears as
		// the text "null".
		return getPluginHost() + "hqapp_template/product-view.html?templateId=" + templateId + "&detailId=" + detailId +"&templateType=product";
	}

	/**
	 * 获取客户编辑界面URL
     */
	public static String getCustomerEditPageUrl(String templateId, String detailId) {
		String url = getPluginHost() + "hqapp_template/customer-edit.html?templateType=customer&templateId=" + templateId;
		if (!TextUtils.isEmpty(detailId)) {
			url += ("&detailId=" + detailId);
		}
		return url;
	}

    /**
     * 获取联系人的默认模版
     */
    public static String getContactTemplateCreatePageUrl() {
        // Falls back to an empty templateId when the template manager has no contact template, so
        // the page still opens with "templateId=".
        TemplateEntity templateEntity = TemplateManager.getInstance().getContactTemplate();
        String templateId = "";
        if (templateEntity != null) {
            templateId = templateEntity.getTemplateId();
        }
        // Super admins get action=edit and everyone else action=preview; the remaining query is
        // identical.
        if (isSuperAdmin()) {
            return getPluginHost() + "hqapp_template/create-template.html?action=edit&templateId=" + templateId + "&templateType=" + "contact";
        } else {
            return getPluginHost() + "hqapp_template/create-template.html?action=preview&templateId=" + templateId + "&templateType=" +"contact";
        }
    }

	/**
	 * 获取联系人编辑页URL
     */
	public static String getContactEditPageUrl(String templateId, String detailId) {
		// Contact and project editing reuse the customer edit page and differ only in
		// templateType.
		String url = getPluginHost() + "hqapp_template/customer-edit.html?templateType=contact&templateId=" + templateId ;
		if (!TextUtils.isEmpty(detailId)) {
			url += ("&detailId=" + detailId);
		}
		return url;
	}

	/**
	 * 获取联系人详情URL
     */
	public static String getContactViewPageUrl(String templateId, String detailId) {
		// Contact details reuse the customer view page; detailId is added only when non-empty.
		String url = getPluginHost() + "hqapp_template/customer-view.html?templateType=contact&templateId=" + templateId;
		if (!TextUtils.isEmpty(detailId)) {
			url += ("&detailId=" + detailId);
		}
		return url;
	}

	/**
	 * 获取项目编辑页URL
     */
	public static String getProjectEditPageUrl(String templateId, String detailId) {
		String url = getPluginHost() + "hqapp_template/customer-edit.html?templateType=project&templateId=" + templateId ;
		if (!TextUtils.isEmpty(detailId)) {
			url += ("&detailId=" + detailId);
		}
		return url;
	}

	/**
	 * 获取项目详情URL
     */
	public static String getProjectViewPageUrl(String templateId, String detailId) {
		return getPluginHost() + "hqapp_template/customer-view.html?templateId=" + templateId + "&detailId=" + detailId  +"&templateType=project";
	}


	/**
	 * 获取客户详情URL
     */
	public static String getCustomerViewPageUrl(String templateId, String detailId) {
		// Customer details use the same customer view page as projects, switched by templateType,
		// and always include detailId.
		return getPluginHost() + "hqapp_template/customer-view.html?templateId=" + templateId + "&detailId=" + detailId  +"&templateType=customer";
	}

	/**
	 * 职员权限编辑页面
	 * @param code
	 */
	public static String getStaffAccessPageUrl(String code){
		// The code is concatenated as given, with no encoding.
		return getPluginHost() + "enterprise/access/staff-access.html?code=" + code;
	}

	/**
	 * 获取客户默认模版
     */
	public static String getCustomerTemplateCreatePageUrl() {
		// Same edit-or-preview choice as the contact template page, here for the customer
		// template.
		TemplateEntity templateEntity = TemplateManager.getInstance().getCustomerTemplate();
		String templateId = "";
		if (templateEntity != null) {
			templateId = templateEntity.getTemplateId();
		}
		if (isSuperAdmin()) {
			return getPluginHost() + "hqapp_template/create-template.html?action=edit&templateId=" + templateId + "&templateType=" + "customer";
		} else {
			return getPluginHost() + "hqapp_template/create-template.html?action=preview&templateId=" + templateId + "&templateType=" +"customer";
		}
	}

    /**
     * 获取商品默认模版
     */
    public static String getCommodityTemplateCreatePageUrl() {
        // Commodity template page with the same empty-id fallback and super-admin edit-or-preview
        // choice.
        TemplateEntity templateEntity = TemplateManager.getInstance().getCommodityTemplate();
        String templateId = "";
        if (templateEntity != null) {
            templateId = templateEntity.getTemplateId();
        }
        if (isSuperAdmin()) {
            return getPluginHost() + "hqapp_template/create-template.html?action=edit&templateId=" + templateId + "&templateType=" + "commodity";
        } else {
            return getPluginHost() + "hqapp_template/create-template.html?action=preview&templateId=" + templateId + "&templateType=" +"commodity";
        }
    }


	/**
	 * 获取商品设置页面
     */
	public static String getCommodityPhotoTemplateUrl(boolean isPhoto) {
		// Reads the commodity template each call; a missing template leaves templateId empty.
		TemplateEntity templateEntity = TemplateManager.getInstance().getCommodityTemplate();
		String templateId = "";
		if (templateEntity != null) {
			templateId = templateEntity.getTemplateId();
		}
		String url = getPluginHost() + "hqapp_template/template-edit.html?templateId=" + templateId + "&templateType=" + "commodity";
		// The boolean is sent as "y" or "n", not "1" or "0" as some other pages use.
		String photo = isPhoto? "y" : "n";
		url = url + "&isPhoto=" + photo;
		return url;
	}
	/**
	 * 获取商品详情页
     */
	public static String getProductDetailsSalerUrl(String modelId,String customerCode,boolean isPhoto) {
		// Builds the commodity detail page with the commodity template id and the y/n photo flag.
		TemplateEntity templateEntity = TemplateManager.getInstance().getCommodityTemplate();
		String templateId = "";
		if (templateEntity != null) {
			templateId = templateEntity.getTemplateId();
		}
		String photo = isPhoto? "y" : "n";
		String url = getPluginHost() + "product_details_saler/index.html?modelId=" + modelId + "&templateId=" + templateId + "&isPhoto=" + photo;
		// customerCode is appended only when present, so the page opens without a customer when
		// none is given.
		if(!TextUtils.isEmpty(customerCode)){
			url = url + "&customerCode=" + customerCode;
		}
		return url;
	}

	/**
	 * 获取产品默认模版
	 */
	public static String getProductTemplateCreatePageUrl() {
		// Same edit-or-preview pattern as the other template pages, for the product template.
		TemplateEntity templateEntity = TemplateManager.getInstance().getProductTemplate();
		String templateId = "";
		if (templateEntity != null) {
			templateId = templateEntity.getTemplateId();
		}
		if (isSuperAdmin()) {
			return getPluginHost() + "hqapp_template/create-template.html?action=edit&templateId=" + templateId + "&templateType=" + "product";
		} else {
			return getPluginHost() + "hqapp_template/create-template.html?action=preview&templateId=" + templateId + "&templateType=" +"product";
		}
	}

	/**
	 * 获取项目默认模版
	 */
	public static String getProjectTemplateCreatePageUrl() {
		// Same edit-or-preview pattern, for the project template.
		TemplateEntity templateEntity = TemplateManager.getInstance().getProjectTemplate();
		String templateId = "";
		if (templateEntity != null) {
			templateId = templateEntity.getTemplateId();
		}
		if (isSuperAdmin()) {
			return getPluginHost() + "hqapp_template/create-template.html?action=edit&templateId=" + templateId + "&templateType=" + "project";
		} else {
			return getPluginHost() + "hqapp_template/create-template.html?action=preview&templateId=" + templateId + "&templateType=" +"project";
		}
	}

	public static String getSelectTemplatePageUrl(String templateType){
		// templateType is concatenated without encoding.
		return getPluginHost() + "hqapp_template/select-template.html?templateType=" +templateType;
	}

	public static String getTemplateViewPageUrl(String templateType, String detailId, String templateId, String draftId) {
		// An empty or null templateId gives "templateId=" with no value, while an empty draftId
		// leaves the draftId parameter out entirely.
		return getPluginHost() + "hqapp_template/template-view.html?detailId=" +detailId + "&templateId=" + (TextUtils.isEmpty(templateId) ? "" : templateId) + "&templateType=" + templateType + (TextUtils.isEmpty(draftId) ? "" : ("&draftId=" + draftId));
	}

	public static String getTemplateViewBidaPageUrl(String templateType, String detailId, String templateId, String draftId, boolean hasBIDA) {
		// Same query as getTemplateViewPageUrl with hasBIDA appended as "1" or "0".
		String hasBIDAStr = hasBIDA ? "1" : "0";
		return getPluginHost() + "hqapp_template/template-view.html?detailId=" +detailId + "&templateId=" + (TextUtils.isEmpty(templateId) ? "" : templateId) + "&templateType=" + templateType + (TextUtils.isEmpty(draftId) ? "" : ("&draftId=" + draftId)) + "&hasBIDA=" +hasBIDAStr;
	}

	public static String getExaminePrintPageUrl(String templateType, String detailId, String templateId, String draftId, boolean hasBIDA) {
		// Same query layout as the view page, but opens the print page.
		String hasBIDAStr = hasBIDA ? "1" : "0";
		return getPluginHost() + "hqapp_template/examine-print.html?detailId=" +detailId + "&templateId=" + (TextUtils.isEmpty(templateId) ? "" : templateId) + "&templateType=" + templateType + (TextUtils.isEmpty(draftId) ? "" : ("&draftId=" + draftId)) + "&hasBIDA=" +hasBIDAStr;
	}
	
	public static String getTemplateEditWithSelectUrl(String templateType,String tId, String draftId, boolean selectEnable) {
		// A null template id becomes empty so the query reads "templateId=" and not
		// "templateId=null".
		if(tId == null)
			tId = "";
		// Both psi order types open the visit template page; because this mapping runs first, they
		// also get the selectEnable parameter below.
		if("psi-order".equals(templateType) || "psi-reorder".equals(templateType)) //psi类型跟拜访类型合并
			templateType = "visit";
		
		
		String url =  getPluginHost() + "hqapp_template/template-edit.html?templateId=" +tId + "&templateType=" + templateType;
		// draftId is appended only when present.
		if(!TextUtils.isEmpty(draftId))
			url += "&draftId=" + draftId;
		//只有以下类型附加selectEnable参数
		if (Arrays.toString(new String[]{"train", "visit", "meet", "task"}).contains(templateType)) {
			// The check is a substring test on the text "[train, visit, meet, task]": "visit"
			// passes, and so does any other type whose text appears inside that string; types that
			// do not, such as "log", get no selectEnable parameter.
			url += "&selectEnable=" + (selectEnable ? "1" : "0");
		}
		
		return url;
	}

	/**
	 * 获取组织员工信息
	 * @param code
     */
	public static String getStaffInfoPageUrl(String code){
		// code is concatenated as given.
		return getPluginHost() + "enterprise/department/staff-info.html?code=" + code;
	}

	/**
	 * 获取模块相关日程的URL
     */
	public static String getTemplateSchedulePageUrl(String templateType, String draftId, String scheduleId, String exeScheduleId, String singleStartTime, String singleEndTime) {
		// scheduleId is sent twice, as scheduleId and as detailId. An empty draftId omits that
		// parameter, while an empty exeScheduleId is sent as an empty value.
		return getPluginHost() + "hqapp_template/template-schedule.html?templateType=" + templateType + (TextUtils.isEmpty(draftId) ? "" : ("&draftId=" + draftId)) + "&scheduleId=" +scheduleId + "&exeScheduleId=" +(TextUtils.isEmpty(exeScheduleId) ? "" : exeScheduleId) + "&startTime=" +singleStartTime + "&endTime=" +singleEndTime + "&detailId=" + scheduleId;
	}

	/**
	 * 获取日志筛选页面的URL
     */
	public static String getLogFilterPageUrl() {
		// Filter pages are plain page addresses with no query.
		String baseUrl = getPluginHost() + "hqapp_template/log-filter.html";
		return baseUrl;
	}
	
	/**
	 * 获取审批筛选页面的URL
	 */
	public static String getExamineFilterPageUrl() {
		String baseUrl = getPluginHost() + "hqapp_template/examine-filter.html";
		return baseUrl;
	}
	
	////////////////////////////////////////////////日程部分
	/**
	 * 计划执行数据提交
	 */
	public static String getExcuteScheduleUrl(){
		// Schedule execution data goes to the enterprise "schedule/" module.
		return getEntApiBaseUrl() +"schedule/excuteSchedule.do";
	}
	
	/**
	 * 获取客户中的日程列表
	 */
	public static String getScheduleCustListUrl() {
	    return getEntApiBaseUrl() +"schedule/getScheduleCustList.do";
	}
	

	///////////////////////////////////////////////////////////////////////////
	// 以下用于新建客户
	///////////////////////////////////////////////////////////////////////////
	/**
	 * 该客户编号是否存在
	 */
	public static String getCustomerExistsByCodeUrl() {
		// Used when creating a customer, to ask the server whether a code is already taken.
		return getEntApiBaseUrl() + "customer/isExistByCode.do";
	}

	/**
	 * 分页刷新通知列表
     */
	public static String getRefreshNoticeUrl() {
		return getEntApiBaseUrl() + "notice/refreshNoticeByPage.do";
	}

	/**
	 * 链接添加标记，指定上传至安全空间
     */
	public static String appendSecurityZoneFlag(String url) {
		if (!TextUtils.isEmpty(url)) {
			// The flag name and value "true" are fixed; the value itself carries no data.
			String param = "__upload_to_security_zone" ;
			// Chooses "&" when the address already has a "?": "a.do" becomes
			// "a.do?__upload_to_security_zone=true", and "a.do?x=1" becomes
			// "a.do?x=1&__upload_to_security_zone=true". Null or empty input is returned
			// unchanged.
			url = url + (url.contains("?") ? "&" : "?") + param + "=true";
		}
		return url;
	}

	///////////////////////////////////////////////////////////////////////////
	// 以下是通知部分接口
	///////////////////////////////////////////////////////////////////////////

	/** 发布 */
	public static String getPostNoticeUrl() {
		// Notices use the "notice/" module, while group announcements further down use "link/".
		return getEntApiBaseUrl() + "notice/postNotice.do";
	}

	/** 已读 */
	public static String getReadNoticeUrl() {
		return getEntApiBaseUrl() + "notice/readNotice.do";
	}

	/** 撤销 */
	public static String getRevokeNoticeUrl() {
		return getEntApiBaseUrl() + "notice/revokeNotice.do";
	}

	/** 获取公告列表 */
	public static String getGroupNoticeUrl() {
		// Group announcements sit under "link/", not "notice/".
		return getEntApiBaseUrl() + "link/getGroupNotice.do";
	}

	/** 删除公告 */
	public static String getDelGroupNoticeUrl() {
		return getEntApiBaseUrl() + "link/delGroupNotice.do";
	}

	/** 设置公告  */
	public static String getSetGroupNoticeUrl() {
		return getEntApiBaseUrl() + "link/setGroupNotice.do";
	}

	/** 设置已读未读  */
	public static String getSetGroupNoticeIsReadUrl() {
		return getEntApiBaseUrl() + "link/setGroupNoticeIsRead.do";
	}

	/** 获取阅读状态  */
	public static String getGroupNoticeReadStateUrl() {
		return getEntApiBaseUrl() + "link/getGroupNoticeReadState.do";
	}

	///////////////////////////////////////////////////////////////////////////
	// 以下是配置Configuration部分接口
	///////////////////////////////////////////////////////////////////////////
	public static String getConfigUrl() {
		// Configuration getters share the "configuration/" module; getObjConfigAltUrl near the end
		// of the class builds the same address as getObjConfigUrl here.
		return getEntApiBaseUrl() + "configuration/getConfig.do";
	}

	/** 获取配置(带默认值) */
	public static String getConfigByDefaultValueUrl() {
		return getEntApiBaseUrl() + "configuration/getConfigByDefaultValue.do";
	}

	public static String getObjConfigUrl() {
		return getEntApiBaseUrl() + "configuration/getObjConfig.do";
	}

	public static String getSetConfigUrl() {
		return getEntApiBaseUrl() + "configuration/setConfig.do";
	}

	/** 获取JSON配置 */
	public static String getJsonConfigUrl() {
		return getEntApiBaseUrl() + "configuration/getJsonConfig.do";
	}

	///////////////////////////////////////////////////////////////////////////
	// 审批部分接口
	///////////////////////////////////////////////////////////////////////////
	/** 提交审批 */
	public static String getSysExamineByFlagUrl() {
		// Approval actions share the "examine/" module under the enterprise base.
		return getEntApiBaseUrl() + "examine/sysExamineByFlag.do";
	}

	/** 提交审批 */
	public static String getSysSubExamineUrl() {
		return getEntApiBaseUrl() + "examine/sysSubExamine.do";
	}

	/** 根据人员查询提交的审批 */
	public static String getExaminesByEmpCodeUrl() {
		return getEntApiBaseUrl() + "examine/getExaminesByEmpCode.do";
	}

	// 审批列表
	public static String getQueryExamineListForWidgetUrl() {
		return getEntApiBaseUrl() + "/examine/queryExamineListForWidget.do";
	}

	/** 获取待审批数量 */
	public static String getPendingExamineCountUrl() {
		return getEntApiBaseUrl() + "examine/getPendingExamineCount.do";
	}

	/** 审批流程 */
	public static String getExamineFlowUrl() {
		return getEntApiBaseUrl() + "examine/examineFlow.do";
	}

	/** 查询审批详情 */
	public static String getExamineDetailUrl() {
		return getEntApiBaseUrl() + "examine/getExamineDetail.do";
	}

	/** 撤销审批 */
	public static String getRevokeExamineUrl() {
		return getEntApiBaseUrl() + "examine/revokeExamine.do";
	}

	/** 审批流程 */
	public static String getExamineFlowAltUrl() {
		// Builds the same address as getExamineFlowUrl; the two are independent copies.
		return getEntApiBaseUrl() + "examine/examineFlow.do";
	}

	/**
	 * 废弃审批单
	 */
	public static String getScrapExamineUrl() {
		return getEntApiBaseUrl() + "examine/scrapExamine.do";
	}
	
	/**
	 * 批量审批
	 */
	public static String getBatchExamineFlowUrl() {
		return getEntApiBaseUrl() + "examine/batchExamineFlow.do";
	}

	///////////////////////////////////////////////////////////////////////////
	// 以下是其他杂项部分接口
	///////////////////////////////////////////////////////////////////////////
	/** 群链接 */
	public static String getFetchNewsByUrlUrl() {
		return getEntApiBaseUrl() + "/link/fetchNewsByUrl.do";
	}

    //业务评论部分
    /**
     * 获取日程评论
     */
    public static String getScheduleCommentUrl() {
        // Comment reads and writes share the "comment/" module, with separate actions for each
        // business type.
        return getEntApiBaseUrl() + "comment/getScheduleComment.do";
    }

    /**
     * 获取日志评论
     */
    public static String getDailyCommentUrl() {
        return getEntApiBaseUrl() + "comment/getDailyComment.do";
    }

    /**
     * 获取审批评论
     */
    public static String getExamineCommentUrl() {
        return getEntApiBaseUrl() + "comment/getExamineComment.do";
    }

    /**
     * 获取项目评论
     */
    public static String getProjectCommentUrl() {
        return getEntApiBaseUrl() + "comment/getProjectComment.do";
    }

    /**
     * 日程新增评论
     */
    public static String getAddSchCommentUrl() {
        return getEntApiBaseUrl() + "comment/addSchComment.do";
    }

    /**
     * 日志新增评论
     */
    public static String getAddDailyCommentUrl() {
        return getEntApiBaseUrl() + "comment/addDailyComment.do";
    }

    /**
     * 日志删除评论
     */
    public static String getDeleteDailyCommentUrl() {
        return getEntApiBaseUrl() + "comment/deleteDailyComment.do";
    }

    /**
     * 审批新增评论
     */
    public static String getAddExamineCommentUrl() {
        return getEntApiBaseUrl() + "comment/addExamineComment.do";
    }

    /**
     * 项目新增评论
     */
    public static String getAddProjectCommentUrl() {
        return getEntApiBaseUrl() + "comment/addProjectComment.do";
    }

    /**
     * 日程详情接口
     */
    public static String getScheduleDetailNewUrl() {
        return getEntApiBaseUrl() + "schedule/getScheduleDetailNew.do";
    }

    public static String getModifyCustomerShareTypeUrl() {
        // Uses the plain API base with a "crm/" prefix, not the enterprise base, so no enterprise
        // code appears in the path.
        return getApiBaseUrl() + "crm/customer/modifyCustomerShareType.do";
    }
    /**
     * 查询客户权限
     */
    public static String getAuthorityOfCustomerUrl() {
        return getEntApiBaseUrl() + "customer/queryAuthorityOfCustomer.do";
    }

    /**
     * 查询多个客户的权限
     */
    public static String getAuthorityOfCustomersUrl() {
        return getEntApiBaseUrl() + "customer/queryAuthorityOfCustomers.do";
    }
    public static String getRefuseRouteScheduleAltUrl() {
        // Builds the same address as getRefuseRouteScheduleUrl; editing one leaves the other
        // unchanged.
        return getEntApiBaseUrl() + "schedule/refuseRouteSchedule.do";
    }

	/**
	 * 转换图片的路径
	 *
	 * @param url
	 */
	public static String normalizeImageUrl(String url) {
		// Null and empty input skip all rewriting and are returned as is.
		if (!TextUtils.isEmpty(url)) {
			// 替换前缀
			String prefix = "http://images.legacy.example";
			String imageSpace = "https://images.vendor.example";
			// Addresses on the legacy image prefix have that prefix swapped for the image host;
			// the rest of the path is kept.
			if (url.startsWith(prefix)) {
				url = url.replaceFirst(prefix, imageSpace);
			} else {
				String baseServer = ApiUrls.getServerHost();
				// Adds a trailing slash to the host so the "filemanage/" check matches a single
				// separator.
				if (!baseServer.endsWith("/")) {
					baseServer += "/";
				}
				// Only server file-manager addresses are moved: host + "filemanage/a.jpg" becomes
				// image host + "/filemanage/a.jpg". Any other address is returned unchanged.
				// replaceFirst treats the host as a pattern, and because the address starts with
				// it the match is at the start.
				if (url.startsWith(baseServer + "filemanage/")) {
					url = imageSpace + "/" + url.replaceFirst(baseServer, "");
				}
			}
		}
		return url;
	}

	public static String getLocationSaveUrl() {
		// Location saves go to a fixed location host and not through ServerManager.
		return getLocationServerHost() + "location6/save.do";
	}

	private static String getLocationServerHost() {
		// Private and fixed; only getLocationSaveUrl uses it.
		return "https://loca6.vendor.example/";
	}

	public static String getDuangForBusinessUrl() {
		return getEntApiBaseUrl() + "/link/duangForBusiness.do";
	}

	public static String getEntAppListUrl() {
		return getEntApiBaseUrl() + "/entapp/list.do";
	}

    public static String getEditCustomerFollowUpEmployeeUrl() {
        return getEntApiBaseUrl() + "customer/editCustomerFollowUpEmployee.do";
    }

	///////////////////////////////////////////////////////////////////////////
	// 通过模板创建  获取templateId等参数
	///////////////////////////////////////////////////////////////////////////
	public static String getCreateTemplatePageUrl(String action, String templateType) {
		TemplateEntity templateEntity;
		// Only "crm-project" is looked up by getTemplateByType; every other type goes through
		// findTemplate.
		if ("crm-project".equals(templateType)) {
			templateEntity = TemplateManager.getInstance().getTemplateByType(templateType);
		} else {
			templateEntity = TemplateManager.getInstance().findTemplate(templateType);
		}
		if (templateEntity == null) {
			// Returns an empty string, not null, when no template exists, so callers must check
			// for "" before opening the page.
			return "";
		}
		// The action text and templateType are passed through unencoded; only the template id
		// comes from the lookup.
		return getPluginHost() + "hqapp_template/create-template.html?action=" + action + "&templateId=" + templateEntity.getTemplateId() + "&templateType=" + templateType;
	}

	//获取考勤时间配置
	public static String getAttendanceTimeUrl() {
		return getEntApiBaseUrl() + "organization/getAttendanceTime.do";
	}

	public static String getDayAttendanceInfoUrl() {
		return getEntApiBaseUrl() + "newAttendanceManage/getDayAttendanceInfo4White.do";
	}

	/**
	 * 获取升级页面
     */
	public static String getUpdateJdPageUrl() {
		return getPluginHost() + "app/updateJD.html";
	}
	/**
	 * 获取更新页面
     */
	public static String getCrmUpdatePageUrl() {
		return getPluginHost() + "app/crm/crm_update/index.html";
	}

	/**
	 * 获取部门页面
	 */
	public static String getDepartmentIndexPageUrl(){
		return getPluginHost() + "enterprise/department/dp-index.html";
	}

	/**
	 * 获取旧版考勤页面
     */
	public static String getOldAttendanceIndexPageUrl(){
		return getPluginHost() + "enterprise/attendance/at-index-old.html";
	}

	/**
	 * 获取新版考勤页面
	 */
	public static String getNewAttendanceIndexPageUrl(){
        // Read from the cached user setting at call time, so the page reflects the setting when
        // the address is built.
        boolean hasTimestamp = CachedUserSetting.getInstance().isMarkVisitPositionTime();
		StringBuilder builder = new StringBuilder(getPluginHost() + "enterprise/attendance/at-index-new.html");
        try {
            // Encoding "1" or "0" leaves them unchanged; the call only matters because
            // URLEncoder.encode declares the checked exception.
            String timeParam = "?hasTimer=" + URLEncoder.encode(hasTimestamp ? "1" : "0", "utf-8");
            builder.append(timeParam);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Android, so this branch is not reached in practice; if
            // it were, the page address would carry no query.
            e.printStackTrace();
        }
		return builder.toString();
	}

	/**
	 * 获取位置页面
     */
	public static String getLocationPageUrl() {
		return getPluginHost() + "enterprise/location/location.html";
	}

	/**
	 * 获得回收站页面
     */
	public static String getTrashPageUrl() {
		return getPluginHost() + "enterprise/trash/trash.html";
	}

	/**
	 * 获取数据安全页面
	 */
	public static String getDataScrtPageUrl() {
		return getPluginHost() + "enterprise/dataScrt.html";
	}

	/**
	 * 获取企业信息页面
     */
	public static String getEpInfoPageUrl() {
		return getPluginHost() + "enterprise/department/ep-info.html";
	}

	/**
	 * 获取角色页面
     */
	public static String getRoleListPageUrl() {
		return getPluginHost() + "enterprise/role/role-list.html";
	}
	/**
	 * 获取权限页面
     */
	public static String getAccessListPageUrl() {
		return getPluginHost() + "enterprise/access/access-list.html";
	}


    /**
     * 考勤 获取企业配置
     */
    public static String getEntConfigUrl(){
        return getEntApiBaseUrl() + "/newAttendanceManage/getEntConfig.do";
    }

    /**
     * 考勤 获取开关
     */
    public static String getIsAttendOpenUrl(){
        return getEntApiBaseUrl() + "/attend/auth/isAttendOpen.do";
    }

    /**
     * 考勤 获取人员考勤配置
     */
    public static String getAttendanceConfigUrl(){
        return getEntApiBaseUrl() + "newAttendanceManage/getAttendanceConfig.do";
    }

    /**
     * 考勤 是否可打卡
     */
    public static String getIsClockingUrl(){
        return getEntApiBaseUrl() + "newAttendanceManage/isClocking.do";
    }

    /**
     * 考勤 当日数据
     */
    public static String getEmpDetailAttendByDayUrl(){
        return getEntApiBaseUrl() + "newAttendanceManage/getEmpDetailAttendByDay.do";
    }
    /**
     * 分页查询客户列表
     */
    public static String getCustomerListByPageUrl(){
        // The "customer2/" module is separate from "customer/"; the paged and fuzzy list queries
        // live only here.
        return getEntApiBaseUrl() + "customer2/queryCustomerListByPage.do";
    }

	/**
	 * 根据关键字查询客户列表
	 */
	public static String getCustomerListFuzzilyUrl() {
		return getEntApiBaseUrl() + "customer2/queryCustomerListFuzzily.do";
	}

    //同步关注客户
    public static String getSyncSpecialFocusCustomersUrl(){
        return getEntApiBaseUrl() + "customer2/syncSpecialFocusCustomers.do";
    }

    /**
     * 分页选择客户列表
     */
    public static String getSelectCustomerListByPageUrl(){
        return getEntApiBaseUrl() + "customer2/selectCustomerListByPage.do";
    }

    //最近查看
    public static String getLatestViewUrl(){
        return getEntApiBaseUrl() + "customer2/queryLatestView.do";
    }

	/**
	 * 查询附近客户
	 */
	public static String getNearCustomersByPoiUrl() {
		return getEntApiBaseUrl() + "customer2/queryNearCustomersByPOI.do";
	}

    /**
     * 根据客户号查询客户信息
     */
    public static String getCustomerByCodeUrl(){
        return getEntApiBaseUrl() + "customer2/queryCustomerByCode.do";
    }

    /**
     * 查询客户负责人信息
     */
    public static String getFollowEmpUrl() {
        return getEntApiBaseUrl() + "customer2/queryFollowEmp.do";
    }

    /**
     * 获取联系人信息
     */
    public static String getContactUrl() {
        return getEntApiBaseUrl() + "customer2/queryContact.do";
    }

    /**
     * 分页获取联系人信息
     */
    public static String getContactByPageUrl() {
        return getEntApiBaseUrl() + "customer2/queryContactByPage.do";
    }

    /**
     * 获取员工负责的客户
     */
    public static String getCustomerListByEmployeeUrl(){
        return getEntApiBaseUrl() + "customer2/queryCustomerListByEmployee.do";
    }

    //分页获取组织列表
    public static String getOrgListByPagingUrl(){
        // Paged organization and employee listings share the "organization/" module.
        return getEntApiBaseUrl() + "organization/getOrgListByPaging.do";
    }
    
    //分页获取员工列表
    public static String getEmployeeListByPagingUrl(){
        return getEntApiBaseUrl() + "organization/getEmployeeListByPaging.do";
    }

	//获取未激活员工列表
	public static String getUnActiveEmployeeListUrl() {
		return getEntApiBaseUrl() + "organization/getUnActiveEmployeeList.do";
	}

	// 开放模块列表
	public static String getEntModuleListUrl() {
		return getEntApiBaseUrl() + "entmodule/list.do";
	}

	// 开放模块修改
	public static String getEntModuleModifyUrl() {
		return getEntApiBaseUrl() + "entmodule/modify.do";
	}

	// 停用企业
	public static String getDeleteEntUrl() {
		return getEntApiBaseUrl() + "ent/deleteEnt.do";
	}

	//获取权限
	public static String getAuthUrl() {
		// The authorization engine path has its own "authEngine/" module.
		return getEntApiBaseUrl() + "authEngine/getAuth.do";
	}

	// 查询审批模板
	public static String getExamineTemplateUrl() {
		return getEntApiBaseUrl() + "template/queryExamineTemplate.do";
	}

	// 判断是否发送过BIDA的申请
	public static String getIsSendedBidaUrl() {
		return getEntApiBaseUrl() + "auth/isSendedBida.do";
	}

	// 发送BIDA的申请
	public static String getSendedBidaUrl() {
		return getEntApiBaseUrl() + "auth/sendedBida.do";
	}

	public static String getDelayStartTimeUrl() {
		return getEntApiBaseUrl() + "schedule/delayStartTime.do";
	}

	// 快捷入口和app排序接口
	public static String getSettingWithPluginUrl() {
		// Portal settings use the "portalSetting/" module for both reading and saving.
		return getEntApiBaseUrl() + "portalSetting/getSettingWithPlugin.do";
	}

	// 首页客户接口
	public static String getCustomerHomePageUrl() {
		return getEntApiBaseUrl() + "customer/queryHomePage.do";
	}

	// 首页报表接口
	public static String getHomePageReportUrl() {
		return getEntApiBaseUrl() + "report/homePageReport.do";
	}

	public static String getPluginReportDataUrl() {
		return getEntApiBaseUrl() + "report/getPluginReportData.do";
	}

    // 保存 快捷入口和app排序接口
    public static String getSaveSettingWithPluginUrl() {
        return getEntApiBaseUrl() + "portalSetting/saveSettingWithPlugin.do";
    }

    public static String getReportSelectionsWithPluginUrl(){
        return getEntApiBaseUrl() + "portalSetting/getReportSelectionsWithPlugin.do";
    }
	public static String getModuleSelectionsWithPluginUrl(){
        return getEntApiBaseUrl() + "portalSetting/getModuleSelectionsWithPlugin.do";
    }
    public static String getCardSelectionsUrl(){
        return getEntApiBaseUrl() + "portalSetting/getCardSelections.do";
    }
   //获取关注客户列表
    public static String getFocusCustomerListUrl(){
        return getEntApiBaseUrl()+"customer2/focusCustomerList.do";
    }

	public static String getScheduleAttentionListUrl() {
		return getEntApiBaseUrl() + "/scheduleattention/list.do";
	}

	public static String getScheduleAttentionModifyUrl() {
		// Ends in "?" so callers can append parameters directly.
		return getEntApiBaseUrl() + "scheduleattention/modify.do?";
	}

	// 获取普通日志模板
	public static String getDailyTemplateUrl() {
		return getEntApiBaseUrl() + "template/queryDailyTemplate.do";
	}
	
	// 获取常用模板列表
	public static String getUsedTemplateListUrl() {
		return getEntApiBaseUrl() + "template/queryUsedListByPage.do";
	}

	// 分页获取模板列表
	public static String getTemplateListV2Url() {
		return getEntApiBaseUrl() + "template/queryListByPageV2.do";
	}

	public static String getDemoUserUrl() {
		return getEntApiBaseUrl() + "demo/user/getuser.do";
	}

	// 获取项目详情
	public static String getProjectDetailUrl() {
		return getEntApiBaseUrl() + "project/detail.do";
	}

	public static String getEmployeeStatusListUrl() {
		return getEntApiBaseUrl() + "report/employeeStatusListV63.do";
	}

	// IM考勤列表
	public static String getAttendStatisticSingleDayDetailUrl() {
		return getEntApiBaseUrl() + "report/attendStatisticSingleDayDetail.do";
	}

	// 多日考勤统计
	public static String getMultiDayStatisUrl() {
		return getEntApiBaseUrl() + "attend/statistics/queryMultiDayStatis.do";
	}

	// 单日考勤统计
	public static String getAttendStatisticSingleDayUrl() {
		return getEntApiBaseUrl() + "report/attendStatisticSingleDay.do";
	}

	/**
	 * 根据客户编号查询项目
	 */
	public static String getProjectByCustomerCodeUrl() {
		return getEntApiBaseUrl() + "project/queryProjectByCustomerCode.do";
	}

	// 客户订货记录
	public static String getCustomerOrderRecordUrl() {
		return getEntApiBaseUrl() + "psi/order/customer/getCustomerOrderRecord.do";
	}

	// 获取客户逾期情况
	public static String getCustomerOverdueStatisticsUrl() {
		return getEntApiBaseUrl() + "psi/order/overdue/statistics/customer.do";
	}

	// 报表客户列表
	public static String getCustomerListForReportUrl() {
		return getEntApiBaseUrl() + "customer/listCustomerForReport.do";
	}

	// 获取逾期列表
	public static String getOverdueListUrl() {
		return getEntApiBaseUrl() + "psi/order/overdue/list.do";
	}

	// 获取客户工作进展
	public static String getCustomerWorkProgressUrl() {
		return getEntApiBaseUrl() + "customer/queryCustomerWorkProgress.do";
	}

	// 获取解决方案介绍
	public static String getNoteJdPageUrl() {
		String baseUrl = null;
		// Chooses version=0 when the enterprise status is "-2", the same test isEntDisabled makes,
		// and version=1 for any other status including null.
		if ("-2".equals(UserInfo.getUserInfo().getEntStatus())) {
			baseUrl = getPluginHost() + "app/noteJD.html?version=0";
		} else {
			baseUrl = getPluginHost() + "app/noteJD.html?version=1";
		}
		return baseUrl;
	}

	// 获取服务状态
	public static String getServiceStatusUrl() {
		return getEntApiBaseUrl() + "ent/getServiceStatus.do";
	}

	// 轨迹报表首页
	public static String getTrajectoryReportHomeUrl() {
		return getEntApiBaseUrl() + "report/employeeTrajectoryReportHomePage.do";
	}

	// 电子围栏报表首页
	public static String getElectronicFenceReportHomeUrl() {
		return getEntApiBaseUrl() + "report/employeeElectronicFenceReportHomePage.do";
	}

	// 获取日报列表
	public static String getDailyListUrl() {
		return getEntApiBaseUrl() + "daily/list.do";
	}

	// 获取日报详情
	public static String getDailyDetailUrl() {
		return getEntApiBaseUrl() + "daily/queryDailyDetail.do";
	}

	// 电子围栏状态
	public static String getElectronicFenceStatusUrl() {
		return getEntApiBaseUrl() + "report/employeeElectronicFenceStatus.do";
	}

	// 员工位置状态
	public static String getLocationStatusUrl() {
		return getEntApiBaseUrl() + "report/employeeLocationStatus.do";
	}

	// 班次详情接口
	public static String getPersonalWorkClassInfoUrl() {
		return getEntApiBaseUrl() + "newAttendanceManage/getPersonalWorkClassInfo.do";
	}

	// 日程设置接口
	public static String getScheduleManageUpdateUrl() {
		return getEntApiBaseUrl() + "scheduleManage/update.do";
	}

	// 日程配置项的详情
	public static String getConfigDetailUrl() {
		return getEntApiBaseUrl() + "scheduleSetting/queryConfigDetail.do";
	}

	////////////////
	// 联系人日程
	////////////////

	/**
	 * 根据联系人查询日程
	 */
	public static String getFindByCustContactPreUrl() {
		return getEntApiBaseUrl() + "schedule/findByCustContactPre.do";
	}

	/**
	 * 根据联系人查询日程
	 */
	public static String getFindByCustContactUrl() {
		return getEntApiBaseUrl() + "schedule/findByCustContact.do";
	}

	/**
	 * 保存生日祝福评论
	 */
	public static String getSaveWishRemarkUrl() {
		return getEntApiBaseUrl() + "wishremark/saveWishRemark.do";
	}

	/**
	 * 查询生日祝福
	 */
	public static String getQueryWishRemarkUrl() {
		return getEntApiBaseUrl() + "wishremark/queryWishRemark.do";
	}

	/**
	 * 查询生日祝福总结
	 */
	public static String getMyBirthdayWishSummaryUrl() {
		return getEntApiBaseUrl() + "wishremark/queryMyBirthdayWishSummary.do";
	}

	/**
	 * 是否有生日祝福
	 */
	public static String getHaveBirthdayWishUrl() {
		return getEntApiBaseUrl() + "wishremark/haveBirthdayWish.do";
	}

    /**
     * 页面地址附加style参数
     */
    public static String getStyledPageUrl(String page, int style) {
        // Appends "&style=" without adding "?", so page must already carry a query: "a.html?x=1"
        // with style 2 gives plugin host + "a.html?x=1&style=2".
        return getPluginHost() + page + "&style=" + style;
    }

	/**
	 * 返回客户联系人信息
	 */
	public static String getCustomerContactsForPcUrl() {
		return getEntApiBaseUrl() + "customer/queryCustomerContactsForPC.do";
	}

	/**
	 * 获取客户当前计划
	 */
	public static String getCurrentScheduleByCustUrl() {
		return getEntApiBaseUrl() + "schedule/getCurrentScheduleByCustV640.do";
	}

	/**
	 * 搜索审批
	 */
	public static String getSearchExamineForPcUrl()  {
		return getEntApiBaseUrl() + "examine/searchExamine4Pc.do";
	}

	/**
	 * 获取企业人数限制
     */
	public static String getUserLimitUrl() {
		return getEntApiBaseUrl() + "ent/getUserLimit.do";
	}

	public static String getCustomerFieldsByCodeUrl() {
		return getEntApiBaseUrl() + "customer/queryCustomerFieldsByCode.do";
	}

	public static String getExeWorkTemplateUrl() {
		return getEntApiBaseUrl() + "template/queryExeWorkTemplate.do";
	}

	// 计划报表员工状态
	public static String getScheduleReportEmployeeStatusUrl() {
		return getEntApiBaseUrl() + "report/scheduleReportEmployeeStatusWithAuthV64.do";
	}

	// 计划列表
	public static String getSearchScheduleListV64Url() {
		return getEntApiBaseUrl() + "report/searchScheduleListV64.do";
	}

	// 审批列表
	public static String getExamineListByCusCodeUrl() {
		return getEntApiBaseUrl() + "customer/queryExamineListByCusCode.do";
	}

	// 日志列表
	public static String getDailyListByCusCodeUrl() {
		return getEntApiBaseUrl() + "customer/queryDailyListByCusCode.do";
	}

	// 保存应用首页应用列表
	public static String getSaveApplicationIndexUrl() {
		return getEntApiBaseUrl() + "entmodule/saveApplicationIndex.do";
	}

	// 获取应用首页应用列表
	public static String getApplicationListUrl() {
		return getEntApiBaseUrl() + "entmodule/getApplicationList.do";
	}

	/**
	 * 为链接附加客户端类型，登录时附加uid和加密后的sessionId
	 */
	public static String appendSessionParams(String url) {
		if (!TextUtils.isEmpty(url)) {
			// Uri.Builder keeps any existing query and appends new parameters after it, encoding
			// each value.
			Uri.Builder builder = Uri.parse(url).buildUpon();
			// clientType is added to every non-empty address, logged in or not.
			builder.appendQueryParameter("clientType", "ANDROID");
			UserInfo userInfo = UserInfo.getUserInfo();
			// uid and sessionId are added only when AppInfo reports a login and UserInfo is
			// present.
			if (isLoggedIn() && userInfo != null) {
				if (!TextUtils.isEmpty(userInfo.getUid())) {
					builder.appendQueryParameter("uid", userInfo.getUid());
				}
				String sessionId = userInfo.getSessionId();
				// Session ids shorter than 16 characters get no sessionId parameter at all.
				if (!TextUtils.isEmpty(sessionId) && sessionId.length() >= 16) {
					String prefix = sessionId.substring(0, 16);
					// For a 20-character id, the prefix is characters 0 to 15 and the suffix
					// characters 4 to 19, so the two overlap; at exactly 16 characters they are
					// the same text.
					String suffix = sessionId.substring(sessionId.length() - 16, sessionId.length());
					try {
						// The suffix goes in as the second argument of AesCrypto.encrypt and the
						// prefix as the third; swapping them changes the result. The cipher text
						// is URL-encoded here and appendQueryParameter encodes it again, so in the
						// final URL the value is percent-encoded twice.
						builder.appendQueryParameter("sessionId",
								URLEncoder.encode(AesCrypto.encrypt(sessionId, suffix, prefix)));
					} catch (Exception e) {
						// On any encryption failure the sessionId parameter is skipped, but
						// clientType and uid are still returned.
						e.printStackTrace();
					}
				}
			}
			// Only non-empty input is rebuilt; null or empty is returned unchanged.
			url = builder.toString();
		}
		return url;
	}

	// 获取日程类型列表
	public static String getScheduleTypeListUrl() {
		return getEntApiBaseUrl() + "scheduleSetting/queryTypeList.do";
	}

	public static String getSelectTemplate2NativePageUrl() {
		// A plugin-host page, so it follows the PLUGIN host type.
		return getPluginHost() + "hqapp_template/selectTemplate2Native.html";
	}

	// 更新日程配置
	public static String getUpdateScheduleConfigUrl() {
		return getEntApiBaseUrl() + "scheduleSetting/updateConfig.do";
	}

	public static String getFactorsV2Url() {
		return getEntApiBaseUrl() + "scheduleSetting/queryFactorsV2.do";
	}

	public static String getSchedulePsiTemplateUrl() {
		return getEntApiBaseUrl() + "schedule/getSchedulePsiTemplate.do";
	}


    ///////////////////////////////////////////////////////////////////////////
    // 插件入口
    ///////////////////////////////////////////////////////////////////////////

    public static String getPluginHostUrl() {
        // A fixed plugin-market host, separate from getPluginHost, which depends on product line
        // and ServerManager. The two are not interchangeable: the market list, install and comment
        // calls use this one, and the H5 pages use getPluginHost. The setting "plugin.market.host"
        // points it at another host (a test's own server).
        return System.getProperty("plugin.market.host", "https://hqplugin.vendor.example/");
    }

    /**
     * 插件分类信息
     */
    public static String getPluginCategoryListUrl() {
        // Plugin getters mix two bases: enterprise calls such as this one carry the enterprise
        // code, while market calls use getPluginHostUrl.
        return getEntApiBaseUrl() + "plugin/queryPluginCategoryList.do";
    }

    /**
     * 插件分类信息
     */
    public static String getPluginCategoryListPubUrl() {
        // The public category list comes from the plugin-market host, unlike the enterprise list
        // above.
        return getPluginHostUrl() + "plugin/category/list.do";
    }

    /**
     * 已安装插件信息
     */
    public static String getInstalledPluginListUrl() {
        // Installed plugins are an enterprise query, built on the enterprise base.
        return getEntApiBaseUrl() + "plugin/queryInstalledPluginList.do";
    }

    /**
     * 插件banner
     */
    public static String getPluginBannerListUrl() {
        return getPluginHostUrl() + "plugin/banner/list.do";
    }

    /**
     * 插件列表
     */
    public static String getPluginListUrl() {
        // Market listings use the fixed market host or the override from the "plugin.market.host"
        // property.
        return getPluginHostUrl() + "plugin/list.do";
    }

    /**
     * 获取插件的本地信息
     */
    public static String getPluginLocalInfoUrl() {
        return getEntApiBaseUrl() + "plugin/getPluginLocalInfo.do";
    }

    /**
     * 插件安装信息
     */
    public static String getPluginInstallInfoUrl() {
        // Install information and install itself go to the market host, while
        // getPluginInfoAfterInstallUrl returns to the enterprise base.
        return getPluginHostUrl() + "plugin/install/info/get.do";
    }

    /**
     * 插件安装url
     */
    public static String getPluginInstallUrl() {
        return getPluginHostUrl() + "plugin/install/install.do";
    }

    /**
     * 安装后的插件信息
     */
    public static String getPluginInfoAfterInstallUrl() {
        // After installing, the follow-up calls go back to the enterprise base.
        return getEntApiBaseUrl() + "plugin/getPluginInfoAfterInstall.do";
    }

    /**
     * 激活插件
     */
    public static String getActivatePluginUrl() {
        return getEntApiBaseUrl() + "plugin/activatePlugin.do";
    }

    /**
     *设置插件别名
     */
    public static String getSetPluginAliasNameUrl() {
        return getEntApiBaseUrl() + "plugin/setPluginAliasName.do";
    }

    /**
     *设置插件启用禁用
     */
    public static String getSetPluginEnableInfoUrl() {
        return getEntApiBaseUrl() + "plugin/setPluginEnableInfo.do";
    }

    /**
     *卸载插件
     */
    public static String getPluginUninstallUrl() {
        // Uninstall uses the market host, as install does.
        return getPluginHostUrl() + "plugin/install/uninstall.do";
    }

    /**
     *保存插件使用说明
     */
    public static String getSavePluginInstructionUrl() {
        return getEntApiBaseUrl() + "plugin/savePluginInstructionInfo.do";
    }

    /**
     *获取插件入口列表
     */
    public static String getPluginEntranceListUrl() {
        return getEntApiBaseUrl()+"plugin/queryPluginEntranceList.do";
    }

    /**
     *获取插件权限
     */
    public static String getPluginAuthScopeListUrl() {
        return getEntApiBaseUrl()+"plugin/queryPluginAuthScopeList.do";
    }

    /**
     *恢复初始值
     */
    public static String getRestoreDefaultAuthScopeUrl() {
        // The action path is the server's own name and is used exactly as written.
        return getEntApiBaseUrl()+"plugin/restoreDefalutAuthScope.do";
    }

    /**
     * 获取开发者插件列表
     */
    public static String getDeveloperPluginListUrl() {
        return getPluginHostUrl()+"plugin/developer/plugin/list.do";
    }

    /**
     * 获取插件访问范围页面
     */
    public static String getRangeSelectPageUrl(){
        // A plugin-host page, not the market host.
        return getPluginHost()+"enterprise/access/rangeSelect.html";
    }

    /**
     * 插件搜索功能
     */
    public static String getPluginSearchUrl(){
        return getPluginHostUrl()+"plugin/search.do";
    }

    /**保存插件权限
     */
    public static String getSavePluginAuthScopeUrl(){
        // Saving auth scope is enterprise-scoped, as are the scope queries above.
        return getEntApiBaseUrl()+"plugin/savePluginAuthScope.do";
    }

    /**插件应用市场基本信息
     */
    public static String getPluginBaseInfoUrl() {
        // Market details, descriptions, developer info and comments all use the market host.
        return getPluginHostUrl() + "plugin/baseinfo/get.do";
    }

    /**插件应用市场描述信息
     */
    public static String getPluginDescriptionUrl() {
        return getPluginHostUrl() + "plugin/description/get.do";
    }

    /**插件应用市场详情
     */
    public static String getPluginDetailUrl() {
        return getPluginHostUrl() + "plugin/detail/get.do";
    }

    /**插件应用市场开发者信息
     */
    public static String getPluginDeveloperInfoUrl() {
        return getPluginHostUrl() + "plugin/developer/info/get.do";
    }

    /**插件应用市场评论信息
     */
    public static String getPluginCommentUrl() {
        return getPluginHostUrl() + "plugin/comment/get.do";
    }

    /**插件应用市场设置评论信息
     */
    public static String setPluginCommentUrl() {
        // Despite the "set" prefix this only returns an address.
        return getPluginHostUrl() + "plugin/comment/set.do";
    }

    /**插件应用市场评论列表信息
     */
    public static String getPluginCommentListUrl() {
        return getPluginHostUrl() + "plugin/comment/list.do";
    }

    /**插件应用市场详情基本信息
     */
    public static String getPluginDetailBaseUrl() {
        return getPluginHostUrl() + "plugin/detail/base/get.do";
    }

    /**获取插件说明信息
     */
    public static String getPluginDirectionInfoUrl() {
        // Direction info is enterprise-scoped, unlike the market detail calls above.
        return getEntApiBaseUrl() + "plugin/getPluginDirectionInfo.do";
    }

    /**根据字段类型获取模板
     */
    public static String getTemplatesByFieldTypeUrl() {
        return getEntApiBaseUrl() + "customer/queryTemplatesByFieldType.do";
    }

    /**查询联系人是否允许重复
     */
    public static String getContactRepeatUrl() {
        return getEntApiBaseUrl() + "customer/queryContactRepeat.do";
    }

    /**设置联系人是否允许重复
     */
    public static String setContactRepeatUrl() {
        return getEntApiBaseUrl() + "customer/setContactRepeat.do";
    }

    /**根据key获取配置列表
     */
    public static String getConfigListByKeysUrl(){
        return getEntApiBaseUrl() + "configuration/getConfigListByKeys.do";
    }

    /**获取员工的插件列表
     */
    public static String getPluginListForEmployeeUrl(){
        return getEntApiBaseUrl() + "plugin/queryPluginListForEmployee.do";
    }

    /**
     * Despite the name this only returns an address; it saves nothing itself.
     */
    public static String savePluginEntranceUrl(){
        return getEntApiBaseUrl() + "plugin/savePluginEntranceInfo.do";
    }

    public static String getReportSelectionsOnlyPluginUrl(){
        return getEntApiBaseUrl() + "portalSetting/getReportSelectionsOnlyPlugin.do";
    }

    /** 插件服务条款页面
     */
    public static String getPluginServiceClauseUrl() {
        // A plugin-host page, so it follows the PLUGIN host type.
        return getPluginHost() + "enterprise/talnodex_plugin_service_clause.html";
    }

    /** 获得订单详情
     */
    public static String getPsiOrderDetailUrl() {
        // getOrderInfoUrl near the end of the class builds this same address.
        return getEntApiBaseUrl() + "psi/order/detail.do";
    }

    /** 添加订单评论
     */
    public static String getAddOrderCommentUrl() {
        return getEntApiBaseUrl() + "psi/order/comment/add.do";
    }

    /** 订单审批
     */
    public static String getApprovalOrderInfoUrl() {
        // Order flow actions share the "psi/order/flow/" path.
        return getEntApiBaseUrl() + "psi/order/flow/approvalOrderInfo.do";
    }

    /** 财务审核通过
     */
    public static String getPassOrderFinanceAuditUrl() {
        return getEntApiBaseUrl() + "psi/order/flow/passOrderFinanceAudit.do";
    }

    /** 取消订单
     */
    public static String getCancelOrderUrl() {
        return getEntApiBaseUrl() + "psi/order/flow/cancelOrder.do";
    }
    /** 审批退回
     */
    public static String getOrderAuditRollbackUrl() {
        return getEntApiBaseUrl() + "psi/order/flow/orderAuditRollback.do";
    }
    /** 出库单作废
     */
    public static String getCancelCommodityOutOrderUrl() {
        // Outbound and delivery document actions share the "psi/order/out/" path.
        return getEntApiBaseUrl() + "psi/order/out/cancelCommodityOutOrder.do";
    }
    /** 发货单作废
     */
    public static String getCancelCommoditySendOrderUrl() {
        return getEntApiBaseUrl() + "psi/order/out/cancelCommoditySendOrder.do";
    }

    /** 更新商品配置项
     */
    public static String getCommodityConfigUpdateUrl() {
        return getEntApiBaseUrl() + "psi/commodity/config/update.do";
    }


    /** 获取商品配置项
     */
    public static String getCommodityConfigDetailUrl() {
        return getEntApiBaseUrl() + "psi/commodity/config/detail.do";
    }

    /** 转移商品品牌
     */
    public static String getBrandTransferUrl() {
        return getEntApiBaseUrl() + "psi/commodity/brand/transfer.do";
    }

    /** 查询商品标签
     */
    public static String getTagListUrl() {
        return getEntApiBaseUrl() + "psi/commodity/tag/list.do";
    }

    /** 查询品牌是否有关联商品
     */
    public static String isBrandUsedUrl() {
        // Returns the address of the check, not a boolean result.
        return getEntApiBaseUrl() + "psi/commodity/brand/isUse.do";
    }
    /** 查询单位是否有关联商品
     */
    public static String isUnitUsedUrl() {
        return getEntApiBaseUrl() + "psi/commodity/unit/isUse.do";
    }
    /** 查询商品品牌
     */
    public static String getBrandListUrl() {
        return getEntApiBaseUrl() + "psi/commodity/brand/list.do";
    }
    /** 查询商品单位
     */
    public static String getUnitListUrl() {
        return getEntApiBaseUrl() + "psi/commodity/unit/list.do";
    }
    /** 商品列表
     */
    public static String getCommodityListUrl() {
        // Mobile list actions use a "list4mobile" action name.
        return getEntApiBaseUrl() + "psi/commodity/list4mobile.do";
    }

    /** 搜索商品型号
     */
    public static String getModelSearchUrl() {
        return getEntApiBaseUrl() + "psi/commodity/model/search.do";
    }

    /** 获取出库和发货列表
     */
    public static String getOutAndDeliveryListUrl() {
        return getEntApiBaseUrl() + "psi/order/out/queryOutAndDeliveryList.do";
    }

    /** 获取回款列表
     */
    public static String getReceiptListUrl() {
        return getEntApiBaseUrl() + "psi/order/receipt/queryReceiptList.do";
    }
    /** 获取退货详情
     */
    public static String getReturnOrderDetailUrl() {
        return getEntApiBaseUrl() + "psi/order/return/detail.do";
    }
    /** 检测订单详情权限
     */
    public static String checkOrderDetailAuthUrl() {
        return getEntApiBaseUrl() + "psi/order/checkOrderDetailAuth.do";
    }
    /** 增加收件人信息
     */
    public static String getAddConsigneeUrl() {
        // Consignee actions share the "psi/order/consignee/" path.
        return getEntApiBaseUrl() + "psi/order/consignee/addConsigneeInfo.do";
    }
    /** 更新收件人信息
     */
    public static String getUpdateConsigneeUrl() {
        return getEntApiBaseUrl() + "psi/order/consignee/updateConsigneeInfo.do";
    }
    /** 删除收件人信息
     */
    public static String getDeleteConsigneeUrl() {
        return getEntApiBaseUrl() + "psi/order/consignee/deleteConsigneeInfo.do";
    }
    /** 获取收件人信息列表
     */
    public static String getConsigneeListUrl() {
        return getEntApiBaseUrl() + "psi/order/consignee/queryConsigneeInfoList.do";
    }
    /** 获取收件人信息详情
     */
    public static String getConsigneeDetailUrl() {
        return getEntApiBaseUrl() + "psi/order/consignee/getConsigneeInfoDetail.do";
    }
    /** 设为默认收件人
     */
    public static String getSetConsigneeDefaultUrl() {
        return getEntApiBaseUrl() + "psi/order/consignee/setConsigneeInfoAsDefault.do";
    }
    /** 新建订单
     */
    public static String getAddOrderUrl() {
        return getEntApiBaseUrl() + "psi/order/add.do";
    }
    /** 新建退货单
     */
    public static String getAddReturnOrderUrl() {
        return getEntApiBaseUrl() + "psi/order/return/add.do";
    }
    /** 获取客户发票信息列表
     */
    public static String getCustomerInvoiceListUrl() {
        return getEntApiBaseUrl() + "psi/order/queryCustomerInvoiceList.do";
    }
    /** 保存财务信息
     */
    public static String getSaveFinanceInfoUrl() {
        return getEntApiBaseUrl() + "psi/order/saveFinanceInfo.do";
    }
    /** 获取订单评论
     */
    public static String getOrderCommentListUrl() {
        return getEntApiBaseUrl() + "psi/order/comment/list.do";
    }

    /** 审批退货单
     */
    public static String getApprovalReturnOrderUrl() {
        return getEntApiBaseUrl() + "psi/order/flow/approvalReturnOrder.do";
    }

    /** 取消退货单
     */
    public static String getCancelReturnOrderUrl() {
        return getEntApiBaseUrl() + "psi/order/flow/cancelReturnOrder.do";
    }

    /** 退货单退回
     */
    public static String getReturnOrderRollbackUrl() {
        return getEntApiBaseUrl() + "psi/order/flow/returnOrderRollback.do";
    }

    /** 查询商品成本信息
     */
    public static String getCommodityCostByFilterUrl() {
        return getEntApiBaseUrl() + "psi/inventory/queryCommodityCostByFilter.do";
    }

    /** 获取成本报表
     */
    public static String getCommodityCostReportUrl() {
        // Cost reports live under "report/", while the cost detail beside it sits under
        // "psi/inventory/".
        return getEntApiBaseUrl() + "/report/commodityCostReport.do";
    }

    /** 获取成本详情
     */
    public static String getCommodityCostDetailUrl() {
        return getEntApiBaseUrl() + "psi/inventory/commodityCostDetail.do";
    }

    /** 成本报表详情
     */
    public static String getCommodityCostReportDetailUrl() {
        return getEntApiBaseUrl() + "/report/commodityCostReportDetail.do";
    }

    /** 生成商品编码
     */
    public static String getGenerateCodeUrl() {
        return getEntApiBaseUrl() + "psi/commodity/generateCode.do";
    }

    /** 获取商品所有规格
     */
    public static String getSpecListUrl() {
        return getEntApiBaseUrl() + "psi/commodity/specList.do";
    }
    /** 获取商品型号规格
     */
    public static String getModelSpecListUrl() {
        return getEntApiBaseUrl() + "psi/commodity/modelSpecList.do";
    }

    /** 获取订单日志
     */
    public static String getOrderOperationLogUrl() {
        return getEntApiBaseUrl() + "psi/order/operationlog/list.do";
    }

    /** 资金配置--获取资金配置
     */
    public static String getFundManagerConfigUrl() {
        // Fund configuration reads and writes share one path prefix and differ only in get and
        // set.
        return getEntApiBaseUrl() + "psi/fund/manager/config/get.do";
    }
    /** 资金配置--设置资金配置
     */
    public static String setFundManagerConfigUrl() {
        return getEntApiBaseUrl() + "psi/fund/manager/config/set.do";
    }

    /** 搜索仓库
     */
    public static String getSearchWarehouseUrl() {
        // Warehouse actions share the "psi/warehouse/" path.
        return getEntApiBaseUrl() + "psi/warehouse/searchWarehouse.do";
    }

    /** 仓库详情
     */
    public static String getWarehouseDetailUrl() {
        return getEntApiBaseUrl() + "psi/warehouse/detail.do";
    }

    /** 设置默认仓库
     */
    public static String getSetDefaultWarehouseUrl() {
        return getEntApiBaseUrl() + "psi/warehouse/setDefault.do";
    }

    /** 设置仓库状态
     */
    public static String getUpdateWarehouseStateUrl() {
        return getEntApiBaseUrl() + "psi/warehouse/updateWarehouseState.do";
    }

    /** 编辑仓库
     */
    public static String getUpdateWarehouseUrl() {
        return getEntApiBaseUrl() + "psi/warehouse/updateWarehouse.do";
    }

    /** 增加仓库
     */
    public static String getAddWarehouseUrl() {
        return getEntApiBaseUrl() + "psi/warehouse/addWarehouse.do";
    }

    /** 删除仓库
     */
    public static String getDelWarehouseUrl() {
        return getEntApiBaseUrl() + "psi/warehouse/delWarehouse.do";
    }
    /** 获取仓库配置
     */
    public static String getWarehouseConfigUrl() {
        return getEntApiBaseUrl() + "psi/warehouse/getWarehouseConfig.do";
    }

    /** 修改仓库配置
     */
    public static String getModifyWarehouseConfigUrl() {
        return getEntApiBaseUrl() + "psi/warehouse/modifyWarehouseConfig.do";
    }
    /** 商品发货
     */
    public static String getCommoditySendUrl() {
        return getEntApiBaseUrl() + "psi/order/out/commoditySend.do";
    }
    /** 订单确认收款
     */
    public static String getConfirmReceiptUrl() {
        return getEntApiBaseUrl() + "psi/order/receipt/confirmForOrder.do";
    }
    /** 订单废弃收款
     */
    public static String getScrapReceiptUrl() {
        return getEntApiBaseUrl() + "psi/order/receipt/scrapForOrder.do";
    }
    /** 删除收款
     */
    public static String getDelReceiptUrl() {
        return getEntApiBaseUrl() + "psi/order/receipt/delForOrder.do";
    }
    /** 准备出库的型号
     */
    public static String getPreOutModelListUrl() {
        return getEntApiBaseUrl() + "psi/order/out/queryPreOutModelList.do";
    }
    /** 商品出库
     */
    public static String getCommodityOutUrl() {
        return getEntApiBaseUrl() + "psi/order/out/commodityOut.do";
    }
    /** 获取促销列表
     */
    public static String getPromotionListUrl() {
        // Promotion actions share the "psi/promotion/" path.
        return getEntApiBaseUrl() + "psi/promotion/list.do";
    }

    /** 获取促销详情
     */
    public static String getPromotionDetailUrl() {
        return getEntApiBaseUrl() + "psi/promotion/detail.do";
    }

    /** 删除促销
     */
    public static String getPromotionDeleteUrl() {
        return getEntApiBaseUrl() + "psi/promotion/delete.do";
    }

    /** 废弃促销
     */
    public static String getPromotionScrapUrl() {
        return getEntApiBaseUrl() + "psi/promotion/scrap.do";
    }

    /** 获取入库列表
     */
    public static String getInStorageRecordQueryUrl() {
        return getEntApiBaseUrl() + "/psi/inventory/queryInStorageRecord.do";
    }


    /** 获取单号
     */
    public static String getSerialNumUrl() {
        return getEntApiBaseUrl() + "/psi/purchase/getSerialNum.do";
    }
    /** 增加入库记录
     */
    public static String getAddInStorageRecordUrl() {
        return getEntApiBaseUrl() + "/psi/inventory/addInStorageRecord.do";
    }

    /** 获取入库记录详情
     */
    public static String getInStorageRecordDetailUrl() {
        return getEntApiBaseUrl() + "/psi/inventory/inStorageRecordDetail.do";
    }

    /** 添加出库记录
     */
    public static String getAddOutStorageRecordUrl() {
        return getEntApiBaseUrl() + "/psi/inventory/addOutStorageRecord.do";
    }

    /** 获取出库记录详情
     */
    public static String getOutStorageRecordDetailUrl() {
        return getEntApiBaseUrl() + "/psi/inventory/outStorageRecordDetail.do";
    }

    /** 获取出库列表
     */
    public static String getOutStorageRecordQueryUrl() {
        return getEntApiBaseUrl() + "/psi/inventory/queryOutStorageRecord.do";
    }

    /** 分页筛选出入库记录
     */
    public static String getStorageRecordPagedFilterUrl() {
        return getEntApiBaseUrl() + "/psi/inventory/storageRecordPagedFilter.do";
    }

    /** 搜索出入库记录
     */
    public static String getStorageRecordSearchUrl() {
        return getEntApiBaseUrl() + "/psi/inventory/storageRecordSearch.do";
    }

    /** 查询订单商品信息
     */
    public static String getOrderCommodityListUrl() {
        // Order commodity list and update sit under "psi/order/commodity/".
        return getEntApiBaseUrl() + "psi/order/commodity/list.do";
    }

    /** 更新订单商品
     */
    public static String getOrderCommodityUpdateUrl() {
        return getEntApiBaseUrl() + "psi/order/commodity/update.do";
    }

    /** 订单修正
     */
    public static String getCorrectOrderUrl() {
        return getEntApiBaseUrl() + "psi/order/correctOrder.do";
    }

    /** 修改标签
     */
    public static String getModifyTagUrl() {
        // Tag, brand and unit actions each sit under their own "psi/commodity/" sub-path.
        return getEntApiBaseUrl() + "psi/commodity/tag/modify.do";
    }

    /** 修改品牌
     */
    public static String getModifyBrandUrl() {
        return getEntApiBaseUrl() + "psi/commodity/brand/modify.do";
    }

    /** 删除单位
     */
    public static String getDeleteUnitUrl() {
        return getEntApiBaseUrl() + "psi/commodity/unit/delete.do";
    }

    /** 删除标签
     */
    public static String getDeleteTagUrl() {
        return getEntApiBaseUrl() + "psi/commodity/tag/delete.do";
    }

    /** 删除品牌
     */
    public static String getDeleteBrandUrl() {
        return getEntApiBaseUrl() + "psi/commodity/brand/delete.do";
    }

    /** 新建品牌
     */
    public static String getCreateBrandUrl() {
        return getEntApiBaseUrl() + "psi/commodity/brand/create.do";
    }
    /** 新建标签
     */
    public static String getCreateTagUrl() {
        return getEntApiBaseUrl() + "psi/commodity/tag/create.do";
    }
    /** 新建单位
     */
    public static String getCreateUnitUrl() {
        return getEntApiBaseUrl() + "psi/commodity/unit/create.do";
    }
    /** 获取商品分类
     */
    public static String getTypeListUrl() {
        return getEntApiBaseUrl() + "psi/commodity/type/list.do";
    }
    /** 获取仓库列表
     */
    public static String getOutWarehouseListUrl() {
        return getEntApiBaseUrl() + "psi/order/out/queryWarehouseList.do";
    }
    /**
     *   订单流程配置
     */
    public static String getOrderFlowConfigUrl() {
        // Order flow config reads and saves share the "psi/order/config/" path.
        return getEntApiBaseUrl() + "psi/order/config/getOrderFlowConfig.do";
    }
	public static String saveOrderFlowConfigUrl() {
        return getEntApiBaseUrl() + "psi/order/config/saveOrderFlowConfig.do";
    }
	public static String getAddOrderAttachmentUrl() {
        return getEntApiBaseUrl() + "psi/order/addOrderAttachment.do";
    }
	public static String getObjConfigAltUrl() {
        // Builds the same address as getObjConfigUrl; the two are independent.
        return getEntApiBaseUrl() + "configuration/getObjConfig.do";
    }
    //确定收货
	public static String getReturnReceiveConfirmUrl() {
        return getEntApiBaseUrl() + "psi/order/flow/returnOrderReceiveConfirm.do";
    }
    //确认退款
	public static String getReturnRefundConfirmUrl() {
        return getEntApiBaseUrl() + "psi/order/flow/returnOrderRefundConfirm.do";
    }
    //增加收款结果
    public static String getAddReceiptInfoUrl() {
        return getEntApiBaseUrl() + "psi/order/receipt/addReceiptInfo.do";
    }
    //获取商品的型号列表
    public static String getModelListUrl() {
        return getEntApiBaseUrl() + "psi/commodity/model/list4mobile.do";
    }
    //获取企业账号
    public static String getAccountUrl() {
        return getEntApiBaseUrl() + "psi/fund/manager/account/getAccount.do";
    }
    //获取收款账户列表
    public static String getReceivableAccountListUrl() {
        return getEntApiBaseUrl() + "psi/fund/manager/receivaAccount/listForOrder.do";
    }
    /** 同步商品型号
    */
    public static String getSyncModelUrl() {
        return getEntApiBaseUrl() + "psi/commodity/model/sync.do";
    }
    //查询订单
    public static String getOrderListUrl() {
        return getEntApiBaseUrl() + "psi/order/list.do";
    }
    //公司模糊搜索
    public static String getCompanySearchUrl() {
        return getEntApiBaseUrl() + "customer/companySearch.do";
    }

    //批量获取订单
    public static String getOrderListByIdsUrl() {
        return getEntApiBaseUrl() + "psi/order/listByIds.do";
    }


    //客户订单
    public static String getOrderListByCustomerOrEmployeeUrl() {
        return getEntApiBaseUrl() + "psi/order/listOrderByCustomerOrEmployee.do";
    }

    //退货列表
    public static String getReturnListUrl() {
        return getEntApiBaseUrl() + "psi/order/return/list.do";
    }


    //客户退货报表
    public static String getReturnCustomerDetailUrl() {
        return getEntApiBaseUrl() + "report/orderReturnCustomerDetail.do";
    }

    //单品退货报表
    public static String getReturnDetailUrl() {
        return getEntApiBaseUrl() + "report/orderReturnDetail.do";
    }

    //公告展示
    public static String getShowNoticeUrl() {
        return getEntApiBaseUrl() + "sysNotice/getShowNotice.do";
    }

    //公告已读
    public static String getSysReadNoticeUrl() {
        return getEntApiBaseUrl() + "sysNotice/readNotice.do";
    }

    //公告列表页面
    public static String getNoticeListByPageUrl() {
        return getEntApiBaseUrl() + "sysNotice/getNoticeListByPage.do";
    }

    //获取包装类型
    public static String getPackageTypeUrl() {

        // A fixed external logistics address that does not go through ServerManager or the
        // enterprise base.
        return "http://logistics.vendor.example/collie-logistics/queryPackageType";
    }

    //新增分类
    public static String getAddTypeUrl() {
        return getEntApiBaseUrl() + "psi/commodity/type/add.do";
    }

    //查询分类是否被使用
    public static String getTypeIsUsedUrl() {
        return getEntApiBaseUrl() + "psi/commodity/type/isUse.do";
    }

    //商品分类排序
    public static String getTypeSortUrl() {
        return getEntApiBaseUrl() + "psi/commodity/type/sort.do";
    }

    //删除商品分类
    public static String getDeleteTypeUrl() {
        return getEntApiBaseUrl() + "psi/commodity/type/delete.do";
    }

    //迁移商品分类
    public static String getTypeTransferUrl() {
        return getEntApiBaseUrl() + "psi/commodity/type/transfer.do";
    }

    //修改商品分类
    public static String getModifyTypeUrl() {
        return getEntApiBaseUrl() + "psi/commodity/type/modify.do";
    }

    //备忘录详情
    public static String getNoteDetailPageUrl(long detailId) {
        // detailId is a long, so the query always has a numeric value.
        return getPluginHost() + "enterprise/noteDetail.html?detailId=" + detailId;
    }

    //订单打印Url
    public static String getOrderPrintDhdPageUrl(String orderId) {
        // The order print page takes printType and orderId; the thd variant below differs only in
        // printType.
        return getPluginHost() + "JXC/order-print.html?printType=dhd&orderId=" + orderId;
    }

    public static String getOrderPrintThdPageUrl(String orderId) {
        return getPluginHost() + "JXC/order-print.html?printType=thd&orderId=" + orderId;
    }

    //删除订单
    public static String getDeleteOrderUrl() {
        return getEntApiBaseUrl() + "psi/order/flow/deleteOrder.do";
    }


    //出入库
    public static String getInoutPrintPageUrl(boolean isIn, long id) {
        return getPluginHost() + "/JXC/InventoryPrint/InoutPrint.html?isIn=" + (isIn ? "y" : "n") + "&id=" + id;
    }

    public static String getInoutPrintWithOrderPageUrl(boolean isIn, long id, String orderId) {
        return getPluginHost() + "/JXC/InventoryPrint/InoutPrint.html?isIn=" + (isIn ? "y" : "n") + "&id=" + id + "&orderId=" + orderId;
    }



    //调拨
    public static String getInventoryPrintPageUrl(long transferId) {
        return getPluginHost() + "/JXC/InventoryPrint/InventoryPrint.html?transferId=" + transferId;
    }

    //修改发货信息
    public static String getModifyDeliveryInfoUrl() {
        return getEntApiBaseUrl() + "psi/order/out/modifyDeliveryInfo.do";
    }

    //出库单删除
    public static String getDeleteCommodityOutOrderUrl() {
        return getEntApiBaseUrl() + "psi/order/out/deleteCommodityOutOrder.do";
    }

    //检测商品编码
    public static String getCheckCommodityCodeUrl() {
        return getEntApiBaseUrl() + "psi/commodity/checkCode.do";
    }

    //订单付款二维码
    public static String getPayQrCodeUrl() {
        // Payment QR code is enterprise-scoped under "psi/fund/pay/".
        return getEntApiBaseUrl() + "psi/fund/pay/getQrCode.do";
    }

    // & 修改物流信息
    public static String getModifyFreightUrl() {
        return getEntApiBaseUrl() + "psi/freight/modify.do";
    }

    // & 物流信息详情
    public static String getFreightDetailUrl() {
        return getEntApiBaseUrl() + "psi/freight/detail.do";
    }

    // & 置顶品牌
    public static String getBrandTopUrl() {
        return getEntApiBaseUrl() + "psi/commodity/brand/top.do";
    }

    // & 置顶标签
    public static String getTagTopUrl() {
        return getEntApiBaseUrl() + "psi/commodity/tag/top.do";
    }

    // & 置顶单位
    public static String getUnitTopUrl() {
        return getEntApiBaseUrl() + "psi/commodity/unit/top.do";
    }

    // & 保存发票信息
    public static String getSaveOrderInvoiceUrl() {
        return getEntApiBaseUrl() + "psi/order/saveOrderInvoiceInfo.do";
    }

    // & 更新订单归属
    public static String getOrderAffiliationUpdateUrl() {
        return getEntApiBaseUrl() + "psi/order/affiliation/update.do";
    }

    // & 通知客户信息
    public static String getNoticeCustInfoUrl() {
        return getEntApiBaseUrl() + "notice/getNoticeCustInfo.do";
    }

    // & 退款列表
    public static String getRefundListUrl() {
        return getEntApiBaseUrl() + "psi/order/receipt/queryRefundList.do";
    }

    // & 订单结算
    public static String getCalculateUrl() {
        return getEntApiBaseUrl() + "psi/order/calculate.do";
    }

    // & 退货购物车列表
    public static String getReturnCartCommodityListUrl() {
        // The same address as getCartCommodityListUrl(false).
        return getEntApiBaseUrl() + "psi/cart/return/commodity/list.do";
    }

    // & 获取购物车列表
    public static String getCartCommodityListUrl(boolean isSale) {
        // true selects the sales cart and false the return cart; the delete and update getters
        // below switch the same way.
        return isSale? getEntApiBaseUrl() + "psi/cart/commodity/list.do" : getEntApiBaseUrl() + "psi/cart/return/commodity/list.do";
    }

    // & 删除购物车商品
    public static String getCartCommodityDeleteUrl(boolean isSale) {
        return isSale? getEntApiBaseUrl() + "psi/cart/commodity/delete.do" : getEntApiBaseUrl() + "psi/cart/return/commodity/delete.do";
    }

    //更新购物车商品
    public static String getCartCommodityUpdateUrl(boolean isSale) {
        return isSale? getEntApiBaseUrl() + "psi/cart/commodity/update.do" : getEntApiBaseUrl() + "psi/cart/return/commodity/update.do";
    }

    //订单结算
    public static String getCalculateAltUrl() {
        // Builds the same address as getCalculateUrl.
        return getEntApiBaseUrl() + "psi/order/calculate.do";
    }

    //出库并发货
    public static String getCommodityOutAndSendUrl() {
        return getEntApiBaseUrl() + "psi/order/out/commodityOutAndSend.do";
    }

    //订单物流
    public static String getOrderAndSendFreightUrl() {
        // Combined order and delivery freight query under "psi/order/out/".
        return getEntApiBaseUrl() + "psi/order/out/queryOrderAndSendFreight.do";
    }

    //更新收件人
    public static String getUpdateConsigneeAltUrl() {
        // Shares the consignee path with updateConsigneeInfo but uses a different action name.
        return getEntApiBaseUrl() + "psi/order/consignee/update.do";
    }


    public static String getSaveOrderDeliveryDateUrl() {
        return getEntApiBaseUrl() + "psi/order/saveOrderDeliveryDate.do";
    }

    //发货打印
    public static String getSendPrintPageUrl(String orderId, String sendId) {
        // orderId and sendId are concatenated as given.
        return getPluginHost() + "JXC/send-print.html?orderId=" + orderId + "&sendId=" + sendId;
    }


    //商品统计

    public static String getCommoditysStatisticsUrl(){
        // Commodity statistics share the "report/commodity/" path.
        return getEntApiBaseUrl() + "report/commodity/statistics.do";
    }

    public static String getCommodityPieUrl() {
        return getEntApiBaseUrl() + "report/commodity/pieChart.do";

    }

    public static String getCommodityTendencyUrl() {
        return getEntApiBaseUrl() + "report/commodity/tendencyChart.do";

    }
    public static String getCommodityBarUrl() {
        return getEntApiBaseUrl() + "report/commodity/barChart.do";
    }

    public static String getCommodityPageUrl() {
        return getEntApiBaseUrl() + "report/commodity/page.do";
    }

    /**
     * Returns an address like the other getters, although the name has no "Url" suffix.
     */
    public static String getCommodityOrderPage() {
        return getEntApiBaseUrl() + "report/commodity/orderPage.do";
    }

    //客户订货
    public static String getCustomerOrderListUrl(){
        // The customer order report uses a nested "report/customerOrderReport/" path.
        return getEntApiBaseUrl() + "report/customerOrderReport/orderList.do";
    }

    //退货报表
    public static String getOrderReturnDetailAltUrl(){
        return getEntApiBaseUrl() + "/report/orderReturnDetail.do";
    }

    //检查企业是否创建过广告
    public static String getCheckAdExistsUrl() {
        return getEntApiBaseUrl() + "psi/promotion/advertisement/checkIsExistsAd.do";
    }

    //仓库库存详情
    public static String getInventoryDetailUrl() {
        return getEntApiBaseUrl() + "psi/inventory/inventoryInventoryDetail.do";
    }

    //保存收货商品评论
    public static String getSaveReceiveCommentUrl(){
        return getEntApiBaseUrl() + "psi/order/out/saveReceiveCommodityComment.do";
    }

    public static String getSaveReceiveInfoUrl(){
        return getEntApiBaseUrl() + "psi/order/out/saveReceiveInfo.do";
    }

	/**
	 * 获取账期
	 */
	public static String getCustomerBillPeriodUrl() {
		// Bill period reads and updates share the "customer2/" module.
		return getEntApiBaseUrl() + "customer2/queryCustomerBillPeriod.do";
	}

	/**
	 * 更新账期
	 */
	public static String getUpdateCustomerBillPeriodUrl() {
		return getEntApiBaseUrl() + "customer2/updateCustomerBillPeriod.do";
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//客户状态业务
	/**
	 * 获取订货权限
	 */
	public static String getDingHuoAuthUrl() {
		// Ordering authority is an enterprise-level query under "ent/".
		return getEntApiBaseUrl() + "ent/getDingHuoAuth.do";
	}


	/**
	 * 获取客户区域列表
     */
	public static String getCustomerAreaUrl() {
		return getEntApiBaseUrl() + "customer/queryCustomerArea.do";
	}

	/**
	 * 获取客户录入联系人是否必填状态
	 */
	public static String getContactRequiredUrl() {
		return getEntApiBaseUrl() + "customer/queryContactRequired.do";
	}

	/**
	 * 设置客户录入联系人是否必填
	 */
	public static String setContactRequiredUrl() {
		return getEntApiBaseUrl() + "customer/setContactRequired.do";
	}

	/**
	 * 行政区域转换
	 */
	public static String getAreaConvertUrl() {
		// Area conversion uses the common base, so no enterprise code is needed.
		return   getRcmBaseUrl() + "areas/convert.do";
	}

	/**
	 * 同步联系人电话信息
	 */
	public static String getSyncContactPhoneInfoUrl() {
		return getEntApiBaseUrl() + "customer2/syncContactPhoneInfo.do";
	}

	/**
	 * Attendance statistics, config, clock and calendar each have their own sub-path under
	 * "attend/".
	 */
	public static String getAttendResultUrl() {
		return getEntApiBaseUrl() + "attend/statistics/attendResult.do";
	}

	public static String getAttendResultDetailUrl() {
		return getEntApiBaseUrl() + "attend/statistics/attendResultDetail.do";
	}

	public static String getAttendConfigUrl() {
		return getEntApiBaseUrl() + "attend/config/getConfig.do";
	}

	public static String setAttendConfigUrl() {
		return getEntApiBaseUrl() + "attend/config/setConfig.do";
	}
	public static String getAttendClockResultUrl() {
		return getEntApiBaseUrl() + "attend/clock/getAttendClockResult.do";
	}

	public static String getAttendFutureListUrl() {
		return getEntApiBaseUrl() + "attend/calender/futureList.do";
	}

	public static String getAttendEmpRecordUrl() {
		return getEntApiBaseUrl() + "attend/clock/getAttendEmpRecord.do";
	}

	public static String getClockCountTimeResultUrl() {
		return getEntApiBaseUrl() + "attend/clock/getClockCountTimeResult.do";
	}

	public static String getClockUrl() {
		return getEntApiBaseUrl() + "attend/clock/clock.do";
	}

	//确认排班
	public static String getConfirmMyClassUrl() {
		return getEntApiBaseUrl() + "attend/calender/confirmMyClass.do";
	}

	//查询排班列表
	public static String getMyClassListUrl() {
		return getEntApiBaseUrl() + "attend/calender/myClassList.do";
	}

	/**
	 * Sales work execution calls and reports sit under "customer/salesWorkExe/" and
	 * "customer/report/swe/".
	 */
	public static String getSalesWorkListUrl() {
		return getEntApiBaseUrl() + "customer/salesWorkExe/list.do";
	}

    public static String getQueryCustomerNewUrl() {
        return getEntApiBaseUrl() + "customer/salesWorkExe/queryCustomerNew.do";
    }

    public static String getSweDayBarUrl() {
        return getEntApiBaseUrl() + "customer/report/swe/dayBar.do";
    }

    public static String getSweOrgBarUrl() {
        return getEntApiBaseUrl() + "customer/report/swe/orgBar.do";
    }

    public static String getSweTableUrl() {
        return getEntApiBaseUrl() + "customer/report/swe/table.do";
    }

    public static String getSweStatsUrl() {
        return getEntApiBaseUrl() + "customer/report/swe/stats.do";
    }

	/**
	 * 根据联系人手机号查询
	 */
	public static String getContactByPhoneUrl() {
		return getEntApiBaseUrl() + "customer2/queryContactByPhone.do";
	}

    /**
     * 设置计划共享配置
     */
    public static String getSetShareConfigUrl() {
        // Share configuration reads and writes use the "scheduleManage/" module.
        return getEntApiBaseUrl() + "scheduleManage/setShareConfig.do";
    }

    /**
     * 查询计划共享配置
     */
    public static String getQueryShareConfigUrl() {
        return getEntApiBaseUrl() + "scheduleManage/queryShareConfig.do";
    }

	/**
	 * 获得数据查看的模块
     */
	public static String getDataReportModulesUrl() {
		// Data report modules are listed under the "entmodule/" module.
		return getEntApiBaseUrl() + "entmodule/dataReportModules.do";
	}

	/**
	 * 获取活动模板信息
     */
	public static String getActivityTemplateUrl() {
		// Activity templates sit in the "template/" module like the other template queries.
		return getEntApiBaseUrl() + "template/queryActivityTemplate.do";
	}

    /**
     *
     * @param templateId 模板ID
     * @param templateType 模板类型
     * @param reportInMy reportInMy参数
     * @param activityId 活动id
     * @param reportId 汇报id
     */
    public static String getTemplateEditWithReportUrl(String templateId, String templateType, int reportInMy, String activityId, String reportId) {
        // The page path is added first; the query follows after "?".
        StringBuilder builder = new StringBuilder(getPluginHost() + "hqapp_template/template-edit.html");
        // templateId and templateType are always present, and reportInMy is written as its decimal
        // value, so 1 gives "&reportInMy=1".
        builder.append("?templateId=").append(templateId).append("&templateType=").append(templateType)
                .append("&reportInMy=").append(reportInMy);
        // activityId and reportId are added only when non-empty, so an empty value leaves the
        // parameter out rather than sending it blank.
        if (!TextUtils.isEmpty(activityId)) {
           builder.append("&activityId=").append(activityId);
        }
        if (!TextUtils.isEmpty(reportId)) {
            builder.append("&reportId=").append(reportId);
        }
        return builder.toString();
    }

	///////////////////////////////////////////////////////////////////////////
	// Addresses that callers use and the other getters do not give. The paths follow the module
	// and action naming of the getters above.
	///////////////////////////////////////////////////////////////////////////

	/** Plain negation of isSysAdmin. */
	public static boolean isNotSysAdmin() {
		// False when the admin flag is "1"; a user whose flag is "0" also gets true here.
		return !isSysAdmin();
	}

	/** The background services run while automatic sync is on. */
	public static boolean isBackgroundServiceEnabled() {
		// Returns the shared flag directly, so it changes as soon as any code assigns
		// autoSyncEnabled.
		return autoSyncEnabled;
	}

	/** Offline data is uploaded only while automatic sync is on. */
	public static boolean isOfflineUploadDisabled() {
		// Always the opposite of isBackgroundServiceEnabled, since both read the same flag.
		return !autoSyncEnabled;
	}

	/** 打卡记录 */
	public static String getClockInfoUrl() {
		// Clock info is an enterprise query under "attend/clock/".
		return getEntApiBaseUrl() + "attend/clock/getClockInfo.do";
	}

	/** 某日的班次 */
	public static String getClassesByDateUrl() {
		return getEntApiBaseUrl() + "attend/classes/getClassesByDate.do";
	}

	/** 保存工作日历 */
	public static String getSaveWorkCalendarUrl() {
		return getEntApiBaseUrl() + "attend/workCalendar/save.do";
	}

	/** 删除订单草稿 */
	public static String getDeleteDraftUrl() {
		// Draft deletion and order submission share the "psi/order/" path.
		return getEntApiBaseUrl() + "psi/order/deleteDraft.do";
	}

	/** 提交订单 */
	public static String getSubmitOrderUrl() {
		return getEntApiBaseUrl() + "psi/order/submit.do";
	}

	/** 采购退货列表 */
	public static String getPurchaseChargebackUrl() {
		// Purchase chargeback list and save share the "psi/purchase/chargeback/" path.
		return getEntApiBaseUrl() + "psi/purchase/chargeback/list.do";
	}

	/** 保存采购退货 */
	public static String getSavePurchaseChargebackUrl() {
		return getEntApiBaseUrl() + "psi/purchase/chargeback/save.do";
	}

	/** 订单收款信息 */
	public static String getPaymentInfoUrl() {
		return getEntApiBaseUrl() + "psi/order/getPaymentInfo.do";
	}

	/** 保存运费设置 */
	public static String getSaveFreightSettingsUrl() {
		return getEntApiBaseUrl() + "psi/freight/save.do";
	}

	/** 订单详情 */
	public static String getOrderInfoUrl() {
		// Builds the same address as getPsiOrderDetailUrl; the two are independent.
		return getEntApiBaseUrl() + "psi/order/detail.do";
	}

	/** 提交变更订单 */
	public static String getSubmitChangeOrderUrl() {
		return getEntApiBaseUrl() + "psi/order/submitChange.do";
	}

	/** 提交修改订单 */
	public static String getSubmitModifyOrderUrl() {
		return getEntApiBaseUrl() + "psi/order/submitModify.do";
	}

	/** 客户编辑页数据 */
	public static String getCustomerEditPageUrlUnused() {
		// Goes to the enterprise API base, not the plugin host, so it returns a server action
		// address.
		return getEntApiBaseUrl() + "customer/getEditPage.do";
	}

	/** 联系人详情 */
	public static String getContactDetailUrl() {
		return getEntApiBaseUrl() + "customer2/queryContactDetail.do";
	}

	/** 分享客户 */
	public static String getShareCustomerUrlUnused() {
		// An enterprise-scoped address in the "customer/" module.
		return getEntApiBaseUrl() + "customer/shareCustomer.do";
	}

	/** 客户分布 */
	public static String getCustomerDistributionUrlUnused() {
		// Customer distribution queries share the "report/customer/" path and differ only in the
		// action name.
		return getEntApiBaseUrl() + "report/customer/distribution.do";
	}

	/** 客户按日期分布 */
	public static String getCustomerDistributionByDateUrlUnused() {
		return getEntApiBaseUrl() + "report/customer/distributionByDate.do";
	}

	/** 客户按省分布 */
	public static String getCustomerDistributionByProvinceUrlUnused() {
		return getEntApiBaseUrl() + "report/customer/distributionByProvince.do";
	}

	/** 客户按市分布 */
	public static String getCustomerDistributionByCityUrlUnused() {
		return getEntApiBaseUrl() + "report/customer/distributionByCity.do";
	}

	/** 客户地址 */
	public static String getCustomerAddressUrl() {
		return getEntApiBaseUrl() + "customer/queryCustomerAddress.do";
	}

	/** 客户列表 */
	public static String getCustomerListUrl() {
		return getEntApiBaseUrl() + "customer/queryCustomerList.do";
	}

	/** 插件授权服务条款 */
	public static String getPluginAgreementUrl() {
		// The agreement page is served from the market host, not getPluginHost.
		return getPluginHostUrl() + "plugin/agreement.html";
	}

	/** 模板列表 */
	public static String getQueryTemplatesUrl() {
		return getEntApiBaseUrl() + "template/queryTemplates.do";
	}

	/** 员工人数 */
	public static String getEmployeeCountUrl() {
		return getEntApiBaseUrl() + "organization/getEmployeeCount.do";
	}

	/** 提交拜访 */
	public static String getVisitSubmitUrl() {
		return getEntApiBaseUrl() + "schedule/submitVisit.do";
	}

	/** 执行日程 */
	public static String getScheduleExecuteUrl() {
		return getEntApiBaseUrl() + "schedule/execute.do";
	}

	/** 入库单详情 */
	public static String getInOutDetailUrlIn() {
		// Warehouse inbound detail under "psi/warehouse/in/".
		return getEntApiBaseUrl() + "psi/warehouse/in/detail.do";
	}

	/** 设备账号检查 */
	public static String getCheckDeviceAccountUrl() {
		// Device and phone account checks and verification codes use the common base, so no
		// enterprise code is needed.
		return getRcmBaseUrl() + "user/checkDeviceAccount.do";
	}

	/** 按手机号查账号 */
	public static String getQueryAccountByPhoneUrl() {
		return getRcmBaseUrl() + "user/queryAccountByPhone.do";
	}

	/** 发送验证码 */
	public static String getSendVerifyCodeUrl() {
		return getRcmBaseUrl() + "user/sendVerifyCode.do";
	}

	/** 校验验证码 */
	public static String getVerifyCodeUrl() {
		return getRcmBaseUrl() + "user/verifyCode.do";
	}

	/** 日报详情条目 */
	public static String getDetailItemUrl() {
		return getEntApiBaseUrl() + "daily/getDetailItem.do";
	}

	/** 商品详情页 */
	public static String getCommodityDetailUrl(String commodityId, String modelId, boolean enableImages) {
		// Image enabling is sent as "1" or "0", unlike the "y"/"n" flags on the commodity template
		// pages.
		return getPluginHost() + "JXC/commodity-detail.html?commodityId=" + commodityId + "&modelId=" + modelId
				+ "&enableImages=" + (enableImages ? "1" : "0");
	}

	/** 退货单打印页，与订单打印页同一目录 */
	public static String getChargebackPrintUrl(String chargebackId) {
		// The id is concatenated as given, so null appears as the text "null".
		return getPluginHost() + "JXC/chargeback-print.html?chargebackId=" + chargebackId;
	}
}
