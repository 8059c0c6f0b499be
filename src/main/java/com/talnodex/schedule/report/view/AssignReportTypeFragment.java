/*
 * Shows the report templates for a schedule, loaded through a ReportTemplatePresenter, and turns a
 * tap on one into navigation or into a result handed back to the host activity. initViews reads
 * its inputs from the host's return intent, so onAttach must have stored an
 * OnFragmentInteractionListener before onCreateView runs. The presenter calls back into
 * showTemplates, which picks one of three states (contact-admin link, empty placeholder or list)
 * and builds the adapter. Item clicks then branch on the item type to open a data report list, a
 * template page or a URL, or to finish with the chosen template. usedTemplates collects ids
 * already reported, from the intent, from items flagged "1" and from onTemplateSelected.
 */
package com.talnodex.schedule.report.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.datareport.activity.DataReportTemplateListActivity;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.schedule.report.presenter.ReportTemplatePresenter;
import com.talnodex.schedule.report.view.adapter.AssignReportTypeAdapter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.visit.entity.ReportFactorEntity;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.state.VisitIntentState;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * A simple {@link BaseFragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AssignReportTypeFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AssignReportTypeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AssignReportTypeFragment extends BaseFragment implements TemplateListView, ScheduleFragmentView {
    @BindView(R.id.require_content)
    TextView requireContent;
    @BindView(R.id.types)
    RecyclerView types;
    @BindView(R.id.show_detail)
    ImageView showDetail;
    @BindView(R.id.tv_connect_manager)
    TextView tvConnectManager;
    @BindView(R.id.rl_require)
    RelativeLayout rlRequire;
    @BindView(R.id.nodata)
    RelativeLayout nodata;
    /**
     * Template category read from the intent. "examine" or "log" makes in-app items open a
     * template page, and for most item types it is the type put into result intents.
     */
    private String templateType;
    /**
     * Adapter position of the last tapped item. resetTemplate reads the item at this position, so
     * it stays 0 until a tap.
     */
    private int selectedIndex = 0;
    private ScheduleEntity scheduleEntity;
    private AssignReportTypeAdapter adapter;
    /**
     * Read from the intent and passed back in results. onScheduleSelected clears it when it
     * supplies the schedule itself.
     */
    private boolean needCommitTempVisit;
    /**
     * Ids treated as already reported. It is handed to the adapter and grows in collectReportedIds
     * and onTemplateSelected.
     */
    private ArrayList<String> usedTemplates = new ArrayList<>();
    private String comeFrom;

    private ReportTemplatePresenter presenter;
    private OnFragmentInteractionListener listener;

    Unbinder unbinder;
    /**
     * Last requirement text from the presenter. It is shown inline and passed whole to
     * AllTextShowActivity on tap.
     */
    private String requireText;
    /**
     * Set by resetTemplate. The delayed finish started by an item tap checks it, so a template
     * already posted as an event is not also returned through finishWithTemplate.
     */
    private boolean submitted;
    /**
     * Tied to the main looper so the 100 ms delayed finish runs on the UI thread.
     */
    private Handler mainHandler;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     *
     * @return A new instance of fragment AssignReportTypeFragment.
     */
    public static AssignReportTypeFragment newInstance(
            String param1, String param2
    ) {
        AssignReportTypeFragment fragment = new AssignReportTypeFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler(Looper.getMainLooper());

        // The presenter gets this fragment as its view, so showTemplates, showMessage4 and the
        // other callbacks come back here.
        presenter = new ReportTemplatePresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assign_report_type, container, false);
        // Binding must come before initViews, which writes to the bound views. The unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // listener was stored in onAttach, which the framework calls before onCreateView.
        Intent intent = listener.getReturnIntent();
        templateType = intent.getStringExtra("templateType");
        scheduleEntity = (ScheduleEntity) intent.getSerializableExtra("scheduleEntity");
        needCommitTempVisit = intent.getBooleanExtra("needCommitTempVisitAfterChoose", false);
        // A missing list leaves usedTemplates empty instead of null.
        ArrayList<String> arr = intent.getStringArrayListExtra("usedTemplates");
        if (arr != null) {
            usedTemplates.addAll(arr);
        }
        comeFrom = intent.getStringExtra("comefrom");
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        types.setLayoutManager(llm);

        // The divider under each row is inset 60 dp from the left edge.
        DividerItemDecoration2 divider =
                new DividerItemDecoration2(
                        ViewUtils.dpToPx(getActivity(), 0.5f),
                        Color.parseColor("#dddddd")
                ).setMarginLeft(
                        ViewUtils.dpToPx(getActivity(), 60F)

                );
        types.addItemDecoration(divider);
        types.setVerticalScrollBarEnabled(false);
        SpannableString spanString = new SpannableString(ResourceHelper.getString2(R.string.huibaobukejian_desc));
        String s1 = ResourceHelper.getString2(R.string.contact_admin);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                Color.parseColor("#0000EE"));
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // Colour and underline cover only the last s1.length() characters. For example, a
        // 20-character description with a 4-character contact_admin string styles indices 16 to
        // 20. If contact_admin were longer than the description, the start would go negative and
        // setSpan would throw.
        spanString.setSpan(foregroundColorSpan, spanString.length() - s1.length(), spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(underlineSpan, spanString.length() - s1.length(), spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvConnectManager.setText(spanString);
        tvConnectManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactManagerActivity.start(getActivity());
            }
        });
        // A null schedule sends a null id. The result arrives later through showTemplates.
        presenter.loadTemplates(scheduleEntity != null ? scheduleEntity.getExeScheduleId() : null, templateType);
    }

    /**
     * The binding attaches this handler to three views, and any of them opens the full requirement
     * text.
     */
    @OnClick({R.id.require_content, R.id.rl_require, R.id.show_detail})
    public void onClick() {
        AllTextShowActivity.start(getActivity(), requireText);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once if the host cannot supply the intent and result handling that the rest of
        // the fragment calls.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnFragmentInteractionListener"
            );
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showTemplates(String requireText, List<ReportFactorEntity> leftList, List<ReportFactorEntity> rightList, boolean hasCrm, boolean manager) {
        // Returns early when isActive() is false, leaving fields and views unchanged.
        if (!isActive()) {
            return;
        }
        this.requireText = requireText;
        requireContent.setText(this.requireText);
        // An empty or null requirement hides the whole requirement row.
        if (TextUtils.isEmpty(this.requireText)) {
            rlRequire.setVisibility(View.GONE);
        }
        // The empty cases are checked in order. With both lists empty, manager picks the
        // contact-admin link, otherwise the no-data placeholder; for example, empty lists with
        // manager false show only nodata.
        if (CollectionUtils.isEmpty(leftList) && CollectionUtils.isEmpty(rightList) && manager) {
            types.setVisibility(View.GONE);
            tvConnectManager.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        } else if (CollectionUtils.isEmpty(leftList) && CollectionUtils.isEmpty(rightList)) {
            types.setVisibility(View.GONE);
            tvConnectManager.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            types.setVisibility(View.VISIBLE);
            tvConnectManager.setVisibility(View.GONE);
            nodata.setVisibility(View.GONE);
            // Only leftList is scanned for reported ids, before the adapter receives
            // usedTemplates.
            collectReportedIds(leftList);
            // The cast works because onAttach stored the attaching Context as the listener.
            adapter = new AssignReportTypeAdapter((Context) listener, leftList, rightList, usedTemplates);
            adapter.setListener(new AssignReportTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, final ReportFactorEntity item) {
                    selectedIndex = position;
                    // Types "t", "a", "psi-order" and "psi-reorder" are handled in the app; any
                    // other type is opened from its mobile URL.
                    if ("t".equals(item.getType()) || "a".equals(item.getType()) || "psi-order".equals(item.getType()) || "psi-reorder".equals(item.getType())) {
                        if ("a".equals(item.getType())) {
                            // Request code 1 matches the check in onActivityResult, which is how
                            // the finished activity id comes back. The host is set locked
                            // meanwhile.
                            DataReportTemplateListActivity.start(AssignReportTypeFragment.this,
                                    listener.getReturnIntent(), item.getName(), item.getId(),
                                    scheduleEntity == null ? null : scheduleEntity.getExeScheduleId(), 1);
                            listener.setLocked(true);
                        } else if (isExamineOrLogType()) {
                            openTemplate(item);
                        } else {
                            listener.setLocked(false);
                            // Posts a started VisitIntentState, then after 100 ms finishes with
                            // this template unless resetTemplate has set submitted in the
                            // meantime.
                            VisitIntentState visitIntentState = new VisitIntentState();
                            visitIntentState.setStarted(true);
                            visitIntentState.setTitle(comeFrom);
                            EventBus.getDefault().post(visitIntentState);
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!submitted) {
                                        finishWithTemplate(item);
                                    }
                                }
                            }, 100);
                        }
                    } else {
                        // Parameters are appended to any query the URL already has. For a temp
                        // visit cd is the exe schedule id, otherwise the schedule id, and st and
                        // ed are added only for repeat schedules.
                        Uri.Builder uriBuilder = Uri.parse(item.getMobileUrl()).buildUpon();
                        uriBuilder.appendQueryParameter("ft", "2");
                        if (scheduleEntity != null) {
                            uriBuilder.appendQueryParameter("cd", scheduleEntity.isTempVisit() ? scheduleEntity.getExeScheduleId() : scheduleEntity.getScheduleId());
                            uriBuilder.appendQueryParameter("vt", scheduleEntity.isTempVisit() ? "1" : "0");
                            if (scheduleEntity.isRepeatSchedule()) {
                                uriBuilder.appendQueryParameter("st", scheduleEntity.getStartTime() + "");
                                uriBuilder.appendQueryParameter("ed", scheduleEntity.getEndTime() + "");
                            }
                        }
                        PluginManager.openUrl(getActivity(), uriBuilder.build().toString());
                    }
                }
            });
            types.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An item whose name equals the tianjiamoban1 string and that has no id opens the
     * select-template page for the current type. Every other item opens the edit page with its id
     * and the detail id TemplateManager finds for it.
     */
    public void openTemplate(ReportFactorEntity item) {
        String id = item.getId();
        if (ResourceHelper.getString2(R.string.tianjiamoban1).equals(item.getName()) && id == null) {
            String url = ApiUrls.getSelectTemplatePageUrl(templateType);
            PluginManager.openUrl((Context) listener, url);
        } else {
            String url = ApiUrls.getTemplateEditWithSelectUrl(templateType, id, TemplateManager.getInstance().findDetailId(templateType, id), true);
            PluginManager.openUrl((Context) listener, url);
        }
    }

    private boolean isExamineOrLogType() {
        return "examine".equals(templateType) || "log".equals(templateType);
    }

    /**
     * psi-order and psi-reorder items report their own type, and every other item reports
     * templateType; for example, a "t" item returns templateType itself. The host stores the
     * intent and then finishes.
     */
    private void finishWithTemplate(ReportFactorEntity item) {
        Intent intent = new Intent();
        intent.putExtra("templateId", item.getId());
        intent.putExtra("templateType", "psi-order".equals(item.getType()) || "psi-reorder".equals(item.getType()) ? item.getType() : templateType);
        intent.putExtra("templateName", item.getName());
        intent.putExtra("scheduleEntity", scheduleEntity);
        intent.putExtra("needCommitTempVisitAfterChoose", needCommitTempVisit);
        listener.setResultIntent(intent);
        listener.finish();
    }

    /**
     * Builds the same extras as finishWithTemplate but sends them as a VisitIntentState on the
     * EventBus, leaving the host open.
     */
    private void postTemplateEvent(ReportFactorEntity item) {
        Intent intent = new Intent();
        intent.putExtra("templateId", item.getId());
        intent.putExtra("templateType", "psi-order".equals(item.getType()) || "psi-reorder".equals(item.getType()) ? item.getType() : templateType);
        intent.putExtra("templateName", item.getName());
        intent.putExtra("scheduleEntity", scheduleEntity);
        intent.putExtra("needCommitTempVisitAfterChoose", needCommitTempVisit);
        VisitIntentState visitIntentState = new VisitIntentState();
        visitIntentState.setIntent(intent);
        visitIntentState.setTitle(comeFrom);
        EventBus.getDefault().post(visitIntentState);
    }

    @Override
    public void resetTemplate() {
        submitted = true;
        postTemplateEvent(adapter.getItemAt(selectedIndex));
    }

    @Override
    public void onTemplateSelected(String resultId, boolean cancelled) {
        // A cancelled selection leaves usedTemplates and the list unchanged.
        if (cancelled) {
            return;
        }
        // Marks at most the first assign item whose id matches. The list is refreshed whether or
        // not one matched.
        if (!TextUtils.isEmpty(resultId)) {
            usedTemplates.add(resultId);
            List<ReportFactorEntity> assignTemplates = adapter.getAssignItems();
            if (!CollectionUtils.isEmpty(assignTemplates)) {
                for (ReportFactorEntity item : assignTemplates) {
                    if (item != null && !TextUtils.isEmpty(item.getId())) {
                        if (item.getId().equals(resultId)) {
                            item.setIsReport("1");
                            break;
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading2() {
        // Reloads with the same schedule id and type that initViews used.
        presenter.loadTemplates(scheduleEntity != null ? scheduleEntity.getExeScheduleId() : null, templateType);
    }

    @Override
    public void onScheduleSelected(ScheduleEntity item) {
        // Fills in a schedule only when none came with the intent, so a schedule passed in is
        // never replaced.
        if (scheduleEntity == null && item != null) {
            scheduleEntity = item;
            needCommitTempVisit = false;
        }
    }

    @Override
    public void onExeScheduleChanged(String scheduleId) {
        // Sets the exe id only while the current one is empty, so an id already present is kept.
        if (scheduleEntity != null && TextUtils.isEmpty(scheduleEntity.getExeScheduleId())) {
            scheduleEntity.setExeScheduleId(scheduleId);
        }
    }

    @Override
    public void showMessage4(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(getActivity(), message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the request made for "a" items. A result without allFinished or without an
        // activityId is ignored.
        if (requestCode == 1 && data != null) {
            boolean allFinished = data.getBooleanExtra("allFinished", false);
            String activityId = data.getStringExtra("activityId");
            if (allFinished && !TextUtils.isEmpty(activityId)) {
                listener.selectTemplate(activityId);
            }
        }
    }

    private void collectReportedIds(List<ReportFactorEntity> candidates) {
        if (!CollectionUtils.isEmpty(candidates)) {
            for (ReportFactorEntity f : candidates) {
                // Only the exact string "1" counts as reported; null or other values are skipped.
                if ("1".equals(f.getIsReport())) {
                    usedTemplates.add(f.getId());
                }
            }
        }
    }

    /**
     * Adds nothing to ActivityHost. The fragment uses it for getReturnIntent, setLocked,
     * setResultIntent, finish and selectTemplate.
     */
    public interface OnFragmentInteractionListener extends ActivityHost {
    }
}
