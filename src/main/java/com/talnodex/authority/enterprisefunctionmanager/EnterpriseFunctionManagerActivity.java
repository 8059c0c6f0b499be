/*
 * Shows one on/off switch per module across the loaded module groups and saves the edited groups
 * back through AuthorityRepository. Loading and saving both call the repository on a cached thread
 * pool and then return to the main thread for UI work. On failure the loading indicator is hidden
 * and the message is shown. The switches change Module objects in place, so save sends the groups
 * as they are at that moment.
 */
package com.talnodex.authority.enterprisefunctionmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import com.talnodex.authority.cache.AuthorityRepository;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.ui.BaseActivity;
import com.talnodex.lib.authority.data.entity.Module;
import com.talnodex.lib.authority.data.entity.ModuleAuthority;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The enterprise's module switches: lists the modules of every module group with their enable
 * states, and saves the changed states. A successful save finishes with RESULT_OK.
 */
public class EnterpriseFunctionManagerActivity extends BaseActivity {

    /**
     * groups keeps only the groups that have a non-null module list. modules holds the elements of
     * those lists, flattened in group order. addAll copies references, so each row edits a Module
     * object that its group's getModules() returned.
     */
    private final List<ModuleAuthority> groups = new ArrayList<>();
    private final List<Module> modules = new ArrayList<>();
    private final ModuleAdapter adapter = new ModuleAdapter();
    private AuthorityRepository repository;

    /**
     * Opens the screen for a result. After a successful save, the caller receives RESULT_OK in
     * onActivityResult under requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, EnterpriseFunctionManagerActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_function_manager);
        // The application context keeps the repository from holding a reference to this Activity.
        repository = new AuthorityRepository(getApplicationContext());
        ((ListView) findViewById(R.id.lv_modules)).setAdapter(adapter);
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        load();
    }

    private void load() {
        showLoading3();
        // The repository's remote source blocks on the network, so it runs off the main thread.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The repository callbacks can arrive on the worker thread. So the success path
                // posts its UI work with runOnUiThread, and the failure path goes through
                // showFailure, which does the same.
                repository.loadModuleGroups(new DataCallback<List<ModuleAuthority>>() {
                    @Override
                    public void onSuccess(final List<ModuleAuthority> data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading2();
                                showGroups(data);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        showFailure(message);
                    }
                });
            }
        });
    }

    /**
     * Rebuilds both lists from scratch, and null data leaves them empty. A null group, or a group
     * without a module list, is skipped. For example, [A with 2 modules, null, B with no list]
     * leaves 1 group and 2 rows.
     */
    private void showGroups(List<ModuleAuthority> data) {
        groups.clear();
        modules.clear();
        if (data != null) {
            for (ModuleAuthority group : data) {
                if (group != null && group.getModules() != null) {
                    groups.add(group);
                    modules.addAll(group.getModules());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Saves whatever the switches hold now. The rows edit Module objects in place, so no separate
     * list of changes is kept.
     */
    private void save() {
        showLoading3();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A copy of the group list is passed, so a later showGroups clearing groups does
                // not empty the list being saved. The group objects inside the copy are still the
                // same instances.
                repository.saveModuleGroups(new ArrayList<>(groups), new SimpleCallback() {
                    @Override
                    public void onDone() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading2();
                                setResult(RESULT_OK);
                                // Only a successful save sets RESULT_OK and closes the screen. On
                                // failure the screen stays open with the edits in place, so the
                                // user can tap save again.
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        showFailure(message);
                    }
                });
            }
        });
    }

    /**
     * Posts to the main thread itself, so it can be called from the worker thread that ran the
     * repository.
     */
    private void showFailure(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading2();
                showMessage(message);
            }
        });
    }

    /**
     * Rows are read directly from modules, and each row's position doubles as its id.
     */
    private class ModuleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return modules.size();
        }

        @Override
        public Module getItem(int position) {
            return modules.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it is a Switch. Every row is a Switch built in
            // code; no layout is inflated.
            Switch row = convertView instanceof Switch ? (Switch) convertView : new Switch(parent.getContext());
            final Module module = getItem(position);
            // The old listener is removed before setChecked. Otherwise, reusing a row for another
            // module would fire that listener and write this module's state into the previous
            // module.
            row.setOnCheckedChangeListener(null);
            row.setText(module.getModuleName());
            row.setChecked(module.isEnable());
            // The new listener captures this row's module, so a toggle edits only that Module. The
            // change stays in memory until save.
            row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    module.setEnable(isChecked);
                }
            });
            return row;
        }
    }
}
