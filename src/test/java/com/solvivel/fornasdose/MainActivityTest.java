/*
 * Before each test, starts MainActivity from the real launch intent. Each test then calls the
 * WebViewClient and download listener directly, as the WebView would, and checks which URLs load
 * in place, open the PDF viewer, go to another app, or show a toast. The start method refills
 * every field before each test, so tests share no state.
 */
package com.solvivel.fornasdose;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.webkit.DownloadListener;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/** The start and the web page's handlers, called as the WebView calls them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * The base under which the client maps requests onto the bundled assets. Every local URL in
   * these tests is built from it.
   */
  private static final String ASSETS = "https://appassets.androidplatform.net/assets/";

  private ActivityController<MainActivity> controller;
  private MainActivity activity;
  private WebView webView;
  private WebViewClient client;
  private ShadowActivity shadowActivity;

  @Before
  public void start() {
    Application app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
    activity = controller.get();
    webView = activity.findViewById(R.id.web_view);
    client = shadowOf(webView).getWebViewClient();
    shadowActivity = shadowOf(activity);
  }

  /**
   * A minimal GET request stub; the tests vary only the URL and the main-frame flag.
   */
  private static WebResourceRequest request(String url, boolean mainFrame) {
    return new WebResourceRequest() {
      @Override public Uri getUrl() { return Uri.parse(url); }
      @Override public boolean isForMainFrame() { return mainFrame; }
      @Override public boolean isRedirect() { return false; }
      @Override public boolean hasGesture() { return true; }
      @Override public String getMethod() { return "GET"; }
      @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
    };
  }

  /**
   * Sends a link as a main-frame navigation. A true result means the client took the navigation
   * over and the WebView will not load it.
   */
  private boolean follow(String url) {
    return client.shouldOverrideUrlLoading(webView, request(url, true));
  }

  private void assertOpensOutside(String url) {
    // getNextStartedActivity removes the intent it returns. So each assertion consumes one started
    // intent, and a later null check proves that nothing more was started.
    Intent intent = shadowActivity.getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(url, intent.getDataString());
  }

  private void assertOpensViewer() {
    Intent intent = shadowActivity.getNextStartedActivity();
    assertEquals(PdfViewerActivity.class.getName(), intent.getComponent().getClassName());
    // The viewer must receive the asset-relative path, without the assets prefix, and the default
    // title from resources.
    assertEquals("www/panduan.pdf", intent.getStringExtra("extra_asset_path"));
    assertEquals(activity.getString(R.string.default_pdf_title), intent.getStringExtra("extra_title"));
  }

  /**
   * Offline is simulated by leaving out the INTERNET capability. These capabilities replace those
   * of the active network.
   */
  private void setOnline(boolean online) {
    ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
    NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
    if (online) {
      shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
    shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
  }

  @Test
  public void launchIntentShowsTheIndexPage() throws Exception {
    // The index HTML is loaded as data with the www folder as its base, so relative links resolve
    // under the assets prefix. JavaScript must be on and file access off.
    assertEquals(ASSETS + "www/", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
    String html = new String(activity.getAssets().open("www/index.html").readAllBytes(), "UTF-8");
    assertEquals(html, shadowOf(webView).getLastLoadDataWithBaseURL().data);
    assertTrue(webView.getSettings().getJavaScriptEnabled());
    assertFalse(webView.getSettings().getAllowFileAccess());
  }

  @Test
  public void bundledFilesAreServedFromTheAssets() throws Exception {
    WebResourceResponse page =
        client.shouldInterceptRequest(webView, request(ASSETS + "www/index.html", true));
    assertEquals("text/html", page.getMimeType());
    // An intercepted asset must be byte-identical to the bundled file and typed text/html. A
    // request on another host, or for a file that does not exist, must get null so the WebView
    // handles it itself.
    assertArrayEquals(
        activity.getAssets().open("www/index.html").readAllBytes(), page.getData().readAllBytes());

    assertNull(client.shouldInterceptRequest(webView, request("https://example.org/assets/www/index.html", true)));
    assertNull(client.shouldInterceptRequest(webView, request(ASSETS + "www/missing.html", false)));
  }

  @Test
  public void finishedPageRunsThePageScript() {
    client.onPageFinished(webView, ASSETS + "www/index.html");
    assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("android-optimized"));
  }

  @Test
  public void linksFollowTheirRules() {
    // The bundled PDF opens the viewer, and other asset pages stay in the WebView. A sub-frame
    // request is never taken over. Mail links and outside web links go to another app. The final
    // null proves that only those three intents were started.
    assertTrue(follow(ASSETS + "www/panduan.pdf"));
    assertOpensViewer();
    assertFalse(follow(ASSETS + "www/other.html"));
    assertFalse(client.shouldOverrideUrlLoading(webView, request("https://example.org/", false)));
    assertTrue(follow("mailto:apotek@example.org"));
    assertOpensOutside("mailto:apotek@example.org");
    assertTrue(follow("https://example.org/page"));
    assertOpensOutside("https://example.org/page");
    assertNull(shadowActivity.getNextStartedActivity());
  }

  @Test
  public void linkWithNoAppShowsTheToast() {
    // checkActivities makes startActivity fail when nothing can handle the intent. Here that
    // failure must show the toast, and the link must still be reported as handled.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    assertTrue(follow("tel:123"));
    assertEquals("Tidak ada aplikasi untuk membuka tautan.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void feedbackPageStaysOnlyWhenOnline() {
    setOnline(true);
    // When online, the feedback page loads in the WebView with no toast. When offline, the client
    // blocks it, shows a toast and starts nothing.
    assertFalse(follow(activity.FEEDBACK_URL + "form"));
    assertEquals(0, ShadowToast.shownToastCount());
    setOnline(false);
    assertTrue(follow(activity.FEEDBACK_URL + "form"));
    assertEquals("Laman evaluasi membutuhkan internet.", ShadowToast.getTextOfLatestToast());
    assertNull(shadowActivity.getNextStartedActivity());
  }

  @Test
  public void onlyBundledPdfsUnderWwwOpenTheViewer() {
    // Each case breaks one rule: a path outside www, a .. segment, a non-PDF extension, or a
    // foreign host. None may start the viewer.
    assertFalse(activity.openAssetPdf(Uri.parse(ASSETS + "docs/a.pdf")));
    assertFalse(activity.openAssetPdf(Uri.parse(ASSETS + "www/../a.pdf")));
    assertFalse(activity.openAssetPdf(Uri.parse(ASSETS + "www/a.txt")));
    assertFalse(activity.openAssetPdf(Uri.parse("https://example.org/assets/www/a.pdf")));
    assertNull(shadowActivity.getNextStartedActivity());
  }

  @Test
  public void mainFrameErrorReloadsTheIndexPage() {
    WebResourceError error =
        new WebResourceError() {
          @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
          @Override public CharSequence getDescription() { return "offline"; }
        };
    // Other content is loaded first so that a reload of the index page would be visible. A failed
    // sub-resource must leave that content in place and show no toast.
    webView.loadDataWithBaseURL(null, "other", "text/html", "utf-8", null);
    client.onReceivedError(webView, request(ASSETS + "www/logo.png", false), error);
    assertEquals("other", shadowOf(webView).getLastLoadDataWithBaseURL().data);
    assertEquals(0, ShadowToast.shownToastCount());

    // A main-frame failure, even on an outside host, must reload the bundled index and show the
    // offline toast.
    client.onReceivedError(webView, request("https://example.org/", true), error);
    assertEquals(ASSETS + "www/", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
    assertEquals(
        "Koneksi internet tidak tersedia. Menampilkan mode offline.",
        ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void deadRendererReloadsTheIndexPage() {
    RenderProcessGoneDetail detail =
        new RenderProcessGoneDetail() {
          @Override public boolean didCrash() { return true; }
          @Override public int rendererPriorityAtExit() { return 0; }
        };
    // Returning true reports the renderer loss as handled, which the WebView API requires to keep
    // the app process alive.
    assertTrue(client.onRenderProcessGone(webView, detail));
    assertEquals("Mesin tampilan restart. Memuat ulang aplikasi.", ShadowToast.getTextOfLatestToast());
    // The dead WebView is removed and destroyed; the recreated activity loads a new one.
    assertNull(webView.getParent());
    assertTrue(shadowOf(webView).wasDestroyCalled());
    // Idling the main looper lets the recreation run. The controller then holds the new activity,
    // whose new WebView has loaded the index again.
    shadowOf(Looper.getMainLooper()).idle();
    WebView fresh = controller.get().findViewById(R.id.web_view);
    assertEquals(ASSETS + "www/", shadowOf(fresh).getLastLoadDataWithBaseURL().baseUrl);
  }

  @Test
  public void downloadsOpenTheViewerOrGoOut() {
    DownloadListener downloads = shadowOf(webView).getDownloadListener();
    // A PDF download from the assets opens the viewer, any other download goes to another app, and
    // a blank URL starts nothing.
    downloads.onDownloadStart(ASSETS + "www/panduan.pdf", "", "", "application/pdf", 0);
    assertOpensViewer();
    downloads.onDownloadStart("https://example.org/a.zip", "", "", "application/zip", 0);
    assertOpensOutside("https://example.org/a.zip");
    downloads.onDownloadStart(" ", "", "", "", 0);
    assertNull(shadowActivity.getNextStartedActivity());
  }
}
