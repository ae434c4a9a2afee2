/*
 * Draws one map entry as a text label with a background bitmap, positioned so its bottom centre
 * sits on a given map point. The constructor sizes the label from the entity's own image if it
 * decodes. Otherwise, setLabelBackground picks a themed background from the favorite, highlighted
 * and entity state and takes the size from that bitmap. transform moves and scales the label,
 * buffering the values until attachment, and forwards position and opacity to a linked
 * ExtendedMapLabel. While such a panel is linked, setVisibility keeps this label GONE and applies
 * the requested visibility to the panel instead.
 */
package com.talmevo.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmevo.app.App;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.Helper;
import com.talmevo.models.Exhibitor;
import com.talmevo.models.TdomLoc;

import de.bellavo.android.util.FileUtil;

/**
 * Custom TextView that represents an entity on a map.
 *
 */
public class MapLabel extends TextView {

    public static long DEFAULT_ANIMATION_DURATION = 0;
    /**
     * tDomLoc may be null, which selects the name-label backgrounds.
     * visibleAtStandarViewingDistance is only stored and reported by
     * isVisibleAtStandardViewingDistance.
     */
    public MapLabel(Context context, MapLabelListener listener, String controllerPath, String text, TdomLoc tDomLoc, boolean visibleAtStandarViewingDistance) {
        super(context);
        this.tDomLoc = tDomLoc;
        this.listener = listener;
        this.controllerPath = controllerPath;

        String labelImageName = null;
        if (this.tDomLoc != null)
            labelImageName = this.tDomLoc.getImage();

        // A decoded custom image fixes the size and pivot here, and setLabelBackground then leaves
        // them untouched by its state-based selection.
        if (labelImageName != null) {
            Bitmap labelBackground = FileUtil.getResolutionResolvedBitmap(labelImageName);
            if (labelBackground != null) {
                // if a picture is given: fit the labels size to it
                width = labelBackground.getScaledWidth(App.getContext().getResources().getDisplayMetrics());
                height = labelBackground.getScaledHeight(App.getContext().getResources().getDisplayMetrics());
                pivotX = width * 0.5f;
                pivotY = height * 1.0f;
                customBackgroundImage = new BitmapDrawable(labelBackground);
            }
        }

        // Text is shown only on the plain backgrounds; with a custom image the label shows the
        // image alone.
        if (customBackgroundImage == null) {
            setText(text);
        }

        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Left, top and right padding are raw pixels, while the bottom uses the dip-converted
        // textBottomPadding.
        setPadding(6, 8, 6, textBottomPadding);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // lineSpacing adds -5 to each line's height, pulling the two lines closer together.
        setLineSpacing(lineSpacing, 1.0f);
        setLines(lines);
        visibleAtStandardDistance = visibleAtStandarViewingDistance;
        setWillNotCacheDrawing(false);
        // This must run after the custom image check, so the chosen size and pivot exist before
        // the layout params are set.
        setLabelBackground();
        applyTheme();
    }

    /**
     * Empty theme values leave the TextView defaults in place. A non-empty colour must be a string
     * that Color.parseColor accepts; otherwise it throws IllegalArgumentException.
     */
    public void applyTheme() {
        Configurator configurator = Configurator.getInstance();
        String titleColor = configurator.getThemeColorValueForKey("navigation_button_title_color_for_text_normal");
        String typefaceName = configurator.getThemeStringValueForKey("navigation_button_title_font_family");
        Typeface typeface;

        if (titleColor.length() != 0) {
            setTextColor(Color.parseColor(titleColor));
        }

        if (typefaceName.length() != 0) {
            typeface = TKThemeManager.getInstance().getTypeface(typefaceName, getContext());

            if (typeface != null) {
                setTypeface(typeface);
            }
        }
    }

