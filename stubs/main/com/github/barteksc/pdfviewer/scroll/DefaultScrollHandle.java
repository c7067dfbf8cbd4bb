// A stand-in for DefaultScrollHandle of the com.github.barteksc.pdfviewer fork: a page number handle at the PDFView's right edge that can be dragged.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import app.watermark2.DeferredAction;

public class DefaultScrollHandle extends RelativeLayout {
    /** Delay before a shown handle hides again. */
    public static final long HIDE_DELAY_MS = 1000;
    /** Mode of DeferredAction that hides a scroll handle. */
    private static final int HIDE_ACTION = 8;

    public final int topOffset;
    public final boolean dualPage;
    public final TextView textView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable hideRunnable = new DeferredAction(HIDE_ACTION, this);
    public PDFView pdfView;
    private float currentPos;

    public DefaultScrollHandle(Context context, int topOffset, boolean dualPage) {
        super(context);
        this.topOffset = topOffset;
        this.dualPage = dualPage;
        textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.LTGRAY);
        background.setCornerRadius(dp(8));
        setBackground(background);
        setVisibility(INVISIBLE);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Attaches the handle to the right edge of the view. */
    public void setupLayout(PDFView view) {
        if (pdfView == view && getParent() == view) return;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        pdfView = view;
        LayoutParams params = new LayoutParams(dp(dualPage ? 56 : 48), dp(40));
        params.addRule(ALIGN_PARENT_RIGHT);
        params.topMargin = topOffset;
        view.addView(this, params);
    }

    /** Places the handle at a position from 0 to 1 along the view. */
    public void setScroll(float position) {
        if (pdfView == null) return;
        c();
        float range = pdfView.getHeight() - topOffset - getHeight();
        currentPos = Math.max(0, range) * position;
        setY(topOffset + currentPos);
    }

    public void setPageNum(int pageNum) {
        String text = String.valueOf(pageNum);
        if (!textView.getText().equals(text)) {
            textView.setText(text);
        }
    }

    /** Shows the handle and hides it again after a delay. */
    public void c() {
        setVisibility(VISIBLE);
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pdfView == null || pdfView.m()) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pdfView.E.stopAll();
            case MotionEvent.ACTION_MOVE:
                handler.removeCallbacks(hideRunnable);
                float range = pdfView.getHeight() - topOffset - getHeight();
                if (range > 0) {
                    float y = event.getRawY() - pdfView.getTop() - topOffset - getHeight() / 2f;
                    pdfView.setPositionOffset(Math.max(0, Math.min(1, y / range)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
