/*
 * Custom view that draws a full grey ring with a coloured arc over it. The arc starts at the top
 * and sweeps clockwise in proportion to currentRatio (0 to 1). setProgressNum animates that ratio.
 * On each frame the animator hands the paint and the ratios to the listener, which sets the arc
 * colour and the text of the optional TextView, and then the view redraws. The listener must be
 * set before an animation runs, because it is called without a null check.
 */
package com.beldavo.gamebox.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** Circular progress: a grey track and a coloured arc from the top, clockwise. */
public class CircleBarView extends View {

    /**
     * Called on every animation frame with the start ratio, the target ratio and the current
     * ratio.
     */
    public interface OnAnimationListener {
        void howToChangeProgressColor(Paint paint, float startRatio, float ratio, float currentRatio);

        String howToChangeText(float startRatio, float ratio, float currentRatio);
    }

    private final Paint bgPaint, progressPaint;
    private final RectF rect = new RectF();
    /**
     * The drawn fraction, updated by the animator and read by onDraw.
     */
    private float currentRatio;
    private TextView textView;
    private OnAnimationListener listener;

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 6 dp stroke converted to pixels, so the ring looks the same width at any density.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(0xFFDDDDDD);
        // The progress paint copies the track's style and width; only the cap and colour differ.
        progressPaint = new Paint(bgPaint);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF1FBE8C);
    }

    /** Animates from the current value to progress (of 100) over time ms, once attached. */
    public void setProgressNum(float progress, final int time) {
        // For example, progress 75 gives a ratio of 0.75, which draws a 270° arc.
        final float ratio = progress / 100;
        // Posting delays the start until the view's message queue runs it. startRatio is read
        // then, so a new animation continues from the arc currently shown.
        post(() -> {
            final float startRatio = currentRatio;
            ValueAnimator animator = ValueAnimator.ofFloat(startRatio, ratio);
            animator.setDuration(time);
            animator.addUpdateListener(a -> {
                currentRatio = (float) a.getAnimatedValue();
                listener.howToChangeProgressColor(progressPaint, startRatio, ratio, currentRatio);
                if (textView != null) {
                    textView.setText(listener.howToChangeText(startRatio, ratio, currentRatio));
                }
                invalidate();
            });
            animator.start();
        });
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnAnimationListener(OnAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke width is subtracted so the stroke stays inside the view. For example, a
        // 200x100 view with a 12 px stroke gives r = (100 − 12) / 2 = 44.
        float r = (Math.min(getWidth(), getHeight()) - bgPaint.getStrokeWidth()) / 2;
        rect.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        canvas.drawArc(rect, 0, 360, false, bgPaint);
        // The arc starts at −90°, which is 12 o'clock, and sweeps clockwise.
        canvas.drawArc(rect, -90, 360 * currentRatio, false, progressPaint);
    }
}
