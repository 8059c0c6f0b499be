/*
 * Lets the user pick one template from a list that TemplateListPresenter supplies, narrowed by a
 * search box, and returns the choice to the starting activity. start launches the screen for a
 * result with the title, filter type, template type and preselected id. initData builds the
 * presenter and asks for the full list, which arrives in showApproveList. Typing filters that
 * stored list locally; tapping a row's radio button records the id, redraws the list and finishes
 * with the template in the result intent.
 */
package com.talnodex.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.approve.ApproveListView;
import com.talnodex.userdefined.approve.presenter.TemplateListPresenter;
import com.talnodex.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class SelectTemplateFilterTypeActivity extends BaseActivity implements View.OnClickListener, ApproveListView {
    /**
     * Last full list from the presenter; null until the first result, and searching filters from
     * it.
     */
    private List<TemplateEntity> allTemplates;
    private BaseListAdapter<TemplateEntity> adapter;
    private LinearLayout emptyView;
    /**
     * Starts as the caller's templateId and decides which row's radio button shows checked.
     */
    private String selectedTemplateId;
    private TemplateListPresenter presenter;
    private ListView listView;
    private String title;
    private int filterType;
    private String templateType;

    public static void start(Activity context, String title, int type, String templateType, String templateId, int requestCode) {
        Intent intent = new Intent(context, SelectTemplateFilterTypeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("filterType", type);
        intent.putExtra("templateType", templateType);
        intent.putExtra("templateId", templateId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_approve_type);
        findViewById(R.id.top_right_text).setVisibility(View.GONE);
        findViewById(R.id.top_left_text).setOnClickListener(this);
        emptyView = (LinearLayout) findViewById(R.id.ll_start_layout);
        ClearEditText search = (ClearEditText) findViewById(R.id.search_group_name);
        TextView nameTextView = (TextView) findViewById(R.id.top_activity_name);
        nameTextView.setText(title);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters after every edit, including clearing the box, which brings back the full
                // list.
                filterByKeyword(s.toString());
            }
        });

        listView = (ListView) findViewById(R.id.listview);

        setupAdapter();
    }

    private void setupAdapter() {
        // Starts with no items; rows appear when showApproveList sets them.
        adapter = new BaseListAdapter<TemplateEntity>(SelectTemplateFilterTypeActivity.this, null, R.layout.item_approve_type) {
            @Override
            public void convert(ViewHolder holder, final TemplateEntity template) {
                RadioButton rb = (RadioButton) holder.findView(R.id.type_rb);
                // Checked state is set from selectedTemplateId on every bind, so recycled rows
                // never keep a stale check.
                if (!TextUtils.isEmpty(selectedTemplateId) && selectedTemplateId.equals(template.getTemplateId())) {
                    rb.setChecked(true);
                } else {
                    rb.setChecked(false);
                }
                holder.setText2(R.id.tv_select_project_type, template.getTemplateName());
                holder.setOnClickListener2(R.id.type_rb, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedTemplateId = template.getTemplateId();
                        // Redraws so the previous choice unchecks before the result is returned
                        // and the screen closes.
                        notifyDataSetChanged();
                        onTemplateSelected(template);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    private void filterByKeyword(String keyword) {
        // Text typed before the list arrives is ignored.
        if (allTemplates == null) {
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            refreshAdapter(allTemplates);
            updateEmptyView(allTemplates);
        } else {
            List<TemplateEntity> rs = new ArrayList<>();
            for (TemplateEntity templateEntity : allTemplates) {
                // Matching is a case-sensitive substring test on the name, e.g. "Leave" matches
                // "Annual Leave" but "leave" does not.
                if (templateEntity.getTemplateName().contains(keyword)) {
                    rs.add(templateEntity);
                }
            }
            refreshAdapter(rs);
            updateEmptyView(rs);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        filterType = getIntent().getIntExtra("filterType", 0);
        templateType = getIntent().getStringExtra("templateType");
        selectedTemplateId = getIntent().getStringExtra("templateId");
        presenter = new TemplateListPresenter(this, filterType, templateType);
        // Requests the first list with a null search term; results come back through
        // showApproveList.
        presenter.search(null);
    }

    @Override
    public void onClick(View v) {
        // Leaving through the top-left button finishes without setting a result.
        if (v.getId() == R.id.top_left_text) {
            finish();
        }
    }

    @Override
    public void showApproveList(List<TemplateEntity> templates) {
        // Replaces the source list and shows all of it, even if a keyword is already typed.
        allTemplates = templates;
        refreshAdapter(templates);
        updateEmptyView(templates);
    }

    private void updateEmptyView(List<TemplateEntity> templates) {
        if (templates.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }

    private void refreshAdapter(List<TemplateEntity> temps) {
        adapter.setItems(temps);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(final String message) {
        // Posted to the UI thread so the presenter may report messages from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast3(message);
            }
        });

    }

    public void onTemplateSelected(TemplateEntity template) {
        Intent intent = new Intent();
        // putExtra needs TemplateEntity to be Serializable or Parcelable; the caller reads it
        // under the "Template" key.
        intent.putExtra("Template", template);
        // Sent with RESULT_CANCELED, the same code as a plain back press, so a caller tells a pick
        // apart by the "Template" extra.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

}
