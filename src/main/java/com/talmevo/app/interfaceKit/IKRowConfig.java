/*
 * Describes one configurable row of a list table and turns its settings, read from JSON by Gson,
 * into a row view. A caller first calls createView, where the subclass inflates the layout and
 * onViewCreated stores the indicator views in the view's BaseViewHolder tag and applies height and
 * padding. It then calls populateView, which runs init to resolve the row's data object and fetch
 * its data array before it shows or hides the disclosure arrow and the favorite star or indicator.
 * isEnabled, isSelectable and processAction read the same resolved data object. init runs once and
 * runs again after each setDataObject call.
 */
package com.talmevo.app.interfaceKit;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.talmevo.app.App;
import com.talmevo.app.actions.AddToFavorites;
import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.BaseViewHolder;
import com.talmevo.app.util.Helper;

/**
 * Subclasses supply the actual layout through createViewIntern and their own deepCopy; everything
 * else here works on whatever view they return.
 */
public abstract class IKRowConfig extends IKConfig {

    /**
     * Gson fills this from the JSON key "class", which cannot be a Java field name.
     */
    @SerializedName(value="class")
    public String clazz = "IKDefaultCellConfig";
    public String title = null;
    public String subtitle = null;
    public boolean separatorLine = false;
    public boolean disclosureIndicator = false;
    public int numberOfLines = Integer.MAX_VALUE;

    public Action action = null;

    public DKDataArray dataArray = null;
    /**
     * Zero means unset: inheritFromListTableViewConfig then takes the list's rowHeight, and
     * onViewCreated only resizes the view when the value is above zero. The value is in dip.
     */
    public int height = 0;
    public int paddingTop = 0;
    public int paddingBottom = 0;
    public boolean enabled = true;
    public String enabledAttribute = null;
    public boolean favoriteDisabled = false;

    public int imageWidth = 80;
    public String imageAttachmentsGroup = null;
    public String imageName = null;
    public String imageUrl = null;
    public String contentMode = "scaleAspectFit";

    /**
     * Chooses between a tappable star and a passive favorite marker in populateView. Only the copy
     * constructor sets it, so an instance built with the default constructor always uses the
     * marker.
     */
    private boolean starFavorite = false;

    /**
     * Guards init so the data object is resolved and the data array fetched once, until
     * setDataObject clears it.
     */
    private boolean isInitialized = false;

    /**
     * When true and no dataObject is configured, populateView skips favorites handling entirely.
     */
    public boolean forwardedDataObject = false;
    public DataObject dataObject;

    private static SharedPreferences prefs;

    public IKRowConfig() {
        internDataObject = null;
    }

    /**
     * An explicit row height wins; only an unset height of zero takes the list's rowHeight.
     */
    public void inheritFromListTableViewConfig(IKListTableViewConfig parentConfig) {
        if (height == 0) {
            height =parentConfig.rowHeight;
        }
        this.parentConfig = parentConfig;
    }

    public IKRowConfig(IKRowConfig other) {
        super(other);

        clazz = other.clazz;
        title = other.title;
        subtitle = other.subtitle;
        separatorLine = other.separatorLine;
        disclosureIndicator = other.disclosureIndicator;
        numberOfLines = other.numberOfLines;

        // Action, data array and data object are deep copied so that changing them on the copy, as
        // processAction does with the action, leaves the source row unchanged.
        if (other.action != null) {
            action = other.action.deepCopy();
        }
        if (other.dataArray != null) {
            dataArray = other.dataArray.deepCopy();
        }

        height = other.height;
        paddingTop = other.paddingTop;
        paddingBottom = other.paddingBottom;
        enabled = other.enabled;
        enabledAttribute = other.enabledAttribute;
        favoriteDisabled = other.favoriteDisabled;
        imageWidth = other.imageWidth;
        imageAttachmentsGroup = other.imageAttachmentsGroup;
        imageName = other.imageName;
        imageUrl = other.imageUrl;
        contentMode = other.contentMode;

        forwardedDataObject = other.forwardedDataObject;
        if (other.dataObject != null) {
            dataObject = other.dataObject.deepCopy();
        }
        // Read from the application rather than copied from other, so every copy reflects the
        // current star setting.
        starFavorite = ((App)App.getContext()).getStarFavorite();
    }

    abstract public IKRowConfig deepCopy();

