package androidx.tracing;

import android.os.Build;

/** Stand-in for androidx.tracing's check, which Maven Central does not serve. */
public final class Trace {
  private Trace() {}

  /** Whether platform tracing is on. */
  public static boolean isEnabled() {
    // Gives false below API 29, where androidx falls back to reflection.
    return Build.VERSION.SDK_INT >= 29 && android.os.Trace.isEnabled();
  }
}
