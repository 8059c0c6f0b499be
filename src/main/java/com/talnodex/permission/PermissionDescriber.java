/*
 * Turns permission strings into a short readable list of the groups they belong to. At class
 * initialization, a static map is filled from each PermissionConstants array, and each permission
 * points to one PermissionGroup whose label comes from a string resource. describe drops blank or
 * unknown permissions, reduces the rest to distinct group labels and joins them with a separator
 * chosen by locale.
 */
package com.talnodex.permission;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class PermissionDescriber {
	/**
	 * Each label is read once, when the enum is initialized, and stays fixed after that.
	 */
	private enum PermissionGroup{
		CALENDAR(ResourceHelper.getString2(R.string.rili)),
		CAMERE(ResourceHelper.getString2(R.string.xiangji)),
		CONTACTS(ResourceHelper.getString2(R.string.tongxunlu)),
		LOCATION(ResourceHelper.getString2(R.string.dingwei)),
		MICROPHONE(ResourceHelper.getString2(R.string.huatong)),
		PHONE(ResourceHelper.getString2(R.string.dianhua)),
		PHONESTATE(ResourceHelper.getString2(R.string.shoujixinxi)),
		SENSORS(ResourceHelper.getString2(R.string.chuanganqi)),
		SMS(ResourceHelper.getString2(R.string.duanxin)),
		STORAGE(ResourceHelper.getString2(R.string.cunchu));

		private String desc;

		PermissionGroup(String desc) {
			this.desc = desc;
		}

		public String getDesc() {
			return desc;
		}
	}

	/**
	 * Permission string to group. If a permission appears in more than one array, the later loop
	 * below overwrites it, so STORAGE wins over CALENDAR.
	 */
	static Map<String, PermissionGroup> groupByPermission;

	static {
		groupByPermission = new ConcurrentHashMap<>();
		for(String p : PermissionConstants.CALENDAR){
			groupByPermission.put(p, PermissionGroup.CALENDAR);
		}

		for(String p : PermissionConstants.CAMERA){
			groupByPermission.put(p, PermissionGroup.CAMERE);
		}

		for(String p : PermissionConstants.CONTACTS){
			groupByPermission.put(p, PermissionGroup.CONTACTS);
		}

		for(String p : PermissionConstants.LOCATION){
			groupByPermission.put(p, PermissionGroup.LOCATION);
		}

		for(String p : PermissionConstants.MICROPHONE){
			groupByPermission.put(p, PermissionGroup.MICROPHONE);
		}

		for(String p : PermissionConstants.PHONE){
			groupByPermission.put(p, PermissionGroup.PHONE);
		}

		for(String p : PermissionConstants.PHONESTATE){
			groupByPermission.put(p, PermissionGroup.PHONESTATE);
		}

		for(String p : PermissionConstants.SENSORS){
			groupByPermission.put(p, PermissionGroup.SENSORS);
		}

		for(String p : PermissionConstants.SMS){
			groupByPermission.put(p, PermissionGroup.SMS);
		}

		for(String p : PermissionConstants.STORAGE){
			groupByPermission.put(p, PermissionGroup.STORAGE);
		}
	}

	public PermissionDescriber() {

	}

	/**
	 * Input that isEmpty judges empty returns an empty string.
	 */
	public String describe(String[] permissions) {
		String msg = "";
		if(ObjectUtils.isEmpty(permissions)){
			return msg;
		}

		StringBuilder sb = new StringBuilder();
		Set<String> desc = collectGroups(permissions);
		// English uses a comma. Every other language uses the ideographic enumeration comma.
		String separator = TextUtils.equals(Locale.getDefault().getLanguage(), "en") ? "," : "、";
		for(String s : desc){
			sb.append(s).append(separator);
		}
		msg = sb.toString();
		// Both separators are one character, so cutting one character removes exactly the trailing
		// separator. For the labels A and B the text "A,B," becomes "A,B".
		if(!TextUtils.isEmpty(msg))//去除最后一个分隔符
		 	msg = msg.substring(0, msg.length() - 1);

		return msg;
	}

	/**
	 * A HashSet removes duplicate labels, so two permissions from one group give one label; the
	 * order of labels is not fixed.
	 */
	private Set<String> collectGroups(String[] permissons){
		Set<String> groups = new HashSet<>();

		for(String p : permissons){
			if(TextUtils.isEmpty(p))
				continue;
			if(groupByPermission.containsKey(p)){
				groups.add(groupByPermission.get(p).getDesc());
			}
		}
		return groups;
	}
}
