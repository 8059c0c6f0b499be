/*
 * Shows one customer contact as a collapsing header above three tabbed pages, with
 * CustomerContactDetailPresenter loading the contact in the background and answering through the
 * View2 methods. onCreate reads the contact id from the intent, builds the presenter and pager,
 * and adds the three pages with their own presenters. Only then does it start the load, because
 * the load's callbacks reach the bound views and those tab presenters. Header, menu and bottom-bar
 * clicks go to the presenter, which replies with dialogs, navigation or closing the page. An
 * EventBus subscription turns events of type 1026 into a quiet refresh.
 */
package com.talnodex.customer.contact.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ImageActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity;
import com.talnodex.customer.contact.detail.baseinfo.CustomerContactBaseInfoContract;
import com.talnodex.customer.contact.detail.baseinfo.CustomerContactBaseInfoFragment;
import com.talnodex.customer.contact.detail.baseinfo.CustomerContactBasePresenter;
import com.talnodex.customer.contact.detail.schedule.CustomerContactScheduleContract;
import com.talnodex.customer.contact.detail.schedule.CustomerContactSchedulePresenter;
import com.talnodex.customer.contact.detail.schedule.CustomerContactScheduleFragment;
import com.talnodex.customer.contact.detail.workrecord.CustomerContactWorkRecordFragment;
import com.talnodex.customer.contact.detail.workrecord.CustomerWorkRecordPresenter;
import com.talnodex.customer.contact.detail.workrecord.WorkRecordContract;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.user.helper.ActivityNavigator;
import com.talnodex.util.SwitcherTags;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.IndexViewPager;
import com.talnodex.widget.dialog.BottomMenuDialog;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.dialog.MenuDialog;
import com.talnodex.widget.dialog.TwoButtonDialog;

import de.greenrobot.event.EventBus;

public class CustomerContactDetailActivity extends UserTrackActivity implements CustomerContactDetailContract.View2 {
    /**
     * Starts this screen for a result from an activity. The contact id travels under the
     * contact_id extra, which isContactIdValid reads back in onCreate.
     */
    public static void start(Activity activity, int requestCode, String contactId) {
        final Intent intent = new Intent();
        intent.putExtra("contact_id", contactId);
        ActivityNavigator.startActivityForResult(activity, CustomerContactDetailActivity.class, intent, requestCode);
    }

    /**
     * In this fragment variant the result comes back to the fragment's onActivityResult. When the
     * fragment is not attached to an activity nothing is started, since setClass needs that
     * activity as its context.
     */
    public static void start(Fragment fragment, int requestCode, String contactId) {
        final FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        final Intent intent = new Intent();
        intent.putExtra("contact_id", contactId);
        intent.setClass(activity, CustomerContactDetailActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The header, tab and bar views are filled in by ButterKnife.bind in initViews and are null
     * before that call.
     */
    @BindView(R.id.iv_business_card)
    ImageView ivBusinessCard;
    @BindView(R.id.tv_business_card)
    TextView tvBusinessCard;
    @BindView(R.id.tv_contact_name)
    TextView tvContactName;
    @BindView(R.id.iv_u8_contact_name)
    ImageView ivU8ContactName;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tl_tab)
    TabLayout tlTab;
    @BindView(R.id.vp_pages)
    IndexViewPager vpPages;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_link)
    View vLink;
    @BindView(R.id.abl_appbar)
    AppBarLayout ablAppBar;
    @BindView(R.id.rl_bottom_action_bar)
    RelativeLayout rlBottomActionBar;
    @BindView(R.id.iv_u8_title)
    ImageView ivU8Title;

    /**
     * Created in initPresenters. It owns the loaded contact and receives the clicks routed from
     * onViewClicked and the menus.
     */
    private CustomerContactDetailContract.Presenter presenter;
    /**
     * Set to this in initPresenters and used by openEditContact as the launching activity.
     */
    private Activity activity;
    private LoadingDialog loadingDialog;
    /**
     * Built once, on the first showAddScheduleMenu call. Its click listener reads
     * addScheduleContact rather than a captured argument, so each later call changes which contact
     * the cached dialog acts on.
     */
    private BottomMenuDialog addScheduleDialog;
    private CustomerContactDetail addScheduleContact;

