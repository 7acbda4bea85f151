/*
 * Holds a level's number and move budget; the targets list starts empty and callers fill it after
 * construction.
 */
package com.game.data;

import java.util.ArrayList;

/**
 * One level's move budget and its collect targets, as read from collect.json.
 */
public class ElementMoveAndTarget
{
	public int level;
	public int move;
	public ArrayList<ElementTarget> targets = new ArrayList<ElementTarget>();

	public ElementMoveAndTarget(int level_, int move_)
	{
		level = level_;
		move = move_;
	}
}
