package eula;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valtalix.ixpandcharger.ui.activities.EULAActivity;

/**
 * Keeps the bundled pages (file:// assets) inside the EULA WebView and opens every other link
 * (web, mail, phone) in the app that handles it.
 */
public class EulaWebViewClient extends WebViewClient {

    public EULAActivity activity;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return openOutside(request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return openOutside(Uri.parse(url));
    }

    private boolean openOutside(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // Nothing can open the link; it is left alone.
        }
        // Returning true tells the WebView not to load the link, even when no app could open it,
        // so it never shows web content.
        return true;
    }
}
