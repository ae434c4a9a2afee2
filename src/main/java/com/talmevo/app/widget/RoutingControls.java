/*
 * A compound view that inflates the routing_controls layout into itself, styles its text buttons
 * from theme configuration, and turns taps into calls on one registered listener. Owners call
 * setListener, then push labels with setStartAndEndPosition and setCurrentPosition, and drive the
 * arrow buttons with the enable setters and setStartMode. All views are looked up once in init and
 * held in fields that the setters reuse. Taps that arrive while no listener is set are dropped by
 * the null checks in each handler.
 */
package com.talmevo.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.showguide.R;

import java.util.Arrays;
import java.util.List;

public class RoutingControls extends RelativeLayout {

    /**
     * Callback contract for the host; the click handlers set up in init call onNextClicked,
     * onPreviousClicked, onStartClicked, onDestinationClicked and onCurrentClicked.
     */
    public interface RoutingControlsListener {
        void onNextClicked();

        void onPreviousClicked();

        void onStartClicked();

        void onCurrentClicked();

        void onDestinationClicked();

        void updateButtonStates(boolean isPreviousEnabled);
    }

    /**
     * Holds at most one listener; setListener replaces the previous one, and null makes every tap
     * a no-op.
     */
    private RoutingControlsListener listener;


    /**
     * Each of the three constructors ends in init, so the children and click handlers exist
     * whether the view is built in code or inflated from XML.
     */
    public RoutingControls(Context context) {
        super(context);
        init(context);

    }

    public RoutingControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoutingControls(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children directly to this layout. The
        // returned view is therefore this, and every lookup below searches it. If an id is missing
        // from the layout, the lookup returns null and the styling loop fails.
        View view = layoutInflater.inflate(R.layout.routing_controls, this);


        fromTopButton = view.findViewById(R.id.fromTopButton);
        fromMainButton = view.findViewById(R.id.fromMainButton);

        toTopButton = view.findViewById(R.id.toTopButton);
        toMainButton = view.findViewById(R.id.toMainButton);

        separator = view.findViewById(R.id.separator);

        leftButton = view.findViewById(R.id.leftButton);
        rightButton = view.findViewById(R.id.rightButton);

        iconImageView = view.findViewById(R.id.iconImageView);

        mainInfoButton = view.findViewById(R.id.mainInfoButton);
        mainButton = view.findViewById(R.id.mainButton);
        currentStepButton = view.findViewById(R.id.currentStepButton);


        // One typeface and one colour are shared by all seven styled buttons.
        Typeface font = Typeface.create(Configurator.getInstance().getThemeStringValueForKey("text_plain_color_for_text"), Typeface.NORMAL);

        String fontColorString = Configurator.getInstance().getThemeColorValueForKey("text_plain_color_for_text");
        // Small and large sizes are fixed while the medium size comes from the theme;
        // setTextSize(float) reads them as sp, so a theme value of "14" gives 14sp, and a
        // non-numeric value makes Float.parseFloat throw a NumberFormatException.
        String fontSizeStringSmall = "12";
        String fontSizeStringMedium = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_size");
        String fontSizeStringLarge = "18";

        // Color.parseColor throws IllegalArgumentException for an unrecognised format, so the
        // theme colour must be a form like "#RRGGBB" or "#AARRGGBB".
        int fontColor = Color.parseColor(fontColorString);

        // The three lists split the text buttons into three sizes (three small, three medium, one
        // large); the two arrow ImageButtons are styled by bitmap below instead.
        List<Button> allButtonsSmall = Arrays.asList(fromTopButton, toTopButton, currentStepButton);
        List<Button> allButtonsMedium = Arrays.asList(fromMainButton, toMainButton, mainInfoButton);
        List<Button> allButtonsLarge = Arrays.asList(mainButton);

        for (Button b : allButtonsSmall) {
            b.setTextSize(Float.parseFloat(fontSizeStringSmall));
            b.setTypeface(font);
            b.setTextColor(fontColor);
        }

        for (Button b : allButtonsMedium) {
            b.setTextSize(Float.parseFloat(fontSizeStringMedium));
            b.setTypeface(font);
            b.setTextColor(fontColor);
        }

        for (Button b : allButtonsLarge) {
            b.setTextSize(Float.parseFloat(fontSizeStringLarge));
            b.setTypeface(font);
            b.setTextColor(fontColor);
        }

        // Both arrows use the same disclosure bitmap, with the left one mirrored, so they point in
        // opposite directions.
        rightButton.setImageBitmap(AssetHolder.getDisclosureIndicator());
        leftButton.setImageBitmap(AssetHolder.getDisclosureIndicatorFlipped());

        // The right arrow moves to the next step and the left arrow to the previous one.
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNextClicked();
                }
            }
        });
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPreviousClicked();
                }
            }
        });
        // Both the top and the main "from" buttons report onStartClicked, so the host cannot tell
        // which of the two was tapped.
        fromTopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStartClicked();
                }
            }
        });
        fromMainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStartClicked();
                }
            }
        });
        // Both "to" buttons likewise share onDestinationClicked.
        toTopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDestinationClicked();
                }
            }
        });
        toMainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDestinationClicked();
                }
            }
        });
        // Only mainButton reports onCurrentClicked; mainInfoButton and currentStepButton get no
        // click handler here.
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCurrentClicked();
                }
            }
        });
    }

    private Button fromTopButton;
    private Button fromMainButton;
    private Button toTopButton;
    private Button toMainButton;
    private View separator;

    private ImageButton leftButton;
    private ImageButton rightButton;

    private ImageView iconImageView;

    private Button mainInfoButton;
    private Button mainButton;
    private Button currentStepButton;


    public void setListener(RoutingControlsListener listener) {
        this.listener = listener;
    }

    /**
     * The top buttons receive localised text built by passing the "From %s" and "To %s" keys with
     * the start and end names to LanguageManager, while the main buttons show the quickstart
     * strings exactly as given.
     */
    public void setStartAndEndPosition(String start, String end, String quickstartStart, String quickstartEnd) {
        String fromString = LanguageManager.getInstance().getString("From %s", start);
        String toString = LanguageManager.getInstance().getString("To %s", end);
        fromTopButton.setText(fromString);
        fromMainButton.setText(quickstartStart);
        toTopButton.setText(toString);
        toMainButton.setText(quickstartEnd);
    }

    /**
     * Replaces the step label, info text, description and icon together in a single call.
     */
    public void setCurrentPosition(String position, String info, String description, Bitmap icon) {
        currentStepButton.setText(position);
        mainInfoButton.setText(info);
        mainButton.setText(description);
        iconImageView.setImageBitmap(icon);
    }

    /**
     * Changes only the enabled state, not visibility; an arrow hidden by setStartMode keeps
     * whatever enabled state was last set.
     */
    public void setPreviousButtonEnabled(boolean enabled) {
        leftButton.setEnabled(enabled);
    }

    public void setNextButtonEnabled(boolean enabled) {
        rightButton.setEnabled(enabled);
    }

    /**
     * GONE removes the arrows and step label from layout so they take no space; VISIBLE restores
     * all three, and the from/to and main buttons are never touched.
     */
    public void setStartMode(boolean isStartMode) {
        if (isStartMode) {

            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            currentStepButton.setVisibility(View.GONE);

        } else {

            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            currentStepButton.setVisibility(View.VISIBLE);

        }
    }
}
