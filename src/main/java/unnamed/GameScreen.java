/*
 * Runs the game as one state machine on top of GameCanvas. setState does each state's entry work,
 * onTick advances the current state once per frame, paint draws it, and handleEvent turns key events
 * into state changes or player input. Startup runs init, then loading (eight resource stages
 * and the save records), then the menu. Play runs level title, section load, running, then clear,
 * death or game over. loadLevelSection rebuilds the sprite lists, camera and map on every section
 * or screen change, and most progress lives in static fields shared with Player. Saves use two
 * record stores: one for the high score and one for level, lives, coins and score.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import mk3.MK3Midlet;

/**
 * 游戏屏幕 - 扩展GameCanvas，管理所有游戏场景和状态
 * 包含加载、菜单、游戏循环、结算等各个状态的逻辑
 */
public final class GameScreen extends GameCanvas {
    // 当前暂停状态标志
    public static boolean m_bPaused = false;

    // 远景视差层（按摄像机偏移的1/8绘制）
    public Node farLayer;
    // 中景视差层（按摄像机偏移的1/4绘制）
    public Node middleLayer;
    // 金币等可收集物列表
    public static Node pickups;

    // HUD界面图片资源
    public Image hudFrame;            // HUD框
    /**
     * Drawn beside the remaining time on both the running HUD and the stage-clear tally.
     */
    public Image timeIcon;            // 时间图标
    /**
     * Built with 11 frames from GameTables.smallDigitRects; frame 10 is drawn between each icon
     * and its number on the HUD and the tally.
     */
    public SpriteSheet smallDigits;   // 小数字
    /**
     * Frames 0 to 9 are drawn by digit value; frame 10 is drawn between the level and section
     * numbers on the HUD.
     */
    public SpriteSheet largeDigits;   // 大数字
    /**
     * Indexed by player.characterType on the HUD, while the tally always uses index 0 for the
     * lives row.
     */
    public Image[] characterIcons;    // 角色头像
    /**
     * On the running HUD it sits beside Player.coins, on the tally beside Player.levelCoins.
     */
    public Image coinIcon;            // 金币小图标
    /**
     * Shown on the tally beside Player.kills.
     */
    public Image itemIcon;            // 物品图标
    /**
     * drawEffects picks the frame from the remaining effect timer, so a timer of 3 shows index 2 and
     * a timer of 1 shows index 0.
     */
    public Image[] effectFrames;      // 效果帧
    // 效果计时器数组（5个槽）
    public static int[] effectTimers = null;
    // 效果位置数组（打包后的x/y）
    public static int[] effectPositions = null;
    /**
     * Drawn at the screen centre only in the level-clear state.
     */
    public Image levelClearIcon;      // 过关提示图片
    /**
     * Drawn at the screen centre only in the game-over state.
     */
    public Image gameOverIcon;        // 游戏结束提示图片
    /**
     * This image and the two soft-key images below are drawn only on the pause screen, at the
     * centre and the two bottom corners in screen coordinates.
     */
    public Image pauseIcon;           // 暂停画面中央图片
    public Image softKeyLeft;         // 左软键图标
    public Image softKeyRight;        // 右软键图标
    /**
     * drawHeadIcon draws it above the player while headIconEnd is still ahead of m_iStateTimer.
     */
    public Image headIcon;            // 玩家头顶提示图标
    /**
     * Eleven images loaded from m0 to m10; indices 0 to 5 are shown one per menu item, 2 also
     * heads the ranking screen, and 6 to 10 are drawn around the menu.
     */
    public Image[] menuImages;        // 菜单图片

    // 菜单当前选中项
    public static int menuSelection = 0;
    // 复活时使用的分段索引（-1表示从第0段开始）
    public static int nextStage = -1;
    // 最高分
    public static int savedHighScore;

    // 游戏帧计数器
    public static int m_iStateTimer = 0;
    // 过关画面结束帧
    public static int clearEndFrame = 0;
    // 死亡画面结束帧
    public static int deathEndFrame = 0;
    // 片尾字幕帧计数器
    public static int scrollTimer;
    // 片尾字幕滚动偏移
    public static int creditsOffset;
    // 玩家头顶提示图标的结束帧
    public static int headIconEnd;
    // 总帧计数器
    public static int frameCount;

    // 文本框对象，用于背景故事、关于、片尾字幕
    public TextLayout currentDialog;
    // 当前文本页索引
    public static int currentPage;

    // 当前关卡索引（-1表示游戏尚未真正开始）
    public static int levelIndex = -1;
    // 当前关卡中的分段索引
    public static int stepIndex;

    /**
     * A new camera is created by every loadLevelSection; paint reads its position for the parallax
     * shifts and for the HUD translation.
     */
    public Camera camera;
    // 玩家对象实例
    public static Player player;

    // 当前游戏状态
    public static byte currentState;
    // 上一个游戏状态
    public static byte previousState;

    // 摄像机附加偏移
    public static int cameraShiftX;
    /**
     * Set together with cameraShiftX by updateCameraOffset and passed to camera.translate on every
     * running frame.
     */
    public static int cameraShiftY;

    // 摄像机偏移序列的结束帧
    public static int offsetEndFrame;
    // 摄像机偏移序列索引
    public static int offsetRow;

    /** 地图数据管理器 */
    public MapLoader mapLoader;

    // 资源加载阶段（0~8）
    public static int loadingStage = 0;

    // 玩家角色数据
    public static ActorData actorData;

    // 按键在LookupTables中的列号到按键类型的映射
    public static final int[] keyTypeTable;

    // ================================================================
    //  游戏状态常量
    // ================================================================

    static final byte STATE_LOADING = 0;        // 加载资源
    /**
     * Each constant is a currentState value. setState runs the entry work for it, onTick the
     * per-frame logic, paint the drawing and handleEvent the input; a state absent from one of those
     * switches simply does nothing there.
     */
    static final byte STATE_LOAD_LEVEL = 1;     // 加载关卡分段
    static final byte STATE_MENU = 2;           // 主菜单
    static final byte STATE_RANKING = 4;        // 最高分
    static final byte STATE_HELP = 5;           // 帮助
    static final byte STATE_ABOUT = 6;          // 关于
    static final byte STATE_RUNNING = 7;        // 游戏运行中
    static final byte STATE_PAUSED = 8;         // 暂停中
    static final byte STATE_LEVEL_START = 9;    // 关卡标题
    static final byte STATE_LEVEL_CLEAR = 10;   // 过关
    static final byte STATE_PLAYER_DEAD = 11;   // 玩家死亡
    static final byte STATE_GAME_OVER = 12;     // 游戏结束
    static final byte STATE_STAGE_CLEAR = 13;   // 关卡结算
    /**
     * Handled only in onTick, which rebuilds the player and reloads section stepIndex at spawn
     * point 0.
     */
    static final byte STATE_RETRY = 14;         // 重置玩家并重新加载
    static final byte STATE_ENDING = 18;        // 片尾字幕
    static final byte STATE_CONFIRM_CLEAR = 20; // 清空存档确认

    static {
        // keyToType returns types[j] for a key found in column j of any LookupTables row; index 2
        // is left at 0, so column 2 gives type 0 and column 3 gives type 1.
        int[] types = new int[10];
        types[0] = 2;
        types[1] = 3;
        types[3] = 1;
        types[4] = 4;
        types[5] = 5;
        types[6] = 6;
        types[7] = 7;
        types[8] = 8;
        types[9] = 9;
        keyTypeTable = types;
    }

    public final void showNotify() {
        // Only the flag is cleared; a game paused by hideNotify stays in the pause state until the
        // resume key is pressed.
        m_bPaused = false;
    }

    public final void hideNotify() {
        // Hiding the canvas pauses a running game and stops onTick's logic in every other state
        // too.
        pause();
    }

    // =====================================================
    //  游戏状态管理
    // =====================================================

