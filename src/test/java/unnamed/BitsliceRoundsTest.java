/*
 * Checks four bitsliced Permutation classes, each built over a CipherState. The state vector is
 * CipherState's instance long fields sorted by name, read and written by reflection. run builds a
 * fresh state from seeded words, constructs the round and calls permute(null, null) a given number
 * of times. One test pins the result by a digest and also re-derives it by interpreting the
 * "state.x op= expr;" statements in the round's own source file. The others check that the 64 bit
 * lanes are independent and that repeated calls keep moving the state in a repeatable way.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SplittableRandom;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** Checks each of the four bitsliced rounds on seeded states. */
public class BitsliceRoundsTest {

    /**
     * Fixed so the digests pinned in ROUNDS stay reproducible; changing it, or CipherState's field
     * set, makes them fail.
     */
    private static final long SEED = 20240611L;

    /** Round name, constructor, and digest of all fields after one call on seeded(SEED). */
    private static final Object[][] ROUNDS = {
        round("BitsliceRound", BitsliceRound::new, 0xf9c0c1fa4c24fe7dL),
        round("BitslicePermutation", BitslicePermutation::new, 0xb2ba3aeab9e45a6aL),
        round("BitsliceTransform", BitsliceTransform::new, 0xa85cfa411fbf846bL),
        round("BitslicedRound", BitslicedRound::new, 0xa91ec241ec263b05L),
    };

    /**
     * The name also serves as the source file's base name when the statements are interpreted.
     */
    private static Object[] round(String name, Function<CipherState, Permutation> ctor, long digest) {
        return new Object[] {name, ctor, digest};
    }

    /**
     * Built once; its order fixes what each index means in every long[] this test handles.
     */
    private static final Field[] FIELDS = fields();

    private static Field[] fields() {
        List<Field> list = new ArrayList<>();
        for (Field f : CipherState.class.getDeclaredFields()) {
            // Only instance fields of type long take part; static and synthetic fields are
            // skipped.
            if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && f.getType() == long.class) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        // getDeclaredFields gives no guaranteed order, so sorting by name keeps word indices, and
        // thus digests, stable.
        list.sort(Comparator.comparing(Field::getName));
        return list.toArray(new Field[0]);
    }

    private static long[] words(CipherState s) {
        long[] w = new long[FIELDS.length];
        try {
            for (int i = 0; i < w.length; i++) {
                w[i] = FIELDS[i].getLong(s);
            }
        } catch (IllegalAccessException e) {
            // Cannot normally happen after setAccessible, so it is turned into a test failure
            // rather than declared.
            throw new AssertionError(e);
        }
        return w;
    }

