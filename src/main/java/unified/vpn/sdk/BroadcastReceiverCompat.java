/*
 * Registers a broadcast receiver on any API level; only from Tiramisu does the call pass the
 * exported choice as a flag.
 */
package unified.vpn.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;

class BroadcastReceiverCompat {
    static void register(@NonNull Context context, @NonNull BroadcastReceiver receiver, @NonNull IntentFilter filter, boolean exported) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Older platforms have no exported flag, so the exported argument has no effect on
            // them.
            context.registerReceiver(receiver, filter);
        }
    }
}
