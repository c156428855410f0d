/*
 * Sets up the Capacitor host activity when it is created: system bars get one opaque color with
 * content kept inside them, the bridge WebView's cache, history, form data, web storage and
 * cookies are wiped, and the content view is padded by the bar insets; exceptions in the last two
 * steps are swallowed so startup continues.
 */
package com.ixrara.webviewfix;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Must run first so that getBridge() returns a bridge whose WebView already exists.
    super.onCreate(savedInstanceState);

    // ── System bars ──────────────────────────────────────────────────────────
    Window window = getWindow();
    WindowCompat.setDecorFitsSystemWindows(window, true);
    window.setStatusBarColor(0xFF1A0800);
    window.setNavigationBarColor(0xFF1A0800);

    // ── Clear WebView cache, history, form data, storage and cookies ─────────
    try {
      WebView wv = getBridge().getWebView();
      wv.clearCache(true);
      wv.clearHistory();
      wv.clearFormData();
      WebStorage.getInstance().deleteAllData();
      CookieManager cm = CookieManager.getInstance();
      // A null callback leaves the removal result unreported, and flush writes the emptied cookie
      // store to disk.
      cm.removeAllCookies(null);
      cm.flush();
    } catch (Exception ignored) {}

    // ── Pad content for status bar and navigation bar insets ─────────────────
    try {
      View root = findViewById(android.R.id.content);
      if (root != null) {
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> {
          Insets sb = insets.getInsets(WindowInsetsCompat.Type.statusBars());
          Insets nb = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
          // Only the top and bottom edges are padded, so a 24px status bar and a 48px navigation
          // bar give padding (0, 24, 0, 48); the insets are returned unconsumed so child views
          // still receive them.
          view.setPadding(0, sb.top, 0, nb.bottom);
          return insets;
        });
      }
    } catch (Exception ignored) {}
  }
}
