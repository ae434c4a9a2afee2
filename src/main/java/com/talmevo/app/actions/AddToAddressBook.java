/*
 * Opens the system contact editor, prefilled from the first entry of the data object's "addresses"
 * JSON array. An insert intent carries the street line with a work postal type, the company, the
 * name and the email. Phone numbers and a homepage website are attached as extra data rows. When
 * the array is absent or empty nothing happens, and a JSONException from a required field is
 * logged and the editor is not opened.
 */
package com.talmevo.app.actions;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.Action;

import de.bellavo.android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddToAddressBook extends IAction {

    @Override
    public void process(Action action, View view, DKDataObject dataObject, DKDataArray dataArray) {
        // The value under "addresses" must be a JSONArray or null; any other type makes this cast
        // throw ClassCastException.
        JSONArray addresses = (JSONArray) (dataObject).valueForKeyPath("addresses");
        if (addresses != null) {
            try {
                if (addresses.length() > 0) {
                    // Only the first address is used; any further entries are ignored.
                    JSONObject address = addresses.getJSONObject(0);
                    Intent i = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                    // Street / Address
                    String addressStr = "";
                    // getString throws JSONException when "street" is missing, which jumps to the
                    // catch below and skips the whole insert.
                    addressStr += address.getString("street");
                    // The city part is only appended after a non-empty street; for example street
                    // "Main St 1", postal code "12345" and locality "Town" give "Main St 1, 12345
                    // Town".
                    if (addressStr.length() > 0) {
                        String city = address.getString("postal_code");
                        // The locality is only added after a non-empty postal code, so with an
                        // empty postal code the line stays just the street.
                        if (city.length() > 0) city += " " + address.getString("locality");
                        if (city.length() > 0) {
                            addressStr += ", " + city;
                        }
                    }
                    // Postal
                    i.putExtra(ContactsContract.Intents.Insert.POSTAL, addressStr); // Use for insert
                    i.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE,
                            ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
                    // Company
                    String company = dataObject.getValueForMethod("@dataObject.company");
                    if(company != null) i.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
                    // Name
                    String firstName = dataObject.getValueForMethod("@dataObject.first_name");
                    String lastName = dataObject.getValueForMethod("@dataObject.last_name");
                    if (firstName != null || lastName != null) {
                        // With only a first name "F" the result is "F " with a trailing space,
                        // with only a last name "L" it is "L", and with both it is "F L".
                        String name = (firstName != null ? firstName + " " : "") + (lastName != null ? lastName : "");
                        i.putExtra(ContactsContract.Intents.Insert.NAME, name);
                    }
                    // Email
                    i.putExtra(ContactsContract.Intents.Insert.EMAIL, address.optString("email"));
                    // Numbers
                    ArrayList<ContentValues> data = new ArrayList<ContentValues>();
                    // E-mail, phone numbers and website may be missing; an entry without them still
                    // starts the insert.
                    JSONArray numbers = address.optJSONArray("phone_numbers");
                    int max = numbers != null ? numbers.length() : 0;
                    for (int i_number = 0; i_number < max; i_number++) {
                        // Each phone entry needs both "label" and "number", because getString
                        // throws if either is missing, and that aborts the whole insert.
                        JSONObject number = numbers.getJSONObject(i_number);
                        Log.d(number.getString("label") + " " + number.getString("number"));
                        ContentValues row = new ContentValues();
                        row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                        row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number.getString("number"));
                        // Type 0 is the custom phone type in ContactsContract, so the contact app
                        // shows the given label instead of a built-in one such as mobile.
                        row.put(ContactsContract.CommonDataKinds.Phone.TYPE, 0);
                        row.put(ContactsContract.CommonDataKinds.Phone.LABEL, number.getString("label"));
                        data.add(row);
                    }
                    // Website
                    ContentValues website = new ContentValues();
                    website.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                    website.put(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE);
                    website.put(ContactsContract.CommonDataKinds.Website.URL, address.optString("website"));
                    data.add(website);
                    // Extras
                    i.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
                    // The contact insert screen adds these rows as extra data beside the fields
                    // set directly on the intent.
                    i.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
                    // The editor is started straight from the view's context, not through the bus,
                    // so no result comes back to this code.
                    view.getContext().startActivity(i);
                }
            } catch (JSONException e) {
                Log.e(e);
            }
        }
    }
}
