/*
 * Stand-in for the host's PDU descriptor data model: the host can't be had here.
 */
package com.cydavik.polaris.data.pdudescriptor;

public class OutletSensors {
    private SwitchStateSensor switchStateSensor;

    public SwitchStateSensor getSwitchStateSensor() {
        return switchStateSensor;
    }

    public void setSwitchStateSensor(SwitchStateSensor switchStateSensor) {
        this.switchStateSensor = switchStateSensor;
    }
}
