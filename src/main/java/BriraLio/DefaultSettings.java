package BriraLio;

/**
 * The defaults a provider's settings start from. No default is defined.
 */
public class DefaultSettings {
}
