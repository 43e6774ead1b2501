/*
 * Builds a popup of tappable actions and shows it beside a rectangle on screen. The constructor
 * inflates the layout and configures the PopupWindow once. Each addItem call appends one
 * icon-and-title row to the container. show then measures the finished content to decide whether
 * the popup fits below the rectangle or must sit above it, and sets the arrows and animation to
 * match. Rows should be added before show, because its measurement decides the placement.
 */
package app.wifi.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.library.quickactionpopupwindwolib.R;

/**
 * Quick action popup shown beside a tapped row: one icon and title for each added action, with an
 * arrow pointing at the row.
 */
public class ActionWindowQuick {

	private final View anchor;
	private final Rect anchorRect;
	private final LayoutInflater inflater;
	private final PopupWindow window;
	private final View root;
	private final ViewGroup actions;

	public ActionWindowQuick(Context context, View anchor, Rect anchorRect) {
		this.anchor = anchor;
		this.anchorRect = anchorRect;
		inflater = LayoutInflater.from(context);
		root = inflater.inflate(R.layout.quickaction, null);
		actions = (ViewGroup) root.findViewById(R.id.quickaction);
		window = new PopupWindow(context);
		// Colour 0 is fully transparent, so only the inflated layout's own drawables are visible.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setWidth(LayoutParams.WRAP_CONTENT);
		window.setHeight(LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setContentView(root);
	}

	public void addItem(Drawable icon, String title, OnClickListener listener) {
		// Inflating against the container with attachToRoot false gives the row the container's
		// layout params; the row is attached by addView below.
		View item = inflater.inflate(R.layout.quickaction_item, actions, false);
		((ImageView) item.findViewById(R.id.quickaction_icon)).setImageDrawable(icon);
		((TextView) item.findViewById(R.id.quickaction_text)).setText(title);
		item.setOnClickListener(listener);
		actions.addView(item);
	}

	// Shows the popup below the row, or above it when there is no room below
	public void show() {
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// An UNSPECIFIED spec lets the root report its natural height, with every added row,
		// before it is on screen.
		root.measure(unspecified, unspecified);
		int height = root.getMeasuredHeight();
		int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
		// For example, a row bottom of 1700, a popup height of 300 and a screen of 1920 give 2000
		// > 1920, so the popup goes above at y = top - 300.
		boolean above = anchorRect.bottom + height > screenHeight;
		// Only the arrow on the side facing the row is visible; INVISIBLE keeps the hidden arrow's
		// space, so the layout height measured above still holds.
		root.findViewById(R.id.arrow_up).setVisibility(above ? View.INVISIBLE : View.VISIBLE);
		root.findViewById(R.id.arrow_down).setVisibility(above ? View.VISIBLE : View.INVISIBLE);
		window.setAnimationStyle(above ? R.style.QuickActionAboveAnimation : R.style.QuickActionBelowAnimation);
		int y = above ? anchorRect.top - height : anchorRect.bottom;
		// With NO_GRAVITY the x and y offsets are taken as coordinates from the screen's top-left
		// corner.
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorRect.left, y);
	}

	public void dismiss() {
		window.dismiss();
	}
}
