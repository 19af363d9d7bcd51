/*
 * Stand-in for the host's plugin API: the host can't be had here. The instances of MIB-2's
 * system group.
 */
package com.cydavik.polaris.plugins.pdu.api.utils;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class SnmpApiConstants {
    public static final VariableBinding VB_SYSDESC_INSTANCE = new VariableBinding(new OID("1.3.6.1.2.1.1.1.0"));
    public static final VariableBinding VB_SYSOBJECTID_INSTANCE = new VariableBinding(new OID("1.3.6.1.2.1.1.2.0"));
    public static final VariableBinding VB_SYSUPTIME_INSTANCE = new VariableBinding(new OID("1.3.6.1.2.1.1.3.0"));
    public static final VariableBinding VB_SYSCONTACT_INSTANCE = new VariableBinding(new OID("1.3.6.1.2.1.1.4.0"));
    public static final VariableBinding VB_SYSNAME_INSTANCE = new VariableBinding(new OID("1.3.6.1.2.1.1.5.0"));
    public static final VariableBinding VB_SYSLOCATION_INSTANCE = new VariableBinding(new OID("1.3.6.1.2.1.1.6.0"));
}
