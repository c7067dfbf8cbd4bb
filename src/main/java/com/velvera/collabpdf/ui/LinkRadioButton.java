/*
 * Radio button whose label can carry clickable links and whose tap area around the button drawable
 * is widened. Each braced word in the fullText attribute becomes that word with a LinkSpan over
 * it, and LinkMovementMethod handles taps on it. A toggleable attribute lets a click uncheck the
 * button, and ignoreNextClick swallows one click.
 */
package com.velvera.collabpdf.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import app.ids.ColorRes;
import com.velvera.collabpdf.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ui.dialog.LinkClickListener;
import ui.dialog.LinkSpan;

public class LinkRadioButton extends AppCompatRadioButton {
    public LinkRadioButton(Context context) {
        super(context);

        applyFullText(null);
    }

    public LinkRadioButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        applyFullText(attrs);
    }

    public LinkRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyFullText(attrs);
    }

    /**
     * Raw label from XML with braced link words; it stays null when the view is built without
     * attributes, and then the text is left as it is.
     */
    public String fullText;

    public int linkColor;

    public LinkClickListener linkClickListener;

    public final void applyFullText(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, R.styleable.LinkRadioButton);
            fullText = typedArray.getString(R.styleable.LinkRadioButton_fullText);
            linkColor = typedArray.getColor(R.styleable.LinkRadioButton_linkColor,
                                            ContextCompat.getColor(getContext(), ColorRes.brand));
            // Read here before the text is built; defaults to false.
            toggleable = typedArray.getBoolean(R.styleable.LinkRadioButton_toggleable, false);
            typedArray.recycle();
        }

        if (fullText != null) {
            // 创建 SpannableStringBuilder
            Pattern pattern = Pattern.compile("\\{([^}]+)\\}");
            SpannableStringBuilder spannableString = new SpannableStringBuilder(fullText);
            Matcher matcher = pattern.matcher(spannableString);
            // Each pass removes one pair of braces and spans its word. Example: "Agree to {Terms}
            // and {Privacy}" becomes "Agree to Terms and Privacy" with spans over 9 to 14 and 19
            // to 26.
            while (matcher.find()) {
                String text = matcher.group(1);
                if (text == null) {
                    continue;
                }

                int textStart = matcher.start();
                int textEnd = matcher.end();

                LinkSpan linkSpan = new LinkSpan(this, text);
                spannableString.replace(textStart, textEnd, text);

                spannableString.setSpan(linkSpan, textStart, textStart + text.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The replace shortened the buffer, so the matcher must be reset to search the new
                // text; words already replaced have no braces and are not matched again.
                matcher.reset(spannableString);
            }

            // 设置带有链接的文本
            setText(spannableString);

            // 启用链接点击功能
            setMovementMethod(LinkMovementMethod.getInstance());

            // 去掉点击时的背景颜色
            setHighlightColor(android.graphics.Color.TRANSPARENT);
        }
    }

    public final Rect touchBounds = new Rect();

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Hit area: the button drawable, or if there is none the start compound drawable, at the
        // left edge (right edge in RTL) and centered vertically.
        Drawable buttonDrawable = getButtonDrawable();
        if (buttonDrawable == null) {
            final Drawable[] compoundDrawables = getCompoundDrawablesRelative();
            buttonDrawable = compoundDrawables[0];
        }
        if (buttonDrawable == null) {
            touchBounds.setEmpty();
        } else {
            final int width = buttonDrawable.getIntrinsicWidth();
            final int height = buttonDrawable.getIntrinsicHeight();
            int left = 0;
            int right = width;
            final int top = (getHeight() - height) / 2;
            final int bottom = top + height;
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                left = getWidth() - width;
                right = left + width;
            }

            // 扩展点击区域
            touchBounds.set(left - 10, top - 10, right + 10, bottom + 10);
        }

        // Touches inside the area are consumed and click on ACTION_UP; touches elsewhere go to
        // super, where the link movement method can handle the spans.
        if (touchBounds.contains((int) event.getX(), (int) event.getY())) {
            // 响应点击事件
            if (event.getAction() == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }

        return super.onTouchEvent(event);
    }

    public void setOnLinkClickListener(LinkClickListener listener) {
        this.linkClickListener = listener;
    }

    public boolean ignoreNextClick = false;

    @Override
    public final boolean performClick() {
        // A one-shot skip: the flag is cleared and the click reports as handled without changing
        // state.
        if (ignoreNextClick) {
            ignoreNextClick = false;
            return true;
        }

        // Toggle mode flips the checked state and returns without super.performClick, so click
        // listeners are not called on this path.
        if (toggleable) {
            toggle();
            return true;
        }

        return super.performClick();
    }

    public boolean toggleable = false;

    @Override
    public final void toggle() {
        // A plain RadioButton toggle never unchecks a checked button; in toggle mode the state
        // flips both ways.
        if (toggleable) {
            setChecked(!isChecked());
        } else {
            super.toggle();
        }
    }
}
