/*
 * Toggles the data object's favorite flag and shows the new state on the tapped view. A TextView
 * gets a localized add or delete label, and any other view has its star and side stroke markers
 * updated. A view tagged with R.id.action_menu also plays a radial menu icon animation. Last, a
 * refresh event is posted on the bus so the displayed data is redrawn.
 */
package com.talmevo.app.actions;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.RefreshEvent;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.Action;
import com.talmevo.app.resourceManager.AssetHolder;

public class AddToFavorites extends IAction {

    @Override
    public void process(Action action, View view, DKDataObject dataObject, DKDataArray dataArray) {
        // The branches below treat the returned value as the state after the toggle, so true means
        // the object is now a favorite and the label offers deletion.
        boolean isFavorite = dataObject.toggleFavorite();
        if(!isFavorite) {
            if(view instanceof TextView) {
                ((TextView) view).setText(LanguageManager.getInstance().getString("Add to Favorites"));
            } else {
                setFavoritesIndicatorVisibility(view, false);
            }
        } else {
            if(view instanceof TextView) {
                ((TextView) view).setText(LanguageManager.getInstance().getString("Delete From Favorites"));
            } else {
                setFavoritesIndicatorVisibility(view, true);
            }
        }

        // Special code for fading RadialMenu button
        if(view.getTag(R.id.action_menu) != null) {
            AnimationDrawable radialMenuAnimation = AssetHolder.getRadialMenuAnimation(isFavorite);
            ImageView radialMenuIcon = view.findViewById(R.id.image1);
            radialMenuIcon.setImageDrawable(radialMenuAnimation);
            radialMenuAnimation.start();
            // Passing restart as true makes the animation run again from its first frame, even if
            // it has already run once.
            radialMenuAnimation.setVisible(true, true);
        }

        // Refresh the displayed data
        BusProvider.getInstance().post(new RefreshEvent());
    }

    /**
     * Updates whichever favorite markers the view contains. Either marker may be absent, and a
     * marker set to GONE is left untouched. Becoming a favorite swaps in the selected star, turns
     * it a full turn forward and scales it to full size; losing the flag turns it back and shrinks
     * it to 0.8.
     */
    private void setFavoritesIndicatorVisibility(View view, boolean isFavorite) {
        // for favorites checkbox replacement
        ImageView favoriteStar = view.findViewById(R.id.favorite_star);
        if (favoriteStar != null && favoriteStar.getVisibility() != View.GONE) {
            if(!isFavorite) {
                favoriteStar.setImageBitmap(AssetHolder.getFavoriteButton());
                favoriteStar.animate().rotation(-360).scaleX(0.8f).scaleY(0.8f);
            } else {
                favoriteStar.setImageBitmap(AssetHolder.getFavoriteButtonSelected());
                favoriteStar.animate().rotation(360).scaleX(1f).scaleY(1f);
            }
        }
        // for stroke left
        View favoriteIndicator = view.findViewById(R.id.favorite_indicator);
        if(favoriteIndicator != null && favoriteIndicator.getVisibility() != View.GONE) {
            // INVISIBLE rather than GONE keeps the stroke's space in the layout and keeps it
            // eligible for the next toggle, because GONE markers are skipped.
            favoriteIndicator.setVisibility(isFavorite ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
