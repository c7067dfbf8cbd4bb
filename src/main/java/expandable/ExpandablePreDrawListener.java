/*
 * Runs one deferred step on the first pre-draw pass of a view. It unregisters itself first, then
 * acts only if the behavior's field a still equals the state captured at construction. In that
 * case it calls the behavior's e with the callback (cast to a view and a FloatingActionButton),
 * the observed view, the button's o.b and false.
 */
package expandable;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

import expansion.ExpandableCallback;

public final class ExpandablePreDrawListener
  implements ViewTreeObserver.OnPreDrawListener
{
  public final ExpandableBehavior behavior;
  public final ExpandableCallback callback;
  public final int expectedState;
  public final View view;
    
  public ExpandablePreDrawListener(ExpandableBehavior behavior, View view, int expectedState, ExpandableCallback callback)
  {
    this.behavior = behavior;
    this.view = view;
    this.expectedState = expectedState;
    this.callback = callback;
  }
  
  @Override
  public final boolean onPreDraw()
  {
    View view = this.view;
    view.getViewTreeObserver().removeOnPreDrawListener(this);
    // Only notify when the behavior is still in the state this listener was registered for
    if (this.behavior.a == this.expectedState)
    {
      ExpandableCallback callback = this.callback;
      ExpandableBehavior behavior = this.behavior;
      FloatingActionButton fab = ((FloatingActionButton) callback);
      behavior.e((View) callback, view, fab.o.b, false);
    }
    // Returning false cancels the drawing of this frame.
    return false;
  }
}
