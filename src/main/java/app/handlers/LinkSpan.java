/*
 * Turns a span of text into a link that opens AccountActivity. The "DirectTo" extra is 2 in mode 0
 * and 1 in every other mode. Modes 0 and 1 start the activity from a HomeActivity. Other modes
 * start it from an IndividuationFragment, so the target object is cast according to the mode.
 * Every mode draws the link in the brand colour and without an underline; the modes differ only in
 * where the Context comes from.
 */
package app.handlers;

import app.ids.ColorRes;

/**
 * Clickable span that starts {@code AccountActivity} with the {@code DirectTo}
 * extra set by mode (0 = 2, otherwise 1) and draws its text in the brand colour
 * via {@link androidx.core.content.ContextCompat#getColor} without underline.
 * Modes 0 and 1 hold a {@code HomeActivity}, other modes an {@code IndividuationFragment}.
 */
public final class LinkSpan extends android.text.style.ClickableSpan {
    /**
     * A HomeActivity in modes 0 and 1 and an IndividuationFragment otherwise. Giving an object of
     * the other type makes the casts below throw ClassCastException.
     */
    public final Object target;

    public final int mode;

    public LinkSpan(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View widget) {
        switch (mode) {
            case 0: {
                android.content.Context context = (com.velvera.collabpdf.activity.HomeActivity) this.target;
                android.content.Intent intent = new android.content.Intent(context, com.velvera.collabpdf.activity.AccountActivity.class);
                // Mode 0 is the only mode that sends DirectTo = 2.
                intent.putExtra("DirectTo", 2);
                context.startActivity(intent);
                break;
            }

            case 1: {
                android.content.Context context = (com.velvera.collabpdf.activity.HomeActivity) this.target;
                android.content.Intent intent = new android.content.Intent(context, com.velvera.collabpdf.activity.AccountActivity.class);
                intent.putExtra("DirectTo", 1);
                context.startActivity(intent);
                break;
            }

            default: {
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached to an activity.
                androidx.fragment.app.Fragment fragment = (com.velvera.collabpdf.fragment.IndividuationFragment) this.target;
                android.content.Intent intent = new android.content.Intent(fragment.requireActivity(), com.velvera.collabpdf.activity.AccountActivity.class);
                intent.putExtra("DirectTo", 1);
                fragment.startActivity(intent);
                break;
            }
        }
    }

    /**
     * ClickableSpan's default drawing uses the link colour and an underline. This override
     * replaces both for every mode.
     */
    @Override
    public final void updateDrawState(android.text.TextPaint ds) {
        switch (mode) {
            case 0: {
                com.velvera.collabpdf.activity.HomeActivity owner = (com.velvera.collabpdf.activity.HomeActivity) this.target;
                int color = androidx.core.content.ContextCompat.getColor(owner, ColorRes.brand);
                ds.setColor(color);
                ds.setUnderlineText(false);
                break;
            }

            case 1: {
                com.velvera.collabpdf.activity.HomeActivity owner = (com.velvera.collabpdf.activity.HomeActivity) this.target;
                int color = androidx.core.content.ContextCompat.getColor(owner, ColorRes.brand);
                ds.setColor(color);
                ds.setUnderlineText(false);
                break;
            }

            default: {
                androidx.fragment.app.Fragment fragment = (com.velvera.collabpdf.fragment.IndividuationFragment) this.target;
                // requireContext throws IllegalStateException if the fragment is not attached, for
                // example when a redraw happens after it has been detached.
                android.content.Context context = fragment.requireContext();
                int color = androidx.core.content.ContextCompat.getColor(context, ColorRes.brand);
                ds.setColor(color);
                ds.setUnderlineText(false);
                break;
            }
        }
    }
}
