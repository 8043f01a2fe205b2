package com.VelteVia.DRAMeXchar.utils;

/**
 * Callers still build the message string before calling log.
 */
public class LogUtil {

    // Logging is disabled; messages are discarded.
    public static void log(String msg) {
    }

}
