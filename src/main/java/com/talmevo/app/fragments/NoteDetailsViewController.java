/*
 * Edits a free-text note for one data object and keeps it in the private SharedPreferences file
 * "notes.prefs", keyed by the object's _db_id(). The object is looked up from the "_id" and
 * "entity" arguments, and a saved note is loaded into the field when the view is created. Choosing
 * the accept item writes or removes the note; any menu choice then hides the keyboard and pops the
 * fragment through AppDelegate. When the view is destroyed, a RefreshEvent is posted on the bus.
 */
package com.talmevo.app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talmevo.app.activities.AppDelegate;
import com.talmevo.app.appkit.R;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.RefreshEvent;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.base.IKBaseFragment;

import de.bellavo.android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteDetailsViewController extends IKBaseFragment {

	/**
	 * ENTITY and NOTE are the keys of the JSON object stored for each note: the note text and the
	 * data object's simple class name.
	 */
	public static final String ENTITY = "entity";

	public static final String NOTE = "note";

	private EditText noteEditText;

	DKDataObject dataObject;

	/**
	 * Created in onCreateView if still null and kept afterwards; onOptionsItemSelected relies on
	 * it being set.
	 */
	SharedPreferences notes;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Without this call the options menu holding the accept item is never requested.
		setHasOptionsMenu(true);

	}

	protected TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_note, container, false);
		noteEditText = v.findViewById(R.id.et_add_note);
		noteEditText.addTextChangedListener(textWatcher);
		Configurator configurator = Configurator.getInstance();

		String fontColor = configurator
				.getThemeColorValueForKey("text_note_color_for_text");
		String fontSize = configurator
				.getThemeStringValueForKey("text_note_font_size");
		String fontFamily = configurator
				.getThemeStringValueForKey("text_note_font_family");
		// Theme values are parsed directly: a color Color.parseColor cannot read, or a size that
		// is not a number, throws here and the view is not created.
		noteEditText.setTextColor(Color.parseColor(fontColor));
		noteEditText.setTextSize(Float.parseFloat(fontSize));
		noteEditText.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
		noteEditText.setHint(LanguageManager.getInstance().getString("Enter note"));

		// Must run before the lookup below, which keys on dataObject._db_id().
		initDataObject();

		if (notes == null) {
			notes = v.getContext().getSharedPreferences("notes.prefs",
					Context.MODE_PRIVATE);
		}

		if (notes.contains(dataObject._db_id())) {
			try {

				// A stored value that is not valid JSON or lacks the note key throws
				// JSONException, which is only logged, and the field stays empty.
				JSONObject jsonNote = new JSONObject(notes.getString(
						dataObject._db_id(), ""));
				
				
				
				
				noteEditText.setText(jsonNote.getString(NOTE));
			} catch (JSONException e) {
				Log.e(e);
			}
		}

		return v;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_notes, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.accept) {
			String note = noteEditText.getText().toString();
			// An empty note deletes the stored entry instead of saving an empty string, so
			// contains() is false on the next visit.
			if (note.length() == 0) {

				notes.edit().remove(dataObject._db_id()).commit();

			} else {
				try {
					JSONObject jsonNote = new JSONObject();
					jsonNote.put(NOTE, note);
					jsonNote.put(ENTITY, dataObject.getClass().getSimpleName());
					// commit writes synchronously, so the note is stored before the fragment is
					// popped.
					notes.edit().putString(dataObject._db_id(),
							jsonNote.toString()).commit();
				} catch (JSONException e) {
					Log.e(e);
				}

			}

		}

		// Runs for every menu item, not just accept: the keyboard is hidden and the fragment
		// popped even when nothing was saved.
		noteEditText.requestFocus();
		InputMethodManager keyboard = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0);

		// Assumes the host activity is an AppDelegate; any other activity makes this cast throw.
		AppDelegate appDelegate = (AppDelegate) getActivity();
		appDelegate.popFragment();
		return true;
	}

	private void initDataObject() {

		// Bundle.getLong returns 0 when "_id" is absent.
		long dataObjectId = getArguments().getLong("_id");
		String entity = getArguments().getString("entity");
		dataObject = DKDataObject.getDataObject(dataObjectId, entity);

	}

	public void onResume() {

		noteEditText.requestFocus();

		// Showing the keyboard is delayed 200 ms, presumably to wait until the EditText can take
		// the input. The field's own context is used, as the fragment may be detached by then.
		noteEditText.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager keyboard = (InputMethodManager) noteEditText.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(noteEditText, 0);

			}
		}, 200);

		super.onResume();
	}

	public void onDestroyView() {
		super.onDestroyView();
		// Posted whenever the view goes away, whether or not a note was saved.
		BusProvider.getInstance().post(new RefreshEvent());

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
