// Part of the image cropper stand-in (see ImageCropper): it crops the centre of the source image to
// the asked aspect ratio, writes it to a PNG file and returns that file's Uri.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        try {
            Bitmap source;
            InputStream in = getContentResolver().openInputStream(request.getData());
            try {
                source = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (source == null) {
                throw new FileNotFoundException("Not an image: " + request.getData());
            }
            int aspectX = request.getIntExtra(ImageCropper.EXTRA_ASPECT_X, source.getWidth());
            int aspectY = request.getIntExtra(ImageCropper.EXTRA_ASPECT_Y, source.getHeight());
            // The largest centred rectangle of the asked ratio that fits in the source.
            int width = Math.min(source.getWidth(), source.getHeight() * aspectX / aspectY);
            int height = width * aspectY / aspectX;
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (Exception e) {
            setResult(ImageCropper.CROP_ERROR_CODE, new Intent().putExtra(ImageCropper.EXTRA_ERROR, e));
        }
        finish();
    }
}
