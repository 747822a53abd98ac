/*
 * Backs a grid of ringtone tiles for the alarm screen, showing only the entries of a shared
 * ringtone list that come after the first nmb_ringtonova plus nmb_notifikacija items. getView
 * binds each tile and attaches two listeners: the image button starts, switches or stops playback
 * through one AmRingtonePlayer, and the name, arrow and row container open the Podesavanja screen
 * for that entry. Tile images are read from bgSlikeNormal, which the click handlers rewrite and
 * then redraw with notifyDataSetChanged, using bgSlikeNormal_2 as the resting images to put back.
 * A single Handler keeps one pending task that stops playback and restores the last clicked tile,
 * and each new play clears it first.
 */
package com.telnovik.ringtonesforviber.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnovik.ringtonesforviber.R;
import com.telnovik.ringtonesforviber.activity.AlarmActivity;
import com.telnovik.ringtonesforviber.activity.MainActivity;
import com.telnovik.ringtonesforviber.activity.Podesavanja;
import com.telnovik.ringtonesforviber.data_model.MyRingtone;
import com.telnovik.ringtonesforviber.media.AmRingtonePlayer;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AmButtonAdapter extends BaseAdapter {

    private ArrayList<MyRingtone> ringtoneList;
    private AmRingtonePlayer player;
    /**
     * The owning screen; it supplies the inflater, resources, the read/write storage for counters
     * and the context used to start the settings screen.
     */
    private AlarmActivity amRef;
    /**
     * Absolute list index of the tile whose sound was last loaded, or -1 before any click; the
     * play handler compares it with the clicked index to tell a repeat click from a switch.
     */
    private int preClickPosition = -1;


    Timer t = null;
    int nCounter = 0;
    /**
     * Replaced by a fresh Handler on each play, after its queued callbacks are removed, so a timer
     * left from an earlier sound cannot stop or redraw the new one.
     */
    Handler handler = new Handler();
    TimerTask mTimerTask;
    private int promena = 0;
    private int gPos = 0;
    /**
     * All four arrays are indexed by absolute list index, not grid position, so each must be at
     * least as long as ringtoneList. bgSlikeNormal is written to at run time, and because Java
     * arrays are passed by reference the caller sees those writes.
     */
    private int[] bgSlikeActive, bgSlikeNormal, bgSlike, bgSlikeNormal_2;
    int[] bgSlikeActive_pom;
    /**
     * Copy of preClickPosition taken at the start of each image click; the switch branches use it
     * to return the previous tile to its resting image.
     */
    public int savedPreClickPosition;
    /**
     * pomocna and pomocnaPozicija hold the resting image and the index of the latest clicked tile,
     * and the delayed runnables and the completion listener read them when they fire, so they
     * always act on the most recent click.
     */
    private int pomocna;
    private int milanTPoz;
    private int pomocnaPozicija;
    int trajanjesonga_u_ms;
    int trenutna;
    private int pomocnaZaTimer;

    private int nmb_ringtonova;
    private int nmb_notifikacija;
    private MainActivity mainActivity;

    protected static String Adcolony_ZONE_ID;

    static class ViewHolder {
        ImageView btn;
        Button btn2;
        ImageView moreOptions2;
        RelativeLayout container_drugi;
    }

    /**
     * nmb_ringtonova and nmb_notifikacija together form the offset that turns a grid position into
     * an index in ringtoneList.
     */
    public AmButtonAdapter(AlarmActivity amRef, ArrayList<MyRingtone> ringtoneList, int[] bgSlikeActive, int[] bgSlikeNormal, int[] bgSlike, int[] bgSlikeNormal_2, int nmb_ringtonova, int nmb_notifikacija) {
        this.amRef = amRef;
        this.ringtoneList = ringtoneList;
        this.player = new AmRingtonePlayer(amRef);
        this.bgSlikeActive = bgSlikeActive;
        this.bgSlikeNormal = bgSlikeNormal;
        this.bgSlike = bgSlike;
        this.bgSlikeNormal_2 = bgSlikeNormal_2;
        this.nmb_ringtonova = nmb_ringtonova;
        this.nmb_notifikacija = nmb_notifikacija;
    }


    @Override
    public int getCount() {

        // Counts only the tail of the list. For example, with 30 entries, 10 ringtones and 8
        // notifications the grid shows 12 tiles.
        return this.ringtoneList.size()-this.nmb_ringtonova-this.nmb_notifikacija;

    }

    @Override
    public Object getItem(int index) {
        // Shifts the grid index by the same offset, so with the numbers above index 0 returns list
        // entry 18.
        return ringtoneList.get(index + this.nmb_ringtonova + this.nmb_notifikacija);
    }

    @Override
    public long getItemId(int index) {
        return index + this.nmb_ringtonova + this.nmb_notifikacija;
    }
    int pressedRowBackground;

    @Override
    public View getView(final int position,View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) amRef.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.a_grid_view_item,parent,false);
            // The holder set as the tag further down replaces this value.
            convertView.setTag(nmb_ringtonova + position + this.nmb_notifikacija);

            holder = new ViewHolder();
            holder.btn = convertView.findViewById(R.id.ringtone_btn);
            holder.btn2 = convertView.findViewById(R.id.ringtone_text_btn);
            holder.moreOptions2 = convertView.findViewById(R.id.rstrelica_btn);
            holder.container_drugi = convertView.findViewById(R.id.container_drugi);
            holder.container_drugi.setClickable(true);


            // Looked up by name only when a new row is inflated, then kept in a field that every
            // row's settings listener uses.
            pressedRowBackground =  amRef.getResources().getIdentifier("more_strelica_pressed","drawable", amRef.getPackageName());

            convertView.setTag(holder);
        } else {
            //get view holder back...
            holder = (ViewHolder) convertView.getTag();
        }


        // Read on every bind, so changing bgSlikeNormal and calling notifyDataSetChanged is how
        // the handlers change what a tile shows.
        holder.btn.setImageResource(this.bgSlikeNormal[this.nmb_ringtonova + position + this.nmb_notifikacija]);
        holder.btn.setTag(this.nmb_ringtonova + position + this.nmb_notifikacija);


        holder.btn2.setText(this.ringtoneList.get(this.nmb_ringtonova + position + this.nmb_notifikacija).getCustomizedName());
        holder.btn2.setTag(this.nmb_ringtonova + position + this.nmb_notifikacija);
        holder.moreOptions2.setTag(this.ringtoneList.get(this.nmb_ringtonova + position + this.nmb_notifikacija).getCustomizedName());
        holder.moreOptions2.setTag(" ");
        // Only this last setTag call is kept, so the arrow's tag ends up as the absolute list
        // index.
        holder.moreOptions2.setTag(this.nmb_ringtonova + position + this.nmb_notifikacija);
        final ViewHolder finalHolder = holder;


        // Absolute list index for this row, captured for both listeners; with the example offset
        // of 18, grid position 2 gives 20.
        final int currentPosition = this.nmb_ringtonova + position + this.nmb_notifikacija;
        holder.btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                System.out.println("Current position+this.nmb_ringtonova + this.nmb_notifikacija: " + currentPosition);


                // click counters stored for ads
                int adcValueInt =  Integer.valueOf(amRef.read("aclnFile").toString()) + 1;
                amRef.write(Integer.toString(adcValueInt), "aclnFile");


                System.out.println("PETAR BRE: " + adcValueInt);


                int adcolonyCount =  Integer.valueOf(amRef.read("adcol_vred").toString()) + 1;
                amRef.write(Integer.toString(adcolonyCount), "adcol_vred");

                System.out.println("VESNA BRE: " + adcolonyCount);


                Log.d("REKLAME", "adcValueInt" + adcolonyCount);


                savedPreClickPosition = preClickPosition;
                milanTPoz = position + nmb_ringtonova + nmb_notifikacija;
                // Takes the resting image from bgSlikeNormal_2 because bgSlikeNormal may already
                // hold the active image for this tile.
                pomocna = bgSlikeNormal_2[milanTPoz];
                pomocnaPozicija = currentPosition;


                // Nothing playing: load the tapped file, play it, and schedule a stop after the
                // delay that pripremaresur returns.
                if(!player.isPlaying()) {

                    player.setFiletoPlay(ringtoneList.get(currentPosition).getRingtoneFilename());
                    trajanjesonga_u_ms = player.get_trajanje_ms2();
                    int pomzamilanca = player.pripremaresur();
                    player.play();

                    // Clears any task from an earlier play before replacing the handler, so only
                    // one stop-and-restore task is pending.
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        handler = null;
                    }

                    handler = new android.os.Handler();


                    // stops playback after the prepared duration and restores the normal image
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (player.isPlaying()) {
                                player.stop();
                            }

                            System.out.println("Petar_kontrola5555: " + pomocnaPozicija);
                            bgSlikeNormal[pomocnaPozicija] = pomocna;
                            notifyDataSetChanged();


                        }

                    };

                    handler.post(null);
                    // postDelayed treats pomzamilanca as milliseconds, so the tile goes back to
                    // normal after that time even if the completion callback does not run.
                    handler.postDelayed(runnable, pomzamilanca);

                    // The parameter named player shadows the adapter's field; reset and release
                    // act on the MediaPlayer passed to the callback.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {        //kad se zavrsi treba da rade ove stvari


                        @Override
                        public void onCompletion(MediaPlayer player) {


                            player.reset();
                            player.release();

                            bgSlikeNormal[pomocnaPozicija] = pomocna;
                            notifyDataSetChanged();

                        }

                    });
                    preClickPosition = currentPosition;
                    // Sets the active image on this view only, without changing bgSlikeNormal, so
                    // a later redraw shows the resting image again.
                    finalHolder.btn.setImageResource(bgSlikeActive[position + nmb_ringtonova + nmb_notifikacija]);
                    promena = 0;
                }else {
                    player.stop();
                    finalHolder.btn.setImageResource(bgSlike[position + nmb_ringtonova + nmb_notifikacija]);

                    // A second tap on the tile that is playing acts as a stop: the tile gets its
                    // resting image back and no new sound starts.
                    if (preClickPosition == currentPosition) {
                        promena=0;
                        bgSlikeNormal[currentPosition] = bgSlikeNormal_2[currentPosition];
                        finalHolder.btn.setImageResource(bgSlikeNormal[currentPosition]);

                        notifyDataSetChanged();

                    }
                    if (preClickPosition != currentPosition) {


                        // With preClickPosition at -1, ringtoneList.get would be called with a
                        // negative index.
                        if (preClickPosition != -1) { // To avoid index out of ringtoneList bounds when clicked
                            ringtoneList.get(preClickPosition).setPrethpoz(preClickPosition);
                        }
                        player.setFiletoPlay(ringtoneList.get(currentPosition).getRingtoneFilename());
                        trajanjesonga_u_ms = player.get_trajanje_ms2();
                        System.out.println("Trajanje songa2 u ms: " + trajanjesonga_u_ms);
                        // This play is stopped right away in either promena branch below, and the
                        // file is reloaded there so pripremaresur can supply the delay for the
                        // timer.
                        player.play();
                        preClickPosition = currentPosition;
                        finalHolder.btn.setImageResource(bgSlikeActive[position + nmb_ringtonova + nmb_notifikacija]);
                        finalHolder.btn.setFocusable(true);
                        finalHolder.btn.setClickable(true);
                        finalHolder.btn.bringToFront();
                        finalHolder.btn.requestFocus();
                        finalHolder.btn.setPressed(true);;
                        // promena alternates 0 and 1 on each switch between tiles; both branches
                        // below carry out the same steps.
                        promena = (promena + 1)%2;


                        if(promena == 0){
                            player.stop();

                            player.setFiletoPlay(ringtoneList.get(currentPosition).getRingtoneFilename());
                            trajanjesonga_u_ms = player.get_trajanje_ms2();
                            int pomzamilanca = player.pripremaresur();
                            player.play();
                            preClickPosition = currentPosition;


                            // Writing the active image into bgSlikeNormal keeps the new tile
                            // highlighted across redraws until the timer or completion callback
                            // writes pomocna back.
                            bgSlikeNormal[position + nmb_ringtonova + nmb_notifikacija] = bgSlikeActive[position + nmb_ringtonova + nmb_notifikacija];
                            // savedPreClickPosition holds the tile clicked before this one, and
                            // bgSlikeNormal_2 keeps the unmodified images, so this returns the old
                            // tile to its resting look.
                            bgSlikeNormal[savedPreClickPosition] = bgSlikeNormal_2[savedPreClickPosition];

                            finalHolder.btn.clearFocus();
                            notifyDataSetChanged();

                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                                handler = null;
                            }

                            // Same stop-and-restore schedule as the first play, set up again for
                            // the switched tile.
                            handler = new android.os.Handler();


                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (player.isPlaying()) {
                                        player.stop();
                                    }
                                    System.out.println("Petar_kontrola5555: " + pomocnaPozicija);
                                    bgSlikeNormal[pomocnaPozicija] = pomocna;
                                    notifyDataSetChanged();
                                }
                            };
                            handler.post(null);
                            handler.postDelayed(runnable, pomzamilanca);


                        }else{


                            player.stop();

                            player.setFiletoPlay(ringtoneList.get(currentPosition).getRingtoneFilename());
                            trajanjesonga_u_ms = player.get_trajanje_ms2();
                            int pomzamilanca = player.pripremaresur();
                            player.play();
                            preClickPosition = currentPosition;


                            // Highlights the new tile and returns the earlier one to rest before
                            // the redraw, so only one tile looks active.
                            bgSlikeNormal[position + nmb_ringtonova + nmb_notifikacija] = bgSlikeActive[position + nmb_ringtonova + nmb_notifikacija];
                            bgSlikeNormal[savedPreClickPosition] = bgSlikeNormal_2[savedPreClickPosition];

                            finalHolder.btn.clearFocus();
                            notifyDataSetChanged();

                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                                handler = null;
                            }

                            handler = new android.os.Handler();


                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (player.isPlaying()) {
                                        player.stop();
                                    }
                                    System.out.println("Petar_kontrola5555: " + pomocnaPozicija);
                                    bgSlikeNormal[pomocnaPozicija] = pomocna;
                                    notifyDataSetChanged();
                                }
                            };
                            handler.post(null);
                            handler.postDelayed(runnable, pomzamilanca);


                        }

                    }
                }

            }
        });


        // opens the settings screen for this ringtone
        View.OnClickListener rightClickListner = new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                System.out.println("Current position: " + currentPosition);


                finalHolder.container_drugi.setBackgroundResource(pressedRowBackground);
                finalHolder.container_drugi.setFocusable(true);
                finalHolder.container_drugi.setClickable(true);
                finalHolder.container_drugi.bringToFront();
                finalHolder.container_drugi.requestFocus();
                finalHolder.container_drugi.setPressed(true);

                // Marks that the settings screen is opened from this adapter; TIPFOR below sends
                // the same value.
                amRef.write("3","podfile");

                Intent intent = new Intent(amRef.getApplicationContext(), Podesavanja.class);
                // The position is sent as a string, not an int, so the receiving screen has to
                // read it as a string extra.
                intent.putExtra("POZICIJA",Integer.toString(currentPosition));
                intent.putExtra("TIPFOR","3");
                amRef.startActivity(intent);
                // finish does not return from this method, so the playback checks below still run
                // after the settings screen is started.
                amRef.finish();
                amRef.overridePendingTransition(R.anim.fefin, R.anim.fefout);

                // If a sound is playing, the tapped tile gets its resting image back before
                // playback is stopped below.
                if(player.isPlaying()) {

                    bgSlikeNormal[currentPosition] = bgSlikeNormal_2[currentPosition];
                    notifyDataSetChanged();

                }

                // Loads this entry's file without playing it and records it as the last clicked
                // tile.
                if (!player.isPlaying()) {
                    player.setFiletoPlay(ringtoneList.get(currentPosition).getRingtoneFilename());
                    preClickPosition = currentPosition;
                }else {

                    player.stop();
                    // After stopping, the file is only reloaded when a different tile is tapped.
                    if (preClickPosition != currentPosition) {
                        player.setFiletoPlay(ringtoneList.get(currentPosition).getRingtoneFilename());
                        preClickPosition = currentPosition;
                    }
                }

            }

        };

        holder.btn2.setOnClickListener(rightClickListner);
        holder.moreOptions2.setOnClickListener(rightClickListner);
        holder.container_drugi.setOnClickListener(rightClickListner);
        return convertView;
    }

    /**
     * Gives the owning screen access to the shared player, for example to stop playback when it
     * leaves the screen.
     */
    public AmRingtonePlayer getRingtonePlayer(){
        return this.player;
    }




}
