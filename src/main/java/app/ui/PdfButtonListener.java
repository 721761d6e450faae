/*
 * Click listener for the PDF viewer's buttons, where one integer chosen at construction selects
 * the action: close the viewer, show the previous page, or show the next page.
 */
package app.ui;

import android.view.View;

import checks.Checks;

import com.solvivel.fornasdose.PdfViewerActivity;

public final class PdfButtonListener implements View.OnClickListener {

    public final PdfViewerActivity viewer;
    public final int action;

    public PdfButtonListener(PdfViewerActivity viewer, int action) {
        this.action = action;
        this.viewer = viewer;
    }

    @Override
    public void onClick(View v) {
        // Action 0 finishes the viewer, 1 shows pageIndex - 1, and any other value shows pageIndex
        // + 1; the new index is passed to showPage without a bounds check here.
        switch (this.action) {
            case 0:
                Checks.checkParameterNotNull(viewer, "viewer");
                viewer.finish();
                break;
            case 1:
                Checks.checkParameterNotNull(viewer, "viewer");
                viewer.showPage(viewer.pageIndex - 1);
                break;
            default:
                Checks.checkParameterNotNull(viewer, "viewer");
                viewer.showPage(viewer.pageIndex + 1);
                break;
        }
    }
}
