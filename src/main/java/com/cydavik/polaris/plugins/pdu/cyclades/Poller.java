package com.cydavik.polaris.plugins.pdu.cyclades;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.ActivePowerMeter;
import com.cydavik.polaris.data.pdudescriptor.ApparentPowerMeter;
import com.cydavik.polaris.data.pdudescriptor.CurrentMeter;
import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.InletMeters;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.InletPoleMeters;
import com.cydavik.polaris.data.pdudescriptor.InletPoles;
import com.cydavik.polaris.data.pdudescriptor.Inlets;
import com.cydavik.polaris.data.pdudescriptor.Meter;
import com.cydavik.polaris.data.pdudescriptor.Outlet;
import com.cydavik.polaris.data.pdudescriptor.OutletSensors;
import com.cydavik.polaris.data.pdudescriptor.Outlets;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.PossibleStates;
import com.cydavik.polaris.data.pdudescriptor.PowerFactorMeter;
import com.cydavik.polaris.data.pdudescriptor.ReadingValue;
import com.cydavik.polaris.data.pdudescriptor.SwitchStateSensor;
import com.cydavik.polaris.data.pdudescriptor.VoltageMeter;
import com.cydavik.polaris.data.pdudescriptor.types.InletType;
import com.cydavik.polaris.data.pdudescriptor.types.LineIdentifiers;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.data.pdudescriptor.types.OutletType;
import com.cydavik.polaris.data.pdudescriptor.types.PoleLabel;
import com.cydavik.polaris.data.pdudescriptor.types.SensorType;
import com.cydavik.polaris.data.pdudescriptor.utils.PduDescriptorHelper;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractPduDescriptorFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.IdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.PduDescriptorFactory;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Constants;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.core.AbstractPduPoller;

import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Poller for Cyclades PDUs reached through an ACS serial port. Only full
 * polls are supported; readings-only polls are not.
 */
public class Poller extends AbstractPduPoller {
	public static final String PDU_DEFAULT_MODEL_NAME = "Cyclades-Default";

	private static final String LOG4J_CATEGORY = "Polaris.Cyclades.Plugin";

	public PollResults doPoll(Identity identity) {
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		try {
			PollResults pollRes = new PollResults();
			pollRes.setPollStatus(Constants.PollStatusEnum.Unknown);

			// Gather device specifics
			IdentityFactory idf = AbstractIdentityFactory.getInstance();
			String ipAddress = idf.getIpAddress(identity);
			ThreadLogger log = ThreadLogger.getLogger(getClass());
			log.info("doPoll: " + Poller.class.getName() + ".doPoll() for target "
					+ identity.toString() + " : " + ipAddress);

			String modelName = idf.getModelName(identity);
			if (modelName==null) {				
				log.error("Failed to perform poll of system " + identity.toString() + 
						" reason: Unable to retrieve model name");
				pollRes.setPollStatus(Constants.PollStatusEnum.Failed);
				return pollRes;
			}
			
			// retrieve snmp credentials
			AccountFactory accountFactory = AbstractAccountFactory.getInstance();
			Credentials c = null;
			// SNMPv3 credentials take priority. Plain SNMP is tried only when no v3 account
			// exists.
			try {
				// Retrieve SNMPv3 credentials first.  If that fails, then retrieve SNMP credentials.
				// If those all fail, then credentials are null and we send back failure to poll system
				c = accountFactory.getCredentials(AccountFactory.AccountType.SNMPV3, identity);
				if (c == null) {
					c = accountFactory.getCredentials(AccountFactory.AccountType.SNMP, identity);
				}
			} catch (PluginApiPersistenceException ex) {
				log.error("PluginApiPersistenceException while attempting to retreive PDU " + AccountFactory.AccountType.SNMP + " credentials", ex);
			}
			// With no credentials at all the poll stops here, before any device traffic, and
			// reports Failed_NoCredentials.
			if (c == null) {
				log.error("Failed to perform poll of system " + identity.toString() + " reason: Failed to retrieve credentials");
				pollRes.setPollStatus(Constants.PollStatusEnum.Failed_NoCredentials);
				return pollRes;
			}
			
			log.info("doPoll: successfully retrieved credentials for system " + identity.toString());
			
			// The proxy index packs the ACS serial port and the PDU's daisy chain position into
			// one number. It must pass validateProxyId before it is split.
			Integer proxyIndex = AbstractIdentityFactory.getInstance().getProxyIndex(identity);
			try {
				validateProxyId(proxyIndex);
			} catch (IllegalArgumentException iae) {
				log.error("Failed to validate proxy identifier, reason: " + iae.getMessage());
				// An unusable proxy index is reported as lost communication on the static
				// descriptor rather than as a failed poll, the same as an unreachable PDU below.
				pollRes.setPollStatus(Constants.PollStatusEnum.Success); // we'll return success since we can tell that communication to PDU is lost
				PduDescriptor pd = getStaticPduDescriptor(modelName);
				pd.getUnit().setIpAddress(ipAddress);
				pd.getUnit().setProxyIndex(proxyIndex);
				pd.getUnit().setOperationalStatus(OperationalStatusTypes.LOSTCOMM);
				pollRes.setPduDescriptor(pd);
				return pollRes;
			}
			
			// Splitting is safe only here, after validateProxyId has accepted a 2 or 3 digit
			// value.
			int acsSerialPort = getACSSerialPortFromProxyId(proxyIndex);
			int pduPositionIndex = getDaisyChainPositionFromProxyId(proxyIndex);
				
			CycladesDataCollector dataCollector = new CycladesDataCollector();
			Map<String, String> collectedSystemInfo = null;

			if (log.isDebugEnabled()) {
				log.debug("doPoll: fetching system-level info...");
			}
			
			try {
				collectedSystemInfo = 
					dataCollector.collectSystemLevelInfo(ipAddress, 
							acsSerialPort, pduPositionIndex, c);
			} catch (SnmpProtocolException spe) {
				log.info("Failed to retrieve system level info, reason: " + spe.getMessage());
			}
			
			// An empty map counts as no answer from the device. The poll is still returned as
			// Success with the unit marked LOSTCOMM.
			if (collectedSystemInfo == null || collectedSystemInfo.size() == 0) {
				log.warn("Failed to retrieve system level info from " + ipAddress + (proxyIndex==null?"" : "(proxyId=" + proxyIndex + ")") + ", assuming lost communication");
				pollRes.setPollStatus(Constants.PollStatusEnum.Success); // we'll return success since we can tell that communication to PDU is lost
				PduDescriptor pd = getStaticPduDescriptor(modelName);
				pd.getUnit().setIpAddress(ipAddress);
				pd.getUnit().setProxyIndex(proxyIndex);
				pd.getUnit().setOperationalStatus(OperationalStatusTypes.LOSTCOMM);
				pollRes.setPduDescriptor(pd);
				return pollRes;
			}
			
			// 'collectedSystemInfo' should now contain 'pmUnitFirstOutlet' 
			// key whose value should be an int of the first outlet as viewed
			// from the client.  We now need to subtract 1 from this
			// number to determine outlet offset.
			String firstOutletIdStr = collectedSystemInfo.get(CycladesDataCollector.KEY_PM_UNIT_FIRST_OUTLET);
			// The offset stays 0 when pmUnitFirstOutlet is missing or not numeric, so outlets are
			// then numbered from 1. For example, a first outlet of 9 gives offset 8.
			int outletIdOffset=0;
			try {
				int firstOutletId = Integer.parseInt(firstOutletIdStr);
				outletIdOffset = firstOutletId -1;
			} catch (NumberFormatException nfe) {
				log.error("Failed to convert firstOutletIdStr " + firstOutletIdStr + " String to an integer");
			}
			if (log.isDebugEnabled()) {
				log.debug("doPoll: outletIdOffset=" + outletIdOffset);
			}
			
			if (log.isDebugEnabled()) {
				log.debug("doPoll: fetching outlet-level info...");
			}
			
			Outlets collectedOutlets = null;
			try {
				collectedOutlets = dataCollector.collectOutlets(ipAddress, acsSerialPort, pduPositionIndex, c, outletIdOffset);
			} catch (SnmpProtocolException spe) {
				if (log.isDebugEnabled()) log.debug("Failed to retrieve outlet information from  " + ipAddress + (proxyIndex==null?"" : "(proxyId=" + proxyIndex + ")") + ", reason: " + spe.getMessage());
				// we will proceed with polling for rest of discpd at this point
			}
			
			// Missing outlets do not stop the poll. The descriptor is built with inlets only, and
			// populateOutletInfo skips a null collection.
			if (collectedOutlets==null || collectedOutlets.getOutletCount() == 0) {
				log.warn("Unable to retrieve outlet info, proceeding with dynamic PDU descriptor generation");
			}
			
			if (log.isDebugEnabled()) log.debug("doPoll: generatintg dynamic pdu descriptor....");
			// The already collected system info and outlets are passed in, so the device is not
			// queried a second time.
			PduDescriptor pd = getDynamicPduDescriptor(modelName, identity, collectedSystemInfo, collectedOutlets);
			if (pd == null) {
				log.error("Failed to perform poll of system " + identity.toString() + " reason: Failed to retrieve system's PduDescriptor");
				pollRes.setPollStatus(Constants.PollStatusEnum.Failed);
				return pollRes;
			}
			
			log.info("doPoll: Have dynamic PDU descriptor, manufacturer: " + 
					pd.getUnit().getManufacturer() + ", model: " + pd.getUnit().getModel());
			
			// Status is set to Success only after population, so every earlier return keeps
			// Failed, Failed_NoCredentials or the LOSTCOMM Success.
			populatePduDescriptor(identity, pd, ipAddress, proxyIndex, collectedSystemInfo, collectedOutlets);
			
			// set the poll results to the successfully retrieved values
			pollRes.setPduDescriptor(pd);
			pollRes.setPollStatus(Constants.PollStatusEnum.Success);
			log.info("Poll of PDU at " + ipAddress + (proxyIndex==null?"" : "(proxyId=" + proxyIndex + ")") + " completed successfully.");
			
			return pollRes;
		} finally {
			// The prefix pushed on entry is popped on every return path, including the early
			// failure returns.
			ThreadLogger.popPrefix();
		}
		
	}
	
