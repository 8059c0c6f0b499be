/*
 * Screen for choosing which tenant, server and plugin environments the app talks to, with a custom
 * host field for server and plugin. onCreate binds the views and tags each environment button with
 * its AccountMode. It then loads the saved choices from HostSettingStore on a pooled thread and
 * fills the views back on the UI thread. Button clicks and switch changes only edit the activity's
 * fields and restyle the views. Complete copies the custom fields, then on a pooled thread saves
 * everything to HostSettingStore and logs out. Back on the UI thread it schedules the splash
 * screen and kills the app's processes.
 */
package com.talnodex.host.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.host.ServerManager;
import com.talnodex.host.env.AccountMode;
import com.talnodex.host.env.HostType;
import com.talnodex.host.env.ProductLine;
import com.talnodex.mgm.jdy.R;
import com.talnodex.splash.SplashActivity;
import com.talnodex.user.helper.LogoutUtil;
import com.talnodex.util.AppUtils;
import com.talnodex.util.ProductUtils;
import com.talnodex.widget.control.CheckedChangeListener;
import com.talnodex.widget.control.SwitchOptionBar;
import com.talnodex.widget.searchbar.WatchableEditText;

public class HostSettingActivity extends UserTrackActivity {

    /**
     * Request code handed to AppUtils.scheduleActivity when restartApp schedules SplashActivity.
     */
    private static final int MSG_RESTART_AC = 123456;

    @BindView(R.id.sob_tenant)
    SwitchOptionBar sobTenant;
    @BindView(R.id.bt_test_tenant)
    Button btTestTenant;
    @BindView(R.id.bt_pre_tenant)
    Button btPreTenant;
    @BindView(R.id.bt_official_tenant)
    Button btOfficialTenant;
    @BindView(R.id.tv_tenant_host)
    TextView tvTenantHost;
    @BindView(R.id.tv_hosts)
    TextView tvHosts;
    @BindView(R.id.rl_tenant_layout)
    RelativeLayout rlTenantLayout;
    @BindView(R.id.bt_test_server)
    Button btTestServer;
    @BindView(R.id.bt_pre_server)
    Button btPreServer;
    @BindView(R.id.bt_official_server)
    Button btOfficialServer;
    @BindView(R.id.bt_demo_server)
    Button btDemoServer;
    @BindView(R.id.et_custom_server)
    WatchableEditText etCustomServer;
    @BindView(R.id.rl_server_layout)
    RelativeLayout rlServerLayout;
    @BindView(R.id.bt_test_plugin)
    Button btTestPlugin;
    @BindView(R.id.bt_pre_plugin)
    Button btPrePlugin;
    @BindView(R.id.bt_official_plugin)
    Button btOfficialPlugin;
    @BindView(R.id.bt_demo_plugin)
    Button btDemoPlugin;
    @BindView(R.id.et_custom_plugin)
    WatchableEditText etCustomPlugin;
    @BindView(R.id.rl_plugin_layout)
    RelativeLayout rlPluginLayout;
    @BindView(R.id.sob_im_account)
    SwitchOptionBar sobIm;

    /**
     * Tenant buttons in display order; each carries its AccountMode as its tag, set in
     * initTenantButtons, and highlightButtons compares that tag with the current choice.
     */
    private Button[] tenantButtons;
    /**
     * Server buttons for TEST, PRE, OFFICIAL and DEMO; no button is tagged CUSTOM, so a custom
     * server choice leaves all four unhighlighted.
     */
    private Button[] serverButtons;
    /**
     * Plugin buttons, tagged and highlighted the same way as the server buttons.
     */
    private Button[] pluginButtons;

    /**
     * 是否开启租户
     */
    private boolean tenantEnabled;

    /**
     * 使用IM官方帐号
     */
    private boolean imAccountEnabled;

    /**
     * 租户环境
     */
    private AccountMode tenantEnv;

    /**
     * 业务环境
     */
    private AccountMode serverEnv;
    /**
     * Text for the custom server field: refreshServer replaces it with the default URL whenever
     * serverEnv is not CUSTOM, and saveSettings replaces it with the trimmed field text.
     */
    private String customServer;