    private void setLabelBackground() {
        // Selection order is the custom image first, then favorite (highlighted or not). Otherwise
        // it picks entity labels or name labels, replaced by their highlighted variant when
        // highlighted. For example, not favorite, no TdomLoc and highlighted gives the highlighted
        // name label.
        BitmapDrawable drawable = customBackgroundImage;

        if (drawable == null) {
            if (favorite) {
                // Try to set drawable as favorite with higher preference.
                if (highlighted) {
                    drawable = AssetHolder.getMapLabelBackgroundFavoriteHighlighted();
                } else {
                    drawable = AssetHolder.getMapLabelBackgroundFavorite();
                }
            } else {
                if (tDomLoc != null) {
                    drawable = AssetHolder.getMapLabelBackground();
                } else {
                    drawable = AssetHolder.getNameLabelBackground();
                }

                if (highlighted) {
                    if (tDomLoc != null) {
                        drawable = AssetHolder.getMapLabelBackgroundHighlighted();
                    } else {
                        drawable = AssetHolder.getNameLabelBackgroundHighlighted();
                    }
                }
            }

            // Fall back to the plain map background when the chosen asset is missing.
            if (drawable == null) {
                drawable = AssetHolder.getMapLabelBackground();
            }

            Bitmap labelBackground = null;
            if (drawable != null) {
                labelBackground = drawable.getBitmap();
            }

            // The size is the bitmap scaled to the display density, and the pivot is its bottom
            // centre. If no bitmap exists, width and height keep their previous values, which are
            // 0 on the first call.
            if (labelBackground != null) {
                width = labelBackground.getScaledWidth(App.getContext().getResources().getDisplayMetrics());
                height = labelBackground.getScaledHeight(App.getContext().getResources().getDisplayMetrics());
                pivotX = width * 0.5f;
                pivotY = height * 1.0f;
            }
        }

        // A new LayoutParams is set on each call, so state changes can also resize the label.
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        setPivotX(pivotX);
        setPivotY(pivotY);

        // setBackground exists only from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    /**
     * Notified on touch-down, before the touch is handled by TextView.
     */
    public interface MapLabelListener {
        public void onLabelClicked(MapLabel label);
    }

    private boolean isAttachedToWindow = false;
    private MapLabelListener listener;
    private Exhibitor exh;
    private String controllerPath;
    private TdomLoc tDomLoc;
    private boolean isPending;
    private float pendingX, pendingY, pendingScale, pendingAlpha;
    private ExtendedMapLabel extendedMapLabel;
    // SIZEINGS
    private static int textSize = 10;
    private static float lineSpacing = -5f;
    private static int lines = 2;
    private static int textBottomPadding = Helper.dipToPx(6);
    private int width = 0;
    private int height = 0;
    private float pivotX = 0;
    private float pivotY = 0;

    // RENDERING OPTIMIZATION
    private static Paint cachePaint = new Paint();
    /**
     * Counts uncached draws since the label was last made visible.
     */
    private int drawCounterBeforeCache;

    // STATE
    private boolean highlighted = false;
    private boolean favorite = false;
    private boolean visibleAtStandardDistance = false;

    /**
     * Non-null only when the TdomLoc image decoded; it then overrides every state-based
     * background.
     */
    private BitmapDrawable customBackgroundImage = null;

    public boolean hasEntity() {
        return (tDomLoc != null);
    }

    /**
     * Requires a non-null controllerPath. A path with no # or ending in # counts as a map: floor
     * and floor# give true, floor#booth gives false.
     */
    public boolean isControllerPathAMap() {
        return controllerPath.endsWith("#") || !controllerPath.contains("#");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index bits, and only ACTION_DOWN, the first pointer going
        // down, notifies the listener.
        switch (event.getAction()&MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onLabelClicked(this);
                }
        }

        // The event still reaches TextView, which decides the return value.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;

        // Replay the latest values buffered while detached; this also forwards them to the
        // extended label.
        if (isPending) {
            transform(pendingX, pendingY, pendingScale, pendingAlpha);
            isPending = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Once the cache is enabled and built, the label is drawn from that bitmap with the shared
        // paint instead of re-rendering the text.
        Bitmap bitmap = this.getDrawingCache();

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, cachePaint);
        } else {
            super.onDraw(canvas);

            // enable the drawing cache only after several regular draws
            if (drawCounterBeforeCache > 10) {
                // The counter starts at 0, so the first eleven regular draws increment it and the
                // twelfth enables a low-quality cache; later draws use the bitmap.
                setDrawingCacheEnabled(true);
                setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);
            } else {
                drawCounterBeforeCache++;
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Showing the label again drops the cache and restarts the draw count, so the label
        // renders fresh for its first draws after reappearing.
        if (visibility == View.VISIBLE) {
            drawCounterBeforeCache = 0;
            setDrawingCacheEnabled(false);
        }

        // While a panel is linked, the requested visibility goes to the panel and this label stays
        // GONE; collapse unlinks the panel before restoring this label.
        if (extendedMapLabel != null) {
            extendedMapLabel.setVisibility(visibility);
            super.setVisibility(View.GONE);
        } else {
            super.setVisibility(visibility);
        }
    }

