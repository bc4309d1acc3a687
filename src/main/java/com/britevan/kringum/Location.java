/*
 * Holds one place's coordinates and text fields as loaded from JSON, and measures the distance and
 * a compass-sector label from this place to another coordinate. Both measurements wrap the two
 * points in android.location.Location objects and use that class's calculations.
 */
package com.britevan.kringum;

public class Location {

    // GPS 
    public double   Lat;
    public double   Lon;

    // Info
    public String   Caption;
    public String   Tag;     
    public String   ID;
    public String   Body;
    public String   Ref;
    public String   Source;
    public String   Link;
    public String   GPS;
    
    // Constants
    private static final double d2r = Math.PI / 180.0d;
    private static final double r2d = 180.0d / Math.PI;
    private static final double r2m = 6.370693485653059E06;
    
    /**
     * Spherical law of cosines: the central angle between the two points, from the sines and
     * cosines of their radian coordinates, multiplied by the radius r2m to give meters.
     */
    private double meters(double Lat1, double Lon1)  {
        return Math.acos(Math.sin(Lat1 * d2r)*Math.sin(Lat*d2r)+Math.cos(Lat1*d2r)*Math.cos(Lat*d2r)*Math.cos((Lon1-Lon)*d2r))*r2m;	
    }

    public String DirectionTo(double lat, double lon) {
        String sTmp = "";
    	android.location.Location loc1 = new android.location.Location("");
    	loc1.setLatitude(this.Lat);
    	loc1.setLongitude(this.Lon);

    	android.location.Location loc2 = new android.location.Location("");
    	loc2.setLatitude(lat);
    	loc2.setLongitude(lon);

    	// bearingTo yields degrees from -180 to 180, measured from this place toward the given
    	// point; adding 180 shifts the range to 0..360, so 90 (east) becomes 270 and maps to "V ".
    	long bearing = Math.round( loc1.bearingTo(loc2) ) + 180;
    	
    	// Values of 340 and above, and values below 20, both fall to the else branch and give "N
    	// ".
    	if ( bearing < 340 && bearing >= 20 ) {
    		if ( bearing >= 20 && bearing < 60 )			sTmp = "NA";	
    		else if ( bearing >= 60 && bearing < 100 )		sTmp = "A ";
    		else if ( bearing >= 100 && bearing < 160 )		sTmp = "SA";
    		else if ( bearing >= 160 && bearing < 200 )		sTmp = "S ";
    		else if ( bearing >= 200 && bearing < 240 )		sTmp = "SV";
    		else if ( bearing >= 240 && bearing < 280 )		sTmp = "V ";
    		else if ( bearing >= 280 && bearing < 340 )		sTmp = "NV ";
    	} else 												sTmp = "N ";

    	return sTmp;
    }

    public double DistanceTo(double lat, double lon) {
    	
    	android.location.Location loc1 = new android.location.Location("");
    	loc1.setLatitude(this.Lat);
    	loc1.setLongitude(this.Lon);

    	android.location.Location loc2 = new android.location.Location("");
    	loc2.setLatitude(lat);
    	loc2.setLongitude(lon);
    	
    	// distanceTo returns meters as a float, widened here to double.
    	return loc1.distanceTo(loc2);
    }    
    
}
