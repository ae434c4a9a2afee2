/*
 * Shows a login dialog that switches between a sign-in form and a signed-in panel according to
 * ACAccountCentral's current state, and passes each account result on to the host activity. The
 * buttons start login, logout or a sign-up dialog through ACAccountCentral and give this fragment
 * as the listener. ACAccountCentral then calls back onLoggedIn, onLoginFailed, onLoggedOut or
 * onLogoutFailed. Each callback relays to the activity's LoginDialogListener and makes the dialog
 * cancelable again, which the buttons turned off while a request runs. onAttach must run before
 * any callback, because it sets that listener, and loginView is set in onCreateDialog for the
 * error line.
 */
package com.talmevo.app.fragments;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.App;
import com.talmevo.app.appkit.R;
import com.talmevo.app.util.FormBuilder;

public class LoginDialogFragment extends DialogFragment implements ACAccountCentral.LoginListener, ACAccountCentral.LogoutListener

{

	/**
	 * Callbacks the host activity must implement; onAttach enforces this with a cast, and every
	 * account result is mirrored to one of them.
	 */
	public interface LoginDialogListener {
		public void onLoggedIn();
		public void onLogOut();
		public void onLoginFailed();
		public void onLoginCanceled();
		public void onLogOutFailed();
		
	}
	
	
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		
		try {
            // The cast fails for an activity that lacks the interface; the rethrow puts the
            // activity's name in the message.
            mListener = (LoginDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement LoginDialogListener");
        }
	}
	
	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);

		// The inflater is cloned with a Holo Light theme so the inflated fields match the
		// builder's light dialog theme instead of the activity's theme.
		LayoutInflater inflater = getActivity().getLayoutInflater().cloneInContext(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light));
			
		// A null parent is why InflateParams is suppressed; the builder supplies the window the
		// view goes into.
		loginView = inflater.inflate(R.layout.dialog_fragment_login, null);

		FormBuilder form = new FormBuilder(loginView);

		LinearLayout containerNotLoggedIn = form.linearLayout(R.id.containerNotLoggedIn);
		LinearLayout containerLoggedIn = form.linearLayout(R.id.containerLoggedIn);
		
		// The login state is read once, when the dialog is built; a later logout in this dialog
		// does not switch the panels.
		if (ACAccountCentral.getInstance().isLoggedIn() ){
		
			containerNotLoggedIn.setVisibility(View.GONE);
			containerLoggedIn.setVisibility(View.VISIBLE);
			
			
		}else{
			containerNotLoggedIn.setVisibility(View.VISIBLE);
			containerLoggedIn.setVisibility(View.GONE);
			
			
		}
		
		
		
		form.textView(R.id.message, "Please log in to view more content");
		form.textView(R.id.messageLoggedIn, "Welcome");
		
		// The error line starts hidden; onLoginFailed fills and shows it, and onCancel hides it
		// again.
		form.textView(R.id.errors, "").setVisibility(View.GONE);
		
		final EditText userName = form.editText(R.id.userName, "Email");
		
		// When the account settings need no user name the field is hidden, but its text is still
		// passed to logIn.
		if(noUserNameRequired()) userName.setVisibility(View.GONE);
		else userName.setVisibility(View.VISIBLE);
		
		final EditText password = form.editText(R.id.password, "Password");
		
		TextView keepMeLoggedInLabel = form.textView(R.id.keepMeLoggedIn, "Keep me logged in?");
		keepMeLoggedInLabel.setVisibility(View.GONE);
		
		// Same id as the label above, so both lookups reach one view; it is switched on and
		// hidden.
		final Switch keepMeLoggedIn = loginView.findViewById(R.id.keepMeLoggedIn);
		keepMeLoggedIn.setChecked(true);
		keepMeLoggedIn.setVisibility(View.GONE);

		form.button(R.id.logIn, "Log in").setOnClickListener(
				
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						
						// Turning cancel off keeps the dialog up while the request runs;
						// onLoggedIn and onLoginFailed turn it back on.
						LoginDialogFragment.this.setCancelable(false);
						ACAccountCentral.getInstance().logIn(
								
								userName.getText().toString(),
								password.getText().toString(),								
								LoginDialogFragment.this
								);
						
						
					}
				}
				
				);
		
		
		
		form.button(R.id.logOut, "Log out").setOnClickListener(
				
				
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Same guard as for login; onLoggedOut and onLogoutFailed restore it.
						LoginDialogFragment.this.setCancelable(false);
						ACAccountCentral.getInstance().logOut(LoginDialogFragment.this);
						
						
						
						
					}
				}
				
				
				);
		
		
		if (displaySignUpButton()){
		
		form.button(R.id.signUp, "Sign up").setOnClickListener(
				
				
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The sign-up dialog opens on top of this one, which stays cancelable, and
						// this fragment is handed to it as its login listener.
						LoginDialogFragment.this.setCancelable(true);
						
						SignUpDialogFragment dialog = new SignUpDialogFragment();
						dialog.setLoginListener(LoginDialogFragment.this);
						dialog.show(LoginDialogFragment.this.getFragmentManager(), "SignUpDialogFragment");
					
						
					
						
					}
				}
				
				
				);

		} else {
			
			// The button is still looked up so it can be hidden when the account settings turn
			// sign-up off.
			form.button(R.id.signUp, "").setVisibility(View.GONE);
			
			
		}
		
		
		builder.setView(loginView);
  
		final Dialog dialog = builder.create();
		
		// ADJUST_RESIZE shrinks the dialog window when the keyboard opens instead of letting the
		// keyboard cover the fields.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		return dialog;

	}
	
	
	private boolean noUserNameRequired(){
		// Assumes the Application is App; any other Application class makes this cast throw
		// ClassCastException.
		App app = (App) getActivity().getApplication();
		
		return app.getAccountSettings().noUserNameRequired;
		
	}
	
	private boolean displaySignUpButton(){
		App app = (App) getActivity().getApplication();
		return ! app.getAccountSettings().noSignUpView;
	}

	
	
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		
		// The host is told of the cancel, and the error line is hidden again.
		mListener.onLoginCanceled();
		TextView errors = loginView.findViewById(R.id.errors);
		errors.setVisibility(View.GONE);
		
		
		
	}
	
	
	
	
	private View loginView;
    private LoginDialogListener mListener;
    

	@Override
	public void onLoggedIn() {
		
		
		// The host is told first, then the dialog closes; a successful login dismisses it, a
		// logout does not.
		mListener.onLoggedIn();
		LoginDialogFragment.this.setCancelable(true);
		dismiss();		
		
	}

	@Override
	public void onLoginFailed(String error) {
		
		
        mListener.onLoginFailed();

		TextView errors = loginView.findViewById(R.id.errors);
		// The text from ACAccountCentral is shown unchanged, in red, in the error line.
		errors.setText(error);
		errors.setTextColor(Color.RED);
		errors.setVisibility(View.VISIBLE);
		
		LoginDialogFragment.this.setCancelable(true);
		
		
	}

	@Override
	public void onLoggedOut() {
		
		// The dialog stays open after logout, and its panels keep the visibility set when it was
		// built.
		mListener.onLogOut();
		LoginDialogFragment.this.setCancelable(true);
		
	}

	@Override
	public void onLogoutFailed(String error) {
		mListener.onLogOutFailed();
		LoginDialogFragment.this.setCancelable(true);
		
		
	}

}
