/*
 * Stand-in for the host's plugin API: the host can't be had here. A plugin's metadata, built over
 * the SNMP utilities that the plugin's session serves and the plugin's logging category.
 */
package com.cydavik.polaris.plugins.utils;

import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;

public abstract class AbstractSnmpMetaData {
    protected final SnmpUtils snmpUtils;
    protected final String logCategory;

    protected AbstractSnmpMetaData(SnmpUtils snmpUtils, String logCategory) {
        this.snmpUtils = snmpUtils;
        this.logCategory = logCategory;
    }
}
