/*
 * A value animator sweeps fraction from 0 to 1 and back, 800 ms each way, without end. Each update
 * stores the value and invalidates. onDraw then places the blue dot at that fraction across the
 * span and the orange dot mirrored from it. Cancelling the animator on stopLoading and on detach
 * stops these redraws once the view is hidden or removed.
 */
package com.valritix.mediacorelib.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two dots that swap places while something loads. startLoading shows the view and runs the
 * animation; stopLoading ends it and hides the view.
 */
public class LoadingTowDotView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float fraction;

    public LoadingTowDotView(Context context) {
        this(context, null);
    }

    public LoadingTowDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        animator.start();
    }

    public void stopLoading() {
        animator.cancel();
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example for a 200×40 px view: radius = min(50, 20) × 0.8 = 16, so the dots travel
        // between 76 and 124.
        float radius = Math.min(getWidth() / 4f, getHeight() / 2f) * 0.8f;
        float left = getWidth() / 2f - radius * 1.5f;
        float right = getWidth() / 2f + radius * 1.5f;
        float y = getHeight() / 2f;
        float x1 = left + (right - left) * fraction;
        paint.setColor(Color.parseColor("#2E69FF"));
        canvas.drawCircle(x1, y, radius, paint);
        paint.setColor(Color.parseColor("#FF7A45"));
        // right + left - x1 mirrors x1 about the centre. At fraction 0.25, x1 is 88 and the orange
        // dot sits at 112.
        canvas.drawCircle(right + left - x1, y, radius, paint);
    }
}
