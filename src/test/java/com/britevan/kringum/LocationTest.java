/*
 * Checks Location's compass letters and its distance, using points placed about 1 km from (64,
 * -20).
 */
package com.britevan.kringum;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private static Location place(double lat, double lon) {
        Location loc = new Location();
        loc.Lat = lat;
        loc.Lon = lon;
        return loc;
    }

    /** The letters for the way from (64, -20) to a place about 1 km off at the given bearing. */
    private static String direction(double bearing) {
        double rad = Math.toRadians(bearing);
        // 0.009° of latitude is about 1 km; dividing the longitude offset by cos 64° makes the
        // east-west offset about 1 km as well.
        Location loc = place(64.0 + 0.009 * Math.cos(rad), -20.0 + 0.009 * Math.sin(rad) / Math.cos(Math.toRadians(64.0)));
        return loc.DirectionTo(64.0, -20.0);
    }

    @Test
    public void directionLettersRoundTheCompass() {
        // Both 350° and 10° give N, so the north sector spans 0°; single letters carry a trailing
        // space, as does NV, while NA, SA and SV do not.
        assertEquals("N ", direction(350));
        assertEquals("N ", direction(10));
        assertEquals("NV ", direction(335));
        assertEquals("NA", direction(25));
        assertEquals("A ", direction(90));
        assertEquals("SA", direction(135));
        assertEquals("S ", direction(180));
        assertEquals("SV", direction(220));
        assertEquals("V ", direction(260));
    }

    @Test
    public void distanceIsInMetres() {
        // One degree of latitude comes out near 111.4 km, within 500 m.
        assertEquals(111_400, place(65.0, -20.0).DistanceTo(64.0, -20.0), 500);
    }
}
