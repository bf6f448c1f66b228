/*
 * Displays a bitmap that the user can drag with one finger and pinch-zoom with two, then eases it
 * back into place when the touch ends. onDraw takes the view's image matrix at the first draw
 * after a bitmap is set and fixes the zoom limits from it. onTouchEvent edits that shared matrix,
 * keeping a scale or an axis move only if the bounds checks pass. On lift or cancel, animateBack
 * works out a per-step scale factor and offsets, and the view posts itself every PERIOD ms so
 * applyTransformation applies them for TIMES steps. A new touch or a new bitmap clears the
 * animation flag, which stops that loop.
 */
package com.galberia.library.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galberia.library.abs.AbsApplication;

/**
 * The class is a Runnable so it can post itself with postDelayed as the animation tick, and run is
 * the only caller of applyTransformation.
 */
public final class TouchImageView extends ImageView implements Runnable {

    private static final int TIMES = 20;
    /**
     * Fraction of the remaining distance moved per animation step (1 / TIMES)
     */
    private static final float PERCENT = 0.05f;
    /**
     * With PERIOD at 10 ms, time reaches DURATION (200) after 20 ticks, and the 21st tick only
     * ends the animation.
     */
    private static final int DURATION = TIMES * 10;
    private static final int PERIOD = 10;

    /**
     * Last finger position, or the pinch midpoint while two fingers are down; each move takes its
     * delta from it and then overwrites it.
     */
    private float x_down, y_down;
    /**
     * Finger spacing at the previous pinch event; new spacing divided by this gives the scale for
     * one move.
     */
    private float oldSpacing = 1f;
    private PointF mid = new PointF();
    /**
     * The left/right and top/bottom checks compare against the screen size from here, not the view
     * size.
     */
    private DisplayMetrics dm;

    private Matrix matrix;
    private Bitmap bitmap;

    /**
     * Set by resetOrigins from the scale at the first draw: origin is the fitted size, min is half
     * of it, and max is the larger of four times it and twice the view.
     */
    private float origin_width, origin_height;
    private float min_width, min_height;
    private float max_width, max_height;
    /**
     * Pointer count at the last baseline, used to skip the first move after a finger is added or
     * lifted, so the position jump is not applied as a drag.
     */
    private int pointerCount;

    /**
     * True while animateBack's steps run. Every touch event and setImageBitmap clear it, which
     * ends the posted loop.
     */
    private boolean animation;

    private int time; // elapsed animation time in ms
    /**
     * Per-step scale factor and translation, fixed by animateBack. center_x and center_y are the
     * scaling pivot and advance with the translation on each step.
     */
    private float animation_x, animation_y, animation_scale;
    private float center_x, center_y;
    /**
     * Horizontal scale of the matrix at the first draw, the zoom level animateBack returns to.
     */
    private float origin_sacle;

    public TouchImageView(Activity activity) {
        super(activity);
        dm = AbsApplication.getInstance().getResources().getDisplayMetrics();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The matrix and the zoom limits are taken at the first draw with a bitmap. A later
        // setImageBitmap clears matrix, so they are recomputed for the new bitmap.
        if (bitmap != null && matrix == null) {
            // getImageMatrix gives the placement the ImageView computed, so the bitmap starts
            // there; after this, the view draws with its own matrix.
            matrix = getImageMatrix();
            resetOrigins();
        }

        // Without a usable bitmap, ImageView draws whatever drawable it holds.
        if (bitmap == null || bitmap.isRecycled()) {
            super.onDraw(canvas);
        } else {
            canvas.save();
            canvas.drawBitmap(bitmap, matrix, null);
            canvas.restore();
        }
    }

