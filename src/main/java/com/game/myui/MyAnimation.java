/*
 * Extends the libGDX Animation with its own copy of the frame array, plus position, size, scale,
 * rotation and a play/stop state. play() records a wall-clock timestamp, act() adds the real time
 * elapsed since then to stateTime, and draw() renders the frame for stateTime while playing or
 * when show is set. A non-looping animation resets stateTime to 0 and stops itself once the time
 * for its last frame has passed.
 */
package com.game.myui;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MyAnimation extends Animation<TextureRegion>
{
	private static final String TAG = "MyAnimation";
	/**
	 * Seconds into the animation, advanced by act from the system clock.
	 */
	float stateTime = 0;
	float x = 0;
	float y = 0;
	/**
	 * Draw size, taken from the first frame in the constructors.
	 */
	float w = 0;
	float h = 0;
	/**
	 * Pivot for scale and rotation, as an offset from x,y; the default 0,0 is the bottom-left
	 * corner.
	 */
	float originX = 0f;
	float originY = 0f;
	private float rotation = 0f;   //围绕着中心点旋转的度数
	private float scaleX = 1f;
	private float scaleY = 1f;
	public int status = AnimationStatus.STOP;
	public TextureRegion[] keyFrames = null;
	private boolean loop = false;
	/**
	 * When true, the current frame is drawn even while the animation is stopped.
	 */
	private boolean show = false;
	private boolean autoRelease;//是否自动释放
	private float sleepTime = 0f;	private float sleepConstTime = 6.f;
	private int tag = 0;
    /**
     * Timestamp in milliseconds of the last play or act while playing.
     */
    private long currentTimeMillis = 0;
	/**
	 * Index cached by the last getKeyFrame(float) call and returned by getframeNumber.
	 */
	int frameNumber = 0;
	private boolean timerAttr ;//控制时间
	long tmptime = 0;
	public MyAnimation(float frameDuration, TextureRegion[] keyFrames, float x,float y, boolean loop)
	{
		super(frameDuration, keyFrames);
		stateTime = 0;
		this.x = x;
		this.y = y;
		this.loop = loop;	
		
		// A new array that holds the same TextureRegion objects.
		this.keyFrames = new TextureRegion[ keyFrames.length];
		for(int i=0, n=keyFrames.length; i<n; i++)
		{
			this.keyFrames[i] = keyFrames[i];
		}
		
		// An empty frame array fails here with an index error.
		w = this.keyFrames[0].getRegionWidth();
		h = this.keyFrames[0].getRegionHeight();
		
		tmptime =  System.currentTimeMillis();
	}
	
	
	public MyAnimation(MyAnimation instance)
	{
		// Copies only the duration, frames, position and loop flag; stateTime restarts at 0, and
		// show, auto-release, tag, scale, rotation and origin keep their defaults.
		super(instance.getFrameDuration(), instance.keyFrames);
		stateTime = 0;
		this.x = instance.x;
		this.y = instance.y;
		this.loop = instance.loop;	
		
		keyFrames = new TextureRegion[ instance.keyFrames.length];
		for(int i=0, n=instance.keyFrames.length; i<n; i++)
		{
			this.keyFrames[i] = instance.keyFrames[i];
		}
		
		w = keyFrames[0].getRegionWidth();
		h = keyFrames[0].getRegionHeight();
		
	}
	
	public MyAnimation(float frameDuration, TextureRegion[] keyFrames, float x,float y, boolean loop,boolean show)
	{
		this(frameDuration, keyFrames,x,y, loop);
		this.show = show;
		
	}
	
	public MyAnimation(float frameDuration, TextureRegion[] keyFrames, float x,float y, boolean loop,boolean show,boolean autoRelease,int tag)
	{
		this(frameDuration, keyFrames,x,y, loop);	
		this.show = show;
		this.autoRelease = autoRelease;
		this.tag = tag;
	}
	
	/**
	 * The base Animation's constructor sets its frames through here too. w/h are not recomputed.
	 */
	public void setKeyFrames(TextureRegion[] keyFrames)
	{
		super.setKeyFrames(keyFrames);
		this.keyFrames = new TextureRegion[ keyFrames.length];
		for(int i=0, n=keyFrames.length; i<n; i++)
		{
			this.keyFrames[i] = keyFrames[i];
		}
		
	}
	
	public TextureRegion getKeyFrame(float stateTime)
    {
        // A negative index falls back to frame 0.
        frameNumber = super.getKeyFrameIndex(stateTime);
        return keyFrames[frameNumber>=0?frameNumber:0];
    }
	
	public int getframeNumber()
	{
		return frameNumber;
	}
	
	
	public void draw(Batch batch)
	{
		if(AnimationStatus.PLAY == status || show )
		{
			// The looping lookup wraps stateTime, so a time past the end still maps to a frame.
			TextureRegion t = this.getKeyFrame(stateTime, true);
			
			batch.draw(t, x, y, originX, originY, w, h, scaleX, scaleY, rotation);
		}
	}
	
	public void act(float delta)
	{
		if(AnimationStatus.PLAY == status)
		{
				// The delta argument is ignored and time comes from the wall clock: play() at 1000
				// ms and act at 1016 ms adds 0.016 s.
				long now = System.currentTimeMillis();
				stateTime += (float)(now - currentTimeMillis)/1000;
				currentTimeMillis = now;
			//如果是不循环的动画需要播放完之后自动停止
 			if(loop == false && isAnimationFinished(stateTime) )
			{
					// With 5 frames of 0.1 s, a non-looping run ends once stateTime reaches 0.5;
					// the reset makes the next play start from frame 0, and the stop lets the
					// owning actor see that it has finished.
					stateTime = 0;
	            tmptime  =  System.currentTimeMillis() - tmptime;
				Log.d(TAG , "draw  , tmptime = " + tmptime );
					this.stop();
				
			}
		}
	}
	
	public void setTimerAttr(boolean ret)
	{
		timerAttr = ret;
	}
	
	public void setCurrentKeyFrame(TextureRegion t)
	{
		
		// Steps stateTime forward one frame duration at a time until the frame at that time equals
		// t (compared with equals), trying at most keyFrames.length steps; if none matches,
		// stateTime ends that many durations further on.
		for(int i=0;i<keyFrames.length;i++){
			TextureRegion tmp = this.getKeyFrame(stateTime);
			if(t.equals(tmp))
				break;
			stateTime += this.getFrameDuration();
		}
		
		
	}
	
	//播放
	public void play()
	{
		status = AnimationStatus.PLAY;
		// Setting the timestamp here keeps the first act from counting the time spent stopped.
		currentTimeMillis = System.currentTimeMillis();
	}
	//停止播放
	public void stop()
	{
		status = AnimationStatus.STOP;
	}
	
	public boolean isPlaying()
	{
		return AnimationStatus.PLAY == status;
	}
	
	

	public void setLoop(boolean ret)
	{
		loop = ret;
	}
	
	public boolean getLoop()
	{
		return loop;
	}
	
	public float getX()
	{
		return x;
	}
	
	public void setX(float x)
	{
		this.x = x;
	}
	
	public void setY(float y)
	{
		this.y = y;
	}
	
	public float getY()
	{
		return y;
	}
	public void setScaleX(float scaleX)
	{
		this.scaleX = scaleX;
	}
	public void setScaleY(float scaleY)
	{
		this.scaleY = scaleY;
	}
	public void setIsAutoRelease(boolean ret)
	{
		autoRelease = ret;
	}
	
	public boolean getIsAutoRelease()
	{
		return autoRelease;
	}
	
	public class AnimationStatus
	{
		public static final int STOP = 0;
		public static final int PLAY = 1;
	}

	
	public void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public void setCenterPointPosition(float x, float y)
	{
		// Uses the first-frame size: a 40x20 frame centred at 100,100 is placed at 80,90.
		setPosition(x-w/2, y-h/2);
	}
	
	/**围绕着中心点旋转的度数*/
	public void setRotation(float rotation)
	{
		this.rotation = rotation;
	}
	/**设置中心点的位置*/
	public void setRotationXY(float x,float y)
	{
		// Offsets from x,y that are passed to batch.draw as the origin.
		originX = x;
		originY = y;
	}


}
