/*
 * Picks between one shared scope and a list of per-plugin scopes, with the isGlobal string
 * deciding which applies.
 */
package com.talnodex.ent_plugin.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PluginScopeSetting {
    @SerializedName("isGlobal")
    private String useCommonSetting;//"1":使用全局设置

    //使用全局配置时
    @SerializedName("globalSetting")
    private PluginScope commonScope;
    //未使用全局配置时
    private List<PluginScope> scopes;//使用插件自己的设置

    /**
     * Only "1" means true; "0", null or any other value reads as false.
     */
    public boolean isUseCommonSetting() {
        return "1".equals(useCommonSetting);
    }

    /**
     * Writes "1" or "0". Neither commonScope nor scopes is cleared, so both may still hold data.
     */
    public void setUseCommonSetting(boolean useCommonSetting) {
        this.useCommonSetting = useCommonSetting ? "1" : "0";
    }

    public PluginScope getCommonScope() {
        return commonScope;
    }

    public void setCommonScope(PluginScope commonScope) {
        this.commonScope = commonScope;
    }

    public List<PluginScope> getScopes() {
        return scopes;
    }

    public void setScopes(List<PluginScope> scopes) {
        this.scopes = scopes;
    }

    @Override
    public String toString() {
        return "PluginScopeSetting{" +
                "useCommonSeeting=" + useCommonSetting +
                ", commonScope=" + commonScope +
                ", scopes=" + scopes +
                '}';
    }
}
