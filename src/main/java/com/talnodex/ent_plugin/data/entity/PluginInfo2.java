/*
 * Describes one plugin as Gson reads it from JSON, with SerializedName mapping icon, category,
 * creatorName and creatorCode onto differently named fields. Status arrives as a string and
 * becomes a PluginState only when read, while installStatus stays an int. The industry helpers
 * pick a display name from the industries list and fall back to string resources when it is empty.
 */
package com.talnodex.ent_plugin.data.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.talnodex.ResourceHelper;
import com.talnodex.ent_plugin.data.data.PluginState;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;

import java.util.List;

public class PluginInfo2 {
    private String pluginName;
    private String pluginId;
    @SerializedName("icon")
    private String iconUrl;
    @SerializedName("category")
    private List<EntityItem> industries;
    @SerializedName("creatorName")
    private String installerName;
    @SerializedName("creatorCode")
    private String installCode;
    private long installTime;
    /**
     * isInstalled treats only 1 as installed; 0, 2 or any other value counts as not installed.
     */
    private int installStatus;
    private String shortDesc;
    /**
     * Kept as the raw string; setStatus stores it as given and getStatus converts it on every
     * call.
     */
    private String status;
    /**
     * With no SerializedName, Gson reads this from a JSON key spelled the same way.
     */
    private int intstalledTimes;

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<EntityItem> getIndustries() {
        return industries;
    }

    public void setIndustries(List<EntityItem> industries) {
        this.industries = industries;
    }

    public String getInstallerName() {
        return installerName;
    }

    public void setInstallerName(String installerName) {
        this.installerName = installerName;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInstallCode() {
        return installCode;
    }

    public void setInstallCode(String installCode) {
        this.installCode = installCode;
    }

    public int getInstallStatus() {
        return installStatus;
    }

    public void setInstallStatus(int installStatus) {
        this.installStatus = installStatus;
    }

    public int getIntstalledTimes() {
        return intstalledTimes;
    }

    public void setIntstalledTimes(int intstalledTimes) {
        this.intstalledTimes = intstalledTimes;
    }

    public boolean isInstalled() {
        return 1 == installStatus;
    }

    @Override
    public String toString() {
        // Prints every field except intstalledTimes.
        return "Plugin{" +
                "name='" + pluginName + '\'' +
                ", code='" + pluginId + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", industries=" + industries +
                ", installerName='" + installerName + '\'' +
                ", installCode='" + installCode + '\'' +
                ", installTime=" + installTime +
                ", installStatus=" + installStatus +
                ", desc='" + shortDesc + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    /**
     * Parses the string through StringUtils.parseInt, then maps the number with
     * PluginState.fromParamCode. So "2" gives DISABLE, and any number outside 0 to 3 gives ENABLE.
     */
    public PluginState getStatus() {
        return PluginState.fromParamCode(StringUtils.parseInt(this.status));
    }

    /**
     * Returns the weizhi string when the list is null or empty. Otherwise it returns the name of
     * the first item whose code matches, or the first item's name when none does. With codes 01
     * and 02, asking for 02 gives the second name and asking for 09 gives the first. industryCode
     * must not be null when the list is non-empty, since equals is called on it.
     */
    public String getIndustryNameByCode(String industryCode) {
        if (industries == null || industries.size() == 0) {
            return ResourceHelper.getString(R.string.weizhi);
        }
        for (EntityItem industry : industries) {
            if (industryCode.equals(industry.getCode())) {
                return industry.getName();
            }
        }

        return industries.get(0).getName();
    }

    /**
     * A non-empty argument is returned unchanged without looking at the industries list.
     */
    public String getIndustryNameByName(String industryName) {
        if (TextUtils.isEmpty(industryName)) {
            return getIndustryName();
        } else {
            return industryName;
        }
    }

    /**
     * Falls back to weizhi_, a different resource from the weizhi used by getIndustryNameByCode.
     */
    public String getIndustryName() {
        if (industries == null || industries.size() == 0) {
            return ResourceHelper.getString(R.string.weizhi_);
        } else {
            return industries.get(0).getName();
        }
    }
}
