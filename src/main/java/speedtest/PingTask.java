package speedtest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** Round-trip time in ms of small requests to a server: the last one while it runs, then their mean. */
public class PingTask extends SpeedTask {

    private final int count;

    public PingTask(String url, int count) {
        super(url);
        this.count = count;
    }

    @Override
    void measure() throws IOException {
        double total = 0.0d;
        // Counting from 1 makes result the mean so far, e.g. 20 ms then 30 ms gives 25 ms. A count
        // of 0 or less sends nothing.
        for (int answered = 1; answered <= count; answered++) {
            // Each timing covers connect, request and reading the whole body. A failure keeps the
            // mean of the earlier pings.
            long start = System.nanoTime();
            HttpURLConnection connection = open();
            try (InputStream in = connection.getInputStream()) {
                while (in.read() != -1) {
                    // a tiny body: read it to the end
                }
            }
            currentValue = (System.nanoTime() - start) / 1e6d;
            total += currentValue;
            result = total / answered;
        }
    }
}
