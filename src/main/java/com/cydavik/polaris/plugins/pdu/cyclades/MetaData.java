/*
 * Supplies SNMP metadata support under the Cyclades log category, building the inherited base on
 * the activator's SNMP session.
 */
package com.cydavik.polaris.plugins.pdu.cyclades;

import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.utils.AbstractSnmpMetaData;

public class MetaData extends AbstractSnmpMetaData {
    final static String LOG4J_CATEGORY = "Polaris.Cyclades.Plugin";

    public MetaData() {
        super(new SnmpUtils(Activator.getInstance().getSnmpSessionManager().getSnmpSession()), LOG4J_CATEGORY);
    }
}
