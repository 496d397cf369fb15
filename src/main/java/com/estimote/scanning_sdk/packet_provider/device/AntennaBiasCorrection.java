/*
 * Immutable holder for one integer correction that compares by value: equals and hashCode depend
 * only on that integer, so equal instances act alike as map keys or set members.
 */
package com.estimote.scanning_sdk.packet_provider.device;

/**
 * A model for providing antenna bias correction.
 */
public final class AntennaBiasCorrection {

    private final int correction;

    public AntennaBiasCorrection(int correction) {
        this.correction = correction;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false rather than throwing.
        if (!(o instanceof AntennaBiasCorrection)) return false;

        AntennaBiasCorrection other = (AntennaBiasCorrection) o;

        return correction == other.correction;
    }

    @Override
    public int hashCode() {
        // The integer itself is the hash, so two instances built with 3 both hash to 3, as equals
        // requires.
        return correction;
    }

    @Override
    public String toString() { return "AntennaBiasCorrection(correction=" + this.correction + ")";
        }
}
