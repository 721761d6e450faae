package androidx.appcompat.app;

import android.app.Activity;

import androidx.activity.OnBackPressedDispatcher;

/**
 * Stand-in for the AppCompat activity base class, which Maven Central does not serve: a plain
 * Activity whose back presses go through its back dispatcher.
 */
public class AppCompatActivity extends Activity {
  private final OnBackPressedDispatcher dispatcher =
      new OnBackPressedDispatcher(() -> super.onBackPressed());

  public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
    return dispatcher;
  }

  @Override
  public void onBackPressed() {
    dispatcher.onBackPressed();
  }
}
