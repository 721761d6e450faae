package app.accessibility;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.DispatcherBackCallback;

public abstract class BackCallbackCompat {

    public static OnBackInvokedCallback asBackCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, DispatcherBackCallback callback) {
        // 1000000 is OnBackInvokedDispatcher.PRIORITY_OVERLAY, which puts this callback ahead of
        // default-priority ones.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}