	/**
	 * Readings-only polls always return null. Callers must use doPoll instead.
	 */
	public PollResults doReadingsOnlyPoll(Identity identity) {
		ThreadLogger.getLogger(Poller.class).error("Plugin does not support 'readings-only' polls");
		return null;
	}

	/**
	 * There is no transformation performed on the model before looking for
	 * a static descriptor; the static pd descriptor file is expected to be
	 * named after the model.  If none exists, the default descriptor is used.
	 * @param modelName unique model name of PDU
	 */
	public PduDescriptor getStaticPduDescriptor(String modelName) {
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		
		try {
			ThreadLogger log = ThreadLogger.getLogger(getClass());
					
			PduDescriptorFactory f = AbstractPduDescriptorFactory.getInstance();
			// The factory cache is checked first. The XML resource is read and parsed only on a
			// cache miss.
			PduDescriptor pd = f.getCachedStaticPduDescriptor(modelName);
			if (pd == null) {
				// The resource name is the model name unchanged, for example
				// "pduDescriptors/<model>.xml".
				InputStream is = this.getClass().getClassLoader().getResourceAsStream("pduDescriptors/" + modelName + ".xml");
				
				if (is==null) {
					log.info("Plugin does not contain a PDU descriptor XML document for model " + modelName + ", checking for default descriptor");
					is = this.getClass().getClassLoader().getResourceAsStream("pduDescriptors/" + PDU_DEFAULT_MODEL_NAME + ".xml");
					if (is == null) {
						log.error("Plugin does not contain a PDU descriptor XML document for model " + PDU_DEFAULT_MODEL_NAME);
					} else {
						log.warn("Using default PDU descriptor for PDU model " + modelName);
					}
				}
				
				if (is != null) {
					// The stream is cached under the requested model name even when the default
					// file was read, so later lookups for that model hit the cache.
					pd = AbstractPduDescriptorFactory.getInstance()
						.updateStaticPduDescriptorCacheFromStream(modelName, is);
				}
			}
			
			// The default descriptor carries a placeholder model, so it is relabelled with the
			// real model name. Descriptors specific to one model keep their own name.
			if (pd != null && pd.getUnit().isIsDefaultModel()) {
				pd.getUnit().setModel(modelName);
			}
	
			return pd;
		} finally {
			ThreadLogger.popPrefix();
		}
	}
	

