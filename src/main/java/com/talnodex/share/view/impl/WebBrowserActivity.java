/*
 * Full-screen in-app browser that loads the URL from its launch intent, shows a caption or the
 * page title, and offers a share dialog and fullscreen video. onCreate first reads the intent
 * extras and builds the SharePresenter in initData, then inflates and binds the layout and sets up
 * and loads the WebView in initViews; initViews relies on url, title and appContext already being
 * set. Button clicks and share-dialog choices go to the presenter, which answers through the
 * BrowserView methods. Fullscreen video moves the WebChromeClient's custom view into a container
 * on the window's decor view, and back navigation leaves that view first, then WebView history,
 * then the screen.
 */
package com.talnodex.share.view.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.share.presenter.SharePresenter;
import com.talnodex.share.view.BrowserView;
import com.talnodex.user.helper.ActivityNavigator;
import com.talnodex.util.ToastUtil;

/**
 * Implements BrowserView so the SharePresenter, built with this instance, can drive the screen.
 */
public class WebBrowserActivity extends UserTrackActivity implements BrowserView {
    /**
     * hostActivity, hostContext and activity all hold this same instance; appContext holds the
     * application context used for toasts, the presenter and file paths.
     */
    private Activity hostActivity;
    private Context hostContext;
    private Context appContext;
    private SharePresenter presenter;
    /**
     * Set once from the launch intent and reused as the URL to share, not the page the WebView has
     * since navigated to.
     */
    private String url;
    private Activity activity;
    private Dialog shareDialog;
    /**
     * Optional caption from the intent; when present it is kept instead of titles reported by
     * pages.
     */
    private String title;
    /**
     * When true, showShareDialog shares url with a trailing sessionId parameter removed by
     * stripSessionId.
     */
    private boolean ignoreParams;
    /**
     * The three bound fields are filled by ButterKnife.bind in initViews and are null before that
     * call.
     */
    @BindView(R.id.wv_web)
    WebView wvWeb;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_more)
    ImageView more;

    /**
     * Adds the ignoreparams extra; a null activity or empty URL launches nothing.
     */
    public static void startIgnoringParams(Activity activity, String url, boolean ignoringParams) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("ignoreparams", ignoringParams);
        activity.startActivity(intent);
    }

    /**
     * Plain launch: ignoreParams reads as false and no title is set, so page titles are shown.
     */
    public static void start(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Launch with a fixed caption; a null title falls back to page titles.
     */
    public static void startWithTitle(Activity activity, String url, String title) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, which happens later in
        // initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window-level hardware acceleration, needed for the hardware layer set on the WebView
        // from API 19 to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        hostActivity = this;
        hostContext = this;
        initData();
        initViews();
    }

    private void initData() {
        // The presenter gets this view so it can call back through the BrowserView methods.
        presenter = new SharePresenter(this);
        appContext = getApplicationContext();
        activity = this;
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // A missing extra reads as false, the same result start() gives.
        ignoreParams = intent.getBooleanExtra("ignoreparams", false);
        title = intent.getStringExtra("title");
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(appContext, ResourceHelper.getString(R.string.lianjieweikong), Toast.LENGTH_SHORT).show();
            finish();
        }
        // The share setup made here is released by presenter.releaseShare in onDestroy.
        presenter.initShare(appContext);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        setContentView(R.layout.layout_activity_scan_web_broser);

        ButterKnife.bind(this);

        // A null title leaves the caption empty until onReceivedTitle fills it.
        tvTitle.setText(title);

        WebSettings webSettings = wvWeb.getSettings();
        webSettings.setBuiltInZoomControls(true);//支持缩放
        // Wide viewport together with overview mode lays pages out at their declared width and
        // zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);//保存表单数据
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);//启用定位
        // Geolocation data is stored under the app's private files directory.
        webSettings.setGeolocationDatabasePath(appContext.getFilesDir() + "/webview/database/");
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        wvWeb.getSettings().setPluginState(WebSettings.PluginState.ON);//启用插件

        wvWeb.getSettings().setSavePassword(false);

        // API 19 and later render the WebView in a hardware layer; older versions use a software
        // layer.
        if (Build.VERSION.SDK_INT >= 19) {
            wvWeb.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            wvWeb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        wvWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page finishes loading, the first script rewrites links with target
                // _blank to _self so they open inside this WebView, and the second marks every
                // iframe allowfullscreen so embedded players can request fullscreen, which arrives
                // in onShowCustomView.
                view.loadUrl("javascript:var allLinks = document.getElementsByTagName('a'); \n" +
                        "if (allLinks) {\n" +
                        "\tvar i;\n" +
                        "\tfor (i=0; i<allLinks.length; i++) {\n" +
                        "\t\tvar link = allLinks[i];\n" +
                        "\t\tvar target = link.getAttribute('target'); \n" +
                        "\t\tif (target && target == '_blank') {\n" +
                        "\t\t\tlink.setAttribute('target','_self');\n" +
                        "\t\t}\n" +
                        "\t}\n" +
                        "}");
                // 设置全屏
                view.loadUrl("javascript:var allLinks = document.getElementsByTagName('iframe'); \n" +
                        "if (allLinks) {\n" +
                        "\tvar i;\n" +
                        "\tfor (i=0; i<allLinks.length; i++) {\n" +
                        "\t\tvar link = allLinks[i];\n" +
                        "\t\t\tlink.setAttribute('allowfullscreen','true');\n" +
                        "\t}\n" +
                        "}");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only tbopen: and qichacha: URLs are handed to other apps through ACTION_VIEW,
                // and returning true keeps the WebView from loading them itself. A failed launch,
                // for example when no app handles the scheme, is only logged and the link still
                // counts as handled. Every other URL returns false and loads in this WebView.
                if (!TextUtils.isEmpty(url) && (url.startsWith("tbopen:") || url.startsWith("qichacha:"))) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
        wvWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String titles) {
                // Tests the outer title field, not the parameter, so a caption passed in the
                // intent is never replaced by page titles.
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText(titles);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The WebView hands over its fullscreen video view here; showCustomView attaches
                // it over the whole window.
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        // Loads the intent URL; later navigation happens inside the WebView and leaves the url
        // field unchanged.
        wvWeb.loadUrl(url);
        // When the intent title equals the R.string.zaixiankefu text, the more button is hidden.
        if (getString(R.string.zaixiankefu).equals(title)) {
            more.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is blanked and cleared, detached from its parent before destroy(), and the
        // field is set to null afterwards.
        if (wvWeb != null) {
            wvWeb.loadUrl("about:blank");
            wvWeb.clearCache(true);
            wvWeb.clearHistory();
            wvWeb.clearFormData();
            ((ViewGroup) wvWeb.getParent()).removeView(wvWeb);
            wvWeb.destroy();
            wvWeb = null;
        }
        super.onDestroy();
        // Releases the share setup made by presenter.initShare in initData.
        presenter.releaseShare();
    }

    /**
     * ButterKnife routes these three ids here through the debounced listeners set up by the view
     * binding.
     */
    @OnClick({R.id.tv_back, R.id.tv_close, R.id.iv_more})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                presenter.back();
                break;
            case R.id.tv_close:
                presenter.showProgress();
                break;
            case R.id.iv_more:
                presenter.hideProgress();
                break;
            default:
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showShareDialog() {
        // Worked example with ignoreParams true: p?a=1&sessionId=9 is shared as p?a=1; otherwise
        // url is shared as is.
        final String shareUrl;
        if (ignoreParams) {
            shareUrl = stripSessionId(url);
        } else {
            shareUrl = url;
        }
        // Each call builds a new dialog and replaces the field, so the dismiss in the listener
        // acts on the most recent dialog.
        shareDialog = new Dialog(activity);
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.setContentView(R.layout.view_dialog_share_to_friend);
        shareDialog.setCancelable(true);
        TextView coolLogin = (TextView) shareDialog.findViewById(R.id.sharetoapp);
        // The label is a format string filled with the app name.
        coolLogin.setText(ResourceHelper.getFormattedString(R.string.fenxiangdaohongquantong,R.string.app_name));

        // One listener serves every option: it runs the matching presenter action with shareUrl,
        // then dismisses the dialog. bt_cancel matches no case, so it only dismisses.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_share_to_rcm:
                        presenter.showMessage(shareUrl);
                        break;
                    case R.id.ll_open_in_broser:
                        presenter.openUrl(activity, shareUrl);
                        break;
                    case R.id.ll_share_to_wechat:
                        presenter.shareToWechat(shareUrl);
                        break;
                    case R.id.ll_share_to_qq:
                        presenter.shareToQq(shareUrl);
                        break;
                    case R.id.ll_share_to_weibo:
                        presenter.shareToWeibo(shareUrl);
                        break;
                    case R.id.ll_copy_url:
                        presenter.copyToClipboard(appContext, shareUrl);
                        break;
                    case R.id.ll_wechat_friends:
                        presenter.shareToMoments(shareUrl);
                        break;
                    case R.id.ll_qq_space:
                        presenter.shareToQzone(shareUrl);
                        break;
                    default:
                        break;
                }
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
            }
        };

        shareDialog.findViewById(R.id.ll_share_to_rcm).setOnClickListener(clickListener);
        shareDialog.findViewById(R.id.ll_open_in_broser).setOnClickListener(clickListener);
        shareDialog.findViewById(R.id.ll_share_to_wechat).setOnClickListener(clickListener);
        shareDialog.findViewById(R.id.ll_share_to_qq).setOnClickListener(clickListener);
        shareDialog.findViewById(R.id.ll_share_to_weibo).setOnClickListener(clickListener);
        shareDialog.findViewById(R.id.ll_copy_url).setOnClickListener(clickListener);
        shareDialog.findViewById(R.id.ll_wechat_friends).setOnClickListener(clickListener);
        shareDialog.findViewById(R.id.ll_qq_space).setOnClickListener(clickListener);
        shareDialog.findViewById(R.id.bt_cancel).setOnClickListener(clickListener);
        shareDialog.show();
    }

    @Override
    public void showToast(final String msg) {
        // Posts to the UI thread, where toasts must be shown, so callers on a background thread
        // can use this.
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(hostActivity, msg);
            }
        });
    }

    @Override
    public void shareToApp(String url) {
        // Opens ShareActivity in its URL-share mode, passing the mode and the URL as the
        // start_mode and share_url extras.
        Intent intent = new Intent();
        intent.putExtra("start_mode", "start_mode_url_share");
        intent.putExtra("share_url", url);
        ActivityNavigator.startActivity(this, ShareActivity.class, intent);
    }

    @Override
    public void back(){
        if(isCustomViewShowing()){
            hideCustomView();
        }else{
            if(wvWeb.canGoBack()){
                wvWeb.goBack();
            }else{
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same order as back(); returning true consumes the key so the system does not also handle
        // it.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(isCustomViewShowing()){
                hideCustomView();
                return true;
            }else{
                if(wvWeb.canGoBack()){
                    wvWeb.goBack();
                    return true;
                }else{
                    finish();
                }
            }
        }
        return false;
    }


    /**
     * customView is non-null exactly while fullscreen video is attached; isCustomViewShowing and
     * both back paths depend on that.
     */
    private View customView;
    /**
     * Black container placed on the decor view to hold customView.
     */
    private FrameLayout fullscreenContainer;
    /**
     * Kept from showCustomView and told in hideCustomView that the fullscreen view has been
     * dismissed, so the WebView can take back its video.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * One shared MATCH_PARENT instance used for both the container and the video view inside it.
     */
    protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


    /** 视频播放全屏 **/
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        wvWeb.setVisibility(View.INVISIBLE);
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // The container goes onto the window's decor view, above the whole layout, so the video
        // also covers the title bar; setFullscreenFlag(false) then hides the status bar.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenContainer(this);
        fullscreenContainer.addView(view, FULL_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, FULL_SCREEN_PARAMS);
        customView = view;
        setFullscreenFlag(false);
        customViewCallback = callback;

    }

    /** 视频播放退出全屏 **/
    private void hideCustomView() {
        // Returns early when no fullscreen view is attached.
        if (customView == null) {
            return;
        }
        // Undoes showCustomView in reverse: portrait orientation, status bar back, container
        // removed from the decor view, state cleared, the WebView told through the callback and
        // made visible again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        customView.setVisibility(View.GONE);
        setFullscreenFlag(true);  // leave fullscreen, status bar shows again
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer.removeView(customView);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        wvWeb.setVisibility(View.VISIBLE);
    }

    private void setFullscreenFlag(boolean show){
        // The mask limits the change to the FLAG_FULLSCREEN bit: show true writes 0 into it and
        // shows the status bar, show false sets it and hides the bar.
        int flag = show ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 视频全屏容器界面
     */
    static class FullscreenContainer extends FrameLayout {
        public FullscreenContainer(Context context) {
            super(context);
            // Black background behind video that does not fill the screen.
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Touches the video view does not handle stop here instead of reaching the views
            // beneath the container.
            return true;
        }
    }

    public boolean isCustomViewShowing(){
        return customView != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes onPause; pauseTimers and resumeTimers act on every WebView in the app, so each
        // pause needs this matching resume.
        wvWeb.onResume();
        wvWeb.resumeTimers();
        // Keeps portrait on return unless landscape was requested for fullscreen video, so
        // resuming mid-video keeps the player landscape.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Stops page work while hidden: pauseTimers halts layout, parsing and JavaScript timers
        // until onResume.
        wvWeb.onPause();
        wvWeb.pauseTimers();
    }

    /**
     * 分享出去不要sessionId
     */
    private String stripSessionId(String shareUrl) {
        // Only the text after the last & is checked: p?a=1&sessionId=9 becomes p?a=1, while
        // p?sessionId=9&a=1 and p?sessionId=9 come back unchanged. A last parameter whose name
        // only starts with sessionId, such as sessionIdX, is removed too.
        int length = shareUrl.lastIndexOf("&");
        if (length != -1) {
            String sessionStr = shareUrl.substring(length + 1, shareUrl.length());
            if (sessionStr.startsWith("sessionId")) {
                shareUrl = shareUrl.substring(0, length);
            }
        }
        return shareUrl;
    }


}
