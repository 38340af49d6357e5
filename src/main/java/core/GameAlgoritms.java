package core;

import java.util.Random;

import utils.ResourceManager;

/**
 * 
 * Класс-обертка с алгоритмами поиска фигур (линий, треугольников, квадратов) на поле 8x8.
 * 
 */
public class GameAlgoritms {

	public static final int BONUS_FREQUENCY = 4;
	private static GameAlgoritms instance = null;

	public static GameAlgoritms getInstance() {
		if (null == instance) {
			instance = new GameAlgoritms();
		}
		return instance;
	}

	/**
	 * Формирует массив добавляемых фигур.
	 * При заполнении всего поля (64) перегенерирует уже собранные фигуры,
	 * иначе может добавить джокера (5), если его нет на поле.
	 * 
	 * @param quantity - количество добавляемых фигур.
	 * @param f - игровое поле.
	 * @return - массив фигур или null, если добавлять нечего.
	 */
	public int[] getAdditionalBeings(int quantity, Field f) {
		// Zero pieces gives null, not an empty array.
		if (quantity == 0) {
			return null;
		}
		Random r = new Random();
		int[] beings = new int[quantity];
		for (int i = 0; i < beings.length; i++) {
			// The remainder keeps the sign of nextInt(), so abs gives 0..4. The joker, 5, is never
			// drawn here.
			beings[i] = Math.abs( r.nextInt() % 5 );
		}
		// 64 means a full field. Pieces that form a figure of the current type are redrawn until
		// none remain.
		if (quantity == Field.MAX_SQUARES) {
			int[] pos = null;
			try {
				// An index error while scanning counts as nothing collected.
				pos = getCollectedFigures(beings, ResourceManager.figure);
			} catch (ArrayIndexOutOfBoundsException e) {
				pos = new int[1];
			}
			if (pos.length > 1) {
				do {
					// pos[0] is the score, so positions start at index 1. Redrawn values are 0..3.
					for (int i = 1; i < pos.length; i++) {
						beings[pos[i]] = Math.abs( r.nextInt() % 4 );
					}
					pos = getCollectedFigures(beings, ResourceManager.figure);
				} while ((pos.length > 1));
			}
		} else {
			int[] pos = f.getJokerPos();
			if ((null == pos) || (pos.length == 0)) {
				// With BONUS_FREQUENCY 4 this is one of four outcomes, so a joker is added about
				// one time in four. It is added only when the field has none.
				if (Math.abs(r.nextInt() % BONUS_FREQUENCY) == 1) {
					beings[Math.abs(r.nextInt() % quantity)] = 5;
				}
			}
		}
		return beings;
	}

	/**
	 * Алгоритм поиска фигур.
	 * 
	 * @param gameField - само поле, с массивом расставленных в нем фигур...
	 * @param type - тип фигуры: 0 - линия, 1 - треугольник, 2 - квадрат.
	 * 
	 * @return - массив, где [0] - очки за найденные фигуры, далее - позиции найденных фигур.
	 */
	public int[] getCollectedFigures(int[] gameField, int type) {
		try {
			switch (type) {
				case 0: return getCollectedLines(gameField);
				case 1: return getCollectedTriangles(gameField);
				case 2: return getCollectedSquares(gameField);
				default: break;
			}
		} catch (Exception e) {
			// Any failure gives a one-element array: score 0 and no positions, the same as finding
			// nothing.
			return new int[1];
		}
		return new int[1];
	}

	/**
	 * Подсказка.
	 * 
	 * @param gameField - наше поле с расставленными фигурами.
	 * @param type - тип искомой фигуры.
	 * 
	 * @return - позиция в массиве с найденной "удобной" для перемещения фигурой, или -1.
	 */
	public int getHint(int[] gameField, int type) {
		switch (type) {
		case 0:
			return getHintLine(gameField);
		case 1:
			return getHintTriangle(gameField);
		case 2:
			return getHintSquare(gameField);
		default:
			return -1;
		}
	}

