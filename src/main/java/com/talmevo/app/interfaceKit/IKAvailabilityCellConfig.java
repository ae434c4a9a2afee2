package com.talmevo.app.interfaceKit;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.util.BaseViewHolder;

public class IKAvailabilityCellConfig extends IKDetailLabelLeftCellConfig {
    private static int RESOURCE_ID = R.layout.cell_availability_cell;

    @Override
    public IKAvailabilityCellConfig deepCopy() {
        return new IKAvailabilityCellConfig(this);
    }

    public IKAvailabilityCellConfig() {

    }

    public IKAvailabilityCellConfig(final IKAvailabilityCellConfig other) {
        super(other);
    }

    @Override
    public void setResourceID() {
        this.resourceID = RESOURCE_ID;
    }

    private static class ViewHolder extends BaseViewHolder {
        TextView title;
        TextView subtitle;
    }

    @Override
    protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching; the ViewHolder tag is what populateView relies on.
        View view = inflater.inflate(this.resourceID, parent, false);

        TextView title = view.findViewById(R.id.text1);
        TextView subtitle = view.findViewById(R.id.text2);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.title = title;
        viewHolder.subtitle = subtitle;

        view.setTag(viewHolder);

        return view;
    }

    @Override
    public void populateView(final View cellView, DKDataObject object) {
        // The title and subtitle are set here as HTML. The parent's populateView is not called: it
        // casts the tag to its own ViewHolder, and this view is tagged with the one below.

        // The view must come from createViewIntern, otherwise the cast to ViewHolder fails.
        ViewHolder viewHolder = (ViewHolder) cellView.getTag();

        if (object != null) {
            // override to fetch keys from data object:
            setAsHtml(viewHolder.title, this.title, object);
            setAsHtml(viewHolder.subtitle, this.subtitle, object);


        } else {
            // if there's no object just set the localized title and subtitle
            if (this.title != null) {
                viewHolder.title.setText(Html.fromHtml(LanguageManager
                        .getInstance().getString(this.title)));
            }
            if (this.subtitle != null) {
                viewHolder.subtitle.setText(Html.fromHtml(LanguageManager
                        .getInstance().getString(this.subtitle)));
            }

        }
    }
}
