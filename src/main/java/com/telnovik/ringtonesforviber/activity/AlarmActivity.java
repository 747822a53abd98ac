/*
 * Builds the list of every tone from the two parallel string arrays tone_names and tone_files,
 * plus four background arrays with one entry per tone, and hands them to AmButtonAdapter with the
 * counts of ringtones and notifications. The adapter fills the grid and owns the tone player,
 * which onPause stops. read and write keep one line of text per file in the app's private storage.
 */
package com.telnovik.ringtonesforviber.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import com.telnovik.ringtonesforviber.R;
import com.telnovik.ringtonesforviber.adapter.AmButtonAdapter;
import com.telnovik.ringtonesforviber.data_model.MyRingtone;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The alarm screen: a grid of the app's alarm tones.
 */
public class AlarmActivity extends Activity {

    private AmButtonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm);

        // Ringtones first, then notifications, then alarms; the adapter shows the alarms.
        Resources res = getResources();
        String[] names = res.getStringArray(R.array.tone_names);
        String[] files = res.getStringArray(R.array.tone_files);
        ArrayList<MyRingtone> ringtoneList = new ArrayList<MyRingtone>();
        // files must have at least as many entries as names, or files[i] throws
        // ArrayIndexOutOfBoundsException. Position i in this list is the tone's index in both
        // arrays.
        for (int i = 0; i < names.length; i++) {
            ringtoneList.add(new MyRingtone(names[i], files[i]));
        }

        // The arrays are indexed like ringtoneList, so they cover every tone and not only the
        // alarms the grid shows. Every tone starts with the same drawables.
        int[] bgSlikeActive = new int[names.length];
        int[] bgSlikeNormal = new int[names.length];
        int[] bgSlike = new int[names.length];
        int[] bgSlikeNormal_2 = new int[names.length];
        Arrays.fill(bgSlikeActive, R.drawable.tile_active);
        Arrays.fill(bgSlikeNormal, R.drawable.tile_normal);
        Arrays.fill(bgSlike, R.drawable.tile_stopped);
        Arrays.fill(bgSlikeNormal_2, R.drawable.tile_normal);

        adapter = new AmButtonAdapter(this, ringtoneList, bgSlikeActive, bgSlikeNormal, bgSlike, bgSlikeNormal_2,
                res.getInteger(R.integer.nmb_ringtonova), res.getInteger(R.integer.nmb_notifikacija));
        ((GridView) findViewById(R.id.gridView)).setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // adapter is set in onCreate, which always runs before onPause, so it is not null here.
        // Without this call a tone would keep playing after the screen is left.
        adapter.getRingtonePlayer().stop();
    }

    // A file of the app's private storage; "0" while it has not been written yet.
    public String read(String file) {
        // Only the first line is returned, and an empty file gives null rather than "0". A missing
        // file raises FileNotFoundException, an IOException, so it also gives "0".
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(openFileInput(file)))) {
            return reader.readLine();
        } catch (IOException e) {
            return "0";
        }
    }

    public void write(String data, String file) {
        // MODE_PRIVATE replaces the file's whole content. A failure is only logged, so callers
        // cannot tell that nothing was stored.
        try (FileOutputStream out = openFileOutput(file, MODE_PRIVATE)) {
            out.write(data.getBytes());
        } catch (IOException e) {
            Log.e("AlarmActivity", "write " + file, e);
        }
    }
}
