/*
 * A bar whose fill image is scaled horizontally. In timer mode, act advances time in 0.5 s ticks
 * by wall clock, redraws the remaining share, notifies listeners and blinks the warn texture near
 * the end; after time runs out it calls the timeout task on every tick. Without a timer, the fill
 * follows percent set from outside, capped at full width, and the timeout task runs every frame
 * once percent reaches 100. Nothing moves until start or setStart(true).
 */
package com.game.myui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.libgdxscene.MyTimeout;

public class MyProgressBar extends Group {
	private float passTime = 0.0f;
	private float totalTime,warnTime;
	private float srcTotalTime;
	private boolean withTimer;
	private boolean bStart;
	private float percent = 0.0f;
	private long lastTickTime = 0;
	private MyTimeout timeoutTask ;
	private PerChangeListener perListener;
	private PerChangeListener warnListener;
	private TextureRegionDrawable time,warn;
	private MyImage Trbg,TrRemain,Trwarn;
	public MyProgressBar(float x,float y,float w,float h,TextureRegion bg ,TextureRegion time,TextureRegion warn,int totalTime,int warnTime,MyTimeout runnable,boolean withTimer){
		this.setPosition(x, y);
		this.setSize(w, h);
		this.withTimer = withTimer;
		this.timeoutTask = runnable;
		if (bg != null) {
			Trbg = new MyImage(bg);
			Trbg.setSize(w, h);
			this.addActor(Trbg);
		}
		if (time != null) {
			TrRemain = new MyImage(time);
			// The fill is inset 3 px on each side of the background.
			TrRemain.setX(3);
			TrRemain.setSize(w-6, h);
			this.addActor(TrRemain);
			if(!withTimer)
			TrRemain.setScaleX(0);
			this.time = new TextureRegionDrawable(time);
		}
		if (warn != null) {
			Trwarn = new MyImage(warn);
			Trwarn.setX(3);
			Trwarn.setSize(w-6, h);
			this.warn = new TextureRegionDrawable(warn);
		}
		this.totalTime = srcTotalTime = totalTime * 1.0f;
		this.warnTime = warnTime;
	}
	public void setTimeoutListener(MyTimeout runnable) {
		this.timeoutTask = runnable;
	}
	public void setPerChangeListener(PerChangeListener listener){
		perListener = listener;
	}
	public void setWarnListener(PerChangeListener listener){
		warnListener = listener;
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	int swap = 0;

	@Override
	public void act(float delta) {
		super.act(delta);
		if (bStart) {
			if(withTimer){
				// Ticks use wall-clock time, not delta, so a 2 s frame gap still adds only 0.5 s.
				if (System.currentTimeMillis() > lastTickTime+500) {
					lastTickTime = System.currentTimeMillis();
					passTime += 0.5f;
					swap++;
					if ((totalTime - passTime) >= 0) {
						// Remaining share, e.g. totalTime 60 with passTime 15 gives 75, so the
						// fill is scaled to 0.75.
						percent = (totalTime - passTime) * 100 / totalTime;
						TrRemain.setScaleX(percent / 100);
						if(perListener != null){
						perListener.perChangeTask(percent);
						}
						// With warnTime 10, the warning starts at 9.5 s left; swap rises every
						// tick, so the texture flips every 0.5 s.
						if ((totalTime - passTime) < warnTime) {
							if(warnListener != null){
								warnListener.perChangeTask(percent);
							}
							// blink between the warning and the normal bar
							if (warn != null) {
								if (swap % 2 == 0) {
									TrRemain.setDrawable(warn);
								} else {
									TrRemain.setDrawable(time);
								}
							}
						} else if (warn != null) {
							// out of the warning phase again (reset or time added): the normal bar
							TrRemain.setDrawable(time);
						}
					}else{
						// Fires on each 0.5 s tick after expiry until stopped; percent keeps its
						// last value.
						if (timeoutTask != null) {
							timeoutTask.timoutTaskRunnable(this, percent);
						} 
					}
				}
			}else{
				TrRemain.setScaleX(percent/100>1?1:percent/100);
				TrRemain.setDrawable(time);
				if(percent >= 100){
					if(timeoutTask != null){
						timeoutTask.timoutTaskRunnable(this, percent);
					}
				}
			}
		}
	}

	public void setStart(boolean ret) {
		this.bStart = ret;
		// Starting the clock now delays the first tick by 500 ms.
		if (ret)
			lastTickTime = System.currentTimeMillis();
	}

	public void stop() {
		this.bStart = false;
	}

	public void start() {
		this.setStart(true);
	}

	public MyProgressBar reset() {
		// Leaves the bar stopped, so start is needed again; added time is dropped in favour of
		// srcTotalTime.
		bStart = false;
		totalTime = srcTotalTime;
		passTime = 0.0f;
		percent = 0.0f;
		lastTickTime = 0;
		return this;
	}

	public boolean getStart() {
		return this.bStart;
	}

	public float getRemainTime() {
		return totalTime - passTime;
	}

	/**
	 * Extends only the current run; reset restores srcTotalTime.
	 */
	public void addTime(float t) {
		totalTime += t;
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float p) {
		percent = p;
	}
	
	/**
	 * Treats pGap as elapsed seconds and stores the elapsed share, e.g. passTime 30 of 60 gives
	 * 50, so the non-timer fill grows toward full.
	 */
	public void addPercent(int pGap){
		passTime += pGap;
		setPercent(passTime*100/totalTime);
	}
	
	public void setTotalTime(float t){
		srcTotalTime = t;
		totalTime = t;
	}
	
	public interface PerChangeListener{
		public void perChangeTask(float per);
	}
}
