/*
 * Plain data holder for one level's entry: number, time, lock state, stars, style, element type
 * count and position.
 */
package com.game.data;

public class LevelItem
{
	public int level;
	public int totalTime;
	public boolean lock;
	public int starNum;
	public int style;
	public int elementTypeNum;
	public float x;
	public float y;
	public class levelStyle
	{
		public int spring;
		public int summer;
		public int autumn;
		public int winter;
	}
	
	public LevelItem()
	{	
		
	}
	/**
	 * Leaves lock at its default of false.
	 */
	public LevelItem(int _level, int _totalTime, int _starNum,
			int _style, int _elementTypeNum,  float _x, float _y) {
		super();
		this.level = _level;
		this.totalTime = _totalTime;
		this.starNum = _starNum;
		this.style = _style;
		this.elementTypeNum = _elementTypeNum;
		this.x = _x;
		this.y = _y;
	}
	/**
	 * Copy constructor that, unlike the field constructor, also copies lock.
	 */
	public LevelItem(LevelItem levelItem) {
		super();
		this.level = levelItem.level;
		this.totalTime = levelItem.totalTime;
		this.lock = levelItem.lock;
		this.starNum = levelItem.starNum;
		this.style = levelItem.style;
		this.elementTypeNum = levelItem.elementTypeNum;
		this.x = levelItem.x;
		this.y = levelItem.y;
	}
	 
	
	
}
