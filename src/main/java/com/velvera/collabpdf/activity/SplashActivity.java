/*
 * Shows a launch image picked by screen orientation, then posts a runnable on the main looper that
 * carries an Intent for HomeActivity and runs after a fixed delay. On Android 12 and later a
 * pre-draw listener is attached to the content view before the layout is set, so it is in place
 * before the first frame is drawn. The image is decoded at its raw pixel size rather than scaled
 * for screen density.
 */
package com.velvera.collabpdf.activity;

import tasks.ActionRunnable;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.handlers.SplashPreDrawListener;
import app.ids.DrawableRes;
import app.ids.Layout2;
import app.ids.ViewIds;

/**
 * 冷启动的 Splash：按屏幕方向展示启动图，延迟 {@link #SPLASH_DELAY} 后调度跳转到 {@link HomeActivity}。
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Splash 展示时长（毫秒）。
     */
    private static final long SPLASH_DELAY = 1500L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android 12+: 在首帧绘制前注册 pre-draw 监听。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            View content = findViewById(android.R.id.content);
            // findViewById on android.R.id.content returns the window's content frame, which
            // exists before setContentView, so the listener can be added ahead of inflating the
            // layout.
            content.getViewTreeObserver().addOnPreDrawListener(new SplashPreDrawListener());
        }

        setContentView(Layout2.activity_splash);

        // ================= 动态选择 Splash 背景图片 =================
        // 禁用 inScaled，按原始像素解码。
        final ImageView splashImg = findViewById(ViewIds.splashImg);

        // 判断当前屏幕是否处于横屏状态
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Orientation is read once, at creation; the two branches differ only in which drawable id
        // is decoded.
        if (isLandscape) {
            Resources resources = this.getResources();
            int resId = DrawableRes.launcher_landscape;

            // 关键参数：禁止系统缩放
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inScaled false, decodeResource does not rescale the bitmap to the display
            // density, so it keeps the resource's own pixel dimensions.
            options.inScaled = false;

            Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
            splashImg.setImageBitmap(bitmap);
        } else {
            Resources resources = this.getResources();
            int resId = DrawableRes.launcher_portrait;

            // 关键参数：禁止系统缩放
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;

            Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
            splashImg.setImageBitmap(bitmap);
        }
        // ============================================================================
        final Intent home = new Intent(this, HomeActivity.class);
        // The HomeActivity intent goes to the runnable posted here, which runs after SPLASH_DELAY
        // (1500 ms) on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(22,this,home), SPLASH_DELAY);
    }

}