    private FragmentManager fragmentManager;
    private ContactDetailPagerAdapter pagerAdapter;
    private String contactId;

    /**
     * There is one presenter per tab page, each replaced whenever initViews builds the pages.
     * refreshTabs pushes the contact into all three, and refreshBaseInfo only into the first.
     */
    private CustomerContactBaseInfoContract.ContactDetailPresenter baseInfoPresenter;
    private WorkRecordContract.Presenter workRecordPresenter;
    private CustomerContactScheduleContract.Presenter schedulePresenter;

    /**
     * Set to true only by showU8Icons and never reset. It selects the shorter more menu, which has
     * no entry leading to showDeleteConfirm.
     */
    private boolean fromU8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty or missing contact_id closes the screen at once, so the presenters, views and
        // EventBus registration are never set up on that path.
        boolean isValid = isContactIdValid();
        if (!isValid) {
            finish();
        } else {
            // The order matters. initViews needs fragmentManager and pagerAdapter from
            // initPresenters. loadData comes last because its callbacks use the bound views and
            // the tab presenters that initViews creates.
            initPresenters();
            initViews();
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // This pairs with the register call in initPresenters, so the bus stops delivering to this
        // activity. The loading dialog is dismissed while the activity's window still exists.
        EventBus.getDefault().unregister(this);
        hideLoading();
        super.onDestroy();
    }

    private boolean isContactIdValid() {
        // Stores the id as a side effect. initPresenters then builds the presenter with this
        // value.
        contactId = getIntent().getStringExtra("contact_id");
        return !TextUtils.isEmpty(contactId);
    }

    private void initPresenters() {
        activity = this;
        presenter = new CustomerContactDetailPresenter(contactId, this);
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new ContactDetailPagerAdapter(fragmentManager);
        // Registration happens before the first load is requested, so a type 1026 event can
        // trigger onRefresh from then on.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_custom_contact_detail);
        ButterKnife.bind(CustomerContactDetailActivity.this);
        // The adapter is attached while still empty, and the tab layout is linked before any page
        // exists. The notifyDataSetChanged after the three addFragment calls is what makes the
        // pager and the tabs pick up the pages and their titles.
        vpPages.setAdapter(pagerAdapter);
        vpPages.setScanScroll(true);
        // With three pages, a limit of 3 keeps all three page fragments in memory while the user
        // switches tabs.
        vpPages.setOffscreenPageLimit(3);
        tlTab.setupWithViewPager(vpPages);

        // Each tag combines the pager's view id with page position 0, 1 or 2. These positions must
        // match the order of the addFragment calls that follow.
        int viewId = vpPages.getId();
        pagerAdapter.addFragment(createBaseInfoFragment(SwitcherTags.makeSwitcherTag(viewId, 0L)), ResourceHelper.getString2(R.string.jibenxinxi));
        pagerAdapter.addFragment(createWorkRecordFragment(SwitcherTags.makeSwitcherTag(viewId, 1L)), ResourceHelper.getString2(R.string.gongzuojilu));
        pagerAdapter.addFragment(createScheduleFragment(SwitcherTags.makeSwitcherTag(viewId, 2L)), ResourceHelper.getString2(R.string.richengjihua));
        pagerAdapter.notifyDataSetChanged();
        initAppBarListener();
    }

    private CustomerContactBaseInfoFragment createBaseInfoFragment(String switcherTag) {
        // If the fragment manager already holds a fragment under this tag, as it can after the
        // activity is recreated, that instance is reused and receives the new presenter. Otherwise
        // a new one is created. The cast relies on this tag only ever holding a
        // CustomerContactBaseInfoFragment.
        final Fragment f = fragmentManager.findFragmentByTag(switcherTag);
        CustomerContactBaseInfoFragment fragment;
        if (f == null) {
            fragment = CustomerContactBaseInfoFragment.newInstance();
        } else {
            fragment = (CustomerContactBaseInfoFragment) f;
        }
        baseInfoPresenter = new CustomerContactBasePresenter(fragment);
        return fragment;
    }

