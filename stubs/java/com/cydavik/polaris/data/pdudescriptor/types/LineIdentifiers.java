/*
 * Stand-in for the host's PDU descriptor data model: the host can't be had here.
 */
package com.cydavik.polaris.data.pdudescriptor.types;

public enum LineIdentifiers { L1, NEUTRAL, GND }
