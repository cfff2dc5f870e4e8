package com.yahoo.yadsdk.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that flips a view around the Y axis with a depth transition.
 * 
 */
public final class FlipAnimation extends Animation {
    /**
     * Rotation angle at which to begin the animation.
     */
    private final float fromDegrees;
    
    /**
     * Rotation angle at which to end the animation.
     */
    private final float toDegrees;
    
    /**
     * X co-ordinate of the rotation center.
     */
    private final float centerX;
    
    /**
     * Y co-ordinate of the rotation center.
     */
    private final float centerY;
    
    /**
     * Depth used to decide how deep into the screen the view goes when it is
     * flipped.
     */
    private final float depth;
    
    /**
     * Flag indicating the direction of the depth transition.
     */
    private final boolean reverse;
    
    /**
     * Camera used to translate the view along the z axis and rotate it around
     * the Y axis.
     */
    private Camera camera;
    
    /**
     * Constructor which initialises all the elements required for the
     * rotation of a view.
     * 
     * @param fromDegrees
     *            Rotation angle at which to begin the animation.
     * @param toDegrees
     *            Rotation angle at which to end the animation.
     * @param centerX
     *            X co-ordinate of the rotation center.
     * @param centerY
     *            Y co-ordinate of the rotation center.
     * @param reverse
     *            Direction of the depth transition.
     */
    public FlipAnimation(final float fromDegrees, final float toDegrees,
            final float centerX, final float centerY, final boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = 500;
        this.reverse = reverse;
    }
    
    @Override
    protected void applyTransformation(final float interpolatedTime,
            final Transformation t) {

        final float fromDegrees = this.fromDegrees;
        final float degrees = fromDegrees
                + (toDegrees - fromDegrees) * interpolatedTime;

        final float centerX = this.centerX;
        final float centerY = this.centerY;

        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        camera.save();

        // When reversed, the view moves deeper as the animation progresses;
        // otherwise it comes forward from the full depth.
        if (reverse) {
            camera.translate(0, 0, depth * interpolatedTime);
        } else {
            camera.translate(0, 0, depth * (1.0f - interpolatedTime));
        }

        // To create the illusion of 3D-Rotation, we rotate on the y-axis.
        camera.rotateY(degrees);

        camera.getMatrix(matrix);

        camera.restore();

        // Move the rotation center to the origin before applying the matrix.
        matrix.preTranslate(-centerX, -centerY);

        // This translate function will move the co-ordinate system back to the
        // original one.
        matrix.postTranslate(centerX, centerY);
    }
    
    @Override
    public void initialize(final int width, final int height,
            final int parentWidth, final int parentHeight) {

        super.initialize(width, height, parentWidth, parentHeight);

        // Creating the object of camera here so that we need not create objects
        // everytime the matrix needs transformation.
        camera = new Camera();
    }
}
