/*
 * Animates a view's side margin back to zero frame by frame as a ValueAnimator update listener.
 */
package app.sidesheet;

import anim.Interpolation;

import sheet.FileUtils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetMarginAnimator implements ValueAnimator.AnimatorUpdateListener {
  public final int startMargin;
  public final SideSheetBehavior behavior;
  public final ViewGroup.MarginLayoutParams params;
  public final View view;

  public SideSheetMarginAnimator(
      SideSheetBehavior behavior, ViewGroup.MarginLayoutParams params, int startMargin, View view) {
    this.behavior = behavior;
    this.params = params;
    this.startMargin = startMargin;
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(@NonNull ValueAnimator animation) {
    // Each frame takes Interpolation.lerp of the animated fraction between startMargin and 0,
    // writes it through behavior.a.setMargin into the shared params, and requests layout so the
    // new margin applies.
    int margin = Interpolation.lerp(animation.getAnimatedFraction(), startMargin, 0);
    FileUtils b = behavior.a;
    b.setMargin(params, margin);
    view.requestLayout();
  }
}
