/*
 * Draws the flight radar from the four angles that setAllAngle stores. The canvas is first turned
 * by angleY plus mapAngle. The bearing dot is then drawn under an extra turn of angleZ, and the
 * heading arrow under an extra turn of angleX. setAllAngle does not invalidate the view, so new
 * angles show on the next draw.
 */
package com.hy.five.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.hy.five.R;

/**
 * Radar of the flight screen. The dial turns with the phone (angleY); on it the drone's heading
 * (angleX, its yaw) is an arrow at the centre and the bearing from the phone to the drone (angleZ)
 * a dot on the rim. mapAngle turns the whole picture with the map.
 */
public class CompassView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private float angleY, angleX, angleZ, mapAngle;
    /** 1: the dial is the caller's background image, turned by the caller with angleY. */
    private final int style = 1;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 3 dp stroke width is reused as the size unit: the rim inset and the bearing dot's
        // radius (1.5 strokes) both come from it.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setAllAngle(float angleY, float angleX, float angleZ, float mapAngle) {
        this.angleY = angleY;
        this.angleX = angleX;
        this.angleZ = angleZ;
        this.mapAngle = mapAngle;
    }

    public int getStyle() {
        return style;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Radius is half the shorter side less one stroke width, so the dot and arrow stay inside
        // the view; for example, a 200x160 view gives r = 80 minus the stroke.
        float r = Math.min(cx, cy) - paint.getStrokeWidth();
        canvas.save();
        canvas.rotate(angleY + mapAngle, cx, cy);
        // Phone-to-drone bearing on the rim.
        canvas.save();
        canvas.rotate(angleZ, cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getContext().getColor(R.color.main_color));
        canvas.drawCircle(cx, cy - r * 0.85f, paint.getStrokeWidth() * 1.5f, paint);
        // Restoring here undoes only the angleZ turn, so the arrow turns by angleY + mapAngle +
        // angleX and not by angleZ too.
        canvas.restore();
        // Drone heading.
        canvas.rotate(angleX, cx, cy);
        arrow.reset();
        // The tip is 0.5 r above the centre, the wings are 0.25 r to each side at 0.3 r below, and
        // the notch is at 0.15 r below, so the arrow points up before its turn.
        arrow.moveTo(cx, cy - r * 0.5f);
        arrow.lineTo(cx - r * 0.25f, cy + r * 0.3f);
        arrow.lineTo(cx, cy + r * 0.15f);
        arrow.lineTo(cx + r * 0.25f, cy + r * 0.3f);
        arrow.close();
        paint.setColor(Color.WHITE);
        canvas.drawPath(arrow, paint);
        // This matches the outer save, so the canvas is unrotated again after this view's drawing.
        canvas.restore();
    }
}
