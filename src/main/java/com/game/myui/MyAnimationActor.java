/*
 * Wraps a MyAnimation in a scene2d Actor so the stage drives it: act and draw are forwarded to the
 * animation, and the position and scale setters update both the actor and the animation. The
 * position getters report the animation's coordinates. A non-looping animation marked for
 * auto-release calls its PlayCallBack and removes itself from its parent once it has stopped.
 */
package com.game.myui;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyAnimationActor extends Actor
{
	private static final String TAG = "MyAnimationActor";
	public MyAnimation mMyAnimation;
	/**
	 * Notified once, just before the actor removes itself.
	 */
	public PlayCallBack callback;
	
	public MyAnimationActor(float frameDuration, TextureRegion[] keyFrames, float x,float y, boolean loop)
	{
		mMyAnimation = new MyAnimation(frameDuration,keyFrames,x,y,loop);
	}
	
	public MyAnimationActor(float frameDuration, TextureRegion[] keyFrames, float x,float y, boolean loop, boolean show)
	{
		mMyAnimation = new MyAnimation(frameDuration,keyFrames,x,y,loop,show);
	}
	
	public MyAnimationActor(float frameDuration, TextureRegion[] keyFrames, float x,float y, boolean loop, boolean show,boolean autoRelease,int tag)
	{
		mMyAnimation = new MyAnimation(frameDuration,keyFrames,x,y,loop, show,autoRelease,tag);
	}
	
	public MyAnimationActor(MyAnimationActor instance)
	{
		// Copies only what MyAnimation's copy constructor copies; the callback is not carried
		// over.
		mMyAnimation = new MyAnimation(instance.mMyAnimation);
	}
	
	public void setKeyFrames(TextureRegion[] keyFrames)
	{
		mMyAnimation.setKeyFrames(keyFrames);
	}
	
	public TextureRegion getKeyFrame(float stateTime)
	{
		return mMyAnimation.getKeyFrame(stateTime);
	}
	
	public TextureRegion getLastKeyFrame()
	{
		// The last entry in the animation's own frame array.
		return mMyAnimation.keyFrames[mMyAnimation.keyFrames.length-1];
	}
	
	public void setLast2CurrentKeyFrame()
	{
		// Moves the animation's stateTime forward until it shows the last frame.
		mMyAnimation.setCurrentKeyFrame(getLastKeyFrame());
	}
	
	
	@Override
	public void act(float delta)
	{
		super.act(delta);		
		mMyAnimation.act(delta);
		
	  // Any stopped, non-looping, auto-release actor meets this test, including one that was never
	  // played, so play() must come before its first act or the actor is released at once.
	  if(!mMyAnimation.isPlaying() && !mMyAnimation.getLoop())
	  {
		
		if(getIsAutoRelease())
		{			
			Log.i(TAG, "frameNumber = "+mMyAnimation.getframeNumber());
			if(callback != null)
			{
				// The callback runs before removal, so the actor is still in its parent when the
				// callback sees it.
				callback.playFinish(this);				
			}
			// Only detaches the actor from its parent; it is not returned to any pool here.
			this.remove();
			

		}
	  }

	}	
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
		// The animation draws with its own position, scale and rotation rather than the actor's
		// transform, and it does not apply parentAlpha.
		mMyAnimation.draw(batch);
	}
	
	public void play()
	{
		mMyAnimation.play();
	}
	
	public void stop()
	{
		mMyAnimation.stop();
	}
	
	public boolean isPlaying()
	{
		return mMyAnimation.isPlaying();
	}
	
	public void setLoop(boolean ret)
	{
		mMyAnimation.setLoop(ret);
	}
	
	public boolean getLoop()
	{
		return mMyAnimation.getLoop();
	}
	
	@Override
	public float getX()
	{
		// Reports the animation's position, which setCenterPointPosition and setPosition change.
		return mMyAnimation.getX();
	}
	
	@Override
	public void setX(float x)
	{
		super.setX(x);
		mMyAnimation.setX(x);
	}
	
	@Override
	public float getY()
	{
		// Mirrors getX and reports the animation's y.
		return mMyAnimation.getY();
	}
	
	@Override
	public void setY(float y)
	{
		super.setY(y);
		mMyAnimation.setY(y);
	}
	
	public void setIsAutoRelease(boolean ret)
	{
		mMyAnimation.setIsAutoRelease(ret);
	}
	
	public boolean getIsAutoRelease()
	{
		return mMyAnimation.getIsAutoRelease();
	}
	
	@Override
	public void setScaleX(float scaleX)
	{
		super.setScaleX(scaleX);
		mMyAnimation.setScaleX(scaleX);
	}
	
	@Override
	public void setScaleY(float scaleY)
	{
		super.setScaleY(scaleY);
		mMyAnimation.setScaleY(scaleY);
	}
	
    /**
     * The animation is drawn at the actor's new position too.
     */
    public void setPosition(float x, float y)
    {	
    	super.setPosition(x, y);
    	mMyAnimation.setPosition(x, y);
    }
    
    public void setCenterPointPosition(float x, float y)
    {
    	// Only the animation moves; the actor's own stored position is left unchanged, though getX
    	// and getY report the new one.
    	mMyAnimation.setCenterPointPosition(x, y);
    }

    /**围绕着中心点旋转的度数*/
	public void setRotation(float rotation)
	{
		// Rotation goes to the animation only; the actor's own rotation stays as it was.
		mMyAnimation.setRotation(rotation);
	}
	/**设置中心点的位置*/
	public void setRotationXY(float x,float y)
	{
		mMyAnimation.setRotationXY(x, y);
	}
	public void setTimerAttr(boolean ret){
		mMyAnimation.setTimerAttr(ret);
	}
	
	public void setPlayCallBack(PlayCallBack cb)
	{
		callback = cb;
	}
	
	public interface PlayCallBack
	{
		void playFinish(MyAnimationActor  mAnim);
	}
	
}
