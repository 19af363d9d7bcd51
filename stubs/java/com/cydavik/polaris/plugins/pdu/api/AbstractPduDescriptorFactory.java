/*
 * Stand-in for the host's plugin API: the host can't be had here. Hands out the host's one PDU
 * descriptor factory.
 */
package com.cydavik.polaris.plugins.pdu.api;

public abstract class AbstractPduDescriptorFactory {
    private static final PduDescriptorFactory INSTANCE = new PduDescriptorFactory();

    public static PduDescriptorFactory getInstance() {
        return INSTANCE;
    }
}
