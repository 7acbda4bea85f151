/*
 * Loads, hands out and frees the images for the game's screens through a libGDX AssetManager,
 * storing each region in a public static field that screen code reads directly. Images are split
 * into two sets: loadPack queues the list, map and public atlases, and loadPack1 queues the game,
 * result, effect and public atlases, each first releasing the other set when it finds it still in
 * the manager. Once the manager has finished loading, loadMainMenuScreenImg or loadNormalImg walks
 * a chain of load*Img methods that copy regions out of whichever atlases are loaded, and both
 * chains reach loadPublicImage. Bitmap-font textures are created outside the manager and freed
 * separately by unloadFnt and dispose.
 */
package com.game.assets;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.audio.AudioMng;

/**
 * Raw types are suppressed because error() takes the raw AssetDescriptor parameter declared by the
 * listener interface.
 */
@SuppressWarnings("rawtypes")
public class Assets implements AssetErrorListener {

    /**
     * Log tag for the load-progress messages and for the load errors reported through error().
     */
    private final String TAG = "Assets";

    //全局图片,可以在各个界面中直接使用的资源
    public static TextureRegion Trbeijingkuang1;
    public static TextureRegion Trbeijingkuang2;
    /**
     * Filled by loadMapImg with mapg0 to mapg3 of the map atlas; the length of 4 matches that
     * loop's bound.
     */
    public static TextureRegion[] Trmapg = new TextureRegion[4];
    public static TextureRegion Trclound;
    public static TextureRegion Trbtnmore;
    public static TextureRegion Trbtnplay;
    public static TextureRegion Trrate;
    public static TextureRegion Trpaihang;
    public static TextureRegion Trguang;
    public static TextureRegion Trmainbg;
    /**
     * Filled by loadListImg from freecoinstips1 to freecoinstips3, so index i holds suffix i + 1.
     */
    public static TextureRegion[] Trfreecoinstips = new TextureRegion[3];
    public static TextureRegion Tr2bei;
    public static TextureRegion Trgouwuche;
    public static TextureRegion Trcoinscenebg;
    public static TextureRegion Trfreecoins;
    public static TextureRegion Trshangdian;
    public static TextureRegion Trgoogleplus_signin;

    /**
     * Each Trj array is filled from two atlases: index 0 comes from the public atlas (j10 for
     * Trj1) in loadPublicImage, while indexes 1 and 2 come from the game atlas (j11, j12) in
     * loadNormalImg. After loading only the menu set, indexes 1 and 2 keep whatever loadNormalImg
     * last stored, or null if it has never run.
     */
    public static TextureRegion[] Trj1 = new TextureRegion[3];
    public static TextureRegion[] Trj2 = new TextureRegion[3];
    public static TextureRegion[] Trj3 = new TextureRegion[3];
    public static TextureRegion[] Trj4 = new TextureRegion[3];
    public static TextureRegion[] Trj5 = new TextureRegion[3];
    public static TextureRegion[] Trj6 = new TextureRegion[3];
    public static TextureRegion[] Trj7 = new TextureRegion[3];
    public static TextureRegion Trj8;
    public static TextureRegion TrListlevel;
    public static TextureRegion TrbscoreNum;
    public static TextureRegion Tran;
    public static TextureRegion Tryunhui;
    public static TextureRegion Trchanzi;
    public static TextureRegion Trbombproperty;
    public static TextureRegion Trnostar;
    public static TextureRegion Trnostaract;
    public static TextureRegion Trplay;
    public static TextureRegion Trstaract;
    public static TextureRegion Trstatusbar;
    public static TextureRegion Trbuybg;
    public static TextureRegion Trbuy;
    public static TextureRegion Trtarget;
    public static TextureRegion Trdollarsbg;
    public static TextureRegion TrpTime;
    public static TextureAtlas.AtlasRegion Trleadtopscore;
    /**
     * Single slot, set to the region xing by loadNormalImg.
     */
    public static TextureRegion[] TrKingStar1 = new TextureRegion[1];
    /**
     * Holds daojucount1 to daojucount5 from the game atlas, index i taking suffix i + 1.
     */
    public static TextureRegion[] TrStagePropertycount = new TextureRegion[5];
    /**
     * Holds tips2 to tips5: index i reads suffix i + 2, so index 0 is tips2 and index 3 is tips5.
     */
    public static TextureRegion[] TrStagePropertyTip = new TextureRegion[4];
    /**
     * Only the outer array exists until loadNormalImg allocates both rows of six; the two rows
     * count from different starting suffixes.
     */
    public static TextureRegion[][] Trhoppet = new TextureRegion[2][];
    public static TextureRegion Trnotenough;
    public static TextureRegion Trmusicon;
    public static TextureRegion Trmusicoff;
    public static TextureRegion Troutofmovebg;
    public static TextureRegion Trscore;
    public static TextureRegion Trscorefont;
    public static TextureRegion Trbombbg;
    public static TextureRegion Trrabbit;
    /**
     * Filled by loadeffectImage with box_exp0 to box_exp10, matching the length of 11.
     */
    public static TextureRegion[] TrEleDestoryArray = new TextureRegion[11];
    public static TextureAtlas.AtlasRegion Trcollect_number;
    /**
     * Regions daoju1 to daoju5 from the public atlas, read by loadPublicImage.
     */
    public static TextureRegion[] TrStageProperty = new TextureRegion[5];
    /**
     * Regions star1 to star4 from the result atlas.
     */
    public static TextureRegion[] Trstareffect = new TextureRegion[4];

