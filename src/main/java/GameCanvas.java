/*
 * Runs a side-scrolling action game on a full-screen canvas: a background thread steps a state
 * machine keyed by the static screen_state, and paint draws whichever screen that state names. The
 * thread walks through timed splash screens into the main menu; starting a game resets the shared
 * play data in state 4, loads images and enters play (state 5), where each tick scrolls the tiles,
 * releases waves, updates enemies, bullets, items and the player, and resolves damage. Key
 * handlers switch screens and set the player's state and movement flags. Several draw methods also
 * advance counters and can change screen_state themselves, so play depends on both the thread's
 * ticks and the painted frames.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The game thread (run) and the system's paint and key callbacks all read and write these public
 * fields, so a value changed in a key handler or a draw method is seen by the next tick, and a
 * value the tick changes shows up in the next paint.
 */
public final class GameCanvas extends FullCanvas implements Runnable {

	/**
	 * Held so that the exit entries of both menus can call notifyDestroyed.
	 */
	private MIDlet midlet;

	//用于不停绘画的线程
	public Thread gameThread;

	//关卡
	public byte stage = 1;
	public Player player;
	// 关卡名称闪烁的计数
	public int levelTimer = 0;
	// 关卡进度计数，决定敌机出现的时机
	public int stageTimer = 0;
	public Random random;
	/**
	 * Each list holds one element type: Enemy here, Actor in both bullet lists and Wanderer in
	 * items. Every cast in this class relies on that.
	 */
	public Vector enemies; // 敌机列表
	public Vector enemyBullets; // 敌机子弹列表
	public Vector playerBullets; // 玩家子弹列表
	public Vector items;//道具集合

	// 背景图块的卷动范围
	public int scrollLimit = 0;
	// 关卡开始时拉开的黑幕
	public int bg_fade_left = 64;
	public int bg_fade_right = 64;
	// 关卡结束时合上的黑幕
	public int end_fade_left = 0;
	public int end_fade_right = 128;

	/**
	 * Read on each play tick to start the music; the sound entry of either menu flips it.
	 */
	public boolean is_music = true;//背景音乐状态
	/**
	 * Screen codes: -2 to 1 are splash screens, 2 main menu, 3 in-game menu, 4 loading, 5 play, 6
	 * win, 7 fail, 8 help, 9 about, 10 stage clear, 12 pause. It starts at -1, so the first screen
	 * the thread shows is pic_startup. Being static, it is shared by every instance.
	 */
	public static byte screen_state = -1;
	// 启动画面
	public Image pic_logo;
	public Image pic_startup;
	public Image pic_startup_1;
	public Image pic_Preloader_logo;
	// 背景图块
	public Image img_bg_scene;
	/**
	 * Game images. loadRes fills most of them, and loadImage leaves a field null when its file
	 * cannot be read.
	 */
	public Image img_role;
	public Image img_interface;
	public Image img_bullet;
	public Image img_bacc;
	public Image img_pow;
	public Image img_mechanical_robot;
	public Image img_boss;
	public Image img_anti_missile_turret;
	public Image img_prop;
	/**
	 * Sheets are indexed by enemy type in drawEnemys; loadRes fills slots 0 to 2.
	 */
	public Image[] img_enemies = new Image[6];
	/**
	 * One-shot flags: each splash state records its start time only on its first tick. Nothing
	 * resets these flags, so the splash sequence plays only once per canvas.
	 */
	public boolean isTHIRD = true;
	public boolean isFIRST = true;
	public boolean isSECOND = true;
	public boolean isLAST = true;

	// 记录各个启动画面开始显示的时间和当前时间
	private long third_disPlayBeginTime = 0L;
	private long first_disPlayBeginTime = 0L;
	private long second_disPlayBeginTime = 0L;
	private long third_disPlayNowTime = 0L;
	private long first_disPlayNowTime = 0L;
	private long second_disPlayNowTime = 0L;
	private long fourth_disPlayBeginTime = 0L;
	private long fourth_disPlayNowTime = 0L;

	// 帮助页面返回的位置：0 主菜单，1 游戏菜单
	public int helpFrom = 0;
	public MusicPlayer musicPlayer;
	/**
	 * Page shown on the help screen, from 0 to helpStr.length - 1.
	 */
	public int helpIndex = 0;

	/**
	 * Drawn on the about screen, one row per entry, 15 pixels apart.
	 */
	public String[] aboutStr = { "星光工作室版权所有", "客服电话：8001234567", "010-12345678", "service@studio.example",
			"更多详情请访问：", "www.studio.example" };
	/**
	 * Each inner array is one help page, drawn one row per entry, 18 pixels apart; the outer
	 * length sets the page count shown in the footer.
	 */
	public String[][] helpStr = { { "游戏故事", "魔为了争夺对人的", "统治权向神发动了", "战争，大部分人加", "入了魔的阵营，但", "也有人加入了神的", "阵营。" },
			{ "玩法介绍", "主角在空中可以近", "距离攻击，也可以", "远距离攻击，最主", "要要利用自己的魔", "法，但会消耗魔法", "值。魔法为火焰攻" },
			{ "击（消耗魔法值1", "格）、雷击（消耗", "魔法值2格）、回", "复（消耗魔法值3", "格）、防护罩（", "消耗魔法值4格）" },
			{ "按键说明", "游戏过程中", "2/导航上键-向上飞", "4/导航左键-向左飞", "6/导航右键-向右飞", "8/导航下键-向下飞", "5/导航中键-挥刀  " },
			{ "7键-发射子弹", "3键-选择魔法", "1键-释放魔法", "右键-弹出中途菜单", "菜单中", "右软键-确认", "左软键-返回" },
			{ "导航上键-向上选择", "导航下键-向下选择", "导航左键-向前翻页", "导航右键-向后翻页" } };
	/**
	 * Only one entry is shown at a time. keyPressed relies on this order: 0 start, 1 sound, 2
	 * help, 3 about, 4 exit. For entry 1, drawMainMenu writes the on/off word at x = 72 over its
	 * padded label.
	 */
	public String[] mainMenuStr = { "开始游戏", "声音         ", "帮  助", "关  于", "退  出" };
	/**
	 * keyPressed keeps this between 0 and mainMenuStr.length - 1.
	 */
	public int mainMenuIndex = 0;
	/**
	 * Same layout as the main menu. keyPressed maps 0 to resume, 1 to sound, 2 to help, 3 to main
	 * menu and 4 to exit.
	 */
	public String[] gameMenuStr = { "回到游戏", "声音         ", "帮  助", "回主菜单", "退  出" };
	public int gameMenuIndex = 0;
	/**
	 * Index 0 is shown when is_music is true.
	 */
	public String[] onOffStr = { "开", "关" };
	/**
	 * Set on every paint. drawSoftKeys reads its height, so soft keys can be drawn only after
	 * paint has assigned it.
	 */
	private Font bgFont;
	public int vibrate_count = 0;

	/**
	 * The thread starts before midlet and player are assigned. The splash states it runs first
	 * read neither field, and player exists by the end of this constructor.
	 */
	public GameCanvas(presidentMidlet mainMidlet) {
		try {
			// Loads the splash images that the first screens draw; a failure is printed and
			// construction goes on.
			init();  //加载启动画面
		} catch (Exception e) {
			e.printStackTrace();
		}
		//背景音乐的对象
		musicPlayer = new MusicPlayer();

		enemies = new Vector();
		enemyBullets = new Vector();
		playerBullets = new Vector();
		items = new Vector();
		random = new Random();//随机数
		gameThread = new Thread(this);
		gameThread.start();

		this.midlet = mainMidlet;
		Display.getDisplay(mainMidlet);
		// 初始化主角
		initPlayer();
	}

	/**
	 * Clearing the sign bit keeps the remainder from being negative, so the result runs from start
	 * to end - 1. For Random(0, 6), the masked value lies between 0 and 2^31 - 1 and mod 6 gives 0
	 * to 5. end must be greater than start, because equal bounds divide by zero.
	 */
	private int Random(int start, int end) {
		//生成start与end之间的随机数
		return (random.nextInt() & 0x7FFFFFFF) % (end - start) + start;
	}

	/**
	 * Each pass runs one tick for the current screen_state, then sleeps 100 ms and requests a
	 * repaint, so play advances about ten ticks a second and drawing happens between ticks.
	 */
	public final void run() {
		while (true) {
			switch (screen_state) {
			// The splash states share one pattern: stamp the start time on the first tick, compare
			// on later ticks, and on timeout move to the next state and drop the image reference
			// so the collector can reclaim it.
			case -2:
				if (isFIRST) {
					isFIRST = false;
					first_disPlayBeginTime = System.currentTimeMillis();
				}
				first_disPlayNowTime = System.currentTimeMillis();
				// Time is measured from the first tick in this state, so the screen stays for at
				// least 1500 ms plus up to one tick.
				if (first_disPlayNowTime - first_disPlayBeginTime > 1500L) {
					screen_state = -1;
					pic_logo = null;
					System.gc();
				}
				break;
			case -1:
				if (isSECOND) {
					isSECOND = false;
					second_disPlayBeginTime = System.currentTimeMillis();
				}
				second_disPlayNowTime = System.currentTimeMillis();
				if (second_disPlayNowTime - second_disPlayBeginTime > 1500L) {
					screen_state = 0;
					pic_startup = null;
					System.gc();
				}
				break;
			case 0:
				if (isTHIRD) {
					isTHIRD = false;
					third_disPlayBeginTime = System.currentTimeMillis();
				}
				third_disPlayNowTime = System.currentTimeMillis();
				if (third_disPlayNowTime - third_disPlayBeginTime > 1500L) {
					screen_state = 1;
					pic_startup_1 = null;
					System.gc();
				}
				break;
			case 1:
				if (isLAST) {
					isLAST = false;
					fourth_disPlayBeginTime = System.currentTimeMillis();
				}
				fourth_disPlayNowTime = System.currentTimeMillis();
				// The last splash screen waits 3000 ms instead of 1500 before the main menu.
				if (fourth_disPlayNowTime - fourth_disPlayBeginTime > 3000L) {
					screen_state = 2;
					pic_Preloader_logo = null;
					System.gc(); // 调用垃圾回收器
				}
				break;
			case 2:
				//主菜单
				musicPlayer.stop();
				break;
			case 3:
				//游戏菜单
				musicPlayer.stop();
				break;
			case 4:
				// 载入游戏，重置关卡数据
				musicPlayer.stop();
				enemies.removeAllElements();
				enemyBullets.removeAllElements();
				playerBullets.removeAllElements();
				items.removeAllElements();
				System.gc();
				levelTimer = 0;
				stageTimer = 0;
				bg_fade_left = 64;
				bg_fade_right = 64;
				end_fade_left = 0;
				end_fade_right = 128;
				LevelMap.scrollStep = 0;
				LevelMap.screen_y = 0;
				LevelMap.scrolledDown = false;
				// Offsets -4 and 124 place the two copies of the tile image 128 pixels apart;
				// drawMap draws them at x = 4 and x = -124.
				if (stage == 1) {
					LevelMap.tileX1 = -4;
					LevelMap.tileX2 = 124;
				}
				if (stage == 2) {
					LevelMap.tileX1 = -4;
					LevelMap.tileX2 = 124;
				}
				if (stage == 3) {
					LevelMap.tileX1 = -4;
					LevelMap.tileX2 = 124;
				}
				player.restart();
				// Must come after the stage checks, since loadRes picks the tile image by stage.
				loadRes();
				screen_state = 5;
				break;
			// Order of a play tick: scroll, release due waves, update enemies and let them fire,
			// move and collect items, move bullets, update the player, apply the player's attacks,
			// resolve hits on and by the player, then remove dead enemies with a chance of a drop.
			case 5:
				//游戏中的背景音乐
				if (is_music) musicPlayer.play();
				scrollTiles();
				spawnStage();
				spawnEnemyBullets();
				updateItems();
				updateBullets();
				player.update();
				applyPlayerAttacks();
				handleCollisions();
				spawnItems();
				break;
			default:
				break;
			}
			try {
				Thread.sleep(100L);
				// repaint only queues a paint; paint itself runs on the system's thread.
				this.repaint();
			} catch (Exception e) {}
		}
	}

