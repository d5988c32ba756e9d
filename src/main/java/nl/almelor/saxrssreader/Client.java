/*
 * Wraps an OkHttp client to act on Facebook's web endpoints for a signed-in account. It sends chat
 * messages and attachments, posts comments, reactions, page likes and status updates, uploads
 * photos and chunked videos, and reads threads, notifications, online friends and video details.
 * Every request starts in generatePayload, which copies defaultPayload and lays the call's own
 * fields over it. The fields then go out as a url-encoded form, a multipart form, or query
 * parameters. Most readers drop the first 9 response characters, parse the rest as JSON and return
 * its "payload" object. Call login first, because many forms send uid, which stays null until
 * then.
 */
package nl.almelor.saxrssreader;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.gson.Gson;

import jaltezo.facebook.lite.FacebookLightApplication;
import jaltezo.facebook.lite.custome.InputStreamRequestBody;
import jaltezo.facebook.lite.custome.PostParms;
import jaltezo.facebook.lite.custome.Utils;
import jaltezo.facebook.lite.fragment.dummy.FriendNative;
import jaltezo.facebook.lite.models.FullsizePhotoParams;
import jaltezo.facebook.lite.models.VideoDetailsData;
import jaltezo.facebook.lite.util.AppPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Element;

public class Client {
    /**
     * Template for getVideoDetails; the literal VIDEO_ID is replaced with the media id before
     * posting.
     */
    private static final String VideoDetailsUrl = "https://www.facebook.com/video/tahoe/async/VIDEO_ID/?chain=true&isvideo=true&playerorigin=unknown&playersuborigin=unknown&dpr=2";
    /**
     * Fetched with a GET by downloadPhotoById; the photo parameters travel as a JSON query value
     * named "data".
     */
    private static String PhotoFullSizeURL = "https://www.facebook.com/ajax/pagelet/generic.php/PhotoViewerInitPagelet?dpr=2";
    /**
     * Template shared by both recommendation methods; VIDEO_ID is replaced with the viewed media
     * id.
     */
    private static String RecommendUrl = "https://www.facebook.com/video/tahoe/upnext/async/VIDEO_ID/";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Read from AppPreferences once, when the object is built. The constructor puts this reference
     * into defaultPayload, so a later setFb_dtsg changes this field but not the value that
     * requests send.
     */
    private String fb_dtsg = AppPreferences.getFbdtsg();
    /**
     * Filled only by _setttstamp; stays null until that is called with a non-null fb_dtsg.
     */
    private String ttstamp;
    /**
     * Account id taken from the cookie's c_user value by login. It is null before login, and the
     * forms that send it as actor, profile, target or viewer then carry null, which the form
     * builders drop.
     */
    private String uid;
    private String email, passwd;
    /**
     * Starts as the stored preference. _post, _post_no_payload and _getAsync replace it with the
     * WebView cookie on every call and save it back. The multipart posters replace it only when it
     * lacks "c_user", and _get, _getHtml and _post_text send it unchanged.
     */
    private String cookie = AppPreferences.getCookie();
    /**
     * Desktop browser string sent as the User-Agent header of every request built here.
     */
    private String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_2) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36";
    private String privacyx = AppPreferences.getPrivacy();
    private String __ajax__ = AppPreferences.getAjax();
    private String __rev = AppPreferences.getRev();
    /**
     * Copied into defaultPayload by the constructor; no method here changes it afterwards, so
     * every request carries "0".
     */
    private String seq = "0";
    /**
     * Copied into defaultPayload once as 1; nothing here increments the field or the map entry.
     */
    private int req_counter = 1;
    private OkHttpClient client;
    /**
     * Base fields merged into every request by generatePayload. Its keys come from AppPreferences
     * getters, and login adds the user id entry. Replacing the map through setDefaultPayload drops
     * those entries unless the new map repeats them.
     */
    private Map<String, Object> defaultPayload = new HashMap<>();
    /**
     * Hex text of a random number below 2^31, set once per Client and sent as client_id with
     * comments.
     */
    private String clientId;
    private String clientString;
    /**
     * Serializes PostParms and FullsizePhotoParams into form values and turns friend JSON into
     * FriendNative objects.
     */
    private Gson gson;
    private Context context;
    /**
     * Gates the console and log output. postUpdateStatus overwrites it from
     * FacebookLightApplication.isDebugging, so a value set earlier does not survive that call.
     */
    private boolean isDebugging = false;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public boolean isDebugging() {
        return isDebugging;
    }

    public void setDebugging(boolean debugging) {
        isDebugging = debugging;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public Map<String, Object> getDefaultPayload() {
        return defaultPayload;
    }

    public void setDefaultPayload(Map<String, Object> defaultPayload) {
        this.defaultPayload = defaultPayload;
    }

    public String getClientString() {
        return clientString;
    }

    public void setClientString(String clientString) {
        this.clientString = clientString;
    }

    public Gson getGson() {
        return gson;
    }

    public void setGson(Gson gson) {
        this.gson = gson;
    }

    public String getFb_dtsg() {
        return fb_dtsg;
    }

    public void setFb_dtsg(String fb_dtsg) {
        this.fb_dtsg = fb_dtsg;
    }

    /**
     * Updates only the field. defaultPayload keeps the revision read at construction, so requests
     * do not pick up the new value.
     */
    public void setRev(String rev) {
        this.__rev = rev;
    }

    /**
     * Builds ttstamp from the numeric value of each fb_dtsg character. For "Ab1",
     * Character.getNumericValue gives 10, 11 and 1, so ttstamp becomes "10111" plus "2", which is
     * "101112". A character with no numeric value, such as ':', adds "-1". A null fb_dtsg leaves
     * ttstamp as it was.
     */
    public void _setttstamp() {
        if (fb_dtsg != null) {
            // numeric value of every fb_dtsg character, followed by "2"
            ttstamp = "";
            for (int i = 0; i < fb_dtsg.length(); i++) {
                ttstamp += Character.getNumericValue(fb_dtsg.charAt(i));
            }
            ttstamp += "2";
        }
    }

    /**
     * Seeds defaultPayload with the preference values read by the field initializers. A null
     * preference becomes a null map value. The form posters skip null values, but _get, _getAsync
     * and _getHtml call toString on every value, so they need these preferences to be set.
     */
    public Client() {
        defaultPayload.put(AppPreferences.getClient_fbdtsg_params(), fb_dtsg);
        defaultPayload.put(AppPreferences.getClient_rev_param(), __rev);
        defaultPayload.put(AppPreferences.getClient_seq_param(), seq);
        defaultPayload.put(AppPreferences.getClient_AJAX_param(), __ajax__);
        defaultPayload.put(AppPreferences.getClient_req_counter_param(), req_counter);
        defaultPayload.put(AppPreferences.getClient_a_param(), 1);
        this.clientString = AppPreferences.getClient_clientString_param();
        gson = new Gson();

        // nextFloat lies in [0, 1), so the product lies in [0, 2^31). For example, 0.5 gives
        // 1073741824, which becomes "40000000".
        clientId = Long.toHexString((long) (new Random().nextFloat() * 2147483648f));
        clientId.substring(2);
        // Takes the OkHttpClient from FacebookLightApplication; setClient can replace it, and
        // every request method here calls whatever client is set at that moment.
        this.client = FacebookLightApplication.getHttpClient();
    }

    /**
     * Debug interceptor that prints the URL and connection, the URL-decoded request body, and then
     * the response headers with the elapsed time. It reads request.body(), so it expects requests
     * that carry a body; a GET has none.
     */
    class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            long t1 = System.nanoTime();
            System.out.println("OkHttp" + String.format("Sending request %s on %s%n%s",
                    request.url(), chain.connection(), request.body()));

            // Writing the body into a buffer consumes it for printing only; chain.proceed below
            // still sends the original request.
            Request copy = request.newBuilder().build();
            okio.Buffer buffer = new okio.Buffer();
            copy.body().writeTo(buffer);
            System.out.println(URLDecoder.decode(buffer.readUtf8()));

            Response response = chain.proceed(request);

            long t2 = System.nanoTime();
            // Nanoseconds divided by 1e6 give milliseconds. For example, 12,500,000 ns prints as
            // 12.5ms.
            System.out.println("OkHttp" + String.format("Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));
            return response;
        }
    }

    /**
     * Returns a new map, so defaultPayload is never changed by a request. putAll runs after the
     * copy, so a key in query wins over the same default key. For example, a query that sets the
     * request-counter key to 5 sends 5 instead of 1.
     */
    public Map<String, Object> generatePayload(Map<String, Object> query) {
        Map<String, Object> payload = new HashMap<>(defaultPayload);
        payload.putAll(query);
        return payload;
    }

    /**
     * Reads uid from the cookie text between "c_user=" and the next ';'. In "datr=x;
     * c_user=1000123; xs=y", first points just past '=' and later at the following ';', giving
     * "1000123". When c_user is the last entry, indexOf returns -1 and the end of the string is
     * used. The result is false on every path; success shows only as uid being set. The cookie
     * used is the stored one unless an earlier request has refreshed it.
     */
    public boolean login() {
        if (cookie != null && cookie.contains("c_user=")) {
            int first = cookie.indexOf("c_user=") + "c_user=".length();
            int later = cookie.indexOf(";", first);
            if (later < 0) {
                later = cookie.length();
            }
            uid = cookie.substring(first, later);
            AppPreferences.setGlobalUserId(uid);
            defaultPayload.put(AppPreferences.getClient_user_id_param(), uid);
            if (isDebugging) System.out.println(uid);
        }
        return false;
    }

    public boolean send(String recipient, String message, boolean isGroup, JSONArray att) throws JSONException {
        boolean success = false;

        // The same generated id fills both offline_threading_id and message_id.
        String threadID = Utils.generateOfflineThreadingID();
        long time = Utils.now();
        Map<String, Object> form = new HashMap<>();
        form.put("client", this.clientString);
        form.put("action_type", "ma-type:user-generated-message");
        form.put("timestamp", time);
        form.put(AppPreferences.getClient_source_param(), "source:chat:web");
        form.put("body", message);
        form.put("offline_threading_id", threadID);
        form.put("message_id", threadID);


        // The target list always names both the recipient and this account; before login the
        // second entry reads "fbid:null".
        form.put("specific_to_list[0]", "fbid:" + recipient);
        form.put("specific_to_list[1]", "fbid:" + this.uid);

        // isGroup decides whether the recipient id is sent as a thread id or as a user id.
        if (isGroup)
            form.put("thread_fbid", recipient);
        else
            form.put("other_user_fbid", recipient);

        // Each attachment object is checked for image_id, video_id, file_id, audio_id and gif_id
        // in that order. The first key found wins, and each kind keeps its own index. For example,
        // [{image_id:1},{video_id:2},{image_id:3}] yields image_ids[0]=1, video_ids[0]=2 and
        // image_ids[1]=3. An object with none of the keys is skipped.
        if (att != null) {
            int i_image = 0, i_video = 0, i_file = 0, i_audio = 0, i_gif = 0;
            for (int j = 0; j < att.length(); j++) {
                JSONObject file = att.getJSONObject(j);

                if (file.has("image_id")) {
                    form.put("image_ids[" + i_image + "]", file.get("image_id"));
                    i_image++;
                } else if (file.has("video_id")) {
                    form.put("video_ids[" + i_video + "]", file.get("video_id"));
                    i_video++;
                } else if (file.has("file_id")) {
                    form.put("file_ids[" + i_file + "]", file.get("file_id"));
                    i_file++;
                } else if (file.has("audio_id")) {
                    form.put("audio_ids[" + i_audio + "]", file.get("audio_id"));
                    i_audio++;
                } else if (file.has("gif_id")) {
                    form.put("gif_ids[" + i_gif + "]", file.get("gif_id"));
                    i_gif++;
                }
            }
        }
        // Success requires a parsed payload with a non-empty "actions" array. An IOException is
        // printed and returns false, but a JSONException, such as a missing "actions" key,
        // propagates to the caller.
        try {
            JSONObject j = _post(AppPreferences.getSendUrl(), form);
            if (j != null && j.getJSONArray("actions").length() > 0) {
                success = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Requests messages of one thread and discards the response; errors are only printed. The
     * limit field carries end, not a count. For start 40: an end of 0 becomes 60, and an end of 30
     * is not above start, so it becomes 70.
     */
    public void getThreadHistory(String threadId, int start, int end) {
        if (end <= 0) {
            end = start + 20;
        }
        if (end <= start) {
            end += start;
        }
        Map<String, Object> data = new HashMap<>();
        data.put(String.format("messages[thread_fbids][%s][offset]", threadId), start);
        data.put(String.format("messages[thread_fbids][%s][limit]", threadId), end);
        data.put(String.format("messages[thread_fbids][%s][timestamp]", threadId), Utils.now());
        try {
            _post(AppPreferences.getMessageUrl(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the GIF by URL through the upload endpoint and forwards its "metadata" array as
     * the only attachment of an empty-text message. send's boolean is not returned, and failures
     * in the upload or send calls propagate as exceptions.
     */
    public void uploadAndSendGif(String recipient, String gifUri, boolean isGroup) throws IOException, JSONException {
        HashMap<String, Object> data = new HashMap<>();
        data.put("attribution_app_id", "YOUR_ATTRIBUTION_APP_ID");
        data.put("external_image_url", gifUri);
        data.put("preview_url", gifUri);
        data.put("source[url]", gifUri);
        data.put("source[mimeType]", "image/gif");

        List<JSONArray> files = new ArrayList<>();
        JSONObject payload = _post(AppPreferences.getUploadURL(), data);
        JSONArray gifData = payload.getJSONArray("metadata");
        files.add(gifData);
        send(recipient, "", isGroup, Utils.concatArray(files));

    }

    /**
     * Uploads each file in its own request, so one failed upload is printed and skipped without
     * stopping the others. The "metadata" arrays that did arrive are joined and sent as one
     * message. The result is false when nothing uploaded or when send throws.
     */
    public boolean sendFile(String recipient, String message, List<File> files, boolean isGroup) {
        List<JSONArray> fileIDs = new ArrayList<>();
        for (File f : files) {
            try {
                List<File> oneFile = new ArrayList<>();
                oneFile.add(f);
                JSONObject payload = _postfile(AppPreferences.getUploadURL(), new HashMap<String, Object>(), oneFile, null, null);

                JSONArray data = payload.getJSONArray("metadata");
                if (isDebugging) System.out.println("data: " + data);
                fileIDs.add(data);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        // An empty file list, or one where every upload failed, ends here without a message
        // request.
        if (fileIDs.size() == 0)
            return false;
        boolean send = false;
        try {
            send = send(recipient, message, isGroup, Utils.concatArray(fileIDs));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return send;
    }


    /**
     * Returns send()'s result, or false when send() throws. Unlike sendFile, there is no check
     * for an empty upload list.
     */
    public boolean sendUris(String recipient, String message, List<Uri> uriList, boolean isGroup) {
        List<JSONArray> fileIDs = new ArrayList<>();
        for (Uri uri : uriList) {
            try {
                List<Uri> oneUri = new ArrayList<>();
                oneUri.add(uri);


                // One URI per request, as in sendFile, so a failing URI only drops its own
                // attachment.
                JSONObject payload = _post_uri(AppPreferences.getUploadURL(), new HashMap<String, Object>(), oneUri, null, null);

                JSONArray data = payload.getJSONArray("metadata");
                if (isDebugging) System.out.println(data);
                fileIDs.add(data);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        boolean send = false;
        try {
            send = send(recipient, message, isGroup, Utils.concatArray(fileIDs));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return send;
    }

    /**
     * Multipart poster for local files plus an optional video chunk; it matches _postfile except
     * that it has no photo-bytes part. It returns the "payload" object of the response, and throws
     * JSONException when that key is absent.
     */
    public JSONObject _postfile_back(String url, Map<String, Object> data, List<File> files, RequestBody videoChunk) throws IOException, JSONException {
        Map<String, Object> payload = generatePayload(data);
        if (isDebugging) System.out.println(payload);
        // The WebView cookie is fetched only when the current one is missing or lacks "c_user",
        // unlike _post, which refreshes on every call.
        if (cookie == null || !cookie.contains("c_user")) {
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                // Before Lollipop, CookieSyncManager has to be created before CookieManager is
                // used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.createInstance(context);
                }
                cookieManager.setAcceptCookie(true);
                cookie = cookieManager.getCookie("https://m.facebook.com");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        Set<String> keys = payload.keySet();
        for (String key : keys) {
            if (isDebugging) System.out.println(key + "\t" + payload.get(key));
            // Null values are left out because addFormDataPart needs a string value.
            if (payload.get(key) != null) {
                builder.addFormDataPart(key, payload.get(key).toString());
            }
        }

        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                if (isDebugging)
                    System.out.println("Example uploadFiles path: " + files.get(i).getPath());
                // Part names join the current time and the list index; with a now value of 5000
                // and index 2, the name is "upload_50002". The MIME type comes from
                // Utils.getMimeType with the context field.
                builder.addFormDataPart("upload_" + Utils.now() + i, files.get(i).getName(), RequestBody.create(MediaType.parse(Utils.getMimeType(files.get(i), context)), files.get(i)));
                // Adds one voice_clip flag for each file whose path contains "recorded_audio".
                if (files.get(i).getPath().contains("recorded_audio")) {
                    builder.addFormDataPart("voice_clip", "true");
                }
            }
        }

        if (videoChunk != null) {
            // send video
            builder.addPart(
                    MultipartBody.Part.createFormData("video_file_chunk", "blob", videoChunk));
        }
        MultipartBody body = builder.build();
        Request.Builder builderResult = new Request.Builder()
                .header("User-Agent", userAgent)
                .addHeader("cookie", cookie)
                .addHeader("Referer", AppPreferences.getBaseURL())
                .addHeader("Origin", AppPreferences.getBaseURL())
                .url(url)
                .post(body);

        if (videoChunk == null) {
            builderResult.addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Connection", "keep-alive");
        }

        Request request = builderResult.build();
        Response response = client.newCall(request).execute();
        if (isDebugging) System.out.println(response.code());
        if (isDebugging) System.out.println(response.toString());

        String responseString = response.body().string();
        // The first 9 characters are dropped before parsing; a body shorter than that throws
        // StringIndexOutOfBoundsException, which is neither of the declared exceptions.
        JSONObject o = new JSONObject(responseString.substring(9));
        if (isDebugging) System.out.println(o.toString());

        return o.getJSONObject("payload");
    }

    /**
     * Multipart poster for content URIs, with an optional video chunk and optional PNG bytes. Each
     * URI is streamed through InputStreamRequestBody with the application's ContentResolver, and
     * the response's "payload" object is returned.
     */
    public JSONObject _post_uri(String url, Map<String, Object> data, List<Uri> uriList, RequestBody videoChunk, byte[] photoByte) throws IOException, JSONException {
        Map<String, Object> payload = generatePayload(data);
        if (isDebugging) System.out.println(payload);
        if (cookie == null || !cookie.contains("c_user")) {
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.createInstance(context);
                }
                cookieManager.setAcceptCookie(true);
                cookie = cookieManager.getCookie("https://m.facebook.com");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        Set<String> keys = payload.keySet();
        Log.e("Client", "AppPreferences.getClient_user_id_param: "+AppPreferences.getClient_user_id_param());
        for (String key : keys) {
            if (isDebugging) Log.e("Client", "key: "+key + "\tvalue: " + payload.get(key));
            if (payload.get(key) != null) {
                builder.addFormDataPart(key, payload.get(key).toString());
            }
        }

        // A non-null uriList must hold at least one entry, because get(0) is read before the loop.
        if (uriList != null) {
            if (uriList.get(0).getPath().contains("jpg") || uriList.get(0).getPath().contains("png") || uriList.get(0).getPath().contains("jpeg")) {

            }

            if (uriList.get(0).getPath().contains("mp4") || uriList.get(0).getPath().contains("gif")) {

            }

            if (uriList.get(0).getPath().contains("mp3")) {

            }
            // Uses Utils.applicationContext rather than the context field, so it does not depend
            // on setContext.
            ContentResolver contentResolver = Utils.applicationContext.getContentResolver();

            for (int i = 0; i < uriList.size(); i++) {
                if (isDebugging)
                    System.out.println("Example uploadFiles uri: " + uriList.get(i).getPath());
                // The ContentResolver type is preferred. When it is empty, the type is taken from
                // the URI path, and realPath keeps the path's file name for use in the part's file
                // name.
                String mimetype = contentResolver.getType(uriList.get(i));
                if (isDebugging) System.out.println("Type: " + mimetype);
                String realPath = "";
                if (Utils.isEmpty(mimetype)) {
                    mimetype = Utils.getMimeType(new File(uriList.get(i).getPath()), Utils.applicationContext);
                    realPath = new File(uriList.get(i).getPath()).getName();
                }
                String fileName = "";
                // With a resolver type, the file name gets an extension from that type.
                // "image/jpeg" lacks "jpg" but contains "jpeg", so it gets ".jpg". "image/webp"
                // matches none of the named cases, is split at '/', and gets ".webp". A type
                // without '/' is appended as it is.
                if ((!Utils.isEmpty(mimetype)) && Utils.isEmpty(realPath)) {

                    if (mimetype.contains("jpg")) {
                        fileName = "upload_" + Utils.now() + i + ".jpg";
                    } else if (mimetype.contains("jpeg")) {
                        fileName = "upload_" + Utils.now() + i + ".jpg";
                    } else if (mimetype.contains("png")) {
                        fileName = "upload_" + Utils.now() + i + ".png";
                    } else if (mimetype.contains("gif")) {
                        fileName = "upload_" + Utils.now() + i + ".gif";
                    } else if (mimetype.contains("mp4")) {
                        fileName = "upload_" + Utils.now() + i + ".mp4";
                    } else if (mimetype.contains("mp3")) {
                        fileName = "upload_" + Utils.now() + i + ".mp3";
                    } else if (mimetype.contains("3gp")) {
                        fileName = "upload_" + Utils.now() + i + ".3gp";
                    } else if (mimetype.contains("/")) {
                        String[] parts = mimetype.split("/");
                        fileName = "upload_" + Utils.now() + i + "." + parts[1];
                    } else {
                        fileName = "upload_" + Utils.now() + i + "." + mimetype;
                    }
                } else {
                    // Path fallback: with a now value of 5000, index 0 and realPath "clip.mp4",
                    // the name is "upload_50000clip.mp4"; no dot is inserted before realPath.
                    fileName = "upload_" + Utils.now() + i + realPath;
                }
                if (isDebugging) {
                    Log.e("_post_uri", "type: " + MediaType.parse(mimetype));
                    Log.e("_post_uri", "fileName: " + fileName);
                }
                builder.addFormDataPart("upload_" + Utils.now() + i, fileName, new InputStreamRequestBody(MediaType.parse(mimetype), contentResolver, uriList.get(i)));
            }


        }

        if (videoChunk != null) {
            // send video
            builder.addPart(
                    MultipartBody.Part.createFormData("video_file_chunk", "blob", videoChunk));
        }

        // Raw bytes are always sent as image/png under the file name logo.png, whatever they
        // contain.
        if (photoByte != null) {
            builder.addFormDataPart("upload_" + Utils.now(), "logo.png", RequestBody.create(MediaType.parse("image/png"), photoByte));
        }

        MultipartBody body = builder.build();
        Request.Builder builderResult = new Request.Builder()
                .header("User-Agent", userAgent)
                .addHeader("cookie", cookie)
                .addHeader("Referer", AppPreferences.getBaseURL())
                .addHeader("Origin", AppPreferences.getBaseURL())
                .url(url)
                .post(body);

        // The extra headers are skipped for chunk uploads, so a video chunk request carries only
        // the user agent, cookie, Referer and Origin headers.
        if (videoChunk == null) {
            builderResult.addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Connection", "keep-alive");
        }

        Request request = builderResult.build();
        Response response = client.newCall(request).execute();
        if (isDebugging) System.out.println(response.code());
        if (isDebugging) System.out.println(response.toString());

        String responseString = response.body().string();
        JSONObject o = new JSONObject(responseString.substring(9));
        if (isDebugging) System.out.println(o.toString());

        return o.getJSONObject("payload");
    }

    /**
     * Multipart poster for local files, an optional video chunk and optional PNG bytes.
     * uploadVideoForComment, uploadPhotoForComment, uploadFile2Post and sendFile use it. It
     * returns the response's "payload" object, so a response without that key throws
     * JSONException.
     */
    public JSONObject _postfile(String url, Map<String, Object> data, List<File> files, RequestBody videoChunk, byte[] photoByte) throws IOException, JSONException {
        Map<String, Object> payload = generatePayload(data);
        if (isDebugging) System.out.println(payload);
        if (cookie == null || !cookie.contains("c_user")) {
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.createInstance(context);
                }
                cookieManager.setAcceptCookie(true);
                cookie = cookieManager.getCookie("https://m.facebook.com");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        Set<String> keys = payload.keySet();
        for (String key : keys) {
            if (isDebugging) System.out.println(key + "\t" + payload.get(key));
            if (payload.get(key) != null) {
                builder.addFormDataPart(key, payload.get(key).toString());
            }
        }

        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                if (isDebugging)
                    System.out.println("Example uploadFiles path: " + files.get(i).getPath());
                // Same naming as in _postfile_back. With several files the parts differ by their
                // index suffix, and the MIME type comes from the context field.
                builder.addFormDataPart("upload_" + Utils.now() + i, files.get(i).getName(), RequestBody.create(MediaType.parse(Utils.getMimeType(files.get(i), context)), files.get(i)));
                if (files.get(i).getPath().contains("recorded_audio")) {
                    builder.addFormDataPart("voice_clip", "true");
                }
            }
        }

        if (videoChunk != null) {
            // send video
            builder.addPart(
                    MultipartBody.Part.createFormData("video_file_chunk", "blob", videoChunk));
        }

        if (photoByte != null) {
            builder.addFormDataPart("upload_" + Utils.now(), "logo.png", RequestBody.create(MediaType.parse("image/png"), photoByte));
        }

        MultipartBody body = builder.build();
        Request.Builder builderResult = new Request.Builder()
                .header("User-Agent", userAgent)
                .addHeader("cookie", cookie)
                .addHeader("Referer", AppPreferences.getBaseURL())
                .addHeader("Origin", AppPreferences.getBaseURL())
                .url(url)
                .post(body);

        if (videoChunk == null) {
            builderResult.addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Connection", "keep-alive");
        }

        Request request = builderResult.build();
        Response response = client.newCall(request).execute();
        if (isDebugging) System.out.println(response.code());
        if (isDebugging) System.out.println(response.toString());

        String responseString = response.body().string();
        JSONObject o = new JSONObject(responseString.substring(9));
        if (isDebugging) System.out.println(o.toString());

        return o.getJSONObject("payload");
    }

    /**
     * Form poster that always refreshes the cookie and returns the whole parsed response rather
     * than its "payload". postCommentGif uses it and reads "jsmods" from the result.
     */
    private JSONObject _post_no_payload(String url, Map<String, Object> data) throws IOException, JSONException {
        Map<String, Object> payload = generatePayload(data);
        if (isDebugging) System.out.println(payload);

        try {
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
            }
            cookieManager.setAcceptCookie(true);
            // Whatever the WebView holds, including null, is stored in AppPreferences and used as
            // the cookie header below; OkHttp's addHeader rejects a null value.
            String cookieString = cookieManager.getCookie("https://m.facebook.com");
            AppPreferences.setCookie(cookieString);
            cookie = cookieString;
        } catch (Exception e) {
            e.printStackTrace();
        }


        FormBody.Builder builder = new FormBody.Builder();
        Set<String> keys = payload.keySet();
        for (String key : keys) {
            if (payload.get(key) != null) {

                if (isDebugging) System.out.println(key + "\t" + payload.get(key).toString());
                // Empty keys are dropped here as well as null values.
                if ((!Utils.isEmpty(key)) && (payload.get(key) != null))
                    builder.add(key, payload.get(key).toString());
            }
        }


        FormBody body = builder.build();
        Request request = new Request.Builder()
                .header("User-Agent", userAgent)
                .addHeader("cookie", cookie)
                .addHeader("Referer", AppPreferences.getBaseURL())
                .addHeader("Origin", AppPreferences.getBaseURL())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Connection", "keep-alive")
                .url(url)
                .post(body)
                .build();

        Response response = client.newCall(request).execute();
        // The body is read before the debug output, so the raw text can be printed even when
        // parsing then fails.
        String txt = response.body().string();
        if (isDebugging) System.out.println(response.code());
        if (isDebugging) System.out.println(response.toString());
        if (isDebugging) System.out.println(txt);
        JSONObject o = new JSONObject(txt.substring(9));
        // Only in debug mode does a missing "payload" throw, because o.get fails on an absent key.
        if (isDebugging) System.out.println(o.get("payload"));
        return o;
    }

    /**
     * Main url-encoded form poster used by most actions. It refreshes the cookie from the WebView
     * on every call, sends the merged payload without null values, and returns the "payload"
     * object of the response.
     */
    public JSONObject _post(String url, Map<String, Object> data) throws IOException, JSONException {
        Map<String, Object> payload = generatePayload(data);
        if (isDebugging) System.out.println(payload);

        try {
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
            }
            cookieManager.setAcceptCookie(true);
            String cookieString = cookieManager.getCookie("https://m.facebook.com");
            AppPreferences.setCookie(cookieString);
            cookie = cookieString;
        } catch (Exception e) {
            e.printStackTrace();
        }


        FormBody.Builder builder = new FormBody.Builder();
        Set<String> keys = payload.keySet();
        for (String key : keys) {
            if (payload.get(key) != null) {
                if (isDebugging) System.out.println(key + "\t" + payload.get(key).toString());
                builder.add(key, payload.get(key).toString());
            }
        }


        FormBody body = builder.build();
        Request request = new Request.Builder()
                .header("User-Agent", userAgent)
                .addHeader("cookie", cookie)
                .addHeader("Referer", AppPreferences.getBaseURL())
                .addHeader("Origin", AppPreferences.getBaseURL())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Connection", "keep-alive")
                .url(url)
                .post(body)
                .build();

        Response response = client.newCall(request).execute();
        if (isDebugging) System.out.println(response.code());
        if (isDebugging) System.out.println(response.toString());

        // the JSON starts after a 9-character prefix
        String responseString = response.body().string();
        JSONObject o = new JSONObject(responseString.substring(9));
        if (isDebugging) System.out.println(o.toString());

        return o.getJSONObject("payload");
    }

    /**
     * Form poster that uses the current cookie without refreshing it and returns the whole parsed
     * response after the 9-character cut. getVideoDetails and getListRecommendedVideoIds use it
     * because they read keys beside "payload".
     */
    public JSONObject _post_text(String url, Map<String, Object> data) throws IOException, JSONException {
        Map<String, Object> payload = generatePayload(data);
        if (isDebugging) System.out.println(payload);

        FormBody.Builder builder = new FormBody.Builder();
        Set<String> keys = payload.keySet();
        for (String key : keys) {
            if (isDebugging) System.out.println(key + "\t" + payload.get(key).toString());
            if ((!Utils.isEmpty(key)) && (payload.get(key) != null))
                builder.add(key, payload.get(key).toString());
        }

        FormBody body = builder.build();
        Request request = new Request.Builder()
                .header("User-Agent", userAgent)
                .addHeader("cookie", cookie)
                .addHeader("Referer", AppPreferences.getBaseURL())
                .addHeader("Origin", AppPreferences.getBaseURL())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Connection", "keep-alive")
                .url(url)
                .post(body)
                .build();

        Response response = client.newCall(request).execute();
        if (isDebugging) System.out.println(response.code());
        if (isDebugging) System.out.println(response.toString());

        String responseString = response.body().string();
        return new JSONObject(responseString.substring(9));
    }

    /**
     * Posts a text comment or a reply with optional photo or video attachments; failures are
     * swallowed and printed only in debug mode. For a reply, the parent is given as entity and
     * parent joined by '_'. For example, "111" and "222" give parent_comment_id "111_222".
     */
    public void postComment(
            String entityID,
            String parentID,
            String text,
            String photo_fbid,
            String video_fbid
    ) {
        String parentCommentId = "";
        if (!Utils.isEmpty(parentID)) {
            parentCommentId = String.format("%s_%s", entityID, parentID);
        }
        Map<String, Object> formData = new HashMap<>();
        formData.put("ft_ent_identifier", entityID);
        formData.put("comment_text", text);
        formData.put(AppPreferences.getClient_source_param(), 21);
        // reply_fbid is always put. A null parentID is then dropped by _post, while an empty
        // string is sent as it is.
        formData.put("reply_fbid", parentID);
        formData.put("client_id", clientId);
        if (!Utils.isEmpty(parentCommentId))
            formData.put("parent_comment_id", parentCommentId);
        formData.put("attached_sticker_fbid", "0");
        // Attachment ids are included only when non-empty, so a plain comment carries neither key.
        if (!Utils.isEmpty(photo_fbid))
            formData.put("attached_photo_fbid", photo_fbid);
        if (!Utils.isEmpty(video_fbid))
            formData.put("attached_video_fbid", video_fbid);
        formData.put("is_live_streaming", "is_live_streaming");
        try {
            _post(AppPreferences.getPostCommentUrl(), formData);
        } catch (Exception e) {
            if (isDebugging) e.printStackTrace();
        }
    }

    /**
     * Posts a GIF comment. Every attachment id starts as "0"; then either attached_share_url gets
     * the GIF address, or, when that is empty, attached_photo_fbid is overwritten with gifFbid.
     */
    public void postCommentGif(String entity_id, String main_comment_id, String gif_uri, String gifFbid) throws IOException, JSONException {
        String parentCommentId = "";
        if (!Utils.isEmpty(main_comment_id)) {
            parentCommentId = String.format("%s_%s", entity_id, main_comment_id);
        }
        Map<String, Object> formData = new HashMap<>();
        formData.put("ft_ent_identifier", entity_id);
        formData.put("comment_text", "");
        formData.put(AppPreferences.getClient_source_param(), 21);
        formData.put("reply_fbid", main_comment_id);
        formData.put("client_id", clientId);
        if (!Utils.isEmpty(parentCommentId))
            formData.put("parent_comment_id", parentCommentId);
        formData.put("attached_sticker_fbid", "0");
        formData.put("attached_photo_fbid", "0");
        formData.put("attached_video_fbid", "0");
        formData.put("attached_file_fbid", "0");
        formData.put("privacy_value", "0");
        if (!Utils.isEmpty(gif_uri)) {
            formData.put("attached_share_url", gif_uri);
        } else {
            formData.put("attached_photo_fbid", gifFbid);
        }
        formData.put("is_live_streaming", "false");
        JSONObject object = _post_no_payload(AppPreferences.getPostCommentUrl(), formData);
        // The result is discarded, but getJSONObject throws JSONException when the response has no
        // "jsmods", so a missing key reaches the caller as an error.
        object.getJSONObject("jsmods");
    }

    /**
     * Likes a page by id with a fixed endpoint and origin. uid is sent as actor_id, and the
     * outcome is not reported back to the caller.
     */
    public void likeApage(String pageId) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("fbpage_id", pageId);
        formData.put("add", true);
        formData.put("reload", false);
        formData.put("fan_origin", "page_timeline");
        formData.put("fan_source", "");
        formData.put("actor_id", uid);

        try {
            _post("https://www.facebook.com/ajax/pages/fan_status.php", formData);
        } catch (Exception e) {
            if (isDebugging) e.printStackTrace();
        }
    }

    /**
     * Returns the response payload JSONObject on success, or the empty string when the request
     * fails; the Object return type allows both. An empty reaction type is replaced with "1".
     */
    public Object likeAPost(String postId, String reac) {
        Object result = "";
        if (Utils.isEmpty(reac)) {
            reac = "1";
        }
        Map<String, Object> formData = new HashMap<>();
        formData.put("ft[top_level_post_id]", postId);
        formData.put("ft[tl_objid]", postId);
        formData.put("ft_ent_identifier", postId);
        formData.put("instance_id", "u_fetchstream_2_z");
        formData.put("root_id", "u_fetchstream_2_29");
        formData.put("reaction_type", reac);

        try {
            result = _post("https://www.facebook.com/ufi/reaction", formData);
        } catch (Exception e) {

            if (isDebugging) e.printStackTrace();
        }
        return result;
    }

    /**
     * Uploads one local image to the comment image endpoint and returns its "fbid". Any failure,
     * including a missing fbid, is printed and returns 0.
     */
    public Long uploadPhotoForComment(File file) {
        Long photoId = 0L;

        Map<String, Object> formData = new HashMap<>();
        formData.put("allow_spherical_photo", "true");
        formData.put("profile_id", uid);
        formData.put(AppPreferences.getClient_target_param(), uid);
        formData.put(AppPreferences.getClient_source_param(), 19);

        List<File> files = new ArrayList<>();
        files.add(file);
        try {
            JSONObject payload = _postfile(AppPreferences.getCommentImageUploadURL(), formData, files, null, null);
            photoId = payload.getLong("fbid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return photoId;
    }

    /**
     * URI version of uploadPhotoForComment; it goes through _post_uri and also returns 0 on any
     * failure.
     */
    public Long uploadPhotoUriForComment(Uri uri) {
        Long photoId = 0L;

        Map<String, Object> formData = new HashMap<>();
        formData.put("allow_spherical_photo", "true");
        formData.put("profile_id", uid);
        formData.put(AppPreferences.getClient_target_param(), uid);
        formData.put(AppPreferences.getClient_source_param(), 19);

        List<Uri> files = new ArrayList<>();
        files.add(uri);
        try {
            JSONObject payload = _post_uri(AppPreferences.getCommentImageUploadURL(), formData, files, null, null);
            photoId = payload.getLong("fbid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return photoId;
    }

    /**
     * Returns null on every path; results arrive only through callback, on OkHttp's worker thread.
     * A null query or one shorter than 2 characters sends nothing, and the callback is never
     * called.
     */
    public JSONArray getSuggestions(String q, Callback callback) {
        if (q == null || q.length() < 2)
            return null;
        Map<String, Object> data = new HashMap<>();
        data.put("value", q);
        data.put("context", "context");
        data.put("viewer", uid);
        data.put("filter[0]", "page");
        data.put("filter[1]", "user");
        data.put("context_id", uid);
        try {
            _getAsync(AppPreferences.getSearchUrl(), data, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the merged payload as query parameters with the current cookie, without refreshing it.
     * Every payload value must be non-null because toString is called on each one. Returns the
     * response's "payload" after the 9-character cut.
     */
    public JSONObject _get(String url, Map<String, Object> data) throws IOException, JSONException {
        Map<String, Object> payload = generatePayload(data);
        if (isDebugging) System.out.println(payload);
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        Set<String> keys = payload.keySet();
        for (String key : keys) {
            // Per-key output here follows the application-wide debug flag, not this object's
            // isDebugging.
            if (FacebookLightApplication.isDebugging)
                System.out.print(key + "\t");
            if (FacebookLightApplication.isDebugging)
                System.out.println(payload.get(key).toString());
            urlBuilder.addQueryParameter(key, payload.get(key).toString());
        }

        String newUrl = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .header("User-Agent", userAgent)
                .addHeader("cookie", cookie)
                .addHeader("Referer", AppPreferences.getBaseURL())
                .addHeader("Origin", AppPreferences.getBaseURL())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Connection", "keep-alive")
                .url(newUrl)
                .build();

        Response response = client.newCall(request).execute();
        if (isDebugging) System.out.println(response.code());
        if (isDebugging) System.out.println(response.toString());
        String normalResponse = response.body().string();
        JSONObject o = new JSONObject(normalResponse.substring(9));
        if (isDebugging) System.out.println(o.toString());

        return o.getJSONObject("payload");
    }

    /**
     * Refreshes the cookie, builds a GET with the payload as query parameters, and enqueues it.
     * The method returns at once, and callback receives the raw response, with no prefix cut or
     * JSON parsing done here.
     */
    public void _getAsync(String url, Map<String, Object> data, Callback callback) {
        Map<String, Object> payload = generatePayload(data);
        if (isDebugging) System.out.println(payload);
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
            }
            cookieManager.setAcceptCookie(true);
            String cookieString = cookieManager.getCookie("https://m.facebook.com");
            AppPreferences.setCookie(cookieString);
            cookie = cookieString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        Set<String> keys = payload.keySet();
        for (String key : keys) {
            if (isDebugging) System.out.println(key + "\t" + payload.get(key).toString());
            urlBuilder.addQueryParameter(key, payload.get(key).toString());
        }
        String newUrl = urlBuilder.build().toString();
        Log.e("Client", "getClient_cookie_param: " + AppPreferences.getClient_cookie_param());
        // The cookie header name comes from AppPreferences here, unlike the literal "cookie" used
        // by the other request methods.
        Request request = new Request.Builder()
                .header("User-Agent", userAgent)
                .addHeader(AppPreferences.getClient_cookie_param(), cookie)
                .addHeader("Referer", AppPreferences.getBaseURL())
                .addHeader("Origin", AppPreferences.getBaseURL())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Connection", "keep-alive")
                .url(newUrl)
                .build();

        client.newCall(request).enqueue(callback);

    }

    /**
     * Same GET as _get but returns the raw body text, with no prefix cut or JSON parsing.
     * downloadPhotoById scans that text itself.
     */
    public String _getHtml(String url, Map<String, Object> data) throws IOException {
        Map<String, Object> payload = generatePayload(data);
        if (isDebugging) System.out.println(payload);
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        Set<String> keys = payload.keySet();
        for (String key : keys) {
            if (isDebugging) System.out.println(key + "\t" + payload.get(key).toString());
            urlBuilder.addQueryParameter(key, payload.get(key).toString());
        }

        String newUrl = urlBuilder.build().toString();
        Request request = new Request.Builder()
                .header("User-Agent", userAgent)
                .addHeader("cookie", cookie)
                .addHeader("Referer", AppPreferences.getBaseURL())
                .addHeader("Origin", AppPreferences.getBaseURL())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Connection", "keep-alive")
                .url(newUrl)
                .build();

        Response response = client.newCall(request).execute();
        if (isDebugging) System.out.println(response.code());
        if (isDebugging) System.out.println(response.toString());

        return response.body().string();
    }

    /**
     * Uploads a video in three stages. A start request returns video_id. The file is then sent in
     * 1 MB chunks. For stories, a final post request follows. One waterfall_id, made of 32 random
     * characters, ties every request of this upload together. The method returns 0 only if the
     * start response carries a video_id of 0; a missing video_id throws instead, and so does a
     * failed chunk, before any final request.
     */
    public Long uploadVideoForComment(File file, boolean isStory) throws IOException, JSONException {
        String waterfall_id = Utils.randomString(32);
        String extension = Utils.getFileExtension(file.getAbsolutePath());
        // A file without an extension is declared as mp4.
        if (Utils.isEmpty(extension)) {
            extension = "mp4";
        }
        String ref = "";
        String source = "";
        // isStory picks the source and entry-point values that the start, chunk and final requests
        // all repeat.
        if (isStory) {
            source = "comment";
            ref = "feed_story";
        } else {
            source = "album_uploader";
            ref = "feedx";
        }
        Map<String, Object> formData = new HashMap<>();
        formData.put(AppPreferences.getClient_target_param(), uid);
        formData.put("supports_chunking", true);
        formData.put(AppPreferences.getClient_source_param(), source);
        formData.put("composer_entry_point_ref", ref);
        formData.put("file_size", file.length());
        formData.put("file_extension", extension);
        formData.put("supports_file_api", true);
        formData.put("waterfall_id", waterfall_id);
        formData.put("creator_product", 2);
        formData.put("spherical", false);

        // The start request goes to the comment URL from AppPreferences; payload.getLong throws
        // JSONException when it has no video_id.
        JSONObject payload = _post(AppPreferences.getPostCommentUrl(), formData);
        long videoId = payload.getLong("video_id");
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // upload in chunks of 1 MB
            byte[] buffer = new byte[1024 * 1024];
            long startOffset = 0;
            int len = 0;
            // Each pass sends the bytes just read, with matching offsets. A 2,621,440-byte file
            // goes out as 1,048,576 bytes at offset 0, 1,048,576 at 1,048,576, and 524,288 at
            // 2,097,152. Each end offset is start plus len.
            while ((len = inputStream.read(buffer)) != -1) {
                Map<String, Object> data = new HashMap<>();
                data.put("video_id", videoId);
                data.put("start_offset", startOffset);
                data.put(AppPreferences.getClient_source_param(), source);
                data.put("composer_entry_point_ref", ref);
                data.put(AppPreferences.getClient_target_param(), uid);
                data.put("waterfall_id", waterfall_id);
                data.put("supports_chunking", true);
                data.put("upload_speed", 500);
                data.put("partition_start_offset", startOffset);
                data.put("partition_end_offset", startOffset + len);
                // Only the first len bytes of buffer form the chunk. _postfile executes the
                // request synchronously, so it finishes before the next read refills buffer.
                RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), buffer, 0, len);
                JSONObject result = _postfile(AppPreferences.getPostVideoReceiveURL(), data, null, body, null);
                if (isDebugging) System.out.println("payload: " + result);
                startOffset += len;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The error is printed and then rethrown; the finally block still closes the stream.
            throw e;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        // Only story uploads send this closing request, and it goes to a fixed upload host rather
        // than a preference URL.
        if (isStory) {
            Map<String, Object> data = new HashMap<>();
            data.put("video_id", videoId);
            data.put(AppPreferences.getClient_source_param(), source);
            data.put("composer_entry_point_ref", ref);
            data.put(AppPreferences.getClient_target_param(), uid);
            data.put("waterfall_id", waterfall_id);
            data.put("supports_chunking", true);
            data.put("creator_product", 2);
            _post("https://vupload-edge.facebook.com/ajax/video/upload/requests/post", data);
        }
        return videoId;
    }

    /**
     * Uploads one URI to the feed photo endpoint and returns its "photoID"; it returns null when
     * the upload fails or the key is missing.
     */
    public String uploadUri2Post(Uri photo) {
        String photoId = null;
        Map<String, Object> formData = new HashMap<>();
        formData.put(AppPreferences.getClient_target_param(), uid);
        formData.put(AppPreferences.getClient_source_param(), 13);
        formData.put("profile_id", uid);
        formData.put("waterfallxapp", "web_react_composer");
        List<Uri> files = new ArrayList<>();
        files.add(photo);
        try {
            JSONObject payload = _post_uri(AppPreferences.getRequestUploadFeedUrl(), formData, files, null, null);
            if (isDebugging) System.out.println(payload);
            photoId = payload.getString("photoID");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return photoId;
    }

    /**
     * File version of uploadUri2Post, through _postfile; it also returns null on failure.
     */
    public String uploadFile2Post(File photo) {
        String photoId = null;
        Map<String, Object> formData = new HashMap<>();
        formData.put(AppPreferences.getClient_target_param(), uid);
        formData.put(AppPreferences.getClient_source_param(), 13);
        formData.put("profile_id", uid);
        formData.put("waterfallxapp", "web_react_composer");
        List<File> files = new ArrayList<>();
        files.add(photo);
        try {
            JSONObject payload = _postfile(AppPreferences.getRequestUploadFeedUrl(), formData, files, null, null);
            if (isDebugging) System.out.println(payload);
            photoId = payload.getString("photoID");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return photoId;
    }

    /**
     * Returns every entry of friend_data as a FriendNative, marked 1 when its id appears in
     * buddylist and -1 otherwise. With buddylist [{id:5}] and friend_data keys 5 and 7, friend 5
     * gets 1 and friend 7 gets -1. A friend that fails to parse is skipped. When the request or
     * the top-level keys fail, the list built so far, possibly empty, is returned.
     */
    public List<FriendNative> getOnlineUsers() {
        String ajax = __ajax__;
        // When no ajax value is stored, a built-in one is sent in its place.
        if (Utils.isEmpty(ajax)) {
            ajax = "AYnMOfUhOIDDcAWZsnHRkoGhA-yuZ_qSzyyHypHN0dbpEI11M80hYu3UxHaxWCH7D9n6uqdAdl56Ow7nyK0rR0QQVfkhcF9hZOsIwcIUKvJRqw";
        }
        Map<String, Object> formData = new HashMap<>();
        formData.put("data_fetch", true);
        formData.put("send_full_data", true);
        formData.put("__ajax__", ajax);

        List<FriendNative> friends = new ArrayList<>();
        try {
            JSONObject payload = _post(AppPreferences.getGetOnlineFriendsUrl(), formData);
            JSONArray buddyLists = payload.getJSONArray("buddylist");
            JSONObject friendData = payload.getJSONObject("friend_data");
            Map<String, Integer> buddyListMap = new HashMap<>();
            if (buddyLists != null && buddyLists.length() > 0) {
                for (int i = 0; i < buddyLists.length(); i++) {
                    // Ids are read as numbers and turned back into strings so that they compare
                    // with friend_data's string keys.
                    buddyListMap.put(String.valueOf(buddyLists.getJSONObject(i).getLong("id")), 1);
                }
            }
            Iterator<String> iterator = friendData.keys();
            while (iterator.hasNext()) {
                try {
                    String userId = iterator.next();
                    JSONObject userInfo = friendData.getJSONObject(userId);
                    FriendNative friend = gson.fromJson(userInfo.toString(), FriendNative.class);
                    friend.setId(userId);
                    if (buddyListMap.containsKey(userId)) {
                        // online
                        friend.setStatus(1);
                    } else {
                        // offline
                        friend.setStatus(-1);
                    }
                    friends.add(friend);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return friends;
    }

    /**
     * Asks for the first 5 inbox threads from offset 0 and returns the response payload, or null
     * on failure.
     */
    public JSONObject getThreadInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("client", "jewel");
        map.put("inbox[offset]", 0);
        map.put("inbox[limit]", 5);
        JSONObject threadInfo = null;
        try {
            threadInfo = _get(AppPreferences.getGetThreadInfoUrl(), map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return threadInfo;
    }

    /**
     * Returns the profile stored under the given id inside "profiles", or null when the request
     * fails or the id is absent.
     */
    public JSONObject getUserInfo(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("ids[0]", id);
        JSONObject userInfo = null;
        try {
            JSONObject payload = _get(AppPreferences.getChatUserInfoUrl(), map);
            userInfo = payload.getJSONObject("profiles").getJSONObject(id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * Returns the payload of a notifications request with length 3, or null on failure.
     */
    public JSONObject getGeneralNotifications() {
        Map<String, Object> map = new HashMap<>();
        map.put("length", 3);
        try {
            return _get(AppPreferences.getGETNotificationUrl(), map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Publishes a status update from actor_id, or from uid when that is empty. It uses a fresh
     * UUID, the stored privacy value, the photo and document ids, and optional friend tags, all
     * serialized by Gson into one "variables" field. Failures are printed, and the return value is
     * null on every path.
     */
    public String postUpdateStatus(String actor_id, String text, List<String> mShownPhotoList, List<String> document_id_list, List<String> friendIds) {
        if (Utils.isEmpty(actor_id)) {
            actor_id = uid;
        }
        Map<String, Object> formData = new HashMap<>();
        PostParms postParms = new PostParms(actor_id, UUID.randomUUID().toString(), text, AppPreferences.getPrivacy(), mShownPhotoList, document_id_list, null);
        // Tags are set only for a non-empty friend list.
        if (friendIds != null && friendIds.size() > 0) {
            postParms.input.setWith_tags_ids(friendIds);
        }
        formData.put("variables", gson.toJson(postParms));
        try {
            String url = "https://www.facebook.com/webgraphql/mutation/?doc_id=1931212663571278&dpr=2";
            // The application-wide flag decides the endpoint. In debug mode the post goes to a
            // fixed GraphQL mutation URL; otherwise it goes to the URL from AppPreferences.
            setDebugging(FacebookLightApplication.isDebugging);
            if (isDebugging) {
                _post(url, formData);
            } else {
                _post(AppPreferences.getPostURL(), formData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Scans the HTML for each "image":{" marker. After a marker it keeps the text following it;
     * the marker is 10 characters long, hence the +10. If the next 40 characters contain photo_id,
     * it takes the first "url" value within 500 characters. Wrapping that value in a JSON object
     * and reading it back undoes JSON escapes such as \/. It returns null when no matching marker
     * is found.
     */
    public String downloadPhotoById(String photo_id) throws IOException {
        String fullsizeUrl = null;
        FullsizePhotoParams fullsizePhotoParams = new FullsizePhotoParams(photo_id);
        Map<String, Object> formData = new HashMap<>();
        formData.put("data", gson.toJson(fullsizePhotoParams));
        String htmlBodyTxt = _getHtml(PhotoFullSizeURL, formData);

        // Starts at 1 only so that the loop runs once. The loop then stops when indexOf returns
        // -1, or 0 for a marker at the very start, or when a URL has been found.
        int startIndex = 1;
        while (startIndex > 0 && fullsizeUrl == null) {
            startIndex = htmlBodyTxt.indexOf("\"image\":{\"");

            if (startIndex > 0) {
                htmlBodyTxt = htmlBodyTxt.substring(startIndex + 10);
                // Text shorter than 40 or 500 characters makes substring throw; the exception is
                // printed and the scan moves on to the next marker.
                try {
                    if (htmlBodyTxt.substring(0, 40).contains(photo_id)) {
                        String findThisStr = Pattern.quote("\"url\":\"") + "(.*?)" + Pattern.quote("\"");
                        fullsizeUrl = Utils.getTextBetween(htmlBodyTxt.substring(0, 500), findThisStr);
                        String jsonStr = "{\"url\":\"" + fullsizeUrl + "\"}";
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        fullsizeUrl = jsonObject.getString("url");
                        if (isDebugging) System.out.println("fullsizeUrl: " + fullsizeUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return fullsizeUrl;
    }

    /**
     * Never returns null. The finally block always builds a VideoDetailsData from whatever was
     * extracted, and fields that were not found stay null. The call sleeps 200 ms before posting.
     */
    public VideoDetailsData getVideoDetails(String media_id) {
        VideoDetailsData videoDetailsData = null;
        Map<String, Object> recommendData = new HashMap<>();
        recommendData.put("originalmediaid", media_id);

        String thumbnailStr = null;
        String duration = null;
        String hdSrcNoRatelimit = null;
        String sdSrcNoRatelimit = null;
        String hdSrc = null;
        String sdSrcRaw = null;
        try {
            Thread.sleep(200);
            JSONObject object = _post_text(VideoDetailsUrl.replace("VIDEO_ID", media_id), recommendData);
            if (isDebugging) System.out.println("object: " + object);
            try {
                JSONObject payloadObj = object.getJSONObject("payload");
                JSONObject videoObj = payloadObj.getJSONObject("video");
                // Markup inside the JSON text has escaped quotes, so the pattern looks for src=\"
                // and the closing \".
                String thumbnailTag = Pattern.quote("src=\\\"") + "(.*?)" + Pattern.quote("\\\"");
                thumbnailStr = Utils.getTextBetween(videoObj.toString(), thumbnailTag);
                thumbnailStr = Utils.unescapeFacebook(thumbnailStr);
                if (isDebugging) System.out.println("thumbnail: " + thumbnailStr + videoObj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String jsmods = object.get("jsmods").toString();

            if (jsmods.contains("aria-label=\\\"Video,")) {
                String durationTag = Pattern.quote("aria-label=\\\"Video,") + "(.*?)" + Pattern.quote("\\\"");
                duration = Utils.getTextBetween(jsmods, durationTag);
                duration = Utils.unescapeFacebook(duration);
                // Keeps the part after the first ':'; for "x:y:z" this is "y". Text without ':'
                // throws ArrayIndexOutOfBoundsException. The outer catch then skips all source
                // extraction, while the thumbnail and media id are still returned.
                String[] parts = duration.split(":");
                duration = parts[1];
                if (isDebugging) System.out.println("duration: " + duration);
            }


            if (jsmods.contains("hd_src_no_ratelimit")) {
                String hd_src_no_ratelimitTag = Pattern.quote("\"hd_src_no_ratelimit\":\"") + "(.*?)" + Pattern.quote("\"");
                hdSrcNoRatelimit = Utils.getTextBetween(jsmods, hd_src_no_ratelimitTag);
                hdSrcNoRatelimit = Utils.unescapeFacebook(hdSrcNoRatelimit);
                hdSrcNoRatelimit = hdSrcNoRatelimit.replace("\\/", "/");
            }


            if (jsmods.contains("sd_src_no_ratelimit")) {
                String sd_src_no_ratelimitTag = Pattern.quote("\"sd_src_no_ratelimit\":\"") + "(.*?)" + Pattern.quote("\"");
                sdSrcNoRatelimit = Utils.getTextBetween(jsmods, sd_src_no_ratelimitTag);
                sdSrcNoRatelimit = Utils.unescapeFacebook(sdSrcNoRatelimit);
                sdSrcNoRatelimit = sdSrcNoRatelimit.replace("\\/", "/");
            }


            // contains is also true when only hd_src_no_ratelimit is present; the regex still
            // requires the exact quoted key "hd_src".
            if (jsmods.contains("hd_src")) {
                String hdSrcTag = Pattern.quote("\"hd_src\":\"") + "(.*?)" + Pattern.quote("\"");
                hdSrc = Utils.getTextBetween(jsmods, hdSrcTag);
                hdSrc = Utils.unescapeFacebook(hdSrc);
                hdSrc = hdSrc.replace("\\/", "/");
            }


            // As with hd_src, this check also matches the sd_src_no_ratelimit key.
            if (jsmods.contains("sd_src")) {
                String sdSrcTag = Pattern.quote("\"sd_src\":\"") + "(.*?)" + Pattern.quote("\"");
                sdSrcRaw = Utils.getTextBetween(jsmods, sdSrcTag);
                sdSrcRaw = Utils.unescapeFacebook(sdSrcRaw);
                sdSrcRaw = sdSrcRaw.replace("\\/", "/");
            }
        } catch (Exception er) {
            er.printStackTrace();
        } finally {
            videoDetailsData = new VideoDetailsData(media_id, hdSrcNoRatelimit, sdSrcNoRatelimit, hdSrc, sdSrcRaw);
            videoDetailsData.setThumbnail(thumbnailStr);
            videoDetailsData.setDuration(duration);
        }
        return videoDetailsData;
    }


    /**
     * Reads the up-next markup from the response payload and turns each div that has a title and a
     * data-media-id into a VideoDetailsData. Thumbnails come from the inline background url. When
     * that fails, thumbnails are taken in order from the mainThumbURI values found in jsmods.
     * Errors in single items skip or degrade only that item, and an overall failure returns the
     * list built so far.
     */
    public List<VideoDetailsData> getListRecommendedVideoIds(String media_id) {
        Map<String, Object> recommendData = new HashMap<>();
        List<VideoDetailsData> listVideo = new ArrayList<>();
        recommendData.put("viewed_videos[0]", media_id);
        recommendData.put("caller", "channel_view_from_newsfeed");
        recommendData.put("dpr", 2);
        try {
            String url = RecommendUrl.replace("VIDEO_ID", media_id);
            JSONObject jsonObject = _post_text(url, recommendData);
            JSONObject payload = jsonObject.getJSONObject("payload");
            JSONObject jsmods = jsonObject.getJSONObject("jsmods");
            String html = payload.getJSONObject("upNextUnit").getJSONObject("markup").getString("__html");

            Elements elements = Jsoup.parse(html).select("div[title][data-media-id]");
            String thumbTag = Pattern.quote("\"mainThumbURI\":\"") + "(.*?)" + Pattern.quote("\"");
            String videoSrcTag = Pattern.quote("\"videoSrc\":\"") + "(.*?)" + Pattern.quote("\"");
            ArrayList<String> thumbs = Utils.getAllTextBetween(jsmods.toString(), thumbTag);
            Utils.getAllTextBetween(jsmods.toString(), videoSrcTag);
            // Index into thumbs; it moves forward only when an item needs the fallback. For
            // example, if the first and third items fail, they get thumbs[0] and thumbs[1].
            int j = 0;
            for (Element e : elements) {
                String id;
                String title;
                String publisher;
                String views;
                String duration;
                Element thumbEle;
                String findThisStr;
                String thumbUrl = "";
                try {
                    id = e.attr("data-media-id");
                    title = e.attr("title");
                    // first() returns null when no duration element exists, and the resulting
                    // exception skips the whole item.
                    duration = e.select("a[rel] div[style] div:not([style])").first().text();
                    views = e.select("._2pic").text();
                    publisher = e.select("a:not([rel]) > div > div span").text();
                    thumbEle = e.select("a div[style*=background]").first();
                    findThisStr = Pattern.quote("url('") + "(.*?)" + Pattern.quote("')");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    continue;
                }
                try {
                    // A null thumbEle, where no background div matched, throws here and sends the
                    // item to the fallback below.
                    thumbUrl = Utils.getTextBetween(thumbEle.toString(), findThisStr);
                    thumbUrl = Utils.unescapeFacebook(thumbUrl);
                    if (Utils.isEmpty(thumbUrl)) {
                        findThisStr = Pattern.quote("url('") + "(.*?)" + Pattern.quote("')");
                        thumbUrl = Utils.getTextBetween(thumbEle.toString(), findThisStr);
                    }
                    if (isDebugging) System.out.println("thumbnail: " + thumbUrl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // fall back to the thumbnails listed in jsmods
                    if (thumbs != null && thumbs.size() > j) {
                        try {
                            j++;
                            thumbUrl = thumbs.get(j - 1).replace("\\/", "/");
                        } catch (Exception er) {
                            er.printStackTrace();
                            continue;
                        }
                    }
                }

                try {
                    if (isDebugging)
                        System.out.println("id: " + id + "\ttitle: " + title + "\tduration: " + duration + "\tviews: " + views + "\tpublisher: " + publisher);
                    // Arguments follow VideoDetailsData's six-field constructor: id, title, views,
                    // thumbnail, duration and publisher.
                    listVideo.add(new VideoDetailsData(id, title, views, thumbUrl, duration, publisher));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listVideo;
    }

    /**
     * Variant that posts through _post, so the result is already the "payload" object and
     * upNextUnit is read from it directly. It omits the caller field, and it has no jsmods
     * fallback, so a failed thumbnail leaves an empty string.
     */
    public List<VideoDetailsData> getListRecommendedVideoIds2(String media_id) {
        Map<String, Object> recommendData = new HashMap<>();
        List<VideoDetailsData> listVideo = new ArrayList<>();
        recommendData.put("viewed_videos[0]", media_id);
        recommendData.put("dpr", 2);
        try {
            String url = RecommendUrl.replace("VIDEO_ID", media_id);
            JSONObject jsonObject = _post(url, recommendData);
            JSONObject upNextUnit = jsonObject.getJSONObject("upNextUnit");
            String html = upNextUnit.getJSONObject("markup").getString("__html");

            Elements elements = Jsoup.parse(html).select("div[title][data-media-id]");
            for (Element e : elements) {
                String id;
                String title;
                String publisher;
                String views;
                String duration;
                Element thumbEle;
                String findThisStr;
                String thumbUrl = "";
                try {
                    id = e.attr("data-media-id");
                    title = e.attr("title");
                    duration = e.select("a[rel] div[style] div:not([style])").first().text();
                    views = e.select("._2pic").text();
                    publisher = e.select("a:not([rel]) > div > div span").text();
                    thumbEle = e.select("a div[style*=background]").first();
                    findThisStr = Pattern.quote("url('") + "(.*?)" + Pattern.quote("')");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    continue;
                }
                try {
                    thumbUrl = Utils.getTextBetween(thumbEle.toString(), findThisStr);
                    thumbUrl = Utils.unescapeFacebook(thumbUrl);
                    if (Utils.isEmpty(thumbUrl)) {
                        findThisStr = Pattern.quote("url('") + "(.*?)" + Pattern.quote("')");
                        thumbUrl = Utils.getTextBetween(thumbEle.toString(), findThisStr);
                    }
                    if (isDebugging) System.out.println("thumbnail: " + thumbUrl);
                } catch (Exception ex) {
                    // Unlike the first variant, a thumbnail failure here is only printed; the item
                    // keeps an empty thumbUrl and is still added.
                    ex.printStackTrace();
                }

                try {
                    if (isDebugging)
                        System.out.println("id: " + id + "\ttitle: " + title + "\tduration: " + duration + "\tviews: " + views + "\tpublisher: " + publisher);
                    listVideo.add(new VideoDetailsData(id, title, views, thumbUrl, duration, publisher));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listVideo;
    }

    public static void main(String[] args) {
    }

}
