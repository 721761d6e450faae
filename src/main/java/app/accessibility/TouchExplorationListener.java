/*
 * Reacts to touch-exploration changes from AccessibilityManager by showing or hiding a dropdown's
 * target view from accessibility. It reaches the view through the held DelegateHolder's target,
 * and it compares and hashes by that holder, so any two listeners built on the same holder count
 * as equal.
 */
package app.accessibility;

import arguments.ArgumentsBase;
import dropdown.DelegateHolder;
import dropdown.DropdownDelegate;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {

    public final DelegateHolder delegate;

    public TouchExplorationListener(DelegateHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        DropdownDelegate dropdownDelegate = this.delegate.target;
        AutoCompleteTextView editText = dropdownDelegate.textView;
        // Nothing changes when there is no text view or when ArgumentsBase.isEditable reports it
        // as editable.
        if (editText == null || ArgumentsBase.isEditable(editText)) {
            return;
        }
        // While touch exploration is on, targetView is hidden from accessibility, and when it is
        // off, it is exposed. Editable or missing text views are skipped.
        dropdownDelegate.targetView.setImportantForAccessibility(enabled
                ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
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
