/*
 * Connects the saved recent-file list in RecentFilesStore with the directory listing held by a
 * ButtonBarBinding. The constructor registers a handle with each of them, and
 * RecentFilesStore.notifyListeners reaches this model's observers through its handle. The methods
 * that change data edit store.recentFiles or fileManager.files directly. They then call store.save
 * and store.notifyListeners, or fileManager.notifyChanged. Deletes and renames also pass the
 * affected paths to CloudHashing. listFiles and search only read, except that listFiles sorts the
 * shared directory list in place.
 */
package com.velvera.collabpdf.data;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.util.CollabUtil;

import cloud.CloudHashing;
import binding.ButtonBarBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * FileViewModel 是一个视图模型类，用于管理最近文件列表和当前目录下的文件列表。
 * 它负责处理文件的添加、删除、搜索等操作，并通知观察者文件列表的变化。
 */
public final class FileViewModel extends ViewModel {
    /**
     * RecentFilesStore.notifyListeners casts every entry to RecentFilesObserver and then to
     * RecentFilesFragment, so only such fragments can be added here.
     */
    public final ArrayList observers = new ArrayList();
    public final ArrayList searchResults = new ArrayList();
    public final RecentFilesStore store;
    public final ButtonBarBinding fileManager;

    /**
     * 创建视图模型，并把自身注册到最近文件存储和文件管理器的监听列表中。
     *
     * @param store       最近文件存储
     * @param fileManager 文件管理器
     */
    public FileViewModel(
            RecentFilesStore store,
            ButtonBarBinding
                    fileManager
    ) {
        this.store = store;
        this.fileManager = fileManager;
        // store.notifyListeners walks store.listeners as RecentListHandle instances, so this
        // handle is how this model's observers get recent-list updates.
        RecentListHandle recentHandle = new RecentListHandle(this);
        store.listeners.add(recentHandle);
        fileManager.listeners.add(new FileListHandle(this));
    }

    /**
     * 添加最近文件。
     * 如果该文件已经是第一个最近文件，则不执行任何操作。
     * 列表最多保留30个文件，添加后会保存到存储中。
     *
     * @param file 要添加的文件
     */
    public final void addRecent(
            RecentFile file
    ) {
        // The check uses identity, not equals, so a different RecentFile object with the same path
        // at the head is still removed, re-added at index 0 and saved.
        if (store.recentFiles.isEmpty() ||
                store.recentFiles.get(0) != file) {
            // List.remove drops only the first entry equal by path, so the file moves to the front
            // instead of appearing twice.
            store.recentFiles.remove(file);
            store.recentFiles.add(0, file);
            // With 31 entries, the list is cut to indices 0 to 29, which drops the oldest entry at
            // the tail; copying into a new ArrayList keeps no subList view of the old list.
            if (store.recentFiles.size() > 30) {
                store.recentFiles = new ArrayList(store.recentFiles.subList(0, 30));
            }

            store.save();
        }
    }

    public final void setRootPath(
            String path
    ) {
        // Compares the current absolute path with the raw string, so a current dir of /a and a
        // path of "/a/" do not match and trigger a reload.
        if (!this.fileManager.currentDir.getAbsolutePath().equals(path)) {
            File dir = new File(path);
            this.fileManager.currentDir = dir;
            this.fileManager.files = ButtonBarBinding.listDirectory(dir);
            this.fileManager.notifyChanged();
        }

    }

    /**
     * 删除文件，从最近文件列表中移除该文件，
     * 并更新文件夹内容。如果该文件不在最近文件列表中，则只删除文件。
     *
     * @param file 要删除的文件
     * @return 返回删除是否成功
     */
    public final boolean removeFile(
            RecentFile file
    ) {
        // The paths are gathered before deletion, because the directory tree is gone afterwards
        // and can no longer be walked.
        String path = file.getPath();
        ArrayList paths = new ArrayList();
        File target = new File(path);
        // For a missing path, paths stays empty; delete then fails, isDirectory is false, and the
        // method returns false.
        if (!target.exists()) {
            Log.e("g", "路径不存在: " + path);
        } else if (target.isFile()) {
            paths.add(target.getAbsolutePath());
        } else if (target.isDirectory()) {
            CloudHashing.collectFilePaths(target, paths);
        }
        if (file.delete()) {
            fileManager.files.remove(file);
            CloudHashing.removeFilePaths(paths);
            fileManager.notifyChanged();
        } else {
            // If a plain file cannot be deleted, the method returns without touching the directory
            // list, the CloudHashing paths or the recent list.
            if (!file.isDirectory()) {
                return false;
            }
            // 目录无法直接删除时逐层删除其内容
            CollabUtil.deleteRecursively(file);
            fileManager.files.remove(file);
            CloudHashing.removeFilePaths(paths);
            fileManager.notifyChanged();
        }

        // Recent-list listeners are told only when the file or a file inside it was in the list.
        boolean removed = store.recentFiles.remove(file);
        // Each collected path is wrapped in a RecentFile so that File.equals, which compares
        // paths, matches stored entries; |= keeps removed true once any removal succeeds.
        for (Object p : paths) {
            removed |= store.recentFiles.remove(new RecentFile((String) p));
        }
        if (removed) {
            store.save();
            store.notifyListeners();
        }

        // Both deletion branches reach this line and return true.
        return true;
    }

    /**
     * 获取根路径
     *
     * @return 根路径的字符串形式
     */
    public final String getRootPath() {
        return this.fileManager.currentDir.getAbsolutePath();
    }

