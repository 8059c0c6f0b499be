/*
 * Loads the function-level permission list through AuthorityRepository, pushes it into the
 * AuthorityManager singleton, and reports the outcome through setFinished.
 */
package com.talnodex.sync.model.task;

import android.content.Context;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.authority.cache.AuthorityRepository;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.sync.SyncTask;

import java.util.List;

/**
 * 模块内部权限加载任务
 *
 */
public class FunctionAuthorityTask extends SyncTask {
    public static final String NAME = "FUNCTION_AUTHORITY_TASK";
    private static final String TAG = "FUNCTION_AUTHORITY_TASK";
    private Context mContext;

    private final AuthorityRepository mRepository;

    public FunctionAuthorityTask(Context context, String taskName) {
        super(taskName);
        mContext = context;
        // The repository is built once per task from the context given here. The context field is
        // not used anywhere else in this class.
        mRepository = new AuthorityRepository(mContext);

    }

    @Override
    public void run() {
        mRepository.loadFunctions(new DataCallback<List<FunctionAuthority>>() {
            @Override
            public void onSuccess(List<FunctionAuthority> list) {
                // The manager is updated before finishing is reported, so code reacting to
                // completion sees the new functions.
                AuthorityManager.getInstance().updateFunctions(list);
                setFinished(true);
            }

            @Override
            public void onFailure(int i, String s) {
                // A load failure passes false and leaves AuthorityManager's functions unchanged.
                setFinished(false);
            }
        });

    }
}
