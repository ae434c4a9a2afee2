package com.talmevo.tdom.data;

/**
 * Highlight state of a content controller; passed to the engine by ordinal.
 */
public enum TDOMHighlightState {
    /**
     * Ordinal 0 is sent to the engine. Adding constants before it changes that value.
     */
    Selected
}
