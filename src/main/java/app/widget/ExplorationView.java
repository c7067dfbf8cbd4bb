package app.widget;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.accessibility.AccessibilityManagerCompat;

/**
 * A view that follows the system's touch-exploration state (as Material's text field end icon
 * does): it registers its listener with the accessibility manager while attached.
 */
public class ExplorationView extends View {
    public AccessibilityManager accessibilityManager;
    public AccessibilityManagerCompat.TouchExplorationStateChangeListener touchExplorationListener;

    public ExplorationView(Context context) {
        super(context);
        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }
}
