/*
 * Static, non-final game-wide settings: screen size and scale factors, the level count, life
 * limits, level thresholds for tools and a rateTurnLevel table, and row-aligned tables of purchase
 * product keys, amounts and prices.
 */
package com.game.data;

public class Constants
{
    public static int SCREEN_W = 480;
    public static int SCREEN_H = 800;
    public static float SALE_X = 1;   // 480 / 480;
    public static float SALE_Y = 1; // 800 / 800;
    public static int listSize = 140;    //关卡数量

    public static int MAX_LIFE_COUNT = 6;   //生命个数
    public static int LIFE_GAP = 4 * 60;     //恢复间隔时间
    public static int[] toolTurnLevel = {0,10,13,15,20};
    public static int[] exchangeCoinValue = {200,250,300,100,400}; //兑换的金币数

    public static int[] rateTurnLevel = {5,11,17,31,61};

    /**
     * stageProperty is 1-based: stageProperty 2 reads toolTurnLevel[1] = 10, so that tool opens
     * from level 10. A value of 0 or above 5 throws ArrayIndexOutOfBoundsException.
     */
    public static boolean culaToolTurnLevel(int nLevel,int stageProperty)  //返回是否开放道具
    {
        return nLevel>=toolTurnLevel[stageProperty-1];
    }

    /**
     * Within a row, index i of buyItemKeyArray pairs with index i of buyItemValueArray, e.g.
     * collect2000 with "2000".
     */
    public static String[][] buyItemKeyArray = {{"com.gameio.collect200","com.gameio.collect2000","com.gameio.collect5000","com.gameio.collect8000","com.gameio.collect12000","com.gameio.collect20000"},
                                                {"com.gameio.collect1","com.gameio.collect2","com.gameio.collect3","com.gameio.collect4","com.gameio.collect5"}
                                                };
    public static String[][] buyItemValueArray = {{"200","2000","5000","8000","12000","20000"},                                          //兑换道具的数目
                                                  {"1","2","3","4","5"}
                                                 };
    public static String[][] buyItemDollarsArray = {{"$0.99","$9.90","$24.75","$39.6","$59.4","$99.00"},   //兑换所需要的金钱
                                                    {"$0.99","$8.99","$19.99","$29.99","$39.99","$49.99"},
                                                    {"$0.99","$1.29","$1.49","$0.99","$1.99"}
                                                   };

    public static boolean encryption = true;

}
