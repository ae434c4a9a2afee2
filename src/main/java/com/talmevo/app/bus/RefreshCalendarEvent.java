package com.talmevo.app.bus;

/**
 * Tells the calendar to reload, after the reservations were fetched from the server.
 */
public class RefreshCalendarEvent {
}
