/*
 * Builds a horizontal, clickable row by inflating an icon-and-text layout into itself, then sets
 * the icon and text from the CommonItemLayout XML attributes when any are given.
 */
package com.velvera.collabpdf.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.camera.core.processing.util.CommonUtils;

import app.ids.Layout2;
import com.velvera.collabpdf.R;
import app.ids.ViewIds;

public class CommonItemLayout extends LinearLayout {

    public CommonItemLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public CommonItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CommonItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setClickable(true);
        setFocusable(true);
        // Attaching to this view makes the inflated children its own, so findViewById on this view
        // finds the icon and text here and in setItemText.
        LayoutInflater.from(context).inflate(Layout2.layout_item_common, this, true);
        ImageView icon = findViewById(ViewIds.iv_icon);
        TextView text = findViewById(ViewIds.tv_text);

        if (attrs != null) {
            // The typed array closes when the block ends; any error while reading is logged and
            // swallowed, leaving the inflated defaults.
            try (TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonItemLayout)) {
                int iconId = typedArray.getResourceId(R.styleable.CommonItemLayout_itemIcon, 0);
                // A resource id of 0 means the attribute is absent, so the layout's own image
                // stays.
                if (iconId != 0) {
                    icon.setImageResource(iconId);
                }

                String itemText = typedArray.getString(R.styleable.CommonItemLayout_itemText);
                // A missing itemText leaves the inflated text unchanged.
                if (itemText != null) {
                    text.setText(itemText);
                }
            } catch (Exception e) {
                CommonUtils.logError("init: ", e, "CommonItemLayout");
            }
        }
    }

    public void setItemText(String text) {
        // The text view is looked up again on each call rather than kept in a field.
        TextView textView = findViewById(ViewIds.tv_text);
        textView.setText(text);
    }
}
