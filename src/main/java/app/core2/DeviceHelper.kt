// The library branches below reach members that their libraries keep internal or private.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core2

import ui.dialog.ActionCallback
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Preconditions
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.documentfile.provider.DocumentFile
import bounds.Limit
import cache.CacheEntry
import cache.ClassCache
import cache.ParameterizedEntry
import cache.SoftSlot
import cache.TypeKey
import com.alipay.android.phone.mrpc.core.ab
import com.alipay.sdk.m.c0.d
import com.alipay.sdk.m.y.e
import com.alipay.sdk.m.y.g
import com.alipay.sdk.m.y.q
import com.alipay.sdk.m.y.r
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService
import com.alipay.tscenter.biz.rpc.report.general.DataReportService
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult
import com.velvera.collabpdf.CollabPDFApplication
import com.velvera.collabpdf.R
import com.velvera.collabpdf.activity.DrawingViewActivity
import com.velvera.collabpdf.activity.HomeActivity
import com.velvera.collabpdf.camera.PhotoItem
import com.velvera.collabpdf.camera.WatermarkCameraActivity
import com.velvera.collabpdf.data.RecentFile
import com.velvera.collabpdf.fragment.FragmentCallback
import com.velvera.collabpdf.network.models.Tracking
import com.velvera.collabpdf.util.BackgroundRunner
import com.velvera.collabpdf.util.CollabUtil
import com.velvera.collabpdf.util.ResultCallback
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import sizing.SizeSpec
import app.comment.tool.CalibrateComment
import app.dialog.ToolbarCommand
import com.google.android.material.internal.ViewUtils
import com.velvera.collabpdf.util.ValueConsumer
import flow.FlaggedCollector
import flow.PredicateCollector
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.SafeCollector
import settings.AppSettings
import toast.ToastHelper
import org.json.JSONException
import org.json.JSONObject
import app.comment.ui.SaveCallback
import serial.Serializer
import app.task.TaskRunner
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.lang.ref.SoftReference
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlin.coroutines.coroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType

/**
 * Bundles several unrelated behaviours behind one type: kind chooses which one an instance
 * performs, and primary and secondary hold that behaviour's two inputs. Their real types differ
 * per kind and are recovered by unchecked casts, so each method works only on an instance built by
 * the matching constructor; anything else fails at the first cast.
 */
