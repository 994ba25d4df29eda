// Stand-in for the Android Image Cropper library's entry point: it starts the stand-in's own
// CropImageActivity with request code 203 and reads back what that activity returns.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImageView;

public final class ImageCropper {

    public static final int CROP_REQUEST_CODE = 203;
    public static final int CROP_ERROR_CODE = 204;
    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_ERROR = "crop_error";

    private final Intent request = new Intent();

    private ImageCropper(Uri source) {
        request.setData(source);
    }

    public static ImageCropper crop(Uri source) {
        return new ImageCropper(source);
    }

    public ImageCropper setAspectRatio(int aspectX, int aspectY) {
        request.putExtra(EXTRA_ASPECT_X, aspectX).putExtra(EXTRA_ASPECT_Y, aspectY);
        return this;
    }

    /** The stand-in shows no crop window, so there are no guidelines to draw. */
    public ImageCropper setGuidelines(CropImageView.Guidelines guidelines) {
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(request).setClass(activity, CropImageActivity.class), CROP_REQUEST_CODE);
    }

    /** The result of a crop, or null when the crop came back with no data (cancelled). */
    public static CropResult getActivityResult(Intent data) {
        return data == null ? null : new CropResult(data);
    }

    public static final class CropResult {

        private final Intent data;

        CropResult(Intent data) {
            this.data = data;
        }

        /** The cropped image's file. */
        public Uri getUri() {
            return data.getData();
        }

        /** Why the crop failed (result code 204), or null. */
        public Exception getError() {
            return (Exception) data.getSerializableExtra(EXTRA_ERROR);
        }
    }
}
