/*
 * Accepts a path when its file name, lowercased with Locale.ROOT, ends with any listed suffix, and
 * accepts every path when the list is empty. The suffixes themselves are not lowercased, so only
 * lowercase entries can match.
 */
package com.velvera.collabpdf.util;

import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public final class ExtensionFilter implements Predicate<Path> {
    public final List<String> szExtenstions;

    public ExtensionFilter(List<String> szExt) {
        this.szExtenstions = szExt;
    }

    @Override
    public final boolean test(Path path) {
        List<String> ext = this.szExtenstions;
        // 扩展名列表为空时不过滤
        return ext.isEmpty() || ext.stream().anyMatch(path.getFileName().toString().toLowerCase(Locale.ROOT)::endsWith);
    }
}
