/*
 * Gets the viewer's start intent by having MainActivity open the bundled PDF. It then checks the
 * first page, page turns by buttons and swipes with their end stops, rejection of bad paths, and
 * deletion of the cached copy on destroy.
 */
package com.solvivel.fornasdose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The PDF viewer, opened with the intent that MainActivity builds. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerActivityTest {
  private static Intent viewerIntent() {
    // The intent is taken from MainActivity's queue of started activities, so these tests follow
    // whatever extras MainActivity actually sends.
    MainActivity main = Robolectric.setupActivity(MainActivity.class);
    main.openAssetPdf(
        Uri.parse("https://appassets.androidplatform.net/assets/www/panduan.pdf"));
    return shadowOf(main).getNextStartedActivity();
  }

  private static ActivityController<PdfViewerActivity> open(Intent intent) {
    return Robolectric.buildActivity(PdfViewerActivity.class, intent).setup();
  }

  private static String label(PdfViewerActivity viewer) {
    return viewer.binding.pageLabel.getText().toString();
  }

  /**
   * Sends a down, a move at the midpoint, and an up on the page image. dx is the total horizontal
   * travel and millis the time from down to up; for example, -300 and 100 moves 300 pixels left in
   * 100 ms.
   */
  private static void swipe(PdfViewerActivity viewer, float dx, long millis) {
    View image = viewer.binding.pageImage;
    long start = SystemClock.uptimeMillis();
    image.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 200, 200, 0));
    image.dispatchTouchEvent(
        MotionEvent.obtain(start, start + millis / 2, MotionEvent.ACTION_MOVE, 200 + dx / 2, 200, 0));
    image.dispatchTouchEvent(
        MotionEvent.obtain(start, start + millis, MotionEvent.ACTION_UP, 200 + dx, 200, 0));
  }

  @Test
  public void opensTheBundledPdfOnItsFirstPage() {
    PdfViewerActivity viewer = open(viewerIntent()).get();
    assertEquals("Dokumen PDF", viewer.binding.titleText.getText().toString());
    assertEquals("Halaman 1 dari 3", label(viewer));
    BitmapDrawable page = (BitmapDrawable) viewer.binding.pageImage.getDrawable();
    assertNotNull(page.getBitmap());
  }

  @Test
  public void buttonsAndSwipesTurnPagesAndStopAtTheEnds() {
    PdfViewerActivity viewer = open(viewerIntent()).get();
    View previous = viewer.binding.previousButton;
    View next = viewer.binding.nextButton;
    // The three-page document is stepped one page at a time. Previous is disabled on page 1 and
    // next on page 3, and clicking either there leaves the label unchanged.
    assertFalse(previous.isEnabled());
    previous.performClick();
    assertEquals("Halaman 1 dari 3", label(viewer));
    next.performClick();
    next.performClick();
    assertEquals("Halaman 3 dari 3", label(viewer));
    assertFalse(next.isEnabled());
    next.performClick();
    assertEquals("Halaman 3 dari 3", label(viewer));
    previous.performClick();
    assertEquals("Halaman 2 dari 3", label(viewer));
    viewer.binding.firstButton.performClick();
    assertEquals("Halaman 1 dari 3", label(viewer));

    // A 300-pixel move in 100 ms turns a page: leftward goes forward and rightward goes back,
    // while rightward on page 1 stays on page 1. Neither a 100-pixel move in 100 ms nor a
    // 150-pixel move over 1000 ms turns the page.
    swipe(viewer, -300, 100);
    assertEquals("Halaman 2 dari 3", label(viewer));
    swipe(viewer, 300, 100);
    assertEquals("Halaman 1 dari 3", label(viewer));
    swipe(viewer, 300, 100);
    assertEquals("Halaman 1 dari 3", label(viewer));
    swipe(viewer, -100, 100);
    swipe(viewer, -150, 1000);
    assertEquals("Halaman 1 dari 3", label(viewer));
  }

  @Test
  public void missingOrUnsafePathsShowTheFailureAndFinish() {
    // For each of these paths, which are null, blank, outside www, containing .., non-PDF, or
    // missing, the viewer must show the failure toast and finish. Resetting ShadowToast for each
    // path means each check sees only its own toast.
    String[] paths = {null, " ", "docs/a.pdf", "www/../a.pdf", "www/a.txt", "www/missing.pdf"};
    for (String path : paths) {
      ShadowToast.reset();
      Intent intent = new Intent().putExtra("extra_asset_path", path);
      PdfViewerActivity viewer = open(intent).get();
      assertEquals("PDF tidak dapat dibuka.", ShadowToast.getTextOfLatestToast());
      assertTrue(path, viewer.isFinishing());
    }
  }

  @Test
  public void destroyDeletesTheCachedCopy() {
    ActivityController<PdfViewerActivity> controller = open(viewerIntent());
    File copy = controller.get().cachedFile;
    // The opened document is copied into pdf-cache under the cache directory, and destroying the
    // activity must delete that copy.
    assertEquals(new File(controller.get().getCacheDir(), "pdf-cache"), copy.getParentFile());
    assertTrue(copy.exists());
    controller.destroy();
    assertFalse(copy.exists());
  }
}
