/*
 * Stand-in for the host's plugin API: the host can't be had here. Holds each identity's accounts
 * in memory. setCredentials is the stand-in's own call, by which the example host and the tests
 * fill it.
 */
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountFactory {
    public enum AccountType { SNMP, SNMPV3 }

    private final Map<List<Object>, Credentials> accounts = new ConcurrentHashMap<>();

    public Credentials getCredentials(AccountType type, Identity identity) throws PluginApiPersistenceException {
        return accounts.get(List.of(type, identity));
    }

    public void setCredentials(AccountType type, Identity identity, Credentials credentials) {
        accounts.put(List.of(type, identity), credentials);
    }
}