    //Result
    public static TextureRegion TrgamecompleteBg;
    public static TextureRegion TrwinBg;
    public static TextureRegion TrfailBg;
    public static TextureRegion Trmenu;
    public static TextureRegion TrmenuClk;
    public static TextureRegion Trresume;
    public static TextureRegion TrresumeClk;
    public static TextureRegion TrBtnRetry;
    public static TextureRegion TrBtnRetry2;
    public static TextureRegion TrBtnMenu;
    public static TextureRegion TrBtnMenu2;
    public static TextureRegion Trnext;
    public static TextureRegion Trretry;
    public static TextureRegion TrretryClk;

    public static TextureRegion TrmbtnMore;
    public static TextureRegion TrpauseText;
    public static TextureAtlas.AtlasRegion TrRetbestscore;
    public static TextureRegion Trnostareffect;

    public static TextureRegion Tradd;
    public static TextureRegion Trad;
    public static TextureRegion Trgo;
    public static TextureRegion Trpause;
    public static TextureRegion Trcontinue;

    public static TextureRegion Trc2;
    public static TextureRegion Trc3;
    public static TextureRegion Trclose;
    public static TextureRegion Trcollectbuttom;
    public static TextureRegion Trcollectgroup;
    public static TextureRegion Trdaojunbxbk;
    public static TextureRegion Trfb;
    public static TextureRegion Trfollow;
    public static TextureRegion Trgamebg;
    public static TextureRegion Trgou;
    public static TextureRegion Trgplus;
    public static TextureRegion Trk1;
    public static TextureRegion Trk2;
    public static TextureRegion Trlike;
    public static TextureRegion Trphb;
    public static TextureRegion Trstar_flag;
    public static TextureRegion Trstar_progress;
    public static TextureRegion Trtargeted;
    public static TextureRegion Trtargeted2;
    public static TextureRegion Trtile;
    public static TextureRegion Trtree;
    public static TextureRegion Trtt;
    public static TextureRegion Trunwatch;
    public static TextureRegion Trvg;
    public static TextureRegion Trvgbg;
    public static TextureRegion Trwatch;

    /**
     * Each path is also the key for load, isLoaded, get and unload, so the same string must be
     * used across those calls; the actual files are found through the resolver set up in
     * initManagePck.
     */
    public static final String mapPath = "data/map/map.pack";
    public static final String listPath = "data/list/list.pack";
    private static final String publicPath = "data/public/public.pack";
    private static final String normalPath = "data/ngame/pack.atlas";
    private static final String resultPath = "data/result/result.pack";
    private static final String effectPath = "data/effect/effect.pack";

    /**
     * Set from managerPck.get by the load*Img methods; loadPack and loadPack1 test normalAtlas and
     * listAtlas to decide whether the other screen set is still held by the manager.
     */
    public static TextureAtlas mapAtlas;
    public static TextureAtlas listAtlas;
    public static TextureAtlas publicAtlas;
    public static TextureAtlas normalAtlas;
    public static TextureAtlas resultAtlas;
    public static TextureAtlas effectAtlas;

    /**
     * Font page textures built with new Texture in loadFnt, not through the manager, so
     * managerPck.unload and clear do not free them; unloadFnt does.
     */
    public static Texture Trfnt_collect_move;
    public static Texture Trfnt_collect_move_green;
    public static Texture Trfnt_score;
    public static Texture Trfnt_colleted_tips;
    public static Texture Trfnt_move_count;
    public static Texture Trfnt_levelList;
    public static Texture Trfnt_coins;
    public static Texture Trfnt_targetlevel;
    public static Texture Trfnt_fruits;
    public static Texture Trfnt_dollars;

    /**
     * Outer array of three rows whose inner arrays are allocated by loadNormalImg: row 2 has four
     * distinct frames, rows 1 and 0 have seven entries each.
     */
    public static TextureRegion[][] TrrabbitFrame = new TextureRegion[3][];

