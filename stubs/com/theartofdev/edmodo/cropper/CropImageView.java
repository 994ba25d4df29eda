// Stand-in for the image cropper's view type: only its guideline setting is used by the app.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
