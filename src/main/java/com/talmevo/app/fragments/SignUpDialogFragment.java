package com.talmevo.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.appkit.R;
import com.talmevo.app.util.FormBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up form dialog that forwards the form fields to ACAccountCentral and shows errors inline
 * until sign-up succeeds.
 */
public class SignUpDialogFragment  extends DialogFragment implements ACAccountCentral.SignUpListener {
    private View signUpView;

    /* The activity that creates an instance of this dialog fragment must
	 * implement this interface in order to receive event callbacks. */
    public interface SignUpDialogListener {
        public void onSignUp();
        public void onSignUpFailed();
    }

    private SignUpDialogListener mListener;
    private ACAccountCentral.LoginListener loginListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the SignUpDialogListener so we can send events to the host
            mListener = (SignUpDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement SignUpDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The inflater is cloned with a Holo Light theme so the form widgets match the dialog's
        // own theme.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light));

        // Inflate and set the layout for the dialog

        // Pass null as the parent view because its going in the dialog layout
        signUpView = inflater.inflate(R.layout.dialog_fragment_sign_up, null);
        final FormBuilder form = new FormBuilder(signUpView);
        form.textView(R.id.message, "Please log in to use additional features or sign up if you do not have an account.");
        TextView errors = form.textView(R.id.errors, "");
        errors.setVisibility(View.GONE);
        form.editText(R.id.firstName, "First name");
        form.editText(R.id.lastName, "Last name");
        form.editText(R.id.email, "Email");
        form.editText(R.id.password, "Password");
        form.editText(R.id.passwordConfirmation, "Confirm Password");
        form.editText(R.id.accessCode, "Access Code");
        Button signUpButton = form.button(R.id.signUp, "Sign up");
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject params = signUpParams(form);
                // The login listener is passed along as set by setLoginListener and may be null if
                // that was never called.
                ACAccountCentral.getInstance().signUp(params, SignUpDialogFragment.this, loginListener);
            }
        });
        // The form is stored on the view so other code holding the view can get the same
        // FormBuilder back.
        signUpView.setTag(form);
        builder.setView(signUpView);
        Dialog dialog = builder.create();
        // Resizes the dialog when the keyboard opens, so the lower fields and the button stay
        // reachable.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }
    private JSONObject signUpParams(FormBuilder form) {
        JSONObject params = new JSONObject();
        try {
            params.put("first_name", form.getText(R.id.firstName));
            params.put("last_name", form.getText(R.id.lastName));
            params.put("email", form.getText(R.id.email));
            params.put("password", form.getText(R.id.password));
            params.put("password_confirmation", form.getText(R.id.passwordConfirmation));
            // Key names are the request fields. If a put fails, the params sent are only those
            // added before the failure.
            params.put("access_code", form.getText(R.id.accessCode));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
    public void setLoginListener(ACAccountCentral.LoginListener listener) {
        loginListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // signUpView is set in onCreateDialog, which must run before this. Cancelling hides old errors so a
        // reopened form starts clean.
        TextView errors = signUpView.findViewById(R.id.errors);
        errors.setVisibility(View.GONE);
    }

    @Override
    public void onSignUp() {
        mListener.onSignUp();
        // The dialog is made cancelable again once a sign-up attempt finishes, whether it succeeds
        // or fails.
        setCancelable(true);
        dismiss();
    }

    @Override
    public void onSignUpFailed(String errorString) {
        // The host is told first, then the error text is shown in red under the form, and the
        // dialog stays open for another try.
        mListener.onSignUpFailed();
        TextView errors = signUpView.findViewById(R.id.errors);
        errors.setText(errorString);
        errors.setTextColor(Color.RED);
        errors.setVisibility(View.VISIBLE);
        setCancelable(true);
    }
}