    /**
     * Manager holding the atlases of the current screen set; created by initManagePck and rebuilt
     * by loadPack or loadPack1 if the field is null.
     */
    public AssetManager managerPck = null;
    /**
     * Static, so each call to initManagePck replaces it for every instance; the Texture and
     * TextureAtlas loaders of the newest manager share it.
     */
    public static ResolutionFileResolver resolver;

    /**
     * jinbi1 to jinbi6 from the public atlas.
     */
    public static TextureRegion [] Trjinbi = new TextureRegion[6];
    public static TextureRegion Trjinbismall;
    public static TextureRegion Trjinbibig;
    public static TextureRegion Trtimebackground;
    public static TextureRegion Trtimeless;
    public static TextureRegion Trlevel;
    public static TextureRegion Trcoinbg;
    public static TextureRegion Trxin;
    /**
     * Five public-atlas regions named save10, save20, save25, save35 and save50, stored in that
     * order.
     */
    public static TextureRegion[] Trsave= new TextureRegion[5];
    public static TextureRegion Trcha;
    public static TextureRegion Trshadow;
    public static TextureRegion Trya;
    public static TextureRegion Trhg3;
    public static TextureRegion Trice;
    public static TextureRegion Trwhite;
    public static TextureRegion Trwhite2;
    public static TextureRegion Trwhite3;
    public static TextureRegion Trgold;
    public static TextureRegion Trgold2;
    public static TextureRegion Trgold3;
    public static TextureRegion Trwucai;
    public static TextureRegion Trlay3;
    public static TextureRegion Trlay32;
    public static TextureRegion Trlay33;
    public static TextureRegion Trrect;
    /**
     * Both filled in the same loop of loadeffectImage, from thunder0 and ebomb0 up to thunder4 and
     * ebomb4.
     */
    public static TextureRegion[] TrthunderArray = new TextureRegion[5];
    public static TextureRegion[] TrebombArray = new TextureRegion[5];
    public static TextureRegion Trready;
    public static TextureRegion Tritem_lock;
    public static TextureRegion Tritem_lock_big;
    public static TextureRegion Trneijiao;
    public static TextureAtlas.AtlasRegion Trmove_number;
    public static TextureRegion Trrightshu;
    public static TextureRegion Trhand;
    public static TextureRegion Trcollectbg;
    public static TextureRegion Trtran;
    public static TextureAtlas.AtlasRegion Arretnumber;
    public static TextureRegion Trrate_now;
    public static TextureRegion Trlater;
    public static TextureRegion Trratebuttom;
    public static TextureRegion Trclassic;
    public static TextureRegion Trjiantou;
    public static TextureRegion Trfirstbuytips;

    //【获得】字体图片
    public static TextureRegion Trget;

    /**
     * Building an instance sets up the manager at once, so managerPck is non-null before any load
     * call.
     */
    public Assets() {
        create();
    }

    public void create() {
        initManagePck();
    }

