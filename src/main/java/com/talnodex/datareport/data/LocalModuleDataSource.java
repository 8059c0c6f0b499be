/*
 * Caches the report module list as JSON in session preferences and reads it back as an Observable.
 * saveModules serializes with Gson and commits under a fixed key, and loadModules parses the same
 * key on the io scheduler.
 */
package com.talnodex.datareport.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.datareport.template.DataReportItem;
import com.talnodex.util.PreferenceHelper;

import io.reactivex.Observable;

import java.util.List;

public class LocalModuleDataSource {

    public void saveModules(List<DataReportItem> reportMoudles) {
        // No scheduler is set, so serialization and the synchronous commit run on the thread that
        // calls saveModules, and finish before it returns.
        io.reactivex.Completable.create((io.reactivex.CompletableOnSubscribe) emitter -> {
            String json = new Gson().toJson(reportMoudles);
            PreferenceHelper.getSessionPrefs().edit()
                    .putString("DATAREPORTREMOTEDATASOURCE_MODULES", json)
                    .commit();
            emitter.onComplete();
        }).subscribe();

    }


    public Observable<List<DataReportItem>> loadModules() {
        return Observable.<List<DataReportItem>>create(emitter -> {
            String json = PreferenceHelper.getSessionPrefs().getString("DATAREPORTREMOTEDATASOURCE_MODULES", null);
            // A missing key means nothing has been saved to this store yet, and that is reported
            // as an error rather than an empty list.
            if (json == null) {
                emitter.onError(new RuntimeException("error reportMoudles json is null"));
            } else {
                List<DataReportItem> reportMoudles = new Gson().fromJson(json,
                        new TypeToken<List<DataReportItem>>() {
                        }.getType());
                // Only onNext is emitted, without onComplete, so subscribers get one list and no
                // completion signal.
                emitter.onNext(reportMoudles);
            }

        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
