package jaltezo.facebook.lite.custome;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class InputStreamRequestBody extends RequestBody {
    private final MediaType mediaType;
    private final ContentResolver contentResolver;
    private final Uri uri;

    /**
     * Only uri is checked; mediaType and contentResolver may be null, and a null mediaType is
     * returned as-is by contentType().
     */
    public InputStreamRequestBody(MediaType mediaType, ContentResolver contentResolver, Uri uri) {
        if (uri == null) {
            throw new NullPointerException("uri == null");
        }
        this.mediaType = mediaType;
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override public MediaType contentType() {
        return mediaType;
    }

    // Length is not known in advance for content streams
    @Override
    public long contentLength() {
        return -1;
    }

    /**
     * Each call opens a new stream from the uri, so writing the body twice reads the content
     * twice. The stream is closed once it is written, or when writing fails.
     */
    @Override public void writeTo(BufferedSink sink) throws IOException {
        try (Source source = Okio.source(contentResolver.openInputStream(uri))) {
            sink.writeAll(source);
        }
    }
}
