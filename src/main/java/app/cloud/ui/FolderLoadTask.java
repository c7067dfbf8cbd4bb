/*
 * Loads one folder of an upload target in two phases. produce() fetches the virtual path, the
 * sorted child folders and the chain of ancestor ids through CloudManager, and onResult() writes
 * them into the UploadFolderFragment. produce() fills only this task's own holders; the fragment's
 * breadcrumb lists, path text and entry list change only in onResult. Each fetch runs only if the
 * one before returned a valid CodeInfo, and that CodeInfo is what onResult receives. A failed path
 * or folder fetch therefore ends in an error message, not a partial update.
 */
package app.cloud.ui;

import android.text.Spanned;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;

import lists.ListUtil;
import app.utils.SortComparator;

import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.fragment.PathSpan;
import com.velvera.collabpdf.util.ResultCallback;
import com.velvera.collabpdf.util.ResultProducer;

import java.util.ArrayList;
import java.util.Arrays;

public final class FolderLoadTask implements ResultProducer, ResultCallback {
    public final UploadFolderFragment fragment;
    /**
     * Out parameter for getVirtualPath; onResult reads index 0 as the backslash-separated path.
     */
    public final String[] pathHolder;
    /**
     * Filled by getFolderInfos and copied into the fragment's entries only in onResult.
     */
    public final ArrayList results;
    /**
     * Folder ids from the root down to the current folder, built in produce and copied into
     * pathStack by onResult.
     */
    private final ArrayList ancestors = new ArrayList();

    public FolderLoadTask(UploadFolderFragment fragment, String[] pathHolder, ArrayList results) {
        this.fragment = fragment;
        this.pathHolder = pathHolder;
        this.results = results;
    }

    @Override
    public Object produce(){
        String tag = UploadFolderFragment.TAG;
        UploadFolderFragment uploadFolderFragment = this.fragment;
        uploadFolderFragment.getClass();
        CloudModel.CodeInfo result = CloudManager.INSTANCE.getVirtualPath(
            (String) uploadFolderFragment.viewModel.projectId.getValue(),
            uploadFolderFragment.currentPath, pathHolder);
        // The folder fetch runs only after the path lookup succeeds; otherwise the failing
        // CodeInfo is returned as it is.
        if (result.valid()) {
            String projectId = (String) uploadFolderFragment.viewModel.projectId.getValue();
            String currentPath = uploadFolderFragment.currentPath;
            ArrayList entries = this.results;
            result = CloudManager.INSTANCE.getFolderInfos(projectId, currentPath, entries);
            if (result.valid()) {
                entries.sort(new SortComparator(11));
                // Collect the folder ids from the current folder up to the root
                String str1 = currentPath;
                // Each parent is inserted at index 0, so ancestors ends up root first and the
                // current folder last.
                this.ancestors.clear();
                this.ancestors.add(0, str1);
                // Walks up one parent per call until a lookup fails or returns an empty id.
                // Example: current folder C under B under root A gives [C], then [B, C], then [A,
                // B, C], and A's empty parent ends the loop.
                while (str1 != null) {
                    String[] strArr = new String[1];
                    CloudModel.CodeInfo result2 = CloudManager.INSTANCE.getParentId(
                        (String) uploadFolderFragment.viewModel.projectId.getValue(), str1, strArr);
                    if (!result2.valid() || strArr[0].isEmpty()) {
                        str1 = null;
                    } else {
                        str1 = strArr[0];
                        this.ancestors.add(0, str1);
                    }
                }
            }
        }
        // Only the path and folder fetches decide this value; a failed parent lookup just shortens
        // ancestors.
        return result;
    }

    @Override
    public void onResult(Object obj) {
        CloudModel.CodeInfo codeInfo = (CloudModel.CodeInfo) obj;
        String tag = UploadFolderFragment.TAG;
        UploadFolderFragment uploadFolderFragment = this.fragment;
        uploadFolderFragment.getClass();
        if (codeInfo.valid()) {
            String str = this.pathHolder[0];
            ArrayList arraylist1 = uploadFolderFragment.pathSegments;
            arraylist1.clear();
            uploadFolderFragment.pathStack.clear();
            arraylist1.addAll(
                Arrays.asList(str.split("\\\\")));
            if (arraylist1.isEmpty()) {
                arraylist1.add("");
            }
            // The folder ids were collected in produce(), root first and the current folder last.
            uploadFolderFragment.pathStack.addAll(this.ancestors);
            // Shorten long root names to their first and last four characters
            String str3 = (String) uploadFolderFragment.viewModel.projectName.getValue();
            str = "";
            if (str3 == null || str3.isEmpty()) {
                str3 = str;
            } else if (str3.codePointCount(0, str3.length()) > 10) {
                int offsetByCodePoints1 = str3.offsetByCodePoints(0, 4);
                str3 = ListUtil.concat(str3.substring(0, offsetByCodePoints1), "…", str3.substring(str3.offsetByCodePoints(str3.length(), -4)));
            }
            // The first crumb always shows the project name in place of the path's own first
            // segment, and a null or empty name leaves it blank.
            arraylist1.set(0, str3);
            SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder();
            String str4;
            for (int i = 0; i < arraylist1.size(); i++) {
                str4 = (String) arraylist1.get(i);
                int start = spannablestringbuilder.length();
                spannablestringbuilder.append(str4);
                int end = spannablestringbuilder.length();
                // Each crumb carries a PathSpan with its index i, exclusive at both ends,
                // so text typed at the edges is not included in the span.
                spannablestringbuilder.setSpan(new PathSpan(uploadFolderFragment, i, 3), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (i != arraylist1.size() - 1) {
                    int start2 = spannablestringbuilder.length();
                    spannablestringbuilder.append(" > ");
                    int end2 = spannablestringbuilder.length();
                    // Separators are opaque black and have no PathSpan,
                    // so tapping them does nothing.
                    spannablestringbuilder.setSpan(new ForegroundColorSpan(Color.BLACK), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }  
            uploadFolderFragment.pathView.setText(spannablestringbuilder);
            // LinkMovementMethod passes taps in a TextView on to clickable spans; without it,
            // clickable spans in this text get no taps.
            uploadFolderFragment.pathView.setMovementMethod(LinkMovementMethod.getInstance());
            // Refills the fragment's list in place, because the FolderAdapter holds that list by
            // reference.
            ArrayList entries = uploadFolderFragment.entries;
            entries.clear();
            entries.addAll(this.results);
            uploadFolderFragment.adapter.notifyDataSetChanged();
        } else {
            CloudSyncHelper.handleError(uploadFolderFragment.getContext(), codeInfo);
        }
    }
}
