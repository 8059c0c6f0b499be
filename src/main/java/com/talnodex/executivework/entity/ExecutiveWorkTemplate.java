/*
 * Describes one template or plugin entry for an executive-work list, filled through setters and
 * sortable through SortableItem. templateDiv holds the kind code: isTemplate, isPlugin and isOrder
 * compare it with TEMPLATE, PLUGIN and PSI_ORDER, and getType returns it raw. PSI_ORDER_1 and
 * PSI_ORDER_2 are the same strings, "31" and "32", that OrderTemplatePresenter puts in pluginName
 * for its built-in order entries.
 */
package com.talnodex.executivework.entity;

import android.text.TextUtils;

import com.talnodex.base.SortableItem;

public class ExecutiveWorkTemplate implements SortableItem{

	public static final String TEMPLATE = "1";
	public static final String PLUGIN = "2";
	public static final String PSI_ORDER = "3";
	public static final String PSI_ORDER_1 = "31";
	public static final String PSI_ORDER_2 = "32";
	private String templateId;
	private String templateName;
	private String namePy;
	private String templateDesc;
	private String templateIcon;
	private String templateType;
	private String templateDiv;
	private String mobileUrl;
	private String pcUrl;
	private String pluginName;
	public String getTemplateId() {
		return templateId;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	public String getTemplateName() {
		return templateName;
	}
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	public String getNamePy() {
		return namePy;
	}
	public void setNamePy(String namePy) {
		this.namePy = namePy;
	}
	public String getTemplateDesc() {
		return templateDesc;
	}
	public void setTemplateDesc(String templateDesc) {
		this.templateDesc = templateDesc;
	}
	public String getTemplateIcon() {
		return templateIcon;
	}
	public void setTemplateIcon(String templateIcon) {
		this.templateIcon = templateIcon;
	}
	public String getTemplateType() {
		return templateType;
	}
	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}
	public String getTemplateDiv() {
		return templateDiv;
	}
	public void setTemplateDiv(String templateDiv) {
		this.templateDiv = templateDiv;
	}
	public String getMobileUrl() {
		return mobileUrl;
	}
	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}
	public String getPcUrl() {
		return pcUrl;
	}
	public void setPcUrl(String pcUrl) {
		this.pcUrl = pcUrl;
	}
	/**
	 * Calls equals on the constant, so a null templateDiv gives false instead of throwing; the
	 * same holds for isOrder and isTemplate.
	 */
	public boolean isPlugin() {
		return PLUGIN.equals(templateDiv);
	}

	public boolean isOrder() {
		return PSI_ORDER.equals(templateDiv);
	}

	public String getType() {
		return templateDiv;
	}

	public boolean isTemplate() {
		return TEMPLATE.equals(templateDiv);
	}

	public String getPluginName() {
		return pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	@Override
	public String getSortLetter() {
		// Takes the first character of namePy upper-cased, or "#" when namePy is null or empty;
		// for example "zhang" gives "Z", and the built-in order entries' "0" and "1" give "0" and
		// "1".
		return !TextUtils.isEmpty(namePy) ? namePy.substring(0, 1).toUpperCase() : "#";
	}

	/**
	 * Returns the char with code 0 whatever the fields hold.
	 */
	@Override
	public char getFirstChar() {
		return 0;
	}
}
