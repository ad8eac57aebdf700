/*
 * Shows an HTML page from the app's assets in a WebView, with a toolbar title. Both the page path
 * and the title come from intent extras: WEB_URL and TITLE. Back first steps back through the
 * WebView's history and closes the activity only when there is no earlier page. The view is held
 * in two fields, webView and webEULA, which both resolve to R.id.webEULA. So navigation and
 * destroy act on the same WebView.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;
import eula.EulaWebViewClient;
import app.charger.support.DeviceHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.R;

import ui.connection.EmptyViewModel;

public class EULAActivity extends BaseActivity {

  public WebView webView;
  @BindView(R.id.toolbar_title)
  TextView mTitleTextView;
  @BindView(R.id.toolbar)
  Toolbar toolbar;


  @BindView(R.id.webEULA)
  WebView webEULA;

  /**
   * webView stays null until onCreate looks it up. Before that, back falls through to the default
   * close.
   */
  public  void onBackPressed()
  {
    if(webView!=null && webView.canGoBack())
    {
      webView.goBack();
    }
    else {
      super.onBackPressed();
      DeviceHelper.finishWithoutAnimation(this);
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
// Window features have to be requested before setContentView, or the request throws.
requestWindowFeature(Window.FEATURE_ACTION_BAR);

    setContentView(R.layout.eula_activity);

    // Binding must follow setContentView, because the ids are looked up in the view tree set
    // there.
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("");
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);



    String title = getIntent().getStringExtra("TITLE");
mTitleTextView.setText(title);
    EmptyViewModel viewModel = new ViewModelProvider(this).get(EmptyViewModel.class);


    // This is the same view ButterKnife already put into webEULA.
    webView = findViewById(R.id.webEULA);


    WebSettings webSettings = webView.getSettings();
//Allow javascript to run in your app
    webSettings.setJavaScriptEnabled(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setDisplayZoomControls(false);

    webSettings.setDomStorageEnabled(true);

    EulaWebViewClient eulaWebViewClient = new EulaWebViewClient();
    // The client is handed this activity through a field rather than a constructor.
    eulaWebViewClient.activity = this;

    webView.setWebViewClient(eulaWebViewClient);

    webView.loadUrl("file:///android_asset/"+ getIntent().getStringExtra("WEB_URL"));

  }

  public boolean onOptionsItemSelected(MenuItem menuItem) {
    if (menuItem.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The WebView is destroyed once the activity's own teardown has run.
    webEULA.destroy();
  }
}
