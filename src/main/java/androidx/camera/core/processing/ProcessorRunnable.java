/*
 * Runnable holding one target object whose type depends on mode. It closes a surface output,
 * declines a surface request, sets a processor flag before calling its a(), fails a snapshot
 * completer, or closes every edge of a surface processor node. SnapshotResolver uses mode 3 for a
 * snapshot that cannot start.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.AbstractMap;
import java.util.Collection;

public final class ProcessorRunnable implements Runnable
{
    public final int mode;
    public final Object target;

    public ProcessorRunnable(int mode, Object target)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run()
    {
        switch (this.mode)
        {
            case 0:
            {
                ((SurfaceOutput) this.target).close();
                return;
            }

            case 1:
            {
                ((SurfaceRequest) this.target).willNotProvideSurface();
                return;
            }

            case 2:
            {
                DefaultSurfaceProcessor processor = (DefaultSurfaceProcessor) this.target;
                // j is set before a() runs, so a() sees it as true.
                processor.j = true;
                processor.a();
                return;
            }

            case 3:
            {
                // The completer's future fails with this plain Exception rather than a
                // ProcessingException.
                Exception exception = new Exception("Failed to snapshot: OpenGLRenderer not ready.");
                ((CallbackToFutureAdapter.Completer) this.target).setException(exception);
                return;
            }

            default:
            {
                AbstractMap map = ((SurfaceProcessorNode) this.target).c;
                // A null map means there are no edges to close. Otherwise each edge among its
                // values is closed.
                if (map != null)
                {
                    for (SurfaceEdge edge : (Collection<SurfaceEdge>) map.values())
                    {
                        edge.close();
                    }
                }
            }
        }
    }
}
