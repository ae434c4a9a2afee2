/*
 * Shows an enlarged, scrollable detail panel for a map label. A MapLabel hands itself over through
 * setParentLabel, which fills a vertical container from a detail view config bound to the parent's
 * TdomLoc and plays a scale-up animation anchored at the bottom centre. The parent keeps
 * forwarding position and opacity through transform, and these are buffered until the view is
 * attached. collapse reverses the animation and, when it ends, unlinks itself from the parent,
 * shows the parent again and hides itself.
 */
package com.talmevo.app.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talmevo.app.App;
import com.talmevo.app.activities.AppDelegate;
import com.talmevo.app.config.ConfigArray;
import com.talmevo.app.config.ConfigObject;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKDetailTableViewConfig;
import com.talmevo.app.showguide.R;
import com.talmevo.app.util.Helper;
import com.talmevo.models.Exhibitor;

public class ExtendedMapLabel extends ScrollView {

    private static final int ANIMATION_DURATION = 400;
    /**
     * Sizes are fixed once at class load from the system display metrics, not from this view's
     * context: two thirds of the screen width and half the screen height, e.g. a 1080 x 1920 px
     * screen gives 720 x 960.
     */
    private static int
    width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels/1.5f),
            height = (int) (Resources.getSystem().getDisplayMetrics().heightPixels/2.0f),
    textBottomPadding = Helper.dipToPx(30);
    /**
     * The pivot is the bottom centre (360, 960 for the sizes above), so scaling grows the panel
     * upward from the point it is placed at, and transform subtracts the pivot to anchor that
     * point.
     */
    private static float
            pivotX = width*0.5f,
            pivotY = height*1.0f;
    /**
     * One LayoutParams instance is shared by every ExtendedMapLabel created in the process.
     */
    private static FrameLayout.LayoutParams FIXED_SIZE_PARAMS = new FrameLayout.LayoutParams(width, height);

    private LinearLayout igContainer;
    private boolean isAttachedToWindow = false;

    /**
     * Holds position and opacity requested before attachment; onAttachedToWindow replays them.
     */
    private boolean isPending;
    private float pendingX, pendingY, pendingAlpha;
    public boolean isExtended = false;
    /**
     * Set by setParentLabel; collapse uses it to restore the parent, and focusEntity reads its
     * exhibitor.
     */
    public MapLabel parentLabel;

    private boolean isFavorite;
    private LayoutInflater inflater;
    DKDataObject dataObject;
    private boolean withSeparatorDefault;
    /**
     * Detail view config looked up under the key TdomLocDetails; createContent replaces its data
     * object on each call.
     */
    IKDetailTableViewConfig config;

    public ExtendedMapLabel(Context context) {
        super(context);
        init();
    }

    public ExtendedMapLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExtendedMapLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.label);


        setLayoutParams(FIXED_SIZE_PARAMS);
        setPivotX(pivotX);
        setPivotY(pivotY);
        // The cast throws ClassCastException if the config registered under that key is not an
        // IKDetailTableViewConfig.
        config = (IKDetailTableViewConfig) ((App) App.getContext()).getViewConfig("TdomLocDetails");

        inflater = LayoutInflater.from(getContext());


        // All detail rows go into this vertical container, which is the ScrollView's single direct
        // child.
        igContainer = new LinearLayout(getContext());
        igContainer.setOrientation(LinearLayout.VERTICAL);
        addView(igContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        igContainer.getLayoutParams();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;

        // Replay the last transform requested while detached; only the most recent values are
        // kept.
        if (isPending) {
            transform(pendingX, pendingY, pendingAlpha);
            isPending = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
    }

    public void transform(float x, float y, float alpha) {
        transform(x, y, alpha, false);
    }

    /**
     * Changes position and opacity of the label immediatly or
     * as soon the view has been attached if it's not already.
     */
    public void transform(float x, float y, float alpha, boolean immediatly) {
        // immediatly forces the update even when detached and skips the pending buffer.
        // Translation is truncated to whole pixels: x = 500, y = 1000 with pivot (360, 960) gives
        // translation (140, 40), putting the bottom centre at (500, 1000) relative to the layout
        // position.
        if (isAttachedToWindow || immediatly) {
            int left = (int) (x - pivotX);
            int top = (int) (y - pivotY);

            setTranslationX(left);
            setTranslationY(top);
            setAlpha(alpha);
        } else {
            // Later calls overwrite earlier pending values.
            isPending = true;
            pendingX = x;
            pendingY = y;
            pendingAlpha = alpha;
        }
    }

    /**
     * Called by MapLabel.setExtendedMapLabel with a non-null label. It binds this panel to the
     * parent's TdomLoc, rebuilds the rows and starts the extend animation, so each call restarts
     * the panel from its collapsed scale.
     */
    public void setParentLabel(MapLabel parentLabel) {
        this.parentLabel = parentLabel;
        dataObject = parentLabel.getTDomLoc();
        igContainer.removeAllViews();
        createContent();
        extend();
    }


    public void createContent(){
        // Reset the scroll so a reused panel shows its first rows. The data object must be set on
        // the config before populateView fills the container.
        scrollTo(0, 0);
        igContainer.removeAllViews();
        config.setDataObject(dataObject);
        config.populateView(igContainer);
    }


    private boolean buildCell(ConfigData cd, ViewGroup row, DKDataObject dataObject, boolean isFavorite, boolean isExhibitor, ConfigObject profileConfig, int height) {
        return true;
    }

    /**
     * Expects a row that contains a TextView with id static_text. It switches both the panel
     * background and that text between the favorite and non-favorite variants according to
     * isFavorite.
     */
    private void updateFavoriteState(View row) {
        TextView buttonText = row.findViewById(R.id.static_text);
        if (isFavorite) {
            setBackgroundResource(R.drawable.label_favorite);
            buttonText.setText(LanguageManager.getInstance().getString("Delete From Favorites"));
        } else {
            setBackgroundResource(R.drawable.label);
            buttonText.setText(LanguageManager.getInstance().getString("Add To Favorites"));
        }
    }

    /**
     * Opens the exhibitor's details through the hosting AppDelegate. It does nothing when the
     * parent has no exhibitor or when the activity is of another type. The context must be an
     * Activity for the cast to succeed.
     */
    private void focusEntity() {
        Exhibitor exhibitor = parentLabel.getExhibitor();
        if (exhibitor != null) {
            Activity act = (Activity) getContext();
            if (act instanceof AppDelegate) {
                 ((AppDelegate) act).showDetailsOnMenu(exhibitor);
            }
        }
    }


    /**
     * Plays the extend animation by scaling the label up.
     */
    public void extend() {
        isExtended = true;
        // X starts at half width while Y starts flat, so the panel unfolds upward from the
        // bottom-centre pivot over 400 ms.
        ObjectAnimator animX = ObjectAnimator.ofFloat(this, "scaleX", 0.5f, 1f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f);

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(animY).with(animX);

        animSetXY.setDuration(ANIMATION_DURATION);
        animSetXY.start();
    }

    /**
     * Plays the collapse animation and afterwards hides this label
     * and shows the parent label again.
     */
    public void collapse() {
        // The flag is cleared right away, so callers see the panel as collapsed while the
        // animation is still running.
        isExtended = false;
        ObjectAnimator animX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.5f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f);

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(animY).with(animX);

        animSetXY.setDuration(ANIMATION_DURATION);
        animSetXY.start();


        animSetXY.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Read the field once so the null check and both calls use the same reference.
                MapLabel cachedParentReference = parentLabel;

                if (cachedParentReference != null) {
                    // Unlinking must come before setVisibility. While the parent still holds this
                    // panel, MapLabel.setVisibility forwards the value here and keeps the parent
                    // GONE.
                    cachedParentReference.setExtendedMapLabel(null);
                    cachedParentReference.setVisibility(VISIBLE);
                }
                // Hide this panel last, after the parent has been restored.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }


    /**
     * Holds one detail cell's settings read from a ConfigObject. Every field starts at a default
     * and is overwritten only when the matching key is present.
     */
    public class ConfigData {
        String title;
        String subtitle;
        String imageUrl;
        String cellStyle;
        int height;
        String action;
        String relation;
        String withDisclosureIndicator;
        String template;
        String oneLine;
        String shadowStyle;
        boolean centered;
        boolean withSeparatorLine;
        ConfigArray listRelations;


        public ConfigData(boolean withSeparator, ConfigObject cellData, DKDataObject object) {
            title = "";
            subtitle = "";
            imageUrl = null;
            cellStyle = null;
            height = 0;
            action = "";
            relation = "";
            withDisclosureIndicator = "";
            template = "";
            oneLine = "";
            shadowStyle = "";
            centered = false;
            listRelations = null;
            withSeparatorLine = withSeparator;
            // With a data object, the configured title is resolved through getValueForMethod;
            // without one it is taken literally. The subtitle follows the same rule.
            if (cellData.has("title")) {
                if (object != null) {
                    title = object.getValueForMethod(cellData.getString("title"));
                } else {
                    title = cellData.getString("title");
                }
            }
            if (cellData.has("height")) {
                height = cellData.getInt("height");
            }
            if (cellData.has("subtitle")) {
                if (object != null) {
                    subtitle = object.getValueForMethod(cellData.getString("subtitle"));
                } else {
                    subtitle = cellData.getString("subtitle");
                }
            }
            if (cellData.has("cellStyle")) {
                cellStyle = cellData.getString("cellStyle");
            }
            if (cellData.has("action")) {
                action = cellData.getString("action");
            }
            if (cellData.has("relation")) {
                relation = cellData.getString("relation");
            }
            // The keys WithDisclosureIndicator and WithSeparatorLine are matched with a capital W,
            // unlike the other keys.
            if (cellData.has("WithDisclosureIndicator")) {
                withDisclosureIndicator = cellData.getString("WithDisclosureIndicator");
            }
            if (cellData.has("template")) {
                template = cellData.getString("template");
            }
            if (cellData.has("oneLine")) {
                oneLine = cellData.getString("oneLine");
            }
            if (cellData.has("shadowStyle")) {
                shadowStyle = cellData.getString("shadowStyle");
            }
            if (cellData.has("centered")) {
                centered = cellData.getBoolean("centered");
            }
            // The config value overrides the withSeparator constructor argument.
            if (cellData.has("WithSeparatorLine")) {
                withSeparatorLine = cellData.getBoolean("WithSeparatorLine");
            }
            if (cellData.has("listRelations")) {
                listRelations = cellData.getConfigArray("listRelations");
            }
            // height passes through Helper.dipToPx before the image URL is requested; with no
            // height key it stays 0. defaultImageAttachment is called whenever a data object is
            // given.
            int sizedHeight = Helper.dipToPx(height);
            if (object != null) {
                imageUrl = object.defaultImageAttachment().urlForSize(sizedHeight);
            }
            // Both strings pass through LanguageManager after resolution, including the empty
            // defaults.
            title = LanguageManager.getInstance().getString(title);
            subtitle = LanguageManager.getInstance().getString(subtitle);
        }
    }

}
