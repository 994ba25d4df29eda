package unnamed;

/**
 * One in-place step over some shared state. Implementations in this package update the words of
 * a {@link CipherState} and ignore the byte arrays, which may therefore be null.
 */
interface Permutation {

    /** Runs the step once; {@code input} and {@code output} may be unused. */
    void permute(byte[] input, byte[] output);
}
