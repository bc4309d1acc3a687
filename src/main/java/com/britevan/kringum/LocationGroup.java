/*
 * Holds per-region place counts that LocationDB.FillLocationGroup fills in; the constructor starts
 * all four at zero.
 */
package com.britevan.kringum;

public class LocationGroup {

    // Location counts per region
    public int  West;
    public int  South;
    public int  East;
    public int  North;
    
    LocationGroup() {
        West = 0;
        South = 0;
        East = 0;
        North = 0;
    }
    
}
