/*
 * Opens the Location screen by tapping Home rows, then checks what it shows and which intents its
 * buttons fire. The entry's tag decides which of the audio, link and music buttons appear. The
 * reference text toggles on its button, and the distance keeps updating from later fixes. Audio is
 * checked through the static MainActivity.mpAudio player with Robolectric's media shadows, and a
 * toast reports each step.
 */
package com.britevan.kringum;

import static com.britevan.kringum.App.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LocationScreenTest {

    /** Taps the Home row at position, which opens the Location destination for it. */
    private static void tapRow(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.locationlist);
        // Passes the rendered row view and uses the position as the id, as the list would for a
        // real tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        App.idle();
    }

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns the intent the click launched, or null if it launched none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void placeScreenShowsTheTappedEntryAndKeepsItsDistanceCurrent() {
        MainActivity activity = App.start("Íslenska");
        // A fix in Reykjavík heading east makes row 1 Hallgrímskirkja, 951 m away, with its arrow
        // shown.
        App.fix(activity, 64.1466, -21.9426, 90);
        tapRow(activity, 1);

        assertEquals("Hallgrímskirkja", text(activity, R.id.location_caption));
        assertEquals("Hallgrímskirkja í Reykjavík er kennd við sálmaskáldið Hallgrím Pétursson.", text(activity, R.id.location_body));
        assertEquals("951m", text(activity, R.id.txtLocationDistance));
        assertEquals(View.VISIBLE, visibility(activity, R.id.imgArrow));

        assertEquals(View.INVISIBLE, visibility(activity, R.id.location_ref));
        // The reference starts invisible, shows on the first tap and becomes GONE, not invisible,
        // on the second.
        activity.findViewById(R.id.location_refbutton).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.location_ref));
        assertEquals("Íslandshandbókin", text(activity, R.id.location_ref));
        activity.findViewById(R.id.location_refbutton).performClick();
        assertEquals(View.GONE, visibility(activity, R.id.location_ref));

        assertEquals(View.VISIBLE, visibility(activity, R.id.location_audio));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.location_link));
        assertEquals(View.VISIBLE, visibility(activity, R.id.location_music));
        assertEquals("https://www.sample-app.example/contact", click(activity, R.id.location_urlbutton).getDataString());
        // Directions go to the Google Maps app as a geo query on the entry's own coordinates.
        Intent directions = click(activity, R.id.location_directions);
        assertEquals("geo:0,0?q=64.1417,-21.9266(Hér)", directions.getDataString());
        assertEquals("com.google.android.apps.maps", directions.getPackage());
        Intent music = click(activity, R.id.location_music);
        assertEquals(Intent.ACTION_VIEW, music.getAction());
        assertEquals("https://music.example/hallgrimskirkja", music.getDataString());

        // A later fix without a bearing still refreshes the distance on the open screen.
        App.fix(activity, 64.1420, -21.9300, -1);
        assertEquals("169m", text(activity, R.id.txtLocationDistance));
    }

    @Test
    public void buttonsFollowTheTag() {
        MainActivity activity = App.start("Íslenska");
        // Sets the category on the activity's shared database directly instead of through the
        // popup, so row 0 is the first Stay entry.
        MainActivity.GetLocationDB().SetCategory("Stay");
        tapRow(activity, 0);
        assertEquals("Gistiheimili á Seyðisfirði", text(activity, R.id.location_caption));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.location_audio));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.location_music));
        assertEquals("Bóka", text(activity, R.id.location_link));
        assertEquals("https://stay.example/seydisfjordur", click(activity, R.id.location_link).getDataString());

        // Back returns to Home before the category changes and the next row is tapped.
        activity.onBackPressed();
        App.idle();
        MainActivity.GetLocationDB().SetCategory("Place");
        tapRow(activity, 0);
        assertEquals("Hverfjall", text(activity, R.id.location_caption));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.location_audio));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.location_link));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.location_music));
    }

    private static int icon(MainActivity activity) {
        // Identifies the audio button's icon by the drawable resource it was created from.
        return shadowOf(((ImageButton) activity.findViewById(R.id.location_audio)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void audioStreamsTheStoryAndTheNextTapStopsIt() {
        MainActivity activity = App.start("Íslenska");
        tapRow(activity, 2);
        // Registers a 60-second clip with no preparation delay under the entry's audio address, so
        // the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://audio.example/Media/102.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));

        activity.findViewById(R.id.location_audio).performClick();
        // The first tap toasts and swaps in the pause icon at once; the player reaches STARTED
        // only after the looper runs, which brings a second toast.
        assertEquals("Sæki upplestur", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_baseline_pause_circle_outline_24, icon(activity));
        App.idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(MainActivity.mpAudio).getState());
        assertEquals("Spila upplestur", ShadowToast.getTextOfLatestToast());

        // A second tap stops the player and puts the play icon back.
        activity.findViewById(R.id.location_audio).performClick();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(MainActivity.mpAudio).getState());
        assertEquals("Stöðva upplestur", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_baseline_play_circle_outline_24, icon(activity));
    }

    @Test
    public void englishAudioThatCannotBeFetchedSaysSo() {
        MainActivity activity = App.start("English");
        tapRow(activity, 2);
        // In English the address gains an "_en" suffix; making that address throw leaves just the
        // failure toast.
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://audio.example/Media/102_en.mp3"), new IOException("offline"));
        activity.findViewById(R.id.location_audio).performClick();
        assertEquals("Gat ekki sótt upplestur", ShadowToast.getTextOfLatestToast());
    }
}
