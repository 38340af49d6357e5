/*
 * Plays whole games in the emulator. Each test starts a GameField, waits out its countdown, writes
 * a known board over it, then drives it with key presses. Its private flags and field are read by
 * reflection to check swaps, hints, pausing, level completion, game over and the time trial. The
 * statics in ResourceManager and ManagerData are shared with the rest of the suite, so each test
 * resets them first. Sound and vibration are checked from the lines that their classes print.
 */
package visual;

import static org.junit.Assert.*;

import com.samsung.util.AudioClip;

import core.Field;
import core.GameAlgoritms;
import core.GameAlgoritmsTest;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import utils.ManagerData;
import utils.ResourceManager;

public class GameFieldTest {

	/**
	 * Beings 0, 1 and 10 of one type: swapping 2 and 10 makes a line of 0, 1 and 2. The same
	 * five rows down leaves a move after that.
	 */
	private static final int[] MOVES = {1, 0, 10, 0, 41, 0, 50, 0};

	private GameField game;

	/**
	 * One MIDlet and these statics serve the whole suite, so each test starts from classic lines
	 * at level 0, with sound and vibration on and no game to resume.
	 */
	@Before
	public void classicLinesAtLevelZero() {
		Emulator.start();
		ResourceManager.gameType = ResourceManager.GAME_TYPE_CLASSIC;
		ResourceManager.figure = ResourceManager.FIGURE_TYPE_LINE;
		ResourceManager.epizod = 0;
		ManagerData.getInstance().setEpizod(0);
		ResourceManager.nameStr = "Ann";
		ResourceManager.highScores = "";
		ResourceManager.sound = ResourceManager.SOUND_ON;
		ResourceManager.vibra = ResourceManager.SOUND_ON;
		MainMenu.getInstance().continueFlag = 1;
	}

	private Field field() {
		return (Field) Emulator.get(game, "field");
	}

	private boolean is(String flag) {
		return (Boolean) Emulator.get(game, flag);
	}

	private long startedTime() {
		return (Long) Emulator.get(game, "startedTime");
	}

	/** Starts a game, waits out the countdown and lays out the board (GameAlgoritmsTest.board). */
	private void play(int... cellTypes) {
		// isStarted stays true through the opening countdown, and the board is laid out only after
		// it ends.
		game = new GameField();
		Emulator.show(game);
		Emulator.waitFor(() -> !is("isStarted"));
		layOut(GameAlgoritmsTest.board(cellTypes));
	}

	private void layOut(int[] types) {
		// All types are written in one event-thread step, so no paint or key press sees a
		// half-changed board.
		Emulator.onEventThread(() -> {
			for (int i = 0; i < Field.MAX_SQUARES; i++) field().getBeing(i).setType(types[i]);
		});
	}

	/** From the cursor's start: 5 on being 2, then 5 on being 10 below it. */
	private void swapTwoAndTen() {
		// The cursor starts on being 0: 6 twice reaches 2, 5 picks it, 8 goes down to 10 and 5
		// swaps the two.
		Emulator.press(game, Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM5, Canvas.KEY_NUM8,
				Canvas.KEY_NUM5);
	}

	private void waitIdle() {
		// Idle means no swap or fall animation is running, the game is set up and keys are
		// accepted again.
		Emulator.waitFor(() -> !is("needReplaceDraw") && !is("needFallDraw") && is("inited")
				&& !is("isBanKeys"));
	}

	private void waitForHighScores() {
		Emulator.waitFor(() -> Emulator.current() instanceof HighScores);
	}

	@Test
	public void aSwapThatMakesALineExplodesScoresAndRefills() {
		play(MOVES);
		swapTwoAndTen();
		waitIdle();
		// A line of three scores 10, and refilled beings may score more, hence at least.
		assertTrue(field().getScores() >= 10);
		int[] types = field().getBeingTypesArray();
		for (int i = 0; i < Field.MAX_SQUARES; i++) assertNotEquals(-1, types[i]);
		// A single element holds only the score, so the refilled board has no ready line.
		assertEquals(1, GameAlgoritms.getInstance().getCollectedFigures(types, 0).length);
	}

