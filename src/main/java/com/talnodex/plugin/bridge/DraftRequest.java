/*
 * Identifies a draft by its template type and draft id.
 */
package com.talnodex.plugin.bridge;

import android.text.TextUtils;

/**
 * Description : 请求草稿箱详情
 *
 */

public class DraftRequest extends BaseRequest {
    public String templateType;
    public String draftId;

    @Override
    public boolean isValid() {
        // Both values must be non-empty for the request to pass.
        return !TextUtils.isEmpty(templateType) && !TextUtils.isEmpty(draftId);
    }
}
