package com.prirara.basic.utils;

/**
 * Crash handling contract: the listener is told of an uncaught exception.
 */
public class CrashHandler {

    public interface UncaughtExceptionHanlderListener {
        void handlerUncaughtException();
    }
}
