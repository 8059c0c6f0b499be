package com.talnodex.usercenter.module;

import com.talnodex.usercenter.activity.PersonalCenterFragment;
import com.talnodex.usercenter.module.data.ModuleRepo;
import com.talnodex.usercenter.presenter.PersonalCenterPresenter;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Only these two classes may be injected from this module.
 */
@dagger.Module(injects = {AllModuleActivity.class, PersonalCenterFragment.class})
public class YXPersonalCenterModule {

    @Provides
    AllModulePresenter providerAllModulePresenter(ModuleRepo dataSource) {
        return new AllModulePresenter(dataSource);
    }

    // The only singleton here; each view delegate receives the same presenter.
    @Provides
    @Singleton
    PersonalCenterPresenter providerPersonalCenterPresenter(IPersonalCenterRepo repo) {
        return new PersonalCenterPresenter(repo);
    }

    @Provides
    IPersonalCenterRepo providerPersonalCenterRepo(ModuleRepo dataSource) {
        return new AppListDataSourceImpl(dataSource);
    }

    @Provides
    ModuleRepo providerModuleDataSource() {
        return ModuleRepo.getInstance();
    }

    @Provides
    IPersonalCenterViewDelegate providerPersonalCenterViewDelegate(PersonalCenterPresenter presenter) {
        return new UserCenterFragmentDelegateImpl(presenter);
    }

}
