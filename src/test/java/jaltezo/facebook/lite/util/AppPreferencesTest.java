/*
 * Checks the settings store through its public calls under Robolectric. Where a test needs a
 * malformed or raw-keyed entry, it writes straight into the default SharedPreferences. Accounts
 * are read back by turning the stored UserLoginInfo into a Gson tree, because the model has no
 * getters. Each test starts from empty settings, so defaults can be asserted before any write.
 */
package jaltezo.facebook.lite.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import jaltezo.facebook.lite.FacebookLightApplication;
import jaltezo.facebook.lite.models.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    /**
     * Null when no account has that id; otherwise the account as JSON, keyed by field name.
     */
    private static JsonObject account(String id) {
        UserLoginInfo info = AppPreferences.getUsersLoginInfo().get(id);
        return info == null ? null : new Gson().toJsonTree(info).getAsJsonObject();
    }

    @Test
    public void accountListKeepsEntriesAsTheCommentsSay() {
        AppPreferences.addUserToListLogin("1", "Ann");
        // Adding an id that is already listed keeps the first name, so account "1" stays Ann.
        AppPreferences.addUserToListLogin("1", "Other");
        AppPreferences.addUserToListLogin("2", "Bob");
        assertEquals("Ann", account("1").get("name").getAsString());
        assertEquals("1", account("1").get("userId").getAsString());

        AppPreferences.updateALoginName("1", "Anna");
        AppPreferences.updateALoginUserName("1", "anna.k");
        AppPreferences.updateALoginProfilePhoto("1", "p.jpg");
        AppPreferences.updateALoginCoverPhoto("1", "c.jpg");
        AppPreferences.updateALoginCookie("1", "c_user=1");
        JsonObject anna = account("1");
        assertEquals("Anna", anna.get("name").getAsString());
        assertEquals("anna.k", anna.get("username").getAsString());
        assertEquals("p.jpg", anna.get("userProfilePhoto").getAsString());
        assertEquals("c.jpg", anna.get("userCoverPhoto").getAsString());
        assertEquals("c_user=1", anna.get("cookie").getAsString());

        // Updating an id that is not in the list adds nothing, so the count stays 2.
        AppPreferences.updateALoginName("9", "Nobody");
        assertEquals(2, AppPreferences.getUsersLoginInfo().size());

        // Clearing the map that getUsersLoginInfo returns leaves the stored list intact.
        HashMap<String, UserLoginInfo> copy = AppPreferences.getUsersLoginInfo();
        copy.clear();
        assertEquals(2, AppPreferences.getUsersLoginInfo().size());

        AppPreferences.removeUserToListLogin("2");
        // Removing an unknown id does nothing; only "2" is removed.
        AppPreferences.removeUserToListLogin("9");
        assertNull(account("2"));
        assertEquals(1, AppPreferences.getUsersLoginInfo().size());
    }

    @Test
    public void tokenSettersIgnoreEmptyValues() {
        AppPreferences.setFbdtsg("t1");
        AppPreferences.setPrvacy("p1");
        AppPreferences.setAjax("a1");
        AppPreferences.setRev("r1");
        // All four setters ignore both "" and null, so the tokens set earlier survive.
        for (String empty : new String[]{"", null}) {
            AppPreferences.setFbdtsg(empty);
            AppPreferences.setPrvacy(empty);
            AppPreferences.setAjax(empty);
            AppPreferences.setRev(empty);
        }
        assertEquals("t1", AppPreferences.getFbdtsg());
        assertEquals("p1", AppPreferences.getPrivacy());
        assertEquals("a1", AppPreferences.getAjax());
        assertEquals("r1", AppPreferences.getRev());
    }

    @Test
    public void storedTextIsReadAsTheCommentsSay() {
        // Message options default to 1 before any write.
        assertEquals(1, AppPreferences.getMessageOptions());
        AppPreferences.setMessageOptions(3);
        assertEquals(3, AppPreferences.getMessageOptions());
        // Text under this key that is not a number reads back as the default 1 rather than
        // throwing.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("message_options", "many").commit();
        assertEquals(1, AppPreferences.getMessageOptions());

        // The default 1800000 ms is 30 minutes. setSyncInterval takes no argument and moves the
        // value to 7200000 ms, which is 2 hours.
        assertEquals(1800000, AppPreferences.getSyncInterval());
        AppPreferences.setSyncInterval();
        assertEquals(7200000, AppPreferences.getSyncInterval());

        // With no choice stored, the newsfeed URL is the h_chr page. Storing "1" under the key
        // selects the h_nor URL instead.
        assertEquals("https://m.facebook.com/home.php?sk=h_chr", AppPreferences.getDefaultNewsfeedUrl());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(AppPreferences.DEFAULT_NEWSFEED_KEY, "1").commit();
        assertEquals("https://m.facebook.com/home.php?sk=h_nor&refid=8", AppPreferences.getDefaultNewsfeedUrl());

        // The notification host defaults to the app's new_host string resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(jaltezo.facebook.lite.R.string.new_host),
                AppPreferences.getNotificationHost());
    }

    @Test
    public void upgradedReadsEitherFlag() {
        // This is false until an upgrade flag is set. Here the legacy key is written raw, and that
        // alone makes it true.
        assertFalse(AppPreferences.isUpgraded());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("hoahong.android.facebook.messenger.upgrade", true).commit();
        assertTrue(AppPreferences.isUpgraded());
    }

    @Test
    public void apiUploadFlagReachesTheApplication() {
        // Setting the flag also updates the Application's static isApiOke, so screens that read
        // the field see the change at once.
        AppPreferences.setApiUploadOK(true);
        assertTrue(FacebookLightApplication.isApiOke);
        assertTrue(AppPreferences.isUploadAPIOK());
        AppPreferences.setApiUploadOK(false);
        assertFalse(FacebookLightApplication.isApiOke);
        assertFalse(AppPreferences.isUploadAPIOK());
    }

    @Test
    public void countersAndThreadMutesKeepTheirOwnKeys() {
        // Each counter keeps its own key: two back presses count 2, while each of the others
        // counts 1.
        AppPreferences.increaseBackCount();
        AppPreferences.increaseBackCount();
        AppPreferences.increasePageFinishedTimes();
        AppPreferences.increaseMainActivityOpenCount();
        assertEquals(2, AppPreferences.getNumberBackCount());
        assertEquals(1, AppPreferences.getPageFinishedTimes());
        assertEquals(1, AppPreferences.getMainActivityCreateCount());

        // Mutes are kept per thread id. Muting t1 leaves t2 unmuted, and passing false unmutes t1
        // again.
        AppPreferences.changeMuteAChat("t1", true);
        assertTrue(AppPreferences.isThisThreadMuted("t1"));
        assertFalse(AppPreferences.isThisThreadMuted("t2"));
        AppPreferences.changeMuteAChat("t1", false);
        assertFalse(AppPreferences.isThisThreadMuted("t1"));
    }
}
