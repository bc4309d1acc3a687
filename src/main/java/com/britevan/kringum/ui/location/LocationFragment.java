/*
 * Shows one place from the location database, picked by MainActivity's current position, with its
 * caption, body and references, plus a distance and direction-arrow readout measured from
 * MainActivity's latitude, longitude and current fix. onCreateView builds the screen once: it sets
 * button labels by language, hides controls according to the place's GPS and Tag values, and wires
 * the buttons to browser, map and audio actions. Update looks up the current position again and
 * redraws only the distance text and arrow, so it relies on the view already existing. The
 * fragment then registers itself with MainActivity through SetCurrentFragment.
 */
package com.britevan.kringum.ui.location;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.britevan.kringum.Location;
import com.britevan.kringum.MainActivity;
import com.britevan.kringum.R;

/**
 * Location (place description) fragment.
 */
public class LocationFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public LocationFragment() {
    }

    /**
     * Stores both strings in the arguments bundle, so they survive re-creation of the fragment;
     * onCreate reads them back from there.
     */
    public static LocationFragment newInstance(String param1, String param2) {
        LocationFragment fragment = new LocationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Function to allow regular updates of distance and arrow display
     */
    public void Update() {
        // Looks the place up again on every call, so the readout follows whichever place the
        // current position now points to. A null lookup returns early and leaves the views as they
        // were.
        Location testLocation = MainActivity.GetLocationDB().GetLocationByPosition(MainActivity.GetCurrentPosition());
        if (testLocation == null) return;
        TextView txtDistToMe = getView().findViewById(R.id.txtLocationDistance);
        ImageView imgArrow = getView().findViewById(R.id.imgArrow);

        // A GPS value of "ISLAND" hides both the distance and the arrow; any other value shows
        // them.
        if (!testLocation.GPS.equals("ISLAND")) {
            Log.i("XXXLocatino", "Not ISLAND");
            double dblDist = testLocation.DistanceTo(MainActivity.dblLat, MainActivity.dblLon);
            // Distances above 1500 are shown in rounded kilometres and the rest in rounded metres:
            // 1500 gives "1500m", and 2600 gives round(2.6), shown as "3km".
            if (dblDist > 1500)
                txtDistToMe.setText(Long.toString(Math.round(dblDist / 1000)) + "km");
            else
                txtDistToMe.setText(Long.toString(Math.round(dblDist)) + "m");

            float bearing = 0;
            // Obtain the correct direction to the location
            if ((MainActivity.currLocation != null) && (MainActivity.currLocation.hasBearing())) {
                android.location.Location locTo = new android.location.Location("");
                locTo.setLatitude(testLocation.Lat);
                locTo.setLongitude(testLocation.Lon);
                bearing = MainActivity.currLocation.bearingTo(locTo);
                imgArrow.setVisibility(View.VISIBLE);
                // bearingTo gives the compass bearing to the place and getBearing gives the
                // direction of travel, so the rotation is the bearing relative to the heading. For
                // example, heading 90 and bearing 45 give 360 - (90 - 45) = 315, which points 45
                // degrees to the left.
                imgArrow.setRotation(360 - (MainActivity.currLocation.getBearing() - bearing));
            }
            txtDistToMe.setVisibility(View.VISIBLE);
            imgArrow.setVisibility(View.VISIBLE);
        } else {
            txtDistToMe.setVisibility(View.INVISIBLE);
            imgArrow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Resolved once here and captured by the click listeners below, so those listeners keep
        // acting on this place even if the current position changes later.
        final Location inLocation = MainActivity.GetLocationDB().GetLocationByPosition(MainActivity.GetCurrentPosition());

        // Inflate the layout for this fragment
        final View root = inflater.inflate(R.layout.fragment_location, container, false);

        ImageButton btnAudio = root.findViewById(R.id.location_audio);
        Button btnMusic = root.findViewById(R.id.location_music);
        // Every button gets an English or an Icelandic label; the layout's own text is not relied
        // on for these buttons.
        if (MainActivity.isEnglish(getContext())) {
            Log.i("Language", "English button");
            ((Button) root.findViewById(R.id.location_refbutton)).setText("References");
            ((Button) root.findViewById(R.id.location_directions)).setText("Directions");
            ((Button) root.findViewById(R.id.location_urlbutton)).setText("Send a comment");
            ((Button) root.findViewById(R.id.location_link)).setText("Book");
            btnMusic.setText("Play music");
       } else {
            Log.i("Language", "Íslenskir takkar");
            ((Button) root.findViewById(R.id.location_refbutton)).setText("Heimildir");
            ((Button) root.findViewById(R.id.location_directions)).setText("Sjá á korti");
            ((Button) root.findViewById(R.id.location_urlbutton)).setText("Senda ábendingu");
            Button btnBook = root.findViewById(R.id.location_link);
            btnMusic.setText("Hlusta á lag");
            btnBook.setText("Bóka");
       }

        TextView txtCaption = root.findViewById(R.id.location_caption);
        TextView txtBody = root.findViewById(R.id.location_body);
        TextView txtRef = root.findViewById(R.id.location_ref);

        Button btnRef = root.findViewById(R.id.location_refbutton);
        Button btnComment = root.findViewById(R.id.location_urlbutton);
        Button btnDirections = root.findViewById(R.id.location_directions);
        Button btnLink = root.findViewById(R.id.location_link);

        TextView txtDistToMe = root.findViewById(R.id.txtLocationDistance);
        ImageView imgArrow = root.findViewById(R.id.imgArrow);

        txtCaption.setText(inLocation.Caption);
        txtBody.setText(inLocation.Body);

        // Uses the same 1500 threshold and rounding as Update, so the first display matches later
        // refreshes.
        double dblDist=inLocation.DistanceTo(MainActivity.dblLat, MainActivity.dblLon);
        if (dblDist>1500)
            txtDistToMe.setText(Long.toString(Math.round(dblDist/1000)) + "km");
        else
            txtDistToMe.setText(Long.toString(Math.round(dblDist)) + "m");


        float bearing = 0;
        // Obtain the correct direction to the location
        if ((MainActivity.currLocation != null) && (MainActivity.currLocation.hasBearing())) {
            android.location.Location locTo = new android.location.Location("");
            locTo.setLatitude(inLocation.Lat);
            locTo.setLongitude(inLocation.Lon);
            bearing = MainActivity.currLocation.bearingTo(locTo);
            imgArrow.setVisibility(View.VISIBLE);
            imgArrow.setRotation(360 - (MainActivity.currLocation.getBearing() - bearing));
        }

        // Besides the distance and arrow that Update also hides, the directions button is hidden
        // here for a GPS value of "ISLAND".
        if (inLocation.GPS.equals("ISLAND")) {
            imgArrow.setVisibility(View.INVISIBLE);
            txtDistToMe.setVisibility(View.INVISIBLE);
            btnDirections.setVisibility(View.INVISIBLE);
        }

        txtRef.setText(inLocation.Ref);
        // The "Örnefni" tag hides only the audio button; "Gisting" and "Ferð" below also hide it
        // and show the link button instead.
        if (inLocation.Tag.equals("Örnefni")) {
            btnAudio.setVisibility(View.INVISIBLE);
        }

        if (inLocation.Tag.equals("Gisting") || inLocation.Tag.equals("Ferð")) {
            btnAudio.setVisibility(View.INVISIBLE);
            btnLink.setVisibility(View.VISIBLE);
        } else {
            btnLink.setVisibility(View.INVISIBLE);
        }

        // The music button is shown only when the place has a non-empty Link and is not tagged
        // "Gisting" or "Ferð". Both it and the link button open Link, but the two are never
        // visible together.
        if (inLocation.Tag.equals("Gisting") || inLocation.Tag.equals("Ferð") || (inLocation.Link.isEmpty()))
            btnMusic.setVisibility(View.INVISIBLE);
        else
            btnMusic.setVisibility(View.VISIBLE);

        // References start hidden. The first click on the references button shows them, and the
        // next sets GONE so they take no layout space.
        txtRef.setVisibility(View.INVISIBLE);

        btnRef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView txtAbout = root.findViewById(R.id.location_ref);
                if (txtAbout.getVisibility() == View.VISIBLE) {
                    txtAbout.setVisibility(View.GONE);
                } else {
                    txtAbout.setVisibility(View.VISIBLE);
                }
            }
        });

        btnLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(inLocation.Link));
                startActivity(browserIntent);
            }
        });

        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://www.sample-app.example/contact"));
                startActivity(browserIntent);
            }
        });

        btnDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a geo URI centred at 0,0 whose query is the place's latitude and
                // longitude followed by a label in parentheses. setPackage limits the intent to
                // that one maps app.
                String strGeoUri="geo:0,0?q=" + inLocation.Lat + "," + inLocation.Lon + "(Hér)";
                Uri gmmIntentUri = Uri.parse(strGeoUri);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });

        btnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(inLocation.Link));
                startActivity(browserIntent);
            }
        });

        btnAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's tag marks playback: a non-null tag means audio is playing. In that
                // case a click calls PlayAudio with an empty string, restores the play icon and
                // clears the tag; otherwise it plays the place's ID, shows the pause icon and
                // stores the listener itself as a non-null marker.
                if (btnAudio.getTag()!=null) {
                    MainActivity.PlayAudio(getContext(), "");
                    btnAudio.setImageResource(R.drawable.ic_baseline_play_circle_outline_24);
                    btnAudio.setTag(null);
                } else {
                    MainActivity.PlayAudio(getContext(), inLocation.ID);
                    btnAudio.setImageResource(R.drawable.ic_baseline_pause_circle_outline_24);
                    btnAudio.setTag(this);
                }
            }
        });

        MainActivity.SetCurrentFragment(this);
        return root;
    }
}
