/*
 * Follows the app's start from a fresh launch: the language dialog, the location permission
 * request and its answer, and what is ready once both are settled. The bottom navigation view is
 * absent until a language is chosen and location permission is held, whichever comes first. Once
 * started, the activity listens on both the GPS and the network provider with one listener each,
 * and the count stays at one after recreation.
 */
package com.britevan.kringum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAsksTheLanguageAndLandsOnHomeInIt() {
        App.grant();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // On first start the dialog asks for the language, and the main screen is not built yet.
        assertEquals("Language/Tungumál?", shadowOf(dialog).getTitle().toString());
        assertEquals("Íslenska", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertNull(activity.findViewById(R.id.nav_view));

        // The neutral button picks English and the positive one picks Íslenska.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        App.idle();

        assertEquals(List.of("Iceland", "Gullfoss waterfall", "Hallgrímskirkja church", "Snorri's pool", "Hrafnseyri birthplace"),
                App.rows(activity));
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        // Four destinations in the bottom navigation, with Home selected and the title in English.
        assertEquals(4, nav.getMenu().size());
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());
        assertEquals("Around me", activity.getSupportActionBar().getTitle().toString());
        LocationManager locationManager = activity.getSystemService(LocationManager.class);
        // One location listener each for GPS and network once the app has started.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
    }

    @Test
    public void icelandicLoadsTheIcelandicStories() {
        MainActivity activity = App.start("Íslenska");
        assertEquals(List.of("Ísland", "Gullfoss", "Hallgrímskirkja", "Snorralaug", "Hrafnseyri"), App.rows(activity));
        // The action bar title follows the chosen language.
        assertEquals("Kringum mig", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void laterStartGoesStraightToHome() {
        App.grant();
        // With the language already stored, the dialog is skipped and Home opens in that language.
        MainActivity.setLanguage(RuntimeEnvironment.getApplication(), "English");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Iceland", App.rows(activity).get(0));
    }

    @Test
    public void refusedPermissionLeavesTheAppUnstarted() {
        // Without the permission granted beforehand, the activity asks for fine and coarse
        // location on setup.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), List.of(asked));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        // The test hands over the denial itself with request code 1, as the system would after the
        // prompt; the app then shows a toast and stays unstarted.
        activity.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Location permissions are required for this app to work", ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(R.id.nav_view));
    }

    @Test
    public void permissionGrantedAfterTheLanguageStartsTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Choosing Icelandic first does not start the app while the permission is missing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertNull(activity.findViewById(R.id.nav_view));

        App.grant();
        // Granting afterwards starts the app in the language picked earlier.
        activity.onRequestPermissionsResult(1, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        App.idle();
        assertNotNull(activity.findViewById(R.id.nav_view));
        assertEquals("Ísland", App.rows(activity).get(0));
    }

    @Test
    public void approximateLocationAloneStartsTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Coarse location granted with fine denied is still enough to start.
        activity.onRequestPermissionsResult(1, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        App.idle();
        assertNotNull(activity.findViewById(R.id.nav_view));
    }

    @Test
    public void recreatedActivityLeavesOneLocationListener() {
        App.grant();
        MainActivity.setLanguage(RuntimeEnvironment.getApplication(), "English");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreating the activity must not leave the first instance's listeners registered.
        controller.recreate();
        LocationManager locationManager = controller.get().getSystemService(LocationManager.class);
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
    }
}