	/**
	 * Returns the static PDU descriptor for the given model.  For the default
	 * model, inlets and outlets are added from info collected from the PDU
	 * via SNMP.
	 * 
	 * @param modelName unique model name of PDU
	 */
	public PduDescriptor getDynamicPduDescriptor(String modelName, Identity identity) {
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		
		try {
			ThreadLogger log = ThreadLogger.getLogger(getClass());
			if (log.isDebugEnabled()) log.debug("getDynamicPduDescriptor: model name: " + modelName);
			
			PduDescriptor pd = getStaticPduDescriptor(modelName); // will return null if none found
			if (pd==null){
				log.error("Failed to unmarshall static PDU descriptor XML file for model: " + modelName);
				return null;
			}
			
			log.info("doPoll: Have static PDU descriptor, manufacturer: " + 
					pd.getUnit().getManufacturer() + ", model: " + pd.getUnit().getModel());

			if (log.isDebugEnabled()) log.debug("getDynamicPduDescriptor: successfully generated base pdu descriptor...");

			// Only the default descriptor is filled in from live SNMP data. A model-specific
			// descriptor is returned as loaded.
			if (!pd.getUnit().isIsDefaultModel()) {
				return pd;
			} 
			
			// retrieve snmp credentials
			AccountFactory accountFactory = AbstractAccountFactory.getInstance();
			Credentials c = null;
			try {
				// Retrieve SNMPv3 credentials first.  If that fails, then retrieve SNMP credentials.
				// If those all fail, then credentials are null and no descriptor is returned
				c = accountFactory.getCredentials(AccountFactory.AccountType.SNMPV3, identity);
				if (c == null) {
					c = accountFactory.getCredentials(AccountFactory.AccountType.SNMP, identity);
				}
			} catch (PluginApiPersistenceException ex) {
				log.error("PluginApiPersistenceException while attempting to retreive PDU " + AccountFactory.AccountType.SNMP + " credentials", ex);
			}
			if (c == null) {
				log.error("Failed to retrieve credentials.");
				return null;
			}
			
			log.info("getDynamicPduDescriptor: successfully retrieved credentials for system " + identity.toString());
			
			String ipAddress = AbstractIdentityFactory.getInstance().getIpAddress(identity);
			Integer proxyIndex = AbstractIdentityFactory.getInstance().getProxyIndex(identity);
			try {
				validateProxyId(proxyIndex);
			} catch (IllegalArgumentException iae) {
				log.error("Failed to validate proxy identifier, reason: " + iae.getMessage());
				return null;
			}
			
			int acsSerialPort = getACSSerialPortFromProxyId(proxyIndex);
			int pduPositionIndex = getDaisyChainPositionFromProxyId(proxyIndex);
			
			CycladesDataCollector dataCollector = new CycladesDataCollector();
			Map<String, String> collectedSystemInfo = null;
			try {
				collectedSystemInfo = 
					dataCollector.collectSystemLevelInfo(ipAddress, 
							acsSerialPort, pduPositionIndex, c);
			} catch (SnmpProtocolException spe) {
				if (log.isDebugEnabled()) log.debug("Failed to retrieve system level info, reason: " + spe.getMessage());
			}
		
			// When no system info comes back, the default descriptor is returned without inlets or
			// outlets rather than null.
			if (collectedSystemInfo == null || collectedSystemInfo.size()<=0){
				log.info("getDynamicPduDescriptor: Failed to retrieve system level information via SNMP.");
				return pd;
			}
			
			// 'collectedSystemInfo' should now contain 'pmUnitFirstOutlet' 
			// key whose value should be an int of the first outlet as viewed
			// from the client.  We now need to subtract 1 from this
			// number to determine outlet offset.
			String firstOutletIdStr = collectedSystemInfo.get(CycladesDataCollector.KEY_PM_UNIT_FIRST_OUTLET);
			int outletIdOffset=0;
			try {
				int firstOutletId = Integer.parseInt(firstOutletIdStr);
				outletIdOffset = firstOutletId -1;
			} catch (NumberFormatException nfe) {
				log.error("Failed to convert firstOutletIdStr " + firstOutletIdStr + " String to an integer");
			}
			if (log.isDebugEnabled()) log.debug("getDynamicPduDescriptor: outletIdOffset=" + outletIdOffset);
			
			Outlets collectedOutlets = null;
			try {
				collectedOutlets = dataCollector.collectOutlets(ipAddress, acsSerialPort, pduPositionIndex, c, outletIdOffset);
			} catch (SnmpProtocolException spe) {
				if (log.isDebugEnabled()) log.debug("Failed to retrieve outlet information from  " + ipAddress + " (proxyId=" + proxyIndex + "), reason: " + spe.getMessage());
			}
			
			if (collectedOutlets==null || collectedOutlets.getOutletCount() == 0) {
				log.info("Unable to retrieve outlet info, proceeding with dynamic PDU descriptor generation");
			}
			
			
			if (log.isDebugEnabled()) log.debug("getDynamicPduDescriptor: adding inlets to dynamic PDU descriptor...");
			addInletsToDynamicPduDescriptor(pd, collectedSystemInfo);

			if (log.isDebugEnabled()) log.debug("getDynamicPduDescriptor: adding outlets to dynamic PDU descriptor...");
			addOutletsToDynamicPduDescriptor(pd, collectedOutlets);
			
			// The phase is left alone when the static descriptor already sets it. Otherwise it is
			// derived from the inlets just added.
			if (pd.getUnit().getPhase() == null) {
				pd.getUnit().setPhase(AbstractPduDescriptorFactory.getInstance().determinePhaseTypeFromInletInfo(pd));
			}
			
			return pd;
		} finally {
			ThreadLogger.popPrefix();
		}
	}

