/*
 * Drives Client end to end against a local MockWebServer. setUp stores every endpoint and
 * form-field name in AppPreferences, stores a logged-in cookie, and gives Client an OkHttpClient
 * whose interceptor sends every request to the server. Each test queues canned replies in the
 * order Client will make its requests, then takes the recorded requests back in that same order
 * and decodes their forms, queries or multipart parts. JSON replies carry the "for (;;);" prefix
 * that Client has to strip, while "oops" is a reply with no JSON at all.
 */
package nl.almelor.saxrssreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import jaltezo.facebook.lite.custome.PostParms;
import jaltezo.facebook.lite.fragment.dummy.FriendNative;
import jaltezo.facebook.lite.models.VideoDetailsData;
import jaltezo.facebook.lite.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Client against MockWebServer, the stand-in for the site's web service: the endpoint settings
 * point at it, and the URLs fixed in Client reach it through the OkHttpClient handed in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientTest {

    /**
     * A send reply with one action, which send reads as success; an empty actions array reads as
     * failure.
     */
    private static final String ACTIONS = "{\"payload\":{\"actions\":[{\"message_id\":\"m1\"}]}}";
    /**
     * A payload with nothing in it, used for calls whose result the test does not check.
     */
    private static final String EMPTY = "{\"payload\":{}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MockWebServer server;
    private Client client;

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        server.start();
        String base = server.url("/").toString();
        // Client takes its form-field names from settings, so these values become the keys seen in
        // the recorded forms.
        AppPreferences.setClient_fbdtsg_params("fb_dtsg");
        AppPreferences.setClient_rev_param("__rev");
        AppPreferences.setClient_seq_param("seq");
        AppPreferences.setClient_AJAX_param("__ajax");
        AppPreferences.setClient_req_counter_param("__req");
        AppPreferences.setClient_a_param("__a");
        AppPreferences.setClient_clientString_param("mercury");
        AppPreferences.setClient_source_param("source");
        // Session tokens that go into every default payload. "300" is also what postUpdateStatus
        // sends as web_privacyx.
        AppPreferences.setFbdtsg("AQtoken");
        AppPreferences.setRev("4242");
        AppPreferences.setAjax("AYajax");
        AppPreferences.setPrvacy("300");
        // All stored endpoints share the server's base URL, each with its own path, so tests can
        // tell the requests apart.
        AppPreferences.setSendUrl(base + "send");
        AppPreferences.setUploadURL(base + "upload");
        AppPreferences.setMessagesURL(base + "messages");
        AppPreferences.setPostCommentUrl(base + "comment");
        AppPreferences.setCommentImageUploadURL(base + "comment_photo");
        AppPreferences.setPostVideoReceiveURL(base + "video_chunk");
        AppPreferences.setPostURL(base + "post");
        AppPreferences.setRequestUploadFeedUrl(base + "feed_photo");
        AppPreferences.setGetOnlineFriends(base + "buddies");
        AppPreferences.setGetThreadInfoUrl(base + "threads");
        AppPreferences.setChatUserInfoUrl(base + "user");
        AppPreferences.setGETNotificationUrl(base + "notifications");
        AppPreferences.setSearchURL(base + "search");
        // as after a log-in in the web view
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=100");
        // login finds c_user in this stored cookie, while getSuggestions sends the CookieManager
        // cookie as its header.
        AppPreferences.setCookie("c_user=100; xs=9");

        client = new Client();
        // The interceptor keeps the path and query and swaps only the scheme, host and port. Fixed
        // https URLs inside Client therefore reach the plain-http local server too.
        client.setClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            HttpUrl local = chain.request().url().newBuilder()
                    .scheme("http").host(server.getHostName()).port(server.getPort()).build();
            return chain.proceed(chain.request().newBuilder().url(local).build());
        }).build());
        // login runs before every test because it supplies the user id that the default payload
        // and several forms carry.
        client.login();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    /**
     * Every reply gets the "for (;;);" prefix, so each call also exercises Client's stripping of
     * it.
     */
    private void answer(String json) {
        server.enqueue(new MockResponse().setBody("for (;;);" + json));
    }

    private void fail() {
        server.enqueue(new MockResponse().setBody("oops"));
    }

    /**
     * Splits an urlencoded body on & and then on the first =, decoding both sides. A repeated key
     * keeps its last value, and a pair without = throws.
     */
    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return form;
    }

    private Map<String, String> form() throws Exception {
        // Takes the next recorded request, so these calls must follow the order in which Client
        // made its requests.
        return form(server.takeRequest().getBody().readUtf8());
    }

    private Map<String, String> query(RecordedRequest request) throws Exception {
        return form(request.getRequestUrl().encodedQuery());
    }

    /** The value of a multipart form field, or null. */
    private static String part(String body, String name) {
        // Finds the part's name header, skips any Content- header lines and the blank line, and
        // returns the value up to the next CR.
        Matcher m = Pattern.compile("name=\"" + Pattern.quote(name) + "\"\r\n(?:Content-[^\r]*\r\n)*\r\n([^\r]*)").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private static JsonObject json(Object o) {
        return new Gson().toJsonTree(o).getAsJsonObject();
    }

    /**
     * A file of exactly size bytes made by setting its length, so upload code sees a real size
     * without the test writing any data.
     */
    private File file(String name, int size) throws IOException {
        File file = folder.newFile(name);
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        raf.setLength(size);
        raf.close();
        return file;
    }

    @Test
    public void sessionPayloadCarriesStoredNamesAndLoginTakesTheUserIdFromTheCookie() {
        // The payload puts the stored tokens under their stored names, with seq as "0", __req and
        // __a as the Integer 1 rather than a string, and __user taken from the cookie.
        Map<String, Object> payload = client.getDefaultPayload();
        assertEquals("AQtoken", payload.get("fb_dtsg"));
        assertEquals("4242", payload.get("__rev"));
        assertEquals("AYajax", payload.get("__ajax"));
        assertEquals("0", payload.get("seq"));
        assertEquals(1, payload.get("__req"));
        assertEquals(1, payload.get("__a"));
        assertEquals("100", payload.get("__user"));
        // login also saves the user id as the global id.
        assertEquals("100", AppPreferences.getGlobalId());

        // c_user is found wherever it sits in the cookie, here after xs.
        AppPreferences.setCookie("xs=9; c_user=555");
        Client last = new Client();
        last.login();
        assertEquals("555", last.getDefaultPayload().get("__user"));

        // With no c_user, login returns false and the payload leaves __user out rather than
        // sending it empty.
        AppPreferences.setCookie("xs=9");
        Client none = new Client();
        assertFalse(none.login());
        assertFalse(none.getDefaultPayload().containsKey("__user"));
    }

    @Test
    public void sendPostsTheMessageWithEachAttachmentTypeOnItsOwnIndex() throws Exception {
        answer(ACTIONS);
        // Nine entries: two each of image, audio and gif, one file, one video, and one of an
        // unknown type.
        JSONArray att = new JSONArray("[{\"image_id\":1},{\"audio_id\":2},{\"gif_id\":3},{\"image_id\":4},"
                + "{\"audio_id\":5},{\"gif_id\":6},{\"file_id\":7},{\"video_id\":8},{\"other\":9}]");
        assertTrue(client.send("200", "hi", false, att));
        Map<String, String> f = form();
        assertEquals("hi", f.get("body"));
        assertEquals("mercury", f.get("client"));
        assertEquals("source:chat:web", f.get("source"));
        // The specific-to list holds the partner and then the sender, each with the fbid: prefix.
        assertEquals("fbid:200", f.get("specific_to_list[0]"));
        assertEquals("fbid:100", f.get("specific_to_list[1]"));
        assertEquals("200", f.get("other_user_fbid"));
        // Each type keeps its own index, so image 4 is image_ids[1] even though it is fourth in
        // the array.
        assertEquals("1", f.get("image_ids[0]"));
        assertEquals("4", f.get("image_ids[1]"));
        assertEquals("2", f.get("audio_ids[0]"));
        assertEquals("5", f.get("audio_ids[1]"));
        assertEquals("3", f.get("gif_ids[0]"));
        assertEquals("6", f.get("gif_ids[1]"));
        assertEquals("7", f.get("file_ids[0]"));
        assertEquals("8", f.get("video_ids[0]"));
        assertEquals(25, f.size()); // 7 defaults, 10 message fields, 8 attachments; the unknown entry adds none
        assertEquals("AQtoken", f.get("fb_dtsg"));

        answer("{\"payload\":{\"actions\":[]}}");
        // A thread send with null attachments puts the id in thread_fbid instead of
        // other_user_fbid. The empty actions array makes send return false.
        assertFalse(client.send("300", "x", true, null));
        f = form();
        assertEquals("300", f.get("thread_fbid"));
        assertFalse(f.containsKey("other_user_fbid"));
    }

    @Test
    public void sendFileUploadsEachFileSkipsAFailedOneAndSendsTheIds() throws Exception {
        File photo = file("photo.jpg", 10);
        // Queue order: the photo's upload reply, a failed reply for the text file, then the send's
        // reply.
        answer("{\"payload\":{\"metadata\":[{\"image_id\":11}]}}");
        fail();
        answer(ACTIONS);
        // The failed upload is skipped, not fatal: the send goes out with the photo's id alone and
        // still succeeds.
        assertTrue(client.sendFile("200", "see", Arrays.asList(photo, file("notes.txt", 5)), false));
        RecordedRequest upload = server.takeRequest();
        assertEquals("/upload", upload.getPath());
        String body = upload.getBody().readUtf8();
        assertTrue(body.contains("filename=\"photo.jpg\""));
        assertEquals("AQtoken", part(body, "fb_dtsg"));
        // The second upload, the failed one, is taken and not checked.
        server.takeRequest();
        Map<String, String> f = form();
        assertEquals("11", f.get("image_ids[0]"));
        assertEquals("see", f.get("body"));

        fail();
        // When the only upload fails there is nothing to send, so no send request is made. The
        // count of 4 is three requests from the first call plus this one upload.
        assertFalse(client.sendFile("200", "x", Collections.singletonList(photo), false));
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void sendUrisStreamsTheContentUriThenSendsTheId() throws Exception {
        Uri uri = Uri.parse("content://media.example/images/photo.png");
        boolean[] closed = {false};
        // The shadow resolver serves this stream for the uri, and its close override records that
        // sendUris closed it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream("PNGDATA".getBytes("UTF-8")) {
                    @Override public void close() { closed[0] = true; }
                });
        answer("{\"payload\":{\"metadata\":[{\"image_id\":21}]}}");
        answer(ACTIONS);
        assertTrue(client.sendUris("200", "pic", Collections.singletonList(uri), false));
        String upload = server.takeRequest().getBody().readUtf8();
        // The part's file name comes from the uri's last segment and its type from the extension,
        // so png gives image/png. The bytes follow unchanged.
        assertTrue(upload.contains("photo.png\"\r\nContent-Type: image/png\r\n\r\nPNGDATA"));
        assertEquals("21", form().get("image_ids[0]"));
        assertTrue(closed[0]);

        answer("{\"payload\":{\"metadata\":[{\"image_id\":22}]}}");
        answer("{\"payload\":{\"actions\":[]}}");
        // The upload works but the send reply has no actions, so the whole call returns false.
        assertFalse(client.sendUris("200", "pic", Collections.singletonList(uri), false));
    }

    @Test
    public void uploadAndSendGifSendsTheUploadedGif() throws Exception {
        answer("{\"payload\":{\"metadata\":[{\"gif_id\":31}]}}");
        answer(ACTIONS);
        // The GIF is sent by URL rather than uploaded as bytes. The first form names the URL and
        // type, and the reply's gif_id is then sent with an empty body.
        client.uploadAndSendGif("200", "https://gif.example/a.gif", false);
        Map<String, String> upload = form();
        assertEquals("https://gif.example/a.gif", upload.get("source[url]"));
        assertEquals("image/gif", upload.get("source[mimeType]"));
        Map<String, String> send = form();
        assertEquals("31", send.get("gif_ids[0]"));
        assertEquals("", send.get("body"));
    }

    @Test
    public void threadHistoryAsksForTheOffsetAndTheLimitItsCommentGives() throws Exception {
        // Two replies are queued, one for each history call.
        answer(EMPTY);
        answer(EMPTY);
        client.getThreadHistory("77", 40, 0);
        Map<String, String> f = form();
        // With offset 40 the limit is 60 when the third argument is 0, and 70 when it is 30.
        assertEquals("40", f.get("messages[thread_fbids][77][offset]"));
        assertEquals("60", f.get("messages[thread_fbids][77][limit]"));
        client.getThreadHistory("77", 40, 30);
        assertEquals("70", form().get("messages[thread_fbids][77][limit]"));
    }

    @Test
    public void postCommentSendsARepliesParentAndLeavesNullsOut() throws Exception {
        answer(EMPTY);
        answer(EMPTY);
        // With a comment id, the parent is the post id and the comment id joined by an underscore.
        // A null photo leaves its field out.
        client.postComment("100", "7", "nice", null, null);
        Map<String, String> f = form();
        assertEquals("100", f.get("ft_ent_identifier"));
        assertEquals("nice", f.get("comment_text"));
        assertEquals("100_7", f.get("parent_comment_id"));
        assertFalse(f.containsKey("attached_photo_fbid"));

        // A null comment id makes a top-level comment with no parent or reply fields, and the
        // given photo id is sent.
        client.postComment("100", null, "top", "55", null);
        f = form();
        assertFalse(f.containsKey("parent_comment_id"));
        assertFalse(f.containsKey("reply_fbid"));
        assertEquals("55", f.get("attached_photo_fbid"));
    }

    @Test
    public void postCommentGifSharesTheUrlOrAttachesTheGifId() throws Exception {
        // The GIF URL goes as a shared URL with the photo id "0", and the reply is parented like a
        // plain comment.
        answer("{\"jsmods\":{}}");
        client.postCommentGif("100", "7", "https://gif.example/a.gif", null);
        Map<String, String> f = form();
        assertEquals("https://gif.example/a.gif", f.get("attached_share_url"));
        assertEquals("0", f.get("attached_photo_fbid"));
        assertEquals("100_7", f.get("parent_comment_id"));

        // With a GIF id, that id is sent as the photo and no share URL is sent. A reply without
        // the expected content makes the call throw JSONException after the request has gone out.
        answer(EMPTY);
        assertThrows(JSONException.class, () -> client.postCommentGif("100", null, null, "99"));
        f = form();
        assertEquals("99", f.get("attached_photo_fbid"));
        assertFalse(f.containsKey("attached_share_url"));
    }

    @Test
    public void commentPhotoUploadsReturnTheFbidOrZero() throws Exception {
        File photo = file("photo.jpg", 10);
        answer("{\"payload\":{\"fbid\":123}}");
        // The upload's fbid comes back as a Long, and the target is the logged-in user.
        assertEquals(Long.valueOf(123), client.uploadPhotoForComment(photo));
        RecordedRequest request = server.takeRequest();
        assertEquals("/comment_photo", request.getPath());
        assertEquals("100", part(request.getBody().readUtf8(), "target_id"));
        fail();
        // A failed reply gives 0 rather than an exception.
        assertEquals(Long.valueOf(0), client.uploadPhotoForComment(photo));

        Uri uri = Uri.parse("content://media.example/images/shot.jpg");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2}));
        answer("{\"payload\":{\"fbid\":124}}");
        // The content-uri form uploads from the resolver's stream and returns the fbid the same
        // way.
        assertEquals(Long.valueOf(124), client.uploadPhotoUriForComment(uri));
    }

    @Test
    public void videoForAStoryGoesInOneMegabyteChunksThenAFinalRequest() throws Exception {
        // 2621440 bytes is 2.5 times 1048576, so 1 MiB chunks give two full chunks and one half
        // chunk.
        File video = file("clip.mp4", 2621440);
        // Five replies in all: one start reply, three chunk replies and one final reply.
        answer("{\"payload\":{\"video_id\":900}}");
        for (int i = 0; i < 4; i++) {
            answer(EMPTY);
        }
        // The return value is the video_id from the start reply.
        assertEquals(Long.valueOf(900), client.uploadVideoForComment(video, true));
        Map<String, String> start = form();
        assertEquals("2621440", start.get("file_size"));
        assertEquals("mp4", start.get("file_extension"));
        assertEquals("comment", start.get("source"));
        // Chunk i runs from offsets[i] to offsets[i+1], and the last chunk ends at the file size
        // rather than at 3 MiB.
        long[] offsets = {0, 1048576, 2097152, 2621440};
        for (int i = 0; i < 3; i++) {
            RecordedRequest chunk = server.takeRequest();
            assertEquals("/video_chunk", chunk.getPath());
            String body = chunk.getBody().readUtf8();
            assertEquals("900", part(body, "video_id"));
            assertEquals(String.valueOf(offsets[i]), part(body, "start_offset"));
            assertEquals(String.valueOf(offsets[i + 1]), part(body, "partition_end_offset"));
        }
        RecordedRequest last = server.takeRequest();
        // The final request goes to a fixed path rather than a stored URL, and names the video
        // again.
        assertEquals("/ajax/video/upload/requests/post", last.getPath());
        assertEquals("900", form(last.getBody().readUtf8()).get("video_id"));

        answer("{\"payload\":{\"video_id\":901}}");
        answer(EMPTY);
        // A 10-byte file fits in one chunk, and a name with no extension is sent as mp4. With
        // false there is no final request: 5 earlier requests plus 2 make 7.
        assertEquals(Long.valueOf(901), client.uploadVideoForComment(file("short", 10), false));
        assertEquals("mp4", form().get("file_extension"));
        server.takeRequest();
        assertEquals(7, server.getRequestCount());

        answer("{\"payload\":{\"video_id\":902}}");
        // A chunk reply that carries an error stops the upload with JSONException. The start
        // request and the failing chunk bring the count to 9, and the last queued reply is never
        // used.
        answer("{\"error\":1}");
        answer(EMPTY);
        assertThrows(JSONException.class, () -> client.uploadVideoForComment(video, true));
        assertEquals(9, server.getRequestCount());
    }

    @Test
    public void reactionsPostToTheirEndpoints() throws Exception {
        answer(EMPTY);
        // Liking a page posts its id to a fixed path.
        client.likeApage("321");
        RecordedRequest page = server.takeRequest();
        assertEquals("/ajax/pages/fan_status.php", page.getPath());
        assertEquals("321", form(page.getBody().readUtf8()).get("fbpage_id"));

        answer("{\"payload\":{\"reaction\":1}}");
        // A null type sends reaction_type 1, and the payload comes back as a JSONObject.
        assertEquals(1, ((JSONObject) client.likeAPost("555", null)).getInt("reaction"));
        RecordedRequest post = server.takeRequest();
        assertEquals("/ufi/reaction", post.getPath());
        assertEquals("1", form(post.getBody().readUtf8()).get("reaction_type"));

        fail();
        // On a failed reply likeAPost returns "" rather than throwing, and a given type is sent as
        // is.
        assertEquals("", client.likeAPost("555", "2"));
        assertEquals("2", form().get("reaction_type"));
    }

    @Test
    public void postUpdateStatusSendsPhotosBeforeVideosAndTheTags() throws Exception {
        answer(EMPTY);
        // In the attachments array, photos come before videos, and friends go into with_tags_ids.
        // When null is passed, the actor is the logged-in user.
        client.postUpdateStatus(null, "hello", Collections.singletonList("p1"), Collections.singletonList("v1"),
                Collections.singletonList("f1"));
        JSONObject variables = new JSONObject(form().get("variables"));
        assertEquals("100", variables.getString("actor_id"));
        JSONObject input = variables.getJSONObject("input");
        assertEquals("hello", input.getJSONObject("message").getString("text"));
        // The audience is the privacy value stored in setUp.
        assertEquals("300", input.getJSONObject("audience").getString("web_privacyx"));
        assertEquals("p1", input.getJSONArray("attachments").getJSONObject(0).getJSONObject("photo").getString("id"));
        assertEquals("v1", input.getJSONArray("attachments").getJSONObject(1).getJSONObject("video").getString("id"));
        assertEquals("f1", input.getJSONArray("with_tags_ids").getString(0));

        answer(EMPTY);
        // A given actor id is used instead, and null lists leave their keys out entirely.
        client.postUpdateStatus("7", "plain", null, null, null);
        input = new JSONObject(form().get("variables")).getJSONObject("input");
        assertEquals("7", input.getString("actor_id"));
        assertFalse(input.has("attachments"));
        assertFalse(input.has("with_tags_ids"));
        // PostParms built directly keeps the tag list it is given.
        assertEquals(Collections.singletonList("f2"), new PostParms("7", "m", "t", "300", null, null,
                Collections.singletonList("f2")).input.with_tags_ids);
    }

    @Test
    public void postPhotoUploadsReturnThePhotoId() throws Exception {
        // photoID is read from the payload and returned as a string.
        answer("{\"payload\":{\"photoID\":\"777\"}}");
        assertEquals("777", client.uploadFile2Post(file("photo.jpg", 10)));
        assertEquals("/feed_photo", server.takeRequest().getPath());

        Uri uri = Uri.parse("content://media.example/images/post.jpg");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2}));
        answer("{\"payload\":{\"photoID\":\"778\"}}");
        assertEquals("778", client.uploadUri2Post(uri));
        answer(EMPTY);
        // A reply without photoID gives null.
        assertNull(client.uploadFile2Post(file("other.jpg", 10)));
    }

    @Test
    public void onlineUsersAreTheFriendsMarkedFromTheBuddyList() throws Exception {
        // buddylist holds who is online, and friend_data holds every friend keyed by id.
        answer("{\"payload\":{\"buddylist\":[{\"id\":1}],"
                + "\"friend_data\":{\"1\":{\"name\":\"Ann\"},\"2\":{\"name\":\"Bob\"}}}}");
        List<FriendNative> friends = client.getOnlineUsers();
        // Every friend_data entry becomes one friend, with its key as the id. Friend 1 is in
        // buddylist and so gets status 1; friend 2 is not and gets -1.
        assertEquals(2, friends.size());
        for (FriendNative friend : friends) {
            JsonObject f = json(friend);
            boolean ann = f.get("id").getAsString().equals("1");
            assertEquals(ann ? "Ann" : "Bob", f.get("name").getAsString());
            assertEquals(ann ? 1 : -1, f.get("status").getAsInt());
        }
        Map<String, String> f = form();
        // This form sends the ajax token under __ajax__, with trailing underscores, not under the
        // stored __ajax name.
        assertEquals("AYajax", f.get("__ajax__"));
        assertEquals("true", f.get("data_fetch"));
    }

    @Test
    public void inboxCallsReturnTheirPayloads() throws Exception {
        answer("{\"payload\":{\"threads\":[1]}}");
        assertEquals(1, client.getThreadInfo().getJSONArray("threads").length());
        RecordedRequest threads = server.takeRequest();
        // Thread info is a GET with its parameters in the query, asking for 5 threads.
        assertEquals("GET", threads.getMethod());
        assertEquals("5", query(threads).get("inbox[limit]"));

        answer("{\"payload\":{\"profiles\":{\"9\":{\"name\":\"Cy\"}}}}");
        // The profile under the requested id is returned, and an empty profiles map gives null.
        assertEquals("Cy", client.getUserInfo("9").getString("name"));
        assertEquals("9", query(server.takeRequest()).get("ids[0]"));
        answer("{\"payload\":{\"profiles\":{}}}");
        assertNull(client.getUserInfo("8"));
        server.takeRequest();

        answer("{\"payload\":{\"nodes\":[]}}");
        assertTrue(client.getGeneralNotifications().has("nodes"));
        // Notifications are also a GET, asking for 3 entries.
        assertEquals("3", query(server.takeRequest()).get("length"));
    }

    @Test
    public void suggestionsNeedTwoCharactersAndReachTheCallback() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final String[] body = new String[1];
        Callback callback = new Callback() {
            @Override public void onFailure(Call call, IOException e) { done.countDown(); }
            @Override public void onResponse(Call call, Response response) throws IOException {
                body[0] = response.body().string();
                done.countDown();
            }
        };
        // Input shorter than two characters, or null, returns at once without making any request.
        assertNull(client.getSuggestions("a", callback));
        assertNull(client.getSuggestions(null, callback));
        assertEquals(0, server.getRequestCount());

        answer("{\"payload\":{\"entries\":[]}}");
        // Two characters start an asynchronous call. Its result reaches only the callback, and the
        // method itself returns null.
        assertNull(client.getSuggestions("an", callback));
        // The callback runs on another thread, so the latch waits for it for up to 5 seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The callback gets the raw body with the prefix still in it.
        assertEquals("for (;;);{\"payload\":{\"entries\":[]}}", body[0]);
        RecordedRequest request = server.takeRequest();
        assertEquals("an", query(request).get("value"));
        // The cookie header is the one CookieManager holds, not the stored cookie, which also has
        // xs.
        assertEquals("c_user=100", request.getHeader("cookie"));
    }

    @Test
    public void downloadPhotoByIdFindsTheUrlOfThatPhoto() throws Exception {
        // Two image objects: the first for another id, the second for id 42 with an extra width
        // key between id and url. Both URLs have escaped slashes.
        StringBuilder page = new StringBuilder("<script>{\"image\":{\"id\":\"555\",\"url\":\"https:\\/\\/cdn.example\\/555.jpg\"},"
                + "\"image\":{\"id\":\"42\",\"width\":960,\"url\":\"https:\\/\\/cdn.example\\/42_big.jpg\"}");
        for (int i = 0; i < 50; i++) {
            page.append(" padding..");
        }
        server.enqueue(new MockResponse().setBody(page.toString()));
        // Only the URL from the object with id 42 is returned, with each \/ turned back into /.
        assertEquals("https://cdn.example/42_big.jpg", client.downloadPhotoById("42"));
        RecordedRequest request = server.takeRequest();
        // The photo id goes as JSON in the data query parameter, in the FullsizePhotoParams shape.
        assertEquals("/ajax/pagelet/generic.php/PhotoViewerInitPagelet", request.getRequestUrl().encodedPath());
        assertEquals("42", new JSONObject(query(request).get("data")).getString("fbid"));
    }

    @Test
    public void videoDetailsFillTheSourcesThumbnailAndDuration() throws Exception {
        // The markup holds an img whose URL contains &amp; and a div whose label ends in a time,
        // and jsmods holds the four source URLs.
        answer("{\"payload\":{\"video\":{\"markup\":\"<img src=\\\"https://t.example/thumb.jpg?a=1&amp;b=2\\\">\"}},"
                + "\"jsmods\":{\"m\":[\"<div aria-label=\\\"Video, 1:05\\\">\",{\"hd_src_no_ratelimit\":\"https://v.example/hd1.mp4\","
                + "\"sd_src_no_ratelimit\":\"https://v.example/sd1.mp4\",\"hd_src\":\"https://v.example/hd.mp4\","
                + "\"sd_src\":\"https://v.example/sd.mp4\"}]}}");
        JsonObject video = json(client.getVideoDetails("42"));
        assertEquals("42", video.get("id").getAsString());
        assertEquals("https://v.example/hd1.mp4", video.get("hdSrcNoRatelimit").getAsString());
        assertEquals("https://v.example/sd1.mp4", video.get("sdSrcNoRatelimit").getAsString());
        assertEquals("https://v.example/hd.mp4", video.get("hdSrc").getAsString());
        assertEquals("https://v.example/sd.mp4", video.get("sdSrc").getAsString());
        // The &amp; in the thumbnail URL is turned back into &.
        assertEquals("https://t.example/thumb.jpg?a=1&b=2", video.get("thumbnail").getAsString());
        // From the label "Video, 1:05" the duration kept is "05".
        assertEquals("05", video.get("duration").getAsString());
        // The id is part of the path, followed by chain=true.
        assertTrue(server.takeRequest().getPath().startsWith("/video/tahoe/async/42/?chain=true"));

        fail();
        // A failed reply still returns an object carrying the id, with no sources.
        video = json(client.getVideoDetails("43"));
        assertEquals("43", video.get("id").getAsString());
        assertFalse(video.has("hdSrc"));
    }

    /**
     * Two entries: the first has every field, and the second has only a title and an id.
     */
    private static final String ENTRIES = "<div title=\"First\" data-media-id=\"11\"><a rel=\"async\" href=\"#\">"
            + "<div style=\"width:1px\"><div>2:10</div></div></a><span class=\"_2pic\">1K views</span>"
            + "<a href=\"#\"><div><div><span>Pub One</span></div></div></a>"
            + "<a href=\"#\"><div style=\"background-image:url('https://t.example/11.jpg');\"></div></a></div>"
            + "<div title=\"No duration\" data-media-id=\"12\"></div>";

    /**
     * Exactly one video is expected, because the second entry, which lacks the other fields, is
     * left out.
     */
    private static void assertFirstEntry(List<VideoDetailsData> videos) {
        assertEquals(1, videos.size());
        JsonObject first = json(videos.get(0));
        assertEquals("11", first.get("id").getAsString());
        assertEquals("First", first.get("title").getAsString());
        assertEquals("2:10", first.get("duration").getAsString());
        assertEquals("1K views", first.get("views").getAsString());
        assertEquals("Pub One", first.get("publisher").getAsString());
        assertEquals("https://t.example/11.jpg", first.get("thumbnail").getAsString());
    }

    @Test
    public void recommendedVideosAreReadOutOfTheHtml() throws Exception {
        // quote turns the HTML into a JSON string literal, with its quotes escaped, for the __html
        // field.
        String html = JSONObject.quote(ENTRIES);
        answer("{\"payload\":{\"upNextUnit\":{\"markup\":{\"__html\":" + html + "}}},\"jsmods\":{}}");
        assertFirstEntry(client.getListRecommendedVideoIds("42"));
        RecordedRequest request = server.takeRequest();
        assertEquals("/video/tahoe/upnext/async/42/", request.getPath());
        // The list is a form POST to a fixed path containing the id, and the caller field has a
        // fixed value.
        assertEquals("channel_view_from_newsfeed", form(request.getBody().readUtf8()).get("caller"));

        // The second method reads the same HTML from a reply without jsmods and finds the same
        // single entry.
        answer("{\"payload\":{\"upNextUnit\":{\"markup\":{\"__html\":" + html + "}}}}");
        assertFirstEntry(client.getListRecommendedVideoIds2("42"));
    }
}
