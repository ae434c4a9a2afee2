package com.talmevo.app.interfaceKit;

/**
 * Settings for custom user accounts
 *
 */
public class AccountSettings implements DeepCopyable<AccountSettings> {
    public boolean noUserNameRequired = false; /* Should the user sign up with an username? */
    public boolean noSignUpView = false; /* Should the sign up view never be shown? */
    public String context = "";

    public AccountSettings() {}

    /**
     * Copy constructor that performs a shallow copy.
     * @param other: The object to be copied.
     */
    public AccountSettings(AccountSettings other) {
        this.noUserNameRequired = other.noUserNameRequired;
        this.noSignUpView = other.noSignUpView;
        this.context = other.context;
    }

    /**
     * Do a deepCopy copy of this object.
     * @return A new object that has the same structure as this object.
     */
    @Override
    public AccountSettings deepCopy() {
        return new AccountSettings(this);
    }
}
