/*
 * Stand-in for the host's plugin API: the host can't be had here. What the host asks a plugin
 * about the features it supports.
 */
package com.cydavik.polaris.plugins.pdu.core;

import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

public interface IPduCapabilities {
    boolean supportsSingleSignOn(Identity ident);

    boolean supportsFirmwareUpgrades(Identity ident);

    boolean supportsBulkConfiguration(Identity ident);

    boolean supportsOutletPowerControl(Identity ident);

    boolean supportsOutletRenaming(Identity ident);

    boolean supportsReadingsOnlyPoll(Identity ident);

    boolean supportsDataLogging(Identity ident);

    boolean supportsEnvironmentalSensorRenaming(Identity ident) throws PluginApiPersistenceException;

    boolean supportsAdminCredentialCheck(Identity ident) throws PluginApiPersistenceException;

    boolean supportsInletLevelCurrentAndVoltage(Identity ident) throws PluginApiPersistenceException;
}
