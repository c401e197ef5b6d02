package BriraLio;

/**
 * The defaults a provider's settings start from. No default is defined yet.
 */
public class DefaultSettings {
}
