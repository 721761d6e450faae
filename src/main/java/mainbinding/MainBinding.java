/*
 * Holds the layout's root frame and its web view as final fields, set once in the constructor.
 */
package mainbinding;

import android.webkit.WebView;
import android.widget.FrameLayout;

/** The views of MainActivity's layout. */
public final class MainBinding {
  public final FrameLayout root;
  public final WebView webView;

  public MainBinding(FrameLayout root, WebView webView) {
    this.root = root;
    this.webView = webView;
  }
}
