/*
 * Runnable that calls TakePictureManager.a() in a way chosen by mode. Mode 0 first clears the
 * manager's field d, and every other mode calls a() directly.
 */
package androidx.camera.core.imagecapture;

public final class TakePictureManagerTask implements Runnable
{
    public final int mode;
    public final TakePictureManager manager;

    public TakePictureManagerTask(TakePictureManager manager, int mode)
    {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        switch (this.mode)
        {
            // d is nulled before a() runs, so a() sees it as null in this mode only.
            case 0:
            {
                TakePictureManager manager = this.manager;
                manager.d = null;
                manager.a();
                return;
            }
            default:
            this.manager.a();
        }
    }
}
