/*
 * Adapts a VirtualNodeProvider to the framework AccessibilityNodeProvider so that virtual views
 * can be reported to accessibility services. Node creation and focus lookups return the framework
 * node held inside each compat wrapper, and actions are forwarded unchanged to the delegate.
 */
package app.accessibility;

import nodes.VirtualNodeProvider;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public final class NodeProviderAdapter extends AccessibilityNodeProvider {

    public final VirtualNodeProvider delegate;

    public NodeProviderAdapter(VirtualNodeProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeInfoCompat info = this.delegate.createNodeInfo(virtualViewId);
        return info == null ? null : info.nodeInfo;
    }

    @Override
    public List findAccessibilityNodeInfosByText(String searched, int virtualViewId) {
        // getClass() serves only to throw NullPointerException when delegate is null; the method
        // then returns null, so this provider reports no text-search results.
        this.delegate.getClass();
        return null;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return this.delegate.performAction(virtualViewId, action, arguments);
    }

    @Override
    public void addExtraDataToAccessibilityNodeInfo(int virtualViewId, AccessibilityNodeInfo info, String extraDataKey, Bundle arguments) {
        // Also touches the delegate only as a null check, so no extra data is added to the node.
        this.delegate.getClass();
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        AccessibilityNodeInfoCompat info = this.delegate.findFocus(focus);
        return info == null ? null : info.nodeInfo;
    }
}
