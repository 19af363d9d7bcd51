/*
 * Stand-in for the host's PDU descriptor data model: the host can't be had here.
 */
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public class Outlets {
    private List<Outlet> outlet = new ArrayList<>();

    public void addOutlet(Outlet value) {
        outlet.add(value);
    }

    public int getOutletCount() {
        return outlet.size();
    }

    public List<Outlet> getOutlet() {
        return outlet;
    }

    /** The outlet at this index, or null when there is none. */
    public Outlet getOutlet(int index) {
        return index >= 0 && index < outlet.size() ? outlet.get(index) : null;
    }
}
