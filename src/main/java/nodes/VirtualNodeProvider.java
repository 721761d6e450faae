/*
 * The callbacks that an adapter forwards to. A null from createNodeInfo or findFocus means there
 * is no such node, and the adapter passes that null on.
 */
package nodes;

import android.os.Bundle;

import app.accessibility.AccessibilityNodeInfoCompat;

/** The tree of virtual views that a caller hands to NodeProviderAdapter. */
public interface VirtualNodeProvider {
  AccessibilityNodeInfoCompat createNodeInfo(int virtualViewId);

  AccessibilityNodeInfoCompat findFocus(int focus);

  boolean performAction(int virtualViewId, int action, Bundle arguments);
}
