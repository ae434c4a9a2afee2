package com.talmevo.app.interfaceKit;

/**
 * A config or data holder that can hand out an independent copy of itself.
 */
public interface DeepCopyable<T> {
	/**
	 * The copy must share no mutable state with this object.
	 */
	T deepCopy();
}
