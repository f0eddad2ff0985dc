package game.common;

/**
 * Text area of the screen; this game shows no text through it.
 */
public class TextView {
}
