/*
 * Group that records the coordinates of its last setPosition call and keeps a list of BackBlock
 * entries, looked up by their row and col fields.
 */
package com.game.myui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.libgdxscene.BackBlock;

import java.util.ArrayList;

public class MyGroup extends Group {

	private float srcX = 0.0f,srcY = 0.0f;

	public float getSrcX()
	{
		return srcX;
	}
	public float getSrcY()
	{
		return srcY;
	}	
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		srcX = x;
		srcY = y;
	}
	/**
	 * The sizes are ignored; this only creates a fresh empty list. It must run before any add or
	 * lookup, since the list starts null.
	 */
	public void setBackBlockSize(int rowSize,int columnSize)
	{
		backBlockArray = new ArrayList<BackBlock>();
	}
	public void setBackBlockIndexValue(int rowIndex,int columnIndex,BackBlock backBlock)
	{
		// The indexes are ignored and the block is appended, so getBackBlock returns the first
		// entry that matches.
		backBlockArray.add(backBlock);
	}
	public void removeBackBlock(int row,int col)
	{
		for(int i=0; i<backBlockArray.size(); i++) {
			if((backBlockArray.get(i).row == row) && (backBlockArray.get(i).col == col)) {
				backBlockArray.remove(i);
			}
		}
	}
	public BackBlock getBackBlock(int row,int col)
	{
		for(int i=0; i<backBlockArray.size(); i++) {
			if((backBlockArray.get(i).row == row) && (backBlockArray.get(i).col == col)) {
				return backBlockArray.get(i);
			}
		}
		
		return null;
	}

	public ArrayList<BackBlock> backBlockArray;
}
