package androidx.activity;

import android.window.OnBackInvokedCallback;

/** Stand-in for androidx.activity's platform back callback: hands the press to the dispatcher. */
public final class DispatcherBackCallback implements OnBackInvokedCallback {
  public final OnBackPressedDispatcher dispatcher;

  public DispatcherBackCallback(OnBackPressedDispatcher dispatcher) {
    this.dispatcher = dispatcher;
  }

  @Override
  public void onBackInvoked() {
    dispatcher.onBackPressed();
  }
}
