package sizing;

import android.view.ViewGroup;

/**
 * The size that an extended floating action button takes in one of its states (Material keeps its
 * own such interface package-private, so the app declares the members it implements).
 */
public interface SizeSpec {
    int getWidth();

    int getHeight();

    int getPaddingStart();

    int getPaddingEnd();

    ViewGroup.LayoutParams getLayoutParams();
}
