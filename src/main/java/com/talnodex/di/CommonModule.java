/*
 * Declares a Dagger 1 module that provides nine dependencies and lists the eight classes allowed
 * to be injected from it. library = true lets the module expose bindings that no listed class
 * uses. Each @Provides method has an adapter class in CommonModule$$ModuleAdapter that calls it on
 * every request, because none is marked @Singleton. The adapter registers each provider under a
 * key string, and for some methods that key names a different type than the declared return type.
 */
package com.talnodex.di;

import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.customer.contact.choose.ChooseCustomerContactPresenter;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.customer.page.detail.baseinfo.CustomerBaseInfoFragment;
import com.talnodex.deprecated._customer.model.ICustomerContactDataManager;
import com.talnodex.deprecated._customernew.entity.OrderModeHolder;
import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.hqcrm.presenter.ProjectSearchPresenter;
import com.talnodex.hqcrm.repo.OnlineSelectProjectRepoImpl;
import com.talnodex.hqcrm.ui.impl.OnlineSelectActivity;
import com.talnodex.im.model.ICmdMessageDeliver;
import com.talnodex.sync.model.MainSyncHandler;
import com.talnodex.sync.model.MainSyncHandlerHook;
import com.talnodex.visit.fragment.ScheduleListFragment;
import com.talnodex.visit.schedule3.ScheduleDataSource;
import com.talnodex.widget.popMenu.entity.MenuItem;

import dagger.Module;
import dagger.Provides;

import java.util.List;

/**
 * Each class in injects has a matching members/ key in the adapter's memberKeys, in the same
 * order.
 */
@Module(
        injects = {
                MainFragmentActivity.class,
                ScheduleListFragment.class,
                OnlineSelectActivity.class,
                CustomerCreateOrUpdateActivity.class,
                CustomerBaseInfoFragment.class,
                MainSyncHandler.class,
                OnlineSelectProjectRepoImpl.class,
                ChooseCustomerContactPresenter.class
        },
        library = true
)
public class CommonModule {

    // Served under the BaseMainFragment key by ProvideCrmProjectFragmentProvidesAdapter.
    @Provides
    public BaseMainFragment provideCrmProjectFragment() {
        return null;
    }

    // Registered in the adapter under the IScheduleListDataSource key rather than
    // ScheduleDataSource.
    @Provides
    public ScheduleDataSource provideScheduleDataSource() {
        return null;
    }
    // Bound under the full generic key List<MenuItem>.
    @Provides
    public List<MenuItem> provideIndustrys(){
        return null;
    }

    // Registered in the adapter under the CustomerModifySettings key.
    @Provides
    public OrderModeHolder provideCustomerModifySettings() {
        return null;
    }

    @Provides
    public MainSyncHandlerHook provideMainSyncHandlerHook() {
        return null;
    }

    // Registered in the adapter under the OnlineSelectPresenter key.
    @Provides
    public ProjectSearchPresenter provideProjectSelectPresenter() {
        return null;
    }

    // Keyed by the nested type's binary name, OnlineSelectProjectRepoImpl$OnlineSelectRemoteRepo.
    @Provides
    public OnlineSelectProjectRepoImpl.OnlineSelectRemoteRepo provideOnlineSelectRemoteRepo() {
        return null;
    }



    @Provides
     public ICustomerContactDataManager provideICustomerContactDataManager() {
        return null;
    }

    // Its adapter calls this method directly from get(), with no invokeProvider step.
    @Provides
    public ICmdMessageDeliver provideCmdMessageDeliver() {
        return null;
    }


}
