/*
 * Reads a whole file into a UTF-8 string, either from the app's private files or from a raw
 * resource. Both public methods open the stream and pass it to read, which always closes it,
 * whether it returns or throws.
 */
package jaltezo.facebook.lite.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtils {

    /**
     * The text of a file in the app's own files; throws when there is none.
     */
    public static String readInternalFile(String name, Context context) throws IOException {
        return read(context.openFileInput(name));
    }

    public static String readRawFile(int id, Context context) throws IOException {
        return read(context.getResources().openRawResource(id));
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                text.write(buffer, 0, len);
            }
            // The bytes are decoded once at the end rather than per buffer, so a multi-byte
            // character split across two 8192-byte reads stays intact.
            return text.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
