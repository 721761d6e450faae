package androidx.activity;

import android.window.OnBackInvokedCallback;

/** Stand-in for androidx.activity's platform back callback: hands the press to the dispatcher. */
public final class v_2 implements OnBackInvokedCallback {
  public final OnBackPressedDispatcher dispatcher;

  public v_2(OnBackPressedDispatcher dispatcher) {
    this.dispatcher = dispatcher;
  }

  @Override
  public void onBackInvoked() {
    dispatcher.c();
  }
}