	/**
	 * This variant reuses data that doPoll has already collected instead of querying the PDU
	 * again. Credentials are still required before the descriptor is extended.
	 */
	public PduDescriptor getDynamicPduDescriptor(String modelName, Identity identity, Map<String, String> collectedSystemInfo, Outlets collectedOutlets) {
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		
		try {
			ThreadLogger log = ThreadLogger.getLogger(getClass());
			if (log.isDebugEnabled()) log.debug("getDynamicPduDescriptor: model name: " + modelName);
			
			PduDescriptor pd = getStaticPduDescriptor(modelName); // will return null if none found
			if (pd==null){
				log.error("Failed to unmarshall static PDU descriptor XML file for model: " + modelName);
				return null;
			}
			
			log.info("doPoll: Have static PDU descriptor, manufacturer: " + 
					pd.getUnit().getManufacturer() + ", model: " + pd.getUnit().getModel());

			if (log.isDebugEnabled()) log.debug("getDynamicPduDescriptor: successfully generated base pdu descriptor...");

			// Only the default descriptor is extended, the same as in the two-argument variant.
			if (!pd.getUnit().isIsDefaultModel()) {
				return pd;
			} 
			
			// retrieve snmp credentials
			AccountFactory accountFactory = AbstractAccountFactory.getInstance();
			Credentials c = null;
			try {
				// Retrieve SNMPv3 credentials first.  If that fails, then retrieve SNMP credentials.
				// If those all fail, then credentials are null and no descriptor is returned
				c = accountFactory.getCredentials(AccountFactory.AccountType.SNMPV3, identity);
				if (c == null) {
					c = accountFactory.getCredentials(AccountFactory.AccountType.SNMP, identity);
				}
			} catch (PluginApiPersistenceException ex) {
				log.error("PluginApiPersistenceException while attempting to retreive PDU " + AccountFactory.AccountType.SNMP + " credentials", ex);
			}
			if (c == null) {
				log.error("Failed to retrieve credentials.");
				return null;
			}
			
			log.info("getDynamicPduDescriptor: successfully retrieved credentials for system " + identity.toString());
			
			if (log.isDebugEnabled()) {
				log.debug("getDynamicPduDescriptor: adding inlets to dynamic PDU descriptor...");
			}
			addInletsToDynamicPduDescriptor(pd, collectedSystemInfo);

			if (log.isDebugEnabled()) {
				log.debug("getDynamicPduDescriptor: adding outlets to dynamic PDU descriptor...");
			}
			addOutletsToDynamicPduDescriptor(pd, collectedOutlets);
			
			if (pd.getUnit().getPhase() == null) {
				pd.getUnit().setPhase(AbstractPduDescriptorFactory.getInstance().determinePhaseTypeFromInletInfo(pd));
			}
			
			return pd;
		} finally {
			ThreadLogger.popPrefix();
		}
	}	


	/**
	 * Builds one inlet, I1. The inlet is added only when power, voltage and power factor were all
	 * reported. Poles are set on it even when it is not added.
	 */
	private void addInletsToDynamicPduDescriptor(PduDescriptor pd, Map<String, String> collectedSystemInfo) {
		ThreadLogger log = ThreadLogger.getLogger(getClass());
		
		// add inlets...
		Inlets inlets = new Inlets();
		
		Inlet inlet = new Inlet();
		inlet.setOrdinal(1);
		inlet.setLabel("I1");
		inlet.setType(InletType.UNKNOWN);
		
		// -1 means max amps could not be read, and maxAmps is then left unset.
		int maxAmps = getMaxAmpsFromPmVersionString(collectedSystemInfo.get(CycladesDataCollector.KEY_PM_VERSION), collectedSystemInfo.get(CycladesDataCollector.KEY_PM_UNIT_ID));
		if (maxAmps != -1) {
			inlet.setMaxAmps(maxAmps);
		}
		
		/* Only add the inlet and its Active Power, Apparent Power and Power Factor
		 * meters if Power, Voltage and Power Factor are obtained from PDU
		*/ 
		if (collectedSystemInfo.get(CycladesDataCollector.KEY_PM_ELEC_PDU_POWER)!=null && collectedSystemInfo.get(CycladesDataCollector.KEY_PM_ELEC_PDU_VOLTAGE)!=null && collectedSystemInfo.get(CycladesDataCollector.KEY_PM_ELEC_PDU_POWERFACTOR) != null) {
			
			InletMeters iMeters = new InletMeters();
			
			ActivePowerMeter aMeter = new ActivePowerMeter();
			// Decimal digits set display precision: 1 digit for watts and volt-amps, 2 digits for
			// a power factor such as 0.95.
			aMeter.setDecimalDigits(1);
			
			ApparentPowerMeter apMeter = new ApparentPowerMeter();
			apMeter.setDecimalDigits(1);
			
			PowerFactorMeter pfMeter = new PowerFactorMeter();
			pfMeter.setDecimalDigits(2);
				
			iMeters.setActivePowerMeter(aMeter);
			iMeters.setApparentPowerMeter(apMeter);
			iMeters.setPowerFactorMeter(pfMeter);
			
			inlet.setMeters(iMeters);
			
			inlets.addInlet(inlet);
		}
		
		// add inlet poles if appropriate
		int numPhases = 0;
		int unitPhases = -1;
		if (collectedSystemInfo.get(CycladesDataCollector.KEY_PM_UNIT_PHASES)!=null) {
			// Cyclades reports 0 for single phase and 3 for three phase. Any other value leaves
			// numPhases at 0.
			unitPhases = Integer.parseInt(collectedSystemInfo.get(CycladesDataCollector.KEY_PM_UNIT_PHASES));
		}
		if (log.isDebugEnabled()) {
			log.debug("addInletsToDynamicPduDescriptor: unitPhases(0:single-phase, 3:three-phase)=" + unitPhases);
		}
		switch (unitPhases) {
		case 0: // single-phase PDU
			numPhases = 1;
			break;
		case 3: // three-phase PDU
			numPhases = 3;
			break;
		default:
			log.error("addInletsToDynamicPduDescriptor: unable to determine PDU phase count, invalid Cyclades unit phases MIB value: " + unitPhases);
		}
		
		if (log.isDebugEnabled()) {
			log.debug("addInletsToDynamicPduDescriptor: numPhases=" + numPhases);
		}
		
		// Poles and pole meters are built only for single phase: L1 and a neutral pole labelled
		// GND.
		if (numPhases==1) {
			if (log.isDebugEnabled()) {
				log.debug("addInletsToDynamicPduDescriptor: adding inlet poles for single phase pdu...");
			}
			
			InletPole p = PduDescriptorHelper.createInletPole(1, PoleLabel.P1, LineIdentifiers.L1);
			InletPole g = PduDescriptorHelper.createInletPole(2, PoleLabel.GND, LineIdentifiers.NEUTRAL);
			InletPoles iPoles = new InletPoles();
			iPoles.addPole(p);
			iPoles.addPole(g);
			
			InletPoleMeters ipMeters = new InletPoleMeters();
			// Each pole meter exists only when its reading was reported, so populateInletInfo
			// never marks a meter that was not defined.
			if (collectedSystemInfo.get(CycladesDataCollector.KEY_PM_ELEC_PDU_CURRENT)!=null) {
				CurrentMeter currentMeter = new CurrentMeter();
				currentMeter.setDecimalDigits(1);
				ipMeters.setCurrentMeter(currentMeter);
			}
			if (collectedSystemInfo.get(CycladesDataCollector.KEY_PM_ELEC_PDU_VOLTAGE)!=null) {
				VoltageMeter voltageMeter = new VoltageMeter();
				voltageMeter.setDecimalDigits(0);
				ipMeters.setVoltageMeter(voltageMeter);
			}
			
			p.setMeters(ipMeters);
			inlet.setPoles(iPoles);
			
		} else {
			log.error("inlet pole meters not supported for three phase Cyclades PDUs");
		}
			
		pd.setInlets(inlets);
	}


