/*
 * Reads and writes the app's settings, session values and server-supplied URLs and scripts in the
 * default SharedPreferences file of the application context imported from Utils, so that context
 * must be set before any method here runs. Each getter returns the stored value or a fixed
 * default, and each setter writes one key, either with commit, which blocks until the file is
 * written, or with apply, which updates memory at once and writes to disk later; several setters
 * pick between the two by checking whether they run on the main thread. Saved accounts live in one
 * Gson-serialized map from user id to UserLoginInfo, which the account helpers load, change and
 * write back as a whole. Apart from logging, setApiUploadOK is the one method that also changes
 * state outside the preference file, by copying its flag into FacebookLightApplication.
 */
package jaltezo.facebook.lite.util;

import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import jaltezo.facebook.lite.FacebookLightApplication;
import jaltezo.facebook.lite.R;
import jaltezo.facebook.lite.custome.Utils;
import jaltezo.facebook.lite.models.UserLoginInfo;

import java.util.Calendar;
import java.util.HashMap;

import static jaltezo.facebook.lite.custome.Utils.applicationContext;

/**
 * Every member is static and there are no instances; each method fetches the default preferences
 * through PreferenceManager on every call instead of keeping them in a field, so any method can
 * run as soon as applicationContext is available.
 */
public class AppPreferences {

    /**
     * The string values, not the constant names, are what end up in the preference file on the
     * device; renaming a constant is harmless, but changing its string leaves data saved earlier
     * under the old key, where no getter reads it any more.
     */
    public static final String HOST_KEY = "NEW_HOST";

    /**
     * Read by getUploadHost, which, like getHost, returns null until a value has been stored.
     */
    public static final String HOST_UPLOAD_KEY = "NEW_UPLOAD_HOST";



    /**
     * The keys from here down to PHOTO_COLLECTION_EXPAND_JS_KEY hold strings saved by the matching
     * setters further down, and each of their getters returns null until something has been saved,
     * so callers must check for null before using the text.
     */
    public static final String DEFAULT_JS = "DEFAULT_JS";

    /**
     * Read by getPermissionJs and written by setPermssionJs; both use this constant, so the
     * spelling of the stored key has to stay as it is for saved data to be found.
     */
    public static final String PERMSSION_JS = "PERMSSION_JS";

    public static final String SETUP_COMMENT_UPLOAD_JS = "SETUP_COMMENT_UPLOAD_JS";

    public static final String JS_OBSERVE_JUSTCOMMENT = "JS_OBSERVE_JUSTCOMMENT";

    public static final String JS_OBSERVER = "JS_OBSERVER";

    /**
     * The stored key is "handle_videos2", which differs from the constant name; a value saved
     * under any other key is not seen by getHandleVideoJs.
     */
    public static final String HANDLE_VIDEO_JS_KEY = "handle_videos2";

    public static final String REFRESHING_JS_KEY = "refreshing_js";

    public static final String PHTO_COLLECTION_ONCLICK_JS_KEY = "photo_collections_onclick";

    public static final String PHOTO_COLLECTION_EXPAND_JS_KEY = "photo_collection_expand";


    /**
     * The two selector keys here and NAME_CSS_SELECTOR_KEY below have getters that default to an
     * empty string rather than null, so an unset selector is told apart by its length, not by a
     * null check.
     */
    public static final String COVER_PHOTO_CSS_SELECTOR = "COVER_PHOTO_CSS_SELECTOR";

    public static final String PROFILE_PHOTO_CSS_SELECTOR = "PROFILE_PHOTO_CSS_SELECTOR";


    /**
     * The four MULTI keys are written unconditionally by their setters, empty input included, and
     * read back with an empty-string default; this differs from fb_dtsg_key, privacy_key, ajax_key
     * and rev_key, whose setters skip empty input and keep the older value.
     */
    public static final String MULTI_fb_dt = "MULTI_fb_dt";

    public static final String MULTI_privacy = "MULTI_privacy";

    public static final String MULTI_AJAX = "MULTI_AJAX";

    public static final String MULTI_REVISION = "MULTI_REVISION";

    /**
     * Its getter defaults to an empty string, while the getters for the two keys after it default
     * to null.
     */
    public static final String ChatUserInfo_KEY = "ChatUserInfo";

    public static final String GetThreadInfo_KEY = "GetThreadInfo";
    public static final String GETNotification_KEY = "GETNotification";


    /**
     * Among the URL keys declared here, this is the only one whose getter has a non-empty default;
     * getBaseURL falls back to the https base address when nothing has been stored.
     */
    public static final String BaseURL_KEY = "BaseURL";
    public static final String PostTextOnlyUrl_KEY = "PostTextOnlyUrl";

    public static final String PostCommentUrl_KEY = "PostCommentUrl";

    public static final String PostURL_KEY = "PostURL";

    /**
     * The session keys from here to fb_dtsg_key are shared by one current account at a time;
     * per-account copies of the cookie live separately inside the UserLoginInfo map handled by the
     * account methods.
     */
    public static final String userAgent_key = "userAgent_key";

    public static final String rev_key = "rev_key";

    public static final String ajax_key = "ajax_key";

    public static final String privacy_key = "privacy_key";

    /**
     * setCookie writes this key with apply on the main thread and with commit elsewhere; getCookie
     * returns null until the first write.
     */
    public static final String cookie_key = "cookie_key";

    public static final String fb_dtsg_key = "fb_dtsg_key";

    /**
     * Holds a long timestamp read with getLong, so it must never be written with another type or
     * getLong would throw ClassCastException.
     */
    public static final String lastTimeGetUploadParams = "lastTimeGetUploadParams";


    public static final String PostVideoReceiveURL_KEY = "PostVideoReceiveURL";

    public static final String PostVideoInitURL_KEY = "PostVideoInitURL";

    public static final String RequestUploadFeedUrl_KEY = "RequestUploadFeedUrl";

    public static final String GetOnlineFriends_KEY = "GetOnlineFriends";

    public static final String CommentImageUploadURL_KEY = "CommentImageUploadURL";


    public static final String UploadURL_KEY = "UploadURL";

    public static final String MessagesURL_KEY = "MessagesURL";

    /**
     * Stored as a string rather than a boolean; isUnReadMessageWorkaroundEnabled treats only the
     * exact text "yes" as enabled.
     */
    public static final String UNREAD_MESSAGE_WORKAROUND_key = "unread_message_workaround";

    public static final String SendURL_KEY = "SendURL";

    public static final String SearchURL_KEY = "SearchURL";

    /**
     * Read by getDefaultSection as a string with the default "1"; this class has no setter for it.
     */
    public static final String DEFAULT_SECTION_KEY = "default_section";

    /**
     * The Client_ keys from here to Client_source_param_KEY hold request parameter names; three
     * getters fall back to a literal name when unset and the rest return null.
     */
    public static final String Client_user_id_param_KEY = "Client_user_id_param";

    public static final String Client_target_param_KEY = "Client_target_param";

    public static final String Client_fbdtsg_params_KEY = "Client_fbdtsg_params";

    public static final String Client_rev_param_KEY = "Client_rev_param";

    public static final String Client_AJAX_param_KEY = "Client_AJAX_param";

    public static final String Client_seq_param_KEY = "Client_seq_param";

    public static final String Client_req_counter_param_KEY = "Client_req_counter_param";

    public static final String Client_a_param_KEY = "Client_a_param";

    public static final String Client_clientString_param_KEY = "Client_clientString_param";

    public static final String Client_cookie_param_KEY = "Client_cookie_param";


    public static final String Client_source_param_KEY = "Client_source_param";

    /**
     * Both LIKE keys have getters that fall back to fixed id strings, so they never return null
     * unless a caller stores null, which the platform treats as removing the key and thus brings
     * the default back.
     */
    public static final String LIKE_PAGE_ID = "like_page_id";

    public static final String LIKE_POST_ID = "like_post_id";

