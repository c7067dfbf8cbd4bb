/*
 * Drives side-sheet dragging for a ViewDragHelper, reading and updating the SideSheetBehavior it
 * was built with and leaving edge-specific math to behavior.a. While the sheet moves, it adjusts
 * the margin of the view held in behavior.q and reports slide offsets to the callbacks in
 * behavior.v. On release it picks state 3 or 5 and hands it to behavior.h.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.sidesheet.SideSheetCallback;

import java.lang.ref.Reference;

public final class SideSheetDragCallback extends ViewDragHelper.Callback {
  public final SideSheetBehavior behavior;

  public SideSheetDragCallback(SideSheetBehavior behavior) {
    this.behavior = behavior;
  }

  @Override
  public boolean tryCaptureView(@NonNull View child, int pointerId) {
    // 状态 1 表示正在拖动
    return behavior.h != 1 && behavior.p_3 != null && behavior.p_3.get() == child;
  }

  @Override
  public void onViewPositionChanged(
      @NonNull View changedView, int left, int top, int dx, int dy) {
    // 更新边缘间距以适配侧边面板的移动
    Reference reference = behavior.q;
    View edgeView = (reference != null) ? (View) reference.get() : null;
    ViewGroup.MarginLayoutParams params =
        edgeView != null ? (ViewGroup.MarginLayoutParams) edgeView.getLayoutParams() : null;
    if (params != null) {
      // The child's current left and right edges, not the dx deltas, decide the margin, and
      // setLayoutParams makes the change take effect.
      behavior.a.updateMarginForPosition(params, changedView.getLeft(), changedView.getRight());
      edgeView.setLayoutParams(params);
    }

    // 通知已注册的回调侧边面板的位置更新
    if (!behavior.v.isEmpty()) {
      // The offset is computed once per move and shared by every callback.
      float slideOffset = behavior.a.calculateSlideOffset(left);
      for (Object callback : behavior.v) {
        ((SideSheetCallback) callback).onSlide(changedView, slideOffset);
      }
    }
  }

  @Override
  public void onViewDragStateChanged(int state) {
    // Only a change into dragging, and only while g is set, calls f(1).
    if (state == ViewDragHelper.STATE_DRAGGING && behavior.g) {
      behavior.f(1);
    }
  }

  @Override
  public void onViewReleased(@NonNull View child, float xvel, float yvel) {
    // 目标状态：3 为展开，5 为隐藏
    final int targetState;
    // Branches are tested in order, so a velocity that counts as expanding wins before the hide
    // threshold is checked.
    if (behavior.a.isExpandingVelocity(xvel)) {
      targetState = 3;
    }
    else // 根据滑动速度和位置确定目标状态
      if (behavior.a.isPastHideThreshold(child, xvel)) {
      // 当释放速度较快或位置过半时，跳转到隐藏状态
      targetState =
          (behavior.a.isFastSwipe(xvel, yvel) || behavior.a.isPastHalfway(child))
              ? 5
              : 3;
    }
    else // 速度为零或以纵向为主时，根据位置判断目标状态
      if (xvel == 0 || !(Math.abs(xvel) > Math.abs(yvel))) {
      // 根据位置接近程度判定目标状态
      int left = child.getLeft();
      // Example: left 100, expanded offset 40 and hidden offset 400 give 60 against 300, so 3;
      // equal distances go to 5.
      final int toExpanded = Math.abs(left - behavior.a.getExpandedOffset());
      final int toHidden = Math.abs(left - behavior.a.getHiddenOffset());
       targetState = toExpanded < toHidden ? 3 : 5;
    }
    else { // 横向滑动为主时，设置为隐藏状态
      targetState = 5;
    }
    behavior.h( child, targetState, true);
  }

  @Override
  public int getViewHorizontalDragRange(@NonNull View child) {
    // A positive range lets ViewDragHelper treat the child as horizontally draggable.
    return behavior.l + behavior.o;
  }

  @Override
  public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
    return MathUtils.clamp(left, behavior.a.getMinDragOffset(), behavior.a.getMaxDragOffset());
  }

  @Override
  public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
    // Returning the current top locks vertical movement.
    return child.getTop();
  }
}
