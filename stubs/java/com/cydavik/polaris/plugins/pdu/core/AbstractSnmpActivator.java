/*
 * Stand-in for the host's plugin API: the host can't be had here. The activator of an SNMP plugin
 * opens the plugin's SNMP session and is the one getInstance() hands out.
 */
package com.cydavik.polaris.plugins.pdu.core;

import java.io.IOException;

import org.osgi.framework.BundleActivator;

public abstract class AbstractSnmpActivator implements BundleActivator {
    private static AbstractSnmpActivator instance;

    private final SnmpSessionManager sessionManager = new SnmpSessionManager();

    public static AbstractSnmpActivator getInstance() {
        return instance;
    }

    public SnmpSessionManager getSnmpSessionManager() {
        return sessionManager;
    }

    protected void activateSnmp() throws IOException {
        sessionManager.open();
        instance = this;
    }

    protected void deactivateSnmp() throws IOException {
        sessionManager.close();
    }
}
