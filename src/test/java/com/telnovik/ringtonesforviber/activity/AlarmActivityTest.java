/*
 * Runs the real AlarmActivity under Robolectric, started from the package's launch intent. Sound
 * lengths are registered with ShadowMediaPlayer, and the main looper's fake clock is moved forward
 * so that playback ends and timed callbacks fire at exact milliseconds. Each test taps grid tiles,
 * then checks the tile's drawable, whether the adapter's player is playing, the values in private
 * files and the intent sent to Podesavanja.
 */
package com.telnovik.ringtonesforviber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovik.ringtonesforviber.R;
import com.telnovik.ringtonesforviber.adapter.AmButtonAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The alarm screen as Android starts it; tiles 0, 1, 2 are Dawn, Bell and Siren. */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    private ActivityController<AlarmActivity> controller;
    private AlarmActivity activity;
    private GridView grid;

    // The host's part: the phone would read each sound's length from its file.
    private static void length(String raw, int ms) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.telnovik.ringtonesforviber/raw/" + raw),
                new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    @Before
    public void launch() {
        length("dawn", 1000);
        length("bell", 3000);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telnovik.ringtonesforviber");
        // setup() drives the activity through create, start and resume.
        controller = Robolectric.buildActivity(AlarmActivity.class, launcher).setup();
        activity = controller.get();
        grid = activity.findViewById(R.id.gridView);
        // Runs the tasks already posted to the main looper without moving the clock.
        advance(0);
    }

    private void advance(int ms) {
        // Moves the fake clock by ms and runs every task due by then, including the end of
        // playback in ShadowMediaPlayer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void tap(int tile, int id) {
        // Each tap is followed by advance(0), so the work the click posts has run before the test
        // checks anything.
        grid.getChildAt(tile).findViewById(id).performClick();
        advance(0);
    }

    private int image(int tile) {
        ImageView view = grid.getChildAt(tile).findViewById(R.id.ringtone_btn);
        // Gives the drawable resource id the tile's ImageView was set from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private boolean playing() {
        return ((AmButtonAdapter) grid.getAdapter()).getRingtonePlayer().isPlaying();
    }

    @Test
    public void startShowsTheAlarmTonesOnly() {
        // ringtoneList holds every tone, but the grid shows only the three alarms.
        assertEquals(3, grid.getChildCount());
        String[] names = {"Dawn", "Bell", "Siren"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((Button) grid.getChildAt(i).findViewById(R.id.ringtone_text_btn)).getText());
            assertEquals(R.drawable.tile_normal, image(i));
        }
    }

    @Test
    public void tapPlaysTheToneForItsLengthThenPlaysAgain() {
        tap(0, R.id.ringtone_btn);
        assertTrue(playing());
        assertEquals(R.drawable.tile_active, image(0));
        advance(999);
        assertTrue(playing());
        advance(1);
        assertFalse(playing());
        assertEquals(R.drawable.tile_normal, image(0));
        tap(0, R.id.ringtone_btn);
        assertTrue(playing());
    }

    @Test
    public void tapOnThePlayingTileStopsIt() {
        tap(0, R.id.ringtone_btn);
        tap(0, R.id.ringtone_btn);
        assertFalse(playing());
        assertEquals(R.drawable.tile_normal, image(0));
        advance(1000);
        assertEquals(R.drawable.tile_normal, image(0));
    }

    @Test
    public void tapOnAnotherTileSwitchesAndRearmsTheTimer() {
        tap(0, R.id.ringtone_btn);
        advance(500);
        tap(1, R.id.ringtone_btn);
        assertTrue(playing());
        assertEquals(R.drawable.tile_normal, image(0));
        assertEquals(R.drawable.tile_active, image(1));
        advance(2000);
        assertTrue(playing());
        advance(1000);
        assertFalse(playing());
        assertEquals(R.drawable.tile_normal, image(1));
    }

    @Test
    public void eachTapCountsFromAFreshInstall() {
        tap(0, R.id.ringtone_btn);
        assertEquals("1", activity.read("aclnFile"));
        tap(1, R.id.ringtone_btn);
        assertEquals("2", activity.read("aclnFile"));
        assertEquals("2", activity.read("adcol_vred"));
    }

    @Test
    public void nameOpensTheSettingsOfItsTone() {
        tap(0, R.id.ringtone_btn);
        tap(0, R.id.ringtone_text_btn);
        assertFalse(playing());
        assertEquals(R.drawable.tile_normal, image(0));
        assertEquals("3", activity.read("podfile"));
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.fefin, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Podesavanja.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("POZICIJA"));
        assertEquals("3", opened.getStringExtra("TIPFOR"));

        Podesavanja settings = Robolectric.buildActivity(Podesavanja.class, opened).setup().get();
        assertEquals("Dawn", ((TextView) settings.findViewById(R.id.ime_tona)).getText().toString());
        settings.onBackPressed();
        assertEquals(AlarmActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheScreenStopsTheTone() {
        tap(0, R.id.ringtone_btn);
        controller.pause();
        assertFalse(playing());
    }
}
