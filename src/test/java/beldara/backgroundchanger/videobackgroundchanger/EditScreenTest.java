/*
 * Drives the edit screen under Robolectric: launching it over a cut-out PNG in external storage,
 * the first-run copy of fifteen clips, and switching backgrounds. It also covers adding, dragging,
 * duplicating and deleting overlays, and the text, colour, gallery, share, eraser and final-screen
 * actions. Celeb_EditActivity passes state around in static fields, which are reset before every
 * test. Helpers read fields by name and repeat StickerOverlayView's fitting arithmetic, so
 * renaming those fields or changing how an overlay is fitted must be mirrored here.
 */
package beldara.backgroundchanger.videobackgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static beldara.backgroundchanger.videobackgroundchanger.TestSteps.field;
import static beldara.backgroundchanger.videobackgroundchanger.TestSteps.idle;
import static beldara.backgroundchanger.videobackgroundchanger.TestSteps.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.VideoView;

import beldara.backgroundchanger.videobackgroundchanger.activity.Celeb_EditActivity;
import beldara.backgroundchanger.videobackgroundchanger.activity.Celeb_FinalActivity;
import beldara.backgroundchanger.videobackgroundchanger.activity.Celeb_TextActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import unnamed.CropImageActivity;
import unnamed.StickerOverlayView;

@RunWith(RobolectricTestRunner.class)
public class EditScreenTest {
    /**
     * android.resource URIs name the package, so the expected clip URI is built from it.
     */
    private static final String PKG = "beldara.backgroundchanger.videobackgroundchanger";
    private File ext;
    private ActivityController<Celeb_EditActivity> controller;
    private Celeb_EditActivity edit;

    @Before
    public void reset() {
        // These statics outlive each activity, so a leftover overlay or text flag would change the
        // next test's result.
        Celeb_EditActivity.activeOverlay = null;
        Celeb_EditActivity.secondaryEditor = null;
        Celeb_EditActivity.returningFromText = false;
        ext = Environment.getExternalStorageDirectory();
    }

