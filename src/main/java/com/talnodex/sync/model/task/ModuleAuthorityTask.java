/*
 * Reloads the module-level permission groups: it clears the repository cache, loads the groups,
 * and passes them to AuthorityManager.
 */
package com.talnodex.sync.model.task;

import android.content.Context;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.authority.cache.AuthorityRepository;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.lib.authority.data.entity.ModuleAuthority;
import com.talnodex.sync.SyncTask;

import java.util.List;

/**
 * 模块权限加载任务
 *
 */
public class ModuleAuthorityTask extends SyncTask {
    public static final String NAME = "MODULE_AUTHORITY_TASK";
    private static final String TAG = "MODULE_AUTHORITY_TASK";
    private Context mContext;

    private final AuthorityRepository mRepository;

    public ModuleAuthorityTask(Context context, String taskName) {
        super(taskName);
        mContext = context;
        mRepository = new AuthorityRepository(mContext);

    }

    @Override
    public void run() {
        // The cache is cleared before loading, so this load is not answered from entries kept from
        // an earlier run.
        mRepository.clearCache();
        mRepository.loadModuleGroups(new DataCallback<List<ModuleAuthority>>() {
            @Override
            public void onSuccess(List<ModuleAuthority> list) {
                // Finishing is reported before AuthorityManager receives the modules. Any code
                // that reads modules right when completion is reported runs before this update.
                setFinished(true);
                AuthorityManager.getInstance().updateModules(list);
            }

            @Override
            public void onFailure(int i, String s) {
                // A failure passes false and leaves AuthorityManager's modules unchanged.
                setFinished(false);
            }
        });
    }
}