	@Test
	public void aSwapThatMakesNothingOrOfNoNeighbourIsRefused() {
		play(MOVES);
		int[] before = field().getBeingTypesArray();
		// 5 on being 2, then on being 11, which is not its neighbour
		Emulator.press(game, Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM5, Canvas.KEY_NUM8,
				Canvas.KEY_NUM6, Canvas.KEY_NUM5);
		// The cursor went from 2 down and right to 11, which is diagonal to 2, so the second 5
		// swaps nothing.
		assertFalse(is("needReplaceDraw"));
		// 5 on being 11, then on its neighbour 12: no line
		String printed = Emulator.printed(() -> Emulator.press(game, Canvas.KEY_NUM5,
				Canvas.KEY_NUM6, Canvas.KEY_NUM5));
		assertTrue(printed.contains("/not_able.mmf"));
		assertFalse(is("needReplaceDraw"));
		// Neither refusal changed a single type.
		assertArrayEquals(before, field().getBeingTypesArray());
	}

	@Test
	public void theCursorWrapsAtTheEdges() {
		play();
		Emulator.press(game, Canvas.KEY_NUM4);
		// Moves wrap within the board: left from column 0 goes to column 7 of the same row, up
		// from row 0 to row 7, right from 63 to 56 and down from 56 back to 0.
		assertEquals(7, field().getCurrentOffset());
		Emulator.press(game, Canvas.KEY_NUM2);
		assertEquals(63, field().getCurrentOffset());
		Emulator.press(game, Canvas.KEY_NUM6);
		assertEquals(56, field().getCurrentOffset());
		Emulator.press(game, Canvas.KEY_NUM8);
		assertEquals(0, field().getCurrentOffset());
	}

	@Test
	public void aHintMovesTheCursorAndCostsPointsNeverBelowZero() {
		play(MOVES);
		field().setScores(30, false);
		Emulator.press(game, Canvas.KEY_POUND);
		int hint = GameAlgoritms.getInstance().getHint(GameAlgoritmsTest.board(MOVES), 0);
		assertEquals(hint, field().getCurrentOffset());
		// Each hint costs 20 points: 30 drops to 10, and the next hint stops at 0 instead of -10.
		assertEquals(10, field().getScores());
		Emulator.press(game, Canvas.KEY_POUND);
		assertEquals(0, field().getScores());
	}

	@Test
	public void reachingTheLevelsPointsCompletesTheLevel() {
		play(MOVES);
		// 990 plus the line's 10 makes 1000, which ends level 0 and opens the high-score table.
		field().setScores(990, false);
		String printed = Emulator.printed(() -> {
			swapTwoAndTen();
			waitForHighScores();
		});
		assertEquals(1, ResourceManager.epizod);
		assertEquals(1, ManagerData.getInstance().getEpizod());
		// The finished level's score is stored first in the table, under the player's name.
		assertTrue(ResourceManager.highScores.startsWith("Ann~1000#"));
		assertTrue(printed.contains("AudioClip play /move_focus.mmf"));
		assertTrue(printed.contains("Vibration start"));
	}

	@Test
	public void soundAndVibrationFollowTheSettings() {
		ResourceManager.sound = ResourceManager.SOUND_OFF;
		ResourceManager.vibra = ResourceManager.SOUND_OFF;
		play(MOVES);
		field().setScores(990, false);
		AudioClip[] menuMusic = new AudioClip[1];
		String printed = Emulator.printed(() -> {
			Emulator.press(game, Canvas.KEY_STAR);
			// The pause starts the menu music; its clip is kept so that the one resume stops can
			// be compared with it.
			menuMusic[0] = ResourceManager.menuMusic;
			Emulator.press(MainMenu.getInstance(), Canvas.KEY_NUM5);
			swapTwoAndTen();
			waitForHighScores();
		});
		// Resume stops the very clip that the pause set playing
		assertSame(menuMusic[0], ResourceManager.menuMusic);
		assertEquals(1, ResourceManager.epizod);
		// With both settings off, only the menu music may be played and nothing may vibrate.
		assertFalse(printed.replace("AudioClip play /menu_music", "").contains("AudioClip play"));
		assertFalse(printed.contains("Vibration"));
	}

