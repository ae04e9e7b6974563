package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Persists the whole game state as one record in the "faneRun" record store. The layout is
 * positional, with no version or length header.
 */
public final class SaveManager {
    public static boolean started = true;
    public static boolean paused = false;
    public static boolean loaded = false;
    public static boolean dirty = false;
    public static boolean musicOn = true;

    /**
     * Exceptions are swallowed, so the caller gets no signal, and a failure before the record is
     * written leaves the previous record in place.
     */
    public static void saveGame() {
        try {
            RecordStore store = RecordStore.openRecordStore("faneRun", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            
            // Each write must match a read in loadGame in the same order and type. Inserting or
            // removing a field shifts every later value.
            dos.writeBoolean(started);
            dos.writeInt(Player2.points);
            dos.writeInt(Player2.startX);
            dos.writeInt(Player2.maxLives);
            dos.writeInt(Player2.timeBonus);
            dos.writeInt(Enemy.difficulty);
            dos.writeInt(Enemy.tier);
            dos.writeInt(Player2.spareLives);
            dos.writeInt(Player2.strengthCharges);
            dos.writeInt(Player2.magnetCharges);
            dos.writeInt(Player2.freezeCharges);
            dos.writeInt(Player2.speedCharges);
            dos.writeBoolean(Player2.resetPending);
            dos.writeBoolean(Player2.pausedFlag);
            dos.writeInt(Player2.initialBonus);
            dos.writeBoolean(Player2.defaultsLoaded);
            dos.writeInt(Player2.bonusMultiplier);
            dos.writeInt(Player2.lifeBonus);
            dos.writeInt(Player2.scoreMultiplier);
            dos.writeInt(Player2.strengthBonus);
            dos.writeInt(Player2.comboCount);
            dos.writeInt(Player2.speedDuration);
            dos.writeInt(Player2.magnetDuration);
            dos.writeInt(Player2.freezeDuration);
            dos.writeInt(Player2.strengthDuration);
            dos.writeInt(StatsScreen.maxScore);
            dos.writeInt(StatsScreen.bestHeight);
            dos.writeInt(StatsScreen.bestCount);
            dos.writeFloat(StatsScreen.bestDistance);
            dos.writeLong(GameScreen.totalScore);
            dos.writeInt(GameScreen.totalPoints);
            dos.writeInt(GameScreen.bestLevel);
            dos.writeFloat(GameScreen.accumulatedDistance);
            // Raw bytes with no length prefix, so this array must be the same length at load as at
            // save. The same holds for the other byte arrays below.
            dos.write(Stage.rewardsClaimed);
            dos.writeBoolean(TutorialScreen.guideDone);
            dos.write(ArrayStore.buffer);
            dos.write(ItemMenuScreen.rowFlags3);
            dos.write(ItemMenuScreen.rowFlags4);
            dos.write(ItemMenuScreen.rowFlags1);
            dos.write(ItemMenuScreen.rowFlags0);
            dos.write(ItemMenuScreen.rowFlags2);
            dos.writeInt(ItemListScreen.maxLen);
            dos.writeBoolean(musicOn);
            dos.writeBoolean(TutorialScene.tutorialPending);
            dos.writeBoolean(HintScene.introPending);
            dos.writeBoolean(StageScreen.showHints);
            dos.writeBoolean(paused);
            
            // Only one record is kept. The first record added to a fresh store gets id 1, and
            // later saves overwrite it.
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
     * Restores what saveGame wrote into the same static fields. With no record, every field keeps
     * its current value. Any failure is swallowed.
     */
    public static void loadGame() {
        try {
            RecordStore store = RecordStore.openRecordStore("faneRun", true);
            if (store.getNumRecords() <= 0) {
                store.closeRecordStore();
                return;
            }
            
            // If the record is shorter than this layout expects, a read throws. Fields read before
            // that point are updated and the rest keep their old values.
            byte[] data = store.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            
            started = dis.readBoolean();
            Player2.points = dis.readInt();
            Player2.startX = dis.readInt();
            Player2.maxLives = dis.readInt();
            Player2.timeBonus = dis.readInt();
            Enemy.difficulty = dis.readInt();
            Enemy.tier = dis.readInt();
            Player2.spareLives = dis.readInt();
            Player2.strengthCharges = dis.readInt();
            Player2.magnetCharges = dis.readInt();
            Player2.freezeCharges = dis.readInt();
            Player2.speedCharges = dis.readInt();
            Player2.resetPending = dis.readBoolean();
            Player2.pausedFlag = dis.readBoolean();
            Player2.initialBonus = dis.readInt();
            Player2.defaultsLoaded = dis.readBoolean();
            Player2.bonusMultiplier = dis.readInt();
            Player2.lifeBonus = dis.readInt();
            Player2.scoreMultiplier = dis.readInt();
            Player2.strengthBonus = dis.readInt();
            Player2.comboCount = dis.readInt();
            Player2.speedDuration = dis.readInt();
            Player2.magnetDuration = dis.readInt();
            Player2.freezeDuration = dis.readInt();
            Player2.strengthDuration = dis.readInt();
            StatsScreen.maxScore = dis.readInt();
            StatsScreen.bestHeight = dis.readInt();
            StatsScreen.bestCount = dis.readInt();
            StatsScreen.bestDistance = dis.readFloat();
            GameScreen.totalScore = dis.readLong();
            GameScreen.totalPoints = dis.readInt();
            GameScreen.bestLevel = dis.readInt();
            GameScreen.accumulatedDistance = dis.readFloat();
            // Fills the existing array in place, so its current length decides how many bytes are
            // consumed here.
            dis.read(Stage.rewardsClaimed);
            TutorialScreen.guideDone = dis.readBoolean();
            dis.read(ArrayStore.buffer);
            dis.read(ItemMenuScreen.rowFlags3);
            dis.read(ItemMenuScreen.rowFlags4);
            dis.read(ItemMenuScreen.rowFlags1);
            dis.read(ItemMenuScreen.rowFlags0);
            dis.read(ItemMenuScreen.rowFlags2);
            ItemListScreen.maxLen = dis.readInt();
            musicOn = dis.readBoolean();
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
