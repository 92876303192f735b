/*
 * Runs one session of a vertically scrolling jump game. Each update() call moves the snowman and
 * every pooled object, checks collisions unless the snowman is dying, checks for game over, places
 * new platforms near the top, and then advances the distance travelled. Each object kind lives in
 * a list used as a pool: entries are reused once their state is READY, and a scan appends a fresh
 * entry whenever it reaches the last element. The background colour R, G, B, the flakes list and
 * the spawn timers on Upgrade, Enemy, Trap and Ball are static, so they are shared outside this
 * instance. The constructor resets the upgrade timers. Events go out through WorldListener, and
 * shot() and doubleJump() are the entry points for player input.
 */
package su.prineno.games.snowman;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import su.prineno.games.framework.Screen;
import su.prineno.games.framework.impl.Logcat;
import su.prineno.games.framework.math.OverlapTester2D;
import su.prineno.games.framework.math.Vector2D;
import su.prineno.games.snowman.object.Ball;
import su.prineno.games.snowman.object.Enemy;
import su.prineno.games.snowman.object.Flakes;
import su.prineno.games.snowman.object.Gift;
import su.prineno.games.snowman.object.Platform;
import su.prineno.games.snowman.object.Snowman;
import su.prineno.games.snowman.object.Spring;
import su.prineno.games.snowman.object.Trap;
import su.prineno.games.snowman.object.Upgrade;

public class World {

	final static String tag = "World";
	/**
	 * Downward acceleration in units per second squared; only its Y magnitude is used here, to
	 * derive maxJumpHeight.
	 */
	public final static Vector2D gravity = new Vector2D(0, -980);
	public final static float SCREEN_WIDTH = 512;
	/**
	 * Height follows from the fixed 512 width and the screen's width-to-height ratio, so every
	 * vertical spawn limit depends on that ratio.
	 */
	public final static float SCREEN_HEIGHT = SCREEN_WIDTH / Screen.WIDTH_TO_HEIGHT;
	public final static int STATE_RUNNING = 0;
	public final static int STATE_GAME_OVER = 1;
	
	public interface WorldListener {
		public void jump();

		public void highJump();

		public void hit();

		public void gameover();
		
		public void gift();

		public void shoot();
		
		public void springJump();
		
		public void ballHit();
		
		public void upgrade();
	}
	/**
	 * Grows by snowman.velocitySpF once per frame. It drives ratioLevel, the background colour and
	 * which level band governs new platforms.
	 */
	float distance = 0;
	int giftScore = 0;

	/**
	 * The fraction of maxJumpHeight used as the vertical gap between spawned platforms, kept
	 * within 0.2 to 1 by update().
	 */
	float ratioLevel = 0.2f;

	/**
	 * Counts gifts picked up in checkGiftsCollision.
	 */
	int gifts = 0;
	
	// R = 81 / 255 = 0.317647f G = 183 / 255 = 0.717647f B = 255 / 255 = 1f
	public float[] startColor = { 0.317647f, 0.717647f , 1.0f};
	// R = 0 / 255 = 0f G = 0 / 255 = 0 B = 140 / 255 = 0.549019f
	public float[] endColor = { 0.0f, 0.0f , 0.549019f };
	
	/**
	 * The current background colour, recomputed each frame by updateColor() and read statically.
	 */
	public static float R, G, B;
	
