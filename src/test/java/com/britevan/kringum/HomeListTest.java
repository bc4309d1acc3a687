/*
 * Drives the running app's Home list through App's helpers. Fixes resort the rows, and the
 * category popup filters them. Rows are read back as the adapter renders them, so the checks see
 * captions, distance texts and arrow visibility as drawn. Each test starts fresh in the chosen
 * language. The category test also leaves Home and comes back, to check that the choice outlives
 * the view.
 */
package com.britevan.kringum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    /**
     * Reads a row's distance text as rendered, such as "323m" or "68km".
     */
    private static String distance(View row) {
        return ((TextView) row.findViewById(R.id.txtDistance)).getText().toString();
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /**
     * A fix north-east of Gullfoss with bearing 0: Ísland keeps the top row with no distance or
     * arrow, the rest follow nearest first, and because the fix carries a bearing the arrows show.
     */
    @Test
    public void eachFixResortsTheListByDistance() {
        MainActivity activity = App.start("Íslenska");

        App.fix(activity, 64.3300, -20.1199, 0);
        assertEquals(List.of("Ísland", "Gullfoss", "Snorralaug", "Hallgrímskirkja", "Hrafnseyri"), App.rows(activity));
        List<View> rows = App.rowViews(activity);
        assertEquals(View.INVISIBLE, visibility(rows.get(0), R.id.txtDistance));
        assertEquals(View.INVISIBLE, visibility(rows.get(0), R.id.imgArrow));
        assertEquals("323m", distance(rows.get(1)));
        assertEquals(View.VISIBLE, visibility(rows.get(1), R.id.imgArrow));
        assertEquals("68km", distance(rows.get(2)));

        // Far from Iceland: sorted from the point near Reykjavík, distances still from the fix.
        App.fix(activity, 48.8566, 2.3522, -1);
        // This fix has no bearing, so the arrow is hidden, while the distance (here 2237 km to
        // Hallgrímskirkja) still shows.
        assertEquals(List.of("Ísland", "Hallgrímskirkja", "Snorralaug", "Gullfoss", "Hrafnseyri"), App.rows(activity));
        rows = App.rowViews(activity);
        assertEquals("2237km", distance(rows.get(1)));
        assertEquals(View.INVISIBLE, visibility(rows.get(1), R.id.imgArrow));
    }

    private static PopupMenu openCategories(MainActivity activity) {
        activity.findViewById(R.id.categoryselect).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * Calls the item listener the screen set on the popup with the chosen item, as a tap would,
     * then drains the main looper so the button label and the list update.
     */
    private static void choose(MainActivity activity, int item) {
        PopupMenu popup = openCategories(activity);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        App.idle();
    }

    private static String label(MainActivity activity) {
        return ((Button) activity.findViewById(R.id.categoryselect)).getText().toString();
    }

    @Test
    public void aCategoryLeavesOnlyItsRowsAndSurvivesTheViewBeingRecreated() {
        MainActivity activity = App.start("Íslenska");
        assertEquals("Allt í kring", label(activity));

        choose(activity, R.id.navigation_category_nature);
        assertEquals("Náttúra", label(activity));
        assertEquals(List.of("Gullfoss"), App.rows(activity));

        choose(activity, R.id.navigation_category_story);
        assertEquals("Sögur og atburðir", label(activity));
        assertEquals(List.of("Snorralaug", "Hrafnseyri"), App.rows(activity));

        choose(activity, R.id.navigation_category_place);
        assertEquals("Örnefni", label(activity));
        assertEquals(List.of("Hverfjall"), App.rows(activity));

        // Going to another destination and back rebuilds the Home view; the label and the filter
        // must still hold the place-name category.
        App.show(activity, R.id.navigation_notifications);
        App.show(activity, R.id.navigation_home);
        assertEquals("Örnefni", label(activity));
        assertEquals(List.of("Hverfjall"), App.rows(activity));
    }

    @Test
    public void englishHidesThePlaceNameCategory() {
        // In English the place-name item is hidden and the service item reads "Tours", which
        // leaves a single tour row.
        MainActivity activity = App.start("English");
        PopupMenu popup = openCategories(activity);
        assertFalse(popup.getMenu().findItem(R.id.navigation_category_place).isVisible());
        assertEquals("Tours", popup.getMenu().findItem(R.id.navigation_category_service).getTitle().toString());

        choose(activity, R.id.navigation_category_service);
        assertEquals("Tours", label(activity));
        assertEquals(List.of("Whale watching from Húsavík"), App.rows(activity));
    }
}
