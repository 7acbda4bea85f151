/*
 * Panel with a background and a watch button. Every tenth act call swaps the watch texture between
 * its available and unavailable images and logs the check. Clicking sets the VG flag in level
 * prefs only when a video is available, then asks the activity to show the video ad either way.
 * Pressing shrinks the touched actor to 85% and releasing restores it.
 */
package com.game.myui;

import android.util.Log;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.assets.Assets;
import com.game.data.MyLevelPre;
import com.game.io.StartActivity;

public class MyVGWatchGroup extends MyGroup {
    
    private static final String        TAG    = "MyVGWatchGroup";

    MyImage                            watch;

    /**
     * Starts at 0, so the first act call checks at once; later checks fall on calls 11, 21 and so
     * on.
     */
    int                                flag   = 0;

    public MyVGWatchGroup() {

        MyImage bg = new MyImage(Assets.Trvgbg);

        setSize(bg.getWidth(), bg.getHeight());
        addActor(bg);

        watch = new MyImage(Assets.Trwatch);
        // Placed 80 px from the right edge and 20 px up; the centred origin makes the press shrink
        // about the middle.
        watch.setPosition(getWidth() - watch.getWidth() - 80, 20);
        watch.setOrigin(watch.getWidth() / 2, watch.getHeight() / 2);
        watch.addListener(new ClickListener() {
            
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (StartActivity.isVideoAvailable()) {
                    MyLevelPre.getIntanse().setVG(true);
                }
                StartActivity.getInstance().showVideoAd();

            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The listener is on the watch image, which has no children, so the target is the
                // watch itself.
                event.getTarget().setScale(0.85f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.getTarget().setScale(1f);
                super.touchUp(event, x, y, pointer, button);
            }

        });
        addActor(watch);
    }

    @Override
    public void act(float delta) {
        if (flag % 10 == 0) {
            if (!StartActivity.isVideoAvailable()) {
                watch.setTextureRegion(Assets.Trunwatch);
                Log.i(TAG, "MyVGWatchGroup!StartActivity.isVideoAvailable()");
            } else {
                watch.setTextureRegion(Assets.Trwatch);
                Log.i(TAG, "MyVGWatchGroupStartActivity.isVideoAvailable()");

            }
            flag = 0;
        }
        flag++;
        super.act(delta);
    }

}
