/*
 * Stand-in for the host program, which loads this plugin and can't be had here. It does the
 * host's part and no more: starts the plugin's Activator, holds one identity and its SNMP account,
 * asks Discovery, keeps the model found, polls, and prints what came back.
 *
 * Run: ExampleHost <address> <SNMP port> <proxy id> <community>
 */
package standin;

import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpApiConstants;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.cyclades.Activator;
import com.cydavik.polaris.plugins.pdu.cyclades.Capabilities;
import com.cydavik.polaris.plugins.pdu.cyclades.Discovery;
import com.cydavik.polaris.plugins.pdu.cyclades.MetaData;
import com.cydavik.polaris.plugins.pdu.cyclades.Poller;

import java.io.StringWriter;
import java.util.Map;

import javax.xml.namespace.QName;

import org.snmp4j.smi.VariableBinding;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.Marshaller;

public class ExampleHost {
    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("Usage: ExampleHost <address> <SNMP port> <proxy id> <community>");
            System.exit(2);
        }
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%6$s%n");
        System.setProperty(SnmpUtils.PORT_PROPERTY, args[1]);
        Activator activator = new Activator();
        // The plugin is started here, and stopped at the end of main, with a null context, whereas
        // an OSGi framework always passes the bundle's BundleContext to start and stop.
        activator.start(null);

        Identity identity = AbstractIdentityFactory.getInstance().createIdentity(args[0], Integer.valueOf(args[2]), null);
        Credentials credentials = new Credentials(args[3]);
        AbstractAccountFactory.getInstance().setCredentials(AccountFactory.AccountType.SNMP, identity, credentials);

        Discovery discovery = new Discovery();
        String sysObjectId = null;
        try {
            sysObjectId = new SnmpUtils(Activator.getInstance().getSnmpSessionManager().getSnmpSession())
                    .collectScalarData(args[0], credentials, new VariableBinding[] { SnmpApiConstants.VB_SYSOBJECTID_INSTANCE },
                            Map.of(SnmpApiConstants.VB_SYSOBJECTID_INSTANCE, "sysObjectID"), 0, false)
                    .get("sysObjectID");
        } catch (SnmpProtocolException e) {
            System.out.println("sysObjectID: no answer (" + e.getMessage() + ")");
        }
        if (sysObjectId != null) {
            System.out.println("sysObjectID: " + sysObjectId + ", supported: " + discovery.supportsSystemObjectId(sysObjectId));
        }

        DiscoverResults found = discovery.discover(identity, sysObjectId);
        System.out.println("Discovery: " + found.getStatus() + ", operational status " + found.getOperationalStatus()
                + ", model " + found.getModel());
        String model = found.getModel();
        if (model != null) {
            AbstractIdentityFactory.getInstance().setModelName(identity, model);
        }

        Poller poller = new Poller();
        PollResults polled = poller.doPoll(identity);
        System.out.println("Poll: " + polled.getPollStatus());
        print("Polled descriptor", polled.getPduDescriptor());
        if (model != null) {
            print("Static descriptor for " + model, poller.getStaticPduDescriptor(model));
            print("Dynamic descriptor for " + model, poller.getDynamicPduDescriptor(model, identity));
        }
        System.out.println("Readings-only poll: " + poller.doReadingsOnlyPoll(identity));

        Capabilities capabilities = new Capabilities();
        System.out.println("Capabilities: single sign-on " + capabilities.supportsSingleSignOn(identity)
                + ", firmware upgrades " + capabilities.supportsFirmwareUpgrades(identity)
                + ", bulk configuration " + capabilities.supportsBulkConfiguration(identity)
                + ", outlet power control " + capabilities.supportsOutletPowerControl(identity)
                + ", outlet renaming " + capabilities.supportsOutletRenaming(identity)
                + ", readings-only poll " + capabilities.supportsReadingsOnlyPoll(identity)
                + ", data logging " + capabilities.supportsDataLogging(identity)
                + ", environmental sensor renaming " + capabilities.supportsEnvironmentalSensorRenaming(identity)
                + ", admin credential check " + capabilities.supportsAdminCredentialCheck(identity)
                + ", inlet-level current and voltage " + capabilities.supportsInletLevelCurrentAndVoltage(identity));

        new MetaData();
        System.out.println("MetaData built");
        activator.stop(null);
    }

    private static void print(String title, PduDescriptor pd) throws Exception {
        if (pd == null) {
            System.out.println(title + ": none");
            return;
        }
        Marshaller marshaller = JAXBContext.newInstance(PduDescriptor.class).createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
        StringWriter xml = new StringWriter();
        marshaller.marshal(new JAXBElement<>(new QName("pduDescriptor"), PduDescriptor.class, pd), xml);
        System.out.println(title + ":\n" + xml);
    }
}
