/*
 * Wraps a single photo id, so Gson writes it as an object with one "fbid" key.
 */
package jaltezo.facebook.lite.models;

/**
 * The "data" parameter of the photo viewer request, sent as Gson JSON: the photo to open.
 */
public class FullsizePhotoParams {
    public String fbid;

    public FullsizePhotoParams(String fbid) {
        this.fbid = fbid;
    }
}
