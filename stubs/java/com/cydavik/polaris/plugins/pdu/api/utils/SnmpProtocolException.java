/*
 * Stand-in for the host's plugin API: the host can't be had here. An SNMP exchange failed.
 */
package com.cydavik.polaris.plugins.pdu.api.utils;

public class SnmpProtocolException extends Exception {
    private static final long serialVersionUID = 1L;

    public SnmpProtocolException(String message) {
        super(message);
    }
}
