/*
 * Stand-in for the device: the ACS console server's SNMP agent, with its chain of PDUs, can't be
 * had here. A plain SNMPv2c agent on 127.0.0.1, built on snmp4j's command responder, that answers
 * GET, GETNEXT and GETBULK from a file of "OID = value" lines (whole numbers served as Integer32,
 * the rest as OctetString; blank lines and lines starting with # are skipped) and, as a real agent
 * does, ignores requests with another community.
 *
 * Run: AcsSnmpAgent <port> <data file> [community, default public]
 */
package standin;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Answers only GET, GETNEXT and GETBULK: a SET or any other request type gets no reply at all,
 * whereas a real SNMPv2c agent replies to a SET, with an error status when it cannot write the
 * value.
 */
public class AcsSnmpAgent implements CommandResponder, Closeable {
    private final TreeMap<OID, Variable> values = new TreeMap<>();
    private final String community;
    private final DefaultUdpTransportMapping transport;
    private final Snmp snmp;

    /** Serves the given lines on 127.0.0.1 at this port (0 picks a free one). */
    public AcsSnmpAgent(int port, List<String> lines, String community) throws IOException {
        for (String line : lines) {
            String text = line.strip();
            if (text.isEmpty() || text.startsWith("#")) {
                continue;
            }
            int eq = text.indexOf('=');
            if (eq < 0) {
                throw new IOException("Not an 'OID = value' line: " + line);
            }
            String value = text.substring(eq + 1).strip();
            values.put(new OID(text.substring(0, eq).strip().replaceFirst("^\\.", "")),
                    value.matches("-?\\d+") ? new Integer32(Integer.parseInt(value)) : new OctetString(value));
        }
        this.community = community;
        transport = new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getLoopbackAddress(), port));
        snmp = new Snmp(transport);
        snmp.addCommandResponder(this);
        snmp.listen();
    }

    public int getPort() {
        return transport.getListenAddress().getPort();
    }

    @Override
    public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
        PDU request = event.getPDU();
        if (request == null || !community.equals(new String(event.getSecurityName()))) {
            return;
        }
        PDU response = new PDU();
        response.setType(PDU.RESPONSE);
        response.setRequestID(request.getRequestID());
        List<? extends VariableBinding> asked = request.getVariableBindings();
        switch (request.getType()) {
        case PDU.GET:
            for (VariableBinding vb : asked) {
                Variable value = values.get(vb.getOid());
                // Any OID that is not in the data file is answered with noSuchInstance here,
                // whereas a real agent answers noSuchObject when it has no object of that type at
                // all.
                response.add(new VariableBinding(vb.getOid(), value == null ? Null.noSuchInstance : value));
            }
            break;
        case PDU.GETNEXT:
            for (VariableBinding vb : asked) {
                response.add(next(vb.getOid()));
            }
            break;
        case PDU.GETBULK:
            int nonRepeaters = Math.min(Math.max(request.getNonRepeaters(), 0), asked.size());
            for (VariableBinding vb : asked.subList(0, nonRepeaters)) {
                response.add(next(vb.getOid()));
            }
            OID[] cursors = asked.subList(nonRepeaters, asked.size()).stream()
                    .map(VariableBinding::getOid).toArray(OID[]::new);
            for (int r = 0; r < request.getMaxRepetitions() && cursors.length > 0; r++) {
                for (int c = 0; c < cursors.length; c++) {
                    VariableBinding vb = next(cursors[c]);
                    response.add(vb);
                    cursors[c] = vb.getOid();
                }
                if (Arrays.stream(cursors).allMatch(oid -> values.higherKey(oid) == null)) {
                    break;
                }
            }
            break;
        default:
            return;
        }
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
                    event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response,
                    event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
            event.setProcessed(true);
        } catch (MessageException e) {
            System.err.println("Failed to answer " + event.getPeerAddress() + ": " + e.getMessage());
        }
    }

    private VariableBinding next(OID oid) {
        Map.Entry<OID, Variable> entry = values.higherEntry(oid);
        return entry == null ? new VariableBinding(oid, Null.endOfMibView)
                : new VariableBinding(entry.getKey(), entry.getValue());
    }

    @Override
    public void close() throws IOException {
        snmp.close();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("Usage: AcsSnmpAgent <port> <data file> [community]");
            System.exit(2);
        }
        AcsSnmpAgent agent = new AcsSnmpAgent(Integer.parseInt(args[0]),
                Files.readAllLines(Path.of(args[1])), args.length > 2 ? args[2] : "public");
        System.out.println("ACS SNMP agent stand-in serving " + args[1] + " on 127.0.0.1/" + agent.getPort());
        Thread.currentThread().join();
    }
}
