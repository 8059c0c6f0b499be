/*
 * Declares how the personal-center graph builds its presenters, data source and view delegate, and
 * lists AllModuleActivity and PersonalCenterFragment as injection targets. Only WorkbenchPresenter
 * is scoped as a singleton. The other providers build a new object on each request, except the
 * repository, which comes from CompositeAppListRepository.getInstance.
 */
package com.talnodex.usercenter.module;

import com.talnodex.usercenter.activity.PersonalCenterFragment;
import com.talnodex.usercenter.module.repository.CompositeAppListRepository;
import com.talnodex.usercenter.common.WorkbenchPresenter;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(injects = {AllModuleActivity.class, PersonalCenterFragment.class})
public class YXPersonalCenterModule {

    @Provides
    AppListPresenter providerAllModulePresenter(CompositeAppListRepository dataSource) {
        return new AppListPresenter(dataSource);
    }

    @Provides
    @Singleton
    WorkbenchPresenter providerPersonalCenterPresenter(AppListDataSource repo) {
        return new WorkbenchPresenter(repo);
    }

    @Provides
    AppListDataSource providerPersonalCenterRepo(CompositeAppListRepository dataSource) {
        return new AppListDataSourceImpl(dataSource);
    }

    @Provides
    CompositeAppListRepository providerModuleDataSource() {
        return CompositeAppListRepository.getInstance();
    }

    @Provides
    UserCenterFragmentDelegate providerPersonalCenterViewDelegate(WorkbenchPresenter presenter) {
        return new UserCenterFragmentDelegateImpl(presenter);
    }

}
