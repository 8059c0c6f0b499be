/*
 * Lists project records in a vertical RecyclerView. Callers open the screen through start, which
 * passes the records as a parcelable list extra. onCreate reads them back and gives them to a
 * ProjectRecordAdapter, and the title bar's left button closes the screen.
 */
package com.talnodex.work.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.ui.adapter.ProjectRecordAdapter;
import com.talnodex.work.ui.entity.ProjectRecord;

import java.util.ArrayList;
import java.util.List;

public class ProjectRecordActivity extends UserTrackActivity {

    public static void start(Context context, @NonNull List<ProjectRecord> records) {
        Intent intent = new Intent(context, ProjectRecordActivity.class);
        // The list is copied into an ArrayList because putParcelableArrayListExtra takes that
        // type; ProjectRecord has to be Parcelable for this to compile.
        intent.putParcelableArrayListExtra("data", new ArrayList<>(records));
        context.startActivity(intent);
    }

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;

    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ArrayList<ProjectRecord> records;

    private ProjectRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Records are read first so that initViews can pass them to the adapter.
        readRecordsFromIntent();
        initViews();
    }

    private void readRecordsFromIntent() {
        records = getIntent().getParcelableArrayListExtra("data");
    }

    private void initViews() {
        setContentView(R.layout.activity_project_record);

        // Binding looks up the annotated fields in the content view, so it must follow
        // setContentView.
        ButterKnife.bind(this);

        titleBarView.setLeftClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ProjectRecordAdapter();
        recyclerView.setAdapter(adapter);

        // The adapter gets exactly the list read from the Intent under "data".
        adapter.setNewData(records);
    }

}
