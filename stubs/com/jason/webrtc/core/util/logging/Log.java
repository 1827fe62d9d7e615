// Stand-in for the audio engine's logging: hands each log line to the interceptor, if one is set.
package com.jason.webrtc.core.util.logging;

public final class Log {
    public enum LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

    public interface LogInterceptor {
        void log(LogLevel level, String message, Throwable throwable);
    }

    private static LogInterceptor interceptor;

    public static void setLogInterceptor(LogInterceptor logInterceptor) {
        interceptor = logInterceptor;
    }

    public static void i(String message) {
        log(LogLevel.INFO, message, null);
    }

    public static void w(String message, Throwable throwable) {
        log(LogLevel.WARN, message, throwable);
    }

    public static void e(String message, Throwable throwable) {
        log(LogLevel.ERROR, message, throwable);
    }

    private static void log(LogLevel level, String message, Throwable throwable) {
        if (interceptor != null) {
            interceptor.log(level, message, throwable);
        }
    }
}