	public final Snowman snowman;
	public final List<Platform> listPlatform;
	public final List<Spring> listSprings;
	public final List<Enemy> listEnemy;
	public final List<Trap> listTraps;
	public final List<Upgrade> listUpgrade;
	public final List<Ball> listBalls;
	public final List<Gift> listGift;
	/**
	 * Static, so the same list is shared by every World instance and outlives this one.
	 */
	public static final List<Flakes> listFlakes = new ArrayList<Flakes>();
	public final WorldListener listener;
	/**
	 * The largest vertical gap between spawned platforms, in world units; it is computed once in
	 * the constructor.
	 */
	float maxJumpHeight;
	public final Random rand;
	int state;
	/**
	 * Index in listPlatform of the most recently placed platform. levelGenerate measures the gap
	 * from the screen top to this platform and positions broken platforms relative to it.
	 */
	int idLast;
	/**
	 * Set when an enemy spawns in the no-defence branch, so the next platform is pushed sideways
	 * if it would overlap the previous one. It is cleared after each platform and by a
	 * flying-enemy spawn.
	 */
	boolean platformPosX;
	/**
	 * Extra spacing added to the next spawn gap. It is positive by an attachment's model height,
	 * negative after an enemy, and zeroed when a platform is placed.
	 */
	float platformOffset;
	/**
	 * Per-channel difference between startColor and endColor; all three are positive with the
	 * given colours.
	 */
	float Rdelta, Gdelta, Bdelta;
	/**
	 * Distance thresholds 2000 apart that pick platform types in levelGenerate; all eight shift up
	 * by 16000 once distance passes level_8.
	 */
	float level_1, level_2, level_3, level_4, level_5, level_6, level_7, level_8;

	
	public World(WorldListener listener) {
		// Starts the snowman horizontally centred and halfway up the screen.
		this.snowman = new Snowman((SCREEN_WIDTH * 0.5f), 2.5f, (SCREEN_HEIGHT * 0.5f));
		snowman.hitPlatform();
		this.listPlatform = new ArrayList<Platform>();
		this.listSprings = new ArrayList<Spring>();
		this.listEnemy = new ArrayList<Enemy>();
		this.listTraps = new ArrayList<Trap>();
		this.listUpgrade = new ArrayList<Upgrade>();
		this.listBalls = new ArrayList<Ball>();
		this.listGift = new ArrayList<Gift>();
		this.listener = listener;
		// v^2 / (2g) with a jump velocity of 600
		maxJumpHeight = 360000.0f / (2 * -gravity.Y);
		maxJumpHeight -= 18.5f;
		maxJumpHeight *= 0.8f;
		rand = new Random();
		// Must run after maxJumpHeight and rand are set, because the initial platform spacing and
		// X positions use both.
		levelStart();
		
		R = startColor[0];
		G = startColor[1];
		B = startColor[2];
		Rdelta = startColor[0] - endColor[0];
		Gdelta = startColor[1] - endColor[1];
		Bdelta = startColor[2] - endColor[2];
		
		// These timers are static and would otherwise carry over from an earlier game. Setting
		// them to 10 meets the 10-second gate in spawnUpgrades, so every upgrade type can appear
		// at once.
		Upgrade.spawnTime_balloon = 10.0f;
		Upgrade.spawnTime_boots = 10.0f;
		Upgrade.spawnTime_defence = 10.0f;
		Upgrade.spawnTime_magnet = 10.0f;
		
		level_1 = 2000;
		level_2 = 4000;
		level_3 = 6000;
		level_4 = 8000;
		level_5 = 10000;
		level_6 = 12000;
		level_7 = 14000;
		level_8 = 16000;
	}

	/**
	 * The objects move before collisions are tested, and generation runs before distance and
	 * ratioLevel change, so levelGenerate uses the previous frame's ratioLevel.
	 */
	public void update(float secPerFrame) {
		snowman.update(secPerFrame);
		updateColor();
		updatePlatforms(secPerFrame);
		updateEnemy(secPerFrame);
		updateUpgrades(secPerFrame);
		updateBalls(secPerFrame);
		updateSprings(secPerFrame);
		updateTraps(secPerFrame);
		updateGifts(secPerFrame);
		// A dying snowman skips all collision checks while the game-over check still runs.
		if (snowman.state != Snowman.STATE_DIE)
			checkCollisions();
		checkGameOver();
		levelGenerate();
		distance += snowman.velocitySpF;
		ratioLevel = distance / 70000.0f;
		// Clamps the ratio; for example, distance 7000 gives 0.1, which is raised to 0.2, and
		// 84000 gives 1.2, which is lowered to 1.
		ratioLevel = ratioLevel < 0.2f ? 0.2f : ratioLevel > 1 ? 1 : ratioLevel;
		// Seconds since the last shot; shot() refuses to fire below 0.05.
		Ball.fireRate += secPerFrame;
		
		// These timers gate spawning: upgrades need 10 seconds, and traps and enemies need 3
		// seconds since their last spawn.
		Upgrade.spawnTime_balloon += secPerFrame;
		Upgrade.spawnTime_boots += secPerFrame;
		Upgrade.spawnTime_defence += secPerFrame;
		Upgrade.spawnTime_magnet += secPerFrame;
		Enemy.spawnEnemyTimer += secPerFrame;
		Trap.spawnTrapTimer += secPerFrame;
	}

