/*
 * Lets a pinch scale an ImageView's picture. A second finger going down records the finger gap,
 * the image's current matrix and the midpoint; each move rescales that saved matrix by the new gap
 * over the recorded one; any finger lifting ends the zoom.
 */
package com.cyrevio.indiangirlfriends;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * Pinch to zoom on an ImageView: two fingers moving apart zoom in, moving together zoom out,
 * around the point between them.
 */
public class Touch implements View.OnTouchListener {
	private Matrix matrix = new Matrix();
	/**
	 * Image matrix at pinch start, so each move's factor is relative to the start, not to the
	 * previous move.
	 */
	private Matrix savedMatrix = new Matrix();
	private PointF mid = new PointF();
	/**
	 * The divisor for each move's scale, set on every second-finger down, even one too close to
	 * start a zoom.
	 */
	private float oldDist = 1f;
	private boolean zooming = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 px give no usable scale.
			if (oldDist > 10f) {
				savedMatrix.set(view.getImageMatrix());
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				zooming = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (zooming) {
				// Fingers starting 100 px apart and now 150 px apart give 150 / 100 = 1.5; back at
				// 100 px the scale returns to 1.
				float scale = spacing(event) / oldDist;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, mid.x, mid.y);
				// ImageView applies setImageMatrix only under the MATRIX scale type.
				view.setScaleType(ScaleType.MATRIX);
				view.setImageMatrix(matrix);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			zooming = false;
			break;
		}
		// Consuming every event, the first ACTION_DOWN included, keeps the view receiving the rest
		// of the gesture.
		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
