package com.example.bottombar.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;

import java.util.Random;

/**
 * One floating dot of a ZanView. It rises from the bottom of the view to the top along a cubic
 * Bezier curve while it grows and fades out. type (0 to 3) picks the quarter of the view's width
 * it starts in, from left to right; the curve's bends are random, so two dots of one type take
 * different routes.
 */
public class ZanBean {

    /**
     * Time one dot takes from the bottom to the top.
     */
    private static final long DURATION = 3000;

    private static final Random random = new Random();

    private final Bitmap bitmap;
    private final ZanView zanView;
    private final int type;
    private final Matrix matrix = new Matrix();

    /**
     * Set on the first draw, since the view may have no size when the bean is created.
     */
    private long startTime = -1;
    private float[] p0;
    private float[] p1;
    private float[] p2;
    private float[] p3;

    private boolean finished = false;

    public ZanBean(Bitmap bitmap, ZanView zanView, int type) {
        this.bitmap = bitmap;
        this.zanView = zanView;
        this.type = type;
    }

    private void initPath(int width, int height) {
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float laneWidth = width / 4f;
        int lane = Math.max(0, Math.min(3, type));
        float startX = laneWidth * lane + laneWidth / 2f - bitmapWidth / 2f;
        p0 = new float[]{startX, height - bitmapHeight};
        p1 = new float[]{random.nextFloat() * (width - bitmapWidth), height * (0.5f + random.nextFloat() * 0.5f)};
        p2 = new float[]{random.nextFloat() * (width - bitmapWidth), height * random.nextFloat() * 0.5f};
        p3 = new float[]{startX + (random.nextFloat() - 0.5f) * laneWidth, -bitmapHeight};
    }

    /**
     * Draws the dot at its current place; after DURATION it is finished and draws nothing.
     */
    public void draw(Canvas canvas, Paint paint) {
        if (finished || bitmap == null) {
            finished = true;
            return;
        }
        int width = zanView.getWidth();
        int height = zanView.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime < 0) {
            startTime = now;
            initPath(width, height);
        }
        float t = (now - startTime) / (float) DURATION;
        if (t >= 1f) {
            finished = true;
            return;
        }
        float u = 1 - t;
        float x = u * u * u * p0[0] + 3 * u * u * t * p1[0] + 3 * u * t * t * p2[0] + t * t * t * p3[0];
        float y = u * u * u * p0[1] + 3 * u * u * t * p1[1] + 3 * u * t * t * p2[1] + t * t * t * p3[1];
        // Grows from half size to full size in the first fifth of the way, then fades out.
        float scale = t < 0.2f ? 0.5f + t * 2.5f : 1f;
        int alpha = (int) (255 * u);

        matrix.reset();
        matrix.postScale(scale, scale, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        matrix.postTranslate(x, y);
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, matrix, paint);
        paint.setAlpha(255);
    }

    public boolean isFinished() {
        return finished;
    }
}
