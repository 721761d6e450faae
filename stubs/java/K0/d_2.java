package K0;

/** Stand-in for androidx.startup's failure: a startup component could not be created. */
public final class d_2 extends RuntimeException {
  public d_2(Throwable cause) {
    super(cause);
  }
}
