/*
 * Breadcrumb link in a path bar: clicking it moves the target screen to the segment at index.
 * Local-file and folder-picker targets rebuild the directory from the app root plus segments 1 to
 * index, so segment 0 stands for the root itself. Project and upload targets look up a stored
 * entry by index instead. Drawing removes the link underline for every kind.
 */
package com.velvera.collabpdf.fragment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.activity.FolderPickerActivity;

import app.cloud.ui.ProjectFilesFragment;
import app.cloud.ui.UploadFolderFragment;

import java.io.File;

/**
 * Clickable path segment. kind decides what target is cast to: 0 LocalFilesFragment, 1
 * FolderPickerActivity, 2 ProjectFilesFragment, anything else UploadFolderFragment.
 */
public final class PathSpan extends ClickableSpan {
    public final int kind;
    public final Object target;
    /**
     * Position of this segment; it must be inside the target's list, or get throws.
     */
    public final int index;

    public PathSpan(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View _t) {
        switch (kind) {

            case 0:{
                LocalFilesFragment lff =((LocalFilesFragment)this.target);
                File targetDir = new File(CollabPDFApplication.getRootDir());
                // Example: index 2 with segments [root, A, B, C] gives root/A/B; index 0 gives the
                // root directory.
                for (int i=1; i<=this.index; i++) {
                    targetDir = new File(targetDir, lff.pathSegments.get(i));
                }
                // Navigation goes only through the view model's root path.
                lff.viewModel.setRootPath(targetDir.getAbsolutePath());
            }
            break;
            case 1:{
                FolderPickerActivity fpa = (FolderPickerActivity)this.target;
                File targetDir = new File(CollabPDFApplication.getRootDir());
                for (int i=1; i<=this.index; i++) {
                    targetDir = new File(targetDir, fpa.pathSegments.get(i));
                }

                // 跳转文件夹
                fpa.currentDir = targetDir;
                // All three refreshes read the directory just stored in currentDir.
                fpa.loadDirectories(fpa.currentDir);
                fpa.updatePathBar(fpa.currentDir);
                fpa.updateBackButton(fpa.currentDir);
            }
            break;
            case 2:{
                ProjectFilesFragment c2f = (ProjectFilesFragment)this.target;
                // Here index picks a fileNames entry, cast to String, for openDirectory.
                c2f.openDirectory((String) c2f.fileNames.get(this.index));
            }
            break;
            default:{
                UploadFolderFragment ufa = (UploadFolderFragment)this.target;
                // index picks a pathStack entry that becomes currentPath; loadFiles then lists it.
                ufa.currentPath = (String) ufa.pathStack.get(this.index);
                ufa.loadFiles();
            }
            break;
        }
    }

    @Override
    public final void updateDrawState(TextPaint _tp) {
        // Every branch does the same thing.
        switch( kind ) {
            case 0:{
                _tp.setUnderlineText(false); // 去掉默认的下划线
            }
            break;
            case 1:{
                _tp.setUnderlineText(false); // 去掉默认的下划线
            }
            break;
            case 2:{
                _tp.setUnderlineText(false); // 去掉默认的下划线
            }
            break;
            default:{
                _tp.setUnderlineText(false); // 去掉默认的下划线
            }
            break;
        }
    }
}
