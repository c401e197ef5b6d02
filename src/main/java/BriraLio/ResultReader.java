package BriraLio;

/**
 * What a metadata handler gives to read a command's result.
 */
public interface ResultReader {
}
