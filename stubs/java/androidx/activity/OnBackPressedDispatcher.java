package androidx.activity;

import android.app.Activity;
import android.os.Build;

import app.accessibility.BackCallbackCompat;
import app.ui.BackHandler;

import java.util.ArrayList;

/**
 * Stand-in for androidx.activity's back dispatcher, which Maven Central does not serve.
 * onBackPressed() runs the last added handler that is enabled, else the activity's own back.
 */
public final class OnBackPressedDispatcher {
  private final ArrayList<BackHandler> handlers = new ArrayList<>();
  private final Runnable fallback;
  private DispatcherBackCallback callback;

  public OnBackPressedDispatcher(Runnable fallback) {
    this.fallback = fallback;
  }

  /** On API 33 and up the first handler also registers the platform back callback. */
  public void addCallback(Activity owner, BackHandler handler) {
    handlers.add(handler);
    // Registers once, whatever the handler's enabled flag, and never unregisters; androidx
    // registers the platform callback only while an enabled callback exists.
    if (callback == null && Build.VERSION.SDK_INT >= 33) {
      callback = new DispatcherBackCallback(this);
      BackCallbackCompat.registerBackCallback(owner.getOnBackInvokedDispatcher(), callback);
    }
  }

  public void onBackPressed() {
    for (int i = handlers.size() - 1; i >= 0; i--) {
      if (handlers.get(i).enabled) {
        handlers.get(i).handleBack();
        return;
      }
    }
    fallback.run();
  }
}
