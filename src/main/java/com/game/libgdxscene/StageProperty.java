/*
 * Integer codes for stage properties, with SP_BEGIN and SP_END bounding the usable codes 1 to 5.
 */
package com.game.libgdxscene;

public class StageProperty
{
	public static final int SP_BEGIN = 0;
	public static final int ADD_5_MOVE = 1;
	public static final int CLEAR_ROW_COL = 2;
	public static final int CLEAR_SPE_ELE =3;
	public static final int DOUBLE_VALUE = 4;
	public static final int CLEAR_ALL = 5;
	public static final int SP_END = 6;

}
