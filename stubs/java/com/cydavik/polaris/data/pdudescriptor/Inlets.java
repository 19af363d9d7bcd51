/*
 * Stand-in for the host's PDU descriptor data model: the host can't be had here.
 */
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public class Inlets {
    private List<Inlet> inlet = new ArrayList<>();

    public void addInlet(Inlet value) {
        inlet.add(value);
    }

    public List<Inlet> getInlet() {
        return inlet;
    }
}
