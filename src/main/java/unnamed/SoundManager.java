/*
 * Loops the menu music, a MIDI resource played through the MIDP media Manager. A failure to play
 * is printed and ignored.
 */
package unnamed;

import javax.microedition.media.Manager;

public final class SoundManager {

	public javax.microedition.media.Player music;

	public final void start() {
		try {
			if (music == null) {
				music = Manager.createPlayer(
						getClass().getResourceAsStream("/res/menu.mid"), "audio/midi");
				music.setLoopCount(-1);
			}
			music.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
