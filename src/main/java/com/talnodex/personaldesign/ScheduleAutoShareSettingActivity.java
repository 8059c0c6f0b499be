/*
 * Screen for the schedule auto-share setting: an on/off switch, plus the schedule types and the
 * chat receivers whose entries are to be shared. initData restores an AutoShareSetting from JSON
 * kept in session preferences and drops receivers that no longer resolve. The user edits the two
 * selections in other activities, whose results arrive in onActivityResult. saveSettings checks
 * the selection, converts it back to type codes and simple receiver infos, and hands it to the
 * presenter. The presenter's onSuccess callback closes the screen, and onError keeps it open.
 */
package com.talnodex.personaldesign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.entity.schedule.ScheduleTypeSelectable;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.im.share.ShareDispatcher;
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.im.share.entity.ReceiverConversationSimpleInfo;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.personaldesign.entity.AutoShareSetting;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleAutoShareSettingActivity extends BaseActivity implements ScheduleAutoShareContract.View2 {

    private ScheduleAutoSharePresenter presenter;

    /**
     * Receivers and types chosen so far; the picker results replace each list wholesale, and both
     * are written into settingData only when saving.
     */
    private ArrayList<ReceiverConversationInfo> selectedReceivers = new ArrayList<>();
    ArrayList<ScheduleTypeSelectable> selectedScheduleTypes = new ArrayList<>();

    /**
     * Never null after initData, since it is either parsed from preferences or created as a new
     * closed setting; the switch toggles its open flag directly.
     */
    private AutoShareSetting settingData;

    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_schedule_type)
    AutoEllipsisTextView tvScheduleType;
    @BindView(R.id.rl_schedule_type)
    RelativeLayout rlScheduleType;
    @BindView(R.id.tv_schedule_contact)
    AutoEllipsisTextView tvScheduleContact;
    @BindView(R.id.rl_schedule_contact)
    RelativeLayout rlScheduleContact;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * The caller gets RESULT_OK only after a successful save, through onSuccess.
     */
    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, ScheduleAutoShareSettingActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Maps each stored type code, 1 to 4, to a selectable type created as selected; restored
        // type codes are looked up here, so the restored types are these same instances.
        Map<Integer, ScheduleTypeSelectable> map = new HashMap<>();
        ScheduleTypeSelectable visitType = new ScheduleTypeSelectable(ResourceHelper.getString2(R.string.baifang), 1, true);
        ScheduleTypeSelectable taskType = new ScheduleTypeSelectable(ResourceHelper.getString2(R.string.renwu), 2, true);
        ScheduleTypeSelectable meetingType = new ScheduleTypeSelectable(ResourceHelper.getString2(R.string.huiyi), 3, true);
        ScheduleTypeSelectable trainingType = new ScheduleTypeSelectable(ResourceHelper.getString2(R.string.peixun), 4, true);

        map.put(1, visitType);
        map.put(2, taskType);
        map.put(3, meetingType);
        map.put(4, trainingType);

        presenter = new ScheduleAutoSharePresenter(this);

        // An empty string means nothing has been saved yet, which leads to the new closed setting
        // in the else branch with both lists left empty.
        String settingInfoJSONStr = PreferenceHelper.getSessionPrefs().getString("sp_schedule_auto_share_setting", "");
        if (!TextUtils.isEmpty(settingInfoJSONStr)) {
            // Gson fills the setting from the stored JSON; a malformed string makes fromJson
            // throw.
            settingData = new Gson().fromJson(settingInfoJSONStr, AutoShareSetting.class);

            // A receiver is kept only if its group is still in the app's group map or its chat id
            // is still a known employee uid, so groups that were left and colleagues who were
            // removed drop out of the restored selection.
            if (!CollectionUtils.isEmpty(settingData.getIc())) {
                SOSApplication instance = SOSApplication.getInstance();
                List<ReceiverConversationInfo> validInfos = CollectionUtils.convertAndFilter(settingData.getIc(),
                        new CollectionUtils.Converter<ReceiverConversationSimpleInfo, ReceiverConversationInfo>() {
                            @Override
                            public ReceiverConversationInfo convert(int index, ReceiverConversationSimpleInfo entry) {
                                return ShareDispatcher.toReceiverInfo(entry);
                            }
                        }, new CollectionUtils.CollectionFilter<ReceiverConversationSimpleInfo>() {
                            @Override
                            public boolean isFit(int index, ReceiverConversationSimpleInfo entry) {
                                if (entry.isGroup()) {
                                    return instance.getGroupMap().get(entry.getChatId()) != null;
                                } else {
                                    return EmployeeManager.getInstance().hasEmployeeUid(entry.getChatId());
                                }
                            }
                        });
                selectedReceivers.addAll(validInfos);
            }
            if (!CollectionUtils.isEmpty(settingData.getType())) {
                List<ScheduleTypeSelectable> validTypes = CollectionUtils.convert(settingData.getType(), new CollectionUtils.Converter<Integer, ScheduleTypeSelectable>() {
                    @Override
                    public ScheduleTypeSelectable convert(int index, Integer entry) {
                        return map.get(entry);
                    }
                });
                selectedScheduleTypes.addAll(validTypes);
            }
        } else {
            settingData = new AutoShareSetting();
            settingData.setIsOpen(false);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_schedule_auto_share_setting);
        ButterKnife.bind(this);
        titleBarView.setRightClickListener(new AutoShareSettingClickListener(this));
        // This call must follow ButterKnife.bind, because it sets the switch image and content
        // visibility on bound views.
        refreshSwitchView();
    }

    /**
     * The checks apply only while the switch is on, and types are checked before receivers, so
     * with both lists empty only the type toast shows. A closed setting is saved with whatever
     * selections remain. Saving writes type codes and simple receiver infos into settingData and
     * leaves completion to the presenter's onSuccess or onError.
     */
    void saveSettings(View v) {
                if (settingData.isOpen() && CollectionUtils.isEmpty(selectedScheduleTypes)) {
                    showToast3(ResourceHelper.getString2(R.string.qingxuanzerichengleixing));
                } else if (settingData.isOpen() && CollectionUtils.isEmpty(selectedReceivers)) {
                    showToast3(ResourceHelper.getString2(R.string.qingxuanzegoutonghuoqunliao));
                } else {
                    List<Integer> typeCodes = CollectionUtils.convert(selectedScheduleTypes, new CollectionUtils.Converter<ScheduleTypeSelectable, Integer>() {
                        @Override
                        public Integer convert(int index, ScheduleTypeSelectable entry) {
                            // Types are stored by code, the same codes the map in initData
                            // resolves.
                            return entry.getCode();
                        }
                    });
                    settingData.setType(typeCodes);
                    List<ReceiverConversationSimpleInfo> simpleInfos = CollectionUtils.convert(selectedReceivers,
                            new CollectionUtils.Converter<ReceiverConversationInfo, ReceiverConversationSimpleInfo>() {
                                @Override
                                public ReceiverConversationSimpleInfo convert(int index, ReceiverConversationInfo entry) {
                                    // Receivers are stored in simple form, which initData reads
                                    // back through ShareDispatcher.toReceiverInfo.
                                    return ShareDispatcher.toSimpleInfo(entry);
                                }
                            });
                    settingData.setIc(simpleInfos);
                    presenter.saveSetting(settingData);
                }
    }

    @OnClick({R.id.iv_switch, R.id.rl_schedule_contact, R.id.rl_schedule_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_switch:
                // The toggle only changes the in-memory setting; nothing is stored until
                // saveSettings succeeds.
                settingData.setIsOpen(!settingData.isOpen());
                refreshSwitchView();
                break;
            case R.id.rl_schedule_contact:
                // The current receivers are passed in so the picker can show them; request code
                // 2002 routes the answer to onActivityResult.
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("param_selecte_type", 2);
                intent.putExtra("param_purpose", 2);
                intent.putParcelableArrayListExtra("param_selected_receiver", selectedReceivers);
                startActivityForResult(intent, 2002);
                break;
            case R.id.rl_schedule_type:
                // The type picker gets the codes of the current types and answers under request
                // code 2001.
                SelectScheduleTypeActivity.start(this, 2001, CollectionUtils.convert(selectedScheduleTypes,
                        new CollectionUtils.Converter<ScheduleTypeSelectable, Integer>() {
                            @Override
                            public Integer convert(int index, ScheduleTypeSelectable entry) {
                                return entry.getCode();
                            }
                        }));
            default:
                break;
        }
    }

    private void refreshSwitchView() {
        // The type and contact texts are refreshed only while the switch is on, because the
        // content block is hidden otherwise; this also refreshes them right after the switch is
        // turned on.
        ivSwitch.setImageResource(settingData.isOpen() ? R.drawable.icon_switch_open : R.drawable.icon_switch_close);
        if (settingData.isOpen()) {
            llContent.setVisibility(View.VISIBLE);
            refreshTypeDisplay();
            refreshContactDisplay();
        } else {
            llContent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK answers are used; a null or empty list in the result clears the matching
        // selection instead of keeping the old one.
        if (RESULT_OK == resultCode) {
            if (2002 == requestCode) {
                ArrayList<ReceiverConversationInfo> sels = data.getParcelableArrayListExtra("key_result_receivers");
                selectedReceivers.clear();
                if (!CollectionUtils.isEmpty(sels)) {
                    selectedReceivers.addAll(sels);
                }
                refreshContactDisplay();
            } else if (2001 == requestCode) {
                ArrayList<ScheduleTypeSelectable> reuslt_data = data.getParcelableArrayListExtra("reuslt_data");
                selectedScheduleTypes.clear();
                if (!CollectionUtils.isEmpty(reuslt_data)) {
                    selectedScheduleTypes.addAll(reuslt_data);
                }
                refreshTypeDisplay();
            }
        }
    }

    private void refreshContactDisplay() {
        SOSApplication instance = SOSApplication.getInstance();
        // Names are looked up again on each refresh: groups in the app group map, people by login
        // id. Entries the filter rejects are left out of the display only; selectedReceivers keeps
        // them, so saveSettings still stores them.
        List<AutoEllipsisTextView.EllipsisDataProvider> names = CollectionUtils.convertAndFilter(selectedReceivers,
                new CollectionUtils.Converter<ReceiverConversationInfo, AutoEllipsisTextView.EllipsisDataProvider>() {
                    @Override
                    public AutoEllipsisTextView.EllipsisDataProvider convert(int index, ReceiverConversationInfo entry) {
                        if (entry.isGroup()) {
                            IMGroup group = instance.getGroupMap().get(entry.getChatId());
                            if (group != null) {
                                // Each provider ignores its argument and returns the name resolved
                                // here.
                                return ignored -> group.getName();
                            }
                        } else {
                            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, entry.getChatId());
                            if (employee != null) {
                                return ignored -> employee.getName();
                            }
                        }
                        return null;
                    }
                }, new CollectionUtils.CollectionFilter<ReceiverConversationInfo>() {
                    @Override
                    public boolean isFit(int index, ReceiverConversationInfo entry) {
                        if (entry.isGroup()) {
                            return instance.getGroupMap().get(entry.getChatId()) != null;
                        } else {
                            return (EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, entry.getChatId()) != null);
                        }
                    }
                });
        tvScheduleContact.setAutoEllipsisData(names);
    }

    private void refreshTypeDisplay() {
        // The selected type objects themselves are handed to the view as its ellipsis data.
        tvScheduleType.setAutoEllipsisData(selectedScheduleTypes);
    }

    @Override
    public void onSuccess() {
        // Reports the save to the caller through RESULT_OK and closes the screen.
        showToast3(ResourceHelper.getString2(R.string.save_success));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(String message) {
        // A failed save keeps the screen open with the edits in place, so the user can retry.
        showToast3(message);
    }
}
