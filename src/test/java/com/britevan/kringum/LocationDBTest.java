/*
 * Checks LocationDB directly, without an activity: category filtering, the effect of the
 * ShowPlaces preference, sorting by position and the region counts. A new database is built before
 * each test and, with no language set, holds the Icelandic entries.
 */
package com.britevan.kringum;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationDBTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private LocationDB db;

    @Before
    public void loadIcelandic() throws JSONException {
        db = new LocationDB(context);
    }

    /**
     * Sets the category on the db and collects the captions that GetLocations then returns, in
     * their stored order.
     */
    private List<String> captions(String category) {
        db.SetCategory(category);
        List<String> captions = new ArrayList<>();
        for (Location loc : db.GetLocations()) captions.add(loc.Caption);
        return captions;
    }

    @Test
    public void categoriesSelectTheirTags() {
        assertEquals(List.of("Ísland", "Gullfoss", "Hallgrímskirkja", "Snorralaug", "Hrafnseyri"), captions(""));
        assertEquals(List.of("Hallgrímskirkja"), captions("Culture"));
        assertEquals(List.of("Gistiheimili á Seyðisfirði"), captions("Stay"));
        assertEquals(List.of("Hverfjall"), captions("Place"));
        assertEquals(List.of(), captions("Unknown"));

        // Setting ShowPlaces to "1" adds the place-name entry Hverfjall to the unfiltered list.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ShowPlaces", "1").commit();
        assertEquals(List.of("Ísland", "Gullfoss", "Hallgrímskirkja", "Snorralaug", "Hrafnseyri", "Hverfjall"), captions(""));
    }

    @Test
    public void sortByGpsPutsIslandFirstThenTheNearest() {
        // Near Húsavík, Ísland still heads the order; the count and position lookups here walk all
        // nine entries, even those the empty category leaves out.
        db.SortByGPS(66.0449, -17.3389);
        List<String> order = new ArrayList<>();
        for (int i = 0; i < db.GetLocationCount(); i++) order.add(db.GetLocationByPosition(i).Caption);
        assertEquals(List.of("Ísland", "Hvalaskoðun frá Húsavík", "Hverfjall", "Gistiheimili á Seyðisfirði", "Gullfoss",
                "Snorralaug", "Hrafnseyri", "Hlíðarendi", "Hallgrímskirkja"), order);
    }

    @Test
    public void regionsCountAllButPlaceNames() {
        // The four regions add up to eight of the nine entries, leaving out the place name.
        LocationGroup group = db.FillLocationGroup();
        assertEquals(3, group.West);
        assertEquals(3, group.South);
        assertEquals(1, group.East);
        assertEquals(1, group.North);
    }
}
