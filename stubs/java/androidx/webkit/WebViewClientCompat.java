package androidx.webkit;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for androidx.webkit's WebViewClientCompat, which Maven Central does not serve: hands
 * the platform's load errors on in their compat form.
 */
public class WebViewClientCompat extends WebViewClient {
  @Override
  public final void onReceivedError(
      WebView view, WebResourceRequest request, WebResourceError error) {
    onReceivedError(view, request, new WebResourceErrorCompat(error));
  }

  /**
   * Empty here; androidx's default passes main-frame errors on to the older four-argument
   * onReceivedError.
   */
  public void onReceivedError(
      WebView view, WebResourceRequest request, WebResourceErrorCompat error) {}
}