	@Test
	public void aBoardWithNoMoveLeftEndsInGameOver() {
		play(MOVES);
		swapTwoAndTen();
		waitIdle();
		Emulator.press(game, Canvas.KEY_STAR);
		// While paused, the base layout, which holds no move, replaces the board; resuming then
		// finds no move left.
		layOut(GameAlgoritmsTest.board());
		Emulator.press(MainMenu.getInstance(), Canvas.KEY_NUM5);
		waitForHighScores();
		assertTrue(is("isGameOver"));
		// continueFlag goes back to 1: no game is left to resume.
		assertEquals(1, MainMenu.getInstance().continueFlag);
		Emulator.press((HighScores) Emulator.current(), Canvas.KEY_POUND);
		assertSame(MainMenu.getInstance(), Emulator.current());
	}

	@Test
	public void pauseOpensTheMenuWithResumeAndResumeBringsTheGameBack() {
		play(MOVES);
		field().setScores(70, false);
		int[] board = field().getBeingTypesArray();
		Emulator.press(game, Canvas.KEY_STAR);
		MainMenu menu = MainMenu.getInstance();
		assertSame(menu, Emulator.current());
		assertEquals(0, MainMenuTest.selected()); // Resume
		Emulator.press(menu, Canvas.KEY_NUM5);
		// The very same game object comes back, unpaused, with its score and board kept.
		assertSame(game, Emulator.current());
		assertFalse(is("paused"));
		assertEquals(70, field().getScores());
		assertArrayEquals(board, field().getBeingTypesArray());
	}

	@Test
	public void inTimeTrialChainsAddTimeHintsTakeItAndTimeRunsOut() throws InterruptedException {
		ResourceManager.gameType = ResourceManager.GAME_TYPE_TIME;
		play(MOVES);
		long start = startedTime();
		swapTwoAndTen();
		waitIdle();
		// A scoring swap moves startedTime forward by STEP_TIME, which leaves more time.
		assertTrue(startedTime() >= start + ResourceManager.STEP_TIME);
		long time = startedTime();
		Emulator.press(game, Canvas.KEY_POUND);
		// A hint moves startedTime back by exactly HINT_TIME.
		assertEquals(time - ResourceManager.HINT_TIME, startedTime());

		time = startedTime();
		Emulator.press(game, Canvas.KEY_STAR);
		Thread.sleep(300);
		Emulator.press(MainMenu.getInstance(), Canvas.KEY_NUM5);
		// A 300 ms pause shifts startedTime by at least as much, so paused time does not count.
		assertTrue(startedTime() >= time + 300);

		// Each hint takes time until none is left; the loop stops early once the game is over.
		for (int i = 0; i < 30 && !is("isGameOver"); i++) Emulator.press(game, Canvas.KEY_POUND);
		waitForHighScores();
		assertTrue(is("isGameOver"));
	}

	@Test
	public void timeRunningOutAsAnExplosionEndsIsGameOver() {
		ResourceManager.gameType = ResourceManager.GAME_TYPE_TIME;
		play(MOVES);
		swapTwoAndTen();
		// At the line's explosion: its last frame comes next, and the time is out by then
		Emulator.waitFor(() -> {
			// The array carries the result out of the lambda.
			boolean[] set = new boolean[1];
			Emulator.serially(() -> {
				// The flags are checked and changed in one event-thread step, between paints, so
				// the explosion cannot move on in between.
				if (is("needFallDraw") && is("deathDraw") && !is("needReplaceDraw")) {
					Emulator.set(game, "frameOffset", 4 * GameField.BEING_WIDTH);
					// Backdating startedTime by DEFAULT_TIME leaves no time at all.
					Emulator.set(game, "startedTime",
							System.currentTimeMillis() - ResourceManager.DEFAULT_TIME);
					set[0] = true;
				}
			});
			return set[0];
		});
		waitForHighScores();
		assertTrue(is("isGameOver"));
	}
}
