/*
 * Holds the action tables and the WebView of one page, and routes calls both ways between them. A
 * page call reaches call on a WebView background thread, is posted to the main thread and
 * dispatched first to a registered NavCallback, then to a handler factory, whose JsCallback parses
 * the JSON params into its declared type and answers through sendAnswer. App-to-page calls go
 * through invoke, which numbers each call and keeps its TemplateCallback in pendingResults until
 * reply delivers the page's answer. Every script runs through evaluate, which does nothing before
 * attach or once destroyed is set.
 */
package com.talnodex.plugin.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talnodex.log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Bridge between an H5 page and the app's actions.
 * <p>
 * The page calls {@code window.JsBridge.call(action, paramsJson, id)}; the action's factory makes a
 * {@link JsCallback} for that call and its answer goes back through
 * {@code window.JsBridge_onResult(id, {"errorCode": ..., "result": ...})}. The app calls the page with
 * {@link #invoke}: it runs {@code window.JsBridge_invoke(action, params, id)} and the page answers
 * with {@code window.JsBridge.reply(id, json)}.
 */
public class JsBridge {

    private static final String TAG = "JsBridge";
    private static final Gson GSON = new Gson();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, JsHandlerFactory> handlers = new HashMap<>();
    private final Map<String, NavCallback> navs = new HashMap<>();
    /**
     * Keyed by the id that invoke hands out; an entry is removed when its reply arrives or cleared
     * on a new url, so a late reply for the old page finds nothing.
     */
    private final Map<Integer, TemplateCallback> pendingResults = new HashMap<>();
    private WebView webView;
    private boolean destroyed;
    /**
     * Incremented before use, so the first invoke id is 1.
     */
    private int nextInvokeId;

    public void attach(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this object to page scripts as window.JsBridge; only the @JavascriptInterface
        // methods, call and reply, are reachable from script.
        webView.addJavascriptInterface(this, "JsBridge");
    }

    public void registerHandler(String action, JsHandlerFactory factory) {
        // A second registration for the same action replaces the first.
        handlers.put(action, factory);
    }

    public void registerNav(String action, NavCallback nav) {
        navs.put(action, nav);
    }

    public WebView getWebView() {
        return webView;
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    /**
     * A new page is loading: its navigation buttons and pending answers belong to the old page.
     */
    public void onUrlLoading() {
        // Buttons are only marked inactive, not removed, so they stay in navs and still win over a
        // handler of the same name in dispatch.
        for (NavCallback nav : navs.values()) {
            nav.setActive(false);
        }
        // The dropped callbacks are never told; neither onSuccess nor onError runs for them.
        pendingResults.clear();
    }

    /**
     * The user came back to this page from another screen.
     */
    public void onPageReturned() {
        // The && guard makes this a no-op on a page that defines no JsBridge_onResume, instead of
        // a script error.
        evaluate("window.JsBridge_onResume && window.JsBridge_onResume()");
    }

    /**
     * Tells the page that the back key was pressed.
     */
    public void onBackPressed() {
        evaluate("window.JsBridge_onBack && window.JsBridge_onBack()");
    }

    /**
     * Calls an action of the page; the page answers through {@link #reply}.
     */
    public void invoke(String action, Object params, TemplateCallback callback) {
        // An id is used even when callback is null, so a page reply to it is dropped in deliver.
        int id = ++nextInvokeId;
        if (callback != null) {
            pendingResults.put(id, callback);
        }
        String json = params == null ? "null" : GSON.toJson(params);
        // For a third call invoke("save", null, cb), this runs
        // window.JsBridge_invoke("save",null,3); JSONObject.quote makes the action an escaped
        // string literal.
        evaluate("window.JsBridge_invoke && window.JsBridge_invoke(" + JSONObject.quote(action) + "," + json + "," + id + ")");
    }

    @JavascriptInterface
    public void call(final String action, final String params, final int id) {
        // The main looper runs posts in order, so calls are dispatched in the order the page made
        // them.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(action, params, id);
            }
        });
    }

    @JavascriptInterface
    public void reply(final int id, final String json) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(id, json);
            }
        });
    }

    void dispatch(String action, String params, int id) {
        // A destroyed bridge answers nothing, not even an unknown-action error.
        if (destroyed) {
            return;
        }
        NavCallback nav = navs.get(action);
        if (nav != null) {
            nav.start(this, id, params);
            return;
        }
        JsHandlerFactory factory = handlers.get(action);
        if (factory == null) {
            // An unknown action still gets an answer, so the page's pending call for this id ends
            // with an errorCode.
            sendAnswer(id, "ERROR_UNKNOWN_ACTION", null);
            return;
        }
        JsCallback callback = factory.create(id);
        // A factory that makes no callback is treated the same as an unknown action.
        if (callback == null) {
            sendAnswer(id, "ERROR_UNKNOWN_ACTION", null);
            return;
        }
        callback.start(this, id, params);
    }

    void deliver(int id, String json) {
        // remove lets each id be answered once; a second reply with the same id finds nothing.
        TemplateCallback callback = pendingResults.remove(id);
        if (callback == null) {
            return;
        }
        JsonElement answer;
        try {
            // A null json counts as a null answer for onSuccess; malformed json goes to onError
            // with the parser's message.
            answer = json == null ? null : new JsonParser().parse(json);
        } catch (RuntimeException e) {
            Logs.error(TAG, "reply " + id + ": " + e.getMessage());
            callback.onError(e.getMessage());
            return;
        }
        // Any object with an "error" key is a failure: {"error":"timeout"} calls
        // onError("timeout"), while {"ok":1} or a bare number goes to onSuccess.
        if (answer != null && answer.isJsonObject() && answer.getAsJsonObject().has("error")) {
            JsonElement error = answer.getAsJsonObject().get("error");
            String message;
            try {
                message = error.isJsonNull() ? null : error.getAsString();
            } catch (RuntimeException e) {
                // An error that is not a primitive, such as {"code":2}, cannot be read as a
                // string, so its JSON text is passed instead.
                message = error.toString();
            }
            callback.onError(message);
        } else {
            // A JSON null answer, like a missing one, reaches onSuccess as Java null.
            callback.onSuccess(answer == null || answer.isJsonNull() ? null : answer);
        }
    }

    void sendAnswer(int id, String errorCode, JSONObject result) {
        if (destroyed) {
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            // Every answer has both keys: a success carries an empty errorCode and a missing
            // result becomes {}, so error("ERROR_BAD_ARGUMENT") sends
            // {"errorCode":"ERROR_BAD_ARGUMENT","result":{}}.
            answer.put("errorCode", errorCode == null ? "" : errorCode);
            answer.put("result", result == null ? new JSONObject() : result);
        } catch (JSONException e) {
            Logs.error(TAG, "answer " + id + ": " + e.getMessage());
        }
        evaluate("window.JsBridge_onResult && window.JsBridge_onResult(" + id + "," + answer + ")");
    }

    private void evaluate(final String script) {
        // Checked before posting and again inside the Runnable, since destroyed can be set between
        // the post and its run.
        if (webView == null || destroyed) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null && !destroyed) {
                    // A javascript: url runs the script in the current page without navigating
                    // away.
                    webView.loadUrl("javascript:" + script);
                }
            }
        });
    }

    /**
     * Finds the type argument of the subclass's generic base: for a class X extends
     * JsCallback<AlertRequest>, the walk stops at X and type is AlertRequest.
     */
    static Object parse(Object owner, Class<?> base, String params) {
        Type type = Object.class;
        Class<?> cls = owner.getClass();
        // An anonymous subclass such as new JsCallback<AlertRequest>(false){...} already extends
        // base directly, so the loop does not run; the null check ends the walk at Object when
        // base is not an ancestor.
        while (cls.getSuperclass() != base && cls.getSuperclass() != null) {
            cls = cls.getSuperclass();
        }
        // A raw subclass has no ParameterizedType, so type stays Object and Gson reads the params
        // into generic maps and lists.
        if (cls.getGenericSuperclass() instanceof ParameterizedType) {
            type = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
        }
        // Void callbacks and calls with null or empty params get a null request without parsing;
        // bad JSON throws a RuntimeException to the caller's try.
        if (type == Void.class || params == null || params.isEmpty()) {
            return null;
        }
        return GSON.fromJson(params, type);
    }

    /**
     * Answers one call of an action. The request params are read into T; when autoRespond is set,
     * the value that handle returns is the answer, else the handler answers later.
     */
    public abstract static class JsCallback<T> {

        /**
         * When true, start answers with handle's return value at once, and a null return becomes
         * an empty result.
         */
        private final boolean autoRespond;
        private JsBridge bridge;
        private int id;

        public JsCallback(boolean autoRespond) {
            this.autoRespond = autoRespond;
        }

        protected abstract JSONObject handle(T request);

        @SuppressWarnings("unchecked")
        void start(JsBridge bridge, int id, String params) {
            this.bridge = bridge;
            this.id = id;
            T request;
            try {
                // bridge and id are set before parsing so that a parse failure can answer
                // ERROR_BAD_ARGUMENT to the right call; handle is then not run.
                request = (T) parse(this, JsCallback.class, params);
            } catch (RuntimeException e) {
                error("ERROR_BAD_ARGUMENT");
                return;
            }
            JSONObject result = handle(request);
            // With autoRespond false, the handler calls success or error itself later, as
            // UpdateInfoHandler does when the alert button is tapped.
            if (autoRespond) {
                success(result);
            }
        }

        public void success(JSONObject result) {
            // Before start has run, bridge is null and no answer is sent.
            if (bridge != null) {
                bridge.sendAnswer(id, null, result);
            }
        }

        public void error(String errorCode) {
            if (bridge != null) {
                bridge.sendAnswer(id, errorCode, null);
            }
        }

        /**
         * Answers with the single value {key: value}.
         */
        protected void putResult(String key, Object value) {
            JSONObject result = new JSONObject();
            try {
                result.put(key, value);
            } catch (JSONException e) {
                // A JSONException, such as one for a NaN or infinite double, turns the answer into
                // an error.
                error("ERROR_UNKOWN_ERROR");
                return;
            }
            success(result);
        }
    }

    /**
     * A navigation-bar button the page sets up. apply shows it; onClick tells the page which
     * button was tapped.
     */
    public abstract static class NavCallback<T> {

        /**
         * Starts false and is set only through setActive; onUrlLoading clears it for every button.
         */
        private boolean active;
        private JsBridge bridge;
        private int id;

        protected abstract void apply(T request);

        @SuppressWarnings("unchecked")
        void start(JsBridge bridge, int id, String params) {
            this.bridge = bridge;
            this.id = id;
            T request;
            try {
                request = (T) parse(this, NavCallback.class, params);
            } catch (RuntimeException e) {
                // Without an error method of its own, a NavCallback answers a parse failure
                // through the bridge directly, and apply is not run.
                bridge.sendAnswer(id, "ERROR_BAD_ARGUMENT", null);
                return;
            }
            apply(request);
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public boolean isActive() {
            return active;
        }

        public void onClick() {
            // The no-argument form reports index 0.
            onClick(0);
        }

        public void onClick(int index) {
            if (bridge == null) {
                return;
            }
            JSONObject result = new JSONObject();
            try {
                result.put("index", index);
            } catch (JSONException e) {
                Logs.error(TAG, e.getMessage());
            }
            // Each tap answers the id of the call that set the button up, so one call can get many
            // answers; onClick(1) sends {"errorCode":"","result":{"index":1}}.
            bridge.sendAnswer(id, null, result);
        }
    }

    /**
     * Receives the page's answer to {@link #invoke}.
     */
    public interface TemplateCallback {
        void onSuccess(JsonElement result);

        void onError(String message);
    }
}
