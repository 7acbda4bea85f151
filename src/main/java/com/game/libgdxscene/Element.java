/*
 * Element is one board tile built as a scene2d Group. It holds a visual child `show`, chosen by
 * its attribute, plus optional overlays: ice, a time badge, a collect badge and rotating
 * backgrounds. render(dtime) is polled with a millisecond timestamp. It advances a swap-move timer
 * and a fall timer, and when either runs out it notifies the BoardElm singleton and returns true.
 * While the status is DESTORYED or DISAPPEARING, each call also moves the tile along a parabola.
 * Timers start only through setmoveFromTime or setFallFromTime, and resume re-seeds them after a
 * pause. Child order decides drawing order, so setAttr places `show` beneath any animation or time
 * badge and below the collect badge.
 */
package com.game.libgdxscene;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.game.assets.Assets;
import com.game.libgdxscene.ElementAttr.eElementAttr;
import com.game.myui.MyAnimationActor;
import com.game.myui.MyBitmapFontActor;
import com.game.myui.MyGroup;
import com.game.myui.MyImage;

public class Element extends Group {
	protected static final String TAG = "Element";

	public MyImage bg;

	/**
	 * Cells of the swap in progress. render hands them to doEleMoveFnsResponse when the move timer
	 * ends and then zeroes them.
	 */
	int row1, co1;
	int row2, co2;
	private MyGroup collectGroup;

	private int rabbitRef;
	private int range;

	private int status;

	/**
	 * Move timer. A nonzero moveFromTime means a move is running, movePassTime sums elapsed
	 * milliseconds, and moveLastTime is the previous timestamp render saw.
	 */
	private long moveFromTime = 0;
	private long movePassTime = 0;
	private long moveLastTime = 0;
	public boolean bSwapBack;
	/**
	 * Shared by every element and given in seconds. render compares it against movePassTime as
	 * moveTime*1000, so 0.2 means 200 ms. upgrade also uses it as the length of each scaling step.
	 */
	public static float moveTime = 0.2f;
	public static final float finalfalltime = 0.7f;
	public static final float kingFallTime = 0.7f;
	/**
	 * Defaults to 0.7 s, so a fall is complete after 700 accumulated milliseconds unless
	 * setFallTime changes it.
	 */
	public float fallTime = kingFallTime;
	/**
	 * Static counter that gives each new element a distinct decimal name ("0", "1", ...).
	 */
	static long nameCounter = 0;
	private long fallFromTime = 0;
	private long fallPassTime = 0;
	private long fallLastTime = 0;
	private int falldownSpanceNum = 0;
	private float moveToX = 0;
	private float moveToY = 0;
	private float moveFromX = 0;
	private float moveFromY = 0;
	private int score = 100;
	private MyBitmapFontActor numberBF = null;
	private int disappear =0;
	private float timeValue = 5.0f;

	private MyAnimationActor animation = null;
	private boolean overlappingCheck = false;
	private MyImage imgIce = null;
	public MyImage timebg = null;
	/**
	 * Starts at 1. addCollectNumber keeps it at 5 or below.
	 */
	private int collectNumber = 1;
	private float flyDelayTime = 0.0f;

	// fly-away parabola: start, control and end points, y = curveA*x^2 + curveB*x + curveC
	float startX, startY;
	float controlX, controlY;
	float endX, endY;
	float curveA = 0.0f;
	float curveB = 0.0f;
	float curveC = 0.0f;
	boolean direct = false;
	float speedX = 5.5f;
	
	public int rowIndex;
	public int columnIndex;

	public ElementAttr.eElementAttr attribute; 
	public Actor show;
	
	/**
	 * Creates the ElementAttr visual as the first child, names the element from nameCounter,
	 * applies the geometry and starts in NORMAL status.
	 */
	public Element(int rowIndex,int coloumIndex,ElementAttr.eElementAttr attr,float eleX,float eleY,float eleW,float eleH){
		this.rowIndex = rowIndex;
		this.columnIndex = coloumIndex;
		this.attribute = attr;

		show = new ElementAttr(attr);
		addActor(show);
		
		Element.this.setName(""+(nameCounter++));
		this.setPosition(eleX, eleY);
		this.setSize(eleW, eleH);
		setElementStatus(ElementStatus.NORMAL);
	
	}


