/*
 * A fragment class whose static helper applies the stored font choice to any WebView's settings.
 */
package jaltezo.facebook.lite.fragment;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import jaltezo.facebook.lite.util.AppPreferences;

public class WebViewFragment extends Fragment {

    /**
     * Shows the web view's pages in the font the user chose; "default_font" keeps the page's own.
     */
    public static void fontSetting(WebView webView) {
        String font = AppPreferences.getFont();
        // With the default choice, the settings are left untouched rather than reset.
        if (!"default_font".equals(font)) {
            webView.getSettings().setStandardFontFamily(font);
        }
    }
}
