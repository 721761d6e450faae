/*
 * Works as a runnable entry point rather than an assertion test. It looks up the launcher activity
 * through the package manager, starts it under Robolectric, and prints three things: the started
 * class, the base URL, and the title of the HTML that the web view was given.
 */
package com.solvivel.fornasdose;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start: `mvn -q test -Dtest=Launcher`. Starts the activity of the app's launch intent on
 * Robolectric, as Android does from the manifest, and prints what its screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
  @Test
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> screen =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
    WebView webView = activity.findViewById(R.id.web_view);
    ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
    // The lazy group captures only the first title. With no match, an empty title is printed.
    Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(page.data);
    System.out.println("Started: " + screen.getSimpleName());
    System.out.println("Base URL: " + page.baseUrl);
    System.out.println("Page title: " + (title.find() ? title.group(1) : ""));
  }
}
