/*
 * Shows how a plugin is used in the enterprise: its name, usage status, administrator,
 * instructions and vendor settings, with buttons to phone or message. loadData attaches an empty
 * SectionAdapter and then requests DetailPresenter.loadPluginStructure, with this fragment as the
 * callback. bindData stores the PluginDetail2, fills the texts and appends the flattened vendor
 * settings into the list that adapter already holds. onClick reads the phone number and admin uid
 * from the stored detail, so it does nothing until bindData has run.
 */
package com.talnodex.ent_plugin.detail.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talnodex.ent_plugin.detail.adapter.SectionAdapter;
import com.talnodex.ent_plugin.detail.view.DetailCallback;
import com.talnodex.ent_plugin.detail.model.ContentItem;
import com.talnodex.ent_plugin.detail.model.PluginDetail2;
import com.talnodex.ent_plugin.detail.model.SubItem;
import com.talnodex.ent_plugin.detail.model.VendorSetting;
import com.talnodex.ent_plugin.detail.presenter.DetailPresenter;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.im.util.ChatNavigator;
import com.talnodex.mgm.jdy.R;
import com.talnodex.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class UsePluginFragment extends BaseFragment implements View.OnClickListener, DetailCallback {

    private View rootView;

    private TextView renameText;
    private TextView statusText;
    private TextView managerText;
    private TextView explainText;

    private RecyclerView recyclerView;
    /**
     * Created in loadData; bindData must not run before loadData, or this is still null when
     * setItems is called.
     */
    private SectionAdapter vendorAdapter;

    private String pluginId;

    /**
     * Stays null until bindData, and onClick checks it before reading contact details.
     */
    private PluginDetail2 pluginDetail;
    /**
     * This is the same list object given to vendorAdapter; buildItems appends to it in place and
     * returns it.
     */
    private List<ContentItem> items;

    /**
     * Written only in onClick, from the loaded detail.
     */
    private String telephone;

    public static UsePluginFragment newInstance(String pluginId) {
        UsePluginFragment fragment = new UsePluginFragment();
        Bundle args = new Bundle();
        args.putString("pluginId", pluginId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pluginId = getArguments().getString("pluginId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root means loadData, and with it a fresh items list, runs only once.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_use_plugin, null);
        ButterKnife.bind(rootView);
        initViews(rootView);
        loadData();

        return rootView;
    }

    private void initViews(View rootView) {
        renameText = rootView.findViewById(R.id.rename_tv);
        statusText = rootView.findViewById(R.id.use_stadus_tv);
        managerText = rootView.findViewById(R.id.manager_tv);
        explainText = rootView.findViewById(R.id.explain_tv);
        ImageView phone = rootView.findViewById(R.id.phone_iv);
        phone.setOnClickListener(this);
        ImageView message = rootView.findViewById(R.id.message_iv);
        message.setOnClickListener(this);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(attachedActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void loadData() {
        // The adapter is attached with an empty list before the request, so the RecyclerView has
        // an adapter before any data arrives.
        items = new ArrayList<>();
        vendorAdapter = new SectionAdapter(attachedActivity, items);
        recyclerView.setAdapter(vendorAdapter);

        new DetailPresenter(this).loadPluginStructure(attachedActivity, pluginId);
    }

    @Override
    public void onClick(View v) {
        // details not loaded yet
        if (pluginDetail == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.phone_iv) {
            telephone = pluginDetail.getTelphone();
            // TextUtils.isEmpty is true for null or "", so a missing number makes the tap do
            // nothing.
            if (!TextUtils.isEmpty(telephone)) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                attachedActivity.startActivity(intent);
            }
        } else if (id == R.id.message_iv) {
            String adminUid = pluginDetail.getAdminUid();
            // With no admin uid the tap does nothing, and no chat is opened.
            if (!TextUtils.isEmpty(adminUid)) {
                ChatNavigator.startChat(attachedActivity, adminUid);
            }
        }
    }

    @Override
    public void bindData(Object data) {
        if (data == null) {
            return;
        }
        pluginDetail = (PluginDetail2) data;

        // Each label resource is joined directly to its value, so any separator has to come from
        // the resource text.
        renameText.setText(ResourceHelper.getString2(R.string.chajianchongmingming) + pluginDetail.getPluginName());
        statusText.setText(ResourceHelper.getString2(R.string.shiyongzhuangtai) + pluginDetail.getStatusDesc());
        managerText.setText(ResourceHelper.getString2(R.string.chanjianguanliyuan) + pluginDetail.getAdminName());

        String instruction = pluginDetail.getInstruction();
        // A null or empty instruction falls back to the fixed qiyeguanliyuanzanweishezhi string.
        if (TextUtils.isEmpty(instruction)) {
            instruction = ResourceHelper.getString2(R.string.qiyeguanliyuanzanweishezhi);
        }
        explainText.setText(instruction);

        // setItems gets back the same list the adapter was built with, now filled by buildItems.
        vendorAdapter.setItems(buildItems(pluginDetail));
    }

    /**
     * Each vendor setting adds a heading row with type 1, then a title row with type 2 and a
     * content row with type 3 for each of its sub items. For example, a setting V with sub items
     * (s1, c1) and (s2, c2) adds V/1, s1/2, c1/3, s2/2, c2/3, five rows. Rows are appended to the
     * items field, not to a fresh list.
     */
    private List<ContentItem> buildItems(PluginDetail2 detail) {
        List<VendorSetting> vendorSettings = detail.getVendorSettings();
        ContentItem contentItem;
        for (VendorSetting vendorSetting : vendorSettings) {
            contentItem = new ContentItem();
            contentItem.setContent(vendorSetting.getTitle());
            contentItem.setType(1);
            items.add(contentItem);

            List<SubItem> subList = vendorSetting.getSubList();
            for (SubItem subItem : subList) {
                contentItem = new ContentItem();
                contentItem.setContent(subItem.getSubTitle());
                contentItem.setType(2);
                items.add(contentItem);
                contentItem = new ContentItem();
                contentItem.setContent(subItem.getContent());
                contentItem.setType(3);
                items.add(contentItem);
            }
        }
        return items;
    }
}
