/*
 * Static registry of debug menu entries: each DebugEntry pairs a label with either an Activity
 * class to open or a Runnable to run, and the whole list is one public array built once when the
 * class loads.
 */
package com.talnodex.debugsetting;

import com.talnodex.authority.enterprisefunctionmanager.EnterpriseFunctionManagerActivity;
import com.talnodex.authority.function.FunctionAuthorityActivity;
import com.talnodex.commonfilters.ui.TestFilterActivity;
import com.talnodex.debugsetting.data.DebugEntry;
import com.talnodex.debugsetting.pages.CommonFunctionTestActivity;
import com.talnodex.debugsetting.pages.DataAndSettingManagerActivity;
import com.talnodex.debugsetting.pages.DialogTestActivity;
import com.talnodex.debugsetting.pages.OrganizationTestActivity;
import com.talnodex.debugsetting.pages.PageStatusActivity;
import com.talnodex.debugsetting.pages.TarCacheSettingActivity;
import com.talnodex.debugsetting.pages.img_list.ImgTestActivity;
import com.talnodex.debugsetting.pages.maptest.main.MapTestActivity;
import com.talnodex.debugsetting.pages.test_entrance.TestEntranceActivity;
import com.talnodex.filechooser.view.impl.FileChooserTestActivity;
import com.talnodex.host.setting.HostSettingActivity;
import com.talnodex.permission.PermissionSampleActivity;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.tinker.MainActivity;

/**
 * Has no instance members; everything lives in the static array.
 */
public class DebugSettingsMenu {

	/**
	 * Most entries name an Activity class; the crash-test entry is the only one that passes a
	 * Runnable, using the second DebugEntry constructor form.
	 */
	public static final DebugEntry[] items = {
			new DebugEntry("服务器地址设置", HostSettingActivity.class),
			new DebugEntry("动态权限示例", PermissionSampleActivity.class),
			new DebugEntry("测试入口", TestEntranceActivity.class),
			new DebugEntry("Tar包设置", TarCacheSettingActivity.class),
			new DebugEntry("地图测试", MapTestActivity.class),
			new DebugEntry("JSAPI 测试页面", PluginActivity.class),
			new DebugEntry("常用功能 测试页面", CommonFunctionTestActivity.class),
			new DebugEntry("组织架构 测试页面", OrganizationTestActivity.class),
			new DebugEntry("点击测试崩溃", new Runnable() {
				// run() throws IllegalAccessError, an unchecked Error rather than an Exception, so
				// it needs no throws clause and slips past catch blocks that only handle
				// Exception, reaching whatever crash handling the app installs; the message reads
				// like a class-resolution failure.
				@Override
				public void run() {
					// 故意抛出错误以测试崩溃处理
					throw new IllegalAccessError("Class ref in pre-verified class resolved to unexpected implementation");
				}
			}),
			new DebugEntry("Tinker", MainActivity.class),
			new DebugEntry("测试通用过滤", TestFilterActivity.class),
			new DebugEntry("企业模块开关", EnterpriseFunctionManagerActivity.class),
			new DebugEntry("企业功能权限", FunctionAuthorityActivity.class),
			new DebugEntry("数据和配置", DataAndSettingManagerActivity.class),
            new DebugEntry("img test", ImgTestActivity.class),
            new DebugEntry("页面状态", PageStatusActivity.class),
            new DebugEntry("选择文件", FileChooserTestActivity.class),
            new DebugEntry("选择文件", FileChooserTestActivity.class),
			new DebugEntry("弹窗测试", DialogTestActivity.class),
	};

}
