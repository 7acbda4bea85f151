/*
 * Vertical list of actors, each row itemHeight tall, drawn and hit-tested by hand rather than held
 * as children. A touch picks the row under it. The click that follows plays a sound and passes the
 * click to the chosen item's first listener. draw restacks the items from the top every frame and
 * skips rows outside the culling area.
 */
package com.game.myui;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Cullable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Pools;
import com.game.audio.AudioMng;

public class MyListView extends Widget implements Cullable {
	
	private static final String TAG = "MyListView";
	private Actor[] items;
	private List.ListStyle style;
	private int selectedIndex;
	private float itemHeight,prefWidth,prefHeight;
	private Rectangle cullingArea;

	public MyListView(Actor[] Actors, List.ListStyle listStyle, float itemHeight) {
		super();

		this.itemHeight = itemHeight;
		// The style must be set before setItems, which reads its selection drawable.
		setStyle(listStyle);
		setItems(Actors);

		setWidth(getPrefWidth());
		setHeight(getPrefHeight());

		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Selection changes on touch down, so when the second listener's clicked fires,
				// getSelection already holds the touched row.
				if (pointer == 0 && button != 0) return false;
				MyListView.this.touchDown(y);
				return true;
			}
		});
		addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				AudioMng.getInstance().playAudio("sfx_click.ogg", false);

				Actor clickedActor = getSelection();
				Log.i(TAG, "getSelectedIndex() = " + getSelectedIndex());
				
				// forward the click to the first listener of the selected item
				Array<EventListener> listeners = clickedActor.getListeners();	
				if(listeners.size > 0)
				{
					// Each item's first listener must be a ClickListener, or this cast throws. x
					// and y are in this list's coordinates.
					ClickListener itemListener = (ClickListener)listeners.get(0);
					
					itemListener.clicked(event,x,y);						
				}
			}
		});

		items = Actors;
		this.itemHeight = itemHeight;
	}

	void touchDown (float y) {
		int oldIndex = selectedIndex;

		// Rows count from the top. With height 300 and itemHeight 100, y=250 gives row 0 and y=20
		// gives row 2. The result is then clamped to the valid range.
		selectedIndex = (int)((getHeight() - y) / itemHeight);
		selectedIndex = Math.max(0, selectedIndex);
		selectedIndex = Math.min(items.length - 1, selectedIndex);

		ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
		// fire returns true when a listener cancels the change, and that restores the previous
		// row.
		if (fire(changeEvent)) {
			selectedIndex = oldIndex;
		}
		Pools.free(changeEvent);
	}

	public void setStyle (List.ListStyle listStyle) {
		if (listStyle == null) throw new IllegalArgumentException("style cannot be null.");
		style = listStyle;
		if (items != null) setItems(items);
		else
			invalidateHierarchy();
	}

	public List.ListStyle getStyle () {
		return style;
	}
	public static final float GAP_Y = 800f;
	
	@Override
	public void draw (Batch batch, float parentAlpha) 
	{
		float y = getY();
		float h = getHeight();

		for (int i = 0; i < items.length; i++) {  
			// h is the top of the current row. A row is drawn when it overlaps the culling area,
			// and once h falls below the area's bottom, the loop stops.
			if (cullingArea == null
					|| (h - itemHeight <= cullingArea.y + cullingArea.height && h >= cullingArea.y)) {
				// Each item's y is overwritten every frame. With y=0 and height 300, the first
				// item goes to -500 and the next to -600; x is left as set.
				items[i].setY(y + h - GAP_Y);
				items[i].draw(batch, parentAlpha);
			} else if (h < cullingArea.y) {
				break;
			}
			h -= itemHeight;
		}
	}

	public int getSelectedIndex () {
		return selectedIndex;
	}

	public void setSelectedIndex (int index) {
		if (index < 0 || index >= items.length)
			throw new GdxRuntimeException("index must be >= 0 and < " + items.length + ": " + index);
		selectedIndex = index;
	}

	public Actor getSelection () {
		return items.length == 0 ? null : items[selectedIndex];
	}

	public int setSelection (String item) {
		// Returns -1 when no item's name matches, and the first match otherwise.
		selectedIndex = -1;
		for (int i = 0, n = items.length; i < n; i++)
			if (item.equals(items[i].getName())) {
				selectedIndex = i;
				break;
			}

		return selectedIndex;
	}

	public void setItems (Object[] objects) {
		if (objects == null) throw new IllegalArgumentException("items cannot be null.");

		// The array's runtime type must be Actor[], or the cast throws.
		items = (Actor[])objects;

		Drawable d = style.selection;
		prefWidth = 0;
		
		for (int i = 0; i < items.length; i++) {			
			prefWidth = Math.max(items[i].getWidth(), prefWidth);
		}
		// Width is the widest item plus the selection drawable's side widths. Height is itemHeight
		// per row, so 3 rows of 100 give 300.
		prefWidth += d.getLeftWidth() + d.getRightWidth();
		prefHeight = items.length * itemHeight;
		invalidateHierarchy();
	}

	/** Returns the items array. */
	public Actor[] getItems () {
		return items;
	}

	@Override
	public float getPrefWidth () {
		return prefWidth;
	}

	@Override
	public float getPrefHeight () {
		return prefHeight;
	}

	@Override
	public void setCullingArea (Rectangle cullingArea) {
		// Clamps y to at least 0 in the caller's own rectangle, which is then kept by reference.
		cullingArea.y = (cullingArea.y > 0)?cullingArea.y:0;
		this.cullingArea = cullingArea;
	}

	public Rectangle getCullingArea () {
		return cullingArea;
	}
	@Override
	public void setY(float y) {
		// Positive y becomes 0, so 50 gives 0, while -120 is kept.
		super.setY((y>0)?0:y);
	}
}
