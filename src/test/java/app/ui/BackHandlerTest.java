/*
 * Sends back presses the way the system does, then checks two outcomes: web-view history steps and
 * the activity finishing. It does this on the plain key-event path and again with the
 * predictive-back dispatcher enabled. It also checks the fragment back handler's order: first pop
 * its own stack, then pass the press on.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.ViewRootImpl;
import android.webkit.WebView;

import androidx.activity.DispatcherBackCallback;
import androidx.fragment.app.FragmentManager;

import com.solvivel.fornasdose.MainActivity;
import com.solvivel.fornasdose.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** The system back press, through the activity's back dispatcher. */
@RunWith(RobolectricTestRunner.class)
public class BackHandlerTest {
  private static MainActivity start() {
    return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
  }

  private static void pressBack(MainActivity activity) {
    ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
    // Sends the down and up events that a real press produces. Idling the looper afterwards lets
    // any posted work finish before the caller asserts.
    root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    ShadowLooper.idleMainLooper();
  }

  /**
   * While the web view has history, one press must call goBack once and keep the activity open.
   * With no history, the next press must not call goBack again, so the count stays 1, and it must
   * finish the activity.
   */
  private static void assertBackStepsThroughHistoryThenFinishes(MainActivity activity) {
    ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.web_view));
    webView.setCanGoBack(true);
    pressBack(activity);
    assertEquals(1, webView.getGoBackInvocations());
    assertFalse(activity.isFinishing());
    webView.setCanGoBack(false);
    pressBack(activity);
    assertEquals(1, webView.getGoBackInvocations());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void backGoesBackInTheWebViewThenFinishes() {
    assertBackStepsThroughHistoryThenFinishes(start());
  }

  @Test
  public void predictiveBackArrivesThroughTheRegisteredCallback() {
    // The opt-in flag is set before the activity starts, so the top callback on the window's
    // OnBackInvokedDispatcher must then be a DispatcherBackCallback. After that, presses must
    // behave exactly as on the key-event path.
    RuntimeEnvironment.getApplication().getApplicationInfo().setEnableOnBackInvokedCallback(true);
    MainActivity activity = start();
    Object top =
        activity.getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher()
            .getTopCallback();
    assertTrue(top instanceof DispatcherBackCallback);
    assertBackStepsThroughHistoryThenFinishes(activity);
  }

  @Test
  public void fragmentKindPopsItsBackStackOrHandsThePressOn() {
    MainActivity activity = start();
    FragmentManager fragments = new FragmentManager(activity.getOnBackPressedDispatcher());
    // One pending transaction adds "detail" to the back stack. The first back must run that
    // transaction and pop it, leaving the stack empty and the activity open. The second back has
    // nothing to pop, so it must reach the activity and finish it.
    fragments.pending.add(() -> fragments.backStack.add("detail"));
    BackHandler handler = fragments.onBackPressedCallback;
    handler.handleBack();
    assertTrue(fragments.backStack.isEmpty());
    assertFalse(activity.isFinishing());
    handler.handleBack();
    assertTrue(activity.isFinishing());
  }
}
