/*
 * Shows a block whose texture reflects how many layers remain. Each upgrade call takes one layer
 * off and swaps the texture. When no layers remain, the listener is called instead, and what
 * happens to the block is up to it.
 */
package com.game.libgdxscene;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.assets.Assets;
import com.game.myui.MyImage;

/**
 * A layered block under a board cell. Each clear of the cell above takes one layer off; the last
 * layer reports the block destroyed to its listener.
 */
public class BackBlock extends MyImage {

	public interface BackBlockDestoriedListener {
		void onDestoriedComplete(BackBlock b);
	}

	/**
	 * Board position, public so the listener and board code can read it.
	 */
	public int row;
	public int col;
	private int blockState;
	private BackBlockDestoriedListener listener;

	public BackBlock(int row, int col, int blockState) {
		super(layerRegion(blockState));
		this.row = row;
		this.col = col;
		this.blockState = blockState;
	}

	// Layers 1 to 3 use the same textures that MyFall shows for a cleared block.
	private static TextureRegion layerRegion(int blockState) {
		return blockState == 1 ? Assets.Trwhite : blockState == 2 ? Assets.Trgold : Assets.Trlay3;
	}

	public int getBlockState() {
		return blockState;
	}

	public void setOnDestoriedCompleteListener(BackBlockDestoriedListener listener) {
		this.listener = listener;
	}

	public void upgrade() {
		// Starting from state 3, the first two calls go to 2 and then 1 and change the texture.
		// The third call reaches 0, leaves the texture as it is and notifies the listener.
		blockState--;
		if (blockState > 0) {
			setTextureRegion(layerRegion(blockState));
		} else if (listener != null) {
			listener.onDestoriedComplete(this);
		}
	}
}
