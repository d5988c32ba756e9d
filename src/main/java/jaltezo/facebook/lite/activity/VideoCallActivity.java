/*
 * Starts a call by building a call URL from intent extras and stored links and loading it in an
 * AdvancedWebView, or loads a bundled error page when no partner id arrives. The web clients add a
 * style block and run an init script after every page load. They grant media permissions only to
 * pages on the call's host and switch audio to communication mode, which onDestroy undoes. A
 * double tap toggles the action bar and system bars through Handler runnables that cancel each
 * other. Back and home open a confirmation dialog before the activity finishes. Request
 * interception, when switched on, serves stylesheets from a file cache of about twelve hours plus
 * local style, and serves drawables for lite_file URLs.
 */
package jaltezo.facebook.lite.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import jaltezo.facebook.lite.FacebookLightApplication;
import jaltezo.facebook.lite.R;
import jaltezo.facebook.lite.custome.AdvancedWebView;
import jaltezo.facebook.lite.custome.Utils;
import jaltezo.facebook.lite.fragment.WebViewFragment;
import jaltezo.facebook.lite.util.AppPreferences;
import jaltezo.facebook.lite.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hosts a video or voice call in a web view.
 */
public class VideoCallActivity extends AppCompatActivity {

    /**
     * Intent extra keys read in onCreate: the partner id goes into the call link, IS_GROUP_CALL
     * picks the group link, and IS_VoiceOnly asks for audio only.
     */
    public static final String PARTNER_ID_KEY = "partner_id_key";
    public static final String TITLE_KEY = "title_key";
    public static final String IS_GROUP_CALL = "groupcall";
    public static final String IS_VoiceOnly = "voiceonly";

    /**
     * True while the action bar and system bars are shown; toggleControls reads it to choose
     * between hiding and showing.
     */
    private boolean controlsVisible;

    private AdvancedWebView webView;

    /**
     * Kept in a field so onPause can dismiss a showing confirmation dialog; each back press
     * replaces it.
     */
    private AlertDialog exitDialog;

    private String partnerId;
    /**
     * Host of the call URL built in onCreate. It stays null when no call URL is built, and
     * isCallOrigin then refuses every origin.
     */
    private String callHost;
    private boolean isGroupCall;
    private boolean isVoiceOnly;

    /**
     * Container for full-screen content the page asks the chrome client to show; customView is
     * non-null exactly while such a view is attached.
     */
    FrameLayout customViewContainer;
    View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Created on the thread that builds the activity, the main thread, so the runnables below run
     * where views may be touched.
     */
    private final Handler handler = new Handler();

    /**
     * Second half of hiding: hideControls posts this 300 ms after the action bar goes, and it
     * hides the status and navigation bars. With the sticky immersive flag a swipe shows the bars
     * only for a moment.
     */
    private final Runnable hideSystemUiRunnable = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {
            webView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };

