package app.accessibility;

import arguments.ArgumentsBase;
import dropdown.DelegateHolder;
import dropdown.DropdownDelegate;

import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

/**
 * Equality and hash follow the delegate, so a new listener for the same delegate matches one
 * already registered.
 */
public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {

    public final DelegateHolder delegate;

    public TouchExplorationListener(DelegateHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        DropdownDelegate dropdownDelegate = (DropdownDelegate) this.delegate.target;
        AutoCompleteTextView editText = dropdownDelegate.textView;
        if (editText == null || ArgumentsBase.isEditable(editText)) {
            return;
        }
        // While touch exploration is on, 2 (IMPORTANT_FOR_ACCESSIBILITY_NO) hides targetView, and
        // when it is off, 1 (YES) exposes it. Editable or missing text views are skipped.
        int i = enabled ? 2 : 1;
        dropdownDelegate.targetView.setImportantForAccessibility(i);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TouchExplorationListener)) {
            return false;
        }
        return this.delegate.equals(((TouchExplorationListener) obj).delegate);
    }

    @Override
    public int hashCode() {
        return this.delegate.hashCode();
    }
}
