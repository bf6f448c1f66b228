/*
 * Draws a circular progress indicator made of a full background ring, then an arc or pie wedge
 * showing progress out of max, and, in ring style, a fixed character in the centre. Its appearance
 * comes from the RoundProgressBar styleable attributes, read once in the constructor. Progress and
 * max are guarded by the object's lock, so they can be set from any thread. setProgress posts a
 * redraw, and onDraw then renders it.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fenvoro.R;

public class RoundProgressBar extends View {
    /**
     * paint
     */
    private Paint paint = new Paint();
    /**
     * 画圆形的背景颜色
     */
    private int circleColor;
    /**
     * 画圆形progress的颜色
     */
    private int circleProgressColor;
    /**
     * 文字的颜色
     */
    private int textColor;
    /**
     * 文字的大小
     */
    private float textSize;
    /**
     * progress的宽度
     */
    private float roundWidth;
    /**
     * 最大进度
     */
    private int max;
    /**
     * 当前进度
     */
    private int progress;
    /**
     * 是否显示中间的文字
     */
    private boolean textIsDisplayable;
    /**
     * progress的风格，实心或者空心
     */
    private int progressStyle;

    public static final int STYLE_STROKE = 0;
    public static final int STYLE_FILL = 1;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        //获取自定义属性和默认值
        circleColor = mTypedArray.getColor(1, Color.RED);
        circleProgressColor = mTypedArray.getColor(2, Color.GREEN);
        textColor = mTypedArray.getColor(3, Color.RED);
        textSize = mTypedArray.getDimension(4, 35);
        roundWidth = mTypedArray.getDimension(0, 10);
        max = mTypedArray.getInteger(5, 100);
        textIsDisplayable = mTypedArray.getBoolean(6, true);
        progressStyle = mTypedArray.getInt(7, 0);
        //释放资源
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**画最外层的大圆环 */
        int centre = getWidth() / 2;
        // Half the stroke is subtracted so the ring's outer edge touches the view's edge; e.g.
        // width 200 with ring width 10 gives centre 100 and radius 95. Only the width is used, for
        // both coordinates of the centre.
        int radius = (int) (centre - roundWidth / 2);
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, paint);

        /**画文字*/
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        float percent = progress / 10.0F;
        //取文字出来进行测量
        float textWidth = paint.measureText("抢");
        if (textIsDisplayable&&progressStyle==STYLE_STROKE) {
            // Adding half the text size to the baseline roughly centres the glyph vertically. The
            // text is drawn only in stroke style.
            canvas.drawText("抢", centre - textWidth / 2, centre + textSize / 2, paint);
        }

        /**画进度条*/
        //设置进度的宽度
        paint.setStrokeWidth(roundWidth);
        //设置进度颜色
        paint.setColor(circleProgressColor);
        //用于定义的圆弧的形状和大小的界限
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
        switch (progressStyle) {
            // Integer sweep: progress 25 of max 100 gives 90 degrees, 1 of 7 gives 51. A max of 0
            // draws no arc. Stroke starts at 12
            // o'clock.
            case STYLE_STROKE:
                //如果是空心
                paint.setStyle(Paint.Style.STROKE);
                //根据进度画圆弧
                canvas.drawArc(oval, 270, max > 0 ? 360 * progress / max : 0, false, paint);
                break;
            // Fill style starts at 3 o'clock and draws a wedge to the centre; it is skipped when
            // progress is zero or max is 0.
            case STYLE_FILL:
                //如果是实心
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0 && max > 0) {
                    //根据进度画圆弧
                    canvas.drawArc(oval, 0, 360 * progress / max, true, paint);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shares the instance lock with setMax and setProgress, so progress is clamped against a
     * consistent max.
     */
    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        // 0 is accepted, and onDraw then draws no progress.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度
     *
     * @return
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped rather than rejected; e.g. 150 with max 100 stores 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // postInvalidate schedules onDraw on the UI thread, which is why this setter may be
            // called from another thread.
            postInvalidate();
        }

    }

    public int getCricleColor() {
        return circleColor;
    }

    public void setCricleColor(int cricleColor) {
        // The colour, text and width setters only store the value; the change shows at the next
        // draw.
        this.circleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
