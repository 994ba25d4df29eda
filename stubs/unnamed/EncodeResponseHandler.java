// Part of the video encoder stand-in (see VideoEncoder): what it reports, on the main thread.
package unnamed;

public interface EncodeResponseHandler {

    void onStart();

    void onProgress(String message);

    void onSuccess(String message);

    void onFailure(String message);

    void onFinish();
}