	/**
	 * Copies position, attribute, collect count and fly delay, but the status goes back to NORMAL. The
	 * collect badge itself is not copied.
	 */
	public Element(Element instance) {
		this(instance.rowIndex, instance.columnIndex, instance.getAttr(), instance.getX(), instance.getY(), instance.getWidth(), instance.getHeight());
		collectNumber = instance.getCollectNumber();
		flyDelayTime = instance.getFlyDelayTime();
	}
	
	/**
	 * Copies geometry and attribute only, so collectNumber and flyDelayTime keep their defaults of
	 * 1 and 0.
	 */
	public Element(Element instance,int status) {
		this(instance.rowIndex, instance.columnIndex, instance.getAttr(), instance.getX(), instance.getY(), instance.getWidth(), instance.getHeight());
		setElementStatus(status);
	}
	
	public eElementAttr getAttr(){
		return attribute;
	}
	
	/**
	 * Replaces the visual for a new attribute. RABBIT, MUTILCOLOR and SEEDLING drop the collect
	 * badge and reset the count to 1. KING gets a centred star animation and RABBIT the first
	 * rabbit frames, started at once. Any other attribute gets a static ElementAttr.
	 */
	public void setAttr(eElementAttr attr){
		attribute = attr;
		// The old visual is detached first so only the new one is drawn.
		removeActor(show);
		
		if ((attribute == eElementAttr.RABBIT ||
			                attribute == eElementAttr.MUTILCOLOR ||
			                attribute == eElementAttr.SEEDLING)
			                && collectGroup != null) {
			collectGroup.remove();
			collectNumber = 1;
		}

		if (attr == eElementAttr.KING) {
			show = new MyAnimationActor(0.15f, Assets.TrKingStar1, 0, 0, true, true);
			float px = this.getWidth() / 2;
			float py = this.getHeight() / 2;
			((MyAnimationActor) show).setCenterPointPosition(px, py);
			addActor(show);
		} else if (attr == eElementAttr.RABBIT) {
			show.remove();
			show = new MyAnimationActor(0.15f, Assets.TrrabbitFrame[0], 0, 0,
					true, true);
			float px = this.getWidth() / 2;
			float py = this.getHeight() / 2;
			((MyAnimationActor) show).setCenterPointPosition(px, py);
			addActor(show);
			((MyAnimationActor) show).play();
		} else {
			show = new ElementAttr(attr);
			
			// Children draw in list order, so inserting before the animation or the time badge
			// keeps those overlays on top of the tile.
			if(animation != null && getChildren().contains(animation, false)){
				addActorBefore(animation, show);
			}else if(timebg != null && getChildren().contains(timebg,false)){
				addActorBefore(timebg,show);
			}else{
				addActor(show);
			}
			// keep the collect badge above the shown element
			if (collectGroup != null) {
				int collectIndex = getChildren().indexOf(collectGroup, true);
				int showIndex = getChildren().indexOf(show, true);
				if (showIndex > collectIndex) {
					swapActor(collectIndex, showIndex);
				}
			}
		}
	}
	
