/*
 * Stand-in for the host's plugin API: the host can't be had here. Reads descriptor XML with JAXB
 * and caches it by model name; each call hands out a descriptor object of its own.
 */
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.types.LineIdentifiers;
import com.cydavik.polaris.data.pdudescriptor.types.PhaseType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.stream.StreamSource;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

public class PduDescriptorFactory {
    private final Map<String, byte[]> cache = new HashMap<>();
    private JAXBContext context;

    /** A copy of the descriptor cached for this model, or null when there is none. */
    public synchronized PduDescriptor getCachedStaticPduDescriptor(String modelName) {
        byte[] xml = cache.get(modelName);
        return xml == null ? null : read(xml);
    }

    /** Reads descriptor XML and caches it under this model; null when it can't be read. */
    public synchronized PduDescriptor updateStaticPduDescriptorCacheFromStream(String modelName, InputStream in) {
        try (in) {
            byte[] xml = in.readAllBytes();
            PduDescriptor pd = read(xml);
            if (pd != null) {
                cache.put(modelName, xml);
            }
            return pd;
        } catch (IOException e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, "Failed to read PDU descriptor XML", e);
            return null;
        }
    }

    /** Single phase when the inlet poles carry one live line; null when they carry none. */
    public PhaseType determinePhaseTypeFromInletInfo(PduDescriptor pd) {
        if (pd.getInlets() != null) {
            for (Inlet inlet : pd.getInlets().getInlet()) {
                if (inlet.getPoles() != null) {
                    for (InletPole pole : inlet.getPoles().getPole()) {
                        if (pole.getLine() == LineIdentifiers.L1) {
                            return PhaseType.SINGLE_PHASE;
                        }
                    }
                }
            }
        }
        return null;
    }

    private PduDescriptor read(byte[] xml) {
        try {
            if (context == null) {
                context = JAXBContext.newInstance(PduDescriptor.class);
            }
            return context.createUnmarshaller()
                    .unmarshal(new StreamSource(new ByteArrayInputStream(xml)), PduDescriptor.class).getValue();
        } catch (JAXBException e) {
            Logger.getLogger(PduDescriptorFactory.class.getName()).log(Level.WARNING, "Failed to read PDU descriptor XML", e);
            return null;
        }
    }
}
