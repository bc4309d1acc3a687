package com.britevan.kringum;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as a device would, and plays the host's part: the permission and the fixes. */
final class App {

    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** First start with the permission granted; the user picks "English" or "Íslenska". */
    static MainActivity start(String language) {
        grant();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(language.equals("English") ? DialogInterface.BUTTON_NEUTRAL : DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return activity;
    }

    /** Taps a bottom navigation item. */
    static void show(MainActivity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(item);
        idle();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A fix from the GPS receiver, 5 s after the last one as the app asks; a bearing below 0 means
     * the fix has none.
     */
    static void fix(MainActivity activity, double lat, double lon, float bearing) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        if (bearing >= 0) fix.setBearing(bearing);
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        idle();
    }

    /** The Home list's rows as the adapter renders them: the view of each row. */
    static List<View> rowViews(MainActivity activity) {
        ListView list = activity.findViewById(R.id.locationlist);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add(adapter.getView(i, null, list));
        return rows;
    }

    static List<String> rows(MainActivity activity) {
        List<String> captions = new ArrayList<>();
        for (View row : rowViews(activity)) captions.add(((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        return captions;
    }
}
