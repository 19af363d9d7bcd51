/*
 * Stand-in for the host's plugin API: the host can't be had here. A managed PDU as the host names
 * it; IdentityFactory holds what is known of it.
 */
package com.cydavik.polaris.plugins.pdu.api.data;

public class Identity {
    private final String name;

    public Identity(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
