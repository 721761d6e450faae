/*
 * Small static string tests. Each one dereferences its argument, so a null input throws
 * NullPointerException.
 */
package strings;

/** String checks shared by the activities and the web view's handlers. */
public final class StringFunctions {
  private StringFunctions() {}

  /** True when text is empty or holds only white space. */
  public static boolean isBlank(CharSequence text) {
    // An empty sequence skips the loop and counts as blank. The first character that is not white
    // space ends the scan early.
    for (int i = 0; i < text.length(); i++) {
      if (!Character.isWhitespace(text.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  public static boolean startsWith(String text, String prefix) {
    return text.startsWith(prefix);
  }

  /** True when a path holds "..", so it could climb out of its folder. */
  public static boolean containsDotDot(String path) {
    // Matches two dots anywhere in the string, not only as a whole path segment, so "a..b.pdf"
    // also returns true.
    return path.contains("..");
  }
}
