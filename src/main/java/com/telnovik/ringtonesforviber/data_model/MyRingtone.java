package com.telnovik.ringtonesforviber.data_model;

/**
 * One tone of the app: the name shown on its tile and the name of its sound in res/raw.
 */
public class MyRingtone {

    private String customizedName;
    private String ringtoneFilename;
    private int prethpoz;

    public MyRingtone(String customizedName, String ringtoneFilename) {
        this.customizedName = customizedName;
        this.ringtoneFilename = ringtoneFilename;
    }

    public String getCustomizedName() {
        return customizedName;
    }

    public String getRingtoneFilename() {
        return ringtoneFilename;
    }

    // The list index this tone had as the previously clicked tile.
    public void setPrethpoz(int prethpoz) {
        this.prethpoz = prethpoz;
    }
}
