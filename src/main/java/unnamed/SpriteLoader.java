/*
 * Holds every picture and animated sprite the game draws, as static fields that other classes read
 * directly. Each loader takes a boolean: true loads and assigns the field, false unloads or
 * releases what that field holds, so a field must be loaded before its unload call.
 * loadGameGraphics handles the in-game set, one background group chosen by level plus a shared
 * group. loadData builds sprites through a one-entry cache, so sprites read from the same data
 * file in a row share one loaded resource. copy duplicates a sprite and makes sure its clips are
 * present in ClipStore.
 */
package unnamed;

public final class SpriteLoader {
    public static AnimatedSprite faultage;
    public static AnimatedSprite facedoor;
    public static AnimatedSprite tripstone;
    public static AnimatedSprite highrise;
    public static AnimatedSprite magnetismEffect;
    public static Resource topspeedEffect;
    public static Resource playerEffect;
    public static AnimatedSprite[] playerSprites;
    public static AnimatedSprite[] roundRoadSprites;
    public static Resource mapPicture;
    public static Resource coinPicture;
    public static Resource diamondPicture;
    public static AnimatedSprite starSprite;
    public static AnimatedSprite colourbarSprite;
    public static Resource bg0Picture;
    public static AnimatedSprite deadmanBg;
    public static AnimatedSprite stoneBg;
    public static AnimatedSprite grassBg;
    public static AnimatedSprite mossstoneBg;
    public static AnimatedSprite[] thunderSprites;
    public static Resource bg1Picture;
    public static AnimatedSprite humanheadBg;
    public static AnimatedSprite stonesoilBg;
    public static AnimatedSprite stormSprite;
    public static Resource bg2Picture;
    public static AnimatedSprite seastoneSprite;
    public static AnimatedSprite seagrassSprite;
    public static AnimatedSprite[] meteoroliteSprites;
    public static Resource uiGamePicture;
    public static Resource uiGameHud;
    public static Resource uiGuidePicture;
    public static Resource uiStoryPicture;
    public static Resource gameLoadingPicture;
    public static Resource uiShopPicture;
    public static Resource uiScoreAnnPicture;
    public static Resource mainMenuPicture;
    public static Resource modelSelectPicture;
    public static Resource uiAboutPicture;
    public static Resource uiHelpPicture;
    public static Resource menuBgPicture;
    public static Resource uiSettingPicture;
    /**
     * Last data resource read by loadData, reused as the source for every sprite built from
     * cachedName until a different name replaces it.
     */
    private static Resource cachedData = null;
    /**
     * Name of the file held in cachedData. It starts as a single space, which no asset name
     * here equals, so the first loadData call always loads.
     */
    private static String cachedName = " ";

