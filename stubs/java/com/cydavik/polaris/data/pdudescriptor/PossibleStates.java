/*
 * Stand-in for the host's PDU descriptor data model: the host can't be had here.
 */
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public class PossibleStates {
    private List<String> possibleState = new ArrayList<>();

    public void addPossibleState(String state) {
        possibleState.add(state);
    }
}
