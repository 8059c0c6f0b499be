/*
 * Steps from a log detail id by an offset string, where "1" means next and "-1" means previous.
 */
package com.talnodex.plugin.bridge;

import android.text.TextUtils;

public class LogPageRequest extends BaseRequest {
    public String offset;
    /**
     * 模板类型： 日志 log
     */
    public String templateType;
    public String detailId;

    public boolean isNext() {
        return "1".equals(offset);
    }

    public boolean isPre() {
        return "-1".equals(offset);
    }

    @Override
    public boolean isValid() {
        // Valid only for template type "log" with a non-empty id and offset "1" or "-1"; an offset
        // of "2" fails.
        return "log".equals(templateType) && !TextUtils.isEmpty(detailId) && (isNext() || isPre());
    }
}
