/*
 * Builds a video background editor: a looping bundled clip or a still picture forms the backdrop,
 * and a cut-out image, stickers and rendered text sit above it as movable overlays inside one
 * transparent frame. onCreate lays out the full-screen view in code, makes two storage folders,
 * and starts InitVideosTask to copy the fifteen raw clips to files when the clip folder is missing
 * or empty. Save and share flatten the overlay frame into a bitmap, and SaveVideoTask writes it as
 * a PNG on a background thread. Sharing then sends that PNG, while saving hands it with the chosen
 * clip file to runVideoEncode, which runs VideoEncoder through processCommand and opens the result
 * screen. The static activeOverlay and secondaryEditor fields track which editable view is in edit
 * mode.
 */
package beldara.backgroundchanger.videobackgroundchanger.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.u.securekeys.SecureEnvironment;

import beldara.backgroundchanger.videobackgroundchanger.Celeb_HorizontalListView;
import beldara.backgroundchanger.videobackgroundchanger.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.AdEventListener;
import unnamed.AdRequestParams;
import unnamed.EncodeResponseHandler;
import unnamed.EncoderBusyException;
import unnamed.ImageCropper;
import unnamed.InterstitialAdLoader;
import unnamed.StickerOverlayView;
import unnamed.TextBubbleView;
import unnamed.VideoEncoder;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Holds the editing screen's views and state. The still background, the video preview and the
 * overlay frame are all sized to the full screen width by three quarters of it and pushed down a
 * tenth of the screen height, so they line up over one another.
 */
public class Celeb_EditActivity extends Activity {
    /**
     * Read and cleared in onResume. When it is true as this activity resumes, the rendered text
     * PNG is decoded and added as a new sticker overlay.
     */
    public static boolean returningFromText = false;
    /**
     * Taken out of edit mode whenever a sticker overlay becomes active or is tapped for editing,
     * so it does not stay in edit mode beside the newly active overlay.
     */
    public static TextBubbleView secondaryEditor;
    public ImageView backgroundView;
    public Celeb_HorizontalListView backgroundList;
    public Celeb_HorizontalListView stickerList;
    /**
     * The overlay currently in edit mode. It is null until onCreate adds the first overlay. Save,
     * share and taps on the preview clear its edit state, and save and share do so before the
     * frame is captured.
     */
    public static StickerOverlayView activeOverlay;
    /**
     * Read once in onCreate from the default display. Every button size and position, the 4:3
     * preview height and the list offsets are computed from these two values.
     */
    static int screenWidth, screenHeight;
    public static ArrayList<String> pendingPaths;
    FrameLayout rootLayout;
    ProgressDialog processDialog, saveDialog;
    MediaScannerConnection mediaScanner;
    /**
     * Starting ARGB color offered by the color picker. onOk in openColorPicker does not write back
     * to it, so each opening of the picker begins at this value.
     */
    int backgroundColor = 0xffac3342;
    private Button eraserButton, colorButton, backgroundButton, galleryButton, saveButton, textButton, shareButton, stickerButton;
    private InterstitialAdLoader interstitialAd;
    private VideoView videoView;
    private FrameLayout overlayContainer;
    private ArrayList<View> overlays;
    /**
     * Written by SaveVideoTask on its worker thread and read in its onPostExecute. An empty string
     * is the failure signal returned by saveBitmap.
     */
    private String photoPath, videoPath, savedPath = "";
    /**
     * List position of the last tapped background, 0 by default to match the clip v0 that onCreate
     * plays first. Encoding turns it into the file name v<position>.mp4 in the clip folder.
     */
    private int selectedBackground = 0;
    private boolean isFirstRun = true;
    /**
     * Serves a fixed list of 14 background thumbnails. getView ignores convertView and inflates a
     * fresh square item on every call, so each scroll decodes the thumbnail from assets again.
     */
    private BaseAdapter backgroundAdapter = new BaseAdapter() {
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View itemView = inflater.inflate(R.layout.celeb_viewitem_square, null);
            ImageView imageFrame = itemView.findViewById(R.id.imageFrame);
            // loadAsset returns null when the asset cannot be opened, and setImageBitmap(null)
            // then leaves the frame empty instead of failing.
            Bitmap img = loadAsset(Celeb_EditActivity.this, "ThumbBackground/b" + position + ".png");
            imageFrame.setImageBitmap(img);
            // The thumbnail's view id is set to its list position.
            imageFrame.setId(position);
            return itemView;

        }

