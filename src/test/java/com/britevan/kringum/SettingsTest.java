/*
 * Checks the Settings screen: its texts in English, the language buttons and the place-name box.
 * The language buttons store the choice under "Language" and reload the stories Home shows. The
 * place-name box stores "1" or "0" under "ShowPlaces". Each change is checked by going to Home and
 * reading its rows.
 */
package com.britevan.kringum;

import static com.britevan.kringum.App.show;
import static com.britevan.kringum.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Reads the default shared preferences, where the settings are stored.
     */
    private static SharedPreferences prefs(MainActivity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void languageButtonsStoreTheChoiceAndReloadTheStories() {
        MainActivity activity = App.start("English");
        show(activity, R.id.navigation_notifications);
        assertEquals("Settings", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Locations registered", text(activity, R.id.about_info));
        assertEquals("Copyright © 2023 Sample ehf. ", text(activity, R.id.about_body));
        // In English the place-name box is hidden and the registration line carries no count.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.about_places).getVisibility());
        assertTrue(((RadioButton) activity.findViewById(R.id.about_lang_english)).isChecked());
        activity.findViewById(R.id.about_urlbutton).performClick();
        assertEquals("https://www.sample-app.example/business", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.about_lang_icelandic).performClick();
        // The Icelandic button stores the choice at once; Home then lists the Icelandic captions.
        assertEquals("Íslenska", prefs(activity).getString("Language", ""));
        show(activity, R.id.navigation_home);
        assertEquals(List.of("Ísland", "Gullfoss", "Hallgrímskirkja", "Snorralaug", "Hrafnseyri"), App.rows(activity));

        show(activity, R.id.navigation_notifications);
        // In Icelandic the line gives the count of nine entries and the place-name box is shown.
        assertEquals("Staðsetningar skráðar: 9", text(activity, R.id.about_info));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.about_places).getVisibility());
        activity.findViewById(R.id.about_lang_english).performClick();
        show(activity, R.id.navigation_home);
        assertEquals("Iceland", App.rows(activity).get(0));
    }

    @Test
    public void placeNameBoxAddsOrLeavesOutPlaceNames() {
        MainActivity activity = App.start("Íslenska");
        show(activity, R.id.navigation_notifications);
        // Each tap flips ShowPlaces, stored as the string "1" or "0", and Home adds or drops
        // Hverfjall to match.
        activity.findViewById(R.id.about_places).performClick();
        assertEquals("1", prefs(activity).getString("ShowPlaces", ""));
        show(activity, R.id.navigation_home);
        assertTrue(App.rows(activity).contains("Hverfjall"));

        show(activity, R.id.navigation_notifications);
        activity.findViewById(R.id.about_places).performClick();
        assertEquals("0", prefs(activity).getString("ShowPlaces", ""));
        show(activity, R.id.navigation_home);
        // Turning the box off again restores the five default rows.
        assertEquals(List.of("Ísland", "Gullfoss", "Hallgrímskirkja", "Snorralaug", "Hrafnseyri"), App.rows(activity));
    }
}
