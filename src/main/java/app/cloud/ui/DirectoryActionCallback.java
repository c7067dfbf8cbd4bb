/*
 * Receives the value of an authorization check for one directory entry and, when that value is 1,
 * opens the next dialog. Action 0 asks the user to confirm deletion and puts a
 * DeleteConfirmCallback on the positive button. Any other action opens a rename input prefilled
 * with the current name. A value other than 1 does nothing.
 */
package app.cloud.ui;

import app.ids.Strings;

import com.velvera.collabpdf.data.CloudModel;

import ui.dialog.InputDialogFragment;
import ui.dialog.MessageDialogFragment;

public final class DirectoryActionCallback implements com.velvera.collabpdf.util.ValueConsumer {
   public final int action;
   public final ProjectFilesFragment owner;
   public final CloudModel.DirectoryInfo directoryInfo;

   public DirectoryActionCallback(ProjectFilesFragment fragment, CloudModel.DirectoryInfo directoryInfo, int action) {
      this.action = action;
      this.owner = fragment;
      this.directoryInfo = directoryInfo;
   }

   @Override
   public final void accept(Object obj) {
      CloudModel.DirectoryInfo info = directoryInfo;
      ProjectFilesFragment fragment = owner;

      switch (action) {
         case 0:
            // obj must be an Integer; a null or any other type fails at this cast.
            int result = (Integer)obj;
            if (result == 1) {
               var dialog = new MessageDialogFragment();
               // The title and message distinguish folders from files and warn that unuploaded
               // annotations are lost, while noting that deleted items can be restored from the
               // recycle bin.
               dialog.titleText = info.IsDir ? "删除文件夹" : "删除文件";
               dialog.messageText = "未上传的标注会丢失，您确定要删除\"" + info.Name + "\"吗?已删除文件(夹)可以从回收站找回";
               String deleteText = fragment.requireContext().getString(Strings.delete);
               var callback = new DeleteConfirmCallback(fragment, info);
               dialog.positiveText = deleteText;
               dialog.positiveCallback = callback;
               dialog.negativeText = fragment.requireContext().getString(Strings.cancel);
               dialog.negativeCallback = null;
               dialog.show(fragment.getChildFragmentManager(), "delete_file");
            }
            break;
         default:
            if ((Integer)obj == 1) {
               String initialText;
               String name = info.Name;
               // Only files lose a trailing .pdf, matched case-insensitively. For example,
               // "Report.PDF" is prefilled as "Report", while a folder named "a.pdf" keeps its
               // name. Because the length must exceed 4, a file named exactly ".pdf" also keeps
               // its name.
               if (!info.IsDir && name.length() > 4) {
                  if (name.toLowerCase().endsWith(".pdf")) {
                     initialText = name.substring(0, name.length() - 4);
                  } else {
                     initialText = name;
                  }
               } else {
                  initialText = name;
               }

               // The rename callback receives whatever the user types; the stripped extension is
               // not added back here.
               var renameCallback = new FileRenameCallback(fragment, info);
               var inputDialog = new InputDialogFragment("重命名", initialText, renameCallback);
               inputDialog.show(fragment.getChildFragmentManager(), "renameFile");
            }
            break;
      }
   }
}
