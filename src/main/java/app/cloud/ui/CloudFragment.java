/*
 * Hosts the cloud screen: a header with account, refresh and more buttons above a container that
 * swaps between a project list page and a project files page. onCreateView checks every required
 * view, wraps them in binding, creates both child fragments with a back-reference to this
 * fragment, and then puts the project page in the container. Page switches go through onNavigate
 * and openProject, both of which use showFragment, so currentFragment tracks the page last shown,
 * and CloudClickListener reads that field to decide what each button does. The header title
 * follows the page: the project name on the files page and a fixed string on the project page.
 */
package app.cloud.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBindings;

import app.ids.Layout2;
import app.ids.ViewIds;
import app.ids.Strings;
import annotation.panel.CommentPanelHolder;

import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.util.BackgroundRunner;

public class CloudFragment extends Fragment {

    /**
     * Header views by role: owner is the title, holder the account button, binding the refresh
     * button, data the more button, and source the root view.
     */
    public CommentPanelHolder binding;
    /**
     * Set to the project page in onCreateView and afterwards to each page passed to showFragment;
     * it is compared by identity with the two child fields.
     */
    public Fragment currentFragment;

    public CloudProjectFragment projectFragment;
    public ProjectFilesFragment fileFragment;

    /**
     * id is a layout resource ID used as a destination key: the files layout shows the file page
     * for project, and the project layout shows the list; any other id does nothing.
     */
    public final void onNavigate(int id, CloudModel.ProjectInfo project) {
        if (id == Layout2.frag_cloud_files) {
            // Null is passed for the PDF to open, unlike openProject, which forwards its
            // openPdfOid.
            fileFragment.setProject(project, null);
            showFragment(fileFragment);
            ((TextView) binding.owner).setText(project.ProjectName);
        } else if (id == Layout2.frag_cloud_project) {
            showFragment(projectFragment);
            ((TextView) binding.owner).setText(Strings.cloud);
        }
    }

    public final void showFragment(Fragment targetFragment) {
        // Returning when the target is already current avoids hiding and showing the same fragment
        // in one transaction.
        if (currentFragment == targetFragment) return;

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // A child is added to the container only the first time it is shown; later switches only
        // hide and show, so each page keeps its state.
        if (!targetFragment.isAdded()) {
            transaction.add(ViewIds.content_container, targetFragment);
        }
        // commit is asynchronous, but currentFragment is updated immediately so that later clicks
        // already see the new page.
        transaction.hide(currentFragment).show(targetFragment).commit();
        currentFragment = targetFragment;
    }

    public final void openProject(CloudModel.ProjectInfo project, String openPdfOid, int retryCount) {
        // Retry later while the child fragments are not ready yet
        if (fileFragment == null || projectFragment == null || projectFragment.getView() == null) {
           // Retries stop once retryCount reaches 40; each retry is scheduled 150 ms later on the
           // main handler through RefreshRunnable, which receives the current count, and a request
           // that runs out of retries is dropped without notice.
           int maxRetries = 40;
           if (retryCount < maxRetries) {
               BackgroundRunner.mainHandler.postDelayed(
                   new RefreshRunnable(this, project, openPdfOid, retryCount),
                   150L);
           }
           return;
        }
        ((TextView) binding.owner).setText(project.ProjectName);
        fileFragment.setProject(project, openPdfOid);
        // Switch away first when the file page is already shown, so showing it again reloads it.
        if (currentFragment == fileFragment) showFragment(projectFragment);
        showFragment(fileFragment);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(Layout2.frag_cloud, parent, false);

        int id = ViewIds.accountButton;
        ImageButton btnAccount = ViewBindings.findChildViewById(view, id);
        if (btnAccount == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = ViewIds.content_container;
        {
            FrameLayout v = ViewBindings.findChildViewById(view, id);
            if (v == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = ViewIds.header_line;
        View header = ViewBindings.findChildViewById(view, id);
        if (header == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = ViewIds.more;
        ImageButton more = ViewBindings.findChildViewById(view, id);
        if (more == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = ViewIds.refresh_project;
        ImageButton btnRefresh = ViewBindings.findChildViewById(view, id);
        if (btnRefresh == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = ViewIds.right_side;
        {
            LinearLayout v = ViewBindings.findChildViewById(view, id);
            if (v == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = ViewIds.title;
        TextView title = ViewBindings.findChildViewById(view, id);
        if (title == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = ViewIds.topPanel;
        {
            ConstraintLayout layout = ViewBindings.findChildViewById(view, id);
            if (layout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        binding = new CommentPanelHolder((ConstraintLayout) view, btnAccount, more, btnRefresh, title, 8);

        // Both children are created anew each time the view is created and given a reference back
        // to this fragment.
        projectFragment = new CloudProjectFragment();
        projectFragment.fileBrowser = this;
        fileFragment = new ProjectFilesFragment();
        fileFragment.navigator = this;

        // replace puts only the project page in the container; showFragment adds the file page the
        // first time it is used.
        currentFragment = projectFragment;
        getChildFragmentManager().beginTransaction()
                              .replace(ViewIds.content_container, currentFragment)
                              .commit();

        ((ImageButton) binding.holder).setOnClickListener(new CloudClickListener(this, 0));
        ((ImageButton) binding.binding).setOnClickListener(new CloudClickListener(this, 1));
        ((ImageButton) binding.data).setOnClickListener(new CloudClickListener(this, 2));

        // Returns the root view kept by binding.
        return (ConstraintLayout) binding.source;
    }
}
