/*
 * Returns the platform's shared scroll-in-direction action object, with no version check inside
 * the method.
 */
package app.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/** Actions added in API 34, kept apart so older SDKs never load them. */
final class Api34Actions {
    private Api34Actions() {}

    static AccessibilityNodeInfo.AccessibilityAction scrollInDirection() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }
}
