/*
 * Loading the class sets defaultValue to 0, reads the shared linear interpolator, and builds a
 * main-looper Handler that is not stored.
 */
package ui;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import anim.Interpolators;

public abstract class MainHandlerHolder {
  public static final int defaultValue;

  static {
    defaultValue = 0;
    LinearInterpolator interpolator = Interpolators.linear;
    new Handler(Looper.getMainLooper(), new MainHandlerCallback());
  }
}
