package androidx.camera.core.processing;

import android.content.Context;

import androidx.camera.core.CameraProvider;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.ImageProcessor;
import androidx.camera.extensions.ExtensionsManager;
import androidx.camera.extensions.internal.ClientVersion;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Consumer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * The private members of the served CameraX classes that the CameraX branches copied into
 * ProcessingRunnable and ProcessingTask use (the obfuscated copy called them j, f, b, c and a).
 * The served classes keep them private, so they are reached by reflection under their real names.
 */
public final class ProcessorInternals {
    private ProcessorInternals() {
    }

    /** mIsReleased of a DefaultSurfaceProcessor or DualSurfaceProcessor. */
    public static boolean isReleased(Object processor) {
        return (Boolean) field(processor, "mIsReleased");
    }

    /** executeSafely(runnable, onFailure) of a DefaultSurfaceProcessor or DualSurfaceProcessor. */
    public static void executeSafely(Object processor, Runnable runnable, Runnable onFailure) {
        call(processor.getClass(), processor, "executeSafely", new Class<?>[]{Runnable.class, Runnable.class}, runnable, onFailure);
    }

    /** initGlRenderer(dynamicRange, shaderOverrides) of either processor. */
    public static void initGlRenderer(Object processor, DynamicRange dynamicRange, Map shaderOverrides) {
        call(processor.getClass(), processor, "initGlRenderer", new Class<?>[]{DynamicRange.class, Map.class}, dynamicRange, shaderOverrides);
    }

    public static ImageProcessor imageProcessor(InternalImageProcessor processor) {
        return (ImageProcessor) field(processor, "mImageProcessor");
    }

    public static Consumer<Throwable> errorListener(InternalImageProcessor processor) {
        return (Consumer<Throwable>) field(processor, "mErrorListener");
    }

    public static void createAndSendSurfaceOutput(SurfaceProcessorNode node, SurfaceEdge input, Map.Entry output) {
        call(SurfaceProcessorNode.class, node, "createAndSendSurfaceOutput", new Class<?>[]{SurfaceEdge.class, Map.Entry.class}, input, output);
    }

    /**
     * Initialises the extensions for provider and hands the manager (or failure) to completer: the
     * body of getInstanceAsync's resolver (the copy's ExtensionsManager.c), private and static in
     * the served class.
     */
    public static void initExtensions(ClientVersion clientVersion, Context context, CameraProvider provider, CallbackToFutureAdapter.Completer completer) {
        call(ExtensionsManager.class, null, "lambda$getInstanceAsync$0",
                new Class<?>[]{ClientVersion.class, Context.class, CameraProvider.class, CallbackToFutureAdapter.Completer.class},
                clientVersion, context, provider, completer);
    }

    private static Object field(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No " + name + " in " + target.getClass().getName(), e);
        }
    }

    private static Object call(Class<?> type, Object target, String name, Class<?>[] parameterTypes, Object... args) {
        try {
            Method method = type.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // The member's own failure is passed on unchanged.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No " + name + " in " + type.getName(), e);
        }
    }
}
