/*
 * Accepts file names ending in .hpfwt, case-sensitively, ignoring the directory.
 */
package app.watermark2;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 模板文件过滤器
 */
public final class TemplateFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(".hpfwt");
    }
}
