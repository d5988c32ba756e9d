/*
 * Static helpers used across the app: regex extraction from the site's pages, unescaping of text
 * embedded in their JSON, random ids and strings, MIME and extension lookup, and a style-sheet
 * cache in the app's files. The file and settings helpers need applicationContext to have been set
 * at start-up. cacheCss writes the file and stamps the time in AppPreferences, and readCachedCss
 * reads the same file back through StringUtils.
 */
package jaltezo.facebook.lite.custome;

import android.content.Context;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import jaltezo.facebook.lite.util.AppPreferences;
import jaltezo.facebook.lite.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Set by FacebookLightApplication when the app starts.
     */
    public static Context applicationContext;

    /**
     * One SecureRandom serves both the thread ids and the random strings.
     */
    private static final Random random = new SecureRandom();

    /**
     * Matches a literal backslash, a u and exactly four hex digits. The doubled escaping is Java
     * string escaping on top of regex escaping.
     */
    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * Treats null like empty, so callers need no separate null check.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * A page of the mobile site gets the stored mobile user agent; any other page the desktop one.
     */
    public static void setUserAgent(String url, WebView webView) {
        boolean mobile = url != null && url.contains("://m.");
        webView.getSettings().setUserAgentString(mobile ? AppPreferences.getUserAgent() : AppPreferences.getMessageTabUserAgent());
    }

    public static String readCachedCss(String filename) throws IOException {
        return StringUtils.readInternalFile(filename, applicationContext);
    }

    /**
     * Keeps a downloaded style sheet in the app's files and notes when, so that it is fetched
     * again only once the cache is old.
     */
    public static void cacheCss(String filename, String css) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(applicationContext.getFilesDir(), filename));
        try {
            // Written as UTF-8, so readCachedCss, which decodes UTF-8, gets the same text back.
            // The finally block closes the stream even when the write throws; in that case the
            // exception skips the time stamp below.
            out.write(css.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        // The time is stamped only after the file has been written and closed without error.
        AppPreferences.setLastTimeCacheCssFile(now());
    }

    /**
     * The time in milliseconds in the high bits and 22 random bits below it, in decimal, as the
     * web client's own message ids are made.
     */
    public static String generateOfflineThreadingID() {
        // Example: with time t, t << 22 leaves the low 22 bits zero, and nextInt(1 << 22) fills
        // them with a value from 0 to 4194303. Two ids made in the same millisecond therefore
        // differ only in those low bits.
        return String.valueOf((now() << 22) | random.nextInt(1 << 22));
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * The entries of every array, in order, in one array.
     */
    public static JSONArray concatArray(List<JSONArray> arrays) throws JSONException {
        JSONArray all = new JSONArray();
        for (JSONArray array : arrays) {
            for (int i = 0; i < array.length(); i++) {
                // Entries keep their order: all of the first array, then all of the second. An
                // empty list gives an empty array.
                all.put(array.get(i));
            }
        }
        return all;
    }

    /**
     * The type that the file's extension names, or "application/octet-stream" when none is known.
     */
    public static String getMimeType(File file, Context context) {
        // The extension is lower-cased before lookup, so "PHOTO.JPG" finds the same type as
        // "photo.jpg". When the map has no type for the extension, the fallback below applies.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(file.getName()).toLowerCase());
        return isEmpty(type) ? "application/octet-stream" : type;
    }

    /**
     * The first group of the first match of the pattern, or null when it does not match.
     */
    public static String getTextBetween(String text, String pattern) {
        // The pattern is compiled on every call and must have at least one group, or group(1)
        // throws.
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * The first group of every match of the pattern, in order.
     */
    public static ArrayList<String> getAllTextBetween(String text, String pattern) {
        ArrayList<String> found = new ArrayList<>();
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        // Each search resumes after the previous match, so overlapping matches are not found. No
        // match gives an empty list, never null.
        while (matcher.find()) {
            found.add(matcher.group(1));
        }
        return found;
    }

    /**
     * Turns the escapes that the site's pages carry (\\uXXXX, \\/ and &amp;amp;) back into their
     * characters.
     */
    public static String unescapeFacebook(String text) {
        Matcher matcher = UNICODE_ESCAPE.matcher(text);
        StringBuffer plain = new StringBuffer();
        // Each escape becomes one char; for example, group "0041" parses to 65, which is 'A'.
        // quoteReplacement keeps a decoded backslash or dollar sign from being read as a
        // replacement reference.
        while (matcher.find()) {
            matcher.appendReplacement(plain, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
        }
        matcher.appendTail(plain);
        return plain.toString().replace("\\/", "/").replace("&amp;", "&");
    }

    public static String randomString(int length) {
        // Each of the 62 letters and digits is drawn uniformly from the SecureRandom. A length of
        // 0 gives "", and a negative length makes the StringBuilder throw.
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append(chars.charAt(random.nextInt(chars.length())));
        }
        return text.toString();
    }

    /**
     * What follows the last dot of the file's name, or "" when it has none.
     */
    public static String getFileExtension(String path) {
        // Taking the file name first ignores dots in directory names. For example, "a.b/c" gives
        // "", "x/photo.tar.gz" gives "gz", and "file." gives "".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
