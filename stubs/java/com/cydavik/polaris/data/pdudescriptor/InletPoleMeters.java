/*
 * Stand-in for the host's PDU descriptor data model: the host can't be had here.
 */
package com.cydavik.polaris.data.pdudescriptor;

public class InletPoleMeters {
    private CurrentMeter currentMeter;
    private VoltageMeter voltageMeter;

    public CurrentMeter getCurrentMeter() {
        return currentMeter;
    }

    public void setCurrentMeter(CurrentMeter currentMeter) {
        this.currentMeter = currentMeter;
    }

    public VoltageMeter getVoltageMeter() {
        return voltageMeter;
    }

    public void setVoltageMeter(VoltageMeter voltageMeter) {
        this.voltageMeter = voltageMeter;
    }
}