	/**
	 * The checks run in a fixed order, so within one frame trap, enemy, upgrade, spring, ball and
	 * gift effects are applied before platform landing.
	 */
	private void checkCollisions() {
		checkTrapsCollision();
		checkEnemyCollisions();
		checkUpgradeCollisions();
		checkSpringCollision();
		checkBallsCollision();
		checkGiftsCollision();
		checkPlatformCollisions();
	}

	/**
	 * Seeds each pool with one entry and fills the screen with stationary IMMORTAL platforms. They
	 * start at Y 9.25 and step by 0.3 × maxJumpHeight (about 39.6), with idLast left at the
	 * highest one.
	 */
	private void levelStart() {
		int platformN = 0;
		listSprings.add(new Spring());
		listUpgrade.add(new Upgrade());
		listEnemy.add(new Enemy());
		listBalls.add(new Ball());
		listTraps.add(new Trap());
		listGift.add(new Gift());
		float nextPlatform_Y = 9.25f;
		while (nextPlatform_Y < SCREEN_HEIGHT) {
			Platform platform = new Platform();
			// X is drawn from 50 up to 462, which keeps platforms off the screen edges.
			float x = rand.nextFloat() * 412f + 50f;
			platform.recovery(Platform.IMMORTAL, -1, 0, x, nextPlatform_Y);
			listPlatform.add(platform);
			nextPlatform_Y += maxJumpHeight * 0.3f;
			idLast = platformN;
			platformN++;
		}
		this.state = STATE_RUNNING;
	}

