/*
 * Stand-in for the host's PDU descriptor data model: the host can't be had here. The PDU
 * itself. The getters that the plugin does not call are for the example host and the tests.
 */
package com.cydavik.polaris.data.pdudescriptor;

import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.data.pdudescriptor.types.PhaseType;

public class Unit {
    private String manufacturer;
    private String model;
    private boolean isDefaultModel;
    private PhaseType phase;
    private String ipAddress;
    private Integer proxyIndex;
    private OperationalStatusTypes operationalStatus;
    private String firmwareRevision;
    private String name;
    private String contact;
    private String location;
    private String description;

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isIsDefaultModel() {
        return isDefaultModel;
    }

    public PhaseType getPhase() {
        return phase;
    }

    public void setPhase(PhaseType phase) {
        this.phase = phase;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public Integer getProxyIndex() {
        return proxyIndex;
    }

    public void setProxyIndex(Integer proxyIndex) {
        this.proxyIndex = proxyIndex;
    }

    public OperationalStatusTypes getOperationalStatus() {
        return operationalStatus;
    }

    public void setOperationalStatus(OperationalStatusTypes operationalStatus) {
        this.operationalStatus = operationalStatus;
    }

    public String getFirmwareRevision() {
        return firmwareRevision;
    }

    public void setFirmwareRevision(String firmwareRevision) {
        this.firmwareRevision = firmwareRevision;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
