/*
 * Stand-in for the host's PDU descriptor data model: the host can't be had here.
 */
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public class InletPoles {
    private List<InletPole> pole = new ArrayList<>();

    public void addPole(InletPole value) {
        pole.add(value);
    }

    public List<InletPole> getPole() {
        return pole;
    }
}
