/*
 * Check box styled from a skin, whose value accessors only read and write the checked state. Its
 * MyMove hooks do nothing, so it never animates in or out.
 */
package com.game.myui;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class MyCheckBox extends CheckBox implements MyMove{

	public MyCheckBox(String text, Skin skin, String styleName) {
		super(text, skin, styleName);
	}

	public MyCheckBox(String text, Skin skin, String styleName,boolean defaultValue) 
	{
		super(text, skin, styleName);	
		
		// Applied after construction, so the box starts in the requested state.
		super.setChecked(defaultValue);
	}
	public boolean getValue()
	{
		return super.isChecked();
	}
	
	public void setValue(boolean value)
	{
		super.setChecked(value);
	}
	@Override
	public void setSrcXY(float x, float y) {
	}

	@Override
	public void setDstXY(float x, float y) {
	}

	@Override
	public void setEffectActionInStyle() {
	}

	@Override
	public void setEffectActionOutStyle() {
	}

}
