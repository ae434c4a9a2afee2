package com.talmevo.tdom.data;

/**
 * Different Modes for the TDOMController
 */
public enum TDOMControllerType {
    /**
     * Only one mode exists, so a switch over this enum has a single case to handle.
     */
    Location
}
