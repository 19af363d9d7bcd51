package com.cydavik.polaris.plugins.pdu.cyclades;

import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory.AccountType;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import standin.AcsSnmpAgent;

/**
 * Joins the plugin as the example host does: the Activator started, the device stand-in serving
 * the sample ACS on a free loopback port, identities and accounts held by the host stand-in.
 */
abstract class PluginTestSupport {
    /**
     * Ends in a period, so each extra line only appends its sub-identifier.
     */
    static final String PM = "1.3.6.1.4.1.2925.4.5.";

    /**
     * Serial port 3: an unknown model (PDU 1) and a PDU that reports no power factor (PDU 2).
     * Serial port 4: a PDU with no pmVersion and no pmUnitVersion. Serial ports 5 and 6: a PDU
     * whose pmVersion ends in its rating's "AMPs", and one whose pmVersion has no rating.
     */
    private static final List<String> EXTRA_LINES = List.of(
            PM + "2.1.5.3 = PM-C1 type PM5.1 10 AMPs max PM-C2 model PM5.1 10 AMPs max",
            PM + "3.1.11.3.1 = PM-C1",
            PM + "3.1.2.3.2 = 0.9",
            PM + "3.1.11.3.2 = PM-C2",
            PM + "3.1.12.3.2 = 0",
            PM + "5.1.3.3.2 = 40",
            PM + "5.1.5.3.2 = 9000",
            PM + "5.1.7.3.2 = 2300",
            PM + "3.1.11.4.1 = PM-D1",
            PM + "2.1.5.5 = PM-E1 model PM5.1 16 AMPs",
            PM + "2.1.5.6 = PM-F1 model PM5.1",
            PM + "3.1.11.5.1 = PM-E1",
            PM + "3.1.11.6.1 = PM-F1",
            PM + "5.1.5.5.1 = 2000",
            PM + "5.1.5.6.1 = 2000",
            PM + "5.1.7.5.1 = 2300",
            PM + "5.1.7.6.1 = 2300",
            PM + "5.1.9.5.1 = 90",
            PM + "5.1.9.6.1 = 90");

    /**
     * Package-visible so PluginJobsTest can stop and restart it.
     */
    static Activator activator;
    private static AcsSnmpAgent agent;

    @BeforeAll
    static void startPluginAndDevice() throws Exception {
        // A relative path, so the tests must run from the project root.
        List<String> lines = new ArrayList<>(Files.readAllLines(Path.of("stubs/acs-sample.txt")));
        lines.addAll(EXTRA_LINES);
        // Port 0 lets the agent choose a free port. Only "public" is answered, so identities using
        // "private" behave as unreachable.
        agent = new AcsSnmpAgent(0, lines, "public");
        // Set before the Activator starts, so the session it opens can use the agent's port.
        System.setProperty(SnmpUtils.PORT_PROPERTY, Integer.toString(agent.getPort()));
        activator = new Activator();
        activator.start(null);
    }

    @AfterAll
    static void stopPluginAndDevice() throws Exception {
        // Stops the plugin before the agent it talks to goes away.
        activator.stop(null);
        agent.close();
    }

    /** A PDU on this machine's device stand-in, with an SNMP account for the community, if any. */
    static Identity pdu(Integer proxyId, String model, String community) {
        // Every identity is on loopback, where the agent listens.
        Identity identity = AbstractIdentityFactory.getInstance().createIdentity("127.0.0.1", proxyId, model);
        // A null community leaves the identity with no SNMP account at all, as the credential
        // tests need.
        if (community != null) {
            AbstractAccountFactory.getInstance().setCredentials(AccountType.SNMP, identity, new Credentials(community));
        }
        return identity;
    }
}
