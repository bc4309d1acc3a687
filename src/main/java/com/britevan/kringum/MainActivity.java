package com.britevan.kringum;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.britevan.kringum.ui.location.LocationFragment;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Holds app-wide state in static fields: database, shared adapter, audio player and latest fix.
 * Fragments read and update this state through the static accessors.
 */
public class MainActivity extends AppCompatActivity {

    protected static LocationAdapter adapterLocation;
    protected static MediaPlayer mpAudio;
    protected static LocationDB dbLocation;
    /**
     * currLocation is null until the first fix arrives. dblLat and dblLon mirror its coordinates.
     */
    public static android.location.Location currLocation = null;
    public static android.location.Location lastLocation = null;
    public static double dblLat,dblLon;
    protected static int currentPosition;
    protected static Fragment currentFragment;

    // Returns the location database
    public static LocationDB GetLocationDB(){
        return dbLocation;
    }

    // Returns the value indicating which fragment is showing
    public static int GetCurrentPosition(){
        return currentPosition;
    }

    // Sets the value indicating which fragment is showing
    public static void SetCurrentPosition(int currentPosition){
        MainActivity.currentPosition=currentPosition;
    }

    // Sets the current fragment - used by fragment onResume to pass in the current fragment
    public static void SetCurrentFragment(Fragment currentFragment){
        MainActivity.currentFragment=currentFragment;
    }

    // Returns adapter to the locations DB - adapter is shared between fragments.
    // Each fragment calls notifydatasetchanged on the adapter, which causes the adapter and UI to update
    public static LocationAdapter GetLocationAdapter(){
        return adapterLocation;
    }

    public static boolean isEnglish(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // An unset language counts as Icelandic. Any stored value other than "Íslenska" counts as
        // English.
        String s=sp.getString("Language","Íslenska");
        if (s.equals("Íslenska")){
            return false;
        }
        return true;
    }

    public static boolean isLanguageSet(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The empty default marks "never chosen", which is separate from the Icelandic default in
        // isEnglish.
        String s=sp.getString("Language","");
        if (s.equals("")){
            return false;
        }
        return true;
    }

    public static void setLanguage(Context context, String lng){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Language", lng);
        editor.apply();
    }