    private CustomerContactWorkRecordFragment createWorkRecordFragment(String switcherTag) {
        // Same reuse-or-create rule as createBaseInfoFragment, for position 1. workRecordPresenter
        // is replaced with one bound to whichever instance is returned.
        final Fragment f = fragmentManager.findFragmentByTag(switcherTag);
        CustomerContactWorkRecordFragment fragment;
        if (f == null) {
            fragment = CustomerContactWorkRecordFragment.newInstance();
        } else {
            fragment = (CustomerContactWorkRecordFragment) f;
        }
        workRecordPresenter = new CustomerWorkRecordPresenter(fragment);
        return fragment;
    }

    private CustomerContactScheduleFragment createScheduleFragment(String switcherTag) {
        // Same reuse-or-create rule for position 2. schedulePresenter is rebuilt around the
        // returned instance, so refreshTabs always reaches the fragment placed in the pager.
        final Fragment f = fragmentManager.findFragmentByTag(switcherTag);
        CustomerContactScheduleFragment fragment;
        if (f == null) {
            fragment = CustomerContactScheduleFragment.newInstance();
        } else {
            fragment = (CustomerContactScheduleFragment) f;
        }
        schedulePresenter = new CustomerContactSchedulePresenter(fragment);
        return fragment;
    }

    private void initAppBarListener() {
        ablAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // fade the header out as the app bar collapses
                float offset = (float) (-verticalOffset / (appBarLayout.getTotalScrollRange() * 1.0));
                // For example, with a total scroll range of 300 and verticalOffset -150, offset is
                // 0.5 and alpha is (int) 127.5 = 127. Fully expanded (offset 0) gives 255 and
                // fully collapsed (-300) gives 0. The same alpha sets the white text colour and
                // the card image opacity.
                int alpha = (int) (255 * (1 - offset));
                int argb = Color.argb(alpha, 255, 255, 255);
                tvContactName.setTextColor(argb);
                tvCustomerName.setTextColor(argb);
                tvBusinessCard.setTextColor(argb);
                ivBusinessCard.setAlpha(alpha);
                // The card only accepts taps while alpha is above 200, that is while less than
                // about 21.6% collapsed. With a range of 300, an offset of -60 gives alpha 204 and
                // stays enabled, while -70 gives 195 and disables it.
                ivBusinessCard.setEnabled(alpha > 200);
            }
        });
    }

    private void loadData() {
        presenter.loadData();
    }

    @OnClick({R.id.iv_business_card, R.id.tv_back, R.id.tv_more, R.id.tv_create_schedule})
    public void onViewClicked(View view) {
        // The clicked view's id picks the action. The card and schedule clicks go through the
        // presenter, because it holds the card url and the loaded contact.
        switch (view.getId()) {
            case R.id.iv_business_card:
                presenter.onBusinessCardClick();
                break;
            case R.id.tv_back:
                closePage();
                break;
            case R.id.tv_more:
                showMoreMenu();
                break;
            case R.id.tv_create_schedule:
                presenter.onCreateSchedule();
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for every posted EventBusObject. Only type 1026 is
     * handled, starting a refresh without the loading dialog, and every other type is ignored.
     */
    public void onEventMainThread(EventBusObject message) {
        switch (message.getType()) {
            case 1026:
                presenter.onRefresh();
                break;
        }
    }

    @Override
    public void showAddScheduleMenu(final CustomerContactDetail contactDetail) {
        // Stored before the dialog check, so both a new and a cached dialog act on this contact.
        addScheduleContact = contactDetail;
        if (addScheduleDialog == null) {
            final BottomMenuDialog.MenuItem2[] items = new BottomMenuDialog.MenuItem2[4];
            items[0] = new BottomMenuDialog.MenuItem2(ResourceHelper.getString2(R.string.xinjianbaifang), ResourceHelper.getDrawableById(R.drawable.im_add_visit_btn));
            items[1] = new BottomMenuDialog.MenuItem2(ResourceHelper.getString2(R.string.xinjianrenwu), ResourceHelper.getDrawableById(R.drawable.im_add_task_btn));
            items[2] = new BottomMenuDialog.MenuItem2(ResourceHelper.getString2(R.string.xinjianhuiyi), ResourceHelper.getDrawableById(R.drawable.im_add_meeting_btn));
            items[3] = new BottomMenuDialog.MenuItem2(ResourceHelper.getString2(R.string.xinjianpeixun), ResourceHelper.getDrawableById(R.drawable.im_add_train_btn));
            addScheduleDialog = new BottomMenuDialog(this)
                    .setItems(items)
                    .setBottomText(R.string.quxiao).setItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
                @Override
                public void onItemClick(BottomMenuDialog.MenuItem2 item, int index) {
                    final CustomerContactDetail contactDetail = addScheduleContact;
                    // Menu positions 0 to 3 are passed to AddOrEditScheduleActivity as 1 to 4.
                    // Each call also passes the contact's customer code, customer name, contact id
                    // and name, and every case uses 200 as the last argument.
                    switch (index) {
                        case 0:
                            AddOrEditScheduleActivity.startWithContactForResult(CustomerContactDetailActivity.this, 1,
                                    contactDetail.getCustomerCode(),
                                    contactDetail.getCustomerName(),
                                    contactDetail.getContactId(),
                                    contactDetail.getName(), 200);
                            break;
                        case 1:
                            AddOrEditScheduleActivity.startWithContactForResult(CustomerContactDetailActivity.this, 2,
                                    contactDetail.getCustomerCode(),
                                    contactDetail.getCustomerName(),
                                    contactDetail.getContactId(),
                                    contactDetail.getName(), 200);
                            break;
                        case 2:
                            AddOrEditScheduleActivity.startWithContactForResult(CustomerContactDetailActivity.this, 3,
                                    contactDetail.getCustomerCode(),
                                    contactDetail.getCustomerName(),
                                    contactDetail.getContactId(),
                                    contactDetail.getName(), 200);
                            break;
                        case 3:
                            AddOrEditScheduleActivity.startWithContactForResult(CustomerContactDetailActivity.this, 4,
                                    contactDetail.getCustomerCode(),
                                    contactDetail.getCustomerName(),
                                    contactDetail.getContactId(),
                                    contactDetail.getName(), 200);
                            break;
                    }
                }
            });
        }
        // A dialog that is already open is dismissed and shown again, so the call always ends with
        // it visible.
        if (addScheduleDialog.isShowing()) {
            addScheduleDialog.dismiss();
        }
        addScheduleDialog.show();
    }

    @Override
    public void showContactName(String contactName) {
        tvContactName.setText(contactName);
    }

    @Override
    public void showCustomerName(String customerName) {
        tvCustomerName.setText(customerName);
    }

    @Override
    public void showBusinessCard(String businessCard) {
        // Both the card image and its label are made visible again, since hideBusinessCard may
        // have removed them on an earlier load or refresh.
        ivBusinessCard.setVisibility(View.VISIBLE);
        tvBusinessCard.setVisibility(View.VISIBLE);
        // The stored card value goes through ApiUrls.resolveServerUrl before loading, and
        // login_head is used as the placeholder image.
        ImageLoader.with(this).load(ApiUrls.resolveServerUrl(businessCard)).placeholder(R.drawable.login_head).into(ivBusinessCard);
    }

    @Override
    public void hideBusinessCard() {
        ivBusinessCard.setVisibility(View.GONE);
        tvBusinessCard.setVisibility(View.GONE);
    }

    @Override
    public void refreshTabs(CustomerContactDetail contact) {
        baseInfoPresenter.setContactAndLoadPage(contact);
        workRecordPresenter.setCustomerContact(contact);
        schedulePresenter.setContact(contact);
    }

    @Override
    public void refreshBaseInfo(CustomerContactDetail contact) {
        baseInfoPresenter.setContactAndRefreshPage(contact);
    }

    @Override
    public void showMoreButton(boolean show) {
        // The presenter passes its transfer check here after each successful load or refresh, and
        // false after a failed first load.
        tvMore.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        // isActive comes from the base activity; when it is false no dialog is created or shown.
        if (!isActive()) {
            return;
        }

        // The dialog is created lazily and reused. Dismissing it before show means repeated calls
        // still leave one dialog on screen.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when the dialog was never created or is already closed, which lets
        // onDestroy call it unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        // A message is dropped when isActive is false.
        if (isActive()) {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void openImage(String imageUrl) {
        // The viewer gets the same login_head drawable used as the header image placeholder.
        ImageActivity.start(this, imageUrl, R.drawable.login_head);
    }

    @Override
    public void onBackPressed() {
        // Routing back through closePage makes the system back key and the tv_back button end the
        // screen the same way.
        closePage();
    }

    @Override
    public void closePage() {
        finish();
    }

    private void showMoreMenu() {
        // A new MenuDialog is built on every tap. With fromU8 the list has two entries and
        // position 0 edits. Otherwise position 0 edits and position 1 opens the delete
        // confirmation. The last entry of either list only closes the menu.
        if (!isActive()) {
            return;
        }
        if (fromU8) {
            final MenuDialog menuDialog = new MenuDialog(this)
                    .setItems(new int[]{
                            R.string.bianji,
                            R.string.quxiao
                    })
                    .setItemListener(new MenuDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(String content, int index) {
                            switch (index) {
                                case 0:
                                    presenter.onEditClick();
                                    break;
                                case 1:
                                    break;
                            }
                        }
                    });
            menuDialog.show();
        } else {
            final MenuDialog menuDialog = new MenuDialog(this)
                    .setItems(new int[]{
                            R.string.bianji,
                            R.string.shanchu,
                            R.string.quxiao
                    })
                    .setItemListener(new MenuDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(String content, int index) {
                            switch (index) {
                                case 0:
                                    presenter.onEditClick();
                                    break;
                                case 1:
                                    showDeleteConfirm();
                                    break;
                                case 2:
                                    break;
                            }
                        }
                    });
            menuDialog.show();
        }
    }

    private void showDeleteConfirm() {
        // Nothing is removed until the right-hand button of this dialog is pressed. The presenter
        // then shows loading and closes the page on success.
        if (!isActive()) {
            return;
        }

        final TwoButtonDialog dialog = new TwoButtonDialog(this);
        dialog.setContentText(R.string.quedingshanchugailianxiren_)
                .setLeftButtonText(R.string.quxiao)
                .setRightButtonText(R.string.shanchu)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onDeleteClick();
                    }
                });
        dialog.show();
    }

    @Override
    public void openEditContact(String contactId, String customerCode, String customerName) {
        // Launches the edit screen from the activity saved in initPresenters; 100 and 102 are
        // passed through unchanged.
        CustomerContactCreateOrUpdateActivity.start(activity, 100, contactId, customerCode, customerName, 102);
    }

    @Override
    public void showBottomBar(boolean show) {
        // Reflects VisitPermissions.canCreateSchedule on the first load and is hidden after a
        // failed one. A refresh never changes it.
        rlBottomActionBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showU8Icons(boolean isU8) {
        // A false value leaves the icons and fromU8 as they were, so once set the flag stays set
        // for the life of the activity.
        if (isU8) {
            fromU8 = isU8;
            ivU8Title.setVisibility(View.VISIBLE);
            ivU8ContactName.setVisibility(View.VISIBLE);
        }
    }
}
