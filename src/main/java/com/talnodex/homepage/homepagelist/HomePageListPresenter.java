/*
 * Connects HomePageListModel to a View2 registered through attachView. loadData gives the model
 * three callbacks, one each for reports, work items and cards. Each one posts to the main thread
 * and forwards its list to the view, then calls onLoadFinished, so the view can get that call
 * several times per load. fetchSettings asks the model for settings; on success it applies them to
 * SubscriptionRepository on the main thread and then reloads, so the model reads the repository
 * after the new settings.
 */
package com.talnodex.homepage.homepagelist;

import com.talnodex.homepage.data.subscription.SubscriptionRepository;
import com.talnodex.homepage.data.entity.HomepageItem;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.homepage.data.entity.SubscriptionSetting;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.work.entity.WorkItem;

import java.util.List;

public class HomePageListPresenter extends WeakViewPresenter<HomePageListContract.View2> {

    /**
     * One model per presenter; it keeps the previous lists, so unchanged data skips rebuilding
     * across loadData calls.
     */
    private final HomePageListModel model;

    public HomePageListPresenter(HomePageListContract.View2 view) {
        attachView(view);
        model = new HomePageListModel();
    }

    public void loadData() {
        model.loadData(new HomePageListModel.ListCallback<SubscriptionItem>() {
                           @Override
                           public void onLoaded(final List<SubscriptionItem> items) {
                               // The model can call back from the repository's callback thread, so
                               // view updates are posted to the main thread.
                               postToMainThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       getView().showSubscriptions(items);

                                       getView().onLoadFinished();
                                   }
                               });
                           }
                       },
                new HomePageListModel.ListCallback<WorkItem>() {

                    @Override
                    public void onLoaded(final List<WorkItem> items) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showWorkItems(items);

                                getView().onLoadFinished();
                            }
                        });
                    }
                },
                new HomePageListModel.ListCallback<HomepageItem>() {

                    @Override
                    public void onLoaded(final List<HomepageItem> items) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showCards(items);

                                getView().onLoadFinished();
                            }
                        });
                    }
                });
    }

    /**
     * Makes the next loadData rebuild the cards even if their codes did not change.
     */
    public void clearSubscriptions() {
        model.clearPreviousSubscriptions();
    }

    public void fetchSettings() {
        model.fetchSettings(new DataCallback<SubscriptionSetting>() {
            @Override
            public void onSuccess(final SubscriptionSetting setting) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Applied before loadData, so the reload reads repository lists that
                        // reflect the new setting.
                        SubscriptionRepository.getInstance().applyConfig(setting);

                        loadData();
                    }
                });
            }

            @Override
            public void onFailure(int i, String s) {
                // Failure posts an empty task: nothing is shown and no reload happens.
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                    }

                });
            }
        });
    }
}
