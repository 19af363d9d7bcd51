/*
 * Stand-in for the host's PDU descriptor data model: the host can't be had here.
 */
package com.cydavik.polaris.data.pdudescriptor;

import java.util.Date;

public class PduDescriptor {
    private Date pollTime;
    private Unit unit;
    private Inlets inlets;
    private Outlets outlets;

    public void setPollTime(Date pollTime) {
        this.pollTime = pollTime;
    }

    public Unit getUnit() {
        return unit;
    }

    public Inlets getInlets() {
        return inlets;
    }

    public void setInlets(Inlets inlets) {
        this.inlets = inlets;
    }

    public Outlets getOutlets() {
        return outlets;
    }

    public void setOutlets(Outlets outlets) {
        this.outlets = outlets;
    }
}
