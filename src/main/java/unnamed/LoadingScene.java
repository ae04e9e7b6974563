/*
 * Spreads scene creation over successive update calls, one stage per call, and the progress bar
 * widens as stage grows. Stage 1 only advances. Stage 2 picks mode, stage 3 loads the game
 * graphics for that mode, and stage 4 builds the scene. Once stage passes 4, the canvas switches
 * state. render draws the full bar image clipped to a width that grows with stage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LoadingScene extends Scene {
/***
* 加载阶段（1→4）
*/
private int stage = 1;
// 进度条总宽度、高度和段宽度
private int barWidth = SpriteLoader.gameLoadingPicture.getImage(0).getWidth();
private int barHeight = SpriteLoader.gameLoadingPicture.getImage(0).getHeight();
private int segmentWidth = barWidth / 4;
// 模式数据
public static int mode = 0;
@Override
public final void update() {
	switch (stage) {
		case 1:
			stage++;
			break;
		case 2:
		    // If flags[index] is not 1, mode keeps its previous value because it is static, and so
		    // does any index of 20 or more. Examples: index 3 gives 0, index 6 gives 1, index 13
		    // gives 0, and index 17 gives 2.
		    if (ModeSelectScreen.modeIndex == 1) {
		        mode = MainCanvas.randomInt(3);
		    } else {
				// 按关卡序号选择模式
				if(ArrayStore.flags[ArrayStore.index] == 1) {				
				if(ArrayStore.index == 0)mode = 1;
				else if(ArrayStore.index == 1)mode = 0;
				else if(ArrayStore.index == 2)mode = 2;
				else
				{
					if(ArrayStore.index < 4)mode = 0;
					else if(ArrayStore.index >= 4&&ArrayStore.index < 8)mode = 1;
					else if(ArrayStore.index >= 8&&ArrayStore.index < 12)mode = 2;
					else if(ArrayStore.index >= 12&&ArrayStore.index < 16)mode = 0;
					else if(ArrayStore.index >= 16&&ArrayStore.index < 20)mode = 2;
				}            
        }
		    }
		    stage++;
		    break;
		case 3:
			// 加载相应的游戏图形
			SpriteLoader.loadGameGraphics(true, mode);
			stage++;
			break;
		case 4:
		    if (ModeSelectScreen.modeIndex == 1) {
		        // Only modeIndex 0 sets currentStage. Indexes 0, 1 and 2 each get their own Stage
		        // subclass, and any other index gets a plain Stage.
		        StateManager.worldScene = new GameScreen(mode);
		    } else if (ModeSelectScreen.modeIndex == 0) {
				if(ArrayStore.index == 0)StateManager.currentStage = (Stage) (StateManager.worldScene = new TutorialScene(mode, ArrayStore.index));
				else if(ArrayStore.index == 1)StateManager.currentStage = (Stage) (StateManager.worldScene = new HintScene(mode, ArrayStore.index));
				else if(ArrayStore.index == 2)StateManager.currentStage = (Stage) (StateManager.worldScene = new StageScreen(mode, ArrayStore.index));
				else StateManager.currentStage = (Stage) (StateManager.worldScene = new Stage(mode, ArrayStore.index));
		    }
			stage++;
			break;
		default:
			break;
	}

	// 全部阶段完成后转场
	if (stage > 4) {		
		MainCanvas.switchState((byte) 9, (byte) 0);
	}
}

@Override
public final void render(Graphics graphics) {
	super.render(graphics); 

	// 底图
	graphics.drawImage(SpriteLoader.gameLoadingPicture.getImage(0), MainCanvas.centerX, MainCanvas.centerY, Graphics.TOP | Graphics.HCENTER);
	// 当前进度宽度 = barWidth * (阶段 * segment)/barWidth
	int progressWidth = barWidth * (stage * segmentWidth) / barWidth;
	// The width above reduces to stage * segmentWidth: with a 200 px bar, segmentWidth is 50 and
	// stage 2 gives 100 px. The clip starts at the bar's left edge and spans from barHeight above
	// centerY to barHeight below it.
	graphics.setClip(MainCanvas.centerX - barWidth/2, MainCanvas.centerY - barHeight, 
	                progressWidth, barHeight*2);
	graphics.drawImage(SpriteLoader.gameLoadingPicture.getImage(1), MainCanvas.centerX, MainCanvas.centerY, Graphics.TOP | Graphics.HCENTER);
	// 恢复 clip
	graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);

}

@Override
public final void handleInput() {
	super.handleInput();
}

}