	/**
	 * The descriptor's outlets are rebuilt from the collected ones, keeping ordinal, label and
	 * name. Live state is copied later by populateOutletInfo.
	 */
	private void addOutletsToDynamicPduDescriptor(PduDescriptor pd, Outlets collectedOutlets) {
		ThreadLogger log = ThreadLogger.getLogger(getClass());
		if (collectedOutlets!= null && collectedOutlets.getOutletCount() != 0) {
			Outlets definedOutlets = new Outlets();
			
			for (Outlet collectedOutlet : collectedOutlets.getOutlet()) {
				Outlet definedOutlet = new Outlet();
				definedOutlet.setOrdinal(collectedOutlet.getOrdinal());
				definedOutlet.setLabel(collectedOutlet.getLabel());
				definedOutlet.setType(OutletType.UNKNOWN);
				definedOutlet.setName(collectedOutlet.getName());
				
				// A switch state sensor is declared only for outlets whose collected data carried
				// one. Its states are OPEN and CLOSE.
				if (collectedOutlet.getSensors() != null && collectedOutlet.getSensors().getSwitchStateSensor() != null) {
					OutletSensors sensors = new OutletSensors();
					SwitchStateSensor sensor = new SwitchStateSensor();
					PossibleStates pStates = new PossibleStates();
					pStates.addPossibleState("OPEN");
					pStates.addPossibleState("CLOSE");
					sensor.setPossibleStates(pStates);
					sensor.setType(SensorType.SWITCH);
					sensors.setSwitchStateSensor(sensor);
					definedOutlet.setSensors(sensors);
				}
				definedOutlets.addOutlet(definedOutlet);
			}
			
			// With no collected outlets, pd keeps whatever outlets the static descriptor defined.
			pd.setOutlets(definedOutlets);
		} else {
			log.info("addOutletsToDynamicPduDescriptor: No collected outlet info to add, skipping...");
		}
	}


	
	/**
	 * 
	 * @param identity
	 * @param pd Lacks poll data. Adds data retrieved from pollable input
	 *        to the objects(s).
	 * @param ipAddress
	 * @param proxyId
	 */
	private void populatePduDescriptor(Identity identity, PduDescriptor pd, 
			String ipAddress, int proxyId, 
			Map<String, String> collectedSystemInfo, Outlets collectedOutlets) {
	    ThreadLogger log = ThreadLogger.getLogger(getClass());
	    if (log.isDebugEnabled()) log.debug("populatePduDescriptor: populate pdu descriptor....");

		// Address, proxy index and poll time are stamped on every successful poll, and the
		// operational status is set to OK.
		pd.getUnit().setIpAddress(ipAddress);
		pd.getUnit().setProxyIndex(proxyId);
		pd.setPollTime(new Date());
		pd.getUnit().setOperationalStatus(OperationalStatusTypes.OK);

    	// The firmware revision is the first space-separated word of pmUnitVersion.
    	String fwVersion = getFirmwareVersionFromPmUnitVersionString(collectedSystemInfo.get(CycladesDataCollector.KEY_PM_UNIT_VERSION));
    	pd.getUnit().setFirmwareRevision(fwVersion);
        pd.getUnit().setName(collectedSystemInfo.get(CycladesDataCollector.KEY_PM_UNIT_ID));  // use pmUnitID for PDU name for now
        pd.getUnit().setContact(collectedSystemInfo.get("sysContact"));
        pd.getUnit().setLocation(collectedSystemInfo.get("sysLocation"));
        pd.getUnit().setDescription(collectedSystemInfo.get("sysDescr"));
        
        populateInletInfo(pd, collectedSystemInfo);
        populateOutletInfo(pd, collectedOutlets);
	}
	
