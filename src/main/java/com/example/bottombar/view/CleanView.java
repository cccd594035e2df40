package com.example.bottombar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The cleaning animation: a fan spins in the middle while the icons of the apps being cleaned fly
 * in from the edge, one after another, shrinking and fading into the fan. setAppIcon gives the
 * icons (none: only the fan spins), startAnimation starts the loop, which runs until the view is
 * detached. Every call must be made on the main thread.
 */
public class CleanView extends View {

    private static final long FRAME_DELAY = 16;
    /**
     * Time between two icons setting off, and time one icon takes to reach the middle.
     */
    private static final long ICON_INTERVAL = 300;
    private static final long ICON_DURATION = 1200;
    /**
     * Degrees the fan turns per second.
     */
    private static final float FAN_SPEED = 360f;

    private final List<Drawable> appIcons = new ArrayList<>();
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fanPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF fanRect = new RectF();

    private long startTime = -1;
    private boolean running = false;

    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                invalidate();
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public CleanView(Context context) {
        super(context);
        init();
    }

    public CleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.argb(120, 255, 255, 255));
        fanPaint.setStyle(Paint.Style.FILL);
        fanPaint.setColor(Color.argb(200, 255, 255, 255));
    }

    /**
     * The icons to fly in, in order. Each is drawn through its own copy, so the icons shown
     * elsewhere keep their bounds and alpha. A null list or null icons are skipped.
     */
    public void setAppIcon(List<Drawable> icons) {
        appIcons.clear();
        if (icons != null) {
            for (Drawable icon : icons) {
                if (icon == null) {
                    continue;
                }
                Drawable.ConstantState state = icon.getConstantState();
                appIcons.add(state != null ? state.newDrawable(getResources()).mutate() : icon);
            }
        }
        invalidate();
    }

    /**
     * Starts the loop from the beginning; calling it while running does nothing.
     */
    public void startAnimation() {
        if (running) {
            return;
        }
        running = true;
        startTime = SystemClock.uptimeMillis();
        post(frameRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        long elapsed = startTime < 0 ? 0 : SystemClock.uptimeMillis() - startTime;
        float cx = width / 2f;
        float cy = height / 2f;
        float radius = Math.min(width, height) / 2f;
        float fanRadius = radius / 3f;

        // Fan: a ring with three blades turning around the middle.
        ringPaint.setStrokeWidth(radius / 40f);
        canvas.drawCircle(cx, cy, fanRadius * 1.2f, ringPaint);
        float angle = (elapsed * FAN_SPEED / 1000f) % 360f;
        fanRect.set(cx - fanRadius, cy - fanRadius, cx + fanRadius, cy + fanRadius);
        for (int i = 0; i < 3; i++) {
            canvas.drawArc(fanRect, angle + i * 120f, 60f, true, fanPaint);
        }

        if (appIcons.isEmpty()) {
            return;
        }
        // Icon k sets off at k * ICON_INTERVAL, so only the last few launches are on their way.
        float iconSize = radius / 3f;
        long lastLaunch = elapsed / ICON_INTERVAL;
        long firstLaunch = Math.max(0, (elapsed - ICON_DURATION) / ICON_INTERVAL);
        for (long k = firstLaunch; k <= lastLaunch; k++) {
            float t = (elapsed - k * ICON_INTERVAL) / (float) ICON_DURATION;
            if (t < 0f || t >= 1f) {
                continue;
            }
            Drawable icon = appIcons.get((int) (k % appIcons.size()));
            // Launch angles step by the golden angle, so consecutive icons come from apart.
            double direction = Math.toRadians(k * 137.5);
            float distance = (radius - iconSize / 2f) * (1 - t);
            float x = cx + (float) Math.cos(direction) * distance;
            float y = cy + (float) Math.sin(direction) * distance;
            float half = iconSize * (1 - 0.8f * t) / 2f;
            icon.setBounds((int) (x - half), (int) (y - half), (int) (x + half), (int) (y + half));
            icon.setAlpha((int) (255 * (1 - t)));
            icon.draw(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            // A start before attaching already queued the loop; removing it first keeps one loop.
            removeCallbacks(frameRunnable);
            post(frameRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frameRunnable);
        super.onDetachedFromWindow();
    }
}
