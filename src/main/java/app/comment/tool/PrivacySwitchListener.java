package app.comment.tool;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.core2.DeviceHelper;
import app.ids.Layout2;
import app.ids.ViewIds;

/**
 * The calibration method dialog: two points on the page or a preset scale. host carries the
 * calibration tool and applies the chosen mode.
 */
public final class PrivacySwitchListener extends DialogFragment {
    public final DeviceHelper host;

    /** The framework's constructor, for a dialog rebuilt with its screen: its tool went with the old one. */
    public PrivacySwitchListener() {
        this(null);
    }

    public PrivacySwitchListener(DeviceHelper host) {
        this.host = host;
        setCancelable(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no tool to apply a mode to, a rebuilt dialog closes.
        if (host == null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(Layout2.dialog_scale_method, container, false);
        root.findViewById(ViewIds.scale_close).setOnClickListener(new DialogClickListener(this, 0));
        root.findViewById(ViewIds.scale_2pt).setOnClickListener(new DialogClickListener(this, 1));
        root.findViewById(ViewIds.scale_preset).setOnClickListener(new DialogClickListener(this, 2));
        return root;
    }
}