    public final ArrayList listFiles() {
        ArrayList list = this.fileManager.files;
        // Sorts the shared list in place. Directories come first, because reversing the Boolean
        // order puts true before false, and then names follow in case-sensitive ascending order.
        // For example, [b.pdf, Docs, a.pdf] becomes [Docs, a.pdf, b.pdf].
        list.sort(Comparator.comparing(new MappingFunction(0)).reversed().thenComparing(new MappingFunction(1)));
        // Returns a copy, so callers cannot change fileManager.files through the result.
        return new ArrayList(list);
    }

    /**
     * 搜索文件列表
     * 此方法首先检查最近文件存储，然后检查应用文件目录中的文件，
     * 以查找名称中包含搜索关键词的文件。搜索结果会被添加到一个列表中
     * 并最终返回该列表。
     *
     * @param keyword 搜索关键词
     * @return 包含搜索结果的列表
     */
    public final ArrayList search(String keyword) {
        ArrayList resultList = new ArrayList();
        List recentFiles = this.store.recentFiles;
        // Iterates a snapshot of the recent list, not store.recentFiles itself.
        ArrayList recentCopy = new ArrayList(recentFiles);
        Iterator recentIter = recentCopy.iterator();

        while (recentIter.hasNext()) {
            RecentFile rFile = (RecentFile) recentIter.next();
            // Recent entries whose file no longer exists on disk are skipped.
            if (rFile.exists()) {
                String name = rFile.getName();
                int index = name.lastIndexOf(".");
                // The extension is removed only when the dot comes after the first character.
                // "a.b.pdf" becomes "a.b", while ".hidden" stays whole. An empty keyword matches
                // every name.
                if (index > 0) {
                    name = name.substring(0, index); // 去掉后缀
                }
                name = name.toLowerCase(); // 转为小写
                if (name.contains(keyword.toLowerCase())) { // 关键词也转为小写
                    resultList.add(rFile);
                }
            }
        }

        ArrayList list = new ArrayList();
        // The second pass looks at files found from the app root directory, so recent matches come
        // first in the result.
        ButtonBarBinding.collectFiles(ButtonBarBinding.listDirectory(new File(CollabPDFApplication.getRootDir())), list);
        Iterator fileIter = list.iterator();

        while (fileIter.hasNext()) {
            RecentFile candidate = (RecentFile) fileIter.next();
            // contains compares by path, so a file already matched as a recent entry is not added
            // twice.
            if (candidate.isFile() && !resultList.contains(candidate)) {
                String file_name = candidate.getName();
                int dotIndex = file_name.lastIndexOf(".");
                if (dotIndex > 0) {
                    String baseName = file_name.substring(0, dotIndex);
                    file_name = baseName;
                }

                String lowerName = file_name.toLowerCase();
                String lowerKeyword = keyword.toLowerCase();
                if (lowerName.contains(lowerKeyword)) {
                    resultList.add(candidate);
                }
            }
        }

        return resultList;
    }

    public final void replaceFile(
            RecentFile old,
            RecentFile new_
    ) {
        // The replacement takes the old entry's position; if old is absent, nothing changes. The
        // recent list is not touched.
        int index = fileManager.files.indexOf(old);
        if (index >= 0) {
            fileManager.files.remove(old);
            fileManager.files.add(index, new_);
            fileManager.notifyChanged();
        }
    }

    /**
     * 重命名文件或文件夹
     *
     * @param from 原始文件或文件夹
     * @param to   目标文件或文件夹
     */
    public final void renameFile(
            RecentFile from,
            RecentFile to
    ) {
        // This branch runs only when to already exists as a directory, so the move must happen
        // before this call. Anything else, including a target that does not exist yet, takes the
        // file branch.
        if (to.isDirectory()) {
            String old = from.getAbsolutePath(); // 获取原始文件夹的绝对路径
            String new_abs = to.getAbsolutePath(); // 获取目标文件夹的绝对路径
            HashMap map = new HashMap(); // 创建一个用于存储旧路径和新路径的映射
            File new_file = new File(new_abs); // 创建一个文件对象，表示目标文件夹
            if (new_file.exists() && new_file.isDirectory()) { // 检查目标文件夹是否存在
                // The map is filled by CloudHashing.collectRenamedPaths and holds old path keys
                // with new path values; if the target is missing, it stays empty and nothing is
                // updated.
                CloudHashing.collectRenamedPaths(old, new_abs, new_file, map); // 获取目标文件夹下的文件路径和之前路径的映射
            }

            // 遍历映射，更新每对旧路径和新路径
            Iterator entryIter = map.entrySet().iterator();
            while (entryIter.hasNext()) {
                Map.Entry entry = (Map.Entry) entryIter.next();
                RecentFile old_path = new RecentFile((String) entry.getKey());
                RecentFile new_path_captured = new RecentFile((String) entry.getValue());
                // Replacing at the same index keeps the recent order. Every matched entry causes
                // its own save and notification, so three renamed recent files give three of each.
                int index = this.store.recentFiles.indexOf(old_path);
                if (index >= 0) {
                    this.store.recentFiles.remove(old_path);
                    this.store.recentFiles.add(index, new_path_captured);
                    this.store.save(); // 将更改保存到存储中
                    this.store.notifyListeners(); // 通知监听器更改已发生
                }

                // Runs for every mapped pair, whether or not that path was in the recent list.
                CloudHashing.renameFilePath((String) entry.getKey(), (String) entry.getValue());
            }
        } else { // 如果要重命名的是文件
            int index = store.recentFiles.indexOf(from);
            if (index >= 0) {
                store.recentFiles.remove(from);
                store.recentFiles.add(index, to);
                store.save();
                store.notifyListeners();
            }
            CloudHashing.renameFilePath(from.getAbsolutePath(), to.getAbsolutePath());
        }
    }
}
