/*
 * Loads every named place from a language-specific JSON asset into a master list when constructed.
 * GetLocations builds a fresh filtered list from that master list using the category set by
 * SetCategory and the "ShowPlaces" preference. GetLocationByPosition then indexes into whichever
 * filtered list was built last, so positions match only after GetLocations has run since the
 * latest category change or sort. SortByGPS reorders the master list in place, and the next
 * GetLocations follows that order.
 */
package com.britevan.kringum;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationDB {

    private ArrayList<Location>     listLocation;
    /**
     * Null until the first GetLocations call; after that it holds the list from the most recent
     * call.
     */
    private ArrayList<Location>     listFiltered;
    private Context                 m_Context;
    
    private String                  m_Category; // "" (all), Nature, Culture, Story, Place, Stay or Service
    
    /**
     * Reading and parsing failures are caught here, so the object can end up with an empty or
     * partial master list.
     */
    LocationDB(Context ctx) throws JSONException {
        m_Context = ctx;
        m_Category = "";
        listFiltered = null;

        listLocation = new ArrayList<Location>();

        String json;
        try {
            InputStream is;
            
            if (MainActivity.isEnglish(ctx)) {
                is = ctx.getAssets().open("travel_eng.json");
            } else {
                is = ctx.getAssets().open("travel.json");
            }
            
            // The whole asset is read into one buffer sized by available() and decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            Log.e("LocationDB", "Error loading JSON file: " + e.getMessage());
            e.printStackTrace();
            // After a read failure the master list stays empty and the category stays "" (all).
            return;
        }
        
        // A missing key or wrong value type throws inside the loop, which stops loading; places
        // added before the failure are kept.
        try {
            // Load JSON list
            JSONArray m_jArry = new JSONArray(json);
    
            for (int i = 0 ; i < m_jArry.length() ; i++) {
                Location loc = new Location();
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                loc.Caption = jo_inside.getString("name"); 
                // Entries with an empty name are skipped before any other field is read.
                if (loc.Caption.isEmpty())
                    continue;
                    loc.GPS = jo_inside.getString("gps");
                    loc.ID = jo_inside.getString("id");
                    loc.Tag = jo_inside.getString("tag");
                    loc.Lat = jo_inside.getDouble("lat");
                    loc.Lon = jo_inside.getDouble("lon");
                    loc.Body = jo_inside.getString("story");
                    loc.Ref = jo_inside.getString("reference");
                    loc.Source = jo_inside.getString("source");
                    loc.Link = jo_inside.getString("link");
                    
                    if (loc.Caption.equals("Suðurver")) 
                    	Log.i("XXXXX", loc.Caption + " = " + loc.ID);
                
                listLocation.add(loc);
            }
        
            Log.i("DB", "Successfully loaded " + String.valueOf(listLocation.size()) + " locations");
            
        } catch (Exception e) {
            Log.e("LocationDB", "Error parsing JSON: " + e.getMessage());
            e.printStackTrace();
        }
    }
    

    /**
     * Reads from the last filtered list once one exists, otherwise from the master list; a
     * position outside it throws IndexOutOfBoundsException.
     */
    public Location GetLocationByPosition(int pos) {
        if (listFiltered != null) 
            return listFiltered.get(pos);
        else 
            return listLocation.get(pos);
    }

    /**
     * Counts places from the whole master list, ignoring the current category and skipping
     * "Örnefni" tags. The longitude test runs first, so (lat 66, lon -22) counts as West, and (lat
     * 64.2, lon -18) counts as South.
     */
    public LocationGroup FillLocationGroup() {
        LocationGroup grp = new LocationGroup();
        
        for (int i = 0 ; i < listLocation.size() ; i++)
            if (!listLocation.get(i).Tag.equals("Örnefni")) {
                if (listLocation.get(i).Lon < -21.0)    grp.West++;
                else if (listLocation.get(i).Lon > -16.0) grp.East++;
                else if (listLocation.get(i).Lat > 65.0) grp.North++;
                else grp.South++;
            }
                
        return grp;
    }
    
    /**
     * Nothing is rebuilt here; the new category applies on the next GetLocations call.
     */
    public void SetCategory(String s) {
        m_Category = s;
    }

    public String GetCategory() {
        return m_Category;
    }
    
    
    public int GetLocationCount() {
        return listLocation.size();
    }
    
    /**
     * Allocates a new list on each call and replaces listFiltered with it.
     */
    public ArrayList<Location> GetLocations() {
        if (listLocation == null) {
            Log.e("LocationDB", "GetLocations called but listLocation is null");
            return new ArrayList<Location>();
        }
        
        // Get show place names settings, safely
        String sPlaces = "0";
        // Without a context the preference defaults to "0", which hides "Örnefni" places unless
        // the category is "Place".
        if (m_Context != null) {
            sPlaces = PreferenceManager.getDefaultSharedPreferences(m_Context).getString("ShowPlaces", "0");
        }
        
        listFiltered = new ArrayList<Location>();
        
        Log.i("XXXXGetLocations", "Called.  FullCount = " + listLocation.size());
        
        int nCnt = 0;
        for (int i = 0; i < listLocation.size(); i++) {
            // Place names are hidden unless enabled or the Place category is selected
            if (sPlaces.equals("0") && listLocation.get(i).Tag.equals("Örnefni") && !m_Category.equals("Place"))
                continue;

            boolean bInclude = true;
            
            // Each category keeps only its own tags; a category string not listed here keeps
            // nothing.
            if (m_Category.equals("Nature"))
                bInclude = listLocation.get(i).Tag.equals("Náttúra");
            else if (m_Category.equals("Culture"))
                bInclude = listLocation.get(i).Tag.equals("Menning");
            else if (m_Category.equals("Story"))
                bInclude = listLocation.get(i).Tag.equals("Saga") || listLocation.get(i).Tag.equals("Fólk");
            else if (m_Category.equals("Place"))
                bInclude = listLocation.get(i).Tag.equals("Örnefni");
            else if (m_Category.equals("Stay"))
                bInclude = listLocation.get(i).Tag.equals("Gisting");
            else if (m_Category.equals("Service")) {
                bInclude = listLocation.get(i).Tag.equals("Ferð");
                if (bInclude)
                    Log.i("XXXXGetLocations", "Service.  Adding");
            } else if (m_Category.equals(""))
                bInclude = !(listLocation.get(i).Tag.equals("Bók") ||
                             listLocation.get(i).Tag.equals("Gisting") ||
                             listLocation.get(i).Tag.equals("Ferð") 
                            );
            else
                bInclude = false;
            
    
            if (bInclude) {
                nCnt++;
                listFiltered.add(listLocation.get(i));
                // The check runs after the add, so the loop stops once 201 places have been
                // collected.
                if (nCnt > 200)  break;
            }
        }
        Log.i("XXXXGetLocations", "Called.  Category = " + m_Category + " Count = " + listFiltered.size());
        return listFiltered;
    }
    
    // Sort LocationDB
    public void SortByGPS(final double inLat, final double inLon) { 
        Log.i("DB", "Pre sort Items = " + String.valueOf(listLocation.size()));
        Collections.sort(listLocation,
                new Comparator<Location>() {
                    public int compare(Location a, Location b) {
                        if (a.GPS.equals("ISLAND") && b.GPS.equals("ISLAND"))
                            return 0;
                        if (a.GPS.equals("ISLAND"))
                            return -1;
                        else if (b.GPS.equals("ISLAND")) 
                            return 1;
                        
                        // Each comparison recomputes both distances through
                        // android.location.Location.
                        Double dblA = a.DistanceTo(inLat, inLon);
                        Double dblB = b.DistanceTo(inLat, inLon);
                        
                        if (dblA > dblB)        
                            return 1;
                        else if (dblB > dblA) 
                            return -1;
                        
                        return 0;
                    }
                });
        Log.i("DB", "Post sort Items = " + String.valueOf(listLocation.size()));
    } 
    
}
