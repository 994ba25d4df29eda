/*
 * Lets the user crop a picture to a 4:5 frame, erase parts of it with a brush that sits above the
 * finger, and save the result as a PNG before moving on to the edit screen. onCreate builds every
 * view in code, then starts the cropper on the image URI held by the splash screen.
 * onActivityResult decodes the cropped file into the mask bitmap of EraserView and shows the edit
 * buttons. EraserView clears circles from that bitmap through the shared maskCanvas and records
 * whole-view snapshots in undoHistory; undo and redo repaint those snapshots onto the same canvas.
 * Done captures the view and passes it to CutOutSaveTask, which writes the file on a background
 * thread, then starts the edit screen with request code 1111; when that screen returns, this
 * activity finishes.
 */
package beldara.backgroundchanger.videobackgroundchanger.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.u.securekeys.SecureEnvironment;

import beldara.backgroundchanger.videobackgroundchanger.R;
import beldara.backgroundchanger.videobackgroundchanger.ui.Celeb_SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AdEventListener;
import unnamed.AdRequestParams;
import unnamed.ImageCropper;
import unnamed.InterstitialAdLoader;

public class Celeb_CropActivity extends Activity {
    /**
     * Both permissions are requested together in this order, so index 0 of the grant results
     * refers to the read permission.
     */
    private static final String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Display height minus 210 pixels, set in onCreate. It is static because the EraserView
     * constructor reads it, so it must be assigned before that view is created. For example, a
     * 1920-pixel display gives 1710.
     */
    static int canvasHeight;
    /**
     * Display width, set in onCreate. Widths up to 1080 size the image area at 90% of it, and
     * wider screens at 50%.
     */
    static int screenWidth;
    /**
     * Static, so it outlives a single instance. onDestroy clears it, and loadAdRequest and
     * showInterstitialAd do nothing while it is null.
     */
    public static InterstitialAdLoader interstitialAd;
    /**
     * Pixel size of the decoded crop before scaling. Only the height-to-width ratio is used, to
     * keep the aspect when the bitmap is scaled to the container width.
     */
    private int imageHeight;
    private int imageWidth;
    LinearLayout bottomPanel;
    private FrameLayout imageContainer;
    ProgressDialog progressDialog;
    private Button brushButton;
    private Button doneButton;
    private SeekBar offsetBar;
    private SeekBar brushSizeBar;
    private TextView offsetLabel;
    private TextView brushSizeLabel;
    private TextView hardnessLabel;
    /**
     * Holds a 600x600 placeholder until onActivityResult replaces it with the decoded crop.
     */
    private Bitmap bitmap;
    /**
     * Draws into EraserView.maskBitmap. It is assigned inside the EraserView constructor, so the
     * view must exist before undo, redo or onActivityResult draws through it.
     */
    Canvas maskCanvas;
    EraserView eraserView;
    LinearLayout overlayLayout;
    FrameLayout rootLayout;
    /**
     * Each entry is a full capture of eraserView. The first comes from loading the crop, and each
     * later one from lifting a finger. The list is trimmed in onTouch.
     */
    private ArrayList<Bitmap> undoHistory;
    /**
     * Index of the snapshot currently painted. Undo keeps it at 0 or above, and redo keeps it at
     * or below the last index.
     */
    private int historyIndex = 0;
    MediaScannerConnection mediaScanner;
    private SeekBar hardnessBar;
    /**
     * Radius of the erase circle in pixels. It starts at 40. The size bar is set to 30 before its
     * listener is attached, so 40 stays in effect until the user moves that bar.
     */
    private int brushSize = 40;
    /**
     * An empty cutOutPath means no save has succeeded. onPostExecute uses this to choose between
     * reporting a failure and moving on.
     */
    private String croppedImagePath, cutOutPath = "";
    private boolean toolsVisible = false;
    /**
     * Vertical distance in pixels from the finger marker up to the erase circle. It matches the
     * offset bar's starting progress of 250, out of a maximum of 600.
     */
    private int brushOffsetY = 250;
    private Button undoButton;
    private Button redoButton;
    private Button pickImageButton;


    /**
     * Only fields are prepared here; views and display sizes wait for onCreate, because the
     * activity has no window yet.
     */
    public Celeb_CropActivity() {
        this.undoHistory = new ArrayList<Bitmap>();
        this.bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.RGB_565);
    }

