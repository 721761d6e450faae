/*
 * Keeps one DropdownDelegate reference in an immutable holder for the touch-exploration listener.
 */
package dropdown;

/** Holds the DropdownDelegate that a TouchExplorationListener acts on. */
public final class DelegateHolder {
  public final DropdownDelegate target;

  public DelegateHolder(DropdownDelegate target) {
    this.target = target;
  }
}
