/*
 * Rotates a view around its vertical axis about a fixed centre point, turning it from a start
 * angle to an end angle as the animation runs; FlipRunnable uses it to bring a view from edge-on
 * back to flat.
 */
package com.yahoo.cricket.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {

	final ScorecardCommentaryFlipper	flipper;
	private final float					centerX;
	private final float					centerY;
	private final float					fromDegrees;
	private final float					toDegrees;
	private Camera						camera;

	public FlipAnimation(final ScorecardCommentaryFlipper flipper, float fromDegrees, float toDegrees, float centerX,
			float centerY) {
		super();
		this.flipper = flipper;
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	protected final void applyTransformation(float value, Transformation transformation) {
		float fromDegrees = this.fromDegrees;
		// Linear interpolation on the interpolated time: with from -90, to 0 and value 0.5 the
		// angle is -45 degrees.
		float middle = fromDegrees + (toDegrees - fromDegrees) * value;
		final float centerX = this.centerX;
		final float centerY = this.centerY;
		Camera camera = this.camera;
		Matrix matrix = transformation.getMatrix();
		// save/restore keeps rotations from piling up on the camera across frames; only the matrix
		// keeps this frame's turn.
		camera.save();
		camera.rotateY(middle);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the centre to the origin before the rotation and back after makes the view turn
		// about its centre instead of its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);

	}

	public final void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The camera is built here rather than in the constructor, so applyTransformation depends
		// on initialize having run first.
		this.camera = new Camera();
	}

}
