package com.talmevo.app.bus;

/**
 * Tells the shown details to rebuild, e.g. after a favourite, note or reservation changed.
 */
public class RefreshEvent {
}
