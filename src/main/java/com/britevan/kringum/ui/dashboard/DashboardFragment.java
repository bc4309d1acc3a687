package com.britevan.kringum.ui.dashboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.britevan.kringum.Location;
import com.britevan.kringum.MainActivity;
import com.britevan.kringum.R;

import java.util.ArrayList;

/**
 * Map screen that follows the device location, redraws markers for the first 200 entries of the
 * location list, and opens the location screen when a marker is tapped.
 */
public class DashboardFragment extends Fragment implements OnMapReadyCallback, LocationListener,  GoogleMap.OnMarkerClickListener {

    private DashboardViewModel dashboardViewModel;
    private LocationManager mLocationManager = null;
    private GoogleMap mGoogleMap = null;
    private MapView mMapView = null;
    private CameraPosition mCameraPosition = null;
    private LatLng mCurrentLatLong = new LatLng(0,0);
    private boolean mCameraMoving = false;
    private boolean mPendingUpdate = false;
    private boolean mMarkersDrawn = false;
    private android.location.Location mPendingLocation = null;
    BitmapDescriptor iconCulture;
    BitmapDescriptor iconNature;
    BitmapDescriptor iconPeople;
    BitmapDescriptor iconStory;


    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        dashboardViewModel =
                new ViewModelProvider(this).get(DashboardViewModel.class);

        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // Initialises the Maps API so its factory classes can be used before the map itself is
        // ready.
        MapsInitializer.initialize(this.getActivity());

        mMapView = root.findViewById(R.id.mapView);
        // MapView needs the fragment's lifecycle calls forwarded to it; onCreate gets the saved
        // bundle so the map state can be restored.
        mMapView.onCreate(savedInstanceState);

        // onMapReady runs later. Until then mGoogleMap stays null, and location updates only store
        // the position.
        mMapView.getMapAsync(this);