	/**
	 * Проверяет, даст ли обмен двух фигур собранную фигуру.
	 * 
	 * @param playingField - наше поле с расставленными фигурами.
	 * @param firstPosition - позиция первой выбранной фигуры.
	 * @param secondPosition - позиция второй выбранной фигуры.
	 * @param type - тип искомой фигуры.
	 * 
	 * @return - true, если после обмена фигур собирается фигура заданного типа.
	 */
	public boolean canMove(int[] playingField, int firstPosition, int secondPosition, int type) {
		switch (type) {
		case 0:
			return canMoveLine(playingField, firstPosition, secondPosition);
		case 1:
			return canMoveTriangle(playingField, firstPosition, secondPosition);
		case 2:
			return canMoveSquare(playingField, firstPosition, secondPosition);
		default:
			return false;
		}
	}

	/**
	 * Поиск возможного положения треугольника.
	 * 
	 * @param playingField
	 * 
	 * @return - позиция фигуры для хода или -1.
	 */
	private int getHintTriangle(int[] playingField) {
		for (int i = 0; i < Field.MAX_SQUARES; i++) {
			// Tries swapping i with its upper, lower, right and left neighbour. The guards keep
			// the neighbour on the board and in the same row.
			if ((i > 7) && (canMoveTriangle(playingField, i, i - 8))) {
				return i;
			}
			if ((i < 56) && (canMoveTriangle(playingField, i, i + 8))) {
				return i;
			}
			if (((i % 8) < 7) && (canMoveTriangle(playingField, i, i + 1))) {
				return i;
			}
			if (((i % 8) > 0) && (canMoveTriangle(playingField, i, i - 1))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Поиск возможного положения квадрата.
	 * 
	 * @param playingField
	 * 
	 * @return - позиция фигуры для хода или -1.
	 */
	private int getHintSquare(int[] playingField) {
		for (int i = 0; i < Field.MAX_SQUARES; i++) {
			// Same neighbour order as getHintTriangle.
			if ((i > 7) && (canMoveSquare(playingField, i, i - 8))) {
				return i;
			}
			if ((i < 56) && (canMoveSquare(playingField, i, i + 8))) {
				return i;
			}
			if (((i % 8) < 7) && (canMoveSquare(playingField, i, i + 1))) {
				return i;
			}
			if (((i % 8) > 0) && (canMoveSquare(playingField, i, i - 1))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 
	 * Поиск возможного положения линии.
	 * Сначала ищется точное совпадение, затем совпадение с учетом джокеров.
	 * 
	 * @param playingField
	 * 
	 * @return - позиция фигуры для хода или -1.
	 */
	private int getHintLine(int[] playingField) {
		// The first pass uses exact equality, so hints without jokers or marked cells come first.
		// The second pass repeats the tests with isEqual.
		for (int i = 0; i < Field.MAX_SQUARES; i++) {
			int x = playingField[i];
			// Each test looks for two cells at fixed offsets from i that hold the same value.
			// Offsets -9, -7, +7 and +9 are the diagonal neighbours, ±1 and ±2 are in the row, and
			// ±8 and ±16 are in the column. The guards keep those cells on the board and off the
			// wrapped edge of a row.
			if ((i % 8 > 0) && (i % 8 < 7) && (i > 7)
					&& isStrongEqual(x, playingField[i - 9])
					&& isStrongEqual(x, playingField[i - 7])) {
				return i;
			}
			if ((i % 8 > 0) && (i < 56) && (i > 7)
					&& isStrongEqual(x, playingField[i - 9])
					&& isStrongEqual(x, playingField[i + 7])) {
				return i;
			}
			if ((i % 8 < 7) && (i < 56) && (i > 7)
					&& isStrongEqual(x, playingField[i - 7])
					&& isStrongEqual(x, playingField[i + 9])) {
				return i;
			}
			if ((i % 8 < 7) && (i < 56) && (i % 8 > 0)
					&& isStrongEqual(x, playingField[i + 7])
					&& isStrongEqual(x, playingField[i + 9])) {
				return i;
			}
			if ((i % 8 > 1) && isStrongEqual(x, playingField[i - 1])
					&& isStrongEqual(x, playingField[i - 2])) {
				return i;
			}
			if ((i % 8 < 6) && isStrongEqual(x, playingField[i + 1])
					&& isStrongEqual(x, playingField[i + 2])) {
				return i;
			}
			if ((i > 15) && isStrongEqual(x, playingField[i - 8])
					&& isStrongEqual(x, playingField[i - 16])) {
				return i;
			}
			if ((i < 48) && isStrongEqual(x, playingField[i + 8])
					&& isStrongEqual(x, playingField[i + 16])) {
				return i;
			}
			if ((i % 8 > 1) && (i > 7)
					&& isStrongEqual(x, playingField[i - 9])
					&& isStrongEqual(x, playingField[i - 10])) {
				return i;
			}
			if ((i % 8 < 6) && (i > 7)
					&& isStrongEqual(x, playingField[i - 7])
					&& isStrongEqual(x, playingField[i - 6])) {
				return i;
			}
			if ((i % 8 < 6) && (i < 56)
					&& isStrongEqual(x, playingField[i + 9])
					&& isStrongEqual(x, playingField[i + 10])) {
				return i;
			}
			if ((i % 8 < 6) && (i % 8 > 1) && (i < 56)
					&& isStrongEqual(x, playingField[i + 7])
					&& isStrongEqual(x, playingField[i + 6])) {
				return i;
			}
			if ((i % 8 > 1) && (i > 15)
					&& isStrongEqual(x, playingField[i - 9])
					&& isStrongEqual(x, playingField[i - 17])) {
				return i;
			}
			if (((i % 8) < 6) && ((i % 8) != 0) && (i < 48)
					&& isStrongEqual(x, playingField[i + 7])
					&& isStrongEqual(x, playingField[i + 15])) {
				return i;
			}
			if ((i % 8 > 1) && (i % 8 < 6) && (i > 15)
					&& isStrongEqual(x, playingField[i - 7])
					&& isStrongEqual(x, playingField[i - 15])) {
				return i;
			}
			if ((i % 8 < 6) && (i < 48)
					&& isStrongEqual(x, playingField[i + 9])
					&& isStrongEqual(x, playingField[i + 17])) {
				return i;
			}
		}
		for (int i = 0; i < Field.MAX_SQUARES; i++) {
			int x = playingField[i];
			if ((i % 8 > 0) && (i % 8 < 7) && (i > 7)
					&& isEqual(x, playingField[i - 9])
					&& isEqual(x, playingField[i - 7])) {
				return i;
			}
			if ((i % 8 > 0) && (i < 56) && (i > 7)
					&& isEqual(x, playingField[i - 9])
					&& isEqual(x, playingField[i + 7])) {
				return i;
			}
			if ((i % 8 < 7) && (i < 56) && (i > 7)
					&& isEqual(x, playingField[i - 7])
					&& isEqual(x, playingField[i + 9])) {
				return i;
			}
			if ((i % 8 < 7) && (i < 56) && (i % 8 > 0)
					&& isEqual(x, playingField[i + 7])
					&& isEqual(x, playingField[i + 9])) {
				return i;
			}
			if ((i % 8 > 1) && isEqual(x, playingField[i - 1])
					&& isEqual(x, playingField[i - 2])) {
				return i;
			}
			if ((i % 8 < 6) && isEqual(x, playingField[i + 1])
					&& isEqual(x, playingField[i + 2])) {
				return i;
			}
			if ((i > 15) && isEqual(x, playingField[i - 8])
					&& isEqual(x, playingField[i - 16])) {
				return i;
			}
			if ((i < 48) && isEqual(x, playingField[i + 8])
					&& isEqual(x, playingField[i + 16])) {
				return i;
			}
			if ((i % 8 > 1) && (i > 7)
					&& isEqual(x, playingField[i - 9])
					&& isEqual(x, playingField[i - 10])) {
				return i;
			}
			if ((i % 8 < 6) && (i > 7)
					&& isEqual(x, playingField[i - 7])
					&& isEqual(x, playingField[i - 6])) {
				return i;
			}
			if ((i % 8 < 6) && (i < 56)
					&& isEqual(x, playingField[i + 9])
					&& isEqual(x, playingField[i + 10])) {
				return i;
			}
			if ((i % 8 < 6) && (i % 8 > 1) && (i < 56)
					&& isEqual(x, playingField[i + 7])
					&& isEqual(x, playingField[i + 6])) {
				return i;
			}
			if ((i % 8 > 1) && (i > 15)
					&& isEqual(x, playingField[i - 9])
					&& isEqual(x, playingField[i - 17])) {
				return i;
			}
			if ((i % 8 > 1) && (i < 48)
					&& isEqual(x, playingField[i + 7])
					&& isEqual(x, playingField[i + 15])) {
				return i;
			}
			if ((i % 8 < 6) && (i > 15)
					&& isEqual(x, playingField[i - 7])
					&& isEqual(x, playingField[i - 15])) {
				return i;
			}
			if ((i % 8 < 6) && (i < 48)
					&& isEqual(x, playingField[i + 9])
					&& isEqual(x, playingField[i + 17])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Проверяет, соберется ли линия после обмена фигур.
	 * Обмен выполняется прямо в переданном массиве.
	 * 
	 * @param playingField
	 * @param firstPosition
	 * @param secondPosition
	 * 
	 * @return - true, если в строке или столбце одной из позиций собирается линия.
	 */
	private boolean canMoveLine(int[] playingField, int firstPosition, int secondPosition) {
		// Unlike the triangle and square checks, the swap is done in the caller's array and is not
		// undone.
		int temp = playingField[secondPosition];
		playingField[secondPosition] = playingField[firstPosition];
		playingField[firstPosition] = temp;
		int count = 1;
		int start = (firstPosition / 8) * 8;
		int value = playingField[start];
		for (int i = start + 1; i < start + 8; i++) {
			if (isEqual(playingField[i], value) &&
					(i % 8 != 0)) {
				count++;
				// A joker at the start of a run takes the value of the first piece that matches
				// it.
				if (value == 5) {
					value = playingField[i];
				}
				// A joker followed by two equal pieces counts as a line at once.
				if ((i >= 0) && (i % 8 < 6) && (playingField[i] == 5)
						&& (playingField[i + 1] == playingField[i + 2])) {
					count = 3;
				}
				if (count > 2) {
					return true;
				}
			} else {
				count = 1;
				value = playingField[i];
			}
		}
		count = 1;
		start = (secondPosition / 8) * 8;
		value = playingField[start];
		for (int i = start + 1; i < start + 8; i++) {
			if (isEqual(playingField[i], value) && i % 8 != 0) {
				count++;
				if (value == 5)
					value = playingField[i];
				if ((i >= 0) && (i % 8 < 6) && (playingField[i] == 5)
						&& (playingField[i + 1] == playingField[i + 2])) {
					count = 3;
				}
				if (count > 2)
					return true;
			} else {
				count = 1;
				value = playingField[i];
			}
		}
		count = 1;
		start = firstPosition % 8;
		value = playingField[start];
		// Column walk: start is the top cell, and the step of 8 reaches the bottom row at start +
		// 56.
		for (int i = start + 8; i <= start + 56; i += 8) {
			if (isEqual(playingField[i], value)) {
				count++;
				if (value == 5)
					value = playingField[i];
				// Column form of the joker rule. i < 48 keeps i + 16 on the board.
				if ((i >= 0) && (i < 48) && (playingField[i] == 5)
						&& (playingField[i + 8] == playingField[i + 16])) {
					count = 3;
				}
				if (count > 2)
					return true;
			} else {
				count = 1;
				value = playingField[i];
			}
		}
		count = 1;
		start = secondPosition % 8;
		value = playingField[start];
		for (int i = start + 8; i <= start + 56; i += 8) {
			if (isEqual(playingField[i], value)) {
				count++;
				if (value == 5)
					value = playingField[i];
				if ((i >= 0) && (i < 48) && (playingField[i] == 5)
						&& (playingField[i + 8] == playingField[i + 16])) {
					count = 3;
				}
				if (count > 2)
					return true;
			} else {
				count = 1;
				value = playingField[i];
			}
		}
		return false;
	}

	private boolean canMoveTriangle(int[] playingField, int firstPosition, int secondPosition) {
		int[] game = new int[Field.MAX_SQUARES];
		System.arraycopy(playingField, 0, game, 0, Field.MAX_SQUARES);
		int temp = game[secondPosition];
		game[secondPosition] = game[firstPosition];
		game[firstPosition] = temp;
		// Checks every 2x2 block that contains the position, with its top-left at p, p - 1, p - 8
		// or p - 9. isTriangle rejects starts off the board or in the last column.
		if (isTriangle(game, firstPosition) ||
			isTriangle(game, firstPosition - 1) ||
			isTriangle(game, firstPosition - 8) ||
			isTriangle(game, firstPosition - 9)) {
			return true;
		}
		if (isTriangle(game, secondPosition) ||
			isTriangle(game, secondPosition - 1) ||
			isTriangle(game, secondPosition - 8) ||
			isTriangle(game, secondPosition - 9)) {
			return true;
		}
		return false;
	}

	private boolean canMoveSquare(int[] playingField, int firstPosition, int secondPosition) {
		int[] game = new int[Field.MAX_SQUARES];
		System.arraycopy(playingField, 0, game, 0, Field.MAX_SQUARES);
		int temp = game[secondPosition];
		game[secondPosition] = game[firstPosition];
		game[firstPosition] = temp;
		if (isSquare(game, firstPosition) ||
			isSquare(game, firstPosition - 1) ||
			isSquare(game, firstPosition - 8) ||
			isSquare(game, firstPosition - 9)) {
			return true;
		}
		if (isSquare(game, secondPosition) ||
			isSquare(game, secondPosition - 1) ||
			isSquare(game, secondPosition - 8) ||
			isSquare(game, secondPosition - 9)) {
			return true;
		}
		return false;
	}

	/**
	 * Поиск собранных линий по строкам и столбцам.
	 * Найденные в строках фигуры помечаются прибавлением 10.
	 * 
	 * @param playingField
	 * 
	 * @return - [0] - очки, далее - позиции фигур в линиях.
	 */
	private int[] getCollectedLines(int[] playingField) {
		int count = 0, start = 0, end = 0;
		// Index 0 is kept for the score, and up to 64 positions follow.
		int[] lines = new int[65];
		// i walks the row starts 0, 8, ..., 56.
		for (int i = 0; i < 63; i += 8) {
			int value = playingField[i];
			int run = 1;
			start = i;
			boolean joker = false;
			for (int j = i + 1; j < i + 8; j++) {
				// The last cell of a row is left to the else branch, so a run that reaches the
				// edge is closed and recorded there.
				if (isEqual(playingField[j], value) && (j % 8 != 7)) {
					run++;
					if (value == 5 || joker) {
						value = playingField[j];
						joker = false;
					}
					if (playingField[j] == 5) {
						joker = true;
					} else {
						joker = false;
					}
				} else {
					if (isEqual(playingField[j], value) && (j % 8 == 7)) {
						run++; j += 1;
					}
					if (run > 2) {
						end = j;
						for (int z = start; z < end; z++) {
							count++;
							lines[count] = z;
							// Row hits are marked by adding 10. isEqual still matches a marked
							// cell with its plain value, and the column pass uses the mark to skip
							// cells already counted. The caller's array is changed.
							playingField[z] += 10;
						}
					}
					// The j += 1 above pushes j past the row. On the last row that gives 64, so j
					// is pulled back to 63 before playingField[j] is read below.
					if (j == 64) {
						j = 63;
					}
					// If the run broke right after a joker, the joker also starts the next run.
					// That run begins at j - 1 with a count of 2.
					if (joker) {
						run = 2;
						joker = false;
						start = j - 1;
					} else {
						run = 1;
						start = j;
					}
					value = playingField[j];
				}
			}
		}
		for (int i = 0; i < 8; i++) {
			int value = playingField[i];
			int run = 1;
			start = i;
			boolean joker = false;
			for (int j = i + 8; j < i + 64; j += 8) {
				if (isEqual(playingField[j], value) && (j < 56)) {
					run++;
					if (value == 5)
						value = playingField[j];
					if (playingField[j] == 5)
						joker = true;
					else
						joker = false;
				} else {
					if (isEqual(playingField[j], value) && (j >= 56)) {
						run++;
						j += 8;
					}
					if (run > 2) {
						end = j;
						for (int z = start; z < end; z += 8) {
							// Only unmarked cells are recorded, so a cell in both a row line and a
							// column line is listed once.
							if (playingField[z] < 10 && playingField[z] >= 0) {
								count++;
								lines[count] = z;
							}
						}
					}
					// As with rows, j += 8 on the bottom cell can leave the array, so j steps back
					// one row before the read below.
					if (j > 63)
						j -= 8;
					if (joker) {
						run = 2;
						joker = false;
						start = j - 8;
					} else {
						run = 1;
						start = j;
					}
					value = playingField[j];
				}
			}
		}
		// The score grows with the square of full triples, plus half of that for each leftover
		// cell. 4 cells give 10 + 5 = 15, 6 give 40, and 7 give 40 + 20 = 60.
		int score = count / 3;
		score = score * 10 * score;
		if (count % 3 != 0)
			score += (score / 2) * (count % 3);
		count++;
		int[] result = new int[count];
		result[0] = score;
		System.arraycopy(lines, 1, result, 1, count - 1);
		return result;
	}

	/**
	 * Поиск собранных треугольников.
	 * 
	 * @param playingField
	 * 
	 * @return - [0] - очки, далее - позиции фигур в треугольниках.
	 */
	private int[] getCollectedTriangles(int[] playingField) {
		int[] triangles = new int[65];
		int end = 0;
		for (int i = 0; i < 56; i++) {
			boolean used = false;
			// Top-left cells already used by an earlier triangle are not tried again.
			for (int q = 1; q <= end; q++) {
				if (triangles[q] == i)
					used = true;
			}
			if (!used) {
				if (isTriangle(playingField, i)) {
					int[] triangle = getTriangle(playingField, i, i + 1, i + 8, i + 9); 
					if (null != triangle) {
						// Пропускаем треугольник, если его позиции уже учтены
						for (int j = 0; j < 3; j++) {
							for (int q = 1; q <= end; q++) {
								if (triangles[q] == triangle[j])
									used = true;
							}
						}
						if (!used) {
							end += 3;
							triangles[end - 2] = triangle[0];
							triangles[end - 1] = triangle[1];
							triangles[end] = triangle[2];
						}
					}
				}
			}
		}
		end++;
		int[] result = new int[end];
		System.arraycopy(triangles, 1, result, 1, end - 1);
		// end is 3k + 1 here, so end / 3 is the triangle count k. One triangle scores 10, two
		// score 40.
		int score = end / 3;
		score = score * 10 * score;
		result[0] = score;
		return result;
	}

	/**
	 * Определяет позиции треугольника внутри квадрата 2x2.
	 * 
	 * @param playingField
	 * @param a - левая верхняя позиция.
	 * @param b - правая верхняя позиция.
	 * @param c - левая нижняя позиция.
	 * @param d - правая нижняя позиция.
	 * 
	 * @return - три позиции треугольника или null.
	 */
	private int[] getTriangle(int[] playingField, int a, int b, int c, int d) {
		int[] triangle = null;
		if (isEqual(playingField[c], playingField[b]) &&
				isEqual(playingField[a], playingField[b]) &&
				isEqual(playingField[c], playingField[a])) {
			triangle = new int[3];
			triangle[0] = a; triangle[1] = b; triangle[2] = c;
		}
		// When several patterns match, the last one wins.
		if (isEqual(playingField[a], playingField[d]) &&
				isEqual(playingField[a], playingField[b]) &&
				isEqual(playingField[b], playingField[d])) {
			triangle = new int[3];
			triangle[0] = a; triangle[1] = b; triangle[2] = d;
		}
		if (isEqual(playingField[a], playingField[d]) &&
				isEqual(playingField[a], playingField[c]) &&
				isEqual(playingField[c], playingField[d])) {
			triangle = new int[3];
			triangle[0] = a; triangle[1] = c; triangle[2] = d;
		}
		if (isEqual(playingField[c], playingField[b]) &&
				isEqual(playingField[b], playingField[d]) &&
				isEqual(playingField[d], playingField[c])) {
			triangle = new int[3];
			triangle[0] = b; triangle[1] = c; triangle[2] = d;
		}
		return triangle;
	}

	/**
	 * Поиск собранных квадратов.
	 * 
	 * @param playingField
	 * 
	 * @return - [0] - очки, далее - позиции фигур в квадратах.
	 */
	private int[] getCollectedSquares(int[] playingField) {
		int[] squares = new int[65];
		int end = 0;
		for (int i = 0; i < 56; i++) {
			boolean used = false;
			for (int j = 1; j <= end; j++) {
				if (squares[j] == i)
					used = true;
			}
			if (!used) {
				if (isSquare(playingField, i)) {
					end += 4;
					squares[end - 3] = i;
					squares[end - 2] = i + 1;
					squares[end - 1] = i + 8;
					squares[end] = i + 9;
				}
			}
		}
		end++;
		int[] result = new int[end];
		System.arraycopy(squares, 1, result, 1, end - 1);
		// end is 4k + 1, so end / 4 is the square count. One square scores 10, two score 40.
		int score = end / 4;
		score = score * 10 * score;
		result[0] = score;
		return result;
	}

	/**
	 * Треугольник ли это?
	 * Проверяются 4 варианта треугольника в квадрате 2x2.
	 * 
	 * @param playingField
	 * @param i - левая верхняя позиция квадрата 2x2.
	 * 
	 * @return - true, если найден треугольник.
	 */
	private boolean isTriangle(int[] playingField, int i) {
		boolean win = false;
		// i <= 54 together with i % 8 != 7 keeps i + 9 inside the array and in the next row.
		if ((i >= 0) && (i <= 54) && (i % 8 != 7)) { // Защита от выхода за пределы массива
			int a = playingField[i];
			if (isEqual(playingField[i + 9], playingField[i + 1]) &&
					isEqual(a, playingField[i + 1]) &&
					isEqual(a, playingField[i + 9])) {
				win = true;
			}
			if (isEqual(playingField[i + 9], playingField[i + 8]) &&
					isEqual(a, playingField[i + 8]) &&
					isEqual(a, playingField[i + 9])) {
				win = true;
			}
			if (isEqual(playingField[i + 8], playingField[i + 1]) &&
					isEqual(a, playingField[i + 1]) &&
					isEqual(a, playingField[i + 8])) {
				win = true;
			}
			if (isEqual(playingField[i + 9], playingField[i + 1]) &&
					isEqual(playingField[i + 1], playingField[i + 8]) &&
					isEqual(playingField[i + 8], playingField[i + 9])) {
				win = true;
			}
		}
		return win;
	}

	/**
	 * Квадрат ли это?
	 * 
	 * @param playingField
	 * @param i - позиция поиска (0 в [0][0] ячейке, увеличиваем вправо и вниз (индекс))
	 * 
	 * @return - признак того, то стоит поле вида: [0][0] [1][0]
	 * 											   [0][1] [1][1].
	 */
	private boolean isSquare(int[] playingField, int i) {
		boolean win = false;
		if ((i >= 0) && (i <= 54) && (i % 8 != 7)) {
			int a = playingField[i];
			// A joker at a matches anything through isEqual, so the extra pairwise checks also
			// make the other cells agree with each other.
			if (isEqual(a, playingField[i + 1]) &&
					isEqual(a, playingField[i + 8]) &&
					isEqual(a, playingField[i + 9]) &&
					isEqual(playingField[i + 8], playingField[i + 9]) &&
					isEqual(playingField[i + 1], playingField[i + 9])) {
				win = true;
			}
		}
		return win;
	}

	/**	Строгое равенство.
	 *
	 *	возвращает true, если находит совпадение по значению
	 *
	 * @param a - значение первой фигуры.
	 * @param b - значение второй фигуры.
	 * @return - true если значения равны, а нет - false.
	 */
	private boolean isStrongEqual(int a, int b) {
		if (a == b) {
			return true;
		}
		return false;
	}

	/** Нестрогое равенство.
	 *
	 * Возвращает true, если значения равны, одно из них - джокер (5),
	 * или они отличаются на 10 (помеченная фигура).
	 *
	 * @param a - значение первой фигуры.
	 * @param b - значение второй фигуры.
	 * @return - true если одно из условий выполняется, а нет - false.
	 */
	private boolean isEqual(int a, int b) {
		// This is not transitive. A joker equals both 1 and 2, while 1 and 2 differ, and 3 equals
		// 13 through the mark.
		if (a == b) {
			return true;
		}
		if (a == 5) {
			return true;
		}
		if (b == 5) {
			return true;
		}
		if (a == b + 10) {
			return true;
		}
		if (a == b - 10) {
			return true;
		}
		return false;
	}
}
