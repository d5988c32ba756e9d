/*
 * Sets up app-wide state when the app starts. onCreate hands the application context to Utils,
 * which later file and settings reads go through, and copies the stored upload-API flag into a
 * static field that screens read directly. It also holds one OkHttpClient, built lazily and shared
 * by every caller.
 */
package jaltezo.facebook.lite;

import android.app.Application;

import jaltezo.facebook.lite.custome.Utils;
import jaltezo.facebook.lite.util.AppPreferences;

import okhttp3.OkHttpClient;

/**
 * The app's Application: hands its context to Utils, which the settings store reads through, and
 * keeps the state that screens and the web client share.
 */
public class FacebookLightApplication extends Application {

    public static boolean isDebugging = BuildConfig.DEBUG;
    public static boolean isKeyboardShowing;
    public static boolean isApiOke;

    private static OkHttpClient httpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.applicationContext = getApplicationContext();
        isApiOke = AppPreferences.isUploadAPIOK();
    }

    /**
     * One client for the whole app, so its connection pool and threads are shared.
     */
    public static synchronized OkHttpClient getHttpClient() {
        // The method is synchronized, so two threads asking at the same moment cannot each build a
        // client. The first call creates it and later calls return that same one.
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }
}
