/*
 * Stand-in for the host's PDU descriptor data model: the host can't be had here.
 */
package com.cydavik.polaris.data.pdudescriptor;

import com.cydavik.polaris.data.pdudescriptor.types.SensorStateType;
import com.cydavik.polaris.data.pdudescriptor.types.SensorType;

public class SwitchStateSensor {
    private SensorType type;
    private SensorStateType state;
    private boolean available;
    private PossibleStates possibleStates;

    public void setType(SensorType type) {
        this.type = type;
    }

    public SensorStateType getState() {
        return state;
    }

    public void setState(SensorStateType state) {
        this.state = state;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setPossibleStates(PossibleStates possibleStates) {
        this.possibleStates = possibleStates;
    }
}
