/*
 * Looks up child views of one root view by resource id, sets their localized text or hint through
 * LanguageManager and applies the login-view theme. Every lookup goes through the private
 * findViewById, which records the found view by id in inputs, so getText can later read text back
 * from any view fetched earlier.
 */
package com.talmevo.app.util;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.themeKit.TKThemeManager;

import java.util.HashMap;

public class FormBuilder {

    /**
     * Views found so far, keyed by resource id; looking up the same id again replaces its entry.
     */
    private HashMap<Integer,Object> inputs;

    private View view;

    public FormBuilder(View view) {
        this.inputs = new HashMap<Integer, Object>();
        this.view = view;
    }


    public TextView textView(int id,String message) {
        TextView textView = (TextView)findViewById(id,message);

        textView.setText(LanguageManager.getInstance().getString(message));
        TKThemeManager.applyThemeToLoginViewTextView(textView);
        return textView;
    }

    public EditText editText(int id,String message) {
        EditText editText = (EditText)findViewById(id,message);
        editText.setHint(LanguageManager.getInstance().getString(message));
        TKThemeManager.applyThemeToLoginViewEditText(editText);
        return editText;
    }

    public Button button(int id,String message) {
        Button button = (Button)findViewById(id,message);
        button.setText(LanguageManager.getInstance().getString(message));
        TKThemeManager.applyThemeToLoginViewTextView(button);
        return button;
    }

    public ListView listView(int id) {
        return (ListView)findViewById(id,"List");
    }

    public LinearLayout linearLayout(int id) {
        LinearLayout layout = (LinearLayout)findViewById(id,"Container");
        TKThemeManager.applyThemeToLoginViewContainer(layout);
        return layout;
    }

    /**
     * The id must have been fetched earlier through one of the builder methods, since only those
     * views are stored in inputs.
     */
    public Object getText(int id) {
        TextView text = (TextView)inputs.get(id);
        return text.getText().toString();
    }

    /**
     * The message argument is not used here. When the id is not found, a FormBuilderException
     * naming the id's resource entry is printed and caught, and null is returned without being
     * stored.
     */
    private Object findViewById(int id,String message) {
        View newView = view.findViewById(id);
        try {
            if(newView == null) {
                throw new FormBuilderException("ERROR for input: "+view.getResources().getResourceEntryName(id));
            }
            inputs.put(id,newView);
        } catch (FormBuilderException e) {
            e.printStackTrace();
        }
        return newView;
    }

    public class FormBuilderException extends Exception {
        public FormBuilderException(String s) {
            super(s);
        }
    }
}
