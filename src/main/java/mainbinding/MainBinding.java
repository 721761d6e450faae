package mainbinding;

import android.view.View;
import android.widget.FrameLayout;

/** The views of MainActivity's layout. */
public final class MainBinding {
  public final FrameLayout root;
  public final View webView;

  public MainBinding(FrameLayout root, View webView) {
    this.root = root;
    this.webView = webView;
  }
}
