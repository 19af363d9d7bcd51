/*
 * Reads Cyclades power-management data over SNMP through an SnmpUtils wrapper around the plugin's
 * shared session. Scalar requests start from fixed base OIDs and append the serial port, plus the
 * PDU number for unit and electrical values. They then hand the bindings and a static
 * binding-to-name table to collectScalarData, which returns a string map. Outlet data comes from
 * walking a three-column table: each returned OID suffix gives column, serial port and outlet id,
 * and rows matching the requested port and PDU become Outlet objects with a switch-state sensor.
 * The varbindOk overloads screen each returned binding before use.
 */
package com.cydavik.polaris.plugins.pdu.cyclades;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.Outlet;
import com.cydavik.polaris.data.pdudescriptor.OutletSensors;
import com.cydavik.polaris.data.pdudescriptor.Outlets;
import com.cydavik.polaris.data.pdudescriptor.PossibleStates;
import com.cydavik.polaris.data.pdudescriptor.SwitchStateSensor;
import com.cydavik.polaris.data.pdudescriptor.types.SensorStateType;
import com.cydavik.polaris.data.pdudescriptor.types.SensorType;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpApiConstants;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

class CycladesDataCollector {
	// keys for discovery and update
	final static String KEY_PM_VERSION = "pmVersion";
	final static String KEY_PM_UNIT_VERSION = "pmUnitVersion";
	final static String KEY_PM_UNIT_FIRST_OUTLET = "pmUnitFirstOutlet";
	final static String KEY_PM_UNIT_ID = "pmUnitID";
	final static String KEY_PM_UNIT_PHASES = "pmUnitPhases";
	final static String KEY_PM_ELEC_PDU_CURRENT = "pmElecPduCurrent";
	final static String KEY_PM_ELEC_PDU_VOLTAGE = "pmElecPduVoltage";
	final static String KEY_PM_ELEC_PDU_POWER = "pmElecPduPower";
	final static String KEY_PM_ELEC_PDU_POWERFACTOR = "pmElecPduPowerFactor";

	// variable bindings for discovery and update
	private final static VariableBinding VB_PM_VERSION = new VariableBinding(
			new OID(new int[]{1,3,6,1,4,1,2925,4,5,2,1,5}));
	/**
	 * Unit-level base OIDs: callers append serialPort then pduNumber, whereas VB_PM_VERSION above
	 * only gets serialPort appended.
	 */
	private final static VariableBinding VB_PM_UNIT_VERSION = new VariableBinding(
			new OID(new int[]{1,3,6,1,4,1,2925,4,5,3,1,2}));
	private final static VariableBinding VB_PM_UNIT_FIRST_OUTLET = new VariableBinding(
			new OID(new int[]{1,3,6,1,4,1,2925,4,5,3,1,4}));
	private final static VariableBinding VB_PM_UNIT_ID = new VariableBinding(
			new OID(new int[]{1,3,6,1,4,1,2925,4,5,3,1,11}));
	private final static VariableBinding VB_PM_UNIT_PHASES = new VariableBinding(
			new OID(new int[]{1,3,6,1,4,1,2925,4,5,3,1,12}));
	/**
	 * Electrical readings for a unit, indexed the same way as the unit bindings: base OID, then
	 * serial port, then PDU number.
	 */
	private final static VariableBinding VB_PM_ELEC_PDU_CURRENT = new VariableBinding(
			new OID(new int[]{1,3,6,1,4,1,2925,4,5,5,1,3}));
	private final static VariableBinding VB_PM_ELEC_PDU_POWER = new VariableBinding(
			new OID(new int[]{1,3,6,1,4,1,2925,4,5,5,1,5}));
	private final static VariableBinding VB_PM_ELEC_PDU_VOLTAGE = new VariableBinding(
			new OID(new int[]{1,3,6,1,4,1,2925,4,5,5,1,7}));
	private final static VariableBinding VB_PM_ELEC_PDU_POWERFACTOR = new VariableBinding(
			new OID(new int[]{1,3,6,1,4,1,2925,4,5,5,1,9}));
	/**
	 * Column OIDs of the outlet table; collectOutlets walks all three together and reads each
	 * returned OID as column base followed by serial port and outlet id, e.g. the name base plus
	 * .3.5 is the name of outlet 5 on serial port 3.
	 */
	private final static OID OID_OUTLET_NAME = new OID(new int[]{1,3,6,1,4,1,2925,4,5,4,1,2});
	private final static OID OID_OUTLET_POWER_STATE = new OID(new int[]{1,3,6,1,4,1,2925,4,5,4,1,4});
	private final static OID OID_OUTLET_PDU_NUMBER = new OID(new int[]{1,3,6,1,4,1,2925,4,5,4,1,11});
	
