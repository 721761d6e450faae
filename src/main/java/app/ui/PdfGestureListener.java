/*
 * Turns horizontal swipe gestures into page changes in the PDF viewer. Each qualifying fling calls
 * showPage with one page more or one page less than the current pageIndex.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import checks.Checks;

import com.solvivel.fornasdose.PdfViewerActivity;

public final class PdfGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final PdfViewerActivity viewer;

    public PdfGestureListener(PdfViewerActivity viewer) {
        super();
        this.viewer = viewer;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Checks.checkParameterNotNull(e, "e");
        return true;
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
        Checks.checkParameterNotNull(upEvent, "upEvent");

        if (downEvent == null) return false;

        // Only fast, mostly horizontal flings turn the page.
        float dx = upEvent.getX() - downEvent.getX();
        float dy = upEvent.getY() - downEvent.getY();
        // Example: dx = -200, dy = 100 passes because 200 >= 120 and 200 >= 120; dx = 150, dy =
        // 130 fails because 150 < 156, which is 130 * 1.2.
        if (Math.abs(dx) < 120f || Math.abs(dx) < Math.abs(dy) * 1.2f) {
            return false;
        }
        // The release speed must also reach 380 pixels per second horizontally, in either
        // direction.
        if (Math.abs(velocityX) < 380f) {
            return false;
        }

        // A leftward swipe (negative dx) advances to the next page, and a rightward swipe goes
        // back one page.
        if (dx < 0) {
            viewer.showPage(viewer.pageIndex + 1);
        } else {
            viewer.showPage(viewer.pageIndex - 1);
        }
        return true;
    }
}
