package androidx.startup;

/** Stand-in for androidx.startup's failure: a startup component could not be created. */
public final class StartupException extends RuntimeException {
  /**
   * Only the cause form exists here; androidx also has message constructors.
   */
  public StartupException(Throwable cause) {
    super(cause);
  }
}
