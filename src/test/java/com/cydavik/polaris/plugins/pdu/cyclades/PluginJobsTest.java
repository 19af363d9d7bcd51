/*
 * Runs the plugin's jobs against the SNMP agent that PluginTestSupport starts on a loopback port:
 * activation, sysObjectID matching, discovery, a full poll, the static and dynamic descriptors,
 * and the capability queries. Each test builds an Identity with pdu(proxyId, model, community),
 * which registers an SNMP account only when the community is non-null, and then calls the plugin
 * classes directly. The Activator and the agent are shared by the whole class, so a test that
 * stops the Activator has to start it again before it ends. Most cases use proxy id 12, which is
 * serial port 1, chain position 2.
 */
package com.cydavik.polaris.plugins.pdu.cyclades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.Outlet;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.Unit;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.data.pdudescriptor.types.SensorStateType;
import com.cydavik.polaris.plugins.pdu.api.data.Constants.DiscoverStatusEnum;
import com.cydavik.polaris.plugins.pdu.api.data.Constants.PollStatusEnum;
import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** One test a job of the plugin, run as the host runs it. */
class PluginJobsTest extends PluginTestSupport {

    @Test
    void activationOpensAndDeactivationClosesTheSnmpSession() throws Exception {
        // Both constructors succeed while the Activator started in PluginTestSupport is running.
        // After stop(null), each must throw IllegalStateException, which shows that they depend on
        // state that start sets up and stop clears.
        new MetaData();
        new CycladesDataCollector();
        activator.stop(null);
        try {
            assertThrows(IllegalStateException.class, MetaData::new);
            assertThrows(IllegalStateException.class, CycladesDataCollector::new);
        } finally {
            // Restarting in finally keeps the shared Activator running even when an assertion
            // above fails. Without it, later tests in the class would run against a stopped
            // plugin, and the @AfterAll stop would act on an already stopped Activator.
            activator.start(null);
        }
    }

    @Test
    void recognisesACycladesSysObjectIdOnly() {
        // Both OIDs share the SNMP private-enterprise prefix 1.3.6.1.4.1 and differ only after it.
        // The check therefore has to look past the common prefix, and the test covers a rejection
        // as well as a match.
        assertTrue(new Discovery().supportsSystemObjectId("1.3.6.1.4.1.2925.4.1"));
        assertFalse(new Discovery().supportsSystemObjectId("1.3.6.1.4.1.9.1.1"));
    }

    @Test
    void discoversTheModelOfTheChosenPdu() {
        // The model is passed as null because discovery is the job that finds it. The community
        // "public" is the one the agent was built with, so the agent answers. "PM8" is taken from
        // the pmVersion text by the rule tested in
        // modelIsTheWordAfterTheUnitsModelUpToTheFirstPeriod.
        DiscoverResults results = new Discovery().discover(pdu(12, null, "public"), "1.3.6.1.4.1.2925.4.1");
        assertEquals(DiscoverStatusEnum.Success, results.getStatus());
        assertTrue(results.isFound());
        assertEquals("PM8", results.getModel());
        assertEquals(OperationalStatusTypes.OK, results.getOperationalStatus());
    }

