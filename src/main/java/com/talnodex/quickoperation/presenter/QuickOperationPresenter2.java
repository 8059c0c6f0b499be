/*
 * Loads data for a tip screen in two independent background jobs and hands each result to the
 * attached view on the Android main thread. The first job fetches scheduled quick operations from
 * the shared manager, substitutes an empty list for null and keeps at most the first nine. The
 * second job picks a locale-specific JSON asset of strings, parses it with Gson and emits the
 * entry chosen by IdUtil.randomInt. A result is dropped if no view is attached when it arrives,
 * and onBack clears the manager reference.
 */
package com.talnodex.quickoperation.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.quickoperation.model.QuickOperationItem;
import com.talnodex.quickoperation.model.QuickOperationManager;
import com.talnodex.quickoperation.view.QuickOperationTipView;
import com.talnodex.util.FileUtils2;
import com.talnodex.util.IdUtil;
import com.talnodex.util.TimeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QuickOperationPresenter2 extends BasePresenter<QuickOperationTipView> {
    /**
     * Shared singleton reference that onBack sets to null.
     */
    private QuickOperationManager manager = QuickOperationManager.getInstance();

    public void loadData() {
        // Copied into a final local so the background job uses the reference held when loadData
        // ran, even if onBack clears the field afterwards.
        final QuickOperationManager manager = this.manager;
        Maybe.create(new MaybeOnSubscribe<List<QuickOperationItem>>() {
            @Override
            public void subscribe(MaybeEmitter<List<QuickOperationItem>> emitter) throws Exception {
                List<QuickOperationItem> operations = manager.getScheduleOperations();
                if (null == operations) {
                    emitter.onSuccess(new ArrayList<>());
                    return;
                }
                // Uses the same limit of nine that the settings screen enforces; for example, 12
                // operations yield the first 9.
                if (operations.size() > 9) {
                    operations = operations.subList(0, 9);
                }
                emitter.onSuccess(operations);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<QuickOperationItem>>() {
            @Override
            public void accept(List<QuickOperationItem> quickOperationItems) throws Exception {
                // The view may have detached while the job ran, and in that case the result is
                // discarded.
                if (getView() != null)
                    getView().showItems(quickOperationItems);
            }
        });

        // Maybe.just evaluates the locale flag on the calling thread, so only the asset read and
        // the parse run on the io scheduler.
        Maybe.just(TimeUtils.isChineseLocale()).map(new Function<Boolean, String>() {
            @Override
            public String apply(Boolean aBoolean) throws Exception {
                String json2;
                if (aBoolean) {//中文
                    json2 = FileUtils2.readAsset(SOSApplication.getAppContext(), "jixueCN.json");
                } else {
                    json2 = FileUtils2.readAsset(SOSApplication.getAppContext(), "jixueEN.json");
                }
                // The TypeToken keeps the List<String> element type, so Gson builds a list of
                // strings rather than untyped objects.
                List<String> tips = new Gson().fromJson(json2, new TypeToken<List<String>>() {
                }.getType());
                int randomIndex = IdUtil.randomInt(0, 40);
                return tips.get(randomIndex);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (getView() != null)
                    getView().showTip(s);
            }
        });
    }

    @Override
    public void onBack() {
        super.onBack();
        manager = null;
    }
}