	private void levelGenerate() {
		// For example, at ratioLevel 0.2 with no offset the gap is about 26.4. A spring offset
		// adds Spring.MODEL_HEIGHT, and the result is capped at maxJumpHeight.
		float distSpawn = maxJumpHeight * ratioLevel + platformOffset;
		if (distSpawn > maxJumpHeight)
			distSpawn = maxJumpHeight;

		float distFromTop = SCREEN_HEIGHT - listPlatform.get(idLast).position.Y;
		// A new platform is placed only after the last placed platform lies more than distSpawn
		// below the screen top.
		if (distFromTop > distSpawn) {
			platformOffset = 0;
			for (int p = 0; p < listPlatform.size(); p++) {
				// Grows the pool when the scan reaches the last element, so the loop can go on
				// finding a free slot.
				if (listPlatform.size() <= (p + 1)) {
					listPlatform.add(new Platform());
				}
				// READY marks a free platform slot; only the first free one is recycled, and the
				// break below ends the scan.
				if (listPlatform.get(p).state == Platform.READY) {
					float pPositionX;
					float pVelocity = 0f;
					int pState = Platform.IMMORTAL;
					int pStrength = -1;
					pPositionX = rand.nextFloat() * 412f + 50f;
					
					// Distances that land exactly on a level boundary match no branch and keep the
					// defaults: IMMORTAL, strength -1, no movement.
					if (distance < level_1) {
						pState = Platform.IMMORTAL;
						pVelocity = 0;
					} else if ((distance > level_1) && (distance < level_2)) {
						pStrength = 5;
						pState = Platform.WEAK;
						pVelocity = 0;
					} else if ((distance > level_2) && (distance < level_3)) {
						pStrength = -1;
						pState = Platform.IMMORTAL;
						if (rand.nextFloat() > 0.9f) {
							pVelocity = 75f + rand.nextFloat() * 100f;
						} else {
							pVelocity = 0;
						}
					} else if ((distance > level_3) && (distance < level_4)) {
						pStrength = 5;
						pState = Platform.WEAK;
						if (rand.nextFloat() > 0.9f) {
							pVelocity = 75f + rand.nextFloat() * 100f;
						} else {
							pVelocity = 0;
						}
					} else if ((distance > level_4) && (distance < level_5)) {
						pStrength = -1;
						pState = Platform.IMMORTAL;
						if (rand.nextFloat() > 0.8f) {
							pVelocity = 100f + rand.nextFloat() * 100f;
						} else {
							pVelocity = 0;
						}
					} else if ((distance > level_5) && (distance < level_6)) {
						pStrength = 5;
						pState = Platform.WEAK;
						if (rand.nextFloat() > 0.8f) {
							pVelocity = 125f + rand.nextFloat() * 125f;
						} else {
							pVelocity = 0;
						}
					} else if ((distance > level_6) && (distance < level_7)) {
						pStrength = 5;
						pState = (rand.nextFloat() > 0.5f) ? Platform.WEAK : Platform.IMMORTAL;
						pVelocity = 0;
					} else if ((distance > level_7) && (distance < level_8)) {
						pStrength = 5;
						pState = (rand.nextFloat() > 0.5f) ? Platform.WEAK : Platform.IMMORTAL;
						pVelocity = (rand.nextFloat() > 0.5f) ? 100 + rand.nextFloat() * 150f : 0;
					} else if (distance > level_8) {
						level_1 += 16000;
						level_2 += 16000;
						level_3 += 16000;
						level_4 += 16000;
						level_5 += 16000;
						level_6 += 16000;
						level_7 += 16000;
						level_8 += 16000;
					}

					// keep the new platform clear of the previous one when an enemy was spawned
					float halfPlatform = 45.0f;
					// The two ranges of 90 overlap when the centres are less than 90 apart. The
					// new platform is then set 90 away from the previous one, toward the screen
					// centre; for example, a previous X of 300 gives 210.
					if (platformPosX && (
							((pPositionX + (halfPlatform)) > (listPlatform.get(idLast).position.X - (halfPlatform))) 
							&& 
							((pPositionX - (halfPlatform)) < (listPlatform.get(idLast).position.X + (halfPlatform))))) {
						pPositionX = (listPlatform.get(idLast).position.X > 250f) 
								? listPlatform.get(idLast).position.X - 90f 
								: listPlatform.get(idLast).position.X + 90f;
						Logcat.w(tag, "posX offset");
					}
					
					// Placed just above the top edge, from SCREEN_HEIGHT + 18.5 up to 10 units
					// higher.
					listPlatform.get(p).recovery(pState, pStrength, pVelocity, pPositionX, SCREEN_HEIGHT + 18.5f
							+ rand.nextFloat() * 10f);
					idLast = p;
					platformPosX = false;
					
					// Picks one of five attachment kinds with equal odds; each has its own chance
					// of actually spawning. platformOffset may be set even when the spawn method
					// then returns early for a moving platform.
					switch (rand.nextInt(5)) {
					case 0:
						if ((rand.nextFloat()) > 0.75f) {
							// 25% chance of a spring.
							platformOffset = Spring.MODEL_HEIGHT;
							spawnSpring(listPlatform.get(p));
						}
						break;
					case 1:
						if ((rand.nextFloat()) > 0.8f) {
							// 20% chance of an upgrade, and only while the snowman has no power-up
							// active.
							if (!snowman.jet && !snowman.boots && !snowman.defense && !snowman.superBoots && !snowman.superJet) {
							platformOffset = Upgrade.MODEL_HEIGHT;
							spawnUpgrades(listPlatform.get(p));
							}
						}
						break;
					case 2:
						// With defence the trap chance is 35%, but the offset is applied whether
						// or not a trap spawns. Without defence the chance is 10%.
						if (Trap.spawnTrapTimer < 3) break;
						if (snowman.defense){
							platformOffset = Trap.MODEL_HEIGHT;
							if ((rand.nextFloat()) > 0.65f)
								spawnTrap(listPlatform.get(p));
							}
						else {
							if ((rand.nextFloat()) > 0.9f) {
								platformOffset = Trap.MODEL_HEIGHT;
								spawnTrap(listPlatform.get(p));
							}
						}
						break;
					case 3:
						if (Enemy.spawnEnemyTimer < 3) break;
						if (snowman.defense){
							if ((rand.nextFloat()) > 0.65f) {
								// The negative offset cancels the base gap, so distSpawn becomes
								// about 0 at the same ratioLevel. The next platform is then placed
								// as soon as this one drops below the top edge.
								platformOffset = -(maxJumpHeight * ratioLevel);
								spawnEnemy(listPlatform.get(p));
							}
							}
						else {
							if ((rand.nextFloat()) > 0.8f) {
								// Without defence, enemies are skipped while boots or super boots
								// are active.
								if (!snowman.boots && !snowman.superBoots) {
									platformPosX = true;
									platformOffset = -(maxJumpHeight * ratioLevel);
									spawnEnemy(listPlatform.get(p));
								}
							}
						}
						break;
					case 4:
						// With the magnet active a gift is always attempted; otherwise the chance
						// is 80%.
						if (Gift.MAGNET) {
							platformOffset = Gift.MODEL_HEIGHT;
							spawnGifts(listPlatform.get(p));
						} else {
							if ((rand.nextFloat()) > 0.2f) {
								platformOffset = Gift.MODEL_HEIGHT;
								spawnGifts(listPlatform.get(p));
							}
						}
					}
					// Ends the scan, so at most one regular platform is placed per call.
					break;
				}
			}
			
			// occasionally add a broken platform on the opposite half of the screen
			if (rand.nextFloat() > 0.75f) {
				// Reuses distSpawn as the vertical spread for the broken platform, without the
				// offset and without the cap.
				distSpawn = maxJumpHeight * ratioLevel;
				for (int pB = 0; pB < listPlatform.size(); pB++) {
					if (listPlatform.size() <= (pB + 1)) {
						listPlatform.add(new Platform());
					}
					if (listPlatform.get(pB).state == Platform.READY) {
						float pPositionX;
						float pVelocity = 0f;
						int pState = Platform.BROKEN;
						int pStrength = -1;
						// Chooses the half of the screen opposite the last platform: X from 50 to
						// 306 if that platform is right of centre, otherwise from 206 to 462.
						pPositionX = (listPlatform.get(idLast).position.X > (SCREEN_WIDTH * 0.5f)) 
								? rand.nextFloat() * 256f + 50f
								: rand.nextFloat() * 256f + 256f - 50f;
					
						// 25% of broken platforms move, at a speed of 50 to 150.
						if ((rand.nextFloat() > 0.75f))
							pVelocity = 50f + rand.nextFloat() * 100f;
						
						// Y lies from 18.5 to distSpawn above the last platform.
						listPlatform.get(pB).recovery(pState, pStrength, pVelocity, pPositionX, listPlatform.get(idLast).position.Y
								+ rand.nextFloat() * (distSpawn - 18.5f) + 18.5f);
						break;
					}
				}
			}
		}
	}
	
