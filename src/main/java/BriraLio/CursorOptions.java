package BriraLio;

/**
 * Options a cursor is opened with. None is defined.
 */
public class CursorOptions {
}
