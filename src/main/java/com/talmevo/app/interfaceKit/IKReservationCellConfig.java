/*
 * Builds a cell with a title, a subtitle and a reservation button. When there is an item,
 * populateView fills the text, then updateReservationButton sets the button's label, tint and
 * enabled state from the item's reservation state. The button is shown only while an account is
 * logged in. A click listener toggles the reservation and then refreshes the button in place.
 * Without an item, only the text is set and the button is left as it was.
 */
package com.talmevo.app.interfaceKit;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.appkit.R;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKReservationState;
import com.talmevo.app.util.BaseViewHolder;

public class IKReservationCellConfig extends IKRowConfig {
	
	private static int RESOURCE_ID = R.layout.cell_reservation_cell;

	public IKReservationCellConfig()
	{
		super();
	}

	public IKReservationCellConfig(IKReservationCellConfig source)
	{
		super(source);
	}

	public IKReservationCellConfig deepCopy()
	{
		return new IKReservationCellConfig(this);
	}

	@Override
	protected View createViewIntern(LayoutInflater inflater, ViewGroup parent)
    {

        View view = inflater.inflate(RESOURCE_ID, parent, false);

        ViewHolder viewHolder = new ViewHolder();

        TextView titleView = view.findViewById(R.id.title);
        TextView subtitleView = view.findViewById(R.id.subtitle);
		Button reservationButton = view.findViewById(R.id.reservationButton);

        //Applying theme to the text fields
        applyThemeToTextView(titleView);

        //Setting up the ViewHolder
		viewHolder.title = titleView;
        viewHolder.subtitle = subtitleView;
		viewHolder.button = reservationButton;

		view.setTag(viewHolder);

		return view;
        
    }

	@Override
	public void populateView(View view, final DKDataObject item)
	{  
		super.populateView(view, item);
		
    	final ViewHolder holder = (ViewHolder) view.getTag();

		//Normal Text Section
    	if (item != null)
    	{
			setAsText(holder.title, title, item);
			setAsText(holder.subtitle, subtitle, item);
			// The button is brought up to date before the listener is attached. Each bind replaces
			// the listener, so a recycled button always acts on the item it currently shows.
			updateReservationButton(holder, item);
			setReservationButtonListener(holder, item);
    	}
    	else
    	{
    		if (title != null)
    		{
    			holder.title.setText(LanguageManager.getInstance().getString(title));
    		}
    		if (subtitle != null)
    		{
    			holder.subtitle.setText(LanguageManager.getInstance().getString(subtitle));
    			// Subtitle visibility changes only in this branch. When there is an item, its
    			// visibility is left as it is.
    			holder.subtitle.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			holder.subtitle.setVisibility(View.GONE);
    		}
    	}
		
    	// Example: numberOfLines 3 turns off single-line mode and caps the title at 3 lines. A
    	// value of 1 keeps the current single-line setting and caps at 1. A value of 0 changes
    	// nothing.
    	if (this.numberOfLines > 1)
    	{
            holder.title.setSingleLine(false);
    	}
    	
    	if (this.numberOfLines != 0)
    	{
    		//Limit data field number of lines
    		holder.title.setMaxLines(this.numberOfLines);
    	}

	}

	private void setReservationButtonListener(final ViewHolder holder, final DKDataObject item) {
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				if (item != null) {
					// After the toggle, the item's new reservation state is read right away, so
					// the button updates without binding the cell again.
					item.toggleReservation();
					updateReservationButton(holder, item);
				}
            }
        });
	}

	private void updateReservationButton(final ViewHolder holder, final DKDataObject item) {
		final DKReservationState reservationState
				= item.reservationState();

		// stateText is used as a localization key, not as display text.
		holder.button.setText(LanguageManager.getInstance().getString(reservationState.stateText()));
		// MULTIPLY tints the existing background drawable by the state color instead of replacing
		// the background.
		holder.button.getBackground().setColorFilter(reservationState.stateColorInt(), PorterDuff.Mode.MULTIPLY);
		holder.button.setEnabled(reservationState.buttonEnabled());

		// Login is checked on every update, including the one run after a click.
		if(ACAccountCentral.getInstance().isLoggedIn())
			holder.button.setVisibility(View.VISIBLE);
		else
			holder.button.setVisibility(View.GONE);

		// Requests a redraw so the new color filter and text show up at once.
		holder.button.invalidate();
	}

	@Override
	protected ThemeObject getThemeObject(int id)
    {
    	// Every text view gets the base theme for -1, whatever its id.
    	return super.getThemeObject(-1);
    }

    private static class ViewHolder extends BaseViewHolder
    {
        TextView title;
        TextView subtitle;
		Button button;
    }

}
