/*
 * Declares a fragment that adds nothing to IKBaseFragment.
 */
package com.talmevo.app.fragments;

import com.talmevo.app.fragments.base.IKBaseFragment;

public class IGSettingsViewController extends IKBaseFragment
{

}
