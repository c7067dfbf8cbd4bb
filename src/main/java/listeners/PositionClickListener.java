package listeners;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AccountAdapter;
import app.adapters.AccountViewHolder;
import app.adapters.BaseFileViewHolder;
import app.adapters.OnFileClickListener;
import app.cloud.ui.CloudDialogCallback;
import app.cloud.ui.UploadProjectsFragment;
import app.cloud.ui.ProjectFilesFragment;
import app.cloud.ui.CloudProjectFragment;
import app.cloud.ui.CloudSyncHelper;
import app.cloud.ui.ProjectActionCallback;
import app.comment.tool.CommentToolManager;

import com.velvera.collabpdf.activity.UploadActivity;
import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.comment.ProxyComment;
import com.velvera.collabpdf.data.RecentFile;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Click listener whose action is picked by {@code mode}; {@code target} is what it acts on.
 *
 * <pre>
 *   4   UploadActivity        close the upload screen
 *   5   AccountViewHolder     mark the row's account and tell the adapter's listener
 *   6   BaseFileViewHolder    report the row's file to the adapter's click listener
 *   7   Dialog                dismiss it
 *   8   ProjectFilesFragment   go up one folder
 *   9   CloudProjectFragment  ask for a new project's name, after the login check
 *   10  UploadProjectsFragment    the same, on the upload screen's project list
 *   11  CommentToolManager    delete the selected comments
 * </pre>
 */
public final class PositionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public PositionClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 4: {
                ((UploadActivity) target).finish();
                break;
            }

            case 5: {
                AccountViewHolder holder = (AccountViewHolder) target;
                int position = holder.getAdapterPosition();
                // A row that is being removed has no position.
                if (position == RecyclerView.NO_POSITION) {
                    break;
                }
                AccountAdapter adapter = holder.adapter;
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                if (adapter.listener != null) {
                    adapter.listener.onAgreeChanged(position);
                }
                break;
            }

            case 6: {
                BaseFileViewHolder holder = (BaseFileViewHolder) target;
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    break;
                }
                OnFileClickListener listener = holder.adapter.clickListener;
                if (listener != null) {
                    listener.onFileClick((RecentFile) holder.adapter.files.get(position));
                }
                break;
            }

            case 7: {
                ((Dialog) target).dismiss();
                break;
            }

            case 8: {
                ((ProjectFilesFragment) target).goUp();
                break;
            }

            case 9: {
                CloudProjectFragment fragment = (CloudProjectFragment) target;
                CloudSyncHelper.ensureLogin(fragment.getContext(), new CloudDialogCallback(fragment, 1));
                break;
            }

            case 10: {
                UploadProjectsFragment fragment = (UploadProjectsFragment) target;
                CloudSyncHelper.ensureLogin(fragment.getContext(), new ProjectActionCallback(fragment, 1));
                break;
            }

            case 11: {
                CommentToolManager manager = (CommentToolManager) target;
                PDFCommentView view = (PDFCommentView) manager.pdfView;
                CommentModifyBridge bridge = view.getCommentBridge();
                HashSet selected = (HashSet) view.cache.target;
                manager.dismissEditPanel();
                // All selected comments go in one step, so a single undo brings them back.
                bridge.beginLogCommand();
                Iterator it = selected.iterator();
                while (it.hasNext()) {
                    bridge.removeComment((ProxyComment) it.next());
                }
                view.endLogCommand("");
                selected.clear();
                view.refresh();
                break;
            }

            default:
                break;
        }
    }
}
