/*
 * Builds the nested object for a status-post request. The outer object holds the actor and
 * mutation ids, and InputParms holds the message text, the audience, fixed feed parameters, and
 * optional attachments and tag ids. A null or empty list leaves its matching field null.
 */
package jaltezo.facebook.lite.custome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostParms {

    public InputParms input;
    public String client_mutation_id;
    public String actor_id;

    /**
     * userid becomes actor_id on both the outer and inner object, and client_mutation_id is
     * likewise copied to both.
     */
    public PostParms(String userid, String client_mutation_id, String statuspost, String postlevel, List<String> mediaList, List<String> videoList, List<String> withtags) {
        this.client_mutation_id = client_mutation_id;
        this.actor_id = userid;

        input = new InputParms(userid, client_mutation_id, statuspost, postlevel);
        if (mediaList != null && mediaList.size() > 0) {
            input.setListPhotos(mediaList);
        }
        // Runs after the photo step, so two photos and one video give an attachments list ordered
        // photo, photo, video.
        if (videoList != null && videoList.size() > 0) {
            input.setListVideos(videoList);
        }
        if (withtags != null && withtags.size() > 0) {
            input.setWith_tags_ids(withtags);
        }
    }

    public class InputParms {
        public HashMap<String, String> message;
        public HashMap<String, String> audience;
        public String actor_id;
        public List<AttachmentObj> attachments;
        public HashMap<String, String> web_graphml_migration_params;
        public List<String> with_tags_ids;
        /**
         * The constructor never sets this, so every instance keeps "WWW".
         */
        public String source = "WWW";
        public String client_mutation_id;

        public InputParms(String userid, String client_mutation_id, String statuspost, String postlevel) {
            this.actor_id = userid;
            this.client_mutation_id = client_mutation_id;

            message = new HashMap<>();
            // statuspost and postlevel are stored as given, null included, under the keys text and
            // web_privacyx.
            message.put("text", statuspost);
            audience = new HashMap<>();
            audience.put("web_privacyx", postlevel);

            web_graphml_migration_params = new HashMap<>();
            web_graphml_migration_params.put("target_type", "feed");

            web_graphml_migration_params.put("xhpc_composerid", "rc.u_fetchstream_31_3");
            web_graphml_migration_params.put("xhpc_context", "profile");
            web_graphml_migration_params.put("xhpc_publish_type", "FEED_INSERT");
        }

        /**
         * Appends rather than replaces: the list is created only on first use, so photo and video
         * calls add to one shared list. Each string here becomes an AttachmentObj with its video
         * field set.
         */
        public void setListVideos(List<String> videoList) {
            if (attachments == null) {
                attachments = new ArrayList<>();
            }
            for (String video : videoList) {
                attachments.add(new AttachmentObj(video, true));
            }

        }

        public void setListPhotos(List<String> mediaList) {
            if (attachments == null) {
                attachments = new ArrayList<>();
            }
            for (String mediaID : mediaList) {
                attachments.add(new AttachmentObj(mediaID, false));
            }
        }

        /**
         * Stores the caller's list itself. The constructor calls this only for a non-empty list,
         * so with_tags_ids otherwise stays null until it is called.
         */
        public void setWith_tags_ids(List<String> withtags) {
            this.with_tags_ids = withtags;
        }

        public class Attachment {
            public String id;

            public Attachment(String id) {
                this.id = id;
            }
        }

        /**
         * Only one of video or photo is set, chosen by isVideo; the other stays null.
         */
        public class AttachmentObj {
            public Attachment video;
            public Attachment photo;

            public AttachmentObj(String value, boolean isVideo) {
                if (isVideo) {
                    this.video = new Attachment(value);
                } else {
                    this.photo = new Attachment(value);
                }
            }

        }


    }

}
