/*
 * Shows a PDF that ships in the app's assets one page at a time, using the asset path and title
 * passed as intent extras. onCreate validates the views and extras, then copyAssetToCache copies
 * the asset into a cache file and opens a PdfRenderer on it, and showPage(0) draws the first page.
 * The buttons and the gesture detector then call showPage to change page. renderer, currentPage,
 * currentBitmap, fileDescriptor and cachedFile are shared state: copyAssetToCache sets the first,
 * showPage replaces the page and bitmap on each call, and onDestroy releases all of them, each
 * only if set.
 */
package com.solvivel.fornasdose;

import pdfbinding.PdfBinding;

import strings.StringFunctions;

import app.ui.PdfButtonListener;
import app.ui.PdfGestureListener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBindings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public final class PdfViewerActivity extends AppCompatActivity {
  public PdfBinding binding;
  public PdfRenderer renderer;
  public PdfRenderer.Page currentPage;
  public Bitmap currentBitmap;
  public File cachedFile;
  public ParcelFileDescriptor fileDescriptor;
  public GestureDetector gestureDetector;
  public int pageIndex;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Inflate the layout and look up every view it must contain.
    View layoutView = getLayoutInflater().inflate(R.layout.activity_pdf_viewer, null, false);
    Button firstButtonView = ViewBindings.findChildViewById(layoutView, R.id.first_button);
    Button nextButtonView = ViewBindings.findChildViewById(layoutView, R.id.next_button);
    Button previousButtonView = ViewBindings.findChildViewById(layoutView, R.id.previous_button);
    ImageView pageImageView = ViewBindings.findChildViewById(layoutView, R.id.page_image);
    TextView pageLabelView = ViewBindings.findChildViewById(layoutView, R.id.page_label);
    TextView titleTextView = ViewBindings.findChildViewById(layoutView, R.id.title_text);
    // Zero means no view is missing, because a real resource ID is never 0; the chain reports only
    // the first missing view in this order.
    int missingId = 0;
    if (firstButtonView == null) {
      missingId = R.id.first_button;
    } else if (nextButtonView == null) {
      missingId = R.id.next_button;
    } else if (previousButtonView == null) {
      missingId = R.id.previous_button;
    } else if (pageImageView == null) {
      missingId = R.id.page_image;
    } else if (pageLabelView == null) {
      missingId = R.id.page_label;
    } else if (titleTextView == null) {
      missingId = R.id.title_text;
    }
    if (missingId != 0) {
      String message =
          "Missing required view with ID: ".concat(layoutView.getResources().getResourceName(missingId));
      throw new NullPointerException(message);
    }
    LinearLayout root = (LinearLayout) layoutView;
    binding =
        new PdfBinding(
            root,
            firstButtonView,
            nextButtonView,
            previousButtonView,
            pageImageView,
            pageLabelView,
            titleTextView);
    setContentView(root);

    String assetPath = getIntent().getStringExtra("extra_asset_path");
    if (assetPath == null) {
      assetPath = "";
    }
    // A missing extra becomes empty and so counts as blank; the return after finish keeps the rest
    // of onCreate, including the listeners, from running.
    if (StringFunctions.isBlank(assetPath)) {
      Toast.makeText(this, getString(R.string.pdf_open_failed), Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    String title = getIntent().getStringExtra("extra_title");
    if (title == null) {
      title = "";
    }
    // A blank title leaves whatever text the layout gave the title view.
    if (!StringFunctions.isBlank(title)) {
      binding.titleText.setText(title);
    }

    // If copying, opening the renderer or the first page throws, the user sees a toast and the
    // activity closes without any listeners set.
    try {
      copyAssetToCache(assetPath);
      showPage(0);
    } catch (Exception ignored) {
      Toast.makeText(this, getString(R.string.pdf_open_failed), Toast.LENGTH_SHORT).show();
      finish();
      return;
    }

    binding.firstButton.setOnClickListener(view -> showPage(0));
    binding.previousButton.setOnClickListener(new PdfButtonListener(this, 1));
    binding.nextButton.setOnClickListener(new PdfButtonListener(this, 2));
    gestureDetector =
        new GestureDetector(
            this,
            new PdfGestureListener(this));
    // Every touch on the page image goes to the gesture detector, and its return value decides
    // whether the touch counts as handled.
    binding.pageImage.setOnTouchListener((view, event) -> gestureDetector.onTouchEvent(event));
  }

  // Copies the asset into the cache so PdfRenderer can open it through a file descriptor.
  public final void copyAssetToCache(String assetPath) throws IOException {
    // The path is checked again here with the same rules as the caller, since the extra can arrive
    // from any intent that starts this activity.
    if (!StringFunctions.startsWith(assetPath, "www/") || StringFunctions.containsDotDot(assetPath)
        || !assetPath.toLowerCase(Locale.ROOT).endsWith(".pdf")) {
      throw new IllegalArgumentException("Invalid asset path");
    }
    // Slashes become underscores, then any other character outside the allowed set does too:
    // www/docs/a b.pdf becomes www_docs_a_b.pdf.
    String safeName = assetPath.replace('/', '_').replaceAll("[^a-zA-Z0-9._-]", "_");
    File cacheDir = new File(getCacheDir(), "pdf-cache");
    //noinspection ResultOfMethodCallIgnored
    cacheDir.mkdirs();
    // Every plain file already in pdf-cache is deleted first, so at most one copied PDF stays
    // there; listFiles gives null if the folder cannot be read, and then nothing is deleted.
    File[] oldFiles = cacheDir.listFiles();
    if (oldFiles != null) {
      for (File old : oldFiles) {
        if (old.isFile()) {
          //noinspection ResultOfMethodCallIgnored
          old.delete();
        }
      }
    }
    cachedFile = new File(cacheDir, safeName);

    try (InputStream input = getAssets().open(assetPath);
        OutputStream output = new FileOutputStream(cachedFile)) {
      byte[] buffer = new byte[8 * 1024];
      int read;
      while ((read = input.read(buffer)) >= 0) {
        output.write(buffer, 0, read);
      }
    }

    // The descriptor is kept in a field because the renderer reads through it until both are
    // closed in onDestroy.
    fileDescriptor = ParcelFileDescriptor.open(cachedFile, ParcelFileDescriptor.MODE_READ_ONLY);
    renderer = new PdfRenderer(fileDescriptor);
  }

  public final void showPage(int index) {
    // Out-of-range indexes are ignored, so a request for page -1 or one past the end leaves the
    // view as it is.
    if (renderer == null || index < 0 || index >= renderer.getPageCount()) {
      return;
    }

    // PdfRenderer allows one open page at a time, so the previous page must close before openPage.
    if (currentPage != null) {
      currentPage.close();
    }
    // The image view lets go of the old bitmap first, so a failed render leaves it no recycled
    // bitmap to draw.
    if (currentBitmap != null) {
      binding.pageImage.setImageBitmap(null);
      currentBitmap.recycle();
    }

    currentPage = renderer.openPage(index);
    // pageIndex and currentPage move to the new page before rendering, so after a failed render
    // they point at a page whose image is not shown.
    pageIndex = index;
    // With a 1440 px screen the target is 1416 (unless the page is wider), which gives 1416 for
    // the first try and 1080 for the fallback; with a 1080 px screen both are 1056.
    int targetWidth = getResources().getDisplayMetrics().widthPixels - 24;
    targetWidth = Math.max(targetWidth, currentPage.getWidth());
    int highQualityWidth = Math.min(targetWidth, 1600);
    int fallbackWidth = Math.min(targetWidth, 1080);
    // Only an OutOfMemoryError gets a retry at the smaller width; any other failure shows a toast
    // and returns before the label and buttons change.
    try {
      currentBitmap = renderPageBitmap(currentPage, highQualityWidth);
    } catch (OutOfMemoryError error) {
      try {
        currentBitmap = renderPageBitmap(currentPage, fallbackWidth);
      } catch (Throwable ignored) {
        Toast.makeText(this, getString(R.string.pdf_page_failed), Toast.LENGTH_SHORT).show();
        return;
      }
    } catch (Throwable ignored) {
      Toast.makeText(this, getString(R.string.pdf_page_failed), Toast.LENGTH_SHORT).show();
      return;
    }

    binding.pageImage.setImageBitmap(currentBitmap);
    // The label is 1-based: index 0 of a 5-page file is passed as 1 and 5.
    binding.pageLabel
        .setText(getString(R.string.pdf_page_format, pageIndex + 1, renderer.getPageCount()));
    // On a one-page file both previous and next end up disabled.
    binding.previousButton.setEnabled(pageIndex > 0);
    binding.nextButton.setEnabled(pageIndex < renderer.getPageCount() - 1);
  }

  public static Bitmap renderPageBitmap(PdfRenderer.Page page, int contentWidth) {
    // Width is at least 320, and height follows the page's aspect ratio but never drops below the
    // page's own height: a 612x792 page at width 1056 gives ratio 1.7255 and height 1366.
    int safeWidth = Math.max(contentWidth, 320);
    float ratio = (float) safeWidth / page.getWidth();
    int height = (int) (page.getHeight() * ratio);
    int safeHeight = Math.max(height, page.getHeight());
    Bitmap bitmap = Bitmap.createBitmap(safeWidth, safeHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // A white fill gives pages with no painted background a white backdrop, since render draws
    // over the pixels already in the bitmap.
    canvas.drawColor(Color.WHITE);
    // With no clip and no transform, the page is scaled to fill the whole bitmap.
    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
    return bitmap;
  }

  @Override
  public final void onDestroy() {
    // The page must close before the renderer, which refuses to close while a page is still open.
    if (currentPage != null) {
      currentPage.close();
    }
    if (renderer != null) {
      renderer.close();
    }
    if (fileDescriptor != null) {
      try {
        fileDescriptor.close();
      } catch (IOException e) {
        // A failure closing the descriptor is rethrown unchecked, so the bitmap and cache-file
        // cleanup after it does not run.
        throw sneakyThrow(e);
      }
    }
    if (currentBitmap != null) {
      currentBitmap.recycle();
    }
    // Deleting the copy leaves pdf-cache empty, unless the delete fails.
    if (cachedFile != null) {
      //noinspection ResultOfMethodCallIgnored
      cachedFile.delete();
    }
    super.onDestroy();
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original exception is thrown as it is; the
    // RuntimeException return type only lets callers write throw for the compiler.
    throw (T) thrown;
  }
}
