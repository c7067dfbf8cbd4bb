/*
 * Two lookups for photo comments. One finds a page's title from the document's bookmark tree; the
 * first call builds a page-to-titles map and stores it on the holder, so later calls for any page
 * reuse it. The other resolves a comment's local media folder, either from its own path or from a
 * cached entry.
 */
package app.watermark2;

import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.comment.PhotoCommentParam;
import com.velvera.collabpdf.data.WeakCache;
import com.lorvivo.PdfDocument;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import pdfview.BookmarkHolder;

/**
 * 照片批注相关的工具方法
 */
public abstract class PhotoCommentHelper {

    /**
     * Returns the first outline title on the page that is not a generic model, drawing, view or
     * sheet label, or null if none is left.
     */
    public static String findPageTitle(PDFCommentView view, int pageIndex) {
        BookmarkHolder holder = view.pdfView.G_3;
        // 首次使用时按页码缓存书签标题
        if (holder.pageTitles == null) {
            List<PdfDocument.Bookmark> bookmarks = holder.getBookmarks();
            // Capacity is twice the top-level count, capped at 1024; for example, 3 top-level
            // bookmarks give 6.
            int capacity = Math.min(1024, bookmarks.size() * 2);
            Map<Integer, List<String>> titlesByPage = new HashMap<>(capacity);
            Deque<PdfDocument.Bookmark> stack = new ArrayDeque<>(bookmarks.size());
            // Pushing top-level items in reverse and popping from the same end walks the tree
            // depth-first in outline order. That keeps each page's titles in the order they appear
            // in the outline.
            for (int i = bookmarks.size() - 1; i >= 0; --i) {
                stack.addLast(bookmarks.get(i));
            }
            while (!stack.isEmpty()) {
                PdfDocument.Bookmark bookmark = stack.pollLast();
                if (bookmark == null) {
                    continue;
                }
                // Bookmarks with pageIdx -1 have no target page and are not recorded, but their
                // children are still visited below.
                if (bookmark.pageIdx != -1) {
                    titlesByPage.computeIfAbsent(bookmark.pageIdx, key -> new ArrayList<>(1)).add(bookmark.title);
                }
                for (int i = bookmark.children.size() - 1; i >= 0; --i) {
                    stack.addLast(bookmark.children.get(i));
                }
            }
            holder.pageTitles = titlesByPage;
        }
        List<String> titles = holder.pageTitles.get(pageIndex);
        if (titles == null || titles.isEmpty()) {
            return null;
        }
        // 排除模型/图纸/视图/工作表这类通用标题
        Pattern pattern = Pattern.compile("(?i)\\b(model|drawing|view|sheet|模型|图纸|视图|工作表)\\b");
        List<String> filtered = new ArrayList<>(titles.size());
        for (String title : titles) {
            if (!pattern.matcher(title).find()) {
                filtered.add(title);
            }
        }
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.get(0);
    }

    /**
     * @return 空串或文件目录（末尾有 /）
     */
    public static String getCommentText(PhotoCommentParam photoComment) {
        // With no local path, the folder comes from a cached object keyed by the comment id, and a
        // cache miss gives "". Otherwise "media/" is appended, e.g. /a/b/ becomes /a/b/media/.
        if (photoComment.localPath == null || photoComment.localPath.isEmpty()) {
            CommentModifyBridge m = (CommentModifyBridge) WeakCache.getCached(photoComment.id);
            if (m == null) {
                return "";
            }
            return m.getLocalMediaPath();
        }
        return photoComment.localPath + "media/";
    }
}
