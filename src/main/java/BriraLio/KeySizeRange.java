package BriraLio;

/**
 * Legal sizes in bits: min, min + step, ... up to max. A step of 0 allows min only.
 */
public class KeySizeRange {
    private final int min;
    private final int max;
    private final int step;

    public KeySizeRange(int min, int max, int step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }

    public boolean contains(int bits) {
        if (step == 0) {
            return bits == min;
        }
        return bits >= min && bits <= max && (bits - min) % step == 0;
    }
}
