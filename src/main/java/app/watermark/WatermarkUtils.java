/*
 * Static helpers for the watermark feature and shared utilities. createRecord lazily creates the
 * shared AccountSession under LOCK, reads its token, and wraps it in a TypedShape with a fresh id
 * and timestamp, or returns null. The Base64 pair converts between bytes and ASCII through lookup
 * tables, and the index checks guard range arguments. The template methods build two built-in
 * watermark templates and store each template as UTF-8 JSON under the app root directory.
 * loadTemplates reads the stored templates back and recreates and saves any built-in template that
 * is absent, so later loads find it on disk.
 */
package app.watermark;

import com.google.android.material.circularreveal.CircularRevealWidget;

import cloud.CloudHashing;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.camera.WatermarkField;
import com.velvera.collabpdf.camera.WatermarkTemplate;
import com.velvera.collabpdf.data.MappingFunction;
import com.google.gson.Gson;

import app.watermark2.TemplateFileFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;
import java.util.zip.Adler32;

import util.Base64Tables;

public abstract class WatermarkUtils {
    public static final int NONE = 0;
    /**
     * Held for the whole of createRecord, so session creation and the token read happen one caller
     * at a time.
     */
    public static final Object LOCK = new Object();

    public static TypedShape cachedRecord = null;

    /**
     * Returns null when context is null or the session token is empty. Otherwise the record's text
     * is the token with at most one trailing newline removed, e.g. "abc\n" becomes "abc" but
     * "abc\n\n" becomes "abc\n". The time is the current wall-clock millis.
     */
    public static TypedShape createRecord(Context context) {
        if (context == null) {
            return null;
        }
        synchronized (LOCK) {
            // Lazily create the shared session (double-checked locking)
            if (AccountSession.instance == null) {
                synchronized (AccountSession.INSTANCE_LOCK) {
                    if (AccountSession.instance == null) {
                        (AccountSession.instance = new AccountSession(context)).initialize();
                    }
                }
            }
            AccountSession session = AccountSession.instance;
            String token;
            // The token is read under the session's own monitor, so another thread holding that
            // monitor cannot change it during the read; a null cached token falls back to
            // readToken().
            synchronized (session) {
                token = session.token;
                if (token == null) {
                    token = session.readToken();
                }
            }
            if (!TextUtils.isEmpty(token)) {
                if (token.endsWith("\n")) {
                    token = token.substring(0, token.length() - 1);
                }
                TypedShape typedShape = new TypedShape();
                // Every field starts at an empty value so that none is null, then is overwritten
                // below.
                typedShape.id = "";
                typedShape.tag = "";
                typedShape.token = "";
                typedShape.text = "";
                typedShape.createdAt = 0L;
                long currentTimeMillis = System.currentTimeMillis();
                // Chained assignment: id and token receive the same generated value.
                typedShape.id = typedShape.token = CloudHashing.generateId();
                typedShape.createdAt = currentTimeMillis;
                typedShape.text = token;
                typedShape.tag = "";
                // Runs after all five fields are set, because the checksum input joins all of
                // them.
                computeChecksum(typedShape);
                return typedShape;
            }
            return null;
        }
    }

    /**
     * Joins text, token, createdAt, tag and id in that order and runs Adler32 over the bytes of
     * that string in the platform default charset, so the field order and charset both affect the
     * sum.
     */
    public static void computeChecksum(TypedShape typedShape) {
        String str = typedShape.text + typedShape.token + typedShape.createdAt + typedShape.tag + typedShape.id;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Adler32 adler32 = new Adler32();
        adler32.reset();
        adler32.update(str.getBytes());
        adler32.getValue();
    }

    /**
     * Every value must be a String, or the cast throws ClassCastException. Keys that are not in
     * the map keep their stored values. commit() writes synchronously on the calling thread,
     * unlike the apply() used in saveSelectedTemplateId.
     */
    public static void saveToPreferences(Context context, String name, HashMap hashMap) {
        SharedPreferences.Editor edit = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        if (edit != null) {
            for (String key : (Set<String>) hashMap.keySet()) {
                edit.putString(key, (String) hashMap.get(key));
            }
            edit.commit();
        }
    }

