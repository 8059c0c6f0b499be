/*
 * Runs off the main thread to count the logged-in user's Duang records from
 * DuangManager.findMyNoEnt, and passes that count and the caller's flag to
 * DuangUtils.updateRemindCount.
 */
package com.talnodex.duang.util;

import android.os.AsyncTask;

import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Duang;
import com.talnodex.db.repository.DuangManager;

import java.util.List;

public class DuangCountTask extends AsyncTask<Boolean, Void, Void> {

    @Override
    protected Void doInBackground(Boolean... params) {

        return refreshCount(params);
    }

    protected Void refreshCount(Boolean... needOrderBy) {
        if(ApiUrls.isLoggedIn()){
            // Expects at least one argument and reads only the first.
            boolean needOrder = needOrderBy[0];
            List<Duang> duang4=new DuangManager().findMyNoEnt();
            int count=(duang4!=null?duang4.size():0);
            DuangUtils.updateRemindCount(count,needOrder);
        }
        return null;
    }

}
