/*
 * A single string field, null until the device's name is filled in.
 */
package com.valritix.mediacorelib.bean;

/**
 * A casting device found on the network, shown by its friendly name.
 */
public class ProjectionScreenDeviceBean {
    public String friendlyName;
}
