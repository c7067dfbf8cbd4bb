package com.velvera.collabpdf.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The square drawn where the user tapped to focus. FocusHolder places, shows and hides it.
 */
public class FocusView extends View {
    public static final float STROKE_DP = 1.5f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(STROKE_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
        // Short ticks at the middle of each side, as camera apps draw them.
        float tick = getWidth() / 8f;
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, tick, paint);
        canvas.drawLine(getWidth() / 2f, getHeight() - tick, getWidth() / 2f, getHeight(), paint);
        canvas.drawLine(0, getHeight() / 2f, tick, getHeight() / 2f, paint);
        canvas.drawLine(getWidth() - tick, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
    }
}