//   ----------------------ADS START------------------------------

    public void loadInterstitialAd() {
        (Celeb_CropActivity.interstitialAd = new InterstitialAdLoader(this)).setAdUnitId(SecureEnvironment.getString("admob_inter"));
        // Each callback only defers to the base listener, so ad events change no state in this
        // class.
        Celeb_CropActivity.interstitialAd.setAdListener(new AdEventListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(final int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    /**
     * Builds a default request each time it is called. It is skipped when the loader is null, for
     * example after onDestroy.
     */
    public void loadAdRequest() {
        if (Celeb_CropActivity.interstitialAd != null) {
            Celeb_CropActivity.interstitialAd.loadAd(new AdRequestParams.Builder().build());
        }
    }

    /**
     * A show happens only once loading has finished. Otherwise nothing is shown and the caller
     * carries on without waiting.
     */
    public void showInterstitialAd() {
        if (Celeb_CropActivity.interstitialAd != null && Celeb_CropActivity.interstitialAd.isLoaded()) {
            Celeb_CropActivity.interstitialAd.show();
        }
    }

    /**
     * Clearing the static loader means a later instance starts without one until its own onCreate
     * calls loadInterstitialAd.
     */
    @Override
    protected void onDestroy() {
        if (Celeb_CropActivity.interstitialAd != null) {
            Celeb_CropActivity.interstitialAd = null;
        }
        super.onDestroy();
    }

//    ---------------------ADS END-----------------------------------

    @Override
    protected void onCreate(final Bundle bundle) {

        // Every view is built in code and placed by absolute x and y, derived from screenWidth and
        // canvasHeight. The layout file supplies only the root container.
        super.onCreate(bundle);
        // The title bar must be hidden before setContentView, and the window is full screen.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final Display defaultDisplay = this.getWindowManager().getDefaultDisplay();

        // These two values must be set before EraserView is constructed below, because its
        // constructor sizes the mask from them.
        Celeb_CropActivity.screenWidth = defaultDisplay.getWidth();
        Celeb_CropActivity.canvasHeight = defaultDisplay.getHeight() - 210;
        this.setContentView(R.layout.celeb_activity_main);
        loadInterstitialAd();
        loadAdRequest();

        // The permission prompt is asynchronous, so setup continues at once. The answer arrives
        // later in onRequestPermissionsResult.
        this.requestStoragePermission(this);
        this.rootLayout = this.findViewById(R.id.ln1);
        this.eraserView = new EraserView(this);
        // The view is 90% of the width on screens up to 1080 pixels wide, and 50% beyond, with
        // height five quarters of the width to match the 4:5 crop. For example, width 1080 gives
        // 972 x 1215.
        if (Celeb_CropActivity.screenWidth <= 1080) {
            this.eraserView.setLayoutParams(new LinearLayout.LayoutParams((int) (Celeb_CropActivity.screenWidth * 0.9), (int) (Celeb_CropActivity.screenWidth * 0.9 * 5.0 / 4.0)));
        } else {
            this.eraserView.setLayoutParams(new LinearLayout.LayoutParams((int) (Celeb_CropActivity.screenWidth * 0.5), (int) (Celeb_CropActivity.screenWidth * 0.5 * 5.0 / 4.0)));
        }
        // Draws the initial circle and marker so the brush is visible before the first touch.
        this.eraserView.updateBrushCircle(this.brushOffsetY, this.brushSize);
        this.bottomPanel = new LinearLayout(this);
        this.bottomPanel.setBackgroundColor(Color.parseColor("#ffffff"));
        // The panel is a third of canvasHeight tall and starts at 71% of it. With canvasHeight
        // 1710 it is 570 tall at y 1214, behind the three seek bars.
        this.bottomPanel.setLayoutParams(new LinearLayout.LayoutParams(Celeb_CropActivity.screenWidth, Celeb_CropActivity.canvasHeight / 3));
        this.bottomPanel.setY((int) (Celeb_CropActivity.canvasHeight * 0.71));
        (this.overlayLayout = new LinearLayout(this)).setBackgroundColor(Color.parseColor("#ffffff"));
        // This white layer covers the whole canvas and holds the pick button. It hides the editor
        // until onActivityResult sets it to GONE.
        this.overlayLayout.setLayoutParams(new LinearLayout.LayoutParams(Celeb_CropActivity.screenWidth, Celeb_CropActivity.canvasHeight));
        this.overlayLayout.setY(0.0f);
        this.imageContainer = new FrameLayout(this);
        this.imageContainer.setBackgroundColor(Color.parseColor("#98cfaf"));
        // The same width rule as eraserView, centred horizontally. For example, width 1080 gives x
        // = (1080 − 972) / 2 = 54.
        if (Celeb_CropActivity.screenWidth <= 1080) {
            this.imageContainer.setLayoutParams(new LinearLayout.LayoutParams((int) (Celeb_CropActivity.screenWidth * 0.9), (int) (Celeb_CropActivity.screenWidth * 0.9 * 5.0 / 4.0)));
            this.imageContainer.setX((int) ((Celeb_CropActivity.screenWidth - Celeb_CropActivity.screenWidth * 0.9) / 2.0));
        } else {
            this.imageContainer.setLayoutParams(new LinearLayout.LayoutParams((int) (Celeb_CropActivity.screenWidth * 0.5), (int) (Celeb_CropActivity.screenWidth * 0.5 * 5.0 / 4.0)));
            this.imageContainer.setX((int) ((Celeb_CropActivity.screenWidth - Celeb_CropActivity.screenWidth * 0.5) / 2.0));
        }
        (this.brushButton = new Button(this)).setLayoutParams(new LinearLayout.LayoutParams(Celeb_CropActivity.screenWidth / 4, Celeb_CropActivity.screenWidth / 4 * 4 / 7));
        this.brushButton.setBackgroundResource(R.drawable.celeb_button_brush);
        this.brushButton.setX(0.0f);
        // Each of the four buttons is a quarter of the width wide, with height 4/7 of that, and
        // sits on the bottom edge of canvasHeight. With width 1080 and canvasHeight 1710, each is
        // 270 x 154 at y 1556, at x 0, 270, 540 and 810.
        this.brushButton.setY(Celeb_CropActivity.canvasHeight - Celeb_CropActivity.screenWidth / 4 * 4 / 7);
        this.brushButton.setOnClickListener(new View.OnClickListener() {
            // Both branches set the same drawable, so only visibility changes between the two
            // states.
            public void onClick(final View view) {
                // toolsVisible starts false while the tools are shown, so the first tap hides
                // them.
                if (Celeb_CropActivity.this.toolsVisible) {
                    Celeb_CropActivity.this.offsetBar.setVisibility(View.VISIBLE);
                    Celeb_CropActivity.this.brushSizeBar.setVisibility(View.VISIBLE);
                    Celeb_CropActivity.this.hardnessBar.setVisibility(View.VISIBLE);
                    Celeb_CropActivity.this.offsetLabel.setVisibility(View.VISIBLE);
                    Celeb_CropActivity.this.hardnessLabel.setVisibility(View.VISIBLE);
                    Celeb_CropActivity.this.brushSizeLabel.setVisibility(View.VISIBLE);
                    Celeb_CropActivity.this.bottomPanel.setVisibility(View.VISIBLE);
                    Celeb_CropActivity.this.brushButton.setBackgroundResource(R.drawable.celeb_button_brush);
                } else {
                    Celeb_CropActivity.this.offsetBar.setVisibility(View.GONE);
                    Celeb_CropActivity.this.brushSizeBar.setVisibility(View.GONE);
                    Celeb_CropActivity.this.hardnessBar.setVisibility(View.GONE);
                    Celeb_CropActivity.this.offsetLabel.setVisibility(View.GONE);
                    Celeb_CropActivity.this.hardnessLabel.setVisibility(View.GONE);
                    Celeb_CropActivity.this.brushSizeLabel.setVisibility(View.GONE);
                    Celeb_CropActivity.this.bottomPanel.setVisibility(View.GONE);
                    Celeb_CropActivity.this.brushButton.setBackgroundResource(R.drawable.celeb_button_brush);
                }
                Celeb_CropActivity.this.toolsVisible = !Celeb_CropActivity.this.toolsVisible;
            }
        });
        (this.undoButton = new Button(this)).setLayoutParams(new LinearLayout.LayoutParams(Celeb_CropActivity.screenWidth / 4, Celeb_CropActivity.screenWidth / 4 * 4 / 7));
        this.undoButton.setBackgroundResource(R.drawable.celeb_button_undo);
        this.undoButton.setX(Celeb_CropActivity.screenWidth / 4);
        this.undoButton.setY(Celeb_CropActivity.canvasHeight - Celeb_CropActivity.screenWidth / 4 * 4 / 7);
        this.undoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Taps at index 0 keep it there, so repeated undo repaints the first snapshot.
                if (Celeb_CropActivity.this.historyIndex >= 1) {
                    Celeb_CropActivity.this.historyIndex--;
                }
                if (Celeb_CropActivity.this.historyIndex >= 0) {
                    // The snapshot is drawn with default blending, which keeps existing pixels
                    // under its transparent parts. Clearing first makes areas erased in the
                    // snapshot transparent again on screen.
                    Celeb_CropActivity.this.maskCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                    Celeb_CropActivity.this.maskCanvas.drawBitmap(Celeb_CropActivity.this.undoHistory.get(Celeb_CropActivity.this.historyIndex), 0.0f, 0.0f, null);
                }
            }
        });
        (this.redoButton = new Button(this)).setLayoutParams(new LinearLayout.LayoutParams(Celeb_CropActivity.screenWidth / 4, Celeb_CropActivity.screenWidth / 4 * 4 / 7));
        this.redoButton.setBackgroundResource(R.drawable.celeb_button_redo);
        this.redoButton.setX(Celeb_CropActivity.screenWidth / 2);
        this.redoButton.setY(Celeb_CropActivity.canvasHeight - Celeb_CropActivity.screenWidth / 4 * 4 / 7);
        this.redoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Taps at the last index keep it there and repaint the newest snapshot.
                if (Celeb_CropActivity.this.historyIndex < Celeb_CropActivity.this.undoHistory.size() - 1) {
                    Celeb_CropActivity.this.historyIndex++;
                }
                if (Celeb_CropActivity.this.historyIndex < Celeb_CropActivity.this.undoHistory.size()) {
                    Celeb_CropActivity.this.maskCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                    Celeb_CropActivity.this.maskCanvas.drawBitmap(Celeb_CropActivity.this.undoHistory.get(Celeb_CropActivity.this.historyIndex), 0.0f, 0.0f, null);
                }
            }
        });
        (this.doneButton = new Button(this)).setLayoutParams(new LinearLayout.LayoutParams(Celeb_CropActivity.screenWidth / 4, Celeb_CropActivity.screenWidth / 4 * 4 / 7));
        this.doneButton.setBackgroundResource(R.drawable.celeb_button_done);
        this.doneButton.setX(Celeb_CropActivity.screenWidth * 3 / 4);
        this.doneButton.setY(Celeb_CropActivity.canvasHeight - Celeb_CropActivity.screenWidth / 4 * 4 / 7);
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Running after pending view work lets captureView see the laid-out size.
                // Resetting both paths first keeps the red and green outlines out of the captured
                // image.
                Celeb_CropActivity.this.eraserView.post(new Runnable() {
                    @Override
                    public void run() {
                        Celeb_CropActivity.this.eraserView.erasePath.reset();
                        Celeb_CropActivity.this.eraserView.cursorPath.reset();
                        // false selects the branch in onPostExecute that opens the edit screen
                        // instead of a share chooser.
                        new CutOutSaveTask(Celeb_CropActivity.captureView(Celeb_CropActivity.this.eraserView), false).execute(new Void[0]);
                    }
                });
            }
        });
        (this.pickImageButton = new Button(this)).setLayoutParams(new LinearLayout.LayoutParams(Celeb_CropActivity.screenWidth / 3, Celeb_CropActivity.screenWidth / 3 * 4 / 6));
        // Centred horizontally: a third of the width wide, at x (width − width/3)/2.
        this.pickImageButton.setX((Celeb_CropActivity.screenWidth - Celeb_CropActivity.screenWidth / 3) / 2);
        this.pickImageButton.setY((Celeb_CropActivity.canvasHeight - Celeb_CropActivity.screenWidth / 3 * 4 / 7) / 2);
        this.pickImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                Celeb_CropActivity.this.openImagePicker();
            }
        });
        this.pickImageButton.setText("Pick Image");
        this.overlayLayout.addView(this.pickImageButton);
        (this.offsetBar = new SeekBar(this)).setMax(600);
        // Setting progress before the listener is attached triggers no callback, so brushOffsetY
        // keeps its own initial 250.
        this.offsetBar.setProgress(250);
        this.offsetBar.setY((int) (Celeb_CropActivity.canvasHeight * 0.85));
        this.offsetBar.setX(Celeb_CropActivity.screenWidth / 8);
        this.offsetBar.setProgressBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.colorPrimary)));
        this.offsetBar.setLayoutParams(new LinearLayout.LayoutParams(Celeb_CropActivity.screenWidth * 9 / 10, Celeb_CropActivity.canvasHeight / 20));
        this.offsetBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Every change, from the user or not, moves the erase circle relative to the
                // marker at once.
                Celeb_CropActivity.this.brushOffsetY = progress;
                Celeb_CropActivity.this.eraserView.updateBrushCircle(Celeb_CropActivity.this.brushOffsetY, Celeb_CropActivity.this.brushSize);
            }

            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });
        (this.brushSizeBar = new SeekBar(this)).setMax(150);
        this.brushSizeBar.setProgressBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.colorPrimary)));
        // The listener is attached after this line, so brushSize stays 40 until the bar is moved.
        this.brushSizeBar.setProgress(30);
        this.brushSizeBar.setY((int) (Celeb_CropActivity.canvasHeight * 0.79));
        this.brushSizeBar.setX(Celeb_CropActivity.screenWidth / 8);
        this.brushSizeBar.setLayoutParams(new LinearLayout.LayoutParams(Celeb_CropActivity.screenWidth * 9 / 10, Celeb_CropActivity.canvasHeight / 20));
        this.brushSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Progress maps directly to the radius in pixels, from 0 to 150.
                Celeb_CropActivity.this.brushSize = progress;
                Celeb_CropActivity.this.eraserView.updateBrushCircle(Celeb_CropActivity.this.brushOffsetY, Celeb_CropActivity.this.brushSize);
            }

            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });
        (this.hardnessBar = new SeekBar(this)).setMax(100);
        // 75 matches the 25-pixel blur set in the EraserView constructor, because the listener
        // maps progress to a blur radius of 100 − progress.
        this.hardnessBar.setProgress(75);
        this.hardnessBar.setY((int) (Celeb_CropActivity.canvasHeight * 0.73));
        this.hardnessBar.setX(Celeb_CropActivity.screenWidth / 8);
        this.hardnessBar.setProgressBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.colorPrimary)));
        this.hardnessBar.setLayoutParams(new LinearLayout.LayoutParams(Celeb_CropActivity.screenWidth * 9 / 10, Celeb_CropActivity.canvasHeight / 20));
        this.hardnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                Celeb_CropActivity.this.hardnessLabel.setText(progress + "% Hardness");
                // A full hardness keeps the previous blur; lower values soften the eraser edge
                if (progress != 100) {
                    // A blur radius must be greater than zero, which is why 100 is skipped. For
                    // example, progress 75 gives radius 25, and progress 0 gives 100, the softest
                    // edge.
                    Celeb_CropActivity.this.eraserView.erasePaint.setMaskFilter(new BlurMaskFilter(100 - progress, BlurMaskFilter.Blur.NORMAL));
                }
            }

            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });
        (this.offsetLabel = new TextView(this)).setText("Offset distance");
        this.offsetLabel.setY((int) (Celeb_CropActivity.canvasHeight * 0.85));
        this.offsetLabel.setX(0.0f);
        this.offsetLabel.setTextColor(this.getResources().getColor(R.color.colorPrimary));
        this.offsetLabel.setGravity(Gravity.CENTER);
        // Integer division gives the size in scaled pixels. For example, width 1080 gives 9.
        this.offsetLabel.setTextSize(Celeb_CropActivity.screenWidth / 120);
        this.offsetLabel.setLayoutParams(new LinearLayout.LayoutParams(Celeb_CropActivity.screenWidth / 7, Celeb_CropActivity.canvasHeight / 20));
        (this.brushSizeLabel = new TextView(this)).setText("Brush Size");
        this.brushSizeLabel.setY((int) (Celeb_CropActivity.canvasHeight * 0.79));
        this.brushSizeLabel.setX(0.0f);
        this.brushSizeLabel.setTextColor(this.getResources().getColor(R.color.colorPrimary));
        this.brushSizeLabel.setGravity(Gravity.CENTER);
        this.brushSizeLabel.setTextSize(Celeb_CropActivity.screenWidth / 120);
        this.brushSizeLabel.setLayoutParams(new LinearLayout.LayoutParams(Celeb_CropActivity.screenWidth / 7, Celeb_CropActivity.canvasHeight / 20));
        (this.hardnessLabel = new TextView(this)).setText("75% Hardness");
        this.hardnessLabel.setY((int) (Celeb_CropActivity.canvasHeight * 0.73));
        this.hardnessLabel.setX(0.0f);
        this.hardnessLabel.setTextSize(18.0f);
        this.hardnessLabel.setTextColor(this.getResources().getColor(R.color.colorPrimary));
        this.hardnessLabel.setGravity(Gravity.CENTER);
        this.hardnessLabel.setTextSize(Celeb_CropActivity.screenWidth / 120);
        this.hardnessLabel.setLayoutParams(new LinearLayout.LayoutParams(Celeb_CropActivity.screenWidth / 7, Celeb_CropActivity.canvasHeight / 20));
        // The order of adding sets drawing order. Panel and bars sit over the image, and the
        // overlay is added last so it covers everything while no image is loaded.
        this.imageContainer.addView(this.eraserView);
        this.rootLayout.addView(this.imageContainer);
        this.rootLayout.addView(this.bottomPanel);
        this.rootLayout.addView(this.brushButton);
        this.rootLayout.addView(this.undoButton);
        this.rootLayout.addView(this.redoButton);
        this.rootLayout.addView(this.doneButton);
        this.rootLayout.addView(this.offsetBar);
        this.rootLayout.addView(this.brushSizeBar);
        this.rootLayout.addView(this.hardnessBar);
        this.rootLayout.addView(this.offsetLabel);
        this.rootLayout.addView(this.brushSizeLabel);
        this.rootLayout.addView(this.hardnessLabel);
        this.rootLayout.addView(this.overlayLayout);
        // The edit buttons stay hidden until a crop is loaded. The bars and labels stay visible
        // beneath the overlay.
        this.brushButton.setVisibility(View.GONE);
        this.undoButton.setVisibility(View.GONE);
        this.redoButton.setVisibility(View.GONE);
        this.doneButton.setVisibility(View.GONE);

        // The cropper starts immediately on the image chosen on the splash screen. Its result
        // comes back to onActivityResult under CROP_REQUEST_CODE, and the 4:5 ratio matches the
        // image area.
        ImageCropper.crop(Celeb_SplashActivity.selectedImageUri).setAspectRatio(4, 5).setGuidelines(CropImageView.Guidelines.ON).start(this);
    }


    /**
     * Every save overwrites the same file at the root of external storage. It returns the path on
     * success and "" if opening, compressing or closing throws.
     */
    public String saveBitmapToFile(Bitmap cutOut) {
        // The name is fixed, so every save replaces the previous cut-out in the external storage
        // root.
        File celeb_file =new File(Environment.getExternalStorageDirectory(),"/temporary_new_cut_out_alex.png");
        try {

            FileOutputStream stream= new FileOutputStream(celeb_file);
            try {
                // PNG is lossless, so the quality value does not change the output, and
                // transparent erased areas keep their alpha.
                cutOut.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream .flush();
                stream .close();
                // The scan runs after close, so the media store indexes a complete file.
                scanSavedImage(celeb_file.toString());

                return celeb_file.toString();

            } catch (Exception ex) {
                // After a failure while writing, the stream is closed and control falls through to
                // the final return "".
                ex.printStackTrace();
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }


        } catch (Exception exp) {

            // Reached when the output stream cannot be opened, for example without storage
            // permission.
            return "";
        }

        return "";
    }

    /**
     * Renders a view into a new ARGB bitmap of its current size. Creating a bitmap with a zero
     * width or height throws before the try, so callers run it through post after layout.
     */
    public static Bitmap captureView(final View view) {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            final Canvas canvas = new Canvas(bitmap);
            final Drawable background = view.getBackground();
            // EraserView has a transparent ColorDrawable background, so this path keeps erased
            // pixels transparent in the capture.
            if (background != null) {
                background.draw(canvas);
            } else {
                // Opaque white is used only when the view has no background drawable.
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);
        } catch (Exception ignored) {
        }

        return bitmap;
    }

    /**
     * Looks up the file path in the media store's DATA column. When the query returns no cursor,
     * the URI's own path is used instead, as for a file URI.
     */
    public String getPathFromUri(final Uri uri) {
        final Cursor cursor = this.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        cursor.moveToFirst();
        final String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }

    public void openImagePicker() {
        // Request code 1 comes back to onActivityResult, which passes the chosen image to the
        // cropper. It shares the value 1 with the permission request, but that result arrives in a
        // different callback.
        this.startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Select Picture"), 1);
    }

    /**
     * Three request codes meet here: the cropper's result loads the image, code 1 chains the
     * picked image into the cropper, and 1111 closes this screen after the edit screen returns.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // On RESULT_OK, the cropped file is decoded and loaded into the mask. The editing buttons
        // are shown, and the white overlay is hidden.
        if (requestCode == ImageCropper.CROP_REQUEST_CODE) {
            final ImageCropper.CropResult result = ImageCropper.getActivityResult(intent);
            if (resultCode == RESULT_OK) {
                // The crop result is a URI, so it is turned into a file path for decodeFile.
                this.croppedImagePath = this.getPathFromUri(result.getUri());
                this.bitmap = BitmapFactory.decodeFile(this.croppedImagePath);
                this.imageWidth = this.bitmap.getWidth();
                this.imageHeight = this.bitmap.getHeight();
                // The bitmap is scaled to the container width and keeps its own aspect ratio. For
                // example, an 800x1000 crop on a 1080-wide screen becomes 972 x (972 × 1000 / 800)
                // = 972 x 1215.
                if (Celeb_CropActivity.screenWidth <= 1080) {
                    this.bitmap = Bitmap.createScaledBitmap(this.bitmap, (int) (Celeb_CropActivity.screenWidth * 0.9), (int) (Celeb_CropActivity.screenWidth * 0.9 * this.imageHeight / this.imageWidth), false);
                } else {
                    this.bitmap = Bitmap.createScaledBitmap(this.bitmap, (int) (Celeb_CropActivity.screenWidth * 0.5), (int) (Celeb_CropActivity.screenWidth * 0.5 * this.imageHeight / this.imageWidth), false);
                }
                // Clearing first removes any earlier image or erasing from the mask before the new
                // crop is drawn.
                this.maskCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                this.maskCanvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
                // Posted so the capture sees the drawn image and a laid-out view. This snapshot
                // becomes the first history entry, the state undo returns to.
                this.eraserView.post(new Runnable() {
                    @Override
                    public void run() {
                        Celeb_CropActivity.this.eraserView.erasePath.reset();
                        Celeb_CropActivity.this.eraserView.cursorPath.reset();
                        Celeb_CropActivity.this.undoHistory.add(captureView(Celeb_CropActivity.this.eraserView));
                        Celeb_CropActivity.this.eraserView.updateBrushCircle(Celeb_CropActivity.this.brushOffsetY, Celeb_CropActivity.this.brushSize);
                    }
                });
                this.overlayLayout.setVisibility(View.GONE);
                this.brushButton.setVisibility(View.VISIBLE);
                this.undoButton.setVisibility(View.VISIBLE);
                this.redoButton.setVisibility(View.VISIBLE);
                this.doneButton.setVisibility(View.VISIBLE);
            } else if (resultCode == ImageCropper.CROP_ERROR_CODE) {
                result.getError();
            }
        }
        // The picker's image goes straight to the cropper, whose result returns to the branch
        // above.
        if (resultCode == RESULT_OK && requestCode == 1) {
            ImageCropper.crop(intent.getData()).setAspectRatio(4, 5).setGuidelines(CropImageView.Guidelines.ON).start(this);
        }

        // The edit screen's result code is not checked. Any return from it ends this screen with
        // RESULT_OK.
        if (requestCode==1111){
            setResult(RESULT_OK);
            finish();
        }


        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The connection is asynchronous. The scan starts once the service connects and disconnects
     * when the scan reports completion. The field keeps the connection reachable from both
     * callbacks.
     */
    public void scanSavedImage(final String path) {
        this.mediaScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
                Celeb_CropActivity.this.mediaScanner.scanFile(path, null);
            }

            public void onScanCompleted(final String scannedPath, final Uri uri) {
                Celeb_CropActivity.this.mediaScanner.disconnect();
            }
        });
        this.mediaScanner.connect();
    }

    public void requestStoragePermission(final Activity activity) {
        // Only the write permission is checked, but both are requested, so the dialog covers read
        // and write together.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, Celeb_CropActivity.storagePermissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // grantResults follows the order of storagePermissions, so index 0 is the read
                // permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // This is true after an ordinary denial. After "don't ask again" it is false, and
                // the settings dialog below is shown instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    final AlertDialog.Builder rationaleBuilder = new AlertDialog.Builder(this);
                    rationaleBuilder.setMessage("You won't be able to create Cut Out without giving access to your device's storage. Will you allow access to your device's storage? If you select no, you will exit this editor.");
                    rationaleBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialogInterface, final int which) {
                            ActivityCompat.requestPermissions(Celeb_CropActivity.this, Celeb_CropActivity.storagePermissions, 1);
                        }
                    });
                    rationaleBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialogInterface, final int which) {
                            Celeb_CropActivity.this.finish();
                        }
                    });
                    final AlertDialog rationaleDialog = rationaleBuilder.create();
                    // Cancelling is turned off, so the user must pick YES, which asks again, or
                    // NO, which closes the editor.
                    rationaleDialog.setCancelable(false);
                    rationaleDialog.show();
                    return;
                }
                final AlertDialog.Builder settingsBuilder = new AlertDialog.Builder(this);
                settingsBuilder.setMessage("You can always change your permissions by going to Setting / Apps / Photo Background Changer / Permission").setTitle("Need access to storage");
                settingsBuilder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                        final Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package" URI with this app's name opens its own details page in
                        // system settings.
                        intent.setData(Uri.fromParts("package", Celeb_CropActivity.this.getPackageName(), null));
                        Celeb_CropActivity.this.startActivity(intent);
                        // The activity finishes as settings opens, so the editor restarts from
                        // scratch after the user returns.
                        Celeb_CropActivity.this.finish();
                    }
                });
                settingsBuilder.setNegativeButton("Go celeb_back", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                        Celeb_CropActivity.this.finish();
                    }
                });
                final AlertDialog settingsDialog = settingsBuilder.create();
                settingsDialog.setCanceledOnTouchOutside(false);
                settingsDialog.setCancelable(false);
                settingsDialog.show();
            }
        }
    }

    /**
     * Shows the image held in maskBitmap with two outlines on top: a red erase circle and a green
     * 30-pixel finger marker. Each touch clears a disc from maskBitmap through the activity's
     * maskCanvas, and lifting the finger records a history snapshot.
     */
    public class EraserView extends View implements View.OnTouchListener {
        private final Paint erasePaint;
        private final Paint bitmapPaint;
        /**
         * Sized 90% (or 50% on wide screens) of the width by the same share of canvasHeight. For
         * example, width 1080 and canvasHeight 1710 give 972 x 1539, drawn from the view's
         * top-left corner.
         */
        Bitmap maskBitmap;
        /**
         * erasePath is drawn red with cursorPaint, and cursorPath is drawn green with brushPaint.
         */
        Path erasePath;
        Path cursorPath;
        Paint cursorPaint;
        Paint brushPaint;
        /**
         * Last touch position in view coordinates. It starts at five sixths of the width, and wide
         * screens rescale it below.
         */
        private int brushX;
        private int brushY;

        public EraserView(final Context context) {
            super(context);
            this.erasePaint = new Paint();
            this.bitmapPaint = new Paint();
            this.brushX = Celeb_CropActivity.screenWidth * 5 / 6;
            this.brushY = Celeb_CropActivity.screenWidth * 5 / 6;

            this.setFocusable(true);
            this.setFocusableInTouchMode(true);
            this.setOnTouchListener(this);
            this.setBackgroundColor(Color.TRANSPARENT);

            if (Celeb_CropActivity.screenWidth <= 1080) {
                this.maskBitmap = Bitmap.createBitmap((int) (Celeb_CropActivity.screenWidth * 0.9), (int) (Celeb_CropActivity.canvasHeight * 0.9), Bitmap.Config.ARGB_8888);
            } else {
                this.maskBitmap = Bitmap.createBitmap((int) (Celeb_CropActivity.screenWidth * 0.5), (int) (Celeb_CropActivity.canvasHeight * 0.5), Bitmap.Config.ARGB_8888);
            }

            (Celeb_CropActivity.this.maskCanvas = new Canvas()).setBitmap(this.maskBitmap);

            Celeb_CropActivity.this.maskCanvas.drawColor(Color.TRANSPARENT);
            this.erasePath = new Path();

            (this.cursorPaint = new Paint()).setAntiAlias(true);
            this.cursorPaint.setColor(Color.RED);
            this.cursorPaint.setStyle(Paint.Style.FILL);
            this.cursorPaint.setStrokeJoin(Paint.Join.MITER);

            // CLEAR makes every pixel this paint touches fully transparent, and the blur filter
            // feathers the disc edge, so it erases instead of painting.
            this.erasePaint.setAlpha(0);
            this.erasePaint.setStrokeJoin(Paint.Join.ROUND);
            this.erasePaint.setStrokeCap(Paint.Cap.ROUND);
            this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.erasePaint.setAntiAlias(true);
            this.erasePaint.setMaskFilter(new BlurMaskFilter(25.0f, BlurMaskFilter.Blur.NORMAL));

            this.cursorPath = new Path();
            (this.brushPaint = new Paint()).setAntiAlias(true);
            this.brushPaint.setColor(Color.GREEN);
            this.brushPaint.setStyle(Paint.Style.FILL);
            this.brushPaint.setStrokeJoin(Paint.Join.MITER);
            this.brushPaint.setStrokeWidth(4.0f);

            // On wide screens the view is half the width, so the start point is five sixths of
            // that half. For example, width 1440 gives 600.
            if (Celeb_CropActivity.screenWidth > 1080) {
                this.brushX = (int) (Celeb_CropActivity.screenWidth * 0.5 * 5.0 / 6.0);
                this.brushY = (int) (Celeb_CropActivity.screenWidth * 0.5 * 5.0 / 6.0);
            }
        }

        @Override
        public void onDraw(final Canvas canvas) {
            // The mask is drawn first and the two outlines on top, so the brush stays visible over
            // the image.
            canvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, this.bitmapPaint);
            canvas.drawPath(this.erasePath, this.cursorPaint);
            canvas.drawPath(this.cursorPath, this.brushPaint);
        }

        // The eraser circle sits "offset" pixels above the finger marker
        public void updateBrushCircle(final int offset, final int radius) {
            // 30 is the fixed radius of the green marker that follows the finger.
            this.erasePath.reset();
            this.erasePath.addCircle(this.brushX, this.brushY - offset, radius, Path.Direction.CW);
            this.cursorPath.reset();
            this.cursorPath.addCircle(this.brushX, this.brushY, 30.0f, Path.Direction.CW);
            this.invalidate();
        }

        @Override
        public boolean onTouch(final View view, final MotionEvent motionEvent) {
            // Every event, down, move and up, erases a disc, so dragging clears a chain of
            // overlapping discs. For example, a finger at (500, 900) with offset 250 and size 40
            // clears a radius-40 disc centred at (500, 650).
            this.brushX = (int) motionEvent.getX();
            this.brushY = (int) motionEvent.getY();
            Celeb_CropActivity.this.maskCanvas.drawCircle(this.brushX, this.brushY - Celeb_CropActivity.this.brushOffsetY, Celeb_CropActivity.this.brushSize, this.erasePaint);
            this.erasePath.reset();
            this.erasePath.addCircle(this.brushX, this.brushY - Celeb_CropActivity.this.brushOffsetY, Celeb_CropActivity.this.brushSize, Path.Direction.CW);
            this.cursorPath.reset();
            this.cursorPath.addCircle(this.brushX, this.brushY, 30.0f, Path.Direction.CW);
            // Only lifting the finger records a history snapshot, so one whole stroke becomes one
            // undo step.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // The capture is posted so it runs after this event is handled. Its runnable
                // resets both outlines first, so the snapshot shows only the mask.
                Celeb_CropActivity.this.eraserView.post(new Runnable() {
                    @Override
                    public void run() {
                        EraserView.this.erasePath.reset();
                        EraserView.this.cursorPath.reset();
                        Celeb_CropActivity.this.undoHistory.add(Celeb_CropActivity.captureView(Celeb_CropActivity.this.eraserView));
                        Celeb_CropActivity.this.historyIndex = Celeb_CropActivity.this.undoHistory.size() - 1;
                    }
                });
                // The outlines are added again for the redraw below, and they stay until the
                // posted runnable resets them.
                this.erasePath.addCircle(this.brushX, this.brushY - Celeb_CropActivity.this.brushOffsetY, Celeb_CropActivity.this.brushSize, Path.Direction.CW);
                this.cursorPath.addCircle(this.brushX, this.brushY, 30.0f, Path.Direction.CW);
                // This uses the size before the posted snapshot is added. The runnable then moves
                // the index to the new last entry.
                Celeb_CropActivity.this.historyIndex = Celeb_CropActivity.this.undoHistory.size() - 1;
                // Trimming runs before the posted add, so a list of five drops its oldest entry to
                // four and grows back to five when the snapshot arrives. This way the first image
                // snapshot is eventually dropped.
                if (Celeb_CropActivity.this.undoHistory.size() >= 5) {
                    Celeb_CropActivity.this.undoHistory.remove(0);
                    Celeb_CropActivity.this.historyIndex = Celeb_CropActivity.this.undoHistory.size() - 1;
                }
            }
            // Returning true consumes the event, so later move and up events of the same gesture
            // keep coming to this view.
            this.invalidate();
            return true;
        }
    }

    /**
     * Saves one captured bitmap on a background thread, then either shares the file, reports a
     * failure, or opens the edit screen, depending on cutOutPath and shareAfterSave.
     */
    public class CutOutSaveTask extends AsyncTask<Void, Void, Void> {
        Bitmap source;
        private boolean shareAfterSave;

        public CutOutSaveTask(final Bitmap source, final boolean shareAfterSave) {
            this.source = source;
            this.shareAfterSave = shareAfterSave;
            (Celeb_CropActivity.this.progressDialog = new ProgressDialog(Celeb_CropActivity.this)).setMessage("Please wait...");
            // The dialog is shown from the constructor, which runs on the main thread inside the
            // posted runnable. It stays up until onPostExecute.
            Celeb_CropActivity.this.progressDialog.show();
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // The file write runs off the main thread. cutOutPath is then read in onPostExecute,
            // which runs on the main thread after this returns.
            Celeb_CropActivity.this.cutOutPath = Celeb_CropActivity.this.saveBitmapToFile(this.source);
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            Celeb_CropActivity.this.progressDialog.dismiss();
            // A share chooser opens only when the save produced a path and sharing was requested.
            // A failed save is reported. Otherwise, including the Done button's false case, the
            // edit screen starts with request code 1111, which onActivityResult handles.
            if (!Celeb_CropActivity.this.cutOutPath.equals("") && this.shareAfterSave) {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                intent.putExtra(Intent.EXTRA_TEXT, "Here is the celeb_share content body");
                // The file URI points to the fixed path written by saveBitmapToFile.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Celeb_CropActivity.this.cutOutPath)));
                Celeb_CropActivity.this.startActivity(Intent.createChooser(intent, "Share via"));
            } else if (Celeb_CropActivity.this.cutOutPath.equals("")) {
                Toast.makeText(Celeb_CropActivity.this, "Failed", Toast.LENGTH_SHORT).show();
            } else {
                // Request code 1111 makes onActivityResult finish this screen when the edit screen
                // returns.
                Celeb_CropActivity.this.startActivityForResult(new Intent(Celeb_CropActivity.this, Celeb_EditActivity.class),1111);
                // Shown after the edit screen starts, and only if an ad has finished loading.
                showInterstitialAd();
            }
        }
    }
}
