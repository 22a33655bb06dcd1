// Stand-in for the AdMost ad SDK's start listener (the SDK is not served).
package admost.sdk.listener;

public interface AdMostInitListener {
    void onInitCompleted();

    void onInitFailed(int errorCode);
}
