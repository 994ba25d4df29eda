/*
 * Seeds a dozen CipherState words, prints eight words, runs each of the four round classes once on
 * that same state, then prints the same words again. Null is passed for both byte arrays, matching
 * Permutation's note that implementations in this package leave them unused.
 */
package unnamed;

/**
 * Runs each of the four bitsliced rounds once over one CipherState and prints a few words before
 * and after. Usage: {@code java -cp target/classes unnamed.BitsliceExample}
 */
public final class BitsliceExample {

    private BitsliceExample() {
    }

    public static void main(String[] args) {
        CipherState s = new CipherState();
        s.w1 = 0x0123456789abcdefL; s.w26 = 0xfedcba9876543210L; s.w66 = 0x00ff00ff00ff00ffL;
        s.w120 = 0x0f0f0f0f0f0f0f0fL; s.w25 = 0x3333333333333333L; s.w160 = 0x5555555555555555L;
        s.word2 = 0x1111111111111111L; s.word97 = 0x2222222222222222L; s.word114 = 0x4L;
        s.A = 0xdeadbeefcafebabeL; s.F = 0x8000000000000001L; s.aD = 0x7777777777777777L;

        System.out.println("before:");
        // Unset words start at zero and Long.toHexString drops leading zeros, so aF, w23 and the
        // other unset words print as 0, and w1 prints as 123456789abcdef.
        print(s);
        // All four rounds are given the same s, so the order of these calls can change what is
        // printed after them.
        new BitsliceRound(s).permute(null, null);
        new BitslicePermutation(s).permute(null, null);
        new BitsliceTransform(s).permute(null, null);
        new BitslicedRound(s).permute(null, null);
        System.out.println("after one call of each round:");
        print(s);
    }

    private static void print(CipherState s) {
        System.out.println("  aF     = " + Long.toHexString(s.aF) + ", cv = " + Long.toHexString(s.cv)
                + ", aw = " + Long.toHexString(s.aw));
        System.out.println("  word67 = " + Long.toHexString(s.word67)
                + ", word39 = " + Long.toHexString(s.word39));
        System.out.println("  w1     = " + Long.toHexString(s.w1) + ", w23 = " + Long.toHexString(s.w23)
                + ", w160 = " + Long.toHexString(s.w160));
    }
}
