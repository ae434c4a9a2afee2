/*
 * Shows a titled list of search scope labels, passed in through the arguments, and reports the
 * tapped label's index to the target fragment, which must implement SearchScopeDialogListener.
 */
package com.talmevo.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.talmevo.app.config.LanguageManager;

public class SearchScopeDialog extends DialogFragment {
    String[] searchScopeItems;


    public interface SearchScopeDialogListener {
        public void onSearchScopeSelected(int scope);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put a string array under "searchScopeItems" in the arguments before
        // showing the dialog.
        searchScopeItems = getArguments().getStringArray("searchScopeItems");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Fragment fragment = getTargetFragment();
        // Checked when the dialog is built, so a missing or wrong target fails at once rather than
        // on a tap.
        if(null == fragment || !(fragment instanceof SearchScopeDialogListener)) throw new IllegalStateException("TargetFragment of SearchScopeDialog must be set and implement SearchScopeDialogListener");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(LanguageManager.getInstance().getString("Search"))
                .setItems(searchScopeItems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The target is read again at tap time. which is the index into
                        // searchScopeItems, so tapping the second label reports 1.
                        Fragment fragment = getTargetFragment();
                        if(null != fragment)
                            ((SearchScopeDialogListener) fragment).onSearchScopeSelected(which);
                    }
                });
        return builder.create();
    }

}
