/*
 * Starts the local server, launches the splash activity with a launcher intent and lets the main
 * looper run until the splash has started its next activity, which is then built from that intent.
 * If a dialog is showing at that point, its texts are printed and its agree button is clicked.
 * When the open property is set and the screen is Home, the PDF is opened and the activity Home
 * starts for a result is built in place of Home. At the end the decor view is drawn into a bitmap,
 * saved as a PNG, and its visible texts are printed.
 */
package com.velvera.collabpdf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.activity.SplashActivity;
import com.velvera.collabpdf.data.RecentFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.ids.ViewIds;
import stubs.server.LocalServer;

/**
 * The README's start command (not part of the test run): starts the local server and the app from its
 * launcher activity, agrees to the first-run consent, saves the screen to target/screen.png and prints
 * its texts. With -Dopen=FILE, Home opens that PDF and the viewer's screen is the one saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowScreen {

    @Test
    public void show() throws Exception {
        LocalServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Robolectric's main-looper clock stands still unless advanced, so this runs every task
        // due within 1500 ms; the next line expects the splash to have started an activity inside
        // that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        // getLatestDialog is the last dialog created in this run, and checking isShowing skips one
        // that has already been dismissed.
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            print("[consent dialog]", consent.getWindow().getDecorView());
            consent.findViewById(ViewIds.infoAgree).performClick();
        }
        // Lets work posted by the agree click, or by the new activity's start, run before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        String pdf = System.getProperty("open");
        if (pdf != null && screen instanceof HomeActivity) {
            // Home opens a local PDF (-Dopen=FILE) in the viewer, which is then shown.
            ((HomeActivity) screen).openLocalFile(new RecentFile(new File(pdf).getAbsolutePath()));
            // The viewer's intent is taken from the start-for-result that openLocalFile issued.
            next = shadowOf(screen).getNextStartedActivityForResult().intent;
            screen = Robolectric.buildActivity(DrawingViewActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Updated so the printed title names the viewer and not Home.
            type = DrawingViewActivity.class;
        }
        View root = screen.getWindow().getDecorView();
        // The size is the decor view's laid-out size after setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Painted white first, so areas the views leave transparent come out white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        // The output path comes from the screen property and falls back to target/screen.png;
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screen", "target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print("[" + type.getSimpleName() + "]", root);
    }

    private static void print(String title, View root) {
        System.out.println(title);
        walk(root);
    }

    /**
     * Depth-first and pre-order: a view that is not VISIBLE is skipped together with its whole
     * subtree, and buttons, as TextViews, print their labels too.
     */
    private static void walk(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
