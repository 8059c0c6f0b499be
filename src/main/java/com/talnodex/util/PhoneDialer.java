/*
 * Opens the system dialer with a number already filled in, but only after the phone permission
 * group is granted; if it is denied, a short toast is shown instead. PermissionHelper runs the
 * request and then calls one of the two methods of the anonymous callback.
 */
package com.talnodex.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;

import java.util.List;

public class PhoneDialer {

    /**
     * 发起拨号
     *
     * @param activity 上下文, 用于申请通话权限
     * @param phone    拨打的电话号码
     */
    public static void dialPhone(final Activity activity, final String phone) {
        PermissionHelper.requestPermissions(activity, PermissionConstants.PHONE,
                new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissionsGranted) {
                        // ACTION_DIAL only puts the number into the dialer, and the user still has
                        // to press call. For phone "12345" the URI becomes tel:12345.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissionsDenided) {
                        // The failure text is looked up through ResourceHelper, not through the
                        // activity's own resources.
                        Toast.makeText(activity, ResourceHelper
                                        .getString2(R.string.huoququanxianshibai),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
