/*
 * Opens a web page in a WebViewFragment, taking the address from the intent's mode: a plain URL, a
 * plugin's index page, an app market page or a message detail. onCreate reads display flags from
 * intent extras, resolves the address and calls loadUrl. loadUrl either shows an offline panel
 * with close and retry buttons or replaces the container with a fragment built from those flags.
 * While the screen is resumed, a delayed task starts a one-time guide when the loaded address is
 * the template page, and back-key presses go to the fragment first.
 */
package com.talnodex.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.GuideHelper;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.params.CustomerParamBuilder;
import com.talnodex.util.TimeUtils;

@Page("com.talnodex.plugin")
public class PluginActivity extends UserTrackActivity {
    private static final String TAG = PluginActivity.class.getSimpleName();

    private String title;
    private WebViewFragment webFragment;
    private boolean disableOverscroll;
    private boolean hardwareAccelerated;
    private boolean autoFullScreen;
    private String extData;
    private boolean showTitle;
    private boolean showNoNetwork;
    /**
     * Set per mode: the inherited page code or "cjweb" for URL pages, "cjweb" for message pages,
     * "cj_" plus the plugin id, or "cjsc_" plus the market type; otherwise it stays "cj".
     */
    private String pageCode = "cj";
    private boolean guideShown;
    private final Handler guideHandler = new Handler();
    /**
     * Address loaded in the url and message-detail modes and checked by the guide task; it stays
     * null in the plugin and market modes, which load their own addresses.
     */
    String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin);

        String mode = getIntent().getStringExtra("mode");
        title = getIntent().getStringExtra("param_title");
        hardwareAccelerated = getIntent().getBooleanExtra("NEEDHARDACCELERATED", false);
        if (hardwareAccelerated) {
            // 向getWindow()添加硬件加速flag
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        disableOverscroll = getIntent().getBooleanExtra("DISABLEOVERSCROLL", false);
        showTitle = getIntent().getBooleanExtra("is_show_title", false);
        showNoNetwork = getIntent().getBooleanExtra("shownonet", true);
        autoFullScreen = getIntent().getBooleanExtra("auto_full", false);
        // quickMode matters only for plugins, where it adds directReturn=1 to the plugin's
        // address.
        boolean directReturn = getIntent().getBooleanExtra("quickMode", false);

        if (mode != null) {
            // 打开ur页面
            if (mode.equalsIgnoreCase("url")) {
                String pageCode = getPageCode();
                // The local pageCode shadows the field; an empty inherited page code falls back to
                // "cjweb".
                this.pageCode = TextUtils.isEmpty(pageCode) ? "cjweb" : pageCode;
                url = getIntent().getStringExtra("url");
                extData = getIntent().getStringExtra("extData");
            } else if (mode.equalsIgnoreCase("plugin")) {
                // 打开插件
                int pluginId = getIntent().getIntExtra("pluginId", -1);
                PluginApp app = PluginManager.getInstance().getPluginById(pluginId);
                if (app != null) {
                    openPlugin(app, directReturn);
                } else {
                    Toast toast = Toast.makeText(this, ResourceHelper.getString2(R.string.chajianbucunzaihuohuodongyijie), Toast.LENGTH_LONG);
                    toast.show();
                }
                // Plugin and market modes return early because they call loadUrl themselves; a
                // missing plugin shows a toast and loads nothing.
                return;
            } else if (mode.equalsIgnoreCase("market")) {
                // 打开应用市场
                loadMarket(getIntent().getIntExtra("marketType", 0));
                return;
            } else if (mode.equalsIgnoreCase("messageDetail")) {
                int pluginId = getIntent().getIntExtra("pluginId", -1);
                url = getIntent().getStringExtra("url");
                pageCode = "cjweb";
                PluginApp app = PluginManager.getInstance().getPluginById(pluginId);
                if (app != null) {
                    PluginManager.getInstance().closePlugin(pluginId);
                }
            }
        }
        // With no mode, url is still null, so loadUrl builds a fragment without a "url" argument.
        loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guide waits 3 seconds after each resume and shows at most once per activity
        // instance, only when url equals the template_url string; a null url never matches.
        guideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!guideShown) {
                    if (isTemplateUrl(url)) {
                        GuideHelper.onGuideStart(PluginActivity.this, "guide_explain_from_template");
                        guideShown = true;
                    }
                }
            }
        }, 3000);
    }

    @Override
    protected void onPause() {
        // Drops a pending guide task so it cannot fire after the screen leaves the foreground.
        guideHandler.removeCallbacksAndMessages(null);
        hideKeyboard();
        super.onPause();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        if (null != imm) {
            View view = getCurrentFocus();
            if (view != null) {
                IBinder windowToken = view.getWindowToken();
                // Hides the keyboard only when a focused view has a window token and the input
                // method is active.
                if (windowToken != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }

    }

    private void loadUrl(final String url) {
        Logs.info(TAG, "url = " + url);

        // The offline panel appears only when the network is down and the shownonet extra was not
        // false; no fragment is created on this path.
        if (!TimeUtils.isNetworkAvailable(this) && showNoNetwork) {
            RelativeLayout noNetworkLayout = (RelativeLayout) findViewById(R.id.disconnect);
            noNetworkLayout.setVisibility(View.VISIBLE);
            noNetworkLayout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            noNetworkLayout.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry runs the same check again; once the network is back, it hides the
                    // panel and creates the fragment.
                    loadUrl(url);
                }
            });

        } else {
            findViewById(R.id.disconnect).setVisibility(View.GONE);

            webFragment = new WebViewFragment();

            Bundle args = new Bundle();

            if (!TextUtils.isEmpty(url))
                args.putString("url", url);
            if (!TextUtils.isEmpty(title))
                args.putString("param_title", title);
            args.putBoolean("fullScreen", true);
            args.putBoolean("is_show_title", showTitle);
            args.putBoolean("disableoverscroll", disableOverscroll);
            args.putBoolean("auto_full", autoFullScreen);
            if (!TextUtils.isEmpty(extData))
                args.putString("extData", extData);

            webFragment.setArguments(args);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.webViewContainer, webFragment)
                    .commit();
        }
    }

    private void openPlugin(PluginApp plugin, boolean directReturn) {
        String url = plugin.getIndex();
        int id = plugin.getAppid();
        pageCode = "cj_" + id;
        // A plugin not yet seen is disabled through PluginManager, and each opened plugin is then
        // closed through it.
        if (!plugin.isHasSeen()) {
            PluginManager.getInstance().disablePlugin(id);
        }
        PluginManager.getInstance().closePlugin(id);

        // Only app types 12 and 3 get the customer parameters; e.g. "page" becomes "page?<params>"
        // and "page?a=1" becomes "page?a=1&<params>".
        if (plugin.getApptype() == 12
                || plugin.getApptype() == 3) {
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("?")) {
                    url = url + "&" + CustomerParamBuilder.getParam();
                } else {
                    url = url + "?" + CustomerParamBuilder.getParam();
                }
                if (directReturn) {
                    // An ampersand is always right here because a query string was just added.
                    url = url + "&directReturn=1";
                }
            }
        }

        loadUrl(url);

    }

    private void loadMarket(int type) {
        String url = ApiUrls.getAppMarketUrl(type);
        pageCode = "cjsc_" + type;
        loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the key first; when it returns false, or no fragment exists as on the
        // offline panel, default handling applies.
        if (webFragment != null && webFragment.onBackKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isTemplateUrl(String url) {
        String guideUrl = getResources().getString(R.string.template_url);
        return guideUrl.equals(url);
    }

}