    /**
     * Any CipherState field that is not an instance long keeps whatever new CipherState() gives
     * it.
     */
    private static CipherState state(long[] w) {
        CipherState s = new CipherState();
        try {
            for (int i = 0; i < w.length; i++) {
                FIELDS[i].setLong(s, w[i]);
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        return s;
    }

    /**
     * The same seed always yields the same words, one per field.
     */
    private static long[] seeded(long seed) {
        SplittableRandom r = new SplittableRandom(seed);
        long[] w = new long[FIELDS.length];
        for (int i = 0; i < w.length; i++) {
            w[i] = r.nextLong();
        }
        return w;
    }

    @SuppressWarnings("unchecked")
    private static long[] run(Object[] round, long[] in, int calls) {
        CipherState s = state(in);
        Permutation p = ((Function<CipherState, Permutation>) round[1]).apply(s);
        for (int i = 0; i < calls; i++) {
            p.permute(null, null);
        }
        return words(s);
    }

    /**
     * An order-sensitive fold: each word is XORed in, multiplied and rotated by 29 bits, so
     * changing or swapping any word changes the result.
     */
    private static long digest(long[] w) {
        long h = 0x243f6a8885a308d3L;
        for (long v : w) {
            h = Long.rotateLeft((h ^ v) * 0x9e3779b97f4a7c15L, 29);
        }
        return h;
    }

    /** Words after one call, pinned by digest and re-derived from the round's source statements. */
    @Test
    public void oneCallMatchesTheStatements() throws Exception {
        long[] in = seeded(SEED);
        for (Object[] round : ROUNDS) {
            long[] out = run(round, in, 1);
            assertEquals(round[0] + " digest",
                    Long.toHexString((long) round[2]), Long.toHexString(digest(out)));
            Map<String, Long> env = new HashMap<>();
            for (int i = 0; i < FIELDS.length; i++) {
                env.put(FIELDS[i].getName(), in[i]);
            }
            // The path is relative, so the test must run from the module root; env starts as the
            // input words and ends as the replayed output.
            int n = interpret("src/main/java/unnamed/" + round[0] + ".java", env);
            // Requiring more than 100 matches stops a file whose statements the pattern misses
            // from passing with a nearly untouched env.
            assertTrue(round[0] + " statements found: " + n, n > 100);
            for (int i = 0; i < FIELDS.length; i++) {
                String name = FIELDS[i].getName();
                assertEquals(round[0] + "." + name, (long) env.get(name), out[i]);
            }
        }
    }

    /** Running each bit lane on its own (bit replicated over the word) reproduces the full result. */
    @Test
    public void lanesAreIndependent() {
        long[] in = seeded(SEED + 1);
        for (Object[] round : ROUNDS) {
            long[] full = run(round, in, 1);
            for (int lane = 0; lane < 64; lane++) {
                long[] laneIn = new long[in.length];
                for (int i = 0; i < in.length; i++) {
                    // Spreads one bit over the whole word: a set bit gives -1 (all ones), a clear
                    // bit gives 0. For example, with in[i] = 0b101, lane 2 gives -1 and lane 1
                    // gives 0.
                    laneIn[i] = -((in[i] >>> lane) & 1);
                }
                long[] laneOut = run(round, laneIn, 1);
                for (int i = 0; i < in.length; i++) {
                    // A bitwise round maps each all-ones or all-zero input word to all ones or all
                    // zeros, which must equal the full run's bit in that lane.
                    assertEquals(round[0] + "." + FIELDS[i].getName() + " lane " + lane,
                            -((full[i] >>> lane) & 1), laneOut[i]);
                }
            }
        }
    }

    /** A second call moves the state again. */
    @Test
    public void secondCallMovesTheStateAgain() {
        long[] in = seeded(SEED + 2);
        for (Object[] round : ROUNDS) {
            long[] once = run(round, in, 1);
            assertFalse(round[0] + " changes the state", Arrays.equals(in, once));
            assertFalse(round[0] + " second call", Arrays.equals(once, run(round, in, 2)));
            // Two fresh two-call runs must agree, so the output depends only on the input words.
            assertArrayEquals(round[0] + " deterministic", run(round, in, 2), run(round, in, 2));
        }
    }

    // ---- tiny interpreter for "state.x op= expr;" with |, ^, &, ~ and parentheses ----

    private static final Pattern STATEMENT = Pattern.compile("state\\.(\\w+)\\s*([&|^]?)=\\s*([^;=]+);");

    /**
     * Comments are replaced by spaces, block comments first, so that tokens on either side stay
     * apart. Each match gives the target field, an optional &, | or ^, and the expression up to
     * ';', whose whitespace is removed. The expression must parse to its end and the target must
     * be a known field. Example: with x=0b1100, y=0b1010 and z=0b0011, "state.x ^= state.y &
     * ~state.z;" takes y & ~z = 0b1000, so x becomes 0b0100.
     */
    private static int interpret(String path, Map<String, Long> env) throws Exception {
        String src = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        src = src.replaceAll("(?s)/\\*.*?\\*/", " ").replaceAll("//[^\n]*", " ");
        Matcher m = STATEMENT.matcher(src);
        int n = 0;
        for (; m.find(); n++) {
            Expr e = new Expr(m.group(3).replaceAll("\\s+", ""), env);
            long v = e.or();
            if (e.i != e.s.length() || !env.containsKey(m.group(1))) {
                throw new IllegalStateException("cannot evaluate: " + m.group());
            }
            String op = m.group(2);
            long old = env.get(m.group(1));
            env.put(m.group(1),
                    op.isEmpty() ? v : op.equals("&") ? old & v : op.equals("|") ? old | v : old ^ v);
        }
        return n;
    }

    /**
     * Recursive descent over s with cursor i, using Java's precedence: ~ binds tightest, then &,
     * then ^, then |. Each level parses the next tighter level and folds the results left to
     * right.
     */
    private static final class Expr {
        private final String s;
        private final Map<String, Long> env;
        private int i;

        Expr(String s, Map<String, Long> env) {
            this.s = s;
            this.env = env;
        }

        long or() {
            long v = xor();
            while (eat('|')) {
                v |= xor();
            }
            return v;
        }

        long xor() {
            long v = and();
            while (eat('^')) {
                v ^= and();
            }
            return v;
        }

        long and() {
            long v = unary();
            while (eat('&')) {
                v &= unary();
            }
            return v;
        }

        /**
         * ~ recurses, so ~~x works; a parenthesis restarts at the lowest level. Otherwise
         * lookingAt anchors a "state.name" match at the cursor, and the name must be a known
         * field.
         */
        long unary() {
            if (eat('~')) {
                return ~unary();
            }
            if (eat('(')) {
                long v = or();
                if (!eat(')')) {
                    throw new IllegalStateException("')' expected in " + s);
                }
                return v;
            }
            Matcher m = Pattern.compile("state\\.(\\w+)").matcher(s).region(i, s.length());
            if (!m.lookingAt() || !env.containsKey(m.group(1))) {
                throw new IllegalStateException("field expected at " + i + " in " + s);
            }
            i = m.end();
            return env.get(m.group(1));
        }

        /**
         * Advances only on a match; at the end of s it returns false, which ends every loop.
         */
        boolean eat(char c) {
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }
    }
}
