package com.talnodex.usercenter.module.repository;

import android.support.annotation.NonNull;

import com.talnodex.usercenter.module.entity.AppListInfo;

import io.reactivex.a_2;
import io.reactivex.d.f_2;
import io.reactivex.i_2;
import io.reactivex.l;

/**
 * 用户中心/工作台
 * <p>
 * 工作台数据混合仓库
 */
public class CompositeAppListRepository implements AppListRepository {

    private AppListRepository remote;

    private AppListRepository local;

    /**
     * A shared instance that pairs the remote repository with the per-user local one.
     */
    public static CompositeAppListRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public CompositeAppListRepository(AppListRepository remote, AppListRepository locak) {
        this.remote = remote;
        this.local = locak;
    }

    @Override
    public a_2 save(final AppListInfo t) {
        // The local save is chained after the remote save, and both store the same list.
        return remote.save(t).b(local.save(t));
    }

    public i_2<AppListInfo> loadAppList() {
        // After a successful remote load, the list is written locally first and only then emitted.
        // Callers therefore see a value only after it has been cached. A remote error skips the
        // local write.
        return remote.load().a(new f_2<AppListInfo, l<AppListInfo>>() {

            @Override
            public l<AppListInfo> a(@NonNull final AppListInfo t) throws Exception {
                return local.save(t).a(i_2.b(t));
            }
        });
    }

    @Override
    public i_2<AppListInfo> load() {
        return remote.load();
    }

    public AppListInfo readLocalAppList() {
        return ((LocalAppListRepository) local).readAppList();
    }

    private static class SingletonHolder {
        private static final CompositeAppListRepository INSTANCE = new CompositeAppListRepository(
                new RemoteAppListRepository(),
                new LocalAppListRepository()
        );
    }

}