    /**
     * Renders the stack trace into a string buffer, and any Throwable thrown while printing is
     * swallowed so this method itself never throws.
     */
    public static void logStackTrace(Throwable th) {
        try {
            StringWriter stringWriter = new StringWriter();
            th.printStackTrace(new PrintWriter(stringWriter));
            stringWriter.toString();
        } catch (Throwable unused) {
        }
    }

    /**
     * The output buffer starts at length*3/4 bytes, e.g. 8 input characters give 6. This is an
     * upper bound because skippable and padding characters produce no bytes. Any malformed
     * sequence throws IllegalArgumentException.
     */
    public static byte[] base64Decode(byte[] input) {
        int length = input.length;
        int maxLength = length * 3 / 4;
        byte[] output = new byte[maxLength];
        // Table entries: -1 marks skippable characters, -2 marks '=' padding
        int[] decodeTable = Base64Tables.DECODE_TABLE;
        int pos = 0;
        // 0-3: characters read of the current group, 4-5: inside the padding
        int state = 0;
        int value = 0;
        int outPos = 0;
        while (pos < length) {
            if (state == 0) {
                // Fast path: whole groups of four valid characters
                while (pos + 4 <= length) {
                    // Each table entry used here is negative only for a non-data character, and a
                    // negative entry stays negative after the left shift, so the OR is negative
                    // whenever any of the four characters is not data.
                    value = (decodeTable[input[pos] & 0xff] << 18) | (decodeTable[input[pos + 1] & 0xff] << 12)
                            | (decodeTable[input[pos + 2] & 0xff] << 6) | decodeTable[input[pos + 3] & 0xff];
                    if (value < 0) {
                        // The group is left unconsumed at pos, so the per-character state machine
                        // below handles it, including skippable characters and padding.
                        break;
                    }
                    output[outPos + 2] = (byte) value;
                    output[outPos + 1] = (byte) (value >> 8);
                    output[outPos] = (byte) (value >> 16);
                    outPos += 3;
                    pos += 4;
                }
                // The fast path consumed all input, so no group is left open.
                if (pos >= length) {
                    break;
                }
            }
            int code = decodeTable[input[pos] & 0xff];
            pos++;
            switch (state) {
                case 0:
                    if (code >= 0) {
                        state++;
                        value = code;
                    } else if (code != -1) {
                        throw new IllegalArgumentException("bad base-64");
                    }
                    break;
                case 1:
                    if (code >= 0) {
                        value = (value << 6) | code;
                        state++;
                    } else if (code != -1) {
                        throw new IllegalArgumentException("bad base-64");
                    }
                    break;
                case 2:
                    if (code >= 0) {
                        value = (value << 6) | code;
                        state++;
                    } else if (code == -2) {
                        output[outPos] = (byte) (value >> 4);
                        outPos++;
                        state = 4;
                    } else if (code != -1) {
                        throw new IllegalArgumentException("bad base-64");
                    }
                    break;
                case 3:
                    if (code >= 0) {
                        value = (value << 6) | code;
                        output[outPos + 2] = (byte) value;
                        output[outPos + 1] = (byte) (value >> 8);
                        output[outPos] = (byte) (value >> 16);
                        outPos += 3;
                        state = 0;
                    } else if (code == -2) {
                        output[outPos + 1] = (byte) (value >> 2);
                        output[outPos] = (byte) (value >> 10);
                        outPos += 2;
                        state = 5;
                    } else if (code != -1) {
                        throw new IllegalArgumentException("bad base-64");
                    }
                    break;
                case 4:
                    if (code == -2) {
                        state++;
                    } else if (code != -1) {
                        throw new IllegalArgumentException("bad base-64");
                    }
                    break;
                case 5:
                    // After complete padding, any further data or padding character is rejected.
                    if (code != -1) {
                        throw new IllegalArgumentException("bad base-64");
                    }
                    break;
            }
        }
        // Handles input that ends without padding. Two or three leftover characters are decoded as
        // if padded, but one leftover character carries only 6 bits and cannot form a byte. State
        // 4 means a single padding character where two were required.
        switch (state) {
            case 1:
                throw new IllegalArgumentException("bad base-64");
            case 2:
                output[outPos] = (byte) (value >> 4);
                outPos++;
                break;
            case 3:
                output[outPos] = (byte) (value >> 10);
                output[outPos + 1] = (byte) (value >> 2);
                outPos += 2;
                break;
            case 4:
                throw new IllegalArgumentException("bad base-64");
        }
        // Shrinks to the bytes actually written, e.g. "xx==" gives a bound of 3 but outPos 1, so a
        // 1-byte copy is returned.
        if (outPos != maxLength) {
            byte[] trimmed = new byte[outPos];
            System.arraycopy(output, 0, trimmed, 0, outPos);
            return trimmed;
        }
        return output;
    }

