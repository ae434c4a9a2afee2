/*
 * Builds a full-screen alert view in code: two stacked background images whose upper layer fades
 * in and out, a pulsing logo at the top and a themed title near the bottom. The "payload" argument
 * is read first. The views are then built and themed, and getEntityInfo fills them: it turns the
 * payload's permalink path into a model class and an id, loads the first matching row from the
 * local database, and shows that row's title and image. Tapping anywhere passes the payload,
 * possibly shortened by getEntityInfo, to the hosting AppDelegate. The title, logo and width
 * fields are shared by the building, theming and loading steps.
 */
package com.talmevo.app.fragments;

import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevo.app.activities.AppDelegate;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.db.CopyDatabaseOpenHelper;
import com.talmevo.app.fragments.base.IKBaseFragment;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.Helper;
import com.talmevo.models.DaoMaster;
import com.talmevo.models.DaoSession;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import de.bellavo.android.util.FileUtil;
import de.bellavo.android.util.Log;
import de.greenrobot.dao.AbstractDao;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;

public class IGAbgreifalarm extends IKBaseFragment
{

   /**
    * Pulsing image at the top; it gets a bitmap only when ImageLoader finishes loading the matched
    * entity's image, and otherwise stays empty.
    */
   private ImageView logo;
   private TextView title;
   private int       width;

   /**
    * Paints a bitmap clipped to a rounded rectangle that is inset by mMargin on every side of the
    * drawable's bounds.
    */
   class StreamDrawable extends Drawable
   {
      private final float        mCornerRadius;
      private final RectF        mRect     = new RectF();
      private final BitmapShader mBitmapShader;
      private final Paint        mPaint;
      /**
       * Inset in pixels between each edge of the bounds and the rounded rectangle.
       */
      private final int          mMargin;

      private static final boolean USE_VIGNETTE = false;

      StreamDrawable(Bitmap bitmap, float cornerRadius, int margin)
      {
         mCornerRadius = cornerRadius;
         // CLAMP repeats the bitmap's edge pixels wherever the rectangle reaches past the bitmap;
         // the bitmap is not scaled, so it is painted at its own size from the canvas origin.
         mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
         mPaint = new Paint();
         mPaint.setAntiAlias(true);
         mPaint.setShader(mBitmapShader);
         mMargin = margin;
      }

      @Override
      protected void onBoundsChange(Rect bounds)
      {
         super.onBoundsChange(bounds);
         // Only the width and height of the bounds are used, so the rectangle is measured from the
         // canvas origin rather than from bounds.left and top; 200×100 bounds with margin 10 give
         // (10, 10, 190, 90). Until this runs, mRect is empty and draw paints nothing.
         mRect.set(mMargin, mMargin, bounds.width() - mMargin, bounds.height() - mMargin);
      }

      @Override
      public void draw(Canvas canvas)
      {
         canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
      }

      @Override
      public int getOpacity()
      {
         // Reported as translucent because the rounded corners and the margin leave transparent
         // pixels.
         return PixelFormat.TRANSLUCENT;
      }

      @Override
      public void setAlpha(int alpha)
      {
         // Alpha and color filter are set on the same paint that draw uses, so they take effect on
         // the next draw.
         mPaint.setAlpha(alpha);
      }

