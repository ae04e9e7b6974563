package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

import com.pub.STA;

/**
 * The portal's screen base: a full-screen Canvas with a title bar, a soft key bar and a yes/no
 * dialog. It paints through drawContent and hands each key, mapped to keyCode, to handleKey. It
 * also listens to the commands of the TextBox its screen shows.
 */
public abstract class BaseScreen extends Canvas implements CommandListener, Runnable {
    /** Made when the screen is initialised, dropped when it is released. */
    public static Vector screenStack;
    public STA app;
    public Session session;
    public int state;
    /**
     * The key pressed: -501 up, -502 down, -503 left, -504 right, -505 fire, -506 left soft key,
     * -507 right soft key. Other keys keep their own code (digits, '*', '#').
     */
    public int keyCode;
    /** The game action of the key pressed (UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8, else 0). */
    public int gameAction;
    /** Soft key actions: 4 exit, 5 menu, 6 OK, 9 back, 10 and 11 the page's own keys. */
    public byte leftAction;
    public byte rightAction;
    /** The titles of the page's own keys by slot: [1] the left key (action 10), [2] the right (11). */
    public String[] keyTitles = new String[3];
    /** The actions before the last setSoftKeys. */
    public byte savedLeftAction;
    public byte savedRightAction;
    public Font defaultFont;
    public int screenWidth;
    public int screenHeight;
    public int topMargin;
    public int bottomMargin;
    public int rowHeight;
    public int highlightColor;
    /** While set, the screen repaints every 100 ms. */
    public boolean needRedraw;
    public boolean showMenu;
    /** The dialog asks to log out (yes logs out) rather than to exit (yes ends the MIDlet). */
    public boolean confirmLogout;
    public boolean initialized;
    public TextBox textBox;
    public Command okCommand;
    public Command cancelCommand;
    private boolean loaded;
    private String dialogText;
    private Thread ticker;

    public BaseScreen(STA app) {
        this.app = app;
        // Full-screen mode is set before the sizes are read, so they measure the full screen.
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        defaultFont = Font.getDefaultFont();
        // Font height 16 gives rows of 18 and margins of 20.
        rowHeight = defaultFont.getHeight() + 2;
        topMargin = rowHeight + 2;
        bottomMargin = rowHeight + 2;
        highlightColor = 2977716;
        session = new Session(this);
    }

    public abstract void drawContent(Graphics graphics);

    protected abstract void handleKey();

    /**
     * Keeps only one level: a second call overwrites the saved pair.
     */
    public void setSoftKeys(byte left, byte right) {
        savedLeftAction = leftAction;
        savedRightAction = rightAction;
        leftAction = left;
        rightAction = right;
    }

    /**
     * Asks text as a question (kind 1, the only kind used): left soft key yes, right soft key no.
     */
    public void showDialog(String text, int kind) {
        // kind is ignored. While dialogText is set, keys go only to the dialog.
        dialogText = text;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Clearing ticker ends run after its current sleep. screenStack is static, so it is dropped
     * for every screen.
     */
    public void releaseResources() {
        setLoaded(false);
        needRedraw = false;
        ticker = null;
        screenStack = null;
    }

    public void drawFrame(Graphics graphics, int x, int y, int width, int height) {
        graphics.setColor(1991325);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(534079);
        // Width and height are less 1 because drawRect covers w+1 by h+1 pixels, so this keeps the
        // outline inside the fill.
        graphics.drawRect(x, y, width - 1, height - 1);
    }

    public void drawHighlight(Graphics graphics, int x, int y, int width, int height, int color) {
        graphics.setColor(color);
        graphics.fillRect(x, y, width, height);
    }

    protected void paint(Graphics graphics) {
        // Nothing is drawn before init or after release.
        if (!loaded) {
            return;
        }

        graphics.setColor(16777215);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        drawContent(graphics);
        graphics.setFont(defaultFont);
        drawFrame(graphics, 0, screenHeight - bottomMargin, screenWidth, bottomMargin);
        graphics.setColor(16777215);
        // While a dialog is open, the soft keys read yes and no whatever their actions.
        graphics.drawString(dialogText != null ? "确定" : actionLabel(leftAction), 3, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawString(dialogText != null ? "返回" : actionLabel(rightAction), screenWidth - 3, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        if (dialogText != null) {
            String[] lines = TextUtil.wrapToWidth(dialogText, defaultFont, screenWidth - 30);
            // Three lines of 18 px make a 64 px box, centred vertically.
            int height = lines.length * rowHeight + 10;
            int top = (screenHeight - height) / 2;
            graphics.setColor(731458);
            graphics.fillRect(10, top, screenWidth - 20, height);
            graphics.setColor(1991325);
            graphics.drawRect(10, top, screenWidth - 21, height - 1);
            graphics.setColor(16777215);
            for (int i = 0; i < lines.length; i++) {
                graphics.drawString(lines[i], screenWidth / 2, top + 5 + i * rowHeight, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    private String actionLabel(byte action) {
        switch (action) {
            case 4:
                return "退出";
            case 5:
                return "菜单";
            case 6:
                return "确定";
            case 9:
                return "返回";
            case 10:
                return keyTitles[1];
            case 11:
                return keyTitles[2];
            default:
                return "";
        }
    }

    protected void keyPressed(int key) {
        // gameAction is 0 for keys without a game action.
        gameAction = getGameAction(key);
        keyCode = key;
        // -6 and -7 are taken as the soft keys before any game action mapping; positive codes such
        // as digits keep their value for the editors.
        if (key == -6) {
            keyCode = -506;
        } else if (key == -7) {
            keyCode = -507;
        } else if (key < 0) {
            switch (gameAction) {
                case UP:
                    keyCode = -501;
                    break;
                case DOWN:
                    keyCode = -502;
                    break;
                case LEFT:
                    keyCode = -503;
                    break;
                case RIGHT:
                    keyCode = -504;
                    break;
                case FIRE:
                    keyCode = -505;
                    break;
                default:
                    break;
            }
        }

        // With a dialog open, other keys are ignored but still repaint.
        if (dialogText == null) {
            handleKey();
        } else if (keyCode == -506 || keyCode == -507) {
            answerDialog(keyCode == -506);
        }
        repaint();
    }

    private void answerDialog(boolean yes) {
        // Cleared before acting, and confirmLogout is reset for any answer, so no dialog state is
        // left over.
        dialogText = null;
        if (yes) {
            if (confirmLogout) {
                // Logging out: the account is dropped, and the MIDlet keeps the signed-out transport.
                session.transport.account = null;
                app.account = null;
                STA.attach(session.transport);
            } else {
                app.exitGame();
            }
        }
        confirmLogout = false;
    }

    protected void showNotify() {
        // A new thread on every show. An older one sees ticker changed and leaves after its sleep.
        ticker = new Thread(this);
        ticker.start();
    }

    protected void hideNotify() {
        ticker = null;
    }

    public void run() {
        Thread current = Thread.currentThread();
        // Comparing identity is the stop signal; the thread is never interrupted.
        while (ticker == current) {
            if (needRedraw) {
                repaint();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }
}