	/**
	 * Readings are added to the meters defined by the descriptor. A meter with no reading is
	 * marked unavailable rather than removed.
	 */
	private static void populateInletInfo(PduDescriptor pd, Map<String, String> collectedSystemInfo) {
		ThreadLogger log = ThreadLogger.getLogger(Poller.class);
	
		if (log.isDebugEnabled()) log.debug("populateInletInfo: populating inlet info...");
		// populate inlet and inlet pole meters
		Iterator<Inlet> inletIter = pd.getInlets().getInlet().iterator();
		while (inletIter.hasNext()) {
			Inlet inlet = inletIter.next();
			
			InletMeters meters = inlet.getMeters();
			if (meters != null) {
				PowerFactorMeter pFMeter = meters.getPowerFactorMeter();
				if (pFMeter != null) {
					// The device reports the power factor as a percentage, so 95 becomes 0.95
					// below. When parsing fails, the reading falls back to 100%, which is 1.0.
					double powerFactorPercentage = 100.0; // power factor percentage default value (if problem parsing)
					try {
						String collectedValue = collectedSystemInfo.get(CycladesDataCollector.KEY_PM_ELEC_PDU_POWERFACTOR);
						if (collectedValue != null) {
							powerFactorPercentage = Double.parseDouble(collectedValue);
							if (log.isDebugEnabled()) log.debug("populateInletInfo: powerFactorPercentage=" + powerFactorPercentage);
							pFMeter.setAvailable(true);
						} else {
							pFMeter.setAvailable(false);
						}
					} catch (NumberFormatException nfe) {
						log.warn("Invalid number in power factor, setting default value=100%", nfe);
			        }
					ReadingValue rValue = new ReadingValue();
					rValue.setValue(powerFactorPercentage / 100.0);
					pFMeter.addReadingValues(rValue);
				}
				ApparentPowerMeter apparentPowerMeter = meters.getApparentPowerMeter();
				if (apparentPowerMeter != null) {
					double apparentPower = 0.0;
					try {
						String collectedValue = collectedSystemInfo.get(CycladesDataCollector.KEY_PM_ELEC_PDU_POWER);
						if (collectedValue != null) {
							apparentPower = Double.parseDouble(collectedValue);
							// For example, a reported value of 12345 becomes 1234.5 VA.
							apparentPower = apparentPower / 10.0; // convert from deci-voltamps to voltamps
							if (log.isDebugEnabled()) log.debug("populateInletInfo: apparentPower= " + apparentPower + "VoltAmps");
							apparentPowerMeter.setAvailable(true);
							ReadingValue rValue = new ReadingValue();
							rValue.setValue(apparentPower);
							apparentPowerMeter.addReadingValues(rValue);
						} else {
							apparentPowerMeter.setAvailable(false);
						}
					} catch (NumberFormatException nfe) {
						log.warn("Invalid number in ApparentPower, marking as unavailable", nfe);
						apparentPowerMeter.setAvailable(false);
			        }
				}
				ActivePowerMeter activePowerMeter = meters.getActivePowerMeter();
				if (activePowerMeter != null) {
					if (apparentPowerMeter != null && apparentPowerMeter.isAvailable()) {
						// Active power is apparent power times power factor, so 1234.5 VA at 0.95
						// gives about 1172.8 W. This reads the first values just added to both
						// meters.
						double activePower = apparentPowerMeter.getReadingValues(0).getValue()*pFMeter.getReadingValues(0).getValue();
						if (log.isDebugEnabled()) log.debug("populateInletInfo: activePower= " + activePower + "watts");
						activePowerMeter.setAvailable(true);
						ReadingValue rValue = new ReadingValue();
						rValue.setValue(activePower);
						activePowerMeter.addReadingValues(rValue);
					} else {
						activePowerMeter.setAvailable(false);
					}
				}
			}

			Double current = null;
			Double voltage = null;
			if (inlet.getPoles() != null) {
				Iterator<InletPole> poleIter = inlet.getPoles().getPole().iterator();
				while (poleIter.hasNext()) {
					InletPole inletPole = poleIter.next();
					// Only L1 carries readings. Neutral and ground poles are skipped on purpose.
					if (inletPole.getLine().equals(LineIdentifiers.L1)) { // TODO: if supported for 3-phase models, will need to loop through more than just L1
						// current
						String collectedValue = collectedSystemInfo.get(CycladesDataCollector.KEY_PM_ELEC_PDU_CURRENT);
						if (collectedValue != null) {
							try {
								current = Double.parseDouble(collectedValue);
								if (log.isDebugEnabled()) {
									log.debug("populateInletInfo: PDU current reading (in deci-amps): " + current);
								}
							} catch (NumberFormatException nfe) {
								log.warn("Invalid value encountered for L1 current", nfe);
							}
						}
						// voltage
						collectedValue = collectedSystemInfo.get(CycladesDataCollector.KEY_PM_ELEC_PDU_VOLTAGE);
						if (collectedValue != null) {
							try {
								voltage = Double.parseDouble(collectedValue);
								if (log.isDebugEnabled()) {
									log.debug("populateInletInfo: PDU voltage reading (in deci-volts): " + voltage);
								}
							} catch (NumberFormatException nfe) {
								log.warn("Invalid value encountered for L1 voltage", nfe);
							}
						}
						InletPoleMeters inletPoleMeters = inletPole.getMeters();
						if (inletPoleMeters != null) {
							Meter meter = inletPoleMeters.getCurrentMeter();
							if (meter != null) {
								if (current != null) {
									meter.setAvailable(true);
									ReadingValue rValue = new ReadingValue();
									// The device reports deci-amps, so 123 becomes 12.3 A.
									rValue.setValue(current/10);
									meter.addReadingValues(rValue); // cyclades PDU returns value in deci-amps
								} else {
									meter.setAvailable(false);
								}
							}
							meter = inletPoleMeters.getVoltageMeter();
							if (meter != null) {
								if (voltage != null) {
									meter.setAvailable(true);
									ReadingValue rValue = new ReadingValue();
									// The device reports deci-volts, so 2305 becomes 230.5 V.
									rValue.setValue(voltage/10); // cyclades PDU returns value in deci-volts
									meter.addReadingValues(rValue);
								} else {
									meter.setAvailable(false);
								}
							}
						}
					} else if (inletPole.getLine().equals(LineIdentifiers.NEUTRAL)){
						// neutral, intentionally not doing anything
					} else if (inletPole.getLine().equals(LineIdentifiers.GND)){
						// ground, intentionally not doing anything						
					} else {
						log.warn("Unexpected PDU line identifier, skipping line: " + inletPole.getLine());
					}
				}
			}
		}
	}

	
	/**
	 * Collected outlets are matched by position: ordinal n uses collected index n-1. This relies
	 * on the collected list being ordered by ordinal from 1.
	 */
	private static void populateOutletInfo(PduDescriptor pd, Outlets collectedOutlets) {
		ThreadLogger log = ThreadLogger.getLogger(Poller.class);
		
		if (log.isDebugEnabled()) log.debug("populateOutletInfo: populating outlet info...");
		
		Outlets definedOutlets = pd.getOutlets();
		if (definedOutlets == null) {
			if (log.isDebugEnabled()) log.debug("populateOutletInfo: PDU descriptor does not contain any outlets to be populated...");
			return;
		}

		if (collectedOutlets == null) {
			if (log.isDebugEnabled()) log.debug("populateOutletInfo: No outlets were collected, skipping...");
			return;
		}

		// iterate through the defined outlets
		for (Outlet definedOutlet : definedOutlets.getOutlet()) {
			if (log.isDebugEnabled()) log.debug("populateOutletInfo: processing descriptor outlet " + definedOutlet.getOrdinal());
			
			// A descriptor outlet beyond the collected count is skipped, so a shorter device list
			// does not fail the poll.
			if (definedOutlet.getOrdinal() > collectedOutlets.getOutletCount()) {
				log.warn("Skipping descriptor outlet # " + definedOutlet.getOrdinal() + " as only " + collectedOutlets.getOutletCount() + " outlets were collected!!!");
				continue;
			}
			
			Outlet collectedOutlet = collectedOutlets.getOutlet(definedOutlet.getOrdinal() - 1);  // retrieve outlet by index or else null
			if (collectedOutlet == null) {
				log.warn("Unable to find matching collected outlet for descriptor outlet " + definedOutlet.getOrdinal());
				continue;
			}
				
			// The collected name always replaces the descriptor's name, so a rename on the device
			// shows up on the next poll.
			definedOutlet.setName(collectedOutlet.getName()); // let collected outlet name always win in case of change since outlet discovery
			
			
			OutletSensors definedSensors = definedOutlet.getSensors();
			if (definedSensors == null) {
				if (log.isDebugEnabled()) log.debug("populateOutletInfo: No outlet sensors defined for outlet, skipping...");
				continue;
			}
			
			SwitchStateSensor definedSensor = definedSensors.getSwitchStateSensor();
			if (definedSensor == null) {
				if (log.isDebugEnabled()) log.debug("populateOutletInfo: No switch state sensor defined for outlet, skipping...");
				continue;
			}
			
			OutletSensors collectedSensors = collectedOutlet.getSensors();
			// A switch state sensor defined but not reported is marked unavailable, so no stale
			// state is kept.
			if (collectedSensors == null) {
				if (log.isDebugEnabled()) log.debug("populateOutletInfo: No outlet sensors collected for outlet, setting to not available...");
				definedSensor.setAvailable(false);
				continue;
			}
			
			SwitchStateSensor collectedSensor = collectedSensors.getSwitchStateSensor();
			if (collectedSensor == null) {
				if (log.isDebugEnabled()) log.debug("populateOutletInfo: No switch state sensor collected for outlet, setting to not available...");
				definedSensor.setAvailable(false);
				continue;
			}
			
			definedSensor.setAvailable(true);
			definedSensor.setState(collectedSensor.getState());
		}
	}
	