    /**
     * Second half of showing: showControls posts this 300 ms after it restores the system bars.
     */
    private final Runnable showActionBarRunnable = new Runnable() {
        @Override
        public void run() {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };

    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scheduleHideControls(HIDE_CONTROLS_DELAY_UI_INTERACTION);
            return false;
        }
    };

    /**
     * Set by buildInterceptedResponse when a non-empty custom style was appended to an intercepted
     * stylesheet.
     */
    boolean cssInjected;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        controlsVisible = true;

        webView = findViewById(R.id.video_webview);

        // Image loading follows the user preference.
        webView.getSettings().setLoadsImagesAutomatically(AppPreferences.isEnableLoadImage());
        // Page JavaScript reaches WebViewJavaScriptInterface under this name, for example
        // adv.makeToast('hi', true).
        final String javascriptInterfaceName = "adv";
        webView.addJavascriptInterface(
                new WebViewJavaScriptInterface(this),
                javascriptInterfaceName);
        customViewContainer = findViewById(R.id.webview_layout_container);
        // Utils.setUserAgent is given the single-call link, even for group calls.
        Utils.setUserAgent(AppPreferences.getVideoCallLink(), webView);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebViewFragment.fontSetting(webView);

        final GestureDoubleTap tap = new GestureDoubleTap();
        final GestureDetector gestureDetector = new GestureDetector(this, tap);
        // Double tap shows or hides the controls.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Returning the detector's result keeps the events it handles, such as the double
                // tap, from the page; all other touches reach it.
                return gestureDetector.onTouchEvent(event);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks every console message as handled; a message reaches the log
                // only while isDebugging is set.
                if (FacebookLightApplication.isDebugging) {
                    Log.e("MyApplication", consoleMessage.message() + " -- From line "
                            + consoleMessage.lineNumber() + " of "
                            + consoleMessage.sourceId());
                }
                return true;
            }


            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                try {
                    // Only one custom view at a time: a second request is closed at once through
                    // its own callback, and the first stays in place.
                    if (customView != null) {
                        callback.onCustomViewHidden();
                        return;
                    }
                    customView = view;
                    customViewContainer.setVisibility(View.VISIBLE);
                    customViewContainer.addView(view);
                    // The callback is kept so that onHideCustomView can tell the web view the view
                    // was dismissed.
                    customViewCallback = callback;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                try {
                    // A hide with no shown view does nothing. Clearing customView afterwards lets
                    // the next onShowCustomView be accepted.
                    if (customView != null) {
                        customView.setVisibility(View.GONE);
                        customViewContainer.setVisibility(View.GONE);
                        customViewContainer.removeView(customView);
                        customViewCallback.onCustomViewHidden();
                        customView = null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                Log.d("WebviewFragment", "onPermissionRequest");
                // The grant or denial is made on the UI thread.
                runOnUiThread(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                        // Only pages whose host equals callHost, ignoring case, get anything. An
                        // origin that differs only in letter case passes, while any other host or
                        // a null origin is denied.
                        if (!isCallOrigin(request.getOrigin())) {
                            request.deny();
                            return;
                        }
                        AudioManager audiomanager = (AudioManager) VideoCallActivity.this
                                .getSystemService(Context.AUDIO_SERVICE);
                        // Communication mode with the speaker on sends call audio the way a phone
                        // call does; onDestroy puts back normal mode.
                        audiomanager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        audiomanager.setSpeakerphoneOn(true);
                        // Grants every resource the page asked for, such as camera and microphone,
                        // in one step.
                        request.grant(request.getResources());
                    }
                });
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("onPageStarted", url);
                // loadState starts again at 0 for each new page.
                loadState = 0;
                Log.e("onPageStarted", "agent: " + view.getSettings().getUserAgentString());
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(final WebView view, final WebResourceRequest request,
                                        final WebResourceError error) {
                // Unpacks the newer error objects into the code, description and URL form of the
                // older overload.
                this.onReceivedError(view, error.getErrorCode(), error.getDescription().toString(),
                        request.getUrl().toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The stylesheet and init script are added after every finished load. The lmstyle
                // check inside the script keeps repeated loads from adding a second style block.
                injectCssbyJs(view);
                Log.e("onPageFinished", url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view,
                                                              final WebResourceRequest request) {
                // A non-null response replaces the network fetch; the super call leaves loading to
                // the web view.
                if (urlShouldBeHandledByWebView(request.getUrl().toString())) {
                    return buildInterceptedResponse(request.getUrl().toString());
                }

                return super.shouldInterceptRequest(view, request);
            }

            // String-URL overload for versions without WebResourceRequest; it makes the same
            // decision as the Lollipop overload above.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (urlShouldBeHandledByWebView(url)) {
                    return buildInterceptedResponse(url);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onLoadResource(WebView view,
                                       String url) {
                super.onLoadResource(view, url);
                if (FacebookLightApplication.isDebugging) {
                    // Logs only while debugging, and skips null URLs, scripts, PNGs and any URL
                    // containing ".jpg".
                    if (url == null || url.endsWith(".js") || url.endsWith(".png") || url.contains(".jpg")) {
                        return;
                    }
                    Log.e("onLoadResource", url);
                }
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        // File access, plus universal access from file URLs on API 17 and up (JELLY_BEAN is 16),
        // lets pages opened from file URLs reach content from any origin.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An https page may load http resources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Applied only below API 18; 5 * 1024 * 1024 is 5,242,880 bytes of app cache.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024); // 5MB
        }

        // Hardware layer from API 19 (KitKat) up, software layer below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // Without this the call page's audio and video would wait for a user gesture before
            // playing.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // Missing extras leave partnerId null and both flags false.
        if (getIntent() != null) {
            partnerId = getIntent().getStringExtra(PARTNER_ID_KEY);
            isGroupCall = getIntent().getBooleanExtra(IS_GROUP_CALL, false);
            isVoiceOnly = getIntent().getBooleanExtra(IS_VoiceOnly, false);
        }

        // A partner id, "0" included, leads to a call page. Otherwise the bundled error page is
        // shown and callHost stays null.
        if (!Utils.isEmpty(partnerId) || "0".equals(partnerId)) {
            Log.e("call", "id: " + partnerId);

            try {
                setTitle(getString(R.string.cancel_call));

                final String callUrl;
                // For a single call the id is appended to the call link: id 42 as a voice-only
                // call adds "42&audio_only=true". For a group call the group link is a format
                // string, filled with the id twice and then 1 for voice only or 0 for video.
                if (!isGroupCall) {
                    callUrl = AppPreferences.getVideoCallLink()
                            + partnerId + (isVoiceOnly ? "&audio_only=true" : "");
                } else {
                    callUrl = String.format(AppPreferences.getGroupVideoCallLink(), partnerId, partnerId, isVoiceOnly ? 1 : 0);
                }
                // Stored before loading so that permission requests from this page can be matched
                // against its host.
                callHost = Uri.parse(callUrl).getHost();
                webView.loadUrl(callUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            webView.loadUrl("file:///android_asset/call_error.html");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through the same exit confirmation as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the custom stylesheet, first the internal file video_style.css and then the raw
     * video_style resource. It schedules the init script 300 ms later, then adds the stylesheet as
     * a style element with id lmstyle through a javascript: URL.
     */
    public void injectCssbyJs(final WebView view) {
        String css = "";
        try {
            css = StringUtils.readInternalFile("video_style.css", getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Read failures are swallowed; an empty stylesheet still produces an empty style
            // element.
            if (Utils.isEmpty(css)) {
                css = StringUtils.readRawFile(R.raw.video_style, getApplicationContext());
            }
        } catch (Exception e) {

        }

        view.postDelayed(new Runnable() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                // Runs the stored init script when one is set, or else the string resource's text
                // as script; the annotation marks evaluateJavascript as API 19 and up.
                if (!Utils.isEmpty(AppPreferences.getVideoCallInitJs())) {
                    view.evaluateJavascript("javascript: " + AppPreferences.getVideoCallInitJs(), null);
                } else {
                    view.evaluateJavascript("javascript: " + getString(R.string.video_call_not_available_yet), null);
                }
            }
        }, 300);

        // The function returns early when #lmstyle already exists, so each document gets the block
        // at most once.
        StringBuilder script = new StringBuilder(
                "var parent = document.getElementsByTagName('head').item(0);" +
                        "var lmstyle = document.querySelector('#lmstyle');" +
                        "if (lmstyle) return;" +
                        "var style = document.createElement('style');" +
                        "style.type = 'text/css';" +
                        "style.id = 'lmstyle'; " +
                        "style.innerHTML = '';"
        );
        script.append("style.innerHTML += '").append(css).append("'; ");
        script.append("parent.appendChild(style);");
        Log.e("injectCssbyJs", "inject js now");
        // An immediately invoked function keeps the early return and the var names local to it.
        view.loadUrl("javascript:(function(){" + script + "})();");
    }

    public void setVideoCallTapEventListener(final AdvancedWebView webView, long timeDelay, final String needClickClass) {
        // After timeDelay ms, loads a script that waits 393 ms more, then logs the target of each
        // click on the #fbRTC/container element and calls the page function callback.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                final String script = "javascript: setTimeout(function() {\n" +
                        "var container = document.querySelector('#fbRTC/container');\n" +
                        "\n" +
                        "container.addEventListener('click', function(event) {\n" +
                        "\tconsole.log(event.target);\n" +
                        "\tcallback();\n" +
                        "});" +
                        "}, 393);";

                webView.loadUrl(script, Build.VERSION.SDK_INT, FacebookLightApplication.isKeyboardShowing);
            }

        }, timeDelay);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Trigger the initial hide() shortly after the activity has been created, to briefly hint to the user
        // that UI controls are available.
        scheduleHideControls(HIDE_CONTROLS_DELAY_UI_BASE_INTERACTION);
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        // The web view pauses first. A showing exit dialog is then dismissed so it doesn't outlive
        // the visible screen.
        webView.onPause();
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        webView.onDestroy();
        // The call ends with the screen: give the system its normal audio mode back.
        AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audiomanager.setMode(AudioManager.MODE_NORMAL);
        audiomanager.setSpeakerphoneOn(false);

        super.onDestroy();
    }

    private void toggleControls() {
        // Hides when the controls are visible; showing them again also toasts the exit
        // instructions.
        if (controlsVisible) {
            hideControls();
        } else {
            Toast.makeText(VideoCallActivity.this, R.string.exit_voice_call_instructions,
                    Toast.LENGTH_LONG).show();
            showControls();
        }
    }

    @Override
    public void onBackPressed() {
        // A new dialog is built on every press and stored so onPause can dismiss it.
        exitDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.cancel_call_prompt)
                .setTitle(R.string.app_name)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Yes finishes the activity; No only closes the dialog, and the call goes
                        // on.
                        VideoCallActivity.this.finish();
                        VideoCallActivity.super.onBackPressed();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();

        exitDialog.show();
    }

    /**
     * The action bar goes at once and the system bars 300 ms later. A pending show of the action
     * bar is cancelled so a quick toggle cannot bring it back.
     */
    private void hideControls() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.hide();
        controlsVisible = false;
        handler.removeCallbacks(showActionBarRunnable);
        handler.postDelayed(hideSystemUiRunnable, UI_ANIMATION_DELAY);
    }

    @SuppressLint("InlinedApi")
    private void showControls() {
        // Restores the system bars while keeping the layout behind them. It cancels a pending
        // system-bar hide and shows the action bar 300 ms later.
        webView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        controlsVisible = true;
        handler.removeCallbacks(hideSystemUiRunnable);
        handler.postDelayed(showActionBarRunnable, UI_ANIMATION_DELAY);
    }

    /**
     * Delays in milliseconds: 300 between action bar and system bar changes, 100 for the first
     * hide after creation, 3000 after touch interaction.
     */
    private static final int UI_ANIMATION_DELAY = 300;
    private static final int HIDE_CONTROLS_DELAY_UI_BASE_INTERACTION = 100;
    private static final int HIDE_CONTROLS_DELAY_UI_INTERACTION = 3000;

    /**
     * Cancelling first means only the latest request counts: a call with 3000 at t=0 and another
     * at t=2000 hides at t=5000.
     */
    private void scheduleHideControls(int delayMillis) {
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, delayMillis);
    }

    /**
     * Decides which requests buildInterceptedResponse answers. As written it returns false for
     * every URL, so the web view fetches them all itself.
     */
    public boolean urlShouldBeHandledByWebView(final String url) {
        return false;
    }

    private boolean isCallOrigin(final Uri origin) {
        // A null origin, or a null callHost when no call was loaded, gives false.
        return origin != null && callHost != null && callHost.equalsIgnoreCase(origin.getHost());
    }

    static String readStream(InputStream is) {
        // The \A delimiter matches only the start of input, so next() returns the whole stream as
        // one token; an empty stream gives "".
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    public class GestureDoubleTap extends GestureDetector.SimpleOnGestureListener {

        /**
         * Consumes the double tap and flips the controls.
         */
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            toggleControls();
            return true;
        }
    }

    /**
     * Reset to 0 in onPageStarted.
     */
    int loadState;

    /**
     * Returns a substitute response for stylesheet URLs and lite_file URLs, and null for
     * everything else or on any failure, which leaves the request to the web view.
     */
    private WebResourceResponse buildInterceptedResponse(String url) {
        if (FacebookLightApplication.isDebugging) {
            Log.e("ViaOkHttp", url);
        }

        final String encoding = getString(R.string.encoding_utf8);
        final String contentType = getString(R.string.content_type_utf8);

        // cache css
        if (url.contains(".css")) {
            String css = "";
            Response response = null;

            try {
                // The cache file is named after the URL's last path segment, so a path ending in
                // /rsrc/abc.css is cached as abc.css in the app's files directory.
                String filename = Uri.parse(url).getLastPathSegment();
                boolean isCached = new File(Utils.applicationContext.getFilesDir(), filename).exists();
                if (isCached) {
                    css = Utils.readCachedCss(filename);
                }

                // check cache time
                boolean notCacheTime = !isCached || Utils.isEmpty(css)
                        || AppPreferences.lastTimeCacheCssFile() < Calendar.getInstance().getTimeInMillis() - 43400000; // cache about 12 hours

                // read css from internet
                if (notCacheTime) {
                    if (FacebookLightApplication.isDebugging) {
                        Log.e("webviewFragment", "download css via okhttp");
                    }

                    // A synchronous request on a new client. This runs on the web view's request
                    // thread, not the UI thread.
                    Request request = new Request.Builder()
                            .url(url)
                            .build();
                    Call call = new OkHttpClient().newCall(request);

                    try {
                        response = call.execute();
                    } catch (Exception e) {
                        // a Call can run only once, so retry with a fresh copy
                        response = call.clone().execute();
                    }

                    css = readStream(response.body().byteStream());
                    // Only replies longer than 100 characters are written to the cache, so an
                    // empty or short reply is served once but not stored.
                    if (css != null && css.length() > 100) {
                        Utils.cacheCss(filename, css);
                    }
                }

                // read custom style
                String style = null;
                // read custom css from internal storage
                if (!FacebookLightApplication.isDebugging) {
                    try {
                        style = StringUtils.readInternalFile("video_style.css", this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (Utils.isEmpty(style)) {
                    style = StringUtils.readRawFile(R.raw.video_style, this);
                }
                // The custom style comes after the page's stylesheet, so its rules win ties of
                // equal specificity in the cascade.
                css += "\n" + style;

                if (!Utils.isEmpty(style)) {
                    cssInjected = true;
                }

                // From Lollipop the response carries status 200, a reason and headers. Key i from
                // one array is paired with value i from the other, counting by the values array.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String[] headerKey = getResources().getStringArray(R.array.okhttp_response_headers);
                    String[] headerValue = getResources().getStringArray(R.array.okhttp_response_values);
                    Map<String, String> headers = new HashMap<>();
                    for (int i = 0; i < headerValue.length; i++) {
                        headers.put(headerKey[i], headerValue[i]);
                    }
                    return new WebResourceResponse(contentType, encoding, 200, "OK", headers,
                            new ByteArrayInputStream(css.getBytes("UTF-8")));
                }

                // Older versions get only MIME type, encoding and body.
                return new WebResourceResponse(contentType, encoding,
                        new ByteArrayInputStream(css.getBytes("UTF-8")));

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (response != null) {
                    response.close();
                }
            }

            return null;
        }

        if (url.startsWith("https://lite_file")) {
            if (url == null) {
                return null;
            }
            try {
                String resourceName = url.substring(18).split("/")[0];
                Log.e("ViaOkHttp", resourceName);
                // An unknown name makes getIdentifier return 0; the failure that follows is caught
                // and null is returned.
                int resourceId = getResources().getIdentifier(resourceName, "drawable", getPackageName());
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] imageInByte = stream.toByteArray();
                ByteArrayInputStream bis = new ByteArrayInputStream(imageInByte);
                return new WebResourceResponse("text/html", "UTF-8", bis);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        // Every other URL gets null and loads normally.
        return null;
    }


    public class WebViewJavaScriptInterface {

        private Context context;

        public WebViewJavaScriptInterface(Context context) {
            this.context = context;
        }

        /*
         * Called from page JavaScript to show a toast.
         */
        @JavascriptInterface
        public void makeToast(String message, boolean lengthLong) {

            // lengthLong picks the long or the short toast duration.
            Toast.makeText(context, message, (lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)).show();
        }
    }
}