    @Test
    void pollsUnitInletAndOutletsOfTheChosenPdu() {
        // Unlike discovery, a poll needs the model in the Identity already.
        // pollWithoutModelOrCredentialsFails shows that a null model makes the poll fail.
        PollResults results = new Poller().doPoll(pdu(12, "PM8", "public"));
        assertEquals(PollStatusEnum.Success, results.getPollStatus());
        PduDescriptor pd = results.getPduDescriptor();

        Unit unit = pd.getUnit();
        assertEquals(OperationalStatusTypes.OK, unit.getOperationalStatus());
        // The address and proxy index are the same values that pdu() passed to createIdentity.
        assertEquals("127.0.0.1", unit.getIpAddress());
        assertEquals(12, unit.getProxyIndex());
        assertEquals("PM8", unit.getModel());
        // The firmware revision is only filled when the unit version can be read.
        // pollWithoutUnitVersionLeavesTheFirmwareRevisionUnset shows that it stays null otherwise.
        assertEquals("1.4.0", unit.getFirmwareRevision());
        assertEquals("PM-A2", unit.getName());
        assertEquals("ops@example.net", unit.getContact());
        assertEquals("Lab rack 4", unit.getLocation());
        assertEquals("ACS console server stand-in", unit.getDescription());

        Inlet inlet = pd.getInlets().getInlet().get(0);
        assertEquals(10, inlet.getMaxAmps());
        // The expected readings agree with one another. Active power 627.44 is apparent power
        // 713.0 times power factor 0.88, and 713.0 is the pole's 3.1 A times 230.0 V. The 1e-9
        // tolerance absorbs rounding in such products.
        assertEquals(713.0, inlet.getMeters().getApparentPowerMeter().getReadingValues(0).getValue(), 1e-9);
        assertEquals(0.88, inlet.getMeters().getPowerFactorMeter().getReadingValues(0).getValue(), 1e-9);
        assertEquals(627.44, inlet.getMeters().getActivePowerMeter().getReadingValues(0).getValue(), 1e-9);
        InletPole line = inlet.getPoles().getPole().get(0);
        assertEquals(3.1, line.getMeters().getCurrentMeter().getReadingValues(0).getValue(), 1e-9);
        assertEquals(230.0, line.getMeters().getVoltageMeter().getReadingValues(0).getValue(), 1e-9);

        // the second PDU on serial port 1 starts at outlet 9; 1 is CLOSED, 0, 2 and 3 are OPEN
        List<Outlet> outlets = pd.getOutlets().getOutlet();
        // Ordinals and labels count from 1 within the chosen PDU. They do not follow its position
        // on the serial port.
        assertEquals(List.of(1, 2, 3, 4), outlets.stream().map(Outlet::getOrdinal).collect(Collectors.toList()));
        assertEquals(List.of("O1", "O2", "O3", "O4"), outlets.stream().map(Outlet::getLabel).collect(Collectors.toList()));
        assertEquals(List.of("nas-01", "backup-01", "lab-kvm", "spare-12"),
                outlets.stream().map(Outlet::getName).collect(Collectors.toList()));
        // The switch states must come back in outlet order, so a reordered outlet list fails this
        // check even when the set of states is right.
        assertEquals(List.of(SensorStateType.CLOSED, SensorStateType.OPEN, SensorStateType.OPEN, SensorStateType.OPEN),
                outlets.stream().map(o -> o.getSensors().getSwitchStateSensor().getState()).collect(Collectors.toList()));
    }

    @Test
    void staticDescriptorIsTheDefaultOneUnderTheModelsName() {
        // Only a model name is given here, and no Identity. The result carries unit fields only
        // and is flagged as the default model, with inlets and outlets left null.
        PduDescriptor pd = new Poller().getStaticPduDescriptor("PM10");
        assertTrue(pd.getUnit().isIsDefaultModel());
        assertEquals("PM10", pd.getUnit().getModel());
        assertEquals("Cyclades", pd.getUnit().getManufacturer());
        assertNull(pd.getInlets());
        assertNull(pd.getOutlets());
    }

    @Test
    void dynamicDescriptorDefinesTheChosenPdusInletAndOutletsWithoutReadings() {
        Identity identity = pdu(12, "PM8", "public");
        // With an Identity, the descriptor gains the inlet rating and the outlet names of proxy
        // 12. Its meters stay unavailable and its switch state stays null, so it defines the
        // structure without taking any readings.
        PduDescriptor pd = new Poller().getDynamicPduDescriptor("PM8", identity);
        Inlet inlet = pd.getInlets().getInlet().get(0);
        assertEquals(10, inlet.getMaxAmps());
        assertFalse(inlet.getMeters().getActivePowerMeter().isAvailable());
        assertFalse(inlet.getPoles().getPole().get(0).getMeters().getCurrentMeter().isAvailable());
        assertEquals(List.of("nas-01", "backup-01", "lab-kvm", "spare-12"),
                pd.getOutlets().getOutlet().stream().map(Outlet::getName).collect(Collectors.toList()));
        assertNull(pd.getOutlets().getOutlet(0).getSensors().getSwitchStateSensor().getState());
    }

    @Test
    void supportsNoOptionalFeatureAndNoReadingsOnlyPoll() throws Exception {
        Identity identity = pdu(12, "PM8", "public");
        // The ten queries below all answer false for the same identity that the poll tests use
        // successfully.
        Capabilities capabilities = new Capabilities();
        assertFalse(capabilities.supportsSingleSignOn(identity));
        assertFalse(capabilities.supportsFirmwareUpgrades(identity));
        assertFalse(capabilities.supportsBulkConfiguration(identity));
        assertFalse(capabilities.supportsOutletPowerControl(identity));
        assertFalse(capabilities.supportsOutletRenaming(identity));
        assertFalse(capabilities.supportsReadingsOnlyPoll(identity));
        assertFalse(capabilities.supportsDataLogging(identity));
        assertFalse(capabilities.supportsEnvironmentalSensorRenaming(identity));
        assertFalse(capabilities.supportsAdminCredentialCheck(identity));
        assertFalse(capabilities.supportsInletLevelCurrentAndVoltage(identity));
        // Because readings-only polling is not supported, doReadingsOnlyPoll gives null rather
        // than a PollResults. Callers must check supportsReadingsOnlyPoll first.
        assertNull(new Poller().doReadingsOnlyPoll(identity));
    }
}
