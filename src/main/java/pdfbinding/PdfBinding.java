package pdfbinding;

import android.view.View;
import android.widget.LinearLayout;

/** The views of PdfViewerActivity's layout. */
public final class PdfBinding {
  public final LinearLayout root;
  public final View firstButton;
  public final View nextButton;
  public final View previousButton;
  public final View pageImage;
  public final View pageLabel;
  public final View titleText;

  public PdfBinding(
      LinearLayout root,
      View firstButton,
      View nextButton,
      View previousButton,
      View pageImage,
      View pageLabel,
      View titleText) {
    this.root = root;
    this.firstButton = firstButton;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.pageImage = pageImage;
    this.pageLabel = pageLabel;
    this.titleText = titleText;
  }
}