	/**
	 * Regular enemies (type below 10) get a 24-pixel bar just above their sprite; types 10 and up
	 * share one fixed 150-pixel bar near the bottom. The fill width is health scaled to the bar: 3
	 * of 6 health gives 3 * 24 / 6 = 12 pixels. A maxHealth of 0 divides by zero, and health of 0
	 * or less gives a width that MIDP draws as nothing.
	 */
	private static void drawHealthBar(Graphics g, int type, int x, int y, int health, int maxHealth) {
		//黑色底，绿色血条
		if (type < 10) {
			g.setColor(0);
			g.drawRect(x - 3, y - 5, 25, 4);
			g.setColor(65280);
			g.fillRect(x - 2, y - 4, health * 24 / maxHealth, 3);
		} else {
			//BOSS的血条
			g.setColor(0);
			g.drawRect(20, 170, 151, 5);
			g.setColor(65280);
			g.fillRect(21, 171, health * 150 / maxHealth, 4);
		}
	}

	// 更新物品道具
	private void updateItems() {
		// Moves every item, then handles at most one pickup or expiry per tick, since both paths
		// return right after removing an item. A dead player (state 3) cannot collect items.
		if (items.size() == 0) return;
		for (int i = 0; i < items.size(); i++) {
			((Wanderer) items.elementAt(i)).move();
			// The item's hit box is its Wanderer width and height.
			if (Player.overlaps(((Wanderer) items.elementAt(i)).x, ((Wanderer) items.elementAt(i)).y,
					((Wanderer) items.elementAt(i)).width, ((Wanderer) items.elementAt(i)).height,
					player.screen_x, player.screen_y, player.bodyWidth, player.bodyHeight) && player.state != 3) {
				// kind is the item kind set by spawnItems: 0 adds a magic orb, anything
				// else adds a heart. Both stop at 8; eight HUD pips end at x = 73, just left of
				// the magic icons at 75.
				if (((Wanderer) items.elementAt(i)).kind == 0) {
					// 增加魔法球
					player.magicOrbs += 1;
					if (player.magicOrbs > 8) player.magicOrbs = 8;
				} else {
					// 增加心数
					player.hp += 1;
					if (player.hp > 8) player.hp = 8;
				}
				items.removeElementAt(i);
				System.gc();
				return;
			}
			// An item that is not picked up is dropped once its steps count passes 200.
			if (((Wanderer) items.elementAt(i)).steps > 200) {
				items.removeElementAt(i);
				System.gc();
				return;
			}
		}
	}

