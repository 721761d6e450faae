/*
 * Web view client for the main activity that decides how each page load is served and where each
 * navigation goes. Requests are first offered to the activity's asset loader; main-frame load
 * errors fall back to the index page; a dead render process leads to the activity being recreated.
 * Navigations are checked in a fixed order: PDF handling, the asset domain, allowed schemes, and
 * the feedback page, which needs an active internet connection.
 */
package app.ui;

import strings.StringFunctions;
import checks.Checks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.webkit.WebResourceErrorCompat;
import androidx.webkit.WebViewAssetLoader;
import androidx.webkit.WebViewClientCompat;

import com.solvivel.fornasdose.MainActivity;

import java.util.Locale;

public final class MainWebViewClient extends WebViewClientCompat {

    public final MainActivity activity;

    public MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Checks.checkParameterNotNull(view, "view");
        // Tags the page as optimized and opens target="_blank" links in the same view.
        view.evaluateJavascript("(function () {\n  try {\n    var html = document.documentElement;\n    if (html) html.classList.add('android-optimized');\n    var body = document.body;\n    if (body) body.classList.add('android-optimized');\n    var links = document.querySelectorAll('a[target=\"_blank\"]');\n    for (var i = 0; i < links.length; i++) {\n      var link = links[i];\n      if (!link) continue;\n      link.setAttribute('target', '_self');\n    }\n  } catch (_) {}\n})();",
                null);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceErrorCompat error) {
        Checks.checkParameterNotNull(view, "view");
        Checks.checkParameterNotNull(request, "request");
        Checks.checkParameterNotNull(error, "error");
        // Only a failure of the main page shows the offline notice and loads the index page;
        // failed sub-resources such as images are passed to super alone.
        if (request.isForMainFrame()) {
            Toast.makeText(activity, "Koneksi internet tidak tersedia. Menampilkan mode offline.", Toast.LENGTH_SHORT).show();
            activity.loadIndexPage();
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        Checks.checkParameterNotNull(view, "view");
        Checks.checkParameterNotNull(detail, "detail");
        // Reload instead of crashing when the WebView render process dies. The dead WebView
        // cannot be used again, so it is removed and destroyed, and the recreated activity loads
        // the index page in a new one.
        Toast.makeText(activity, "Mesin tampilan restart. Memuat ulang aplikasi.", Toast.LENGTH_SHORT).show();
        ((ViewGroup) view.getParent()).removeView(view);
        view.destroy();
        activity.recreate();
        // Returning true tells the framework that the crash was handled, so the app process is not
        // terminated.
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Checks.checkParameterNotNull(view, "view");
        Checks.checkParameterNotNull(request, "request");
        // Requires the activity to have created its asset loader before any request arrives;
        // otherwise throwUninitialized is called.
        WebViewAssetLoader assetLoader = activity.assetLoader;
        if (assetLoader == null) {
            Checks.throwUninitialized("assetLoader");
            throw null;
        }
        WebResourceResponse response = assetLoader.shouldInterceptRequest(request.getUrl());
        // A null response means the loader does not serve this URL, so the default handling loads
        // it.
        return response == null ? super.shouldInterceptRequest(view, request) : response;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Checks.checkParameterNotNull(view, "view");
        Checks.checkParameterNotNull(request, "request");
        Uri uri = request.getUrl();
        String rawUrl = uri.toString();
        Checks.checkExpressionNotNull(rawUrl, "toString(...)");
        // The scheme is lower-cased with Locale.ROOT so that "HTTPS" matches the same
        // ALLOWED_SCHEMES entry as "https"; a missing scheme becomes "", which is looked up like
        // any other.
        String schemeLower = uri.getScheme();
        if (schemeLower != null) {
            schemeLower = schemeLower.toLowerCase(Locale.ROOT);
            Checks.checkExpressionNotNull(schemeLower, "toLowerCase(...)");
        }
        if (schemeLower == null) schemeLower = "";

        // Sub-frame navigations are never redirected and load inside the web view.
        if (!request.isForMainFrame()) {
            return false;
        }

        // PDF links are handled by the activity when it can open them.
        if (MainActivity.isPdf(uri) && activity.openAssetPdf(uri)) {
            return true;
        }

        // Pages on the asset domain load in place and are then served through
        // shouldInterceptRequest.
        if (Checks.areEqual(uri.getHost(), activity.ASSET_DOMAIN)) {
            return false;
        }
        // Any scheme missing from ALLOWED_SCHEMES leaves the app through openExternally, and the
        // web view does not load the URL.
        if (!activity.ALLOWED_SCHEMES.contains(schemeLower)) {
            activity.openExternally(uri);
            return true;
        }
        // Prefix match: any URL that starts with FEEDBACK_URL, including deeper paths or query
        // strings, takes this branch.
        if (StringFunctions.startsWith(rawUrl, activity.FEEDBACK_URL)) {
            Object service = activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getSystemService may return null or another type, so each step checks for null, and
            // any missing piece counts as offline.
            ConnectivityManager cm = service instanceof ConnectivityManager ? (ConnectivityManager) service : null;
            Network net = cm != null ? cm.getActiveNetwork() : null;
            NetworkCapabilities caps = net != null && cm != null
                    ? cm.getNetworkCapabilities(net)
                    : null;
            boolean online = caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            // Offline: the notice is shown and true is returned, so the page is not loaded.
            // Online: false lets the web view load it.
            if (!online) {
                Toast.makeText(activity, "Laman evaluasi membutuhkan internet.", Toast.LENGTH_SHORT).show();
                return true;
            }
            return false;
        }
        // Any other main-frame URL with an allowed scheme that matched no earlier rule opens
        // externally.
        activity.openExternally(uri);
        return true;
    }
}
