/*
 * Robolectric tests start the app through its launcher intent and check what MainActivity sets up
 * by the time it is resumed. Each test builds a new activity with launch() and then inspects the
 * views, window, WebView shadow or cookie store. The insets test sends its own insets to the
 * content frame and records what the WebView receives through a listener.
 */
package com.ixrara.webviewfix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsCompat.Type;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * Resolving the launcher intent also checks that the manifest's launcher entry names
   * MainActivity; setup() runs create, start and resume before any test asserts.
   */
  private MainActivity launch() {
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
  }

  @Test
  public void launchShowsTheBridgeWebViewWithoutActionBar() {
    MainActivity activity = launch();
    ViewGroup content = activity.findViewById(android.R.id.content);
    // The WebView must be the content frame's first child, with no wrapper layout in between.
    assertSame(activity.getBridge().getWebView(), content.getChildAt(0));
    assertNull(activity.getActionBar());
  }

  @Test
  public void systemBarsAreColoured() {
    MainActivity activity = launch();
    assertEquals(0xFF1A0800, activity.getWindow().getStatusBarColor());
    assertEquals(0xFF1A0800, activity.getWindow().getNavigationBarColor());
  }

  @Test
  public void launchWipesStoredWebData() {
    // The cookie is set before launch, so a null cookie afterwards shows that launch cleared the
    // stored cookies.
    CookieManager.getInstance().setCookie("https://example.com", "session=1");
    ShadowWebView webView = shadowOf(launch().getBridge().getWebView());
    assertNull(CookieManager.getInstance().getCookie("https://example.com"));
    assertTrue(webView.didClearCacheIncludeDiskFiles());
    assertTrue(webView.wasClearHistoryCalled());
    assertTrue(webView.wasClearFormDataCalled());
  }

  @Test
  public void contentIsPaddedForBarInsetsWhichPassOnToChildren() {
    MainActivity activity = launch();
    ViewGroup root = activity.findViewById(android.R.id.content);
    // A one-element array lets the lambda record a value, because Java lambdas can only capture
    // effectively final locals.
    WindowInsetsCompat[] childGot = {null};
    // The assignment expression yields the insets, so the listener returns them unconsumed.
    ViewCompat.setOnApplyWindowInsetsListener(root.getChildAt(0), (v, in) -> childGot[0] = in);
    WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
        .setInsets(Type.statusBars(), Insets.of(3, 24, 5, 0))
        .setInsets(Type.navigationBars(), Insets.of(10, 0, 12, 48)).build();
    ViewCompat.dispatchApplyWindowInsets(root, insets);
    // Only the top and bottom values are applied (24 from the status bar, 48 from the navigation
    // bar), while the side values 3, 5, 10 and 12 leave left and right padding at 0.
    assertEquals(Insets.of(0, 24, 0, 48), Insets.of(root.getPaddingLeft(), root.getPaddingTop(),
        root.getPaddingRight(), root.getPaddingBottom()));
    // The child must receive the same insets as the root, so padding the root must not consume
    // them.
    assertEquals(insets, childGot[0]);
  }
}