    /**
     * Example: a 1000 x 500 bitmap drawn at scale 0.5 in a 1080 x 1920 view gives origin 500 x
     * 250, max_width max(2000, 2160) = 2160, max_height max(1000, 3840) = 3840 and min 250 x 125.
     */
    private void resetOrigins() {
        float[] values = new float[9];
        matrix.getValues(values);
        origin_sacle = values[0];
        origin_width = origin_sacle * bitmap.getWidth();
        origin_height = origin_sacle * bitmap.getHeight();
        max_width = Math.max(origin_width * 4, getWidth() * 2);
        max_height = Math.max(origin_height * 4, getHeight() * 2);
        min_width = origin_width / 2;
        min_height = origin_height / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch stops a running animation, because applyTransformation ends once this flag is
        // false.
        animation = false;
        // Returning true consumes the event even when nothing can move, so the later events of the
        // gesture still arrive here.
        if (bitmap == null || matrix == null)
            return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x_down = event.getX();
                y_down = event.getY();
                pointerCount = event.getPointerCount();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch: its spacing and midpoint become the
                // baseline for the next move.
                if (event.getPointerCount() == 2) {
                    oldSpacing = spacing(event);
                    midPoint(mid, event);
                    x_down = mid.x;
                    y_down = mid.y;
                    pointerCount = event.getPointerCount();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger or a cancel springs the image back inside its limits.
                animateBack();
                break;
            case MotionEvent.ACTION_MOVE:
                float scale = 1;
                float temp_distance_x;
                float temp_distance_y;
                if (event.getPointerCount() > 1) { // PINCH
                    midPoint(mid, event);
                    temp_distance_x = mid.x - x_down;
                    temp_distance_y = mid.y - y_down;
                    x_down = mid.x;
                    y_down = mid.y;

                    // The finger count changed since the last baseline, so spacing is measured
                    // again and this event is skipped, which keeps the scale from jumping.
                    if (pointerCount != event.getPointerCount()) {
                        pointerCount = event.getPointerCount();
                        oldSpacing = spacing(event);
                        return true;
                    }

                    float newDist = spacing(event);
                    // Ratio of successive spacings: for example, 200 to 220 px gives a step scale
                    // of 1.1. The product of these steps over the gesture is the total zoom.
                    scale = newDist / oldSpacing;
                    oldSpacing = newDist;
                } else { // DRAG
                    temp_distance_x = event.getX() - x_down;
                    temp_distance_y = event.getY() - y_down;
                    x_down = event.getX();
                    y_down = event.getY();

                    // After a pinch, x_down held the midpoint. It has just been reset to this
                    // finger, and the move is skipped to avoid a jump.
                    if (pointerCount > 1) {
                        pointerCount = 1;
                        return true;
                    }
                }

                // Scale, horizontal move and vertical move are tried in that order on a copy and
                // kept one by one, so a move blocked on one axis still applies on the other.
                boolean valid = false;
                Matrix temp_matrix = new Matrix(matrix);
                float[] values = new float[9];

                // A drag leaves scale at 1, so the stale midpoint is never used as a pivot.
                if (scale != 1) {
                    temp_matrix.postScale(scale, scale, mid.x, mid.y);
                    temp_matrix.getValues(values);
                    // A scale must keep the size and both sets of edges within the limits.
                    // Otherwise the copy is reset and only the pans are tried.
                    if (matrixCheckWidthAndHeight(values)
                            && matrixCheckLeftAndRight(values)
                            && matrixCheckTopAndBottom(values)) {
                        valid = true;
                        matrix.set(temp_matrix);
                    } else {
                        temp_matrix.set(matrix);
                    }
                }

                temp_matrix.postTranslate(temp_distance_x, 0);
                temp_matrix.getValues(values);
                if (matrixCheckLeftAndRight(values)) {
                    valid = true;
                    matrix.set(temp_matrix);
                } else {
                    temp_matrix.set(matrix);
                }

                temp_matrix.postTranslate(0, temp_distance_y);
                temp_matrix.getValues(values);
                if (matrixCheckTopAndBottom(values)) {
                    valid = true;
                    matrix.set(temp_matrix);
                }
                if (valid)
                    invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Runs on finger up and compares the current scale with origin_sacle. It picks one of three
     * cases: zoomed out past the original, zoomed in with the image overflowing the view both
     * ways, or only pulling edges back. It returns early while a run is already active.
     */
    public void animateBack() {
        if (animation) {
            return;
        }
        animation = true;
        time = 0;

        float[] values = new float[9];
        matrix.getValues(values);

        // Above 1 means the image is smaller than at the first draw; below 1 means it is enlarged.
        animation_scale = origin_sacle / values[Matrix.MSCALE_X];

        // Both sizes use the horizontal scale, as every check in this class does.
        float width = values[Matrix.MSCALE_X] * bitmap.getWidth();
        float height = values[Matrix.MSCALE_X] * bitmap.getHeight();
        float left = values[Matrix.MTRANS_X];
        float right = left + width;
        float top = values[Matrix.MTRANS_Y];
        float bottom = top + height;
        int view_width = getWidth();
        int view_height = getHeight();

        if (animation_scale > 1) {
            // The step factor is the TIMES-th root: a ratio of 2 gives about 1.035 per step and 2
            // after 20 steps. The center also moves 5% of its first offset from the view center
            // per step, so it arrives after 20 steps.
            animation_scale = (float) Math.pow(animation_scale, 1f / TIMES);
            center_x = width / 2 + left;
            center_y = height / 2 + top;
            animation_x = (view_width / 2 - center_x) * PERCENT;
            animation_y = (view_height / 2 - center_y) * PERCENT;
            postDelayed(this, PERIOD);
            return;
        }

        if (animation_scale < 1) {
            // A ratio below 1 on an axis means the image overflows the view on that axis.
            float scaleX = view_width / width;
            float scaleY = view_height / height;
            // The image shrinks only when it overflows both ways. It is fitted to the axis with
            // the larger ratio, so it still covers the view on the other axis.
            if (scaleX < 1 && scaleY < 1) {
                float scale = 1;
                float final_scale;
                center_x = width / 2 + left;
                center_y = height / 2 + top;
                // Example: view 1080 x 1920 and image 2160 x 2880 give scaleX 0.5 and scaleY
                // 0.667. The height ends at 1920 and final_scale holds the new width, 1440, and
                // the image is centered vertically.
                if (scaleX <= scaleY) {
                    scale = scaleY;
                    animation_x = 0;
                    animation_y = (view_height / 2 - center_y) * PERCENT;
                    final_scale = width * scaleY;
                    // Gap on the left: the center is steered to final_scale / 2 so the left edge
                    // ends at 0.
                    if (left > 0 && right > view_width) {
                        if (width >= view_width) { // align left edge of image with left edge of view
                            animation_x = (final_scale / 2 - center_x) * PERCENT;
                        } else {
                            animation_x = (view_width - final_scale / 2 - center_x) * PERCENT;
                        }
                    } else if (left < 0 && right < view_width) {
                        if (width >= view_width) {
                            animation_x = (view_width - final_scale / 2 - center_x) * PERCENT;
                        } else {
                            animation_x = (final_scale / 2 - center_x) * PERCENT;
                        }
                    } else if (left < 0 && right > view_width) {
                        if (-left <= right - view_width) {
                            float new_left = center_x - final_scale / 2;
                            if (new_left > 0) {
                                animation_x = -new_left * PERCENT;
                            }
                        } else {
                            float new_right = center_x + final_scale / 2;
                            if (new_right < view_width) {
                                animation_x = (view_width - new_right) * PERCENT;
                            }
                        }
                    }
                } else {
                    // Same as the branch above with the axes swapped: the width matches the view,
                    // final_scale holds the new height, and the image is centered horizontally.
                    scale = scaleX;
                    animation_x = (view_width / 2 - center_x) * PERCENT;
                    animation_y = 0;
                    final_scale = height * scaleX;
                    if (top > 0 && bottom > view_height) {
                        if (height >= view_height) { // align top edge of image with top edge of view
                            animation_y = (final_scale / 2 - center_y) * PERCENT;
                        } else {
                            animation_y = (view_height - final_scale / 2 - center_y) * PERCENT;
                        }
                    } else if (top < 0 && bottom < view_height) {
                        if (height >= view_height) {
                            animation_y = (view_height - final_scale / 2 - center_y) * PERCENT;
                        } else {
                            animation_y = (final_scale / 2 - center_y) * PERCENT;
                        }
                    } else if (top < 0 && bottom > view_height) {
                        if (-top <= bottom - view_height) {
                            float new_top = center_y - final_scale / 2;
                            if (new_top > 0) {
                                animation_y = -new_top * PERCENT;
                            }
                        } else {
                            float new_bottom = center_y + final_scale / 2;
                            if (new_bottom < view_height) {
                                animation_y = (view_height - new_bottom) * PERCENT;
                            }
                        }
                    }
                }
                animation_scale = (float) Math.pow(scale, 1f / TIMES);
                postDelayed(this, PERIOD);
                return;
            }
        }

        // No zoom change. Only edges that left a gap are pulled back, and if nothing needs to
        // move, no step is posted.
        animation_scale = 1;
        setAnimationX(width, left, right, view_width);
        setAnimationY(height, top, bottom, view_height);
        if (animation_x != 0 || animation_y != 0) {
            postDelayed(this, PERIOD);
        }
    }

    /**
     * Per-step x offset for an edge gap. Example: left 100, width 1200 and view 1080 give -5 px
     * per step, 100 px over 20 steps, which puts the left edge at 0. If the view is covered or the
     * image lies fully inside it, there is no move.
     */
    private void setAnimationX(float width, float left, float right, int view_width) {
        if (left > 0 && right > view_width) {
            if (width > view_width) { // align left edge of image with left edge of view
                animation_x = -left * PERCENT;
            } else {
                animation_x = (view_width - right) * PERCENT;
            }
        } else if (left < 0 && right < view_width) {
            if (width > view_width) {
                animation_x = (view_width - right) * PERCENT;
            } else {
                animation_x = -left * PERCENT;
            }
        } else {
            animation_x = 0;
        }
    }

    /**
     * Same rules as setAnimationX, on the vertical axis.
     */
    private void setAnimationY(float height, float top, float bottom, int view_height) {
        if (top > 0 && bottom > view_height) {
            if (height > view_height) { // align top edge of image with top edge of view
                animation_y = -top * PERCENT;
            } else {
                animation_y = (view_height - bottom) * PERCENT;
            }
        } else if (top < 0 && bottom < view_height) {
            if (height > view_height) {
                animation_y = (view_height - bottom) * PERCENT;
            } else {
                animation_y = -top * PERCENT;
            }
        } else {
            animation_y = 0;
        }
    }

    /**
     * One animation tick. time grows by PERIOD: the ticks at 10 through 200 ms apply the step, 20
     * in all, and the next tick ends it.
     */
    private void applyTransformation() {
        if (!animation || time > DURATION) {
            animation = false;
            return;
        }

        time += PERIOD;

        if (time > DURATION) {
            animation = false;
        } else {
            if (animation_scale != 1) {
                // Scales about the tracked center, then moves that center by the same offset the
                // translation applies, so the pivot follows the image's moving center.
                matrix.postScale(animation_scale, animation_scale, center_x, center_y);
                center_x += animation_x;
                center_y += animation_y;
            }
            matrix.postTranslate(animation_x, animation_y);
            postDelayed(this, PERIOD);
        }
        // Redraws on the final tick too.
        invalidate();
    }

    @Override
    public void run() {
        // A null matrix means a new bitmap was set after this tick was posted, so the stale
        // animation is dropped.
        if (matrix != null) {
            applyTransformation();
        } else {
            animation = false;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Clearing matrix below makes the next draw take the new image matrix and compute the
        // limits again.
        bitmap = bm;
        super.setImageBitmap(bm);
        animation = false;
        matrix = null;
    }

    /**
     * Rejects when both sizes pass their max, or when either falls below its min; one size past
     * its max alone is allowed.
     */
    private boolean matrixCheckWidthAndHeight(float[] values) {
        float width = values[Matrix.MSCALE_X] * bitmap.getWidth();
        float height = values[Matrix.MSCALE_X] * bitmap.getHeight();
        if ((width > max_width && height > max_height) || width < min_width || height < min_height) {
            return false;
        }
        return true;
    }

    /**
     * Rejects when less than min_width of the image stays on screen horizontally. With min_width
     * 250 on a 1080 px screen, left 900 fails because it is past 830.
     */
    private boolean matrixCheckLeftAndRight(float[] values) {
        float left = values[Matrix.MTRANS_X];
        float width = values[Matrix.MSCALE_X] * bitmap.getWidth();
        float right = left + width;
        if ((left > dm.widthPixels - min_width && right > dm.widthPixels) || (right < min_width && left < 0)) {
            return false;
        }
        return true;
    }

    /**
     * The same test vertically, against screen height and min_height.
     */
    private boolean matrixCheckTopAndBottom(float[] values) {
        float top = values[Matrix.MTRANS_Y];
        float height = values[Matrix.MSCALE_X] * bitmap.getHeight();
        float bottom = top + height;
        if ((top > dm.heightPixels - min_height && bottom > dm.heightPixels) || (bottom < min_height && top < 0)) {
            return false;
        }
        return true;
    }

    /**
     * Distance between the first two pointers; both callers only reach it with at least two
     * fingers down.
     */
    private float spacing(MotionEvent event) {
        float s_x = event.getX(0) - event.getX(1);
        float s_y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(s_x * s_x + s_y * s_y);
    }

    /**
     * Writes the midpoint of the first two pointers into point, reusing the one PointF.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float s_x = event.getX(0) + event.getX(1);
        float s_y = event.getY(0) + event.getY(1);
        point.set(s_x / 2, s_y / 2);
    }

}
