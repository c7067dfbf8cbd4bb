// The library branches below reach members that their libraries keep internal or private.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import app.archive.ArchiveExtractor
import okhttp3.internal.connection.RealConnectionPool
import app.watermark.WatermarkUtils
import app.watermark2.FieldEditFragment
import ads.AdRevenueListener
import okhttp3.Route
import com.velvera.collabpdf.CollabPDFApplication
import com.velvera.collabpdf.comment.ProxyComment
import com.velvera.collabpdf.fragment.DocumentListFragment
import com.velvera.collabpdf.fragment.PrivacyFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.internal.ScrimInsetsFrameLayout
import com.lorvivo.util.Point2D
import org.json.JSONArray
import packet.PacketHeader
import random.RandomSource
import ui.dialog.ActionCallback
import ui.dialog.ResultListener
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Process
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.core.util.ObjectsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import java.io.UnsupportedEncodingException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import net.lingala.zip4j.crypto.Decrypter
import net.lingala.zip4j.crypto.engine.ZipCryptoEngine
import net.lingala.zip4j.exception.ZipException
import serial.Serializer
import kotlin.system.exitProcess

/**
 * Behaviour is chosen by kind and by the runtime type stored in target, and each method casts
 * target to the type it expects. Calling a method on an instance whose target has another type
 * throws ClassCastException. For example, collect needs kind 1, decryptData needs a
 * ZipCryptoEngine target, and toJson needs the map built for kind 6.
 */
