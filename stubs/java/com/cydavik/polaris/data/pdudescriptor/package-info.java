/*
 * Stand-in for the host's PDU descriptor data model: the host can't be had here. Plain beans,
 * bound to the descriptor XML field by field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package com.cydavik.polaris.data.pdudescriptor;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
