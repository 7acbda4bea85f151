/*
 * A collection goal: an element type, a required total and a progress count, optionally linked to
 * a before target so that goals form a chain.
 */
package com.game.data;

import com.game.libgdxscene.ElementAttr;

public class ElementTarget
{
	public ElementAttr.eElementAttr attr;
	private ElementTarget beforTarget;
	public int total;  //总目标数
	public int count;  //完成数
					
	public ElementTarget(ElementAttr.eElementAttr attr_, int total_,ElementTarget beforTarget_) 
	{
		attr = attr_;
		total = total_;
		
		// Copies the before chain recursively, taking only attr and total, so each copied link
		// starts with count 0.
		if(beforTarget_!=null)beforTarget=new ElementTarget(beforTarget_.attr,beforTarget_.total,beforTarget_.getBeforeTarget());
	}
	
	public ElementTarget(ElementAttr.eElementAttr attr_, int total_)
	{
		attr = attr_;
		total = total_;
	}
	
	public void setBeforeTarget(ElementTarget beforTarget_)
	{
		beforTarget = beforTarget_;
	}
	public ElementTarget getBeforeTarget()
	{
		return beforTarget;
	}
	
}
