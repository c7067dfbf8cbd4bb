/*
 * Resolver that starts a DefaultSurfaceProcessor snapshot at the given width and height. It wraps
 * the size and the completer in a pending-snapshot record, then hands processor.b an f runnable
 * carrying that record and a ProcessorRunnable that fails the completer with "OpenGLRenderer not
 * ready.".
 */
package androidx.camera.core.processing;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class SnapshotResolver implements CallbackToFutureAdapter.Resolver
{
    public final DefaultSurfaceProcessor processor;
    public final int width;
    public final int height;

    public SnapshotResolver(DefaultSurfaceProcessor processor, int width, int height)
    {
        this.processor = processor;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer)
    {
        DefaultSurfaceProcessor processor = this.processor;
        // getClass() only checks that processor is non-null.
        processor.getClass();

        AutoValue_DefaultSurfaceProcessor_PendingSnapshot snapshot = new AutoValue_DefaultSurfaceProcessor_PendingSnapshot(this.width, this.height, completer);
        processor.b(new f(0, processor, snapshot), new ProcessorRunnable(3, completer));
        // Debug label for the snapshot future.
        return "DefaultSurfaceProcessor#snapshot";
    }
}
