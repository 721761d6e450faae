package androidx.webkit;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.net.URLConnection;

/**
 * Stand-in for androidx.webkit's asset loader, which Maven Central does not serve: answers
 * https://DOMAIN + prefix + path with the app's asset at path, and null for anything else.
 */
public final class WebViewAssetLoader {
  private final String domain;
  private final String prefix;
  private final AssetsPathHandler handler;

  private WebViewAssetLoader(String domain, String prefix, AssetsPathHandler handler) {
    this.domain = domain;
    this.prefix = prefix;
    this.handler = handler;
  }

  public WebResourceResponse shouldInterceptRequest(Uri url) {
    String path = url.getPath();
    // Only https matches; androidx also serves http after setHttpAllowed(true).
    if (!"https".equals(url.getScheme())
        || !domain.equals(url.getAuthority())
        || path == null
        || !path.startsWith(prefix)) {
      return null;
    }
    return handler.handle(path.substring(prefix.length()));
  }

  public static final class Builder {
    private String domain;
    private String prefix;
    private AssetsPathHandler handler;

    public Builder setDomain(String domain) {
      this.domain = domain;
      return this;
    }

    public Builder addPathHandler(String prefix, AssetsPathHandler handler) {
      // A later call replaces this handler; androidx keeps each one registered.
      this.prefix = prefix;
      this.handler = handler;
      return this;
    }

    public WebViewAssetLoader build() {
      return new WebViewAssetLoader(domain, prefix, handler);
    }
  }

  /** Opens the asset at a path, with the MIME type its name gives. */
  public static final class AssetsPathHandler {
    private final Context context;

    public AssetsPathHandler(Context context) {
      this.context = context;
    }

    public WebResourceResponse handle(String path) {
      try {
        return new WebResourceResponse(
            URLConnection.guessContentTypeFromName(path), null, context.getAssets().open(path));
      } catch (IOException e) {
        // A missing asset gives null here; androidx's handler returns a WebResourceResponse with
        // null data.
        return null;
      }
    }
  }
}
