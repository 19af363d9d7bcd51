/*
 * Stand-in for the host's plugin API: the host can't be had here. An account; for SNMPv1/v2c the
 * user name is the community. The constructor is the stand-in's own, for the example host and tests.
 */
package com.cydavik.polaris.plugins.pdu.api.data;

public class Credentials {
    private final String userName;

    public Credentials(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