        private View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 0:
                        break;
                    default:
                        break;
                }

            }
        };

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            // Positions 0 to 13 are the only ones the list can hand to the item click handler in
            // onCreate.
            return 14;
        }


    };
    /**
     * Serves 21 sticker thumbnails from ThumbSticker/sticker_<position>.png. A tap later loads the
     * full-size picture with the same index from the Sticker folder.
     */
    private BaseAdapter stickerAdapter = new BaseAdapter() {
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View itemView = inflater.inflate(R.layout.celeb_viewitem_square, null);
            ImageView imageFrame = itemView.findViewById(R.id.imageFrame);
            Bitmap img = loadAsset(Celeb_EditActivity.this, "ThumbSticker/sticker_" + position + ".png");
            imageFrame.setImageBitmap(img);
            imageFrame.setId(position);
            return itemView;

        }

        private View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 0:
                        break;
                    default:
                        break;
                }

            }
        };

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return 21;
        }


    };

    /**
     * Both storage permissions are asked for together with request code 1, although only the write
     * permission is checked before asking.
     */
    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Steps run in a fixed order: the window features come before setContentView, the screen size
     * is read before any layout math, and the overlay frame is created before the first overlay is
     * added to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set full screen
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature just above must run before setContentView, which is why both window
        // calls come before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The sizes go into static fields that every later layout calculation in this method
        // reads.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        setContentView(R.layout.celeb_activity_insert_background);
        initAds(this);
        loadInterstitial();
        pendingPaths = new ArrayList<>();
        // The permission request returns at once and its answer arrives later, so the folder
        // creation below can fail on first launch. onRequestPermissionsResult repeats that work
        // once access is granted.
        requestStoragePermission(this);

        // Two folders: VideoBackgroundChanger receives the encoded videos, and VideoBGChanger
        // holds the file copies of the raw clips that the encoder reads by path.
        File outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "VideoBackgroundChanger");
        outputDir.mkdirs();
        File clipDir = new File(Environment.getExternalStorageDirectory() + File.separator + "VideoBGChanger");
        clipDir.mkdirs();

        // The encoder is loaded here and again before each command in processCommand.
        VideoEncoder.load(this);
        rootLayout = findViewById(R.id.ln1);
        // Each button is a quarter of the screen wide and three quarters of that high, with
        // integer division at each step. For a width of 1080 that is 270 by 202. The bottom row
        // holds background, text, sticker and save at x = 0, w/4, w/2 and 3w/4. The top row holds
        // eraser, color, share and gallery at the same x values.
        stickerButton = new Button(this);
        stickerButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 4 * 3 / 4));
        stickerButton.setBackgroundResource(R.drawable.celeb_button_sticker_insert);
        stickerButton.setX(screenWidth / 2);
        stickerButton.setY(screenHeight - screenWidth / 4 * 3 / 4);
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticker and background lists occupy the same place at 80% of the screen
                // height, so these two buttons switch which one is visible.
                backgroundList.setVisibility(View.GONE);
                stickerList.setVisibility(View.VISIBLE);
            }
        });

        backgroundButton = new Button(this);
        backgroundButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 4 * 3 / 4));
        backgroundButton.setBackgroundResource(R.drawable.celeb_button_bg_insert);
        backgroundButton.setX(0);
        backgroundButton.setY(screenHeight - screenWidth / 4 * 3 / 4);
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundList.setVisibility(View.VISIBLE);
                stickerList.setVisibility(View.GONE);
            }
        });

        textButton = new Button(this);
        textButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 4 * 3 / 4));
        textButton.setBackgroundResource(R.drawable.celeb_button_text_insert);
        textButton.setX(screenWidth / 4);
        textButton.setY(screenHeight - screenWidth / 4 * 3 / 4);
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the text screen returns, onResume picks up the rendered text image if
                // returningFromText was set.
                startActivity(new Intent(Celeb_EditActivity.this, Celeb_TextActivity.class));
                showInterstitial();
            }
        });

        shareButton = new Button(this);
        shareButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 4 * 3 / 4));
        shareButton.setBackgroundResource(R.drawable.celeb_button_share_insert);
        shareButton.setX(screenWidth / 2);
        shareButton.setY(0);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is cleared before the capture so the bitmap is taken with no overlay
                // in its editing state.
                if (Celeb_EditActivity.activeOverlay != null)
                    Celeb_EditActivity.activeOverlay.setInEdit(false);

                // The frame is captured on the UI thread and only the file write runs in the
                // background. Passing true makes SaveVideoTask share the PNG instead of encoding a
                // video.
                new SaveVideoTask(captureView(overlayContainer), true).execute();

            }
        });

        saveButton = new Button(this);
        saveButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 4 * 3 / 4));
        saveButton.setBackgroundResource(R.drawable.celeb_button_save_insert);
        saveButton.setX(screenWidth * 3 / 4);
        saveButton.setY(screenHeight - screenWidth / 4 * 3 / 4);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Celeb_EditActivity.activeOverlay != null)
                    Celeb_EditActivity.activeOverlay.setInEdit(false);

                // Passing false sends the saved PNG on to video encoding in
                // SaveVideoTask.onPostExecute.
                new SaveVideoTask(captureView(overlayContainer), false).execute();
            }
        });

        colorButton = new Button(this);
        colorButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 4 * 3 / 4));
        colorButton.setBackgroundResource(R.drawable.celeb_button_color_insert);
        colorButton.setX(screenWidth * 1 / 4);
        colorButton.setY(0);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true lets the picker offer an alpha channel as well as the color.
                openColorPicker(true);
            }
        });

        eraserButton = new Button(this);
        eraserButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 4 * 3 / 4));
        eraserButton.setBackgroundResource(R.drawable.celeb_button_eraser_insert);
        eraserButton.setX(0);
        eraserButton.setY(0);
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only closes the activity and returns to the previous screen.
                finish();
            }
        });

        galleryButton = new Button(this);
        galleryButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 4 * 3 / 4));
        galleryButton.setBackgroundResource(R.drawable.celeb_button_gallery_insert);
        galleryButton.setX(screenWidth * 3 / 4);
        galleryButton.setY(0);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick comes back to onActivityResult with request code 1, goes through the
                // square cropper, and ends as the new still background.
                openGallery();
            }
        });

        // The overlay frame is the screen width by three quarters of it, matching the 640x480
        // shape used for encoding. For a width of 1080 the height is 1080*480/640 = 810. Its
        // transparent background leaves the video visible and stays transparent in the capture.
        overlays = new ArrayList<View>();
        overlayContainer = new FrameLayout(this);
        overlayContainer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * 480 / 640));
        overlayContainer.setBackgroundColor(Color.TRANSPARENT);
        overlayContainer.setY(screenHeight / 10);

        // In the FrameLayout, children added later draw above earlier ones, so the still
        // background, then the video, then the overlay frame, added last, stack upward.
        rootLayout.addView(stickerButton);
        rootLayout.addView(backgroundButton);
        rootLayout.addView(textButton);
        rootLayout.addView(saveButton);
        rootLayout.addView(eraserButton);
        rootLayout.addView(colorButton);
        rootLayout.addView(shareButton);
        rootLayout.addView(galleryButton);

        // Starts on the asset Background/b4.jpg. A tap on it only takes the active overlay out of
        // edit mode.
        backgroundView = new ImageView(this);
        backgroundView.setImageBitmap(loadAsset(this, "Background/b4.jpg"));
        backgroundView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * 480 / 640));
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Celeb_EditActivity.activeOverlay != null)
                    Celeb_EditActivity.activeOverlay.setInEdit(false);
            }
        });
        backgroundView.setY(screenHeight / 10);
        videoView = new VideoView(this);
        // Runs each time a newly set clip is prepared, so every clip chosen from the list loops in
        // the preview.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Celeb_EditActivity.activeOverlay != null)
                    Celeb_EditActivity.activeOverlay.setInEdit(false);
            }
        });
        videoView.setY(screenHeight / 10);
        // The android.resource URI lets VideoView play the raw clip directly. The encoder cannot
        // read it this way and uses the copied file instead.
        videoPath = "android.resource://" + getPackageName() + "/" + R.raw.v0;
        videoView.setVideoURI(Uri.parse(videoPath));
        // VideoView starts playback once the clip set just above has been prepared.
        videoView.start();
        rootLayout.addView(backgroundView);
        rootLayout.addView(videoView);
        rootLayout.addView(overlayContainer);

        // The cut-out PNG at the storage root becomes the first overlay. decodeFile returns null
        // if the file is missing or cannot be decoded. saveBitmap later writes its output to the
        // same path.
        Bitmap bmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_alex.png");
        addImageOverlay(bmap);

        /////////// set background list
        backgroundList = findViewById(R.id.listview);
        // Tapping position n shows the still Background/b<n>.jpg and selects raw clip v<n>.
        // setVideoURI after the switch loads the selected clip. A position outside the cases
        // leaves videoPath unchanged, so the previous clip is loaded again.
        backgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                backgroundView.setImageBitmap(loadAsset(Celeb_EditActivity.this, "Background/b" + position + ".jpg"));
                // Stored so that saving encodes with v<n>.mp4, whose index matches the names
                // InitVideosTask gives the copies.
                selectedBackground = position;
                switch (position) {
                    case 0:
                        videoPath = "android.resource://" + getPackageName() + "/" + R.raw.v0;
                        videoView.start();
                        break;
                    case 1:
                        videoPath = "android.resource://" + getPackageName() + "/" + R.raw.v1;
                        videoView.start();
                        break;
                    case 2:
                        videoPath = "android.resource://" + getPackageName() + "/" + R.raw.v2;
                        videoView.start();
                        break;
                    case 3:
                        videoPath = "android.resource://" + getPackageName() + "/" + R.raw.v3;
                        videoView.start();
                        break;
                    case 4:
                        videoPath = "android.resource://" + getPackageName() + "/" + R.raw.v4;
                        videoView.start();
                        break;
                    case 5:
                        videoPath = "android.resource://" + getPackageName() + "/" + R.raw.v5;
                        videoView.start();
                        break;
                    case 6:
                        videoPath = "android.resource://" + getPackageName() + "/" + R.raw.v6;
                        videoView.start();
                        break;
                    case 7:
                        videoPath = "android.resource://" + getPackageName() + "/" + R.raw.v7;
                        videoView.start();
                        break;
                    case 8:
                        videoPath = "android.resource://" + getPackageName() + "/" + R.raw.v8;
                        videoView.start();
                        break;
                    case 9:
                        videoPath = "android.resource://" + getPackageName() + "/" + R.raw.v9;
                        videoView.start();
                        break;
                    case 10:
                        videoPath = "android.resource://" + getPackageName() + "/" + R.raw.v10;
                        videoView.start();
                        break;
                    case 11:
                        videoPath = "android.resource://" + getPackageName() + "/" + R.raw.v11;
                        videoView.start();
                        break;
                    case 12:
                        videoPath = "android.resource://" + getPackageName() + "/" + R.raw.v12;
                        videoView.start();
                        break;
                    case 13:
                        videoPath = "android.resource://" + getPackageName() + "/" + R.raw.v13;
                        videoView.start();
                        break;
                    case 14:
                        videoPath = "android.resource://" + getPackageName() + "/" + R.raw.v14;
                        videoView.start();
                        break;
                    default:
                        break;
                }

                videoView.setVideoURI(Uri.parse(videoPath));
            }
        });
        backgroundList.setAdapter(backgroundAdapter);
        // The list sits at 80% of the screen height. For a height of 1920 that is y = 1536.
        backgroundList.setY((int) (screenHeight * 0.8));

        backgroundList.setVisibility(View.VISIBLE);


        /////////// set sticker list
        stickerList = findViewById(R.id.listSticker);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Each tap decodes the full-size sticker again and adds a new, separately movable
                // overlay.
                Bitmap bmap = loadAsset(Celeb_EditActivity.this, "Sticker/sticker_" + position + ".png");
                addStickerOverlay(bmap);
            }
        });
        stickerList.setAdapter(stickerAdapter);
        stickerList.setY((int) (screenHeight * 0.8));
        stickerList.setVisibility(View.GONE);
        // listFiles returns null when the folder is missing or cannot be read, for example before
        // permission is granted, and an empty array when nothing has been copied. Either case
        // starts the copy. Once any file is present the copy is skipped.
        File[] copiedClips = clipDir.listFiles();

        if (copiedClips == null) {
            new InitVideosTask().execute();

        } else {
            if (copiedClips.length == 0) {
                new InitVideosTask().execute();
            }
        }

    }

    /**
     * Copies in 1 KB chunks until read returns -1, overwriting any existing file at path. Both
     * streams are closed in the finally block even when a read or write throws.
     */
    private void copyRawResource(int resId, String path) throws IOException {
        InputStream in = getResources().openRawResource(resId);
        FileOutputStream out = new FileOutputStream(path);
        byte[] buff = new byte[1024];
        int read;
        try {
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Draws the view into a new ARGB bitmap of its current size, so the view must already be laid
     * out, since Bitmap.createBitmap rejects a zero width or height. The overlay frame's
     * background is a transparent color drawable, so drawing it leaves the bitmap transparent and
     * only the overlays painted by v.draw are opaque.
     */
    public static Bitmap captureView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable d = v.getBackground();
        if (d != null)
            d.draw(c);
        else c.drawColor(Color.WHITE);
        v.draw(c);
        return b;
    }

    /**
     * Handles three request codes: 1 for the gallery pick, the cropper's code for the crop result,
     * and 1111 for the result screen opened after encoding.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 is the gallery pick, which is then sent to the square cropper.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // The picked image's URI goes to the cropper with a fixed 1:1 aspect ratio and
            // guidelines shown.
            ImageCropper.crop(data.getData()).setAspectRatio(1, 1).setGuidelines(CropImageView.Guidelines.ON).start(Celeb_EditActivity.this);
        }
        if (requestCode == ImageCropper.CROP_REQUEST_CODE) {
            ImageCropper.CropResult result = ImageCropper.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // The cropped file is decoded and scaled to 600x600 without filtering, then
                // replaces the still background image.
                photoPath = getPathFromUri(result.getUri());
                Bitmap bmap = BitmapFactory.decodeFile(photoPath);
                bmap = Bitmap.createScaledBitmap(bmap, 600, 600, false); //resizing bitmap
                backgroundView.setImageBitmap(bmap);
            } else if (resultCode == ImageCropper.CROP_ERROR_CODE) {
                result.getError();
            }
        }

        // Returning from the result screen closes this activity too and reports RESULT_OK to
        // whoever started it.
        if (requestCode == 1111) {
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * Asks the content resolver for the DATA column and reads the first row. When the query
     * returns no cursor, the URI's own path is used instead.
     */
    public String getPathFromUri(Uri selectedImageUri) {
        Cursor cursor = getContentResolver().query(selectedImageUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) return selectedImageUri.getPath();
        cursor.moveToFirst();
        int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        String filePath = cursor.getString(idx);
        cursor.close();
        return filePath;
    }

    /**
     * onOk turns the chosen int into an eight-digit #AARRGGBB string and parses it back. For
     * example, 0xff00ff00 becomes "#ff00ff00". The still image is cleared so the solid color shows
     * through. Cancelling leaves the background unchanged.
     */
    void openColorPicker(boolean supportsAlpha) {

        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, backgroundColor, supportsAlpha,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog colorPicker, int color) {
                        String hexColor = String.format("#%08x", color);
                        backgroundView.setImageBitmap(null);
                        backgroundView.setBackgroundColor(Color.parseColor(hexColor));
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog colorPicker) {

                    }
                });

        colorPicker.show();
    }

    /**
     * Wrapped in a chooser and started with request code 1, which onActivityResult sends on to the
     * cropper.
     */
    public void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), 1);
    }

    /**
     * onResume also runs right after onCreate, when the text flag is still false, so on first
     * launch it only starts the video.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the preview, which stops playing while another screen, such as the text editor,
        // is in front.
        videoView.start();
        Bitmap bmap;
        try {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            if (returningFromText) {
                bmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_text_alex.png");
                addStickerOverlay(bmap); //add the rendered text image as a sticker

                SharedPreferences.Editor editor = preferences.edit();
                // Records a preference flag as false after the rendered text has been taken in.
                editor.putBoolean("com.alex.cutout.bubble_id.true", false).apply();

            }

            // The flag is cleared so a later resume does not add the same text image again. Any
            // exception above is swallowed and skips this line.
            returningFromText = false;
        } catch (Exception e) {
        }
    }

    /**
     * Zero-pads to two digits for the timestamp: 5 gives "05" and 12 gives "12". A four-digit year
     * passes through unchanged.
     */
    public String toText(int i) {
        return i < 10 ? "0" + i : String.valueOf(i);
    }

    /**
     * Connects to the media scanner, scans the path once the connection is up, and disconnects
     * when the scan completes. The connection is kept in a field so both callbacks can reach it.
     */
    public void scanFile(final String path) {
        mediaScanner = new MediaScannerConnection(this,
                new MediaScannerConnection.MediaScannerConnectionClient() {

                    @Override
                    public void onMediaScannerConnected() {
                        mediaScanner.scanFile(path, null);
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        mediaScanner.disconnect();
                    }
                });
        mediaScanner.connect();
    }

    /**
     * Only an empty string signals failure to callers, whether the output file cannot be opened or
     * writing it fails.
     */
    public String saveBitmap(Bitmap finalBitmap) {
        // Every save writes the same fixed file, which is also the file onCreate decodes as the
        // first overlay, so each save replaces it.
        File file = new File(Environment.getExternalStorageDirectory(), "/temporary_new_cut_out_alex.png");

        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG keeps the alpha channel, so the transparent areas of the frame let the video
                // show through when the encoder overlays it. The quality value does not change PNG
                // output.
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // The scan is started from the worker thread in SaveVideoTask and makes the file
                // visible to other apps through the media store.
                scanFile(file.toString());
                return file.toString();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                return "";
            }
        } catch (Exception e) {
        }
        return "";
    }

    public void runVideoEncode(String background, String overlay, String output, int width, int height, int frameRate) {
        processDialog = new ProgressDialog(Celeb_EditActivity.this);
        processDialog.setMessage("Please...");
        processDialog.show();
        // The command is split on single spaces, so no path passed in may contain a space. A path
        // with a space would become two arguments. In the filter graph, nullsrc makes a width x
        // height canvas at frameRate, which sets the output's rate, and both inputs are rescaled
        // to that size. The first overlay uses shortest=1, so the output stops when the background
        // clip ends. The still image is then
        // laid over it with shortest=0. The "-r" before the second "-i" sets the frame rate the
        // image input is read at.
        String command = "-i " + background + " -r " + frameRate + " -i " + overlay + " -filter_complex nullsrc=size=" + width + "x" + height + ":rate=" + frameRate + "[base];[0:v]setpts=PTS-STARTPTS,scale=" + width + "x" + height + "[upper0];[1:v]setpts=PTS-STARTPTS,scale=" + width + "x" + height + "[upper1];[base][upper0]overlay=shortest=1:x=0:y=0[temp0];[temp0][upper1]overlay=shortest=0:x=0:y=0 -vcodec mpeg4 -preset ultrafast -q:v 1 -strict experimental " + output;
        // Each list entry is one command's argument array. There is only one here, so
        // processCommand's last-step branch runs as soon as step 0 finishes, since 0 + 1 == 1.
        ArrayList<String[]> commands = new ArrayList<String[]>();
        commands.add(command.split(" "));
        processCommand(0, commands, output);

    }

    /**
     * Runs commands.get(step) and chains the next step from onFinish. The failed flag belongs to
     * this step's handler and is read only in the last-step branch.
     */
    private void processCommand(final int step, final ArrayList<String[]> commands, final String outputPath) {

        try {
            // The encoder is loaded again before each step.
            VideoEncoder.load(this);
            VideoEncoder.instance.execute(commands.get(step), new EncodeResponseHandler() {
                boolean failed;


                @Override
                public void onStart() {


                }

                @Override
                public void onSuccess(String message) {

                }


                @Override
                public void onProgress(String message) {

                    // The encoder's progress text is shown as it arrives, under a fixed heading.
                    if (processDialog != null) {
                        processDialog.setMessage("Processing\n" + message);
                    }


                }


                @Override
                public void onFinish() {

                    // Commands run one after another, and each onFinish starts the next step. Only
                    // after the last one is the dialog cleared and, unless the step failed, the
                    // result screen opened with request code 1111. onActivityResult then finishes
                    // this activity on that code.
                    if (step + 1 == commands.size()) {

                        // Dismissing can throw IllegalArgumentException if the dialog's window is
                        // already gone. Every branch therefore sets the field to null, and
                        // anything other than an Exception is rethrown after that.
                        try {
                            if (processDialog != null && processDialog.isShowing()) {
                                processDialog.dismiss();
                            }
                            processDialog = null;
                        } catch (IllegalArgumentException ie) {
                            processDialog = null;
                        } catch (Exception e) {
                            processDialog = null;
                        } catch (Throwable th) {
                            processDialog = null;
                            throw th;
                        }

                        // After a failure the Toast from onFailure is the only feedback, and no
                        // result screen is opened.
                        if (failed) {
                            return;
                        }
                        Intent i = new Intent(Celeb_EditActivity.this, Celeb_FinalActivity.class);
                        // The result screen receives the output video path under the extra key
                        // link_photo_es.
                        i.putExtra("link_photo_es", outputPath);
                        startActivityForResult(i, 1111);
                        showInterstitial();
                    } else {
                        processCommand(step + 1, commands, outputPath);
                    }
                }

                @Override
                public void onFailure(String message) {
                    failed = true;
                    Toast.makeText(Celeb_EditActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (EncoderBusyException e) {
            processDialog.dismiss();
        }
    }

    /**
     * Returns null when the asset cannot be opened. decodeStream can also return null when the
     * data is not a decodable image.
     */
    public static Bitmap loadAsset(Context context, String assetPath) {
        Bitmap bitmap;
        try {
            InputStream assetFile = context.getAssets().open(assetPath);
            bitmap = BitmapFactory.decodeStream(assetFile);
            assetFile.close();
        } catch (IOException e) {
            return null;
        }
        return bitmap;
    }

    /**
     * Adds the first overlay, the cut-out, which cannot be deleted: its delete action only shows a
     * Toast. Duplicating it adds a sticker copy of the same bitmap, and that copy can be deleted.
     */
    private void addImageOverlay(Bitmap originalImage) {
        final StickerOverlayView imageOverlay = new StickerOverlayView(this);
        imageOverlay.setImageBitmap(originalImage);
        imageOverlay.setOperationListener(new StickerOverlayView.OperationListener() {
            @Override
            public void onDeleteClick() {
                Toast.makeText(getApplicationContext(), "Can not celeb_delete this image, at least one image is required..", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEdit(StickerOverlayView imageView) {
                if (Celeb_EditActivity.secondaryEditor != null)
                    Celeb_EditActivity.secondaryEditor.setInEdit(false);
                // activeOverlay is not null here because adding this overlay already made it the
                // active one.
                Celeb_EditActivity.activeOverlay.setInEdit(false);
                Celeb_EditActivity.activeOverlay = imageView;
                Celeb_EditActivity.activeOverlay.setInEdit(true);
            }

            @Override
            public void onDuplicate(StickerOverlayView imageView) {
                addStickerOverlay(originalImage);
            }
        });

        // MATCH_PARENT makes each overlay cover the whole frame, and the overlay view positions
        // its image inside that area.
        overlayContainer.addView(imageOverlay, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        overlays.add(imageOverlay);
        setActiveOverlay(imageOverlay);

    }


    /**
     * Adds a deletable, duplicable overlay used for stickers, rendered text and duplicates. Every
     * copy made by onDuplicate shares the same original bitmap object.
     */
    private void addStickerOverlay(Bitmap originalImage) {
        final StickerOverlayView imageOverlay = new StickerOverlayView(this);
        imageOverlay.setImageBitmap(originalImage);
        imageOverlay.setOperationListener(new StickerOverlayView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The overlay is removed from both the list and the view tree so the two stay in
                // step.
                overlays.remove(imageOverlay);
                overlayContainer.removeView(imageOverlay);
            }

            @Override
            public void onEdit(StickerOverlayView imageView) {
                if (Celeb_EditActivity.secondaryEditor != null)
                    Celeb_EditActivity.secondaryEditor.setInEdit(false);
                Celeb_EditActivity.activeOverlay.setInEdit(false);
                Celeb_EditActivity.activeOverlay = imageView;
                Celeb_EditActivity.activeOverlay.setInEdit(true);

            }

            @Override
            public void onDuplicate(StickerOverlayView imageView) {
                addStickerOverlay(originalImage);
            }
        });

        overlayContainer.addView(imageOverlay, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        overlays.add(imageOverlay);
        setActiveOverlay(imageOverlay);
    }

    /**
     * Clears edit mode on the previous overlay and on the text editor before marking the new
     * overlay, so the new one is the only one of them left in edit mode.
     */
    private void setActiveOverlay(StickerOverlayView overlay) {
        if (activeOverlay != null)
            activeOverlay.setInEdit(false);
        if (secondaryEditor != null)
            secondaryEditor.setInEdit(false);


        activeOverlay = overlay;
        activeOverlay.setInEdit(true);
    }

    /**
     * Checks only the write permission. When it is missing, both read and write are requested with
     * code 1, and the answer arrives in onRequestPermissionsResult.
     */
    public static void requestStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }

    /**
     * The request code and results array are not read. The write permission is checked again
     * directly.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The folders and clip copies that onCreate tried before access was granted failed, so
        // they are made once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            new File(Environment.getExternalStorageDirectory() + File.separator + "VideoBackgroundChanger").mkdirs();
            // Uses the same rule as onCreate: the copy starts when the clip folder cannot be
            // listed or holds no files.
            File[] copiedClips = new File(Environment.getExternalStorageDirectory() + "/VideoBGChanger").listFiles();
            if (copiedClips == null || copiedClips.length == 0) {
                new InitVideosTask().execute();
            }
        }
    }

    /**
     * A task's progress dialog still showing when the activity is destroyed is dismissed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
    }

    /**
     * The ad unit id is read from SecureEnvironment by key. Closing an ad starts loading the next
     * one, so a later showInterstitial has one ready.
     */
    private void initAds(Context context) {
        interstitialAd = new InterstitialAdLoader(context);
        interstitialAd.setAdUnitId(SecureEnvironment.getString("admob_inter"));
        interstitialAd.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadInterstitial();
            }
        });
    }

    /**
     * Loads only when no ad is ready yet, so repeated calls do not stack requests.
     */
    private void loadInterstitial() {
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequestParams.Builder().build());
        }
    }

    /**
     * Shows an ad only when one is loaded; otherwise nothing happens.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * The constructor runs on the creating thread and shows the dialog before execute is called.
     * The saveDialog field is shared with SaveVideoTask, so creating either task replaces the
     * dialog the field points to.
     */
    public class InitVideosTask extends AsyncTask<Void, Void, Void> {

        public InitVideosTask() {

            saveDialog = new ProgressDialog(Celeb_EditActivity.this);
            saveDialog.setMessage("Plese Wait Initializing...");
            saveDialog.show();
        }

        protected Void initInBackground(Void... params) {

            // Each raw clip is copied to v<index>.mp4, so index 3 gives VideoBGChanger/v3.mp4,
            // matching the names runVideoEncode is given.
            int[] clipIds = new int[]{R.raw.v0, R.raw.v1, R.raw.v2, R.raw.v3, R.raw.v4, R.raw.v5, R.raw.v6, R.raw.v7, R.raw.v8, R.raw.v9, R.raw.v10, R.raw.v11, R.raw.v12, R.raw.v13, R.raw.v14};
            for (int i = 0; i < clipIds.length; i++) {
                try {
                    String home = Environment.getExternalStorageDirectory() + "/VideoBGChanger";
                    File clipDir = new File(home);
                    // mkdirs returns true when it creates the folder and isDirectory covers a
                    // folder that already exists. Either way the copy goes ahead. An IOException
                    // for one clip is printed and the loop moves on to the next clip.
                    if (clipDir.mkdirs() || clipDir.isDirectory()) {
                        copyRawResource(clipIds[i], home + File.separator + "v" + i + ".mp4");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }


        @Override
        protected Void doInBackground(Void... params) {

            return initInBackground(params);
        }


        /**
         * Runs on the UI thread after all copies have been tried, closing the progress dialog and
         * reporting completion.
         */
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            saveDialog.dismiss();
            Toast.makeText(Celeb_EditActivity.this, "Done", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Carries the captured frame bitmap and the share-or-encode choice from the button into the
     * background write.
     */
    public class SaveVideoTask extends AsyncTask<Void, Void, Void> {
        Bitmap overlayBitmap;
        private boolean shareAfterSave;

        public SaveVideoTask(Bitmap overlay, boolean shareAfter) {
            overlayBitmap = overlay;
            shareAfterSave = shareAfter;
            saveDialog = new ProgressDialog(Celeb_EditActivity.this);
            saveDialog.setMessage("Saving..");
            saveDialog.show();
        }

        protected Void saveInBackground(Void... params) {
            // AsyncTask runs onPostExecute after this returns, so the path written here is the one
            // read there.
            savedPath = saveBitmap(overlayBitmap);
            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {

            return saveInBackground(params);
        }


        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            saveDialog.dismiss();

            // Sharing happens only when the save returned a non-empty path and sharing was
            // requested. A failed save is reported and nothing else runs; every other case goes
            // to encoding.
            if (!savedPath.equals("") && shareAfterSave) {
                // The shared item is the overlay PNG itself, sent as a file URI with an image MIME
                // type.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                share.putExtra(Intent.EXTRA_TEXT, "Here is the celeb_share content body");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedPath)));
                startActivity(Intent.createChooser(share, "Share via"));

            } else if (savedPath.equals("")) {
                Toast.makeText(Celeb_EditActivity.this, "Failed", Toast.LENGTH_SHORT).show();
            } else {

                // The output name uses two-digit month, day, hour, minute and second plus the
                // four-digit year, joined with no separators. A MONTH value of 0 appears as "00"
                // and day 9 as "09".
                Calendar c = Calendar.getInstance();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(toText(c.get(Calendar.MONTH)));
                stringBuilder.append(toText(c.get(Calendar.DAY_OF_MONTH)));
                stringBuilder.append(toText(c.get(Calendar.YEAR)));
                stringBuilder.append(toText(c.get(Calendar.HOUR_OF_DAY)));
                stringBuilder.append(toText(c.get(Calendar.MINUTE)));
                stringBuilder.append(toText(c.get(Calendar.SECOND)));
                // The background file is picked by selectedBackground, which is the list position.
                // It resolves to v<position>.mp4 as copied by InitVideosTask. Output goes to the
                // other folder. The time fields are zero-padded to two digits and joined without
                // separators, and Calendar.MONTH is zero-based.
                runVideoEncode(Environment.getExternalStorageDirectory() + "/VideoBGChanger/v" + selectedBackground + ".mp4", Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_alex.png", Environment.getExternalStorageDirectory() + "/VideoBackgroundChanger/Video_" + stringBuilder.toString() + ".mp4", 640, 480, 24);
            }

        }
    }
}
