package core;

import static org.junit.Assert.*;

import org.junit.Test;

public class GameAlgoritmsTest {

	private final GameAlgoritms ga = GameAlgoritms.getInstance();

	/**
	 * A board of types (column + 2 * row) % 5, which holds no figure and no move of any type,
	 * with the given cells set: offset, type, offset, type...
	 */
	public static int[] board(int... cellTypes) {
		int[] f = new int[Field.MAX_SQUARES];
		for (int i = 0; i < f.length; i++) f[i] = (i % 8 + 2 * (i / 8)) % 5;
		for (int k = 0; k < cellTypes.length; k += 2) f[cellTypes[k]] = cellTypes[k + 1];
		return f;
	}

	private void assertCollected(String expected, int[] f, int type) {
		StringBuilder got = new StringBuilder();
		for (int v : ga.getCollectedFigures(f, type)) got.append(got.length() == 0 ? "" : " ").append(v);
		assertEquals(expected, got.toString());
	}

	@Test
	public void linesAreCollectedInRowsAndColumnsWithAJokerAndScored() {
		assertCollected("10 0 1 2", board(1, 0, 2, 0), 0);
		assertCollected("15 0 1 2 3", board(1, 0, 2, 0, 3, 0), 0);
		assertCollected("20 0 1 2 8 16", board(1, 0, 2, 0, 8, 0, 16, 0), 0);
		assertCollected("10 0 1 2", board(1, 5, 2, 0), 0);
		assertCollected("40 45 46 47 1 9 17",
				board(1, 0, 8, 0, 9, 0, 17, 0, 45, 2, 46, 2, 47, 2), 0);
		assertCollected("0", board(), 0);
	}

	@Test
	public void trianglesAndSquaresAreCollectedAndScored() {
		assertCollected("10 0 1 8", board(1, 0, 8, 0), 1);
		assertCollected("40 0 1 8 46 47 54", board(1, 0, 8, 0, 46, 1, 47, 1, 54, 1), 1);
		assertCollected("0", board(1, 0, 8, 0), 2);
		assertCollected("10 0 1 8 9", board(1, 0, 8, 0, 9, 0), 2);
		assertCollected("40 0 1 8 9 45 46 53 54",
				board(1, 0, 8, 0, 9, 0, 45, 2, 46, 2, 53, 2, 54, 2), 2);
	}

	@Test
	public void canMoveOnlyWhereTheSwapMakesTheFigure() {
		assertTrue(ga.canMove(board(1, 0, 10, 0), 2, 10, 0));
		assertFalse(ga.canMove(board(1, 0, 10, 0), 40, 41, 0));
		assertTrue(ga.canMove(board(1, 0, 16, 0), 8, 16, 1));
		assertFalse(ga.canMove(board(1, 0, 16, 0), 8, 16, 2));
		assertTrue(ga.canMove(board(1, 0, 8, 0), 9, 17, 2));
		assertFalse(ga.canMove(board(1, 0, 8, 0), 40, 41, 2));
		// a joker in column 6: the row's last being and the next row's first make no line
		assertFalse(ga.canMove(board(6, 5, 7, 1, 8, 1), 0, 1, 0));
	}

	@Test
	public void theHintIsABeingThatCanMoveOrMinusOne() {
		for (int type = 0; type < 3; type++) assertEquals(-1, ga.getHint(board(), type));
		int[] f = board(1, 0, 10, 0);
		int hint = ga.getHint(f, 0);
		assertTrue(ga.canMove(board(1, 0, 10, 0), hint, hint + 8, 0)
				|| ga.canMove(board(1, 0, 10, 0), hint, hint - 8, 0));
		assertEquals(9, ga.getHint(board(1, 0, 8, 0), 2));
		// the row's first being and its last two: no move across the row's edge
		assertEquals(-1, ga.getHint(board(16, 0, 22, 0, 23, 0), 0));
	}
}
