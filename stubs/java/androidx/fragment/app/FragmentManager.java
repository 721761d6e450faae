package androidx.fragment.app;

import androidx.activity.OnBackPressedDispatcher;

import app.ui.BackHandler;

import java.util.ArrayList;

/**
 * Stand-in for androidx.fragment's fragment manager, which Maven Central does not serve, with
 * only what a back press uses: a back stack, its pending actions and the activity's dispatcher.
 */
public final class FragmentManager {
  public final ArrayList<Object> backStack = new ArrayList<>();
  public final ArrayList<Runnable> pending = new ArrayList<>();
  /** Enabled while the back stack holds an entry. */
  public final BackHandler onBackPressedCallback = new BackHandler(this);
  public final OnBackPressedDispatcher onBackPressedDispatcher;

  public FragmentManager(OnBackPressedDispatcher onBackPressedDispatcher) {
    this.onBackPressedDispatcher = onBackPressedDispatcher;
  }

  /** Runs the pending actions. */
  public void execPendingActions(boolean allowStateLoss) {
    for (Runnable action : pending) {
      action.run();
    }
    pending.clear();
    onBackPressedCallback.enabled = !backStack.isEmpty();
  }

  /** Pops the top entry. */
  public void popBackStackImmediate() {
    // On an empty back stack this throws IndexOutOfBoundsException; androidx's
    // popBackStackImmediate returns false instead.
    backStack.remove(backStack.size() - 1);
    onBackPressedCallback.enabled = !backStack.isEmpty();
  }
}
