/*
 * Offers two checks for a Cyclades PDU: a prefix test on the SNMP sysObjectID string, and a
 * discover pass that actually queries the device. discover resolves the target's IP address, SNMP
 * credentials and proxy index through the plugin API factories, and uses Poller to derive two
 * values from the proxy index that it hands to CycladesDataCollector with the address and
 * credentials. Poller turns the returned map's PM version and unit id entries into a model name.
 * Each failure returns a DiscoverResults whose status and operational state show where discovery
 * stopped.
 */
package com.cydavik.polaris.plugins.pdu.cyclades;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Constants;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.core.AbstractPduDiscovery;

import java.util.Map;

/**
 * Tries to determine if a Cyclades PDU is at the specified IP address by looking
 * at SysObjectId, and trying to run a test SNMP query
 * if succesful.
 *
 */
public class Discovery extends AbstractPduDiscovery {

    // Log4J category string
    private static final String LOG4J_CATEGORY = "Polaris.Cyclades.Plugin";

    /**
     * Plain string prefix, so "1.3.6.1.4.1.2925.4.1" matches, and so does any id whose text merely
     * begins with these characters.
     */
    private static final String CYCLADES_SYSTEM_OID_PREFIX = "1.3.6.1.4.1.2925.4";

    public Discovery() {
        super();
    }

    @Override
    public boolean requiresSnmpProtocol() {
        return true;
    }

    @Override
    public boolean supportsSystemObjectId(String sysObjectId) {
        // SysObjectID for Cyclades PDUs starts with 1.3.6.1.4.1.2925.4
        if (sysObjectId.startsWith(CYCLADES_SYSTEM_OID_PREFIX))
            return true;

        return false;
    }

    @Override
    public DiscoverResults discover(Identity identity, String sysObjectId) {
        // Paired with popPrefix in the finally block, so each of the many early returns below
        // still removes the prefix from this thread's logger.
        ThreadLogger.pushPrefix(LOG4J_CATEGORY);
        try {
            ThreadLogger log = ThreadLogger.getLogger(this.getClass());
            String targetName = AbstractIdentityFactory.getInstance().getIpAddress(identity);
            if (log.isInfoEnabled()) {
                log.info("discover: " + Discovery.class.getName() + 
                        ".discover() for target " + identity.toString() + " : " + targetName);
            }

            AccountFactory accountFactory = AbstractAccountFactory.getInstance();

            // get the credentials
            Credentials credentials = null;
            // SNMPv3 credentials are tried first and SNMPv1/v2c ones are used only when none
            // exist.
            try {
                credentials = 
                    accountFactory.getCredentials(AccountFactory.AccountType.SNMPV3, identity);
                if (credentials == null) {
                    if (log.isDebugEnabled())
                        log.debug("Failed to find SNMPv3 credentials for " + identity + " falling back to SNMPv1/v2c");
                    credentials = accountFactory.getCredentials(AccountFactory.AccountType.SNMP, identity);
                    // v1/v2c credentials without a user name count as missing, so they end in the
                    // no-credentials result rather than being sent to the device.
                    if (credentials == null || credentials.getUserName() == null) {
                        log.warn("The SNMPv1/v2c credentials were null");
                        credentials = null;
                    }
                }

                if (credentials == null) {
                    log.error("Failed to retrieve computer system info via SNMP, reason: Failed to retrieve credentials");
                    return new DiscoverResults(Constants.DiscoverStatusEnum.Failed_NoCredentials, false, null, OperationalStatusTypes.NOAUTH);
                } else {
                    log.info("discover: successfully retrieved SNMP credentials for system " + identity.toString());
                }
            } catch (PluginApiPersistenceException ex) {
                log.error("PersistenceException while attempting to perform discovery of system " + identity.toString(), ex);        
                // A persistence failure is reported exactly like absent credentials:
                // Failed_NoCredentials with NOAUTH.
                return new DiscoverResults(Constants.DiscoverStatusEnum.Failed_NoCredentials, false, null, OperationalStatusTypes.NOAUTH);
            }

            // retrieve the proxy id
            Integer proxyId = AbstractIdentityFactory.getInstance().getProxyIndex(identity);
            try {
                // A rejected index arrives as IllegalArgumentException and ends discovery as
                // Failed with NOCONTACT, before any device query.
                Poller.validateProxyId(proxyId);
            }
            catch (IllegalArgumentException e) {
                log.error("Failed to validate proxy identifier, reason: " + e.getMessage());
                // We failed, as we can't retrieve the proxy ID.
                return new DiscoverResults(Constants.DiscoverStatusEnum.Failed, false, null, OperationalStatusTypes.NOCONTACT);
            }

            // retrieve the serial port
            int serialPort = Poller.getACSSerialPortFromProxyId(proxyId);
            int daisyChainPosition = Poller.getDaisyChainPositionFromProxyId(proxyId);

            CycladesDataCollector cycladesCollector = new CycladesDataCollector();
            Map<String, String> discoveryInfo = null;

            try {
                // get the discoveryInfo and model name.
                discoveryInfo = 
                    cycladesCollector.getDiscoveryInfo(targetName, credentials, serialPort, daisyChainPosition);
            }
            catch (SnmpProtocolException se) {
                // We add this information just in case we need it.
                if (log.isDebugEnabled())
                    log.debug("Failed to retrieve discovery info via SNMP, reason: " + se.getMessage());
            }

            // An empty map is treated like no answer at all.
            if (discoveryInfo == null || discoveryInfo.isEmpty()) {                    
                return new DiscoverResults(Constants.DiscoverStatusEnum.Failed, false, null, OperationalStatusTypes.NOCONTACT);
            }
            else {
                log.info("discover: Found a Cyclades PDU at IP address " + targetName + " and proxyId " + proxyId);
            }

            String entry = discoveryInfo.get(CycladesDataCollector.KEY_PM_VERSION);
            // The device answered, so a missing version entry fails discovery but keeps the
            // operational status OK.
            if (entry == null) {
                log.info("discover:  Model Name not Found");
                return new DiscoverResults(Constants.DiscoverStatusEnum.Failed, false, null, OperationalStatusTypes.OK);
            } 
            
            // The unit id may be absent from the map, in which case null is passed along with the
            // version string.
            String model = Poller.getModelFromPmVersionString(entry, discoveryInfo.get(CycladesDataCollector.KEY_PM_UNIT_ID));

            if (model == null) {
                log.info("discover:  Model Name not Found");
                return new DiscoverResults(Constants.DiscoverStatusEnum.Failed, false, null, OperationalStatusTypes.OK);
            }

            // Only this path reports Success, sets the flag to true and carries a model name.
            return new DiscoverResults(Constants.DiscoverStatusEnum.Success, true, model, OperationalStatusTypes.OK);
        }
        finally {
            ThreadLogger.popPrefix();
        }
    }

}
