/*
 * Checks the screen shown when no charger is found. Its "don't have a device" button opens the
 * shop explanation and its Next button opens discovery. It then checks that the shop link in the
 * explanation's text opens a browser view intent.
 */
package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import app.prefs.AppSettings;

import com.valtalix.ixpandcharger.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class LetsFindChargerActivityTest {
    @Rule
    public final AppState state = new AppState();

    @Test
    public void dontHaveAChargerOpensTheShopExplanationAndNextStartsDiscovery() {
        LetsFindChargerActivity activity = Robolectric.buildActivity(LetsFindChargerActivity.class).setup().get();

        activity.findViewById(R.id.btnDontHaveDevice).performClick();
        // getNextStartedActivity removes the intent it returns from the recorded queue, so the
        // check after Next sees only the discovery intent.
        assertEquals(DontHaveDeviceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals(DiscoveryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        DontHaveDeviceActivity dontHave = Robolectric.buildActivity(DontHaveDeviceActivity.class).setup().get();
        // The "here" link inside the description opens the shop page in the browser.
        android.text.Spanned title = (android.text.Spanned) dontHave.binding.title.getText();
        // Takes the first ShopLinkSpan across the whole title text and calls its onClick directly
        // rather than simulating a touch on the text.
        title.getSpans(0, title.length(), DontHaveDeviceActivity.ShopLinkSpan.class)[0].onClick(dontHave.binding.title);
        assertEquals("android.intent.action.VIEW", shadowOf(dontHave).getNextStartedActivity().getAction());
    }
}
