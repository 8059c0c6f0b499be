package com.talnodex.datareport.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.datareport.template.DataReportItem;
import com.talnodex.util.PreferenceHelper;

import io.reactivex.o;

import java.util.List;

/**
 * Caches data report modules as JSON in session preferences. saveModules and loadModules must use
 * the same key.
 */
public class LocalModuleDataSource {

    public void saveModules(List<DataReportItem> reportMoudles) {
        io.reactivex.a_2.a((io.reactivex.d_2) emitter -> {
            String json = new Gson().toJson(reportMoudles);
            // commit() writes synchronously, so the value is stored once this returns.
            PreferenceHelper.getSessionPrefs().edit()
                    .putString("DATAREPORTREMOTEDATASOURCE_MODULES", json)
                    .commit();
            emitter.R_();
        }).b();

    }


    public o<List<DataReportItem>> loadModules() {
        return o.<List<DataReportItem>>a(emitter -> {
            String json = PreferenceHelper.getSessionPrefs().getString("DATAREPORTREMOTEDATASOURCE_MODULES", null);
            // No saved JSON is reported as an error, not as an empty list. Callers need an error
            // path for the case where nothing is cached yet.
            if (json == null) {
                emitter.a(new RuntimeException("error reportMoudles json is null"));
            } else {
                List<DataReportItem> reportMoudles = new Gson().fromJson(json,
                        new TypeToken<List<DataReportItem>>() {
                        }.getType());
                emitter.a(reportMoudles);
            }

        }).b(io.reactivex.g.a_2.b());
    }
}
