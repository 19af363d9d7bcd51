/*
 * Stand-in for the host's plugin API: the host can't be had here. The host's store failed.
 */
package com.cydavik.polaris.plugins.pdu.api;

public class PluginApiPersistenceException extends Exception {
    private static final long serialVersionUID = 1L;
}
