package com.cydavik.polaris.plugins.pdu.cyclades;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.plugins.pdu.core.AbstractSnmpActivator;

import org.osgi.framework.BundleContext;

public class Activator extends AbstractSnmpActivator {
    private static final String LOG4J_CATEGORY = "Polaris.Cyclades.Plugin";
	
    public void start(BundleContext context) throws Exception {
        // set logging prefix category
        ThreadLogger.pushPrefix(LOG4J_CATEGORY);
        
        try {
            ThreadLogger.getLogger(this.getClass()).info("Cyclades Plugin Activating");
            activateSnmp();
            ThreadLogger.getLogger(this.getClass()).info("Cyclades Plugin Activated");
        } finally {
            // The prefix is popped even when activateSnmp throws.
            ThreadLogger.popPrefix();
        }
    }

    public void stop(BundleContext context) throws Exception {
        // set logging prefix category
        ThreadLogger.pushPrefix(LOG4J_CATEGORY);
        
        try {
            ThreadLogger.getLogger(this.getClass()).info("Cyclades Plugin Deactivating");
            deactivateSnmp();
            ThreadLogger.getLogger(this.getClass()).info("Cyclades Plugin Deactivated");        
        } finally {
            // As in start, the prefix is popped even when deactivateSnmp throws.
            ThreadLogger.popPrefix();
        }
    }
}
