package com.alritix.reader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import readerapi.ReaderApiServer;

/** Test helper: the reader API replacement on a free port, and waiting for answers on the main looper. */
public final class Api {

    private static ReaderApiServer server;

    private Api() {
    }

    /** Starts the replacement once for the test run and points the app's clients at it. */
    public static synchronized ReaderApiServer start() throws Exception {
        if (server == null) {
            server = ReaderApiServer.start(0);
        }
        System.setProperty("reader.api", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer there), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