    /**
     * Loads or frees the in-game assets. Levels 0, 1 and 2 each add their own background group;
     * any other level gets only the shared assets. Unloading must pass the same level used for
     * loading, because the branch reads that level's fields, which stay null if that level was
     * never loaded.
     */
    public static void loadGameGraphics(boolean load, int level) {
        if (load) {
            mapPicture = Resource.load("pic_game_map", -1);
            coinPicture = Resource.load("pic_game_coin", -1);
            diamondPicture = Resource.load("pic_game_diamond", -1);
            // For example, level 1 loads pic_map_bg1 and the humanhead, stonesoil and storm
            // sprites, and leaves the level 0 and 2 fields untouched.
            if (level == 0) {
                bg0Picture = Resource.load("pic_map_bg0", -1);
                deadmanBg = loadData("bgdeadman_data", 0, false, 0, false);
                stoneBg = loadData("bgstone_data", 0, false, 4, false);
                grassBg = loadData("bggrass_data", 0, false, 1, false);
                mossstoneBg = loadData("bgmossstone_data", 0, false, 3, false);
                // Both entries come from thunder_data, and because the name does not change
                // between iterations, loadData reads the file once and builds entries 0 and 1 from
                // the same cached resource.
                thunderSprites = new AnimatedSprite[2];
                for (int i = 0; i < 2; i++) {
                    thunderSprites[i] = loadData("thunder_data", i, false, 20, false);
                }
            } else if (level == 1) {
                bg1Picture = Resource.load("pic_map_bg1", -1);
                humanheadBg = loadData("bghumanhead_data", 0, false, 2, false);
                stonesoilBg = loadData("bgstonesoil_data", 0, false, 5, false);
                stormSprite = loadData("storm_data", 0, false, 19, false);
            } else if (level == 2) {
                bg2Picture = Resource.load("pic_map_bg2", -1);
                seastoneSprite = loadData("seastone_data", 0, false, 17, false);
                seagrassSprite = loadData("seagrass_data", 0, false, 16, false);
                meteoroliteSprites = new AnimatedSprite[3];
                for (int i = 0; i < 3; i++) {
                    meteoroliteSprites[i] = loadData("meteorolite_data", i, false, 13, false);
                }
            }
            // Assets below are loaded whatever the level; together with map, coin and diamond
            // above they form the set every level needs.
            faultage = loadData("faultage_data", 0, false, 10, false);
            facedoor = loadData("facedoor_data", 0, false, 8, false);
            tripstone = loadData("tripstone_data", 0, false, 21, false);
            highrise = loadData("highrise_data", 0, false, 11, false);
            magnetismEffect = loadData("magnetism_effect_data", 0, false, 12, false);
            topspeedEffect = Resource.load("topspeed_effect", -1);
            starSprite = loadData("star_data", 0, false, 18, false);
            colourbarSprite = loadData("colourbar_data", 0, false, 7, false);
            // Road and player sprites pass true as loadData's last argument, while every other
            // sprite here passes false; the ten player entries all share one read of player_data.
            roundRoadSprites = new AnimatedSprite[2];
            for (int i = 0; i < 2; i++) {
                roundRoadSprites[i] = loadData("round_road_data", i, false, 15, true);
            }
            playerSprites = new AnimatedSprite[10];
            for (int i = 0; i < 10; i++) {
                playerSprites[i] = loadData("player_data", i, false, 14, true);
            }
            playerEffect = Resource.load("playereff", -1);
            uiGameHud = Resource.load("pic_ui_game", -1);
        } else {
            mapPicture.unload();
            coinPicture.unload();
            diamondPicture.unload();
            if (level == 0) {
                bg0Picture.unload();
                deadmanBg.release();
                stoneBg.release();
                grassBg.release();
                mossstoneBg.release();
                for (int i = 0; i < 2; i++) {
                    thunderSprites[i].release();
                }
            } else if (level == 1) {
                bg1Picture.unload();
                humanheadBg.release();
                stonesoilBg.release();
                stormSprite.release();
            } else if (level == 2) {
                bg2Picture.unload();
                seastoneSprite.release();
                seagrassSprite.release();
                for (int i = 0; i < 3; i++) {
                    meteoroliteSprites[i].release();
                }
            }
            magnetismEffect.release();
            topspeedEffect.unload();
            for (int i = 0; i < 2; i++) {
                roundRoadSprites[i].release();
            }
            for (int i = 0; i < 10; i++) {
                playerSprites[i].release();
            }
            playerEffect.unload();
            faultage.release();
            facedoor.release();
            tripstone.release();
            highrise.release();
            uiGameHud.unload();
            starSprite.release();
            colourbarSprite.release();
        }
    }

    /**
     * Each of these screen loaders manages a single picture. Calling one with false before the
     * matching true call dereferences a null field.
     */
    public static void loadMenuBg(boolean load) {
        if (load) { menuBgPicture = Resource.load("pic_menu_bg", -1); }
        else { menuBgPicture.unload(); }
    }

    public static void loadMainMenu(boolean load) {
        if (load) { mainMenuPicture = Resource.load("pic_main_menu", -1); }
        else { mainMenuPicture.unload(); }
    }

    public static void loadHelp(boolean load) {
        if (load) { uiHelpPicture = Resource.load("pic_ui_help", -1); }
        else { uiHelpPicture.unload(); }
    }

    public static void loadGuide(boolean load) {
        if (load) { uiGuidePicture = Resource.load("pic_ui_guide", -1); }
        else { uiGuidePicture.unload(); }
    }

    public static void loadAbout(boolean load) {
        if (load) { uiAboutPicture = Resource.load("pic_ui_about", -1); }
        else { uiAboutPicture.unload(); }
    }

    public static void loadSetting(boolean load) {
        if (load) { uiSettingPicture = Resource.load("pic_ui_setting", -1); }
        else { uiSettingPicture.unload(); }
    }

    public static void loadModelSelect(boolean load) {
        if (load) { modelSelectPicture = Resource.load("pic_model_select", -1); }
        else { modelSelectPicture.unload(); }
    }

