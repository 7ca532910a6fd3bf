/*
 * Checks the intro shown on the first start and the country chooser. introsShown filters every
 * dialog that ShadowDialog recorded as shown, keeping only the ServicesSliderPopUp instances. The
 * intro test starts the app twice and expects that count to stay at 1. The chooser test launches
 * ChooseCountryActivity directly, reads its two countries, and checks the country_id preference
 * after a tap.
 */
package com.valnonix.followme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;
import com.valnonix.followme.utils.ServicesSliderPopUp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The intro slides on the first start only, and the choose-location screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IntroAndLocationTest {

    /**
     * The list covers every dialog shown during the test, across both starts. An intro shown again
     * on the second start would make its size 2.
     */
    private static List<Dialog> introsShown() {
        List<Dialog> intros = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ServicesSliderPopUp)
                intros.add(dialog);
        }
        return intros;
    }

    @Test
    public void introSlidesShowOnTheFirstStartOnly() {
        TestApp.start();
        assertEquals(1, introsShown().size());
        // The intro must be a five-page pager, and its close button must dismiss it.
        Dialog intro = introsShown().get(0);
        assertTrue(intro.isShowing());
        assertEquals(5, ((ViewPager) intro.findViewById(R.id.services_pager)).getAdapter().getCount());
        intro.findViewById(R.id.services_close).performClick();
        assertFalse(intro.isShowing());
        // The default of true passed here means that a key never written would fail the assertion.
        // Only a stored false passes.
        assertFalse(FollowMe.getInstance().getPreferencesHandler().getData("is_show_services_pop_up", true));

        // With the stored flag now false, the second start must not add another intro.
        TestApp.start();
        assertEquals(1, introsShown().size());
    }

    @Test
    public void chooseLocationListsTheCountriesAndKeepsTheTappedOne() {
        // The chooser is opened with an explicit intent rather than through Home.
        TestApp.waitForServer();
        ChooseCountryActivity activity = TestApp.launch(ChooseCountryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseCountryActivity.class));
        final ListView list = (ListView) activity.findViewById(R.id.countries_list);
        TestApp.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Egypt", list.getAdapter().getItem(0));
        assertEquals("Saudi Arabia", list.getAdapter().getItem(1));
        // Clicking position 1, Saudi Arabia, must store id 2 as a string under country_id and
        // finish the chooser.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("2", FollowMe.getInstance().getPreferencesHandler().getData("country_id", ""));
        assertTrue(activity.isFinishing());
    }
}
