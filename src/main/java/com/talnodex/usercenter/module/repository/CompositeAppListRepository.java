/*
 * Combines a remote and a local repository. Saves go to the server first and then to local
 * preferences, while loadAppList fetches from the server and caches the result locally before
 * emitting it. load alone skips the cache, and readLocalAppList reads the cached copy
 * synchronously. A shared instance is created through the holder class on first access.
 */
package com.talnodex.usercenter.module.repository;

import android.support.annotation.NonNull;

import com.talnodex.usercenter.module.entity.AppListInfo;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

/**
 * 用户中心/工作台
 * <p>
 * 工作台数据混合仓库
 */
public class CompositeAppListRepository implements AppListRepository {

    private AppListRepository remote;

    private AppListRepository local;

    public static CompositeAppListRepository getInstance() {
        // Each call swaps a new local repository into the shared instance, so the preferences file
        // is chosen from the user id current at that moment. Every holder of the instance sees the
        // swap.
        CompositeAppListRepository instance = SingletonHolder.INSTANCE;
        instance.local = new LocalAppListRepository();
        return instance;
    }

    public CompositeAppListRepository(AppListRepository remote, AppListRepository locak) {
        this.remote = remote;
        this.local = locak;
    }

    @Override
    public Completable save(final AppListInfo t) {
        return remote.save(t).andThen(local.save(t));
    }

    public Maybe<AppListInfo> loadAppList() {
        return remote.load().flatMap(new Function<AppListInfo, MaybeSource<AppListInfo>>() {

            @Override
            public MaybeSource<AppListInfo> apply(@NonNull final AppListInfo t) throws Exception {
                // andThen makes the emitted list wait for the local write. If the local write
                // fails, the Maybe errors and the list is not emitted.
                return local.save(t).andThen(Maybe.just(t));
            }
        });
    }

    @Override
    public Maybe<AppListInfo> load() {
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
