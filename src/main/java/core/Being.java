package core;

/**
 * Сущность. Тип и координаты клетки на поле.
 * Тип -1 - пустая клетка, 0..4 - сущности, 5 - джокер.
 */
public class Being {
	
	private int type;
	private int x;
	private int y;
	
	public Being (int type, int x, int y) {
		this.type = type;
		this.x = x;
		this.y = y;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
