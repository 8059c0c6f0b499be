/*
 * Loads circular avatar images into an ImageView through ImageLoader using the application
 * context. The source and placeholder depend on what EmployeeManager returns for a user code.
 */
package com.talnodex.visit.schedule5;

import android.widget.ImageView;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;

public class HeadImageLoader {

    public static void loadUserHead(String userCode, ImageView view) {
        Employee employee = EmployeeManager
                .getInstance()
                .findEmployee(EmployeeField.USER_CODE, userCode);
        // A found employee gets a placeholder that ConversationUtils picks from its uid; a deleted
        // one shows the R.drawable.yilizhi resource instead of its own image.
        if(employee != null){
            if(employee.isDeleted()){
                ImageLoader.with(SOSApplication.getAppContext())
                        .load(R.drawable.yilizhi)
                        .circle()
                        .placeholder(ConversationUtils.getChatHeadIcon(employee.getUid()))
                        .into(view);
            }else {
                // An active employee's stored image path is passed through ApiUrls.resolveImageUrl
                // before loading.
                ImageLoader.with(SOSApplication.getAppContext())
                        .load(ApiUrls.resolveImageUrl(employee.getImage()))
                        .circle()
                        .placeholder(ConversationUtils.getChatHeadIcon(employee.getUid()))
                        .into(view);
            }
        }else {
            // No employee matches the code, so the only image given is the
            // R.drawable.delete_user_head placeholder.
            ImageLoader.with(SOSApplication.getAppContext())
                    .load("")
                    .circle()
                    .placeholder(R.drawable.delete_user_head)
                    .into(view);
        }
    }

    public static void loadDeptHead(ImageView view) {

        // Department heads get only the R.drawable.dept_headicon placeholder, with no
        // per-department image.
        ImageLoader.with(SOSApplication.getAppContext())
                .load("")
                .circle()
                .placeholder(R.drawable.dept_headicon)
                .into(view);
    }
}
