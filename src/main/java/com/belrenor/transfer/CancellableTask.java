package com.belrenor.transfer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A transfer step that runs until done or until the flag it is given is set.
 */
public interface CancellableTask {
    void execute(AtomicBoolean cancelled);
}