	/**
	 * 
	 * @param pmUnitVersionStr PM unit version string whose first space-separated
	 * word is the firmware version
	 * @return the firmware version, or null if there is no PM unit version string
	 */
	private static String getFirmwareVersionFromPmUnitVersionString(
			String pmUnitVersionStr) {
		ThreadLogger log = ThreadLogger.getLogger(Poller.class);
		
		if (log.isDebugEnabled()) log.debug("getFirmwareVersionFromPmUnitVersionString: extracting fw version from PM Unit Version string: " + pmUnitVersionStr);
		if (pmUnitVersionStr == null) {
			return null;
		}
		
		String[] words = pmUnitVersionStr.split(" ");
		String fwVersion = words[0];
		
		if (log.isDebugEnabled()) log.debug("getFirmwareVersionFromPmUnitVersionString: fwVersion='" + fwVersion + "'");
		
		return fwVersion;
	}

	static void validateProxyId(Integer proxyId) throws IllegalArgumentException {
		ThreadLogger log = ThreadLogger.getLogger(Poller.class);
		
		if (proxyId == null) {
			throw new IllegalArgumentException("Proxy identifier cannot be null");
		}
			
			if (log.isDebugEnabled()) log.debug("validateProxyId: proxyId=" + proxyId);
			
			// must be a 2 or 3 digit number
			String proxyIdString = Integer.toString(proxyId);
			// Only the length of the decimal text is checked. A value of 2 or 3 characters is what
			// the serial port and daisy chain helpers below know how to split.
			if (!(proxyIdString.length() == 2 || proxyIdString.length() == 3)) {
				throw new IllegalArgumentException("Invalid proxy id: " + proxyId + ".  Proxy id must be a 2 or 3-digit number.  First one to two digits represent ACS serial port. Last digit represent PDU position in daisy chain.");
			}	
		
	}

	/**
	 * 
	 * @param proxyId 2 or 3 digit integer with the first 1 or 2 digits
	 * indicating the serial port of the ACS and the last digit indicating
	 * the numeric position of PDU in the daisy chain.
	 * @return integer indicating ACS serial port that PDU is connected to
	 * @throws NumberFormatException will be thrown if unable to extract serial
	 * port from given 'proxyId'
	 */
	static int getACSSerialPortFromProxyId(int proxyId) throws NumberFormatException{
		ThreadLogger log = ThreadLogger.getLogger(Poller.class);

		if (log.isDebugEnabled()) log.debug("getACSSerialPortFromProxyId: proxyId=" + proxyId);
		
		String proxyIdString = Integer.toString(proxyId);
		
		String serialPortStr=null;
		// For example, proxyId 45 gives serial port 4 and proxyId 123 gives serial port 12. The
		// last digit is always left for the daisy chain position.
		if (proxyIdString.length()==2) {
			serialPortStr = proxyIdString.substring(0, 1);
		} else if (proxyIdString.length()==3) {
			serialPortStr = proxyIdString.substring(0, 2);
		}
		if (log.isDebugEnabled()) log.debug("getACSSerialPortFromProxyId: serialPortStr=" + serialPortStr);
		
		// serialPortStr stays null for any length other than 2 or 3, so callers must run
		// validateProxyId first.
		return Integer.valueOf(serialPortStr);
		
	}