    /** 状态切换 */
    public final void setState(byte newState, int param) {
        // The old state is saved before switching. Loading chains into the menu and section
        // loading chains into running through a nested setState call, so after such a chain
        // previousState holds the intermediate state, not the one the caller left.
        previousState = currentState;
        currentState = newState;

        switch (newState) {
            case STATE_LOADING:
                // 显示加载进度条
                repaint();
                // serviceRepaints blocks until the pending paint finishes, so the loading bar at
                // stage 0 is on screen before the long blocking load starts.
                serviceRepaints();
                // Resources load before the save records are read and before the menu, because
                // entering the menu loads the UI map through the mapLoader created in stage 0.
                loadAllResources();
                readHighScore();
                // The param becomes menuSelection: 1 puts the cursor on the continue item when
                // loadGame read an existing record, 0 when it had to create a fresh one.
                setState(STATE_MENU, loadGame() ? 1 : 0);
                return;

            case STATE_LOAD_LEVEL:
                repaint();
                // One more paint runs before the load; paint has no case for this state, so only
                // the black clear is shown while the section loads.
                serviceRepaints();
                // param is the spawn point index handed on to loadSpawn, and stepIndex must
                // already name the section to load.
                loadLevelSection(stepIndex, param);
                setState(STATE_RUNNING, 0);
                return;

            case STATE_MENU:
                if (previousState != STATE_HELP && previousState != STATE_ABOUT && previousState != STATE_RANKING) {
                    loadLevelSection(-1, 0);
                }
                // Callers pass the item to highlight: 2, 3 and 4 when coming back from ranking,
                // help and about, 1 after pause or game over, and 0 otherwise.
                menuSelection = param;
                soundManager.start();
                return;

            case STATE_RANKING:
                return;

            case STATE_HELP: {
                // Each text screen opens at page 0, and handleEvent keeps currentPage between 0 and
                // currentDialog.getPageCount().
                currentPage = 0;
                // 背景故事和操作说明
                StringBuffer sb = new StringBuffer();
                sb.append("    \u6709\u53ea\u8d2a\u5403\u7684\u5c0f\u706b\u9f99\uff0c\u56e0\u4e3a\u5077\u5403\u522b\u4eba\u7684");
                sb.append("\u4e1c\u897f\uff0c\u88ab\u5176\u4ed6\u52a8\u7269\u8d76\u51fa\u4e86\u5927\u68ee\u6797\u3002\u6240\u4ee5\u73b0\u5728");
                sb.append("\u4ed6\u8981\u6740\u56de\u68ee\u6797\u62a5\u4ec7\u96ea\u6068\u3002");
                sb.append("~\u64cd\u4f5c\u65b9\u6cd5\uff1a");
                sb.append("~\u8df3\uff1a\u6570\u5b571\uff0c2\uff0c3\uff1b");
                sb.append("~\u8d70\uff1a\u6570\u5b574\uff0c6\uff1b");
                sb.append("~\u55b7\u706b\uff1a\u6570\u5b575\uff1b");
                // drawPageText reads lines, linesPerPage and lineHeight from this dialog on the
                // next paint, so it must be built here before the state is drawn.
                currentDialog = new TextLayout(sb.toString(), 146, 173, 3, ScreenUtil.font, 0);
                return;
            }

            case STATE_ABOUT: {
                currentPage = 0;
                StringBuffer sb = new StringBuffer();
                sb.append("[\u5173\u4e8e]");
                sb.append("~(C)\u793a\u4f8b\u5de5\u4f5c\u5ba4");
                sb.append("2006");
                sb.append("~\u7248\u672c\uff1a1.0.0");
                // The build number is read from the application property each time this screen
                // opens.
                sb.append("~BuildNO: ").append(MK3Midlet.instance.getAppProperty("AppBuildNO"));
                sb.append("~\u8bed\u8a00\uff1a\u7b80\u4f53\u4e2d\u6587");
                sb.append("~\u8be6\u60c5\uff1awww.studio.example");
                sb.append("~\u5ba2\u670d\u4fe1\u606f\uff1a");
                sb.append("~\u53d1\u9001\u90ae\u4ef6\u81f3\uff1a");
                sb.append("~ support@studio.example");
                sb.append("~\u6216\u81f4\u7535000-00000000");
                sb.append("~~\u5236\u4f5c\u7fa4");
                sb.append("~~\u5236\u4f5c\u4eba~\u67d0\u7532");
                sb.append("~~\u6267\u884c\u5236\u4f5c\u4eba~\u67d0\u4e59~\u67d0\u4e19");
                sb.append("~~\u7a0b\u5e8f\u8bbe\u8ba1~\u67d0\u620a");
                sb.append("~~\u6e38\u620f\u8bbe\u8ba1~\u67d0\u5df1");
                sb.append("~~\u7f8e\u672f\u8bbe\u8ba1~\u67d0\u5e9a~\u67d0\u8f9b");
                sb.append("~~\u6d4b\u8bd5\u7ecf\u7406~\u67d0\u58ec");
                sb.append("~~\u6d4b\u8bd5~\u67d0\u7678~\u67d0\u5b50~\u67d0\u4e11~~~");
                currentDialog = new TextLayout(sb.toString(), 146, 173, 3, ScreenUtil.font, 0);
                return;
            }

            case STATE_LEVEL_START:
                // levelIndex is incremented on entry, so starting at level 0 needs levelIndex left
                // at -1 first, as resetGame does. The UI map is then loaded as the backdrop for
                // the title.
                advanceToNextLevel();
                loadLevelSection(-1, 0);
                return;

            case STATE_LEVEL_CLEAR:
                // onTick leaves this state once m_iStateTimer exceeds clearEndFrame. For example,
                // entered at frame 100, clearEndFrame is 115 and the switch to the stage-clear state
                // happens on frame 116.
                clearEndFrame = m_iStateTimer + 15;
                return;

            case STATE_PLAYER_DEAD:
                // Same pattern with 30 frames: entered at frame 100, the lives check runs on frame
                // 131, and the player's sprites animate until then.
                deathEndFrame = m_iStateTimer + 30;
                return;

            case STATE_STAGE_CLEAR:
                // The remaining time is added to the score before saving, so the tally already
                // includes the bonus; for example, score 1200 with 45 left becomes 1245.
                Player.score += Player.timeLeft;
                // saveGame stores the just-finished levelIndex; continuing later reloads it, and
                // the level-start state then advances past it.
                saveGame();
                saveHighScore();
                // The next level begins at section 0, and the UI map replaces the level map behind
                // the tally.
                stepIndex = 0;
                loadLevelSection(-1, 0);
                return;

            case STATE_ENDING: {
                loadLevelSection(-1, 0);
                // Progress is cleared in memory only and nothing is saved here. scrollTimer
                // restarts at 0 because onTick ends the credits at fixed counts of it, and the
                // credits scroll from the bottom again.
                resetGame();
                // 初始化片尾字幕
                scrollTimer = 0;
                creditsOffset = 0;
                StringBuffer sb = new StringBuffer();
                sb.append("\u5236\u4f5c\u7fa4");
                sb.append("~~\u5236\u4f5c\u4eba~\u67d0\u7532");
                sb.append("~~\u6267\u884c\u5236\u4f5c\u4eba~\u67d0\u4e59~\u67d0\u4e19");
                sb.append("~~\u7a0b\u5e8f\u8bbe\u8ba1~\u67d0\u620a");
                sb.append("~~\u6e38\u620f\u8bbe\u8ba1~\u67d0\u5df1");
                sb.append("~~\u7f8e\u672f\u8bbe\u8ba1~\u67d0\u5e9a~\u67d0\u8f9b");
                sb.append("~~\u6d4b\u8bd5\u7ecf\u7406~\u67d0\u58ec");
                sb.append("~~\u6d4b\u8bd5~\u67d0\u7678~\u67d0\u5b50~\u67d0\u4e11~~~~~");
                sb.append("Demo Studio~2006");
                currentDialog = new TextLayout(sb.toString(), 146, 173, 3, ScreenUtil.font, 0);
                break;
            }

            case STATE_CONFIRM_CLEAR:
                // The UI map is the backdrop, and paint draws the question and the two soft-key
                // labels over it.
                loadLevelSection(-1, 0);
                return;

            default:
                break;
        }
    }

    /** 重置游戏到初始状态 */
    public final void resetGame() {
        // levelIndex -1 marks a game with no level started; the next level-start state increments
        // it to 0. Lives are zeroed here too, and continuing restores them through
        // loadGame right after this call.
        levelIndex = -1;
        stepIndex = 0;
        nextStage = -1;
        // 清除玩家的所有状态
        Player.levelCoins = 0;
        Player.food = 0;
        Player.kills = 0;
        Player.lives = 0;
        Player.coins = 0;
        Player.score = 0;
        Player.airFireUsed = false;
        Player.frameCounter = 0;
        // A new Player replaces the old instance; the lists that held the old one are rebuilt by
        // the next loadLevelSection.
        initPlayer();
    }

    /** 推进到下一关 */
    public final void advanceToNextLevel() {
        // Level coins, food and kills are per level, while score, lives and coins carry over.
        // GameTables.timeLimits must have an entry for every level reached; for example, after
        // clearing level 2 the next call reads timeLimits[3].
        levelIndex++;
        stepIndex = 0;
        Player.levelCoins = 0;
        Player.food = 0;
        Player.kills = 0;
        Player.timeLeft = GameTables.timeLimits[levelIndex];
        // With nextStage back at -1, a death in the new level restarts from section 0 until
        // nextStage is set again.
        nextStage = -1;
    }

    /** 根据玩家的offsetX/offsetY计算摄像机最大步长，限制在6~12之间 */
    public final int cameraStep() {
        // The larger of the absolute motion offsets is clamped into 6 to 12. For example, offsetX
        // 3 and offsetY -15 give 15, which is clamped to 12; 2 and 4 give 4, which is raised to 6.
        int speedX = abs(player.offsetX);
        int speedY = abs(player.offsetY);
        int maxSpeed = max(speedX, speedY);
        maxSpeed = max(maxSpeed, 6);
        return min(maxSpeed, 12);
    }

