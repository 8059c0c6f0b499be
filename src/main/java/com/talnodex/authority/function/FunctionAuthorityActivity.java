/*
 * Shows a scrollable list of function authority entries, one text row per entry with its function
 * code and open flag. onCreate builds the repository, an empty list and an adapter over that same
 * list, then inflates and binds the layout, then starts the load. The load runs on a pooled
 * thread, and its success callback posts back to the UI thread to append rows and refresh the
 * adapter. The back view closes the screen.
 */
package com.talnodex.authority.function;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.cache.AuthorityRepository;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class FunctionAuthorityActivity extends UserTrackActivity {
    @BindView(R.id.rl_functions)
    RecyclerView rlFunctions;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private AuthorityRepository repository;
    private List<FunctionAuthority> functions;
    private FunctionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView hands the adapter to the
        // RecyclerView; reversed, setAdapter would receive null.
        initData();
        initView();
        loadData();
    }

    private void initData() {
        repository = new AuthorityRepository(SOSApplication.getAppContext());
        functions = new ArrayList<>();
        adapter = new FunctionAdapter(functions);
    }

    private void initView() {
        setContentView(R.layout.activity_function_authority);
        // Binding must follow setContentView, since the bindings look their views up in the
        // inflated layout.
        ButterKnife.bind(this);
        rlFunctions.setLayoutManager(new LinearLayoutManager(this));
        rlFunctions.setAdapter(adapter);
    }

    private void loadData() {
        // The repository call starts from a cached-pool thread, so its callback cannot be assumed
        // to arrive on the main thread.
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.loadFunctions(new DataCallback<List<FunctionAuthority>>() {
                    @Override
                    public void onSuccess(final List<FunctionAuthority> datas) {
                        // The append and notify are posted to the UI thread because the adapter
                        // reads this same list while laying out rows.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rows are appended, not replaced, so a second successful callback
                                // would add its entries after the existing ones.
                                functions.addAll(datas);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
            }
        });
    }

    /**
     * Both back and title route here, but only tv_back acts; a title click does nothing.
     */
    @OnClick({R.id.tv_back, R.id.tv_title})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            goBack();
        }
    }

    private void goBack() {
        finish();
    }

    /**
     * Holds the activity's list by reference, so rows added to functions appear once
     * notifyDataSetChanged is called.
     */
    private static class FunctionAdapter extends RecyclerView.Adapter<FunctionViewHolder> {
        private final List<FunctionAuthority> items;

        public FunctionAdapter(List<FunctionAuthority> functions) {
            items = functions;
        }

        @Override
        public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a bare TextView built in code with no layout inflated, which
            // onBindViewHolder relies on when it casts itemView.
            return new FunctionViewHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(FunctionViewHolder holder, int position) {
            // The text joins code and flag with one space; a code "X" with flag value "Y" shows as
            // "X Y".
            FunctionAuthority function = items.get(position);
            ((TextView) holder.itemView).setText(function.getFunctionCode() + " " + function.getIsOpen());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class FunctionViewHolder extends RecyclerView.ViewHolder {

        protected FunctionViewHolder(View itemView) {
            super(itemView);
        }
    }
}
