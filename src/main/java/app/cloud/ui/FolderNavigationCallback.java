/*
 * Loads the contents of the fragment's current directory and shows them with a clickable path bar.
 * produce fills the given path array and the folder and file lists, sorts both lists, and collects
 * the ancestor ids of the directory. onResult copies the path segments and ids into the fragment,
 * builds the path bar, and replaces the listed entries. The same instance must act as both
 * producer and callback, because onResult reads the pathSegments and parentIds that produce
 * filled.
 */
package app.cloud.ui;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import app.utils.SortComparator;

import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;

import java.util.ArrayList;
import java.util.Arrays;

public final class FolderNavigationCallback implements com.velvera.collabpdf.util.ResultProducer, com.velvera.collabpdf.util.ResultCallback {
    public final String[] pathSegments;
    public final ArrayList folderNames;
    public final ArrayList fileNames;
    public final ProjectFilesFragment owner;
    /**
     * Holds the ancestor ids of the current directory, root first. Only produce writes it and only
     * onResult reads it.
     */
    private final ArrayList parentIds = new ArrayList();

    public FolderNavigationCallback(ProjectFilesFragment fragment, String[] pathSegments, ArrayList folderNames, ArrayList fileNames) {
        this.owner = fragment;
        this.pathSegments = pathSegments;
        this.folderNames = folderNames;
        this.fileNames = fileNames;
    }

    @Override
    public Object produce() {
        ProjectFilesFragment fragment = owner;
        String[] pathSegments = this.pathSegments;
        
        // Each CloudManager call runs only if the previous one succeeded, and info keeps the
        // latest result. The first failure is therefore what onResult receives, and any lists not
        // yet fetched stay as they were.
        CloudModel.CodeInfo info = CloudManager.INSTANCE.getVirtualPath(fragment.project.Id, fragment.currentDirId, pathSegments);
        if (info.valid()) {
            info = CloudManager.INSTANCE.getFolderInfos(fragment.project.Id, fragment.currentDirId, folderNames);
            if (info.valid()) {
                info = CloudManager.INSTANCE.getFileInfos(fragment.project.Id, fragment.currentDirId, fileNames);
                if (info.valid()) {
                    // The two lists use different comparator selectors. Nothing is sorted if any
                    // fetch failed.
                    folderNames.sort(new SortComparator(8));
                    fileNames.sort(new SortComparator(9));

                    // Walks up through getParentId, inserting each ancestor at the front so parentIds (the path ids) is
                    // ordered root first. The walk stops on a null id, a failed fetch or an empty parent id.
                    String parentId = fragment.currentDirId;
                    parentIds.add(0, parentId);
                    // 尝试查找父目录直到路径的末端
                    for (;;) {
                        // A null current id is still inserted above, so in that case the list
                        // holds just that null.
                        if (parentId != null) {
                            String[] temp = new String[1];
                            final CloudModel.CodeInfo parent = CloudManager.INSTANCE.getParentId(fragment.project.Id, parentId, temp);
                            if (parent.valid()) {
                                if (!temp[0].isEmpty()) {
                                    parentId = temp[0];
                                    // Example: starting at id C, whose parent is B, whose parent
                                    // is A, the list grows from [C] to [B, C] to [A, B, C]. The
                                    // loop stops when A's parent id comes back empty.
                                    parentIds.add(0, parentId);
                                    continue;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
        return info;
    }

    @Override
    public void onResult(Object obj) {
        CloudModel.CodeInfo info = (CloudModel.CodeInfo)obj;
        ProjectFilesFragment fragment = owner;
        String[] pathSegments = this.pathSegments;
        
        // On failure the path bar and the list keep their previous content.
        if (!info.valid()) {
            CloudSyncHelper.handleError(fragment.getContext(), info);
            return;
        }

        // Filled by getVirtualPath as a backslash-separated path.
        String fullPath = pathSegments[0];
        // These are the fragment's own lists, separate from this object's folderNames and
        // fileNames fields, which hold the entries of this directory.
        fragment.folderNames.clear();
        fragment.fileNames.clear();

        fragment.folderNames.addAll(Arrays.asList(fullPath.split("\\\\")));
        // split drops trailing empty strings, so a path that is a single backslash yields no
        // parts, and without this placeholder the set(0) below would throw. A path such as \A\B
        // yields "", "A" and "B".
        if (fragment.folderNames.isEmpty()) {
            fragment.folderNames.add("");
        }

        // fileNames (the path ids) takes the root-first ancestor ids collected in produce.
        fragment.fileNames.addAll(parentIds);

        // 设置首项为根级路径
        fragment.folderNames.set(0, "\\");

        // 创建可点击路径
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Each segment gets a PathSpan carrying its index i. For \A\B the bar reads "\ > A > B",
        // with spans over "\", "A" and "B". Both fragment lists run root first.
        for (int i = 0; i < fragment.folderNames.size(); i++) {
            String pathPart = (String) fragment.folderNames.get(i);
            int start = builder.length();
            builder.append(pathPart);
            int end = builder.length();

            // 文本使用可交互的 Span。
            com.velvera.collabpdf.fragment.PathSpan myClickableSpan = new com.velvera.collabpdf.fragment.PathSpan(fragment, i, 2);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as the separator, outside
            // the span.
            builder.setSpan(myClickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 添加分隔符
            if (i != fragment.folderNames.size() - 1) {
                int sepStart = builder.length();
                builder.append(" > ");
                int sepEnd = builder.length();
                // The separator gets its own opaque black colour span and is not covered by a
                // PathSpan.
                builder.setSpan(new ForegroundColorSpan(0xFF000000), sepStart, sepEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        fragment.currentPathView.setText(builder);
        // 启用点击事件，否则 Android 将忽略它们。
        fragment.currentPathView.setMovementMethod(LinkMovementMethod.getInstance());


        // Folders are added before files, so all folders come first, each group in its sorted
        // order.
        fragment.fileItems.clear();
        fragment.fileItems.addAll(folderNames);
        fragment.fileItems.addAll(fileNames);

        // An empty directory hides the list and shows the no-document view instead.
        if (fragment.fileItems.isEmpty()) {
            fragment.noDocumentView.setVisibility(View.VISIBLE);
            fragment.fileList.setVisibility(View.GONE);
        } else {
            fragment.noDocumentView.setVisibility(View.GONE);
            fragment.fileList.setVisibility(View.VISIBLE);
        }

        // The whole adapter is refreshed because the list content was replaced.
        fragment.adapter.notifyDataSetChanged();
    }
}
