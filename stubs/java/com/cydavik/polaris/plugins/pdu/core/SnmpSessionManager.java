/*
 * Stand-in for the host's plugin API: the host can't be had here. Holds one snmp4j session on UDP,
 * open between activation and deactivation of the plugin.
 */
package com.cydavik.polaris.plugins.pdu.core;

import java.io.IOException;

import org.snmp4j.Snmp;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpSessionManager {
    private Snmp session;

    /** Throws IllegalStateException when no session is open. */
    public synchronized Snmp getSnmpSession() {
        if (session == null) {
            throw new IllegalStateException("No SNMP session is open");
        }
        return session;
    }

    synchronized void open() throws IOException {
        close();
        Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
        snmp.listen();
        session = snmp;
    }

    synchronized void close() throws IOException {
        if (session != null) {
            session.close();
            session = null;
        }
    }
}