	/**
	 * Same as setAttr(eElementAttr), except that KING uses the given frames and adds a glow image
	 * behind them. The glow turns 360 degrees every 6 seconds without end.
	 */
	public void setAttr(eElementAttr attr, TextureRegion[] keyFrame) {
		attribute = attr;
		removeActor(show);

		if ((attribute == eElementAttr.RABBIT ||
			                attribute == eElementAttr.MUTILCOLOR ||
			                attribute == eElementAttr.SEEDLING)
			                && collectGroup != null) {
			collectGroup.remove();
			collectNumber = 1;
		}
		if (attr == eElementAttr.KING) {
			float px = this.getWidth() / 2;
			float py = this.getHeight() / 2;

			bg = new MyImage(Assets.Trguang);
			bg.setCenterPosition(px, py);
			bg.setOrigin(Assets.Trguang.getRegionWidth() / 2,
					Assets.Trguang.getRegionHeight() / 2);
			bg.addAction(Actions.forever(Actions.rotateBy(360, 6)));

			addActor(bg);

			show = new MyAnimationActor(0.15f, keyFrame, 0, 0, true, true);
			((MyAnimationActor) show).setCenterPointPosition(px, py);
			addActor(show);
		} else if (attr == eElementAttr.RABBIT) {
			show.remove();
			show = new MyAnimationActor(0.15f, Assets.TrrabbitFrame[0], 0, 0,
					true, true);
			float px = this.getWidth() / 2;
			float py = this.getHeight() / 2;
			((MyAnimationActor) show).setCenterPointPosition(px, py);
			addActor(show);
			((MyAnimationActor) show).play();
		} else {
			show = new ElementAttr(attr);
			if (animation != null
					&& getChildren().contains(animation, false)) {
				addActorBefore(animation,show);
			} else if (timebg != null && getChildren().contains(timebg,false)){
				addActorBefore(timebg,show);
			} else {
				addActor(show);
			}
			// keep the collect badge above the shown element
			if (collectGroup != null) {
				int collectIndex = getChildren().indexOf(collectGroup, true);
				int showIndex = getChildren().indexOf(show, true);
				if (showIndex > collectIndex) {
					swapActor(collectIndex, showIndex);
				}
			}
		}
	}

	/**
	 * The attribute is set first, so upgrade animates the new visual.
	 */
	public void refresh(eElementAttr attr) {
		setAttr(attr);
		upgrade();
	}

	/**
	 * Starts the move timer. t must be nonzero, because render treats 0 as idle, and it must come
	 * from the same millisecond clock as render's dtime.
	 */
	public void setmoveFromTime(long t) {
		moveFromTime = t;
		moveLastTime = t;
	}

	public void setSwapBack(boolean ret) {
		bSwapBack = ret;
	}

	/**
	 * Starts the fall timer under the same rules as setmoveFromTime.
	 */
	public void setFallFromTime(long t) {
		fallFromTime = t;
		fallLastTime = t;
	}

	public void setFallTime(float t) {
		fallTime = t;
	}

	public float getFallTime() {
		return fallTime;
	}

	public int getElementStatus() {
		
		return status;
	}

	public void setElementStatus(int newStatus) {
		
		status = newStatus;
	}

	/**
	 * Logs the cell and the value on every call.
	 */
	public float getFlyDelayTime() {

		Log.i(TAG, "row = " + rowIndex + ",col = " + columnIndex
				+ ", fly time = " + flyDelayTime);

		return flyDelayTime;

	}

	public void setFlyDelayTime(float t) {
		// Caps the delay at 0.4. For example, t = 0.55 is stored as 0.4, while t = 0.1 is stored
		// as given.
		flyDelayTime = (t > 0.4f) ? 0.4f : t;

		Log.i(TAG, "row = " + rowIndex + ",col = " + columnIndex
				+ ", fly time = " + flyDelayTime + ", t = " + t);

	}

	public void setMoveToPosition(float x, float y) {
		moveToX = x;
		moveToY = y;
	}

	public float getMoveToX() {
		return moveToX;
	}

	public float getMoveToY() {
		return moveToY;
	}

	public void setMoveFromPosition(float x, float y) {

		moveFromX = x;
		moveFromY = y;
	}

	public float getMoveFromX() {

		return moveFromX;
	}

	public float getFromY() {

		return moveFromY;
	}

	/**
	 * Releases the badge font, stops actions and the animation, then clear() detaches all
	 * children.
	 */
	public void dispose() {
		if (numberBF != null) {
			numberBF.dispose();
		}
		clearActions();
		if (animation != null) {
			animation.stop();
		}
		clear();
	}

	public void setMoveRowCol(int row1, int co1, int row2, int co2) {
		this.row1 = row1;
		this.co1 = co1;
		this.row2 = row2;
		this.co2 = co2;
	}

	public void setFalldownSpanceNum(int space) {
		this.falldownSpanceNum = space;
	}

	public int getFalldownSpanceNum() {
		return falldownSpanceNum;
	}

