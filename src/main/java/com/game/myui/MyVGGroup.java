/*
 * Checks video availability on every tenth act call. While no video is available, it covers the
 * group with a non-touchable shadow of the group's size, and removes the shadow once one is.
 */
package com.game.myui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.game.assets.Assets;
import com.game.io.StartActivity;

public class MyVGGroup extends MyGroup{

	int flag  = 0;
	MyImage shadow = new MyImage(Assets.Trshadow);

	@Override
	public void act(float delta) {
		
		if( flag % 10 == 0 ){
			
			if(StartActivity.isVideoAvailable()){
				if(getChildren().contains(shadow, true)){
					shadow.remove();
				}
			}else{
				if(!getChildren().contains(shadow, true)){
					shadow.setSize(getWidth(), getHeight());
					shadow.setTouchable(Touchable.disabled);
					addActor(shadow);
				}
			}
			
			flag = 0;
		}
		
		flag++;
		
		super.act(delta);
	}
	
	
	
}
