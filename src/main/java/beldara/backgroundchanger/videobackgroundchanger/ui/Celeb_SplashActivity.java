/*
 * Opens a chooser over a gallery ACTION_PICK with request code 1 from its only button. An OK
 * result stores the returned URI in the static selectedImageUri and starts Celeb_CropActivity.
 */
package beldara.backgroundchanger.videobackgroundchanger.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import beldara.backgroundchanger.videobackgroundchanger.activity.Celeb_CropActivity;

/**
 * The app's start: one button picks a photo from the gallery, which is kept in selectedImageUri
 * for the crop screen to crop.
 */
public class Celeb_SplashActivity extends Activity {
    /**
     * Static, so it outlives this activity; it changes only on a successful pick.
     */
    public static Uri selectedImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setGravity(Gravity.CENTER);
        Button pickButton = new Button(this);
        pickButton.setText("Pick Photo");
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Select Picture"), 1);
            }
        });
        rootLayout.addView(pickButton);
        setContentView(rootLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks do nothing, and data is read only on RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            selectedImageUri = data.getData();
            // The URI travels only through the static field, not through this intent.
            startActivity(new Intent(this, Celeb_CropActivity.class));
        }
    }
}
