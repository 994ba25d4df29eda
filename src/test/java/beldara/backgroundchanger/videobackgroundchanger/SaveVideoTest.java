/*
 * Drives the edit screen's save and share buttons under Robolectric and checks what they leave
 * behind: the encoded MP4, the rewritten overlay PNG, the progress dialog, toasts and the request
 * that opens Celeb_FinalActivity. setUp clears static state and lays out files on external
 * storage. launch builds the screen and waits for its startup to finish. Each test clicks a button
 * and then polls with waitFor, since the encode runs on a separate thread held in the encoder's
 * "running" field. The MP4 checks shell out to ffprobe and ffmpeg, so both must be on the PATH.
 */
package beldara.backgroundchanger.videobackgroundchanger;

import static org.junit.Assert.*;
import static beldara.backgroundchanger.videobackgroundchanger.TestSteps.field;
import static beldara.backgroundchanger.videobackgroundchanger.TestSteps.idle;
import static beldara.backgroundchanger.videobackgroundchanger.TestSteps.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import beldara.backgroundchanger.videobackgroundchanger.activity.Celeb_EditActivity;
import beldara.backgroundchanger.videobackgroundchanger.activity.Celeb_FinalActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.VideoEncoder;

@RunWith(RobolectricTestRunner.class)
public class SaveVideoTest {
    /**
     * External storage root, set in setUp; every expected path in the tests is built from it.
     */
    private File ext;

