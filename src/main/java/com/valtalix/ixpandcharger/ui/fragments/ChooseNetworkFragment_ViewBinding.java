/*
 * Connects a ChooseNetworkFragment to its inflated view in a single constructor pass. Each field
 * is filled by looking a view up by id in the given root and casting it to the widget type the
 * field expects. Four views also get click listeners that forward to fragment methods. Two of
 * them, the current-network row and the don't-have-my-wifi button, are both stored in a field and
 * used as a click target, while the refresh and manual-connect views only receive listeners.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

import viewbinding.ButterKnifeUtils;

public class ChooseNetworkFragment_ViewBinding implements Unbinder {
    /**
     * Every lookup goes through the passed view, so it must be the fragment's inflated layout
     * containing all the ids below.
     */
    public ChooseNetworkFragment_ViewBinding(ChooseNetworkFragment chooseNetworkFragment, View view) {
        // Field names do not always echo their ids. mRecyclerView is the rvNetworks view, and the
        // two progress fields are crossed: progressBar is bound to contentLoadingProgressBar,
        // while progressAnimation, a WebView, is bound to the progressBar id.
        chooseNetworkFragment.mRecyclerView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.rvNetworks, "field 'mRecyclerView'"), R.id.rvNetworks, "field 'mRecyclerView'", RecyclerView.class);
        chooseNetworkFragment.progressBar = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.contentLoadingProgressBar, "field 'progressBar'"), R.id.contentLoadingProgressBar, "field 'progressBar'", ContentLoadingProgressBar.class);
        chooseNetworkFragment.progressAnimation = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.progressBar, "field 'progressAnimation'"), R.id.progressBar, "field 'progressAnimation'", WebView.class);
        chooseNetworkFragment.tvHeader = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.header, "field 'tvHeader'"), R.id.header, "field 'tvHeader'", TextView.class);
        chooseNetworkFragment.tvConnectingTop = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.tvConnectingTop, "field 'tvConnectingTop'"), R.id.tvConnectingTop, "field 'tvConnectingTop'", TextView.class);
        chooseNetworkFragment.tvWelcome = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.tvWelcome, "field 'tvWelcome'"), R.id.tvWelcome, "field 'tvWelcome'", TextView.class);
        // dataLayout is the whole_layout container, typed as ConstraintLayout.
        chooseNetworkFragment.dataLayout = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.whole_layout, "field 'dataLayout'"), R.id.whole_layout, "field 'dataLayout'", ConstraintLayout.class);
        chooseNetworkFragment.mCurrentNetworkNameTextView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.tvNWName, "field 'mCurrentNetworkNameTextView'"), R.id.tvNWName, "field 'mCurrentNetworkNameTextView'", TextView.class);
        chooseNetworkFragment.nCurrentNetworkSignalImageView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.ivSignal, "field 'nCurrentNetworkSignalImageView'"), R.id.ivSignal, "field 'nCurrentNetworkSignalImageView'", ImageView.class);
        chooseNetworkFragment.mSecuredCurrentNetworkImageView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.ivSecured, "field 'mSecuredCurrentNetworkImageView'"), R.id.ivSecured, "field 'mSecuredCurrentNetworkImageView'", ImageView.class);
        // This lookup's description names both the field and the click method, because the same
        // view becomes the mCurrentNetworkRelativeLayout field and the listener target.
        View viewFindRequiredView = ButterKnifeUtils.findRequiredView(view, R.id.relativelayout_current_network, "field 'mCurrentNetworkRelativeLayout' and method 'onCurrentNetworkClick'");
        chooseNetworkFragment.mCurrentNetworkRelativeLayout = ButterKnifeUtils.castView(viewFindRequiredView, R.id.relativelayout_current_network, "field 'mCurrentNetworkRelativeLayout'", RelativeLayout.class);
        // The listener goes on the looked-up view itself, the same object just stored in the
        // field, so clicks on the row reach onCurrentNetworkClick.
        viewFindRequiredView.setOnClickListener(new CurrentNetworkClickListener(chooseNetworkFragment));
        // The plain and Admin failure variants each get their own layout, subtitle, retry and
        // choose-another-network views.
        chooseNetworkFragment.clSidelinkFailedLayout = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.clSidelinkFailedLayout, "field 'clSidelinkFailedLayout'"), R.id.clSidelinkFailedLayout, "field 'clSidelinkFailedLayout'", ConstraintLayout.class);
        chooseNetworkFragment.clSidelinkFailedLayoutAdmin = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.clSidelinkFailedLayoutAdmin, "field 'clSidelinkFailedLayoutAdmin'"), R.id.clSidelinkFailedLayoutAdmin, "field 'clSidelinkFailedLayoutAdmin'", ConstraintLayout.class);
        chooseNetworkFragment.subTitleTextAdminPin = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.subTitleTextAdminPin, "field 'subTitleTextAdminPin'"), R.id.subTitleTextAdminPin, "field 'subTitleTextAdminPin'", TextView.class);
        chooseNetworkFragment.subTitleTextAdmin = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.subTitleTextAdmin, "field 'subTitleTextAdmin'"), R.id.subTitleTextAdmin, "field 'subTitleTextAdmin'", TextView.class);
        // tvErrorSubtitle reads the subTitleText id, unlike the Admin subtitle fields, whose names
        // match their ids.
        chooseNetworkFragment.tvErrorSubtitle = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.subTitleText, "field 'tvErrorSubtitle'"), R.id.subTitleText, "field 'tvErrorSubtitle'", TextView.class);
        chooseNetworkFragment.btnRetry = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.btnRetry, "field 'btnRetry'"), R.id.btnRetry, "field 'btnRetry'", Button.class);
        chooseNetworkFragment.btnChooseAnotherNetwork = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.btnChooseAnotherNetwork, "field 'btnChooseAnotherNetwork'"), R.id.btnChooseAnotherNetwork, "field 'btnChooseAnotherNetwork'", Button.class);
        chooseNetworkFragment.btnRetryAdmin = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.btnRetryAdmin, "field 'btnRetryAdmin'"), R.id.btnRetryAdmin, "field 'btnRetryAdmin'", Button.class);
        chooseNetworkFragment.btnChooseAnotherNetworkAdmin = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.btnChooseAnotherNetworkAdmin, "field 'btnChooseAnotherNetworkAdmin'"), R.id.btnChooseAnotherNetworkAdmin, "field 'btnChooseAnotherNetworkAdmin'", Button.class);
        chooseNetworkFragment.tvWelcomeAdmin = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.tvWelcomeAdmin, "field 'tvWelcomeAdmin'"), R.id.tvWelcomeAdmin, "field 'tvWelcomeAdmin'", TextView.class);
        // tvPhoneCurrentlyConnected is the tvCurrentlyConnected view.
        chooseNetworkFragment.tvPhoneCurrentlyConnected = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.tvCurrentlyConnected, "field 'tvPhoneCurrentlyConnected'"), R.id.tvCurrentlyConnected, "field 'tvPhoneCurrentlyConnected'", TextView.class);
        chooseNetworkFragment.tvSidelinkNetworkNotFound = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.tvSidelinkNetworkNotFound, "field 'tvSidelinkNetworkNotFound'"), R.id.tvSidelinkNetworkNotFound, "field 'tvSidelinkNetworkNotFound'", TextView.class);
        chooseNetworkFragment.llChargerCurrentNetwork = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.llChargerCurrentNetwork, "field 'llChargerCurrentNetwork'"), R.id.llChargerCurrentNetwork, "field 'llChargerCurrentNetwork'", LinearLayout.class);
        chooseNetworkFragment.mRecyclerViewLayout = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.rvNetworksLayout, "field 'mRecyclerViewLayout'"), R.id.rvNetworksLayout, "field 'mRecyclerViewLayout'", ConstraintLayout.class);
        chooseNetworkFragment.clRecyclerViewContainer = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.clRecyclerViewContainer, "field 'clRecyclerViewContainer'"), R.id.clRecyclerViewContainer, "field 'clRecyclerViewContainer'", ConstraintLayout.class);
        chooseNetworkFragment.tvChooseNetworkError = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.tvChooseNetworkError, "field 'tvChooseNetworkError'"), R.id.tvChooseNetworkError, "field 'tvChooseNetworkError'", TextView.class);
        // tvAvailableNetworkSubtitle is bound to the generic textView4 id, so renaming that id in
        // the layout must be mirrored here.
        chooseNetworkFragment.tvAvailableNetworkSubtitle = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.textView4, "field 'tvAvailableNetworkSubtitle'"), R.id.textView4, "field 'tvAvailableNetworkSubtitle'", TextView.class);
        // Like the current-network row, this button is both stored in btnDontHaveMyWifi and wired
        // to DontHaveWifiClickListener.
        View viewFindRequiredView2 = ButterKnifeUtils.findRequiredView(view, R.id.btnDontHaveMyWifi, "field 'btnDontHaveMyWifi' and method 'onDontHaveMyWifi'");
        chooseNetworkFragment.btnDontHaveMyWifi = ButterKnifeUtils.castView(viewFindRequiredView2, R.id.btnDontHaveMyWifi, "field 'btnDontHaveMyWifi'", Button.class);
        viewFindRequiredView2.setOnClickListener(new DontHaveWifiClickListener(chooseNetworkFragment));
        // The refresh and manual-connect views are kept in no field. Each lookup result only
        // receives a listener that calls refreshNetwork or onClickConnectManually.
        ButterKnifeUtils.findRequiredView(view, R.id.networkRefresh, "method 'refreshNetwork'").setOnClickListener(new RefreshNetworkClickListener(chooseNetworkFragment));
        ButterKnifeUtils.findRequiredView(view, R.id.btnConnectManual, "method 'onClickConnectManually'").setOnClickListener(new ConnectManuallyClickListener(chooseNetworkFragment));
    }

    /**
     * Nothing is released, so the fragment's fields and the listeners set above stay in place
     * after unbind.
     */
    @Override
    public void unbind() {
    }
}
