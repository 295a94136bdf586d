/*
 * Runs a 240×320 full-screen canvas that holds a menu system and four mini-games: catching falling
 * items in a basket, steering a sinking sprite past scrolling scenery, dodging projectiles inside
 * a circular arena, and opening 26 bags against per-round offers. A background thread requests a
 * repaint about every 100 ms. paint both draws and advances the game, dispatching first on state
 * (the screen) and, during a game, on gameType and subState, so one frame of logic runs per paint.
 * Key and pointer handlers only change state, subState and the movement flags that the next paint
 * reads, and pointer taps are turned into the same key codes. Images load lazily through
 * loadStateImages and are dropped by releaseImages when a game is chosen. Progress is kept as a
 * '#'-separated string in the "gameRMS" record store.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class MainScreen extends GameCanvas
        implements Runnable {

    /**
     * Movement flags are set by handleGameKey during play and all four are cleared by keyReleased.
     * runGameFrame reads them on every frame, so a held key moves the basket, sprite, ship or bag
     * cursor once per frame until it is released.
     */
    public boolean moveLeft = false;
    public boolean moveRight = false;
    public boolean moveUp = false;
    public boolean moveDown = false;
    public Thread gameThread;
    public Font font;
    /**
     * Holds an open store only inside loadGame and writeSave; both close it and set it back to
     * null before returning, including on failure.
     */
    public RecordStore recordStore = null;
    /**
     * Set when play is interrupted by the back key, by hideNotify or by a wrong screen size, and
     * cleared when a game-over or result screen returns to the menu. It decides whether the Resume
     * entry is drawn and whether the menu cursor can reach index 0.
     */
    public boolean resumeAvailable = false;
    public Project midlet;
    public String[] menuItems;
    /**
     * Screen code read by paint, keyPressed and loadStateImages: 0 logo, 1 splash, 2 text splash,
     * 3 game selection, 4 main menu, 5 in game, 6 options, 7 about, 8 instructions, 10 sound
     * prompt. Startup moves through 0, 1 and 10 to 4.
     */
    public short state;
    /**
     * Phase inside state 5: 0 intro text, 2 playing, 3 game over, 4 bag result, 5 final screen, 6
     * offer screen. saveGame stores it and parseSaveData restores it. paint and hideNotify treat 2
     * as a running game that can be paused.
     */
    public int subState;
    public boolean soundOn;
    /**
     * Index of the highlighted menu entry, matching menuItems: 0 Resume, 1 Select Game, 2 Options,
     * 3 About, 4 Exit. handleMenuKey also has a branch for 9 that opens the instructions screen.
     */
    public int menuCursor;
    /**
     * Stays -1 until a game starts or loadGame restores one, and the Resume entry tests for -1 to
     * decide whether to read the record store. drawGame dispatches the values 1 to 10. The value
     * 10 blocks the save on exit and the restart from the bag result screen.
     */
    public int gameType;
    /**
     * While timerMode is 1, 2 or 3, the matching counter rises by one per frame in runGameFrame
     * until it reaches its limit divided by 100000. timerMode then becomes 99 and sound stops, so
     * a limit of 500000 lasts 5 frames.
     */
    public int timer1;
    public int timer2;
    public int timer3;
    public int timer1Limit;
    public int timer2Limit;
    public int timer3Limit;
    /**
     * Changed in steps of 10 within 0..100 by handleOptionsKey on row 1. No player volume is set
     * from it in this class.
     */
    public int volume;
    /**
     * Set whenever a game starts or resumes. The Exit entry writes a save only while this is true
     * and gameType is not 10.
     */
    public boolean progressChanged;
    public short language;
    /**
     * handleOptionsKey applies the left soft key to row 0 and the left/right keys to row 1.
     * drawOptions sets this field to 0 on every frame.
     */
    public short optionsRow;
    /**
     * Highlighted row on the selection screen, 0 to 3, wrapping in both directions.
     * handleSelectKey maps 0 to fruitMode, 1 to flyMode, 2 to shooterMode and 3 to bigDealMode.
     */
    public short gameSelection;
    public Image scrollCursor;
    public int basketX;
    public int basketY;
    /**
     * Sized to itemCount by startNewGame. The spawn step in runGameFrame refills null or inactive
     * slots.
     */
    public Fruit[] fallingItems;
    /**
     * Reused per mode. It counts frames between item spawns in the fruit game, serves as the wave
     * clock in the shooter game and is the running bag index while the bag grid is laid out.
     */
    public int frameCounter;
    public int itemCount;
    public int score;
    /**
     * Drawn beside the life icon. runGameFrame ends the game when it equals 5 but never changes
     * it, and startNewGame resets it to 0 for a new fruit game.
     */
    public int missedCount;
    /**
     * handleSelectKey sets exactly one of fruitMode, flyMode, shooterMode and bigDealMode and
     * clears the others. Only bigDealMode starts true, so before any choice the bag branches are
     * taken.
     */
    public boolean fruitMode;
    public Image basketImage;
    public Image eggBackground;
    public boolean bigDealMode;
    /**
     * Set by drawDealIntro once the offer itself is on screen, from frame 60. The Deal and No Deal
     * keys in subState 6 do nothing until it is true, and each of them clears it.
     */
    public boolean offerPending;
    /**
     * Set when a bag is opened. runGameFrame clears it after appending chosenBag to openedBags,
     * once the opening animation has ended.
     */
    public boolean dealPending;
    /**
     * True until the first bag pick, which becomes the player's own bag rather than an opened one.
     * While it is true, the first instruction band is drawn instead of the pick counter.
     */
    public boolean showInstructions;
    /**
     * False from the moment a bag is opened until offerTimer runs out. While it is false, the
     * cursor cannot move, rounds cannot end and openedBags is not updated.
     */
    public boolean pickReady;
    public boolean cursorToggle;
    /**
     * The 26 prize values in ascending order. An index is also a panel row: 0..12 on the left and
     * 13..25 on the right. The values add up to 3418416, the starting value of totalPool.
     */
    public int amounts[] = {
        0, 1, 5, 10, 25, 50, 75, 100,
        200, 300, 400, 500, 750, 1000,
        5000, 10000, 25000, 50000, 75000,
        100000, 200000, 300000, 400000,
        500000, 750000, 1000000
    };
    /**
     * startNewGame shuffles it so that bagOrder[slot] is the amounts index hidden in grid slot
     * 0..25.
     */
    public int bagOrder[] = new int[26];
    /**
     * Running sum of the amounts in opened bags. Each offer is (totalPool - totalDealt) divided by
     * a per-round divisor, so it scales with the value still unopened, the player's own bag
     * included.
     */
    public int totalDealt;
    public int bankerOffer;
    /**
     * Equals the sum of amounts, so totalPool - totalDealt is the total value of every bag not yet
     * opened.
     */
    public int totalPool;
    /**
     * Number of offers made so far. Rounds 0..4 need 6, 5, 4, 3 and 2 picks and rounds 5..8 need
     * one pick each. runGameFrame increments it when a round's quota is met, and No Deal at round
     * 9 moves it to 10.
     */
    public int dealRound;
    /**
     * Frames left in the bag opening sequence. It counts down from 20 and goes back to 20 when
     * pickReady returns.
     */
    public int offerTimer;
    public Bag[] bags;
    public int bagCount;
    public int bagWidth;
    public int bagHeight;
    public int bagGridX;
    public int bagGridY;
    /**
     * Amounts indices of opened bags in opening order, with -1 in unused slots. Filling always
     * takes the first -1, so the first -1 marks the end of the list.
     */
    public int openedBags[];
    /**
     * Grid slot under the cursor, recomputed each frame as cursorRow * 3 + cursorColumn. Row 8,
     * column 1 gives 25, the last bag.
     */
    public int cursorIndex;
    /**
     * Frames since the current offer was computed. drawDealIntro uses it to stage the offer screen
     * at 30 and 60 frames.
     */
    public int bankerTimer;
    /**
     * Amounts index of the player's own bag. The first pick sets it, and drawDealResult compares
     * its amount with the offer.
     */
    public int playerBagIndex;
    /**
     * Amounts index of the bag just opened, shown under the opening animation.
     */
    public int finalBagIndex;
    /**
     * Amounts index of the most recently opened bag, copied into openedBags after the animation.
     * It is -1 before any opening.
     */
    public int chosenBag;
    public Image bagBackground;
    public Image amountsImage;
    public Image bagAnimation;
    public Image dollarImage;
    public Image bigDealBg;
    public Image instructionsImage;
    public Image phoneText;
    public Image dealButton;
    public Image numberSheet;
    public Image bankerText;
    public static Image kImage;
    public int cursorColumn;
    public int cursorRow;
    /**
     * Centre of the circular arena. The waves at frames 200 and 250 are placed around it.
     */
    public int targetX;
    public int targetY;
    public int playerX;
    public int playerY;
    /**
     * Squared distance from the arena centre to the ship's centre, recomputed every frame after
     * the move.
     */
    public int playerDistance;
    public int distanceToEdge;
    public int shipWidth;
    public int shipHeight;
    /**
     * Projectile pool of bombCount slots, created by startNewGame. Waves fill null or inactive
     * slots, and a hit sets a slot inactive.
     */
    public Arrow bombs[];
    public int bombCount;
    public Image shooterBg;
    public Image shipImage;
    public Image explosionImage;
    public Image spaceBg;
    public boolean shooterMode;
    /**
     * Frames the explosion has been shown after a hit; after 15 frames the game ends.
     */
    public int explosionTimer;
    public boolean shipHit;
    /**
     * X positions of two copies of the scrolling background, kept 240 px apart so that together
     * they always cover the screen width.
     */
    public int bgScroll1;
    public int bgScroll2;
    public static Image flyBg;
    public int flyX;
    public int flyY;
    public int flyWidth;
    public int flyHeight;
    /**
     * Raised once every 6 frames in the fly game until it reaches flyStageMax, and reset by
     * startNewGame.
     */
    public int flyStage;
    public int flyStageMax;
    /**
     * Reused per game. It counts frames until the next scenery spawn in the fly game, picks made
     * in the current bag round, and frames on the bag result screen, whose keys wait for more than
     * 30.
     */
    public int spawnTimer;
    public Scenery sceneryItems[];
    public int sceneryCount;
    /**
     * Frames until the next type 2 scenery spawn in the fly game, every 35 frames.
     */
    public int birdSpawnTimer;
    public int frameTimer;
    public Image flyImage;
    public Image flyCollideImage;
    public boolean menuMusicPending;
    public int animTick;
    public short animCounter;
    public int flyStageTimer;
    /**
     * Selects which of timer1..timer3 runs in runGameFrame; 0 or 99 runs none. drawMenu sets it to
     * 0 when it starts the menu music.
     */
    public short timerMode;
    /**
     * startNewGame places two fixed pieces of scenery only while this is true and gameType is 1.
     */
    public boolean firstGame;
    public boolean flyCrashed;
    public Image scoreImage;
    public Image lifeImage;
    public Image starImage;
    public Image blamImage;
    public boolean flyMode;
    public static Image logoImage;
    public static Image logoEffect;
    public static Image menuBg;
    public static Image splashImage;
    public static Image gameBg;
    public Image menuTextStrip;
    public static Image buttonsImage;
    public static Image numberImage1;
    public static Image numImage;
    public static Image gameOverImage;
    public static Image tryAgainImage;
    public static Image resultBg;
    public Image menuButtons;
    /**
     * Frame counter shared by the splash, the text splash and the final flashing screen. Each of
     * them resets it to 0 when it finishes.
     */
    public int splashTimer;
    /**
     * Acts only as a frame counter for the logo screen. It starts at the centred x and rises by 10
     * per frame, while the logo itself is always drawn centred.
     */
    public int logoX;
    public Image gameNamesImage;
    public int gameNamesX;
    public int gameNamesY;
    public int gameNamesSpacing;
    public int flashTick;
    /**
     * Makes drawDealResult play its outcome sound only once per result screen. It is set true
     * again when a bag game is selected or restarted from the result screen.
     */
    public boolean sentBankerOffer;
    /**
     * Frames since the crash. Frame 1 plays the crash sound, and frame 30 ends the game.
     */
    public int hitFrames;
    /**
     * Set once the final screen of gameType 10 has been drawn. After that, Resume shows the
     * no-save alert instead of returning to the game.
     */
    public boolean gameOverShown;
    public Image arrowUp;
    public Image arrowDown;
    public Image arrowBack;
    public Image arrowNext;
    public int numWidth;
    public int numHeight;
    public Random random;
    /**
     * Scratch buffer for drawNumberSheet and drawNumber, filled least significant digit first. Its
     * 10 slots hold every digit of any positive int.
     */
    public int digits[];
    public int charCount;
    /**
     * Scratch copy of the decimal string in drawDigits, refilled with spaces on each call.
     */
    public char charBuf[];
    public int numCharWidth;
    public int numCharHeight;
    /**
     * Each resource stream is paired with the player created from it. stopSound clears the stream
     * reference when it deallocates a player.
     */
    public InputStream bgMidStream;
    public Player bgMidPlayer;
    public InputStream flyMidStream;
    public Player flyMidPlayer;
    public InputStream fruitBlastStream;
    public Player fruitBlastPlayer;
    public InputStream fruitCatchStream;
    public Player fruitCatchPlayer;
    public InputStream spaceCollidedStream;
    public Player spaceCollidedPlayer;
    public InputStream bagSelectedStream;
    public Player bagSelectedPlayer;
    public InputStream goodDealStream;
    public Player goodDealPlayer;
    public InputStream badDealStream;
    public Player badDealPlayer;
    /**
     * Fixed logical screen size used to split the touch surface into zones. It is not updated from
     * getWidth or getHeight.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Record which virtual keys a touch pressed, so that pointerReleased can send the matching
     * keyReleased.
     */
    public boolean key1Held;
    public boolean key3Held;
    public boolean key4Held;
    public boolean key6Held;
    public boolean key2Held;
    public boolean key8Held;
    public boolean key5Held;
    public boolean rightSoftHeld;
    public boolean leftSoftHeld;
    public String aboutText;
    /**
     * Scroll steps of the text screens. Each step moves the text up 10 px.
     */
    public int textScroll;
    /**
     * Characters measured in the current word; drawScrollingText draws exactly this many and then
     * resets it to 0.
     */
    public int charsDrawn;
    public int lineCharCount;
    /**
     * Index into aboutText during one call of drawScrollingText. It is reset to 0 at the end, so
     * every frame lays out the whole text again.
     */
    public int textPos;
    public int lineStartX;
    public int headingStart;
    public int headingEnd;
    public int headingWidth;
    /**
     * Number of '~' markers seen for the current heading. At 2, the heading is drawn centred and
     * the count returns to 0.
     */
    public int headingMarkers;
    /**
     * Counts '#' markers. The first switches the text colour to yellow, and the second switches
     * back to white and resets the count.
     */
    public int colorToggle;
    /**
     * Left and top start of the text layout; after a line break drawScrollingText starts lines at
     * x 10.
     */
    public int textMarginX;
    public int textMarginY;
    public int lineHeight;
    public int penX;
    public int penY;
    /**
     * Y just below the last line laid out. The text screens allow scrolling down only while it
     * lies below 320.
     */
    public int textBottom;
    public Image soundImage;
    /**
     * Height of one band of menu_text_strip.png. The image is split into menuItems.length * 2
     * equal bands, which is 10 bands for five items.
     */
    public int menuStripWidth;
    public int menuStripItemHeight;
    /**
     * Top-left of the first menu entry; the entries follow menuSpacing px apart.
     */
    public int menuX;
    public int menuY;
    public int menuSpacing;
    /**
     * Soft-key labels are drawn buttonBaseY px above the bottom edge plus a small offset, and
     * their size is one band of the button sheet.
     */
    public int buttonBaseY;
    public int buttonWidth;
    public int buttonHeight;
    public int rightButtonX;
    public int buttonOffsetY;
    public int leftButtonX;
    public int buttonOffsetY2;
    /**
     * Bitmap font read from f.bin. glyphChars gives each glyph's character, glyphWidths its pixel
     * width and glyphOffsets its x in fontImage, and the three arrays share one index.
     */
    private int fontImageHeight;
    private char glyphChars[];
    private byte glyphWidths[];
    private int glyphOffsets[];
    public Image fontImage;
    /**
     * Line window for the intro text: drawWrappedText in modes 0 and 1 draws only lines numbered
     * above wrapStart and below wrapEnd. wrapStep is the page size, and wrapOffset the total
     * scroll applied so far.
     */
    public int wrapStart;
    public int wrapEnd;
    public int wrapLine;
    public int wrapStep;
    public int wrapOffset;
    /**
     * Largest line count drawWrappedText has produced since the last resetWrapState. It is static,
     * so all instances and every text drawn share it.
     */
    public static int maxWrapLines;
    /**
     * Whether the intro screen shows the down and up scroll markers; handleGameKey updates both
     * when paging.
     */
    private boolean scrollDownShown;
    private boolean scrollUpShown;

    /**
     * Every field is set before full-screen mode and resource loading, and the repaint thread
     * starts last, so the first paint sees a complete object in state 0.
     */
    public MainScreen(Project midlet) {
        // false keeps key events going to keyPressed and keyReleased rather than suppressing them
        // in favour of getKeyStates.
        super(false);
        new LetterTable();
        menuItems = new String[]{"Resume", "Select Game", "Options", "About", "Exit"};
        String[] spanishMenuItems = {"Retomar", "Comenzar", "Opciones", "Instrucciones", "Acerca de", "Salir"};
        String[] englishLabels = {"Play Sound", "ON", "OFF", "Select", "Menu", "Back", "Change", "Start", "Next", "Course ", "Time: ", "Game Over"};
        String[] spanishLabels = {"Reproducir sonido", "Encendido", "Apagado", "Seleccionar", "Men\u00fa", "Atr\u00e1s", "Cambiar", "Comenzar", "Siguiente", "Curso ", "Tiempo: ", "Juego Terminado"};
        state = 0;
        subState = 0;
        soundOn = false;
        menuCursor = 1;
        gameType = -1;
        timer1 = 0;
        timer2 = 0;
        timer3 = 0;
        timer1Limit = 0;
        timer2Limit = 0;
        timer3Limit = 0;
        volume = 50;
        progressChanged = false;
        language = 0;
        optionsRow = 0;
        gameSelection = 0;
        basketX = 120;
        basketY = 270;
        frameCounter = 0;
        itemCount = 10;
        score = 0;
        missedCount = 0;
        fruitMode = false;
        bigDealMode = true;
        offerPending = false;
        dealPending = false;
        showInstructions = true;
        pickReady = true;
        cursorToggle = true;
        totalDealt = 0;
        bankerOffer = 0;
        totalPool = 3418416;
        dealRound = 0;
        offerTimer = 20;
        bagCount = 26;
        bagWidth = 35;
        bagHeight = 23;
        bagGridX = 69;
        bagGridY = 12;
        openedBags = new int[bagCount];
        cursorIndex = 0;
        bankerTimer = 0;
        playerBagIndex = 0;
        finalBagIndex = 0;
        chosenBag = -1;
        cursorColumn = 0;
        cursorRow = 0;
        targetX = 120;
        targetY = 120;
        playerX = 120;
        playerY = 160;
        playerDistance = 0;
        distanceToEdge = 0;
        shipWidth = 0;
        shipHeight = 0;
        bombCount = 30;
        shooterMode = false;
        explosionTimer = 0;
        shipHit = false;
        bgScroll1 = 0;
        bgScroll2 = 240;
        flyX = 60;
        flyY = 100;
        flyWidth = 0;
        flyHeight = 0;
        flyStage = 0;
        flyStageMax = 6;
        spawnTimer = 0;
        sceneryCount = 20;
        birdSpawnTimer = 0;
        frameTimer = 0;
        menuMusicPending = true;
        animTick = 0;
        animCounter = 0;
        flyStageTimer = 0;
        timerMode = 0;
        firstGame = true;
        flyCrashed = false;
        flyMode = false;
        menuButtons = null;
        gameNamesX = 60;
        gameNamesY = 130;
        gameNamesSpacing = 20;
        flashTick = 0;
        sentBankerOffer = true;
        hitFrames = 0;
        gameOverShown = false;
        numWidth = 0;
        numHeight = 0;
        random = new Random();
        digits = new int[10];
        charCount = 0;
        charBuf = new char[10];
        numCharWidth = 0;
        numCharHeight = 0;
        screenWidth = 240;
        screenHeight = 320;
        key1Held = false;
        key3Held = false;
        key4Held = false;
        key6Held = false;
        key2Held = false;
        key8Held = false;
        key5Held = false;
        rightSoftHeld = false;
        leftSoftHeld = false;
        aboutText = null;
        textScroll = 0;
        charsDrawn = 0;
        lineCharCount = 0;
        textPos = 0;
        lineStartX = 0;
        headingStart = 0;
        headingEnd = 0;
        headingWidth = 0;
        headingMarkers = 0;
        colorToggle = 0;
        textMarginX = 5;
        textMarginY = 10;
        lineHeight = 0;
        penX = 0;
        penY = 0;
        menuStripWidth = 0;
        menuStripItemHeight = 0;
        menuX = 80;
        menuY = 100;
        menuSpacing = 20;
        buttonBaseY = 21;
        buttonWidth = 55;
        buttonHeight = 19;
        rightButtonX = 18;
        buttonOffsetY = 3;
        leftButtonX = 0;
        buttonOffsetY2 = 3;
        fontImage = null;
        wrapStart = 0;
        wrapEnd = 0;
        wrapOffset = 0;
        scrollDownShown = false;
        scrollUpShown = false;
        // Layout is fixed to 240×320. paint compares the real canvas size on every frame and
        // covers the screen with a message when it differs.
        setFullScreenMode(true);
        this.midlet = midlet;
        state = 0;
        try {
            // If loadFontData did not leave an image in fontImage, f.png is tried once more here.
            // Any exception from either step is logged and the constructor goes on.
            loadFontData("/f.bin");
            if (fontImage == null) {
                fontImage = Image.createImage("/f.png");
            }
        } catch (Exception exception) {
            System.out.println("Err in reading " + exception.toString());
        }
        // The players are built once here, and playSound and stopSound reuse them for the whole
        // run.
        loadSounds();
        gameThread = new Thread(this);
        gameThread.start();
    }

    private static void log(String s) {
        System.out.println(s);
    }

    /**
     * Requests a repaint, then sleeps 100 ms, so frames come at most about ten per second. repaint
     * only queues the paint, so the game logic in paint runs on the display thread. An exception
     * outside a single repaint, such as an interrupt during the sleep, ends the loop for good.
     */
    public final void run() {
        try {
            while (true) {
                try {
                    repaint();
                } catch (Exception ex) {
                    System.out.println("error in run " + ex.toString());
                    ex.printStackTrace();
                }
                Thread.sleep(100L);
            }
        } catch (Exception exception) {
            log("Error in Run method : " + exception.toString());
            return;
        }
    }

    /**
     * Reloads the arrow images on every call, then loads whatever the current state and subState
     * will draw if those fields are still null. Callers must set state, and for games subState and
     * the mode flag, before calling, because the choice is made from them.
     */
    private void loadStateImages() {
        loadArrowImages();
        switch (state) {
            case 0:
            case 1:
            case 2:
            default:
                break;

            case 3:
                if (gameBg == null) {
                    gameBg = loadImage("/menu_bg.png");
                }
                if (menuButtons == null) {
                    menuButtons = loadImage("/buttons.png");
                }
                break;

            case 4:
                if (menuBg == null) {
                    menuBg = loadImage("/menu_bg.png");
                }
                if (menuTextStrip == null) {
                    menuTextStrip = loadImage("/menu_text_strip.png");
                    menuStripWidth = menuTextStrip.getWidth();
                    // Five items give ten bands: a plain and a highlighted version of each entry,
                    // which drawMenu selects between.
                    menuStripItemHeight = menuTextStrip.getHeight() / (menuItems.length * 2);
                }
                break;

            case 5:
                switch (subState) {
                    case 1:
                    default:
                        break;

                    case 0:
                        if (menuBg == null) {
                            menuBg = loadImage("/menu_bg.png");
                        }
                        break;

                    // Playing phase: images for the active game, chosen from the mode flags.
                    case 2:
                        if (gameBg == null) {
                            gameBg = loadImage("/menu_bg.png");
                        }
                        if (flyMode) {
                            if (flyImage == null) {
                                flyImage = loadImage("/fly.png");
                                // The collision box in runGameFrame uses these sizes, so they are
                                // set together with the sprite.
                                flyWidth = flyImage.getWidth();
                                flyHeight = flyImage.getHeight();
                            }
                            if (starImage == null) {
                                starImage = loadImage("/star.png");
                            }
                            if (blamImage == null) {
                                blamImage = loadImage("/blam.png");
                            }
                            if (scoreImage == null) {
                                scoreImage = loadImage("/score.png");
                            }
                            if (flyBg == null) {
                                flyBg = loadImage("/bg2.png");
                            }
                            if (flyCollideImage == null) {
                                flyCollideImage = loadImage("/fly-colide.png");
                            }
                        } else if (bigDealMode) {
                            if (bigDealBg == null) {
                                bigDealBg = loadImage("/menu_bg.png");
                            }
                            if (dollarImage == null) {
                                dollarImage = loadImage("/dollarbig.png");
                            }
                            if (instructionsImage == null) {
                                instructionsImage = loadImage("/instructions.png");
                            }
                            if (bagAnimation == null) {
                                bagAnimation = loadImage("/baganimation.png");
                            }
                            if (kImage == null) {
                                kImage = loadImage("/k.png");
                            }
                            if (menuBg == null) {
                                menuBg = loadImage("/menu_bg.png");
                            } else {
                                System.out.println(" splash img not null");
                            }
                            if (phoneText == null) {
                                phoneText = loadImage("/phonetxt.png");
                            }
                            if (dealButton == null) {
                                dealButton = loadImage("/dealbutton.png");
                            }
                            if (dollarImage == null) {
                                dollarImage = loadImage("/dollarbig.png");
                            }
                            if (bankerText == null) {
                                bankerText = loadImage("/phonetxt1.png");
                            }
                        } else if (fruitMode) {
                            if (eggBackground == null) {
                                eggBackground = loadImage("/eggsbg.png");
                            }
                            if (basketImage == null) {
                                basketImage = loadImage("/jar.png");
                            }
                            if (lifeImage == null) {
                                lifeImage = loadImage("/life.png");
                            }
                            if (scoreImage == null) {
                                scoreImage = loadImage("/score.png");
                            }
                        } else if (shooterMode) {
                            if (shooterBg == null) {
                                shooterBg = loadImage("/shooterbg.png");
                            }
                            if (shipImage == null) {
                                shipImage = loadImage("/player.png");
                                // The arena limit and the projectile collision box in runGameFrame
                                // use the ship's size.
                                shipWidth = shipImage.getWidth();
                                shipHeight = shipImage.getHeight();
                            }
                            if (spaceBg == null) {
                                System.out.println("creating shooterbg img");
                                spaceBg = loadImage("/bg.png");
                            }
                            if (explosionImage == null) {
                                explosionImage = loadImage("/animation.png");
                            }
                        }
                        break;

                    case 3:
                        if (resultBg == null) {
                            resultBg = loadImage("/menu_bg.png");
                        }
                        break;

                    // The offer and result screens share the same call text, dollar and number
                    // images.
                    case 4:
                    case 6:
                        if (menuBg == null) {
                            menuBg = loadImage("/menu_bg.png");
                        }
                        if (phoneText == null) {
                            phoneText = loadImage("/phonetxt.png");
                        }
                        if (dollarImage == null) {
                            dollarImage = loadImage("/dollarbig.png");
                        }
                        if (bankerText == null) {
                            bankerText = loadImage("/phonetxt1.png");
                        }
                        if (kImage == null) {
                            kImage = loadImage("/k.png");
                        }
                        break;
                }
                break;

            case 6:
                if (gameBg == null) {
                    gameBg = loadImage("/menu_bg.png");
                }
                break;

            case 7:
                if (gameBg == null) {
                    gameBg = loadImage("/menu_bg.png");
                }
                break;

            case 8:
                if (gameBg == null) {
                    gameBg = loadImage("/menu_bg.png");
                }
                break;
        }
        // The button sheet follows language: 0 uses buttons.png and 1 uses buttons1.png. Any other
        // value leaves it null until drawButton loads buttons.png.
        if (buttonsImage == null) {
            if (language == 0) {
                System.out.println("In Drawing English Button");
                buttonsImage = loadImage("/buttons.png");
            } else if (language == 1) {
                System.out.println("In Drawing Spanish Button");
                buttonsImage = loadImage("/buttons1.png");
            }
        }
    }

    /**
     * Returns null instead of throwing when the resource is missing or cannot be decoded, after
     * logging the path and the error.
     */
    public static Image loadImage(String s) {
        Image image;
        try {
            image = Image.createImage(s);
        } catch (Exception e) {
            log("Error in Create Image" + s + " " + e.toString());
            return null;
        }
        return image;
    }

    /**
     * Fills the fixed 240×320 area with white; paint calls this first so that every frame starts
     * blank.
     */
    private static void clearScreen(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, 240, 320);
    }

    /**
     * Shows a warning alert for two seconds. setCurrent with an Alert returns the display to the
     * previously current screen when the alert times out.
     */
    private void showAlert(String s, String s1) {
        Alert alert = new Alert(s);
        alert.setString(s1);
        alert.setTimeout(2000);
        alert.setType(AlertType.WARNING);
        midlet.display.setCurrent(alert);
    }

    /**
     * Drops references to the background and game images so that loadStateImages reloads them.
     * kImage, numImage, numberImage1, the arrows, the fly sprites and the bag panel images are
     * kept.
     */
    private void releaseImages() {
        logoImage = null;
        menuBg = null;
        splashImage = null;
        gameBg = null;
        menuTextStrip = null;
        buttonsImage = null;
        gameBg = null;
        eggBackground = null;
        basketImage = null;
        flyBg = null;
        shooterBg = null;
        shipImage = null;
        spaceBg = null;
        explosionImage = null;
        bigDealBg = null;
        dollarImage = null;
        instructionsImage = null;
        bagAnimation = null;
        phoneText = null;
        dealButton = null;
        bankerText = null;
    }

    /**
     * Each frame clears the screen to white, sets the small plain font, and then draws and
     * advances the current state. The size check at the end draws a message over the frame and,
     * during play, returns to the menu with Resume enabled.
     */
    public final void paint(Graphics g) {
        clearScreen(g);
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        switch (state) {
            case 0:
                System.out.println("in logo state .........");
                drawLogo(g);
                break;

            case 1:
                System.out.println("in Title State..........");
                drawSplash(g);
                break;

            case 2:
                System.out.println("in splash............");
                drawPoweredBy(g);
                break;

            case 3:
                System.out.println("in lag..............");
                drawGameNames(g);
                break;

            case 4:
                System.out.println("in menu ,,,,,,,,,,,,,,,,,,");
                drawMenu(g);
                break;

            case 5:
                System.out.println("in new game...............");
                drawGame(g);
                break;

            case 6:
                System.out.println("im option state ...........");
                drawOptions(g);
                break;

            case 7:
                try {
                    if (gameBg == null) {
                        gameBg = loadImage("/menu_bg.png");
                    }
                    g.drawImage(gameBg, 0, 0, 0);
                    int lineY = 105;
                    for (int line = 1; line <= 5; line++) {
                        String s1;
                        switch (line) {
                            case 1:
                                s1 = "Kiddos 4 in 1";
                                drawWrappedText(s1, g, 2, 82, lineY);
                                break;

                            case 2:
                                s1 = "Version: 1.0.0";
                                drawWrappedText(s1, g, 2, 78, lineY);
                                break;

                            case 3:
                                s1 = "Developed by:";
                                drawWrappedText(s1, g, 2, 72, lineY + 10);
                                break;

                            case 4:
                                s1 = "Bluefin Games ";
                                drawWrappedText(s1, g, 2, 40, lineY + 10);
                                break;

                            case 5:
                                s1 = "Studio";
                                drawWrappedText(s1, g, 2, 90, lineY + 20);
                                break;
                        }
                        lineY += 29;
                    }

                    drawButton(10, g);
                } catch (Exception exception) {
                    midlet.exit();
                    exception.printStackTrace();
                }
                break;

            case 8:
                System.out.println("in istrunction...............");
                drawScrollingText(g);
                break;

            case 10:
                drawSoundPrompt(g);
                break;
        }
        // Any canvas size other than 240×320, such as after a rotation, gets an opaque message
        // drawn over the frame.
        if (getWidth() != 240 || getHeight() != 320) {
            System.out.println("in orietnation");
            stopSound(6);
            g.setClip(0, 0, getWidth(), getHeight());
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            g.drawString("Orientation Not Supported", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
            // Only a running game (subState 2) is paused. The same steps as in hideNotify send the
            // player to the menu with Resume enabled.
            if (subState == 2) {
                resumeAvailable = true;
                if (soundOn) {
                    stopSound(6);
                }
                state = 4;
                menuCursor = 0;
                loadStateImages();
                textScroll = 0;
            }
        }
    }

    /**
     * logoX starts at the centred x and rises by 10 per frame until it passes the centre plus
     * twice the logo width. A logo 100 px wide starts at 70 and stops at 270, so the screen lasts
     * 20 frames before state 1, and then both logo images are dropped.
     */
    private void drawLogo(Graphics g) {
        if (logoImage == null) {
            logoImage = loadImage("/companyLogo.png");
            logoX = (240 - logoImage.getWidth()) / 2;
        }
        if (logoEffect == null) {
            logoEffect = loadImage("/logoEffect.png");
        }
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(3, 137, 226);
        if (logoX < (240 - logoImage.getWidth()) / 2 + logoImage.getWidth() * 2) {
            logoX += 10;
        }
        g.drawImage(logoImage, (240 - logoImage.getWidth()) / 2, (320 - logoImage.getHeight()) / 2, 0);
        if (logoX >= (240 - logoImage.getWidth()) / 2 + logoImage.getWidth() * 2) {
            splashTimer = 0;
            state = 1;
            logoImage = null;
            logoEffect = null;
        }
    }

    /**
     * Shows splash.png for 15 frames, then moves to the sound prompt (state 10) and releases the
     * image.
     */
    private void drawSplash(Graphics g) {
        if (splashImage == null) {
            splashImage = loadImage("/splash.png");
        }
        g.drawImage(splashImage, 0, 0, 0);
        splashTimer++;
        if (splashTimer >= 15) {
            splashTimer = 0;
            state = 10;
            splashImage = null;
        }
    }

    /**
     * Shows a text screen for 15 frames, then enters the menu. The menu images are loaded before
     * the switch, so the next paint can draw them.
     */
    private void drawPoweredBy(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setFont(font);
        g.setColor(255, 0, 0);
        g.drawString("powered by BGS", 30, 160, 0);
        splashTimer++;
        if (splashTimer >= 15) {
            splashTimer = 0;
            state = 4;
            loadStateImages();
            splashImage = null;
        }
    }

    /**
     * game_names.png holds eight equal bands. The plain names sit in bands 0, 1, 3 and 2 for rows
     * 0 to 3, and their highlighted versions in bands 4, 5, 7 and 6. The highlighted band for
     * gameSelection is drawn over its plain row.
     */
    private void drawGameNames(Graphics g) {
        g.drawImage(gameBg, 0, 0, 0);
        if (gameNamesImage == null) {
            gameNamesImage = loadImage("/game_names.png");
        }
        drawClipped(g, gameNamesX, gameNamesY, gameNamesImage, 0, 0, gameNamesImage.getWidth(), gameNamesImage.getHeight() / 8);
        drawClipped(g, gameNamesX, gameNamesY + gameNamesSpacing, gameNamesImage, 0, gameNamesImage.getHeight() / 8, gameNamesImage.getWidth(), gameNamesImage.getHeight() / 8);
        drawClipped(g, gameNamesX, gameNamesY + gameNamesSpacing * 2, gameNamesImage, 0, (gameNamesImage.getHeight() * 3) / 8, gameNamesImage.getWidth(), gameNamesImage.getHeight() / 8);
        drawClipped(g, gameNamesX, gameNamesY + gameNamesSpacing * 3, gameNamesImage, 0, (gameNamesImage.getHeight() * 2) / 8, gameNamesImage.getWidth(), gameNamesImage.getHeight() / 8);
        if (gameSelection == 0) {
            drawClipped(g, gameNamesX, gameNamesY, gameNamesImage, 0, (gameNamesImage.getHeight() * 4) / 8, gameNamesImage.getWidth(), gameNamesImage.getHeight() / 8);
        } else if (gameSelection == 1) {
            drawClipped(g, gameNamesX, gameNamesY + gameNamesSpacing, gameNamesImage, 0, (gameNamesImage.getHeight() * 5) / 8, gameNamesImage.getWidth(), gameNamesImage.getHeight() / 8);
        } else if (gameSelection == 2) {
            drawClipped(g, gameNamesX, gameNamesY + gameNamesSpacing * 2, gameNamesImage, 0, (gameNamesImage.getHeight() * 7) / 8, gameNamesImage.getWidth(), gameNamesImage.getHeight() / 8);
        } else if (gameSelection == 3) {
            drawClipped(g, gameNamesX, gameNamesY + gameNamesSpacing * 3, gameNamesImage, 0, (gameNamesImage.getHeight() * 6) / 8, gameNamesImage.getWidth(), gameNamesImage.getHeight() / 8);
        }
        g.drawImage(arrowUp, 120 - arrowUp.getWidth() / 2, 0, 0);
        g.drawImage(arrowDown, 120 - arrowDown.getHeight() / 2, 320 - arrowDown.getHeight(), 0);
        drawButton(11, g);
        drawButton(10, g);
    }

    /**
     * The offer screen is staged by bankerTimer in seventh-height bands of phonetxt.png. Frames
     * 1..29 show one band, frames 30..59 a double band, and from frame 60 the offer with its two
     * choice buttons. Reaching frame 60 sets offerPending, which enables the Deal and No Deal
     * keys.
     */
    private void drawDealIntro(Graphics g) {
        g.drawImage(menuBg, 0, 0, 0);
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        bankerTimer++;
        g.setFont(font);
        if (bankerTimer < 30) {
            drawClipped(g, 120 - phoneText.getWidth() / 2, 160 - phoneText.getHeight() / 7, phoneText, 0, (phoneText.getHeight() * 2) / 7, phoneText.getWidth(), phoneText.getHeight() / 7);
            return;
        }
        if (bankerTimer < 60) {
            drawClipped(g, 120 - phoneText.getWidth() / 2, 160 - phoneText.getHeight() / 7, phoneText, 0, (phoneText.getHeight() * 3) / 7, phoneText.getWidth(), (phoneText.getHeight() * 2) / 7);
            return;
        }
        offerPending = true;
        // Rounds the offer down to thousands above 1000 and to hundreds otherwise: 20740 shows as
        // 20000 and 950 as 900. The step runs every frame, but after the first pass the value is
        // already round.
        if (bankerOffer > 1000) {
            bankerOffer /= 1000;
            bankerOffer *= 1000;
        } else {
            bankerOffer /= 100;
            bankerOffer *= 100;
        }
        drawClipped(g, 120 - phoneText.getWidth() / 2, 160 - phoneText.getHeight() / 7, phoneText, 0, (phoneText.getHeight() * 5) / 7, phoneText.getWidth(), (phoneText.getHeight() * 2) / 7);
        // The dollar sign sits just left of x 90, and the digits start at x 90 and are spaced 10
        // px apart.
        g.drawImage(dollarImage, 90 - (dollarImage.getWidth() + 1), 180, 0);
        drawNumberSheet(bankerOffer, 90, 180, g, 1);
        // dealButton.png holds two stacked halves, drawn at the bottom-left and bottom-right
        // corners above the two soft keys.
        drawClipped(g, 1, 289, dealButton, 0, 0, dealButton.getWidth(), dealButton.getHeight() / 2);
        drawClipped(g, 240 - dealButton.getWidth(), 289, dealButton, 0, dealButton.getHeight() / 2, dealButton.getWidth(), dealButton.getHeight() / 2);
    }

    /**
     * gameType selects one of ten screen sets. Types 2 to 9 behave alike and differ from type 1
     * only in subState 0, where they show the offer screen instead of the intro text, and in
     * subState 6, which they do not draw.
     */
    private void drawGame(Graphics g) {
        switch (gameType) {
            case 1:
                drawGameIntro(g);
                break;

            case 2:
                drawLevel2(g);
                break;

            case 3:
                drawLevel3(g);
                break;

            case 4:
                drawLevel4(g);
                break;

            case 5:
                drawLevel5(g);
                break;

            case 6:
                drawLevel6(g);
                break;

            case 7:
                drawLevel7(g);
                break;

            case 8:
                drawLevel8(g);
                break;

            case 9:
                drawLevel9(g);
                break;

            case 10:
                drawGameEnd(g);
                break;
        }
    }

    /**
     * Result screen of the bag game. For its first 29 frames (spawnTimer is reset when subState 4
     * is entered) a call band is shown. After that the screen shows the player's bag amount and,
     * while dealRound is below 10, the offer. The dollar sign and digits shift left as a value
     * gains digits, so the number stays roughly centred.
     */
    private void drawDealResult(Graphics g) {
        g.setColor(0);
        g.drawImage(menuBg, 0, 0, 0);
        spawnTimer++;
        if (spawnTimer < 30) {
            drawClipped(g, 120 - phoneText.getWidth() / 2, 160 - phoneText.getHeight() / 7, phoneText, 0, 0, phoneText.getWidth(), (phoneText.getHeight() * 2) / 7);
        } else {
            // The outcome sound is chosen once. Sound 8 plays when the player's bag holds more
            // than the offer, and sound 7 plays otherwise, equal values included. Each starts
            // after stopSound(6) has stopped the first player found running.
            if (amounts[playerBagIndex] > bankerOffer) {
                if (soundOn && sentBankerOffer) {
                    sentBankerOffer = false;
                    stopSound(6);
                    playSound(8);
                }
            } else if (soundOn && sentBankerOffer) {
                sentBankerOffer = false;
                stopSound(6);
                playSound(7);
            }
            System.out.println("bankersOffer->" + bankerOffer);
            drawClipped(g, 120 - bankerText.getWidth() / 2, 145 - bankerText.getHeight() / 2, bankerText, 0, 0, bankerText.getWidth(), bankerText.getHeight() / 2);
            // No Deal on the last offer sets dealRound to 10: no offer was taken, so only the
            // player's own bag amount is shown.
            if (dealRound < 10) {
                drawClipped(g, 120 - bankerText.getWidth() / 2, 155 + dollarImage.getHeight(), bankerText, 0, bankerText.getHeight() / 2, bankerText.getWidth(), bankerText.getHeight() / 2);
            }
            if (amounts[playerBagIndex] < 100) {
                g.drawImage(dollarImage, 88, 152, 0);
                drawNumberSheet(amounts[playerBagIndex], 93 + dollarImage.getWidth(), 152, g, 1);
            } else if (amounts[playerBagIndex] < 1000) {
                g.drawImage(dollarImage, 85, 152, 0);
                drawNumberSheet(amounts[playerBagIndex], 90 + dollarImage.getWidth(), 152, g, 1);
            } else if (amounts[playerBagIndex] < 10000) {
                g.drawImage(dollarImage, 85, 152, 0);
                drawNumberSheet(amounts[playerBagIndex], 90 + dollarImage.getWidth(), 152, g, 1);
            } else if (amounts[playerBagIndex] < 100000) {
                g.drawImage(dollarImage, 82, 152, 0);
                drawNumberSheet(amounts[playerBagIndex], 87 + dollarImage.getWidth(), 152, g, 1);
            } else {
                g.drawImage(dollarImage, 77, 152, 0);
                drawNumberSheet(amounts[playerBagIndex], 82 + dollarImage.getWidth(), 152, g, 1);
            }
            if (dealRound < 10) {
                if (bankerOffer < 100) {
                    g.drawImage(dollarImage, 88, 189, 0);
                    drawNumberSheet(bankerOffer, 93 + dollarImage.getWidth(), 189, g, 1);
                } else if (bankerOffer < 1000) {
                    g.drawImage(dollarImage, 85, 189, 0);
                    drawNumberSheet(bankerOffer, 90 + dollarImage.getWidth(), 189, g, 1);
                } else if (bankerOffer < 10000) {
                    g.drawImage(dollarImage, 85, 189, 0);
                    drawNumberSheet(bankerOffer, 90 + dollarImage.getWidth(), 189, g, 1);
                } else if (bankerOffer < 100000) {
                    g.drawImage(dollarImage, 82, 189, 0);
                    drawNumberSheet(bankerOffer, 87 + dollarImage.getWidth(), 189, g, 1);
                } else {
                    g.drawImage(dollarImage, 77, 189, 0);
                    drawNumberSheet(bankerOffer, 82 + dollarImage.getWidth(), 189, g, 1);
                }
            }
            drawButton(14, g);
        }
        // The right button appears with the result, after the same wait that handleGameKey applies
        // before it accepts the result keys.
        if (spawnTimer >= 30) {
            drawButton(10, g);
        }
    }

    /**
     * In the shooter game the score grows by 2 per survived frame and is shown as score/60 and
     * score%60, so 130 reads "2:10". The other games show the raw score.
     */
    private void drawGameOver(Graphics g) {
        if (resultBg == null) {
            resultBg = loadImage("/menu_bg.png");
        }
        g.drawImage(resultBg, 0, 0, 0);
        if (shooterMode) {
            drawWrappedText("You Survived " + score / 60 + ":" + score % 60 + " Secs", g, 2, 30, 150);
        } else {
            drawWrappedText("Your Score : " + score, g, 2, 65, 150);
        }
        drawButton(14, g);
        drawButton(13, g);
    }

    /**
     * Screens for gameType 1. subState 0 shows the rules of the chosen game as wrapped text, paged
     * by handleGameKey. subState 2 runs the game, and 3, 4 and 6 are the game-over, result and
     * offer screens.
     */
    private void drawGameIntro(Graphics g) {
        switch (subState) {
            case 0:
                try {
                    if (scrollCursor == null) {
                        scrollCursor = loadImage("/scrollcursor.png");
                    }
                    if (gameBg == null) {
                        gameBg = loadImage("/menu_bg.png");
                    }
                    g.drawImage(gameBg, 0, 0, 0);
                    g.setColor(0);
                    g.fillRect(0, 0, 240, 320);
                    // maxWrapLines still holds the line count from the previous frame, so the down
                    // marker appears from the second frame when the text is longer than the
                    // window.
                    if (maxWrapLines >= wrapEnd) {
                        scrollDownShown = true;
                    }
                    if (flyMode) {
                        drawWrappedText("Fly Away is a game wherein the Player has to fly his glider in such a way so as to save it from colliding with birds and mountains in the way. The Glider keeps on coming down; The Player needs to keep it at a optimum height.By pressing numkey 2 glider moves up,the longer the distance traveled higher the score.", g, 1, 21, 30);
                    } else if (shooterMode) {
                        drawWrappedText("In this game the Player has to protect  his space ship and survive  from Space Attack.The longer he survives, the more he scores. The Player can move the spaceship up, down, left and right using numkeys 2, 4, 6 and 8.", g, 1, 21, 30);
                    } else if (bigDealMode) {
                        drawWrappedText("In Big Deal there will be 26 bags displayed on the screen, The Player can choose any bag out of it, and can have a deal with the bookie for that bag. Possible amounts in that bag are displayed on sides of the screen. Bookie gives Player an offer depending on available bags and Player has to decide if he wants to make a deal or wants to continue playing. Player can navigate cursor-using keys 2, 4, 6, 8 & can select a bag with numkey 5 or firekey.", g, 1, 21, 30);
                    } else if (fruitMode) {
                        drawWrappedText("Fruit Catcher is a game where Fruit  keeps on falling all over the screen and the Player has to keep on catching them.The more fruits you catch, the more you score, if you miss five fruit, the game finishes.The Player can move the Basket left and right using numkeys 4 and 6.", g, 1, 21, 30);
                    }
                    // scrollcursor.png supplies both markers as 10×5 cuts, taken at x 11 for down
                    // and x 1 for up.
                    if (scrollDownShown) {
                        drawClipped(g, 115, 300, scrollCursor, 11, 2, 10, 5);
                    }
                    if (scrollUpShown) {
                        drawClipped(g, 115, 294, scrollCursor, 1, 2, 10, 5);
                    }
                    drawButton(12, g);
                    drawButton(10, g);
                } catch (Exception exception) {
                    midlet.exit();
                    exception.printStackTrace();
                }
                break;

            case 1:
            default:
                break;

            case 2:
                runGameFrame(g);
                break;

            case 3:
                drawGameOver(g);
                break;

            case 4:
                drawDealResult(g);
                break;

            case 5:
                break;

            case 6:
                drawDealIntro(g);
                break;
        }
    }

    private void drawLevel2(Graphics g) {
        switch (subState) {
            case 1:
            case 5:
            default:
                break;

            case 0:
                drawDealIntro(g);
                break;

            case 2:
                runGameFrame(g);
                break;

            case 3:
                drawGameOver(g);
                break;

            case 4:
                drawDealResult(g);
                break;
        }
    }

    private void drawLevel3(Graphics g) {
        switch (subState) {
            case 1:
            case 5:
            default:
                break;

            case 0:
                drawDealIntro(g);
                break;

            case 2:
                runGameFrame(g);
                break;

            case 3:
                drawGameOver(g);
                break;

            case 4:
                drawDealResult(g);
                break;
        }
    }

    private void drawLevel4(Graphics g) {
        switch (subState) {
            case 1:
            case 5:
            default:
                break;

            case 0:
                drawDealIntro(g);
                break;

            case 2:
                runGameFrame(g);
                break;

            case 3:
                drawGameOver(g);
                break;

            case 4:
                drawDealResult(g);
                break;
        }
    }

    private void drawLevel5(Graphics g) {
        switch (subState) {
            case 1:
            case 5:
            default:
                break;

            case 0:
                drawDealIntro(g);
                break;

            case 2:
                runGameFrame(g);
                break;

            case 3:
                drawGameOver(g);
                break;

            case 4:
                drawDealResult(g);
                break;
        }
    }

    private void drawLevel6(Graphics g) {
        switch (subState) {
            case 1:
            case 5:
            default:
                break;

            case 0:
                drawDealIntro(g);
                break;

            case 2:
                runGameFrame(g);
                break;

            case 3:
                drawGameOver(g);
                break;

            case 4:
                drawDealResult(g);
                break;
        }
    }

    private void drawLevel7(Graphics g) {
        switch (subState) {
            case 1:
            case 5:
            default:
                break;

            case 0:
                drawDealIntro(g);
                break;

            case 2:
                runGameFrame(g);
                break;

            case 3:
                drawGameOver(g);
                break;

            case 4:
                drawDealResult(g);
                break;
        }
    }

    private void drawLevel8(Graphics g) {
        switch (subState) {
            case 1:
            case 5:
            default:
                break;

            case 0:
                drawDealIntro(g);
                break;

            case 2:
                runGameFrame(g);
                break;

            case 3:
                drawGameOver(g);
                break;

            case 4:
                drawDealResult(g);
                break;
        }
    }

    private void drawLevel9(Graphics g) {
        switch (subState) {
            case 1:
            case 5:
            default:
                break;

            case 0:
                drawDealIntro(g);
                break;

            case 2:
                runGameFrame(g);
                break;

            case 3:
                drawGameOver(g);
                break;

            case 4:
                drawDealResult(g);
                break;
        }
    }

    /**
     * gameType 10 adds an ending. In subState 4, 20 frames pass on the plain background while
     * flashTick cycles 0..3. subState 5 then shows the game-over image and sets gameOverShown.
     */
    private void drawGameEnd(Graphics g) {
        switch (subState) {
            case 1:
            default:
                break;

            case 0:
                drawDealIntro(g);
                break;

            case 2:
                runGameFrame(g);
                break;

            case 3:
                drawGameOver(g);
                break;

            case 4:
                if (resultBg == null) {
                    resultBg = loadImage("/menu_bg.png");
                }
                g.drawImage(resultBg, 0, 0, 0);
                splashTimer++;
                if (splashTimer <= 20) {
                    if (flashTick < 3) {
                        flashTick++;
                    } else {
                        flashTick = 0;
                    }
                } else {
                    splashTimer = 0;
                    subState = 5;
                }
                break;

            case 5:
                if (resultBg == null) {
                    resultBg = loadImage("/menu_bg.png");
                }
                g.drawImage(resultBg, 0, 0, 0);
                if (gameOverImage == null) {
                    gameOverImage = loadImage("/game_over.png");
                }
                g.drawImage(gameOverImage, 4, 160, 0);
                gameOverShown = true;
                drawButton(13, g);
                break;
        }
    }

    /**
     * Until a crash, the sprite sinks 1 px per frame; holding up lifts it 2 px, a net climb of 1
     * px per frame. After a crash, the collision sprite, star and burst images show for 29 frames
     * with the crash sound started on the first, and then subState 3 ends the game.
     */
    private void drawFlyCrash(Graphics g) {
        if (!flyCrashed) {
            flyY++;
            g.drawImage(flyImage, flyX, flyY, 0);
        } else {
            hitFrames++;
            if (hitFrames == 1 && soundOn) {
                stopSound(6);
                playSound(4);
            }
            if (hitFrames < 30) {
                drawClipped(g, flyX, flyY, flyCollideImage, 0, 0, flyImage.getWidth() / 2, flyImage.getHeight());
                g.drawImage(starImage, flyX + flyImage.getWidth() / 3, flyY - flyImage.getHeight() / 2 + 5, 0);
                g.drawImage(blamImage, flyX + flyImage.getWidth() / 2, flyY - starImage.getHeight() + 8, 0);
            } else {
                hitFrames = 0;
                subState = 3;
            }
        }
    }

    /**
     * Creates new arrow images on every call, replacing the previous ones. If one load fails, the
     * remaining fields keep their old images.
     */
    private void loadArrowImages() {
        try {
            arrowUp = Image.createImage("/arrow_up.PNG");
            arrowDown = Image.createImage("/arrow_down.PNG");
            arrowBack = Image.createImage("/arrow_back.png");
            arrowNext = Image.createImage("/arrow_next.png");
            Image.createImage("/bag.png");
        } catch (Exception ignored) {
            return;
        }
    }

    /**
     * One frame of the active game, checked in the order fruit, fly, shooter, bag. Each mode
     * draws, spawns, moves, collides and tests its end condition. The timers, the animation
     * counter and the right button that follow run for every mode.
     */
    private void runGameFrame(Graphics g) {
        if (gameBg == null) {
            gameBg = loadImage("/menu_bg.png");
        }
        g.drawImage(gameBg, 0, 0, 0);
        if (fruitMode) {
            System.out.println("in egggg");
            g.drawImage(eggBackground, 0, 0, 0);
            g.drawImage(arrowBack, 0, 160 - arrowBack.getHeight() / 2, 0);
            g.drawImage(arrowNext, 240 - arrowNext.getWidth(), 160 - arrowBack.getHeight() / 2, 0);
            // Every 25th frame one new item goes into the first free slot of fallingItems.
            frameCounter++;
            if (frameCounter >= 25) {
                for (int i = 0; i < itemCount; i++) {
                    if (fallingItems[i] == null || !fallingItems[i].active) {
                        int fruitType = randomInt(4);
                        fallingItems[i] = new Fruit(this, fruitType);
                        // x is drawn from 0 up to 229 minus a third of the item image width, and
                        // values under 10 are pushed right by 10 so items stay off the left edge.
                        // New items start 10 px above the screen.
                        fallingItems[i].posX = randomInt(240 - Fruit.fruitImage1.getWidth() / 3 - 10);
                        if (fallingItems[i].posX < 10) {
                            fallingItems[i].posX += 10;
                        }
                        fallingItems[i].posY = -10;
                        // Setting i to 11, past itemCount (10), ends the search after the first
                        // free slot is filled.
                        i = 11;
                    }
                }

                frameCounter = 0;
            }
            g.drawImage(basketImage, basketX, basketY, 0);
            for (int k = 0; k < itemCount; k++) {
                if (fallingItems[k] != null && fallingItems[k].active) {
                    fallingItems[k].update();
                    fallingItems[k].draw(g);
                    // Every item type repeats the same test with its own image, using a third of
                    // the image width as the item width. The catch box starts halfway down the
                    // basket and is inset 2 px on each side. Types 0 and 3 count as missed at y
                    // 275, types 1 and 2 at y 280.
                    switch (fallingItems[k].type) {
                        case 0:
                            if (rectsOverlap(basketX + 2, basketY + basketImage.getHeight() / 2, basketImage.getWidth() - 4, basketImage.getHeight(), fallingItems[k].posX, fallingItems[k].posY, Fruit.fruitImage1.getWidth() / 3, Fruit.fruitImage1.getHeight())) {
                                // Overlap alone is not a catch: the item's x must also lie between
                                // 5 px left of the basket and the basket's right edge minus the
                                // item width. A basket at x 120 that is 50 px wide catches a 20 px
                                // item from x 115 to 150. Outside that range the item is switched
                                // to state 1, advanced a frame and sound 2 plays, the same as when
                                // it falls past the bottom.
                                if (fallingItems[k].posX >= basketX - 5 && fallingItems[k].posX <= basketX + (basketImage.getWidth() - Fruit.fruitImage1.getWidth() / 3)) {
                                    fallingItems[k].active = false;
                                    score += 10;
                                    if (soundOn) {
                                        stopSound(6);
                                        playSound(1);
                                    }
                                } else {
                                    fallingItems[k].state = 1;
                                    fallingItems[k].frame++;
                                    if (soundOn) {
                                        stopSound(6);
                                        playSound(2);
                                    }
                                }
                            } else if (fallingItems[k].posY >= 275) {
                                fallingItems[k].state = 1;
                                fallingItems[k].frame++;
                                if (soundOn) {
                                    stopSound(6);
                                    playSound(2);
                                }
                            }
                            break;

                        case 1:
                            if (rectsOverlap(basketX + 2, basketY + basketImage.getHeight() / 2, basketImage.getWidth() - 4, basketImage.getHeight(), fallingItems[k].posX, fallingItems[k].posY, Fruit.fruitImage2.getWidth() / 3, Fruit.fruitImage2.getHeight())) {
                                if (fallingItems[k].posX >= basketX - 5 && fallingItems[k].posX <= basketX + (basketImage.getWidth() - Fruit.fruitImage2.getWidth() / 3)) {
                                    fallingItems[k].active = false;
                                    score += 10;
                                    if (soundOn) {
                                        stopSound(6);
                                        playSound(1);
                                    }
                                } else {
                                    fallingItems[k].state = 1;
                                    fallingItems[k].frame++;
                                    if (soundOn) {
                                        stopSound(6);
                                        playSound(2);
                                    }
                                }
                            } else if (fallingItems[k].posY >= 280) {
                                fallingItems[k].state = 1;
                                fallingItems[k].frame++;
                                if (soundOn) {
                                    stopSound(6);
                                    playSound(2);
                                }
                            }
                            break;

                        case 2:
                            if (rectsOverlap(basketX + 2, basketY + basketImage.getHeight() / 2, basketImage.getWidth() - 4, basketImage.getHeight(), fallingItems[k].posX, fallingItems[k].posY, Fruit.fruitImage3.getWidth() / 3, Fruit.fruitImage3.getHeight())) {
                                if (fallingItems[k].posX >= basketX - 5 && fallingItems[k].posX <= basketX + (basketImage.getWidth() - Fruit.fruitImage3.getWidth() / 3)) {
                                    fallingItems[k].active = false;
                                    score += 10;
                                    if (soundOn) {
                                        stopSound(6);
                                        playSound(1);
                                    }
                                } else {
                                    fallingItems[k].state = 1;
                                    fallingItems[k].frame++;
                                    if (soundOn) {
                                        stopSound(6);
                                        playSound(2);
                                    }
                                }
                            } else if (fallingItems[k].posY >= 280) {
                                fallingItems[k].state = 1;
                                fallingItems[k].frame++;
                                if (soundOn) {
                                    stopSound(6);
                                    playSound(2);
                                }
                            }
                            break;

                        case 3:
                            if (rectsOverlap(basketX + 2, basketY + basketImage.getHeight() / 2, basketImage.getWidth() - 4, basketImage.getHeight(), fallingItems[k].posX, fallingItems[k].posY, Fruit.fruitImage4.getWidth() / 3, Fruit.fruitImage4.getHeight())) {
                                if (fallingItems[k].posX >= basketX - 5 && fallingItems[k].posX <= basketX + (basketImage.getWidth() - Fruit.fruitImage4.getWidth() / 3)) {
                                    fallingItems[k].active = false;
                                    score += 10;
                                    if (soundOn) {
                                        stopSound(6);
                                        playSound(1);
                                    }
                                } else {
                                    fallingItems[k].state = 1;
                                    fallingItems[k].frame++;
                                    if (soundOn) {
                                        stopSound(6);
                                        playSound(2);
                                    }
                                }
                            } else if (fallingItems[k].posY >= 275) {
                                fallingItems[k].state = 1;
                                fallingItems[k].frame++;
                                if (soundOn) {
                                    stopSound(6);
                                    playSound(2);
                                }
                            }
                            break;
                    }
                }
            }

            // The game ends when missedCount is exactly 5; the same count is drawn beside the life
            // icon.
            if (missedCount == 5) {
                subState = 3;
            }
            g.drawImage(scoreImage, 0, 2, 0);
            drawDigits(g, score, 0, 2 + scoreImage.getWidth(), 2);
            g.drawImage(lifeImage, 145, 2, 0);
            drawDigits(g, missedCount, 0, 145 + lifeImage.getWidth(), 3);
            // Left wins over right; each frame a key is held moves the basket 5 px.
            if (moveLeft) {
                if (basketX > 0) {
                    basketX -= 5;
                }
            } else if (moveRight) {
                if (basketX <= 240 - basketImage.getWidth()) {
                    basketX += 5;
                }
            }
        } else if (flyMode) {
            // flyStage rises once every 6 frames until it reaches flyStageMax.
            if (flyStage < flyStageMax && flyStageTimer > 5) {
                flyStage++;
                flyStageTimer = 0;
            }
            flyStageTimer++;
            // The background stops scrolling once the sprite has crashed.
            if (!flyCrashed) {
                // Each copy moves left 1 px per frame and wraps from -240 to 239. When bgScroll1
                // wraps, bgScroll2 has just moved from 0 to -1, so the two copies stay 240 px
                // apart.
                if (bgScroll1 > -240) {
                    bgScroll1--;
                } else {
                    bgScroll1 = 239;
                }
                if (bgScroll2 > -240) {
                    bgScroll2--;
                } else {
                    bgScroll2 = 239;
                }
            }
            g.drawImage(flyBg, bgScroll1, 0, 0);
            g.drawImage(flyBg, bgScroll2, 0, 0);
            spawnTimer++;
            birdSpawnTimer++;
            frameTimer++;
            // Scenery of type 0 or 1 spawns every 20 frames and type 2 every 35 frames, each into
            // the first free slot of sceneryItems. A full array drops the spawn.
            if (spawnTimer >= 20) {
                for (int i = 0; i < sceneryCount; i++) {
                    if (sceneryItems[i] == null || !sceneryItems[i].active) {
                        int mountainType = randomInt(2);
                        sceneryItems[i] = new Scenery(this, mountainType);
                        i = sceneryCount;
                    }
                }

                spawnTimer = 0;
            }
            if (birdSpawnTimer >= 35) {
                for (int i = 0; i < sceneryCount; i++) {
                    if (sceneryItems[i] == null || !sceneryItems[i].active) {
                        sceneryItems[i] = new Scenery(this, 2);
                        i = sceneryCount;
                    }
                }

                birdSpawnTimer = 0;
            }
            for (int i = 0; i < sceneryCount; i++) {
                if (sceneryItems[i] != null && sceneryItems[i].active) {
                    sceneryItems[i].update();
                    // The scenery box is inset 3 px on the left and top and made 6 px narrower and
                    // 9 px shorter. The sprite box loses 1 px at the top and bottom. Contact with
                    // type 0, 1 or 2 sets flyCrashed, and drawFlyCrash then ends the game.
                    if (rectsOverlap(flyX, flyY + 1, flyWidth, flyHeight - 2, sceneryItems[i].posX + 3, sceneryItems[i].posY + 3, sceneryItems[i].width - 6, sceneryItems[i].height - 9)) {
                        switch (sceneryItems[i].type) {
                            case 0:
                            case 1:
                            case 2:
                                flyCrashed = true;
                                break;
                        }
                    }
                    sceneryItems[i].draw(g);
                }
            }

            // This arrow marks the touch area that pointerPressed maps to key 2 in the fly game.
            g.drawImage(arrowUp, arrowUp.getWidth(), 320 - arrowUp.getHeight() * 3, 0);
            switch (timerMode) {
                case 1:
                    timer1++;
                    if (timer1 >= timer1Limit / 100000) {
                        timer1 = 0;
                        timerMode = 99;
                        stopSound(6);
                    }
                    break;

                case 2:
                    timer2++;
                    if (timer2 >= timer2Limit / 100000) {
                        timer2 = 0;
                        timerMode = 99;
                        stopSound(6);
                    }
                    break;

                case 3:
                    timer3++;
                    if (timer3 >= timer3Limit / 100000) {
                        timer3 = 0;
                        timerMode = 99;
                        stopSound(6);
                    }
                    break;
            }
            // Up is ignored after a crash and at the top edge; its 2 px climb works against the 1
            // px fall applied in drawFlyCrash.
            if (moveUp) {
                if (!flyCrashed && flyY > 0) {
                    flyY -= 2;
                }
            }
            g.setColor(183, 0, 183);
            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            g.setFont(font);
            g.drawImage(scoreImage, 0, 2, 0);
            drawDigits(g, score, 0, scoreImage.getWidth() + 2, 2);
            drawFlyCrash(g);
            drawButton(10, g);
            System.gc();
        } else if (shooterMode) {
            System.out.println("in bomb.....");
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, 240, 320);
            g.drawImage(spaceBg, 0, 0, 0);
            // frameCounter is the wave clock. Waves fire at frames 10, 40, 70, 100, 130, 160, 200
            // and 250, and at 250 the clock goes back to 20. After the first pass the cycle from
            // 40 to 250 repeats every 230 frames, so frame 10 fires only once per game.
            frameCounter++;
            // Each projectile in a wave has its own search for a free slot in bombs, so a full
            // array drops the rest of the wave. Types come from randomInt(11), which gives 0..10,
            // or are fixed.
            switch (frameCounter) {
                case 10:
                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, randomInt(11));
                            i = bombCount;
                        }
                    }

                    break;

                case 40:
                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, randomInt(11));
                            i = bombCount;
                        }
                    }

                    break;

                case 70:
                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, randomInt(11));
                            i = bombCount;
                        }
                    }

                    break;

                case 100:
                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 0);
                            i = bombCount;
                        }
                    }

                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 1);
                            i = bombCount;
                        }
                    }

                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 2);
                            i = bombCount;
                        }
                    }

                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 3);
                            i = bombCount;
                        }
                    }

                    break;

                case 130:
                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, randomInt(11));
                            i = bombCount;
                        }
                    }

                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, randomInt(11));
                            i = bombCount;
                        }
                    }

                    break;

                case 160:
                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 0);
                            i = bombCount;
                        }
                    }

                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 1);
                            i = bombCount;
                        }
                    }

                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 2);
                            i = bombCount;
                        }
                    }

                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 3);
                            i = bombCount;
                        }
                    }

                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 4);
                            i = bombCount;
                        }
                    }

                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 5);
                            i = bombCount;
                        }
                    }

                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 8);
                            i = bombCount;
                        }
                    }

                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 10);
                            i = bombCount;
                        }
                    }

                    break;

                case 200:
                    // Five type 0 projectiles with y set at -64, -35, +35, +64 and 0 around the
                    // arena centre. The wave at 250 does the same on x with type 2 at ±48, ±26 and
                    // 0.
                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 0);
                            bombs[i].posY = targetY - 64;
                            i = bombCount;
                        }
                    }

                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 0);
                            bombs[i].posY = targetY - 35;
                            i = bombCount;
                        }
                    }

                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 0);
                            bombs[i].posY = targetY + 35;
                            i = bombCount;
                        }
                    }

                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 0);
                            bombs[i].posY = targetY + 64;
                            i = bombCount;
                        }
                    }

                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 0);
                            bombs[i].posY = targetY;
                            i = bombCount;
                        }
                    }

                    break;

                case 250:
                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 2);
                            bombs[i].posX = targetX - 48;
                            i = bombCount;
                        }
                    }

                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 2);
                            bombs[i].posX = targetX - 26;
                            i = bombCount;
                        }
                    }

                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 2);
                            bombs[i].posX = targetX + 26;
                            i = bombCount;
                        }
                    }

                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 2);
                            bombs[i].posX = targetX + 48;
                            i = bombCount;
                        }
                    }

                    for (int i = 0; i < bombCount; i++) {
                        if (bombs[i] == null || !bombs[i].active) {
                            bombs[i] = new Arrow(this, 2);
                            bombs[i].posX = targetX;
                            i = bombCount;
                        }
                    }

                    frameCounter = 20;
                    break;
            }
            // A hit removes that projectile and starts the explosion, and later projectiles in the
            // same frame are still tested. The projectile box uses one seventeenth of its image
            // width, inset 3 px, against the ship inset 3 px.
            for (int i = 0; i < bombCount; i++) {
                if (bombs[i] != null && bombs[i].active) {
                    bombs[i].update();
                    bombs[i].draw(g);
                    if (rectsOverlap(playerX + 3, playerY + 3, shipWidth - 5, shipHeight - 5, bombs[i].posX + 3, bombs[i].posY + 3, bombs[i].arrowImage.getWidth() / 17 - 5, bombs[i].arrowImage.getHeight() - 5)) {
                        bombs[i].active = false;
                        shipHit = true;
                        if (soundOn) {
                            stopSound(6);
                            playSound(3);
                        }
                    }
                }
            }

            g.drawImage(shooterBg, 0, 0, 0);
            g.setColor(255, 0, 0);
            g.drawImage(shipImage, playerX, playerY, 0);
            // The explosion shows for 15 frames, then subState 3 ends the game. The score gains 2
            // only on frames without a hit.
            if (shipHit) {
                explosionTimer++;
                g.drawImage(explosionImage, playerX, playerY, 0);
                if (explosionTimer >= 15) {
                    shipHit = false;
                    subState = 3;
                    explosionTimer = 0;
                }
            } else {
                score += 2;
            }
            // Moves in one direction per frame, 3 px, with up, down, left and right in that
            // priority, and not at all while hit.
            if (moveUp && !shipHit) {
                playerY -= 3;
            } else if (moveDown && !shipHit) {
                playerY += 3;
            } else if (moveLeft && !shipHit) {
                playerX -= 3;
            } else if (moveRight && !shipHit) {
                playerX += 3;
            }
            // The ship's centre is playerX + shipWidth / 2 and playerY + shipHeight / 2, so the
            // sum is its squared distance from the arena centre.
            playerDistance = (playerX - targetX + shipWidth / 2) * (playerX - targetX + shipWidth / 2) + (playerY - targetY + shipHeight / 2) * (playerY - targetY + shipHeight / 2);
            // keep the ship inside the circular arena
            distanceToEdge = MathUtil.toInt(MathUtil.sqrt(MathUtil.toFixed(playerDistance))) - shipWidth / 2;
            // Past the limit, the step just taken is reversed. With shipWidth 20, a centre 116 px
            // from the arena centre gives 116 - 10 = 106 and the step is undone, while at 115 it
            // stands.
            if (distanceToEdge >= 106) {
                if (moveUp) {
                    playerY += 3;
                } else if (moveDown) {
                    playerY -= 3;
                } else if (moveLeft) {
                    playerX += 3;
                } else if (moveRight) {
                    playerX -= 3;
                }
            }
            g.setColor(255, 255, 255);
            // The score appears in the same minutes:seconds form that drawGameOver uses.
            g.drawString("Time: " + score / 60 + ":" + score % 60, 0, 304, 0);
            g.drawImage(arrowBack, 0, 320 - arrowBack.getHeight() * 2, 0);
            g.drawImage(arrowNext, arrowNext.getWidth() * 2 + 10, 320 - arrowNext.getHeight() * 2, 0);
            g.drawImage(arrowUp, arrowUp.getWidth(), 320 - arrowUp.getHeight() * 3, 0);
            g.drawImage(arrowDown, arrowDown.getWidth(), 320 - (arrowDown.getHeight() + 10), 0);
        } else if (bigDealMode) {
            // Bag game frame, drawn in this order: amount panels, grey overlays for opened
            // amounts, the 26-bag grid, the cursor, the round prompt and the opening animation,
            // followed by cursor movement.
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            g.drawImage(bagBackground, 11, 10, 0);
            g.drawImage(bagBackground, 180, 10, 0);
            g.setColor(0, 0, 255);
            // Amounts 0..12 run down the left panel and 13..25 down the right, 17 px apart
            // starting at y 19, each on the upper band of amtbg.png.
            for (int i = 0; i < 26; i++) {
                if (i < 13) {
                    drawClipped(g, 14, 19 + i * 17, amountsImage, 0, 0, amountsImage.getWidth(), amountsImage.getHeight() / 2);
                    drawNumber(amounts[i], 15, 19 + i * 17 + 2, g);
                } else {
                    drawClipped(g, 183, 19 + (i - 13) * 17, amountsImage, 0, 0, amountsImage.getWidth(), amountsImage.getHeight() / 2);
                    drawNumber(amounts[i], 181, 19 + (i - 13) * 17 + 2, g);
                }
            }

            // Opened amounts are drawn again on the lower band of amtbg.png, in grey.
            for (int i = 0; i < openedBags.length; i++) {
                g.setColor(147, 147, 147);
                if (openedBags[i] != -1) {
                    if (openedBags[i] < 13) {
                        drawClipped(g, 14, 19 + openedBags[i] * 17, amountsImage, 0, amountsImage.getHeight() / 2, amountsImage.getWidth(), amountsImage.getHeight() / 2);
                        drawNumber(amounts[openedBags[i]], 15, 19 + openedBags[i] * 17 + 2, g);
                    } else {
                        drawClipped(g, 183, 19 + (openedBags[i] - 13) * 17, amountsImage, 0, amountsImage.getHeight() / 2, amountsImage.getWidth(), amountsImage.getHeight() / 2);
                        drawNumber(amounts[openedBags[i]], 181, 19 + (openedBags[i] - 13) * 17 + 2, g);
                    }
                }
            }

            // frameCounter serves here as the index into bags while the grid is laid out.
            frameCounter = 0;
            cursorIndex = cursorRow * 3 + cursorColumn;
            // An opened bag joins openedBags only after its animation, so its amount turns grey
            // when pickReady returns.
            if (pickReady && dealPending) {
                for (int i = 0; i < bagCount; i++) {
                    if (openedBags[i] == -1) {
                        openedBags[i] = chosenBag;
                        dealPending = false;
                        break;
                    }
                }

            }
            // Rows 0..7 hold three bags each at x 69, 106 and 143, with y = 12 + row * 25. Row 8
            // holds two bags shifted right by half a bag width, at x 86 and 123. The index
            // advances only for drawn bags, so it ends at 26.
            for (int row = 0; row < 9; row++) {
                for (int col = 0; col < 3; col++) {
                    if (row < 8) {
                        bags[frameCounter].posX = bagGridX + col * (bagWidth + 2);
                        bags[frameCounter].posY = bagGridY + row * (bagHeight + 2);
                        bags[frameCounter].draw(g);
                    } else if (col < 2) {
                        bags[frameCounter].posX = (bagGridX + bagWidth / 2) + col * (bagWidth + 2);
                        bags[frameCounter].posY = bagGridY + row * (bagHeight + 2);
                        bags[frameCounter].draw(g);
                    }
                    if (row < 8) {
                        frameCounter++;
                    } else if (row == 8 && col < 2) {
                        frameCounter++;
                    }
                }

            }

            drawCursor(g);
            if (showInstructions) {
                drawClipped(g, 40, 106, instructionsImage, 0, 0, instructionsImage.getWidth(), instructionsImage.getHeight() / 3);
            } else {
                // Each round shows the picks still needed, the quota minus spawnTimer. Once the
                // quota is met and the animation has ended, the round opens the offer screen
                // (subState 6) and advances dealRound. Rounds 5 to 8 need one pick and draw a
                // different band without a count.
                switch (dealRound) {
                    case 0:
                        {
                            // In round 0 with two picks made, the counter shows 4.
                            int remaining = 6 - spawnTimer;
                            drawClipped(g, 40, 260, instructionsImage, 0, instructionsImage.getHeight() / 3, instructionsImage.getWidth(), instructionsImage.getHeight() / 3);
                            drawNumberSheet(remaining, 100, 262, g, 1);
                            if (pickReady && spawnTimer == 6) {
                                spawnTimer = 0;
                                subState = 6;
                                dealRound++;
                            }
                            break;
                        }

                    case 1:
                        {
                            int remaining = 5 - spawnTimer;
                            drawClipped(g, 40, 260, instructionsImage, 0, instructionsImage.getHeight() / 3, instructionsImage.getWidth(), instructionsImage.getHeight() / 3);
                            drawNumberSheet(remaining, 100, 262, g, 1);
                            if (pickReady && spawnTimer == 5) {
                                spawnTimer = 0;
                                subState = 6;
                                dealRound++;
                            }
                            break;
                        }

                    case 2:
                        {
                            int remaining = 4 - spawnTimer;
                            drawClipped(g, 40, 260, instructionsImage, 0, instructionsImage.getHeight() / 3, instructionsImage.getWidth(), instructionsImage.getHeight() / 3);
                            drawNumberSheet(remaining, 100, 262, g, 1);
                            if (pickReady && spawnTimer == 4) {
                                spawnTimer = 0;
                                subState = 6;
                                dealRound++;
                            }
                            break;
                        }

                    case 3:
                        {
                            int remaining = 3 - spawnTimer;
                            drawClipped(g, 40, 260, instructionsImage, 0, instructionsImage.getHeight() / 3, instructionsImage.getWidth(), instructionsImage.getHeight() / 3);
                            drawNumberSheet(remaining, 100, 262, g, 1);
                            if (pickReady && spawnTimer == 3) {
                                spawnTimer = 0;
                                subState = 6;
                                dealRound++;
                            }
                            break;
                        }

                    case 4:
                        {
                            int remaining = 2 - spawnTimer;
                            drawClipped(g, 40, 260, instructionsImage, 0, instructionsImage.getHeight() / 3, instructionsImage.getWidth(), instructionsImage.getHeight() / 3);
                            drawNumberSheet(remaining, 100, 262, g, 1);
                            if (pickReady && spawnTimer == 2) {
                                spawnTimer = 0;
                                subState = 6;
                                dealRound++;
                            }
                            break;
                        }

                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        drawClipped(g, 40, 260, instructionsImage, 0, (instructionsImage.getHeight() * 2) / 3, instructionsImage.getWidth(), instructionsImage.getHeight() / 3);
                        if (pickReady && spawnTimer == 1) {
                            spawnTimer = 0;
                            subState = 6;
                            dealRound++;
                        }
                        break;
                }
            }
            // The opening sequence lasts 25 frames: offerTimer values 19..6 show only the
            // animation, 5..-4 add the amount, and -5 restores pickReady. The animation column is
            // offerTimer / 7 out of four columns: 2 for 19..14, 1 for 13..7 and 0 for 6 down to
            // -4, because integer division truncates toward zero.
            if (!pickReady) {
                offerTimer--;
                if (offerTimer < 20 && offerTimer > 5) {
                    drawClipped(g, 120 - bagAnimation.getWidth() / 8, 160 - (bagAnimation.getHeight() * 3) / 4, bagAnimation, (bagAnimation.getWidth() / 4) * (offerTimer / 7), 0, bagAnimation.getWidth() / 4, bagAnimation.getHeight());
                } else if (offerTimer > -5) {
                    drawClipped(g, 120 - bagAnimation.getWidth() / 8, 160 - (bagAnimation.getHeight() * 3) / 4, bagAnimation, (bagAnimation.getWidth() / 4) * (offerTimer / 7), 0, bagAnimation.getWidth() / 4, bagAnimation.getHeight());
                    // The dollar sign and digits move left as the amount grows, so the figure
                    // stays roughly centred.
                    if (amounts[finalBagIndex] < 10) {
                        g.drawImage(dollarImage, 88, 145, 0);
                        drawNumberSheet(amounts[finalBagIndex], 93 + dollarImage.getWidth(), 145, g, 1);
                    } else if (amounts[finalBagIndex] < 100) {
                        g.drawImage(dollarImage, 88, 145, 0);
                        drawNumberSheet(amounts[finalBagIndex], 93 + dollarImage.getWidth(), 145, g, 1);
                    } else if (amounts[finalBagIndex] < 1000) {
                        g.drawImage(dollarImage, 85, 145, 0);
                        drawNumberSheet(amounts[finalBagIndex], 90 + dollarImage.getWidth(), 145, g, 1);
                    } else if (amounts[finalBagIndex] < 100000) {
                        g.drawImage(dollarImage, 82, 145, 0);
                        drawNumberSheet(amounts[finalBagIndex], 87 + dollarImage.getWidth(), 145, g, 1);
                    } else {
                        g.drawImage(dollarImage, 77, 145, 0);
                        drawNumberSheet(amounts[finalBagIndex], 82 + dollarImage.getWidth(), 145, g, 1);
                    }
                } else if (offerTimer <= 0) {
                    pickReady = true;
                    offerTimer = 20;
                }
            }
            // The cursor moves one cell per frame while a direction is held, and only when no
            // opening is in progress. Row 8 has only columns 0 and 1. Entering it from column 2,
            // or wrapping left from column 0 on it, lands on column 1, and moving right from
            // column 1 there wraps to 0.
            if (pickReady) {
                if (moveDown) {
                    if (cursorRow < 8) {
                        cursorRow++;
                        if (cursorRow == 8 && cursorColumn == 2) {
                            cursorColumn = 1;
                        }
                    } else {
                        cursorRow = 0;
                    }
                } else if (moveUp) {
                    if (cursorRow > 0) {
                        cursorRow--;
                    } else {
                        cursorRow = 8;
                        if (cursorColumn == 2) {
                            cursorColumn = 1;
                        }
                    }
                } else if (moveLeft) {
                    if (cursorColumn > 0) {
                        cursorColumn--;
                    } else {
                        cursorColumn = 2;
                        if (cursorRow == 8) {
                            cursorColumn = 1;
                        }
                    }
                } else if (moveRight) {
                    if (cursorColumn < 2) {
                        if (cursorRow < 8) {
                            cursorColumn++;
                        } else if (cursorColumn < 1 && cursorRow == 8) {
                            cursorColumn++;
                        } else if (cursorColumn == 1 && cursorRow == 8) {
                            cursorColumn = 0;
                        }
                    } else {
                        cursorColumn = 0;
                    }
                }
            }
        }
        switch (timerMode) {
            case 1:
                timer1++;
                if (timer1 >= timer1Limit / 100000) {
                    timer1 = 0;
                    timerMode = 99;
                    stopSound(6);
                }
                break;

            case 2:
                timer2++;
                if (timer2 >= timer2Limit / 100000) {
                    timer2 = 0;
                    timerMode = 99;
                    stopSound(6);
                }
                break;

            case 3:
                timer3++;
                if (timer3 >= timer3Limit / 100000) {
                    timer3 = 0;
                    timerMode = 99;
                    stopSound(6);
                }
                break;
        }
        // When animCounter passes 10 it resets to 0 and animTick advances, so animTick rises
        // once every 11 frames.
        animCounter++;
        if (animCounter > 10) {
            animCounter = 0;
            animTick++;
        }

        drawButton(10, g);
        resetTextStyle(g);
        System.gc();
    }

    /**
     * Draws value from one of two ten-column sheets with digits 10 px apart: fontIndex 0 uses
     * num.png and 1 uses callnumbers.png. The sheet is loaded again on every call. Columns 0..8
     * hold digits 1..9 and column 9 holds 0.
     */
    private void drawNumberSheet(int value, int posX, int posY, Graphics g, int fontIndex) {
        int numImageWidth = 0;
        int numImageHeight = 0;
        try {
            switch (fontIndex) {
                case 0:
                    numberSheet = null;
                    if (numberSheet == null) {
                        numberSheet = Image.createImage("/num.png");
                        numImageWidth = numberSheet.getWidth() / 10;
                        numImageHeight = numberSheet.getHeight();
                    }
                    break;

                case 1:
                    numberSheet = null;
                    if (numberSheet == null) {
                        numberSheet = Image.createImage("/callnumbers.png");
                        numImageWidth = numberSheet.getWidth() / 10;
                        numImageHeight = numberSheet.getHeight();
                    }
                    break;
            }
        } catch (Exception exception) {
            System.out.println("Exception in create number img=>" + exception.toString());
        }
        // Digits are split off least significant first, and digit ends as the index of the most
        // significant one. For 305 the buffer holds 5, 0, 3 with digit 2, and the drawing loop
        // walks back through 3 (column 2), 0 (column 9) and 5 (column 4). A value of 0 still draws
        // one 0 because digits[0] is cleared first.
        int digit = 0;
        digits[digit] = 0;
        while (value != 0) {
            digits[digit] = value % 10;
            value /= 10;
            if (value != 0) {
                digit++;
            }
        }

        do {
            if (digit < 0) {
                break;
            }
            if (digits[digit] != 0) {
                drawClipped(g, posX, posY, numberSheet, numImageWidth * (digits[digit] - 1), 0, numImageWidth, numImageHeight);
            } else {
                drawClipped(g, posX, posY, numberSheet, numImageWidth * 9, 0, numImageWidth, numImageHeight);
            }
            digit--;
            posX += 10;
        } while (true);
    }

    /**
     * Same digit layout as drawNumberSheet, but from the cached num.png with 7 px per digit; the
     * bag panels use it for their small amounts.
     */
    public final void drawNumber(int value, int posX, int posY, Graphics g) {
        try {
            if (numImage == null) {
                numImage = Image.createImage("/num.png");
                numWidth = numImage.getWidth() / 10;
                numHeight = numImage.getHeight();
            }
        } catch (Exception exception) {
            System.out.println("Exception in create number img=>" + exception.toString());
        }
        int digit = 0;
        digits[digit] = 0;
        while (value != 0) {
            digits[digit] = value % 10;
            value /= 10;
            if (value != 0) {
                digit++;
            }
        }

        do {
            if (digit < 0) {
                break;
            }
            if (digits[digit] != 0) {
                drawClipped(g, posX, posY, numImage, numWidth * (digits[digit] - 1), 0, numWidth, numHeight);
            } else {
                drawClipped(g, posX, posY, numImage, 9 * numWidth, 0, numWidth, numHeight);
            }
            digit--;
            posX += 7;
        } while (true);
    }

    /**
     * Outlines the bag under the cursor, using the same grid positions as runGameFrame and
     * starting 3 px up and to the left. Row 8 uses the half-bag offset.
     */
    private void drawCursor(Graphics g) {
        g.setColor(255, 255, 255);
        if (cursorRow < 8) {
            g.drawRect(bagGridX + cursorColumn * (bagWidth + 2) - 3, bagGridY + cursorRow * (bagHeight + 2) - 3, 30, bagHeight + 2);
        } else {
            g.drawRect((bagGridX + bagWidth / 2) + cursorColumn * (bagWidth + 2) - 3, bagGridY + cursorRow * (bagHeight + 2) - 3, 30, bagHeight + 2);
        }
    }

    /**
     * The unsigned shift clears the sign bit, so the remainder always lies in 0..bound-1. A bound
     * of 0 throws ArithmeticException.
     */
    private int randomInt(int bound) {
        return (random.nextInt() >>> 1) % bound;
    }

    private void resetTextStyle(Graphics g) {
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(font);
        g.setColor(255, 255, 255);
    }

    /**
     * Resets the chosen game's per-game data and must run after the mode flag is set. The bag
     * branch runs whenever fruitMode, flyMode and shooterMode are all false. score and
     * frameCounter are cleared for every mode.
     */
    private void startNewGame() {
        if (fruitMode) {
            basketX = 120;
            basketY = 270;
            fallingItems = new Fruit[itemCount];
            missedCount = 0;
        } else if (flyMode) {
            sceneryItems = new Scenery[sceneryCount];
            score = 0;
            flyStage = 0;
            flyStageMax = 6;
            flyY = 30;
            flyCrashed = false;
            // Only the first type 1 game places two fixed pieces near the bottom corners, 15 px
            // above the bottom edge.
            if (gameType == 1 && firstGame) {
                sceneryItems[0] = new Scenery(this, 0);
                sceneryItems[0].posX = 5;
                sceneryItems[0].posY = 320 - Scenery.mountainImage1.getHeight() - 15;
                sceneryItems[1] = new Scenery(this, 1);
                sceneryItems[1].posX = 170;
                sceneryItems[1].posY = 320 - Scenery.mountainImage2.getHeight() - 15;
            }
        } else if (shooterMode) {
            bombs = new Arrow[bombCount];
            targetX = 120;
            targetY = 120;
            playerX = 120;
            playerY = 160;
        } else {
            bags = new Bag[bagCount];
            for (int i = 0; i < bagCount; i++) {
                bags[i] = new Bag(this);
                openedBags[i] = -1;
            }

            // Starts from the identity and swaps each position with a random one in 0..25, so
            // every slot still holds a distinct amounts index.
            for (int i = 0; i < bagCount; i++) {
                bagOrder[i] = i;
            }

            for (int i = 0; i < bagCount; i++) {
                int swapIndex = randomInt(bagCount);
                int temp = bagOrder[i];
                bagOrder[i] = bagOrder[swapIndex];
                bagOrder[swapIndex] = temp;
            }

            // Clears the round state so that a new bag game starts at round 0 with no picks.
            // showInstructions being true makes the next pick the player's own bag.
            spawnTimer = 0;
            frameCounter = 0;
            dealRound = 0;
            bankerTimer = 0;
            totalDealt = 0;
            bankerOffer = 0;
            cursorIndex = 0;
            playerBagIndex = 0;
            cursorToggle = true;
            showInstructions = true;
            try {
                // The panel images are loaded again for every new bag game, replacing the previous
                // ones; a failure is printed and the old images remain.
                bagBackground = Image.createImage("/bg1.png");
                amountsImage = Image.createImage("/amtbg.png");
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
        score = 0;
        frameCounter = 0;
    }

    /**
     * Draws the decimal digits of value from num1.png, 14 px apart, when fontIndex is 0; other
     * indexes only advance x. The column order is 1..9 then 0, as in num.png. A '-' in a negative
     * value matches no case and leaves a gap.
     */
    private void drawDigits(Graphics g, int value, int fontIndex, int x, int posY) {
        if (fontIndex == 0) {
            if (numberImage1 == null) {
                numberImage1 = loadImage("/num1.png");
            }
            numCharWidth = numberImage1.getWidth() / 10;
            numCharHeight = numberImage1.getHeight();
        }
        charCount = 0;
        for (int i = 0; i < 10; i++) {
            charBuf[i] = ' ';
        }

        String text = String.valueOf(value);
        while (charCount < text.length()) {
            charBuf[charCount] = text.charAt(charCount);
            charCount++;
        }
        for (int i = 0; i < charCount; i++) {
            if (fontIndex == 0) {
                switch (charBuf[i]) {
                    case '0':
                        drawClipped(g, x, posY, numberImage1, numCharWidth * 9, 0, numCharWidth, numCharHeight);
                        break;

                    case '1':
                        drawClipped(g, x, posY, numberImage1, numCharWidth * 0, 0, numCharWidth, numCharHeight);
                        break;

                    case '2':
                        drawClipped(g, x, posY, numberImage1, numCharWidth * 1, 0, numCharWidth, numCharHeight);
                        break;

                    case '3':
                        drawClipped(g, x, posY, numberImage1, numCharWidth * 2, 0, numCharWidth, numCharHeight);
                        break;

                    case '4':
                        drawClipped(g, x, posY, numberImage1, numCharWidth * 3, 0, numCharWidth, numCharHeight);
                        break;

                    case '5':
                        drawClipped(g, x, posY, numberImage1, numCharWidth * 4, 0, numCharWidth, numCharHeight);
                        break;

                    case '6':
                        drawClipped(g, x, posY, numberImage1, numCharWidth * 5, 0, numCharWidth, numCharHeight);
                        break;

                    case '7':
                        drawClipped(g, x, posY, numberImage1, numCharWidth * 6, 0, numCharWidth, numCharHeight);
                        break;

                    case '8':
                        drawClipped(g, x, posY, numberImage1, numCharWidth * 7, 0, numCharWidth, numCharHeight);
                        break;

                    case '9':
                        drawClipped(g, x, posY, numberImage1, numCharWidth * 8, 0, numCharWidth, numCharHeight);
                        break;
                }
            }
            x += 14;
        }
    }

    /**
     * Stores s as a new record in the platform's default encoding. Returns 1 on success and 0 if
     * encoding or storing fails.
     */
    private static int addRecord(RecordStore recordstore, String s) {
        byte bytes[];
        try {
            bytes = s.getBytes();
        } catch (Exception exception) {
            return 0;
        }
        try {
            recordstore.addRecord(bytes, 0, bytes.length);
        } catch (Exception exception) {
            return 0;
        }
        return 1;
    }

    /**
     * Overwrites record id 1. writeSave calls this only when the store already holds a record, so
     * the single save is replaced in place.
     */
    private static int updateRecord(RecordStore recordstore, String s) {
        byte bytes[];
        try {
            bytes = s.getBytes();
        } catch (Exception exception) {
            return 0;
        }
        try {
            recordstore.setRecord(1, bytes, 0, bytes.length);
        } catch (Exception exception) {
            return 0;
        }
        return 1;
    }

    /**
     * Returns the records with ids 1..count in order, or null when the store is empty or cannot be
     * counted. Ids are assumed to run from 1 without gaps, and a missing or unreadable id leaves
     * null in its slot.
     */
    private static String[] readRecords(RecordStore recordstore) {
        int count = 0;
        int id = 0;
        String[] records = null;
        try {
            try {
                count = recordstore.getNumRecords();
            } catch (Exception exception) {
                log("Recordstore .getNum " + exception.toString());
            }
            if (count > 0) {
                records = new String[count];
                try {
                    for (id = 1; id <= count; id++) {
                        try {
                            byte bytes[] = new byte[recordstore.getRecordSize(id)];
                            int length = recordstore.getRecord(id, bytes, 0);
                            records[id - 1] = new String(bytes, 0, length);
                        } catch (Exception ignored) {
                        }
                    }

                } catch (Exception exception) {
                    System.out.println(id);
                }
            }
        } catch (Exception exception) {
            log("Error in Sting Array " + exception.toString());
        }
        return records;
    }

    /**
     * Parses the line written by saveGame: "1#1#2#" gives gameType 1, soundOn true and subState 2.
     * Each field ends at the next '#'. A line without the separators, or with a non-numeric field,
     * throws, and loadGame catches it.
     */
    private void parseSaveData(String s) {
        String rest = s.substring(0, s.indexOf('#'));
        int index = s.indexOf('#');
        gameType = Integer.parseInt(s.substring(0, index));
        rest = s.substring(index + 1, s.length());
        index = rest.indexOf('#');
        String soundText = rest.substring(0, index);
        int soundFlag = Integer.parseInt(soundText);
        if (soundFlag == 1) {
            soundOn = true;
        } else {
            soundOn = false;
        }
        rest = rest.substring(index + 1, rest.length());
        index = rest.indexOf('#');
        String stateText = rest.substring(0, index);
        subState = Integer.parseInt(stateText);
        rest = rest.substring(index + 1, rest.length());
    }

    /**
     * Any failure, including a malformed record, is caught here, logged, and the store closed.
     */
    private void loadGame() {
        try {
            // Passing true creates the store when it is missing, so a first run finds an empty
            // store rather than an error.
            recordStore = RecordStore.openRecordStore("gameRMS", true);
            int count = recordStore.getNumRecords();
            // Only a store with exactly one record is parsed. An empty store leaves gameType at
            // -1, which the Resume entry reports as no saved game.
            switch (count) {
                case 1:
                    parseSaveData(readRecords(recordStore)[0]);
                    break;
            }
            recordStore.closeRecordStore();
            recordStore = null;
        } catch (Exception exception) {
            System.out.println("retrieving data");
            System.out.println("Exception in " + exception.toString());
            try {
                recordStore.closeRecordStore();
            } catch (Exception ignored) {
            }
            recordStore = null;
        }
    }

    /**
     * Builds "gameType#sound#subState#" with sound written as 1 or 0, and hands it to writeSave.
     */
    private void saveGame() {
        String s = gameType + "#";
        if (soundOn) {
            s = s + "1#";
        } else {
            s = s + "0#";
        }
        s = s + subState + "#";
        writeSave(s);
    }

    /**
     * Opens or creates the store, adds the first record or replaces record 1, then closes the
     * store. Errors are dropped and the store reference is cleared.
     */
    private void writeSave(String s) {
        try {
            recordStore = RecordStore.openRecordStore("gameRMS", true);
            int count = recordStore.getNumRecords();
            if (count == 0) {
                addRecord(recordStore, s);
            } else {
                updateRecord(recordStore, s);
            }
            recordStore.closeRecordStore();
            recordStore = null;
        } catch (Exception ignored) {
            recordStore = null;
        }
    }

    /**
     * The rectangles overlap when, on each axis, one start lies inside the other's half-open
     * range. (0,0,10,10) and (9,9,5,5) overlap, while (0,0,10,10) and (10,0,5,5) do not because 10
     * < 0 + 10 fails. A side of zero length never contains the other start.
     */
    private static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return (x2 >= x1 && x2 < x1 + w1 || x1 >= x2 && x1 < x2 + w2) && (y2 >= y1 && y2 < y1 + h1 || y1 >= y2 && y1 < y2 + h2);
    }

    /**
     * Opens each MIDI resource and creates a player for it. A failure stops the sequence and
     * leaves the later players null; playSound and stopSound catch the errors this causes.
     */
    private void loadSounds() {
        try {
            bgMidStream = getClass().getResourceAsStream("/sound/bg.mid");
            bgMidPlayer = Manager.createPlayer(bgMidStream, "audio/midi");
            flyMidStream = getClass().getResourceAsStream("/sound/flyaway.mid");
            flyMidPlayer = Manager.createPlayer(flyMidStream, "audio/midi");
            fruitBlastStream = getClass().getResourceAsStream("/sound/fruit blast.mid");
            fruitBlastPlayer = Manager.createPlayer(fruitBlastStream, "audio/midi");
            fruitCatchStream = getClass().getResourceAsStream("/sound/fruit catch.mid");
            fruitCatchPlayer = Manager.createPlayer(fruitCatchStream, "audio/midi");
            spaceCollidedStream = getClass().getResourceAsStream("/sound/space collided.mid");
            spaceCollidedPlayer = Manager.createPlayer(spaceCollidedStream, "audio/midi");
            bagSelectedStream = getClass().getResourceAsStream("/sound/bag selected.mid");
            bagSelectedPlayer = Manager.createPlayer(bagSelectedStream, "audio/midi");
            goodDealStream = getClass().getResourceAsStream("/sound/good deal.mid");
            goodDealPlayer = Manager.createPlayer(goodDealStream, "audio/midi");
            badDealStream = getClass().getResourceAsStream("/sound/bad deal.mid");
            badDealPlayer = Manager.createPlayer(badDealStream, "audio/midi");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sound ids: 0 is the looping background, 1 to 5 the game event sounds, and 7 and 8 the two
     * bag outcome sounds; 6 and unknown ids do nothing. Each call realizes and prefetches before
     * start, and both calls return at once when the player is already in that state.
     */
    private void playSound(int sound) {
        try {
            switch (sound) {
                case 0:
                    bgMidPlayer.realize();
                    bgMidPlayer.prefetch();
                    // A loop count of -1 repeats the background until it is stopped.
                    bgMidPlayer.setLoopCount(-1);
                    bgMidPlayer.start();
                    return;

                case 1:
                    fruitCatchPlayer.realize();
                    fruitCatchPlayer.prefetch();
                    fruitCatchPlayer.start();
                    return;

                case 2:
                    fruitBlastPlayer.realize();
                    fruitBlastPlayer.prefetch();
                    fruitBlastPlayer.start();
                    return;

                case 3:
                    spaceCollidedPlayer.realize();
                    spaceCollidedPlayer.prefetch();
                    spaceCollidedPlayer.start();
                    return;

                case 4:
                    flyMidPlayer.realize();
                    flyMidPlayer.prefetch();
                    flyMidPlayer.start();
                    return;

                case 5:
                    bagSelectedPlayer.realize();
                    bagSelectedPlayer.prefetch();
                    bagSelectedPlayer.start();
                    return;

                case 6:
                default:
                    return;

                case 7:
                    System.out.println("playing sound6");
                    goodDealPlayer.realize();
                    goodDealPlayer.prefetch();
                    goodDealPlayer.start();
                    return;

                case 8:
                    badDealPlayer.realize();
                    badDealPlayer.prefetch();
                    badDealPlayer.start();
                    return;
            }
        } catch (Exception exception) {
            log("error in play sound " + exception.toString());
        }
    }

    /**
     * Ids 0..5 stop one started player, deallocate it and drop its stream
     * reference. Any error, including a player that was never created, is swallowed.
     */
    private void stopSound(int sound) {
        try {
            switch (sound) {
                case 0:
                    if (bgMidPlayer.getState() == Player.STARTED) {
                        bgMidPlayer.stop();
                        bgMidPlayer.deallocate();
                        bgMidStream = null;
                    }
                    break;

                case 1:
                    if (fruitCatchPlayer.getState() == Player.STARTED) {
                        fruitCatchPlayer.stop();
                        fruitCatchPlayer.deallocate();
                        fruitCatchStream = null;
                    }
                    break;

                case 2:
                    if (fruitBlastPlayer.getState() == Player.STARTED) {
                        fruitBlastPlayer.stop();
                        fruitBlastPlayer.deallocate();
                        fruitBlastStream = null;
                    }
                    break;

                case 3:
                    if (spaceCollidedPlayer.getState() == Player.STARTED) {
                        spaceCollidedPlayer.stop();
                        spaceCollidedPlayer.deallocate();
                        spaceCollidedStream = null;
                    }
                    break;

                case 4:
                    if (flyMidPlayer.getState() == Player.STARTED) {
                        flyMidPlayer.stop();
                        flyMidPlayer.deallocate();
                        flyMidStream = null;
                    }
                    break;

                case 5:
                    if (bagSelectedPlayer.getState() == Player.STARTED) {
                        bagSelectedPlayer.stop();
                        bagSelectedPlayer.deallocate();
                        bagSelectedStream = null;
                    }
                    break;

                // Id 6 stops only the first running player in this order and does not deallocate
                // it. The players for ids 7 and 8 are not checked here.
                case 6:
                    if (bgMidPlayer.getState() == Player.STARTED) {
                        bgMidPlayer.stop();
                    } else if (fruitBlastPlayer.getState() == Player.STARTED) {
                        fruitBlastPlayer.stop();
                    } else if (fruitCatchPlayer.getState() == Player.STARTED) {
                        fruitCatchPlayer.stop();
                    } else if (flyMidPlayer.getState() == Player.STARTED) {
                        flyMidPlayer.stop();
                    } else if (spaceCollidedPlayer.getState() == Player.STARTED) {
                        spaceCollidedPlayer.stop();
                    } else if (bagSelectedPlayer.getState() == Player.STARTED) {
                        bagSelectedPlayer.stop();
                    }
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    public final void showNotify() {
    }

    /**
     * Called when the canvas leaves the screen. Stops the playing sound and, during play, returns
     * to the menu with Resume enabled, the same steps paint takes for a wrong screen size.
     */
    public final void hideNotify() {
        if (soundOn) {
            stopSound(6);
        }
        if (subState == 2) {
            resumeAvailable = true;
            if (soundOn) {
                stopSound(6);
            }
            state = 4;
            menuCursor = 0;
            loadStateImages();
            textScroll = 0;
        }
    }

    /**
     * Turns touches into key presses. Each tap is treated as a 10×10 box at the touch point and
     * tested against zones of the 240×320 surface. One tap can match several zones, and each match
     * sends its key and sets a held flag for pointerReleased.
     */
    public final void pointerPressed(int x, int y) {
        switch (state) {
            default:
                // Outside the game, the left and right cells of the top third give keys 1 and 3,
                // the top middle cell 2, the centre 5 and the bottom middle 8. The outer sixths of
                // the middle band give 4 and 6, and the bottom corners give the soft keys -6 and
                // -7.
                if (rectsOverlap(x, y, 10, 10, 0, 0, screenWidth / 3, screenHeight / 3)) {
                    keyPressed(Canvas.KEY_NUM1);
                    key1Held = true;
                }
                if (rectsOverlap(x, y, 10, 10, screenWidth - screenWidth / 3, 0, screenWidth / 3, screenHeight / 3)) {
                    keyPressed(Canvas.KEY_NUM3);
                    key3Held = true;
                }
                if (rectsOverlap(x, y, 10, 10, 0, screenHeight - (screenHeight / 3) * 2, screenWidth / 6, screenHeight / 3)) {
                    keyPressed(Canvas.KEY_NUM4);
                    key4Held = true;
                }
                if (rectsOverlap(x, y, 10, 10, screenWidth - screenWidth / 6, screenHeight - (screenHeight / 3) * 2, screenWidth / 6, screenHeight / 3)) {
                    keyPressed(Canvas.KEY_NUM6);
                    key6Held = true;
                }
                if (rectsOverlap(x, y, 10, 10, screenWidth - (screenWidth / 3) * 2, 0, screenWidth / 3, screenHeight / 3)) {
                    keyPressed(Canvas.KEY_NUM2);
                    key2Held = true;
                }
                if (rectsOverlap(x, y, 10, 10, screenWidth - (screenWidth / 3) * 2, screenHeight - screenHeight / 3, screenWidth / 3, screenHeight / 3)) {
                    keyPressed(Canvas.KEY_NUM8);
                    key8Held = true;
                }
                if (rectsOverlap(x, y, 10, 10, screenWidth - (screenWidth / 3) * 2, screenHeight - (screenHeight / 3) * 2, screenWidth / 3, screenHeight / 3)) {
                    keyPressed(Canvas.KEY_NUM5);
                    key5Held = true;
                }
                if (rectsOverlap(x, y, 10, 10, 0, screenHeight - screenHeight / 3, screenWidth / 3, screenHeight / 3)) {
                    keyPressed(-6);
                    leftSoftHeld = true;
                }
                if (rectsOverlap(x, y, 10, 10, screenWidth - screenWidth / 3, screenHeight - screenHeight / 3, screenWidth / 3, screenHeight / 3)) {
                    keyPressed(-7);
                    rightSoftHeld = true;
                }
                break;

            // During a game the soft-key zones start 30 px above the bottom edge. Direction zones
            // depend on the mode: the fly and shooter games use the drawn arrow images as buttons,
            // and the intro screen maps keys 2 and 8 for paging.
            case 5:
                if (subState == 0) {
                    System.out.println("x" + x);
                    System.out.println("y" + y);
                    if (rectsOverlap(x, y, 10, 10, screenWidth - (screenWidth / 3) * 2, 0, screenWidth / 3, screenHeight / 3)) {
                        keyPressed(Canvas.KEY_NUM2);
                        key2Held = true;
                    }
                    if (rectsOverlap(x, y, 10, 10, screenWidth - (screenWidth / 3) * 2, screenHeight - screenHeight / 3, screenWidth / 3, screenHeight / 3)) {
                        keyPressed(Canvas.KEY_NUM8);
                        key8Held = true;
                    }
                }
                if (rectsOverlap(x, y, 10, 10, 0, screenHeight - 30, screenWidth / 3, screenHeight / 3)) {
                    keyPressed(-6);
                    leftSoftHeld = true;
                }
                if (rectsOverlap(x, y, 10, 10, screenWidth - 30, screenHeight - 30, screenWidth / 3, screenHeight / 3)) {
                    keyPressed(-7);
                    rightSoftHeld = true;
                }
                if (fruitMode) {
                    if (rectsOverlap(x, y, 10, 10, 0, screenHeight - (screenHeight / 3) * 2, screenWidth / 6, screenHeight / 3)) {
                        keyPressed(Canvas.KEY_NUM4);
                        key4Held = true;
                    }
                    if (rectsOverlap(x, y, 10, 10, screenWidth - screenWidth / 6, screenHeight - (screenHeight / 3) * 2, screenWidth / 6, screenHeight / 3)) {
                        keyPressed(Canvas.KEY_NUM6);
                        key6Held = true;
                    }
                } else if (flyMode) {
                    if (rectsOverlap(x, y, 10, 10, 0, 320 - arrowBack.getHeight() * 2, arrowBack.getWidth(), arrowBack.getHeight())) {
                        keyPressed(Canvas.KEY_NUM4);
                        key4Held = true;
                    }
                    if (rectsOverlap(x, y, 10, 10, arrowNext.getWidth() * 2 + 10, 320 - arrowNext.getHeight() * 2, arrowNext.getWidth(), arrowNext.getHeight())) {
                        keyPressed(Canvas.KEY_NUM6);
                        key6Held = true;
                    }
                    if (rectsOverlap(x, y, 10, 10, arrowUp.getWidth(), 320 - arrowUp.getHeight() * 3, arrowUp.getHeight(), arrowUp.getHeight())) {
                        keyPressed(Canvas.KEY_NUM2);
                        key2Held = true;
                    }
                    if (rectsOverlap(x, y, 10, 10, arrowDown.getWidth(), 320 - (arrowDown.getHeight() + 10), arrowDown.getWidth(), arrowDown.getHeight())) {
                        keyPressed(Canvas.KEY_NUM8);
                        key8Held = true;
                    }
                } else if (shooterMode) {
                    if (rectsOverlap(x, y, 10, 10, 0, 320 - arrowBack.getHeight() * 2, arrowBack.getWidth(), arrowBack.getHeight())) {
                        keyPressed(Canvas.KEY_NUM4);
                        key4Held = true;
                    }
                    if (rectsOverlap(x, y, 10, 10, arrowNext.getWidth() * 2 + 10, 320 - arrowNext.getHeight() * 2, arrowNext.getWidth(), arrowNext.getHeight())) {
                        keyPressed(Canvas.KEY_NUM6);
                        key6Held = true;
                    }
                    if (rectsOverlap(x, y, 10, 10, arrowUp.getWidth(), 320 - arrowUp.getHeight() * 3, arrowUp.getHeight(), arrowUp.getHeight())) {
                        keyPressed(Canvas.KEY_NUM2);
                        key2Held = true;
                    }
                    if (rectsOverlap(x, y, 10, 10, arrowDown.getWidth(), 320 - (arrowDown.getHeight() + 10), arrowDown.getWidth(), arrowDown.getHeight())) {
                        keyPressed(Canvas.KEY_NUM8);
                        key8Held = true;
                    }
                } else if (bigDealMode) {
                    if (rectsOverlap(x, y, 10, 10, 0, screenHeight - (screenHeight / 3) * 2, screenWidth / 6, screenHeight / 3)) {
                        keyPressed(Canvas.KEY_NUM4);
                        key4Held = true;
                    }
                    if (rectsOverlap(x, y, 10, 10, screenWidth - screenWidth / 6, screenHeight - (screenHeight / 3) * 2, screenWidth / 6, screenHeight / 3)) {
                        keyPressed(Canvas.KEY_NUM6);
                        key6Held = true;
                    }
                    if (rectsOverlap(x, y, 10, 10, screenWidth - (screenWidth / 3) * 2, 0, screenWidth / 3, screenHeight / 3)) {
                        keyPressed(Canvas.KEY_NUM2);
                        key2Held = true;
                    }
                    if (rectsOverlap(x, y, 10, 10, screenWidth - (screenWidth / 3) * 2, screenHeight - screenHeight / 3, screenWidth / 3, screenHeight / 3)) {
                        keyPressed(Canvas.KEY_NUM8);
                        key8Held = true;
                    }
                    if (rectsOverlap(x, y, 10, 10, screenWidth - (screenWidth / 3) * 2, screenHeight - (screenHeight / 3) * 2, screenWidth / 3, screenHeight / 3)) {
                        keyPressed(Canvas.KEY_NUM5);
                        key5Held = true;
                    }
                }
                break;
        }
    }

    /**
     * Releases every key that a touch pressed. keyReleased clears all movement flags, so lifting
     * the finger stops any movement.
     */
    public final void pointerReleased(int x, int y) {
        if (key1Held) {
            keyReleased(Canvas.KEY_NUM1);
            key1Held = false;
        }
        if (key3Held) {
            keyReleased(Canvas.KEY_NUM3);
            key3Held = false;
        }
        if (key4Held) {
            keyReleased(Canvas.KEY_NUM4);
            key4Held = false;
        }
        if (key6Held) {
            keyReleased(Canvas.KEY_NUM6);
            key6Held = false;
        }
        if (key2Held) {
            keyReleased(Canvas.KEY_NUM2);
            key2Held = false;
        }
        if (key8Held) {
            keyReleased(Canvas.KEY_NUM8);
            key8Held = false;
        }
        if (key5Held) {
            keyReleased(Canvas.KEY_NUM5);
            key5Held = false;
        }
        if (leftSoftHeld) {
            keyReleased(-6);
            leftSoftHeld = false;
        }
        if (rightSoftHeld) {
            keyReleased(-7);
            rightSoftHeld = false;
        }
    }

    /**
     * Keys are routed by state, and states 0, 1 and 2 ignore them. The handlers pair negative
     * codes with number keys: -1 with 2, -2 with 8, -3 with 4 and -4 with 6, while -5 works as
     * select and -6 and -7 are the left and right soft keys.
     */
    public final void keyPressed(int keycode) {
        switch (state) {
            case 3:
                handleSelectKey(keycode);
                break;

            case 4:
                handleMenuKey(keycode);
                break;

            case 5:
                handleGameKey(keycode);
                break;

            case 6:
                handleOptionsKey(keycode);
                break;

            case 7:
                handleAboutKey(keycode);
                break;

            case 8:
                handleInstructionsKey(keycode);
                break;

            case 10:
                handleSoundPromptKey(keycode);
                break;
        }
    }

    /**
     * Any key release clears all four movement flags, whichever key it was, so releasing one of
     * two held directions stops both.
     */
    public final void keyReleased(int keycode) {
        moveLeft = false;
        moveRight = false;
        moveUp = false;
        moveDown = false;
    }

    /**
     * Moves the highlight with wrap-around. Select sets one mode flag, releases the old images and
     * enters the intro text of the chosen game; the right soft key returns to the menu.
     */
    private void handleSelectKey(int keycode) {
        switch (keycode) {
            case -2:
            case Canvas.KEY_NUM8:
                if (gameSelection < 3) {
                    gameSelection++;
                } else {
                    gameSelection = 0;
                }
                break;

            case -1:
            case Canvas.KEY_NUM2:
                if (gameSelection > 0) {
                    gameSelection--;
                } else {
                    gameSelection = 3;
                }
                break;

            case -7:
                state = 4;
                menuCursor = 1;
                loadStateImages();
                textScroll = 0;
                break;

            case -6:
            case -5:
            case Canvas.KEY_NUM5:
                // Resets the paging window before the intro text is laid out.
                resetWrapState();
                switch (gameSelection) {
                    case 0:
                        fruitMode = true;
                        flyMode = false;
                        shooterMode = false;
                        bigDealMode = false;
                        // loadStateImages runs while state is still 3, so it loads only
                        // selection-screen images; the game images load when play starts from the
                        // intro screen.
                        releaseImages();
                        loadStateImages();
                        break;

                    case 1:
                        flyMode = true;
                        fruitMode = false;
                        shooterMode = false;
                        bigDealMode = false;
                        releaseImages();
                        loadStateImages();
                        break;

                    case 2:
                        shooterMode = true;
                        fruitMode = false;
                        flyMode = false;
                        bigDealMode = false;
                        releaseImages();
                        loadStateImages();
                        System.out.println("sapce survival selected");
                        break;

                    case 3:
                        shooterMode = false;
                        fruitMode = false;
                        flyMode = false;
                        bigDealMode = true;
                        sentBankerOffer = true;
                        releaseImages();
                        loadStateImages();
                        break;
                }
                // Starting a game always uses gameType 1 and subState 0, and stopSound(6) silences
                // the menu music.
                state = 5;
                gameType = 1;
                menuCursor = 0;
                progressChanged = true;
                subState = 0;
                startNewGame();
                stopSound(6);
                break;
        }
    }

    /**
     * Both text screens scroll in 10 px steps, down only while textBottom lies below 320 and up
     * only as far as 0. -7 returns to the menu with the scroll reset.
     */
    private void handleAboutKey(int keycode) {
        switch (keycode) {
            case -7:
                state = 4;
                loadStateImages();
                textScroll = 0;
                break;

            case -2:
            case Canvas.KEY_NUM8:
                if (textBottom > 320) {
                    textScroll++;
                }
                break;

            case -1:
            case Canvas.KEY_NUM2:
                if (textScroll > 0) {
                    textScroll--;
                }
                break;
        }
    }

    private void handleInstructionsKey(int keycode) {
        switch (keycode) {
            case -7:
                state = 4;
                loadStateImages();
                textScroll = 0;
                break;

            case -2:
            case Canvas.KEY_NUM8:
                if (textBottom > 320) {
                    textScroll++;
                }
                break;

            case -1:
            case Canvas.KEY_NUM2:
                if (textScroll > 0) {
                    textScroll--;
                }
                break;
        }
    }

    /**
     * The left soft key toggles sound on row 0 and starts the menu music when sound is switched
     * on. The left and right keys change volume in steps of 10 within 0..100 on row 1, and up and
     * down do nothing.
     */
    private void handleOptionsKey(int keycode) {
        switch (keycode) {
            case -7:
                state = 4;
                loadStateImages();
                break;

            case -6:
                if (optionsRow == 0) {
                    if (soundOn) {
                        soundOn = false;
                        stopSound(6);
                    } else {
                        soundOn = true;
                        playSound(0);
                        menuMusicPending = false;
                    }
                }
                break;

            case -4:
            case Canvas.KEY_NUM6:
                if (optionsRow == 1 && volume < 100) {
                    volume += 10;
                }
                break;

            case -3:
            case Canvas.KEY_NUM4:
                if (optionsRow == 1 && volume > 0) {
                    volume -= 10;
                }
                break;

            case -2:
            case -1:
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM8:
                break;
        }
    }

    /**
     * Without a game to resume, the cursor cycles through 1..4 and skips Resume; with
     * resumeAvailable it cycles through 0..4.
     */
    private void handleMenuKey(int keycode) {
        switch (keycode) {
            case -2:
            case Canvas.KEY_NUM8:
                if (!resumeAvailable) {
                    if (menuCursor < menuItems.length - 1) {
                        menuCursor++;
                    } else {
                        menuCursor = 1;
                    }
                } else if (menuCursor < menuItems.length - 1) {
                    menuCursor++;
                } else {
                    menuCursor = 0;
                }
                break;

            case -1:
            case Canvas.KEY_NUM2:
                if (!resumeAvailable) {
                    if (menuCursor > 1) {
                        menuCursor--;
                    } else {
                        menuCursor = menuItems.length - 1;
                    }
                } else if (menuCursor > 0) {
                    menuCursor--;
                } else {
                    menuCursor = menuItems.length - 1;
                }
                break;

            case -6:
            case -5:
            case Canvas.KEY_NUM5:
                switch (menuCursor) {
                    // Resume: with no game in this session (gameType -1), the save is loaded and
                    // play restarts in subState 2. Otherwise the interrupted game continues,
                    // unless its final screen was reached.
                    case 0:
                        menuCursor = 0;
                        if (soundOn) {
                            stopSound(6);
                        }
                        progressChanged = true;
                        if (gameType == -1) {
                            loadGame();
                            System.out.println("gameLevel-------->" + gameType);
                            if (gameType == -1) {
                                if (language == 0) {
                                    showAlert("Project", "No Previous Level to resume");
                                } else {
                                    showAlert("Project", "No hay partidas guardadas");
                                    System.out.println("In Resume.......");
                                }
                            } else {
                                System.out.println("No resume......");
                                state = 5;
                                subState = 2;
                                loadStateImages();
                            }
                        } else if (!gameOverShown) {
                            state = 5;
                            releaseImages();
                            loadStateImages();
                        } else if (language == 0) {
                            showAlert("Project", "No Previous Level to resume");
                        } else {
                            showAlert("Project", "No hay partidas guardadas");
                            System.out.println("In Resume.......");
                        }
                        break;

                    case 1:
                        state = 3;
                        menuCursor = 0;
                        resetWrapState();
                        loadStateImages();
                        break;

                    case 2:
                        state = 6;
                        loadStateImages();
                        break;

                    case 9:
                        if (language == 0) {
                            loadTextFile("Instructions.txt");
                        } else {
                            loadTextFile("Instructions1.txt");
                        }
                        state = 8;
                        loadStateImages();
                        break;

                    case 3:
                        if (language == 0) {
                            loadTextFile("About.txt");
                        } else {
                            loadTextFile("About1.txt");
                        }
                        state = 7;
                        loadStateImages();
                        break;

                    // Exit saves first, then stops the looping music and ends the MIDlet through
                    // midlet.destroyApp.
                    case 4:
                        if (progressChanged && gameType != 10) {
                            saveGame();
                        }
                        stopSound(0);
                        midlet.destroyApp(false);
                        break;
                }
                break;
        }
    }

    /**
     * Keys per game phase: paging and select on the intro, movement and bag picks during play,
     * restart or menu on the game-over and result screens, and Deal or No Deal on the offer
     * screen.
     */
    private void handleGameKey(int keycode) {
        switch (subState) {
            case 0:
                switch (keycode) {
                    case -2:
                    case Canvas.KEY_NUM8:
                        if (wrapEnd - 1 < maxWrapLines) {
                            wrapStart += wrapStep;
                            wrapEnd += wrapStep;
                            wrapOffset += wrapStep;
                            scrollUpShown = true;
                            if (wrapOffset + wrapStep >= maxWrapLines) {
                                scrollDownShown = false;
                            }
                        }
                        break;

                    case -1:
                    case Canvas.KEY_NUM2:
                        if (wrapStart > 0) {
                            wrapStart -= wrapStep;
                            wrapEnd -= wrapStep;
                            scrollDownShown = true;
                            wrapOffset -= wrapStep;
                            if (wrapOffset == 0) {
                                scrollUpShown = false;
                            }
                        }
                        break;

                    // Back from the intro returns to the selection screen and restarts the menu
                    // music when sound is on.
                    case -7:
                        menuCursor = 0;
                        state = 3;
                        menuMusicPending = true;
                        loadStateImages();
                        if (soundOn) {
                            stopSound(6);
                            playSound(0);
                            menuMusicPending = true;
                        }
                        break;

                    case -6:
                    case -5:
                    case Canvas.KEY_NUM5:
                        subState = 2;
                        loadStateImages();
                        break;

                    case -4:
                    case Canvas.KEY_NUM6:
                        if (cursorToggle) {
                            cursorToggle = false;
                        } else {
                            cursorToggle = true;
                        }
                        break;

                    case -3:
                    case Canvas.KEY_NUM4:
                        if (cursorToggle) {
                            cursorToggle = false;
                        } else {
                            cursorToggle = true;
                        }
                        break;
                }
                break;

            case 2:
                switch (keycode) {
                    // Back during play pauses to the menu with Resume enabled. numberImage1 is
                    // dropped so that drawDigits loads it again.
                    case -7:
                        menuCursor = 0;
                        state = 4;
                        resumeAvailable = true;
                        loadStateImages();
                        if (soundOn) {
                            stopSound(6);
                            menuMusicPending = true;
                        }
                        numberImage1 = null;
                        break;

                    case -6:
                    case -5:
                    case Canvas.KEY_NUM5:
                        // The first pick of a bag game claims the player's own bag. It is hidden
                        // and marked compact, and its amounts index goes into playerBagIndex
                        // without being added to totalDealt or openedBags.
                        if (bigDealMode) {
                            if (showInstructions) {
                                bags[cursorIndex].hidden = true;
                                bags[cursorIndex].compact = true;
                                showInstructions = false;
                                playerBagIndex = bagOrder[cursorIndex];
                                if (soundOn) {
                                    log("playing sound if.....");
                                    stopSound(6);
                                    playSound(5);
                                }
                            } else if (!bags[cursorIndex].hidden) {
                                bags[cursorIndex].hidden = true;
                                finalBagIndex = bagOrder[cursorIndex];
                                pickReady = false;
                                dealPending = true;
                                if (soundOn) {
                                    log("playing sound else.....");
                                    stopSound(6);
                                    playSound(5);
                                }
                                // The loop only checks that a free openedBags slot exists, and its
                                // body runs once because i jumps to bagCount.
                                for (int i = 0; i < bagCount; i++) {
                                    if (openedBags[i] == -1) {
                                        chosenBag = bagOrder[cursorIndex];
                                        totalDealt += amounts[chosenBag];
                                        i = bagCount;
                                        spawnTimer++;
                                        // When a round's quota is reached, the offer is computed
                                        // from the value still unopened. After round 0 with 100000
                                        // opened, (3418416 - 100000) / 160 = 20740, which
                                        // drawDealIntro later rounds down to 20000. Rounds 5..8
                                        // have a quota of one pick, so every pick there computes
                                        // an offer. Setting bankerTimer to 0 restarts the offer
                                        // screen's staging.
                                        switch (dealRound) {
                                            case 0:
                                                if (spawnTimer == 6) {
                                                    bankerOffer = (totalPool - totalDealt) / 160;
                                                    bankerTimer = 0;
                                                }
                                                break;

                                            case 1:
                                                if (spawnTimer == 5) {
                                                    bankerOffer = (totalPool - totalDealt) / 60;
                                                    bankerTimer = 0;
                                                }
                                                break;

                                            case 2:
                                                if (spawnTimer == 4) {
                                                    bankerOffer = (totalPool - totalDealt) / 30;
                                                    bankerTimer = 0;
                                                }
                                                break;

                                            case 3:
                                                if (spawnTimer == 3) {
                                                    bankerOffer = (totalPool - totalDealt) / 15;
                                                    bankerTimer = 0;
                                                }
                                                break;

                                            case 4:
                                                if (spawnTimer == 2) {
                                                    bankerOffer = (totalPool - totalDealt) / 6;
                                                    bankerTimer = 0;
                                                }
                                                break;

                                            case 5:
                                                bankerOffer = (totalPool - totalDealt) / 5;
                                                bankerTimer = 0;
                                                break;

                                            case 6:
                                                bankerOffer = (totalPool - totalDealt) / 4;
                                                bankerTimer = 0;
                                                break;

                                            case 7:
                                                bankerOffer = (totalPool - totalDealt) / 3;
                                                bankerTimer = 0;
                                                break;

                                            case 8:
                                                bankerOffer = (totalPool - totalDealt) / 2;
                                                bankerTimer = 0;
                                                break;

                                            // Picks made in any round past 8 send the game
                                            // straight to the result screen.
                                            default:
                                                subState = 4;
                                                loadStateImages();
                                                spawnTimer = 0;
                                                break;
                                        }
                                    }
                                }

                            }
                        }
                        break;

                    case -4:
                    case Canvas.KEY_NUM6:
                        moveRight = true;
                        break;

                    case -3:
                    case Canvas.KEY_NUM4:
                        moveLeft = true;
                        break;

                    case -2:
                    case Canvas.KEY_NUM8:
                        moveDown = true;
                        break;

                    case -1:
                    case Canvas.KEY_NUM2:
                        moveUp = true;
                        break;
                }
                break;

            // Game over: the left soft key restarts the same game directly in play, and the right
            // soft key returns to the menu with Resume disabled.
            case 3:
                if (keycode == -6) {
                    state = 5;
                    gameType = 1;
                    progressChanged = true;
                    subState = 2;
                    startNewGame();
                    if (soundOn) {
                        stopSound(2);
                        menuMusicPending = true;
                    }
                }
                if (keycode == -7) {
                    state = 4;
                    menuCursor = 1;
                    resumeAvailable = false;
                    if (soundOn) {
                        stopSound(2);
                        menuMusicPending = true;
                    }
                }
                loadStateImages();
                break;

            case 4:
                // Result keys are accepted only after more than 30 frames on the screen, and no
                // restart is offered for gameType 10.
                if (gameType != 10 && keycode == -6 && spawnTimer > 30) {
                    state = 5;
                    gameType = 1;
                    progressChanged = true;
                    subState = 2;
                    sentBankerOffer = true;
                    startNewGame();
                }
                if (keycode == -7 && spawnTimer > 30) {
                    state = 4;
                    menuCursor = 1;
                    resumeAvailable = false;
                    if (soundOn) {
                        stopSound(1);
                        menuMusicPending = true;
                    }
                }
                loadStateImages();
                break;

            case 5:
                switch (keycode) {
                    case -7:
                        state = 4;
                        menuCursor = 1;
                        resumeAvailable = false;
                        menuMusicPending = true;
                        loadStateImages();
                        break;
                }
                break;

            case 6:
                switch (keycode) {
                    case -7:
                        // No Deal returns to picking, except after the ninth offer, when dealRound
                        // becomes 10 and the result screen follows.
                        if (offerPending) {
                            subState = 2;
                            if (dealRound == 9) {
                                dealRound++;
                                subState = 4;
                                loadStateImages();
                                spawnTimer = 0;
                            }
                            offerPending = false;
                        }
                        break;

                    case -6:
                    case -5:
                    case Canvas.KEY_NUM5:
                        // Deal accepts the current bankerOffer and opens the result screen with
                        // its frame count restarted.
                        if (offerPending) {
                            subState = 4;
                            loadStateImages();
                            spawnTimer = 0;
                            offerPending = false;
                        }
                        break;

                    case -4:
                    case Canvas.KEY_NUM6:
                        if (cursorToggle) {
                            cursorToggle = false;
                        } else {
                            cursorToggle = true;
                        }
                        break;

                    case -3:
                    case Canvas.KEY_NUM4:
                        if (cursorToggle) {
                            cursorToggle = false;
                        } else {
                            cursorToggle = true;
                        }
                        break;

                    case -2:
                    case -1:
                    case Canvas.KEY_NUM2:
                    case Canvas.KEY_NUM8:
                        break;
                }
                break;

            case 1:
            default:
                return;
        }
    }

    /**
     * Reads the whole resource in 32-char chunks with the default encoding. An IOException sets a
     * fixed message. A missing resource fails in the reader constructor and is only logged,
     * leaving aboutText as it was. The reader, and with it the stream, is closed either way.
     */
    private void loadTextFile(String s) {
        InputStreamReader reader = null;
        try {
            InputStream stream = getClass().getResourceAsStream("/" + s);
            reader = new InputStreamReader(stream);
            char chunk[] = new char[32];
            StringBuffer buffer = new StringBuffer();
            int read;
            while ((read = reader.read(chunk, 0, chunk.length)) > -1) {
                buffer.append(chunk, 0, read);
            }
            aboutText = buffer.toString();
        } catch (IOException ignored) {
            aboutText = "Failed to load text";
        } catch (Exception exception) {
            System.out.println("Exception in readfile==>" + exception.toString());
        } finally {
            try {
                reader.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Lays out and draws aboutText from the top on every frame, word by word, using font
     * measurements. Markup: '~' brackets a centred heading, '#' toggles between yellow and white,
     * and '*' breaks the line. textScroll shifts everything up 10 px per step, and textBottom
     * records where the text ended.
     */
    private void drawScrollingText(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(255, 255, 255);
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        penX = textMarginX;
        penY = textMarginY;
        lineHeight = font.getHeight() + 5;
        if (textScroll >= 0) {
            penY -= textScroll * 10;
        }
        while (textPos < aboutText.length()) {
            // Measures one word up to the next space, advancing penX by each character's width and
            // counting characters in charsDrawn. Markup characters change state without being
            // counted.
            while (aboutText.charAt(textPos) != ' ' && textPos < aboutText.length()) {
                switch (aboutText.charAt(textPos)) {
                    case '~':
                        headingMarkers++;
                        switch (headingMarkers) {
                            case 1:
                                penX = 10;
                                // The +2 and -2 skip the marker and the character beside it, so '~
                                // Title ~' yields the heading 'Title'. headingWidth is penX at the
                                // closing marker, measured from x 10.
                                headingStart = textPos + 2;
                                break;

                            case 2:
                                headingWidth = penX;
                                headingEnd = textPos - 2;
                                break;
                        }
                        textPos++;
                        break;

                    case '#':
                        colorToggle++;
                        switch (colorToggle) {
                            case 1:
                                g.setColor(255, 255, 0);
                                break;

                            case 2:
                                g.setColor(255, 255, 255);
                                colorToggle = 0;
                                break;
                        }
                        textPos++;
                        break;

                    case '*':
                        penX = 10;
                        penY += lineHeight;
                        textPos++;
                        break;

                    default:
                        penX += font.charWidth(aboutText.charAt(textPos));
                        textPos++;
                        charsDrawn++;
                        break;
                }
            }
            lineCharCount = charsDrawn;
            lineStartX = penX;
            // Outside headings, a word that ends before x 230 is drawn backwards from its end, so
            // it finishes at penX. A longer one moves to a new line at x 10 and is drawn forwards.
            // Both paths leave textPos on the space after the word.
            if (headingMarkers == 0) {
                textPos--;
                if (penX < 230) {
                    while (charsDrawn >= 1) {
                        lineStartX -= font.charWidth(aboutText.charAt(textPos));
                        g.drawChar(aboutText.charAt(textPos), lineStartX, penY, 0);
                        textPos--;
                        charsDrawn--;
                    }
                    // After the backward loop textPos sits one before the word's first character,
                    // so adding the count plus 1 lands on the following space.
                    textPos += lineCharCount + 1;
                } else {
                    penX = 10;
                    penY += lineHeight;
                    // textPos starts on the word's last character, and subtracting count - 1
                    // returns to its first.
                    textPos -= lineCharCount - 1;
                    while (charsDrawn >= 1) {
                        g.drawChar(aboutText.charAt(textPos), penX, penY, 0);
                        penX += font.charWidth(aboutText.charAt(textPos));
                        textPos++;
                        charsDrawn--;
                    }
                }
            }
            // The heading is centred on x 120 using its measured width, on a line of its own, with
            // an extra line gap unless another heading follows.
            if (headingMarkers == 2) {
                penX = 120 - (headingWidth - 10) / 2;
                penY += lineHeight;
                while (headingStart <= headingEnd) {
                    g.drawChar(aboutText.charAt(headingStart), penX, penY, 0);
                    penX += font.charWidth(aboutText.charAt(headingStart));
                    headingStart++;
                }
                headingMarkers = 0;
                penX = 10;
                if (aboutText.charAt(textPos + 1) != '~') {
                    penY += lineHeight;
                }
            }
            // Draws the character that ended the word, normally the separating space, and steps
            // past it.
            g.drawChar(aboutText.charAt(textPos), penX, penY, 0);
            penX += font.charWidth(aboutText.charAt(textPos));
            textPos++;
            lineCharCount = 0;
            charsDrawn = 0;
        }
        textBottom = penY + font.getHeight() + 5;
        drawButton(12, g);
        drawButton(10, g);
        g.setColor(255, 255, 255);
        penX = 10;
        penY = lineHeight;
        // Resetting textPos makes the next frame lay out the text from the beginning again.
        textPos = 0;
        g.setClip(0, 0, 240, 320);
    }

    /**
     * optionsRow is set to 0 here on every frame, so handleOptionsKey applies its row-0 sound
     * toggle.
     */
    private void drawOptions(Graphics g) {
        optionsRow = 0;
        if (gameBg == null) {
            gameBg = loadImage("/menu_bg.png");
        }
        if (soundImage == null) {
            soundImage = loadImage("/sound.png");
        }
        g.drawImage(gameBg, 0, 0, 0);
        if (soundOn) {
            drawWrappedText("Play sound : ON", g, 2, 60, 150);
        } else {
            drawWrappedText("Play sound : OFF", g, 2, 60, 150);
        }
        drawButton(13, g);
        drawButton(8, g);
    }

    private void drawSoundPrompt(Graphics g) {
        if (menuBg == null) {
            menuBg = loadImage("/menu_bg.png");
        }
        g.drawImage(menuBg, 0, 0, 0);
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(font);
        g.setColor(255, 255, 255);
        g.drawString("Enable Sound ?", 120 - font.stringWidth("Enable Sound ?") / 2, 160 - font.getHeight(), 0);
        g.drawString("Yes", 2, 320 - font.getHeight(), 0);
        g.drawString("No", 240 - font.stringWidth("No"), 320 - font.getHeight(), 0);
    }

    /**
     * The right soft key declines sound and the left soft key accepts it. Both go to the menu,
     * where drawMenu starts the music when sound is on.
     */
    private void handleSoundPromptKey(int keycode) {
        switch (keycode) {
            case -7:
                soundOn = false;
                state = 4;
                loadStateImages();
                break;

            case -6:
                soundOn = true;
                state = 4;
                loadStateImages();
                break;
        }
    }

    /**
     * Draws the menu entries from menu_text_strip.png at 20 px spacing, with Resume only when
     * resumeAvailable. Entries 0..4 use plain bands 1, 0, 2, 3 and 4, and the highlight for
     * menuCursor uses band 6, 5, 7, 8 or 9. The music starts once when sound is on and
     * menuMusicPending is set.
     */
    private void drawMenu(Graphics g) {
        g.setColor(0, 255, 0);
        g.fillRect(0, 0, 240, 320);
        g.drawImage(menuBg, 0, 0, 0);
        if (soundOn && menuMusicPending) {
            timerMode = 0;
            menuMusicPending = false;
            stopSound(6);
            playSound(0);
        }
        if (resumeAvailable) {
            drawClipped(g, menuX, menuY, menuTextStrip, 0, menuStripItemHeight, menuStripWidth, menuStripItemHeight);
        }
        drawClipped(g, menuX, menuY + menuSpacing, menuTextStrip, 0, 0, menuStripWidth, menuStripItemHeight);
        drawClipped(g, menuX, menuY + menuSpacing * 2, menuTextStrip, 0, menuStripItemHeight * 2, menuStripWidth, menuStripItemHeight);
        drawClipped(g, menuX, menuY + menuSpacing * 3, menuTextStrip, 0, menuStripItemHeight * 3, menuStripWidth, menuStripItemHeight);
        drawClipped(g, menuX, menuY + menuSpacing * 4, menuTextStrip, 0, menuStripItemHeight * 4, menuStripWidth, menuStripItemHeight);
        switch (menuCursor) {
            case 0:
                if (resumeAvailable) {
                    drawClipped(g, menuX, menuY, menuTextStrip, 0, menuStripItemHeight * 6, menuStripWidth, menuStripItemHeight);
                }
                break;

            case 1:
                drawClipped(g, menuX, menuY + menuSpacing, menuTextStrip, 0, menuStripItemHeight * 5, menuStripWidth, menuStripItemHeight);
                break;

            case 2:
                drawClipped(g, menuX, menuY + menuSpacing * 2, menuTextStrip, 0, menuStripItemHeight * 7, menuStripWidth, menuStripItemHeight);
                break;

            case 3:
                drawClipped(g, menuX, menuY + menuSpacing * 3, menuTextStrip, 0, menuStripItemHeight * 8, menuStripWidth, menuStripItemHeight);
                break;

            case 4:
                drawClipped(g, menuX, menuY + menuSpacing * 4, menuTextStrip, 0, menuStripItemHeight * 9, menuStripWidth, menuStripItemHeight);
                break;
        }
        g.drawImage(arrowUp, 120 - arrowUp.getWidth() / 2, 0, 0);
        g.drawImage(arrowDown, 120 - arrowDown.getHeight() / 2, 320 - arrowDown.getHeight(), 0);
        drawButton(11, g);
    }

    /**
     * Draws one soft-key label as a band of the button sheet, buttonHeight (19 px) tall. Id 10
     * uses band 0 on the right. Ids 11, 8, 12 and 9 use bands 1, 2, 4 and 5 on the left, and id 13
     * uses band 6 on the right. Id 14 draws the whole try-again image on the left. All labels sit
     * between y 299 and 302.
     */
    private void drawButton(int button, Graphics g) {
        if (buttonsImage == null) {
            buttonsImage = loadImage("/buttons.png");
        }
        if (tryAgainImage == null) {
            tryAgainImage = loadImage("/try again.png");
        }
        switch (button) {
            case 8:
                drawClipped(g, leftButtonX, 320 - buttonBaseY + buttonOffsetY2, buttonsImage, 0, buttonHeight * 2, buttonWidth, buttonHeight);
                break;

            case 9:
                drawClipped(g, leftButtonX, 320 - buttonBaseY, buttonsImage, 0, buttonHeight * 5, buttonWidth, buttonHeight);
                break;

            case 10:
                drawClipped(g, (240 - buttonsImage.getWidth()) + rightButtonX, 320 - buttonBaseY + buttonOffsetY, buttonsImage, 0, 0, buttonWidth, buttonHeight);
                break;

            case 11:
                drawClipped(g, leftButtonX, 320 - buttonBaseY + buttonOffsetY2, buttonsImage, 0, buttonHeight, buttonWidth, buttonHeight);
                break;

            case 12:
                drawClipped(g, leftButtonX, 320 - buttonBaseY + buttonOffsetY, buttonsImage, 0, buttonHeight * 4, buttonWidth, buttonHeight);
                break;

            case 13:
                drawClipped(g, ((240 - buttonsImage.getWidth()) + rightButtonX) - 3, (320 - buttonBaseY + buttonOffsetY) - 1, buttonsImage, 0, buttonHeight * 6, buttonWidth, buttonHeight);
                break;

            case 14:
                g.drawImage(tryAgainImage, leftButtonX, (320 - buttonBaseY + buttonOffsetY) - 1, 0);
                break;
        }
    }

    /**
     * Copies the width×height region at (srcX, srcY) of image to (x, y). The clip limits drawing
     * to the target box, and the whole image is drawn shifted so the source corner lands on (x,
     * y). The clip then goes back to the full 240×320 screen. Digit 3 on a sheet with 10 px
     * columns uses srcX 20.
     */
    public static void drawClipped(Graphics g, int x, int y, Image image, int srcX, int srcY,
            int width, int height) {
        try {
            g.setClip(x, y, width, height);
            g.drawImage(image, x - srcX, y - srcY, 0);
            g.setClip(0, 0, 240, 320);
        } catch (Exception exception) {
            log("exception: " + exception);
            exception.printStackTrace();
        }
    }

    /**
     * File layout: an int glyph count, then for each glyph a two-byte char and a width byte, then
     * an int length followed by that many bytes, which are skipped. Glyph images sit side by side
     * in f.png in the same order. Offsets are running sums of the widths: widths 5, 7, 4 give
     * offsets 0, 5, 12. Widths are signed bytes, so 0..127 px. Returns false on any read failure.
     * The stream is closed either way.
     */
    private boolean loadFontData(String fontDataPath) {
        boolean flag = false;
        DataInputStream dis = null;
        try {
            InputStream data = fontDataPath.getClass().getResourceAsStream(fontDataPath);
            dis = new DataInputStream(data);
            int glyphCount = dis.readInt();
            glyphChars = new char[glyphCount];
            glyphWidths = new byte[glyphCount];
            glyphOffsets = new int[glyphCount];
            for (int i = 0; i < glyphCount; i++) {
                glyphChars[i] = dis.readChar();
                glyphWidths[i] = dis.readByte();
            }
            int skipLength = dis.readInt();
            dis.read(new byte[skipLength], 0, skipLength);

            try {
                if (fontImage == null) {
                    fontImage = Image.createImage("/f.png");
                }
            } catch (Exception ignored) {
            }
            // Offsets are filled in only when the image is present; without it glyphOffsets stays
            // all zero.
            if (fontImage != null) {
                fontImageHeight = fontImage.getHeight();
                int offset = 0;
                for (int i = 0; i < glyphCount; i++) {
                    glyphOffsets[i] = offset;
                    offset += glyphWidths[i];
                }
            }
            flag = true;
        } catch (Exception ignored) {
        } finally {
            try {
                dis.close();
            } catch (Exception ignored) {
            }
        }
        return flag;
    }

    /**
     * Draws s one glyph at a time, left to right from x. Characters missing from the font are
     * skipped without advancing. Returns false when drawing throws, for example when the font data
     * never loaded.
     */
    private boolean drawGlyphText(String s, Graphics g, int x, int y) {
        boolean flag = false;
        try {
            int indices[] = new int[s.length()];
            for (int k = 0; k < indices.length; k++) {
                indices[k] = findGlyph(s.charAt(k));
            }
            int charPos = 0;
            for (int k = 0; k < indices.length; k++) {
                int glyph = indices[k];
                if (glyph != -1) {
                    drawClipped(g, x + charPos, y, fontImage, glyphOffsets[glyph], 0, glyphWidths[glyph], fontImageHeight);
                    charPos += glyphWidths[glyph];
                }
            }

            flag = true;
        } catch (Exception ignored) {
        }
        return flag;
    }

    /**
     * Linear search in which the first glyph for the character wins; -1 means the font lacks the
     * character.
     */
    private int findGlyph(char c) {
        int i = 0;
        int found = 0;
        while ((found == 0) && (i < glyphChars.length)) {
            if (glyphChars[i] == c) {
                found = 1;
            } else {
                i++;
            }
        }
        if (found == 0) {
            i = -1;
        }
        return i;
    }

    /**
     * Breaks s into lines of at most 28 characters at the last space in each chunk. A chunk
     * without a space is cut after 27 characters and a '-' is added. Mode 0 centres each line
     * assuming 10 px per character and mode 1 left-aligns; both draw only the lines inside the
     * wrapStart..wrapEnd window, 24 px apart. Mode 2 draws every line at the same y. Always
     * returns false.
     */
    private boolean drawWrappedText(String s, Graphics g, int mode, int x, int y) {
        char text[] = s.toCharArray();
        int lastSpace = 0;
        int lastSpaceSource = 0;
        int tailLength = 0;
        boolean finished = false;
        boolean spaceFound = true;
        int pos = 0;
        wrapLine = 0;
        int lineY = y;
        int lineX = x;
        char lineBuf[] = new char[28];
        char outBuf[] = new char[28];
        String line = null;
        try {
            do {
                for (int n = 0; n < 28; n++) {
                    // Running out of text inside a chunk marks the final line, and tailLength
                    // keeps its length.
                    if (pos > text.length - 1) {
                        tailLength = n;
                        finished = true;
                        break;
                    }
                    lineBuf[n] = text[pos];
                    if (lineBuf[n] == ' ') {
                        lastSpace = n;
                        lastSpaceSource = pos;
                        spaceFound = true;
                    }
                    pos++;
                }

                if (finished) {
                    for (int n = 0; n < tailLength; n++) {
                        outBuf[n] = lineBuf[n];
                    }

                } else if (spaceFound) {
                    // Copies up to the space and continues reading after it. A 40-character text
                    // whose last space in the first chunk is at index 20 gives a first line of
                    // characters 0..19 and a final line of the remaining 19 characters.
                    for (int n = 0; n < lastSpace; n++) {
                        outBuf[n] = lineBuf[n];
                    }
                    pos = lastSpaceSource + 1;
                } else {
                    // no space in this line: hyphenate after 27 characters
                    int n;
                    for (n = 0; n < 27; n++) {
                        outBuf[n] = lineBuf[n];
                    }
                    outBuf[n] = '-';
                    // pos-- puts the 28th character at the start of the next line, since only 27
                    // were used.
                    pos--;
                }
                line = new String(outBuf);
                for (int n = 0; n < 28; n++) {
                    outBuf[n] = ' ';
                }
                wrapLine++;
                // outBuf starts filled with '\0' and is later refilled with spaces; trim strips
                // both from the ends, leaving only the line's text.
                String trimmed = line.trim();
                if (wrapLine > maxWrapLines) {
                    maxWrapLines = wrapLine;
                }
                switch (mode) {
                    case 0:
                        if (wrapLine > wrapStart && wrapLine < wrapEnd) {
                            drawGlyphText(trimmed, g, (240 - trimmed.length() * 10) / 2, lineY);
                            lineY += 24;
                        }
                        break;

                    case 1:
                        if (wrapLine > wrapStart && wrapLine < wrapEnd) {
                            drawGlyphText(trimmed, g, lineX, lineY);
                            lineY += 24;
                        }
                        break;

                    case 2:
                        drawGlyphText(trimmed, g, lineX, lineY);
                        break;
                }
                if (finished) {
                    break;
                }
                spaceFound = false;
            } while (true);
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean resetWrapState() {
        boolean flag = false;
        try {
            wrapStart = 0;
            wrapEnd = 12;
            wrapStep = wrapEnd - 1;
            wrapLine = 0;
            maxWrapLines = 0;
            wrapOffset = 0;
            scrollDownShown = false;
            scrollUpShown = false;

            flag = true;
        } catch (Exception ignored) {
        }
        return flag;
    }

}
