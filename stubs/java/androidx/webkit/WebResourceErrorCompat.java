package androidx.webkit;

import android.webkit.WebResourceError;

/** Stand-in for androidx.webkit's WebResourceErrorCompat: wraps the platform error. */
public final class WebResourceErrorCompat {
  /**
   * Holds only the platform error; androidx's class exposes getErrorCode and getDescription.
   */
  public final WebResourceError error;

  public WebResourceErrorCompat(WebResourceError error) {
    this.error = error;
  }
}
