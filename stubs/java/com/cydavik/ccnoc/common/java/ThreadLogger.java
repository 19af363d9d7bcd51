/*
 * Stand-in for the host's logger: the host can't be had here. It logs through java.util.logging,
 * writing the top of the calling thread's prefix stack before each message.
 */
package com.cydavik.ccnoc.common.java;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ThreadLogger {
    private static final ThreadLocal<Deque<String>> PREFIXES = ThreadLocal.withInitial(ArrayDeque::new);

    private final Logger logger;

    private ThreadLogger(Logger logger) {
        this.logger = logger;
    }

    public static void pushPrefix(String prefix) {
        PREFIXES.get().push(prefix);
    }

    public static void popPrefix() {
        PREFIXES.get().poll();
    }

    public static ThreadLogger getLogger(Class<?> type) {
        return new ThreadLogger(Logger.getLogger(type.getName()));
    }

    public boolean isInfoEnabled() {
        return logger.isLoggable(Level.INFO);
    }

    public boolean isDebugEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public boolean isTraceEnabled() {
        return logger.isLoggable(Level.FINEST);
    }

    public void info(String message) {
        log(Level.INFO, message, null);
    }

    public void warn(String message) {
        log(Level.WARNING, message, null);
    }

    public void warn(String message, Throwable thrown) {
        log(Level.WARNING, message, thrown);
    }

    public void error(String message) {
        log(Level.SEVERE, message, null);
    }

    public void error(String message, Throwable thrown) {
        log(Level.SEVERE, message, thrown);
    }

    public void debug(String message) {
        log(Level.FINE, message, null);
    }

    public void trace(String message) {
        log(Level.FINEST, message, null);
    }

    private void log(Level level, String message, Throwable thrown) {
        if (logger.isLoggable(level)) {
            String prefix = PREFIXES.get().peek();
            logger.log(level, prefix == null ? message : "[" + prefix + "] " + message, thrown);
        }
    }
}
