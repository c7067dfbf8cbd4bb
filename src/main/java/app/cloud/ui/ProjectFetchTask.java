/*
 * Makes the single CloudManager call for a project's Id and returns whatever that call returns.
 * BackgroundRunner calls produce for DeleteProjectAction, which uses mode 0 to remove the project,
 * and for ExitProjectAction, which uses mode 1 to leave it.
 */
package app.cloud.ui;

import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.util.ResultProducer;

public final class ProjectFetchTask implements ResultProducer {
    // 0: delete the project, other: leave it
    public final int mode;
    public final CloudModel.ProjectInfo info;


    public ProjectFetchTask(int mode, CloudModel.ProjectInfo projectInfo) {
        this.mode = mode;
        info = projectInfo;
    }

    @Override
    public final Object produce() {
        switch (mode) {
            case 0:
                return CloudManager.INSTANCE.removeProject(info.Id);

            // Any mode other than 0 lands here. For example, mode 2 would also leave the project.
            default:
                return CloudManager.INSTANCE.exitFromProject(info.Id);
        }
    }
}
