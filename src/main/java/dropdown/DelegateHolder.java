package dropdown;

/** Holds the DropdownDelegate that a TouchExplorationListener acts on. */
public final class DelegateHolder {
  public final Object target;

  public DelegateHolder(Object target) {
    this.target = target;
  }
}
