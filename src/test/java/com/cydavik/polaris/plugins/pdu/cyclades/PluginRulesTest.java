/*
 * Checks the rules and failure paths that the plugin's jobs depend on. It covers how a proxy id
 * splits into serial port and chain position, and how the model and maximum amps are read from
 * pmVersion text. It also checks which status discovery and polling report when credentials,
 * contact, model or data are missing. It uses the same shared Activator and agent as
 * PluginJobsTest, through PluginTestSupport. Several cases pick proxy ids on serial ports 3 to 6,
 * whose unusual data comes from EXTRA_LINES there.
 */
package com.cydavik.polaris.plugins.pdu.cyclades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cydavik.polaris.data.pdudescriptor.Outlet;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory.AccountType;
import com.cydavik.polaris.plugins.pdu.api.data.Constants.DiscoverStatusEnum;
import com.cydavik.polaris.plugins.pdu.api.data.Constants.PollStatusEnum;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The rules and error paths that the plugin's jobs rest on. */
class PluginRulesTest extends PluginTestSupport {
    /**
     * This is the OID that PluginJobsTest shows supportsSystemObjectId accepts. Discovery calls
     * here therefore differ only in identity and account.
     */
    private static final String SYS_OBJECT_ID = "1.3.6.1.4.1.2925.4.1";

    @Test
    void proxyIdSplitsIntoSerialPortAndChainPosition() {
        // The last digit is the chain position and the leading digits are the serial port: 12
        // gives port 1, position 2, and 123 gives port 12, position 3. The cases accept two- and
        // three-digit ids and reject null, the one-digit 5 and the four-digit 1234.
        Poller.validateProxyId(12);
        assertEquals(1, Poller.getACSSerialPortFromProxyId(12));
        assertEquals(2, Poller.getDaisyChainPositionFromProxyId(12));
        Poller.validateProxyId(123);
        assertEquals(12, Poller.getACSSerialPortFromProxyId(123));
        assertEquals(3, Poller.getDaisyChainPositionFromProxyId(123));
        assertThrows(IllegalArgumentException.class, () -> Poller.validateProxyId(null));
        assertThrows(IllegalArgumentException.class, () -> Poller.validateProxyId(5));
        assertThrows(IllegalArgumentException.class, () -> Poller.validateProxyId(1234));
    }

    @Test
    void modelIsTheWordAfterTheUnitsModelUpToTheFirstPeriod() {
        // Each PDU has its own "<unit> model <word>" group in the string. The result is the word
        // after "model", cut at its first period: "PM10.3" gives PM10 and "PM8.2" gives PM8.
        String pmVersion = "PM-A1 model PM10.3 16 AMPs max PM-A2 model PM8.2 10 AMPs max";
        assertEquals("PM10", Poller.getModelFromPmVersionString(pmVersion, "PM-A1"));
        assertEquals("PM8", Poller.getModelFromPmVersionString(pmVersion, "PM-A2"));
        // "type" in place of "model" gives null. A null unit id or null text also gives null
        // rather than an exception.
        assertNull(Poller.getModelFromPmVersionString("PM-C1 type PM5.1 10 AMPs max", "PM-C1"));
        assertNull(Poller.getModelFromPmVersionString(pmVersion, null));
        assertNull(Poller.getModelFromPmVersionString(null, "PM-A1"));
        // a unit id that is absent or ends the string, and a model word with no period
        assertNull(Poller.getModelFromPmVersionString(pmVersion, "PM-B1"));
        assertNull(Poller.getModelFromPmVersionString("PM-A1 model PM10.3 16 AMPs max PM-A2", "PM-A2"));
        assertNull(Poller.getModelFromPmVersionString("PM-A1 model PM10 16 AMPs max", "PM-A1"));
    }

    @Test
    void maxAmpsIsTheNumberBeforeTheUnitsAmpsOrUnsetWithoutOne() {
        Poller poller = new Poller();
        // Proxy 51 is serial port 5, whose pmVersion ends "16 AMPs" with no "max", and 16 is still
        // read. Proxy 61 on port 6 has "PM-F1 model PM5.1" with no rating, so maxAmps stays null.
        assertEquals(16, poller.getDynamicPduDescriptor("PM5", pdu(51, "PM5", "public")).getInlets().getInlet().get(0).getMaxAmps());
        assertNull(poller.getDynamicPduDescriptor("PM5", pdu(61, "PM5", "public")).getInlets().getInlet().get(0).getMaxAmps());
    }

    @Test
    void discoveryWithoutUsableCredentialsFailsAsNotAuthorised() {
        Identity noAccount = pdu(12, null, null);
        Identity noUserName = pdu(12, null, null);
        // noAccount has no account at all. noUserName has an SNMP account whose Credentials hold
        // null. Both must end as Failed_NoCredentials with NOAUTH, and neither may fail as no
        // contact.
        AbstractAccountFactory.getInstance().setCredentials(AccountType.SNMP, noUserName, new Credentials(null));
        for (Identity identity : List.of(noAccount, noUserName)) {
            DiscoverResults results = new Discovery().discover(identity, SYS_OBJECT_ID);
            assertEquals(DiscoverStatusEnum.Failed_NoCredentials, results.getStatus());
            assertEquals(OperationalStatusTypes.NOAUTH, results.getOperationalStatus());
        }
    }

