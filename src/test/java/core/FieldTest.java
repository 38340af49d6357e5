/*
 * Checks the Field board, eight beings to a row. A fresh fill holds no ready figure and still
 * offers a move, dead beings fall and leave holes that get filled, and a swap exchanges two
 * beings. Each check ends by confirming that every cell holds a typed being at its own pixel
 * position.
 */
package core;

import static org.junit.Assert.*;

import org.junit.Test;

import utils.ResourceManager;
import visual.Emulator;

public class FieldTest {

	private static void assertEveryBeingOnItsCell(Field field) {
		for (int i = 0; i < Field.MAX_SQUARES; i++) {
			assertNotEquals(-1, field.getBeing(i).getType());
			// Cells are 16 pixels square, so offset 17 (column 1, row 2) must sit at x 16, y 32.
			assertEquals(i % 8 * 16, field.getBeing(i).getX());
			assertEquals(i / 8 * 16, field.getBeing(i).getY());
		}
	}

	@Test
	public void aNewBoardHasNoReadyFigureAndAMove() {
		Emulator.start();
		GameAlgoritms ga = GameAlgoritms.getInstance();
		for (int figure = 0; figure < 3; figure++) {
			ResourceManager.figure = figure;
			Field field = new Field();
			field.fillWholeField();
			assertEquals(1, ga.getCollectedFigures(field.getBeingTypesArray(), figure).length);
			assertNotEquals(-1, ga.getHint(field.getBeingTypesArray(), figure));
			assertEveryBeingOnItsCell(field);
		}
		// figure is a shared static, so it goes back to 0 for the tests that follow in the suite.
		ResourceManager.figure = 0;
	}

	@Test
	public void deadBeingsFallAndHolesAreFilled() {
		Emulator.start();
		Field field = new Field();
		field.fillWholeField();
		Being top = field.getBeing(1);
		field.setDead(new int[] {10, 9, 17, 18});
		field.refresh();
		// Beings 9 and 17 below being 1 die, so being 1 drops two rows to 17 and leaves cells 1
		// and 9 empty.
		assertSame(top, field.getBeing(17));
		assertEquals(-1, field.getBeing(1).getType());
		assertEquals(-1, field.getBeing(9).getType());
		assertEquals(-1, field.getBeing(2).getType());
		int[] filled = field.fillHoles(3);
		assertArrayEquals(new int[] {1, 2, 9}, filled);
		assertEveryBeingOnItsCell(field);
	}

	@Test
	public void moveBeingSwapsPlacesAndCoordinates() {
		Emulator.start();
		Field field = new Field();
		field.fillWholeField();
		Being a = field.getBeing(0);
		Being b = field.getBeing(9);
		field.moveBeing(0, 9);
		assertSame(b, field.getBeing(0));
		assertSame(a, field.getBeing(9));
		assertEveryBeingOnItsCell(field);
	}
}
