/*
 * A decoration that picks a random sprite for its kind (four choices for kind 0, two each for
 * kinds 1 and 2) and moves it along a fixed path. draw places the sprite at xRange[frame] and
 * yRange[frame] plus the player's jump height. update advances the frame at the road's pace until
 * the path ends, then removes the wave from ParallaxBackground.decorations. The class also has
 * static helpers that save and load one string in the /data.db record store.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class Wave {
	int kind;
	int variant;
	AnimatedSprite deadman;
	AnimatedSprite stone;
	AnimatedSprite grass;
	AnimatedSprite mossStone;
	AnimatedSprite humanHead;
	AnimatedSprite stoneSoil;
	AnimatedSprite seaStone;
	AnimatedSprite seaGrass;
	/**
	 * Path tables indexed by sprite frame, scaled by the constructor before use.
	 */
	private int[] rangeA = new int[] { 263, 282, 310, 332, 364, 375, 405, 460,
			542, 597 };

	private int[] rangeB = new int[] { 293, 307, 322, 348, 372, 388, 500, 500,
			500, 500 };

	private int[] rangeC = new int[] { 242, 258, 272, 299, 320, 338, 367, 395,
			500, 500 };

	private int[] rangeD = new int[] { 118, 102, 88, 61, 40, 22, -15, -35, 500,
			500 };

	private int[] rangeE = new int[] { 67, 53, 38, 12, -12, -28, 500, 500, 500,
			500 };

	private int[] yRange;
	private int[] xRange;

	public Wave(int type) {
		kind = 0;
		variant = 0;
		kind = type;
		if (kind == 0) {
			variant = MainCanvas.randomInt(4);
			switch (variant) {
			case 0:
				deadman = SpriteLoader.copy(SpriteLoader.deadmanBg);
				break;
			case 1:
				stone = SpriteLoader.copy(SpriteLoader.stoneBg);
				break;
			case 2:
				grass = SpriteLoader.copy(SpriteLoader.grassBg);
				break;
			case 3:
				mossStone = SpriteLoader.copy(SpriteLoader.mossstoneBg);
				break;
			}
		} else if (kind == 1) {
			variant = MainCanvas.randomInt(2);
			switch (variant) {
			case 0:
				humanHead = SpriteLoader.copy(SpriteLoader.humanheadBg);
				break;
			case 1:
				stoneSoil = SpriteLoader.copy(SpriteLoader.stonesoilBg);
				break;
			}
		} else if (kind == 2) {
			variant = MainCanvas.randomInt(2);
			switch (variant) {
			case 0:
				seaStone = SpriteLoader.copy(SpriteLoader.seastoneSprite);
				break;
			case 1:
				seaGrass = SpriteLoader.copy(SpriteLoader.seagrassSprite);
				break;
			}
		}
		// Each instance scales its own arrays. rangeA is halved (263 becomes 131); the others take
		// two thirds, rounding toward zero (293 becomes 195, -15 becomes -10, 500 becomes 333).
		for (int i = 0; i < rangeA.length; i++) {
			rangeA[i] = rangeA[i] / 2;
		}
		for (int i = 0; i < rangeB.length; i++) {
			rangeB[i] = (rangeB[i] << 1) / 3;
		}
		for (int i = 0; i < rangeC.length; i++) {
			rangeC[i] = (rangeC[i] << 1) / 3;
		}
		for (int i = 0; i < rangeD.length; i++) {
			rangeD[i] = (rangeD[i] << 1) / 3;
		}
		for (int i = 0; i < rangeE.length; i++) {
			rangeE[i] = (rangeE[i] << 1) / 3;
		}
		// randomInt(4) yields 0..3 here, so xRange is always assigned.
		int randIndex = MainCanvas.randomInt(4);
		// Every wave uses rangeA for y and one of the four other tables for x.
		yRange = rangeA;
		if (randIndex == 0) {
			xRange = rangeB;
		} else if (randIndex == 1) {
			xRange = rangeC;
		} else if (randIndex == 2) {
			xRange = rangeD;
		} else if (randIndex == 3) {
			xRange = rangeE;
		}

	}

	/**
	 * Once the sprite has played past its last frame, this wave is removed from
	 * ParallaxBackground.decorations. Otherwise the sprite steps as the track ticks, 15 ms slower, by
	 * the track's step.
	 */
	void update(AnimatedSprite effectSprite) {
		if ((effectSprite.frame >= effectSprite.frameCount)) {
			ParallaxBackground.decorations.removeElement(this);
			return;
		}
		effectSprite.stepDelay = StateManager.worldScene.road.tickInterval + 15;
		effectSprite.stepFrames = StateManager.worldScene.road.tickStep;
		effectSprite.advance();
	}

	void draw(Graphics graphics, AnimatedSprite effectSprite) {
		Runner player = StateManager.worldScene.player;
		// Skipping finished frames keeps the table index inside the path until update removes the
		// wave.
		if (effectSprite.frame < effectSprite.frameCount) {
			effectSprite.setPosition(xRange[effectSprite.frame],
					yRange[effectSprite.frame] + player.jumpHeight);
			effectSprite.draw(graphics);
		}
	}

	public Wave() {
	}

	public static boolean saveData(String value) {
		RecordStore rs = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// writeUTF throws for strings over 65535 encoded bytes, which leads to the false
			// return.
			dos.writeUTF(value);
			byte[] data = baos.toByteArray();
			rs = RecordStore.openRecordStore("/data.db", true);
			// In a new store the first added record gets id 1, which is the record setRecord then
			// overwrites.
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
			rs = null;
			return true;
		} catch (Exception e) {
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns the string in record 1. It returns null when the store is empty, and also null,
	 * after closing the store, on any error.
	 */
	public static String loadData() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("/data.db", true);
			String value = null;
			if (rs.getNumRecords() > 0) {
				byte[] data = rs.getRecord(1);
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				value = dis.readUTF();
			}
			rs.closeRecordStore();
			rs = null;
			return value;
		} catch (Exception e) {
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return null;
		}
	}
}
