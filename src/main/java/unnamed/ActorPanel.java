/*
 * Drives the player's sprite each frame and layers short-lived effects on it. update first runs
 * one shared 500 ms window for the left and right flashes, then sets the animation step delay by
 * mode, advances the current slot in animator, and steps the overlay offsets and the magnet
 * animation. draw paints the slot at (x, y) unless a flash hides it, then adds the four corner
 * overlays, the magnet effect and the flash images. setMode hands the new mode to Entity, switches
 * animator to the slot chosen by animationSlot, and restarts it at frame 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Player actor that draws a mode-dependent animation, plus a scrolling overlay, a HUD effect above
 * its head and brief side flashes on top of Entity.
 */
public class ActorPanel extends Entity
{
	public SlotArray animator;
	protected boolean showSpeedEffect;
	public boolean flashHidden;
	public boolean showMagnetEffect;
	private int xOffset;
	private int yOffset;
	private int heightOffset;
	/**
	 * Holds 15 lift values, read by animation frame in draw when mode is 1 and halved: frame 4
	 * gives 190 / 2 = 95 px. The current frame must stay below 15.
	 */
	private int[] heightTable;
	public boolean leftFlash;
	public boolean rightFlash;
  /**
   * Start of the running flash window, compared against the clock in update.
   */
  private long flashTime;
	public boolean flashIdle;
	
	
	public ActorPanel()
	{
    heightOffset = 0;
		heightTable = (new int[]
		{
			0, 60, 90, 150, 190, 200, 200, 200, 195, 180, 
      150, 60, 0, 0, 0
		});
		flashHidden = false;
    showSpeedEffect = false;
    showMagnetEffect = false;
    leftFlash = false;
		rightFlash = false;
		flashTime = System.currentTimeMillis();
		flashIdle = true;
		animator = new SlotArray(SpriteLoader.playerSprites);
	}
	
	public void update()
	{
		super.update();
		if (leftFlash)
		{
			long now = System.currentTimeMillis();
			// flashIdle is shared by both flashes. The first flash seen starts one 500 ms window
			// and hides the sprite until the window expires.
			if (flashIdle)
			{
				flashTime = System.currentTimeMillis();
				flashIdle = false;
				flashHidden = true;
			}
			if (now - flashTime > 500L)
			{
				flashHidden = false;
				flashIdle = true;
				leftFlash = false;
			}
		}
		// If both flashes are set, the left one expires first and sets flashIdle back to true, so
		// the right one starts its own 500 ms window on that same update.
		if (rightFlash)
		{
			long now = System.currentTimeMillis();
			if (flashIdle)
			{
				flashHidden = true;
				flashTime = System.currentTimeMillis();
				flashIdle = false;
			}
			if (now - flashTime > 500L)
			{
				flashHidden = false;
				flashIdle = true;
				rightFlash = false;
			}
		}
		// Slot 1 is activated either way; mode only changes the step delay, 65 in mode 1 and 60
		// otherwise.
		if (mode == 1)
		{
			animator.setStepDelay(65);
			animator.activateCurrent(1);
		} else
		{
			animator.setStepDelay(60);
			animator.activateCurrent(1);
		}
		// Only the active slot advances, so other slots keep their frame until they are selected.
		animator.slots[animator.index].advance();
		if (showSpeedEffect)
		{
			// The offsets grow by 2 per update and wrap at 10, giving 0, 2, 4, 6, 8, 0 over five
			// updates, which pushes the corner images outward.
			xOffset += 2;
			yOffset += 2;
			if (xOffset >= 10)
			{
				xOffset = 0;
				yOffset = 0;
			}
		} else
		{
			xOffset = 0;
			yOffset = 0;
		}
		if (showMagnetEffect)
		{
			SpriteLoader.magnetismEffect.nextFrame();
		}
	}
	
	public void draw(Graphics g)
	{
		if (!flashHidden)
		{
			animator.slots[animator.index].setPosition(x, y);
			animator.slots[animator.index].draw(g);
		}
		
		if (showSpeedEffect)
		{
			// One image is drawn once per corner, mirrored or rotated so each copy faces its own
			// corner, and the offsets move all four outward together.
			g.drawImage(SpriteLoader.topspeedEffect.getImage(0), 0 - xOffset, 0 - yOffset, Graphics.TOP | Graphics.LEFT);
			DrawUtil.drawSprite(g, SpriteLoader.topspeedEffect.getImage(0), MainCanvas.screenWidth + xOffset, 0 - yOffset, Sprite.TRANS_MIRROR, Graphics.TOP | Graphics.RIGHT);
			DrawUtil.drawSprite(g, SpriteLoader.topspeedEffect.getImage(0), MainCanvas.screenWidth + xOffset, MainCanvas.screenHeight + yOffset, Sprite.TRANS_ROT180, Graphics.BOTTOM | Graphics.RIGHT);
			DrawUtil.drawSprite(g, SpriteLoader.topspeedEffect.getImage(0), 0 - xOffset, MainCanvas.screenHeight + yOffset, Sprite.TRANS_MIRROR_ROT180, Graphics.BOTTOM | Graphics.LEFT);
		}
		
		
		
		if (showMagnetEffect)
		{
			if (mode == 1)
			{
				AnimatedSprite sprite = animator.getCurrent();
				// Lifts the effect with the actor's animation frame, so it follows the height of
				// the sprite in mode 1.
				heightOffset = heightTable[sprite.frame] / 2;
			} else
			{
				heightOffset = 0;
			}
			SpriteLoader.magnetismEffect.setPosition(x + 15, y - 40 - heightOffset);
			SpriteLoader.magnetismEffect.draw(g);
		}
		if (leftFlash)
    {
      // The left flash uses image 0 and the right flash image 1; both are anchored bottom centre,
      // 15 px above the actor.
      g.drawImage(SpriteLoader.playerEffect.getImage(0), x, y - 15, Graphics.BOTTOM | Graphics.HCENTER);
    }
		if (rightFlash)
    {
      g.drawImage(SpriteLoader.playerEffect.getImage(1), x, y - 15, Graphics.BOTTOM | Graphics.HCENTER);
    }
	}
	
	public final void setMode(int newMode)
	{
		// Entity is updated first so that resetSprite reads the new mode; the frame carried over
		// by resetSprite is then overridden with 0.
		super.setMode(newMode);
		resetSprite();
		animator.getCurrent().setFrame(0);
	}
	
	protected final void resetSprite()
	{
		AnimatedSprite sprite = animator.getCurrent();
		byte frame = sprite.frame;
		// The value from animationSlot becomes an array index, so any override must return a valid
		// slot.
		animator.index = (short)animationSlot(mode);
		animator.slots[animator.index].setFrame(0);
		// Copies the old slot's frame onto the new slot, so the animation keeps its place across
		// the switch.
		animator.getCurrent().setFrame(frame);
	}
	
  protected int animationSlot(int stageMode)
  {
    return -1;
  }
  
	protected void whileJumping()
	{
		super.whileJumping();
	}
	
	public final int getFrameIndex()
	{
		AnimatedSprite sprite = animator.getCurrent();
		return sprite.frame;
	}
	
	public final int getFrameLength()
	{
		return animator.getCurrent().frameCount;
	}
}