    /**
     * plugin环境
     */
    private AccountMode pluginEnv;
    /**
     * Custom plugin text, kept the same way as customServer by refreshPlugin and saveSettings.
     */
    private String customPlugin;

    /**
     * Filled only when ServerManager reports offline mode during loadSettings; while either host
     * is null or empty, refreshHostText hides tvHosts.
     */
    private String serverHost;
    private String pluginHost;

    /**
     * Application context used by the pooled-thread save and by restartApp in place of the
     * activity.
     */
    private Context appContext;

    /**
     * Views are bound before loading starts because the UI-thread step of loadHostSettings writes
     * to the bound views and to the button arrays built in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContext();
        initViews();
        loadHostSettings();
    }

    private void initContext() {
        appContext = getApplicationContext();
    }

    private void initViews() {
        // The layout is set before ButterKnife.bind, since binding looks the annotated views up in
        // it; every init step after it relies on those bound fields.
        setContentView(R.layout.activity_host_setting);
        ButterKnife.bind(this);
        initTenantSwitch();
        initImSwitch();
        initTenantButtons();
        initServerViews();
        initPluginViews();
    }

    private void initTenantSwitch() {
        // Switch changes go through setTenantEnabled, which shows either the tenant block or the
        // server and plugin blocks.
        sobTenant.setListener(new CheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                setTenantEnabled(checked);
            }
        });
    }

    private void initImSwitch() {
        sobIm.setListener(new CheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                // Only the field changes here; the choice is written to the store when
                // saveSettings runs.
                imAccountEnabled = checked;
            }
        });
    }

    private void initTenantButtons() {
        btTestTenant.setTag(AccountMode.TEST);
        btPreTenant.setTag(AccountMode.PRE);
        btOfficialTenant.setTag(AccountMode.OFFICIAL);

        // Array order matches the TEST, PRE, OFFICIAL tags set just above.
        tenantButtons = new Button[]{btTestTenant, btPreTenant, btOfficialTenant};
    }

    private void initServerViews() {
        btTestServer.setTag(AccountMode.TEST);
        btPreServer.setTag(AccountMode.PRE);
        btOfficialServer.setTag(AccountMode.OFFICIAL);
        btDemoServer.setTag(AccountMode.DEMO);
        serverButtons = new Button[]{btTestServer, btPreServer, btOfficialServer, btDemoServer};

        // Lets the custom server field take focus from touch, so it can be edited in place.
        etCustomServer.setFocusableInTouchMode(true);

        etCustomServer.addOnTextChangedListener(new WatchableEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count, boolean focus) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int before, boolean focus) {
            }

            @Override
            public void afterTextChanged(Editable s, boolean focus) {
                // When the listener reports no focus, the server choice becomes CUSTOM;
                // highlightButtons then finds no button tagged CUSTOM, so all four server buttons
                // are drawn unselected.
                if (!focus) {
                    serverEnv = AccountMode.CUSTOM;
                    highlightButtons(serverButtons, serverEnv);
                }
            }
        });
    }

    /**
     * Mirrors initServerViews for the plugin buttons and the custom plugin field.
     */
    private void initPluginViews() {
        btTestPlugin.setTag(AccountMode.TEST);
        btPrePlugin.setTag(AccountMode.PRE);
        btOfficialPlugin.setTag(AccountMode.OFFICIAL);
        btDemoPlugin.setTag(AccountMode.DEMO);
        pluginButtons = new Button[]{btTestPlugin, btPrePlugin, btOfficialPlugin, btDemoPlugin};

        etCustomPlugin.setFocusableInTouchMode(true);
        etCustomPlugin.addOnTextChangedListener(new WatchableEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count, boolean focus) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int before, boolean focus) {
            }