	private void spawnSpring(Platform platform) {
		// Moving platforms never get attachments.
		if (platform.type == Platform.TYPE_MOVING) return;
		// The host platform is made IMMORTAL before the spring is attached.
		platform.setImmortal();
		for (int s = 0; s < listSprings.size(); s++) {
			if ((listSprings.size() <= (s + 1))) {
				listSprings.add(new Spring());
			}
			if (listSprings.get(s).state == Spring.READY) {
				// Horizontal jitter of up to 25 either side of the platform centre.
				float posX = platform.position.X - ((-0.5f + rand.nextFloat()) * 50f);
				listSprings.get(s).recovery(posX, platform.position.Y + 9.25f + 9.75f);
				break;
			}
		}
	}
	
	/**
	 * Attaches at most one upgrade to a stationary platform. If the randomly chosen type's timer
	 * is under 10 seconds, type stays -1 and nothing spawns, but the scan still stops at the first
	 * free slot.
	 */
	private void spawnUpgrades(Platform platform) {
		
		if (platform.type == Platform.TYPE_MOVING) return;
		
		for (int u = 0; u < listUpgrade.size(); u++) {
			if ((listUpgrade.size() <= (u + 1))) {
				listUpgrade.add(new Upgrade());
			}
			if (listUpgrade.get(u).state == Upgrade.READY) {
				
				float posX = platform.position.X - ((-0.5f + rand.nextFloat()) * 68f);
				int type = -1;
				
				switch (rand.nextInt(4)) {
				case 0:
					if (Upgrade.spawnTime_boots < 10) {
						Logcat.w(tag, "spawnTime_boots: " + Upgrade.spawnTime_boots);
						break;
					}
					// Settings.buySuperBoots swaps in the super variant; either way the boots
					// timer restarts.
					if (Settings.buySuperBoots) {
						type = Upgrade.UPGRADE_SUPER_BOOTS;
						Upgrade.spawnTime_boots = 0;
						platform.setImmortal();
					}
					else {
						type = Upgrade.UPGRADE_BOOTS;
						Upgrade.spawnTime_boots = 0;
						platform.setImmortal();
					}
					break;
				case 1:
					if (Upgrade.spawnTime_balloon < 10) {
						Logcat.w(tag, "spawnTime_balloon: " + Upgrade.spawnTime_balloon);
						break;
					} 
					if (Settings.buySuperJet) {
						type = Upgrade.UPGRADE_SUPER_JET;
						Upgrade.spawnTime_balloon = 0;
						platform.setImmortal();
					}
					else {
						type = Upgrade.UPGRADE_JET;
						Upgrade.spawnTime_balloon = 0;
						platform.setImmortal();
					}
					break;
				case 2:
					if (Upgrade.spawnTime_defence < 10) {
						Logcat.w(tag, "spawnTime_defence: " + Upgrade.spawnTime_defence);
						break;
					}
					type = Upgrade.UPGRADE_DEFENCE;
					Upgrade.spawnTime_defence = 0;
					platform.setImmortal();
					break;
				case 3:
					if (Upgrade.spawnTime_magnet < 10) {
						Logcat.w(tag, "spawnTime_magnet: " + Upgrade.spawnTime_magnet);
						break;
					}
					type = Upgrade.UPGRADE_MAGNET;
					Upgrade.spawnTime_magnet = 0;
					platform.setImmortal();
					break;
				}
				// The host platform is made IMMORTAL only in the branches that actually assign a
				// type.
				if (type != -1)
					listUpgrade.get(u).recovery(posX, platform.position.Y + 9.25f + 16.0f, type);
				break;
			}
		}
	}
	
