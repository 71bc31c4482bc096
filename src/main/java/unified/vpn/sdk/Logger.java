/*
 * Wraps android.util.Log with one fixed tag per instance.
 */
package unified.vpn.sdk;

import android.util.Log;

import androidx.annotation.NonNull;

class Logger {
    @NonNull
    private final String tag;

    private Logger(@NonNull String tag) {
        this.tag = tag;
    }

    @NonNull
    static Logger create(@NonNull String tag) {
        return new Logger(tag);
    }

    void debug(@NonNull String format, @NonNull Object... args) {
        // Formatting happens before Log.d, whatever the log level, and a format that does not
        // match args throws.
        Log.d(tag, String.format(format, args));
    }

    void error(@NonNull Throwable e) {
        Log.e(tag, e.toString(), e);
    }
}