    /**
     * Output length is 4 per started group of three bytes, e.g. 5 input bytes give 4 + 4 = 8. Each
     * full group is packed into 24 bits and split into four 6-bit table indexes.
     */
    public static byte[] base64Encode(byte[] source) {
        int length = source.length;
        byte[] encodeTable = Base64Tables.ENCODE_TABLE;
        int na = 4 * (length / 3);
        if (length % 3 > 0) {
            na += 4;
        }
        byte[] encoded_array = new byte[na];
        int i = 0;
        int lineCounter = -1;
        int outPos = 0;
        while (i + 3 <= length) {
            int buffer = ((source[i] & 0xff) << 16) | ((source[i + 1] & 0xff) << 8) | (source[i + 2] & 0xff);
            encoded_array[outPos] = encodeTable[(buffer >> 18) & 63];
            encoded_array[outPos + 1] = encodeTable[(buffer >> 12) & 63];
            encoded_array[outPos + 2] = encodeTable[(buffer >> 6) & 63];
            encoded_array[outPos + 3] = encodeTable[buffer & 63];
            outPos += 4;
            i += 3;
            lineCounter--;
            if (lineCounter == 0) {
                encoded_array[outPos] = 10;
                outPos++;
                lineCounter = 19;
            }
        }
        // One leftover byte: shifting left by 4 makes 12 bits, which yields two characters
        // followed by two '=' (byte 61). With 4 input bytes the loop stops at i = 3, which is
        // length - 1.
        if (i == length - 1) {
            int tail = (source[i] & 0xff) << 4;
            encoded_array[outPos] = encodeTable[(tail >> 6) & 63];
            encoded_array[outPos + 1] = encodeTable[tail & 63];
            encoded_array[outPos + 2] = 61;
            encoded_array[outPos + 3] = 61;
        } else if (i == length - 2) {
            int buffer = ((source[i] & 0xff) << 10) | ((source[i + 1] & 0xff) << 2);
            encoded_array[outPos] = encodeTable[(buffer >> 12) & 63];
            encoded_array[outPos + 1] = encodeTable[(buffer >> 6) & 63];
            encoded_array[outPos + 2] = encodeTable[buffer & 63];
            encoded_array[outPos + 3] = 61;
        }
        return encoded_array;
    }

