// Stand-in for the Android ffmpeg wrapper, whose binaries only run on Android devices: it hands the
// arguments on to the machine's ffmpeg as a process and reports back on the main thread.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoEncoder {

    public static VideoEncoder instance;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private Thread running;

    public static void load(Context context) {
        if (instance == null) {
            instance = new VideoEncoder();
        }
    }

    /**
     * Runs "ffmpeg args..." on a worker thread: onStart, each printed line through onProgress,
     * onSuccess or onFailure by the exit status (with all that was printed), then onFinish.
     */
    public synchronized void execute(final String[] args, final EncodeResponseHandler handler) throws EncoderBusyException {
        if (running != null && running.isAlive()) {
            throw new EncoderBusyException();
        }
        running = new Thread(new Runnable() {
            @Override
            public void run() {
                post(handler, 0, null);
                final StringBuilder output = new StringBuilder();
                boolean success;
                try {
                    List<String> command = new ArrayList<String>();
                    command.add("ffmpeg");
                    command.addAll(Arrays.asList(args));
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    for (String line; (line = reader.readLine()) != null; ) {
                        output.append(line).append('\n');
                        post(handler, 1, line);
                    }
                    success = process.waitFor() == 0;
                } catch (Exception e) {
                    output.append(e);
                    success = false;
                }
                post(handler, success ? 2 : 3, output.toString());
                post(handler, 4, null);
            }
        });
        running.start();
    }

    private void post(final EncodeResponseHandler handler, final int event, final String message) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case 0: handler.onStart(); break;
                    case 1: handler.onProgress(message); break;
                    case 2: handler.onSuccess(message); break;
                    case 3: handler.onFailure(message); break;
                    default: handler.onFinish(); break;
                }
            }
        });
    }
}