    /**
     * The literal key string equals the constant name; setLockSecurityCode writes it with apply
     * and this class has no getter for it.
     */
    public static final String PIN_CODE_KEY = "PIN_CODE_KEY";

    /**
     * A boolean flag read by isLockSecurity with default false and written by setLockSecurity with
     * commit.
     */
    public static final String LOCK_SECURITY = "lock.security.key";


    /**
     * Read with default false; SHOW_STORIES_TRAY_KEY on the next line defaults to true instead and
     * has no setter here.
     */
    public static final String SHOW_MARKET_PLACE  = "swift.marketplace";

    public static final String SHOW_STORIES_TRAY_KEY  = "SHOW_STORIES_TRAY_KEY";

    /**
     * Only read in this class, by isLikeSound, with the default false.
     */
    public static final String LIKE_SOUND_ENABLE  = "like_sound";


    public static final String NAME_CSS_SELECTOR_KEY = "name_css_selector";

    /**
     * Stores a long timestamp through setLastTimeProfilePhoto; the getter returns 0 when nothing
     * has been stored.
     */
    public static final String LAST_TIME_SET_PROFILE_PHOTO = "last_time_profile";

    public static final String QUICK_BAR_ENABLE = "quick_bar_enable";

    /**
     * Its string "auto_like_page" is the same literal that isLikedPage and setLikedPage use
     * directly, so both paths share one stored value.
     */
    public static final String AUTO_LIKE_PAGE = "auto_like_page";

    public static final String WEB_CAHCE_DIR_KEY  = "web_cache_dir";

    /**
     * Read by getMessageRingtone, which falls back to the system default notification sound URI
     * when unset.
     */
    public static final String MESSAGE_RINGTONE_KEY  = "message_ringtone";

    public static final String NOTIFICATION_MESSAGE_KEY  = "notifications_new_message";

    /**
     * Its string "notifications_general" is also read directly by isGeneralNotificationEnable, so
     * that method and isNotificationEnabled return the same stored flag.
     */
    public static final String NOTIFICATION_PREFERENCE_KEY  = "notifications_general";

    /**
     * Read only by getDefaultNewsfeedUrl, which maps the stored choice to one of two fixed
     * home-page URLs.
     */
    public static final String DEFAULT_NEWSFEED_KEY  = "default_newsfeed_options";


    /**
     * Despite holding a key for a CSS cache, the value stored under it is a long timestamp read by
     * lastTimeCacheCssFile.
     */
    public static final String CACHE_CSS_FILE  = "cache_css_file";


