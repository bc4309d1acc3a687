/*
 * Supplies list rows for places, taking every row and the row count from MainActivity's LocationDB
 * filtered list rather than from the list given to the constructor. Each row shows the caption,
 * the distance from MainActivity.dblLat/dblLon, an arrow turned toward the place relative to the
 * current heading, and an icon chosen by tag. Both getCount and getView call GetLocations, which
 * rebuilds the filtered list on every call.
 */
package com.britevan.kringum;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class LocationAdapter extends ArrayAdapter<Location> implements Filterable {
    protected Context mainContext;

    public LocationAdapter(Context ctx, ArrayList<Location> data) {
        // Resource id 0 is passed because getView inflates R.layout.row itself instead of letting
        // ArrayAdapter create rows.
        super(ctx, 0, data);
        mainContext = ctx;
    }

    /**
     * The count follows the current category filter, as the rows do; with no database, the list
     * passed to the constructor.
     */
    @Override
    public int getCount() {
        LocationDB loc = MainActivity.GetLocationDB();
        return loc == null ? super.getCount() : loc.GetLocations().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.i("Adapter", "getView for " + position);
        
        
        // Create the view
        View view = LayoutInflater.from(getContext()).inflate(R.layout.row, parent, false);
        ImageView imgArrow = view.findViewById(R.id.imgArrow);
        ImageView imgType = view.findViewById(R.id.imgType);
        TextView txtTitle = view.findViewById(R.id.txtTitle);


        LocationDB loc = MainActivity.GetLocationDB();
        
        // Before the database exists, the row shows a placeholder text and nothing else is filled
        // in.
        if (loc == null) {
            Log.e("Adapter", "getView called but LocationDB is null");
            txtTitle.setText("Loading...");
            return view;
        }
        
        ArrayList<Location> list = loc.GetLocations();
        
        if (list == null || list.isEmpty()) {
            Log.e("Adapter", "getView called but locations list is null or empty");
            txtTitle.setText("No locations available");
            return view;
        }

        // A position beyond the list just rebuilt, or a null entry, returns the inflated row with
        // no data.
        if (position >= list.size() || list.get(position) == null) {
            return view;
        }

        txtTitle.setText(list.get(position).Caption);

        TextView txtDistance = view.findViewById(R.id.txtDistance);
        // Distance is in meters from the coordinates MainActivity holds.
        double dist = list.get(position).DistanceTo(MainActivity.dblLat, MainActivity.dblLon);

        // Places marked "ISLAND" hide both the distance and the arrow.
        if (list.get(position).GPS.equals("ISLAND")) {
        	txtDistance.setVisibility(View.INVISIBLE);
        	imgArrow.setVisibility(View.INVISIBLE);
        } else {
        	// Above 1500 m the distance is shown in whole kilometers, so 2345 m shows "2km" and
        	// 1500 m shows "1500m".
        	if (dist > 1500)	txtDistance.setText(Long.toString(Math.round(dist/1000))+"km");
        	else				txtDistance.setText(Long.toString(Math.round(dist))+"m");

        	// The arrow is drawn only when the current fix carries a heading; otherwise it is
        	// reset to 0 and hidden.
        	if (MainActivity.currLocation != null && MainActivity.currLocation.hasBearing()) {
        		android.location.Location dest = new android.location.Location("");
        		dest.setLatitude(list.get(position).Lat);
        		dest.setLongitude(list.get(position).Lon);
        		float fBearing = MainActivity.currLocation.bearingTo(dest);
        		// Turns the arrow by the bearing to the place minus the current heading: with
        		// heading 90 and bearing 120, rotation is 360 - (-30) = 390, which is 30 degrees
        		// clockwise of straight ahead.
        		imgArrow.setRotation( 360 - (MainActivity.currLocation.getBearing() - fBearing) );
        		imgArrow.setVisibility(View.VISIBLE);
        	} else {
        		imgArrow.setRotation(0);
        		imgArrow.setVisibility(View.INVISIBLE);        		
        	}
        }
            

        Log.i("Adapter", "Render row");
        
        // The type icon's rotation is reset to 0 before its image is chosen.
        imgType.setRotation(0);

        // Each tag is tested separately; a tag that matches none of these leaves the image from
        // the layout.
        if ( list.get(position).Tag.equals("Nátt" + "\u00FA" + "ra") ) 	imgType.setImageResource(R.drawable.nature);
        if ( list.get(position).Tag.equals("Menning") )					imgType.setImageResource(R.drawable.star);
        if ( list.get(position).Tag.equals("Kringum") )					imgType.setImageResource(R.drawable.tour);
        if ( list.get(position).Tag.equals("Saga") )					imgType.setImageResource(R.drawable.book);
        if ( list.get(position).Tag.equals("Bók") ) 					imgType.setImageResource(R.drawable.book);
        if ( list.get(position).Tag.equals("Fólk") )					imgType.setImageResource(R.drawable.user);
        if ( list.get(position).Tag.equals("Örnefni") )					imgType.setImageResource(R.drawable.pen);
        if ( list.get(position).Tag.equals("Gisting") )					imgType.setImageResource(R.drawable.bed );
        if ( list.get(position).Tag.equals("Ferð") )					imgType.setImageResource(R.drawable.tour );
        
        // Return the completed view to render on screen
        return view;
    }
    
}
