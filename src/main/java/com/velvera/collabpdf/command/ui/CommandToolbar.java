package com.velvera.collabpdf.command.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import app.dialog.ToolbarActionListener;
import app.dialog.ToolbarClickListener;
import app.dialog.ToolbarCommand;
import app.ids.Layout2;
import app.ids.ViewIds;

/**
 * The bar shown while a comment tool is active: cancel, undo, complete, guide, the orthogonal
 * option and an info line (area, length). Each button reaches the current tool through the action
 * listener.
 */
public class CommandToolbar extends LinearLayout {

    /** The bar's views, from layout tool_bar_cmd. */
    public static final class Binding {
        public final Button confirmButton;
        public final Button backButton;
        public final Button nextButton;
        public final Button closeButton;
        public final AppCompatCheckBox optionCheckBox;
        public final TextView inputText;

        Binding(View root) {
            confirmButton = root.findViewById(ViewIds.btn_cancel);
            backButton = root.findViewById(ViewIds.btn_undo);
            nextButton = root.findViewById(ViewIds.btn_complete);
            closeButton = root.findViewById(ViewIds.btn_guide);
            optionCheckBox = root.findViewById(ViewIds.cb_orthogonal);
            inputText = root.findViewById(ViewIds.tv_info);
        }
    }

    public final Binding binding;
    public ToolbarActionListener actionListener;
    /** Set once the tool has reported its shape complete; cleared when the bar is shown again. */
    public boolean complete;

    public CommandToolbar(Context context) {
        this(context, null);
    }

    public CommandToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommandToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = LayoutInflater.from(context).inflate(Layout2.tool_bar_cmd, this, true);
        binding = new Binding(root);
        // The listener types follow the ToolbarCommand ordinals: cancel, undo, complete, guide,
        // orthogonal.
        binding.confirmButton.setOnClickListener(new ToolbarClickListener(this, 0));
        binding.backButton.setOnClickListener(new ToolbarClickListener(this, 1));
        binding.nextButton.setOnClickListener(new ToolbarClickListener(this, 2));
        binding.closeButton.setOnClickListener(new ToolbarClickListener(this, 3));
        binding.optionCheckBox.setOnClickListener(new ToolbarClickListener(this, 4));
    }

    public void setOnActionListener(ToolbarActionListener listener) {
        this.actionListener = listener;
    }

    public View viewOf(ToolbarCommand command) {
        switch (command) {
            case Cancel:
                return binding.confirmButton;
            case Undo:
                return binding.backButton;
            case Complete:
                return binding.nextButton;
            case Guide:
                return binding.closeButton;
            case Orthogonal:
                return binding.optionCheckBox;
            default:
                return binding.inputText;
        }
    }

    public void setButtonText(ToolbarCommand command, String text) {
        ((TextView) viewOf(command)).setText(text);
    }

    /**
     * Undo and Complete keep their place when hidden so the bar does not jump; the others are
     * removed from the row.
     */
    public void setButtonVisibility(ToolbarCommand command, boolean visible) {
        int hidden = command == ToolbarCommand.Undo || command == ToolbarCommand.Complete ? INVISIBLE : GONE;
        viewOf(command).setVisibility(visible ? VISIBLE : hidden);
    }

    public void setInfoText(String text) {
        binding.inputText.setText(text);
        binding.inputText.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public boolean isOrthogonal() {
        return binding.optionCheckBox.isChecked();
    }

    public void setComplete() {
        complete = true;
    }
}
