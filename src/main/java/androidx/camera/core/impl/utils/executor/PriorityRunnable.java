/*
 * Runnable that runs a wrapped task in one of two ways chosen by mode. Mode 0 raises the current
 * thread's priority and then runs the task, and other modes hand the task to b.c.
 */
package androidx.camera.core.impl.utils.executor;

import com.anythink.core.common.c.b;

public final class PriorityRunnable implements Runnable
{
    public final int mode;
    public final Runnable task;

    public PriorityRunnable(Runnable task, int mode)
    {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run()
    {
        switch (this.mode)
        {
            case 0:
            {
                // setThreadPriority changes the calling thread itself, and nothing here resets it,
                // so the raised priority outlasts this task on that thread.
                android.os.Process.setThreadPriority(-16);
                this.task.run();
                return;
            }
            default:
            b.c(this.task);
        }
    }
}