    /**
     * The subclass must tag the returned view with a BaseViewHolder, because onViewCreated casts
     * the tag without checking it.
     */
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = createViewIntern(inflater, viewGroup);
        onViewCreated(view);
        return view;
    }

    protected abstract View createViewIntern(LayoutInflater inflater, ViewGroup viewGroup);

    public void onViewCreated(View view) {
        BaseViewHolder viewHolder = (BaseViewHolder) view.getTag();
        // Each lookup can be null when the subclass layout lacks that view; later code checks for
        // null before using any of them.
        viewHolder.disclosureIndicator = view.findViewById(R.id.disclosure_indicator);
        viewHolder.navigationDisclosureIndicator = view.findViewById(R.id.navigationCellDisclosureIndicator);
        viewHolder.favoriteIndicator = view.findViewById(R.id.favorite_indicator);
        viewHolder.favoriteStar = view.findViewById(R.id.favorite_star);

        setDisclosureIndicatorImageToCell(viewHolder);

        if (viewHolder.favoriteIndicator != null) {
            TKThemeManager.applyThemeToFavoritesIndicator(viewHolder.favoriteIndicator);
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (height > 0) {
            // Converts dip to pixels for the current screen, for example a height of 44 on a
            // density of 2.0 becomes 88 pixels.
            layoutParams.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, view.getContext().getResources().getDisplayMetrics());
        }
        // Padding is replaced only when above zero, so a zero keeps whatever the layout defines.
        if (paddingTop > 0) {
            int pixels = Helper.dipToPx(paddingTop);
            view.setPadding(view.getPaddingLeft(), pixels, view.getPaddingRight(), view.getPaddingBottom());
        }
        if (paddingBottom > 0) {
            int pixels = Helper.dipToPx(paddingBottom);
            // This call reads getPaddingTop after the call above, so both top and bottom changes
            // survive.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), pixels);
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Uses the row's own resolved data object, which exists only after init has run.
     */
    public void populateView(View view) {
        init();
        populateView(view, internDataObject);
    }

    /**
     * The parameter shadows the dataObject field, so the field is reached through this below.
     */
    public void populateView(View view, DKDataObject dataObject) {
        BaseViewHolder viewHolder = (BaseViewHolder)view.getTag();
        if (viewHolder == null) {
            throw new IllegalStateException("View must have a BaseViewHolder as tag");
        }
        if (viewHolder.disclosureIndicator != null) {
            if (disclosureIndicator) {
                viewHolder.disclosureIndicator.setVisibility(View.VISIBLE);
            } else {
                viewHolder.disclosureIndicator.setVisibility(View.GONE);
            }
        }
        boolean hasData = (this.dataObject != null);
        // Favorites are handled when the data object is not forwarded, or when the row configures
        // its own data object anyway.
        if (!forwardedDataObject || hasData) {
            // A data object needs a non-empty database id and favorite support, and the row must
            // not disable favorites, before either marker is touched.
            if (dataObject != null && dataObject._db_id().length() > 0 && dataObject.supportsFavorite() && !favoriteDisabled) {
                if (starFavorite) {
                    processFavoritesStar(viewHolder, dataObject);
                } else {
                    processFavoritesIndicator(viewHolder, dataObject);
                }

            }
        }
    }

    public void setDisclosureIndicatorImageToCell(BaseViewHolder holder) {
        if (holder.navigationDisclosureIndicator != null) {
            holder.navigationDisclosureIndicator.setImageBitmap(AssetHolder.getDisclosureIndicator());
        }
        if (holder.disclosureIndicator != null) {
            holder.disclosureIndicator.setImageBitmap(AssetHolder.getDisclosureIndicator());
        }
    }

    private void processFavoritesIndicator(BaseViewHolder viewHolder, DKDataObject dataObject) {
        if (viewHolder.favoriteIndicator != null) {
            if (dataObject.isFavorite()) {
                viewHolder.favoriteIndicator.setVisibility(View.VISIBLE);
            } else {
                viewHolder.favoriteIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void processFavoritesStar(BaseViewHolder viewHolder, final DKDataObject dataObject) {
        if (viewHolder.favoriteStar != null) {
            // Clears any animation attached to the star view before it is given its new state.
            viewHolder.favoriteStar.setAnimation(null);
            viewHolder.favoriteStar.getContext();

            if (dataObject.isFavorite()) {
                viewHolder.favoriteStar.setImageBitmap(AssetHolder.getFavoriteButtonSelected());
                viewHolder.favoriteStar.setScaleX(1.0f);
                viewHolder.favoriteStar.setScaleY(1.0f);
            } else {
                // a non-favorite star is drawn slightly smaller
                viewHolder.favoriteStar.setImageBitmap(AssetHolder.getFavoriteButton());
                viewHolder.favoriteStar.setScaleX(0.8f);
                viewHolder.favoriteStar.setScaleY(0.8f);
            }
            viewHolder.favoriteStar.setVisibility(View.VISIBLE);
            // The listener captures this data object, so a tap acts on the object bound at this
            // populate call.
            viewHolder.favoriteStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AddToFavorites().process(null, view, dataObject);
                }
            });
        }
        // With the star in use, the passive marker is removed from the layout so the two never
        // show together.
        if (viewHolder.favoriteIndicator != null) {
            viewHolder.favoriteIndicator.setVisibility(View.GONE);
        }
    }

    protected class ThemeObject {
        public String textColor;
        public String textColorDisabled;
        public String textColorSelected;
        public float textSize;
        public String textSizeString;
        public String typeface;
    }

    /**
     * Every text view gets the same navigation button theme keys.
     */
    protected ThemeObject getThemeObject(int viewId) {
        ThemeObject object = new ThemeObject();
        object.textColor = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_normal");
        object.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_selected");
        object.textColorDisabled = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_disabled");
        object.textSizeString = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_size");
        object.textSize = 0;

        // An empty size string leaves textSize at 0, which applyThemeToTextView treats as keeping
        // the layout's size; a non-numeric string makes Float.parseFloat throw.
        if (object.textSizeString.length() != 0) {
            object.textSize = Float.parseFloat(object.textSizeString);
        }
        object.typeface = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_family");
        return object;
    }

    public void applyThemeToTextView(TextView textView) {
        ThemeObject themeObject = getThemeObject(textView.getId());
        ColorStateList textColorStateList = null;

        // Without a disabled color a two-state list is built. Android takes the first matching
        // state set, so pressed is listed first and the empty set last as the fallback.
        if (themeObject.textColorDisabled == null) {
            if ((themeObject.textColor.length() != 0) && (themeObject.textColorSelected.length() != 0)) {
                textColorStateList = new ColorStateList(new int[][] {
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}
                }, new int[] {
                        Color.parseColor(themeObject.textColorSelected),
                        Color.parseColor(themeObject.textColor)
                });

            }
        } else {
            // The three-state list puts pressed before not enabled, so a pressed view shows the
            // selected color even if it is disabled. Any empty color string leaves the text color
            // as it was.
            if ((themeObject.textColor.length() != 0) && (themeObject.textColorSelected.length() != 0) && (themeObject.textColorDisabled.length() != 0)) {
                textColorStateList = new ColorStateList(new int[][] {
                        new int[]{android.R.attr.state_pressed},
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                }, new int[] {
                        Color.parseColor(themeObject.textColorSelected),
                        Color.parseColor(themeObject.textColorDisabled),
                        Color.parseColor(themeObject.textColor)
                });
            }
        }
        if (textColorStateList != null) {
            textView.setTextColor(textColorStateList);
        }
        if (themeObject.textSize > 0) {
            textView.setTextSize(themeObject.textSize);
        }

        // An empty family name, or a font the theme manager cannot provide, keeps the view's
        // current typeface.
        if (themeObject.typeface.length() != 0) {
            Typeface face = TKThemeManager.getInstance().getTypeface(themeObject.typeface, textView.getContext());
            if (face != null) {
                textView.setTypeface(face);
            }
        }
    }

    public void applyThemeToImageView(ImageView imageView) {
    }

    protected static void setAsText(TextView textView, String attribute, DKDataObject dataObject) {
        setText(textView, attribute, dataObject, false);
    }

    protected static void setAsHtml(TextView textView, String attribute, DKDataObject dataObject) {
        setText(textView, attribute, dataObject, true);
    }

    /**
     * A null attribute, a null data object or a null value hides the view. Otherwise the value goes
     * through LanguageManager before it is shown.
     */
    private static void setText(TextView textView, String attribute, DKDataObject dataObject, boolean asHtml) {
        if (attribute != null) {
            String value = dataObject != null ? dataObject.getValueForMethod(attribute) : null;
            if (value != null) {
                value = LanguageManager.getInstance().getString(value);
                if (asHtml) {
                    // Renders the value's HTML markup as styled text instead of showing the tags
                    // literally.
                    textView.setText(Html.fromHtml(value));
                } else {
                    textView.setText(value);
                }
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public void processAction(View view) {
        processAction(view, internDataObject);
    }

    /**
     * Before the action runs, the values of the title and subtitle attributes are written into its
     * link and checkFax fields, replacing what an earlier call left there.
     */
    public void processAction(View view, DKDataObject currentDataObject) {
        if (action != null) {
            if (title != null && currentDataObject != null) {
                action.link = currentDataObject.getValueForMethod(title);
            }
            if (subtitle != null && currentDataObject != null) {
                action.checkFax = currentDataObject.getValueForMethod(subtitle);
            }
            action.process(view, currentDataObject, dataArray);
        }
    }

    /**
     * Starts from the configured flag and can only turn it off, except that the enabledAttribute
     * check replaces the result.
     */
    public boolean isEnabled() {
        boolean anEnabled = enabled;

        init();

        if (title != null) {
            if (internDataObject != null) {
                String strRowTitle =internDataObject.getValueForMethod(title);
                // A row with a title stays enabled only if that attribute yields a non-empty
                // value, for example a title attribute whose value is "" disables the row.
                anEnabled = anEnabled && !title.isEmpty() && strRowTitle != null && !strRowTitle.isEmpty();
            } else {
                anEnabled = anEnabled && !title.isEmpty();
            }
        }
        if (anEnabled && enabledAttribute != null && internDataObject != null) {
            // The attribute name is prefixed with "@dataObject." so it is read from the row's own
            // data object.
            String strMethod = "@dataObject." + enabledAttribute;
            String strTmpEnabled = internDataObject.getValueForMethod(strMethod);
            anEnabled = (strTmpEnabled != null && !strTmpEnabled.isEmpty());
        }
        // A configured data array with no entries after fetching disables the row.
        if (dataArray != null) {
            anEnabled = anEnabled && (dataArray.size() > 0);
        }
        // A configured dataObject that init could not resolve also disables the row.
        if (dataObject != null) {
            anEnabled = anEnabled && (internDataObject != null);
        }
        return anEnabled;
    }

    /**
     * Only rows with an action react to taps; isEnabled is a separate check.
     */
    public boolean isSelectable() {
        return action != null;
    }

    protected void init() {
        if (!isInitialized) {
            if (dataObject != null) {
                // With no entity name but a relation, the row follows that key path from the data
                // object it already holds. Otherwise the configured data object produces a fresh
                // one.
                if (internDataObject != null && (dataObject.entityName == null || dataObject.entityName.isEmpty()) && dataObject.relation != null && !dataObject.relation.isEmpty()) {
                    this.internDataObject = (DKDataObject)internDataObject.valueForKeyPath(dataObject.relation);
                } else {
                    internDataObject = dataObject.getDKDataObject();
                }
            }
            if (dataArray != null) {
                if (internDataObject != null) {
                    // The data array is given the resolved object before fetch so the fetch can
                    // use it; without one it fetches on its own settings.
                    dataArray.setDataObject(internDataObject);
                }
                dataArray.fetch();
            }
            // Set even when nothing was configured, so later calls skip all of this work.
            isInitialized = true;
        }
    }

    @Override
    public void setDataObject(DKDataObject dataObject) {
        super.setDataObject(dataObject);
        // Clearing the flag forces init to resolve the relation and refetch the data array against
        // the new object.
        isInitialized = false;
        init();
    }

    protected void resetScaleType(ImageView imageView) {
        // Uses the same scale type as the scaleAspectFit default.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    protected void setScaleType(ImageView imageView) {
        // Matching ignores case. A value outside these five leaves the current scale type
        // unchanged.
        if (contentMode.toLowerCase().equals("left")) {
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
        } else if (contentMode.toLowerCase().equals("right")) {
            imageView.setScaleType(ImageView.ScaleType.FIT_END);
        } else if (contentMode.toLowerCase().equals("scaleaspectfill")) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (contentMode.toLowerCase().equals("scaleaspectfit")) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else if (contentMode.toLowerCase().equals("center")) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
        }
    }

}