	/**
	 * Each ID equals the last element of the matching OID_OUTLET_* base, because collectOutlets
	 * switches on the element left at the end after stripping outlet id and serial port; changing
	 * a column OID means changing its ID too.
	 */
	private final static int ID_OUTLET_NAME = 2;
	private final static int ID_OUTLET_POWER_STATE = 4;
	private final static int ID_OUTLET_PDU_NUMBER = 11;

	// used for discovery scalars to map OID's back to HashMap keys
	private static Map<VariableBinding, String> s_varbindToNameMapping = new HashMap<VariableBinding, String>();

	// static member initializer
	static {
		loadOidToNameMapping();
	}

	private static void loadOidToNameMapping()
	{
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSOBJECTID_INSTANCE, "sysobjectID");
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSDESC_INSTANCE, "sysDescr");
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSUPTIME_INSTANCE, "sysUptime");
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSCONTACT_INSTANCE, "sysContact");
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSNAME_INSTANCE, "sysName");
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSLOCATION_INSTANCE, "sysLocation");
		s_varbindToNameMapping.put(VB_PM_VERSION, KEY_PM_VERSION);
		s_varbindToNameMapping.put(VB_PM_UNIT_VERSION, KEY_PM_UNIT_VERSION);
		s_varbindToNameMapping.put(VB_PM_UNIT_FIRST_OUTLET, KEY_PM_UNIT_FIRST_OUTLET);
		s_varbindToNameMapping.put(VB_PM_UNIT_ID, KEY_PM_UNIT_ID);
		s_varbindToNameMapping.put(VB_PM_UNIT_PHASES, KEY_PM_UNIT_PHASES);
		s_varbindToNameMapping.put(VB_PM_ELEC_PDU_CURRENT, KEY_PM_ELEC_PDU_CURRENT);
		s_varbindToNameMapping.put(VB_PM_ELEC_PDU_POWER, KEY_PM_ELEC_PDU_POWER);
		s_varbindToNameMapping.put(VB_PM_ELEC_PDU_VOLTAGE, KEY_PM_ELEC_PDU_VOLTAGE);
		s_varbindToNameMapping.put(VB_PM_ELEC_PDU_POWERFACTOR, KEY_PM_ELEC_PDU_POWERFACTOR);
	}
	
	// snmp utilities
	private SnmpUtils m_snmpUtils = null;

	/**
	 * Wraps the session from the Activator's session manager; every collect method sends its
	 * requests through this one SnmpUtils, and collectOutlets also reads its error message
	 * afterwards.
	 */
	public CycladesDataCollector() throws IllegalStateException {
		m_snmpUtils = new SnmpUtils(Activator.getInstance().getSnmpSessionManager().getSnmpSession());
	}	

	/**
	 * Requests three values for discovery: sysObjectID, the PM version for serialPort, and the
	 * unit ID for serialPort and pduNumber; with serialPort 1 and pduNumber 2 the unit ID is read
	 * at its base OID followed by .1.2.
	 */
	Map<String, String> getDiscoveryInfo(
			String ipAddress, Credentials credentials, int serialPort, int pduNumber) throws SnmpProtocolException {

		OID pmVersionOid = new OID(VB_PM_VERSION.getOid());
		pmVersionOid.append(serialPort);

		OID pmUnitIDOid = new OID(VB_PM_UNIT_ID.getOid());
		pmUnitIDOid.append(serialPort).append(pduNumber);

		VariableBinding[] varbinds = {
				SnmpApiConstants.VB_SYSOBJECTID_INSTANCE,
				new VariableBinding(pmVersionOid),
				new VariableBinding(pmUnitIDOid)
		};

		// The returned map is whatever collectScalarData builds from these bindings with the
		// shared name table; the two trailing arguments are passed the same way in
		// collectSystemLevelInfo.
		return m_snmpUtils.collectScalarData(
				ipAddress, credentials, varbinds, s_varbindToNameMapping,  -96, true);
	}
	
	// collect system level (device's) information
	Map<String, String> collectSystemLevelInfo(
			String ipAddress, int serialPort, int pduNumber, Credentials credentials) 
					throws SnmpProtocolException 
	{
		// Builds thirteen bindings: four standard system scalars, the PM version indexed by
		// serialPort alone, and eight unit and electrical values indexed by serialPort then
		// pduNumber.
		OID pmVersionOid = new OID(VB_PM_VERSION.getOid());
		pmVersionOid.append(serialPort);

		OID pmUnitVersionOid = new OID(VB_PM_UNIT_VERSION.getOid());
		pmUnitVersionOid.append(serialPort).append(pduNumber);

		OID pmUnitFirstOutletOid = new OID(VB_PM_UNIT_FIRST_OUTLET.getOid());
		pmUnitFirstOutletOid.append(serialPort).append(pduNumber);

		OID pmUnitIDOid = new OID(VB_PM_UNIT_ID.getOid());
		pmUnitIDOid.append(serialPort).append(pduNumber);

		OID pmUnitPhasesOid = new OID(VB_PM_UNIT_PHASES.getOid());
		pmUnitPhasesOid.append(serialPort).append(pduNumber);

		OID pmPduCurrentOid = new OID(VB_PM_ELEC_PDU_CURRENT.getOid());
		pmPduCurrentOid.append(serialPort).append(pduNumber);

		OID pmPduPowerOid = new OID(VB_PM_ELEC_PDU_POWER.getOid());
		pmPduPowerOid.append(serialPort).append(pduNumber);

		OID pmPduVoltageOid = new OID(VB_PM_ELEC_PDU_VOLTAGE.getOid());
		pmPduVoltageOid.append(serialPort).append(pduNumber);
		
		OID pmPduPowerFactorOid = new OID(VB_PM_ELEC_PDU_POWERFACTOR.getOid());
		pmPduPowerFactorOid.append(serialPort).append(pduNumber);
		
		VariableBinding[] varbinds = {
				SnmpApiConstants.VB_SYSNAME_INSTANCE,
				SnmpApiConstants.VB_SYSDESC_INSTANCE,
				SnmpApiConstants.VB_SYSCONTACT_INSTANCE,
				SnmpApiConstants.VB_SYSLOCATION_INSTANCE,
				new VariableBinding(pmVersionOid),
				new VariableBinding(pmUnitVersionOid),
				new VariableBinding(pmUnitFirstOutletOid),
				new VariableBinding(pmUnitIDOid),
				new VariableBinding(pmUnitPhasesOid),
				new VariableBinding(pmPduCurrentOid),
				new VariableBinding(pmPduPowerOid),
				new VariableBinding(pmPduVoltageOid),
				new VariableBinding(pmPduPowerFactorOid)
		};
		
		// Failures surface only as the SnmpProtocolException thrown by collectScalarData or in the
		// map it returns; this method adds no handling of its own.
		return m_snmpUtils.collectScalarData(
				ipAddress, credentials, varbinds, s_varbindToNameMapping,  -96, true);
	}
	
	/**
	 * Walks the outlet table and keeps rows whose serial port equals serialPort and whose
	 * PDU-number column equals pduNumber. Each kept row becomes an Outlet whose ordinal and label
	 * subtract outletIdOffset from the table's outlet id, so outlet id 9 with offset 8 gives
	 * ordinal 1 and label O1.
	 */
	@SuppressWarnings("incomplete-switch")
	public Outlets collectOutlets(String ipAddress, int serialPort, int pduNumber, Credentials credentials, int outletIdOffset) 
	throws SnmpProtocolException 
	{
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());

        if (log.isDebugEnabled()) {
            log.debug("collectOutlets: retrieving outlet info for pdu " + ipAddress +
                    			" (serialPort=" + serialPort + ", pduNumber= " + pduNumber + ")");
        }

		// oids which we expect to retrieve for each row
		OID [] columnOids = new OID[] {
				OID_OUTLET_NAME,
				OID_OUTLET_POWER_STATE,
				OID_OUTLET_PDU_NUMBER
        };
		
		// collect the table
		List<VariableBinding[]> vbRows = m_snmpUtils.collectTabularDataAllRows(
				ipAddress, credentials, columnOids, false);

		// a timeout aborts the collection; other errors only get logged
		if (m_snmpUtils.getErrorMessage() != null) {
			// Only a timeout aborts; any other error message is logged and the rows gathered so
			// far are still turned into outlets.
			log.info("collectOutlets: SNMP error occurred during table collection, errorMessage="
					+ m_snmpUtils.getErrorMessage());
			if (m_snmpUtils.getErrorMessage().equals("SNMP_ERROR_TIMEOUT")) {
				throw new SnmpProtocolException("SNMP_ERROR_TIMEOUT");
			}
		}

		// holder for results
		Outlets outlets = new Outlets();
		
        if (log.isDebugEnabled()) {
            log.debug("collectOutlets: rows retrieved: " + vbRows.size() + ", OIDs passed: " + columnOids.length);            
        }
		if (vbRows.size() > 0) {
            if (log.isDebugEnabled()) {
                log.debug("collectOutlets: creating objects: " + " Number of Rows: " + vbRows.size());
            }
			// now loop through variable bindings for each row and construct Outlet objects
			Iterator<VariableBinding[]> iter = vbRows.iterator();
			while (iter.hasNext()) {
				VariableBinding[] varBinds = iter.next();

				// Per-row values start at zero or null: a row without a usable PDU-number binding
				// keeps currentPduNumber 0 and is kept only when pduNumber is 0, a row without a
				// power state gets state 0 and so OPEN, and a missing name is set as null.
				int currentOutletId = 0;
				int currentPduNumber = 0;

				String outletName = null;
				int powerState = 0;

				int varbindNum = 0;
				for (VariableBinding varbind : varBinds) {
					varbindNum++;

					// varbindNum counts from 1 so varbindOk can name columnOids[varbindNum - 1]
					// when it logs a rejected binding; rejected bindings leave the row's defaults
					// untouched.
					if (!varbindOk(varbind, columnOids, varbindNum)) {
						continue;
					}
					
                    if (log.isDebugEnabled()) {
                        log.debug("collectOutlets: processing oid=" + varbind.getOid());
                    }

					// the last element of the oid is the outletId;
					// the second last element is the serial port
					// the column identifier lies immediately before that
					
					currentOutletId = varbind.getOid().removeLast();   // remove outlet id (LAST)
					// removeLast strips elements from the binding's own OID, so the order matters:
					// outlet id, then serial port, then column id; an OID ending in 4.1.4.2.7
					// yields outlet 7, serial port 2 and column 4, the power state.
					int currentSerialPort = varbind.getOid().removeLast(); // remove serial port
					// A binding from another serial port is skipped before its column is read; if
					// that happens to a row's PDU-number binding, currentPduNumber stays 0 and the
					// row is dropped below unless pduNumber is 0.
					if (currentSerialPort != serialPort) {
						if (log.isTraceEnabled()) {
							log.trace("collectOutlets: skipping outlet for PDU on serial port " + currentSerialPort +
									", currently only collecting outlets for serial port " + serialPort);
						}
						continue;
					}
					
					int columnId = varbind.getOid().removeLast();     // remove column identifier
					
                    if (log.isDebugEnabled()) {
                        log.debug("collectOutlets: columnId=" + columnId);
                    }

					// Dispatches on the stripped column id for each binding that passed the checks
					// above; an unknown id is only logged.
					switch (columnId) {
					case ID_OUTLET_NAME:
						// outlet name
						outletName = varbind.getVariable().toString();
						
                        if (log.isDebugEnabled()) {
                            log.debug("collectOutlets: outletId=" + currentOutletId + ", name=" + outletName);
                        }
						break;
					case ID_OUTLET_POWER_STATE:
						// the outlet power state
						powerState = varbind.getVariable().toInt();

                        if (log.isDebugEnabled()) {
                            log.debug("collectOutlets: outletId=" + currentOutletId + ", power state=" + powerState);
                        }
						break;
					case ID_OUTLET_PDU_NUMBER:
						// the pdu number this outlet is associated with; checked against
						// pduNumber below to make sure the outlet is added to the correct pdu
						currentPduNumber = varbind.getVariable().toInt();

                        if (log.isDebugEnabled()) {
                            log.debug("collectOutlets: outletId=" + currentOutletId + ", currentPduNumber=" + currentPduNumber);
                        }
						break;
					default:
						log.warn("collectOutlets: unexpected column identifier " + columnId);
					}
				}

				// if we've collected this outlet info for this specific pdu, 
				// add it to the outlets list
				if (currentPduNumber == pduNumber) {
					Outlet outlet = new Outlet();
					
					// ordinal and label
					outlet.setOrdinal(currentOutletId - outletIdOffset);
					// Ordinal and label use the same offset-adjusted id, e.g. outlet id 12 with
					// offset 8 gives ordinal 4 and label O4; an offset equal to or larger than the
					// id yields a zero or negative ordinal.
					outlet.setLabel("O" + (currentOutletId - outletIdOffset));
					
					// name
					outlet.setName(outletName);            		
					
					// sensors
					SwitchStateSensor switchStateSensor = new SwitchStateSensor();
                    // Power state 1 maps to CLOSED and 0, 2 and 3 map to OPEN; any other value
                    // leaves the sensor state unset.
                    switch (powerState) {
                    case 0:
                    case 3:
                    case 2:
                    	switchStateSensor.setState(SensorStateType.OPEN);
                    	break;
                    case 1:
                    	switchStateSensor.setState(SensorStateType.CLOSED);
                    	break;
                    }
					switchStateSensor.setType(SensorType.SWITCH);
            		
            		// Each outlet gets its own PossibleStates holding the strings OPEN and CLOSE.
            		PossibleStates pStates = new PossibleStates();
            		pStates.addPossibleState("OPEN");
            		pStates.addPossibleState("CLOSE");
            		switchStateSensor.setPossibleStates(pStates);
            		
					OutletSensors outletSensors = new OutletSensors();
					outletSensors.setSwitchStateSensor(switchStateSensor);
					
					outlet.setSensors(outletSensors);
					
					// add to our collection
					outlets.addOutlet(outlet);
				}
				else {
					// wrong pdu - skip this outlet
					if (log.isTraceEnabled()) {
						log.trace("collectOutlets: skipping outlet for pdu number " + currentPduNumber +
								", currently only collecting outlets for pdu number " + pduNumber);
					}
					continue;
				}
			} // end while (iter.hasNext())
		} // end if (vbRows.size() > 0)
	
        if (log.isDebugEnabled()) {
            log.debug("collectOutlets: retrieved " + outlets.getOutletCount() + " outlets");
        }
		return outlets;
	}

	/**
	 * Screens a binding against a VariableBinding array. Checks run in order (null, exception,
	 * missing OID, missing variable), and the first failure returns false after an optional debug
	 * message. varbindIndex is 1-based, and the array is only read to build those messages.
	 */
	public static final boolean varbindOk(VariableBinding varbind, 
			VariableBinding [] varbinds, int varbindIndex) {
        // Messages go to the SnmpUtils logger rather than this class's.
        ThreadLogger log = ThreadLogger.getLogger(SnmpUtils.class);

    	if (varbind==null) {
			if (log.isDebugEnabled()) {
				log.debug("varbindOk: skipping NULL varbind for oid "+varbinds[varbindIndex-1].getOid());
			}
    		return false;
		}
   
        // isException is true for the SNMP exception values noSuchObject, noSuchInstance and
        // endOfMibView, which carry no data.
        if (varbind.isException()) {
            if (log.isDebugEnabled()) {
                log.debug("varbindOk: skipping varbind in EXCEPTION state for oid "+
						varbinds[varbindIndex - 1].getOid());
            }
            return false;
        }
        
        if (varbind.getOid() == null) {
            if (log.isDebugEnabled()) {
                log.debug("varbindOk: variable binding missing oid!!!" + " (#" + varbindIndex +")");
            }
            return false;
        }
        
        if (varbind.getVariable() == null) {
            if (log.isDebugEnabled()) {
                log.debug("varbindOk: variable binding for oid " + varbind.getOid() + 
                			" missing variable!!!");
            }
            return false;
        }
        
        return true;
	}
	
	/**
	 * Same checks as the overload above, but it names the rejected column from an OID array;
	 * collectOutlets uses this overload, passing the binding's 1-based position in the row.
	 */
	public static final boolean varbindOk(VariableBinding varbind, 
			OID [] columnOids, int varbindIndex) {
        ThreadLogger log = ThreadLogger.getLogger(SnmpUtils.class);

    	if (varbind==null) {
			if (log.isDebugEnabled()) {
				log.debug("varbindOk: skipping NULL varbind for oid "+columnOids[varbindIndex-1]);
			}
    		return false;
		}
   
        if (varbind.isException()) {
            if (log.isDebugEnabled()) {
                log.debug("varbindOk: skipping varbind in EXCEPTION state for oid "+
						columnOids[varbindIndex - 1]);
            }
            return false;
        }
        
        if (varbind.getOid() == null) {
            if (log.isDebugEnabled()) {
                log.debug("varbindOk: variable binding missing oid!!!" + " (#" + varbindIndex +")");
            }
            return false;
        }
        
        if (varbind.getVariable() == null) {
            if (log.isDebugEnabled()) {
                log.debug("varbindOk: variable binding for oid " + varbind.getOid() + 
                			" missing variable!!!");
            }
            return false;
        }
        
        return true;
	}
	
}
