/*
 * Answers the plugin's capability queries for Cyclades PDUs with a fixed result: every query here
 * returns false whatever Identity is passed, so callers of IPduCapabilities treat each optional
 * feature these flags gate as unsupported for these devices.
 */
package com.cydavik.polaris.plugins.pdu.cyclades;

import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.core.IPduCapabilities;

/**
 * Holds no fields, so one instance gives the same answers for any device and any number of
 * callers.
 */
public class Capabilities implements IPduCapabilities {

	@Override
	public boolean supportsSingleSignOn(Identity ident) {
		return false;
	}

	@Override
	public boolean supportsFirmwareUpgrades(Identity ident) {
		return false;
	}

	@Override
	public boolean supportsBulkConfiguration(Identity ident) {
		return false;
	}

	@Override
	public boolean supportsOutletPowerControl(Identity ident) {
		return false;
	}

	@Override
	public boolean supportsOutletRenaming(Identity ident) {
		return false;
	}

	@Override
	public boolean supportsReadingsOnlyPoll(Identity ident) {
		return false;
	}

	@Override
	public boolean supportsDataLogging(Identity ident) {
        return false;
	}

	/**
	 * This and the two overrides below declare PluginApiPersistenceException, but their bodies
	 * never throw it.
	 */
	@Override
	public boolean supportsEnvironmentalSensorRenaming(Identity ident)
			throws PluginApiPersistenceException {
		return false;
	}

	@Override
	public boolean supportsAdminCredentialCheck(Identity ident)
			throws PluginApiPersistenceException {
		return false;
	}

	@Override
	public boolean supportsInletLevelCurrentAndVoltage(Identity ident)
			throws PluginApiPersistenceException {
		return false;
	}

}
