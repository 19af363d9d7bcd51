/*
 * Stand-in for the host's plugin API: the host can't be had here. SNMPv2c GETs and table walks
 * over the plugin's snmp4j session, the credentials' user name as community, at the port that the
 * system property polaris.snmp.port gives (161 by default).
 */
package com.cydavik.polaris.plugins.pdu.api.utils;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.RetrievalEvent;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

public class SnmpUtils {
    public static final String PORT_PROPERTY = "polaris.snmp.port";
    static final String ERROR_TIMEOUT = "SNMP_ERROR_TIMEOUT";

    private final Snmp session;
    private String errorMessage;

    public SnmpUtils(Snmp session) {
        this.session = session;
    }

    /** The last call's error: "SNMP_ERROR_TIMEOUT" after a timeout, null when there was none. */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * GETs the given instances and keys each answered value by the name of the mapping entry whose
     * OID is an arc-wise prefix of the answered OID; values the device lacks are left out. No
     * caller shows what the two trailing arguments mean, and this stand-in does not use them.
     */
    public Map<String, String> collectScalarData(String ipAddress, Credentials credentials,
            VariableBinding[] varbinds, Map<VariableBinding, String> names, int unusedCode, boolean unusedFlag)
            throws SnmpProtocolException {
        errorMessage = null;
        PDU request = new PDU();
        for (VariableBinding varbind : varbinds) {
            request.add(new VariableBinding(varbind.getOid()));
        }
        ResponseEvent<Address> event;
        try {
            event = session.send(request, target(ipAddress, credentials));
        } catch (IOException e) {
            errorMessage = e.getMessage();
            throw new SnmpProtocolException(errorMessage);
        }
        PDU response = event.getResponse();
        if (response == null) {
            errorMessage = ERROR_TIMEOUT;
            throw new SnmpProtocolException(errorMessage);
        }
        if (response.getErrorStatus() != PDU.noError) {
            errorMessage = response.getErrorStatusText();
            throw new SnmpProtocolException(errorMessage);
        }
        Map<String, String> values = new HashMap<>();
        for (VariableBinding answer : response.getVariableBindings()) {
            if (answer.isException()) {
                continue;
            }
            for (Map.Entry<VariableBinding, String> name : names.entrySet()) {
                if (answer.getOid().startsWith(name.getKey().getOid())) {
                    values.put(name.getValue(), answer.getVariable().toString());
                }
            }
        }
        return values;
    }

    /**
     * Walks the given columns; each row comes back as bindings aligned with the columns, null
     * where the row lacks one. No caller shows what the trailing argument means, and this
     * stand-in does not use it.
     */
    public List<VariableBinding[]> collectTabularDataAllRows(String ipAddress, Credentials credentials,
            OID[] columns, boolean unusedFlag) {
        errorMessage = null;
        List<VariableBinding[]> rows = new ArrayList<>();
        TableUtils tableUtils = new TableUtils(session, new DefaultPDUFactory(PDU.GETBULK));
        for (TableEvent event : tableUtils.getTable(target(ipAddress, credentials), columns, null, null)) {
            if (event.isError()) {
                errorMessage = event.getStatus() == RetrievalEvent.STATUS_TIMEOUT ? ERROR_TIMEOUT : event.getErrorMessage();
            } else if (event.getColumns() != null) {
                rows.add(event.getColumns());
            }
        }
        return rows;
    }

    private static CommunityTarget<Address> target(String ipAddress, Credentials credentials) {
        String port = System.getProperty(PORT_PROPERTY, "161");
        CommunityTarget<Address> target = new CommunityTarget<>(
                GenericAddress.parse("udp:" + ipAddress + "/" + port), new OctetString(credentials.getUserName()));
        target.setVersion(SnmpConstants.version2c);
        target.setTimeout(1000);
        target.setRetries(1);
        return target;
    }
}
