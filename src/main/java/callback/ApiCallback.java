package callback;

/** The answer to a backend request, handed on on the main thread. */
public interface ApiCallback {

    /** The response body of a request the backend answered with 200. */
    void onSuccess(String response);

    /** No answer, or another status than 200. */
    void onFailed();
}
