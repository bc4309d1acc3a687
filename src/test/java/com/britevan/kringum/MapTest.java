/*
 * Checks the Map screen's fragment against a mocked GoogleMap. After the map is ready and a fix
 * arrives, the fragment adds one marker per Home list entry, in list order, and tags each with a
 * key such as "102". A marker click opens that entry's Location screen. CameraUpdateFactory is
 * mocked statically for as long as the fragment works with the map.
 */
package com.britevan.kringum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;

import androidx.navigation.fragment.NavHostFragment;

import com.britevan.kringum.ui.dashboard.DashboardFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /** Plays Play services' part: a GoogleMap whose markers keep the tag they are given. */
    private static GoogleMap googleMap(List<Marker> markers) {
        GoogleMap map = mock(GoogleMap.class);
        // Stubs the camera position and the UI settings, so reads of them return objects instead
        // of the mock's default null.
        when(map.getCameraPosition()).thenReturn(new CameraPosition(new LatLng(0, 0), 4, 0, 0));
        when(map.getUiSettings()).thenReturn(mock(UiSettings.class));
        when(map.addMarker(any(MarkerOptions.class))).thenAnswer(add -> {
            Marker marker = mock(Marker.class);
            // A one-element array holds the tag, so setTag and getTag round-trip through the
            // lambdas, which need an effectively final variable.
            Object[] tag = new Object[1];
            doAnswer(set -> tag[0] = set.getArgument(0)).when(marker).setTag(any());
            when(marker.getTag()).thenAnswer(get -> tag[0]);
            markers.add(marker);
            return marker;
        });
        return map;
    }

    /** Shows the Map screen through the bottom navigation and returns its fragment. */
    private static DashboardFragment showMap(MainActivity activity) {
        App.show(activity, R.id.navigation_dashboard);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The screen's fragment is the nav host's primary navigation fragment, found through the
        // host's child fragment manager.
        return (DashboardFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void mapMarksTheListAndAMarkerOpensItsPlace() {
        MainActivity activity = App.start("Íslenska");
        DashboardFragment dashboard = showMap(activity);

        // The static mock closes at the end of the block, so every map call that builds camera
        // updates has to happen inside it.
        try (MockedStatic<CameraUpdateFactory> factory = mockStatic(CameraUpdateFactory.class)) {
            List<Marker> markers = new ArrayList<>();
            GoogleMap map = googleMap(markers);
            dashboard.onMapReady(map);
            App.fix(activity, 64.1466, -21.9426, -1);

            ArgumentCaptor<MarkerOptions> options = ArgumentCaptor.forClass(MarkerOptions.class);
            // Five markers, one per entry, in the list's order by distance from the fix.
            verify(map, times(5)).addMarker(options.capture());
            List<String> titles = new ArrayList<>();
            for (MarkerOptions option : options.getAllValues()) titles.add(option.getTitle());
            assertEquals(List.of("Ísland", "Hallgrímskirkja", "Snorralaug", "Gullfoss", "Hrafnseyri"), titles);
            assertEquals(new LatLng(64.1417, -21.9266), options.getAllValues().get(1).getPosition());
            assertEquals("102", markers.get(1).getTag());

            // Clicking a marker opens the screen for the entry whose key is the marker's tag, here
            // "102"; afterwards the fragment is no longer registered for GPS fixes.
            dashboard.onMarkerClick(markers.get(1));
            App.idle();
        }
        assertEquals("Hallgrímskirkja", App.text(activity, R.id.location_caption));
        LocationManager locationManager = activity.getSystemService(LocationManager.class);
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(dashboard));
    }

    @Test
    public void aMarkerOpensItsPlaceAfterTheStoriesAreReloaded() {
        MainActivity activity = App.start("Íslenska");
        DashboardFragment dashboard = showMap(activity);
        try (MockedStatic<CameraUpdateFactory> factory = mockStatic(CameraUpdateFactory.class)) {
            List<Marker> markers = new ArrayList<>();
            dashboard.onMapReady(googleMap(markers));
            App.fix(activity, 64.1466, -21.9426, -1);

            // Reloading the stories between adding the markers and clicking one must not break the
            // lookup by tag.
            MainActivity.refreshStories(activity);
            dashboard.onMarkerClick(markers.get(1));
            App.idle();
        }
        assertEquals("Hallgrímskirkja", App.text(activity, R.id.location_caption));
    }
}
