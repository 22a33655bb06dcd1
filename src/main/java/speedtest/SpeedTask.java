package speedtest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** One measurement over HTTP on its own thread: a reading while it runs, then its result. */
abstract class SpeedTask extends Thread {

    static final int BUFFER_BYTES = 64 * 1024;
    private static final int TIMEOUT_MS = 10000;

    final String url;
    /**
     * volatile because other threads read these while run() writes them.
     */
    volatile double currentValue;
    volatile double result;
    private volatile boolean finished;

    SpeedTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            measure();
        } catch (IOException e) {
            // The server gave no (more) answer: the result stays what was measured before.
        } finally {
            // Set in finally, so it also turns true after an exception.
            finished = true;
        }
    }

    abstract void measure() throws IOException;

    HttpURLConnection open() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    /** Mbit/s for the bytes moved since the start (System.nanoTime()). */
    static double mbps(long bytes, long startNanos) {
        // bits × 1000 / ns = Mbit/s, e.g. 1,250,000 bytes in 1 s (1e9 ns) gives 10 Mbit/s. The
        // floor of 1 ns avoids division by zero.
        return bytes * 8000.0d / Math.max(1L, System.nanoTime() - startNanos);
    }

    public double getCurrentValue() {
        return currentValue;
    }

    /** The measured value, 0 when nothing came. */
    public double getResult() {
        // 0 until measure() sets it.
        return result;
    }

    public boolean isFinished() {
        return finished;
    }
}
