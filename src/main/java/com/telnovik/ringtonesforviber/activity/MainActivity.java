package com.telnovik.ringtonesforviber.activity;

import android.app.Activity;

/**
 * The app's main screen. AmButtonAdapter names it only as the type of a field it never sets;
 * the alarm screen, AlarmActivity, is the one this project starts.
 */
public class MainActivity extends Activity {
}
