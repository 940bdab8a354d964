/*
 * Abstract Canvas base that adds no members; SplashCanvas extends it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public abstract class BaseCanvas extends Canvas
{
}
