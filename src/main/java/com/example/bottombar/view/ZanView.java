package com.example.bottombar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws floating dots (ZanBean) that drift upward. start begins a redraw loop of about 60 frames
 * a second, addZanXin adds a dot, and stop ends the loop and clears the dots. Every call must be
 * made on the main thread.
 */
public class ZanView extends View {

    private static final long FRAME_DELAY = 16;

    /**
     * Most dots kept at once; when the view is not drawn (hidden) the oldest are dropped instead.
     */
    private static final int MAX_BEANS = 64;

    private final List<ZanBean> zanBeans = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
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

    public ZanView(Context context) {
        super(context);
    }

    public ZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts the animation loop; calling it while running does nothing.
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        post(frameRunnable);
    }

    /**
     * Stops the animation loop and removes every dot.
     */
    public void stop() {
        running = false;
        removeCallbacks(frameRunnable);
        zanBeans.clear();
        invalidate();
    }

    /**
     * Adds one dot; it starts rising on the next frame.
     */
    public void addZanXin(ZanBean zanBean) {
        zanBeans.add(zanBean);
        while (zanBeans.size() > MAX_BEANS) {
            zanBeans.remove(0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Iterator<ZanBean> iterator = zanBeans.iterator();
        while (iterator.hasNext()) {
            ZanBean zanBean = iterator.next();
            zanBean.draw(canvas, paint);
            // Dots that reached the top are dropped, so the list does not grow while scanning.
            if (zanBean.isFinished()) {
                iterator.remove();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frameRunnable);
        super.onDetachedFromWindow();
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
}