	/**
	 * Places a gift within 32.5 of the platform centre, resting at half the gift height above the
	 * platform, with a random kind from 0 to 3.
	 */
	private void spawnGifts(Platform platform) {
		
		if (platform.type == Platform.TYPE_MOVING) return;
		
		platform.setImmortal();
		
		for (int g = 0; g < listGift.size(); g++) {
			if (listGift.size() <= (g + 1)) {
				listGift.add(new Gift());
			}
			if (listGift.get(g).state == Gift.READY) {
				float posX = platform.position.X
						- ((-0.5f + rand.nextFloat()) * 65f);
				listGift.get(g).recovery(posX, platform.position.Y + 9.25f
						+ (Gift.MODEL_HEIGHT * 0.5f), rand.nextInt(4));
				break;
			}
		}
	}

	/**
	 * Places a trap within 35 of the platform centre and restarts the trap timer, so case 2 of
	 * levelGenerate waits another 3 seconds.
	 */
	private void spawnTrap(Platform platform) {
		
		if (platform.type == Platform.TYPE_MOVING) return;
		
		platform.setImmortal();
		
		for (int t = 0; t < listTraps.size(); t++) {
			if ((listTraps.size() <= (t + 1))) {
				listTraps.add(new Trap());
			}
			if (listTraps.get(t).state == Trap.READY) {
				float posX = platform.position.X - ((-0.5f + rand.nextFloat()) * 70f);
				listTraps.get(t).recovery(posX, platform.position.Y + 9.25f + 29.5f);
				Trap.spawnTrapTimer = 0;
				break;
			}
		}
	}
	
	/**
	 * On a stationary platform there is a 50% chance of a standing enemy, which makes the platform
	 * IMMORTAL. Otherwise a moving enemy appears at a random X, up to 100 higher, and platformPosX
	 * is cleared so the next platform is not shifted. Either way the enemy timer restarts.
	 */
	private void spawnEnemy(Platform platform) {
				
		for (int e = 0; e < listEnemy.size(); e++) {
			if ((listEnemy.size() <= (e + 1))) {
				listEnemy.add(new Enemy());
			}
			if (listEnemy.get(e).state == Enemy.READY) {
				float pVelocity;
				float pPositionX;
				float pPositionY;
				if ((platform.type != Platform.TYPE_MOVING) && (rand.nextBoolean())) {
					platform.setImmortal();
					pVelocity = 0f;
					pPositionX = platform.position.X - ((rand.nextFloat() - 0.5f) * 50f);
					pPositionY = platform.position.Y + 9.25f + 25.0f;
				}
				else {
					platformPosX = false;
					pVelocity = 25f + rand.nextFloat() * 75f;
					pPositionX = rand.nextFloat() * 412f + 50f;
					pPositionY = platform.position.Y + 9.25f + 25.0f + rand.nextFloat() * 100f;
				}
				listEnemy.get(e).recovery(pVelocity, pPositionX, pPositionY);
				Enemy.spawnEnemyTimer = 0;
				break;
			}
		}
	}
	