	/**
	 * Stops all actions and resets rotation, fall timing and the move target. fallLastTime is left
	 * alone because setFallFromTime seeds it again. With fallFromTime at 0, render skips the fall
	 * branch.
	 */
	public void cleanFallDownData() {
		this.clearActions();
		show.setRotation(0);
		fallFromTime = 0;
		fallPassTime = 0;
		falldownSpanceNum = 0;
		moveToY = 0;
		moveToX = 0;
	}

	/**
	 * Only reads the timer, since render is what advances it. The result is true when a fall is
	 * running and fallPassTime has reached fallTime*1000, for example 700 ms for 0.7 s.
	 */
	public boolean bFallDownTimeout(long dtime) {
		boolean timeout = false;
		if (fallFromTime != 0) {
			if (fallPassTime >= fallTime * 1000) {
				timeout = true;
				Log.i(TAG, "fallPassTime = " + fallPassTime + ", fallTime = "
						+ fallTime);
			}
		}
		return timeout;
	}

	/**
	 * Adds at most one ice image. A second call does nothing while the first image exists.
	 */
	public void addIceAttr() {
		if (imgIce == null) {
			imgIce = new MyImage(Assets.Trice);
			addActor(imgIce);
		}
	}

	public void removeIceAttr() {
		if (imgIce != null) {
			imgIce.remove();
			imgIce = null;
		}
	}

	public boolean bHaveIceAttr() {
		return imgIce != null;
	}

	/**
	 * Places the badge in the bottom-right corner. Each call adds another image and overwrites the
	 * timebg reference.
	 */
	public void setTimeAttr(float time) {
		timeValue = time;
		timebg = new MyImage(Assets.TrpTime);
		timebg.setPosition(getWidth() - timebg.getWidth(), 0);
		addActor(timebg);
	}

	public float getTimeValue() {
		return timeValue;
	}


	public void setParticleAbsPosition() {
		float absX = getParent().getParent().getX() + getParent().getX()	+ getWidth() / 2;
		float absY = getParent().getParent().getY() + getParent().getY()	+ getHeight() / 2;
	}

	public void setParticleRelativePosition() {
		float relX = getWidth() / 2;
		float relY = getHeight() / 2;
	}

	public void setOverlappingEleFlag(boolean ret) {
		overlappingCheck = ret;
	}

	public boolean getOverlappingEleFlag() {
		return overlappingCheck;
	}
	/**
	 * Returns null when `show` is an animation rather than an ElementAttr.
	 */
	public TextureRegion getShowTextureRegion(){
		TextureRegion retRegion = null;
		if(show!=null){
			if(show instanceof ElementAttr){
				retRegion = ((ElementAttr)show).getTextureRegion();
			}
		}
		return retRegion;
	}

	public void setMyAnimationActor(MyAnimationActor ani) {
		animation = ani;
	}


	/**
	 * Requires a parent and a set animation. It centres the animation in the parent's frame,
	 * shifted 10 px right and 10 px down.
	 */
	public void setMyAnimationAbsPosition() {
		float px = getParent().getX() + getWidth() / 2;
		float py = getParent().getY() + getHeight() / 2;
		animation.setCenterPointPosition(getX() + px + 10, getY() + py - 10);
	}

