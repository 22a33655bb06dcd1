package speedtest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** Download speed in Mbit/s of a server's body: so far while it comes, then over all of it. */
public class DownloadTask extends SpeedTask {

    public DownloadTask(String url) {
        super(url);
    }

    @Override
    void measure() throws IOException {
        HttpURLConnection connection = open();
        // openConnection does not connect; the connect and the wait for the response fall inside
        // the timing at getInputStream.
        long start = System.nanoTime();
        long bytes = 0L;
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[BUFFER_BYTES];
            for (int read; (read = in.read(buffer)) != -1; ) {
                bytes += read;
                // Updated after every buffer: the mean speed since the start.
                currentValue = mbps(bytes, start);
            }
        } finally {
            // In finally, so a body cut off by an IOException still records the speed of what
            // arrived. Zero bytes leaves result at 0.
            if (bytes > 0L) {
                result = mbps(bytes, start);
            }
            connection.disconnect();
        }
    }
}