    @Test
    void discoveryPrefersTheSnmpV3Account() {
        Identity identity = pdu(12, null, "private");
        // The SNMP account holds "private", which the agent does not answer, as
        // discoveryOfAnUnreachablePduFailsAsNoContact shows. The SNMPv3 account holds "public".
        // Getting PM8 back proves that the SNMPv3 account is tried first.
        AbstractAccountFactory.getInstance().setCredentials(AccountType.SNMPV3, identity, new Credentials("public"));
        assertEquals("PM8", new Discovery().discover(identity, SYS_OBJECT_ID).getModel());
    }

    @Test
    void discoveryOfAnUnreachablePduFailsAsNoContact() {
        // Two ways of getting no answer: proxy id 5, which validateProxyId rejects, and a
        // community the agent does not accept. Both end as Failed, not found and NOCONTACT; an
        // invalid id does not throw out of discover.
        for (Identity identity : List.of(pdu(5, null, "public"), pdu(12, null, "private"))) {
            DiscoverResults results = new Discovery().discover(identity, SYS_OBJECT_ID);
            assertEquals(DiscoverStatusEnum.Failed, results.getStatus());
            assertFalse(results.isFound());
            assertEquals(OperationalStatusTypes.NOCONTACT, results.getOperationalStatus());
        }
    }

    @Test
    void discoveryOfAnUnknownModelFailsWithTheDeviceOk() {
        // PDU 31's unit id is not followed by "model"; serial port 4 has no pmVersion at all
        for (Identity identity : List.of(pdu(31, null, "public"), pdu(41, null, "public"))) {
            // The device did answer, so the operational status stays OK even though discovery
            // failed and the model is null. This is how the case is told apart from NOCONTACT.
            DiscoverResults results = new Discovery().discover(identity, SYS_OBJECT_ID);
            assertEquals(DiscoverStatusEnum.Failed, results.getStatus());
            assertNull(results.getModel());
            assertEquals(OperationalStatusTypes.OK, results.getOperationalStatus());
        }
    }

    @Test
    void pollWithoutModelOrCredentialsFails() {
        // A null model gives Failed, while a known model with no account gives
        // Failed_NoCredentials.
        assertEquals(PollStatusEnum.Failed, new Poller().doPoll(pdu(12, null, "public")).getPollStatus());
        assertEquals(PollStatusEnum.Failed_NoCredentials, new Poller().doPoll(pdu(12, "PM8", null)).getPollStatus());
    }

    @Test
    void pollOfAnUnreachablePduSucceedsWithLostCommunication() {
        for (Identity identity : List.of(pdu(5, "PM8", "public"), pdu(12, "PM8", "private"))) {
            // Unlike discovery, an unreachable PDU still gives a successful poll, with the unit
            // marked LOSTCOMM. The model is kept from the Identity and outlets are left null.
            PollResults results = new Poller().doPoll(identity);
            assertEquals(PollStatusEnum.Success, results.getPollStatus());
            assertEquals(OperationalStatusTypes.LOSTCOMM, results.getPduDescriptor().getUnit().getOperationalStatus());
            assertEquals("PM8", results.getPduDescriptor().getUnit().getModel());
            assertNull(results.getPduDescriptor().getOutlets());
        }
    }

    @Test
    void pollWithoutUnitVersionLeavesTheFirmwareRevisionUnset() {
        // Proxy 41's only data in EXTRA_LINES is the name PM-D1, and the poll still returns it.
        // With no unit version, the firmware revision stays null without failing the poll.
        PollResults results = new Poller().doPoll(pdu(41, "PM5", "public"));
        assertEquals(PollStatusEnum.Success, results.getPollStatus());
        assertEquals("PM-D1", results.getPduDescriptor().getUnit().getName());
        assertNull(results.getPduDescriptor().getUnit().getFirmwareRevision());
    }

    @Test
    void outletsOfOtherSerialPortsAreLeftOut() {
        // serial port 1 also has a PDU number 1; only serial port 2's outlets belong to proxy id 21
        PduDescriptor pd = new Poller().doPoll(pdu(21, "PM20", "public")).getPduDescriptor();
        // Proxy 21 splits into serial port 2, chain position 1.
        assertEquals(List.of("build-01", "build-02", "router-b", "spare-b4"),
                pd.getOutlets().getOutlet().stream().map(Outlet::getName).collect(Collectors.toList()));
    }

    @Test
    void inletIsAddedOnlyWhenPowerVoltageAndPowerFactorAllComeBack() {
        // Proxy 32 is the serial port 3 PDU that EXTRA_LINES gives no power factor. The poll
        // succeeds, and Inlets is present but empty rather than null.
        PollResults results = new Poller().doPoll(pdu(32, "PM5", "public"));
        assertEquals(PollStatusEnum.Success, results.getPollStatus());
        assertTrue(results.getPduDescriptor().getInlets().getInlet().isEmpty());
    }

    @Test
    void modelSpecificDescriptorKeepsItsOwnModelAndIsNotExtended() {
        Poller poller = new Poller();
        // PMX has a descriptor of its own whose model reads "PMX custom". The dynamic call returns
        // it unchanged, with no inlets added from proxy 12. Compare PM8 in PluginJobsTest, which
        // gains an inlet.
        assertEquals("PMX custom", poller.getStaticPduDescriptor("PMX").getUnit().getModel());
        PduDescriptor pd = poller.getDynamicPduDescriptor("PMX", pdu(12, "PMX", "public"));
        assertEquals("PMX custom", pd.getUnit().getModel());
        assertNull(pd.getInlets());
    }
}
