package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * One image laid over the edit screen's clip. It is drawn scaled down to fit the view and can be
 * dragged. In edit mode a frame with two handles is drawn around it: delete at the top left and
 * duplicate at the top right. A touch on the image while not in edit asks to be edited.
 */
public class StickerOverlayView extends View {
    private static final float HANDLE_RADIUS = 24f;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private OperationListener operationListener;
    private boolean inEdit;
    private float offsetX, offsetY, lastX, lastY;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerOverlayView view);

        void onDuplicate(StickerOverlayView view);
    }

    public StickerOverlayView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** Where the image is drawn: fitted into the view, centred, then moved by the drag. */
    private RectF imageBounds() {
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
        float left = (getWidth() - bitmap.getWidth() * scale) / 2 + offsetX;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2 + offsetY;
        return new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        RectF bounds = imageBounds();
        canvas.drawBitmap(bitmap, null, bounds, null);
        if (inEdit) {
            canvas.drawRect(bounds, framePaint);
            handlePaint.setColor(Color.RED);
            canvas.drawCircle(bounds.left, bounds.top, HANDLE_RADIUS, handlePaint);
            handlePaint.setColor(Color.GREEN);
            canvas.drawCircle(bounds.right, bounds.top, HANDLE_RADIUS, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            offsetX += x - lastX;
            offsetY += y - lastY;
            lastX = x;
            lastY = y;
            invalidate();
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        RectF bounds = imageBounds();
        if (inEdit && Math.hypot(x - bounds.left, y - bounds.top) <= HANDLE_RADIUS) {
            operationListener.onDeleteClick();
            return true;
        }
        if (inEdit && Math.hypot(x - bounds.right, y - bounds.top) <= HANDLE_RADIUS) {
            operationListener.onDuplicate(this);
            return true;
        }
        if (!bounds.contains(x, y)) {
            return false;
        }
        if (!inEdit) {
            operationListener.onEdit(this);
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
