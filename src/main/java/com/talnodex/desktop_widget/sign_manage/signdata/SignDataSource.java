/*
 * Contract for asynchronous sign-configuration lookups: query takes a condition map and reports
 * either a SignConfig or a failure through the callback.
 */
package com.talnodex.desktop_widget.sign_manage.signdata;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.report.module.sign.entity.SignConfig;

import java.util.Map;

public interface SignDataSource {

    void query(Map<String, ?> condition, DataCallback<SignConfig> callback);

}
