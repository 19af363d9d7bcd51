/*
 * Stand-in for the host's plugin API: the host can't be had here. What a discovery found; the
 * getters are for the example host and the tests.
 */
package com.cydavik.polaris.plugins.pdu.api.data;

import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;

public class DiscoverResults {
    private final Constants.DiscoverStatusEnum status;
    private final boolean found;
    private final String model;
    private final OperationalStatusTypes operationalStatus;

    public DiscoverResults(Constants.DiscoverStatusEnum status, boolean found, String model,
            OperationalStatusTypes operationalStatus) {
        this.status = status;
        this.found = found;
        this.model = model;
        this.operationalStatus = operationalStatus;
    }

    public Constants.DiscoverStatusEnum getStatus() {
        return status;
    }

    public boolean isFound() {
        return found;
    }

    public String getModel() {
        return model;
    }

    public OperationalStatusTypes getOperationalStatus() {
        return operationalStatus;
    }
}
