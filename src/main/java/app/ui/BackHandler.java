/*
 * Handles a back press in one of two modes chosen at construction. Mode 0, set by the MainActivity
 * constructor, steps back through the activity's web view history and finishes the activity when
 * there is none. Mode 1, set by the FragmentManager constructor, runs pending fragment
 * transactions and then either pops the fragment back stack or passes the press on to the
 * manager's dispatcher.
 */
package app.ui;

import mainbinding.MainBinding;

import androidx.fragment.app.FragmentManager;

import checks.Checks;

import com.solvivel.fornasdose.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

import callbacks.Callback;

public final class BackHandler {

    /**
     * Copy-on-write, so a loop over the list sees a fixed snapshot even if entries are added or
     * removed during it.
     */
    public final CopyOnWriteArrayList listeners;
    public Object owner;
    public Callback callback;
    /**
     * Selects the branch in handleBack; any value other than 0 takes the FragmentManager branch.
     */
    public int kind;
    public boolean enabled;

    //  kind 0: web view history of the main activity
    public BackHandler(MainActivity activity) {
        this(true);
        this.kind = 0;
        this.owner = activity;
    }

    //  kind 1: back handling delegated to FragmentManager
    public BackHandler(FragmentManager fragmentManager) {
        this(false);
        this.kind = 1;
        this.owner = fragmentManager;
    }

    /**
     * Shared constructor: the activity form passes true and the FragmentManager form passes false.
     */
    public BackHandler(boolean enabled) {
        this.enabled = enabled;
        this.listeners = new CopyOnWriteArrayList<>();
    }

    public void handleBack() {
        switch (this.kind) {
            case 0: {
                MainActivity activity = (MainActivity) this.owner;
                MainBinding binding = activity.binding;
                if (binding == null) {
                    // throwUninitialized is expected to throw; the throw null after it makes the
                    // branch end with an exception even if it returns.
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                if (binding.webView.canGoBack()) {
                    // binding is read from the activity again and checked again before goBack.
                    binding = activity.binding;
                    if (binding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    binding.webView.goBack();
                } else {
                    activity.finish();
                }
            }
            break;
            default: {
                FragmentManager fragmentManager = (FragmentManager) this.owner;
                // Pending transactions run first, so the enabled check below sees the current back
                // stack state.
                fragmentManager.execPendingActions(true);
                if (fragmentManager.onBackPressedCallback.enabled) {
                    fragmentManager.popBackStackImmediate();
                } else {
                    fragmentManager.onBackPressedDispatcher.onBackPressed();
                }
            }
            break;
        }
    }
}