    /** A PNG, red left of column split and blue from it on. */
    private static File writePng(File file, int w, int h, int split) throws Exception {
        int[] px = new int[w * h];
        // Column is i % w: with w 100 and split 50, i = 149 is row 1, column 49, red, and i = 150
        // is row 1, column 50, blue.
        for (int i = 0; i < px.length; i++) px[i] = i % w < split ? Color.RED : Color.BLUE;
        Bitmap b = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Writes the crop screen's cut-out and launches the edit screen; clips already copied unless copyClips. */
    private void launch(boolean copyClips) throws Exception {
        // A 100x80 cut-out is written to the crop screen's output file, which the edit screen
        // reads on launch.
        writePng(new File(ext, "temporary_new_cut_out_alex.png"), 100, 80, 50);
        if (!copyClips) {
            new File(ext, "VideoBGChanger").mkdirs();
            new File(ext, "VideoBGChanger/v0.mp4").createNewFile();
        }
        // setup runs create, start and resume, so the launch work has begun before the first
        // assertion.
        controller = Robolectric.buildActivity(Celeb_EditActivity.class).setup();
        edit = controller.get();
        idle();
    }

    private ViewGroup overlays() throws Exception {
        return field(edit, "overlayContainer");
    }

    private void click(String button) throws Exception {
        ((Button) field(edit, button)).performClick();
        idle();
    }

    /**
     * The list's only child is its row; item n is the row's child n, clicked as a user would tap
     * it.
     */
    private static void tapItem(Celeb_HorizontalListView list, int n) {
        ((ViewGroup) list.getChildAt(0)).getChildAt(n).performClick();
        idle();
    }

    private Bitmap asset(String path) throws Exception {
        try (InputStream in = edit.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static int rawId(int n) throws Exception {
        // R.raw.v<n> is found by name, since the ids can't be computed from the id of v0.
        return R.raw.class.getField("v" + n).getInt(null);
    }

    private static Bitmap bitmapOf(StickerOverlayView v) throws Exception {
        return field(v, "bitmap");
    }

    private static boolean inEdit(StickerOverlayView v) throws Exception {
        return field(v, "inEdit");
    }

    /** Where an undragged overlay draws its image: fitted into the view and centred. */
    private static RectF drawn(StickerOverlayView v) throws Exception {
        // Repeats StickerOverlayView.imageBounds without the drag. A 100x80 bitmap in a 400x300
        // view gets s = min(1, 4, 3.75) = 1 and sits from 150,110 to 250,190. s never exceeds 1,
        // so small images are not enlarged.
        Bitmap b = bitmapOf(v);
        float s = Math.min(1f, Math.min((float) v.getWidth() / b.getWidth(), (float) v.getHeight() / b.getHeight()));
        float l = (v.getWidth() - b.getWidth() * s) / 2, t = (v.getHeight() - b.getHeight() * s) / 2;
        return new RectF(l, t, l + b.getWidth() * s, t + b.getHeight() * s);
    }

    private static void touch(View v, int action, float x, float y) {
        // Each event is followed by idle, so listener work finishes before the next event.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    private static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /** What the view draws, as the legacy canvas describes it. */
    private static String drawing(View v) {
        Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        v.draw(c);
        // The description lists the draw calls as text; the tests search it for " at (x,y)" to
        // find where the bitmap was drawn.
        return shadowOf(c).getDescription();
    }

    // Edit screen: clip v0, the cut-out overlay, both lists, and the first-run copy of the clips.
    @Test
    public void editScreenShowsClipCutOutListsAndCopiesClips() throws Exception {
        launch(true);
        VideoView video = field(edit, "videoView");
        // The clip plays from the raw resource, not from the copied file.
        assertEquals("android.resource://" + PKG + "/" + R.raw.v0, shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // At launch only the cut-out is on the overlay container, and it holds the active slot.
        assertEquals(1, overlays().getChildCount());
        StickerOverlayView cut = (StickerOverlayView) overlays().getChildAt(0);
        assertTrue(bitmapOf(cut).sameAs(BitmapFactory.decodeFile(ext + "/temporary_new_cut_out_alex.png")));
        assertSame(cut, Celeb_EditActivity.activeOverlay);
        // 14 backgrounds and 21 stickers; the background list is shown first.
        assertEquals(14, ((ViewGroup) edit.backgroundList.getChildAt(0)).getChildCount());
        assertEquals(21, ((ViewGroup) edit.stickerList.getChildAt(0)).getChildCount());
        assertEquals(View.VISIBLE, edit.backgroundList.getVisibility());
        assertEquals(View.GONE, edit.stickerList.getVisibility());
        // The copy shows a progress dialog. The lambda yields true once the latest toast reads
        // Done and null before that, and the dialog must be gone by then.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        waitFor(() -> "Done".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertFalse(progress.isShowing());
        // i runs from 0 to 14 inclusive, so all 15 clips are compared byte for byte with their raw
        // resources.
        for (int i = 0; i <= 14; i++) {
            try (InputStream in = edit.getResources().openRawResource(rawId(i))) {
                assertTrue("v" + i, Arrays.equals(in.readAllBytes(), Files.readAllBytes(new File(ext, "VideoBGChanger/v" + i + ".mp4").toPath())));
            }
        }
    }

    // Before storage access: folders and copies fail (a file stands in each folder's place); the grant makes them.
    @Test
    public void grantedStorageMakesFoldersAndCopiesClips() throws Exception {
        File out = new File(ext, "VideoBackgroundChanger"), clips = new File(ext, "VideoBGChanger");
        // createNewFile returns false if the name already exists, so leftovers from an earlier
        // test fail this at once.
        assertTrue(out.createNewFile() && clips.createNewFile());
        launch(true);
        // The blocked first run still ends with Done; the blocking files are then removed.
        waitFor(() -> "Done".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertTrue(out.delete() && clips.delete());
        // Cleared so that the next Done must come from the granted run.
        ShadowToast.reset();
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(edit.getApplication()).grantPermissions(perms);
        // Request 1 with both results 0 (granted) makes the screen create the folders and copy
        // again.
        edit.onRequestPermissionsResult(1, perms, new int[]{0, 0});
        waitFor(() -> "Done".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertTrue(out.isDirectory());
        // 15 entries: v0.mp4 to v14.mp4.
        assertEquals(15, clips.list().length);
    }

    // Background list: item n shows Background/b<n>.jpg, plays R.raw.v<n> (non-sequential ids) and selects v<n>.mp4.
    @Test
    public void backgroundItemShowsImageSwitchesClipAndSelectsIt() throws Exception {
        launch(false);
        VideoView video = field(edit, "videoView");
        // Positions are visited out of order, including the last one, 13, so each item is checked
        // against its own index.
        for (int n : new int[]{2, 10, 13, 5}) {
            tapItem(edit.backgroundList, n);
            assertTrue("b" + n, ((BitmapDrawable) edit.backgroundView.getDrawable()).getBitmap().sameAs(asset("Background/b" + n + ".jpg")));
            assertEquals("android.resource://" + PKG + "/" + rawId(n), shadowOf(video).getVideoURIString());
            assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
            assertEquals(n, (int) (Integer) field(edit, "selectedBackground"));
        }
    }

    // The sticker button shows the sticker list; an item adds its sticker as the active overlay, which drags.
    @Test
    public void stickerItemAddsMovableOverlay() throws Exception {
        launch(false);
        click("stickerButton");
        assertEquals(View.VISIBLE, edit.stickerList.getVisibility());
        assertEquals(View.GONE, edit.backgroundList.getVisibility());
        // Sticker 7 goes on as the container's second child and takes the active slot.
        tapItem(edit.stickerList, 7);
        assertEquals(2, overlays().getChildCount());
        StickerOverlayView sticker = (StickerOverlayView) overlays().getChildAt(1);
        assertTrue(bitmapOf(sticker).sameAs(asset("Sticker/sticker_7.png")));
        assertSame(sticker, Celeb_EditActivity.activeOverlay);
        // A nonzero width shows the overlay was laid out, which drawn() needs to give real bounds.
        assertTrue(sticker.getWidth() > 0);
        RectF r = drawn(sticker);
        // Undragged, the bitmap is drawn at the top-left corner that drawn() gives.
        assertTrue(drawing(sticker).contains(" at (" + r.left + "," + r.top + ")"));
        // DOWN at the centre records the start point; MOVE by +30,-20 adds to the offsets; UP
        // changes nothing. The bitmap is then drawn 30 pixels right and 20 up.
        touch(sticker, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        touch(sticker, MotionEvent.ACTION_MOVE, r.centerX() + 30, r.centerY() - 20);
        touch(sticker, MotionEvent.ACTION_UP, r.centerX() + 30, r.centerY() - 20);
        assertTrue(drawing(sticker).contains(" at (" + (r.left + 30) + "," + (r.top - 20) + ")"));
    }

    // Edit switching, duplicate and delete of stickers; the cut-out refuses deletion.
    @Test
    public void overlaysSwitchEditDuplicateDeleteAndCutOutStays() throws Exception {
        launch(false);
        StickerOverlayView cut = (StickerOverlayView) overlays().getChildAt(0);
        click("stickerButton");
        tapItem(edit.stickerList, 3);
        StickerOverlayView sticker = (StickerOverlayView) overlays().getChildAt(1);
        // A newly added sticker is in edit mode, and the cut-out is not.
        assertTrue(inEdit(sticker));
        assertFalse(inEdit(cut));
        RectF c = drawn(cut), s = drawn(sticker);
        // A tap inside an overlay that is not in edit asks for it to be edited, and edit mode
        // moves over from the sticker.
        tap(cut, c.centerX(), c.centerY());
        assertSame(cut, Celeb_EditActivity.activeOverlay);
        assertTrue(inEdit(cut));
        assertFalse(inEdit(sticker));
        // The top-left corner lies within the 24-pixel delete handle; the cut-out refuses with a
        // toast and stays first.
        tap(cut, c.left, c.top);
        assertEquals("Can not celeb_delete this image, at least one image is required..", ShadowToast.getTextOfLatestToast());
        assertSame(cut, overlays().getChildAt(0));
        assertEquals(2, overlays().getChildCount());
        tap(sticker, s.centerX(), s.centerY());
        assertSame(sticker, Celeb_EditActivity.activeOverlay);
        assertFalse(inEdit(cut));
        // The top-right handle duplicates: the copy is appended third and takes edit mode and the
        // active slot.
        tap(sticker, s.right, s.top);
        assertEquals(3, overlays().getChildCount());
        StickerOverlayView copy = (StickerOverlayView) overlays().getChildAt(2);
        assertTrue(bitmapOf(copy).sameAs(bitmapOf(sticker)));
        assertSame(copy, Celeb_EditActivity.activeOverlay);
        assertFalse(inEdit(sticker));
        // The copy sits where the sticker does, so s's top-left hits the copy's delete handle;
        // removing the copy leaves the original second.
        tap(copy, s.left, s.top);
        assertEquals(2, overlays().getChildCount());
        assertSame(sticker, overlays().getChildAt(1));
    }

    private Activity startText() throws Exception {
        click("textButton");
        // The text screen is started without a result request, then run by hand from the captured
        // intent.
        Intent started = shadowOf(edit).getNextStartedActivity();
        assertEquals(Celeb_TextActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(Celeb_TextActivity.class, started).setup().get();
    }

    private static void typeAndDone(Activity text, String typed) {
        // The text screen's root holds the EditText first and the Done button second.
        ViewGroup root = (ViewGroup) ((ViewGroup) text.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(typed);
        root.getChildAt(1).performClick();
        idle();
    }

    // The text button opens the text screen (no ad stands in the way); its image is added on resume.
    @Test
    public void textScreenRendersTextAddedAsStickerOnResume() throws Exception {
        launch(false);
        Activity text = startText();
        typeAndDone(text, "Hello");
        File png = new File(ext, "temporary_new_cut_out_text_alex.png");
        // The PNG already exists once Done is pressed, before the edit screen resumes.
        Bitmap rendered = BitmapFactory.decodeFile(png.getPath());
        assertNotNull(rendered);
        assertTrue(Celeb_EditActivity.returningFromText);
        assertTrue(text.isFinishing());
        // Pausing and resuming runs onResume, which sees the flag, adds the text image as the
        // active overlay and clears the flag.
        controller.pause().resume();
        idle();
        assertEquals(2, overlays().getChildCount());
        StickerOverlayView added = (StickerOverlayView) overlays().getChildAt(1);
        assertTrue(bitmapOf(added).sameAs(rendered));
        assertSame(added, Celeb_EditActivity.activeOverlay);
        assertFalse(Celeb_EditActivity.returningFromText);
    }

    // An empty text is refused.
    @Test
    public void textScreenRefusesEmptyText() throws Exception {
        launch(false);
        Activity text = startText();
        // Two spaces trim to nothing, so no file is written and the flag stays false.
        typeAndDone(text, "  ");
        assertEquals("Please type some text", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(ext, "temporary_new_cut_out_text_alex.png").exists());
        assertFalse(Celeb_EditActivity.returningFromText);
        assertFalse(text.isFinishing());
    }

    // OK in the colour picker paints the background view and clears its image.
    @Test
    public void colourPickerOkPaintsBackground() throws Exception {
        launch(false);
        assertNotNull(((BitmapDrawable) edit.backgroundView.getDrawable()).getBitmap());
        // OK is pressed without touching the picker, so the asserted colour is the one the picker
        // holds when it opens.
        click("colorButton");
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0xffac3342, ((ColorDrawable) edit.backgroundView.getBackground()).getColor());
        // The drawable is still a BitmapDrawable, but it holds no bitmap.
        assertNull(((BitmapDrawable) edit.backgroundView.getDrawable()).getBitmap());
    }

    // Gallery pick (request 1), square crop (request 203), shown as a 600x600 background.
    @Test
    public void galleryPhotoIsCroppedSquareAndShown() throws Exception {
        launch(false);
        // The gallery button wraps ACTION_PICK in a chooser with request code 1, as the splash
        // screen does.
        click("galleryButton");
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // 400x300, red in columns 0 to 99 and blue from column 100.
        File photo = writePng(new File(ext, "photo.png"), 400, 300, 100);
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        // After the pick, the screen itself starts the cropper with request 203.
        assertEquals(203, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The cropper sets RESULT_OK during setup, so its result can be fed straight back.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        idle();
        Bitmap shown = ((BitmapDrawable) edit.backgroundView.getDrawable()).getBitmap();
        // The checks fit a centred 300x300 square scaled by 2: photo columns 50 to 99 are red and
        // become 0 to 199, so column 40 is red and 125 is blue.
        assertEquals(600, shown.getWidth());
        assertEquals(600, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(40, 300));
        assertEquals(Color.BLUE, shown.getPixel(125, 300));
    }

    // Share saves the overlay layer as the PNG and opens a chooser sending it.
    @Test
    public void shareSavesOverlayLayerAndOpensChooser() throws Exception {
        launch(false);
        click("shareButton");
        waitFor(() -> {
            // peekNextStartedActivity looks without taking, so the chooser is still queued when it
            // is taken below.
            Intent next = shadowOf(edit).peekNextStartedActivity();
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction()) ? true : null;
        });
        Intent chooser = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Share overwrites the cut-out file the screen was launched from, at the overlay
        // container's size.
        File png = new File(ext, "temporary_new_cut_out_alex.png");
        assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        assertEquals(overlays().getWidth(), saved.getWidth());
        assertEquals(overlays().getHeight(), saved.getHeight());
    }

    // The eraser button closes the edit screen.
    @Test
    public void eraserButtonFinishes() throws Exception {
        launch(false);
        assertFalse(edit.isFinishing());
        click("eraserButton");
        assertTrue(edit.isFinishing());
    }

    // The final screen plays the video named by link_photo_es.
    @Test
    public void finalScreenPlaysLinkedVideo() throws Exception {
        String path = ext + "/VideoBackgroundChanger/Video_1.mp4";
        // link_photo_es is the extra the final screen reads; the file need not exist for the path
        // to be set.
        Intent i = new Intent(Intent.ACTION_MAIN).setClassName(PKG, Celeb_FinalActivity.class.getName()).putExtra("link_photo_es", path);
        Activity fin = Robolectric.buildActivity(Celeb_FinalActivity.class, i).setup().get();
        VideoView video = (VideoView) ((ViewGroup) ((ViewGroup) fin.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(path, shadowOf(video).getVideoPath());
        // START is the state left by the start call in onCreate.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
