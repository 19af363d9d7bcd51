/*
 * Stand-in for the host's plugin API: the host can't be had here. Holds what the host knows of
 * each managed PDU in memory. createIdentity and setModelName are the stand-in's own calls, by
 * which the example host and the tests fill it.
 */
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.plugins.pdu.api.data.Identity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IdentityFactory {
    private static class Entry {
        final String ipAddress;
        final Integer proxyIndex;
        volatile String modelName;

        Entry(String ipAddress, Integer proxyIndex, String modelName) {
            this.ipAddress = ipAddress;
            this.proxyIndex = proxyIndex;
            this.modelName = modelName;
        }
    }

    private final Map<Identity, Entry> entries = new ConcurrentHashMap<>();

    public Identity createIdentity(String ipAddress, Integer proxyIndex, String modelName) {
        Identity identity = new Identity("PDU " + ipAddress + " proxy " + proxyIndex);
        entries.put(identity, new Entry(ipAddress, proxyIndex, modelName));
        return identity;
    }

    public void setModelName(Identity identity, String modelName) {
        entries.get(identity).modelName = modelName;
    }

    public String getIpAddress(Identity identity) {
        return entries.get(identity).ipAddress;
    }

    public String getModelName(Identity identity) {
        return entries.get(identity).modelName;
    }

    public Integer getProxyIndex(Identity identity) {
        return entries.get(identity).proxyIndex;
    }
}