    public TdomLoc getTDomLoc() {
        return tDomLoc;
    }

    public Exhibitor getExhibitor() {
        return exh;
    }

    /**
     * Set the highlighted state.
     *
     * @param highlighted {@code true} if the labels is highlighted, otherwise {@code false}.
     */
    public void setHighlighted(boolean highlighted) {
        // The background is rebuilt only when the state actually changes.
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;

            setLabelBackground();
        }
    }

    /**
     * Return {@code true} if the label is highlighted, otherwise {@code false}.
     *
     * @return Returns {@code true} if the label is highlighted, otherwise {@code false}.
     */
    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Set the favorite states.
     *
     * @param favorite {@code true} if the positioned entity is favorized, otherwise {@code false}.
     */
    public void setFavorite(boolean favorite) {
        if (this.favorite != favorite) {
            this.favorite = favorite;

            setLabelBackground();
        }
    }

    /**
     * Returns {@code true} if this label is marked as a favorite.
     *
     * @return Returns {@code true} if this label is marked as a favorite, otherwise {@code false}..
     */
    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Returns true, if the label is visible from standard viewing distance.
     *
     * @return Returns true, if the label is visible from standard viewing distance.
     */
    public boolean isVisibleAtStandardViewingDistance() {
        return visibleAtStandardDistance;
    }

    /**
     * A non-null panel is immediately bound, filled and animated via setParentLabel. null only
     * unlinks and leaves both visibilities unchanged.
     */
    public void setExtendedMapLabel(ExtendedMapLabel extended) {
        extendedMapLabel = extended;
        if (extendedMapLabel != null) {
            extendedMapLabel.setParentLabel(this);
        }

    }

    public ExtendedMapLabel getExtendedMapLabel() {
        return extendedMapLabel;
    }

    public String getControllerPath() {
        return controllerPath;
    }

    public void transform(float x, float y, float scale, float alpha) {
        transform(x, y, scale, alpha, false);
    }

    /**
     * Changes position and scale of the label immediatly or
     * as soon the view has been attached if it's not already.
     * Position and opacity are also passed on to an extended label.
     */
    public void transform(float x, float y, float scale, float alpha, boolean immediatly) {
        // Scale is applied only to this label, and alpha is not applied here but only forwarded.
        // The translation anchors the bottom-centre pivot at (x, y), truncated to whole pixels.
        if (isAttachedToWindow || immediatly) {
            int left = (int) (x - pivotX);
            int top = (int) (y - pivotY);

            setTranslationX(left);
            setTranslationY(top);
            setScaleX(scale);
            setScaleY(scale);
        } else {
            isPending = true;
            pendingX = x;
            pendingY = y;
            pendingScale = scale;
            pendingAlpha = alpha;
        }

        // Forwarded on every call, attached or not; the panel buffers the values itself if it is
        // detached.
        if (extendedMapLabel != null) {
            extendedMapLabel.transform(x, y, alpha, immediatly);
        }
    }
}
