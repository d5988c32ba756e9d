/*
 * Builds the call screen with partner, group and voice extras taken from system properties, then
 * prints its title and the last URL loaded into the call web view. Boolean.getBoolean is true only
 * when the property equals "true", ignoring case, so an unset -Dgroup or -Dvoice means false. An
 * unset -Dpartner leaves the extra null, which loads the bundled error page.
 */
package jaltezo.facebook.lite.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import jaltezo.facebook.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the app under Robolectric, its Android host here, and opens the call screen
 * from an Intent as Android would, then prints what the screen shows. Run as the README says:
 * mvn -B test -Dtest=CallScreenStart -Dpartner=42 -Dgroup=false -Dvoice=true
 */
@RunWith(RobolectricTestRunner.class)
public class CallScreenStart {

    @Test
    public void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class)
                .putExtra(VideoCallActivity.PARTNER_ID_KEY, System.getProperty("partner"))
                .putExtra(VideoCallActivity.IS_GROUP_CALL, Boolean.getBoolean("group"))
                .putExtra(VideoCallActivity.IS_VoiceOnly, Boolean.getBoolean("voice"));
        // setup drives create, start, post-create, resume and visible, so the screen has already
        // asked for its page when the prints run.
        VideoCallActivity activity = Robolectric.buildActivity(VideoCallActivity.class, intent).setup().get();
        System.out.println("title: " + activity.getTitle());
        System.out.println("loaded: " + shadowOf((WebView) activity.findViewById(R.id.video_webview)).getLastLoadedUrl());
    }
}
