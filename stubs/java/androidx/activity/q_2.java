package androidx.activity;

import android.os.Build;
import android.os.Trace;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for two androidx helpers: the view-binding child lookup and the tracing check. */
public final class q_2 {
  private q_2() {}

  /** The view with this id under one of root's children, or null. */
  public static View f(View root, int id) {
    if (!(root instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) root;
    for (int i = 0; i < group.getChildCount(); i++) {
      View view = group.getChildAt(i).findViewById(id);
      if (view != null) {
        return view;
      }
    }
    return null;
  }

  /** Whether platform tracing is on. */
  public static boolean s() {
    return Build.VERSION.SDK_INT >= 29 && Trace.isEnabled();
  }
}
