/*
 * An immutable pair. The test shows that the text view's input type decides whether touch
 * exploration hides targetView.
 */
package dropdown;

import android.view.View;
import android.widget.AutoCompleteTextView;

/** A dropdown's text view and the view whose accessibility follows touch exploration. */
public final class DropdownDelegate {
  public final AutoCompleteTextView textView;
  public final View targetView;

  public DropdownDelegate(AutoCompleteTextView textView, View targetView) {
    this.textView = textView;
    this.targetView = targetView;
  }
}
