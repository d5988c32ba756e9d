/*
 * Checks the call screen under Robolectric. Each test builds the screen from an Intent, reads what
 * its web view was told to load or evaluate through the ShadowWebView, and drives its clients,
 * dialogs and touch handling directly. Delayed work runs only when idle advances the main looper,
 * so a check before the delay sees nothing and a check after it sees the effect. Stored links and
 * scripts are set in AppPreferences before a screen starts, because the screen reads them while it
 * is being created.
 */
package jaltezo.facebook.lite.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import jaltezo.facebook.lite.FacebookLightApplication;
import jaltezo.facebook.lite.R;
import jaltezo.facebook.lite.custome.AdvancedWebView;
import jaltezo.facebook.lite.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoCallActivityTest {

    /**
     * Builds and fully sets up a new screen from the three extras. Every call gives a fresh
     * activity, so tests do not share screen state.
     */
    private static VideoCallActivity start(String partnerId, boolean group, boolean voice) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class)
                .putExtra(VideoCallActivity.PARTNER_ID_KEY, partnerId)
                .putExtra(VideoCallActivity.IS_GROUP_CALL, group)
                .putExtra(VideoCallActivity.IS_VoiceOnly, voice);
        return Robolectric.buildActivity(VideoCallActivity.class, intent).setup().get();
    }

    /**
     * The shadow of the call web view, which records the last URL loaded into it and the last
     * script evaluated.
     */
    private static ShadowWebView web(VideoCallActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.video_webview));
    }

    /**
     * Runs the main-looper tasks that fall due within the given time. The time is virtual, so
     * delays cost no real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void oneToOneCallLoadsTheCallLinkWithThePartnerAndVoiceFlag() {
        // The one-to-one link ends in the parameter name, so the partner id is appended right
        // after it: "…peer=" plus "42" gives "…peer=42".
        AppPreferences.setVideoCallLink("https://call.example/v?peer=");
        VideoCallActivity video = start("42", false, false);
        assertEquals("https://call.example/v?peer=42", web(video).getLastLoadedUrl());
        assertEquals(video.getString(R.string.cancel_call), video.getTitle().toString());

        // Voice-only appends "&audio_only=true" after the id; a video call appends nothing.
        assertEquals("https://call.example/v?peer=42&audio_only=true", web(start("42", false, true)).getLastLoadedUrl());
    }

    @Test
    public void groupCallFormatsTheGroupLinkWithTheIdTwiceAndTheVoiceFlag() {
        // The group link is a format string with two %s and one %d. The id fills both %s and the
        // voice flag becomes 1 or 0, so id 7 with voice true gives "/g/7?thread=7&voice=1".
        AppPreferences.setGroupVideoCallLink("https://call.example/g/%s?thread=%s&voice=%d");
        assertEquals("https://call.example/g/7?thread=7&voice=1", web(start("7", true, true)).getLastLoadedUrl());
        assertEquals("https://call.example/g/7?thread=7&voice=0", web(start("7", true, false)).getLastLoadedUrl());
    }

    @Test
    public void withoutPartnerTheBundledErrorPageLoads() throws Exception {
        // A null partner and an empty one both lead to the error page, for one-to-one and group
        // calls alike.
        assertEquals("file:///android_asset/call_error.html", web(start(null, false, false)).getLastLoadedUrl());
        assertEquals("file:///android_asset/call_error.html", web(start("", true, false)).getLastLoadedUrl());
        // Opening the asset shows that the page the screen points to is really among the app's
        // assets, since open throws when it is missing.
        RuntimeEnvironment.getApplication().getAssets().open("call_error.html").close();
    }

    @Test
    public void pageFinishedInjectsTheCallStyleThenRunsTheInitScript() throws Exception {
        VideoCallActivity activity = start("42", false, false);
        WebView webView = activity.findViewById(R.id.video_webview);
        ShadowWebView shadow = shadowOf(webView);

        // Page-finished is called by hand. The screen answers by loading a javascript: URL that
        // appends a style rule to the page.
        shadow.getWebViewClient().onPageFinished(webView, "https://m.facebook.com/");
        // With no cached video_style.css, the appended rule is the screen's own black background.
        assertTrue(shadow.getLastLoadedUrl().contains("style.innerHTML += 'body{background-color:#000000;"));
        // The init script runs only after a delay, and 300 ms of looper time is enough for it to
        // run.
        idle(300);
        // With no init script stored, the screen evaluates the not-available message string
        // instead, with the "javascript: " prefix added.
        assertEquals("javascript: " + activity.getString(R.string.video_call_not_available_yet),
                shadow.getLastEvaluatedJavascript());

        // Once a file by this name exists in the app's files, its text is what the next
        // page-finished appends.
        FileOutputStream out = activity.openFileOutput("video_style.css", Context.MODE_PRIVATE);
        out.write("video{border:0}".getBytes("UTF-8"));
        out.close();
        // A stored init script takes the place of the message and is evaluated with the same
        // "javascript: " prefix.
        AppPreferences.setVideoCallInitJs("startCall();");
        shadow.getWebViewClient().onPageFinished(webView, "https://m.facebook.com/");
        assertTrue(shadow.getLastLoadedUrl().contains("style.innerHTML += 'video{border:0}'"));
        idle(300);
        assertEquals("javascript: startCall();", shadow.getLastEvaluatedJavascript());
    }

    /**
     * A permission request that asks for camera and microphone and records what the screen grants
     * or whether it denies.
     */
    private static class Request extends PermissionRequest {
        final Uri origin;
        String[] granted;
        boolean denied;

        Request(String origin) {
            this.origin = Uri.parse(origin);
        }

        @Override public Uri getOrigin() { return origin; }
        @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE}; }
        @Override public void grant(String[] resources) { granted = resources; }
        @Override public void deny() { denied = true; }
    }

    @Test
    public void cameraAndMicrophoneAreGrantedOnlyToTheCallsHost() {
        // Only the link's host decides which page may use the camera. Only the partner extra is
        // put here, so group and voice default to false.
        AppPreferences.setVideoCallLink("https://call.example/v?peer=");
        ActivityController<VideoCallActivity> call = Robolectric.buildActivity(VideoCallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class)
                        .putExtra(VideoCallActivity.PARTNER_ID_KEY, "42")).setup();
        VideoCallActivity activity = call.get();
        WebChromeClient chrome = web(activity).getWebChromeClient();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        Request other = new Request("https://other.example/");
        chrome.onPermissionRequest(other);
        // A page from another host is denied, nothing is granted, and the audio mode stays normal.
        assertTrue(other.denied);
        assertNull(other.granted);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());

        // Host matching ignores case, so "CALL.example" counts as the link's "call.example".
        Request own = new Request("https://CALL.example/");
        chrome.onPermissionRequest(own);
        assertFalse(own.denied);
        // Exactly the requested resources are granted. Granting also switches audio to
        // communication mode with the speakerphone on.
        assertArrayEquals(own.getResources(), own.granted);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());

        // Destroying the screen puts the audio mode back to normal and turns the speakerphone off.
        call.destroy();
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
    }

    /**
     * Two 50 ms taps at one point, with 100 ms from the first release to the second press, so the
     * platform's gesture detection reads them as a double tap.
     */
    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    @Test
    public void doubleTapShowsAndHidesTheControls() {
        VideoCallActivity activity = start("42", false, false);
        View webView = activity.findViewById(R.id.video_webview);
        idle(400); // the controls hide by themselves once the screen is up
        // The action bar shows whether the controls are visible: hidden after start, shown after
        // one double tap, and hidden again after the next.
        assertFalse(activity.getSupportActionBar().isShowing());

        doubleTap(webView);
        idle(400);
        assertTrue(activity.getSupportActionBar().isShowing());
        // Showing the controls also shows a toast with the hint on how to leave the call.
        assertEquals(activity.getString(R.string.exit_voice_call_instructions), ShadowToast.getTextOfLatestToast());

        doubleTap(webView);
        idle(400);
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    /**
     * Fails unless the latest dialog is showing the end-call prompt, so a step that opened no
     * dialog fails here rather than later.
     */
    private static AlertDialog exitDialog(VideoCallActivity activity) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.cancel_call_prompt),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void backAsksBeforeEndingTheCall() {
        VideoCallActivity activity = start("42", false, false);
        activity.onBackPressed();
        AlertDialog dialog = exitDialog(activity);
        // The negative button keeps the call: the dialog closes and the screen does not finish.
        // idle(0) runs the work that the click posted.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The up button raises the same prompt as back, and the positive button ends the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        exitDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullScreenVideoShowsInTheContainerAndGoesAway() {
        VideoCallActivity activity = start("42", false, false);
        FrameLayout container = activity.findViewById(R.id.webview_layout_container);
        WebChromeClient chrome = web(activity).getWebChromeClient();
        View video = new View(activity);
        final boolean[] hidden = {false};

        // Full-screen video from the page is placed in the container as its first child, and the
        // container is made visible.
        chrome.onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override public void onCustomViewHidden() { hidden[0] = true; }
        });
        assertEquals(View.VISIBLE, container.getVisibility());
        assertSame(video, container.getChildAt(0));

        // Hiding removes the view, sets the container to GONE and calls the page's callback.
        chrome.onHideCustomView();
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(hidden[0]);
    }

    @Test
    public void pageScriptShowsAToast() {
        VideoCallActivity activity = start("42", false, false);
        // The screen registers its script bridge under the name "adv", which is the name page
        // scripts use to call it.
        VideoCallActivity.WebViewJavaScriptInterface adv =
                (VideoCallActivity.WebViewJavaScriptInterface) web(activity).getJavascriptInterface("adv");
        // makeToast shows the given text as a toast.
        adv.makeToast("Calling…", true);
        assertEquals("Calling…", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapListenerScriptRunsAfterTheDelay() {
        VideoCallActivity activity = start("42", false, false);
        AdvancedWebView webView = activity.findViewById(R.id.video_webview);
        // The last two arguments are a delay in milliseconds and the page-side name that the
        // injected script attaches its click listener to.
        activity.setVideoCallTapEventListener(webView, 1000, "container");
        idle(999);
        // At 999 ms nothing has run yet; one more millisecond reaches the delay exactly.
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        idle(1);
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("container.addEventListener('click'"));
    }

    @Test
    public void beforeKitKatScriptsLoadAsUrlsUnlessTheKeyboardShows() {
        // The web view is built on its own, with no screen, so only the script-running rule is
        // tested.
        AdvancedWebView webView = new AdvancedWebView(RuntimeEnvironment.getApplication());
        // Level 18 is below KitKat, so with the keyboard showing the script is dropped and nothing
        // is loaded.
        webView.loadUrl("javascript: a()", 18, true);
        assertNull(shadowOf(webView).getLastLoadedUrl());
        // The static flag is still false here, so the script goes in as a URL and nothing is
        // evaluated.
        webView.loadUrl("javascript: b()", 18, FacebookLightApplication.isKeyboardShowing);
        assertEquals("javascript: b()", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
    }
}
