/*
 * Loads the customer creation settings from the repository off the main thread, stores them in the
 * shared CustomerSettingsImpl singleton, then updates the attached CustomerInfoView on the main
 * thread. The caller constructs it with a view, which attaches it and creates its own
 * CustomerRepository, and then calls loadConfig. On failure nothing is stored, and the view is
 * filled from whatever the settings singleton already holds.
 */
package com.talnodex.deprecated._customer.presenter;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.customer.data.entity.CustomerCreateConfig;
import com.talnodex.customer.data.settings.CustomerSettingsImpl;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.deprecated._customer.view.CustomerInfoView;

public class CustomerConfigPresenter extends BasePresenter<CustomerInfoView> {

    /**
     * Created per presenter, not injected, so this presenter always uses a CustomerRepository.
     */
    private final CustomerRepository dataSource;

    public CustomerConfigPresenter(CustomerInfoView view) {
        // attachView runs first so getView() is set before any loadConfig callback can fire.
        attachView(view);
        dataSource = new CustomerRepository();
    }

    /**
     * Returns at once; results reach the view later through the callbacks.
     */
    public void loadConfig() {

        // The repository call starts on a cached-pool thread, so callbacks may arrive off the main
        // thread; every view access below goes through postToMainThread.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        dataSource.loadCustomerConfig(new DataCallback<CustomerCreateConfig>() {
                            @Override
                            public void onSuccess(final CustomerCreateConfig config) {

                                // All fourteen flags are written before the post below, so
                                // showCustomerInfo reads the freshly loaded values from the
                                // singleton rather than stale ones.
                                CustomerSettingsImpl.getInstance().setNeedCustomerLevelOnNewCustomer(config.isNeedCustomerLevel());
                                CustomerSettingsImpl.getInstance().setNeedMapLocationOnCreateCustomer(config.isNeedMapLocation());
                                CustomerSettingsImpl.getInstance().setNeedAddressOnCreateCustomer(config.isNeedAddress());
                                CustomerSettingsImpl.getInstance().setNeedNoteAddressOnCreateCustomer(config.isNeedNoteAddress());
                                CustomerSettingsImpl.getInstance().setNeedPsiSaleArea(config.isNeedPsiSaleArea());
                                CustomerSettingsImpl.getInstance().setNeedPsiDefaultWarehouse(config.isNeedPsiDefaultWarehouse());
                                CustomerSettingsImpl.getInstance().setNeedPsiSmsNotifyPhone(config.isNeedPsiSmsNotifyPhone());
                                CustomerSettingsImpl.getInstance().setNeedPsiInvoiceTitle(config.isNeedPsiFapiaotaitou());
                                CustomerSettingsImpl.getInstance().setNeedPsiTaxpayerId(config.isNeedPsiNashuirenshibiehao());
                                CustomerSettingsImpl.getInstance().setNeedPsiAddress(config.isNeedPsiDizhi());
                                CustomerSettingsImpl.getInstance().setNeedPsiPhone(config.isNeedPsiDianhua());
                                CustomerSettingsImpl.getInstance().setNeedPsiAccountName(config.isNeedPsiKaihumingcheng());
                                CustomerSettingsImpl.getInstance().setNeedPsiBank(config.isNeedPsiKaihuyinhang());
                                CustomerSettingsImpl.getInstance().setNeedPsiBankAccount(config.isNeedPsiYinhangzhanghao());

                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The level, map location, address and note-address flags
                                        // come straight from config; the remaining flags reach the
                                        // view only through the settings object.
                                        getView().showSaveResult(config.isNeedCustomerLevel());
                                        getView().setButtonsState(config.isNeedMapLocation(),config.isNeedAddress(),config.isNeedNoteAddress());
                                        getView().showCustomerInfo(CustomerSettingsImpl.getInstance());
                                    }
                                });

                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {

                                // fall back to the locally stored settings
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Makes the same three view calls as the success path,
                                        // with each value read back from the settings singleton.
                                        getView().showSaveResult(CustomerSettingsImpl.getInstance().isNeedCustomerLevelOnNewCustomer());
                                        getView().setButtonsState(CustomerSettingsImpl.getInstance().isNeedMapLocationOnCreateCustomer(),CustomerSettingsImpl.getInstance().isNeedAddressOnCreateCustomer(),CustomerSettingsImpl.getInstance().isNeedNoteAddressOnCreateCustomer());
                                        getView().showCustomerInfo(CustomerSettingsImpl.getInstance());
                                    }
                                });
                            }
                        });
                    }
                }
        );

    }
}