	/**
	 * Interpolates linearly from startColor toward endColor by distance / 70000. For example,
	 * distance 35000 gives R ≈ 0.317647 − 0.158824 = 0.158824. Because distance has no upper
	 * bound, each channel is held at its endColor value.
	 */
	private void updateColor() {
		final float Rstep, Gstep, Bstep;
		
		Rstep = Rdelta * (distance / 70000.0f);
		Gstep = Gdelta * (distance / 70000.0f);
		Bstep = Bdelta * (distance / 70000.0f);
		
		R = startColor[0] - Rstep;
		G = startColor[1] - Gstep;
		B = startColor[2] - Bstep;
		
		if (R < endColor[0]) R = endColor[0];
		if (G < endColor[1]) G = endColor[1];
		if (B < endColor[2]) B = endColor[2];
	}
	
	private void updateGifts(float secPerFrame) {
		for (int g = 0; g < listGift.size(); g++) {
			listGift.get(g).update(secPerFrame, snowman.velocitySpF, snowman.position);
		}
	}
	
	private void updatePlatforms(float secPerFrame) {
		for (int p = 0; p < listPlatform.size(); p++) {
			// Free platform slots are skipped here, while the other update methods pass every
			// entry whatever its state.
			if (listPlatform.get(p).state != Platform.READY) {
				listPlatform.get(p).update(secPerFrame, snowman.velocitySpF);
			}
		}
	}
	
	private void updateSprings(float secPerFrame) {
		for (int s = 0; s < listSprings.size(); s++) {
			listSprings.get(s).update(secPerFrame, snowman.velocitySpF);
		}
	}
	
	private void updateEnemy(float secPerFrame) {
		for (int e = 0; e < listEnemy.size(); e++) {
			listEnemy.get(e).update(secPerFrame, snowman.velocitySpF);
		}
	}
	
	private void updateUpgrades(float secPerFrame) {
		for (int u = 0; u < listUpgrade.size(); u++) {
			listUpgrade.get(u).update(secPerFrame, snowman.velocitySpF);
		}
	}
	
	private void updateTraps(float secPerFrame) {
		for (int t = 0; t < listTraps.size(); t++) {
			listTraps.get(t).update(secPerFrame, snowman.velocitySpF);
		}
	}
	
	private void updateBalls(float secPerFrame) {
		for (int b = 0; b < listBalls.size(); b++) {
			listBalls.get(b).update(secPerFrame, snowman.velocitySpF);
		}
	}
	
	private void checkUpgradeCollisions() {
		for (int g = 0; g < listUpgrade.size(); g++) {
			if (listUpgrade.get(g).state == Upgrade.NORMAL) {
				if (OverlapTester2D.overlapRectangles(snowman.bounds, listUpgrade.get(g).bounds)) {
					switch (listUpgrade.get(g).type) {
					case Upgrade.UPGRADE_JET:
						snowman.giftJet();
						break;
					case Upgrade.UPGRADE_SUPER_JET:
						snowman.giftSuperJet();
						break;
					case Upgrade.UPGRADE_DEFENCE:
						snowman.giftDefense();
						break;
					case Upgrade.UPGRADE_BOOTS:
						snowman.giftBoots();
						break;
					case Upgrade.UPGRADE_SUPER_BOOTS:
						snowman.giftSuperBoots();
						break;
					case Upgrade.UPGRADE_MAGNET:
						snowman.giftMagnet();
						break;
					}
					// Setting the upgrade back to READY frees its slot for spawnUpgrades, so the
					// power-up is granted only once.
					listUpgrade.get(g).state = Upgrade.READY;
					listener.upgrade();
				}
			}
		}
	}
	
	private void checkEnemyCollisions() {
		for (int e = 0; e < listEnemy.size(); e++) {
			if (listEnemy.get(e).state == Enemy.NORMAL) {
				if (OverlapTester2D.overlapRectangles(snowman.bounds, listEnemy.get(e).bounds)) {
					// A rising snowman is hurt unless defence or a jet is active. A falling or
					// still one stomps the enemy, bounces like a spring and triggers highJump.
					if (snowman.velocity.Y > 0) {
						if (!snowman.defense && !snowman.jet && !snowman.superJet) {
							snowman.hit();
							listener.hit();
						}
					} else {
						snowman.hitSpring();
						listEnemy.get(e).hit();
						listener.highJump();
					}
				}
			}
		}
	}
	
