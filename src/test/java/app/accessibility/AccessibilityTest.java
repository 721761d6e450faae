/*
 * Checks the accessibility wrappers under Robolectric through the calls their users make. It
 * covers action ids and printed names, equality of wrapped actions, the node-provider adapter
 * passing nodes, focus and action arguments to a provider, and the touch-exploration listener
 * switching a dropdown target's importance. Each test builds its own objects, so the tests share
 * no state and can run in any order.
 */
package app.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;
import android.widget.AutoCompleteTextView;

import dropdown.DelegateHolder;
import dropdown.DropdownDelegate;

import nodes.VirtualNodeProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The accessibility parts, called as their callers call them. */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityTest {
  @Test
  public void standardActionsNameThemselves() {
    // Each standard action's id must equal the platform id, and its toString must be the
    // class-name prefix followed by the symbolic name.
    assertEquals(AccessibilityNodeInfo.ACTION_CLICK, AccessibilityActionCompat.ACTION_CLICK.getId());
    assertEquals("AccessibilityActionCompat: ACTION_CLICK", AccessibilityActionCompat.ACTION_CLICK.toString());
    assertEquals(android.R.id.accessibilityActionScrollUp, AccessibilityActionCompat.ACTION_SCROLL_UP.getId());
    assertEquals("AccessibilityActionCompat: ACTION_SCROLL_UP", AccessibilityActionCompat.ACTION_SCROLL_UP.toString());
  }

  @Test
  public void customActionsPrintTheirLabelElseUnknown() {
    // A custom action with a label prints that label. An action built from an id alone prints the
    // unknown-name fallback.
    assertEquals("AccessibilityActionCompat: Bagikan",
        new AccessibilityActionCompat(null, 0x7f080001, "Bagikan", null, null).toString());
    assertEquals("AccessibilityActionCompat: ACTION_UNKNOWN",
        new AccessibilityActionCompat(0x7f080002).toString());
  }

  @Test
  public void equalityFollowsTheWrappedAction() {
    // The wrapped platform action decides both the id and equality. The 99 passed beside it is
    // ignored, so getId gives 16, and the copy equals and hashes like the shared ACTION_CLICK
    // constant.
    AccessibilityActionCompat click =
        new AccessibilityActionCompat(AccessibilityAction.ACTION_CLICK, 99, null, null, null);
    assertEquals(16, click.getId());
    assertEquals(AccessibilityActionCompat.ACTION_CLICK, click);
    assertEquals(AccessibilityActionCompat.ACTION_CLICK.hashCode(), click.hashCode());
    assertNotEquals(AccessibilityActionCompat.ACTION_SCROLL_UP, click);
  }

  @Test
  public void virtualNodesReachThePlatformUnwrapped() {
    AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
    Bundle[] received = new Bundle[1];
    // A fake provider that answers only virtual id 1, accessibility focus, and action 16 on id 1.
    // It records the argument bundle it receives.
    NodeProviderAdapter adapter = new NodeProviderAdapter(new VirtualNodeProvider() {
      @Override public AccessibilityNodeInfoCompat createNodeInfo(int id) {
        return id == 1 ? new AccessibilityNodeInfoCompat(node) : null;
      }
      @Override public AccessibilityNodeInfoCompat findFocus(int focus) {
        return focus == AccessibilityNodeInfo.FOCUS_ACCESSIBILITY ? new AccessibilityNodeInfoCompat(node) : null;
      }
      @Override public boolean performAction(int id, int action, Bundle arguments) {
        received[0] = arguments;
        return id == 1 && action == 16;
      }
    });
    // The adapter must return the platform node inside the wrapper, and must pass null results
    // through unchanged.
    assertSame(node, adapter.createAccessibilityNodeInfo(1));
    assertNull(adapter.createAccessibilityNodeInfo(2));
    assertSame(node, adapter.findFocus(AccessibilityNodeInfo.FOCUS_ACCESSIBILITY));
    assertNull(adapter.findFocus(AccessibilityNodeInfo.FOCUS_INPUT));
    Bundle arguments = new Bundle();
    assertTrue(adapter.performAction(1, 16, arguments));
    // The very same bundle instance must reach the provider.
    assertSame(arguments, received[0]);
    // The provider has no text-search method, so a search by text yields null.
    assertNull(adapter.findAccessibilityNodeInfosByText("dosis", 1));
  }

  @Test
  public void touchExplorationHidesTheDropdownTargetUnlessEditable() {
    Context context = RuntimeEnvironment.getApplication();
    AccessibilityManager manager = context.getSystemService(AccessibilityManager.class);
    AutoCompleteTextView textView = new AutoCompleteTextView(context);
    textView.setInputType(InputType.TYPE_NULL);
    View target = new View(context);
    DelegateHolder holder = new DelegateHolder(new DropdownDelegate(textView, target));
    TouchExplorationListener listener = new TouchExplorationListener(holder);
    // Two listeners built over the same holder must compare equal.
    assertEquals(new TouchExplorationListener(holder), listener);
    manager.addTouchExplorationStateChangeListener(listener);

    // Idling the main looper runs any posted work before each check. With a text view that takes
    // no input, turning exploration on sets the target to NO, and turning it off restores YES.
    shadowOf(manager).setTouchExplorationEnabled(true);
    ShadowLooper.idleMainLooper();
    assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_NO, target.getImportantForAccessibility());
    shadowOf(manager).setTouchExplorationEnabled(false);
    ShadowLooper.idleMainLooper();
    assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_YES, target.getImportantForAccessibility());

    // Once the text view takes text input, turning exploration on leaves the target important.
    textView.setInputType(InputType.TYPE_CLASS_TEXT);
    shadowOf(manager).setTouchExplorationEnabled(true);
    ShadowLooper.idleMainLooper();
    assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_YES, target.getImportantForAccessibility());
  }
}