        MainActivity.SetCurrentFragment(this);
        return root;
    }

    @Override
    public void onStart() throws SecurityException {
        super.onStart();

        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Both providers report to this fragment at most every 5000 ms or 5 m of movement. Without
        // location permission these calls throw SecurityException.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5, this);
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 5, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        mMapView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        // onStart requests the updates again
        mLocationManager.removeUpdates(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mMapView.onDestroy();
        // A new view gets a new map in onMapReady; fixes before that wait for it
        mGoogleMap = null;
    }

   @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );

        mMapView.onSaveInstanceState( outState );
    }

    /**
     * Called when the system is running low on memory
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();

        mMapView.onLowMemory();
    }

    /**
     * Called when the map is ready to be used
     * @param pGoogleMap
     */
    @Override
    public void onMapReady(GoogleMap pGoogleMap) {
        mGoogleMap = pGoogleMap;
        // No markers are drawn on this map yet, so the next fix draws them even at the same
        // position
        mMarkersDrawn = false;

        // Must be set before any centerCameraOnLocation call, which dereferences it once
        // mGoogleMap is non-null.
        mCameraPosition = mGoogleMap.getCameraPosition();

        // Needs location permission; without it the call throws SecurityException.
        mGoogleMap.setMyLocationEnabled(true);

        mGoogleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                // The camera is moving, save the position
                mCameraPosition = mGoogleMap.getCameraPosition();
            }
        });
        // Together with the idle listener, this defers camera updates that arrive mid-move and
        // replays them without animation once the camera stops.
        mGoogleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {
                // The camera has started movement, postpone focus updates
                mCameraMoving = true;
            }
        });
        mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The camera has stopped movement, now we can focus
                mCameraMoving = false;
                if (mPendingUpdate) {
                    centerCameraOnLocation(false);
                }
            }
        });

        // Rekum upp zoom "+" "-" svona getum viðan þysjað
        UiSettings mapSettings = mGoogleMap.getUiSettings();
        mapSettings.setZoomControlsEnabled(true);

        mGoogleMap.setOnMarkerClickListener(this);

        // Set the location of the camera
        centerCameraOnLocation(true);
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLong,16));

        // Draw the markers for a fix that came before the map was ready
        if (mPendingLocation != null) {
            onLocationChanged(mPendingLocation);
            mPendingLocation = null;
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // If no ID matches, pos ends at listLoc.size(). The index is stored before navigating so
        // the location screen can read it.
        int pos;
        ArrayList<Location> listLoc = MainActivity.GetLocationDB().GetLocations();
        for(pos = 0; pos < listLoc.size(); pos++) {
            if(listLoc.get(pos).ID.equals(marker.getTag())) {
                break;
            }
        }
        MainActivity.SetCurrentPosition(pos);
        NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        navController.navigate(R.id.navigation_location);

        // Returning true consumes the click, so the map's default marker behaviour does not run.
        return true;
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap. For example, 48x48 px
     * gives 48*48*4 = 9216 bytes. A drawable with no intrinsic size (-1 or 0) makes createBitmap
     * throw.
     */
    public static BitmapDescriptor generateBitmapDescriptorFromRes(
            Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Location has changed
     * @param location
     */
    @Override
    public void onLocationChanged(android.location.Location location) {
        Log.i("XXXXXXXXX", "New location");

        LatLng newLoc = new LatLng(location.getLatitude(), location.getLongitude());

        // LatLng.equals compares coordinates, so a repeated fix redraws nothing once the markers
        // are drawn.
        if(!newLoc.equals(mCurrentLatLong) || !mMarkersDrawn) {
            mCurrentLatLong = new LatLng(location.getLatitude(), location.getLongitude());
            centerCameraOnLocation(true);
            // The new position is already stored, so onMapReady zooms to it once the map exists.
            if (mGoogleMap == null) {
                // Map is not ready yet, it will move to the stored location and mark this fix
                // when it is
                mPendingLocation = location;
                return;
            }
            Log.i("XXXXXXXXX", "Setting camera to location");
            // Below zoom 10 the view jumps to zoom 16. Otherwise it keeps the user's zoom and only
            // pans.
            if (mCameraMoving) {
                // The camera is moving, leave it where it is
            }else if (mGoogleMap.getCameraPosition().zoom < 10)
            {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLong,16));
            }else{
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(mCurrentLatLong));
            }
            // Marker order follows the list after SortByGPS, and the loop below caps the count at
            // 200.
            MainActivity.GetLocationDB().SortByGPS(location.getLatitude(), location.getLongitude());
            ArrayList<Location> listLoc = MainActivity.GetLocationDB().GetLocations();

            // Removes the previous markers so repeated fixes do not stack duplicates.
            mGoogleMap.clear();
            mMarkersDrawn = true;
            // Merkjum inn markera
            for(int i = 0; i < 200 && i < listLoc.size(); i++) {
                LatLng position = new LatLng(listLoc.get(i).Lat, listLoc.get(i).Lon);
                MarkerOptions mark = new MarkerOptions();
                mark.position(position);
                mark.title(listLoc.get(i).Caption);
                Marker marker = mGoogleMap.addMarker(mark);
                // The tag carries the location ID back to onMarkerClick.
                marker.setTag(listLoc.get(i).ID);
            }
        }

    }

    /**
     * Provider disabled
     * @param s
     */
    @Override
    public void onProviderDisabled(String s) {
        // Do nothing
    }

    /**
     * Provider enabled
     * @param s
     */
    @Override
    public void onProviderEnabled(String s) {
        // Do nothing
    }

    /**
     * Status changed
     * @param s
     * @param i
     * @param bundle
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        // Do nothing
    }

    /**
     * Move the MapView camera to the saved camera position
     */
    private void centerCameraOnLocation(boolean animation) {
        // Moves the camera to mCameraPosition. It does nothing before the map is ready, and defers
        // the move while the camera is moving. mPendingUpdate is cleared only after a real move.
        if (mGoogleMap == null) {
            // Map is not ready yet, do nothing
            return;
        }

        if (mCameraMoving) {
            // The camera is moving, postpone updating the camera
            mPendingUpdate = true;
            return;
        }

        // Only change the camera if it differs from the saved position
        if (mCameraPosition.equals(mGoogleMap.getCameraPosition())) {
            return;
        }

        // Move the camera to the saved position
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(mCameraPosition);
        if (animation) {
            mGoogleMap.animateCamera(cameraUpdate);
        } else {
            mGoogleMap.moveCamera(cameraUpdate);
        }

        // The map has handled the current update
        mPendingUpdate = false;
    }

}
