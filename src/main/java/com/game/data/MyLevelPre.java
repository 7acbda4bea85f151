/*
 * Loads per-level board data from three bundled JSON files when the singleton is built, and stores
 * player progress in a libGDX Preferences store named "level". The constructor fills the static
 * tileData and animData arrays and builds collectsArray, a list of move limits and collection
 * targets per level. The anim.json pass adds a RABBIT target to the matching list entry, so
 * collect.json must be parsed first. getIntanse creates the instance on first use. After that, the
 * getters and setters read and write preference keys, and each preference write is flushed at
 * once. Parse errors are caught, so a bad file leaves partial data instead of stopping startup.
 */
package com.game.data;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.game.libgdxscene.BoardElm;
import com.game.libgdxscene.ElementAttr;
import com.game.libgdxscene.MapSeletorScreen;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyLevelPre
{
    /**
     * Suffixes appended to a level number to form per-level preference keys, e.g. level 12 with
     * STAR gives "12star". LEVEL is also the preferences name.
     */
    public final static String SCORE = "score";
    public final static String STAR = "star";
    public final static String LOCK = "lock";
    public final static String LEVEL = "level";
    public final static String BESTSCORE = "bestscore";

    public boolean vgHadWatched = false;

    /**
     * Indexed by 0-based level. Rows are stored bottom-up, and each cell is 1 where the JSON value
     * is at least 1, else 0. A level whose parse failed stays null.
     */
    public static int[][][] tileData = new int[Constants.listSize][][];
    /**
     * Same layout as tileData but holding raw cell values; null for levels absent from anim.json.
     */
    public static int[][][] animData = new int[Constants.listSize][][];
    public ArrayList<ElementMoveAndTarget> collectsArray;

    /**
     * Static and reassigned by every constructor call, so all instances share the latest handle.
     */
    private static Preferences preSetting;
    public static MyLevelPre instance;
    private final static String TAG = "MyLevelPre";

    public MyLevelPre()
    {
        preSetting = Gdx.app.getPreferences(LEVEL);
        instance = this;
        // Levels 0 to 2 are written as unlocked on every construction, overwriting any stored
        // value.
        preSetting.putBoolean("0" + LOCK, false);
        preSetting.putBoolean("1" + LOCK, false);
        preSetting.putBoolean("2" + LOCK, false);
        preSetting.flush();

        Log.i(TAG, "MyLevelPre Begin");
        //------------------get tileData in levels-------------
        try
        {
            FileHandle fileHandle = Gdx.files.internal("data/tile.json");
            int size = (int) fileHandle.length();
            // The buffer is one byte longer than the file. nextValue parses only the first JSON
            // value, so the trailing zero byte is not read as data.
            byte[] encryptedBytes = new byte[size + 1];
            fileHandle.readBytes(encryptedBytes, 0, size);
            String str = new String(encryptedBytes);
            JSONObject root = (JSONObject) new JSONTokener(str).nextValue();

            for (int i = 0; i < Constants.listSize; i++)
            {
                // A missing "lvN" key throws here and ends the whole loop, leaving that level and
                // all later ones null.
                JSONArray lv = root.getJSONArray("lv" + (i + 1));
                tileData[i] = new int[lv.length()][];
                for (int j = 0; j < lv.length(); j++)
                {
                    JSONArray list = lv.getJSONArray(j);
                    // Flips vertical order, so the first JSON row goes to index Row - 1. Each
                    // level needs exactly Row rows: the array is sized by lv.length(), and fewer
                    // or more rows produce an out-of-range index.
                    tileData[i][BoardElm.Row - 1 - j] = new int[list.length()];
                    for (int k = 0; k < list.length(); k++)
                    {
                        Object object = list.get(k);
                        // The cast needs an Integer element. A value such as 3 is stored as 1.
                        tileData[i][BoardElm.Row - 1 - j][k] = (int) object >= 1 ? 1 : 0;
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reads every cell within Row by Column for each level and discards it. A null level or a
        // short row throws, which is printed and stops the walk; nothing is stored.
        try
        {
            for (int i = 0; i < Constants.listSize; i++)
            {
                for (int j = 0; j < BoardElm.Row; j++)
                {
                    for (int k = 0; k < BoardElm.Column; k++)
                    {
                        int m = tileData[i][j][k];
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // Created before any parsing, so the getter returns a list, possibly empty or partial,
            // even if collect.json fails.
            collectsArray = new ArrayList<ElementMoveAndTarget>();
            FileHandle fileHandle = Gdx.files.internal("data/collect.json");
            int size = (int) fileHandle.length();
            byte[] encryptedBytes = new byte[size + 1];
            fileHandle.readBytes(encryptedBytes, 0, size);
            String str = new String(encryptedBytes);
            JSONObject datas = (JSONObject) new JSONTokener(str).nextValue();
            JSONArray list = datas.getJSONArray("collect");
            for (int i = 0; i < list.length(); i++)
            {
                JSONObject data = list.getJSONObject(i);
                // "lv" is 1-based in the file. Entries are appended in file order, and the RABBIT
                // step below looks them up by position, so the list index must equal the level
                // index.
                int level = Integer.valueOf(data.getString("lv"));
                level -= 1;
                int moves = Integer.valueOf(data.getString("move"));
                ElementMoveAndTarget moveAndTarget = new ElementMoveAndTarget(level, moves);
                // Keys j1 to j7 give simple targets: jN maps to the enum constant N places after
                // BEGIN, with the key's value as the total. Each key has its own try, so one bad
                // value drops only that target.
                for (int j = 1; j < 8; j++)
                {
                    try
                    {
                        if (data.has("j" + j))
                        {
                            String target = data.getString("j" + j);
                            if (target != null)
                            {
                                ElementAttr.eElementAttr attr = ElementAttr.eElementAttr.values()[ElementAttr.eElementAttr.BEGIN
                                        .ordinal() + j];
                                moveAndTarget.targets.add(new ElementTarget(attr, Integer.valueOf(target)));
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // Keys j10 and j11 hold objects with "num" and "target". Both keys are parsed, but
                // only j11 adds a target.
                for (int j = 10; j < 12; j++)
                {
                    try
                    {
                        if (data.has("j" + j))
                        {
                            JSONObject js = data.getJSONObject("j" + j);
                            String target = null;
                            int total = Integer.valueOf(js.getString("num"));
                            // Drops the first character of the target key and parses the rest,
                            // e.g. "j3" gives 3. This is the offset from BEGIN of the element used
                            // for the linked before target.
                            int beforTarget = Integer.valueOf(js.getString("target").substring(1));
                            if (j == 11)
                            {
                                ElementTarget seedling = new ElementTarget(ElementAttr.eElementAttr.SEEDLING, total);
                                ElementAttr.eElementAttr attr = ElementAttr.eElementAttr.values()[ElementAttr.eElementAttr.BEGIN
                                        .ordinal() + beforTarget];
                                // The before target's total comes from "tm" if present. Otherwise
                                // it comes from the top-level field named by target, e.g. target
                                // "j3" reads the level's "j3" value.
                                if (js.has("tm"))
                                {
                                    total = Integer.valueOf(js.getString("tm"));
                                } else
                                {
                                    target = js.getString("target");
                                    total = Integer.valueOf(data.getString(target));
                                }
                                ElementTarget beforTar = new ElementTarget(attr, total);
                                // Linked directly rather than copied, so the seedling holds this
                                // exact object.
                                seedling.setBeforeTarget(beforTar);
                                moveAndTarget.targets.add(seedling);
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // Added even when some of its targets failed to parse.
                collectsArray.add(moveAndTarget);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        //------------------get animData in levels-------------
        try
        {
            FileHandle fileHandle = Gdx.files.internal("data/anim.json");
            int size = (int) fileHandle.length();
            byte[] encryptedBytes = new byte[size + 1];
            fileHandle.readBytes(encryptedBytes, 0, size);
            String str = new String(encryptedBytes);
            JSONObject root = (JSONObject) new JSONTokener(str).nextValue();

            for (int i = 0; i < Constants.listSize; i++)
            {

                // A level without an anim entry keeps a null animData row and gets no RABBIT
                // target.
                if (root.has("lv" + (i + 1)))
                {
                    int count = 0;
                    JSONArray lv = root.getJSONArray("lv" + (i + 1));
                    animData[i] = new int[lv.length()][];
                    for (int j = 0; j < lv.length(); j++)
                    {
                        JSONArray list = lv.getJSONArray(j);
                        animData[i][BoardElm.Row - 1 - j] = new int[list.length()];
                        for (int k = 0; k < list.length(); k++)
                        {
                            Object object = list.get(k);
                            // Cells keep their raw values, and each non-zero cell counts toward
                            // the level's RABBIT total; e.g. three non-zero cells give a RABBIT
                            // target of 3.
                            animData[i][BoardElm.Row - 1 - j][k] = (int) object;
                            if (animData[i][BoardElm.Row - 1 - j][k] != 0)
                            {
                                count++;
                            }
                        }
                    }
                    // Relies on collectsArray position i being level i. If the list is shorter,
                    // the exception is swallowed by the empty catch, and the remaining levels get
                    // no anim data.
                    collectsArray.get(i).targets.add(new ElementTarget(ElementAttr.eElementAttr.RABBIT, count));
                }
            }
        } catch (Exception e)
        {
        }
        Log.i(TAG, "MyLevelPre end");
    }

    /**
     * Lazily builds the singleton. The constructor assigns instance itself, so the new object is
     * not kept here. Constructing directly instead replaces instance and reparses all files.
     */
    public static MyLevelPre getIntanse()
    {
        if (instance == null)
        {
            new MyLevelPre();
        }
        return instance;
    }

    /**
     * The stored lock defaults to true, but any level below listSize (140) is then forced
     * unlocked; e.g. level 5 returns unlocked even if "5lock" is true. Stars default to 0, and
     * totalTime, style, x and y stay 0.
     */
    public LevelItem getLevelItem(int level)
    {
        LevelItem levelItem = new LevelItem();
        levelItem.level = level;
        levelItem.lock = preSetting.getBoolean(level + LOCK, true) ;
        if(level<Constants.listSize)
        {
            levelItem.lock = false;
        }
        levelItem.starNum = preSetting.getInteger(level + STAR, 0);
        levelItem.elementTypeNum = MapSeletorScreen.getElementTypeNum(level);
        return levelItem;
    }

    /**
     * Writes lock and stars under keys such as "12lock" and "12star", which are the keys
     * getLevelItem reads.
     */
    public void changeLevelItem(LevelItem levelItem)
    {
        boolean lock = levelItem.lock;
        int star = levelItem.starNum;
        preSetting.putBoolean(levelItem.level + LOCK, lock);
        preSetting.putInteger(levelItem.level + STAR, star);
        preSetting.flush();
    }

    /**
     * Stores one flag under the level number plus the given suffix, e.g. level 7 with BESTSCORE
     * gives "7bestscore". The int overload below builds keys the same way.
     */
    public void changeLevelItemSingle(LevelItem levelItem, String sString, boolean ret)
    {
        preSetting.putBoolean(levelItem.level + sString, ret);
        preSetting.flush();
    }

    public void changeLevelItemSingle(LevelItem levelItem, String sString, int ret)
    {
        preSetting.putInteger(levelItem.level + sString, ret);
        preSetting.flush();
    }

    public ArrayList<ElementMoveAndTarget> getElementMoveAndTarget()
    {
        return collectsArray;
    }

    public int getCoinsCount()
    {
        // Defaults to 100 coins when nothing is stored.
        return preSetting.getInteger("coins", 100);
    }

    public void setCoinsCount(int mCount)
    {
        preSetting.putInteger("coins", mCount);
        preSetting.flush();
    }

    /**
     * Records the current wall-clock time in milliseconds under "time". getLifeSystemTime returns
     * 0 until a time has been saved.
     */
    public void putLifeSystemTime()
    {
        long time = System.currentTimeMillis();
        preSetting.putLong("time", time);
        preSetting.flush();
    }

    public void putLifeSystemTime(Long systemTime)
    {
        preSetting.putLong("time", systemTime);
        preSetting.flush();
    }

    public long getLifeSystemTime()
    {
        return preSetting.getLong("time", 0);
    }

    public void setFirstBilling(boolean ret)
    {
        preSetting.putBoolean("first", ret);
        preSetting.flush();
    }
    public boolean getFirstBilling()
    {
        // Returns true until setFirstBilling stores otherwise.
        return preSetting.getBoolean("first", true);
    }

    public void setRate(boolean ret)
    {
        preSetting.putBoolean("rate", ret);
        preSetting.flush();
    }

    public boolean getRate()
    {
        return preSetting.getBoolean("rate", false);
    }

    public void setRewardTwitter(boolean ret)
    {
        preSetting.putBoolean("twitter", ret);
        preSetting.flush();
    }

    public boolean getRewardTwitter()
    {
        return preSetting.getBoolean("twitter", false);
    }

    public void setRewardFacebook(boolean ret)
    {
        preSetting.putBoolean("facebook", ret);
        preSetting.flush();
    }

    public boolean getRewardFacebook()
    {
        return preSetting.getBoolean("facebook", false);
    }

    /**
     * Stores a count under "setStageProperty" plus the index, e.g. index 2 uses the key
     * "setStageProperty2". Unset indexes read as 0.
     */
    public void setStageProperty(int stageProperty,int muNum)
    {
        preSetting.putInteger("setStageProperty"+stageProperty, muNum);
        preSetting.flush();
    }

    public int getStageProperty(int stageProperty)
    {
        return preSetting.getInteger("setStageProperty"+stageProperty, 0);
    }

    /**
     * Kept only in memory on this instance, not in preferences, so it starts false on each new
     * instance.
     */
    public void setVG(boolean ret)
    {
        vgHadWatched = ret;
    }
    public boolean getVG()
    {
        return vgHadWatched;
    }
}