    public static String base64EncodeToString(byte[] bytes) {
        try {
            // US-ASCII is a charset every Java platform must support, so the AssertionError marks
            // a case that is not expected to occur.
            return new String(base64Encode(bytes), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Out-of-bounds values are checked before order. For example (2, 5, size 4) throws
     * IndexOutOfBoundsException, and (3, 2, size 4) throws IllegalArgumentException. Equal indices
     * pass and denote an empty range.
     */
    public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    /**
     * Same rules and check order as checkFromToIndex, only with start/end wording in the messages.
     */
    public static void checkStartEndIndex(int startIndex, int endIndex, int size) {
        if (startIndex < 0 || endIndex > size) {
            throw new IndexOutOfBoundsException("startIndex: " + startIndex + ", endIndex: " + endIndex + ", size: " + size);
        }
        if (startIndex > endIndex) {
            throw new IllegalArgumentException("startIndex: " + startIndex + " > endIndex: " + endIndex);
        }
    }

    /**
     * Copies the bundled PDF asset into file in 1 KiB chunks, replacing any existing contents. I/O
     * errors are only logged, so the caller gets no signal of failure and may be left with a
     * partly written file.
     */
    public static void copyAssetToFile(Context context, File file) {
        AssetManager assets = context.getAssets();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = assets.open("示例文件.pdf");
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                // read returns -1 at end of stream; the <= 0 test also stops the loop if a read
                // returns zero bytes.
                if (read <= 0) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
        } catch (IOException e) {
            Log.e("b", "copyAssetToFile: " + e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Log.e("b", "copyAssetToFile: finally: " + e);
            }
        }
    }

    /**
     * Plays two animators together. The first moves the widget's reveal info toward the given
     * center and endRadius. The second is the platform circular-reveal clip, which grows from the
     * current radius to endRadius. The widget must also be a View for the cast, and its reveal
     * info must already be non-null.
     */
    public static AnimatorSet createRevealAnimator(CircularRevealWidget canvasLayer, float centerX, float centerY, float endRadius) {
        ObjectAnimator revealAnimator = ObjectAnimator.ofObject(canvasLayer, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, new CircularRevealWidget.RevealInfo(centerX, centerY, endRadius));
        CircularRevealWidget.RevealInfo revealInfo = canvasLayer.getRevealInfo();
        if (revealInfo != null) {
            Animator circularReveal = ViewAnimationUtils.createCircularReveal((View) canvasLayer, (int) centerX, (int) centerY, revealInfo.radius, endRadius);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(revealAnimator, circularReveal);
            return animatorSet;
        }
        throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
    }

    /**
     * Builds a shown field whose content starts as defaultValue; deletable sets whether the user
     * may remove it.
     */
    public static WatermarkField createVisibleField(String id, String name, String defaultValue, boolean deletable) {
        WatermarkField watermarkField = new WatermarkField(id, name);
        watermarkField.setContent(defaultValue);
        watermarkField.setVisible(true);
        watermarkField.setCanDeleted(deletable);
        return watermarkField;
    }

    /**
     * Builds a field with empty content that starts hidden.
     */
    public static WatermarkField createHiddenField(String id, String name, boolean deletable) {
        WatermarkField watermarkField = new WatermarkField(id, name);
        watermarkField.setContent("");
        watermarkField.setVisible(false);
        watermarkField.setCanDeleted(deletable);
        return watermarkField;
    }

    /**
     * The id "0default" is the value loadTemplates searches for, and setCanDelete(false) protects
     * the template from removal. Fields appear in list order: project name and capture time carry
     * default text, location and most inspection and unit fields start hidden, and remark is
     * visible but not deletable.
     */
    public static WatermarkTemplate createDefaultTemplate() {
        WatermarkTemplate watermarkTemplate = new WatermarkTemplate();
        watermarkTemplate.setId("0default");
        watermarkTemplate.setCanDelete(false);
        ArrayList<WatermarkField> arrayList = new ArrayList<>();
        arrayList.add(createVisibleField("project_name", "工程名称", "项目1", false));
        arrayList.add(createVisibleField("capture_time", "拍摄时间", "自动生成", false));
        arrayList.add(createHiddenField("location", "地点", false));
        arrayList.add(createVisibleField("construction_area", "施工区域", "", true));
        arrayList.add(createVisibleField("construction_content", "施工内容", "", true));
        arrayList.add(createHiddenField("inspection_part", "巡检部位", true));
        arrayList.add(createHiddenField("inspection_content", "巡检内容", true));
        arrayList.add(createHiddenField("inspection_person", "检查人员", true));
        arrayList.add(createHiddenField("inspection_content_detail", "验收内容", true));
        arrayList.add(createHiddenField("construction_unit", "建设单位", true));
        arrayList.add(createHiddenField("construction_company", "施工单位", true));
        arrayList.add(createHiddenField("supervision_unit", "监理单位", true));
        arrayList.add(createVisibleField("remark", "备注", "", false));
        watermarkTemplate.setFields(arrayList);
        return watermarkTemplate;
    }

    /**
     * Ensures the template directory exists, then loads each file the filter accepts in the order
     * given by the sort key. A file that fails to load is skipped. Missing built-ins are inserted
     * at fixed positions and saved. For example, an empty directory returns [default, chemical],
     * with both written to disk.
     */
    public static ArrayList loadTemplates() {
        boolean hasDefault = false;
        boolean hasChemical = false;
        ArrayList<WatermarkTemplate> loaded = new ArrayList<>();
        File templatesDir = new File(CollabPDFApplication.getRootDir(), "watermark_templates");
        if (!templatesDir.exists()) {
            templatesDir.mkdirs();
        }
        File[] templateFiles = templatesDir.listFiles(new TemplateFileFilter());
        // listFiles returns null when the directory cannot be read; in that case only the built-in
        // templates are returned.
        if (templateFiles != null) {
            Arrays.sort(templateFiles, Comparator.comparing(new MappingFunction(3)));
            for (File file : templateFiles) {
                try {
                    // A null result from an I/O failure is skipped here, while parse exceptions
                    // thrown by Gson are caught below, so one bad file does not stop the rest from
                    // loading.
                    WatermarkTemplate template = loadTemplate(file);
                    if (template != null) {
                        loaded.add(template);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        for (WatermarkTemplate next : loaded) {
            if (next.getId().equals("0default")) {
                hasDefault = true;
                continue;
            }
            if (next.getId().equals("0default_chemical")) {
                hasChemical = true;
            }
        }
        if (!hasDefault) {
            WatermarkTemplate createDefaultTemplate = createDefaultTemplate();
            // The default template always goes first, ahead of any templates loaded from files.
            loaded.add(0, createDefaultTemplate);
            saveTemplate(createDefaultTemplate);
        }
        if (!hasChemical) {
            // The chemical built-in shows pipeline, weld and process fields first and hides the
            // general construction and inspection fields, including remark.
            WatermarkTemplate watermarkTemplate = new WatermarkTemplate();
            watermarkTemplate.setId("0default_chemical");
            watermarkTemplate.setCanDelete(false);
            ArrayList<WatermarkField> arrayList = new ArrayList<>();
            arrayList.add(createVisibleField("project_name", "工程名称", "化工项目", false));
            arrayList.add(createVisibleField("pipe_line", "管线号", "", false));
            arrayList.add(createVisibleField("weld_number", "焊口号", "", false));
            arrayList.add(createVisibleField("work_order", "工序", "", true));
            arrayList.add(createVisibleField("capture_time", "拍摄时间", "", false));
            arrayList.add(createVisibleField("worker", "焊工", "", true));
            arrayList.add(createHiddenField("location", "地点", false));
            arrayList.add(createHiddenField("construction_area", "施工区域", true));
            arrayList.add(createHiddenField("construction_content", "施工内容", true));
            arrayList.add(createHiddenField("inspection_part", "巡检部位", true));
            arrayList.add(createHiddenField("inspection_content", "巡检内容", true));
            arrayList.add(createHiddenField("inspection_person", "检查人员", true));
            arrayList.add(createHiddenField("inspection_content_detail", "验收内容", true));
            arrayList.add(createHiddenField("construction_unit", "建设单位", true));
            arrayList.add(createHiddenField("construction_company", "施工单位", true));
            arrayList.add(createHiddenField("supervision_unit", "监理单位", true));
            arrayList.add(createHiddenField("remark", "备注", false));
            watermarkTemplate.setFields(arrayList);
            // Index 1 is always valid here because the list already holds at least one template:
            // either the default was inserted above or it was loaded.
            loaded.add(1, watermarkTemplate);
            saveTemplate(watermarkTemplate);
        }
        return loaded;
    }

    /**
     * Parses one UTF-8 JSON file into a template. An I/O failure is printed and gives null, while
     * Gson parse exceptions propagate to the caller.
     */
    public static WatermarkTemplate loadTemplate(File file) {
        try (FileInputStream fileInputStream = new FileInputStream(file);
             InputStreamReader reader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, WatermarkTemplate.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveTemplate(WatermarkTemplate template) {
        File file = new File(CollabPDFApplication.getRootDir(), "watermark_templates");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file name is the template id plus ".hpfwt", so saving a template whose id already
        // exists overwrites the earlier file.
        File templateFile = new File(file, template.getId() + ".hpfwt");
        try (FileOutputStream fileOutputStream = new FileOutputStream(templateFile);
             OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8)) {
            // The try-with-resources closes the writer, which flushes the JSON to disk; write
            // errors are printed and not rethrown.
            new Gson().toJson(template, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveSelectedTemplateId(Context context, String templateId) {
        // NONE is 0, which equals Context.MODE_PRIVATE; apply() stores the value in memory at once
        // and writes it to disk in the background.
        context.getSharedPreferences("watermark_prefs", NONE).edit().putString("selected_template_id", templateId).apply();
    }

    /**
     * Creates a coroutine from block with the given receiver, wraps it with the dispatcher of the
     * completion's context, and starts it by resuming with Unit. If starting throws, completion is
     * resumed with that failure and the throwable is rethrown to the caller as well.
     */
    public static void startCoroutine(Function2 block, Continuation receiver, Continuation completion) {
        try {
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion)), Unit.INSTANCE, null);
        } catch (Throwable th) {
            completion.resumeWith(ResultKt.createFailure(th));
            throw th;
        }
    }
}
