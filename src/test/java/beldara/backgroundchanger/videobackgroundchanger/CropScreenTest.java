/*
 * Drives the crop screen under Robolectric, from the launcher's photo pick through cropping by an
 * activity started with request 203, whose result is fed back by hand. The tests then cover
 * erasing the mask by touch, stepping through undo and redo, saving the cut-out for the edit
 * screen, and the storage-permission dialogs. The splash and crop screens pass data through static
 * fields, which are cleared before every test. Helpers read the crop screen's fields by name, so
 * renaming a field in Celeb_CropActivity breaks these tests.
 */
package beldara.backgroundchanger.videobackgroundchanger;

import static org.junit.Assert.*;
import static beldara.backgroundchanger.videobackgroundchanger.TestSteps.field;
import static beldara.backgroundchanger.videobackgroundchanger.TestSteps.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import beldara.backgroundchanger.videobackgroundchanger.activity.Celeb_CropActivity;
import beldara.backgroundchanger.videobackgroundchanger.activity.Celeb_EditActivity;
import beldara.backgroundchanger.videobackgroundchanger.ui.Celeb_SplashActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CropScreenTest {
    /**
     * Order matters: the requested permissions are compared as an array, and PERMS[1], the write
     * permission, is the one whose rationale flag refused sets.
     */
    private static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Static fields outlive each activity, so without this reset one test's photo or ad would
        // carry into the next.
        Celeb_SplashActivity.selectedImageUri = null;
        Celeb_CropActivity.interstitialAd = null;
    }

    private static Activity run(Intent i) throws Exception {
        // The activity is only created, not started; the tests rely on the cropper setting its
        // result during onCreate.
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).create().get();
    }

    /**
     * Empties the queue of started intents, so the next getNextStartedActivity only sees intents
     * started after this.
     */
    private static void drain(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
    }

    /** A 400x300 PNG: red left (x<200) and blue right on top, green for y>=150. */
    private Uri image() throws Exception {
        int[] px = new int[400 * 300];
        // Row is i / 400 and column is i % 400: i = 250 is row 0, column 250, blue; i = 60250 is
        // row 150, column 250, green.
        for (int i = 0; i < px.length; i++) px[i] = i / 400 >= 150 ? Color.GREEN : i % 400 < 200 ? Color.RED : Color.BLUE;
        File f = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(px, 400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private static ActivityController<Celeb_CropActivity> crop(Uri source) {
        // Set before building, since the crop screen gets its photo through this static field
        // rather than through an intent extra.
        Celeb_SplashActivity.selectedImageUri = source;
        ActivityController<Celeb_CropActivity> c = Robolectric.buildActivity(Celeb_CropActivity.class).setup();
        idle();
        return c;
    }

    /** Runs the cropper from the started request and feeds its result back; returns the result code. */
    private static int cropResult(Activity a, IntentForResult req) throws Exception {
        // 203 is the request code the crop screen uses for the cropper; any other code fails here.
        assertEquals(203, req.requestCode);
        Activity cropper = run(req.intent);
        int code = shadowOf(cropper).getResultCode();
        // Hands the cropper's code and result intent back to the crop screen as if the cropper had
        // returned.
        shadowOf(a).receiveResult(req.intent, code, shadowOf(cropper).getResultIntent());
        idle();
        return code;
    }

    /** Crop screen launched with the test photo, the cropper stand-in's result fed back. */
    private ActivityController<Celeb_CropActivity> loaded() throws Exception {
        ActivityController<Celeb_CropActivity> c = crop(image());
        assertEquals(Activity.RESULT_OK, cropResult(c.get(), shadowOf(c.get()).getNextStartedActivityForResult()));
        return c;
    }

    private static Bitmap mask(Celeb_CropActivity a) throws Exception {
        return field(field(a, "eraserView"), "maskBitmap");
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static void stroke(Celeb_CropActivity a, float x, float y) throws Exception {
        View v = field(a, "eraserView");
        // DOWN then UP at one point makes a single dab, with no MOVE in between.
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    private static void click(Object a, String button) throws Exception {
        ((View) field(a, button)).performClick();
        idle();
    }

    private static int alpha(Celeb_CropActivity a, int x, int y) throws Exception {
        // Only alpha is read, because erasing lowers it; the tests take under 16 as erased, and
        // spots splits at 128.
        return Color.alpha(mask(a).getPixel(x, y));
    }

    // The launcher from the manifest picks a photo and hands it to the crop screen.
    @Test
    public void launcherPicksPhotoAndStartsCropScreen() throws Exception {
        // Taking the launcher from the package manager follows whatever the manifest names instead
        // of naming the splash class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        idle();
        IntentForResult pick = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        Intent inner = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, inner.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inner.getData());
        Uri photo = image();
        // An OK result with the photo as data stores it statically and starts the crop screen
        // without a result request.
        shadowOf(splash).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, Celeb_SplashActivity.selectedImageUri);
        assertEquals(Celeb_CropActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    // The photo is cropped at 4:5 and drawn into the mask at the editing width; tools show.
    @Test
    public void croppedImageFillsMaskAndShowsTools() throws Exception {
        Celeb_CropActivity a = loaded().get();
        Bitmap b = field(a, "bitmap");
        // 288x360 is 4:5. If the crop takes the whole 300-pixel height and is 240 wide, widening
        // it to 288 scales by 1.2, so the green band from source row 150 starts at mask row 180.
        // The points 10,10, 280,10 and 10,200 then fall in red, blue and green.
        assertEquals(288, b.getWidth());
        assertEquals(360, b.getHeight());
        assertEquals(Color.RED, mask(a).getPixel(10, 10));
        assertEquals(Color.BLUE, mask(a).getPixel(280, 10));
        assertEquals(Color.GREEN, mask(a).getPixel(10, 200));
        // A successful crop hides the overlay and shows the four tool buttons.
        assertEquals(View.GONE, ((View) field(a, "overlayLayout")).getVisibility());
        for (String n : new String[]{"brushButton", "undoButton", "redoButton", "doneButton"})
            assertEquals(n, View.VISIBLE, ((View) field(a, n)).getVisibility());
    }

    // Cancelled crop: an unreadable source comes back with 204; overlay stays, pick button re-crops.
    @Test
    public void failedCropKeepsOverlayAndPickImageCropsAgain() throws Exception {
        // missing.png is never written, so the cropper can't read it and returns 204.
        Celeb_CropActivity a = crop(Uri.fromFile(new File(app.getCacheDir(), "missing.png"))).get();
        assertEquals(204, cropResult(a, shadowOf(a).getNextStartedActivityForResult()));
        assertEquals(View.VISIBLE, ((View) field(a, "overlayLayout")).getVisibility());
        assertSame(field(a, "overlayLayout"), ((View) field(a, "pickImageButton")).getParent());
        for (String n : new String[]{"brushButton", "undoButton", "redoButton", "doneButton"})
            assertEquals(n, View.GONE, ((View) field(a, n)).getVisibility());
        click(a, "pickImageButton");
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image()));
        assertEquals(Activity.RESULT_OK, cropResult(a, shadowOf(a).getNextStartedActivityForResult()));
        assertEquals(View.GONE, ((View) field(a, "overlayLayout")).getVisibility());
    }

    // Seek bars set offset, size and hardness label; a touch clears only above the finger; brush toggles tools.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void touchErasesAboveFingerAndBrushTogglesTools() throws Exception {
        // NATIVE graphics mode is needed here, because erasing is checked by reading real pixel
        // alpha back from the mask.
        Celeb_CropActivity a = loaded().get();
        ((SeekBar) field(a, "offsetBar")).setProgress(100);
        ((SeekBar) field(a, "brushSizeBar")).setProgress(20);
        ((SeekBar) field(a, "hardnessBar")).setProgress(90);
        // setProgress reaches the screen's seek-bar listener, so the label follows the value: 90
        // gives "90% Hardness".
        assertEquals("90% Hardness", ((TextView) field(a, "hardnessLabel")).getText().toString());
        // With offset 100, the dab at 60,160 erases at 60,60, since 160 - 100 = 60. A point 25
        // pixels to the side keeps alpha above 128, and the touch point and 200,60 stay fully
        // opaque.
        stroke(a, 60, 160);
        assertTrue(alpha(a, 60, 60) < 16);
        assertTrue(alpha(a, 85, 60) > 128);
        assertEquals(255, alpha(a, 60, 160));
        assertEquals(255, alpha(a, 200, 60));
        String[] tools = {"offsetBar", "brushSizeBar", "hardnessBar", "offsetLabel", "brushSizeLabel", "hardnessLabel", "bottomPanel"};
        click(a, "brushButton");
        for (String n : tools) assertEquals(n, View.GONE, ((View) field(a, n)).getVisibility());
        click(a, "brushButton");
        for (String n : tools) assertEquals(n, View.VISIBLE, ((View) field(a, n)).getVisibility());
    }

    private static String spots(Celeb_CropActivity a) throws Exception {
        StringBuilder s = new StringBuilder();
        // Samples x = 30, 75, 120, 165, 210, 255 on row 50, writing x for alpha under 128 and a
        // dot otherwise.
        for (int i = 0; i < 6; i++) s.append(alpha(a, 30 + 45 * i, 50) < 128 ? 'x' : '.');
        return s.toString();
    }

    // Undo history: five snapshots kept; first undo shows the previous stroke; undo stops at the oldest, redo at the newest.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void undoRedoStepThroughFiveSnapshots() throws Exception {
        Celeb_CropActivity a = loaded().get();
        ((SeekBar) field(a, "brushSizeBar")).setProgress(10);
        ((SeekBar) field(a, "hardnessBar")).setProgress(95);
        // Dabs are made at row 300 but checked at row 50, so this relies on the default offset
        // lifting the erased spot 250 pixels.
        for (int i = 0; i < 6; i++) stroke(a, 30 + 45 * i, 300);
        assertEquals("xxxxxx", spots(a));
        // Six strokes but only five snapshots, so the history keeps just the latest five.
        assertEquals(5, ((List<?>) field(a, "undoHistory")).size());
        // Each token is a button, U for undo or R for redo, followed by the expected spots.
        // Undoing from xxxxxx gives xxxxx., xxxx.., xxx... and xx....; the fifth undo changes
        // nothing, because the oldest kept snapshot holds two strokes. Redo climbs back to xxxxxx,
        // one more redo changes nothing, and a last undo steps back once.
        for (String s : "Uxxxxx. Uxxxx.. Uxxx... Uxx.... Uxx.... Rxxx... Rxxxx.. Rxxxxx. Rxxxxxx Rxxxxxx Uxxxxx.".split(" ")) {
            click(a, s.charAt(0) == 'U' ? "undoButton" : "redoButton");
            assertEquals(s, s.substring(1), spots(a));
        }
    }

    // Done saves the erased PNG the edit screen reads, opens it with 1111, closes with RESULT_OK.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doneSavesCutOutOpensEditScreenAndCloses() throws Exception {
        ActivityController<Celeb_CropActivity> c = loaded();
        Celeb_CropActivity a = c.get();
        // The ad exists once the crop result is handled, and it is checked to be cleared after
        // destroy.
        assertNotNull(Celeb_CropActivity.interstitialAd);
        // With the same 250-pixel lift as the undo test's row 300 to row 50, a dab at row 310
        // erases around 60,60.
        stroke(a, 60, 310);
        File out = new File(Environment.getExternalStorageDirectory(), "temporary_new_cut_out_alex.png");
        out.delete();
        click(a, "doneButton");
        IntentForResult edit = null;
        // Polls up to 500 times at 50 ms, about 25 seconds, because the edit screen is only
        // started once the save finishes.
        for (int i = 0; i < 500 && (edit = shadowOf(a).getNextStartedActivityForResult()) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1111, edit.requestCode);
        assertEquals(Celeb_EditActivity.class.getName(), edit.intent.getComponent().getClassName());
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(out)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved PNG keeps the mask's 288 width, and the unerased points keep the colours of
        // the crop.
        assertEquals(288, saved.getWidth());
        assertTrue(Color.alpha(saved.getPixel(60, 60)) < 16);
        assertEquals(Color.GREEN, saved.getPixel(250, 200));
        assertEquals(Color.BLUE, saved.getPixel(250, 60));
        // Any result from the edit screen, even CANCELED with no data, finishes the crop screen
        // with RESULT_OK.
        shadowOf(a).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        c.pause().stop().destroy();
        assertNull(Celeb_CropActivity.interstitialAd);
    }

    private static Celeb_CropActivity refused(Uri src, boolean rationale) {
        // The rationale flag for the write permission decides which dialog follows a refusal.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[1], rationale);
        Celeb_CropActivity a = crop(src).get();
        // -1 is PERMISSION_DENIED for both permissions; request code 1 matches the screen's own
        // request.
        a.onRequestPermissionsResult(1, PERMS, new int[]{-1, -1});
        idle();
        return a;
    }

    private static void press(int which) {
        // Acts on the newest alert dialog, so each branch must press right after its own refusal.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    // Storage permission: granted -> no request, no dialog; rationale YES asks again, NO closes; settings dialog opens app settings or closes.
    @Test
    public void storagePermissionBranches() throws Exception {
        Uri src = image();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        assertNull(shadowOf(crop(src).get()).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMS);
        Celeb_CropActivity a = crop(src).get();
        assertArrayEquals(PERMS, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(1, PERMS, new int[]{0, 0});
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        a = refused(src, true);
        Object first = shadowOf(a).getLastRequestedPermission();
        // YES in the rationale dialog makes a new request for the same permissions, and the screen
        // stays open.
        press(AlertDialog.BUTTON_POSITIVE);
        assertNotSame(first, shadowOf(a).getLastRequestedPermission());
        assertArrayEquals(PERMS, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertFalse(a.isFinishing());
        a = refused(src, true);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());

        a = refused(src, false);
        assertEquals("Need access to storage", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Discards intents started so far, so the next started intent is the one the dialog button
        // starts.
        drain(a);
        press(AlertDialog.BUTTON_POSITIVE);
        // YES opens this app's details page in system settings and closes the screen; NO below
        // starts nothing and also closes it.
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
        assertTrue(a.isFinishing());
        a = refused(src, false);
        drain(a);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }
}
