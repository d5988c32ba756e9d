/*
 * A WebView that runs scripts in a way chosen by the platform level and the keyboard state, and
 * that detaches and destroys itself when its screen goes away. The caller passes in the level and
 * the keyboard flag; this class does not read them itself.
 */
package jaltezo.facebook.lite.custome;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The app's WebView, with the two calls its screens need beyond the platform's.
 */
public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs a script: evaluated in place from KitKat on; before it only as a javascript: URL, and
     * not while the keyboard shows, since loading one takes the keyboard away.
     */
    public void loadUrl(String script, int sdkLevel, boolean isKeyboardShowing) {
        if (sdkLevel >= Build.VERSION_CODES.KITKAT) {
            // The null callback means the script's result is dropped.
            evaluateJavascript(script, null);
        } else if (!isKeyboardShowing) {
            loadUrl(script);
        }
    }

    /**
     * Called from the screen's onDestroy: takes the view out of its layout and frees it.
     */
    public void onDestroy() {
        // The view leaves its parent layout before destroy runs. With no ViewGroup parent, destroy
        // runs on its own.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }
}
