package com.talmevo.app.dataKit;

/**
 * Something parsed from the config that can tell whether its values are usable.
 */
public interface Validator {
	/**
	 * Returns false when the parsed values can't be used.
	 */
	boolean validate();
}
