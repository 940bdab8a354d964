/*
 * A single hook taking an op code, a parameter, the game time and an object, and returning an int.
 */
package unnamed;

public interface Callback {
	
	int handle(int opCode, int param, int gameTime, Object data);
	
}