    @Before
    public void setUp() throws Exception {
        // These statics outlive a single test, so they are cleared so that values left by an
        // earlier test cannot carry into this one.
        Celeb_EditActivity.activeOverlay = null;
        Celeb_EditActivity.secondaryEditor = null;
        Celeb_EditActivity.returningFromText = false;
        VideoEncoder.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ext = Environment.getExternalStorageDirectory();
        // Only files are deleted, not subfolders; listFiles gives null when a folder does not
        // exist yet, which is skipped.
        for (String d : new String[]{"VideoBGChanger", "VideoBackgroundChanger"}) {
            File[] fs = new File(ext, d).listFiles();
            if (fs != null) for (File f : fs) f.delete();
        }
        // A 100x125 red PNG at the overlay path; the save test later expects it at the overlay
        // container's size, which proves save rewrote it.
        Bitmap cut = Bitmap.createBitmap(100, 125, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.RED);
        try (FileOutputStream o = new FileOutputStream(new File(ext, "temporary_new_cut_out_alex.png"))) {
            cut.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    // Save captures the overlay layer, encodes the selected clip to a 640x480, 24 fps MP4, opens the final screen, then finishes OK.
    @Test
    public void saveEncodesVideoAndOpensFinalScreen() throws Exception {
        Celeb_EditActivity a = launch();
        View layer = field(a, "overlayContainer");
        ((View) field(a, "saveButton")).performClick();
        // Encoding is asynchronous, so this polls until the screen asks to start an activity for a
        // result.
        IntentForResult r = waitFor(() -> shadowOf(a).getNextStartedActivityForResult());
        ProgressDialog dlg = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(1111, r.requestCode);
        assertEquals(Celeb_FinalActivity.class.getName(), r.intent.getComponent().getClassName());
        String path = r.intent.getStringExtra("link_photo_es");
        assertTrue(path, path.matches(ext + "/VideoBackgroundChanger/Video_\\d+\\.mp4"));
        assertTrue(new File(path).length() > 0);
        // The whole trimmed output must equal one CSV line, so the file may hold only the one
        // 640x480, 24 fps stream.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=width,height,r_frame_rate",
                "-of", "csv=p=0", path).start();
        assertEquals("640,480,24/1", new String(p.getInputStream().readAllBytes()).trim());
        Bitmap png = BitmapFactory.decodeFile(ext + "/temporary_new_cut_out_alex.png");
        assertEquals(layer.getWidth() + "x" + layer.getHeight(), png.getWidth() + "x" + png.getHeight());
        assertTrue(shadowOf(dlg).getMessage().toString().startsWith("Processing\n"));
        assertFalse(dlg.isShowing());
        // Sending RESULT_OK back for request 1111 is what makes the edit screen finish with OK.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    // Encode failure: the selected clip v5 is missing; the dialog closes, the failure is shown and no final screen opens.
    @Test
    public void missingClipFailsAndOpensNoFinalScreen() throws Exception {
        Celeb_EditActivity a = launch();
        ((ViewGroup) a.backgroundList.getChildAt(0)).getChildAt(5).performClick();
        // The delete must succeed, so launch has to have put v5.mp4 in place.
        assertTrue(new File(ext, "VideoBGChanger/v5.mp4").delete());
        ((View) field(a, "saveButton")).performClick();
        // The lambda gives null until the toast reads "Failed", because waitFor only stops on a
        // non-null value.
        waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // One more idle lets any posted dismissal run before the dialog and field are checked.
        idle();
        ProgressDialog dlg = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(dlg.isShowing());
        assertNull(field(a, "processDialog"));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    // Overlay file cannot be written: save and share report the failure; nothing is encoded or shared.
    @Test
    public void unwritableOverlayFileStopsSaveAndShare() throws Exception {
        Celeb_EditActivity a = launch();
        File png = new File(ext, "temporary_new_cut_out_alex.png");
        // A directory with the PNG's name makes opening that path for writing fail.
        assertTrue(png.delete() && png.mkdir());
        for (String button : new String[]{"saveButton", "shareButton"}) {
            // Cleared so the first button's "Failed" toast cannot satisfy the wait for the second.
            ShadowToast.reset();
            ((View) field(a, button)).performClick();
            waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        }
        assertNull(field(VideoEncoder.instance, "running"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // Encoder busy: a second save while the first ffmpeg still runs is swallowed; only one final screen opens.
    @Test
    public void secondSaveWhileEncodingIsIgnored() throws Exception {
        Celeb_EditActivity a = launch();
        // A 60 s, 16x16 clip replaces v0.mp4 so the first encode lasts long enough for the second
        // click to arrive during it; quality 31 keeps the file small.
        Process mk = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "color=c=blue:s=16x16:r=24:d=60", "-vcodec", "mpeg4", "-q:v", "31",
                ext + "/VideoBGChanger/v0.mp4").inheritIO().start();
        assertEquals(0, mk.waitFor());
        View save = field(a, "saveButton");
        save.performClick();
        ProgressDialog first = waitFor(() -> (ProgressDialog) field(a, "processDialog"));
        Thread encode = field(VideoEncoder.instance, "running");
        save.performClick();
        // The second click installs a new dialog, so a changed field shows that the click was
        // handled.
        waitFor(() -> field(a, "processDialog") != first ? true : null);
        // The first thread still being alive proves the second click came while the encoder was
        // busy.
        assertTrue("first encode ended too early", encode.isAlive());
        waitFor(() -> encode.isAlive() ? null : true);
        // The same thread object means the second click started no encode of its own.
        assertSame(encode, field(VideoEncoder.instance, "running"));
        assertNotNull(waitFor(() -> shadowOf(a).getNextStartedActivityForResult()));
        idle();
        // After the encode ends and the looper idles, no second final-screen request exists.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    /**
     * setup() runs create, start and resume; the "Done" toast marks the end of startup work, and a
     * laid-out overlay is needed because the save captures that view.
     */
    private Celeb_EditActivity launch() throws Exception {
        Celeb_EditActivity a = Robolectric.buildActivity(Celeb_EditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Celeb_EditActivity.class)).setup().get();
        waitFor(() -> "Done".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        View layer = field(a, "overlayContainer");
        assertTrue(layer.getWidth() > 0 && layer.getHeight() > 0);
        return a;
    }

}