	private void checkPlatformCollisions() {
		// Landing is only checked while falling, so the snowman passes up through platforms from
		// below.
		if (snowman.velocity.Y < 0) {
			for (int p = 0; p < listPlatform.size(); p++) {
				if (listPlatform.get(p).state != Platform.READY) {
					if (OverlapTester2D.overlapRectangles(snowman.bounds, listPlatform.get(p).bounds)) {
						if ((listPlatform.get(p).state == Platform.IMMORTAL) || (listPlatform.get(p).state == Platform.WEAK)) {
							snowman.hitPlatform();
							listPlatform.get(p).jumpON();
							// Boots or super boots switch the landing event from jump to highJump.
							if ((!snowman.boots) && (!snowman.superBoots)) {
								listener.jump();
							} else {
								listener.highJump();
							}
						}
						// Broken platforms react to being touched but give no bounce.
						if (listPlatform.get(p).state == Platform.BROKEN) {
							listPlatform.get(p).jumpOnBroken();
						}
					}
				}
			}
		}
	}
	
	private void checkSpringCollision() {
		// Unlike platforms and traps, springs also trigger at a vertical velocity of exactly 0.
		if (snowman.velocity.Y <= 0) {
			for (int s = 0; s < listSprings.size(); s++) {
				if (listSprings.get(s).state == Spring.NORMAL) {
					if (OverlapTester2D.overlapRectangles(snowman.bounds, listSprings.get(s).bounds)) {
						listSprings.get(s).jump();
						snowman.hitSpring();
						listener.springJump();
					}
				}
			}
		}
	}
	
	private void checkBallsCollision() {
		for (int b = 0; b < listBalls.size(); b++) {
			if (listBalls.get(b).state == Ball.NORMAL) {
				// Each active ball is tested against each active enemy, so one frame's pass can
				// report several hits.
				for (int e = 0; e < listEnemy.size(); e++) {
					if (listEnemy.get(e).state == Enemy.NORMAL) {
						if (OverlapTester2D.overlapRectangles(listBalls.get(b).bounds, listEnemy.get(e).bounds)) {
							listEnemy.get(e).hit();
							listBalls.get(b).hit();
							listener.ballHit();
						}
					}
				}
			}
		}
	}
	
	private void checkTrapsCollision() {
		if (snowman.velocity.Y < 0) {
			for (int t = 0; t < listTraps.size(); t++) {
				if (listTraps.get(t).state == Trap.NORMAL) {
					if (OverlapTester2D.overlapRectangles(snowman.bounds, listTraps.get(t).bounds)) {
						// snowman.hit() is called even with defence active; only the listener
						// event depends on defence.
						snowman.hit();
						listTraps.get(t).off();
						if (!snowman.defense)
							listener.hit();
					}
				}
			}
		}
	}
	
	private void checkGiftsCollision() {
		for (int g = 0; g < listGift.size(); g++) {
			if (listGift.get(g).state == Gift.NORMAL) {
				if (OverlapTester2D.overlapRectangles(snowman.bounds, listGift.get(g).bounds)) {
					listGift.get(g).pickUp();
					gifts++;
					listener.gift();
				}
			}
		}
	}
	

	private void checkGameOver() {
		// Before any distance has been travelled, dropping below 0 bounces the snowman as if from
		// a platform. Afterwards, game over comes only once it is a full model height below 0, so
		// between 0 and that depth nothing happens.
		if (snowman.position.Y < 0f) {
			if (distance == 0f) {
				snowman.hitPlatform();
				listener.jump();
			} else if (snowman.position.Y < -Snowman.SIZE_MODEL_HEIGHT) {
				snowman.hit();
				listener.gameover();
				this.state = STATE_GAME_OVER;
			}
		}
	}

	/**
	 * Rate-limited to one shot per 0.05 seconds and blocked while the snowman is dying. The ball
	 * starts 47.75 above the snowman and takes the shot direction and the snowman's velocity.
	 */
	public void shot(Vector2D vecDirectShot) {
		if (Ball.fireRate < 0.05f) return;
		if (snowman.state == Snowman.STATE_DIE) return;
		
		for (int b = 0; b < listBalls.size(); b++) {
			if ((listBalls.size() <= (b + 1))) {
				listBalls.add(new Ball());
			}
			if (listBalls.get(b).state == Ball.READY) {
				listBalls.get(b).recovery(snowman.position.X, snowman.position.Y + 47.75f, vecDirectShot, snowman.velocity);
				listener.shoot();
				break;
			}
		}
		// The cooldown restarts after every attempt that passes the two checks above, even if no
		// ball slot was used.
		Ball.fireRate = 0.0f;
	}

	public void doubleJump() {
		snowman.doubleJump();
	}
}
