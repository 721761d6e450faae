package L0;

/** Stand-in for the Kotlin runtime's map capacity helper. */
public final class g {
  private g() {}

  /** A hash capacity that holds expectedSize entries under the default load factor. */
  public static int A0(int expectedSize) {
    return expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1f);
  }
}
