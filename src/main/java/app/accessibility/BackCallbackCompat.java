/*
 * Static helpers for the back-navigation callback API: one casts an object to
 * OnBackInvokedCallback, and the other registers a callback on a dispatcher at overlay priority.
 */
package app.accessibility;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.DispatcherBackCallback;

public abstract class BackCallbackCompat {

    /**
     * Plain cast, so an object that is not an OnBackInvokedCallback throws ClassCastException.
     */
    public static OnBackInvokedCallback asBackCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, DispatcherBackCallback callback) {
        // PRIORITY_OVERLAY puts this callback ahead of default-priority ones.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}
