/*
 * Image button that remembers a source point and a destination point and animates between them
 * with two-second moves. The in style jumps to the destination and slides back to the source. The
 * out style starts at the source, slides to the destination and then runs an optional completion
 * task. Scale and origin changes are passed on to the inner image so the picture follows the
 * button.
 */
package com.game.myui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MyImageButton extends ImageButton implements MyMove {

	public enum ActionDirection{
		left,
		right,
		down,
		up
	};

	public MyImageButton(Drawable imageUp, Drawable imageDown) {
		super(imageUp, imageDown);
		// A fresh actor sits at (0,0), so setSrcXY is needed for any other start point.
		xsrc = this.getX();
		ysrc = this.getY();		
	}

	public MyImageButton(TextureRegion trmenu, TextureRegion trmenuClk) {
		this(new TextureRegionDrawable(trmenu),
			new TextureRegionDrawable(trmenuClk));
	}


	@Override
	public void setSrcXY(float x, float y) 
	{
		xsrc = x;
		ysrc = y;
	}	
	public float getSrcY()
	{
		return ysrc;
	}
	public float getSrcX()
	{
		return xsrc;
	}	

	@Override
	public void setDstXY(float x, float y) {
		xdst = x;
		ydst = y;		
	}	
	public float getDstY()
	{
		return ydst;
	}	

	/**
	 * Plain flag; nothing in this class sets it.
	 */
	public void setClicked(boolean ret)
	{
		bClicked = ret;
	}
	public boolean getClicked()
	{
		return bClicked;
	}	
	
	public void setActionDirection(ActionDirection d)
	{
		direction = d;
	}
	@Override
	public void setEffectActionInStyle()
	{
		this.setX(xdst);
		this.setY(ydst);
		MoveToAction mta = new MoveToAction();
		mta.setPosition(xsrc, ysrc);
		mta.setDuration(2.0f);
		
		this.addAction(Actions.sequence(mta));
	}
	@Override
	public void setEffectActionOutStyle()
	{
		this.setX(xsrc);
		this.setY(ysrc);
		MoveToAction mta = new MoveToAction();
		mta.setPosition(xdst, ydst);		
		mta.setDuration(2.0f);
		// The task is read at call time. Because it comes second in the sequence, it runs only
		// after the move ends.
		if(completedTask != null) {
			this.addAction(Actions.sequence(mta,
					Actions.run(completedTask)));
		}
		else {
			this.addAction(Actions.sequence(mta));
		}				
	}
	@Override
	public void setScale(float scale) {
		super.setScale(scale);
		this.getImage().setScale(scale);
	}
	@Override
	public void setScale(float scaleX, float scaleY) {
		super.setScale(scaleX, scaleY);
		this.getImage().setScale(scaleX, scaleY);
	}
	@Override
	public void setScaleX(float scale) {
		super.setScaleX(scale);
		this.getImage().setScaleX(scale);
	}
	@Override
	public void setScaleY(float scale) {
		super.setScaleY(scale);
		this.getImage().setScaleY(scale);
	}
	@Override
	public void setOrigin(float x, float y) {
		super.setOrigin(x, y);
		// Keeps the image scaling about the same point as the button.
		this.getImage().setOrigin(x,y);
	}
	public void setCompletedTask(Runnable runnable) {
		this.completedTask = runnable;
	}
	
	private boolean bClicked = false;
	private float xsrc,ysrc;
	private float xdst,ydst;
	private ActionDirection direction;
	private Runnable completedTask;
}