	// 主角的攻击对敌机造成伤害
	private void applyPlayerAttacks() {
		// Damage is chosen by the player's current state. It is applied on every tick that the
		// state and the overlap both hold, so one sword swing or flame can hit the same enemy
		// several times. Each case also sets hit, so drawEnemys shows the hit flash.
		if (enemies.size() != 0) {
			for (int i = 0; i < enemies.size(); i++) {
				switch (player.state) {
				case 1: // 挥刀
					// The sword box is 26 x 30, just right of the player's body. The enemy's y is
					// shifted by LevelMap.screen_y here, while the fire and shield tests below use
					// the raw y.
					if (Player.overlaps(((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y,
							((Enemy) enemies.elementAt(i)).width, ((Enemy) enemies.elementAt(i)).height,
							player.screen_x + player.bodyWidth, player.screen_y, 26, 30)
							&& (((Enemy) enemies.elementAt(i)).state == 0 || ((Enemy) enemies.elementAt(i)).state == 1)) {
						((Enemy) enemies.elementAt(i)).hit = true;
						((Enemy) enemies.elementAt(i)).health -= 2;
					}
					break;
				// The flame box is 63 x 14 from the body's right edge. It deals 3 per tick and
				// does not check the enemy's state.
				case 4: // 火焰攻击
					if (Player.overlaps(((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y,
							((Enemy) enemies.elementAt(i)).width, ((Enemy) enemies.elementAt(i)).height,
							player.screen_x + player.bodyWidth, player.screen_y, 63, 14)) {
						((Enemy) enemies.elementAt(i)).hit = true;
						((Enemy) enemies.elementAt(i)).health -= 3;
					}
					break;
				// Lightning needs no overlap: every enemy in state 0 or 1 loses 2 per tick while
				// the player stays in state 5.
				case 5: // 雷击，全屏伤害
					if (((Enemy) enemies.elementAt(i)).state == 0 || ((Enemy) enemies.elementAt(i)).state == 1) {
						((Enemy) enemies.elementAt(i)).hit = true;
						((Enemy) enemies.elementAt(i)).health -= 2;
					}
					break;
				default:
					break;
				}
				// 防护罩碰到敌机
				if (player.isShielded && Player.overlaps(((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y,
						((Enemy) enemies.elementAt(i)).width, ((Enemy) enemies.elementAt(i)).height,
						player.screen_x, player.screen_y, player.bodyWidth, player.bodyHeight)) {
					((Enemy) enemies.elementAt(i)).health--;
				}
			}
		}
	}

	// 死亡的敌机随机掉落道具
	private void spawnItems() {
		// Removes every enemy that has reached state 4 and rolls Random(0, 6), which gives 0 to 5.
		// A roll of 2 drops a magic orb (kind 0) and a roll of 4 drops a heart (kind 1), so each
		// has a 1 in 6 chance and 4 of 6 rolls drop nothing. The position is read before removal,
		// since the element is gone afterwards.
		if (enemies.size() == 0) return;
		for (int i = 0; i < enemies.size(); i++) {
			// 如果敌机是死亡的状态，则将其移除集合
			if (((Enemy) enemies.elementAt(i)).state == 4) {
				int enemyX = ((Enemy) enemies.elementAt(i)).x;
				int enemyY = ((Enemy) enemies.elementAt(i)).y;
				enemies.removeElementAt(i);
				System.gc();
				switch (Random(0, 6)) {
				case 2:
					items.addElement(new Wanderer(0, enemyX, enemyY));
					break;
				case 4:
					items.addElement(new Wanderer(1, enemyX, enemyY));
					break;
				}
			}
		}
	}

	/**
	 * Each bullet moves with the player's y passed in. Enemy bullets other than kind 1 are dropped
	 * once x falls below -30, and player bullets once x passes 240.
	 */
	private void updateBullets() {
		if (enemyBullets.size() != 0) {
			for (int i = 0; i < enemyBullets.size(); i++) {
				((Actor) enemyBullets.elementAt(i)).move(player.screen_y);
				if (((Actor) enemyBullets.elementAt(i)).x < -30 && ((Actor) enemyBullets.elementAt(i)).kind != 1) {
					enemyBullets.removeElementAt(i);
					System.gc();
				}
			}
		}
		if (playerBullets.size() != 0) {
			for (int i = 0; i < playerBullets.size(); i++) {
				((Actor) playerBullets.elementAt(i)).move(player.screen_y);
				if (((Actor) playerBullets.elementAt(i)).x > 240) {
					playerBullets.removeElementAt(i);
					System.gc();
				}
			}
		}
	}

	/**
	 * Hits on the player are resolved before the player's bullets are checked against enemies.
	 */
	private void handleCollisions() {
		updateCollisions();
		checkPlayerBulletHits();
	}

	// 敌机和敌机子弹碰到主角
	private void updateCollisions() {
		// Touching an enemy of type 0 or 5 costs one heart, but only while the player is idle
		// (state 0) and unshielded. Setting state 2 and phase 0 starts the hurt animation, which
		// drawPlayer ends after 8 frames, so contact cannot hit again before then. Other types do
		// no contact damage.
		if (enemies.size() != 0) {
			for (int i = 0; i < enemies.size(); i++) {
				if (Player.overlaps(((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y,
						((Enemy) enemies.elementAt(i)).width, ((Enemy) enemies.elementAt(i)).height,
						player.screen_x, player.screen_y, player.bodyWidth, player.bodyHeight)) {
					switch (((Enemy) enemies.elementAt(i)).type) {
					case 0:
					case 5:
						if (player.state == 0 && !player.isShielded) {
							player.state = 2;
							player.phase = 0;
							player.hp--;
						}
						break;
					default:
						break;
					}
				}
			}
		}
		if (enemies.size() != 0) {
			for (int i = 0; i < enemies.size(); i++) {
				// Type 4 strikes on frames where frame % 3 == 2, with a 30 x 20 box starting 40
				// pixels left of the enemy. These are the same frames on which drawEnemys shows
				// its wider sprite shifted 30 pixels left, and the strike costs one heart. Type 11
				// strikes on even frames with the same box and costs two hearts.
				if (((Enemy) enemies.elementAt(i)).state == 1 && ((Enemy) enemies.elementAt(i)).type == 4
						&& ((Enemy) enemies.elementAt(i)).frame % 3 == 2
						&& Player.overlaps(((Enemy) enemies.elementAt(i)).x - 40, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y, 30, 20,
								player.screen_x, player.screen_y, player.bodyWidth, player.bodyHeight)
						&& player.state == 0 && !player.isShielded) {
					player.state = 2;
					player.phase = 0;
					player.hp--;
				}
				if (((Enemy) enemies.elementAt(i)).type == 11 && ((Enemy) enemies.elementAt(i)).state == 1
						&& ((Enemy) enemies.elementAt(i)).frame % 2 == 0
						&& Player.overlaps(((Enemy) enemies.elementAt(i)).x - 40, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y, 30, 20,
								player.screen_x, player.screen_y, player.bodyWidth, player.bodyHeight)
						&& player.state == 0 && !player.isShielded) {
					player.state = 2;
					player.phase = 0;
					player.hp -= 2;
				}
			}
		}
		// Bullets hurt the player in every state except hurt (2), so an attack or a spell gives no
		// protection. Damage by kind: 1 for kinds 0 and 6, 2 for kinds 2 to 5 and 7, 4 for kind 8.
		// Any other kind does no damage but is still removed if it is below 8.
		if (enemyBullets.size() != 0) {
			for (int i = 0; i < enemyBullets.size(); i++) {
				// Enemy bullets use their width and height as their hit box. With the
				// shield up, bullets pass through without effect and without being removed.
				if (Player.overlaps(((Actor) enemyBullets.elementAt(i)).x, ((Actor) enemyBullets.elementAt(i)).y,
						((Actor) enemyBullets.elementAt(i)).width, ((Actor) enemyBullets.elementAt(i)).height,
						player.screen_x, player.screen_y, player.bodyWidth, player.bodyHeight) && !player.isShielded) {
					switch (((Actor) enemyBullets.elementAt(i)).kind) {
					case 0:
					case 6:
						if (player.state != 2) {
							player.state = 2;
							player.phase = 0;
							player.hp -= 1;
						}
						break;
					case 2:
					case 3:
					case 4:
					case 5:
					case 7:
						if (player.state != 2) {
							player.state = 2;
							player.phase = 0;
							player.hp -= 2;
						}
						break;
					case 8:
						if (player.state != 2) {
							player.state = 2;
							player.phase = 0;
							player.hp -= 4;
						}
						break;
					default:
						break;
					}
					// 激光类子弹不会消失
					if (((Actor) enemyBullets.elementAt(i)).kind < 8) {
						enemyBullets.removeElementAt(i);
						System.gc();
					}
				}
			}
		}
	}

	// 主角子弹击中敌机
	private void checkPlayerBulletHits() {
		// Each player bullet hits at most the first live enemy (state 0 or 1) it overlaps. The
		// bullet is removed and i is stepped back, so the bullet that slides into its slot is
		// checked next; the enemy loses 2 health, and frame 0 restarts its hit flash. Bullets and
		// enemies both use raw x and y here.
		if (playerBullets.size() == 0 || enemies.size() == 0) return;
		for (int i = 0; i < playerBullets.size(); i++) {
			int j = 0;
			while (j < enemies.size()) {
				if (((Enemy) enemies.elementAt(j)).state != 0 && ((Enemy) enemies.elementAt(j)).state != 1
						|| !Player.overlaps(((Actor) playerBullets.elementAt(i)).x, ((Actor) playerBullets.elementAt(i)).y,
								((Actor) playerBullets.elementAt(i)).width, ((Actor) playerBullets.elementAt(i)).height,
								((Enemy) enemies.elementAt(j)).x, ((Enemy) enemies.elementAt(j)).y,
								((Enemy) enemies.elementAt(j)).width, ((Enemy) enemies.elementAt(j)).height)) {
					j++;
					continue;
				}
				playerBullets.removeElementAt(i--);
				System.gc();
				((Enemy) enemies.elementAt(j)).health -= 2;
				((Enemy) enemies.elementAt(j)).hit = true;
				((Enemy) enemies.elementAt(j)).frame = 0;
				break;
			}
		}
	}

	//更新敌机并发射敌机子弹
	private void spawnEnemyBullets() {
		// Runs Enemy.update for each enemy, then applies firing rules by type for enemies in state
		// 1. Type 1 fires every tick; type 2 fires when count is a multiple of 10; type 3 fires
		// once, at count 16. Type 10 fires a triple volley at count 11 when volley is 0, or one
		// shot at count 14 when volley is 1. Type 12 fires every tick once count exceeds 2.
		// Enemies are removed after firing once they pass x = -30.
		if (enemies != null) {
			// Enemy.update runs first, so the firing rules read this tick's count and state. Each
			// shot passes the player's current position to the new bullet.
			for (int j = 0; j < enemies.size(); j++) {
				((Enemy) enemies.elementAt(j)).update(player.screen_x, player.screen_y, player.bodyWidth, player.bodyHeight);
				// Type 0 enemies never fire.
				if (((Enemy) enemies.elementAt(j)).type != 0 && ((Enemy) enemies.elementAt(j)).state == 1) {
					switch (((Enemy) enemies.elementAt(j)).type) {
					case 1:
						enemyBullets.addElement(new Actor(0, ((Enemy) enemies.elementAt(j)).x,
								((Enemy) enemies.elementAt(j)).y + 20, player.screen_x, player.screen_y));
						break;
					case 2:
						//每隔10帧发射一颗子弹
						if (((Enemy) enemies.elementAt(j)).count % 10 == 0) {
							// Unlike the other shots, this one adds LevelMap.screen_y to its spawn
							// y.
							enemyBullets.addElement(new Actor(7, ((Enemy) enemies.elementAt(j)).x,
									((Enemy) enemies.elementAt(j)).y + LevelMap.screen_y + 25, player.screen_x, player.screen_y));
							System.out.println("levelmap.screen_y" + LevelMap.screen_y);
						}
						break;
					case 3:
						// Fires from 20 pixels to the left, where drawEnemys moves the type 3
						// sprite once count passes 15.
						if (((Enemy) enemies.elementAt(j)).count == 16) {
							enemyBullets.addElement(new Actor(6, ((Enemy) enemies.elementAt(j)).x - 20,
									((Enemy) enemies.elementAt(j)).y + 10, player.screen_x, player.screen_y));
						}
						break;
					case 10:
						if (((Enemy) enemies.elementAt(j)).volley == 0) {
							if (((Enemy) enemies.elementAt(j)).count == 11) {
								//三发连发
								enemyBullets.addElement(new Actor(2, ((Enemy) enemies.elementAt(j)).x - 20,
										((Enemy) enemies.elementAt(j)).y + 20 + 35, player.screen_x, player.screen_y));
								enemyBullets.addElement(new Actor(3, ((Enemy) enemies.elementAt(j)).x - 20,
										((Enemy) enemies.elementAt(j)).y + 20 + 35, player.screen_x, player.screen_y));
								enemyBullets.addElement(new Actor(4, ((Enemy) enemies.elementAt(j)).x - 20,
										((Enemy) enemies.elementAt(j)).y + 20 + 35, player.screen_x, player.screen_y));
							}
							break;
						}
						if (((Enemy) enemies.elementAt(j)).volley == 1 && ((Enemy) enemies.elementAt(j)).count == 14) {
							enemyBullets.addElement(new Actor(5, ((Enemy) enemies.elementAt(j)).x - 20,
									((Enemy) enemies.elementAt(j)).y + 20 + 35, player.screen_x, player.screen_y));
						}
						break;
					case 12:
						// From count 3 on, a new kind 8 shot spawns on every tick at x - 35, y +
						// 20. That is the spot where drawEnemys draws the type 12 beam piece.
						if (((Enemy) enemies.elementAt(j)).count > 2) {
							enemyBullets.addElement(new Actor(8, ((Enemy) enemies.elementAt(j)).x - 35,
									((Enemy) enemies.elementAt(j)).y + 20, player.screen_x, player.screen_y));
						}
						break;
					default:
						break;
					}
				}
				// The removal comes after the firing check, so an enemy still fires on the tick it
				// leaves.
				if (((Enemy) enemies.elementAt(j)).x < -30) {
					enemies.removeElementAt(j);
					System.gc();
				}
			}
		}
	}

	// 按关卡进度放出敌机
	private void spawnStage() {
		// Waves are keyed by exact stageTimer values. Each wave case raises stageTimer at once, so
		// a wave fires only one time, and the list is then non-empty, which stops the count below.
		// Example for stage 1: at 50, six type 0 enemies appear and the timer moves to 51; it
		// stays there until all six are gone, then climbs by one per tick to 60 for the next wave.
		// Spawn x values of 180 to 250 lie to the right of the 128-pixel screen.
		switch (stage) {
		case 1: // stage1
			switch (stageTimer) {
			case 50:
				enemies.addElement(new Enemy(0, 190, 10, 0, 0));
				enemies.addElement(new Enemy(0, 220, -5, 0, 0));
				enemies.addElement(new Enemy(0, 200, 20, 0, 0));
				enemies.addElement(new Enemy(0, 180, 45, 0, 0));
				enemies.addElement(new Enemy(0, 195, 45, 0, 0));
				enemies.addElement(new Enemy(0, 210, 85, 0, 0));
				stageTimer++;
				break;
			case 60:
				enemies.addElement(new Enemy(1, 200, 20, 40, 0));
				stageTimer++;
				break;
			case 70:
				enemies.addElement(new Enemy(0, 200, 20, 0, 0));
				enemies.addElement(new Enemy(0, 180, 45, 0, 0));
				enemies.addElement(new Enemy(0, 195, 45, 0, 0));
				enemies.addElement(new Enemy(0, 210, 85, 0, 0));
				stageTimer++;
				break;
			case 80:
				enemies.addElement(new Enemy(1, 200, 20, 40, 0));
				enemies.addElement(new Enemy(1, 230, 20, 20, 0));
				stageTimer++;
				break;
			case 90:
				enemies.addElement(new Enemy(0, 190, 10, 0, 0));
				enemies.addElement(new Enemy(0, 220, -5, 0, 0));
				enemies.addElement(new Enemy(0, 200, 20, 0, 0));
				enemies.addElement(new Enemy(0, 180, 45, 0, 0));
				enemies.addElement(new Enemy(0, 195, 45, 0, 0));
				enemies.addElement(new Enemy(0, 210, 85, 0, 0));
				stageTimer++;
				break;
			case 120:
				enemies.addElement(new Enemy(1, 200, 20, 40, 0));
				enemies.addElement(new Enemy(1, 230, 60, 20, 0));
				enemies.addElement(new Enemy(1, 250, 35, 20, 0));
				stageTimer++;
				break;
			default:
				break;
			}
			break;
		case 2:// stage2
			switch (stageTimer) {
			case 50:
				enemies.addElement(new Enemy(0, 190, 10, 0, 0));
				enemies.addElement(new Enemy(0, 220, -5, 0, 0));
				enemies.addElement(new Enemy(0, 200, 20, 0, 0));
				enemies.addElement(new Enemy(0, 180, 45, 0, 0));
				enemies.addElement(new Enemy(0, 195, 45, 0, 0));
				enemies.addElement(new Enemy(0, 210, 85, 0, 0));
				stageTimer++;
				break;
			case 60:
				enemies.addElement(new Enemy(2, 230, 30, 70, 0));
				stageTimer++;
				break;
			case 70:
				enemies.addElement(new Enemy(0, 190, 10, 0, 0));
				enemies.addElement(new Enemy(0, 220, -5, 0, 0));
				enemies.addElement(new Enemy(0, 200, 20, 0, 0));
				enemies.addElement(new Enemy(0, 180, 45, 0, 0));
				enemies.addElement(new Enemy(0, 195, 45, 0, 0));
				enemies.addElement(new Enemy(0, 210, 85, 0, 0));
				enemies.addElement(new Enemy(0, 215, 100, 0, 0));
				enemies.addElement(new Enemy(0, 200, 138, 0, 0));
				enemies.addElement(new Enemy(0, 230, 145, 0, 0));
				stageTimer++;
				break;
			case 100:
				enemies.addElement(new Enemy(2, 230, 30, 80, 0));
				enemies.addElement(new Enemy(2, 230, 90, 30, 0));
				stageTimer++;
				break;
			case 120:
				enemies.addElement(new Enemy(2, 230, 90, 30, 0));
				stageTimer++;
				break;
			case 140:
				enemies.addElement(new Enemy(2, 230, 90, 30, 0));
				enemies.addElement(new Enemy(1, 200, 20, 40, 0));
				enemies.addElement(new Enemy(1, 230, 60, 20, 0));
				stageTimer++;
				break;
			default:
				break;
			}
			break;
		case 3://stage3
			switch (stageTimer) {
			case 40:
				enemies.addElement(new Enemy(0, 190, 10, 0, 0));
				enemies.addElement(new Enemy(0, 220, -5, 0, 0));
				enemies.addElement(new Enemy(0, 200, 20, 0, 0));
				enemies.addElement(new Enemy(0, 180, 45, 0, 0));
				enemies.addElement(new Enemy(0, 195, 45, 0, 0));
				enemies.addElement(new Enemy(0, 210, 85, 0, 0));
				enemies.addElement(new Enemy(0, 215, 100, 0, 0));
				enemies.addElement(new Enemy(0, 200, 138, 0, 0));
				enemies.addElement(new Enemy(0, 230, 145, 0, 0));
				stageTimer++;
				break;
			case 50:
				enemies.addElement(new Enemy(0, 190, 10, 0, 0));
				enemies.addElement(new Enemy(0, 220, -5, 0, 0));
				enemies.addElement(new Enemy(0, 200, 20, 0, 0));
				enemies.addElement(new Enemy(0, 180, 45, 0, 0));
				enemies.addElement(new Enemy(0, 195, 45, 0, 0));
				enemies.addElement(new Enemy(0, 210, 85, 0, 0));
				enemies.addElement(new Enemy(0, 215, 100, 0, 0));
				enemies.addElement(new Enemy(0, 200, 138, 0, 0));
				enemies.addElement(new Enemy(0, 230, 145, 0, 0));
				stageTimer++;
				break;
			case 60:
				enemies.addElement(new Enemy(1, 200, 20, 40, 0));
				enemies.addElement(new Enemy(1, 230, 60, 20, 0));
				enemies.addElement(new Enemy(1, 250, 35, 20, 0));
				stageTimer++;
				break;
			case 80:
				enemies.addElement(new Enemy(1, 200, 20, 40, 0));
				enemies.addElement(new Enemy(1, 230, 60, 20, 0));
				enemies.addElement(new Enemy(1, 250, 35, 20, 0));
				stageTimer++;
				break;
			case 90:
				enemies.addElement(new Enemy(0, 190, 10, 0, 0));
				enemies.addElement(new Enemy(0, 220, -5, 0, 0));
				enemies.addElement(new Enemy(0, 200, 20, 0, 0));
				enemies.addElement(new Enemy(0, 180, 45, 0, 0));
				enemies.addElement(new Enemy(0, 195, 45, 0, 0));
				enemies.addElement(new Enemy(0, 210, 85, 0, 0));
				enemies.addElement(new Enemy(0, 215, 100, 0, 0));
				enemies.addElement(new Enemy(0, 200, 138, 0, 0));
				enemies.addElement(new Enemy(0, 230, 145, 0, 0));
				stageTimer++;
				break;
			case 120:
				enemies.addElement(new Enemy(0, 190, 10, 0, 0));
				enemies.addElement(new Enemy(0, 220, -5, 0, 0));
				enemies.addElement(new Enemy(0, 200, 20, 0, 0));
				enemies.addElement(new Enemy(0, 180, 45, 0, 0));
				enemies.addElement(new Enemy(0, 195, 45, 0, 0));
				enemies.addElement(new Enemy(0, 210, 85, 0, 0));
				enemies.addElement(new Enemy(0, 215, 100, 0, 0));
				enemies.addElement(new Enemy(0, 200, 138, 0, 0));
				enemies.addElement(new Enemy(0, 230, 145, 0, 0));
				stageTimer++;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// Time between waves passes only while the enemy list is empty.
		if (enemies.size() == 0) {
			stageTimer++;
		}
	}

	// 卷动背景图块
	private void scrollTiles() {
		// Scrolling starts once the opening curtain is fully open. Both offsets grow by 4 per
		// tick, which moves the tiles left, since drawMap draws at -offset; an offset that reaches
		// scrollLimit jumps to -scrollLimit. Traced from the loading values: -4 and 124 become 0
		// and 128, and 128 wraps to -124. The tiles then sit at x = 0 and x = 124 and keep a
		// 124-pixel spacing from then on.
		if (bg_fade_left <= 0) {
			LevelMap.tileX1 += 4;
			LevelMap.tileX2 += 4;
			switch (stage) {
			case 1:
				scrollLimit = 124;
				break;
			case 2:
				scrollLimit = 124;
				break;
			case 3:
				scrollLimit = 124;
				break;
			default:
				break;
			}
			if (LevelMap.tileX1 >= scrollLimit) {
				LevelMap.tileX1 = -scrollLimit;
			}
			if (LevelMap.tileX2 >= scrollLimit) {
				LevelMap.tileX2 = -scrollLimit;
			}
		}
	}

	/**
	 * The font is set on every repaint, before any drawing.
	 */
	public final void paint(Graphics g) {
		bgFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		g.setFont(bgFont);// 设置游戏字体
		paintAnimation(g);
	}

	/**
	 * Keys act on the screen that is current when they arrive; the splash and loading states
	 * ignore them.
	 */
	public final void keyPressed(int keyCode) {
		switch (screen_state) {
		//主菜单
		case 2:
			switch (keyCode) {
			// Keys -6, -5 and '5' confirm the highlighted entry. Keys -4 or '6' and -3 or '4' step
			// through the entries, clamped at both ends.
			case -6:
			case -5:
			case '5':
				switch (mainMenuIndex) {
				case 0:
					//开始游戏
					screen_state = 4;
					return;
				case 1:
					// Only flips the flag. The next play tick starts the music, and menu ticks
					// keep it stopped.
					is_music = !is_music;
					return;
				case 2:
					// helpFrom 0 makes the help screen's back key return to this menu.
					screen_state = 8;
					helpFrom = 0;
					helpIndex = 0;
					return;
				case 3:
					screen_state = 9;
					return;
				case 4:
					//退出游戏
					midlet.notifyDestroyed();
					return;
				default:
					return;
				}
			case -4:
			case '6':
				//下一个选择菜单
				mainMenuIndex++;
				if (mainMenuIndex > mainMenuStr.length - 1) {
					mainMenuIndex = mainMenuStr.length - 1;
					return;
				}
				break;
			case -3:
			case '4':
				//上一个选择菜单
				mainMenuIndex--;
				if (mainMenuIndex < 0) {
					mainMenuIndex = 0;
					return;
				}
				break;
			default:
				break;
			}
			return;
		//游戏菜单
		case 3:
			switch (keyCode) {
			case -6:
			case -5:
			case '5':
				switch (gameMenuIndex) {
				case 0:
					//回到游戏
					screen_state = 5;
					return;
				case 1:
					is_music = !is_music;
					return;
				case 2:
					screen_state = 8;
					helpFrom = 1;
					helpIndex = 0;
					return;
				case 3:
					// Leaving play resets the stage. The lists are cleared later, when loading
					// (state 4) starts the next game.
					screen_state = 2;
					stage = 1;
					helpFrom = 0;
					return;
				case 4:
					//退出游戏
					midlet.notifyDestroyed();
					return;
				default:
					return;
				}
			case -4:
			case '6':
				gameMenuIndex++;
				if (gameMenuIndex > gameMenuStr.length - 1) {
					gameMenuIndex = gameMenuStr.length - 1;
					return;
				}
				break;
			case -3:
			case '4':
				gameMenuIndex--;
				if (gameMenuIndex < 0) {
					gameMenuIndex = 0;
					return;
				}
				break;
			default:
				break;
			}
			return;
		//游戏中
		case 5:
			// Play keys are ignored until the opening curtain is gone.
			if (bg_fade_left <= 0) {
				switch (keyCode) {
				case -7: //右键，暂停
					screen_state = 12;
					return;
				case -6: //左键，游戏菜单
					screen_state = 3;
					return;
				case -5:
				case '5':
					//挥刀
					if (player.state == 0) {
						player.phase = 0;    //起刀
						player.state = 1;
					}
					return;
				case -4:
				case '6':
					// Movement flags are set only while the player is idle or hurt; keyReleased
					// clears them.
					if (player.state == 0 || player.state == 2) {
						player.moveKeyRight = true;
					}
					return;
				case -3:
				case '4':
					if (player.state == 0 || player.state == 2) {
						player.moveKeyLeft = true;
					}
					return;
				case -2:
				case '8':
					if (player.state == 0 || player.state == 2) {
						player.moveKeyDown = true;
					}
					return;
				case -1:
				case '2':
					if (player.state == 0 || player.state == 2) {
						player.moveKeyUp = true;
					}
					return;
				case '1':
					//释放魔法
					if (player.state == 0) {
						// Magic costs are magicType + 1 orbs: 0 is fire (state 4), 1 lightning
						// (state 5), 2 recovery (state 6). 3 is the shield, which sets isShielded
						// and keeps the current state.
						switch (player.magicType) {
						// Resetting magicCount restarts the spell animation that drawPlayer counts
						// up.
						case 0:
							//至少要有一个魔法球才可以
							if (player.magicOrbs > 0) {
								player.state = 4;
								player.magicOrbs--;
								player.magicCount = 0;
							}
							break;
						case 1:
							//至少要有二个魔法球才可以
							if (player.magicOrbs > 1) {
								player.state = 5;
								player.magicCount = 0;
								player.magicOrbs = player.magicOrbs - 2;
							}
							break;
						case 2:
							//至少要有三个魔法球才可以
							if (player.magicOrbs > 2) {
								player.state = 6;
								player.magicCount = 0;
								player.magicOrbs = player.magicOrbs - 3;
							}
							break;
						case 3:
							//至少要有四个魔法球才可以
							if (player.magicOrbs > 3) {
								// The shield sets a flag rather than a state, so the player stays
								// idle and can keep acting while it is up.
								player.isShielded = true;
								player.magicCount = 0;
								player.magicOrbs = player.magicOrbs - 4;
							}
							break;
						default:
							break;
						}
					}
					return;
				case '7':
					//发射子弹
					if (player.state == 0) {
						// Shooting enters state 10 and spawns one kind 1 bullet, 30 pixels right
						// of and 5 pixels below the player. The two zero arguments take the place
						// of the target position that enemy shots pass.
						player.phase = 0;
						player.state = 10;
						playerBullets.addElement(new Actor(1, player.screen_x + 30, player.screen_y + 5, 0, 0));
					}
					return;
				default:
					break;
				}
				return;
			}
			return;
		//通关画面
		case 6:
			// Any key leaves the win screen for the main menu and resets the stage.
			screen_state = 2;
			stage = 1;
			return;
		//失败画面
		case 7:
			// Same for the fail screen.
			screen_state = 2;
			stage = 1;
			return;
		//帮助画面
		case 8:
			switch (keyCode) {
			case -7: //右软键
				// Returns to whichever menu opened help, as recorded in helpFrom.
				screen_state = helpFrom == 0 ? (byte) 2 : (byte) 3;
				break;
			case -4: //右翻页
				helpIndex++;
				// Reaching the last page clamps and returns: with six pages, moving to index 5
				// sets it to 5 again.
				if (helpIndex >= helpStr.length - 1) {
					helpIndex = helpStr.length - 1;
					return;
				}
				break;
			case -3: //左翻页
				helpIndex--;
				if (helpIndex < 0) {
					helpIndex = 0;
					return;
				}
				break;
			default:
				break;
			}
			return;
		//关于页面
		case 9:
			if (keyCode == -7) {
				screen_state = 2;
			}
			return;
		//过关，进入下一关
		case 10:
			// Any key on the stage-clear screen moves to the next stage and reloads through state
			// 4.
			stage++;
			screen_state = 4;
			return;
		//暂停
		case 12:
			// Only the right soft key (-7) resumes, and the pause screen labels that key.
			if (keyCode == -7) {
				screen_state = 5;
			}
			return;
		default:
			return;
		}
	}

	/**
	 * Hiding the canvas does not stop the game thread, but it pauses play, so nothing moves while
	 * the canvas is unseen. showNotify pauses it too, and the right soft key resumes.
	 */
	public final void hideNotify() {
		if (screen_state == 5) screen_state = 12;
	}

	public final void showNotify() {
		if (screen_state == 5) screen_state = 12;
	}

	public final void keyReleased(int keyCode) {
		//处理按键的抬起事件
		// Movement keys are also let go in the in-game menu, its help and the pause, so a key
		// released there does not keep the player moving after play resumes.
		switch (screen_state) {
		case 3:
		case 5:
		case 8:
		case 12:
			switch (keyCode) {
			case -4:
			case '6':
				player.moveKeyRight = false;
				return;
			case -3:
			case '4':
				player.moveKeyLeft = false;
				return;
			case -2:
			case '8':
				player.moveKeyDown = false;
				return;
			case -1:
			case '2':
				player.moveKeyUp = false;
				return;
			// Magic selection cycles 0 to 3 on key release, only in play while the player is idle.
			case '3':
				//更改魔法
				if (player.state == 0 && screen_state == 5) {
					// Wraps from 3 back to 0, so the four spells cycle in order of cost.
					player.magicType++;
					if (player.magicType > 3) {
						player.magicType = 0;
					}
				}
				return;
			default:
				return;
			}
		default:
			break;
		}
	}

	private static Image loadImage(String name) {
		//读取图片
		try {
			// Images are read from the /images folder of the application's resources; for example,
			// the name role reads /images/role.png. Any failure is logged and null is returned, so
			// callers get null instead of an exception.
			return Image.createImage("/images/" + name + ".png");
		} catch (Exception e) {
			System.out.println("can not load " + name);
			return null;
		}
	}

	private static void DrawString(Graphics g, String str, int x, int y, int anchor) {
		//根据锚点类型定位后显示字符串
		switch (anchor) {
		case 17:
			g.drawString(str, x, y, 17);
			break;
		case 20:
			g.drawString(str, x, y, 20);
			break;
		default:
			break;
		}
	}

	private static void DrawImage(Graphics g, Image img, int x, int y, int anchor) {
		//根据锚点类型定位后绘制图片
		switch (anchor) {
		case 3:
			g.drawImage(img, x - (img.getWidth() >> 1), y - (img.getHeight() >> 1), 20);
			break;
		case 6:
			g.drawImage(img, x, y - (img.getHeight() >> 1), 20);
			break;
		case 20:
			g.drawImage(img, x, y, 20);
			break;
		case 36:
			g.drawImage(img, x, y - img.getHeight(), 20);
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the width x height region at (x_src, y_src) of src, anchored at (clipX1, clipY1) by
	 * the anchor constant in anchor. It works by clipping and offsetting the whole
	 * image. For example, anchor 3 with 40 x 20 at (64, 64) clips to (44, 54, 40, 20) and draws
	 * the image at (44 - x_src, 54 - y_src). The caller's clip is restored afterwards.
	 */
	private static void DrawRGN_Image(Graphics g, int clipX1, int clipY1, Image src, int x_src, int y_src, int width, int height, int anchor) {
		// The clip is saved first because each case narrows it to the frame box.
		int[] clip = { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() };
		// Each anchor is the MIDP sum of a horizontal part (LEFT 4, HCENTER 1, RIGHT 8) and a
		// vertical part (TOP 16, VCENTER 2, BOTTOM 32). Each case places the clip box to match and
		// shifts the image by the source corner.
		switch (anchor) {
		case 3:
			g.setClip(clipX1 - width / 2, clipY1 - height / 2, width, height);
			g.drawImage(src, clipX1 - x_src - width / 2, clipY1 - y_src - height / 2, 20);
			break;
		case 6:
			g.setClip(clipX1, clipY1 - height / 2, width, height);
			g.drawImage(src, clipX1 - x_src, clipY1 - y_src - height / 2, 20);
			break;
		case 10:
			g.setClip(clipX1 - width, clipY1 - height / 2, width, height);
			g.drawImage(src, clipX1 - x_src - width, clipY1 - y_src - height / 2, 20);
			break;
		case 17:
			g.setClip(clipX1 - width / 2, clipY1, width, height);
			g.drawImage(src, clipX1 - x_src - width / 2, clipY1 - y_src, 20);
			break;
		case 20:
			g.setClip(clipX1, clipY1, width, height);
			g.drawImage(src, clipX1 - x_src, clipY1 - y_src, 20);
			break;
		case 24:
			g.setClip(clipX1 - width, clipY1, width, height);
			g.drawImage(src, clipX1 - x_src - width, clipY1 - y_src, 20);
			break;
		case 33:
			g.setClip(clipX1 - width / 2, clipY1 - height, width, height);
			g.drawImage(src, clipX1 - x_src - width / 2, clipY1 - y_src - height, 20);
			break;
		case 36:
			g.setClip(clipX1, clipY1 - height, width, height);
			g.drawImage(src, clipX1 - x_src, clipY1 - y_src - height, 20);
			break;
		case 40:
			g.setClip(clipX1 - width, clipY1 - height, width, height);
			g.drawImage(src, clipX1 - x_src - width, clipY1 - y_src - height, 20);
			break;
		default:
			break;
		}
		g.setClip(clip[0], clip[1], clip[2], clip[3]);
	}

	// 从图片中截取一帧绘制在(x, y)
	private void drawSpriteFrame(Image src, Graphics g, int x, int y, int width, int height, int g_x, int g_y) {
		// Cuts one frame out of a sheet. The clip is the frame box at (x, y), and the sheet is
		// drawn shifted by (g_x, g_y), so that point of the sheet lands at (x, y). The idle frame,
		// 73 x 30 at sheet (0, 32) and drawn at (px, py + 2), puts the sheet's corner at (px, py -
		// 30). Afterwards the clip is set to the full area 0, 0, 128, 128 rather than to the clip
		// it had before.
		g.setClip(x, y, width, height);
		DrawImage(g, src, x - g_x, y - g_y, 20);
		g.setClip(0, 0, 128, 128);
	}

	/**
	 * Loads the three splash images shown in states -1, 0 and 1; run clears each reference once
	 * its screen times out.
	 */
	private void init() throws Exception {
		// 加载启动画面时候的图片
		try {
			pic_startup = loadImage("sp2");
			pic_startup_1 = loadImage("sp1");
			pic_Preloader_logo = loadImage("splash1");
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * The paused view (12) calls the same draw methods as play. The counters those methods advance
	 * move only in play (5), so the paused view holds still. Each list is held while it is drawn,
	 * so the game thread cannot remove an element in the middle of the walk.
	 */
	private void paintAnimation(Graphics g) {
		// Draws the screen for the current state. In play and pause the calls go from back to
		// front, so the HUD and the curtains cover the scene and only the soft key labels are
		// drawn after the curtains.
		switch (screen_state) {
		case -2:
			DrawImage(g, pic_logo, 64, 64, 3);
			return;
		case -1:
			fillBackground(g, 1);
			DrawImage(g, pic_startup, 64, 64, 3);
			return;
		case 0:
			fillBackground(g, 1);
			DrawImage(g, pic_startup_1, 64, 64, 3);
			return;
		case 1:
			vibrate_count++;
			DrawImage(g, pic_Preloader_logo, 64, 64, 3);
			return;
		case 2:
			fillBackground(g, 1);
			drawMainMenu(g);
			return;
		case 3:
			fillBackground(g, 1);
			drawGameMenu(g);
			return;
		case 4:
			drawLoading(g); //加载画面
			break;
		case 5:
			drawBackground(g);
			drawMap(g, -LevelMap.tileX1);
			drawMap(g, -LevelMap.tileX2);
			synchronized (items) { drawItems(g); }
			drawPlayer(g);
			synchronized (enemies) { drawEnemys(g); }
			synchronized (enemyBullets) { synchronized (playerBullets) { drawBullets(g); } }
			drawHud(g);//魔法状态，数量，血量
			drawLevelDis(g);
			drawGameOver(g);
			drawEnd(g);
			// The labels match the play keys: the left soft key opens the game menu and the right
			// one pauses.
			drawSoftKeys(g, "菜单", "暂停", 2);
			return;
		case 6:
			drawWin(g);
			return;
		case 7:
			drawFail(g);
			return;
		case 8:
			drawHelp(g);
			return;
		case 9:
			drawAbout(g);
			return;
		case 10:
			drawStageClear(g);
			return;
		case 12:
			//暂停用的
			drawBackground(g);
			drawMap(g, -LevelMap.tileX1);
			drawMap(g, -LevelMap.tileX2);
			synchronized (items) { drawItems(g); }
			drawPlayer(g);
			synchronized (enemies) { drawEnemys(g); }
			synchronized (enemyBullets) { synchronized (playerBullets) { drawBullets(g); } }
			drawHud(g);
			drawLevelDis(g);
			drawGameOver(g);
			drawEnd(g);
			g.setColor(0xFFFFFF);
			// The pause label is centered at x = 64 (anchor 17) over the frozen scene.
			g.drawString("暂  停", 64, 100, 17);
			drawSoftKeys(g, "", "开始", 2);
			return;
		default:
			break;
		}
	}

	void drawLoading(Graphics g) {
		// Shown while state 4 runs; the loading tick finishes in a single pass.
		fillBackground(g, 0);
		g.setColor(0xFFFFFF);
		DrawString(g, "载入游戏，请等待……", 64, 100, 17);
	}

	void drawFail(Graphics g) {
		fillBackground(g, 0);
		g.setColor(0xFFFFFF);
		DrawString(g, "失  败！", 64, 50, 17);
		DrawString(g, "按任意键回主菜单", 64, 100, 17);
	}

	void drawWin(Graphics g) {
		fillBackground(g, 0);
		g.setColor(0xFFFFFF);
		DrawString(g, "通  关", 64, 50, 17);
		DrawString(g, "按任意键回主菜单", 64, 100, 17);
	}

	void drawStageClear(Graphics g) { //过关画面
		fillBackground(g, 0);
		g.setColor(0xFFFFFF);
		DrawString(g, "胜  利！", 64, 50, 17);
		DrawString(g, "按任意键继续", 64, 100, 17);
	}

	void drawItems(Graphics g) {
		// Kind 0 (magic orb) uses the 14 x 18 frame at the left edge of the sheet; kind 1 (heart)
		// uses the 19 x 19 frame next to it at x = 14.
		if (items.size() == 0)
			return;
		for (int i = 0; i < items.size(); i++) {
			if (((Wanderer) items.elementAt(i)).kind == 0)
				drawSpriteFrame(img_prop, g, ((Wanderer) items.elementAt(i)).x, ((Wanderer) items.elementAt(i)).y, 14, 18, 0, 0);
			else if (((Wanderer) items.elementAt(i)).kind == 1) {
				drawSpriteFrame(img_prop, g, ((Wanderer) items.elementAt(i)).x, ((Wanderer) items.elementAt(i)).y, 19, 19, 14, 0);
			}
		}
	}

	void drawBullets(Graphics g) {
		// Enemy bullet sprites are chosen by kind: 0 from enemy sheet 1, 6 from sheet 3, 2 to 5
		// from the robot sheet and 8 from the turret sheet, while 7 cycles three frames by steps %
		// 3. Player bullets of kind 1 use the 26 x 8 bullet image.
		if (enemyBullets.size() != 0) {
			//敌机子弹
			for (int i = 0; i < enemyBullets.size(); i++) {
				if (((Actor) enemyBullets.elementAt(i)).kind == 0) {
					drawSpriteFrame(img_enemies[1], g, ((Actor) enemyBullets.elementAt(i)).x, ((Actor) enemyBullets.elementAt(i)).y, 16, 10, 58, 56);
				}
				if (((Actor) enemyBullets.elementAt(i)).kind == 6) {
					drawSpriteFrame(img_enemies[3], g, ((Actor) enemyBullets.elementAt(i)).x, ((Actor) enemyBullets.elementAt(i)).y, 16, 16, 149, 0);
				}
				if (((Actor) enemyBullets.elementAt(i)).kind > 1 && ((Actor) enemyBullets.elementAt(i)).kind < 6) {
					drawSpriteFrame(img_mechanical_robot, g, ((Actor) enemyBullets.elementAt(i)).x, ((Actor) enemyBullets.elementAt(i)).y, 15, 11, 125, 0);
				}
				if (((Actor) enemyBullets.elementAt(i)).kind == 8) {
					drawSpriteFrame(img_anti_missile_turret, g, ((Actor) enemyBullets.elementAt(i)).x, ((Actor) enemyBullets.elementAt(i)).y, 15, 14, 42, 114);
				}
				if (((Actor) enemyBullets.elementAt(i)).kind == 7) {
					switch (((Actor) enemyBullets.elementAt(i)).steps % 3) {
					case 0:
						drawSpriteFrame(img_enemies[2], g,
								((Actor) enemyBullets.elementAt(i)).x, ((Actor) enemyBullets.elementAt(i)).y, 17, 10, 47, 60);
						break;
					case 1:
						drawSpriteFrame(img_enemies[2], g,
								((Actor) enemyBullets.elementAt(i)).x, ((Actor) enemyBullets.elementAt(i)).y, 20, 10, 63, 42);
						break;
					case 2:
						drawSpriteFrame(img_enemies[2], g,
								((Actor) enemyBullets.elementAt(i)).x, ((Actor) enemyBullets.elementAt(i)).y, 19, 10, 64, 54);
						break;
					default:
						break;
					}
				}
			}
		}

		if (playerBullets.size() != 0) {
			//主角子弹
			for (int i = 0; i < playerBullets.size(); i++) {
				if (((Actor) playerBullets.elementAt(i)).kind == 1)
					drawSpriteFrame(img_bullet, g, ((Actor) playerBullets.elementAt(i)).x, ((Actor) playerBullets.elementAt(i)).y, 26, 8, 0, 0);
			}
		}
	}

	void drawEnemys(Graphics g) {
		// Body sprites are drawn only when part of the box lies between x = 0 and 128; the hit
		// flash and health bar after this block run for every enemy. Body sprites of types 0 to 5
		// are moved down by LevelMap.screen_y, while types 10 to 12 are drawn at raw y.
		for (int i = 0; i < enemies.size(); i++) {
			// 判断敌机在屏幕内
			if (((Enemy) enemies.elementAt(i)).x < 128 && ((Enemy) enemies.elementAt(i)).x + ((Enemy) enemies.elementAt(i)).width > 0) {
				if (((Enemy) enemies.elementAt(i)).state == 0) {
					switch (((Enemy) enemies.elementAt(i)).type) {
					case 0:
						drawSpriteFrame(img_enemies[0], g, ((Enemy) enemies.elementAt(i)).x,
								((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y, 19, 21, 0, 0);
						break;
					case 1:
						// Types 1 and 2 cycle three idle frames by count % 3, and the middle frame
						// is drawn 12 pixels lower.
						if (((Enemy) enemies.elementAt(i)).count % 3 == 0) {
							drawSpriteFrame(img_enemies[1], g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y, 48, 30, 0, 40);
						} else if (((Enemy) enemies.elementAt(i)).count % 3 == 1) {
							drawSpriteFrame(img_enemies[1], g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y + 12, 41, 30, 0, 0);
						} else {
							drawSpriteFrame(img_enemies[1], g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y, 42, 40, 41, 0);
						}
						break;
					case 2:
						if (((Enemy) enemies.elementAt(i)).count % 3 == 0) {
							drawSpriteFrame(img_enemies[2], g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y, 48, 30, 0, 40);
						} else if (((Enemy) enemies.elementAt(i)).count % 3 == 1) {
							drawSpriteFrame(img_enemies[2], g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y + 12, 41, 30, 0, 0);
						} else {
							drawSpriteFrame(img_enemies[2], g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y, 42, 40, 41, 0);
						}
						break;
					case 3:
						drawSpriteFrame(img_enemies[3], g,
								((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y, 44, 53, 0, 0);
						break;
					case 4:
						drawSpriteFrame(img_enemies[4], g,
								((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y, 35, 42, 0, 0);
						break;
					case 5:
						if (((Enemy) enemies.elementAt(i)).count % 2 == 1) {
							drawSpriteFrame(img_enemies[5], g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y, 41, 23, 0, 0);
						} else {
							drawSpriteFrame(img_enemies[5], g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y, 44, 23, 41, 0);
						}
						break;
					case 10:
						// Type 10 also gets a white vertical line from the top edge down to its y,
						// at x + 30.
						g.setColor(0xffffff);
						g.drawLine(((Enemy) enemies.elementAt(i)).x + 30, 0,
								((Enemy) enemies.elementAt(i)).x + 30, ((Enemy) enemies.elementAt(i)).y);
						drawSpriteFrame(img_mechanical_robot, g, ((Enemy) enemies.elementAt(i)).x,
								((Enemy) enemies.elementAt(i)).y, 60, 71, 0, 0);
						break;
					case 11:
						drawSpriteFrame(img_boss, g, ((Enemy) enemies.elementAt(i)).x,
								((Enemy) enemies.elementAt(i)).y, 38, 56, 13, 46);
						break;
					case 12:
						switch (((Enemy) enemies.elementAt(i)).count % 4) {
						case 0:
							drawSpriteFrame(img_anti_missile_turret, g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y, 46, 37, 0, 0);
							break;
						case 1:
							drawSpriteFrame(img_anti_missile_turret, g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y, 52, 44, 46, 0);
							break;
						case 2:
							drawSpriteFrame(img_anti_missile_turret, g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y, 55, 43, 0, 45);
							break;
						case 3:
							drawSpriteFrame(img_anti_missile_turret, g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y, 54, 45, 55, 45);
							break;
						default:
							break;
						}
						break;
					default:
						break;
					}
				} else if (((Enemy) enemies.elementAt(i)).state == 5) {
					// State 5 plays six boss frames centered on (x, y) as count runs from 1 to 6;
					// state 7 below plays the same frames in reverse order.
					switch (((Enemy) enemies.elementAt(i)).count) {
					case 1:
						DrawRGN_Image(g, ((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y,
								img_boss, 135, 47, 41, 55, 3);
						break;
					case 2:
						DrawRGN_Image(g, ((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y,
								img_boss, 90, 47, 45, 55, 3);
						break;
					case 3:
						DrawRGN_Image(g, ((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y,
								img_boss, 51, 47, 39, 56, 3);
						break;
					case 4:
						DrawRGN_Image(g, ((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y,
								img_boss, 0, 45, 13, 56, 3);
						break;
					case 5:
						DrawRGN_Image(g, ((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y,
								img_boss, 0, 45, 13, 56, 3);
						break;
					case 6:
						DrawRGN_Image(g, ((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y,
								img_boss, 0, 0, 5, 32, 3);
						break;
					default:
						break;
					}
				}

				// 被击中的效果
				if (((Enemy) enemies.elementAt(i)).hit)
					switch (((Enemy) enemies.elementAt(i)).type) {
					case 0:
					case 5:
					case 11:
					case 12:
						switch (((Enemy) enemies.elementAt(i)).frame) {
						case 0:
							drawSpriteFrame(img_bacc, g,
									((Enemy) enemies.elementAt(i)).x,
									((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y,
									20, 21, 0, 0);
							break;
						case 1:
							drawSpriteFrame(img_bacc, g,
									((Enemy) enemies.elementAt(i)).x + 5,
									((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y + 7,
									23, 21, 20, 0);
							break;
						case 2:
							drawSpriteFrame(img_bacc, g,
									((Enemy) enemies.elementAt(i)).x + 2,
									((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y + 4,
									19, 21, 41, 0);
							break;
						default:
							break;
						}
						break;
					case 1:
					case 2:
					case 3:
					case 4:
						switch (((Enemy) enemies.elementAt(i)).frame) {
						case 0:
							drawSpriteFrame(img_bacc, g,
									((Enemy) enemies.elementAt(i)).x - 3 + 5,
									((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y - 2 + 5, 20, 21, 0, 0);
							break;
						case 1:
							drawSpriteFrame(img_bacc, g,
									((Enemy) enemies.elementAt(i)).x + 8 + 5,
									((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y + 10 + 5, 23, 21, 20, 0);
							break;
						case 2:
							drawSpriteFrame(img_bacc, g,
									((Enemy) enemies.elementAt(i)).x + 6 + 5,
									((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y + 8 + 5, 19, 21, 41, 0);
							break;
						default:
							break;
						}
						break;
					case 10:
						switch (((Enemy) enemies.elementAt(i)).frame) {
						case 0:
							drawSpriteFrame(img_bacc, g,
									((Enemy) enemies.elementAt(i)).x - 3 + 5 + 50,
									((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y - 2 + 30, 20, 21, 0, 0);
							break;
						case 1:
							drawSpriteFrame(img_bacc, g,
									((Enemy) enemies.elementAt(i)).x + 8 + 5 + 50,
									((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y + 10 + 5 + 30, 23, 21, 20, 0);
							break;
						case 2:
							drawSpriteFrame(img_bacc, g,
									((Enemy) enemies.elementAt(i)).x + 6 + 5 + 50,
									((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y + 8 + 5 + 30, 19, 21, 41, 0);
							break;
						default:
							break;
						}
						break;
					default:
						break;
					}

				if (((Enemy) enemies.elementAt(i)).state == 7) {
					switch (((Enemy) enemies.elementAt(i)).count) {
					case 1:
						DrawRGN_Image(g, ((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y,
								img_boss, 0, 0, 5, 32, 3);
						break;
					case 2:
						DrawRGN_Image(g, ((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y,
								img_boss, 0, 45, 13, 56, 3);
						break;
					case 3:
						DrawRGN_Image(g, ((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y,
								img_boss, 0, 45, 13, 56, 3);
						break;
					case 4:
						DrawRGN_Image(g, ((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y,
								img_boss, 51, 47, 39, 56, 3);
						break;
					case 5:
						DrawRGN_Image(g, ((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y,
								img_boss, 90, 47, 45, 55, 3);
						break;
					case 6:
						DrawRGN_Image(g, ((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y,
								img_boss, 135, 47, 41, 55, 3);
						break;
					default:
						break;
					}
				} else if (((Enemy) enemies.elementAt(i)).state == 1) {
					switch (((Enemy) enemies.elementAt(i)).type) {
					case 1:
						if (((Enemy) enemies.elementAt(i)).count % 3 == 0) {
							drawSpriteFrame(img_enemies[1], g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y, 44, 49, 0, 0);
						} else if (((Enemy) enemies.elementAt(i)).count % 3 == 1) {
							drawSpriteFrame(img_enemies[1], g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y + 12, 45, 37, 44, 0);
						} else {
							drawSpriteFrame(img_enemies[1], g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y + 12, 36, 37, 89, 0);
						}
						break;
					case 2:
						drawSpriteFrame(img_enemies[2], g,
								((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y, 42, 40, 41, 0);
						break;
					case 3:
						// From count 16 on, the wider firing frame is drawn 20 pixels to the left,
						// which matches the shot spawnEnemyBullets fires at count 16.
						if (((Enemy) enemies.elementAt(i)).count <= 15) {
							drawSpriteFrame(img_enemies[3], g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y, 45, 54, 44, 0);
						} else {
							drawSpriteFrame(img_enemies[3], g,
									((Enemy) enemies.elementAt(i)).x - 20, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y, 60, 54, 89, 0);
						}
						break;
					case 4:
						// The striking frame (frame % 3 == 2) is 63 pixels wide and drawn 30
						// pixels to the left, over the region updateCollisions tests for the
						// strike.
						if (((Enemy) enemies.elementAt(i)).frame == 0)
							drawSpriteFrame(img_enemies[4], g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y, 30, 42, 35, 0);
						if (((Enemy) enemies.elementAt(i)).frame > 0 && ((Enemy) enemies.elementAt(i)).frame % 3 != 2) {
							drawSpriteFrame(img_enemies[4], g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y, 30, 42, 35, 0);
						}
						if (((Enemy) enemies.elementAt(i)).frame % 3 == 2) {
							drawSpriteFrame(img_enemies[4], g,
									((Enemy) enemies.elementAt(i)).x - 30, ((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y, 63, 42, 65, 0);
						}
						break;
					case 10:
						g.setColor(0xffffff);
						g.drawLine(((Enemy) enemies.elementAt(i)).x + 30, 0,
								((Enemy) enemies.elementAt(i)).x + 30, ((Enemy) enemies.elementAt(i)).y);
						if (((Enemy) enemies.elementAt(i)).count <= 10) {
							drawSpriteFrame(img_mechanical_robot, g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y, 64, 71, 61, 0);
						} else {
							drawSpriteFrame(img_mechanical_robot, g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y, 64, 71, 61, 0);
						}
						break;
					case 11:
						if (((Enemy) enemies.elementAt(i)).count == 1) {
							drawSpriteFrame(img_boss, g,
									((Enemy) enemies.elementAt(i)).x - 20, ((Enemy) enemies.elementAt(i)).y, 67, 45, 4, 0);
						} else {
							drawSpriteFrame(img_boss, g,
									((Enemy) enemies.elementAt(i)).x - 58, ((Enemy) enemies.elementAt(i)).y, 105, 47, 71, 0);
						}
						break;
					case 12:
						// From count 2 on, the turret draws its firing frame plus a 35 x 14 piece
						// at x - 35, y + 20, the same spot where its kind 8 shots start from count
						// 3.
						if (((Enemy) enemies.elementAt(i)).count < 2) {
							drawSpriteFrame(img_anti_missile_turret, g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y, 46, 40, 99, 0);
						} else {
							drawSpriteFrame(img_anti_missile_turret, g,
									((Enemy) enemies.elementAt(i)).x, ((Enemy) enemies.elementAt(i)).y, 48, 38, 109, 44);
							drawSpriteFrame(img_anti_missile_turret, g,
									((Enemy) enemies.elementAt(i)).x - 35, ((Enemy) enemies.elementAt(i)).y + 20, 35, 14, 57, 114);
						}
						break;
					default:
						break;
					}
				}
			}

			if (((Enemy) enemies.elementAt(i)).hit)
				switch (((Enemy) enemies.elementAt(i)).type) {
				case 0:
				case 5:
				case 11:
				case 12:
					switch (((Enemy) enemies.elementAt(i)).frame) {
					case 0:
						drawSpriteFrame(img_bacc, g,
								((Enemy) enemies.elementAt(i)).x,
								((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y,
								20, 21, 0, 0);
						break;
					case 1:
						drawSpriteFrame(img_bacc, g,
								((Enemy) enemies.elementAt(i)).x + 5,
								((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y + 7,
								23, 21, 20, 0);
						break;
					case 2:
						drawSpriteFrame(img_bacc, g,
								((Enemy) enemies.elementAt(i)).x + 2,
								((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y + 4,
								19, 21, 41, 0);
						break;
					default:
						break;
					}
					break;
				case 1:
				case 2:
				case 3:
				case 4:
					switch (((Enemy) enemies.elementAt(i)).frame) {
					case 0:
						drawSpriteFrame(img_bacc, g,
								((Enemy) enemies.elementAt(i)).x - 3 + 5,
								((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y - 2 + 5, 20, 21, 0, 0);
						break;
					case 1:
						drawSpriteFrame(img_bacc, g,
								((Enemy) enemies.elementAt(i)).x + 8 + 5,
								((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y + 10 + 5, 23, 21, 20, 0);
						break;
					case 2:
						drawSpriteFrame(img_bacc, g,
								((Enemy) enemies.elementAt(i)).x + 6 + 5,
								((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y + 8 + 5, 19, 21, 41, 0);
						break;
					default:
						break;
					}
					break;
				case 10:
					switch (((Enemy) enemies.elementAt(i)).frame) {
					case 0:
						drawSpriteFrame(img_bacc, g,
								((Enemy) enemies.elementAt(i)).x - 3 + 5 + 50,
								((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y - 2 + 30, 20, 21, 0, 0);
						break;
					case 1:
						drawSpriteFrame(img_bacc, g,
								((Enemy) enemies.elementAt(i)).x + 8 + 5 + 50,
								((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y + 10 + 5 + 30, 23, 21, 20, 0);
						break;
					case 2:
						drawSpriteFrame(img_bacc, g,
								((Enemy) enemies.elementAt(i)).x + 6 + 5 + 50,
								((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y + 8 + 5 + 30, 19, 21, 41, 0);
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}

			// Drawn for every enemy, on screen or off, at the shifted y.
			drawHealthBar(g, ((Enemy) enemies.elementAt(i)).type,
					((Enemy) enemies.elementAt(i)).x,
					((Enemy) enemies.elementAt(i)).y + LevelMap.screen_y,
					((Enemy) enemies.elementAt(i)).health,
					((Enemy) enemies.elementAt(i)).maxHealth);
		}
	}

	// 血量、魔法球数量和当前魔法
	void drawHud(Graphics g) {
		// The HUD strip is 128 x 24 at y = 104. Heart and orb pips are 5 pixels apart starting at
		// x = 33. Icon i shows when magicOrbs exceeds i, that is, when the magic costing i + 1 orbs
		// can be cast. The frame at 75 + magicType * 11 marks the selected magic.
		drawSpriteFrame(img_interface, g, 0, 104, 128, 24, 0, 9);
		for (int j = 0; j < player.hp; j++) {
			drawSpriteFrame(img_interface, g, 33 + j * 5, 110, 5, 3, 7, 0);
		}
		for (int j = 0; j < player.magicOrbs; j++) {
			drawSpriteFrame(img_interface, g, 33 + j * 5, 116, 5, 3, 0, 0);
		}
		if (player.magicOrbs > 0) {
			drawSpriteFrame(img_interface, g, 75, 115, 8, 9, 12, 0);
		}
		if (player.magicOrbs > 1) {
			drawSpriteFrame(img_interface, g, 86, 115, 8, 9, 23, 0);
		}
		if (player.magicOrbs > 2) {
			drawSpriteFrame(img_interface, g, 97, 115, 8, 9, 34, 0);
		}
		if (player.magicOrbs > 3) {
			drawSpriteFrame(img_interface, g, 108, 115, 8, 9, 44, 0);
		}
		g.setColor(0xffff00);
		// For magicType 2 the frame sits at 75 + 22 = 97, around the third icon.
		g.drawRect(75 + player.magicType * 11, 115, 9, 9);
	}

	// 关卡结束时合上黑幕
	private void drawEnd(Graphics g) {
		// Runs inside paint but changes screen_state. Once stageTimer passes 150, the curtains
		// close 4 pixels per frame of play, and the stage ends when the left width reaches 88.
		// After 10 frames the black areas are [0, 40) and [88, 128); they meet at 64 after 16
		// frames, and the switch comes at frame 22. Stages 1 and 2 go to stage clear (10), and
		// stage 3 and up go to the win screen (6).
		switch (stage) {
		case 1:
		case 2:
		case 3:
		case 4:
			if (stageTimer > 150) {
				g.setColor(0x000000);
				g.fillRect(0, 0, end_fade_left, 208);
				g.fillRect(end_fade_right, 0, end_fade_left, 208);
				if (screen_state == 5) {
					end_fade_left += 4;
					end_fade_right -= 4;
				}
				if (end_fade_left >= 88) {
					screen_state = stage < 3 ? (byte) 10 : (byte) 6;
				}
			}
			break;
		default:
			break;
		}
	}

	// 主角死亡后合上黑幕
	private void drawGameOver(Graphics g) {
		// Starts once hp is gone and the player has dropped below y = 128. It uses the same
		// curtain counters as drawEnd and switches to the fail screen (7) when the left width
		// reaches 88.
		if (player.hp <= 0 && player.screen_y > 128) {
			g.setColor(0x000000);
			g.fillRect(0, 0, end_fade_left, 208);
			g.fillRect(end_fade_right, 0, end_fade_left, 208);
			if (screen_state == 5) {
				end_fade_left += 4;
				end_fade_right -= 4;
			}
			if (end_fade_left >= 88) {
				screen_state = 7;
			}
		}
	}

	// 关卡开始时拉开黑幕并闪烁显示关卡名
	private void drawLevelDis(Graphics g) {
		// The two rectangles start back to back at 64 and open 4 pixels per frame of play. Once
		// bg_fade_left is 0 or less their widths are not positive and nothing is drawn. The title
		// then flashes on frames where levelTimer % 4 == 1, that is 1, 5, ..., 29, eight flashes
		// in all, and stops while levelTimer is held at 30.
		g.setColor(0x000000);
		g.fillRect(0, 0, bg_fade_left, 208);
		g.fillRect(bg_fade_right, 0, bg_fade_left, 208);
		if (screen_state == 5) {
			bg_fade_left -= 4;
			bg_fade_right += 4;
		}
		if (bg_fade_left <= 0 && screen_state == 5) {
			levelTimer++;
			if (levelTimer > 30) {
				levelTimer = 30;
			}
		}
		if (levelTimer > 0 && levelTimer < 30 && levelTimer % 4 == 1) {
			g.setColor(0xFF);//关卡名蓝色显示
			DrawString(g, "第 " + String.valueOf(stage) + " 关", 64, 50, 17);
		}
	}

	// 按主角的状态绘制主角动画
	private void drawPlayer(Graphics g) {
		// Also advances the player's phase and magicCount once per frame of play, so animation
		// lengths are counted in painted frames.
		switch (player.state) {
		// Idle alternates two frames by player.frame % 2, and the second is drawn 2 pixels lower.
		case 0:
			switch (player.frame % 2) {
			case 0:
				drawSpriteFrame(img_role, g, player.screen_x, player.screen_y, 75, 32, 0, 0);
				break;
			case 1:
				drawSpriteFrame(img_role, g, player.screen_x, player.screen_y + 2, 73, 30, 0, 32);
				break;
			default:
				break;
			}
			break;
		case 1:
			//挥刀
			switch (player.phase) {
			case 0:
				drawSpriteFrame(img_role, g, player.screen_x, player.screen_y, 21, 45, 0, 63);
				break;
			case 1:
				drawSpriteFrame(img_role, g, player.screen_x, player.screen_y, 23, 44, 20, 63);
				break;
			case 2:
				drawSpriteFrame(img_role, g, player.screen_x, player.screen_y, 48, 42, 43, 63);
				drawSpriteFrame(img_role, g, player.screen_x + 42, player.screen_y, 60, 13, 133, 16);
				break;
			case 3:
				drawSpriteFrame(img_role, g, player.screen_x - 10, player.screen_y - 5, 49, 46, 91, 47);
				drawSpriteFrame(img_role, g, player.screen_x + 42, player.screen_y, 62, 16, 75, 32);
				break;
			default:
				break;
			}
			if (screen_state == 5) player.phase++;
			break;
		case 2:
			//受伤
			if (player.phase % 4 == 0) {
				drawSpriteFrame(img_role, g, player.screen_x, player.screen_y, 46, 40, 191, 76);
			} else {
				drawSpriteFrame(img_role, g, player.screen_x, player.screen_y, 48, 40, 142, 80);
			}
			if (screen_state == 5) player.phase++;
			if (player.phase >= 8) {
				player.phase = 0;
				player.state = 0;
			}
			if (player.hp <= 0) {
				player.state = 3;
			}
			break;
		case 3:
			//死亡
			if (player.screen_y < 176) {
				drawSpriteFrame(img_role, g, player.screen_x, player.screen_y, 48, 40, 142, 80);
			}
			break;
		case 4:
			//火焰攻击
			switch (player.magicCount) {
			case 0:
			case 1:
				drawSpriteFrame(img_role, g, player.screen_x - 10, player.screen_y - 5, 49, 46, 91, 47);
				break;
			default:
				drawSpriteFrame(img_role, g, player.screen_x, player.screen_y, 48, 42, 43, 63);
				break;
			}
			switch (player.magicCount) {
			case 2:
			case 3:
				drawSpriteFrame(img_role, g, player.screen_x + 45, player.screen_y, 62, 15, 74, 32);
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				drawSpriteFrame(img_role, g, player.screen_x + 45, player.screen_y + 2, 116, 13, 76, 16);
				break;
			case 8:
			case 9:
			case 10:
			case 11:
				drawSpriteFrame(img_role, g, player.screen_x + 45, player.screen_y + 2, 111, 16, 77, 0);
				break;
			default:
				break;
			}
			if (screen_state == 5) player.magicCount++;
			break;
		case 5:
			//雷击
			drawSpriteFrame(img_role, g, player.screen_x, player.screen_y - 10, 23, 41, 28, 36);
			if (screen_state == 5) player.magicCount++;
			break;
		case 6:
			//回复
			drawSpriteFrame(img_role, g, player.screen_x, player.screen_y - 5, 24, 51, 140, 29);
			if (screen_state == 5) player.magicCount++;
			break;
		case 10:
			//发射子弹
			drawSpriteFrame(img_role, g, player.screen_x, player.screen_y, 48, 43, 43, 63);
			if (screen_state == 5) player.phase++;
			break;
		default:
			break;
		}
		//防护罩
		if (player.isShielded) {
			drawSpriteFrame(img_pow, g, player.screen_x + 5, player.screen_y, 44, 33, 0, 0);
		}
	}

	// 在x处绘制一块背景图块
	private void drawMap(Graphics g, int x) {
		// Tiles for stages 1 to 3 sit 24 pixels above the top and move by LevelMap.screen_y; any
		// other stage draws at y = screen_y.
		int mapY = 0;
		switch (stage) {
		case 1:
			mapY = -24;
			break;
		case 2:
			mapY = -24;
			break;
		case 3:
			mapY = -24;
			break;
		default:
			break;
		}
		DrawImage(g, img_bg_scene, x, mapY + LevelMap.screen_y, 20);
	}

	private static void fillBackground(Graphics g, int type) {
		// Type 0 fills black, 1 white and 2 red; any other type fills with the current color. The
		// fill covers only 128 x 128.
		switch (type) {
		case 0:
			g.setColor(0);
			break;
		case 1:
			g.setColor(16777215);
			break;
		case 2:
			g.setColor(16711680);
			break;
		default:
			break;
		}
		g.fillRect(0, 0, 128, 128);
	}

	private void initPlayer() {
		// Creates the player once; state 4 restarts this same object for each stage.
		player = new Player();
		player.restart();
	}

	// 加载游戏中用到的图片
	private void loadRes() {
		// The old tile image is released before loading, so only one background is held at a time.
		// The other images load only while still null and are kept across stages.
		img_bg_scene = null;
		System.gc();
		if (img_pow == null) img_pow = loadImage("pow");
		if (img_prop == null) img_prop = loadImage("prop");
		if (img_bacc == null) img_bacc = loadImage("bacc");
		if (img_bullet == null) img_bullet = loadImage("bullet");
		if (img_interface == null) img_interface = loadImage("interface");
		if (img_role == null) img_role = loadImage("role");
		if (img_enemies[0] == null) img_enemies[0] = loadImage("enemy0");
		if (img_enemies[1] == null) img_enemies[1] = loadImage("enemy1");
		if (img_enemies[2] == null) img_enemies[2] = loadImage("enemy2");
		if (stage == 1 && img_bg_scene == null) {
			img_bg_scene = loadImage("tile1");
		}
		if (stage == 2) {
			img_bg_scene = loadImage("tile2");
		}
		if (stage == 3) {
			img_bg_scene = loadImage("tile3");
		}
		if (stage == 4) {
			img_bg_scene = loadImage("tile4");
		}
	}

	private void drawSoftKeys(Graphics g, String lm, String rm, int orientation) {
		// Both labels use one color and have their tops at 126 minus the font height, so the text
		// ends near the bottom edge. Orientation 0 swaps the sides; any other value puts lm at the
		// left (x = 1, TOP | LEFT) and rm right-aligned at x = 126 (TOP | RIGHT).
		g.setColor(0, 152, 164);
		if (orientation == 0) {
			g.drawString(rm, 1, 126 - bgFont.getHeight(), 20);
			g.drawString(lm, 126, 126 - bgFont.getHeight(), 24);
		} else {
			g.drawString(lm, 1, 126 - bgFont.getHeight(), 20);
			g.drawString(rm, 126, 126 - bgFont.getHeight(), 24);
		}
	}

	void drawAbout(Graphics g) {
		fillBackground(g, 0);
		// Rows are centered at x = 64, 15 pixels apart from y = 5.
		for (int i = 0; i < aboutStr.length; i++) {
			g.setColor(0x0098a4);
			DrawString(g, aboutStr[i], 64, 5 + i * 15, 17);
		}
		drawSoftKeys(g, "", "返回", 2);
	}

	void drawHelp(Graphics g) {
		fillBackground(g, 0);
		// Draws the current page one row every 18 pixels and a footer with the one-based page
		// number: page index 2 of 6 shows 3/6.
		for (int i = 0; i < helpStr[helpIndex].length; i++) {
			g.setColor(0x0098a4);
			DrawString(g, helpStr[helpIndex][i], 64, 5 + i * 18, 17);
		}
		DrawString(g, "<-    " + String.valueOf(helpIndex + 1) + "/" + String.valueOf(helpStr.length) + "    ->", 64, 180, 17);
		drawSoftKeys(g, "", "返回", 2);
	}

	void drawMainMenu(Graphics g) {
		fillBackground(g, 0);
		g.setColor(0x0098a4);
		// Only the highlighted entry is shown, between arrow marks and centered at x = 64; for the
		// sound entry the on/off word is drawn over it at x = 72.
		DrawString(g, "<<        " + mainMenuStr[mainMenuIndex] + "        >>", 64, 70, 17);
		if (mainMenuIndex == 1) {
			DrawString(g, is_music ? onOffStr[0] : onOffStr[1], 72, 70, 17);
		}
		drawSoftKeys(g, "确定", "", 2);
	}

	void drawGameMenu(Graphics g) {
		fillBackground(g, 0);
		g.setColor(0x0098a4);
		// Same as drawMainMenu but for the in-game menu; only the left soft key is labeled, as
		// confirm.
		DrawString(g, "<<       " + gameMenuStr[gameMenuIndex] + "        >>", 64, 70, 17);
		if (gameMenuIndex == 1) {
			DrawString(g, is_music ? onOffStr[0] : onOffStr[1], 72, 70, 17);
		}
		drawSoftKeys(g, "确定", "", 2);
	}

	private void drawBackground(Graphics g) {
		// Clears the 128 x 128 area to black beneath the play scene.
		fillBackground(g, 0);//填充背景颜色
	}
}
