/*
 * Builds one map page: a background chosen by wrapping the map index and, for each level entry, a
 * 60x60 named group placed at the entry's coordinates. Each group shows a locked or unlocked
 * badge; unlocked levels also get their 1-based number and three stars. One click listener on the
 * page hit-tests its direct children in stage coordinates and passes the first named hit to the
 * map selector screen, which then opens its popup. A null level list instead gets a cloud image
 * and no listener.
 */
package com.game.myui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;
import com.game.assets.Assets;
import com.game.data.LevelItem;
import com.game.libgdxscene.MapSeletorScreen;

import java.util.ArrayList;

public class MyMapItem extends Group{

	private static final String TAG = "MyListItem";
	
	MyBitmapFontActor lvNumImgComb;
	
	public MyMapItem(int mapIndex,ArrayList<LevelItem> levelItems,int itemCount) {
		// Wraps the index over the available backgrounds, e.g. index 7 with 5 backgrounds uses
		// background 2.
		mapIndex = mapIndex%Assets.Trmapg.length;
		MyImage itembgImage = new MyImage(Assets.Trmapg[mapIndex]);
		addActor(itembgImage);
		setSize(itembgImage.getWidth(),itembgImage.getHeight());
		if(levelItems != null){
			for(int i=0;i<levelItems.size();i++){
				LevelItem item = levelItems.get(i);
				MyGroup levelitemGroup = new MyGroup();
				// The click listener only reacts to named children, so this name is what makes the
				// group clickable; the page background has no name and is skipped.
				levelitemGroup.setName("level"+item.level);
				levelitemGroup.setSize(60, 60);
				levelitemGroup.setPosition(item.x, item.y);
				addActor(levelitemGroup);
				MyImage bgImage = new MyImage(item.lock?Assets.Tryunhui:Assets.Tran);
				bgImage.setCenterPosition(levelitemGroup.getWidth()/2, levelitemGroup.getHeight()/2);
				levelitemGroup.addActor(bgImage);
				if(!item.lock){
					// Shows level + 1, so level 0 is labelled "1".
					MyBitmapFontActor bf = new MyBitmapFontActor("data/list/levelList.fnt", 
							Assets.Trfnt_levelList,""+(item.level+1));
					bf.setScale(0.75f);
					bf.setCenterPosition(levelitemGroup.getWidth()/2, levelitemGroup.getHeight()/2+10);
					levelitemGroup.addActor(bf);
					
					// Star n (left, middle, right) is lit when starNum exceeds n - 1, e.g. starNum
					// 2 lights left and middle; the outer stars tilt 10 degrees about their
					// centres and the middle one sits 5 px higher.
					MyImage star = new MyImage(item.starNum>0?Assets.Trstaract:Assets.Trnostaract);
					star.setOrigin(star.getWidth()/2, star.getHeight()/2);
					star.setRotation(10);
					star.setCenterPosition(levelitemGroup.getWidth()/2-20, levelitemGroup.getHeight()/2+20);
					levelitemGroup.addActor(star);
					
					star = new MyImage(item.starNum>1?Assets.Trstaract:Assets.Trnostaract);
					star.setCenterPosition(levelitemGroup.getWidth()/2, levelitemGroup.getHeight()/2+25);
					levelitemGroup.addActor(star);
					
					star = new MyImage(item.starNum>2?Assets.Trstaract:Assets.Trnostaract);
					star.setOrigin(star.getWidth()/2, star.getHeight()/2);
					star.setRotation(-10);
					star.setCenterPosition(levelitemGroup.getWidth()/2+20, levelitemGroup.getHeight()/2+20);
					levelitemGroup.addActor(star);
				}
			}
			addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					SnapshotArray<Actor> actors = getChildren();
					for(int i=0;i<actors.size;i++){
						Actor actor = actors.get(i);
						Vector2 v2 = actor.localToStageCoordinates(new Vector2());
						// The rectangle uses the child's stage origin and unscaled size; the
						// background covers every point but is unnamed, so the loop keeps looking.
						Rectangle rectangle = new Rectangle(v2.x,v2.y, actor.getWidth(), actor.getHeight());
						if(rectangle.contains(event.getStageX(), event.getStageY())){
							if(actor.getName() != null){
								// The clicked actor must be set before createTargetPop runs on the
								// same screen instance.
								MapSeletorScreen.getInstance().setClickedActor(actor);
								MapSeletorScreen.getInstance().createTargetPop();
								break;
							}
						}
					}
					
				}
			});
		}else{
			MyImage clound = new MyImage(Assets.Trclound);
			clound.setPosition(0, getHeight()/2+100);
			addActor(clound);
		}
	}
	
	
	
	
	public void dispose(){
		if(lvNumImgComb != null){
			lvNumImgComb.dispose();
		}
	}
}
