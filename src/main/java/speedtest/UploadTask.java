package speedtest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/** Upload speed in Mbit/s of a body sent to a server: so far while it goes, then once the server took it. */
public class UploadTask extends SpeedTask {

    static final int UPLOAD_BYTES = 2 * 1024 * 1024;

    public UploadTask(String url) {
        super(url);
    }

    @Override
    void measure() throws IOException {
        HttpURLConnection connection = open();
        connection.setDoOutput(true);
        // Sends exactly UPLOAD_BYTES without buffering the body in memory. Writing more or fewer
        // bytes fails.
        connection.setFixedLengthStreamingMode(UPLOAD_BYTES);
        long start = System.nanoTime();
        long sent = 0L;
        try {
            byte[] chunk = new byte[BUFFER_BYTES];
            try (OutputStream out = connection.getOutputStream()) {
                while (sent < UPLOAD_BYTES) {
                    // The last chunk is shortened to fit. 2 MiB is exactly 32 chunks of 64 KiB.
                    int length = (int) Math.min(chunk.length, UPLOAD_BYTES - sent);
                    out.write(chunk, 0, length);
                    sent += length;
                    // Counts bytes handed to the stream, which can run ahead of what the server
                    // has received.
                    currentValue = mbps(sent, start);
                }
            }
            // getResponseCode waits for the server's answer, so that wait is in the timing.
            // Anything but 200 leaves result at 0.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = mbps(sent, start);
            }
        } finally {
            connection.disconnect();
        }
    }
}