            @Override
            public void afterTextChanged(Editable s, boolean focus) {
                // Same as the server field: typing here selects CUSTOM.
                if (!focus) {
                    pluginEnv = AccountMode.CUSTOM;
                    highlightButtons(pluginButtons, pluginEnv);
                }
            }
        });
    }

    /**
     * Store reads run on a pooled thread because HostSettingStore may read SharedPreferences on
     * its first call; view updates are then posted back to the UI thread.
     */
    private void loadHostSettings() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                loadSettings();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setTenantEnabled runs first so the right blocks are visible before
                        // refreshViews fills them.
                        setTenantEnabled(tenantEnabled);
                        refreshViews();
                    }
                });
            }
        });
    }

    @OnClick({R.id.tv_back, R.id.tv_complete,
            R.id.sob_tenant,
            R.id.bt_test_tenant, R.id.bt_pre_tenant, R.id.bt_official_tenant,
            R.id.bt_test_server, R.id.bt_pre_server, R.id.bt_official_server, R.id.bt_demo_server,
            R.id.bt_test_plugin, R.id.bt_pre_plugin, R.id.bt_official_plugin, R.id.bt_demo_plugin})
    public void onViewClicked(View view) {
        // Dispatch by view id; for environment buttons the button's tag, not its id, decides the
        // chosen AccountMode.
        int id = view.getId();
        if (id == R.id.tv_back) {
            closeActivity();
        } else if (id == R.id.tv_complete) {
            saveSettings();
        } else if (id == R.id.sob_tenant) {
            toggleTenant();
        } else if (id == R.id.bt_test_tenant || id == R.id.bt_pre_tenant || id == R.id.bt_official_tenant) {
            // These ids are bound as Button by the binding class, so the cast matches the view
            // type.
            Button button = (Button) view;
            selectTenant(button);
        } else if (id == R.id.bt_test_server || id == R.id.bt_pre_server || id == R.id.bt_official_server || id == R.id.bt_demo_server) {
            Button button = (Button) view;
            selectServer(button);
        } else if (id == R.id.bt_test_plugin || id == R.id.bt_pre_plugin || id == R.id.bt_official_plugin || id == R.id.bt_demo_plugin) {
            Button button = (Button) view;
            selectPlugin(button);
        }
    }

    private void toggleTenant() {
        sobTenant.toggle();
    }

    private void selectTenant(Button button) {
        tenantEnv = (AccountMode) button.getTag();
        refreshHostText();
    }

    /**
     * Highlights the tenant choice, shows the tenant URL ServerManager gives for it, and shows the
     * offline hosts only when both are non-empty; with serverHost set but pluginHost null, tvHosts
     * is hidden.
     */
    private void refreshHostText() {
        highlightButtons(tenantButtons, tenantEnv);

        tvTenantHost.setText(ServerManager.getInstance().getTenancyUrlByEnv(tenantEnv));

        if (!TextUtils.isEmpty(serverHost) && !TextUtils.isEmpty(pluginHost)) {
            tvHosts.setVisibility(View.VISIBLE);
            tvHosts.setText("server :\n" + serverHost + "\n\nplugin:\n" + pluginHost);
        } else {
            tvHosts.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility is exclusive: tenant on shows only the tenant block, tenant off shows only the
     * server and plugin blocks.
     */
    private void setTenantEnabled(boolean tenantEnabled) {
        this.tenantEnabled = tenantEnabled;
        if (this.tenantEnabled) {
            rlTenantLayout.setVisibility(View.VISIBLE);
            rlServerLayout.setVisibility(View.GONE);
            rlPluginLayout.setVisibility(View.GONE);
        } else {
            rlTenantLayout.setVisibility(View.GONE);
            rlServerLayout.setVisibility(View.VISIBLE);
            rlPluginLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pushes every loaded field into the views; called once after loadSettings finishes.
     */
    private void refreshViews() {
        refreshTenantSwitch();
        refreshImSwitch();
        refreshHostText();
        refreshServer();
        refreshPlugin();
    }

    private void refreshTenantSwitch() {
        sobTenant.setChecked(tenantEnabled);
    }

    private void refreshImSwitch() {
        sobIm.setChecked(imAccountEnabled);
    }

    private void refreshPlugin() {
        highlightButtons(pluginButtons, pluginEnv);

        // Example: pluginEnv PRE on a CRM build makes customPlugin the default plugin URL for
        // HQCRM and PRE; with CUSTOM the stored custom text is shown unchanged.
        if (pluginEnv != AccountMode.CUSTOM) {
            ProductLine productLine = ProductUtils.isCrmProduct() ? ProductLine.HQCRM : ProductLine.HQT;
            customPlugin = ServerManager.getInstance().getDefaultUrl(productLine, HostType.PLUGIN, pluginEnv);
        }
        etCustomPlugin.setText(customPlugin);
    }

    private void refreshServer() {
        highlightButtons(serverButtons, serverEnv);

        // Same rule as refreshPlugin, applied to the server host.
        if (serverEnv != AccountMode.CUSTOM) {
            ProductLine productLine = ProductUtils.isCrmProduct() ? ProductLine.HQCRM : ProductLine.HQT;
            customServer = ServerManager.getInstance().getDefaultUrl(productLine, HostType.SERVER, serverEnv);
        }
        etCustomServer.setText(customServer);
    }

    private void highlightButtons(Button[] buttons, final AccountMode selectedEnv) {
        for (Button button : buttons) {
            // Reference comparison works because each tag is the AccountMode enum constant itself.
            boolean selected = selectedEnv == button.getTag();
            styleButton(button, selected);
        }
    }

    /**
     * Selected buttons get white text on the visit_btn_bg drawable; others get red text on a white
     * background, both given as ARGB colour ints.
     */
    private void styleButton(Button button, boolean selected) {
        if (selected) {
            button.setTextColor(0xffffffff);
            button.setBackgroundResource(R.drawable.visit_btn_bg);
        } else {
            button.setTextColor(0xffe15151);
            button.setBackgroundColor(0xffffffff);
        }
    }

    /**
     * Runs on the pooled thread from loadHostSettings and only fills fields; views are touched
     * later on the UI thread.
     */
    private void loadSettings() {
        tenantEnabled = HostSettingStore.getInstance().isTenantEnabled();
        imAccountEnabled = HostSettingStore.getInstance().isImAccountEnabled();
        tenantEnv = HostSettingStore.getInstance().getTenantEnv();

        // Server and plugin URLs are fetched only in offline mode, for the same product line the
        // refresh methods use.
        if (ServerManager.getInstance().isOfflineMode()) {
            serverHost = ServerManager.getInstance().getServerUrl(ProductUtils.isCrmProduct() ? ProductLine.HQCRM : ProductLine.HQT, HostType.SERVER);
            pluginHost = ServerManager.getInstance().getServerUrl(ProductUtils.isCrmProduct() ? ProductLine.HQCRM : ProductLine.HQT, HostType.PLUGIN);
        }

        serverEnv = HostSettingStore.getInstance().getServerEnv();
        customServer = HostSettingStore.getInstance().getCustomServer();

        pluginEnv = HostSettingStore.getInstance().getPluginEnv();
        customPlugin = HostSettingStore.getInstance().getCustomPlugin();
    }

    private void closeActivity() {
        finish();
    }

    private void saveSettings() {
        // Field text is read and trimmed here on the UI thread, before the background work, so
        // surrounding spaces never reach the store.
        customServer = etCustomServer.getText().toString().trim();
        customPlugin = etCustomPlugin.getText().toString().trim();

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Order on the pooled thread: store the settings, log out, then post the restart
                // to the UI thread.
                HostSettingStore.getInstance().save(tenantEnabled, imAccountEnabled,
                        tenantEnv,
                        serverEnv, customServer,
                        pluginEnv, customPlugin);

                //然后执行登出
                LogoutUtil.logout2(appContext, false);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        restartApp();
                    }
                });
            }
        });
    }

    private void selectServer(Button button) {
        // Picking a preset makes refreshServer replace customServer with that preset's default
        // URL.
        serverEnv = (AccountMode) button.getTag();
        refreshServer();
    }

    private void selectPlugin(Button button) {
        // Same flow as selectServer, for the plugin choice.
        pluginEnv = (AccountMode) button.getTag();
        refreshPlugin();
    }


    private void restartApp() {
        // The splash screen is scheduled before any process is killed; then the task goes to the
        // back, and the ':pushservice' and ':remote' processes of this package, and finally this
        // process, are passed to the AppUtils kill calls.
        AppUtils.scheduleActivity(appContext, MSG_RESTART_AC, 10L, SplashActivity.class);

        moveTaskToBack(true);
        AppUtils.killProcessByName(appContext, getPackageName() + ":pushservice");//推送Service进程
        AppUtils.killProcessByName(appContext, getPackageName() + ":remote");
        AppUtils.killSelf();
    }

}
