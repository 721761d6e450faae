/*
 * Receives download requests from the web view and routes each URL either to the activity's
 * built-in PDF handling or to an external app.
 */
package app.ui;

import strings.StringFunctions;
import checks.Checks;

import android.net.Uri;
import android.webkit.DownloadListener;

import com.solvivel.fornasdose.MainActivity;

public final class DownloadHandler implements DownloadListener {

    public final MainActivity activity;

    public DownloadHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimeType, long contentLength) {
        // Null or blank URLs are ignored.
        if (url == null || StringFunctions.isBlank(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Checks.checkNotNull(uri);
        // A PDF link is handed to openAssetPdf first; when the URL is not a PDF, or openAssetPdf
        // returns false, the URI is opened externally instead.
        if (!MainActivity.isPdf(uri) || !activity.openAssetPdf(uri)) {
            activity.openExternally(uri);
        }
    }
}