	/**
	 * 
	 * @param proxyId 2 or 3 digit integer with the first 1 or 2 digits
	 * indicating the serial port of the ACS and the last digit indicating
	 * the numeric position of PDU in the daisy chain.
	 * @return integer indicating relative position of this PDU in a daisy
	 * chain of PDUs connected to a serial port.
	 * @throws NumberFormatException will be thrown if unable to extract PDU
	 * position in daisy chain.
	 */
	static int getDaisyChainPositionFromProxyId(int proxyId) {
		ThreadLogger log = ThreadLogger.getLogger(Poller.class);

		if (log.isDebugEnabled()) log.debug("getDaisyChainPositionFromProxyId: proxyId=" + proxyId);
		
		String proxyIdString = Integer.toString(proxyId);
		
		String daisyChainPos=null;
		// For example, proxyId 45 gives position 5 and proxyId 123 gives position 3. Only one
		// digit is read, so a chain position is 0 to 9.
		if (proxyIdString.length()==2) {
			daisyChainPos = proxyIdString.substring(1, 2);
		} else if (proxyIdString.length()==3) {
			daisyChainPos = proxyIdString.substring(2, 3);
		}
		if (log.isDebugEnabled()) log.debug("getDaisyChainPositionFromProxyId: daisyChainPos=" + daisyChainPos);
		
		// This stays null for lengths other than 2 or 3, so validateProxyId must pass before this
		// is called.
		return Integer.valueOf(daisyChainPos);
	}

	
	/**
	 * 
	 * @param pmVersionStr PM version string obtained from PDU via SNMP
	 * @param unitID unique ID given to PDU.  This should match a word within 'pmVersionStr'
	 * and then the next word *after* this unit id matching word should be 'model',
	 * followed by the model string.
	 * @return the PDU's model string, i.e. the word after 'model' up to its first period,
	 * or null if not found
	 */
	static String getModelFromPmVersionString(
			String pmVersionStr, String unitID) {

		ThreadLogger log = ThreadLogger.getLogger(Discovery.class);
		
		if (pmVersionStr==null || unitID == null) {
			if (log.isDebugEnabled()){
				log.debug("getModelFromPmVersionString: does not accept null arguments.");
			}
			return null;
		}
		
		if (log.isDebugEnabled()) log.debug("getModelFromPmVersionString: extracting model for unitID '" + unitID + "' from PM Version string: " + pmVersionStr);
		
		// For example, with unitID "U1", the words "... U1 model PM10.x ..." yield "PM10". The
		// model is cut at the first period.
		String[] words = pmVersionStr.split(" "); // split on spaces
		int unitIDWordIndex=0;
		for (String word : words) {
			if (word.equals(unitID)) {
				if (log.isDebugEnabled()) log.debug("getModelFromPmVersionString: found matching unit ID!");
				break;
			}
			unitIDWordIndex++;
		}

		// the unit id must be followed by 'model' and the model word
		if (unitIDWordIndex+2 >= words.length) {
			log.warn("getModelFromPmVersionString: no model words after unit ID '" + unitID + "'");
			return null;
		}

		// word right after unit id string match should be 'model'
		if (!words[unitIDWordIndex+1].equals("model")) {
			log.warn("getModelFromPmVersionString: Word after unit ID should have been 'model' but its actually: " + words[unitIDWordIndex+1]);
			return null;
		}
		
		// word after 'model' string should be string that we are looking for which is to the end of the string
		// up to the period.

		
		String model = words[unitIDWordIndex + 2];
		if (log.isDebugEnabled()) log.debug("getModelFromPmVersionString: model='" + model + "', length=" + model.length() + ", index of period: " + model.indexOf('.'));
				
		int periodIndex = model.indexOf(".");  
		if (log.isDebugEnabled()) log.debug("getModelFromPmVersionString: periodIndex=" + periodIndex);
		if (periodIndex == -1) {
			log.warn("getModelFromPmVersionString: model word has no period: " + model);
			return null;
		}
		model = model.substring(0, periodIndex);
		if (log.isDebugEnabled()) log.debug("getModelFromPmVersionString: model='" + model + "'");
		
		return model;
	}
	
	/**
	 * 
	 * @param pmVersionStr PM version string obtained from PDU via SNMP
	 * @param unitID unique ID given to PDU.  This should match a word within 'pmVersionStr'
	 * @return the integer value for this unit's max amps, found as the word before the first
	 * 'AMPs' after its unit id, or -1 if not available
	 */
	private static int getMaxAmpsFromPmVersionString(
			String pmVersionStr, String unitID) {

		ThreadLogger log = ThreadLogger.getLogger(Discovery.class);
		
		if (pmVersionStr==null || unitID == null) {
			if (log.isDebugEnabled()){
				log.debug("getMaxAmpsFromPmVersionString: does not accept null arguments.");
			}
			return -1;
		}
		
		if (log.isDebugEnabled()) log.debug("getMaxAmpsFromPmVersionString: extracting max amps for unitID '" + unitID + "' from PM Version string: " + pmVersionStr);
		
		// The unit's max amps value is the word just before the first "AMPs" after its unit id, for
		// example, with unitID "U2", "U1 model PM10.x 16 AMPs max U2 model PM8.x 10 AMPs max" gives 10.
		String[] words = pmVersionStr.split(" "); // split on spaces
		// find the unit id word, then the word matching 'AMPs' after it, which will be preceded by max amps
		int ampsWordIndex=0;
		boolean unitIDFound=false;
		for (String word : words) {
			unitIDFound |= word.equals(unitID);
			if (unitIDFound && word.equals("AMPs")) {
				if (log.isDebugEnabled()) log.debug("getModelFromPmVersionString: found matching 'AMPs' word");
				break;
			}
			ampsWordIndex++;
		}

		// no 'AMPs' after the unit id, or no word before it, leaves max amps unknown
		if (ampsWordIndex == words.length || ampsWordIndex == 0) {
			log.warn("getMaxAmpsFromPmVersionString: no max amps before an 'AMPs' word for unit ID '" + unitID + "'");
			return -1;
		}

		// word right after 'AMPs' should be 'max'
		if (ampsWordIndex+1 == words.length || !words[ampsWordIndex+1].equals("max")) {
			log.warn("getMaxAmpsFromPmVersionString: Word after 'AMPs' should have been 'max' but its actually: " + (ampsWordIndex+1 == words.length ? "missing" : words[ampsWordIndex+1]));
		}
		
		// word before 'AMPs' string should be the max amps integer string

		
		String maxAmpsStr = words[ampsWordIndex-1];
		if (log.isDebugEnabled()) log.debug("getMaxAmpsFromPmVersionString: maxAmpsStr=" + maxAmpsStr);
				
		int maxAmps=-1;
		try {
			// A word that is not a number leaves -1, which the caller treats as unknown.
			maxAmps = Integer.valueOf(maxAmpsStr);
		} catch (NumberFormatException nfe){
			log.warn("getMaxAmpsFromPmVersionString: failed to convert max amps String '" + maxAmpsStr + "' into an integer.");
		}
		if (log.isDebugEnabled()) log.debug("getMaxAmpsFromPmVersionString: maxAmps=" + maxAmps);
		
		return maxAmps;
	}

	
}
