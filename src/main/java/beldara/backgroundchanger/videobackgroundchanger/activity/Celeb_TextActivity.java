/*
 * Takes one line of text and draws it in black 64-pixel anti-aliased type onto a transparent
 * bitmap cut to the text's size. The bitmap is written as a PNG named
 * temporary_new_cut_out_text_alex.png in external storage, then
 * Celeb_EditActivity.returningFromText is set and the screen finishes. Text that is empty or only
 * whitespace, and a failed write, each show a toast and keep the screen open.
 */
package beldara.backgroundchanger.videobackgroundchanger.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Renders the typed text on a transparent ground into the file that Celeb_EditActivity.onResume
 * adds as a sticker.
 */
public class Celeb_TextActivity extends Activity {
    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        textInput = new EditText(this);
        textInput.setHint("Type your text");
        Button doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString();
                // Only the check trims; the text is drawn as typed, so leading or trailing spaces
                // widen the image.
                if (text.trim().isEmpty()) {
                    Toast.makeText(Celeb_TextActivity.this, "Please type some text", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    saveTextImage(text);
                } catch (IOException e) {
                    Toast.makeText(Celeb_TextActivity.this, "Could not save the text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Set only after a successful write; a failed save returns above and leaves the
                // flag as it was.
                Celeb_EditActivity.returningFromText = true;
                finish();
            }
        });
        rootLayout.addView(textInput);
        rootLayout.addView(doneButton);
        setContentView(rootLayout);
    }

    private void saveTextImage(String text) throws IOException {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The size is the text's advance by descent minus ascent; max(1, …) keeps it at least 1x1,
        // since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(paint.measureText(text))),
                Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent)), Bitmap.Config.ARGB_8888);
        // The baseline sits at -ascent (ascent is negative), so the tops of the glyphs meet the
        // top edge instead of being cut off.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temporary_new_cut_out_text_alex.png"));
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
