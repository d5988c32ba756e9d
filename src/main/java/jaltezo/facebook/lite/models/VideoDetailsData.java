/*
 * Holds either a video's playable sources or its listing details, depending on which constructor
 * built it. Fields that the chosen constructor does not take stay null. Gson leaves null fields
 * out by default, which ClientTest relies on when it checks that a key is missing.
 */
package jaltezo.facebook.lite.models;

/**
 * A video: its sources as found by Client.getVideoDetails, or an entry of a recommended list.
 */
public class VideoDetailsData {
    private String id;
    private String hdSrcNoRatelimit;
    private String sdSrcNoRatelimit;
    private String hdSrc;
    private String sdSrc;
    private String title;
    private String views;
    private String thumbnail;
    private String duration;
    private String publisher;

    /**
     * Source form: the four URLs as read from the video request's reply. The title, views and
     * publisher stay null.
     */
    public VideoDetailsData(String id, String hdSrcNoRatelimit, String sdSrcNoRatelimit, String hdSrc, String sdSrc) {
        this.id = id;
        this.hdSrcNoRatelimit = hdSrcNoRatelimit;
        this.sdSrcNoRatelimit = sdSrcNoRatelimit;
        this.hdSrc = hdSrc;
        this.sdSrc = sdSrc;
    }

    public VideoDetailsData(String id, String title, String views, String thumbnail, String duration, String publisher) {
        this.id = id;
        this.title = title;
        this.views = views;
        this.thumbnail = thumbnail;
        this.duration = duration;
        this.publisher = publisher;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