    /** 主绘制函数，根据当前状态绘制不同的内容 */
    public final void paint(Graphics g) {
        // 如果正在退出，不绘制
        if (MK3Midlet.exiting) {
            // Drawing stops as soon as the menu's exit option sets the flag.
            return;
        }

        // Any exception while drawing is caught by the empty handler at the end, so that frame
        // keeps whatever had been drawn up to the failure.
        try {
            // 设置文本字体并清屏为黑色
            g.setFont(ScreenUtil.font);
            g.setColor(0x000000);
            // The screen is fixed at 176x208, and every layout coordinate in this class assumes
            // that size, with 88,104 as the centre.
            g.fillRect(0, 0, 176, 208);

            switch (currentState) {
                // ---- 加载状态 ----
                case STATE_LOADING:
                    drawLoading(g);
                    break;

                // ---- 主菜单 ----
                case STATE_MENU:
                    drawMenu(g);
                    break;

                case STATE_RANKING:
                case STATE_HELP:
                case STATE_ABOUT:
                case STATE_RUNNING:
                case STATE_PAUSED:
                case STATE_LEVEL_START:
                case STATE_LEVEL_CLEAR:
                case STATE_PLAYER_DEAD:
                case STATE_GAME_OVER:
                case STATE_STAGE_CLEAR:
                case STATE_ENDING:
                case STATE_CONFIRM_CLEAR: {
                    // 设置剪切区域为地图大小
                    g.setClip(0, 0, mapLoader.width, mapLoader.height);
                    // 用地图背景色填充
                    g.setColor(mapLoader.background);
                    // Clip and background fill start at the origin and cover the map size, so
                    // tiles and objects drawn below are clipped to the map.
                    g.fillRect(0, 0, mapLoader.width, mapLoader.height);

                    // 获取摄像机偏移
                    int camX = camera.x;
                    int camY = camera.y;

                    // 远景视差层（1/8偏移）
                    if (farLayer.getChildCount() != 0) {
                        // The far layer moves at 1/8 of the camera: with the camera at x 160 it
                        // shifts left by 20 px, and the translate back restores the origin for the
                        // next layer.
                        g.translate(-(camX >> 3), -(camY >> 3));
                        farLayer.paint(g);
                        g.translate(camX >> 3, camY >> 3);
                    }

                    // 中景视差层（1/4偏移）
                    if (middleLayer.getChildCount() != 0) {
                        // The middle layer moves at 1/4, so the same camera x of 160 shifts it by
                        // 40 px.
                        g.translate(-(camX >> 2), -(camY >> 2));
                        middleLayer.paint(g);
                        g.translate(camX >> 2, camY >> 2);
                    }

                    // 绘制地图瓦片
                    camera.paint(g);

                    // 绘制可绘制对象
                    drawObjects(g);

                    // 根据具体状态绘制不同的额外内容
                    switch (currentState) {
                        // ---- 最高分 ----
                        case STATE_RANKING:
                            // The high score comes from readHighScore or the last
                            // saveHighScore and is shown as five small digits.
                            g.drawImage(menuImages[2], 88, 50, Graphics.HCENTER | Graphics.TOP);
                            drawNumber(g, 0, savedHighScore, 5, 62, 100);
                            break;

                        // ---- 帮助：左对齐 ----
                        case STATE_HELP:
                            drawPageText(g, currentPage, Graphics.LEFT);
                            break;

                        // ---- 关于：居中 ----
                        case STATE_ABOUT:
                            drawPageText(g, currentPage, Graphics.HCENTER);
                            break;

                        // ---- 游戏运行中 ----
                        case STATE_RUNNING:
                            // Effects and the head icon use world positions and are drawn first.
                            // The HUD is drawn after translating by the camera position, the same
                            // pattern every HUD state below follows, and the translation is undone
                            // afterwards so later drawing keeps the old origin.
                            drawEffects(g);
                            drawHeadIcon(g);
                            // 绘制HUD（需要移动到摄像机位置）
                            g.translate(camX, camY);
                            drawStatus(g);
                            g.translate(-camX, -camY);
                            break;

                        // ---- 暂停 ----
                        case STATE_PAUSED:
                            // The pause screen redraws effects but not the head icon; the hint and
                            // soft-key images use screen coordinates inside the translation.
                            drawEffects(g);
                            g.translate(camX, camY);
                            drawStatus(g);
                            g.drawImage(pauseIcon, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
                            g.drawImage(softKeyLeft, 0, 208, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(softKeyRight, 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
                            g.translate(-camX, -camY);
                            break;

                        // ---- 关卡标题 ----
                        case STATE_LEVEL_START:
                            g.translate(camX, camY);
                            drawLevelTitle(g);
                            g.translate(-camX, -camY);
                            break;

                        // ---- 过关 ----
                        case STATE_LEVEL_CLEAR:
                            g.translate(camX, camY);
                            drawStatus(g);
                            g.drawImage(levelClearIcon, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
                            g.translate(-camX, -camY);
                            break;

                        // ---- 玩家死亡 ----
                        case STATE_PLAYER_DEAD:
                            g.translate(camX, camY);
                            drawStatus(g);
                            g.translate(-camX, -camY);
                            break;

                        // ---- 游戏结束 ----
                        case STATE_GAME_OVER:
                            g.translate(camX, camY);
                            drawStatus(g);
                            g.drawImage(gameOverIcon, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
                            g.translate(-camX, -camY);
                            break;

                        // ---- 关卡结算 ----
                        case STATE_STAGE_CLEAR:
                            g.translate(camX, camY);
                            drawTally(g);
                            g.translate(-camX, -camY);
                            break;

                        // ---- 片尾字幕 ----
                        case STATE_ENDING:
                            drawScroll(g);
                            break;

                        // ---- 清空存档确认 ----
                        case STATE_CONFIRM_CLEAR:
                            // The question and the two soft-key labels are drawn in the current
                            // coordinates, without the camera translation the HUD states use.
                            g.setColor(0x000000);
                            g.drawString("\u662f\u5426\u6e05\u7a7a\u5b58\u6863\uff1f", 88, 104, Graphics.HCENTER | Graphics.BOTTOM);
                            g.drawString("\u662f", 0, 208, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawString("\u5426", 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
                            break;

                        default:
                            break;
                    }
                    break;
                }

                default:
                    break;
            }
        } catch (Exception e) {
            // 异常时静默处理，防止绘制崩溃
        }
    }

    /** 绘制分页文本（带分页信息） */
    public final void drawPageText(Graphics g, int page, int align) {
        int start = page * currentDialog.linesPerPage;
        int y = 15;

        // 绘制当前页文本
        g.setColor(0x000000);
        for (int i = 0; i < currentDialog.linesPerPage; i++) {
            if (align == Graphics.HCENTER) {
                // Centred text is anchored at x 88, and any other alignment at x 15.
                g.drawString(currentDialog.lines[start + i], 88, y, Graphics.TOP | align);
            } else {
                g.drawString(currentDialog.lines[start + i], 15, y, Graphics.TOP | align);
            }
            y += currentDialog.lineHeight;

            // Stopping at the last line keeps the index inside lines when the final page is short.
            // The footer after the loop treats getPageCount as the last zero-based page, so a
            // value of 2 prints 1/3 to 3/3, matching the clamp in handleEvent.
            if (start + i >= currentDialog.lines.length - 1) {
                break;
            }
        }

        // 绘制页码
        g.drawString(new StringBuffer("").append(page + 1).append("/").append(currentDialog.getPageCount() + 1).toString(), 88, 205, Graphics.HCENTER | Graphics.BOTTOM);
    }

    public final void drawLevelTitle(Graphics g) {
        // 绘制关卡标题
        g.setColor(0x000000);
        StringBuffer sb = new StringBuffer();
        // levelIndex is zero-based, so index 0 is titled with 1.
        sb.append("\u7b2c").append(levelIndex + 1).append("\u5173");
        g.drawString(sb.toString(), 88, 104, Graphics.HCENTER | Graphics.TOP);
    }

    /** 绘制加载进度条 */
    public final void drawLoading(Graphics g) {
        // 白色背景
        g.setColor(0xFFFFFF);
        // Draws its own white screen over the black clear that paint did first.
        g.fillRect(0, 0, 176, 208);
        g.setColor(0x000000);
        g.drawString("\u8f7d\u5165\u4e2d...", 88, 130, Graphics.HCENTER | Graphics.BOTTOM);

        // ---- 进度条边框和底条 ----
        g.setColor(0x9F9F9F);
        g.drawRect(2, 132, 172, 10);
        g.setColor(0xE1E1E1);
        g.fillRect(4, 134, 169, 7);

        // 按加载阶段填充进度
        g.setColor(0x75AAFF);
        // Fill width is 169 * loadingStage / 8 in integer division, so stage 3 gives 63 px and
        // stage 8 the full 169. Because loadAllResources repaints before each stage, the bar shows
        // 0 to 7 eighths while loading. The three colours form a top row, a body and a bottom row.
        g.fillRect(4, 134, 169 * loadingStage / 8, 1);
        g.setColor(0x3782F8);
        g.fillRect(4, 135, 169 * loadingStage / 8, 5);
        g.setColor(0x2B63AF);
        g.fillRect(4, 139, 169 * loadingStage / 8, 1);
    }

    /**
     * 加载关卡数据（地图 + 对象 + 触发器）
     * @param section 关卡分段索引，小于0时加载界面地图
     * @param spawnPoint 玩家出生点索引
     */
    public final void loadLevelSection(int section, int spawnPoint) {
        // 加载地图数据
        if (section >= 0) {
            // Level maps are named by level and section, so level 1 section 2 loads /res/1_2.map.
            // Fresh effect arrays drop any effect still running from the previous section.
            mapLoader.loadMap(new StringBuffer("/res/").append(levelIndex).append("_").append(section).append(".map").toString());
            effectTimers = new int[5];
            effectPositions = new int[5];
        } else {
            // A negative section loads the shared UI map used behind menus and result screens; no
            // player is placed, and the effect arrays keep whatever they held.
            mapLoader.loadMap("/res/ui0.map");
        }

        // 初始化摄像机
        camera = new Camera();
        camera.setSize(176, 208);
        camera.setArea(0, 2, mapLoader.width, mapLoader.height - 4);
        camera.offset = 25;

        // 创建所有对象列表
        pickups = new Node();
        farLayer = new Node();
        middleLayer = new Node();
        drawables = new Node();
        particles = new Node();
        playerSprites = new Node();
        itemObjects = new Node();
        enemySprites = new Node();

        // 真正的游戏关卡中加入玩家并放到出生点
        if (section >= 0) {
            // The player must be in both lists before loadSpawn positions it and snaps the camera
            // onto it.
            playerSprites.addChild(player);
            drawables.addChild(player);
            // Boxes touched in the last map, such as its level-clear box, are dropped.
            player.hitCount = -1;
            loadSpawn(spawnPoint);
        }

        // =================================================================
        //  加载静态物体数据并创建对象
        // =================================================================
        for (int i = 0; i < mapLoader.objectCount; i++) {
            // 从打包数据中解出物体参数
            int x = (mapLoader.objectData[i * 4] << 8) >> 20;
            // Each object uses four ints. The first packs an 8-bit z in bits 24 to 31 and two
            // signed 12-bit fields, x in bits 12 to 23 and y in bits 0 to 11; shifting left, then
            // arithmetic right, sign-extends them. For example, 0xCE0640C8 gives z 206, x 100 and
            // y 200, and an x field of 0xFFF gives -1. The second int packs a layer byte and two
            // unsigned 12-bit values, and the last two ints pass through unchanged.
            int y = (mapLoader.objectData[i * 4] << 20) >> 20;
            int width = (mapLoader.objectData[i * 4 + 1] >> 12) & 0xFFF;
            int height = mapLoader.objectData[i * 4 + 1] & 0xFFF;
            int z = (mapLoader.objectData[i * 4] >> 24) & 0xFF;
            int layer = (mapLoader.objectData[i * 4 + 1] >> 24) & 0xFF;
            int param1 = mapLoader.objectData[i * 4 + 2];
            int param2 = mapLoader.objectData[i * 4 + 3];

            // 创建物体实例
            Composite obj = MapLoader.createSprite(x, y, width, height, z, layer, param1, param2);

            // 根据层号分配到不同的列表
            // The z byte picks the list: 206 and above go to farLayer at 1/8 camera speed, 200
            // to 205 go to middleLayer at 1/4, and the rest go to drawables at full speed. The
            // example object with z 206 lands in the far layer.
            if (z >= 206) {
                // 远景视差层
                farLayer.addChild(obj);
            } else if (z >= 200) {
                // 中景视差层
                middleLayer.addChild(obj);
            } else {
                // 其他对象按摄像机正常绘制
                drawables.addChild(obj);
            }
        }

        // =================================================================
        //  加载触发器数据并创建对应对象
        // =================================================================
        for (int i = 0; i < mapLoader.triggerCount; i++) {
            // spawnObject会将对象放入对应的列表
            spawnObject(
                    (mapLoader.triggerData[i * 3 + 2] >> 24) & 0xFF,
                    (mapLoader.triggerData[i * 3] << 8) >> 20,
                    (mapLoader.triggerData[i * 3] << 20) >> 20,
                    (mapLoader.triggerData[i * 3] >> 24) & 0xFF,
                    (mapLoader.triggerData[i * 3 + 2] << 8) >> 20,
                    (mapLoader.triggerData[i * 3 + 2] << 20) >> 20
            );
        }
    }

    /** 分阶段加载全部资源并创建玩家 */
    public final void loadAllResources() {
        // The eight stages run in order, each preceded by a blocking repaint. An exception in any
        // stage is printed, and the remaining stages and the player creation below are skipped.
        loadingStage = 0;
        try {
            loadingStage = 0;
            while (loadingStage < 8) {
                // 每个阶段前刷新进度条
                repaint();
                serviceRepaints();
                loadResources(loadingStage);
                loadingStage++;
            }
            // This player serves until resetGame replaces it through initPlayer.
            player = new Player();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 引擎启动时调用：初始化列表并进入加载状态 */
    public final void init() {
        // The empty lists exist before the loading state begins, so nothing reads a null list
        // before the first map is loaded.
        setFrameRate(9000);
        pickups = new Node();
        farLayer = new Node();
        middleLayer = new Node();
        drawables = new Node();
        particles = new Node();
        playerSprites = new Node();
        enemySprites = new Node();
        itemObjects = new Node();
        // Everything from resource loading to showing the first menu happens inside this call.
        setState(STATE_LOADING, 0);
    }

    /** 每帧逻辑更新 */
    public final void onTick(long elapsed) {
        // While paused, only painting continues and m_iStateTimer stops, so every end frame
        // measured against it, from clear, death, camera offsets and the head icon, freezes too.
        if (m_bPaused) {
            repaint();
            serviceRepaints();
            return;
        }
        if (MK3Midlet.exiting) {
            return;
        }
        // Both counters advance once per non-paused update; m_iStateTimer is the clock that all
        // end-frame fields are compared with.
        m_iStateTimer++;
        frameCount++;
        switch (currentState) {
            case STATE_LOAD_LEVEL:
                // The player's pressed key is reset so that input from before the load is not
                // carried into play.
                player.pendingDir = -1;
                setState(STATE_RUNNING, 0);
                break;

            case STATE_RUNNING:
                try {
                    // Order matters here. Effect timers tick, the moving lists update, collisions
                    // run in the listed pairs, the camera follows the new player position, and
                    // finished objects are removed last so nothing flagged this frame is painted.
                    tickEffects();
                    pickups.update(elapsed);
                    enemySprites.update(elapsed);
                    itemObjects.update(elapsed);
                    playerSprites.update(elapsed);
                    particles.update(elapsed);
                    // 碰撞检测
                    resolveLists(playerSprites, itemObjects);
                    resolveLists(itemObjects, enemySprites);
                    resolveLists(playerSprites, enemySprites);
                    resolveAll(itemObjects, mapLoader.collisionLayer);
                    resolveAll(playerSprites, mapLoader.collisionLayer);
                    // The camera step is capped by cameraStep (6 to 12), and follow gets 4 when
                    // player.direction is 0, otherwise 8.
                    camera.smoothing = cameraStep();
                    camera.followTarget(player, player.direction == 0 ? 4 : 8);
                    updateCameraOffset();
                    // updateCameraOffset changes the target only while its sequence runs;
                    // otherwise the last value is applied again each frame.
                    camera.translate(cameraShiftX, cameraShiftY);
                    removeDead();
                } catch (Exception e) {
                    // A failure in any step is printed and the rest of that frame's logic is
                    // skipped; the repaint at the end still runs.
                    e.printStackTrace();
                }
                break;

            case STATE_LEVEL_CLEAR:
                // Enemies keep moving on the clear screen while the player and items stand still.
                enemySprites.update(elapsed);
                if (m_iStateTimer > clearEndFrame) {
                    setState(STATE_STAGE_CLEAR, 0);
                }
                break;

            case STATE_PLAYER_DEAD:
                if (m_iStateTimer > deathEndFrame) {
                    // The high score is stored on every death, before lives are checked.
                    saveHighScore();
                    // Player.lives: with 2 left the player respawns and 1 remains; at 0 the
                    // game is over.
                    if (Player.lives > 0) {
                        // 还有剩余生命：复活
                        player.reset();
                        Player.lives--;
                        // When nextStage is 0 or more, that section reloads at spawn point 1;
                        // otherwise the level restarts at section 0, spawn point 0.
                        if (nextStage >= 0) {
                            stepIndex = nextStage;
                            setState(STATE_LOAD_LEVEL, 1);
                            break;
                        }
                        stepIndex = 0;
                        setState(STATE_LOAD_LEVEL, 0);
                        break;
                    }
                    setState(STATE_GAME_OVER, 0);
                    break;
                }
                // Until deathEndFrame passes, only the player's sprites update, so the death animation
                // plays while the world stands still.
                playerSprites.update(elapsed);
                break;

            case STATE_RETRY:
                // Memory is collected and a frame painted before a new player is built and the
                // current section reloads.
                System.gc();
                repaint();
                serviceRepaints();
                initPlayer();
                setState(STATE_LOAD_LEVEL, 0);
                break;

            case STATE_ENDING:
                // The credits move 2 px per frame while scrollTimer is 1 to 320, which is 320
                // steps, so creditsOffset grows by 640.
                scrollTimer++;
                if (scrollTimer < 321) {
                    creditsOffset += 2;
                }
                // From 321 to 348 the text holds still, and at 349 the menu opens with item 0
                // selected.
                if (scrollTimer >= 349) {
                    setState(STATE_MENU, 0);
                }
                break;

            default:
                break;
        }
        // Every non-paused update ends with a blocking paint, so one update equals one drawn
        // frame.
        repaint();
        serviceRepaints();
    }

    /** 从所有列表中移除已结束的对象 */
    public final void removeDead() {
        // Every list is scanned because one object can sit in several lists; a coin, for example,
        // is in both pickups and drawables.
        removeFinished(pickups);
        removeFinished(farLayer);
        removeFinished(middleLayer);
        removeFinished(drawables);
        removeFinished(particles);
        removeFinished(itemObjects);
        removeFinished(playerSprites);
        removeFinished(enemySprites);
    }

    /** 从列表中移除已结束的生物和已收集的金币 */
    public final void removeFinished(Node list) {
        // Iterating backward keeps the indices of unvisited elements valid after a removal.
        // Creatures leave when attribute 5 equals 1 and coins when collected; other objects are
        // never removed here.
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            if (list.getChild(i) instanceof Sprite) {
                Sprite creature = (Sprite) list.getChild(i);
                if (creature.getFlag(5) == 1) {
                    list.removeChild(i);
                }
            } else if (list.getChild(i) instanceof Pickup && ((Pickup) list.getChild(i)).taken) {
                list.removeChild(i);
            }
        }
    }

    // =====================================================================
    //  输入处理
    // =====================================================================

    /** 按键事件处理器 */
    public final int handleEvent(int event, int code) {
        switch (currentState) {
            // ---- 游戏运行中：将输入交给玩家 ----
            case STATE_LOAD_LEVEL:
            case STATE_RUNNING:
                // In these states only event codes 1 and 2 reach the player, while every other
                // screen reacts to code 1 alone.
                if (event != 1 && event != 2) {
                    break;
                }
                // Type 8 on code 1 is consumed here and never reaches the player.
                if (keyToType(code) == 8 && event == 1) {
                    return 0;
                }
                // 暂停键
                if (keyToType(code) == 7 && event == 1) {
                    // The pause key switches to the pause state, and the event is still passed to
                    // handleKey below.
                    pause();
                }
                // Unknown keys reach the player as type 999.
                player.handleKey(event, keyToType(code));
                break;

            // ---- 主菜单 ----
            case STATE_MENU:
                if (event == 1) {
                    // Menu movement and choices are decided in onMenuSelect from the raw key code.
                    onMenuSelect(code);
                }
                break;

            // ---- 最高分 ----
            case STATE_RANKING:
                // Types 6 and 8 both close the result and text screens; returning with 2 keeps the
                // cursor on the ranking item.
                if (event == 1 && (keyToType(code) == 6 || keyToType(code) == 8)) {
                    setState(STATE_MENU, 2);
                }
                break;

            // ---- 帮助/关于：翻页或返回 ----
            case STATE_HELP:
            case STATE_ABOUT:
                if (event == 1) {
                    // Type 2 moves back and type 3 moves forward, each clamped. For example, with
                    // getPageCount() at 2, pressing forward on page 2 stays on 2, and pressing
                    // back on page 0 stays on 0.
                    if (keyToType(code) != 6 && keyToType(code) != 8) {
                        if (keyToType(code) == 2) {
                            // 上一页
                            currentPage = max(0, --currentPage);
                            break;
                        }
                        if (keyToType(code) == 3) {
                            // 下一页
                            currentPage = min(currentDialog.getPageCount(), ++currentPage);
                        }
                        break;
                    }
                    // Help returns with the cursor on 3 and about on 4, the items that opened
                    // them.
                    setState(STATE_MENU, currentState == STATE_HELP ? 3 : 4);
                }
                break;

            // ---- 暂停 ----
            case STATE_PAUSED:
                if (event == 1) {
                    // Type 7 resumes, and resume also clears m_bPaused so onTick runs again.
                    if (keyToType(code) == 7) {
                        resume();
                        break;
                    }
                    // m_bPaused is cleared here because setState alone would leave onTick stuck in
                    // its paused branch.
                    if (keyToType(code) == 8) {
                        // 返回主菜单
                        m_bPaused = false;
                        setState(STATE_MENU, 1);
                    }
                }
                break;

            // ---- 关卡标题：确认键开始 ----
            case STATE_LEVEL_START:
                if (event == 1 && (keyToType(code) == 8 || keyToType(code) == 6)) {
                    // advanceToNextLevel already set stepIndex to 0, so this loads section 0 of
                    // the new level at spawn point 0.
                    setState(STATE_LOAD_LEVEL, 0);
                }
                break;

            // ---- 游戏结束：返回主菜单 ----
            case STATE_GAME_OVER:
                if (event == 1 && (keyToType(code) == 8 || keyToType(code) == 6)) {
                    setState(STATE_MENU, 1);
                }
                break;

            // ---- 关卡结算：进入下一关 ----
            case STATE_STAGE_CLEAR:
                if (event == 1 && (keyToType(code) == 8 || keyToType(code) == 6)) {
                    // The level-start case does not read its param; the level number comes from
                    // incrementing levelIndex.
                    setState(STATE_LEVEL_START, levelIndex);
                }
                break;

            // ---- 清空存档确认 ----
            case STATE_CONFIRM_CLEAR:
                if (event == 1) {
                    // Yes (6 or 8) wipes progress and saves that empty state before starting level
                    // 0. No (7) returns to the menu, and other keys do nothing.
                    if (keyToType(code) != 6 && keyToType(code) != 8) {
                        if (keyToType(code) == 7) {
                            // 否：返回菜单
                            setState(STATE_MENU, 0);
                        }
                        break;
                    }
                    // 是：清空存档重新开始
                    resetGame();
                    saveGame();
                    setState(STATE_LEVEL_START, 0);
                }
                break;

            default:
                break;
        }
        // The result is always 0.
        return 0;
    }

    /** 创建并初始化玩家 */
    public final void initPlayer() {
        // Builds a new Player with character 0 and its starting action; its position is set later
        // by loadSpawn.
        player = new Player();
        player.initState();
        player.setupPose(0);
        player.setState(0, 1, 0, player.characterType);
    }

    /** 在空闲的槽位中添加一个效果 */
    public static final void addEffect(int x, int y) {
        // Takes the first slot whose timer has run out, and drops the effect when all five are
        // busy. The position packs x in the high 16 bits and y in the low 16, so (40, 100) becomes
        // 2621540. The arrays are null until a level section has loaded.
        for (int i = 0; i < 5; i++) {
            if (effectTimers[i] <= 0) {
                effectTimers[i] = 3;
                effectPositions[i] = x << 16 | y;
                return;
            }
        }
    }

    /** 效果计时器递减 */
    public final void tickEffects() {
        // Runs once per running frame, so an effect lasts three frames.
        for (int i = 0; i < 5; i++) {
            if (effectTimers[i] > 0) {
                effectTimers[i]--;
            }
        }
    }

    /** 按偏移序列更新摄像机附加偏移 */
    public final void updateCameraOffset() {
        int remaining;
        // The offset pairs are read toward the end of the current row as offsetEndFrame approaches.
        // For a row of 10 values with 4 frames left, the index is 10 - 2 - 8 = 0, the first pair;
        // on the final frame it is 8, the last pair. The last pair then stays in effect.
        // offsetEndFrame may be at most (row length / 2 - 1) frames ahead, or the index goes
        // negative.
        if ((remaining = offsetEndFrame - m_iStateTimer) >= 0) {
            cameraShiftX = GameTables.cameraOffsets[offsetRow][GameTables.cameraOffsets[offsetRow].length - 2 - (remaining << 1)];
            cameraShiftY = GameTables.cameraOffsets[offsetRow][GameTables.cameraOffsets[offsetRow].length - 1 - (remaining << 1)];
        }
    }

    /** 将玩家放到指定出生点，索引无效时使用第一个出生点 */
    public final void loadSpawn(int index) {
        try {
            // Spawn points are stored as x,y pairs, so index 2 reads entries 4 and 5. Lifting the
            // step limit before following lets the camera reach the player in one call.
            player.setPosition(mapLoader.spawnPoints[index << 1], mapLoader.spawnPoints[(index << 1) + 1]);
            camera.smoothing = Integer.MAX_VALUE;
            camera.followTarget(player, 8);
        } catch (ArrayIndexOutOfBoundsException e) {
            // An index past the table falls back to the first pair, and in that case the camera
            // follow above is skipped.
            player.setPosition(mapLoader.spawnPoints[0], mapLoader.spawnPoints[1]);
        }
    }

    /** 根据类型创建对象并放入对应列表 */
    public static final void spawnObject(int type, int x, int y, int depth, int script, int propertyIndex) {
        // The type picks the class. Up to 5 and exactly 100 make a Hero in itemObjects; 10 to 15
        // make a Pickup with variant type - 10 (12 gives 2) in pickups; 20 to 22 make an
        // Enemy with variant type - 20 in enemySprites; other types above 22 create nothing.
        // Every created object also goes into drawables. loadLevelSection calls this per trigger
        // with the type taken from the top byte of its third word.
        if (type <= 5) {
            Hero hero = new Hero(type, x, y, depth, script, propertyIndex);
            itemObjects.addChild(hero);
            drawables.addChild(hero);
            return;
        }
        if (type <= 15) {
            Pickup coin = new Pickup(x, y, type - 10);
            pickups.addChild(coin);
            drawables.addChild(coin);
            return;
        }
        if (type <= 22) {
            Sprite monster = new Enemy(type - 20, x, y, 81);
            enemySprites.addChild(monster);
            drawables.addChild(monster);
            monster.setFlag(3, 1);
            return;
        }
        if (type == 100) {
            Hero hero = new Hero(type, x, y, depth, script, propertyIndex);
            itemObjects.addChild(hero);
            drawables.addChild(hero);
        }
    }

    /**
     * 分阶段资源加载
     *
     * stage 0: MapResourceData.dat
     * stage 1: ActorData_p.dat
     * stage 2: ActorData_n02.dat
     * stage 3: ActorData_n00/01/03/04/b.dat
     * stage 4: ActorData_mg/bbt/sj.dat
     * stage 5: ActorData_bullet.dat + ActorData_platform.dat + PathPropertyData.dat
     * stage 6: 金币资源
     * stage 7: 界面图片
     */
    public final void loadResources(int stage) {
        // Each stage fills static tables that the object classes read later. Stage 2 must run
        // before stage 3 because it allocates Hero.templates, which stage 3 fills at indices 1
        // to 5.
        switch (stage) {
            case 0:
                // 加载地图资源数据
                mapLoader = new MapLoader();
                mapLoader.loadSpriteDefs("/res/MapResourceData.dat");
                // One picture or sheet is loaded per entry, up to Frame.count.
                for (int i = 0; i < Frame.count; i++) {
                    mapLoader.loadSprite(i);
                }
                return;

            case 1:
                // 加载玩家角色数据
                actorData = new ActorData();
                // Each readActorData call is followed at once by createActor over its entries,
                // because every read replaces the shared ActorData.pathData table that createActor
                // uses.
                readActorData("/res/ActorData_p.dat", actorData);
                for (int i = 0; i < actorData.count; i++) {
                    createActor(actorData, i);
                }
                return;

            case 2:
                Hero.templates = new ActorData[6];
                Hero.templates[0] = new ActorData();
                readActorData("/res/ActorData_n02.dat", Hero.templates[0]);
                for (int i = 0; i < Hero.templates[0].count; i++) {
                    createActor(Hero.templates[0], i);
                }
                return;

            case 3:
                Hero.templates[1] = new ActorData();
                readActorData("/res/ActorData_n00.dat", Hero.templates[1]);
                for (int i = 0; i < Hero.templates[1].count; i++) {
                    createActor(Hero.templates[1], i);
                }
                Hero.templates[2] = new ActorData();
                readActorData("/res/ActorData_n01.dat", Hero.templates[2]);
                for (int i = 0; i < Hero.templates[2].count; i++) {
                    createActor(Hero.templates[2], i);
                }
                Hero.templates[3] = new ActorData();
                readActorData("/res/ActorData_n03.dat", Hero.templates[3]);
                for (int i = 0; i < Hero.templates[3].count; i++) {
                    createActor(Hero.templates[3], i);
                }
                Hero.templates[4] = new ActorData();
                readActorData("/res/ActorData_n04.dat", Hero.templates[4]);
                for (int i = 0; i < Hero.templates[4].count; i++) {
                    createActor(Hero.templates[4], i);
                }
                Hero.templates[5] = new ActorData();
                readActorData("/res/ActorData_b.dat", Hero.templates[5]);
                for (int i = 0; i < Hero.templates[5].count; i++) {
                    createActor(Hero.templates[5], i);
                }
                return;

            case 4:
                // 加载敌人类型 0-2 数据
                Enemy.spriteTable = new ActorData[3];
                Enemy.spriteTable[0] = new ActorData();
                readActorData("/res/ActorData_mg.dat", Enemy.spriteTable[0]);
                for (int i = 0; i < Enemy.spriteTable[0].count; i++) {
                    createActor(Enemy.spriteTable[0], i);
                }
                Enemy.spriteTable[1] = new ActorData();
                readActorData("/res/ActorData_bbt.dat", Enemy.spriteTable[1]);
                for (int i = 0; i < Enemy.spriteTable[1].count; i++) {
                    createActor(Enemy.spriteTable[1], i);
                }
                Enemy.spriteTable[2] = new ActorData();
                readActorData("/res/ActorData_sj.dat", Enemy.spriteTable[2]);
                for (int i = 0; i < Enemy.spriteTable[2].count; i++) {
                    createActor(Enemy.spriteTable[2], i);
                }
                return;

            case 5:
                // 加载子弹数据 + 平台数据 + 路径属性
                Jumper.templates = new ActorData[1];
                Jumper.templates[0] = new ActorData();
                readActorData("/res/ActorData_bullet.dat", Jumper.templates[0]);
                for (int i = 0; i < Jumper.templates[0].count; i++) {
                    createActor(Jumper.templates[0], i);
                }
                Hero.bossTemplate = new ActorData();
                readActorData("/res/ActorData_platform.dat", Hero.bossTemplate);
                for (int i = 0; i < Hero.bossTemplate.count; i++) {
                    createActor(Hero.bossTemplate, i);
                }
                Hero.loadPathProperties("/res/PathPropertyData.dat");
                return;

            case 6:
                Pickup.loadImages();
                return;

            case 7:
                // 加载界面图片
                hudFrame = ImageLoader.loadImage("/res/ui00.png");
                timeIcon = ImageLoader.loadImage("/res/ui01.png");
                // Both digit sheets take 11 frames from the rectangle tables in GameTables.
                smallDigits = new SpriteSheet(ImageLoader.loadImage("/res/ui02.png"), GameTables.smallDigitRects, 0, 11);
                largeDigits = new SpriteSheet(ImageLoader.loadImage("/res/ui03.png"), GameTables.largeDigitRects, 0, 11);
                coinIcon = ImageLoader.loadImage("/res/ui24.png");
                characterIcons = new Image[3];
                for (int i = 0; i < 3; i++) {
                    // Portraits p00.png to p02.png, one per character type.
                    characterIcons[i] = ImageLoader.loadImage(new StringBuffer("/res/p0").append(i).append(".png").toString());
                }
                levelClearIcon = ImageLoader.loadImage("/res/ui14.png");
                gameOverIcon = ImageLoader.loadImage("/res/ui15.png");
                pauseIcon = ImageLoader.loadImage("/res/ui20.png");
                softKeyLeft = ImageLoader.loadImage("/res/ui21.png");
                softKeyRight = ImageLoader.loadImage("/res/ui22.png");
                headIcon = ImageLoader.loadImage("/res/ui23.png");
                effectFrames = new Image[3];
                effectFrames[0] = ImageLoader.loadImage("/res/ef0.png");
                effectFrames[1] = ImageLoader.loadImage("/res/ef1.png");
                effectFrames[2] = ImageLoader.loadImage("/res/ef2.png");
                itemIcon = ImageLoader.loadImage("/res/ui19.png");
                menuImages = new Image[11];
                for (int i = 0; i < 11; i++) {
                    // m0.png to m10.png; paint and drawMenu choose among them by fixed index.
                    menuImages[i] = ImageLoader.loadImage(new StringBuffer("/res/m").append(i).append(".png").toString());
                }
                break;

            default:
                break;
        }
    }

    /** 绘制可绘制对象列表（只绘制摄像机附近的对象） */
    public final void drawObjects(Graphics g) {
        int count = drawables.getChildCount();
        for (int i = 0; i < count; i++) {
            Node obj = drawables.getChild(i);
            // An object is drawn only if it overlaps a 352x416 rectangle starting 88 px left of
            // and 104 px above the camera position; anything outside is skipped.
            if (rectsOverlap(obj.x, obj.y, obj.boxWidth, obj.boxHeight,
                    camera.x - 88, camera.y - 104, 352, 416)) {
                obj.paint(g);
            }
        }
    }

    /** 暂停游戏 */
    public final void pause() {
        // Only a running game changes state, but the flag is set in every state, so hiding the
        // screen on a menu also halts onTick until showNotify or resume clears it.
        if (currentState == STATE_RUNNING) {
            setState(STATE_PAUSED, 0);
        }
        m_bPaused = true;
    }

    /** 恢复游戏 */
    public final void resume() {
        // Only the pause state returns to running; in any other state this call just clears the
        // flag.
        if (currentState == STATE_PAUSED) {
            setState(STATE_RUNNING, 0);
        }
        m_bPaused = false;
    }

    /** 将按键码转换为按键类型，未知按键返回999 */
    public final int keyToType(int key) {
        // Rows of LookupTables.tables are scanned in order and the first match wins. The column of
        // the match, not the row, selects the type, so the rows act as alternative code sets for
        // the same types.
        for (int i = 0; i < LookupTables.tables.length; i++) {
            for (int j = 0; j < LookupTables.tables[i].length; j++) {
                if (key == LookupTables.tables[i][j]) {
                    return keyTypeTable[j];
                }
            }
        }
        // 999 matches no case in any switch, so an unknown key does nothing except reach
        // player.handleKey.
        return 999;
    }

    // =====================================================================
    //  加载/保存
    // =====================================================================

    /** 读取最高分记录 */
    public static final void readHighScore() {
        byte[] data = new byte[2];
        data[0] = 0;
        data[1] = 0;
        try {
            // The record holds two bytes. When the store is missing, it is created with a zero
            // record so that later setRecord calls on record 1 succeed, and the score reads as 0.
            RecordStore rs = RecordStore.openRecordStore("vivirecord", false);
            data[0] = rs.getRecord(1)[0];
            data[1] = rs.getRecord(1)[1];
            rs.closeRecordStore();
        } catch (RecordStoreNotFoundException e) {
            try {
                RecordStore rs = RecordStore.openRecordStore("vivirecord", true);
                rs.addRecord(data, 0, 2);
                rs.closeRecordStore();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        // The high byte is used signed and the low byte is masked to 0 to 255; bytes 44 and 1 give
        // 256 + 44 = 300.
        savedHighScore = ((data[1] << 8) | ((data[0] << 8) >> 8 & 255));
    }

    /** 更新并保存最高分 */
    public static final void saveHighScore() {
        // The stored value is read again first so the comparison uses what is on record. A write
        // error is dropped and leaves the old record in place.
        readHighScore();
        savedHighScore = max(savedHighScore, Player.score);
        byte[] data = new byte[2];
        // Only the low 16 bits are written; 300 becomes bytes 44 and 1.
        data[0] = (byte) (savedHighScore & 255);
        data[1] = (byte) (savedHighScore >> 8);
        try {
            RecordStore rs = RecordStore.openRecordStore("vivirecord", false);
            rs.setRecord(1, data, 0, 2);
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }

    /** 保存游戏（关卡、生命、分数等） */
    public static final void saveGame() {
        // The record is five bytes: levelIndex, lives, coins, then the score's low and high
        // bytes. The store is opened without create, so this depends on loadGame having made the
        // record during loading; failures are silent.
        byte[] data = new byte[5];
        data[0] = (byte) levelIndex;
        data[1] = (byte) Player.lives;
        data[2] = (byte) Player.coins;
        data[3] = (byte) (Player.score & 255);
        data[4] = (byte) (Player.score >> 8);
        try {
            RecordStore rs = RecordStore.openRecordStore("vivi", false);
            rs.setRecord(1, data, 0, 5);
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }

    /** 检查是否有保存记录 */
    public static final boolean hasSave() {
        byte[] data = new byte[5];
        try {
            // A missing store means no save. Otherwise the first byte decides: loadGame writes -1
            // for a fresh record and a new game saves -1 too, so only a save made at a stage clear
            // reports true.
            RecordStore rs = RecordStore.openRecordStore("vivi", false);
            data[0] = rs.getRecord(1)[0];
            data[1] = rs.getRecord(1)[1];
            data[2] = rs.getRecord(1)[2];
            data[3] = rs.getRecord(1)[3];
            data[4] = rs.getRecord(1)[4];
            rs.closeRecordStore();
        } catch (RecordStoreNotFoundException e) {
            return false;
        } catch (Exception ex) {
        }
        return data[0] >= 0;
    }

    /** 加载游戏，记录不存在时创建默认记录 */
    public static final boolean loadGame() {
        byte[] data = new byte[5];
        boolean result = false;
        // These defaults (level -1, 3 lives, no coins, score 0) are written when the store is
        // missing and applied in memory either way.
        data[0] = -1;
        data[1] = 3;
        data[2] = 0;
        data[3] = 0;
        data[4] = 0;
        try {
            RecordStore rs = RecordStore.openRecordStore("vivi", false);
            data[0] = rs.getRecord(1)[0];
            data[1] = rs.getRecord(1)[1];
            data[2] = rs.getRecord(1)[2];
            data[3] = rs.getRecord(1)[3];
            data[4] = rs.getRecord(1)[4];
            rs.closeRecordStore();
            // The result is true only when an existing record was read; the loading state uses it
            // to choose the initial menu item.
            result = true;
        } catch (RecordStoreNotFoundException e) {
            try {
                RecordStore rs = RecordStore.openRecordStore("vivi", true);
                rs.addRecord(data, 0, 5);
                rs.closeRecordStore();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        // The values are applied even when the record was just created, so a first run holds level
        // -1 and 3 lives.
        levelIndex = data[0];
        Player.lives = data[1];
        Player.coins = data[2];
        // The score is decoded the same way as the high score, low byte masked and high byte
        // signed.
        Player.score = ((data[4] << 8) | ((data[3] << 8) >> 8 & 255));
        return result;
    }

    // =====================================================================
    //  数据加载
    // =====================================================================

    /** 读取ActorData二进制文件 */
    public static final void readActorData(String resPath, ActorData dst) {
        DataInputStream dis = null;
        try {
            // The absolute resource path makes the class used for the lookup irrelevant. The
            // layout is a short count and a byte kind, then per entry a UTF name, a transform byte
            // and a path-index byte, plus kind-specific shorts.
            dis = new DataInputStream(".map".getClass().getResourceAsStream(resPath));
            dst.count = dis.readShort();
            dst.kind = dis.readByte();

            dst.names = new String[dst.count];
            dst.transform = new byte[dst.count];
            dst.pathIndex = new byte[dst.count];
            dst.images = new Object[dst.count];
            dst.params = new short[dst.count][];

            for (int i = 0; i < dst.count; i++) {
                dst.names[i] = dis.readUTF();
                dst.transform[i] = dis.readByte();
                dst.pathIndex[i] = dis.readByte();

                // Kind 1 entries carry a length-prefixed list of shorts and kind 2 exactly two
                // shorts; kind 0 reads nothing and leaves params[i] null.
                switch (dst.kind) {
                    case 1:
                        short count = dis.readShort();
                        dst.params[i] = new short[count];
                        for (int j = 0; j < count; j++) {
                            dst.params[i][j] = dis.readShort();
                        }
                        break;
                    case 2:
                        dst.params[i] = new short[2];
                        dst.params[i][0] = dis.readShort();
                        dst.params[i][1] = dis.readShort();
                        break;
                    default:
                        break;
                }
            }

            // Next come a length-prefixed list of ints and a table of length-prefixed int rows.
            dst.intCount = dis.readShort();
            dst.intValues = new int[dst.intCount];
            for (int i = 0; i < dst.intCount; i++) {
                dst.intValues[i] = dis.readInt();
            }

            short rows = dis.readShort();
            dst.pathTable = new int[rows][];
            for (int i = 0; i < rows; i++) {
                short count = dis.readShort();
                dst.pathTable[i] = new int[count];
                for (int j = 0; j < count; j++) {
                    dst.pathTable[i][j] = dis.readInt();
                }
            }

            // 所有ActorData共享的数据表
            short groupCount = dis.readShort();
            // This static table is replaced by every file read, so it always holds the most
            // recently read file's data.
            ActorData.pathData = new int[groupCount][];
            for (int i = 0; i < groupCount; i++) {
                short count = dis.readShort();
                ActorData.pathData[i] = new int[count];
                for (int j = 0; j < count; j++) {
                    ActorData.pathData[i][j] = dis.readInt();
                }
            }
        } catch (IOException e) {
        } finally {
            // A read error stops parsing silently; fields read so far keep their values, and the
            // stream is still closed.
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** 根据索引创建图片资源并缓存 */
    public static final void createActor(ActorData src, int index) {
        // The image file is the entry name plus .png, and a path index of -1 passes null instead
        // of a row of ActorData.pathData. Kind 0 stores a plain image. Kind 1 stores a sheet whose
        // frame count is the params length divided by 4, so 12 shorts give 3 frames. Kind 2 stores
        // a sheet built from its two shorts.
        switch (src.kind) {
            case 0:
                src.images[index] = ImageLoader.loadImageTransformed(new StringBuffer(String.valueOf(src.names[index])).append(".png").toString(),
                        src.transform[index], src.pathIndex[index] == -1 ? null : ActorData.pathData[src.pathIndex[index]]);
                return;
            case 1:
                src.images[index] = new SpriteSheet(ImageLoader.loadImageTransformed(new StringBuffer(String.valueOf(src.names[index])).append(".png").toString(),
                        src.transform[index], src.pathIndex[index] == -1 ? null : ActorData.pathData[src.pathIndex[index]]), src.params[index], 0, src.params[index].length / 4);
                return;
            case 2:
                src.images[index] = new SpriteSheet(ImageLoader.loadImageTransformed(new StringBuffer(String.valueOf(src.names[index])).append(".png").toString(),
                        src.transform[index], src.pathIndex[index] == -1 ? null : ActorData.pathData[src.pathIndex[index]]), src.params[index][0], src.params[index][1]);
                break;
            default:
                break;
        }
    }

    // =====================================================================
    //  绘制
    // =====================================================================

    /** 绘制关卡结算画面 */
    public final void drawTally(Graphics g) {
        // 分数
        drawNumber(g, 0, Player.score, 5, 70, 40);
        // Rows at y 75, 100, 125 and 150 each draw an icon at x 60, small-digit frame 10 at x 85 and
        // the value from x 100; the call order differs from the row order on screen.
        g.drawImage(itemIcon, 60, 75, Graphics.TOP | Graphics.LEFT);
        smallDigits.drawCell(g, 10, 85, 75);
        drawNumber(g, 0, Player.kills, 2, 100, 75);
        // 剩余时间
        g.drawImage(timeIcon, 60, 125, Graphics.TOP | Graphics.LEFT);
        smallDigits.drawCell(g, 10, 85, 125);
        // This is the time left when the stage-clear state began, the same amount already added to
        // the score.
        drawNumber(g, 0, Player.timeLeft, 3, 100, 125);
        // 金币
        g.drawImage(coinIcon, 60, 100, Graphics.TOP | Graphics.LEFT);
        smallDigits.drawCell(g, 10, 85, 100);
        drawNumber(g, 0, Player.levelCoins, 3, 100, 100);
        // 剩余生命
        g.drawImage(characterIcons[0], 60, 150, Graphics.TOP | Graphics.LEFT);
        smallDigits.drawCell(g, 10, 85, 150);
        // Lives use two digits here, but only one on the running HUD.
        drawNumber(g, 0, Player.lives, 2, 100, 150);
    }

    /** 在玩家头顶绘制提示图标 */
    public final void drawHeadIcon(Graphics g) {
        // The icon starts (headIconEnd - now) px below player.y - 25 and rises 1 px per frame. With
        // 10 frames left it sits at player.y - 15, and on the last frame at player.y - 24.
        if (headIconEnd > m_iStateTimer) {
            g.drawImage(headIcon, player.x - 3, (player.y - 25) + headIconEnd - m_iStateTimer, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** 绘制游戏状态HUD */
    public final void drawStatus(Graphics g) {
        // 绘制能量条
        drawGauges(g, Player.getFood());
        // The gauges are drawn first, so the frame image drawn next lies over them.
        g.drawImage(hudFrame, 2, 6, Graphics.TOP | Graphics.LEFT);
        // 绘制角色头像（坐标取自GameTables.characterPositions）
        g.drawImage(characterIcons[player.characterType], GameTables.characterPositions[player.characterType << 1], GameTables.characterPositions[(player.characterType << 1) + 1], Graphics.TOP | Graphics.LEFT);
        // Small-digit frame 10 sits between the portrait and the one-digit lives count, so 12
        // lives would show as 2.
        smallDigits.drawCell(g, 10, 26, 9);
        // 剩余生命
        drawNumber(g, 0, Player.lives, 1, 36, 7);
        g.drawImage(coinIcon, 69, 15, Graphics.TOP | Graphics.LEFT);
        smallDigits.drawCell(g, 10, 88, 21);
        // Player.coins is shown as two small digits beside coinIcon.
        drawNumber(g, 0, Player.coins, 2, 98, 20);
        // 分数
        drawNumber(g, 0, Player.score, 5, 70, 2);
        // 剩余时间
        g.drawImage(timeIcon, 128, 4, Graphics.TOP | Graphics.LEFT);
        drawNumber(g, 1, Player.timeLeft, 3, 144, 6);
        // 关卡信息（关卡-分段）
        drawNumber(g, 1, levelIndex, 1, 147, 22);
        // Level and section are one large digit each with frame 10 between them, and both are the
        // zero-based indices.
        largeDigits.drawCell(g, 10, 157, 22);
        drawNumber(g, 1, stepIndex, 1, 163, 22);
    }

    /** 绘制效果 */
    public final void drawEffects(Graphics g) {
        for (int i = 0; i < 5; i++) {
            if (effectTimers[i] > 0) {
                // Unpacks the position from addEffect: x from the high 16 bits and y from the low
                // 16. The frame drops from effectFrames[2] at timer 3 to effectFrames[0] at timer
                // 1.
                g.drawImage(effectFrames[effectTimers[i] - 1], effectPositions[i] >> 16, effectPositions[i] & 65535, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /** 绘制片尾滚动字幕 */
    public final void drawScroll(Graphics g) {
        int camX = camera.x;
        int camY = camera.y;
        // The credits use screen coordinates, so the camera translation is cancelled around them.
        g.translate(camX, camY);

        g.setColor(0x000000);
        g.setClip(0, 20, 176, 168);
        for (int i = 0; i < currentDialog.lines.length; i++) {
            g.drawString(currentDialog.lines[i], 88, 150 - creditsOffset + i * 20, Graphics.HCENTER | Graphics.TOP);
        }
        g.translate(-camX, -camY);
    }

    /** 绘制三段能量条 */
    public final void drawGauges(Graphics g, int param) {
        // 绘制背景条
        g.setColor(0x126C93);
        // GameTables.gaugeRects holds four ints per bar (x, y, width, height), read at index i *
        // 4.
        for (int i = 0; i < 3; i++) {
            g.fillRect(GameTables.gaugeRects[(i << 2) + 0], GameTables.gaugeRects[(i << 2) + 1],
                    GameTables.gaugeRects[(i << 2) + 2], GameTables.gaugeRects[(i << 2) + 3]);
        }
        // 第一段对应0~50，第二段50~70，第三段80~100
        int hpRatio = min(100, param * 100 / 50);
        // Each bar fills from its own range. For energy 60, the first ratio is min(100, 120) =
        // 100, the second is 10 * 100 / 20 = 50, and the third is negative and skipped.
        if (hpRatio > 0) {
            drawGaugeBar(g, 0, hpRatio);
        }
        int hpRatio2 = min(100, (param - 50) * 100 / 20);
        if (hpRatio2 > 0) {
            drawGaugeBar(g, 1, hpRatio2);
        }
        int hpRatio3 = min(100, (param - 80) * 100 / 20);
        if (hpRatio3 > 0) {
            drawGaugeBar(g, 2, hpRatio3);
        }
    }

    /** 绘制单段能量条 */
    public final void drawGaugeBar(Graphics g, int idx, int ratio) {
        // 能量超过100时隔帧闪烁
        if (Player.getFood() > 100 && m_iStateTimer % 2 == 0) {
            // Above 100 energy the bars switch to colour 1 on even frames, so they flash against
            // the character colour.
            g.setColor(GameTables.gaugeColors[1]);
        } else {
            g.setColor(GameTables.gaugeColors[player.characterType]);
        }
        // The fill is the bar width scaled by ratio / 100 in integer math; a 40 px bar at 50 fills
        // 20 px.
        g.fillRect(GameTables.gaugeRects[(idx << 2) + 0], GameTables.gaugeRects[(idx << 2) + 1],
                GameTables.gaugeRects[(idx << 2) + 2] * ratio / 100, GameTables.gaugeRects[(idx << 2) + 3]);
    }

    /**
     * 绘制定长数字
     * @param style 0=小数字, 1=大数字
     */
    public final void drawNumber(Graphics g, int style, int number, int digitCount, int x, int y) {
        // Digits are filled from the right with leading zeros and drawn 10 px apart. For example,
        // 42 with 5 digits draws 00042, and 123456 with 5 digits keeps only 23456.
        int[] digits = new int[digitCount];
        for (int i = 0; i < digitCount; i++) {
            digits[digitCount - i - 1] = number % 10;
            number /= 10;
        }
        for (int i = 0; i < digitCount; i++) {
            if (style == 0) {
                drawDigit(g, digits[i], x + i * 10, y);
            } else if (style == 1) {
                drawLargeDigit(g, digits[i], x + i * 10, y);
            }
        }
    }

    /** 绘制小数字（图片中依次为1~9、0） */
    public final void drawDigit(Graphics g, int number, int x, int y) {
        // Digit 0 maps to frame 9 and digits 1 to 9 map to frames 0 to 8, because (n + 9) % 10
        // turns 1 into 0 and 0 into 9.
        smallDigits.drawCell(g, (number + 9) % 10, x, y);
    }

    /** 绘制大数字（直接显示 0-9） */
    public final void drawLargeDigit(Graphics g, int number, int x, int y) {
        largeDigits.drawCell(g, number, x, y);
    }

    /** 主菜单按键处理（选项循环移动与确认） */
    public final void onMenuSelect(int key) {
        switch (keyToType(key)) {
            case 0:
                // The selection wraps around 6 items: moving up from 0 gives (-1 + 6) % 6 = 5, and
                // moving down from 5 gives 0.
                menuSelection = ((menuSelection - 1) + 6) % 6;
                return;
            case 1:
                menuSelection = ++menuSelection % 6;
                return;
            case 2:
                // Types 2 to 5 are ignored on the menu.
                return;
            case 3:
                return;
            case 4:
                return;
            case 5:
                return;
            case 6:
            case 8:
                // 执行当前选项
                switch (menuSelection) {
                    case 0:  // 新游戏
                        // An existing save asks for confirmation before being overwritten; without
                        // one, the game resets, saves the empty state and starts level 0.
                        if (hasSave()) {
                            setState(STATE_CONFIRM_CLEAR, 0);
                            return;
                        }
                        resetGame();
                        saveGame();
                        setState(STATE_LEVEL_START, 0);
                        return;
                    case 1:  // 继续游戏
                        // Progress is reset first, then loadGame overwrites level, lives, coins
                        // and score from the record, so the level-start state moves to the level
                        // after the saved one.
                        resetGame();
                        loadGame();
                        setState(STATE_LEVEL_START, 0);
                        return;
                    case 2:  // 最高分
                        setState(STATE_RANKING, 0);
                        return;
                    case 3:  // 帮助
                        setState(STATE_HELP, 0);
                        return;
                    case 4:  // 关于
                        setState(STATE_ABOUT, 0);
                        return;
                    case 5:  // 退出
                        // The flag is set before notifyDestroyed so that paint and onTick stop at
                        // once.
                        MK3Midlet.exiting = true;
                        MK3Midlet.instance.notifyDestroyed();
                        return;
                    default:
                        return;
                }
            default:
                break;
        }
    }

    /** 绘制主菜单 */
    public final void drawMenu(Graphics g) {
        // 蓝色背景
        g.setColor(0x4CA6FC);
        g.fillRect(0, 0, 176, 208);

        // The decoration images go inside a try so a failure there still lets the selected item
        // draw; the item image, frame menuSelection from 0 to 5, is drawn last at x 88, y 173
        // between frames 6 and 7.
        g.drawImage(menuImages[10], 88, 104, Graphics.HCENTER | Graphics.VCENTER);
        try {
            g.drawImage(menuImages[9], 88, 110, Graphics.HCENTER | Graphics.TOP);
            g.drawImage(menuImages[8], 88, 170, Graphics.HCENTER | Graphics.TOP);
            g.drawImage(menuImages[6], 25, 173, Graphics.TOP | Graphics.LEFT);
            g.drawImage(menuImages[7], 133, 173, Graphics.TOP | Graphics.LEFT);
        } catch (Exception ex) {
        }
        // 当前选中项
        g.drawImage(menuImages[menuSelection], 88, 173, Graphics.HCENTER | Graphics.TOP);
    }

}