    /**
     * Creates a fresh AssetManager and routes both texture and atlas loading through one
     * resolution resolver; loadPack and loadPack1 call it again only when managerPck is null.
     */
    public void initManagePck() {
        managerPck = new AssetManager();
        // Registers the manager with Texture so managed textures it loads can be reloaded through
        // it after a GL context loss; the manager registered last is the one used.
        Texture.setAssetManager(managerPck);
        // With a single resolution entry the resolver's best-fit choice is always this 480 by 800
        // entry, whatever the screen size, so lookups use the .480800 suffix.
        ResolutionFileResolver.Resolution[] resolutions = {new ResolutionFileResolver.Resolution(480, 800, ".480800")};
        resolver = new ResolutionFileResolver(new InternalFileHandleResolver(), resolutions);
        // With this object as listener, a failing load is reported to error() instead of being
        // thrown from the manager's update.
        managerPck.setErrorListener(this);
        // 载入Texture
        managerPck.setLoader(Texture.class, new TextureLoader(resolver));
        // 载入TextureAtlas
        managerPck.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));
    }

    /**
     * 加载font
     */
    public void loadFnt() {

        // Each font page is loaded straight from internal storage and given linear filtering for
        // both minification and magnification, so glyphs drawn at a scale are smoothed rather than
        // blocky. loadMainMenuScreenImg calls this only while Trfnt_collect_move is null.
        Trfnt_collect_move = new Texture(Gdx.files.internal("data/collect_move_0.png"));
        Trfnt_collect_move.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Trfnt_collect_move_green = new Texture(Gdx.files.internal("data/collect_move_green_0.png"));
        Trfnt_collect_move_green.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Trfnt_score = new Texture(Gdx.files.internal("data/score_0.png"));
        Trfnt_score.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Trfnt_colleted_tips = new Texture(Gdx.files.internal("data/ngame/colleted_tips_0.png"));
        Trfnt_colleted_tips.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Trfnt_move_count = new Texture(Gdx.files.internal("data/ngame/move_count_0.png"));
        Trfnt_move_count.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Trfnt_levelList = new Texture(Gdx.files.internal("data/list/levelList_0.png"));
        Trfnt_levelList.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Trfnt_coins = new Texture(Gdx.files.internal("data/list/coins_0.png"));
        Trfnt_coins.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Trfnt_targetlevel = new Texture(Gdx.files.internal("data/list/targetlevel_0.png"));
        Trfnt_targetlevel.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Trfnt_fruits = new Texture(Gdx.files.internal("data/list/fruits_0.png"));
        Trfnt_fruits.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Trfnt_dollars = new Texture(Gdx.files.internal("data/dollars_0.png"));
        Trfnt_dollars.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    /**
     * 释放font
     */
    public void unloadFnt() {
        // The null checks let this run before loadFnt has ever been called. Trfnt_collect_move is
        // cleared, so that the next loadMainMenuScreenImg loads the fonts again.
        if (Trfnt_collect_move != null) {
            Trfnt_collect_move.dispose();
            Trfnt_collect_move = null;
        }
        // The other font fields act only as holders; Trfnt_collect_move alone serves as the loaded
        // flag, and the next loadFnt overwrites the rest.
        if (Trfnt_collect_move_green != null) {
            Trfnt_collect_move_green.dispose();
        }
        if (Trfnt_score != null) {
            Trfnt_score.dispose();
        }
        if (Trfnt_colleted_tips != null) {
            Trfnt_colleted_tips.dispose();
        }
        if (Trfnt_move_count != null) {
            Trfnt_move_count.dispose();
        }
        if (Trfnt_levelList != null) {
            Trfnt_levelList.dispose();
        }
        if (Trfnt_coins != null) {
            Trfnt_coins.dispose();
        }
        if (Trfnt_targetlevel != null) {
            Trfnt_targetlevel.dispose();
        }
        if (Trfnt_fruits != null) {
            Trfnt_fruits.dispose();
        }
        if (Trfnt_dollars != null) {
            Trfnt_dollars.dispose(); }
    }

    /**
     * 释放canvas中的图片资源
     */
    private void freePack() {
        // Releases the menu set by unloading the three atlases from the manager and disposing the
        // held atlas objects. Any exception, such as unloading a path that is not loaded, is
        // printed and swallowed, and the steps after the one that threw are skipped.
        try {
            managerPck.unload(listPath);
            managerPck.unload(mapPath);
            managerPck.unload(publicPath);
            listAtlas.dispose();
            mapAtlas.dispose();
            publicAtlas.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放canvas中的图片资源
     */
    private void freePack1() {
        // Same release for the game set, which includes the public atlas too; afterwards the four
        // atlas fields are cleared, which makes loadPack's normalAtlas test false on its next
        // call. If a step throws, the remaining steps, the clearing included, are skipped.
        try {
            managerPck.unload(normalPath);
            managerPck.unload(resultPath);
            managerPck.unload(effectPath);
            managerPck.unload(publicPath);
            normalAtlas.dispose();
            resultAtlas.dispose();
            effectAtlas.dispose();
            publicAtlas.dispose();
            normalAtlas = null;
            resultAtlas = null;
            effectAtlas = null;
            publicAtlas = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载canvas中的图片
     */
    public void loadPack() {
        // If the game atlas is still in the manager, the game set is released and the manager
        // cleared first, so the two sets are not kept together. load only queues the files: they
        // become available once the caller has driven managerPck.update to completion, and only
        // then does loadMainMenuScreenImg find them loaded.
        if (normalAtlas != null && managerPck != null && managerPck.containsAsset(normalAtlas)) {
            freePack1();
            // clear also drops any loads still queued and every other asset the manager holds.
            managerPck.clear();
        }
        if (managerPck == null){
            initManagePck();
        }
        // The public atlas is queued again right after freePack1 unloaded it, since both sets use
        // it.
        managerPck.load(listPath, TextureAtlas.class);
        managerPck.load(mapPath, TextureAtlas.class);
        managerPck.load(publicPath, TextureAtlas.class);
        Log.i(TAG, "loadPack");
    }

    public void loadPack1() {
        // Mirror of loadPack for the game set: if the list atlas is still in the manager, the menu
        // set is released and the manager cleared before the game, result, effect and public
        // atlases are queued.
        if (listAtlas != null && managerPck != null && managerPck.containsAsset(listAtlas)) {
            freePack();
            managerPck.clear();
        }
        if (managerPck == null){
            initManagePck();
        }
        managerPck.load(normalPath, TextureAtlas.class);
        managerPck.load(resultPath, TextureAtlas.class);
        managerPck.load(effectPath, TextureAtlas.class);
        managerPck.load(publicPath, TextureAtlas.class);
        Log.i(TAG, "loadPack1");
    }

    /**
     * 加载main meun的图片
     */
    public void loadMainMenuScreenImg() {
        // Every step checks isLoaded, so calling this before the queued loads finish leaves the
        // fields as they were instead of failing.
        Log.i(TAG, "loadMainMenuScreenImg");
        if (managerPck.isLoaded(listPath, TextureAtlas.class)) {
            listAtlas = managerPck.get(listPath, TextureAtlas.class);
            Trbtnmore = listAtlas.findRegion("btnmore");
            Trbtnplay = listAtlas.findRegion("btnplay");
            Trrate = listAtlas.findRegion("rate");
            Trpaihang = listAtlas.findRegion("paihang");
            Trbeijingkuang1 = listAtlas.findRegion("beijingkuang1");
            Trbeijingkuang2 = listAtlas.findRegion("beijingkuang2");
        }

        // Continues the chain loadListImg, loadMapImg, loadPublicImage, so one call covers the
        // whole menu set.
        loadListImg();

        // Fonts are loaded once and reloaded only after unloadFnt has cleared this field.
        if (Trfnt_collect_move == null) {
            loadFnt();
        }


    }

    /**
     * 加载ListScreen的图片
     */
    public void loadListImg() {
        // Refreshes listAtlas and the list-screen regions; findRegion returns null for a missing
        // name, so a missing region only shows up where it is drawn.
        if (managerPck.isLoaded(listPath, TextureAtlas.class)) {
            listAtlas = managerPck.get(listPath, TextureAtlas.class);
            Tran = listAtlas.findRegion("an");
            Tryunhui = listAtlas.findRegion("yunhui");
            Trchanzi = listAtlas.findRegion("chanzi");
            Trbombproperty = listAtlas.findRegion("bombproperty");
            Trnostaract = listAtlas.findRegion("nostaract");
            Trplay = listAtlas.findRegion("play");
            Trstaract = listAtlas.findRegion("staract");
            Trstatusbar = listAtlas.findRegion("statusbar");
            Trad = listAtlas.findRegion("ad");
            Tradd = listAtlas.findRegion("add");
            Trxin = listAtlas.findRegion("xin");
            Trjinbibig = listAtlas.findRegion("jinbibig");
            // Trcoinbg is also written from the game atlas by loadNormalImg, so the chain that ran
            // last decides which region it holds.
            Trcoinbg = listAtlas.findRegion("coinbg");
            Tritem_lock = listAtlas.findRegion("item_lock");
            Trc2 = listAtlas.findRegion("c2");
            Trc3 = listAtlas.findRegion("c3");
            for (int i = 0; i < 3; i++) {
                Trfreecoinstips[i] = listAtlas.findRegion("freecoinstips" + (i + 1));
            }
            Trshangdian = listAtlas.findRegion("shangdian");
            Trgoogleplus_signin = listAtlas.findRegion("googleplus_signin");
        }
        // Chains on to the map atlas even when the list atlas is not loaded yet.
        loadMapImg();
    }

    /**
     * 加载MapScreen的图片
     */
    public void loadMapImg() {
        if (managerPck.isLoaded(mapPath, TextureAtlas.class)) {
            mapAtlas = managerPck.get(mapPath, TextureAtlas.class);
            // Region names mapg0 to mapg3 map directly to indexes 0 to 3.
            for (int i = 0; i < 4; i++) {
                Trmapg[i] = mapAtlas.findRegion("mapg" + i);
            }
            // Trtarget is also written from the game atlas by loadNormalImg; the chain that ran
            // last decides which region it holds.
            Trtarget = mapAtlas.findRegion("target");
            Trclound = mapAtlas.findRegion("clound");
            Trtree = mapAtlas.findRegion("tree");
            Trmainbg = mapAtlas.findRegion("mainbg");
        }
        // Both the menu and the game chain end in loadPublicImage, since the public atlas belongs
        // to both sets.
        loadPublicImage();
    }


    /**
     * 加载游戏中需要使用的图片
     */
    public void loadNormalImg() {
        // Fills the game-screen regions, then continues through loadResultImg, loadeffectImage and
        // loadPublicImage.
        if (managerPck.isLoaded(normalPath, TextureAtlas.class)) {
            normalAtlas = managerPck.get(normalPath, TextureAtlas.class);
            Trclassic = normalAtlas.findRegion("classicbg");
            // Each of these loops runs for i = 1 and 2 only, so Trj1 gets j11 and j12 at indexes 1
            // and 2; index 0 is set from the public atlas.
            for (int i = 1; i < 3; i++) {
                Trj1[i] = normalAtlas.findRegion("j1" + i);
            }
            for (int i = 1; i < 3; i++) {
                Trj2[i] = normalAtlas.findRegion("j2" + i);
            }
            for (int i = 1; i < 3; i++) {
                Trj3[i] = normalAtlas.findRegion("j3" + i);
            }
            for (int i = 1; i < 3; i++) {
                Trj4[i] = normalAtlas.findRegion("j4" + i);
            }
            for (int i = 1; i < 3; i++) {
                Trj5[i] = normalAtlas.findRegion("j5" + i);
            }
            for (int i = 1; i < 3; i++) {
                Trj6[i] = normalAtlas.findRegion("j6" + i);
            }
            for (int i = 1; i < 3; i++) {
                Trj7[i] = normalAtlas.findRegion("j7" + i);
            }
            Trj8 = normalAtlas.findRegion("j8");
            Trrightshu = normalAtlas.findRegion("rightshu");
            Trneijiao = normalAtlas.findRegion("neijiao");
            Trtargeted = normalAtlas.findRegion("targeted");
            Trtargeted2 = normalAtlas.findRegion("targeted2");
            Trhand = normalAtlas.findRegion("hand");
            Trtimebackground = normalAtlas.findRegion("timebackground");
            Trtimeless = normalAtlas.findRegion("timeless");
            Trlevel = normalAtlas.findRegion("level");
            Trscore = normalAtlas.findRegion("scorescore");
            Trpause = normalAtlas.findRegion("gamepause");
            Trlay3 = normalAtlas.findRegion("lay");
            Trlay32 = normalAtlas.findRegion("lay2");
            Trlay33 = normalAtlas.findRegion("lay3");
            Trwhite = normalAtlas.findRegion("white");
            Trwhite2 = normalAtlas.findRegion("white2");
            Trwhite3 = normalAtlas.findRegion("white3");
            Trgold = normalAtlas.findRegion("gold");
            Trgold2 = normalAtlas.findRegion("gold2");
            Trgold3 = normalAtlas.findRegion("gold3");
            normalAtlas.findRegion("run");
            Trrect = normalAtlas.findRegion("rect");
            TrKingStar1[0] = normalAtlas.findRegion("xing");
            Trguang = normalAtlas.findRegion("guang");
            TrpTime = normalAtlas.findRegion("pTime0");
            Trgo = normalAtlas.findRegion("go");
            Trready = normalAtlas.findRegion("ready");
            Trice = normalAtlas.findRegion("ice");
            Trscorefont = normalAtlas.findRegion("scorefont");
            Trtran = normalAtlas.findRegion("tran");
            Trleadtopscore = normalAtlas.findRegion("s3");
            Trtile = normalAtlas.findRegion("tile");
            Trgamebg = normalAtlas.findRegion("gamebg");
            Trwucai = normalAtlas.findRegion("wucai");

            Trbombbg = normalAtlas.findRegion("bombbg");
            Trcollectbg = normalAtlas.findRegion("collectbg");
            Trcollect_number = normalAtlas.findRegion("collect_number");
            Trcollectgroup = normalAtlas.findRegion("collectgroup");
            Trmove_number = normalAtlas.findRegion("move_number");

            Trdaojunbxbk = normalAtlas.findRegion("daojunbxbk");
            Trget = normalAtlas.findRegion("get");
            // i + 1 gives daojucount1 for index 0 up to daojucount5 for index 4.
            for (int i = 0; i < 5; i++) {
                TrStagePropertycount[i] = normalAtlas.findRegion("daojucount" + (i + 1));
            }
            // i + 2 gives tips2 for index 0 up to tips5 for index 3.
            for (int i = 0; i < 4; i++) {
            	TrStagePropertyTip[i] = normalAtlas.findRegion("tips" + (i + 2));
            }
            // The inner arrays are allocated anew on every call, so references to the old arrays
            // held elsewhere keep the previous regions.
            TrrabbitFrame[2] = new TextureRegion[4];
            for (int i = 0; i < 4; i++) {
            	TrrabbitFrame[2][i] = normalAtlas.findRegion("rabbit1" + i);
            }
            // tmp holds the two frames of one row; the references are copied into the row before
            // tmp is refilled for the next row, so reusing it leaves row 1 unchanged.
            TextureRegion tmp[] = new TextureRegion[2];
            for (int i = 0; i < 2; i++) {
            	tmp[i] = normalAtlas.findRegion("rabbit2" + i);
            }
            // Seven entries: the first region repeated six times, then the second, so stepping
            // through row 1 shows rabbit20 for six steps and rabbit21 for one.
            TrrabbitFrame[1] = new TextureRegion[7];
            TrrabbitFrame[1][0] = tmp[0];
            TrrabbitFrame[1][1] = tmp[0];
            TrrabbitFrame[1][2] = tmp[0];
            TrrabbitFrame[1][3] = tmp[0];
            TrrabbitFrame[1][4] = tmp[0];
            TrrabbitFrame[1][5] = tmp[0];
            TrrabbitFrame[1][6] = tmp[1];
            // tmp now receives rabbit30 and rabbit31 for row 0, laid out the same way as row 1.
            for (int i = 0; i < 2; i++) {
            	tmp[i] = normalAtlas.findRegion("rabbit3" + i);
            }
            TrrabbitFrame[0] = new TextureRegion[7];
            TrrabbitFrame[0][0] = tmp[0];
            TrrabbitFrame[0][1] = tmp[0];
            TrrabbitFrame[0][2] = tmp[0];
            TrrabbitFrame[0][3] = tmp[0];
            TrrabbitFrame[0][4] = tmp[0];
            TrrabbitFrame[0][5] = tmp[0];
            TrrabbitFrame[0][6] = tmp[1];
            // Row 0 reads hoppet20 to hoppet25, using suffix i.
            Trhoppet[0] = new TextureRegion[6];
            for (int i = 0; i < 6; i++) {
            	Trhoppet[0][i] = normalAtlas.findRegion("hoppet2" + i);
            }
            // Row 1 reads hoppet11 to hoppet16, using suffix i + 1, unlike row 0.
            Trhoppet[1] = new TextureRegion[6];
            for (int i = 0; i < 6; i++) {
            	Trhoppet[1][i] = normalAtlas.findRegion("hoppet1"+(i+1));
            }
            Trstar_progress = normalAtlas.findRegion("star_progress");
            Trstar_flag = normalAtlas.findRegion("star_flag");
            Trtarget = normalAtlas.findRegion("target");
            Trcollectbuttom = normalAtlas.findRegion("collectbuttom");
            Trcoinbg = normalAtlas.findRegion("coinbg");
            Trcha = normalAtlas.findRegion("cha");
            Troutofmovebg = normalAtlas.findRegion("outofmovebg");
            Trcontinue = normalAtlas.findRegion("continue");
            Tritem_lock_big = normalAtlas.findRegion("item_lock_big");
            Trjiantou = normalAtlas.findRegion("jiantou");
            Trvgbg = normalAtlas.findRegion("vgbg");
            Trgplus = normalAtlas.findRegion("gplus");

            Trk1 = normalAtlas.findRegion("k1");
            Trk2 = normalAtlas.findRegion("k2");
            Trphb = normalAtlas.findRegion("phb");

        }
        // Continues to the result, effect and public atlases.
        loadResultImg();
    }

    /**
     * 加载ResultScreen的图片
     */
    public void loadResultImg() {
        // Result-screen regions; skipped while the result atlas is not loaded.
        if (managerPck.isLoaded(resultPath, TextureAtlas.class)) {
            resultAtlas = managerPck.get(resultPath, TextureAtlas.class);
            TrgamecompleteBg = resultAtlas.findRegion("gamecompleteBg");
            TrwinBg = resultAtlas.findRegion("winBg");
            TrfailBg = resultAtlas.findRegion("failBg");
            Trmenu = resultAtlas.findRegion("mbtnMenu");
            TrmenuClk = resultAtlas.findRegion("mbtnMenu2");
            Trresume = resultAtlas.findRegion("BtnResume");
            TrresumeClk = resultAtlas.findRegion("BtnResume2");
            TrBtnRetry = resultAtlas.findRegion("BtnRetry");
            TrBtnRetry2 = resultAtlas.findRegion("BtnRetry2");
            TrBtnMenu = resultAtlas.findRegion("BtnMenu");
            TrBtnMenu2 = resultAtlas.findRegion("BtnMenu2");
            Trnext = resultAtlas.findRegion("mbtnNext");
            Trretry = resultAtlas.findRegion("mbtnRetry");
            TrretryClk = resultAtlas.findRegion("mbtnRetry2");
            TrmbtnMore = resultAtlas.findRegion("mbtnMore");
            // star1 to star4 for indexes 0 to 3.
            for (int i = 0; i < 4; i++) {
                Trstareffect[i] = resultAtlas.findRegion("star" + (i + 1));
            }
            Trnostareffect = resultAtlas.findRegion("nostar");
            Arretnumber = resultAtlas.findRegion("bscore");

            TrpauseText = resultAtlas.findRegion("titlepause");
            TrRetbestscore = resultAtlas.findRegion("bestscore");
            Trlater = resultAtlas.findRegion("later");
            Trrate_now = resultAtlas.findRegion("rate_now");
            Trratebuttom = resultAtlas.findRegion("ratebuttom");
        }
        // Continues to the effect atlas.
        loadeffectImage();
    }

    public void loadeffectImage() {
        if (managerPck.isLoaded(effectPath, TextureAtlas.class)) {
            effectAtlas = managerPck.get(effectPath, TextureAtlas.class);
            // One loop fills both five-entry arrays, reading thunder and ebomb with the same index
            // i from 0 to 4.
            for (int i = 0; i < 5; i++) {
                TrthunderArray[i] = effectAtlas.findRegion("thunder" + i);
                TrebombArray[i] = effectAtlas.findRegion("ebomb" + i);
            }
            // box_exp0 to box_exp10, using all 11 slots.
            for (int i = 0; i < 11; i++) {
                TrEleDestoryArray[i] = effectAtlas.findRegion("box_exp" + i);
            }
        }
        // The game chain reaches loadPublicImage here.
        loadPublicImage();
    }

    /**
     * 加载公共图片
     */
    public void loadPublicImage() {
        // Runs at the end of both chains, so the public regions are refreshed whichever set was
        // loaded.
        if (managerPck.isLoaded(publicPath, TextureAtlas.class)) {
            publicAtlas = managerPck.get(publicPath, TextureAtlas.class);
            Trbuybg = publicAtlas.findRegion("buybg");
            Trbuy = publicAtlas.findRegion("buy");
            Trclose = publicAtlas.findRegion("close");
            Trcoinscenebg = publicAtlas.findRegion("coinscenebg");
            for (int i = 0; i < 5; i++) {
                TrStageProperty[i] = publicAtlas.findRegion("daoju" + (i + 1));
            }

            Trvg = publicAtlas.findRegion("vg");
            Trwatch = publicAtlas.findRegion("watch");
            Trunwatch = publicAtlas.findRegion("unwatch");
            Trtt = publicAtlas.findRegion("tt");
            Trfollow = publicAtlas.findRegion("follow");
            Trfb = publicAtlas.findRegion("fb");
            Trlike = publicAtlas.findRegion("like");
            Trgou = publicAtlas.findRegion("gou");
            // Slot 0 of each Trj array comes from here (j10 to j70); slots 1 and 2 come from the
            // game atlas in loadNormalImg.
            Trj1[0] = publicAtlas.findRegion("j10");
            Trj2[0] = publicAtlas.findRegion("j20");
            Trj3[0] = publicAtlas.findRegion("j30");
            Trj4[0] = publicAtlas.findRegion("j40");
            Trj5[0] = publicAtlas.findRegion("j50");
            Trj6[0] = publicAtlas.findRegion("j60");
            Trj7[0] = publicAtlas.findRegion("j70");
            Trjinbismall = publicAtlas.findRegion("jinbismall");
            TrListlevel = publicAtlas.findRegion("level");
            Trnotenough = publicAtlas.findRegion("notenough");
            Trshadow = publicAtlas.findRegion("shadow");
            Trya = publicAtlas.findRegion("ya");
            Trrabbit = publicAtlas.findRegion("rabbit0");
            Trfreecoins = publicAtlas.findRegion("freecoins");
            Trgouwuche = publicAtlas.findRegion("gouwuche");
            Tr2bei = publicAtlas.findRegion("2bei");
            Trdollarsbg = publicAtlas.findRegion("dollarsbg");
            Trfirstbuytips = publicAtlas.findRegion("firstbuytips");
            // jinbi1 to jinbi6 into indexes 0 to 5.
            for (int i = 0; i < 6; i++)
                Trjinbi[i] = publicAtlas.findRegion("jinbi" + (i + 1));
            // Set by name one at a time, as the suffixes do not follow a fixed step.
            Trsave[0] = publicAtlas.findRegion("save10");
            Trsave[1] = publicAtlas.findRegion("save20");
            Trsave[2] = publicAtlas.findRegion("save25");
            Trsave[3] = publicAtlas.findRegion("save35");
            Trsave[4] = publicAtlas.findRegion("save50");
            Trhg3 = publicAtlas.findRegion("hg3");
            Trmusicoff = publicAtlas.findRegion("musicoff");
            Trmusicon = publicAtlas.findRegion("musicon");
        }
    }

    /**
     * 释放音频、字体和asset的内存
     */
    public void dispose() {
        // The audio singleton is disposed only if it exists, so dispose also works when audio was
        // never set up.
        if (AudioMng.getInstance() != null){
            AudioMng.getInstance().dispose();
        }
        // Font textures are outside the manager and have to be freed separately.
        unloadFnt();
        try {
            // Disposing the manager releases each asset it still holds; an exception is printed
            // and swallowed, so dispose returns normally.
            managerPck.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the manager for each asset that fails to load; it only logs at info level, so the
     * failed atlas stays unloaded and the load*Img methods skip it through their isLoaded checks.
     */
    @Override
    public void error(AssetDescriptor asset, Throwable t) {
        Log.i(TAG, "fileName = " + asset.fileName + " type = " + asset.type + "t" + t.toString());
    }
}
