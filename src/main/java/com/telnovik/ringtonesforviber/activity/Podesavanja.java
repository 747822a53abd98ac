package com.telnovik.ringtonesforviber.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.telnovik.ringtonesforviber.R;

/**
 * The settings screen of one tone: POZICIJA is its index in the app's tone list, TIPFOR the
 * screen that opened it ("3": AlarmActivity).
 */
public class Podesavanja extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.podesavanja);
        int pozicija = Integer.parseInt(getIntent().getStringExtra("POZICIJA"));
        ((TextView) findViewById(R.id.ime_tona)).setText(getResources().getStringArray(R.array.tone_names)[pozicija]);
    }

    // The screen that opened this one finished itself, so back starts it again.
    @Override
    public void onBackPressed() {
        if ("3".equals(getIntent().getStringExtra("TIPFOR"))) {
            startActivity(new Intent(this, AlarmActivity.class));
        }
        super.onBackPressed();
    }
}
