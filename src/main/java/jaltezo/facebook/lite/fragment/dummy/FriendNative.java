/*
 * Holds one friend's id, name, thumbnail and status. Only id and status can be set in code; name
 * and thumbnail are filled in only by field reflection.
 */
package jaltezo.facebook.lite.fragment.dummy;

/**
 * A friend as Gson reads it from an entry of the buddy list's "friend_data", with the id that
 * keys the entry and the status that Client.getOnlineUsers gives: 1 online, -1 offline.
 */
public class FriendNative {
    private String id;
    private String name;
    private String thumbSrc;
    private int status;

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
