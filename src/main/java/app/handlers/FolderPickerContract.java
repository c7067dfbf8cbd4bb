/*
 * Launches FolderPickerActivity and returns the folder path it sends back as a String; the input
 * argument is not used.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvera.collabpdf.activity.FolderPickerActivity;

public final class FolderPickerContract extends ActivityResultContract<String, String> {
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, String input) {
        return new Intent(context, FolderPickerActivity.class);
    }

    /**
     * The result code is not checked: a null intent gives an empty string, while an intent without
     * the selected_folder_path extra gives null.
     */
    @Override
    public String parseResult(int resultCode, @Nullable Intent intent) {
        return intent == null ? "" : intent.getStringExtra("selected_folder_path");
    }
}
