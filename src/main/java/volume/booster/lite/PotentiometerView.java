/*
 * Turns drag gestures on an image into a rotating knob and reports the knob's position as a
 * progress value from 0 to 1000. The touch listener turns each touch into an angle around the
 * view's centre, moves the knob 3 degrees toward the motion, clamps it, redraws and calls
 * updateVolume, which maps the angle to progress for the listener. setProgress does the reverse
 * mapping, and onDraw rotates the canvas by the current angle before drawing the pointer image.
 */
package volume.booster.lite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class PotentiometerView extends ImageView {

    /**
     * Knob rotation in degrees; 0 maps to progress 499, and touch input keeps it within -136..136.
     */
    public float angle = 0;
    public float lastTouchAngle = 0;

    /**
     * Returns the direction of a point from the centre in degrees, 0..360, using the
     * radian-to-degree factor. A point exactly at the centre divides 0 by 0 and returns NaN, which
     * the move handler treats as a backward step.
     */
    public float angleAt(float x, float y) {
        x = x - getWidth() / 2.0f;
        y = y - getHeight() / 2.0f;
        float norm = (float) Math.sqrt(x * x + y * y);
        float angle = (float) Math.atan2(y / norm, x / norm) * 57.29578f;
        if (angle < 0)
            angle += 360;
        return angle;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupTouchListener() {
        setImageResource(R.drawable.pointer);

        setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    float angleNow = angleAt(event.getX(0), event.getY(0));
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_MOVE:
                            // Only the sign of delta counts, so every move event turns the knob 3
                            // degrees whatever the speed; crossing 0/360, such as 359 to 2, gives
                            // -357 and counts as a backward step.
                            float delta = angleNow - lastTouchAngle;
                            lastTouchAngle = angleNow;
                            float newAngle = angle + (delta > 0 ? 1 : -1) * 3;
                            // Starting from 0 in steps of 3, the knob stops at -135 and 135,
                            // because one more step would pass ±136.
                            if (-136 <= newAngle && 136 >= newAngle) {
                                angle = newAngle;
                                PotentiometerView.this.invalidate();
                                updateVolume(angle);
                            }
                            return true;
                        // lastTouchAngle is reset when a finger goes down, so a new drag starts
                        // from its own angle. Otherwise it carries over from the previous move event.
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_POINTER_DOWN:
                            lastTouchAngle = angleNow;
                            break;
                    }
                    return true;
                }
            });
    }

    public PotentiometerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupTouchListener();
    }

    public PotentiometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouchListener();
    }

    public PotentiometerView(Context context) {
        super(context);
        setupTouchListener();
    }

    public void updateVolume(float angle_) {
        if (listener != null) {
            // Example: angle 0 gives 135*3.7, cut to 499; angle 135 gives 999, which the snap
            // turns into 1000.
            int progress = (int) ((angle_ + 135) * 3.7f);
            // snap to the maximum near the end of the range
            listener.onProgressChanged(990 < progress ? 1000 : progress);
        }
    }

    public interface ProgressListener {
        void onProgressChanged(int progress);
    }

    public ProgressListener listener;

    public void setPotentiometerListener(ProgressListener listener_) {
        listener = listener_;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    public void setProgress(int progress) {
        // Inverse of updateVolume's mapping; 1000 gives about 135.3 degrees, and the listener is
        // not called.
        angle = progress / 3.7f - 135;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.rotate(angle, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
    }
}