	/**
	 * Centres the animation on the element, shifted 10 px right and 10 px down. draw calls this
	 * every frame.
	 */
	public void setMyAnimationRelativePosition() {
		float px = getWidth() / 2;
		float py = getHeight() / 2;

		animation.setCenterPointPosition(px + 10, py - 10);
	}
	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}



	public void setRange(int r) {
		range = r;
	}

	public int getRange() {
		return range;
	}

	public int getRabbitRef() {
		return rabbitRef;
	}

	/**
	 * A ref of 1 or more swaps the visual for rabbit frames TrrabbitFrame[ref-1], so ref counts
	 * from 1. Any existing ice image is detached. With ref 3, the first frame of Trhoppet[1] is
	 * shown still. Otherwise Trhoppet[ref-1] plays at (-33,-5), and for ref 2 or more its finish
	 * callback shows frame Trhoppet[ref-2][0]. For example, ref 2 plays Trhoppet[1] and then shows
	 * Trhoppet[0][0]. A ref of 0 or less is only stored.
	 */
	public void setRabbitRef(final int ref) {
		rabbitRef = ref;

		if (ref >= 1) {
			show.remove();
			show = new MyAnimationActor(0.15f, Assets.TrrabbitFrame[ref - 1], 0, 0, true, true);
			float px = this.getWidth() / 2;
			float py = this.getHeight() / 2;
			((MyAnimationActor) show).setCenterPointPosition(px, py);
			((MyAnimationActor) show).play();
			addActor(show);

			if (imgIce != null){
				imgIce.remove();
			}

			if (ref == 3) {
				imgIce = new MyImage(Assets.Trhoppet[ref - 2][0]);
				imgIce.setPosition(-33, -5);
				imgIce.setTouchable(Touchable.disabled);
				addActor(imgIce);
			} else if (ref >= 1) {


				MyAnimationActor bomb = new MyAnimationActor(0.15f,
						Assets.Trhoppet[ref - 1], -33, -5, false, true,
						true, 1);
				addActor(bomb);

				bomb.play();
				if (ref - 2 >= 0) {
					bomb.setPlayCallBack(new MyAnimationActor.PlayCallBack() {

						@Override
						public void playFinish(MyAnimationActor actor) {
							imgIce = new MyImage(
									Assets.Trhoppet[ref - 2][0]);
							imgIce.setPosition(-33, -5);
							imgIce.setTouchable(Touchable.disabled);
							addActor(imgIce);

						}
					});
				}
			}
		}
	}

	public void setDisappear(int d) {
		disappear = d;
	}

	public int getDisappear() {
		return disappear;
	}
	
	/**
	 * The visual starts at half scale, grows to 1.2 while moving to (4,4), then returns to scale 1
	 * at (0,0), each step lasting moveTime. At the same time it rotates to 361 degrees over 1
	 * second. Range 5 adds a spinning bomb background at index 0, behind everything. Ranges 2 and
	 * 1 redraw the texture and multiply the score by 9 or 7, so 100 becomes 900 or 700. Range 6
	 * turns the tile into MUTILCOLOR, multiplies the score by 8 and spins the new visual without
	 * end.
	 */
	public void upgrade(){
		
		float time = Element.moveTime;
		ScaleToAction s1 = Actions.scaleTo(1.2f, 1.2f, time);
		MoveToAction m1 = Actions.moveTo(4, 4, time);
		ParallelAction parallel1 = Actions.parallel(s1, m1);
		ScaleToAction s2 = Actions.scaleTo(1.0f, 1.0f, time);
		MoveToAction m2 = Actions.moveTo(0, 0, time);
		ParallelAction parallel2 = Actions.parallel(s2, m2);

		SequenceAction se = Actions.sequence(parallel1, parallel2);
		show.setScale(0.5f);
		Action action = Actions.rotateTo(361, 1);
		if (range == 6) {
			action = Actions.forever(action);
		}

	

		show.setOrigin(25, 25);
		ParallelAction parallelAction = Actions.parallel(se, action);
		show.addAction(parallelAction);
		if (range == 5) {
			bg = new MyImage(Assets.Trbombbg);
			bg.setCenterPosition(getWidth() / 2, getHeight() / 2);
			bg.setOrigin(Assets.Trbombbg.getRegionWidth() / 2,
					Assets.Trbombbg.getRegionHeight() / 2);
			bg.addAction(Actions.forever(Actions.rotateBy(360, 6)));
			addActorAt(0, bg);

		} else if (range == 2) {
			((ElementAttr)show).updateTextureRegion(this.getAttr(), this.getRange());
			this.setScore(this.getScore() * 9);
		} else if (range == 1) {
			((ElementAttr)show).updateTextureRegion(this.getAttr(),this.getRange());
			this.setScore(this.getScore() * 7);
		} else if (range == 6) {
			// setAttr builds a new visual, so the actions just added stay on the detached one.
			this.setAttr(eElementAttr.MUTILCOLOR);
			this.setScore(this.getScore() * 8);

			show.clearActions();
			this.setRotation(0);
			show.setOrigin(show.getWidth() / 2, show.getHeight() / 2);
			show.addAction(Actions.forever(Actions.rotateBy(360, 6)));
		}
	}

	/**
	 * The animation is placed again before children draw, so it follows size changes.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {

		if (animation != null) {

			setMyAnimationRelativePosition();
		}

		super.draw(batch, parentAlpha);
	}

	/**
	 * Returns true on the call where the move or fall timer completes. The move is checked first
	 * and returns early, so at most one completion is reported per call. The fall branch leaves
	 * fallFromTime set, so it keeps returning true until cleanFallDownData resets it.
	 */
	public synchronized boolean render(long dtime) {
			if (overlappingCheck) {
				overlappingCheck = false;

			}
			if (moveFromTime != 0) {
				if (movePassTime < (moveTime * 1000)) {
					// Elapsed time grows by the gap since the last frame. setmoveFromTime seeds
					// moveLastTime, so the first gap is measured from the start.
					movePassTime += dtime - moveLastTime;
				
					moveLastTime = dtime;
				} else {
					// The swap cells are copied and cleared before the callback, so the board
					// handler sees this element already idle.
					int prevRow1 = row1;
					int prevCol1 = co1;
					int prevRow2 = row2;
					int prevCol2 = co2;
					moveFromTime = 0;
					movePassTime = 0;
					row1 = co1 = row2 = co2 = 0;
					BoardElm.getInstance().doEleMoveFnsResponse(prevRow1,
							prevCol1, prevRow2, prevCol2, bSwapBack);
					return true;
				}
			}
			if (fallFromTime != 0) {
				if (fallPassTime < (fallTime * 1000)) {
					fallPassTime += dtime - fallLastTime;
					fallLastTime = dtime;
				} else {
					BoardElm.getInstance().doElesFallDownFnsResponse(dtime);
					return true;
				}
			}

		// DESTORYED or DISAPPEARING drives a fly-away along a parabola. curveA of 0 marks "curve not yet
		// computed".
		if (ElementStatus.DESTORYED == status || ElementStatus.DISAPPEARING == status) {
			// When row+column is even, the tile flies left. direct is never reset to false.
			if (curveA == 0) {
				if ((rowIndex + columnIndex) % 2 == 0) {
					direct = true;
				}
				startX = getX();
				startY = getY();

				// The control point is 2–12 px sideways and 2–20 px up, and the end point is
				// 40–120 px sideways at the start height. For example, start (100,200) flying
				// right could give control (110,215) and end (180,200).
				controlX = startX + (direct ? -1 : 1) * MathUtils.random(2, 12);
				controlY = startY + MathUtils.random(2, 20);

				endX = startX + (direct ? -1 : 1) * MathUtils.random(40, 120);
				endY = startY;

				speedX = direct ? -speedX: speedX ;

				// Solves y = ax²+bx+c through the start, control and end points. For the example
				// above, b = -336000 / -56000 = 6, a = 45 / -2100 ≈ -0.0214 and c ≈ -185.7. This
				// gives a downward arc peaking at x = 140.
				curveB = ((startY - endY)
						* (startX * startX - controlX * controlX) - (startY - controlY)
						* (startX * startX - endX * endX))
						/ ((startX - endX) * (startX * startX - controlX * controlX) - (startX - controlX)
								* (startX * startX - endX * endX));
				curveA = (startY - controlY - curveB * (startX - controlX))
						/ (startX * startX - controlX * controlX);
				curveC = startY - curveA * startX * startX - curveB * startX;
			}
			// x moves speedX px per render call, so the flight speed follows the call rate. y is
			// read from the curve.
			float x = getX() + speedX;
		
			float y = curveA * x * x + curveB * x + curveC;
			setPosition(x, y);
		}

		return false;
	}
	
	public void pause() {

	}

	/**
	 * The sum is capped at 5. For example, a count of 3 plus 4 is stored as 5.
	 */
	public void addCollectNumber(int number) {
		int add = number + getCollectNumber();
		setCollectNumber((add >= 5) ? 5 : add);
	}

	/**
	 * The first accepted call builds the badge: a background and a "+n" label near the right edge,
	 * shown at half scale. Later calls only update the label. Each accepted call pulses the badge
	 * to scale 1.0 over 0.4 s and then to 0.8 over 0.3 s.
	 */
	public void setCollectNumber(int number) {
		
		
		int attr = getAttr().ordinal();
		// Only attributes ordered from BEGIN to WHITE_SHP take a count. For others, the call changes
		// nothing.
		if ((attr >= eElementAttr.BEGIN.ordinal())
				&& getAttr().ordinal() <= eElementAttr.WHITE_SHP.ordinal()) {
			collectNumber = number;
			if (numberBF == null) {
				collectGroup = new MyGroup();
				collectGroup.setSize(Assets.Trdaojunbxbk.getRegionWidth(),
						Assets.Trdaojunbxbk.getRegionHeight());
				collectGroup.setPosition(
						getWidth() - collectGroup.getWidth() - 2 + 4, 2);
				collectGroup.setZIndex(3);
				addActor(collectGroup);
				MyImage bgImage = new MyImage(Assets.Trdaojunbxbk);
				collectGroup.addActor(bgImage);
				numberBF = new MyBitmapFontActor(
						"data/ngame/colleted_tips.fnt",
						Assets.Trfnt_colleted_tips, "+" + number);
				numberBF.setCenterPosition(14, 6);
				collectGroup.addActor(numberBF);
				collectGroup.setScale(0.5f);

			} else {
				numberBF.setText("+" + collectNumber);

			}
			ScaleToAction s1 = Actions.scaleTo(1.0f, 1.0f, 0.4f);
			ScaleToAction s2 = Actions.scaleTo(0.8f, 0.8f, 0.3f);
			SequenceAction se = Actions.sequence(s1, s2);
			collectGroup.addAction(se);
		}
	}

	public int getCollectNumber() {
		return collectNumber;
	}

	/**
	 * Does nothing for KING. One cycle shrinks to 0.85 toward (4,4), grows to 1.2 toward (-4,-4)
	 * and settles at 1 at (0,0), taking 0.8 + 0.8 + 0.267 ≈ 1.87 s. Five cycles last about 9.3 s.
	 * The element's own rotation is reset, not that of `show`.
	 */
	public void startScaleAni() {
		if (attribute != eElementAttr.KING) {
			show.clearActions();
			this.setRotation(0);
			show.setOrigin(0, 0);
			float time = 0.8f;
			ScaleToAction s1 = Actions.scaleTo(0.85f, 0.85f, time);
			MoveToAction m1 = Actions.moveTo(4, 4, time);
			ParallelAction parallel1 = Actions.parallel(s1, m1);

			ScaleToAction s2 = Actions.scaleTo(1.2f, 1.2f, time);
			MoveToAction m2 = Actions.moveTo(-4, -4, time);
			ParallelAction parallel2 = Actions.parallel(s2, m2);

			ScaleToAction s3 = Actions.scaleTo(1.0f, 1.0f, time / 3);
			MoveToAction m3 = Actions.moveTo(0, 0, time / 3);
			ParallelAction parallel3 = Actions.parallel(s3, m3);

			SequenceAction sequence = Actions.sequence(parallel1, parallel2,
					parallel3);
			RepeatAction r = Actions.repeat(5, sequence);
			show.addAction(r);
		}
	}

	/**
	 * KING and MUTILCOLOR are skipped so their endless spins keep running. Other tiles get the
	 * visual's transform reset.
	 */
	public void stopScaleAni() {
		if (attribute != eElementAttr.KING && attribute != eElementAttr.MUTILCOLOR) {
			show.clearActions();

			show.setRotation(0);
			show.setPosition(0, 0);
			show.setScale(1);
		}
	}

	/**
	 * Uses the wall clock in milliseconds, the same clock render's timers expect.
	 */
	public void resume() {
		resume(System.currentTimeMillis());
	}
	
	/**
	 * Moving the last timestamps up to now means the paused interval is never added to the elapsed
	 * move or fall time.
	 */
	public void resume(long dtime){
		if(moveFromTime!=0){
			moveLastTime = dtime;
		}
		if(fallFromTime!=0){
			fallLastTime = dtime;
		}
	}

}
