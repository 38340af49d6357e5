package core;

import utils.ResourceManager;

/**
 * Поле. Идет отчет с левого верхнего угла.
 * 
 *
 */
public class Field {
	
	//Движение
	public static final int MOVE_UP 		= -8;
	public static final int MOVE_DOWN 		= +8;
	public static final int MOVE_LEFT		= -1;
	public static final int MOVE_RIGHT 		= +1;
	//Размерность
	public static final int COLUMNS = 8;
	public static final int ROWS = 8;
	public static final int MAX_SQUARES = COLUMNS * ROWS;
	//Модуль
	public static final int BEING_TYPE_MODULE = 6;
	//Сущности
	private Being[] beingsArray = new Being[MAX_SQUARES];
	//Алгоритм
	private GameAlgoritms ga = null;
	//Данные по текущему состоянию
	private int current = 0;
	private int scores = 0;
	
	public Field () {
		ga = GameAlgoritms.getInstance();
	}
	
	/**
	 * @return the current
	 */
	public int getCurrentOffset() {
		return current;
	}

	/**
	 * @param current the current to set
	 */
	public void setCurrent(int current) {
		this.current = current;
	}

	/**
	 * 
	 * @return the current being
	 */
	public Being getCurrentBeing () {
		return beingsArray[current];
	}
	
	/**
	 * 
	 * @param offset
	 * @return selected being
	 */
	public Being getBeing (int offset) {
		return beingsArray[offset];
	}
	/**
	 * 
	 * @return the scores
	 */
	public int getScores() {
		return scores;
	}
	/**
	 * 
	 * @param offset
	 */
	public void setOffset(int offset) {
		this.current = offset;
	}
	/**
	 * 
	 * @param value
	 * @param bl
	 */
	public void setScores(int value, boolean bl) {
		if (bl) scores += value;
		else scores = value;
	
	}
	/**
	 * Заполение всего поля рандомными сущностями. С их базовыми данными.
	 */
	public void fillWholeField () {
		int x = 0, y = 0;
		int[] arr = ga.getAdditionalBeings(MAX_SQUARES, this);
		// Draws a new random board until getHint finds something other than -1 for it.
		while (ga.getHint(arr, ResourceManager.figure) == -1) {
			arr = ga.getAdditionalBeings(MAX_SQUARES, this);
		}
		for (int i = 0; i < MAX_SQUARES; i++) {
			beingsArray[i] = new Being (arr[i], x, y);
			// Cells are 16 pixels wide, so x of 112 is the last of 8 columns; then x wraps to 0
			// and y moves down one row.
			if (x == 112) {
				x = 0;
				y += 16;
			}
			else x += 16;
		}
	}
	/**
	 * Своп. Двух сущностей. Со взаимной сменой координат.
	 * @param b
	 * @param i
	 */
	public void moveBeing (int b, int i) {
		// Swaps the array slots, then swaps coordinates, so each slot keeps its own screen
		// position.
		Being temp = beingsArray[b];
		beingsArray[b] = beingsArray[i];
		beingsArray[i] = temp;
		int tempX = temp.getX();
		int tempY = temp.getY();
		
		temp.setX(beingsArray[b].getX());
		temp.setY(beingsArray[b].getY());
		
		beingsArray[b].setX(tempX);
		beingsArray[b].setY(tempY);
	}
	
	/**
	 * Получение массива типов.
	 * @return
	 */
	public int[] getBeingTypesArray() {
		int[] types = new int[MAX_SQUARES];
		for (int i = 0; i < MAX_SQUARES; i++) {
			types[i] = beingsArray[i].getType();
		}
		return types;
	}
	/**
	 * Установка состояния исчезновения. Коллекции <code>devouredBeings</code>
	 * @param devouredBeings
	 */
	public void setDead (int[] devouredBeings) {
		// Element 0 is never used as an offset; marking starts at element 1.
		for (int i = 1; i < devouredBeings.length; i++) {
			beingsArray[devouredBeings[i]].setType(-1);
		}
	}
	/**
	 * Смещение на свободное пространтво. Проверяем есть ли пусто место.
	 * 
	 */
	public void refresh() {
		int temp = 0;
		// Scans from the bottom so each hole takes the nearest live being above it in the same
		// column, stepping up one row of 8 at a time. If none is found, the hole stays.
		for (int i = MAX_SQUARES - 1; i > -1; i--) {
			if (beingsArray[i].getType() == -1) {
				temp = i;
				try {
					while (beingsArray[temp].getType() == -1) {
						temp += MOVE_UP;
						if (temp < 0) break;
					}
					if (temp >= 0) moveBeing (i, temp);
				}
				catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Заполнение пустот. Используем <code>getAdditionalBeings</code>.
	 * @param numberToFill
	 * @return
	 */
	public int[] fillHoles (int numberToFill) {
		int[] newBeings = ga.getAdditionalBeings(numberToFill, this);
		// numberToFill must match the count of cells of type -1, or the arrays end up too short or
		// partly unused.
		int[] deadBeingsOffsets = new int[numberToFill];
		int temp = 0;
		for (int i = 0; i < MAX_SQUARES; i++) {
			if (beingsArray[i].getType() == -1) {
				deadBeingsOffsets[temp] = i;
				beingsArray[i].setType(newBeings[temp]);
				temp++;
			}
		}
		return deadBeingsOffsets;
	}
	
	/**
	 * Позиции Джокеров.
	 * @return
	 */
	public int[] getJokerPos() {
		// Type 5 is the joker; the first pass only sizes the result.
		int n = 0;
		for (int i = 0; i < MAX_SQUARES; i++) {
			if (beingsArray[i].getType() == 5)
				n++;
		}
		int[] positions = new int[n];
		n = 0;
		for (int i = 0; i < MAX_SQUARES; i++) {
			if (beingsArray[i].getType() == 5) {
				positions[n] = i;
				n++;
			}
		}
		return positions;
	}
	
	/**
	 * Проверка на плохих джокеров. Если он уже исчез.
	 * @param coll
	 * @param jp
	 * @return
	 */
	public int[] removeBadJoker (int[] coll, int[] jp) {
		// Marks with -1, in the passed array, every joker offset found in coll.
		for (int i = 0; i < jp.length; i++) {
			for (int j = 0; j < coll.length; j++) {
				if (jp[i] == coll[j]) {
					jp[i] = -1;
					break;
				}
			}
		}
		return jp;
	}
	
	/**
	 * Джокер убираем из оперативной очереди.
	 * @param jp
	 * @param j
	 * @return
	 */
	public int[] markJokerPosForStopAnim (int[] jp, int j) {
		for (int i = 0; i < jp.length; i++) {
			if (jp[i] == j) {
				jp[i] = -1;
				break;
			}
		}
		return jp;
	}
}
