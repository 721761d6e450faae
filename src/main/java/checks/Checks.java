/*
 * Static guard helpers that throw at the first null, so the failure names the parameter or
 * expression instead of showing up later as a bare NullPointerException.
 */
package checks;

/** Null and equality checks that throw NullPointerException naming what was null. */
public final class Checks {
  private Checks() {}

  public static void checkParameterNotNull(Object value, String name) {
    if (value == null) {
      throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }
  }

  public static void checkNotNull(Object value) {
    if (value == null) {
      throw new NullPointerException();
    }
  }

  public static void checkExpressionNotNull(Object value, String expression) {
    if (value == null) {
      throw new NullPointerException(expression + " must not be null");
    }
  }

  /**
   * Always throws, despite the void return type, so no caller code after it runs.
   */
  public static void throwUninitialized(String name) {
    throw new IllegalStateException("property " + name + " has not been initialized");
  }

  /**
   * Two nulls are equal, a null and a non-null never are, and otherwise the first value's equals
   * decides.
   */
  public static boolean areEqual(Object first, Object second) {
    return first == null ? second == null : first.equals(second);
  }
}
