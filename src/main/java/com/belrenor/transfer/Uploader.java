package com.belrenor.transfer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends one named payload with a token; stops early once cancelled is set.
 */
public interface Uploader {
    void upload(String token, byte[] payload, String name, AtomicBoolean cancelled);
}
