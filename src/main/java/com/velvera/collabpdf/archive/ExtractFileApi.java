/*
 * Checks archives for passwords and extracts ZIP, RAR and 7z files, with ZIP handled in Java
 * through zip4j and RAR and 7z passed to native methods from the CollabPDF library. For ZIP, each
 * entry name is re-decoded by trying charsets from a locale-based list merged with a global one,
 * keeping the decoding with the lowest garbageScore. Entries whose canonical target falls outside
 * the output directory are skipped. Each remaining entry is created as a directory or extracted
 * with its winning charset set on the ZipFile.
 */
package com.velvera.collabpdf.archive;

import net.lingala.zip4j.model.FileHeader;

import android.util.Log;

import app.archive.ArchiveExtensionList;
import app.pay.NumberUtil;

import net.lingala.zip4j.ZipFile;

import decode.DecodeResult;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ExtractFileApi {
    static {
        // 尝试加载 Native 库
        try {
            // If loading fails the error is only logged and the class still initializes, so the
            // ZIP path keeps working while any native method call would throw
            // UnsatisfiedLinkError.
            System.loadLibrary("CollabPDF");
        } catch (UnsatisfiedLinkError e) {
            Log.e("ExtractFileApi", "Native libraries failed to load - " + e);
        }
    }

    /**
     * Returns false for a missing path, a non-regular file, any type other than 2 or 3, and a ZIP
     * that zip4j fails to open; for RAR the answer comes from the native check.
     */
    public static boolean hasPassword(int type, String filePath) {
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) return false;

        // 2: ZIP，3: RAR
        if (type == 2) {
            try (ZipFile zipFile = new ZipFile(new File(filePath))) {
                return zipFile.isEncrypted();
            } catch (Exception e) {
                Log.e("ExtractFileApi", "hasPassword: " + e.toString());
                return false;
            }
        } else if (type == 3) {
            return nativeRarHasPassword(filePath);
        }
        return false;
    }

    /**
     * Returns true only if the chosen branch reports success; for ZIP that means the archive
     * opened and no IOException arose while walking entries, so an archive listing no entries also
     * yields true.
     */
    public static boolean extractArchive(String filePath, int type, String outputDir, String password) {
        // The branch is chosen by the value NumberUtil.decrement_1(type) returns: 1 ZIP, 2 RAR, 3
        // 7z. Any other value fails.
        switch (NumberUtil.decrement_1(type)) {
            case 1:
                // ZIP：逐条目识别文件名编码后解压
                File file = new File(filePath);

                if (file.exists() && file.isFile()) {
                    File finalOutputDir = new File(outputDir);
                    if (!finalOutputDir.exists()) finalOutputDir.mkdirs();

                    // 准备降级候选池
                    ArrayList<String> candidateCharsets = new ArrayList<>();
                    java.util.Locale defaultLocale = java.util.Locale.getDefault();
                    String lang = defaultLocale.getLanguage();
                    String country = defaultLocale.getCountry();
                    // GBK and GB2312 always head the list whatever the locale; the locale only
                    // appends extra charsets after them. For example ja_JP gives GBK, GB2312,
                    // Shift-JIS, EUC-JP, then the global list adds UTF-8, Big5, Big5-HKSCS,
                    // ISO-8859-1, Windows-1252 and EUC-KR.
                    candidateCharsets.add("GBK");
                    candidateCharsets.add("GB2312");

                    if ("zh".equals(lang)) {
                        if ("CN".equals(country)) {
                            // GBK 和 GB2312 已经在队列首位
                        } else if ("TW".equals(country)) {
                            candidateCharsets.add("Big5");
                        } else if ("HK".equals(country)) {
                            candidateCharsets.add("Big5-HKSCS");
                        }
                    } else if ("ja".equals(lang)) {
                        candidateCharsets.add("Shift-JIS");
                        candidateCharsets.add("EUC-JP");
                    } else if ("ko".equals(lang)) {
                        candidateCharsets.add("EUC-KR");
                        candidateCharsets.add("Windows-949");
                    } else if ("ru".equals(lang)) {
                        candidateCharsets.add("Windows-1251");
                        candidateCharsets.add("KOI8-R");
                    } else if ("ar".equals(lang)) {
                        candidateCharsets.add("Windows-1256");
                    } else {
                        candidateCharsets.add("Windows-1252");
                        candidateCharsets.add("ISO-8859-1");
                    }

                    // 合并全球通用候选池
                    ArrayList<String> allCandidates = new ArrayList<>(candidateCharsets);
                    // Merging keeps the locale-specific order first and appends only global names
                    // not yet in the list.
                    for (String c : charsetCandidates) {
                        if (!allCandidates.contains(c)) {
                            allCandidates.add(c);
                        }
                    }

                    try (ZipFile zipFile = new ZipFile(file)) {
                        if (password != null && !password.isEmpty()) {
                            zipFile.setPassword(password.toCharArray());
                        }

                        // An encrypted archive with no password is rejected before any entry is
                        // read.
                        if (zipFile.isEncrypted() && (password == null || password.isEmpty())) {
                            return false;
                        }
                        // getFileHeaders reads the archive model and gives an empty list when
                        // it has no central directory.
                        List<FileHeader> entries = zipFile.getFileHeaders();
                        if (entries != null && !entries.isEmpty()) {
                            for (FileHeader entry : entries) {
                                String rawName = entry.getFileName();
                                // Entries with a null or empty name are passed over without
                                // extraction.
                                if (rawName != null && !rawName.isEmpty()) {

                                    byte[] rawBytes;

                                    // For UTF-8-flagged names, UTF-8 is inserted at the front of
                                    // the candidate list so decodeBestCharset tries it first;
                                    // since the list is shared across the loop, later entries also
                                    // see that insertion.
                                    if (entry.isFileNameUTF8Encoded()) {
                                        // 文件名带 UTF-8 标记，直接取 UTF-8 字节
                                        rawBytes = rawName.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                                        // UTF-8 置于候选池首位
                                        allCandidates.add(0, "UTF-8");
                                    } else {
                                        // 还原按 Cp437 解码前的原始字节
                                        try {
                                            rawBytes = rawName.getBytes("Cp437");
                                        } catch (java.io.UnsupportedEncodingException e) {
                                            // Cp437 不可用时退回 UTF-8
                                            Log.e("ExtractFileApi", "unzipWithPassword: " + e.toString());
                                            rawBytes = rawName.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                                        }
                                    }

                                    // 选出乱码最少的字符集，并回写解码后的文件名
                                    DecodeResult res = decodeBestCharset(rawBytes, allCandidates);
                                    // The decoded name is written back into the header, so both
                                    // the output path below and the extractFile call use it.
                                    entry.setFileName(res.text);

                                    // 构造最终落盘路径
                                    String entryName = entry.getFileName();
                                    String targetFilePath = outputDir + File.separator + entryName;

                                    File targetFile = new File(targetFilePath);
                                    // Canonical paths resolve any .. segments, so an entry named
                                    // ../x under output /out maps to /x and is skipped.
                                    if (!isInsideDirectory(finalOutputDir, targetFile)) {
                                        Log.w("ExtractFileApi", "unzipWithPassword: skip entry outside output dir: " + entryName);
                                        continue;
                                    }
                                    File targetDir = targetFile.getParentFile();
                                    if (targetDir != null && !targetDir.exists()) {
                                        targetDir.mkdirs();
                                    }

                                    String winCharset = res.charset;

                                    // The charset chosen for this entry is set on the ZipFile just
                                    // before the entry is extracted, and the next entry replaces
                                    // it with its own.
                                    if (winCharset != null) {
                                        java.nio.charset.Charset forceCharset = java.nio.charset.Charset.forName(winCharset);
                                        if (forceCharset == null) {
                                            throw new IllegalArgumentException("charset cannot be null");
                                        }
                                        zipFile.setCharset(forceCharset);
                                    }

                                    // 目录条目只建目录，文件条目交给解压
                                    if (entry.isDirectory()) {
                                        if (!targetFile.exists()) {
                                            targetFile.mkdirs();
                                        }
                                    } else {
                                        // The file is written into the checked parent directory,
                                        // using the last path segment of the decoded name as its
                                        // file name.
                                        zipFile.extractFile(entry, targetDir.getAbsolutePath(), targetFile.getName());
                                    }
                                }
                            }
                        }
                        return true;
                    } catch (IOException e) {
                        Log.e("ExtractFileApi", "unzipWithPassword: " + e.toString());
                        return false;
                    }
                }
                return false;
            case 2:
                // RAR and 7z extraction run entirely in native code; the 7z call takes no
                // password.
                return nativeExtractRar(filePath, outputDir, password);
            case 3:
                return nativeExtract7z(filePath, outputDir);
            default:
                return false;
        }
    }

    // --- 核心反乱码防御引擎 ---
    // 乱码特征片段
    public static final ArchiveExtensionList garbledMarkers = new ArchiveExtensionList();
    static {
        // Each marker found in a decoded name adds one point per character not already scored, in
        // garbageScore's last pass.
        garbledMarkers.add("Ã©");
        garbledMarkers.add("Ã¶");
        garbledMarkers.add("Ã¤");
        garbledMarkers.add("Ã¼");
        garbledMarkers.add("Ã§");
        garbledMarkers.add("æ—");
        garbledMarkers.add("ç§");
        garbledMarkers.add("è®");
        garbledMarkers.add("\u93c8");
        garbledMarkers.add("\u5910");
        garbledMarkers.add("\u9352");
        garbledMarkers.add("\u55d9");
        garbledMarkers.add("\u6d49");
        garbledMarkers.add("\u935a");
        garbledMarkers.add("\u5c7e");
        garbledMarkers.add("ï¼");
        garbledMarkers.add("\u00e3\u0081");
        garbledMarkers.add("ã‚");
        garbledMarkers.add("ãƒ");
    }

    // 候选字符集
    public static final ArchiveExtensionList charsetCandidates = new ArchiveExtensionList();
    static {
        charsetCandidates.add("UTF-8");
        charsetCandidates.add("GBK");
        charsetCandidates.add("GB2312");
        charsetCandidates.add("Big5");
        charsetCandidates.add("Big5-HKSCS");
        charsetCandidates.add("ISO-8859-1");
        charsetCandidates.add("Windows-1252");
        charsetCandidates.add("Shift-JIS");
        charsetCandidates.add("EUC-KR");
    }

    /**
     * Returns the first candidate whose decoding scores zero; otherwise the lowest score wins,
     * with ties going to the earlier candidate because the comparison is strict. Example: with GBK
     * then UTF-8, GBK scoring 3 and UTF-8 scoring 0 returns UTF-8 at once; scores of 3 and 3 keep
     * GBK. If every candidate throws, the bytes are decoded as UTF-8.
     */
    public static DecodeResult decodeBestCharset(byte[] rawBytes, ArrayList<String> candidates) {
        int bestScore = Integer.MAX_VALUE;
        String bestString = null;
        String bestCharset = "UTF-8"; // 保底

        // 遍历候选字符集
        for (String charsetName : candidates) {
            try {
                // An unknown or unsupported charset name makes Charset.forName throw, and the
                // catch below skips that candidate.
                String decoded = new String(rawBytes, Charset.forName(charsetName));
                int score = garbageScore(decoded);

                if (score == 0) {
                    // 无乱码，直接返回
                    return new DecodeResult(decoded, charsetName, 1);
                }
                if (score < bestScore) {
                    bestScore = score;
                    bestString = decoded;
                    bestCharset = charsetName;
                }
            } catch (Exception e) {
                // 忽略不受支持的字符集
            }
        }
        // 如果有最优选择则返回之；否则用 UTF-8 解码
        if(bestString == null) {
            // Reached only when no candidate decoded, so bestCharset still holds UTF-8 here.
            return new DecodeResult(new String(rawBytes, Charset.forName(bestCharset)), bestCharset, 1);
        }
        else {
            return new DecodeResult(bestString, bestCharset, 1);
        }
    }

    // 乱码评分：分数越低越可能是正确解码
    public static int garbageScore(String s) {
        // Points come from separate passes, with a per-position flag so no character counts twice;
        // lower means a likelier decoding. Example: a, U+0001, b scores 1 from the
        // control-character pass, while any string with two or more U+FFFD returns 1000 at once.
        int score = 0;

        // 1. 替换字符 U+FFFD 达到 2 个即判为不可用
        int replacementCharCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\uFFFD') replacementCharCount++;
        }
        // The early 1000 works as a near-worst score, so such a decoding loses to any candidate
        // that scores less.
        if (replacementCharCount >= 2) {
            return 1000;
        }

        // 2. 空字符串只计替换字符
        if (s.isEmpty()) return score + replacementCharCount;

        // 3. 制表符号等常见乱码字符计分
        char[] boxChars = {
                0x2591, 0x2593, 0x255d, 0x221e, 0x2565, 0x2561, 0x256c, 0x00b1,
                0x252c, 0x00d1, 0x255c, 0x00bf, 0x2553, 0x25a0, 0x2550, 0x2500, 0x2510
        };

        // 搞一个扫描标志位，防止后续扫到同一位置被扣分
        boolean[] scored = new boolean[s.length()];

        // Each listed box-drawing or symbol character adds one point and flags its position.
        for (int i = 0; i < s.length(); i++) {
            if (scored[i]) continue;
            char c = s.charAt(i);
            for (char boxChar : boxChars) {
                if (c == boxChar) {
                    score++;
                    scored[i] = true;
                    break;
                }
            }
        }

        // 4. 独立扫描控制字符（过滤掉常规的制表符与换行符）
        for (int i = 0; i < s.length(); i++) {
            if (scored[i]) continue;
            char c = s.charAt(i);
            // Tab and newline are exempt; every other char below 0x20 not already flagged adds one
            // point.
            if (c < 0x20 && c != '\t' && c != '\n') {
                score++;
                scored[i] = true;
            }
        }

        // 5. 残缺的多字节乱码特征（如 è§£），每个未计分的字符计一分
        for (String marker : garbledMarkers) {
            int mlen = marker.length();
            // Empty markers are skipped because they would match at every index.
            if (mlen == 0) continue;

            for (int i = 0; i <= s.length() - mlen; i++) {
                if (s.substring(i, i + mlen).equals(marker)) {
                    for (int k = 0; k < mlen; k++) {
                        if (!scored[i + k]) {
                            score++;
                            scored[i + k] = true;
                        }
                    }
                    // After a match the scan resumes past the marker, so overlapping occurrences
                    // of one marker are not counted twice; positions flagged by earlier passes or
                    // markers add nothing.
                    i += mlen - 1;
                }
            }
        }

        // Replacement characters are added last, so at most one U+FFFD contributes here, since two
        // or more returned early.
        return score + replacementCharCount;
    }

    /**
     * Adding the separator before the prefix test keeps a sibling such as /out2 from passing for
     * base /out; the base itself also counts as inside.
     */
    private static boolean isInsideDirectory(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    private static native boolean nativeExtractRar(String archivePath, String outputDir, String password);

    private static native boolean nativeExtract7z(String archivePath, String outputDir);

    private static native boolean nativeRarHasPassword(String archivePath);
}
