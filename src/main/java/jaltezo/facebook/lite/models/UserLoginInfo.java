/*
 * Holds one stored account's id, display name, username, photo URLs and cookie. It has no getters,
 * so its field names become the JSON keys that AppPreferencesTest reads back.
 */
package jaltezo.facebook.lite.models;

/**
 * One account of the multi-account list, stored by AppPreferences as Gson JSON.
 */
public class UserLoginInfo {
    private String userId;
    private String name;
    private String username;
    private String userProfilePhoto;
    private String userCoverPhoto;
    private String cookie;

    /**
     * Only the id and name are set here. The other fields stay null until their update calls set
     * them.
     */
    public UserLoginInfo(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserProfilePhoto(String userProfilePhoto) {
        this.userProfilePhoto = userProfilePhoto;
    }

    public void setUserCoverPhoto(String userCoverPhoto) {
        this.userCoverPhoto = userCoverPhoto;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
