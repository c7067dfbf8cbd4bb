/*
 * Handles the folder chosen in a picker by moving one of the home screen's files into it and
 * reporting the result by toast. The back stack is popped first, then the path, source,
 * destination folder and name clash are checked in turn. The move first tries a plain rename. On
 * API 26 and up, a failed rename falls back to a nio call that receives the ATOMIC_MOVE option.
 * After either successful move, the view model records the new location and the old entry is
 * dropped from the visible list.
 */
package app.handlers;

import android.os.Build;
import android.util.Log;

import com.anythink.core.common.m.b.A_2;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.data.RecentFile;

import app.ids.Strings;
import toast.ToastHelper;
import binding.ButtonBarBinding;

import java.io.File;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * Moves a file of {@link HomeActivity} into the folder the user picked and
 * reports the outcome by toast. When renaming fails, API 26+ falls back to an
 * atomic move.
 */
public final class FileMover implements PathPickListener {
    /**
     * Supplies the fragment manager, string resources, view model and toast context.
     */
    public final HomeActivity activity;
    /**
     * The file to move. Its name is kept unchanged in the destination folder.
     */
    public final RecentFile file;

    public FileMover(HomeActivity activity, RecentFile file) {
        this.activity = activity;
        this.file = file;
    }

    /**
     * Returns true only when the file has actually moved. Every failure path leaves the result
     * false.
     */
    @Override
    public boolean onPathPicked(String path) {
        int state = HomeActivity.DEFAULT_STATE;
        // Popping first closes the picker on every outcome, including the early returns below.
        activity.getSupportFragmentManager().popBackStack();
        boolean success = false;
        // An empty path, a missing source file or a missing destination folder gives false with no
        // toast.
        if (!path.isEmpty()) {
            if (file.exists()) {
                File current = new File(path);
                if (current.exists()) {
                    // The target is the chosen folder plus the source's own name. For example,
                    // "/x/docs" and "a.pdf" give "/x/docs/a.pdf".
                    File newFile = new File(current.getAbsolutePath(), file.getName());
                    // An existing file of that name is never overwritten. The user gets a toast
                    // and false is returned.
                    if (newFile.exists()) {
                        ToastHelper.showToast(activity, activity.getString(Strings.move_file_same_name), false);
                    } else {
                        // renameTo reports failure by returning false rather than by throwing.
                        if (!file.renameTo(newFile)) {
                            // java.nio.file and File.toPath exist only from API 26 (O), so older
                            // devices stop here with the failure toast.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                ToastHelper.showToast(activity, activity.getString(Strings.move_file_fail), false);
                                return success;
                            } else {
                                try {
                                    // The destination is built from newFile, so a success lands at
                                    // the same path the rename would have used.
                                    A_2.A(file.toPath(), newFile.toPath(), new CopyOption[]{StandardCopyOption.ATOMIC_MOVE});
                                    // The recent entry and the cloud mapping follow the file to its
                                    // new location. The old entry leaves the file list, and
                                    // notifyChanged runs, only when that entry is present.
                                    activity.viewModel.renameFile(file, new RecentFile(newFile.toURI()));
                                    ButtonBarBinding fileManager = activity.viewModel.fileManager;
                                    // The view model's file list is cast to an ArrayList so the
                                    // old entry can be removed in place.
                                    ArrayList<RecentFile> items = (ArrayList<RecentFile>) fileManager.files;
                                    boolean contains = items.contains(file);
                                    if (contains) {
                                        items.remove(file);
                                        fileManager.notifyChanged();
                                    }
                                    ToastHelper.showToast(activity, activity.getString(Strings.move_file_success), false);
                                } catch (IOException e) {
                                    // The exception message is logged under the "HomeActivity" tag
                                    // before the failure toast.
                                    Log.d("HomeActivity", "moveFile: " + e.getMessage());
                                    ToastHelper.showToast(activity, activity.getString(Strings.move_file_fail), false);
                                    return success;
                                }
                            }
                        } else {
                            // This is the same bookkeeping as after the nio move: rename the
                            // record, drop the old entry if it is listed, then show the success
                            // toast.
                            activity.viewModel.renameFile(file, new RecentFile(newFile.toURI()));
                            ButtonBarBinding fileManager = activity.viewModel.fileManager;
                            ArrayList<RecentFile> items = (ArrayList<RecentFile>) fileManager.files;
                            if (items.contains(file)) {
                                items.remove(file);
                                fileManager.notifyChanged();
                            }
                            ToastHelper.showToast(activity, activity.getString(Strings.move_file_success), false);
                        }
                        // Only reached after one of the two successful moves, because every
                        // failure branch returns early.
                        success = true;
                    }
                }
            }
        }
        return success;
    }
}
