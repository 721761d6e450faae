/*
 * Holds the viewer layout's views as final fields, set once in the constructor: three navigation
 * buttons, the page image, the page label and the title.
 */
package pdfbinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of PdfViewerActivity's layout. */
public final class PdfBinding {
  public final LinearLayout root;
  public final Button firstButton;
  public final Button nextButton;
  public final Button previousButton;
  public final ImageView pageImage;
  public final TextView pageLabel;
  public final TextView titleText;

  /**
   * Three Button and two TextView parameters share a type, so swapping two of them still compiles.
   * Callers must follow exactly the order written here.
   */
  public PdfBinding(
      LinearLayout root,
      Button firstButton,
      Button nextButton,
      Button previousButton,
      ImageView pageImage,
      TextView pageLabel,
      TextView titleText) {
    this.root = root;
    this.firstButton = firstButton;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.pageImage = pageImage;
    this.pageLabel = pageLabel;
    this.titleText = titleText;
  }
}