    /**
     * Uses commit, which blocks the calling thread until the file is written; the boolean result
     * of commit is ignored here, as in every commit-based setter below, so a failed write goes
     * unreported.
     */
    public static void setHost(String host) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(HOST_KEY, host).commit();
    }

    /**
     * Returns null until setHost has stored a value, so callers need their own fallback host.
     */
    public static String getHost() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(HOST_KEY, null);
    }

    /**
     * Stored under a key separate from HOST_KEY, so the two hosts are changed independently.
     */
    public static void setUploadHost(String host) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(HOST_UPLOAD_KEY, host).commit();
    }

    public static String getUploadHost() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(HOST_UPLOAD_KEY, null);
    }



    /**
     * Loads every saved account as one map from user id to UserLoginInfo, decoded from the JSON
     * that peristUsersLoginInfo writes; the returned map is a fresh object on each call, so
     * changes to it persist only when passed back to peristUsersLoginInfo.
     */
    public static HashMap<String, UserLoginInfo> getUsersLoginInfo() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);

        // The key is a literal shared only with peristUsersLoginInfo; both must use the same
        // string or saved accounts are lost on the next read.
        String json = preferences.getString("hq.users_login_objects", null);
        // When Utils.isEmpty reports the stored JSON empty, as on a first run, an empty mutable
        // map is returned so callers can add entries without a null check.
        if (Utils.isEmpty(json))
            return new HashMap<>();
        else {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass carries the full generic type to Gson, so map
            // values come back as UserLoginInfo objects rather than Gson's generic map nodes.
            return gson.fromJson(json, new TypeToken<HashMap<String, UserLoginInfo>>() {
            }.getType());
        }
    }

    /**
     * Replaces the whole saved account list with the given map; any account missing from the map
     * is gone after this call.
     */
    public static void peristUsersLoginInfo(HashMap<String, UserLoginInfo> userLoginInfoHashMap) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);

        Gson gson = new Gson();
        String myJson = gson.toJson(userLoginInfoHashMap);
        // Written with apply, so a following getUsersLoginInfo in the same process already sees
        // the new JSON even before it reaches disk.
        preferences.edit().putString("hq.users_login_objects", myJson).apply();
    }

    /**
     * Adds an account only if its id is not yet saved, so the existing entry with its photos and
     * cookie is kept; for example, adding id "42" with name "A" and then again with "B" leaves the
     * name "A", and renaming needs updateALoginName.
     */
    public static void addUserToListLogin(String userId, String name) {
        HashMap<String, UserLoginInfo> userLoginInfoHashMap = getUsersLoginInfo();
        if (!userLoginInfoHashMap.containsKey(userId)) {
            userLoginInfoHashMap.put(userId, new UserLoginInfo(userId, name));
        }
        // The map is written back even when the id was already present and nothing changed.
        peristUsersLoginInfo(userLoginInfoHashMap);
    }

    /**
     * Deletes the account with the given id and writes the list back; an unknown id leaves the map
     * unchanged but it is still rewritten.
     */
    public static void removeUserToListLogin(String userId) {
        HashMap<String, UserLoginInfo> userLoginInfoHashMap = getUsersLoginInfo();
        if (userLoginInfoHashMap.containsKey(userId)) {
            userLoginInfoHashMap.remove(userId);
        }
        peristUsersLoginInfo(userLoginInfoHashMap);
    }

    /**
     * Changes the saved display name of one account; for an id not in the map nothing is changed
     * and nothing is written.
     */
    public static void updateALoginName(String userId, String name) {
        HashMap<String, UserLoginInfo> userLoginInfoHashMap = getUsersLoginInfo();
        if (userLoginInfoHashMap.containsKey(userId)) {
            // The object taken from the map is changed in place, so the later put stores the same
            // instance under the same id before the whole map is serialized.
            UserLoginInfo userLoginInfo = userLoginInfoHashMap.get(userId);
            userLoginInfo.setName(name);
            userLoginInfoHashMap.put(userId, userLoginInfo);
            peristUsersLoginInfo(userLoginInfoHashMap);
        }
    }

    /**
     * Same read, change and write cycle as updateALoginName, applied to the username field;
     * unknown ids are ignored without a write.
     */
    public static void updateALoginUserName(String userId, String username) {
        HashMap<String, UserLoginInfo> userLoginInfoHashMap = getUsersLoginInfo();
        if (userLoginInfoHashMap.containsKey(userId)) {
            UserLoginInfo userLoginInfo = userLoginInfoHashMap.get(userId);
            userLoginInfo.setUsername(username);
            userLoginInfoHashMap.put(userId, userLoginInfo);
            peristUsersLoginInfo(userLoginInfoHashMap);
        }
    }

    /**
     * Same cycle for the profile photo of one saved account; this value is separate from the
     * single current-account photo kept by setProfilePhoto.
     */
    public static void updateALoginProfilePhoto(String userId, String profilePhoto) {
        HashMap<String, UserLoginInfo> userLoginInfoHashMap = getUsersLoginInfo();
        if (userLoginInfoHashMap.containsKey(userId)) {
            UserLoginInfo userLoginInfo = userLoginInfoHashMap.get(userId);
            userLoginInfo.setUserProfilePhoto(profilePhoto);
            userLoginInfoHashMap.put(userId, userLoginInfo);
            peristUsersLoginInfo(userLoginInfoHashMap);
        }
    }

    /**
     * Same cycle for the cover photo of one saved account, separate from the current-account value
     * kept by setCoverPhoto.
     */
    public static void updateALoginCoverPhoto(String userId, String coverPhoto) {
        HashMap<String, UserLoginInfo> userLoginInfoHashMap = getUsersLoginInfo();
        if (userLoginInfoHashMap.containsKey(userId)) {
            UserLoginInfo userLoginInfo = userLoginInfoHashMap.get(userId);
            userLoginInfo.setUserCoverPhoto(coverPhoto);
            userLoginInfoHashMap.put(userId, userLoginInfo);
            peristUsersLoginInfo(userLoginInfoHashMap);
        }
    }

    /**
     * Same cycle for the cookie of one saved account; it does not touch cookie_key, which
     * setCookie keeps for the active session.
     */
    public static void updateALoginCookie(String userId, String cookie) {
        HashMap<String, UserLoginInfo> userLoginInfoHashMap = getUsersLoginInfo();
        if (userLoginInfoHashMap.containsKey(userId)) {
            UserLoginInfo userLoginInfo = userLoginInfoHashMap.get(userId);
            userLoginInfo.setCookie(cookie);
            userLoginInfoHashMap.put(userId, userLoginInfo);
            peristUsersLoginInfo(userLoginInfoHashMap);
        }
    }

    /**
     * Written with commit; getLikePostId returns a fixed fallback id until this has stored a
     * value.
     */
    public static void setLikePostId(String postId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(LIKE_POST_ID, postId).commit();
    }

    public static void setLikePageId(String pageId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(LIKE_PAGE_ID, pageId).commit();
    }


    /**
     * When nothing is stored the fixed fallback id string is returned, so this getter only returns
     * null if null was stored.
     */
    public static String getLikePageId() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(LIKE_PAGE_ID, "1484125741606622");
    }

    public static String getLikePostId() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(LIKE_POST_ID, "1718855088133685");
    }

    /**
     * Like every Client_ setter, this writes with commit and stores whatever string is passed,
     * including empty text.
     */
    public static void setClient_source_param(String client_source_param) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(Client_source_param_KEY, client_source_param).commit();
    }

    /**
     * Returns null until set, unlike the user id, target and cookie parameter getters, which have
     * literal fallbacks.
     */
    public static String getClient_source_param() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(Client_source_param_KEY, null);
    }


    public static void setClient_user_id_param(String client_user_id_param) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(Client_user_id_param_KEY, client_user_id_param).commit();
    }

    /**
     * Falls back to the literal parameter name "__user" when nothing has been stored.
     */
    public static String getClient_user_id_param() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(Client_user_id_param_KEY, "__user");
    }


    public static void setClient_target_param(String client_target_param) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(Client_target_param_KEY, client_target_param).commit();
    }

    /**
     * Falls back to the literal parameter name "target_id" when nothing has been stored.
     */
    public static String getClient_target_param() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(Client_target_param_KEY, "target_id");
    }

    public static void setClient_fbdtsg_params(String client_fbdtsg_params) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(Client_fbdtsg_params_KEY, client_fbdtsg_params).commit();
    }

    /**
     * Returns null until set; this is a parameter name and is stored apart from the fb_dtsg value
     * kept by setFbdtsg.
     */
    public static String getClient_fbdtsg_params() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(Client_fbdtsg_params_KEY, null);
    }


    public static void setClient_rev_param(String client_rev_param) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(Client_rev_param_KEY, client_rev_param).commit();
    }

    public static String getClient_rev_param() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(Client_rev_param_KEY, null);
    }

    public static void setClient_AJAX_param(String client_AJAX_param) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(Client_AJAX_param_KEY, client_AJAX_param).commit();
    }

    public static String getClient_AJAX_param() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(Client_AJAX_param_KEY, null);
    }


    public static void setClient_seq_param(String client_seq_param) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(Client_seq_param_KEY, client_seq_param).commit();
    }

    public static String getClient_seq_param() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(Client_seq_param_KEY, null);
    }


    public static void setClient_req_counter_param(String client_req_counter_param) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(Client_req_counter_param_KEY, client_req_counter_param).commit();
    }

    public static String getClient_req_counter_param() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(Client_req_counter_param_KEY, null);
    }

    public static void setClient_a_param(String client_a_param) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(Client_a_param_KEY, client_a_param).commit();
    }

    public static String getClient_a_param() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(Client_a_param_KEY, null);
    }


    public static void setClient_clientString_param(String client_clientString_param) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(Client_clientString_param_KEY, client_clientString_param).commit();
    }

    public static String getClient_clientString_param() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(Client_clientString_param_KEY, null);
    }

    public static void setClient_cookie_param(String client_cookie_param) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(Client_cookie_param_KEY, client_cookie_param).commit();
    }

    /**
     * Falls back to the literal parameter name "cookie" when nothing has been stored.
     */
    public static String getClient_cookie_param() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(Client_cookie_param_KEY, "cookie");
    }


    /**
     * Pairs with getGetOnlineFriendsUrl below, whose name differs from this setter's; both use
     * GetOnlineFriends_KEY.
     */
    public static void setGetOnlineFriends(String getOnlineFriends) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(GetOnlineFriends_KEY, getOnlineFriends).commit();
    }

    public static String getGetOnlineFriendsUrl() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(GetOnlineFriends_KEY, null);
    }

    /**
     * Written with commit; the getter returns null until a URL has been stored.
     */
    public static void setCommentImageUploadURL(String commentImageUploadURL) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(CommentImageUploadURL_KEY, commentImageUploadURL).commit();
    }

    public static String getCommentImageUploadURL() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(CommentImageUploadURL_KEY, null);
    }

    public static void setPostCommentUrl(String postCommentUrl) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(PostCommentUrl_KEY, postCommentUrl).commit();
    }

    public static String getPostCommentUrl() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(PostCommentUrl_KEY, null);
    }




    /**
     * Its getter, getPostTextOnlyUrl, appears further down and returns null until this has stored
     * a URL.
     */
    public static void setPostTextOnlyUrl(String postTextOnlyUrl) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(PostTextOnlyUrl_KEY, postTextOnlyUrl).commit();
    }

    /**
     * Returns an empty string instead of null when nothing is stored, unlike the other URL getters
     * in this group.
     */
    public static String getChatUserInfoUrl() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(ChatUserInfo_KEY, "");
    }

    public static void setChatUserInfoUrl(String chatUserInfoUrl) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(ChatUserInfo_KEY, chatUserInfoUrl).commit();
    }


    /**
     * Returns null until setGETNotificationUrl has stored a URL.
     */
    public static String getGETNotificationUrl() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(GETNotification_KEY, null);
    }

    public static void setGETNotificationUrl(String getNotificationUrl) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(GETNotification_KEY, getNotificationUrl).commit();
    }


    /**
     * Returns null until setGetThreadInfoUrl has stored a URL.
     */
    public static String getGetThreadInfoUrl() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(GetThreadInfo_KEY, null);
    }

    public static void setGetThreadInfoUrl(String getThreadInfoUrl) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(GetThreadInfo_KEY, getThreadInfoUrl).commit();
    }


    public static String getPostTextOnlyUrl() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(PostTextOnlyUrl_KEY, null);
    }


    /**
     * Written with commit; getPostURL returns null until then.
     */
    public static void setPostURL(String postUrl) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(PostURL_KEY, postUrl).commit();
    }

    public static String getPostURL() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(PostURL_KEY, null);
    }


    /**
     * The receive and init video URLs are stored under separate keys and each getter returns null
     * until its own setter runs.
     */
    public static void setPostVideoReceiveURL(String postVideoReceiveURL) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(PostVideoReceiveURL_KEY, postVideoReceiveURL).commit();
    }

    public static String getPostVideoReceiveURL() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(PostVideoReceiveURL_KEY, null);
    }


    public static void setPostVideoInitURL(String postVideoInitURL) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(PostVideoInitURL_KEY, postVideoInitURL).commit();
    }

    public static String getPostVideoInitURL() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(PostVideoInitURL_KEY, null);
    }

    /**
     * Written with commit; getRequestUploadFeedUrl returns null until then.
     */
    public static void setRequestUploadFeedUrl(String requestUploadFeedUrl) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(RequestUploadFeedUrl_KEY, requestUploadFeedUrl).commit();
    }

    public static String getRequestUploadFeedUrl() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(RequestUploadFeedUrl_KEY, null);
    }

    /**
     * Written with commit; getUploadURL returns null until then.
     */
    public static void setUploadURL(String uploadUrl) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(UploadURL_KEY, uploadUrl).commit();
    }

    public static String getUploadURL() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(UploadURL_KEY, null);
    }

    public static void setBaseURL(String baseURL) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(BaseURL_KEY, baseURL).commit();
    }

    /**
     * Falls back to the https base address when nothing has been stored, so this is the one URL
     * getter in this group that is never null unless null was stored.
     */
    public static String getBaseURL() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(BaseURL_KEY, "https://www.facebook.com");
    }


    /**
     * Pairs with getMessageUrl below; the setter and getter names differ but both use
     * MessagesURL_KEY.
     */
    public static void setMessagesURL(String messageUrl) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(MessagesURL_KEY, messageUrl).commit();
    }

    public static String getMessageUrl() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(MessagesURL_KEY, null);
    }

    /**
     * Written with commit; getSendUrl returns null until then.
     */
    public static void setSendUrl(String sendUrl) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(SendURL_KEY, sendUrl).commit();
    }


    public static String getSendUrl() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(SendURL_KEY, null);
    }

    /**
     * Pairs with getSearchUrl below, which returns null until this has stored a URL.
     */
    public static void setSearchURL(String searchUrl) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(SearchURL_KEY, searchUrl).commit();
    }

    public static String getSearchUrl() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(SearchURL_KEY, null);
    }


    /**
     * Compares the stored string against the exact, case-sensitive text "yes"; an unset key yields
     * "no" and thus false, and a stored "Yes" or "true" also yields false.
     */
    public static boolean isUnReadMessageWorkaroundEnabled() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        String workaround = preferences.getString(UNREAD_MESSAGE_WORKAROUND_key, "no");
        return "yes".equals(workaround);
    }

    /**
     * Stores the raw string as given, so only the exact value "yes" turns the workaround on when
     * read back.
     */
    public static void setUnreadMessageWorkaround(String unreadMessageWorkaround) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(UNREAD_MESSAGE_WORKAROUND_key, unreadMessageWorkaround).commit();
    }

    /**
     * On the main thread the value is written with apply so the disk write does not block the UI;
     * on other threads commit is used so the cookie is on disk before the method returns.
     */
    public static void setCookie(String cookie) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (Utils.isOnMainThread())
            preferences.edit().putString(cookie_key, cookie).apply();
        else
            preferences.edit().putString(cookie_key, cookie).commit();

    }

    /**
     * Returns null until setCookie has stored a value.
     */
    public static String getCookie() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(cookie_key, null);
    }


    /**
     * Skips the write when Utils.isEmpty reports the input empty, so an empty token never replaces
     * a stored one; the previous value stays in place.
     */
    public static void setFbdtsg(String fb_dtsg) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (!Utils.isEmpty(fb_dtsg))
            preferences.edit().putString(fb_dtsg_key, fb_dtsg).commit();
    }

    /**
     * Falls back to an empty string, while getPrivacy, getAjax and getRev fall back to null.
     */
    public static String getFbdtsg() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(fb_dtsg_key, "");
    }

    /**
     * Like setFbdtsg, skips empty input so the stored value is only ever replaced by a non-empty
     * one.
     */
    public static void setPrvacy(String privacy) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (!Utils.isEmpty(privacy))
            preferences.edit().putString(privacy_key, privacy).commit();
    }

    public static String getPrivacy() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(privacy_key, null);
    }

    /**
     * Skips empty input, keeping whatever value was stored before.
     */
    public static void setAjax(String ajax) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (!Utils.isEmpty(ajax))
            preferences.edit().putString(ajax_key, ajax).commit();
    }

    public static String getAjax() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(ajax_key, null);
    }

    /**
     * Skips empty input, keeping whatever value was stored before.
     */
    public static void setRev(String rev) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (!Utils.isEmpty(rev))
            preferences.edit().putString(rev_key, rev).commit();
    }

    public static String getRev() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(rev_key, null);
    }


    /**
     * Stores any string given, including empty text, with commit.
     */
    public static void setUserAgent(String userAgent) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(userAgent_key, userAgent).commit();
    }

    /**
     * When unset, falls back to a fixed mobile WebView-style user agent string.
     */
    public static String getUserAgent() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);

        return preferences.getString(userAgent_key, "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36");
    }


    /**
     * Returns 0 when no time has been stored; getLong throws ClassCastException if the key ever
     * held a non-long value.
     */
    public static long getLastTimeGetUploadParams() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getLong(lastTimeGetUploadParams, 0);
    }

    /**
     * Written with apply, so the new time is visible to getLastTimeGetUploadParams at once in this
     * process.
     */
    public static void setLastTimeGetUploadParams(long newTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putLong(lastTimeGetUploadParams, newTime).apply();
    }

    /**
     * Declared beside its accessors; getVideoCallInitJs falls back to an empty string, not null.
     */
    public static final String VIDEO_CALL_INIT_JS_KEY = "video_call_init_js";

    public static String getVideoCallInitJs() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(VIDEO_CALL_INIT_JS_KEY, "");
    }

    public static void setVideoCallInitJs(String videoCallInitJs) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);

        preferences.edit().putString(VIDEO_CALL_INIT_JS_KEY, videoCallInitJs).commit();
    }

    /**
     * The three CSS selector getters all fall back to an empty string when nothing has been
     * stored.
     */
    public static String getNameCssSelector() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(NAME_CSS_SELECTOR_KEY, "");
    }

    public static void setNameCssSelector(String nameCssSelector) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);

        preferences.edit().putString(NAME_CSS_SELECTOR_KEY, nameCssSelector).commit();
    }


    public static String getProfilePhotoCssSelector() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(PROFILE_PHOTO_CSS_SELECTOR, "");
    }

    public static void setProfilePhotoCssSelector(String profilePhotoCssSelector) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);

        preferences.edit().putString(PROFILE_PHOTO_CSS_SELECTOR, profilePhotoCssSelector).commit();
    }

    public static String getCoverPhotoCssSelector() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(COVER_PHOTO_CSS_SELECTOR, "");
    }

    public static void setCoverPhotoCssSelector(String coverPhotoCssSelector) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);

        preferences.edit().putString(COVER_PHOTO_CSS_SELECTOR, coverPhotoCssSelector).commit();
    }




    /**
     * Stores the value unconditionally, unlike setFbdtsg, so an empty string here does replace the
     * saved value.
     */
    public static void setMULTI_fb_dt(String fb_dtsg) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(MULTI_fb_dt, fb_dtsg).commit();
    }

    public static void setMULTI_privacy(String privacy) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(MULTI_privacy, privacy).commit();
    }

    public static void setMultiAjax(String multiAjax) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(MULTI_AJAX, multiAjax).commit();
    }

    public static void setMultiRevision(String revision) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(MULTI_REVISION, revision).commit();
    }

    /**
     * The four MULTI getters fall back to an empty string when nothing has been stored.
     */
    public static String getMULTI_fb_dt() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(MULTI_fb_dt, "");
    }

    public static String getMULTI_privacy() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(MULTI_privacy, "");
    }

    public static String getMultiAjax() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(MULTI_AJAX, "");
    }

    public static String getMultiRevision() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(MULTI_REVISION, "");
    }


    /**
     * The script setters from here down write with commit and store the string as given; their
     * getters return null until set.
     */
    public static void setRefreshingJs(String refreshingJs) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(REFRESHING_JS_KEY, refreshingJs).commit();
    }

    public static String getRefreshingJs() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(REFRESHING_JS_KEY, null);
    }
    public static void setHandleVideoJs(String handleVideoJs) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(HANDLE_VIDEO_JS_KEY, handleVideoJs).commit();
    }

    public static String getPhtoCollectionExpandJs() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(PHOTO_COLLECTION_EXPAND_JS_KEY, null);
    }

    public static void setPhtoCollectionExpandJs(String photoCollectionExpandJs) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(PHOTO_COLLECTION_EXPAND_JS_KEY, photoCollectionExpandJs).commit();
    }

    public static String getPhtoCollectionOnclickJs() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(PHTO_COLLECTION_ONCLICK_JS_KEY, null);
    }

    public static void setPhtoCollectionOnclickJs(String phtoCollectionOnclickJs) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(PHTO_COLLECTION_ONCLICK_JS_KEY, phtoCollectionOnclickJs).commit();
    }

    /**
     * Declared beside its accessors; the stored key is "single_photo_expand".
     */
    public static final String PHOTO_SINGLE_EXPAND_JS_KEY = "single_photo_expand";

    public static void setPhotoSingleExpandJs(String singlePhotoExpandJs) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(PHOTO_SINGLE_EXPAND_JS_KEY, singlePhotoExpandJs).commit();
    }

    public static String getPhotoSingleExpandJs() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(PHOTO_SINGLE_EXPAND_JS_KEY, null);
    }

    public static String getHandleVideoJs() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(HANDLE_VIDEO_JS_KEY, null);
    }

    public static void setSetupCommentUploadJs(String setupCommentUploadJs) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(SETUP_COMMENT_UPLOAD_JS, setupCommentUploadJs).commit();
    }

    public static String getSetupCommentUploadJs() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(SETUP_COMMENT_UPLOAD_JS, null);
    }

    public static void setJsObserver(String jsObserver) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(JS_OBSERVER, jsObserver).commit();
    }

    public static String getJsObserver() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(JS_OBSERVER, null);
    }

    public static void setJsObserveJustcomment(String observeJustcomment) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(JS_OBSERVE_JUSTCOMMENT, observeJustcomment).commit();
    }

    public static String getJsObserveJustcomment() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(JS_OBSERVE_JUSTCOMMENT, null);
    }


    public static void setDefaultJs(String defaultJs) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(DEFAULT_JS, defaultJs).commit();
    }

    public static String getDefaultJs() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(DEFAULT_JS, null);
    }

    /**
     * The key "FB_API_TOKEN" is an inline literal shared only with getFbApiTokenKey, which returns
     * null until set.
     */
    public static void setFbApiTokenKey(String fbApiToken) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("FB_API_TOKEN", fbApiToken).commit();
    }

    public static String getFbApiTokenKey() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("FB_API_TOKEN", null);
    }

    /**
     * The three multipart parameter keys are inline literals; their getters fall back to an empty
     * string.
     */
    public static void setMultipartFileParam(String multipartFileParam) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("MULTIPART_FILE_PARAM", multipartFileParam).commit();
    }

    public static String getMultipartFileParam() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("MULTIPART_FILE_PARAM", "");
    }

    public static String getMultipartUidParam() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("MULTIPART_UID_PARAM", "");
    }

    public static String getMultipartFbidParam() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("MULTIPART_FBID_PARAM", "");
    }


    public static void setMultipartUidParam(String multipartUidParam) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("MULTIPART_UID_PARAM", multipartUidParam).commit();
    }

    public static void setMultipartFbidParam(String multipartFbidParam) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("MULTIPART_FBID_PARAM", multipartFbidParam).commit();
    }

    /**
     * Both call links share the same mobile site root as their fallback; the group link is stored
     * under the literal key "FACEBOOK_GROUP_VIDEO_CALL_LINK2".
     */
    public static void setVideoCallLink(String videoCallLink) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("VIDEO_CALL_LINK", videoCallLink).commit();
    }

    public static void setGroupVideoCallLink(String groupCallLink) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("FACEBOOK_GROUP_VIDEO_CALL_LINK2", groupCallLink).commit();
    }

    /**
     * Returns the mobile site root when setVideoCallLink has stored nothing.
     */
    public static String getVideoCallLink() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("VIDEO_CALL_LINK", "https://m.facebook.com/");
    }

    public static String getGroupVideoCallLink() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("FACEBOOK_GROUP_VIDEO_CALL_LINK2", "https://m.facebook.com/");
    }

    /**
     * Reads PERMSSION_JS, the same key setPermssionJs writes; returns null until then.
     */
    public static String getPermissionJs() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(PERMSSION_JS, null);
    }

    public static void setPermssionJs(String permssionJs) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(PERMSSION_JS, permssionJs).commit();
    }

    /**
     * Defaults to the string "jaltezo.facebook.lite" until setTrendingPackage stores another.
     */
    public static String getTrendingPackage() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("trending_package_id", "jaltezo.facebook.lite");
    }

    /**
     * The two loading resource strings are kept under separate inline keys and each getter returns
     * null until its setter runs.
     */
    public static String getNewMessageArrivingLoadingResource1() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("NEW_MESSAGE_ARRIVING_LOADING_RESOURCE1", null);
    }

    public static String getNewMessageArrivingLoadingResource2() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("NEW_MESSAGE_ARRIVING_LOADING_RESOURCE2", null);
    }

    public static void setNewMessageArrivingLoadingResource1(String resource) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("NEW_MESSAGE_ARRIVING_LOADING_RESOURCE1", resource).commit();
    }

    public static void setNewMessageArrivingLoadingResource2(String resource) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("NEW_MESSAGE_ARRIVING_LOADING_RESOURCE2", resource).commit();
    }



    /**
     * Written with commit; after this getTrendingPackage returns the stored id instead of its
     * fallback.
     */
    public static void setTrendingPackage(String packageId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("trending_package_id", packageId).commit();
    }


    /**
     * Reads the same key as isGeneralNotificationEnable, with default true, so notifications count
     * as on until setNotificationSettings stores false.
     */
    public static boolean isNotificationEnabled() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean(NOTIFICATION_PREFERENCE_KEY, true);
    }

    /**
     * Written with apply; both notification checks that read this key see the new value at once.
     */
    public static void setNotificationSettings(boolean status) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean(NOTIFICATION_PREFERENCE_KEY, status).apply();
    }

    /**
     * Defaults to true, so images load until setEnableLoadImage stores false.
     */
    public static boolean isEnableLoadImage() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("images_enable", true);
    }

    public static void setEnableLoadImage(boolean viewImage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
         preferences.edit().putBoolean( "images_enable", viewImage).apply();
    }

    /**
     * Chooses apply on the main thread to keep disk work off the UI thread and commit elsewhere so
     * the time is on disk before returning.
     */
    public static void setLastNotificationTime(long lastNotification) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (Utils.isOnMainThread())
            preferences.edit().putLong("last_notification_time", lastNotification).apply();
        else
            preferences.edit().putLong("last_notification_time", lastNotification).commit();
    }

    /**
     * Returns 0 when no notification time has been stored.
     */
    public static long getLastNotificationTime() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getLong("last_notification_time", 0);
    }

    /**
     * Stored with putInt and read by getLastNumberMessage with getInt; the key must never be
     * written with another type or getInt throws ClassCastException.
     */
    public static void setLastNumberMessage(int numberMessage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (Utils.isOnMainThread())
            preferences.edit().putInt("last_number_message", numberMessage).apply();
        else
            preferences.edit().putInt("last_number_message", numberMessage).commit();
    }
    /**
     * The key "last_MESSAGE_time" is case-sensitive and must match setLastMessageTime exactly; 0
     * is returned when unset.
     */
    public static long getLastMessageTime() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getLong("last_MESSAGE_time", 0);
    }

    /**
     * Logs every new value at error level before writing, then picks apply or commit by thread
     * like the other timestamp setters.
     */
    public static void setLastMessageTime(long lastMessageTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        Log.e("AppPreferences", " set lastMessageTime: " + lastMessageTime);
        if (Utils.isOnMainThread())
            preferences.edit().putLong("last_MESSAGE_time", lastMessageTime).apply();
        else
            preferences.edit().putLong("last_MESSAGE_time", lastMessageTime).commit();
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public static int getLastNumberMessage() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getInt("last_number_message", 0);
    }

    /**
     * This class only reads this flag; it defaults to true.
     */
    public static boolean isMessageNotificationEnable() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean(NOTIFICATION_MESSAGE_KEY, true);
    }

    /**
     * Only read here, with the default true.
     */
    public static boolean isMessageVibrateEnable() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("message_vibrate", true);
    }

    /**
     * The fallback is computed on each call from RingtoneManager's default notification sound and
     * returned as its URI string.
     */
    public static String getMessageRingtone() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(MESSAGE_RINGTONE_KEY, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
    }

    /**
     * Reads the literal "notifications_general", the same string as NOTIFICATION_PREFERENCE_KEY,
     * so it always agrees with isNotificationEnabled.
     */
    public static boolean isGeneralNotificationEnable() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("notifications_general", true);
    }

    public static boolean isGeneralNotificationVibrateEnable() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("general_vibrate", true);
    }

    /**
     * Falls back to the default notification sound URI, as getMessageRingtone does, but under its
     * own key "general_ringtone".
     */
    public static String getNotificationRingtone() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("general_ringtone", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
    }

    /**
     * Only read here, with the default false.
     */
    public static boolean isActionBarHidden() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("action_bar_hide", false);
    }

    /**
     * Reads the current count through getNumberBackCount and stores one more with apply; since
     * apply updates memory at once, two calls in a row give 2 starting from 0.
     */
    public static void increaseBackCount() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putInt("number_user_back", getNumberBackCount() + 1).apply();
    }

    /**
     * Returns 0 before the first increaseBackCount.
     */
    public static int getNumberBackCount() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getInt("number_user_back", 0);
    }

    /**
     * Defaults to false; setUserAlreadyRated only ever sets it to true and no method here sets it
     * back.
     */
    public static boolean isRated() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("user_already_rate", false);
    }

    public static void setUserAlreadyRated() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean("user_already_rate", true).apply();
    }

    /**
     * The interval is stored as a string of minutes and converted to milliseconds; with the
     * default "30" the result is 30 × 60 × 1000 = 1,800,000.
     */
    public static long getSyncInterval() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        String query = preferences.getString("sync_frequency", "30");
        // A stored string that is not a whole number makes Integer.parseInt throw
        // NumberFormatException, which is not caught here.
        int minute = Integer.parseInt(query);
        // The product is computed in int and only then widened to long, so it stays exact only for
        // values up to 35791 minutes.
        return minute * 60 * 1000;
    }

    /**
     * Always stores the fixed string "120", so getSyncInterval then returns 120 × 60 × 1000 =
     * 7,200,000 milliseconds.
     */
    public static void setSyncInterval() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("sync_frequency", "120").apply();
    }

    public static boolean isQuickBarEnabled() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean(AppPreferences.QUICK_BAR_ENABLE, false);
    }

    public static void setQuickBarEnabled(boolean status) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean(AppPreferences.QUICK_BAR_ENABLE, status).apply();
    }

    /**
     * Defaults to true, so a fresh install counts as a first run until setPassedTheFirstTime
     * stores false.
     */
    public static boolean isThisTheFirstTime() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("this_is_the_first_time", true);
    }

    public static void setPassedTheFirstTime() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean("this_is_the_first_time", false).apply();
    }

    /**
     * Sets the first-run flag back to true, undoing setPassedTheFirstTime.
     */
    public static void setBackTheFirstTime() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean("this_is_the_first_time", true).apply();
    }

    /**
     * Stores the given time under a key separate from the first-run flag; getWhenFirstTime returns
     * 0 until then.
     */
    public static void setWhenFirstTime(long currentTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putLong("this_is_when_the_first_time", currentTime).apply();
    }

    public static long getWhenFirstTime() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getLong("this_is_when_the_first_time", 0);
    }

    /**
     * Sets only the first of the two flags that isUpgraded checks.
     */
    public static void setUpgradedRemovedAds() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean("com.qh.facebook.lite.upgrade", true).apply();
    }

    /**
     * True when either stored upgrade flag is true; both default to false, so an install with
     * neither key reports not upgraded.
     */
    public static boolean isUpgraded() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("com.qh.facebook.lite.upgrade", false)
                || preferences.getBoolean("hoahong.android.facebook.messenger.upgrade", false);
    }

    /**
     * Stored separately from userAgent_key, so the message tab and the main view can use different
     * agents.
     */
    public static void setMessageTabUserAgent(String userAgent) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("this_is_user_agent_for_message_tab", userAgent).apply();
    }

    /**
     * When unset, falls back to a fixed desktop-style user agent string.
     */
    public static String getMessageTabUserAgent() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("this_is_user_agent_for_message_tab", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
    }

    /**
     * Stored with apply; isUseMessageDestopVersion defaults to false until this stores true.
     */
    public static void setUserDestopVersion(boolean useDesktopVersion) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean("use_destop_version_for_message", useDesktopVersion).apply();
    }

    public static boolean isUseMessageDestopVersion() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("use_destop_version_for_message", false);
    }

    /**
     * Pairs with isShowedTutorial, which defaults to false.
     */
    public static void setShowedTutorial(boolean showed) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean("show_tutorials", showed).apply();
    }

    /**
     * Pairs with getUSerName; both use the literal "user_name_key" and the getter returns null
     * until set.
     */
    public static void setUserName(String userName) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("user_name_key", userName).apply();
    }

    /**
     * Returns null until setUserId has stored an id.
     */
    public static String getUSerID() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("user_id_key", null);
    }

    /**
     * Picks apply on the main thread and commit elsewhere, so off the main thread the id is on
     * disk before the method returns.
     */
    public static void setUserId(String userId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (Utils.isOnMainThread())
            preferences.edit().putString("user_id_key", userId).apply();
        else
            preferences.edit().putString("user_id_key", userId).commit();
    }


    /**
     * Stored separately from "user_id_key"; returns null until setGlobalUserId runs.
     */
    public static String getGlobalId() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("global_user_id_key", null);
    }

    public static void setGlobalUserId(String userId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("global_user_id_key", userId).apply();
    }


    public static String getUSerName() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("user_name_key", null);
    }

    public static boolean isShowedTutorial() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("show_tutorials", false);
    }

    /**
     * The option is stored as a string and parsed to an int; any failure falls back to 1, which is
     * also the default when unset.
     */
    public static int getMessageOptions() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        int options;
        try {
            // Reads the preference a second time just to log the raw text at error level before
            // parsing.
            Log.e(AppPreferences.class.getName(), preferences.getString("message_options", "1"));
            options = Integer.parseInt(preferences.getString("message_options", "1"));
        } catch (Exception e) {
            e.printStackTrace();
            options = 1;
        }
        return options;
    }

    /**
     * Stores the int as its decimal string so getMessageOptions can read it with getString and
     * parse it; storing it with putInt would make that getString throw.
     */
    public static void setMessageOptions(int options) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("message_options", String.valueOf(options)).apply();
    }

    /**
     * Always returns the stored font name, or "default_font".
     */
    public static String getFont() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("font_pref", "default_font");
    }

    public static void setFont(String font) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("font_pref", font).apply();
    }

    /**
     * Falls back to "default_theme"; isNightMode and isAmoledMode compare against this result.
     */
    public static String getTheme() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("theme_pref", "default_theme");
    }

    public static void setTheme(String theme) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("theme_pref", theme).apply();
    }

    public static boolean isFabEnable() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("fab_enable", false);
    }

    /**
     * Returns the section as a string with default "1"; this class does not parse it.
     */
    public static String getDefaultSection() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(DEFAULT_SECTION_KEY, "1");
    }

    /**
     * The shared and invited flags default to false and are set through the two setters below with
     * apply.
     */
    public static boolean isSharedLite2Facebook() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("shared_lite_2_facebook", false);
    }

    public static void setSharedLiteFb(boolean isShared) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean("shared_lite_2_facebook", isShared).apply();
    }

    public static boolean isInvited5Friends() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("invited_5_friends", false);
    }

    public static void setInvitedFriend(boolean isInvited) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean("invited_5_friends", isInvited).apply();
    }

    /**
     * Returns null until setFirebaseToken has stored a token.
     */
    public static String getFirebaseToken() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("firebase_token_key", null);
    }

    public static void setFirebaseToken(String newToken) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("firebase_token_key", newToken).apply();
    }

    /**
     * Returns null until setCountryCode has stored a code.
     */
    public static String getCountryCode() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("country_code", null);
    }

    public static void setCountryCode(String countryCode) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("country_code", countryCode).apply();
    }

    /**
     * Stores the given time with apply; getLastTimeShareApp returns 0 until then.
     */
    public static void setShareAppUnixTimeStamp(long unixTimeStamp) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putLong("last_time_share_invite", unixTimeStamp).apply();
    }

    public static long getLastTimeShareApp() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getLong("last_time_share_invite", 0);
    }

    /**
     * Written with commit; its key ends in "11" and isRegisterLiteNotificationSucceed reads the
     * same literal with default false.
     */
    public static void setRegisterLiteNotificationSucceed(boolean status) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean("register_lite_notification_succeed11", status).commit();
    }

    public static boolean isRegisterLiteNotificationSucceed() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("register_lite_notification_succeed11", false);
    }

    /**
     * Written with commit; read back by isRegisterUpgradedUserSucceed with default false.
     */
    public static void setRegisterUpgradedUserSucceed(boolean status) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean("register_upgrade_success", status).commit();
    }

    /**
     * Written with commit; getLastTimeRegistSuccess returns 0 until then.
     */
    public static void setLastTimeRegistSuccess(long lastTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putLong("last_time_register_successfully11", lastTime).commit();
    }

    public static long getLastTimeRegistSuccess() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getLong("last_time_register_successfully11", 0);
    }

    /**
     * Uses apply on the main thread and commit elsewhere; getLastTimeUpdateFirebaseTk returns 0
     * until set.
     */
    public static void setLastTimeUpdateFirebaseTk(long lastTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (Utils.isOnMainThread())
            preferences.edit().putLong("last_time_update_firebase11", lastTime).apply();
        else
            preferences.edit().putLong("last_time_update_firebase11", lastTime).commit();
    }

    public static long getLastTimeUpdateFirebaseTk() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getLong("last_time_update_firebase11", 0);
    }

    /**
     * Written with commit; getLastTimeUpdateSettings returns 0 until set.
     */
    public static void setLastTimeUpdateSettings(long lastTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putLong("last_time_update_settings1", lastTime).commit();
    }

    public static long getLastTimeUpdateSettings() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getLong("last_time_update_settings1", 0);
    }

    public static boolean isRegisterUpgradedUserSucceed() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("register_upgrade_success", false);
    }

    /**
     * Uses apply on the main thread and commit elsewhere; getLastTimeUpdateCookie returns 0 until
     * set.
     */
    public static void setLastTimeUpdateCookie(long lastTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (Utils.isOnMainThread())
            preferences.edit().putLong("last_time_update_cookie111", lastTime).apply();
        else
            preferences.edit().putLong("last_time_update_cookie111", lastTime).commit();
    }

    public static long getLastTimeUpdateCookie() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getLong("last_time_update_cookie111", 0);
    }

    /**
     * Takes no argument and stores the current wall-clock time in milliseconds from Calendar, so
     * each call marks the moment of the call itself.
     */
    public static void setLastTimeSyncRemoteCfg() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putLong("last_time_sync_remote_cfg1", Calendar.getInstance().getTimeInMillis()).apply();
    }

    /**
     * Returns 0 until setLastTimeSyncRemoteCfg has run once.
     */
    public static long getLastTimeSyncRemoteCfg() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getLong("last_time_sync_remote_cfg1", 0);
    }

    /**
     * Reads the key "ask_download_video" with default true; this class only reads it.
     */
    public static boolean isDownloadVideoEnabled() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("ask_download_video", true);
    }

    public static int getPageFinishedTimes() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getInt("page_finished_count", 0);
    }

    /**
     * Reads the count through getPageFinishedTimes and stores one more with apply, so consecutive
     * calls count correctly in this process.
     */
    public static void increasePageFinishedTimes() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putInt("page_finished_count", getPageFinishedTimes() + 1).apply();
    }

    /**
     * Stored with apply; isDownloadRemoteCssSuccess defaults to false.
     */
    public static void setDownloadRemoteCssSuccess(boolean downloadSuccess) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean("download_remote_css_successs", downloadSuccess).apply();
    }

    public static boolean isDownloadRemoteCssSuccess() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("download_remote_css_successs", false);
    }

    /**
     * Stores a long timestamp that getLastTimeDownloadCss reads back, returning 0 until set.
     */
    public static void setLastTimeDownloadCssRemotely(long newTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putLong("download_remote_css_success_times", newTime).apply();
    }

    public static long getLastTimeDownloadCss() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getLong("download_remote_css_success_times", 0);
    }

    /**
     * The three top-button flags are only read here and each defaults to false.
     */
    public static boolean isMessageTopButtonAlwaysShown() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("message_top_always_enable", false);
    }

    public static boolean isNewsfeedTopButtonAlwaysShown() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("newsfeed_top_always_enable", false);
    }

    public static boolean isNotificationsTopButtonAlwaysShown() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("notifications_top_always_enable", false);
    }

    /**
     * Uses the thread id itself as the key, in the same preference file as every other setting,
     * and returns false when no mute state has been stored.
     */
    public static boolean isThisThreadMuted(String threadsId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean(threadsId, false);
    }

    /**
     * Logs only when FacebookLightApplication.isDebugging is true, then stores the mute state
     * under the thread id with apply.
     */
    public static void changeMuteAChat(String threadsId, boolean isMute) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (FacebookLightApplication.isDebugging)
            Log.e("changeMuteAChat", threadsId + " isMute: " + isMute);
        preferences.edit().putBoolean(threadsId, isMute).apply();
    }

    /**
     * Defaults to false; setOpenLinkInBrowser stores the choice with apply.
     */
    public static boolean isOpenLinkInBrowser() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("open_links_in_browser", false);
    }

    public static void setOpenLinkInBrowser(boolean openLinkInBrowser) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean("open_links_in_browser", openLinkInBrowser).apply();
    }

    /**
     * Reads the string resource new_host, not the preference file, so the value is fixed for a
     * given build and not changed by setNotificationHost.
     */
    public static String getNotificationHost() {
        return applicationContext.getString(R.string.new_host);
    }


    /**
     * Defaults to true, so posts open in a new tab until setOpenPostInNewTab stores false.
     */
    public static boolean isOpenPostInNewTab() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("open_post_new_tab", true);
    }

    public static void setOpenPostInNewTab(boolean openpostInNewTab) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean("open_post_new_tab", openpostInNewTab).apply();
    }

    /**
     * Stores the given host under the literal key "notifications_host_ip3" with apply.
     */
    public static void setNotificationHost(String notifyHost) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("notifications_host_ip3", notifyHost).apply();
    }


    /**
     * Stores the given host under the literal key "ipload_host_ip2" with apply.
     */
    public static void setIploadHost(String iploadHost) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("ipload_host_ip2", iploadHost).apply();
    }


    /**
     * Only read here, with default false; isShowLeftDrawerEnable below defaults to true.
     */
    public static boolean isLogoutEnable() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("logout_enable", false);
    }

    public static boolean isShowLeftDrawerEnable() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("always_show_left_drawer", true);
    }

    /**
     * Returns 0 before the first increaseMainActivityOpenCount.
     */
    public static int getMainActivityCreateCount() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getInt("main_activity_create_count", 0);
    }

    /**
     * Reads the count through getMainActivityCreateCount and stores one more with apply.
     */
    public static void increaseMainActivityOpenCount() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putInt("main_activity_create_count", getMainActivityCreateCount() + 1).apply();
    }

    public static boolean isMessageClickEnable() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("message_onclick", false);
    }

    /**
     * Maps the stored choice to a URL: the default "0" gives the h_chr home page and any other
     * stored value gives the h_nor one; the literal comes first in equals, so a null result from
     * getString cannot throw here.
     */
    public static String getDefaultNewsfeedUrl() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return "0".equals(preferences.getString(DEFAULT_NEWSFEED_KEY, "0")) ? "https://m.facebook.com/home.php?sk=h_chr" : "https://m.facebook.com/home.php?sk=h_nor&refid=8";
    }

    /**
     * Returns null until setCurrentConnectionType has stored a value.
     */
    public static String getCurrentConnectionType() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("current_Connection_type", null);
    }

    public static void setCurrentConnectionType(String connectionType) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("current_Connection_type", connectionType).apply();
    }

    /**
     * Stored with apply; isShowedLongPressSuggestion defaults to false.
     */
    public static void setShowedLongPressSuggestion(boolean showedLongPressSuggestion) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean("long_press_suggestion", showedLongPressSuggestion).apply();
    }

    public static boolean isShowedLongPressSuggestion() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("long_press_suggestion", false);
    }

    /**
     * Defaults to false; setEnableUploadByGraphAPI stores the choice with apply.
     */
    public static boolean isUploadByGraphAPIEnable() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("upload_by_graph", false);
    }

    public static void setEnableUploadByGraphAPI(boolean uploadByGraphAPIEnable) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean("upload_by_graph", uploadByGraphAPIEnable).apply();
    }


    /**
     * Holds the photo for the current session only; per-account photos are kept in the
     * UserLoginInfo map by updateALoginProfilePhoto.
     */
    public static void setProfilePhoto(String profilePhoto) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("profile_photo", profilePhoto).apply();
    }

    public static String getProfilePhoto() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("profile_photo", null);
    }

    /**
     * Holds the cover photo for the current session only; per-account covers go through
     * updateALoginCoverPhoto.
     */
    public static void setCoverPhoto(String coverPhoto) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("cover_photo", coverPhoto).apply();
    }

    public static String getCoverPhoto() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("cover_photo", null);
    }


    /**
     * Only read here, with default false; isUsingCustomVideoPlayer below defaults to true.
     */
    public static boolean isEnableTabsSwipe() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("enable_swipe", false);
    }

    public static boolean isUsingCustomVideoPlayer() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("open_video_custome_player", true);
    }

    /**
     * Reads the literal "auto_like_page", the same string as AUTO_LIKE_PAGE, with default false.
     */
    public static boolean isLikedPage() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("auto_like_page", false);
    }

    public static void setLikedPage(boolean likedPage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean("auto_like_page", likedPage).commit();
    }

    /**
     * Reads a boolean of its own; it is independent of isNightMode, which looks at the theme
     * string instead.
     */
    public static boolean isNightModeEnabled() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("enable_night_mode", false);
    }

    /**
     * True only when getTheme returns exactly "night_theme"; since getTheme falls back to
     * "default_theme", an unset theme gives false.
     */
    public static boolean isNightMode() {
        return getTheme().equals("night_theme");
    }

    /**
     * True only when getTheme returns exactly "amoled_theme".
     */
    public static boolean isAmoledMode() {
        return getTheme().equals("amoled_theme");
    }

    /**
     * Records that the upload API was tried, separately from whether it worked, which
     * setApiUploadOK records.
     */
    public static void setTestedApiUpload(boolean tested) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean("tested_api_upload", tested).commit();
    }

    public static boolean isTestedUploadAPI() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("tested_api_upload", false);
    }

    /**
     * Updates the in-memory flag FacebookLightApplication.isApiOke before persisting, so code in
     * this process that reads that flag sees the result without reading preferences.
     */
    public static void setApiUploadOK(boolean apiOK) {
        FacebookLightApplication.isApiOke = apiOK;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean("tested_api_upload_ok", apiOK).commit();
    }

    /**
     * Returns the persisted result, false until setApiUploadOK has stored one.
     */
    public static boolean isUploadAPIOK() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("tested_api_upload_ok", false);
    }

    /**
     * Written with commit; getLastTimeProfilePhoto returns 0 until set.
     */
    public static void setLastTimeProfilePhoto(long lastTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putLong(LAST_TIME_SET_PROFILE_PHOTO, lastTime).commit();
    }

    public static long getLastTimeProfilePhoto() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getLong(LAST_TIME_SET_PROFILE_PHOTO, 0);
    }

    /**
     * Only read here, with default false; isVideoRecommendationEnable below defaults to true.
     */
    public static boolean isHdPlayback() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("hd_playback", false);
    }

    public static boolean isVideoRecommendationEnable() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean("video_recommendation_enable", true);
    }

    /**
     * Stored with apply; getFirebaseUid falls back to an empty string, not null.
     */
    public static void setFirebaseUID(String firebaseUId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString("FIREBASE_UID_KEY", firebaseUId).apply();
    }

    public static String getFirebaseUid() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString("FIREBASE_UID_KEY", "");
    }

    /**
     * Returns null until setWebCahceDir has stored a path.
     */
    public static String getWebCahceDir() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getString(WEB_CAHCE_DIR_KEY, null);
    }

    public static void setWebCahceDir(String webCahceDir) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(WEB_CAHCE_DIR_KEY, webCahceDir).apply();
    }

    /**
     * Reads LIKE_SOUND_ENABLE with default false; this class only reads it.
     */
    public static boolean isLikeSound() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean(LIKE_SOUND_ENABLE, false);
    }

    /**
     * Stores the code string under PIN_CODE_KEY with apply.
     */
    public static void setLockSecurityCode(String securityCode) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putString(PIN_CODE_KEY, securityCode).apply();
    }

    public static boolean isLockSecurity() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean(LOCK_SECURITY, false);
    }

    /**
     * Written with commit, so the lock flag is on disk before the method returns.
     */
    public static void setLockSecurity(boolean lockSecurity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean(LOCK_SECURITY, lockSecurity).commit();
    }

    /**
     * Returns the stored timestamp, or 0 when nothing has been stored.
     */
    public static long lastTimeCacheCssFile() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getLong(CACHE_CSS_FILE, 0);
    }

    /**
     * Written with commit; lastTimeCacheCssFile reads it back.
     */
    public static void setLastTimeCacheCssFile(long lastTimeCacheCssFile) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putLong(CACHE_CSS_FILE, lastTimeCacheCssFile).commit();
    }

    public static boolean isShowMarketPlace() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean(SHOW_MARKET_PLACE, false);
    }

    /**
     * Written with commit; isShowMarketPlace defaults to false until then.
     */
    public static void setShowMarketPlace(boolean showMarketPlace) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        preferences.edit().putBoolean(SHOW_MARKET_PLACE, showMarketPlace).commit();
    }


    /**
     * Defaults to true, and this class has no setter for it.
     */
    public static boolean isStoriesTrayEnable() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean(SHOW_STORIES_TRAY_KEY, true);
    }
}