class SharedHolder : Flow<Any?>, OnApplyWindowInsetsListener, O2.SerializersModuleCollector, Decrypter,
    ActionCallback, ResultListener {
    /**
     * kind selects the branch in perform, onApplyWindowInsets and toString, and in the Int
     * constructor it also decides which container target starts with.
     */
    @JvmField
    val kind: Int
    /**
     * target is reassigned only in constructors and is cast afresh in every method, so its runtime
     * type must stay consistent with kind.
     */
    @JvmField
    var target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * The Boolean only selects this overload; it is not read, and target starts as null.
     */
    constructor(kind: Int, ignored: Boolean) {
        this.kind = kind
        this.target = null
    }

    /**
     * Builds an insertion-ordered map from a JSON array of two-element arrays, so
     * [["a","1"],["b","2"]] gives a→1 then b→2. A repeated key keeps its first position but takes
     * the later value. If parsing fails, the error is logged and any pairs read before the failure
     * are kept.
     */
    constructor(json: String) {
        this.kind = 6
        this.target = LinkedHashMap<String, String>()
        try {
            val array = JSONArray(json)
            for (index in 0 until array.length()) {
                val pair = array.getJSONArray(index)
                (target as LinkedHashMap<String, String>).put(pair.getString(0), pair.getString(1))
            }
        } catch (t: Throwable) {
            WatermarkUtils.logStackTrace(t)
        }
    }

    /**
     * Unlisted kinds, including the 0 used by getInstance, get a MutableLiveData as target.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> target = LinkedHashMap<Any?, Any?>()
            17 -> target = ArrayList<Any?>()
            19 -> {
                val unit = TimeUnit.MINUTES
                // The okhttp pool keeps at most 5 idle connections, each alive for 5 minutes.
                target = RealConnectionPool(5, 5L, unit)
            }
            20 -> target = HashSet<Any?>()
            26 -> target = LinkedHashSet<Any?>()
            else -> target = MutableLiveData<Any?>()
        }
    }

    /**
     * kind 16 keeps the group's overlay rather than the group itself.
     */
    constructor(group: ViewGroup) {
        this.kind = 16
        this.target = group.overlay
    }

    /**
     * kind 1 stores the suspend block that collect later runs with the collector as receiver.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) {
        this.kind = 1
        this.target = block
    }

    override fun polymorphicDefaultSerializer(klass: KClass<*>, provider: (Any?) -> Any?) {
        (target as O2.SerializersModuleBuilder).registerDefaultPolymorphicSerializer(klass, provider, true)
    }

    override fun contextual(klass: KClass<*>, adapter: (List<Serializer>) -> Serializer) {
        (target as O2.SerializersModuleBuilder).registerSerializer(
            klass,
            O2.TypeArgumentsProvider(adapter),
            true
        )
    }

    /**
     * The caller's collector is wrapped in SafeCollector, bound to the current coroutine context,
     * so the block emits through it and not directly.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {

        val scope = SafeCollector(collector, coroutineContext)

        // The collector's intercepted continuation is released however the block ends
        try {
            (target as suspend FlowCollector<Any?>.() -> Unit)(scope)
        } finally {
            scope.releaseIntercepted()
        }
    }

    /**
     * kind 22 empties the recent-files store, kind 23 revokes privacy consent and ends the app,
     * and any other kind opens the system location settings through the fragment's launcher.
     */
    override fun perform() {
        when (kind) {

            22 -> {
                val recentFiles = (target as DocumentListFragment)
                    .viewModel
                    .store
                // An already empty list causes no save and no listener notification.
                if (!recentFiles.recentFiles.isEmpty()) {
                    recentFiles.recentFiles.clear()
                    recentFiles.save()
                    recentFiles.notifyListeners()
                }
            }

            23 -> {

                val app = CollabPDFApplication.appContext

                val pref = app.getSharedPreferences(
                    "app_setting",
                    Context.MODE_PRIVATE
                )

                // commit = true writes synchronously, so the flag reaches storage before the
                // process is killed a few lines below; an asynchronous apply could be lost.
                pref.edit(commit = true) {
                    putBoolean(
                        "agree_privacy",
                        false
                    )
                }

                (target as PrivacyFragment)
                    .requireActivity()
                    .finishAffinity()

                // exitProcess(0) follows as a second way to end the process in case the kill does
                // not take effect at once.
                Process.killProcess(
                    Process.myPid()
                )

                exitProcess(0)
            }

            else -> {

                (target as FieldEditFragment)
                    .settingsLauncher
                    .launch(
                        Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS
                        )
                    )
            }
        }
    }

    /**
     * Decrypts in place and returns length. Each byte is XORed with the engine's next keystream
     * byte, then the keys are updated with the plaintext byte, so bytes must go through in order
     * and the engine state carries over between calls. Example: cipher 0x5A with keystream 0x33
     * gives plain 0x69. A length of 0 returns 0 without touching the engine.
     */
    @Throws(ZipException::class)
    override fun decryptData(buffer: ByteArray, offset: Int, length: Int): Int {

        if (offset < 0 || length < 0) {
            throw ZipException(
                "one of the input parameters were null in standard decrypt data"
            )
        }

        var index = offset

        while (index < offset + length) {
            val cipher = buffer[index].toInt() and 0xFF

            val stream = target as ZipCryptoEngine

            val plain = ((cipher xor stream.decryptByte().toInt()) and 0xFF).toByte()
            // Keys advance on the plaintext, not the ciphertext; swapping this argument would
            // desynchronise every later byte.
            stream.updateKeys(plain)
            buffer[index] = plain

            index++
        }

        return length
    }

    /**
     * The codec is wrapped in a provider that takes no type arguments, unlike the overload above
     * that builds the serializer from a list of them.
     */
    override fun contextual(klass: KClass<*>, codec: Serializer) {

        val adapter = O2.ArglessProvider(codec)

        (target as O2.SerializersModuleBuilder).registerSerializer(klass, adapter, true)
    }

    /**
     * The password is stored before the waiting thread is woken, so that thread can read it once
     * the flag is false. notify is only legal while holding the extractor's monitor, hence the
     * synchronized block.
     */
    override fun setValue(value: String) {

        val extractor = target as ArchiveExtractor

        extractor.password = value

        synchronized(extractor) {

            val target1 = target as ArchiveExtractor

            target1.waitingForPassword = false

            (target1 as Object).notify()
        }
    }

    override fun polymorphic(
        baseClass: KClass<*>,
        actualClass: KClass<*>,
        serializer: Serializer
    ) {

        (target as O2.SerializersModuleBuilder)
            .registerPolymorphicSerializer(baseClass, actualClass, serializer, true)
    }

    override fun polymorphicDefaultDeserializer(owner: KClass<*>, provider: (Any?) -> Any?) {

        (target as O2.SerializersModuleBuilder).registerDefaultPolymorphicDeserializer(owner, provider, true)
    }

    /**
     * Wakes the waiting extractor in the same way as setValue but leaves the password null, so the
     * waiter resumes with no password.
     */
    override fun clearValue() {

        val extractor = target as ArchiveExtractor

        extractor.password = null

        synchronized(extractor) {

            val target1 = target as ArchiveExtractor

            target1.waitingForPassword = false

            (target1 as Object).notify()
        }
    }

    /**
     * Inverse of the JSON constructor: a map a→1 becomes [["a","1"]]. On any failure it logs the
     * error and returns "[]".
     */
    fun toJson(): String {
        try {
            val json = JSONArray()
            for ((key, value) in (target as LinkedHashMap<String, String>)) {
                val child = JSONArray()
                child.put(key).put(value)
                json.put(child)
            }
            return json.toString()
        } catch (t: Throwable) {
            WatermarkUtils.logStackTrace(t)
            return JSONArray().toString()
        }
    }

    /**
     * Synchronized on this holder, so concurrent removals through it are serialised; target must
     * be the LinkedHashSet made for kind 26.
     */
    @Synchronized
    fun removeItem(item: Route) {
        (target as LinkedHashSet<Route>).remove(item)
    }

    /**
     * Returns true for the first comment on pageIndex whose shrunken box contains the point;
     * comments where isOtherComment is true are skipped. Example: a box from 0 to 20 becomes 5 to
     * 15, so x = 4 misses and x = 5 hits.
     */
    fun hitTest(pageIndex: Int, pointOnPageF: Point2D): Boolean {
        for (item in (target as HashSet<ProxyComment>)) {
            if (item.isOtherComment()) {
                continue
            }
            //Get item bounding box
            val b = item.box

            val bx0: Double
            val bx1: Double
            val by0: Double
            val by1: Double
            // A missing box becomes 0..0, which padding turns into 5..-5; the left < right check
            // then rejects it, so such comments never match.
            if (b == null) {
                bx0 = 0.0
                bx1 = 0.0
                by0 = 0.0
                by1 = 0.0
            } else {
                bx0 = b.left
                by0 = b.top
                bx1 = b.right
                by1 = b.bottom
            }
            // A negative pad added to the left and top edges and subtracted from the right and
            // bottom edges shrinks the box by 5 on each side.
            var pad = -5.0
            val itemLeft = bx0 + pad
            val itemTop = by0 + pad
            val itemRight = bx1 - pad
            val itemBottom = by1 - pad

            val itemPageIndex = item.id.pageIndex
            //check whether the item is on the specific page and containing the point
            if (itemPageIndex == pageIndex) {
                val x = pointOnPageF.x
                val y = pointOnPageF.y
                // Boxes 10 units or less across collapse and are rejected. The right and bottom
                // edges are exclusive.
                if (itemLeft < itemRight && itemTop < itemBottom &&
                    x >= itemLeft && x < itemRight &&
                    y >= itemTop && y < itemBottom
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Kinds 3 and 8 pass the insets through unconsumed; kind 4 and the default branch consume the
     * system window insets.
     */
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {

        when (kind) {

            3 -> {
                val target = target as AppBarLayout
                // Insets are remembered only when the view fits system windows; otherwise null is
                // stored, which clears earlier insets.
                val inset: WindowInsetsCompat? =
                    if (ViewCompat.getFitsSystemWindows(target)) {
                        insets
                    } else {
                        null
                    }
                // Relayout happens only when the insets actually change, so repeated identical
                // dispatches cost nothing.
                if (!ObjectsCompat.equals(target.lastInsets, inset)) {
                    target.lastInsets = inset
                    // Drawing is skipped when there is no status bar foreground or no top inset to
                    // paint it into.
                    target.setWillNotDraw(
                        target.statusBarForeground == null || target.topInset <= 0
                    )
                    target.requestLayout()
                }
                return insets
            }

            4 -> {
                val target = target as CollapsingToolbarLayout
                val inset: WindowInsetsCompat? =
                    if (ViewCompat.getFitsSystemWindows(target)) {
                        insets
                    } else {
                        null
                    }
                if (!ObjectsCompat.equals(target.lastInsets, inset)) {
                    target.lastInsets = inset
                    target.requestLayout()
                }

                return insets.consumeSystemWindowInsets()
            }

            8 -> {
                val target = target as BottomSheetDialog
                // Any earlier edge-to-edge callback is removed before a new one is made, and the
                // contains check stops a duplicate, so at most one stays registered.
                val old = target.edgeToEdgeCallback
                if (old != null) {
                    target.behavior.callbacks.remove(old)
                }
                if (insets != null) {
                    val newCallback = BottomSheetDialog.EdgeToEdgeCallback(target.bottomSheet, insets)
                    target.edgeToEdgeCallback = newCallback
                    newCallback.setWindow(target.getWindow())
                    val behavior = target.behavior
                    val callback = target.edgeToEdgeCallback
                    val callbacks = behavior.callbacks
                    if (!callbacks.contains(callback)) {
                        callbacks.add(callback)
                    }
                }
                return insets
            }
        }
        // Any kind not handled above is treated as a ScrimInsetsFrameLayout; its Rect is created
        // on first use and then set to left, top, right and bottom in that order.
        if ((target as ScrimInsetsFrameLayout).insets == null) {
            (target as ScrimInsetsFrameLayout).insets = Rect()
        }

        (target as ScrimInsetsFrameLayout).insets[insets.systemWindowInsetLeft, insets
            .systemWindowInsetTop, insets.systemWindowInsetRight] = insets.systemWindowInsetBottom
        (target as ScrimInsetsFrameLayout).onInsetsChanged(insets)
        (target as ScrimInsetsFrameLayout).setWillNotDraw(
            !insets.hasSystemWindowInsets() || (target as ScrimInsetsFrameLayout).insetForeground == null
        )
        // Redraw is scheduled for the next animation frame instead of happening immediately.
        ViewCompat.postInvalidateOnAnimation((target as ScrimInsetsFrameLayout))
        return insets.consumeSystemWindowInsets()
    }

    override fun toString(): String {
        when (kind) {
            // kind 5 wraps its string target in angle brackets, so "abc" prints as <abc>.
            5 -> return """<${(target as String)}>"""
            else -> return super.toString()
        }
    }

    companion object {

        /**
         * Volatile makes the double-checked locking in getInstance publish a fully built instance
         * to other threads.
         */
        @Volatile
        @JvmField
        var instance: SharedHolder? = null

        /**
         * The lock is taken only while the instance is still null, and the second check stops two
         * racing threads from both creating one. The shared instance uses kind 0 and so holds a
         * MutableLiveData.
         */
        @JvmStatic
        fun getInstance(): SharedHolder? {

            if (instance == null) {
                synchronized(SharedHolder::class.java) {
                    if (instance == null) {
                        instance = SharedHolder(0)
                    }
                }
            }

            return instance
        }

        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun buildPacket(
            id: String,
            senderId: Long,
            header: PacketHeader,
            payloadType: Short,
            payload: AdRevenueListener
        ): SharedHolder {

            val random = RandomSource.getSharedRandom()
            val verByte = byteArrayOf(0x01)
            // Only the first two characters of id are used, each cut to its low 8 bits, so "AB"
            // gives 0x41, 0x42; an id shorter than two characters throws.
            val idBytes = byteArrayOf(
                (id[0].code and 0xFF).toByte(),
                (id[1].code and 0xFF).toByte()
            )
            // Multi-byte fields are written little-endian
            val senderBytes = byteArrayOf(
                senderId.toByte(),
                (senderId shr 8).toByte(),
                (senderId shr 16).toByte(),
                (senderId shr 24).toByte(),
                (senderId shr 32).toByte(),
                (senderId shr 40).toByte(),
                (senderId shr 48).toByte(),
                (senderId shr 56).toByte()
            )
            val authTag = ByteArray(2)
            RandomSource.getSharedRandom().nextBytes(authTag)
            // prepare runs before version, compression and keyId are read, so the packet carries
            // the prepared values.
            header.prepare()

            val versionByte = byteArrayOf(header.version)
            val compressionByte = byteArrayOf(header.compression)
            val keyIdBytes = header.keyId.clone()
            // Example: payloadType 0x0102 is written as 0x02, 0x01.
            val payloadTypeBytes = byteArrayOf(
                payloadType.toByte(),
                (payloadType.toInt() shr 8).toByte()
            )
            val seqBytes = ByteArray(2)
            RandomSource.getSharedRandom().nextBytes(seqBytes)
            val emptyBytes = ByteArray(0)
            val reserved = byteArrayOf(0x00)

            // The length field is zero bytes long here, so it adds nothing to the packet.
            val payloadLenBytes = emptyBytes.clone()

            val paddingBytes = ByteArray(4)
            RandomSource.getSharedRandom().nextBytes(paddingBytes)


            // Fixed fields sum to 24 bytes, so the packet is 24 bytes plus the key id length, laid
            // out in this order.
            val chunks = arrayOf(
                verByte,
                idBytes,
                senderBytes,
                authTag,
                versionByte,
                compressionByte,
                keyIdBytes,
                payloadTypeBytes,
                seqBytes,
                reserved,
                payloadLenBytes,
                paddingBytes
            )


            // The total is known up front, so the first chunk's copyOf allocates the whole
            // zero-filled buffer and every later chunk is copied in at the running offset.
            val total = chunks.sumOf { it.size }
            var stream: ByteArray? = null
            var offset = 0

            for (chunk in chunks) {
                if (stream == null) {
                    stream = chunk.copyOf(total)
                    offset = chunk.size
                } else {
                    System.arraycopy(chunk, 0, stream, offset, chunk.size)
                    offset += chunk.size
                }
            }

            // kind 2 marks the holder as carrying the assembled packet bytes.
            return SharedHolder(2, stream)
        }
    }
}
