/*
 * Supplies the edge-dependent geometry for a side sheet: side 0 takes the left-hand formulas and
 * any other value the right-hand ones, all built from the behavior's integer fields. The drag
 * callback uses it to clamp positions, choose a settle state on release, turn a left position into
 * a slide offset and update margins.
 */
package app.sidesheet;

import sheet.FileUtils;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

// 实现基础类
public final class SideSheetEdgeHelper extends FileUtils {

  public final int side;
  public final SideSheetBehavior behavior; // 保持原有行为引用

  // 构造函数
  public SideSheetEdgeHelper(SideSheetBehavior behavior, int side) {
    super();
    this.side = side;
    this.behavior = behavior;
  }

  @Override
  public int getSheetEdge() {
    // Side 0 maps to 1 and any other side to 0.
    return (side == 0) ? 1 : 0;
  }

  @Override
  public int getParentEdge(CoordinatorLayout parent) {
    return (side == 0) ? parent.getLeft() : parent.getRight();
  }

  @Override
  public boolean isExpandingVelocity(float xVelocity) {
    return switch (side) {
      case 0 -> xVelocity > 0; // 左侧面板向右移动
      default -> xVelocity < 0; // 右侧面板向左移动
    };
  }

  @Override
  public int getExpandedOffset() {
    return switch (side) {
      case 0 -> Math.max(0, behavior.n + behavior.o);
      default -> Math.max(0, behavior.m - behavior.l - behavior.o);
    };
  }

  @Override
  public int getHiddenOffset() {
    return switch (side) {
      case 0 -> -behavior.l - behavior.o;
      default -> behavior.m;
    };
  }

  @Override
  public int getMaxDragOffset() {
    return switch (side) {
      case 0 -> behavior.o;
      default -> behavior.m;
    };
  }

  @Override
  public int getMinDragOffset() {
    return switch (side) {
      case 0 -> -behavior.l;
      default -> getExpandedOffset();
    };
  }

  @Override
  public int getOuterEdge(@NonNull View child) {
    return switch (side) {
      case 0 -> child.getRight() + behavior.o;
      default -> child.getLeft() - behavior.o;
    };
  }

  @Override
  public float calculateSlideOffset(int dragPosition) {
    return switch (side) {
      case 0 -> {
        // Example on side 0 with n 0, o 16 and l 300: expanded is 16 and hidden is -316, so left
        // -150 gives 166 / 332 = 0.5; the float range keeps the division fractional.
        float range = getExpandedOffset() - getHiddenOffset();
        yield (dragPosition - getHiddenOffset()) / range;
      }
      default -> {
        // Example with m 1080, l 300 and o 16: expanded is 764, so left 922 gives 158 / 316 = 0.5.
        float range = behavior.m - getExpandedOffset();
        yield (behavior.m - dragPosition) / range;
      }
    };
  }

  @Override
  public boolean isPastHideThreshold(@NonNull View releasedChild, float xvel) {
    return switch (side) {
      case 0 -> {
        // The release position is projected by xvel times k and compared by magnitude with 0.5.
        float predictedX = releasedChild.getLeft() + xvel * behavior.k;
        yield Math.abs(predictedX) > 0.5f;
      }
      default -> {
        float predictedX = releasedChild.getRight() + xvel * behavior.k;
        yield Math.abs(predictedX) > 0.5f;
      }
    };
  }

  @Override
  public boolean isFastSwipe(float xvel, float yvel) {
    // Horizontal speed must both dominate vertical speed and exceed 500, in the units the
    // velocities arrive in.
    return Math.abs(xvel) > Math.abs(yvel) && Math.abs(xvel) > 500;
  }

  @Override
  public boolean isPastHalfway(@NonNull View child) {
    return switch (side) {
      // These halves use integer division: with the side 0 example, the sheet is past halfway when
      // its right edge is below 332 / 2 = 166; on the right side with 764 and 1080, the left edge
      // must pass 922.
      case 0 -> child.getRight() < (getExpandedOffset() - getHiddenOffset()) / 2;
      default -> child.getLeft() > (getExpandedOffset() + behavior.m) / 2;
    };
  }

  @Override
  public int getMargin(@NonNull ViewGroup.MarginLayoutParams params) {
    // getMargin and getOuterMargin read the same field for each side.
    return (side == 0) ? params.leftMargin : params.rightMargin;
  }

  @Override
  public int getOuterMargin(@NonNull ViewGroup.MarginLayoutParams params) {
    return switch (side) {
      case 0 -> params.leftMargin;
      default -> params.rightMargin;
    };
  }

  @Override
  public void setMargin(@NonNull ViewGroup.MarginLayoutParams params, int margin) {
    switch (side) {
      case 0 -> params.leftMargin = margin;
      default -> params.rightMargin = margin;
    }
  }

  @Override
  public void updateMarginForPosition(@NonNull ViewGroup.MarginLayoutParams params, int left, int right) {
    switch (side) {
      case 0 -> {
        // Margins change only while left is at most m; side 0 copies the sheet's right edge, and
        // the other side uses m minus left, for example 1080 - 764 = 316.
        if (left <= behavior.m) {
          params.leftMargin = right;
        }
      }
      default -> {
        if (left <= behavior.m) {
          params.rightMargin = behavior.m - left;
        }
      }
    }
  }
}
