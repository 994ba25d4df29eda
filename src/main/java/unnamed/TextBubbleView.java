package unnamed;

import android.content.Context;

/**
 * The edit screen's text editor slot: an overlay that is only switched out of edit mode.
 */
public class TextBubbleView extends StickerOverlayView {

    public TextBubbleView(Context context) {
        super(context);
    }
}
