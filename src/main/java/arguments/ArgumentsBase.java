/*
 * Serves as a common base type and adds one check: a text view counts as editable for any input
 * type except TYPE_NULL.
 */
package arguments;

import android.text.InputType;
import android.widget.TextView;

/** The base of the marker types that name an accessibility action's arguments. */
public abstract class ArgumentsBase {
  /** True when the text view takes input. */
  public static boolean isEditable(TextView textView) {
    return textView.getInputType() != InputType.TYPE_NULL;
  }
}
