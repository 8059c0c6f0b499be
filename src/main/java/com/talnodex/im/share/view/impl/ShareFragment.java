/*
 * Hosts the share receiver picker: a title bar, a header that opens search, new chat, contact and
 * group screens, a strip of chosen receivers, and a child ChooseRecentConversationFragment. With
 * selectType 1, each pick is sent at once to selectListener as a one-element list. With selectType
 * 2, picks collect in selectedReceivers, are shown in the strip and in the header counts, and are
 * sent or returned on confirm. Picks come from the child through chooseListener and from other
 * screens through onActivityResult. Result handlers and removals push selectedReceivers back to
 * the child through applySelection.
 */
package com.talnodex.im.share.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.im.share.view.ReceiverSelectionCallback;
import com.talnodex.im.share.view.SelectionGuard;
import com.talnodex.im.share.view.widget.ChoosedReceiverListView;
import com.talnodex.im.share.view.widget.ShareHeaderView;
import com.talnodex.im.view.dialog.MessageWithOneButtonDialog;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.im.view.impl.IMSearchActivity;
import com.talnodex.im.view.widget.ShareTitlebar;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareFragment extends BaseFragment implements SelectionGuard {
    /**
     * 1 hides the chosen strip and sends each pick at once; 2 collects picks. The title bar can
     * switch it only when the screen opened with 1.
     */
    private int        selectType;
    /**
     * The one list that every pick, removal and result handler edits. newInstance always stores a
     * list here, empty when no receivers were given; it stays null only if arguments are missing.
     */
    private List<ReceiverConversationInfo> selectedReceivers;
    /**
     * On confirm, 1 hands the picks to selectListener, and 2 sets them as the activity result and
     * finishes the activity. Only 2 allows confirming an empty selection.
     */
    private int selectPurpose;
    @BindView(R.id.header_container)
    ShareHeaderView       mHeaderView;
    @BindView(R.id.title_bar)
    ShareTitlebar         mTitleBar;
    @BindView(R.id.choosed_receiver_container)
    ChoosedReceiverListView mChoosedReceiverListView;
    private ChooseRecentConversationFragment recentFragment;
    /**
     * Shown in the limit dialog and tested by canLeave.
     */
    private static final int             MAX_SELECTION_COUNT = 10;
    private static final String TAG_ARRIVE_MAX_CHOOSE_DIALOG = "tag_arrive_max_choose_dialog";
    private MessageWithOneButtonDialog           maxDialog;
    /**
     * These request codes match the cases in onActivityResult; the data picker uses 1004 directly.
     */
    private final int requestSearch = 1001;
    private final int requestGroup = 1002;
    private final int requestContact = 1003;
    /**
     * Forwarded to the data picker bundle in onCreateChat.
     */
    private boolean hideOtherCompanyGroup = false;
    private ReceiverSelectListener selectListener;

    /**
     * A null receivers list is stored as an empty list.
     */
    public static ShareFragment newInstance(boolean hideOtherCompanyGroup, List<ReceiverConversationInfo> receivers, int selectType, int selectPurpose) {
        ShareFragment fragment = new ShareFragment();
        Bundle bundle = new Bundle();
        ArrayList<ReceiverConversationInfo> list = new ArrayList<>();
        if (receivers != null) {
            list.addAll(receivers);
        }
        bundle.putParcelableArrayList("extra_hide_selected_receiver", list);
        bundle.putBoolean("extra_hide_other_company_group", hideOtherCompanyGroup);
        bundle.putInt("extra_hide_select_type", selectType);
        bundle.putInt("extra_hide_select_purpose", selectPurpose);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called with one entry per pick in mode 1, or with the whole confirmed list for purpose 1.
     */
    public interface ReceiverSelectListener {
        void onReceiversSelected(List<ReceiverConversationInfo> list);
    }

    public void setReceiverListener(ReceiverSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_mult_receiver_for_share;
    }

    /**
     * A null bundle leaves the defaults and a null selectedReceivers.
     */
    @Override
    protected void readArguments(Bundle bundle) {
        if (null != bundle) {
            selectedReceivers = bundle.getParcelableArrayList("extra_hide_selected_receiver");
            hideOtherCompanyGroup = bundle
                    .getBoolean("extra_hide_other_company_group", false);
            selectType = bundle.getInt("extra_hide_select_type", 1);
            selectPurpose = bundle.getInt("extra_hide_select_purpose", 1);
        }
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        mTitleBar.setSelectType(selectType);
        // Switching is offered only when the screen starts in single-choice mode.
        mTitleBar.setSwitchable(selectType == 1);
        mTitleBar.setButtonClickListener(titlebarListener);
        mHeaderView.setSelectType(selectType);
        mHeaderView.setClickListener(headerListener);

        mChoosedReceiverListView.setData(selectedReceivers);

        // Only purpose 2 allows confirming with nothing selected.
        mChoosedReceiverListView.setEmptyConfirmable(2==selectPurpose);
        mChoosedReceiverListView.setOperateListener(new ChoosedReceiverListView.EmptyOperateListener() {
            @Override
            public void onConfirm(List<ReceiverConversationInfo> selected) {
                // This compares against a literal 10. Eleven picks show the dialog and nothing is
                // sent; ten pass.
                if (selected.size() > 10) {
                    showMaxDialog();
                    return;
                }

                // Purpose 1 sends a copy, so the listener cannot change the strip's list. Any
                // other purpose besides 1 and 2 does nothing.
                if(1==selectPurpose) {
                    notifyReceivers(new ArrayList<>(selected));
                }else if(2==selectPurpose) {
                    Intent intent = new Intent();
                    // This uses the same key that handleActivityResultReceivers reads from the
                    // contact and group screens.
                    intent.putParcelableArrayListExtra("key_result_receivers", new ArrayList<>(selected));
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onItemRemoved(ReceiverConversationInfo entity) {
                if (selectedReceivers != null && selectedReceivers.contains(entity)) {
                    selectedReceivers.remove(entity);
                }
                notifyRecentFragment();
                updateHeaderCounts();
            }

        });
    }

    @Override
    protected void loadData() {
        showRecentFragment();
        if (selectType == 1) {
            mChoosedReceiverListView.setVisibility(View.GONE);
        } else {
            mChoosedReceiverListView.setVisibility(View.VISIBLE);
        }
        updateHeaderCounts();
    }

    /**
     * Counts only in mode 2; in mode 1 the header is left as it is. For example, [groupA, userB,
     * userC] gives setCounts(2, 1), with contacts passed first.
     */
    private void updateHeaderCounts() {
        if (selectedReceivers != null && 2 == selectType) {
            int groupSize = 0;
            int contactSize = 0;
            for (ReceiverConversationInfo info : selectedReceivers) {
                if (info.isGroup()) {
                    groupSize++;
                } else {
                    contactSize++;
                }
            }
            mHeaderView.setCounts(contactSize, groupSize);
        }
    }

    @Override
    public boolean interceptsBack() {
        return false;
    }

    /**
     * Switching to 2 clears selectedReceivers and the strip, so multi-select starts empty.
     * Switching to 1 only hides the strip. Either way the title bar and child rows are redrawn for
     * the new type.
     */
    private void applySelectType(int type) {
        if (type == 2) {
            mHeaderView.setSelectType(2);
            mChoosedReceiverListView.setVisibility(View.VISIBLE);
            selectedReceivers.clear();
            mChoosedReceiverListView.setData(null);
            updateHeaderCounts();
        } else {
            mHeaderView.setSelectType(1);
            mChoosedReceiverListView.setVisibility(View.GONE);
        }
        if (mTitleBar != null) {
            mTitleBar.setSelectType(type);
        }
        if (recentFragment != null) {
            recentFragment.setSelectType(type);
        }
    }

    /**
     * Reuses a child with the same tag when one exists. The listener and guard are set each time
     * because they are plain fields that a restored fragment does not get back. They are set
     * before the transaction commits, so the child's initView sees the guard.
     * commitAllowingStateLoss does not throw after the state is saved.
     */
    private void showRecentFragment() {
        recentFragment = (ChooseRecentConversationFragment) getChildFragmentManager()
                .findFragmentByTag("recentConversationFragment");
        if (recentFragment == null) {
            recentFragment = ChooseRecentConversationFragment
                    .newInstance(selectType, selectedReceivers);
        }
        recentFragment.setListener(chooseListener);
        recentFragment.setMaxReachedChecker(maxReachedChecker);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.common_fragment, recentFragment, "recentConversationFragment")
                .commitAllowingStateLoss();
    }

    /**
     * Reuses the dialog found by tag and adds it only when it is not already added, so repeated
     * triggers show a single dialog. The message is formatted with MAX_SELECTION_COUNT.
     */
    private void showMaxDialog() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        maxDialog = (MessageWithOneButtonDialog) getChildFragmentManager()
                .findFragmentByTag(TAG_ARRIVE_MAX_CHOOSE_DIALOG);
        if (maxDialog == null) {
            String formatMsg = ResourceHelper
                    .getString(R.string.zuiduozhinengxuanzejiugeliaotian);
            String message = String.format(formatMsg, MAX_SELECTION_COUNT);
            maxDialog = MessageWithOneButtonDialog
                    .newInstance(message, ResourceHelper.getString(R.string.zhidaole), true);
        }
        if (!maxDialog.isAdded()) {
            ft.add(maxDialog, TAG_ARRIVE_MAX_CHOOSE_DIALOG);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * True once 10 or more receivers are selected, and false while the list is null. The child's
     * adapter reads it through maxReachedChecker.
     */
    @Override
    public boolean canLeave() {
        return selectedReceivers != null && selectedReceivers.size() >= MAX_SELECTION_COUNT;
    }


    /**
     * onCancel finishes the host activity. onSelectAll switches to mode 2 and onConfirm switches
     * to mode 1.
     */
    ShareTitlebar.ButtonClickListener titlebarListener = new ShareTitlebar.ButtonClickListener() {
        @Override
        public void onCancel() {
            if (null != mActivity) {
                mActivity.finish();
            }
        }

        @Override
        public void onSelectAll() {
            selectType = 2;
            applySelectType(selectType);
        }

        @Override
        public void onConfirm() {
            selectType = 1;
            applySelectType(selectType);
        }

    };

    /**
     * Each action opens another screen with a request code handled in onActivityResult. Contact
     * and group screens get the current selection so they can show it.
     */
    private ShareHeaderView.HeaderClickListener headerListener = new ShareHeaderView.HeaderClickListener() {
        @Override
        public void onSearch() {
            IMSearchActivity.startSelectForResult(mActivity, requestSearch);
        }

        @Override
        public void onCreateChat() {
            List<String> functionCodes = new ArrayList<>();
            functionCodes.add("F_CONTACT");
            Bundle bundle = DataPickerBuilder.create().setStyle(0)
                    .setBizCode(20)
                    .setFunctionCodeList(functionCodes)
                    .build().toBundle();
            bundle.putBoolean("shareactivity_hide_othercompany_group", hideOtherCompanyGroup);
            DataPickerLauncher.startForResult(mActivity, 1004, bundle);
        }

        @Override
        public void onContactSelect() {
            ChooseContactReceiverActivity.start(mActivity, selectedReceivers, requestContact);
        }

        @Override
        public void onGroupSelect() {
            ChooseGroupReceiverActitivity.start(mActivity, selectType, selectedReceivers, requestGroup);
        }
    };

    /**
     * Lets the child's adapter ask about the limit with no reference to ShareFragment.
     */
    SelectionGuard maxReachedChecker = new SelectionGuard() {
        @Override
        public boolean canLeave() {
            return ShareFragment.this.canLeave();
        }

    };

    /**
     * Receives row events from the child. An add in mode 1 is sent at once; in mode 2 it is
     * appended to selectedReceivers and the strip is refreshed.
     */
    ReceiverSelectionCallback chooseListener = new ReceiverSelectionCallback() {

        @Override
        public void addReceiver(String id, boolean isGroup) {
            ReceiverConversationInfo temp = ReceiverConversationInfo.create(id, isGroup);
            temp.setChecked(true);
            if (selectType == 1) {
                ShareFragment.this.addReceiver(temp);
            } else {
                selectedReceivers.add(temp);
                mChoosedReceiverListView.setData(selectedReceivers);
            }
            updateHeaderCounts();
        }

        @Override
        public void removeReceiver(String id, boolean isGroup) {
            // A removal only changes the list in mode 2. The new entry from create finds the
            // stored one through equals.
            if (selectType == 2) {
                ReceiverConversationInfo temp = ReceiverConversationInfo.create(id, isGroup);
                selectedReceivers.remove(temp);
                mChoosedReceiverListView.setData(selectedReceivers);
            }
            updateHeaderCounts();
        }

        @Override
        public void clearSelection() {
            showMaxDialog();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three request codes are handled only on RESULT_OK; 1004 is handled whatever the
        // result code, and its handler checks for null data.
        switch (requestCode) {
            case requestSearch:
                if (resultCode == Activity.RESULT_OK) {
                    handleSearchResult(data);
                }
                break;
            case requestGroup:
                if (resultCode == Activity.RESULT_OK) {
                    handleActivityResultReceivers(data, true);
                }
                break;
            case requestContact:
                if (resultCode == Activity.RESULT_OK) {
                    handleActivityResultReceivers(data, false);
                }
                break;
            case 1004:
                handleDataPickerResult(data);
                break;
            default:
                break;
        }
    }

    /**
     * A non-empty groupId wins; otherwise userId is used as a contact. Intent data with an empty
     * groupId and userId "u1" sends contact u1. The pick is sent at once in either mode.
     */
    private void handleDataPickerResult(Intent data) {
        if (data != null) {
            boolean isGroup = true;
            String id = data.getStringExtra("groupId");
            if (!TextUtils.isEmpty(id)) {
                isGroup = true;
            } else {
                id = data.getStringExtra("userId");
                isGroup = false;
            }
            if (!TextUtils.isEmpty(id)) {
                addReceiver(ReceiverConversationInfo.create(id, isGroup));
            }
        }
    }

    /**
     * Removes every current entry of the same kind, because the XOR test is false exactly when
     * configInfo.isGroup() equals isGroup. The returned list then replaces the old picks of that
     * kind, skipping entries already present. For example, [g1, u1] plus a group result [g2]
     * becomes [u1, g2]. The removal happens even when the result key is absent.
     */
    private void handleActivityResultReceivers(Intent data, boolean isGroup) {
        if (data != null) {
            for (Iterator<ReceiverConversationInfo> iterator = selectedReceivers.iterator(); iterator.hasNext(); ) {
                ReceiverConversationInfo configInfo = iterator.next();
                if (!(configInfo.isGroup() ^ isGroup)) {
                    iterator.remove();
                }
            }
            if (data.hasExtra("key_result_receivers")) {
                ArrayList<ReceiverConversationInfo> receivers = data.getParcelableArrayListExtra("key_result_receivers");
                for (ReceiverConversationInfo info : receivers) {
                    if (!selectedReceivers.contains(info)) {
                        selectedReceivers.add(info);
                    }
                }
                mChoosedReceiverListView.setData(selectedReceivers);
            }
            notifyRecentFragment();
            updateHeaderCounts();
        }
    }

    /**
     * Skipped until showRecentFragment has created the child.
     */
    private void notifyRecentFragment() {
        if (recentFragment != null) {
            recentFragment.applySelection(selectedReceivers);
        }
    }

    private void handleSearchResult(Intent data) {
        if (data != null) {
            // Both extras are needed, and an empty id is ignored.
            if (data.hasExtra("isGroup") && data.hasExtra("id")) {
                boolean isGroup = data.getBooleanExtra("isGroup", false);
                String id = data.getStringExtra("id");
                if (TextUtils.isEmpty(id)) {
                    return;
                }

                // Mode 1 sends the hit at once; mode 2 adds it only if it is not already selected.
                if (selectType == 1) {
                    addReceiver(ReceiverConversationInfo.create(id, isGroup));
                } else {
                    ReceiverConversationInfo info = ReceiverConversationInfo
                            .create(id, isGroup);
                    if (selectedReceivers != null && !selectedReceivers.contains(info)) {
                        selectedReceivers.add(info);
                        mChoosedReceiverListView.setData(selectedReceivers);
                        notifyRecentFragment();
                    }
                }
            }
        }

        // This runs even when data is null or has no hit.
        updateHeaderCounts();
    }

    /**
     * Wraps a single pick in a one-element list for the listener.
     */
    private void addReceiver(ReceiverConversationInfo info) {
        List<ReceiverConversationInfo> list = new ArrayList<>();
        list.add(info);
        notifyReceivers(list);
    }

    /**
     * selectListener must be set before any pick arrives, since it is called here without a check.
     */
    private void notifyReceivers(List<ReceiverConversationInfo> list) {
        selectListener.onReceiversSelected(list);
    }

}
