/*
 * Screen that lists the administrators of the current user's organisation. initLayout sets the
 * content view, binds views with ButterKnife, and creates the presenter. It then configures the
 * RecyclerView and finally asks the presenter to load managers for the user's org code. The
 * presenter answers through convertMessages, which installs a new adapter holding the contacts.
 * The top-left text closes the screen.
 */
package com.talnodex.im.contact_manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.im.contact_manager.adapter.ContactManagerAdapter;
import com.talnodex.im.contact_manager.presenter.ContactManagerPresenter;
import com.talnodex.im.model.entity.ContactItem;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.List;

/**
 * 联系人管理
 */
public class ContactManagerActivity extends BaseActivity implements ContactManagerContract.View2 {


    /**
     * These view fields are filled by ButterKnife.bind in initLayout and stay null until then.
     */
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.managers)
    RecyclerView managers;
    /**
     * Created in initLayout with the application context rather than this activity.
     */
    ContactManagerContract.Presenter presenter;
    ContactManagerAdapter adapter;

    public static void start(Context context) {
        Intent i = new Intent(context, ContactManagerActivity.class);
        context.startActivity(i);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_contact_manager);
        ButterKnife.bind(this);
        // The presenter must exist before loadManagers at the end of this method.
        presenter = new ContactManagerPresenter(this, SOSApplication.getAppContext());
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(R.string.guanliyuan);


        LinearLayoutManager manager = new LinearLayoutManager(this);
        managers.setLayoutManager(manager);
        // Divider is 0.5 dp thick, light grey, inset 60 dp from the left.
        DividerItemDecoration2 divider = new DividerItemDecoration2(
                ViewUtils.dpToPx(this, 0.5f),
                Color.parseColor("#dddddd"))
                .setMarginLeft(ViewUtils.dpToPx(this, 60f));
        managers.addItemDecoration(divider);
        managers.setVerticalScrollBarEnabled(false);

        // Requested last so the list is fully configured before any results can arrive.
        presenter.loadManagers(UserInfo.getUserInfo().getOrgCode());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @OnClick(R.id.top_left_text)
    public void onClick() {
        finish();
    }


    @Override
    public void convertMessages(final List<ContactItem> contacts) {
        // The presenter calls this from its pool thread; the list is set on the UI thread.
        runOnUiThread(() -> {
            adapter = new ContactManagerAdapter(this, contacts);
            managers.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        });
    }
}
