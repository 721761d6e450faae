/*
 * Hosts one WebView that shows a bundled HTML page under a virtual HTTPS asset domain, and offers
 * helpers for opening links and bundled PDFs. onCreate builds the binding, sets cookie and WebView
 * settings, and passes the activity itself to the web client, download and back handlers before
 * loading the index page. openExternally, openAssetPdf and isPdf each take a Uri: a valid
 * asset-domain PDF starts PdfViewerActivity, while openExternally hands a Uri to any app that
 * handles ACTION_VIEW. Every later method reads the binding set in onCreate, and onDestroy tears
 * the WebView down.
 */
package com.solvivel.fornasdose;

import strings.StringFunctions;

import mainbinding.MainBinding;

import app.ui.BackHandler;
import app.ui.DownloadHandler;
import app.ui.MainWebViewClient;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBindings;
import androidx.webkit.WebViewAssetLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Objects;

import kotlin.collections.MapsKt;

public final class MainActivity extends AppCompatActivity {
  public final String ASSET_DOMAIN = "appassets.androidplatform.net";
  public final String INDEX_URL = "https://" + ASSET_DOMAIN + "/assets/www/index.html";
  public final String FEEDBACK_URL = "https://feedback.example/feedback/";
  public final LinkedHashSet<String> ALLOWED_SCHEMES;

  public MainBinding binding;
  public WebViewAssetLoader assetLoader;

  public MainActivity() {
    String[] schemes = {"http", "https"};
    // The set is sized for two entries, and a LinkedHashSet keeps insertion order, so iteration
    // yields http before https.
    ALLOWED_SCHEMES = new LinkedHashSet<>(MapsKt.mapCapacity(2));
    for (String scheme : schemes) {
      ALLOWED_SCHEMES.add(scheme);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Inflate the layout and look up the web view it must contain.
    View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
    WebView foundWebView = ViewBindings.findChildViewById(view, R.id.web_view);
    // The layout must contain web_view; without it the activity fails at once with the resource
    // name in the message, not later with a bare null.
    if (foundWebView == null) {
      String resourceName = view.getResources().getResourceName(R.id.web_view);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    // The layout's root view must be a FrameLayout, or this cast throws ClassCastException.
    FrameLayout root = (FrameLayout) view;
    binding = new MainBinding(root, foundWebView);
    setContentView(root);

    assetLoader =
        new WebViewAssetLoader.Builder()
            .setDomain(ASSET_DOMAIN)
            .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(this))
            .build();

    WebView webView = binding.webView;
    CookieManager.getInstance().setAcceptCookie(true);
    // Cookies from the page's own site are kept, but this WebView refuses third-party cookies.
    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false);

    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setDatabaseEnabled(true);
    settings.setLoadsImagesAutomatically(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setOffscreenPreRaster(false);
    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    // Local file and content-provider access stay off, so the page reaches bundled files only
    // through the asset domain's URLs.
    settings.setAllowFileAccess(false);
    settings.setAllowContentAccess(false);
    settings.setSupportMultipleWindows(false);
    settings.setSupportZoom(false);
    settings.setBuiltInZoomControls(false);
    settings.setDisplayZoomControls(false);
    settings.setMediaPlaybackRequiresUserGesture(true);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    webView.setWebChromeClient(new WebChromeClient());
    webView.setWebViewClient(new MainWebViewClient(this));
    webView.setDownloadListener(new DownloadHandler(this));

    // The page loads only after the clients and download listener are attached, so even the first
    // load goes through them.
    loadIndexPage();

    // Registering with the activity as lifecycle owner removes the back callback when the activity
    // is destroyed.
    getOnBackPressedDispatcher().addCallback(this, new BackHandler(this));
  }

  public final void loadIndexPage() {
    try {
      String html;
      try (Reader reader =
          new BufferedReader(
              new InputStreamReader(
                  getAssets().open("www/index.html"), StandardCharsets.UTF_8), 8192)) {
        StringWriter writer = new StringWriter();
        char[] chunk = new char[8 * 1024];
        int read;
        // read returns -1 only at end of stream, so a zero-length read keeps looping, and each
        // chunk writes only the chars actually read.
        while ((read = reader.read(chunk)) >= 0) {
          writer.write(chunk, 0, read);
        }
        html = writer.toString();
      }
      // The base URL is the asset folder, so a relative link such as style.css in the HTML
      // resolves to /assets/www/style.css on the asset domain.
      binding.webView.loadDataWithBaseURL(
          "https://" + ASSET_DOMAIN + "/assets/www/", html, "text/html", "utf-8", null);
    } catch (Exception ignored) {
      // Any failure reading the asset falls back to loading the same page by its full asset URL.
      binding.webView.loadUrl(INDEX_URL);
    }
  }

  public final void openExternally(Uri uri) {
    try {
      startActivity(new Intent(Intent.ACTION_VIEW, uri));
    } catch (ActivityNotFoundException ignored) {
      Toast.makeText(this, "Tidak ada aplikasi untuk membuka tautan.", Toast.LENGTH_SHORT).show();
    }
  }

  public final boolean openAssetPdf(Uri uri) {
    // Objects.equals makes a Uri with no host fail this test instead of throwing.
    if (!Objects.equals(uri.getHost(), ASSET_DOMAIN)) return false;
    String encodedPath = uri.getEncodedPath();
    if (encodedPath == null || !StringFunctions.startsWith(encodedPath, "/assets/")) return false;

    String assetPath =
        Uri.decode(
            StringFunctions.startsWith(encodedPath, "/assets/")
                ? encodedPath.substring("/assets/".length())
                : encodedPath);
    // The checks run on the decoded path: for /assets/www/docs/a%20b.pdf the asset path becomes
    // www/docs/a b.pdf, which passes, and the case-insensitive test also accepts a .PDF ending.
    if (StringFunctions.isBlank(assetPath)
        || !StringFunctions.startsWith(assetPath, "www/")
        || StringFunctions.containsDotDot(assetPath)
        || !assetPath.toLowerCase(Locale.ROOT).endsWith(".pdf")) {
      return false;
    }

    Intent intent =
        new Intent(this, PdfViewerActivity.class)
            .putExtra("extra_asset_path", assetPath)
            .putExtra("extra_title", getString(R.string.default_pdf_title));
    startActivity(intent);
    return true;
  }

  public static boolean isPdf(Uri uri) {
    String path = uri.getPath();
    // getPath is the decoded path, and a Uri without a path is not a PDF.
    return path != null && path.toLowerCase(Locale.ROOT).endsWith(".pdf");
  }

  @Override
  public final void onDestroy() {
    WebView webView = binding.webView;
    // Loading stops and the clients are swapped out before blanking and destroying, so no callback
    // reaches this activity during teardown, and destroy comes before super.onDestroy.
    webView.stopLoading();
    webView.setWebChromeClient(null);
    webView.setWebViewClient(new WebViewClient());
    webView.loadUrl("about:blank");
    webView.clearHistory();
    webView.removeAllViews();
    webView.destroy();
    super.onDestroy();
  }
}
