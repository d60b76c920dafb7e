package lannelin.psg.intel;

/*
 *  Base class for trainers that present material to a human.
 */


public abstract class HumanTrainer {

	/**
	 * Subclasses here return 0 on success and -1 when the material is missing. This must run
	 * before train.
	 */
	public abstract int setup();

	/**
	 * Blocks until the display is closed.
	 */
	public abstract void train();

	public abstract void setSpeed(int speed);

}
