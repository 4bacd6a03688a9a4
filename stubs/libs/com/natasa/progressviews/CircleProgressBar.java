/*
 * A small stand-in for the progressviews library's CircleProgressBar, written for this project: a
 * ring whose arc follows the progress (0 to 100), with the percentage in the middle.
 */
package com.natasa.progressviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.natasa.progressviews.utils.OnProgressViewListener;
import com.natasa.progressviews.utils.ProgressStartPoint;
import com.natasa.progressviews.utils.ShapeType;

public class CircleProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    private float progress;
    private ProgressStartPoint startPoint = ProgressStartPoint.DEFAULT;
    /**
     * Only the full circle is drawn; it is the one shape this stand-in has.
     */
    private ShapeType type = ShapeType.CIRCLE;
    private OnProgressViewListener listener;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.LTGRAY);
        backgroundPaint.setStrokeWidth(10);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.BLUE);
        progressPaint.setStrokeWidth(10);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24);
    }

    public void setRoundEdgeProgress(boolean roundEdge) {
        progressPaint.setStrokeCap(roundEdge ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    public void setStartPositionInDegrees(ProgressStartPoint startPoint) {
        this.startPoint = startPoint;
        invalidate();
    }

    public void setType(ShapeType type) {
        this.type = type;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setWidthProgressBarLine(float width) {
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setWidthProgressBackground(float width) {
        backgroundPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setOnProgressViewListener(OnProgressViewListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the new progress and reports it; reaching 100 also reports the finish.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
        if (listener != null) {
            listener.onProgressUpdate(progress);
            if (progress >= 100) {
                listener.onFinish();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = Math.max(backgroundPaint.getStrokeWidth(), progressPaint.getStrokeWidth()) / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        ringBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);

        canvas.drawOval(ringBounds, backgroundPaint);
        canvas.drawArc(ringBounds, startPoint.getDegrees(), 360 * progress / 100, false, progressPaint);

        float textY = ringBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText((int) progress + "%", ringBounds.centerX(), textY, textPaint);
    }
}