    public static void loadGameLoading(boolean load) {
        if (load) { gameLoadingPicture = Resource.load("pic_game_loading", -1); }
        else { gameLoadingPicture.unload(); }
    }

    public static void loadShop(boolean load) {
        if (load) { uiShopPicture = Resource.load("pic_ui_shop", -1); }
        else { uiShopPicture.unload(); }
    }

    public static void loadScoreAnn(boolean load) {
        if (load) { uiScoreAnnPicture = Resource.load("pic_ui_scoreann", -1); }
        else { uiScoreAnnPicture.unload(); }
    }

    public static void loadStory(boolean load) {
        if (load) { uiStoryPicture = Resource.load("pic_ui_story", -1); }
        else { uiStoryPicture.unload(); }
    }

    /**
     * Duplicates a sprite so the copy can be changed on its own. Tile grids and rowWidths are
     * copied element by element, but clipIds is assigned by reference, so src and the copy share
     * it. lastStepTime is the copy time, not taken from src. A null src gives null.
     */
    public static AnimatedSprite copy(AnimatedSprite src) {
        if (src == null) { return null; }
        AnimatedSprite dup = new AnimatedSprite();
        dup.lastStepTime = System.currentTimeMillis();
        dup.name = src.name;
        dup.originX = src.originX;
        dup.originY = src.originY;
        dup.frameMode = src.frameMode;
        dup.clipCount = src.clipCount;
        dup.clipIds = src.clipIds;
        dup.layer = src.layer;
        dup.width = src.width;
        dup.height = src.height;
        dup.frameCount = src.frameCount;
        dup.flags = src.flags;
        dup.secondaryId = src.secondaryId;
        dup.anchorId = src.anchorId;
        // Tile grids are indexed [column][row], width first, which matches how the nested loop
        // below reads them.
        dup.tileIds = new short[src.width][src.height];
        dup.tileTransforms = new short[src.width][src.height];
        dup.tileClips = new short[src.width][src.height];
        dup.tileOffsets = new short[src.width][src.height];
        dup.tileNames = new String[src.width][src.height];
        for (int row = 0; row < src.height; row++) {
            for (int col = 0; col < src.width; col++) {
                dup.tileIds[col][row] = src.tileIds[col][row];
                dup.tileTransforms[col][row] = src.tileTransforms[col][row];
                dup.tileClips[col][row] = src.tileClips[col][row];
                dup.tileOffsets[col][row] = src.tileOffsets[col][row];
                dup.tileNames[col][row] = src.tileNames[col][row];
            }
        }
        dup.scaleX = src.scaleX;
        dup.scaleY = src.scaleY;
        dup.pivotY = src.pivotY;
        dup.pivotX = src.pivotX;
        dup.ownerId = src.ownerId;
        dup.sizeScale = src.sizeScale;
        // rowWidths holds one entry per row, so it is sized by height rather than width.
        dup.rowWidths = new short[src.height];
        for (int row = 0; row < src.height; row++) {
            dup.rowWidths[row] = src.rowWidths[row];
        }
        dup.stepX = src.stepX;
        dup.stepY = src.stepY;
        dup.stepZ = src.stepZ;
        dup.stepW = src.stepW;
        dup.groupId = src.groupId;
        // Makes sure every clip the copy refers to is in ClipStore for the sprite's group, loading
        // only the ones not present yet, so the copy can be drawn even if they were never loaded.
        for (int i = 0; i < src.clipCount; i++) {
            if (!ClipStore.isLoaded(src.groupId, src.clipIds[i])) {
                ClipStore.loadClip(src.groupId, src.clipIds[i]);
            }
        }
        return dup;
    }

    /**
     * Builds one sprite from entry number entry of the named data file, giving it groupId and the
     * loop flag. It works with the single-slot cache above, so loading from a file other than the
     * previous one reads that file again.
     */
    private static AnimatedSprite loadData(String name, int entry, boolean unused, int groupId, boolean loop) {
        try {
            // The cache holds only one file. Loading star_data, then colourbar_data, then
            // star_data again reads star_data twice, while consecutive player_data calls read it
            // once.
            if (!cachedName.equals(name)) {
                cachedName = name;
                cachedData = Resource.load(name, 0);
            }
            return new AnimatedSprite(cachedData, entry, false, groupId, loop);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
