package pdfshadow;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in renderer for the tests and the start: a Robolectric shadow of PdfRenderer, which does
 * not run under Robolectric. It reads the opened file through its descriptor and hands on to
 * PDFBox for the page count, the page sizes in points and drawing a page into a bitmap. As in
 * PdfRenderer, one page may be open at a time, and a closed renderer or page refuses all calls.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
  @RealObject private PdfRenderer realRenderer;
  private PDDocument document;
  private PdfRenderer.Page openPage;
  private boolean closed;

  @Implementation
  protected void __constructor__(ParcelFileDescriptor input) throws IOException {
    // The stream is left open: the descriptor belongs to the caller, who closes it.
    document = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
  }

  @Implementation
  protected int getPageCount() {
    throwIfClosed(closed);
    return document.getNumberOfPages();
  }

  @Implementation
  protected PdfRenderer.Page openPage(int index) {
    throwIfClosed(closed);
    throwIfPageOpened();
    if (index < 0 || index >= document.getNumberOfPages()) {
      throw new IllegalArgumentException("Invalid page index");
    }
    openPage =
        ReflectionHelpers.callConstructor(
            PdfRenderer.Page.class,
            ClassParameter.from(PdfRenderer.class, realRenderer),
            ClassParameter.from(int.class, index));
    return openPage;
  }

  @Implementation
  protected void close() throws IOException {
    throwIfClosed(closed);
    throwIfPageOpened();
    closed = true;
    document.close();
  }

  private void throwIfPageOpened() {
    if (openPage != null) {
      throw new IllegalStateException("Current page not closed");
    }
  }

  private static void throwIfClosed(boolean closed) {
    if (closed) {
      throw new IllegalStateException("Already closed");
    }
  }

  /** The shadow of one open page. */
  @Implements(PdfRenderer.Page.class)
  public static class ShadowPage {
    private ShadowPdfRenderer renderer;
    private int index;
    private boolean closed;

    @Implementation
    protected void __constructor__(PdfRenderer owner, int index) {
      this.renderer = Shadow.extract(owner);
      this.index = index;
    }

    @Implementation
    protected int getWidth() {
      return (int) mediaBox().getWidth();
    }

    @Implementation
    protected int getHeight() {
      return (int) mediaBox().getHeight();
    }

    /** Draws the page scaled to the bitmap's width; clip, transform and mode are not used. */
    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
      // The bitmap's config is not checked, so any config is drawn into; PdfRenderer throws
      // IllegalArgumentException unless the bitmap is ARGB_8888.
      throwIfClosed(closed);
      BufferedImage image;
      try {
        image =
            new PDFRenderer(renderer.document)
                .renderImage(index, (float) destination.getWidth() / getWidth(), ImageType.RGB);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
      int width = Math.min(image.getWidth(), destination.getWidth());
      int height = Math.min(image.getHeight(), destination.getHeight());
      int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
      destination.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Implementation
    protected void close() {
      throwIfClosed(closed);
      closed = true;
      renderer.openPage = null;
    }

    private PDRectangle mediaBox() {
      throwIfClosed(closed);
      return renderer.document.getPage(index).getMediaBox();
    }
  }
}
