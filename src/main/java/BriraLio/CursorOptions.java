package BriraLio;

/**
 * Options a cursor is opened with. None is defined yet.
 */
public class CursorOptions {
}
