/*
 * Saves and restores the player's progress as a single record in the MIDP record store "faneRun".
 * saveGame writes static fields owned by many classes (Runner, Enemy, StatsScreen, GameScreen,
 * ItemMenuScreen, HintScene and others) into one byte stream, and loadGame reads them back in the
 * same order. No tags or lengths are stored, so the two field sequences must stay in step. Both
 * methods swallow every exception, so a failed save or load leaves no trace beyond the fields it
 * had already reached.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveManager {
    /**
     * These defaults hold until loadGame finds a saved record; started and achievementGuidePending
     * start true and the other three start false.
     */
    public static boolean started = true;
    public static boolean paused = false;
    public static boolean menuIntroPending = false;
    public static boolean keyPromptPending = false;
    public static boolean achievementGuidePending = true;

    /**
     * Builds the whole snapshot in memory first and only then touches the store, so the record is
     * replaced in one setRecord or addRecord call rather than field by field.
     */
    public static void saveGame() {
        try {
            // Passing true creates the store when it does not exist yet, so the very first save on
            // a device still succeeds.
            RecordStore store = RecordStore.openRecordStore("faneRun", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            
            dos.writeBoolean(started);
            dos.writeInt(Runner.points);
            dos.writeInt(Runner.coinsSpent);
            dos.writeInt(Runner.maxLives);
            dos.writeInt(Runner.livesUpgrade);
            dos.writeInt(Enemy.diamondUpgrade);
            dos.writeInt(Enemy.coinUpgrade);
            dos.writeInt(Runner.spareLives);
            dos.writeInt(Runner.strengthCharges);
            dos.writeInt(Runner.magnetCharges);
            dos.writeInt(Runner.freezeCharges);
            dos.writeInt(Runner.speedCharges);
            dos.writeBoolean(Runner.ownsRage);
            dos.writeBoolean(Runner.ownsSuperRage);
            dos.writeInt(Runner.startLevel);
            dos.writeBoolean(Runner.defaultsLoaded);
            dos.writeInt(Runner.speedUpgrade);
            dos.writeInt(Runner.magnetUpgrade);
            dos.writeInt(Runner.freezeUpgrade);
            dos.writeInt(Runner.strengthUpgrade);
            dos.writeInt(Runner.startLevelUpgrade);
            dos.writeInt(Runner.speedDuration);
            dos.writeInt(Runner.magnetDuration);
            dos.writeInt(Runner.freezeDuration);
            dos.writeInt(Runner.strengthDuration);
            dos.writeInt(StatsScreen.maxScore);
            dos.writeInt(StatsScreen.bestCoins);
            dos.writeInt(StatsScreen.bestLevel);
            dos.writeFloat(StatsScreen.bestDistance);
            dos.writeLong(GameScreen.totalScore);
            dos.writeInt(GameScreen.totalPoints);
            dos.writeInt(GameScreen.bestLevel);
            dos.writeFloat(GameScreen.accumulatedDistance);
            // Byte arrays are written as raw bytes with no length prefix, so loadGame can only
            // split them correctly if each array has the same length when read as when written.
            dos.write(Stage.rewardsClaimed);
            dos.writeBoolean(TutorialScreen.guideDone);
            dos.write(ArrayStore.openStages);
            dos.write(ItemMenuScreen.earnedFlags3);
            dos.write(ItemMenuScreen.earnedFlags4);
            dos.write(ItemMenuScreen.earnedFlags1);
            dos.write(ItemMenuScreen.earnedFlags0);
            dos.write(ItemMenuScreen.earnedFlags2);
            dos.writeInt(ItemListScreen.maxEarnedCount);
            dos.writeBoolean(achievementGuidePending);
            dos.writeBoolean(TutorialScene.tutorialPending);
            dos.writeBoolean(HintScene.introPending);
            dos.writeBoolean(StageScreen.showHints);
            dos.writeBoolean(paused);
            
            // Record ids in a record store start at 1, and this class only ever adds one record,
            // so once the count is above zero that record is id 1 and gets overwritten in place.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, baos.toByteArray(), 0, baos.toByteArray().length);
            } else {
                store.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
            }
            
            dos.close();
            baos.close();
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Copies the saved record back into the same static fields, in exactly saveGame's order. If an
     * exception stops it part way, fields before the failure keep their loaded values and later
     * ones keep whatever they held before.
     */
    public static void loadGame() {
        try {
            RecordStore store = RecordStore.openRecordStore("faneRun", true);
            // With no record yet, for example on a first run, the in-memory defaults stay and the
            // store is simply closed.
            if (store.getNumRecords() <= 0) {
                store.closeRecordStore();
                return;
            }
            
            byte[] data = store.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            
            // Any field added, removed or reordered in saveGame must change here at the same
            // position, or every later value is read from the wrong bytes.
            started = dis.readBoolean();
            Runner.points = dis.readInt();
            Runner.coinsSpent = dis.readInt();
            Runner.maxLives = dis.readInt();
            Runner.livesUpgrade = dis.readInt();
            Enemy.diamondUpgrade = dis.readInt();
            Enemy.coinUpgrade = dis.readInt();
            Runner.spareLives = dis.readInt();
            Runner.strengthCharges = dis.readInt();
            Runner.magnetCharges = dis.readInt();
            Runner.freezeCharges = dis.readInt();
            Runner.speedCharges = dis.readInt();
            Runner.ownsRage = dis.readBoolean();
            Runner.ownsSuperRage = dis.readBoolean();
            Runner.startLevel = dis.readInt();
            Runner.defaultsLoaded = dis.readBoolean();
            Runner.speedUpgrade = dis.readInt();
            Runner.magnetUpgrade = dis.readInt();
            Runner.freezeUpgrade = dis.readInt();
            Runner.strengthUpgrade = dis.readInt();
            Runner.startLevelUpgrade = dis.readInt();
            Runner.speedDuration = dis.readInt();
            Runner.magnetDuration = dis.readInt();
            Runner.freezeDuration = dis.readInt();
            Runner.strengthDuration = dis.readInt();
            StatsScreen.maxScore = dis.readInt();
            StatsScreen.bestCoins = dis.readInt();
            StatsScreen.bestLevel = dis.readInt();
            StatsScreen.bestDistance = dis.readFloat();
            GameScreen.totalScore = dis.readLong();
            GameScreen.totalPoints = dis.readInt();
            GameScreen.bestLevel = dis.readInt();
            GameScreen.accumulatedDistance = dis.readFloat();
            // read fills the existing array up to its current length, so the array must already be
            // allocated at the size it had when saved.
            dis.read(Stage.rewardsClaimed);
            TutorialScreen.guideDone = dis.readBoolean();
            dis.read(ArrayStore.openStages);
            dis.read(ItemMenuScreen.earnedFlags3);
            dis.read(ItemMenuScreen.earnedFlags4);
            dis.read(ItemMenuScreen.earnedFlags1);
            dis.read(ItemMenuScreen.earnedFlags0);
            dis.read(ItemMenuScreen.earnedFlags2);
            ItemListScreen.maxEarnedCount = dis.readInt();
            achievementGuidePending = dis.readBoolean();
            TutorialScene.tutorialPending = dis.readBoolean();
            HintScene.introPending = dis.readBoolean();
            StageScreen.showHints = dis.readBoolean();
            paused = dis.readBoolean();
            
            dis.close();
            bais.close();
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
