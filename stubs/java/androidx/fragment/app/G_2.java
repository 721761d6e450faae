package androidx.fragment.app;

import androidx.activity.OnBackPressedDispatcher;

import java.util.ArrayList;

/**
 * Stand-in for androidx.fragment's fragment manager, which Maven Central does not serve, with
 * only what a back press uses: a back stack, its pending actions and the activity's dispatcher.
 */
public final class G_2 {
  public final ArrayList<Object> backStack = new ArrayList<>();
  public final ArrayList<Runnable> pending = new ArrayList<>();
  /** h.a is true while the back stack holds an entry. */
  public final BackStackState h = new BackStackState();
  public final OnBackPressedDispatcher g;

  public G_2(OnBackPressedDispatcher g) {
    this.g = g;
  }

  public static final class BackStackState {
    public boolean a;
  }

  /** Runs the pending actions. */
  public void y(boolean force) {
    for (Runnable action : pending) {
      action.run();
    }
    pending.clear();
    h.a = !backStack.isEmpty();
  }

  /** Pops the top entry. */
  public void M() {
    backStack.remove(backStack.size() - 1);
    h.a = !backStack.isEmpty();
  }
}