      @Override
      public void setColorFilter(ColorFilter cf)
      {
         mPaint.setColorFilter(cf);
      }
   }
   /**
    * Permalink text taken from the arguments; getEntityInfo may shorten it, and the click listener
    * sends whatever it holds at tap time.
    */
   private String payload = "";

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {

      // Arguments must be set; a missing "payload" key gives null, and getEntityInfo returns early
      // on null.
      payload = getArguments().getString("payload");
      
      FrameLayout frame = new FrameLayout(getActivity());

      Bitmap bitmap1 = FileUtil.getBitmapDrawableFromExternalStorage("notification_background.png");

      ImageView bg1 = new ImageView(getActivity());
      bg1.setImageBitmap(bitmap1);
      // One match-parent params object is shared by both background images.
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      bg1.setLayoutParams(lp);
      bg1.setScaleType(ImageView.ScaleType.CENTER_CROP);

      Bitmap bitmap2 = FileUtil.getBitmapDrawableFromExternalStorage("notification_background-1.png");
      ImageView bg2 = new ImageView(getActivity());
      bg2.setImageBitmap(bitmap2);
      bg2.setLayoutParams(lp);
      bg2.setScaleType(ImageView.ScaleType.CENTER_CROP);

      title = new TextView(getActivity());
      title.setGravity(Gravity.CENTER_HORIZONTAL);
      FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
      titleParams.bottomMargin = Helper.dipToPx(60);
      title.setLayoutParams(titleParams);

      Display display = getActivity().getWindowManager().getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      // Width in pixels of the default display; getEntityInfo asks for an image one third of this
      // wide.
      width = size.x;

      logo = new ImageView(getActivity());
      FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(Helper.dipToPx(150), FrameLayout.LayoutParams.WRAP_CONTENT);
      logoParams.gravity = Gravity.CENTER_HORIZONTAL;
      logoParams.topMargin = Helper.dipToPx(10);

      logo.setLayoutParams(logoParams);

      // Scales between 80% and full size around the view's centre: 300 ms growing, then 300 ms
      // shrinking through REVERSE, repeated forever.
      Animation logoAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      logoAnimation.setDuration(300);
      logoAnimation.setRepeatMode(Animation.REVERSE);
      logoAnimation.setRepeatCount(Animation.INFINITE); // repeat
      // With no start time set, the animation begins on the first frame this view draws.
      logo.setAnimation(logoAnimation);

      // Add order is drawing order: bg1 at the back, bg2 over it, then the title, with the logo on
      // top. While bg2 is transparent, bg1 shows through.
      frame.addView(bg1);
      frame.addView(bg2);
      frame.addView(title);
      frame.addView(logo);

      // Runs after title exists, because doTheming styles it.
      doTheming();

      // animation on the second background layer
      Animation backgroundAnimation = new AlphaAnimation(0, 1); // Change alpha from invisible
                                                                // to fully visible
      backgroundAnimation.setDuration(300);
      // Fades bg2 in over 300 ms and out over 300 ms, endlessly, so the screen alternates between
      // the two background images.
      backgroundAnimation.setRepeatMode(Animation.REVERSE);
      backgroundAnimation.setRepeatCount(Animation.INFINITE); // repeat
      bg2.setAnimation(backgroundAnimation);

      // The whole frame takes the tap; the host activity must be an AppDelegate, or the cast
      // throws ClassCastException on click.
      frame.setOnClickListener(new View.OnClickListener()
      {

         @Override
         public void onClick(View v)
         {
            ((AppDelegate) getActivity()).showPermalink(payload);
         }
      });

      // Runs last because it reads width and writes into title and logo; it may also shorten
      // payload before any tap can send it.
      getEntityInfo();

      return frame;
   }

   /**
    * Styles the title from the navigation-button theme keys: a pressed/normal color tint, a text
    * size and a typeface. Each is applied only when its value is non-empty.
    */
   private void doTheming()
   {

      String colorNormal = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_normal");

      String colorSelected = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_selected");

      String colorDisabled = null;

      int mode = 0;

      String textSizeString = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_size");

      float textSize = 0;

      String fontFamily = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_family");

      // An empty size string keeps textSize at 0, which skips setTextSize below. A non-numeric
      // value throws NumberFormatException.
      if (textSizeString.length() != 0)
      {
         textSize = Float.parseFloat(textSizeString);
      }

      // Stays null, keeping the title's default color, unless both the normal and the selected
      // color are non-empty.
      ColorStateList colorStates = null;

      if (mode == 0)
      {
         // Tint is just normal and selected colors
         if ((colorNormal.length() != 0) && (colorSelected.length() != 0))
         {
            // State sets are matched in order. Pressed takes the selected color, and the empty set
            // matches every other state, so it must come last. Color.parseColor throws
            // IllegalArgumentException on an unparsable value.
            colorStates = new ColorStateList(new int[][] { { android.R.attr.state_pressed }, new int[0] }, new int[] { Color.parseColor(colorSelected), Color.parseColor(colorNormal) });
         }
      }
      else if ((colorNormal.length() != 0) && (colorSelected.length() != 0) && (colorDisabled.length() != 0))
      {
         colorStates = new ColorStateList(new int[][] { { android.R.attr.state_pressed }, { -android.R.attr.state_enabled }, new int[0] }, new int[] { Color.parseColor(colorSelected), Color.parseColor(colorDisabled), Color.parseColor(colorNormal) });
      }

      if (colorStates != null)
         title.setTextColor(colorStates);

      // TextView.setTextSize(float) reads the number as scaled pixels (sp).
      if (textSize > 0)
         title.setTextSize(textSize);

      // An empty font family keeps the default typeface.
      if (fontFamily.length() != 0)
         title.setTypeface(TKThemeManager.getInstance().getTypeface(fontFamily, getActivity()));

   }

