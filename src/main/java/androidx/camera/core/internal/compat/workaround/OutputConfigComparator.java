/*
 * Comparator that orders session output configurations by the container class of their surfaces:
 * Preview first, MediaCodec last, and all others in between. Each surface maps to a rank, and the
 * result is the difference of the two ranks.
 */
package androidx.camera.core.internal.compat.workaround;

import android.media.MediaCodec;

import androidx.camera.core.Preview;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.SessionConfig;

import java.util.Comparator;

public final class OutputConfigComparator implements Comparator
{
    public final SurfaceSorter sorter;

    public OutputConfigComparator(SurfaceSorter sorter)
    {
        this.sorter = sorter;
    }

    @Override
    public final int compare(Object object1, Object object2)
    {
        SessionConfig.OutputConfig config1 = (SessionConfig.OutputConfig) object1;
        SessionConfig.OutputConfig config2 = (SessionConfig.OutputConfig) object2;

        SurfaceSorter surfaceSorter = this.sorter;
        // This is only a null check. The sorter's state is never read, and a null sorter throws
        // NullPointerException here.
        surfaceSorter.getClass();

        DeferrableSurface surface1 = config1.getSurface();

        int i1;
        if (surface1.getContainerClass() == MediaCodec.class)
        {
            i1 = 2;
        }
        else if (surface1.getContainerClass() == Preview.class)
        {
            i1 = 0;
        }
        else
        {
            i1 = 1;
        }

        DeferrableSurface surface2 = config2.getSurface();
        int i2;
        if (surface2.getContainerClass() == MediaCodec.class)
        {
            i2 = 2;
        }
        else if (surface2.getContainerClass() == Preview.class)
        {
            i2 = 0;
        }
        else
        {
            i2 = 1;
        }

        // Example: Preview (0) against MediaCodec (2) gives -2, so Preview sorts first. Two
        // surfaces of the same rank give 0, which leaves their relative order to the sort's
        // stability.
        return i1 - i2;
    }
}
