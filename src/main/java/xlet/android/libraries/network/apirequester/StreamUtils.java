/*
 * Reads a whole stream as UTF-8 text in chunks of up to 1024 chars and returns it; an empty stream
 * gives "".
 */
package xlet.android.libraries.network.apirequester;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {
    public static String readStream(InputStream inputStream) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[1024];
        while (true) {
            int read = inputStreamReader.read(buffer);
            // read returns -1 at end of stream, which returns the text gathered so far.
            if (read <= 0) {
                return sb.toString();
            }
            sb.append(buffer, 0, read);
        }
    }
}