   /**
    * Resolves the permalink in payload to one database row and shows its title and image in title
    * and logo. Any mismatch leaves both views unchanged.
    */
   private void getEntityInfo()
   {
      if (this.payload == null)
      {
         return;
      }

      // Everything before the first "permalink" is dropped, so a payload with a prefix still
      // yields "permalink/<type>/<id>[/<version>]"; the tap hands on the same.
      String[] splittedPermalink = StringUtils.splitByWholeSeparator(payload, "permalink");
      String checkedPayload = payload;
      // Only a split into exactly two pieces rewrites the payload; any other count keeps it as it
      // is.
      if (splittedPermalink.length == 2)
      {
         checkedPayload = "permalink" + splittedPermalink[1];
         payload = checkedPayload;
      }
      // Empty segments are dropped: "permalink/event/42/3" gives ["permalink", "event", "42",
      // "3"], so the type is "event", the id is "42" and the version is "3".
      String[] splittedPayload = StringUtils.split(checkedPayload, "/");
      Log.d(splittedPayload.length);

      // At least three segments are needed: "permalink", the type and the id. Shorter payloads
      // leave the title and logo empty.
      if (splittedPayload.length > 2)
      {
         String type = splittedPayload[1];

         String entityId = splittedPayload[2];

         String version = "";

         if (splittedPayload.length > 3)
         {
            version = splittedPayload[3];
         }

         try
         {
            // Example: "schedule_item" is capitalized per underscore-separated word to
            // "Schedule_Item", the underscores are removed, and the result is "ScheduleItem".
            Class cls;

            // The second path segment names a model class in com.talmevo.models in snake_case, as
            // in MainActivity.showPermalink; otherwise the ClassNotFoundException below is only
            // logged and the title and logo stay empty.
            cls = Class.forName("com.talmevo.models." + WordUtils.capitalizeFully(type, new char[]{'_'}).replaceAll("_", ""));

            SQLiteDatabase db;

            // Every call builds a new DaoMaster and session over the readable database; getDao
            // returns the DAO for cls, which is cast with a Long key type.
            SQLiteOpenHelper helper = CopyDatabaseOpenHelper.getInstance(getActivity());
            db = helper.getReadableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            DaoSession daoSession = daoMaster.newSession();
            AbstractDao<?, Long> dao = (AbstractDao<?, Long>) daoSession.getDao(cls);

            // The clause is appended to the DAO's select, with entityId bound as the parameter;
            // the rows are cast to DKDataObject.
            List<DKDataObject> entities = (List<DKDataObject>) dao.queryRaw("WHERE inside_id = ?", entityId);

            if (entities != null && entities.size() > 0)
            {

               // Only the first match is shown, even if several rows share the id.
               title.setText(entities.get(0).getValueForMethod("@dataObject.title"));

               // The requested image size is a third of the screen width: 1080 px asks for 360.
               String imageUrl = entities.get(0).defaultImageAttachment().urlForSize(width / 3);

               // Only onLoadingComplete acts, by setting the bitmap on logo; a failed or cancelled
               // load leaves the logo empty.
               ImageLoader.getInstance().displayImage(imageUrl, logo, new ImageLoadingListener()
               {

                  @Override
                  public void onLoadingStarted()
                  {

                  }

                  @Override
                  public void onLoadingFailed(FailReason failReason)
                  {

                  }

                  @Override
                  public void onLoadingComplete(Bitmap loadedImage)
                  {
                     logo.setImageBitmap(loadedImage);
                  }

                  @Override
                  public void onLoadingCancelled()
                  {

                  }
               });

            }

         }
         catch (ClassNotFoundException e)
         {
            Log.e(e);
         }
      }
   }
}
