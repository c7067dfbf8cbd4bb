// A stand-in for a TopOn (AnyThink) SDK internal class: its API-26 file helper, a plain java.nio move.
package com.anythink.core.common.m.b;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;

public final class A_2 {
    private A_2() {
    }

    public static Path A(Path source, Path target, CopyOption[] options) throws IOException {
        return Files.move(source, target, options);
    }
}
