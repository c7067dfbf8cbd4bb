/*
 * Lets a ResultProducer run as a BackgroundTask, as BackgroundRunner.runProducer does with mode 0.
 * The dispatcher is not passed on, and every mode calls produce the same way, so the task result
 * is exactly what produce returns.
 */
package com.velvera.collabpdf.util;

import app.listeners.CallbackDispatcher;

public final class ProducerAdapter implements BackgroundTask {
    public final int mode;
    public final ResultProducer producer;

    public ProducerAdapter(ResultProducer producer, int mode) {
        this.mode = mode;
        this.producer = producer;
    }

    @Override
    public final Object run(CallbackDispatcher dispatcher) {
        Object obj;
        switch (mode) {
            case 0:
                obj = this.producer.produce();
                break;
            default:
                obj = this.producer.produce();
                break;
        }
        return obj;
    }

}
