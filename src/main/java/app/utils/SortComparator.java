/*
 * Provides one raw Comparator whose mode picks the element type and ordering. Modes 0 to 4 compare
 * File objects through static recorder methods, 5 compares camera config options by id, 6 compares
 * byte arrays, 7 compares strings naturally, and the remaining modes compare cloud folders, files
 * or projects with NameSorter.compareNames. Elements of the wrong type throw ClassCastException.
 */
package app.utils;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.OptionsBundle;

import com.velvera.collabpdf.data.CloudModel;
import com.varbto.utils.anr.LoggingAnrRecorder;
import com.varbto.utils.crash.LoggingCrashRecorder;

import app.cloud.ui.UploadFolderFragment;

import java.io.File;
import java.util.Comparator;

public final class SortComparator implements Comparator {
	/**
	 * Any value above 11 falls through to the project-name ordering.
	 */
	public final int mode;

	public SortComparator(int i) {
		this.mode = i;
	}

	@Override  // java.util.Comparator
	public final int compare(Object first, Object second) {
		switch (this.mode) {
			case 0:
				return LoggingAnrRecorder.b((File) first, (File) second);
			case 1:
				return LoggingAnrRecorder.a((File) first, (File) second);
			case 2:
				return LoggingCrashRecorder.b((File) first, (File) second);
			case 3:
				return LoggingCrashRecorder.c((File) first, (File) second);
			case 4:
				return LoggingCrashRecorder.a((File) first, (File) second);
			case 5:
				Config.Option<?> option = (Config.Option) first;
				Config.Option<?> otherOption = (Config.Option) second;
				// Options are ordered by their id strings in natural String order.
				return option.getId().compareTo(otherOption.getId());
			case 6:
				byte[] bytes = (byte[]) first;
				byte[] otherBytes = (byte[]) second;
				if (bytes.length != otherBytes.length) {
					// Length decides first, so {9} sorts before {1, 2} because 1 - 2 is -1.
					return bytes.length - otherBytes.length;
				}
				for (int i = 0; i < bytes.length; i++) {
					byte left = bytes[i];
					byte right = otherBytes[i];
					if (left != right) {
						// Bytes are compared as signed values, so 0x80 (-128) sorts before 0x01,
						// and the difference, at most 255 in magnitude, cannot overflow an int.
						return left - right;
					}
				}
				return 0;
			case 7:
				return ((String) first).compareTo((String) second);
			case 8:
				return com.velvera.collabpdf.util.NameSorter.compareNames(((CloudModel.FolderInfo) first).Name, ((CloudModel.FolderInfo) second).Name);
			case 9:
				return com.velvera.collabpdf.util.NameSorter.compareNames(((CloudModel.FileInfo) first).Name, ((CloudModel.FileInfo) second).Name);
			case 10:
				return com.velvera.collabpdf.util.NameSorter.compareNames(((CloudModel.ProjectInfo) first).ProjectName, ((CloudModel.ProjectInfo) second).ProjectName);
			case 11:
				String str = UploadFolderFragment.TAG;
				// Orders FolderInfo by Name, the same way as mode 8.
				return com.velvera.collabpdf.util.NameSorter.compareNames(((CloudModel.FolderInfo) first).Name, ((CloudModel.FolderInfo) second).Name);
			default:
				return com.velvera.collabpdf.util.NameSorter.compareNames(((CloudModel.ProjectInfo) first).ProjectName, ((CloudModel.ProjectInfo) second).ProjectName);
		}
	}
}