class DeviceHelper : Flow<Any?>, SizeSpec, OnApplyWindowInsetsListener,
    ActionCallback {

    // Selects which of the bundled behaviours this instance performs.
    @JvmField
    val kind: Int
    /**
     * First input of the chosen behaviour, such as a Context, a cache factory, a Handler or a
     * lower Limit, depending on the constructor used.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Second input of the chosen behaviour, such as the device id string, a cache store, an
     * activity or an upper Limit.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Leaves primary and secondary null, so only kinds that set them later or never read them can
     * use this.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Stores the kind and both inputs as given, with no check that their types fit the kind.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 1 runs primary as a block that emits into a wrapped collector and then collects
     * secondary into the caller's collector, in that order. Kind 2 collects the DeviceHelper in
     * primary through a FlaggedCollector. Every other kind collects primary through a
     * PredicateCollector and ends early when that collector aborts.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            1 -> {
                // The wrapper is tied to the caller's coroutine context, and the block in primary
                // receives only the wrapper, never the raw collector.
                val scoped = SafeCollector(collector, coroutineContext)
                try {
                    (primary as suspend (SafeCollector<Any?>) -> Any?).invoke(scoped)
                } finally {
                    // Runs even when the block throws, so the wrapper is released before the
                    // exception leaves; the secondary flow is collected only after the block
                    // finishes normally.
                    scoped.releaseIntercepted()
                }
                (secondary as Flow<Any?>).collect(collector)
            }
            2 -> {
                // A fresh flag for each collect call, shared only with the FlaggedCollector built
                // on the next line, so separate collections do not see each other's state.
                val flag = Ref.BooleanRef()
                (primary as DeviceHelper).collect(
                    FlaggedCollector(flag, collector, secondary as suspend (Any?) -> Any?)
                )
            }
            else -> {
                val source = primary as DeviceHelper
                // secondary is the predicate handed to the collector; the collector, not this
                // method, decides when to abort the upstream collection.
                val predicateCollector = PredicateCollector(secondary as suspend (Any?) -> Any?, collector)
                try {
                    source.collect(predicateCollector)
                } catch (e: AbortFlowException) {
                    // Only swallow the abort raised by our own collector.
                    if (e.owner !== predicateCollector) {
                        throw e
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        var lastReport: DataReportResult? = null

        /**
         * Picks one log file in the directory held in primary, sends its content through the
         * BugTrackMessageService kept in instance.primary, and then deletes older files. It does
         * nothing when the directory is missing, is not a directory or is empty. instance must be
         * set, or the !! below throws.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun uploadAndCleanLogs(a: DeviceHelper) {
            // Locking on the passed helper keeps two calls for the same directory from picking and
            // deleting files at the same time.
            synchronized(a) {
                val dir = a.primary as File?
                if (dir == null || !dir.exists() || !dir.isDirectory || dir.list().isEmpty()) {
                    return
                }
                val logFileNames = ArrayList<String>()
                for (fileName in dir.list()) {
                    logFileNames.add(fileName)
                }
                // Names in yyyyMMdd.log form sort lexically in date order, so the last entry is
                // the newest day.
                Collections.sort(logFileNames)
                var targetLogFile = logFileNames[logFileNames.size - 1]
                var logFileCount = logFileNames.size
                val today = SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().time) + ".log"
                // Today's log is still being written, so the previous one is uploaded instead.
                if (targetLogFile == today) {
                    // The directory holds only today's log, so there is nothing finished to send.
                    if (logFileNames.size < 2) {
                        return
                    }
                    targetLogFile = logFileNames[logFileNames.size - 2]
                    logFileCount--
                }
                // The returned content goes into the "error" field of the JSON below.
                val content = com.alipay.sdk.m.d0.b.a(dir.absolutePath, targetLogFile)
                val json = JSONObject()
                var message: String
                try {
                    json.put("type", "id")
                    json.put("error", content)
                    message = json.toString()
                } catch (ignored: Exception) {
                    // A failure while building the JSON leaves message empty, and that empty
                    // message is what the check below receives.
                    message = ""
                }
                // Reads the service from the shared instance, not from a, so a only supplies the
                // directory.
                val holder = instance!!
                var uploaded = false
                if (!com.alipay.sdk.m.d0.a.a(message)) {
                    val btms = holder.primary as BugTrackMessageService?
                    if (btms != null) {
                        var result: String?
                        try {
                            // Any failure of the remote call, including an exception, counts as no
                            // answer and so as not uploaded.
                            result = btms.logCollect(com.alipay.sdk.m.d0.a.f(message))
                        } catch (ignored: Throwable) {
                            result = null
                        }
                        // The reply must be JSON with a boolean "success"; a reply without that
                        // key makes get throw JSONException, which this method declares.
                        uploaded = if (!com.alipay.sdk.m.d0.a.a(result)) {
                            JSONObject(result).get("success") as Boolean
                        } else {
                            false
                        }
                    }
                }
                if (!uploaded) {
                    // Lowering the count keeps the target file, which is the last one in the
                    // delete range, so an upload that did not succeed leaves it for the next call.
                    logFileCount--
                }
                // Deletes the first logFileCount sorted names. With A.log, B.log and today's log
                // C.log, the target is B.log and the count is 2, so success deletes A.log and
                // B.log and failure deletes only A.log. If no file is today's, the count starts at
                // the full size and success deletes every file, the target included.
                for (i in 0 until logFileCount) {
                    val obsolete = logFileNames[i]
                    File(dir, obsolete).delete()
                }
            }
        }

        @JvmStatic
        fun urlEncode(s: String?): String {
            return try {
                URLEncoder.encode(s, "UTF-8")
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * Returns a name that does not yet exist in docDir. A name already in the form base(n).pdf
         * continues counting from n + 1, and any other name gets (1), (2) and so on after its
         * extension is removed. A null name becomes "new file.pdf". The input name itself is
         * returned unchanged when it is free.
         */
        @JvmStatic
        fun uniqueFileName(docDir: DocumentFile, fileName: String?): String {
            var newName = fileName ?: "new file.pdf"
            var prefix = fileName
            // Matches a trailing (digits).pdf in any letter case; the lazy group 1 captures
            // everything before the last such bracket.
            val duplicatePattern = Pattern.compile("(.*?)\\((\\d+)\\)\\.pdf$", Pattern.CASE_INSENSITIVE)
            val matcher = duplicatePattern.matcher(newName)
            var number = 1
            if (matcher.find()) {
                try {
                    val baseName = matcher.group(1)
                    // A digit run too long for Int makes toInt throw, and the catch below then
                    // falls back to stripping the extension as for an ordinary name.
                    val parsed = matcher.group(2).toInt()
                    // An empty base, as in "(2).pdf", keeps number at 1 and leaves prefix as the
                    // whole input name.
                    if (baseName != null && baseName.isNotEmpty()) {
                        number = 1 + parsed
                        prefix = baseName
                    }
                } catch (ignored: Exception) {
                    if (newName.isNotEmpty()) {
                        val extIndex = newName.lastIndexOf('.')
                        prefix = if (extIndex > -1) newName.substring(0, extIndex) else newName
                    } else {
                        prefix = newName
                    }
                }
            } else if (newName.isNotEmpty()) {
                val extIndex = newName.lastIndexOf('.')
                prefix = if (extIndex > -1) newName.substring(0, extIndex) else newName
            } else {
                prefix = newName
            }
            // Each existing name moves the counter on. For "report(2).pdf" the tries are
            // report(3).pdf, then report(4).pdf, until one is free; "report.pdf" first tries
            // report(1).pdf. Every generated name ends in .pdf, whatever the input's extension.
            while (docDir.findFile(newName) != null) {
                newName = androidx.camera.core.processing.util.CommonUtils.builderOf(prefix, "(").append(number).append(").pdf").toString()
                number++
            }
            return newName
        }

        /**
         * Shared helper read by uploadAndCleanLogs through its primary; nothing here sets it.
         */
        @JvmField
        var instance: DeviceHelper? = null
    }

    /**
     * Kind 19: holds the application context in primary and a per-install id in secondary. The id
     * is read from device_id.txt in the app's files directory, or a new one is generated and saved
     * when the file is missing or cannot be read.
     */
    constructor(context: Context) {
        kind = 19
        this.primary = context.applicationContext
        val configFile = File((primary as Context).filesDir, "device_id.txt")
        if (configFile.exists()) {
            try {
                // Only the first line is read; an empty file yields null, which hasDeviceId then
                // reports as false.
                BufferedReader(FileReader(configFile)).use { breader ->
                    secondary = breader.readLine()
                }
            } catch (e: IOException) {
                Log.e("a", "读取设备ID失败", e)
                saveDeviceId(configFile)
            }
        } else {
            saveDeviceId(configFile)
        }
    }

    /**
     * True once an id string is held, whether it was read from the file or generated.
     */
    fun hasDeviceId(): Boolean {
        return (secondary as String?) != null
    }

    /**
     * Sets a new random UUID as the id and writes it to configFile, replacing the file's content.
     * The id is set before the write, so a failed write still leaves this instance with an id, but
     * the file is not updated.
     */
    fun saveDeviceId(configFile: File) {
        secondary = UUID.randomUUID().toString()
        try {
            FileWriter(configFile).use { fwriter -> fwriter.write(secondary as String) }
        } catch (e: IOException) {
            Log.e("a", "保存设备ID失败", e)
        }
    }

    /**
     * Kind 27: a main-thread Handler in primary and the activity in secondary, which
     * savePdfToDevice reads.
     */
    constructor(activity: DrawingViewActivity) {
        kind = 27
        primary = Handler(Looper.getMainLooper())
        this.secondary = activity
    }

    /**
     * Kind 0: both services are created from the same factory and the same path setting. primary
     * ends up as the BugTrackMessageService that uploadAndCleanLogs reads and secondary as the
     * DataReportService.
     */
    constructor(
        context: Context,
        path: String
    ) {
        kind = 0
        primary = null
        secondary = null
        val h: ab = ab()
        h.a(path)
        val h2: com.alipay.android.phone.mrpc.core.h = com.alipay.android.phone.mrpc.core.h(context)
        primary = h2.a(BugTrackMessageService::class.java, h) as BugTrackMessageService
        secondary = h2.a(DataReportService::class.java, h) as DataReportService
    }

    /**
     * Same fields as the three-argument constructor, with secondary taken first; marker is not
     * read.
     */
    constructor(
        secondary: Any?,
        primary: Any?,
        kind: Int,
        marker: Boolean
    ) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * getOrCreateInstance uses the ClassCache path only for kind 8 and the map path for every
     * other kind, so kind 10 is paired with the map and every other kind with a ClassCache; kind 8
     * must be given here for the two to agree.
     */
    constructor(kind: Int, primary: (KClass<*>) -> Serializer?) {
        this.kind = kind
        when (kind) {
            10 -> {
                this.primary = primary
                this.secondary = ConcurrentHashMap<Any, Any>()
            }

            else -> {
                this.primary = primary
                this.secondary = ClassCache()
            }
        }
    }

    /**
     * Same pairing for getOrCreateCachedResult: kind 11 gets a map, every other kind a ClassCache,
     * and only kind 9 reads the ClassCache there.
     */
    constructor(primary: (KClass<*>, List<KType>) -> Serializer?, kind: Int) {
        this.kind = kind
        when (kind) {
            11 -> {
                this.primary = primary
                this.secondary = ConcurrentHashMap<Any, Any>()
            }

            else -> {
                this.primary = primary
                this.secondary = ClassCache()
            }
        }
    }

    constructor(lower: Limit, upper: Limit) {
        kind = 7
        // Throws IllegalArgumentException when lower exceeds upper; equal bounds are accepted.
        Preconditions.checkArgument(lower.value <= upper.value)
        primary = lower
        secondary = upper
    }

    /**
     * Kind 4: two empty Rects, allocated once per instance.
     */
    constructor() {
        kind = 4
        primary = Rect()
        secondary = Rect()
    }

    /**
     * Finds a zip in manager.f and, when q.a of that zip equals the value expected by the package
     * in primary, extracts it there and then replaces manager.d with manager.f. Any throwable is
     * passed to g.a and logged with manager.b. j on the manager is cleared at the end in every
     * case, including when primary is null or an error occurs.
     */
    fun unzipVerifiedPackage() {
        val manager = secondary as com.alipay.sdk.m.r.b
        val payPackage = primary as com.alipay.sdk.m.r.a?
        if (payPackage != null) {
            val expectedHash = payPackage.a()
            try {
                val files = File(manager.f).listFiles()
                var zip: File? = null
                // When several zips exist, the last one in listing order wins.
                for (i in files.indices) {
                    if (files[i].name.endsWith(".zip")) {
                        zip = files[i]
                    }
                }
                if (TextUtils.equals(q.a(zip), expectedHash)) {
                    r.a(zip!!.absolutePath, manager.f)
                    val installDir = File(manager.d)
                    val downloadDir = File(manager.f)
                    // An existing install directory is handed to e.b before the rename, because
                    // renameTo cannot move onto it.
                    if (installDir.exists()) {
                        e.b(manager.d)
                    }
                    downloadDir.renameTo(installDir)
                }
            } catch (e: Throwable) {
                g.a(e)
                com.alipay.sdk.m.m.a.a(manager.b, "biz", "LocalWebPayManager.unzipAndCheckSHA256Error", e)
            }
        }
        (secondary as com.alipay.sdk.m.r.b).j = false
    }

    override fun getPaddingEnd(): Int {
        return (secondary as ExtendedFloatingActionButton).extendedPaddingEnd
    }

    /**
     * Kind 17 shares one file as text/plain. Kind 25 removes one recent file or folder, and every
     * other kind removes each file in a list. Each removal that fails gets its own toast, and the
     * back stack is popped whether or not the removals succeeded.
     */
    override fun perform() {
        when (kind) {
            17 -> {
                val file = secondary as File
                CollabUtil.shareFile(primary as Context, "text/plain", file)
            }

            25 -> {
                val activity = primary as HomeActivity
                val store = activity.viewModel
                val file = secondary as RecentFile
                // removeFile returns false on failure; a folder gets a fixed message, while a
                // file's message has its name filled in.
                if (!store.removeFile(file)) {
                    ToastHelper.showToast(
                        activity,
                        if (file.isDirectory) activity.getString(R.string.delete_directory_failed) else String.format(
                            activity.getString(R.string.delete_file_fail_info),
                            file.name
                        ),
                        false
                    )
                }
                activity.supportFragmentManager.popBackStack()
            }

            else -> {
                val activity = primary as HomeActivity
                for (file in secondary as ArrayList<RecentFile>) {
                    if (!activity.viewModel.removeFile(file)) {
                        ToastHelper.showToast(
                            activity, String.format(
                                activity.getString(R.string.delete_file_fail_info),
                                file.name
                            ), false
                        )
                    }
                }
                activity.supportFragmentManager.popBackStack()
            }
        }
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val size = (secondary as ExtendedFloatingActionButton).originalHeight
        // A stored size of 0 means WRAP_CONTENT.
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (size == 0) ViewGroup.LayoutParams.WRAP_CONTENT else size)
    }

    /**
     * Wraps the outcome, with the random string from secondary, into one JSON object and passes it
     * to a on primary. A JSONException while building drops the result silently, so nothing is
     * passed on.
     */
    fun sendResult(success: Boolean, code: JSONObject?, status: String?) {
        try {
            (primary as d.f).a(
                JSONObject()
                    .put("success", success)
                    .put("random", secondary as String?)
                    .put("code", code)
                    .put("status", status)
            )
        } catch (ignored: JSONException) {
        }
    }

    /**
     * Height for the button held in secondary. A stored height of -1 (MATCH_PARENT) fills the
     * parent's inner height, a positive value is used as is, and 0 or -2 falls back to the
     * SizeSpec in primary.
     */
    override fun getHeight(): Int {
        val target = secondary as ExtendedFloatingActionButton
        val request = target.originalHeight
        val range = primary as SizeSpec
        if (request == -1) {
            val parent = target.parent
            if (parent !is View) {
                return range.height
            } else {
                val parentView = parent
                val parentLp = parentView.layoutParams
                // A parent that itself wraps its content has no fixed height to fill, so the
                // fallback is used.
                if (parentLp != null && parentLp.height == -2) {
                    return range.height
                }
                val value = parentView.paddingTop + parentView.paddingBottom
                var margin = 0
                val lp = target.layoutParams
                val mlp = lp as? ViewGroup.MarginLayoutParams
                if (mlp != null) {
                    val vertical = mlp
                    margin = vertical.topMargin + vertical.bottomMargin
                }
                // Parent height minus the parent's vertical padding and the button's vertical
                // margins: a 500 px parent with 10 px padding top and bottom and 8 px margins
                // gives 500 - 16 - 20 = 464.
                return parentView.height - margin - value
            }
        } else if (request != 0 && request != -2) {
            return request
        } else {
            return range.height
        }
    }

    /**
     * Always measures as if filling the parent, unlike getHeight, which checks the stored size
     * first.
     */
    override fun getWidth(): Int {
        val target = secondary as ExtendedFloatingActionButton
        val parent = target.parent
        if (parent !is View) {
            return (primary as SizeSpec).width
        } else {
            val parentView = parent
            val parentLp = parentView.layoutParams
            // A parent that wraps its width gives nothing to fill, so the SizeSpec width in
            // primary is used.
            if (parentLp != null && parentLp.width == -2) {
                return (primary as SizeSpec).width
            }
            val value = parentView.paddingLeft + parentView.paddingRight
            var margin = 0
            val lp = target.layoutParams
            val mlp = lp as? ViewGroup.MarginLayoutParams
            if (mlp != null) {
                val horizontal = mlp
                margin = horizontal.leftMargin + horizontal.rightMargin
            }
            // Same arithmetic as getHeight horizontally: a 300 px parent with 12 px left and right
            // padding and no margins gives 276.
            return parentView.width - margin - value
        }
    }

    override fun getPaddingStart(): Int {
        return (secondary as ExtendedFloatingActionButton).extendedPaddingStart
    }

    /**
     * Returns the cached serializer for a class, computing it through the factory in primary on
     * first use. The result is wrapped in CacheEntry before storing, so a null serializer is
     * cached too and not recomputed.
     */
    fun getOrCreateInstance(type: KClass<*>): Serializer? {
        when (kind) {
            8 -> {
                val slot = (secondary as ClassCache).get(type.java) as SoftSlot
                var entry: Any? = slot.reference.get()
                if (entry == null) {
                    // Checked again under the slot's lock so concurrent callers build the entry
                    // only once. The soft reference lets the entry be reclaimed under memory
                    // pressure, after which it is rebuilt.
                    synchronized(slot) {
                        entry = slot.reference.get()
                        if (entry == null) {
                            entry = CacheEntry((primary as (KClass<*>) -> Serializer?).invoke(type))
                            slot.reference = SoftReference(entry)
                        }
                    }
                }
                return (entry as CacheEntry).serializer
            }

            else -> {
                val cmap = secondary as ConcurrentHashMap<Any, Any>
                val key = type.java
                var result = cmap[key]
                if (result == null) {
                    result = CacheEntry((primary as (KClass<*>) -> Serializer?).invoke(type))
                    // Without a lock two threads may both run the factory; putIfAbsent keeps the
                    // first stored entry, and the losing thread returns that one, not its own.
                    val old = cmap.putIfAbsent(key, result)
                    if (old != null) {
                        result = old
                    }
                }
                return (result as CacheEntry).serializer
            }
        }
    }

    /**
     * Like getOrCreateInstance, but for a generic class and its type arguments. Each class owns a
     * ParameterizedEntry whose map is keyed by the argument list, and the stored Result also
     * records a failure, so a factory that throws is not retried for the same key.
     */
    fun getOrCreateCachedResult(type: KClass<*>, types: ArrayList<KType>): Result<Serializer?> {
        when (kind) {
            9 -> {
                val cache = (secondary as ClassCache).get(type.java) as SoftSlot
                var local: Any? = cache.reference.get()
                if (local == null) {
                    synchronized(cache) {
                        local = cache.reference.get()
                        if (local == null) {
                            local = ParameterizedEntry()
                            cache.reference = SoftReference(local)
                        }
                    }
                }
                // The key is the list of wrapped types, so the same class with different
                // arguments, or the same arguments in another order, gets a separate entry.
                val keyList = types.map { TypeKey(it) }
                val map = (local as ParameterizedEntry).serializers
                var r = map[keyList]
                if (r == null) {
                    // runCatching turns an exception from the factory into a failed Result, which
                    // is cached and returned without being thrown here.
                    val calc = runCatching {
                        (primary as (KClass<*>, List<KType>) -> Serializer?).invoke(type, types)
                    }
                    // putIfAbsent returns the earlier value when another thread got there first;
                    // only when it returns null is this call's own result the stored one.
                    r = map.putIfAbsent(keyList, calc)
                    if (r == null) {
                        r = calc
                    }
                }
                return r as Result<Serializer?>
            }

            else -> {
                val cache = secondary as ConcurrentHashMap<Any, Any>
                val key = type.java
                var local2 = cache[key]
                if (local2 == null) {
                    local2 = ParameterizedEntry()
                    // Same race handling as in getOrCreateInstance: the entry stored first is the
                    // one every caller uses.
                    val old = cache.putIfAbsent(key, local2)
                    if (old != null) {
                        local2 = old
                    }
                }
                val keyList = types.map { TypeKey(it) }
                val map = (local2 as ParameterizedEntry).serializers
                var r = map[keyList]
                if (r == null) {
                    val calc = runCatching {
                        (primary as (KClass<*>, List<KType>) -> Serializer?).invoke(type, types)
                    }
                    r = map.putIfAbsent(keyList, calc)
                    if (r == null) {
                        r = calc
                    }
                }
                return r as Result<Serializer?>
            }
        }
    }

    /**
     * Records a captured photo on the current comment: moves the watermark to the start point when
     * a template is set, then adds the photo as one logged command and saves the comment file. The
     * camera closes with a toast when there is no bridge or comment, or when no photo slots remain
     * on the comment's page; otherwise it returns to the camera screen for another shot.
     */
    fun addPhotoWithWatermark(
        item: PhotoItem,
        startX: Float,
        startY: Float
    ) {
        val activity = secondary as WatermarkCameraActivity
        if (activity.cameraFragment.watermarkView.template != null) {
            activity.cameraFragment.watermarkView.setWatermarkPosition(startX, startY)
        }
        val bridge = activity.bridge
        val commentId = activity.param.commentId
        val path = item.path
        val json = item.json
        if (bridge != null && commentId != null) {
            // begin and end enclose addPhoto so that it is logged as one "addPhoto" command before
            // the file is saved.
            bridge.beginLogCommand()
            bridge.addPhoto(commentId, path, json)
            bridge.endLogCommand("addPhoto")
            bridge.saveCommentFile()
        }
        // The remaining count is checked after adding, so taking the last allowed photo also
        // closes the camera.
        if (bridge == null || commentId == null || bridge.getAvailablePhotoCount(commentId.pageIndex) <= 0) {
            ToastHelper.showToast(activity, R.string.check_photo_cout_error)
            activity.finish()
        } else {
            WatermarkCameraActivity.popToCameraFragment(activity)
        }
    }

    /**
     * The listener in primary receives a fresh copy of the stored padding on every call, so
     * changes it makes never alter the padding kept in secondary.
     */
    override fun onApplyWindowInsets(
        x: View,
        padding: WindowInsetsCompat
    ): WindowInsetsCompat {
        val c = secondary as ViewUtils.RelativePadding
        val m = ViewUtils.RelativePadding(c)
        m.start = c.start
        m.top = c.top
        m.end = c.end
        m.bottom = c.bottom
        return (primary as ViewUtils.OnApplyWindowInsetsListener).onApplyWindowInsets(x, padding, m)
    }

    /**
     * Mode 0 starts calibrating with the list in primary: it resets the pointer tool, shows the
     * toolbar with its Guide button, locks the page and clears collected points. Any other mode
     * uses the preset-scale path, which needs a logged-in user and continues asynchronously in a
     * FragmentCallback.
     */
    fun applyMode(i: Int) {
        val command = secondary as CalibrateComment
        if (i == 0) {
            CalibrateComment.callSuperOnStart(
                command,
                primary as ArrayList<*>?
            )
            command.paint.strokeWidth = 2.0f
            val mouseToolView = command.commentView.mouseToolView
            val toolState = mouseToolView.pointerState
            toolState.reset()
            // After the reset, unitIndex is set to 1 so each start uses the same unit.
            toolState.unitIndex = 1
            mouseToolView.cursorPoint = null
            mouseToolView.visibility = View.VISIBLE
            mouseToolView.requestLayout()
            command.commentView.showToolbar()
            command.commentView.commandToolbar.setButtonVisibility(ToolbarCommand.Guide, true)
            command.lockPage()
            command.points.clear()
            // The guide is marked as shown before onResume runs, so it appears only once per
            // needsGuide check.
            if (AppSettings.needsGuide(1)) {
                AppSettings.setGuideShown(1)
                command.onResume()
            }
        } else {
            command.pageIndex = command.commentView.pdfView.currentPage
            val account = CollabUtil.loadUserCert(command.commentView.context)
            // Without a stored certificate the user is sent to login and the command is cancelled,
            // so no event is logged and no request is made.
            if (account == null) {
                CollabUtil.requireLogin(command.commentView.context, null)
                command.onCancel()
                return
            }
            // Cloud and local documents are logged as separate events.
            CollabUtil.logEvent(if (command.commentView.activity.hasCloudFile()) Tracking.CloudPresetScale else Tracking.PresetScale)
            val host = command.commentView.context.getString(R.string.host)
            CollabUtil.fetchAuthInfo(
                command.commentView.context,
                host,
                account.userId,
                CollabUtil.getLoginStatus(command.commentView.context),
                FragmentCallback(4, this)
            )
        }
    }

    /**
     * Saves the open PDF into the app's root directory under a free file name. Cloud documents
     * return without a message, and a missing directory or a null G_3 on the PDFView shows a toast
     * instead. The work runs in the background with a progress dialog and SaveCallback handles the
     * outcome.
     */
    fun savePdfToDevice(isSaveAs: Boolean, callback: ValueConsumer?) {
        val activity = secondary as DrawingViewActivity
        if (activity.hasCloudFile()) {
            return
        }
        val baseDir = File(CollabPDFApplication.getRootDir())
        if (!baseDir.exists()) {
            ToastHelper.showToast(activity, R.string.save_dir_not_exist)
            return
        }
        if ((activity.binding.pdfView as PDFView).G_3 == null) {
            ToastHelper.showToast(activity, R.string.save_failed)
            return
        }
        val localFile = activity.localFile
        val baseName: String?
        if (localFile != null) {
            baseName = localFile.name
        } else {
            val document = activity.fileInfo
            baseName = if (document != null) document.fileName else ""
        }
        val fileName =
            baseDir.path + File.separator + uniqueFileName(DocumentFile.fromFile(baseDir), baseName)
        // The same flag is given to both the task and SaveCallback, so the callback can see what
        // the task set.
        val flag = AtomicBoolean(false)
        BackgroundRunner.runWithProgress(
            activity.getString(R.string.saving), true, false, activity.supportFragmentManager,
            androidx.camera.core.processing.ProcessingTask(
                this,
                flag,
                fileName,
                6
            ),
            SaveCallback(this, flag, isSaveAs, callback)
        )
    }

    /**
     * Builds a query of device id, current time, app version, OS release, model, user id and the
     * isEnt flag, appends it to the device_data_link resource and sends it through a background
     * task. Every text value is URL-encoded, so a null or unencodable one becomes empty instead of
     * failing.
     */
    fun reportDeviceData(isEnt: Int, userId: String?) {
        val context = primary as Context
        val builder = StringBuilder("dt=73&di=").append(urlEncode(secondary as String?)).append("&ct=")
            .append(urlEncode(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())))
            .append("&av=")
        var versionName: String?
        try {
            // If the package lookup fails, an empty version is sent and the report still goes out.
            versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (ex: Exception) {
            Log.e("a", "获取应用版本号失败", ex)
            versionName = ""
        }
        val query = builder.append(urlEncode(versionName)).append("&sv=").append(urlEncode(Build.VERSION.RELEASE))
            .append("&pm=").append(urlEncode(Build.MODEL)).append("&ui=").append(urlEncode(userId))
            .append("&isEnt=").append(isEnt)
        val info = context.getString(R.string.device_data_link) + "?" + query
        Log.d("a", "请求URL: $info")
        // Kind 15 of the task carries the full URL; the request itself happens on the executor
        // thread.
        val task = TaskRunner(15, info)
        // A rejected or failing submission is only logged, and the report is dropped.
        try {
            BackgroundRunner.executor.execute(task)
        } catch (ex: Exception) {
            Log.e("n", "execute 任务异常: ", ex)
        }
    }
}
