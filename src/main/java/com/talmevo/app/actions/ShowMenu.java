/*
 * Opens a radial action menu over a tapped list item inside a scrolling container, drawn on a
 * full-screen tinted overlay. process first finds the enclosing ScrollView, then builds the list
 * of ActionButtonHelper entries based on what the data object supports. It picks the centre-button
 * image by favourite state and resolution, builds the ArcMenu, and wraps it in a touch-consuming
 * FrameLayout. It then scrolls the container so the menu fits vertically, puts the menu's centre
 * on the view's centre, and adds the overlay to the AppDelegate root view.
 */
package com.talmevo.app.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.capricorn.ArcMenu;
import com.talmevo.app.activities.AppDelegate;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.Action;
import com.talmevo.app.showguide.R;

import de.bellavo.android.util.FileUtil;

import java.util.ArrayList;

public class ShowMenu extends IAction {


    @Override
    public void process(final Action actionConfig, final View view, final DKDataObject dataObject, DKDataArray dataArray) {

        final Context context = view.getContext();

        ViewParent parentView = (ViewParent) view;

        // Walks up the parent chain until it hits a ScrollView or runs out of parents; the loop
        // body is empty because the assignment in the condition does the work.
        while((parentView = parentView.getParent()) != null && !(parentView instanceof ScrollView)) {
        }

        // Without an enclosing ScrollView no menu is shown, because the later scroll adjustment
        // and size limits depend on it.
        if (parentView == null || !(parentView instanceof ScrollView)) return;


        final ScrollView scrollContainer = (ScrollView) parentView;

        final int marginY = 100;
        final int[] location = new int[2];
        // Window coordinates include the action bar, which is why actionBarHeight is added into
        // the vertical limits below.
        view.getLocationInWindow(location);

        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        // Approximates the visible height in window coordinates by adding the action bar to the
        // scroll container height.
        final int screenHeight = scrollContainer.getHeight() + actionBarHeight;

        ArrayList<ActionButtonHelper> actionButtons = new ArrayList<ActionButtonHelper>();


        // Buttons are added in a fixed order. Note and media appear only for objects that support
        // user data, while share and map are always appended last.
        if (dataObject.supportsUserData()) {
            ActionButtonHelper note = new ActionButtonHelper();
            note.image = "actionbutton_note.png";
            note.label = LanguageManager.getInstance().getString("note");
            note.action = new AddNote();
            actionButtons.add(note);

            ActionButtonHelper media = new ActionButtonHelper();
            media.image = "actionbutton_camera.png";
            media.label = LanguageManager.getInstance().getString("media");
            media.action = new AddMedia();
            actionButtons.add(media);
        }

        if (dataObject.supportsAddressBook() && !actionConfig.hidesAddToAddressBook) {
            ActionButtonHelper address = new ActionButtonHelper();
            address.image = "actionbutton_addressbook.png";
            address.label = LanguageManager.getInstance().getString("Add to Addressbook");
            address.action = new AddToAddressBook();
            actionButtons.add(address);
        }

        if (dataObject.supportsCalendar()) {
            ActionButtonHelper calendar = new ActionButtonHelper();
            calendar.image = "actionbutton_calendar.png";
            calendar.label = LanguageManager.getInstance().getString("Add to Calendar");
            calendar.action = new AddToCalendar();
            actionButtons.add(calendar);
        }

        if (dataObject.supportsFavorite()) {
            ActionButtonHelper favorites = new ActionButtonHelper();
            favorites.image = "actionbutton_favorite.png";
            favorites.label = LanguageManager.getInstance().getString("Add to Favorites");
            favorites.action = new AddToFavorites();
            actionButtons.add(favorites);
        }

        ActionButtonHelper share = new ActionButtonHelper();
        share.image = "actionbutton_share.png";
        share.label = LanguageManager.getInstance().getString("Share");
        share.action = new Share();
        actionButtons.add(share);

        ActionButtonHelper map = new ActionButtonHelper();
        map.image = "actionbutton_map.png";
        map.label = LanguageManager.getInstance().getString("Show on Map");
        map.action = new ShowOnMap();
        actionButtons.add(map);

        String favorite = "";
        if (dataObject.isFavorite()) {
            favorite = "_favorite";
        }


        int height = getHeightOfActionButton(view);
        String actionButtonName;

        // Prefers the asset with the "-0000" suffix when a bitmap resolves for it and falls back
        // to "-0". The "_favorite" infix selects the variant for objects already marked as
        // favourites.
        String checkName = "actionbutton_big" + favorite + "-0000.png";
        if((FileUtil.getResolutionResolvedBitmap(checkName)) != null ) {
            actionButtonName = "actionbutton_big" + favorite + "-0000.png";
        } else {
            actionButtonName = "actionbutton_big" + favorite + "-0.png";
        }

        // The last argument is the smaller container side minus 200; for a 1080 by 1700 container
        // that is 880.
        final ArcMenu menu = new ArcMenu(context, view, height, actionButtonName, Math.min(scrollContainer.getHeight(), scrollContainer.getWidth()) - 200);

        for (final ActionButtonHelper actionButton : actionButtons) {
            ImageView image = new ImageView(context);
            Bitmap b = FileUtil.getResolutionResolvedBitmap(actionButton.image);
            image.setImageBitmap(b);
            // Each item image gets a fixed 200 by 200 pixel size, whatever the bitmap's own size.
            image.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
            menu.addItem(image, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click runs the button's action against the original tapped view and data
                    // object, not against the clicked menu item.
                    actionButton.action.process(actionConfig, view, dataObject);
                }
            });
        }

        // Toggles the menu's state once before it is attached; the overlay touch handler toggles
        // it again.
        menu.switchState();


        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        final FrameLayout topFrame = new FrameLayout(context);

        topFrame.setId(1000013);

        String colorString = Configurator.getInstance().getThemeColorValueForKey("modal_view_overlay_color_for_background");

        int color;
        // An empty theme value falls back to translucent black.
        if(colorString.length() > 0) {
            color = Color.parseColor(colorString);
        } else {
            color = Color.parseColor("#BB000000");
        }

        topFrame.setBackgroundColor(color);


        topFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN toggles the menu, so one tap does not trigger it several times
                // through move and up events.
                if (event.getAction() == MotionEvent.ACTION_DOWN)  {
                    menu.switchState();
                }
                // Returning true consumes every touch, which keeps taps from reaching the content
                // under the overlay.
                return true;
            }
        });

        topFrame.addView(menu, params);


        // Scroll the current view into the visible and not hidden area

        /*
        Check if the vertical space is enough to place the menu correctly:
        On the one hand you have to be aware of the titlebar size
        On the other hand you have to be aware of the 'half radius' and 'marginY' value of the menu
        In that case scroll the view behind the overlay depending on which border we are reaching and write the new position of the object to the 'location'
         */
        boolean scrolled = false;
        // Example: a menu 400 high gives radius 200; with a 150 action bar and marginY 100, minY
        // is 450. If screenHeight is 1800, maxY is 1500.
        int radius = menu.getMenuHeight() / 2;
        int minY = actionBarHeight + radius + marginY;
        int maxY = screenHeight - radius - marginY;
        int selfY = location[1];
        if (selfY <= minY) {
            // With selfY 300 and minY 450, this scrolls by -150, which moves the content down 150
            // pixels so the view sits at the top limit.
            scrollContainer.scrollBy(0, -(minY - selfY));
            scrolled = true;
        }
        else if (selfY >= maxY) {
            // With selfY 1600 and maxY 1500, this scrolls up by 100 pixels.
            scrollContainer.scrollBy(0, (selfY - maxY));
            scrolled = true;
        }
        if (scrolled) {
            // Reads the position again because the scroll moved the view, and a scroll near the
            // container's edge may travel less than asked.
            view.getLocationInWindow(location);
        }

        /*
        Menu position relative to the view on which the click was
        */
        FrameLayout.LayoutParams menuParams = (FrameLayout.LayoutParams) menu.getLayoutParams();
        int viewHeight = view.getHeight();
        // The top margin centres the menu on the view's middle. Example: location 600, radius 200,
        // view height 100 gives 450, so the menu's centre is at 650, the same as the view's
        // centre.
        menuParams.setMargins(0, (location[1] - radius + (viewHeight/2)), 0, 0);
        menu.setLayoutParams(menuParams);
        menu.requestLayout();

        ((AppDelegate)view.getContext()).getRootView().addView(topFrame, fp);
        topFrame.bringToFront();
    }

    /**
     * Pairs an image asset name and a localized label with the IAction to run when that menu item
     * is clicked.
     */
    class ActionButtonHelper {
        public String image;
        public String label;
        IAction action;
    }

    /**
     * Returns the declared layout height of the child image1 if the view has one, otherwise the
     * view's own declared height. This is a LayoutParams value, so it can be MATCH_PARENT or
     * WRAP_CONTENT rather than a pixel size.
     */
    public int getHeightOfActionButton(View view){

        int height;
        ImageView actionBtnImage = view.findViewById(R.id.image1);
        if(actionBtnImage != null) {
            ViewGroup.LayoutParams params = actionBtnImage.getLayoutParams();
            height = params.height;
        } else {
            height = view.getLayoutParams().height;
        }
        return height;
    }
}
