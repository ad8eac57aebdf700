package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import app.device.DeviceConnectionManager;
import app.prefs.AppSettings;
import app.thumbnail2.ThumbnailFiles;

import butterknife.internal.DebouncingOnClickListener;

import chargerstub.ChargerStub;

import com.valtalix.ixpandcharger.App;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Help, legal and about jobs, each through the screen the drawer opens. */
@RunWith(RobolectricTestRunner.class)
public class HelpAboutLegalTest {
    @Before
    public void armClicks() {
        // ButterKnife's click debouncer re-arms through the main looper, whose queue each test drops.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void resetStaticState() {
        AppSettings.onboardingState = AppSettings.OnboardingState.NOT_INITIALIZED;
        AppSettings.chargerConfigState = AppSettings.ChargerConfigState.NOT_INITIALIZED;
        AppSettings.backupConfigState = AppSettings.BackupConfigState.NOT_INITIALIZED;
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void helpOpensTipsAndTricks() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.relativelayout_tips_and_tricks).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(TipsAndTricksActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(TipsAndTricksActivity.class, next).setup();
    }

    @Test
    public void legalRowsShowTheirAssetPages() {
        LegalActivity legal = Robolectric.buildActivity(LegalActivity.class).setup().get();
        legal.findViewById(R.id.relativelayout_end_user_licensing_agreement).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent eula = shadowOf(legal).getNextStartedActivity();
        EULAActivity page = Robolectric.buildActivity(EULAActivity.class, eula).setup().get();
        assertEquals("file:///android_asset/eula.html", shadowOf(page.webView).getLastLoadedUrl());

        legal.findViewById(R.id.relativelayout_open_source_attributions).performClick();
        page = Robolectric.buildActivity(EULAActivity.class, shadowOf(legal).getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/ixpand_base_app_licence.txt", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void sendLogsOffersTheLogFileThroughTheFileProvider() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        about.findViewById(R.id.rlSendLogs).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri log = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", log.getScheme());
        assertTrue(log.toString().endsWith("iXpandBackupLog.txt"));
    }

}