    // Called by location manager when new location is received.
    // Stores the location, re-sorts the locations by distance and
    // updates the adapter and the current fragment
    private final LocationListener listener = new LocationListener() {

        @Override
        public void onLocationChanged(android.location.Location loc) {
            // Did we receive a valid location ?
            Log.i("XXXXXXXXXXX",loc.getLatitude()+";"+ loc.getLongitude());
            if (loc == null){
                Log.e("XXXXXXXXXXX","No location");
            }
            else{
                // Lets save this as previous position
                lastLocation=currLocation;

                //Changing currloc.
                currLocation=loc;
                dblLat=loc.getLatitude();
                dblLon=loc.getLongitude();

                android.location.Location locIceland = new android.location.Location("");
                locIceland.setLatitude(64.714);
                locIceland.setLongitude(-18.551);

                android.location.Location locBridge = new android.location.Location("");
                locBridge.setLatitude(64.147);
                locBridge.setLongitude(-21.9356);

                if (MainActivity.GetLocationDB()!=null) {
                    // When far away from Iceland, sort by distance from a fixed point instead
                    if (locIceland.distanceTo(loc) > 800000) {
                        MainActivity.GetLocationDB().SortByGPS(locBridge.getLatitude(), locBridge.getLongitude());
                    } else {
                        MainActivity.GetLocationDB().SortByGPS(dblLat, dblLon);
                    }
                }
                else{
                    Log.e("XXXXXXXXXXX","Cannot sort locations - dbLocation is null");
                }

                // The adapter is notified only after sorting, so the list shows the new order.
                if (MainActivity.GetLocationAdapter()!=null) {
                    MainActivity.GetLocationAdapter().notifyDataSetChanged();
                }
                else{
                    Log.e("XXXXXXXXXXX","Cannot update adapter - adapterLocation is null");
                }

                // Only the LocationFragment needs to be told about the new location
                if (currentFragment instanceof LocationFragment ){
                    Log.i("ZZZZZZZ","Fragment notified");
                    ((LocationFragment) currentFragment).Update();
                }

                Log.i("XXXXXXXXXXX","Adapter notified");
            }
        }

        // Not currently used
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    // Re-creates the location database
    public static void refreshStories (Context inContext){
        try {
            // A new LocationDB replaces the one the current adapter was built from.
            dbLocation = new LocationDB(inContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Plays the audio for the story inID, or stops playback if inID is empty
    public static void PlayAudio(Context inContext, String inID){
        // mpAudio is created in Initialize, so calls made before that do nothing.
        if (mpAudio==null){
            return;
        }
        try {
            Log.i("XXXAUDIO","Preparing to play " + inID);
            // An empty id means stop playback and leave the player stopped.
            if (inID.equals("")){
                Toast.makeText(inContext, "Stöðva upplestur", Toast.LENGTH_SHORT).show();
                mpAudio.stop();
                return;
            }
            if (mpAudio.isPlaying()) {
                mpAudio.stop();
            }
            // reset returns the player to its idle state, which setDataSource requires. It is
            // needed even after stop(), including the stop done by an earlier empty-id call.
            mpAudio.reset();
            Toast.makeText(inContext, "Sæki upplestur", Toast.LENGTH_SHORT).show();
            Log.i("XXXAUDIO", "Reset " + inID);
            if (isEnglish(inContext)) {
                // English audio uses the same id with an _en suffix, so id "12" loads "12_en.mp3"
                // instead of "12.mp3".
                mpAudio.setDataSource("https://audio.example/Media/" + inID + "_en.mp3");
            } else {
                mpAudio.setDataSource("https://audio.example/Media/" + inID + ".mp3");
            }
            Log.i("XXXAUDIO", "Datasource set " + inID);

            // Both listeners are replaced on every call and capture this call's inContext and
            // inID.
            mpAudio.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    Toast.makeText(inContext, "Gat ekki spilað upplestur", Toast.LENGTH_LONG).show();
                    // Returning false means the error is not marked as handled, so MediaPlayer
                    // also calls any OnCompletionListener.
                    return false;
                }
            });

            mpAudio.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    Log.i("XXXAUDIO", "Playing " + inID);
                    mpAudio.start();
                    Toast.makeText(inContext, "Spila upplestur", Toast.LENGTH_SHORT).show();
                }
            });
                // Loading is asynchronous, so this returns at once. Playback starts only in the
                // OnPreparedListener above. Errors arrive in the OnErrorListener rather than as an
                // IOException here.
                mpAudio.prepareAsync();
        } catch (IOException e) {
            Toast.makeText(inContext, "Gat ekki sótt upplestur", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    protected void Initialize () {
        if (! isEnglish(this)){
            Toast.makeText(this, "Sæki staðsetningar", Toast.LENGTH_SHORT).show();
        }
        else{
            Toast.makeText(this, "Fetching stories", Toast.LENGTH_SHORT).show();
        }

        // Create the location database
        refreshStories(getBaseContext());

        setContentView(R.layout.activity_main);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_location, R.id.navigation_dashboard, R.id.navigation_notifications)
                .build();

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Labels are reset on every destination change from the stored language. Destinations not
        // listed here keep their resource label.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            if (! isEnglish(getApplicationContext())) {
                if (destination.getId() == R.id.navigation_home) { destination.setLabel("Kringum mig"); }
                else if (destination.getId() == R.id.navigation_dashboard) { destination.setLabel("Kort"); }
                else if (destination.getId() == R.id.navigation_notifications) { destination.setLabel("Stillingar"); }
                else if (destination.getId() == R.id.navigation_location) { destination.setLabel("Staðsetning"); }
            }
            else{
                if (destination.getId() == R.id.navigation_home) { destination.setLabel("Around me"); }
                else if (destination.getId() == R.id.navigation_dashboard) { destination.setLabel("Map"); }
                else if (destination.getId() == R.id.navigation_notifications) { destination.setLabel("Settings"); }
                else if (destination.getId() == R.id.navigation_location) { destination.setLabel("Location"); }
            }
        });

        // Set up after the label listener, so the action bar shows the label it has just set.
        // The four ids in appBarConfiguration are top-level, so they show no Up arrow.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);

        // The app always lands on the home destination after initializing.
        navController.navigate(R.id.navigation_home);

        // Create the audio player and request location updates if permitted. A player left by an
        // earlier activity is released first.
        if (mpAudio != null) {
            mpAudio.release();
        }
        mpAudio = new MediaPlayer();

        LocationManager m_locationManager = ( LocationManager ) getSystemService(Context.LOCATION_SERVICE);
        // The app skips requests only when both permissions are refused. Either one alone is
        // enough to proceed.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e("XXXXXXXXXXXXXX","Cannot request location updates - permissions not granted");
            Toast.makeText(this, "Please grant location permissions to use this app", Toast.LENGTH_LONG).show();
        }
        else{
            // The 5000 is milliseconds and the 10 is metres. Updates come at most every 5 s and
            // only after the device has moved 10 m. Both providers feed the same listener, so
            // either can deliver the latest fix.
            m_locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 5000, 10, listener);
            m_locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 5000, 10, listener);

            Log.i("XXXXXXXXXXXXXX","Location updates requested");
        }

        Log.i("XXXXXXXXXXXXXX","Creating adapter");
        // With no database, an empty list still gives fragments a non-null adapter after
        // Initialize.
        if (dbLocation!=null) {
            adapterLocation = new LocationAdapter(getBaseContext(), dbLocation.GetLocations());
        }
        else{
            Log.e("XXXXXXXXXXXXXX","Cannot create adapter - dbLocation is null");
            Toast.makeText(this, "Error loading location database. Please restart the app.", Toast.LENGTH_LONG).show();
            adapterLocation = new LocationAdapter(getBaseContext(),new ArrayList<>());
        }

        // prevent screen from sleeping when in app
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    // Permissions have been requested - if they are granted, run the Initialize code, otherwise give error
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This 1 must match the request code passed to requestPermissions in onCreate.
        if(requestCode==1){
            boolean anyGranted=true;
            // Either permission is enough, as in Initialize: any granted one makes anyGranted
            // true, else a refused one makes it false. An empty grantResults array leaves it true.
            for (int i=0;i<grantResults.length;i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    anyGranted=true;
                    break;
                }
                else{
                    anyGranted=false;
                }
            }

            if (anyGranted){
                // We have the needed permissions, so we initialize the app if the language has been set.
                // Otherwise wait until language is set to start initialization
                Log.i("XXXXXXXXXXXXXX","Permissions granted, initializing");
                if (isLanguageSet(getApplicationContext()))
                    Initialize();
            }
            else {
                Log.e("XXXXXXXXXXXXXX","Permissions denied");

                Toast.makeText(this,"Location permissions are required for this app to work",Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This enables vector drawables loaded from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        LocationManager m_locationManager = ( LocationManager ) getSystemService(Context.LOCATION_SERVICE);
        Log.i("XXXXXXXXXXXXXX","Have location manager");

        boolean areLocationpermissionsgranted = true;

        if (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
        ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.i("XXXXXXXXXXXXXX","Requesting FINE permission");
            areLocationpermissionsgranted=false;
        }

        if (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
        ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            areLocationpermissionsgranted=false;
        }

        if (areLocationpermissionsgranted){
            Log.i("XXXXXXXXXXXXXX","Permissions already granted");
        }
        else{
            // Both permissions are requested together, and the result arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},1);
            Log.i("XXXXXXXXXXXXXX","Permissions requested");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Language/Tungumál?");
        builder.setMessage("");

        builder.setPositiveButton("Íslenska", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Close the dialog, store the language and initialize if permitted
                dialog.dismiss();
                // apply writes to disk in the background, but the new value is readable at once.
                // That lets Initialize's isEnglish check see the choice.
                setLanguage(getApplicationContext(),"Íslenska");
                if (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Initialize();
                }
            }
        });

        builder.setNeutralButton("English", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Close the dialog, store the language and initialize if permitted
                dialog.dismiss();
                setLanguage(getApplicationContext(),"English");
                if (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Initialize();
                }
            }
        });

        // Initialize runs only once both a stored language and a location permission exist. This
        // branch covers a later launch. When both are missing, the dialog buttons and
        // onRequestPermissionsResult each check for the other condition, so whichever finishes
        // second calls Initialize.
        if (!isLanguageSet(getApplicationContext())) {
            AlertDialog alert = builder.create();
            // Prevent the dialog to be closed without making a selection
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
        else{
            if (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // If we have been granted permission - and language has already been set - go ahead and initialize - this triggers if app has previously been initialized
                Initialize();
            }
        }

    }

    // Stops the location updates that Initialize requested for this activity
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager m_locationManager = ( LocationManager ) getSystemService(Context.LOCATION_SERVICE);
        m_locationManager.removeUpdates(listener);
    }

}
