// Stand-in for ArcMenu (com.capricorn, app fork): a radial menu; its items open on a circle
// around a big centre button placed over the tapped view, and close into it again.
package com.capricorn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.bellavo.android.util.FileUtil;

public class ArcMenu extends ViewGroup {

	private final View anchor;
	private final int buttonHeight;
	private final int menuSize;
	private final ImageView controlButton;
	private boolean expanded;

	/**
	 * @param anchor the view the menu opens for; the centre button is placed over it
	 * @param buttonHeight size of the centre button
	 * @param bigButtonAsset image asset of the centre button
	 * @param maxSize diameter of the menu
	 */
	public ArcMenu(Context context, View anchor, int buttonHeight, String bigButtonAsset, int maxSize) {
		super(context);
		this.anchor = anchor;
		this.buttonHeight = buttonHeight;
		menuSize = Math.max(maxSize, 0);
		controlButton = new ImageView(context);
		controlButton.setImageBitmap(FileUtil.getResolutionResolvedBitmap(bigButtonAsset));
		controlButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchState();
			}
		});
		addView(controlButton, new LayoutParams(buttonHeight, buttonHeight));
	}

	/** A click on the item closes the menu and runs listener. */
	public void addItem(View item, final OnClickListener listener) {
		item.setVisibility(expanded ? VISIBLE : GONE);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchState();
				listener.onClick(v);
			}
		});
		addView(item);
	}

	/**
	 * Opens or closes the items. Once closed, the menu leaves the screen together with the view
	 * that holds it (the overlay it was shown on).
	 */
	public void switchState() {
		expanded = !expanded;
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
		}
		if (!expanded && getParent() instanceof ViewGroup) {
			final ViewGroup host = (ViewGroup) getParent();
			// after the touch that closed the menu has been handled
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (host.getParent() instanceof ViewGroup) {
						((ViewGroup) host.getParent()).removeView(host);
					}
				}
			});
		}
		requestLayout();
	}

	public int getMenuHeight() {
		return menuSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			int width = params.width > 0 ? params.width : buttonHeight;
			int height = params.height > 0 ? params.height : buttonHeight;
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? menuSize : MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, menuSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int itemSize = 0;
		for (int i = 1; i < getChildCount(); i++) {
			itemSize = Math.max(itemSize, getChildAt(i).getMeasuredWidth());
		}
		int radius = Math.max(0, (menuSize - itemSize) / 2);

		// centred over the anchor, as far as the circle of items stays inside the menu
		int[] anchorLocation = new int[2];
		int[] ownLocation = new int[2];
		anchor.getLocationInWindow(anchorLocation);
		getLocationInWindow(ownLocation);
		int centerX = anchorLocation[0] - ownLocation[0] + anchor.getWidth() / 2;
		int margin = radius + itemSize / 2;
		centerX = width < 2 * margin ? width / 2 : Math.max(margin, Math.min(width - margin, centerX));
		int centerY = (b - t) / 2;

		layoutCentered(controlButton, centerX, centerY);
		int count = getChildCount() - 1;
		for (int i = 1; i <= count; i++) {
			// evenly on the circle, the first item at the top, then clockwise
			double angle = Math.toRadians(-90 + 360.0 * (i - 1) / count);
			layoutCentered(getChildAt(i), centerX + (int) Math.round(radius * Math.cos(angle)),
					centerY + (int) Math.round(radius * Math.sin(angle)));
		}
	}

	private static void layoutCentered(View child, int x, int y) {
		int w = child.getMeasuredWidth();
		int h = child.getMeasuredHeight();
		child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
	}
}
