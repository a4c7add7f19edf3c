/*
 * Static wrappers over android.util.Log, one per level (error, verbose, debug, info, warn), plus
 * forDriver, which also logs at error level. Each method joins subTag and logMessage in a
 * StringBuilder and passes the text to the matching Log call. If that work throws, a fallback line
 * at the same level and tag reports the exception instead. Output is gated by compile-time boolean
 * constants, and all the switches that are checked are true here.
 */
package com.syreza.common.helper;

import android.util.Log;

/**
 * Logging helper that writes every message under the single tag "syreza" as "subTag :->
 * logMessage".
 */
public class PrintLog {

    private static final String TAG = "syreza";
    /**
     * Master switch checked first by all six methods; setting it to false silences everything, the
     * exception fallback included.
     */
    private static final boolean LOG_STATUS = true;
    /**
     * Second gate, checked only around the main Log call in e, v, d, i and w. forDriver ignores
     * it, and the exception fallback logs whatever its value.
     */
    private static final boolean YES_ENABLED = true;
    private static final boolean NOT_ENABLED = false;

    public static void e(String subTag, String logMessage) {
        if (LOG_STATUS) {
            try {
                // A null subTag or logMessage is appended as the text "null", so e(null, "x") logs
                // "null :-> x" rather than throwing.
                StringBuilder stringBuilderInner = new StringBuilder();
                stringBuilderInner.append(subTag).append(" :-> ");
                stringBuilderInner.append(logMessage);
                if (YES_ENABLED) {
                    Log.e(TAG, stringBuilderInner.toString());
                }
            } catch (Exception exception) {
                // The fallback keeps the same tag and level as the message that could not be
                // logged, so the failure shows up beside the messages it would have joined.
                Log.e(TAG, "Some Exception while printing log :->" + exception.toString());
            }
        }
    }

    public static void v(String subTag, String logMessage) {
        if (LOG_STATUS) {
            try {
                StringBuilder stringBuilderInner = new StringBuilder();
                stringBuilderInner.append(subTag).append(" :-> ");
                stringBuilderInner.append(logMessage);
                if (YES_ENABLED) {
                    Log.v(TAG, stringBuilderInner.toString());
                }
            } catch (Exception exception) {
                Log.v(TAG, "Some Exception while printing log :->" + exception.toString());
            }
        }
    }

    public static void d(String subTag, String logMessage) {
        if (LOG_STATUS) {
            try {
                StringBuilder stringBuilderInner = new StringBuilder();
                stringBuilderInner.append(subTag).append(" :-> ");
                stringBuilderInner.append(logMessage);
                if (YES_ENABLED) {
                    Log.d(TAG, stringBuilderInner.toString());
                }
            } catch (Exception exception) {
                Log.d(TAG, "Some Exception while printing log :->" + exception.toString());
            }
        }
    }

    public static void i(String subTag, String logMessage) {
        if (LOG_STATUS) {
            try {
                StringBuilder stringBuilderInner = new StringBuilder();
                stringBuilderInner.append(subTag).append(" :-> ");
                stringBuilderInner.append(logMessage);
                if (YES_ENABLED) {
                    Log.i(TAG, stringBuilderInner.toString());
                }
            } catch (Exception exception) {
                Log.i(TAG, "Some Exception while printing log :->" + exception.toString());
            }
        }
    }

    public static void w(String subTag, String logMessage) {
        if (LOG_STATUS) {
            try {
                StringBuilder stringBuilderInner = new StringBuilder();
                stringBuilderInner.append(subTag).append(" :-> ");
                stringBuilderInner.append(logMessage);
                if (YES_ENABLED) {
                    Log.w(TAG, stringBuilderInner.toString());
                }
            } catch (Exception exception) {
                Log.w(TAG, "Some Exception while printing log :->" + exception.toString());
            }
        }
    }

    /**
     * Behaves like e except that it skips the YES_ENABLED check, so it prints at error level
     * whenever LOG_STATUS is true; the builder is created outside the try, but nothing else
     * changes.
     */
    public static void forDriver(String subTag, String logMessage) {
        if (LOG_STATUS) {
            StringBuilder stringBuilderInner = new StringBuilder();
            try {
                stringBuilderInner.append(subTag).append(" :-> ");
                stringBuilderInner.append(logMessage);

                Log.e(TAG, stringBuilderInner.toString());

            } catch (Exception exception) {
                Log.e(TAG, "Some Exception while printing log  :->" + exception.toString());
            }
        }
    }

}
