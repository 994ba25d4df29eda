/*
 * Runs one fixed, branch-free boolean network over the words held in a shared CipherState, reading
 * and rewriting its fields in place. Every step is a bitwise AND, OR, XOR or AND-NOT, so each bit
 * position is computed on its own: a word carries as many parallel evaluations of the same circuit
 * as it has bits. The constructor binds the state once, and each call to permute then runs one
 * straight sequence with no loops. Fields play three roles: inputs read as they stood at entry,
 * results updated by XORing a computed value into their previous content, and scratch registers
 * that are overwritten and reused many times. The result therefore depends on the exact order of
 * the assignments and on every field's value at entry, and scratch values remain in the state
 * after the call returns.
 */
package unnamed;

/**
 * Applies a fixed sequence of boolean word operations to the shared state.
 * The byte array arguments are not used.
 */
final class BitslicePermutation implements Permutation {

    /**
     * The only field; every read and write in permute goes through this reference, so two
     * instances built on the same CipherState act on one set of words, and a call through either
     * changes what the next call sees.
     */
    private final CipherState state;

    /**
     * Stores the given state as is, with no null check and no copy; a null argument is not noticed
     * here and only fails with a NullPointerException on the first field access inside permute.
     */
    BitslicePermutation(CipherState cipherState) {
        this.state = cipherState;
    }

    /**
     * A null for either array raises nothing, since neither is touched; the whole effect lands in
     * the fields of state. The words are updated in place without locking, so calls sharing one
     * CipherState must not overlap. Many inputs, such as word25, word37 and word57, are themselves
     * overwritten, so a caller that needs the entry values afterwards has to save them first.
     */
    @Override
    public final void permute(byte[] input, byte[] output) {
        // word29, word45, word53 and word103 enter here as they were at the call. The value stored
        // in word118 is a one-use temporary: word149 absorbs it on the next line and word118 is
        // reassigned right after, so any read of word118 placed between these two would see the
        // wrong value.
        state.word118 = state.word29 & ~state.word45;
        state.word149 = state.word118 ^ state.word149;
        state.word118 = state.word53 | state.word45;
        state.word118 = state.word103 ^ state.word118;
        state.word88 = state.word45 ^ state.word29;
        state.word141 = state.word88 ^ state.word53;
        state.word77 = state.word88 & ~state.word53;
        state.word139 = state.word45 & state.word29;
        // With the next line this gives word139 & word53. For word139 = 1 and word53 = 1 the
        // AND-NOT yields 0 and 1 ^ 0 = 1; for word53 = 0 it yields 1 and 1 ^ 1 = 0; for word139 =
        // 0 both steps give 0.
        state.word140 = state.word139 & ~state.word53;
        state.word140 = state.word139 ^ state.word140;
        // word159 and word112 start from the same OR of word53 and word139. word159 is XORed with
        // word103 at once, while word112 keeps the plain OR until word37 is ORed into it in the
        // next block.
        state.word159 = state.word53 | state.word139;
        state.word159 = state.word103 ^ state.word159;
        state.word112 = state.word53 | state.word139;
        state.word104 = state.word29 & ~state.word139;
        state.word67 = state.word53 | state.word104;
        state.word67 = state.word103 ^ state.word67;
        // word164 and word129 each take the same word139 & ~word53 and XOR it with a different
        // input, word45 or word29, so the two results differ only through those inputs.
        state.word164 = state.word139 & ~state.word53;
        state.word164 = state.word45 ^ state.word164;
        state.word129 = state.word139 & ~state.word53;
        state.word129 = state.word29 ^ state.word129;
        // Reads the previous word82 and word72 before overwriting them, so their entry values
        // matter. The result is folded into word7 by XOR, and the new word7 masks many steps in
        // the following blocks, so this stretch must stay ahead of them.
        state.word82 = state.word82 & ~state.word34;
        state.word82 = state.word99 ^ state.word82;
        state.word72 = state.word34 | state.word72;
        state.word72 = state.word100 ^ state.word72;
        state.word72 = state.word50 & ~state.word72;
        state.word72 = state.word82 ^ state.word72;
        state.word7 = state.word72 ^ state.word7;
        state.word72 = state.word26 & state.word34;
        state.word72 = state.word2 ^ state.word72;
        // A chain of four XORs in which each field absorbs the one just updated, so word25 ends as
        // the XOR of word72 with the old word133, word73, word85 and word25. Example: if word72
        // has a bit set and the four old words have it clear, that bit ends set in all four. The
        // intermediate copies in word133, word73 and word85 are replaced within the next few
        // lines; only word25 carries on.
        state.word133 = state.word72 ^ state.word133;
        state.word73 = state.word133 ^ state.word73;
        state.word85 = state.word73 ^ state.word85;
        state.word25 = state.word85 ^ state.word25;
        state.word85 = state.word17 & ~state.word25;
        // word73 and word133 both take word25 | word17. word73 keeps it, while the next step turns
        // word133 into word25 & ~word17: for word25 = 1, word17 = 0 the XOR gives 0 ^ 1 = 1, and
        // for word17 = 1 it gives 1 ^ 1 = 0.
        state.word73 = state.word25 | state.word17;
        state.word133 = state.word25 | state.word17;
        state.word133 = state.word17 ^ state.word133;
        // Narrows word133 to bits where word33 is set, word9 is clear and word25 & ~word17 is
        // clear. This value is left untouched until the block that updates word1, where it is
        // XORed with a word33 term and ORed with word63.
        state.word133 = state.word33 & ~state.word133;
        state.word133 = state.word133 & ~state.word9;
        // word106 keeps its entry value ORed with word25, and it is later XORed with a chain
        // derived from word155 before it feeds word0.
        state.word106 = state.word25 | state.word106;
        // Same fold pattern as word82 above: the old word117 is masked by word34, XORed with
        // word155, and the result is folded into word132 and then into word57. From here word57,
        // word41, word33, word3, word25 and word49 drive the block that ends with the update of
        // word36.
        state.word117 = state.word117 & ~state.word34;
        state.word117 = state.word155 ^ state.word117;
        state.word132 = state.word117 ^ state.word132;
        state.word57 = state.word132 ^ state.word57;
        // word132 is reused: from here it holds word57 & word41, not the folded value it carried a
        // moment ago.
        state.word132 = state.word57 & state.word41;
        state.word147 = state.word132 ^ state.word147;
        state.word147 = state.word147 | state.word3;
        state.word147 = state.word57 ^ state.word147;
        // Together with the next line this leaves word132 & ~word33: a bit with word132 = 1 and
        // word33 = 1 gives 1 ^ 1 = 0, and with word33 = 0 gives 1 ^ 0 = 1.
        state.word117 = state.word33 & state.word132;
        state.word117 = state.word132 ^ state.word117;
        state.word102 = state.word117 ^ state.word102;
        state.word102 = state.word25 | state.word102;
        state.word117 = state.word41 & ~state.word132;
        // word155 and word72 receive the same word33 & ~word117. word155 is reshaped later with
        // word66 and word3, while word72 is masked against word3 right away, so the two copies
        // must stay in separate fields.
        state.word155 = state.word33 & ~state.word117;
        state.word72 = state.word33 & ~state.word117;
        state.word72 = state.word3 & ~state.word72;
        state.word82 = state.word117 ^ state.word33;
        state.word100 = state.word41 & ~state.word57;
        state.word100 = state.word33 & state.word100;
        state.word99 = state.word3 & ~state.word100;
        // word119 is XORed with word57 using its entry value and consumed for word74, then
        // overwritten with word33 & word57 before its next read.
        state.word119 = state.word57 ^ state.word119;
        state.word74 = state.word119 | state.word3;
        state.word74 = state.word25 | state.word74;
        state.word74 = state.word119 ^ state.word74;
        state.word74 = state.word49 | state.word74;
        state.word119 = state.word33 & state.word57;
        state.word56 = state.word119 & ~state.word3;
        state.word124 = state.word57 & ~state.word41;
        state.word154 = state.word124 ^ state.word154;
        state.word124 = state.word3 & state.word154;
        state.word124 = state.word25 | state.word124;
        state.word138 = state.word57 | state.word41;
        state.word66 = state.word138 ^ state.word66;
        state.word72 = state.word66 ^ state.word72;
        state.word102 = state.word72 ^ state.word102;
        state.word99 = state.word138 ^ state.word99;
        // Masking with ~word25 or ORing with word25, and likewise with word49, recurs near the end
        // of chains in this block, and these steps do not commute with the XORs around them. For
        // word99 = 1, word155 = 1 and word25 = 1, masking first and then XORing gives 0 ^ 1 = 1,
        // while XORing first and then masking gives 0.
        state.word99 = state.word99 & ~state.word25;
        state.word72 = state.word3 & ~state.word57;
        state.word66 = state.word57 ^ state.word41;
        // Builds word81 by alternating AND-NOT, AND and XOR steps with word117, word3, word119,
        // word25, word56 and word49, then XORs in word102 and folds the result into word105.
        // word105 is one of four words this block updates in place, with word0, word14 and word36.
        state.word81 = state.word33 & state.word66;
        state.word81 = state.word117 ^ state.word81;
        state.word81 = state.word3 & ~state.word81;
        state.word81 = state.word119 ^ state.word81;
        state.word81 = state.word81 & ~state.word25;
        state.word81 = state.word56 ^ state.word81;
        state.word81 = state.word49 | state.word81;
        state.word81 = state.word102 ^ state.word81;
        state.word105 = state.word81 ^ state.word105;
        state.word143 = state.word66 ^ state.word143;
        state.word143 = state.word143 ^ state.word3;
        // word155 is rewritten three times in this stretch, each version from fresh inputs and
        // each consumed before the next replaces it: the first goes into word106, the second into
        // word99 and the third, through word124, into word0.
        state.word155 = state.word66 ^ state.word155;
        state.word155 = state.word155 & ~state.word3;
        state.word155 = state.word82 ^ state.word155;
        state.word106 = state.word155 ^ state.word106;
        state.word155 = state.word3 & state.word66;
        state.word155 = state.word82 ^ state.word155;
        state.word99 = state.word155 ^ state.word99;
        state.word155 = state.word33 & state.word66;
        state.word155 = state.word132 ^ state.word155;
        state.word155 = state.word155 | state.word3;
        state.word155 = state.word154 ^ state.word155;
        state.word124 = state.word155 ^ state.word124;
        state.word124 = state.word124 & ~state.word49;
        state.word124 = state.word106 ^ state.word124;
        state.word0 = state.word124 ^ state.word0;
        // word124 is reused for a fresh chain once word0 has taken its previous value; the new
        // chain passes through word74 and is folded into word14.
        state.word124 = state.word33 & ~state.word66;
        state.word124 = state.word138 ^ state.word124;
        state.word124 = state.word124 | state.word3;
        state.word124 = state.word100 ^ state.word124;
        state.word124 = state.word124 & ~state.word25;
        state.word124 = state.word143 ^ state.word124;
        state.word74 = state.word124 ^ state.word74;
        state.word14 = state.word74 ^ state.word14;
        // word144 keeps its entry value XORed with word66; the chain through word72 ends in
        // word36, and the new word36 is read at once when word72 is rebuilt.
        state.word144 = state.word66 ^ state.word144;
        state.word72 = state.word144 ^ state.word72;
        state.word72 = state.word25 | state.word72;
        state.word72 = state.word147 ^ state.word72;
        state.word72 = state.word72 | state.word49;
        state.word72 = state.word99 ^ state.word72;
        state.word36 = state.word72 ^ state.word36;
        // word72 = word6 | word36 stays untouched through the blocks that follow, until it is
        // XORed with a value built from word28, word67 and word87 after word44 is updated. Any new
        // write to word72 in between would change that later result.
        state.word72 = state.word6 | state.word36;
        // Same fold pattern again: the old word59, ORed with word130 and XORed with word18, is
        // folded into word48. The new word48 then serves as a shared mask: the old word70,
        // word150, word131 and word93 are combined with it here, and word107, word111 and word115
        // in later blocks, until word48 itself is rebuilt from word78 and word69.
        state.word59 = state.word130 | state.word59;
        state.word59 = state.word18 ^ state.word59;
        state.word48 = state.word59 ^ state.word48;
        state.word70 = state.word70 & state.word48;
        state.word70 = state.word123 ^ state.word70;
        state.word150 = state.word48 & ~state.word150;
        state.word150 = state.word122 ^ state.word150;
        // word150 keeps this masked value for a long stretch; it is completed only when word111 is
        // XORed into it and the sum is folded into word15.
        state.word150 = state.word150 & ~state.word86;
        // word131 waits here until it is XORed with word48 | word86 and the result is folded into
        // word1.
        state.word131 = state.word48 & ~state.word131;
        state.word131 = state.word153 ^ state.word131;
        state.word93 = state.word48 & ~state.word93;
        state.word93 = state.word114 ^ state.word93;
        state.word93 = state.word86 | state.word93;
        state.word93 = state.word70 ^ state.word93;
        // word37 is updated here and then acts as the main selector for the rest of this block,
        // combined with word5, word21, word29, word53 and values derived from them. word7, built
        // at the start, masks several of these chains.
        state.word37 = state.word93 ^ state.word37;
        state.word93 = state.word37 | state.word103;
        state.word93 = state.word157 ^ state.word93;
        state.word93 = state.word7 & ~state.word93;
        state.word141 = state.word141 ^ state.word37;
        state.word157 = state.word37 & ~state.word146;
        state.word157 = state.word140 ^ state.word157;
        state.word70 = state.word157 & state.word7;
        state.word70 = state.word157 ^ state.word70;
        state.word70 = state.word61 & ~state.word70;
        state.word112 = state.word37 | state.word112;
        state.word112 = state.word77 ^ state.word112;
        state.word112 = state.word7 & state.word112;
        state.word159 = state.word159 & ~state.word37;
        state.word159 = state.word89 ^ state.word159;
        state.word159 = state.word7 & ~state.word159;
        state.word118 = state.word37 & ~state.word118;
        state.word118 = state.word146 ^ state.word118;
        state.word159 = state.word118 ^ state.word159;
        state.word158 = state.word158 & ~state.word37;
        state.word158 = state.word53 ^ state.word158;
        state.word93 = state.word158 ^ state.word93;
        state.word93 = state.word61 & state.word93;
        // word140 still holds word139 & word53. Clearing the bits of word37 and XORing word139
        // gives word139 & ~(word53 & ~word37); this is then masked by ~word7 and XORed with
        // word141, whose earlier value is read there before it is reused just below.
        state.word140 = state.word140 & ~state.word37;
        state.word140 = state.word139 ^ state.word140;
        state.word140 = state.word7 & ~state.word140;
        state.word140 = state.word141 ^ state.word140;
        state.word93 = state.word140 ^ state.word93;
        // word2 is updated by this block's result. word93, word140 and word158 then all receive
        // word135 | word2 as separate copies, each reshaped on its own later: word93 with word2 |
        // word24, word140 with word24, word158 masked by word149.
        state.word2 = state.word93 ^ state.word2;
        state.word93 = state.word135 | state.word2;
        state.word140 = state.word135 | state.word2;
        state.word141 = state.word135 & ~state.word2;
        state.word158 = state.word135 | state.word2;
        // With the next line word118 becomes word2 & ~word135: for word2 = 1 and word135 = 0 the
        // XOR gives 0 ^ 1 = 1, and for word135 = 1 it gives 1 ^ 1 = 0.
        state.word118 = state.word2 | state.word135;
        state.word118 = state.word135 ^ state.word118;
        // word103 still holds its entry value; ORing it with word37 and XORing word149, which
        // absorbed word118 at the start, gives a new word103 that is used when word16 is built.
        state.word103 = state.word37 | state.word103;
        state.word103 = state.word149 ^ state.word103;
        state.word67 = state.word37 | state.word67;
        state.word67 = state.word146 ^ state.word67;
        state.word112 = state.word67 ^ state.word112;
        state.word67 = state.word21 & ~state.word37;
        state.word146 = state.word146 & ~state.word37;
        state.word146 = state.word164 ^ state.word146;
        // word37 | word5 is ANDed with word21 into both word149 and word89, then trimmed to word37
        // & ~word5, since (word37 | word5) & ~word5 clears exactly the bits where word5 is set.
        state.word164 = state.word37 | state.word5;
        state.word149 = state.word21 & state.word164;
        state.word89 = state.word21 & state.word164;
        state.word164 = state.word164 & ~state.word5;
        state.word149 = state.word164 ^ state.word149;
        state.word149 = state.word29 & ~state.word149;
        state.word164 = state.word21 & ~state.word37;
        state.word157 = state.word21 & state.word37;
        // word114 and word89 are rewritten several times before word34 is updated; each version is
        // read before the next assignment replaces it, so reordering lines in this stretch would
        // mix versions.
        state.word114 = state.word5 & ~state.word37;
        state.word89 = state.word114 ^ state.word89;
        state.word101 = state.word89 ^ state.word101;
        state.word101 = state.word84 & state.word101;
        state.word114 = state.word21 & state.word114;
        state.word114 = state.word5 ^ state.word114;
        state.word89 = state.word37 & state.word5;
        state.word157 = state.word89 ^ state.word157;
        state.word157 = state.word29 & ~state.word157;
        state.word157 = state.word114 ^ state.word157;
        state.word153 = state.word21 & state.word89;
        state.word153 = state.word29 & ~state.word153;
        state.word153 = state.word120 ^ state.word153;
        state.word101 = state.word153 ^ state.word101;
        // word101 and word121 are combined twice, by OR into word153 and by AND into word101; both
        // are then XORed with the same word122, and the two results are folded into word62 and
        // word52. The same OR/AND split with word121 is applied to word96, giving word149 and
        // word34.
        state.word153 = state.word101 | state.word121;
        state.word101 = state.word121 & state.word101;
        state.word120 = state.word21 & ~state.word89;
        state.word120 = state.word29 & ~state.word120;
        state.word122 = state.word21 & ~state.word89;
        state.word122 = state.word37 ^ state.word122;
        state.word96 = state.word122 ^ state.word96;
        state.word96 = state.word84 & ~state.word96;
        state.word164 = state.word89 ^ state.word164;
        state.word122 = state.word29 & state.word164;
        state.word122 = state.word114 ^ state.word122;
        state.word122 = state.word84 & ~state.word122;
        state.word164 = state.word29 & state.word164;
        state.word89 = state.word5 & ~state.word89;
        state.word67 = state.word89 ^ state.word67;
        state.word164 = state.word67 ^ state.word164;
        state.word164 = state.word84 & ~state.word164;
        state.word164 = state.word157 ^ state.word164;
        state.word89 = state.word21 & ~state.word89;
        state.word89 = state.word37 ^ state.word89;
        state.word149 = state.word89 ^ state.word149;
        state.word96 = state.word149 ^ state.word96;
        state.word149 = state.word96 | state.word121;
        state.word149 = state.word164 ^ state.word149;
        // Folding word48 into word149 ties this word to the shared mask as well; word149 then
        // masks terms built from word135, word2 and word24 in the block that follows the update of
        // word24.
        state.word149 = state.word149 ^ state.word48;
        state.word158 = state.word149 & ~state.word158;
        state.word96 = state.word121 & state.word96;
        state.word96 = state.word164 ^ state.word96;
        state.word34 = state.word96 ^ state.word34;
        state.word96 = state.word118 & ~state.word34;
        state.word120 = state.word89 ^ state.word120;
        state.word122 = state.word120 ^ state.word122;
        state.word101 = state.word122 ^ state.word101;
        state.word52 = state.word101 ^ state.word52;
        state.word153 = state.word122 ^ state.word153;
        state.word62 = state.word153 ^ state.word62;
        // Together with the next line this is word0 | word62: where word0 = 1 the masked term is 0
        // and 1 ^ 0 = 1, and where word0 = 0 the result is word62. word122 then gets word62 &
        // word0.
        state.word153 = state.word62 & ~state.word0;
        state.word153 = state.word0 ^ state.word153;
        state.word122 = state.word62 & state.word0;
        state.word88 = state.word37 | state.word88;
        state.word88 = state.word129 ^ state.word88;
        state.word88 = state.word7 & ~state.word88;
        state.word88 = state.word146 ^ state.word88;
        state.word70 = state.word88 ^ state.word70;
        state.word22 = state.word70 ^ state.word22;
        state.word98 = state.word37 | state.word98;
        state.word98 = state.word77 ^ state.word98;
        state.word98 = state.word7 & ~state.word98;
        state.word98 = state.word104 ^ state.word98;
        state.word98 = state.word61 & ~state.word98;
        state.word98 = state.word112 ^ state.word98;
        state.word4 = state.word98 ^ state.word4;
        // Derives several combinations of the new word4 and word20 in a row, and some coincide.
        // word112 = word20 & ~(word4 & word20) equals word20 & ~word4, the same as word70, and
        // word101 = (word20 | word4) & ~word20 equals word104, which is word4 & ~word20. For word4
        // = 1 and word20 = 0, word104 = 1 and word101 = 1 & 1 = 1.
        state.word98 = state.word4 & state.word20;
        state.word112 = state.word20 & ~state.word98;
        state.word104 = state.word4 & ~state.word20;
        state.word77 = state.word104 & ~state.word36;
        state.word70 = state.word20 & ~state.word4;
        state.word88 = state.word36 & state.word70;
        state.word146 = state.word4 ^ state.word20;
        state.word129 = state.word20 | state.word4;
        state.word101 = state.word129 & ~state.word20;
        // word139 still holds the word45 & word29 computed at the start; this chain uses it with
        // word103 and word159 from earlier in the block to update word16.
        state.word139 = state.word37 | state.word139;
        state.word139 = state.word113 ^ state.word139;
        state.word139 = state.word139 & state.word7;
        state.word139 = state.word103 ^ state.word139;
        state.word139 = state.word139 & state.word61;
        state.word139 = state.word159 ^ state.word139;
        state.word16 = state.word139 ^ state.word16;
        // Both chains take their old values masked by word48. word107 waits for word115 from the
        // block that updates word19, while word111 goes into word150 and then word15.
        state.word107 = state.word48 & ~state.word107;
        state.word107 = state.word13 ^ state.word107;
        state.word107 = state.word86 | state.word107;
        state.word111 = state.word48 & state.word111;
        state.word111 = state.word110 ^ state.word111;
        state.word150 = state.word111 ^ state.word150;
        state.word15 = state.word150 ^ state.word15;
        // From the new word15 this block derives terms with word39, word31, word61, word23 and
        // word7, and updates word32, word50, word28 and word54 in place. word71, word136, word79
        // and word160 also get an XOR into their old values, but each is read once and then
        // overwritten, so they act as intermediates.
        state.word150 = state.word15 ^ state.word39;
        state.word111 = state.word150 & state.word31;
        state.word111 = state.word151 ^ state.word111;
        state.word71 = state.word111 ^ state.word71;
        state.word111 = state.word15 & ~state.word61;
        // word151 = (word61 | (word15 & ~word61)) & ~word39, which is (word15 | word61) & ~word39.
        // word110 then becomes word111 ^ (word111 & ~word39) = word111 & word39: with word39 = 0
        // the two terms cancel, and with word39 = 1 word111 passes.
        state.word151 = state.word61 | state.word111;
        state.word151 = state.word151 & ~state.word39;
        state.word110 = state.word111 & ~state.word39;
        state.word110 = state.word111 ^ state.word110;
        state.word110 = state.word110 & state.word31;
        state.word13 = state.word111 ^ state.word39;
        state.word13 = state.word31 & state.word13;
        state.word111 = state.word39 | state.word111;
        state.word139 = state.word15 ^ state.word61;
        state.word136 = state.word139 ^ state.word136;
        // word159 is assigned word15 & ~word39 twice; the first copy is consumed into word68
        // before the second starts a new chain.
        state.word159 = state.word15 & ~state.word39;
        state.word68 = state.word159 ^ state.word68;
        state.word68 = state.word68 & ~state.word23;
        state.word159 = state.word15 & ~state.word39;
        state.word159 = state.word139 ^ state.word159;
        state.word159 = state.word159 & state.word31;
        state.word159 = state.word151 ^ state.word159;
        state.word159 = state.word23 | state.word159;
        state.word151 = state.word15 | state.word61;
        state.word103 = state.word31 & ~state.word151;
        state.word103 = state.word150 ^ state.word103;
        state.word79 = state.word103 ^ state.word79;
        state.word151 = state.word39 | state.word151;
        state.word151 = state.word15 ^ state.word151;
        state.word103 = state.word61 & ~state.word15;
        state.word150 = state.word61 & ~state.word103;
        state.word150 = state.word39 | state.word150;
        state.word150 = state.word103 ^ state.word150;
        state.word150 = state.word31 & state.word150;
        state.word150 = state.word139 ^ state.word150;
        state.word160 = state.word150 ^ state.word160;
        state.word76 = state.word103 ^ state.word76;
        state.word76 = state.word76 & ~state.word23;
        state.word76 = state.word110 ^ state.word76;
        state.word76 = state.word7 & ~state.word76;
        state.word76 = state.word79 ^ state.word76;
        state.word32 = state.word76 ^ state.word32;
        // Combinations of word32, word16 and word0 prepared for the block that follows word24 and
        // for the block driven by word8. word79 = word32 & ~(word32 & ~word16) reduces to word32 &
        // word16, the same as word150, and word89 = (word16 & ~word32) | word32 reduces to word16
        // | word32, the same as word113.
        state.word76 = state.word32 & ~state.word16;
        state.word79 = state.word32 & ~state.word76;
        // word110 is reused: its earlier value was consumed when word76 was built, and this word0
        // | word32 survives until the word8 block masks it.
        state.word110 = state.word0 | state.word32;
        state.word150 = state.word32 & state.word16;
        state.word139 = state.word150 & state.word0;
        state.word113 = state.word16 | state.word32;
        state.word120 = state.word16 & ~state.word32;
        state.word89 = state.word120 | state.word32;
        state.word164 = state.word16 ^ state.word32;
        state.word157 = state.word0 | state.word164;
        state.word103 = state.word39 | state.word103;
        state.word13 = state.word103 ^ state.word13;
        state.word142 = state.word13 ^ state.word142;
        state.word142 = state.word7 & state.word142;
        state.word142 = state.word160 ^ state.word142;
        state.word50 = state.word142 ^ state.word50;
        state.word142 = state.word15 & state.word61;
        state.word111 = state.word142 ^ state.word111;
        state.word111 = state.word31 | state.word111;
        state.word111 = state.word128 ^ state.word111;
        state.word94 = state.word111 ^ state.word94;
        state.word94 = state.word94 & state.word7;
        state.word94 = state.word71 ^ state.word94;
        state.word28 = state.word94 ^ state.word28;
        // Products of the new word28 with word6 and word36, prepared for the block driven by
        // word60. word160 and word128 receive the same word6 & ~word28 & ~word36 as separate
        // copies, since later steps modify them differently.
        state.word94 = state.word28 | state.word6;
        state.word94 = state.word36 & ~state.word94;
        state.word71 = state.word28 | state.word36;
        state.word111 = state.word28 | state.word6;
        state.word128 = state.word6 & ~state.word28;
        state.word160 = state.word128 & ~state.word36;
        state.word128 = state.word128 & ~state.word36;
        state.word13 = state.word6 & ~state.word28;
        // word142 still holds word15 & word61; clearing word39 from it feeds two chains that end
        // in word54, and the new word54 is then masked with ~word0.
        state.word142 = state.word142 & ~state.word39;
        state.word103 = state.word142 & state.word31;
        state.word103 = state.word136 ^ state.word103;
        state.word68 = state.word103 ^ state.word68;
        state.word68 = state.word7 & ~state.word68;
        state.word142 = state.word31 & ~state.word142;
        state.word142 = state.word151 ^ state.word142;
        state.word159 = state.word142 ^ state.word159;
        state.word68 = state.word159 ^ state.word68;
        state.word54 = state.word68 ^ state.word54;
        state.word68 = state.word54 & ~state.word0;
        // word115 takes its old value masked by word48 and completes word107, which is folded into
        // word19. word19 then drives this block with word3, word11, word35, word57, word27 and
        // others, and the block updates word42, word38 and word24.
        state.word115 = state.word48 & ~state.word115;
        state.word115 = state.word95 ^ state.word115;
        state.word107 = state.word115 ^ state.word107;
        state.word19 = state.word107 ^ state.word19;
        state.word107 = state.word3 & ~state.word19;
        state.word107 = state.word134 ^ state.word107;
        state.word107 = state.word107 & ~state.word11;
        state.word162 = state.word19 | state.word162;
        state.word162 = state.word91 ^ state.word162;
        state.word162 = state.word162 ^ state.word11;
        state.word115 = state.word92 & ~state.word19;
        state.word115 = state.word116 ^ state.word115;
        state.word95 = state.word19 | state.word91;
        state.word95 = state.word3 ^ state.word95;
        state.word108 = state.word95 ^ state.word108;
        state.word95 = state.word35 & ~state.word19;
        state.word95 = state.word92 ^ state.word95;
        state.word95 = state.word95 & state.word11;
        state.word159 = state.word19 | state.word35;
        state.word159 = state.word91 ^ state.word159;
        state.word159 = state.word11 | state.word159;
        state.word142 = state.word19 | state.word35;
        state.word151 = state.word116 ^ state.word19;
        state.word151 = state.word11 & ~state.word151;
        state.word151 = state.word142 ^ state.word151;
        state.word151 = state.word57 | state.word151;
        state.word142 = state.word3 & ~state.word19;
        state.word142 = state.word11 | state.word142;
        // With the next line word103 becomes word134 & word19: where word19 = 0 the two terms are
        // equal and cancel, and where word19 = 1 the mask term is 0 and word134 passes.
        state.word103 = state.word134 & ~state.word19;
        state.word103 = state.word134 ^ state.word103;
        state.word126 = state.word103 ^ state.word126;
        state.word126 = state.word57 | state.word126;
        state.word107 = state.word103 ^ state.word107;
        state.word107 = state.word57 | state.word107;
        state.word95 = state.word103 ^ state.word95;
        state.word95 = state.word95 & ~state.word57;
        state.word95 = state.word19 ^ state.word95;
        state.word95 = state.word27 & ~state.word95;
        state.word161 = state.word103 ^ state.word161;
        state.word103 = state.word11 | state.word19;
        state.word151 = state.word103 ^ state.word151;
        state.word151 = state.word27 & ~state.word151;
        state.word103 = state.word116 & ~state.word19;
        state.word103 = state.word35 ^ state.word103;
        state.word103 = state.word103 & state.word11;
        state.word103 = state.word35 ^ state.word103;
        state.word103 = state.word57 | state.word103;
        state.word136 = state.word19 | state.word91;
        // word134, word116 and word91 are reassigned from their own old values only after the
        // earlier reads of those values in this block, so moving these lines up would feed the new
        // values into the older chains.
        state.word134 = state.word134 & ~state.word19;
        state.word134 = state.word92 ^ state.word134;
        state.word75 = state.word134 ^ state.word75;
        state.word75 = state.word75 & ~state.word57;
        state.word75 = state.word162 ^ state.word75;
        state.word162 = state.word125 & ~state.word19;
        state.word162 = state.word3 ^ state.word162;
        state.word162 = state.word162 & state.word11;
        state.word162 = state.word136 ^ state.word162;
        state.word126 = state.word162 ^ state.word126;
        state.word116 = state.word116 & ~state.word19;
        state.word116 = state.word91 ^ state.word116;
        state.word91 = state.word11 & ~state.word116;
        state.word91 = state.word115 ^ state.word91;
        state.word103 = state.word91 ^ state.word103;
        state.word151 = state.word103 ^ state.word151;
        state.word42 = state.word151 ^ state.word42;
        state.word142 = state.word116 ^ state.word142;
        state.word107 = state.word142 ^ state.word107;
        state.word95 = state.word107 ^ state.word95;
        state.word38 = state.word95 ^ state.word38;
        // word163 is updated here and read again in the block that updates word44, with no write
        // to it in between; reusing it as scratch in that span would change word44.
        state.word163 = state.word19 | state.word163;
        state.word163 = state.word125 ^ state.word163;
        state.word159 = state.word163 ^ state.word159;
        state.word159 = state.word159 & ~state.word57;
        state.word159 = state.word161 ^ state.word159;
        state.word159 = state.word27 & ~state.word159;
        state.word159 = state.word126 ^ state.word159;
        state.word24 = state.word159 ^ state.word24;
        // From the new word24, together with word2, word135, word149 and word32, this block
        // prepares four pairs: word140/word136, word89/word158, word95/word107 and word93/word159.
        // Each pair is later joined through an AND or AND-NOT with word40 and an XOR with its
        // partner, and folded into word15, word89, word37 and word19 respectively.
        state.word159 = state.word2 | state.word24;
        state.word93 = state.word159 ^ state.word93;
        state.word158 = state.word93 ^ state.word158;
        state.word158 = state.word32 & ~state.word158;
        state.word159 = state.word135 | state.word159;
        state.word159 = state.word149 | state.word159;
        state.word89 = state.word24 & state.word89;
        state.word89 = state.word32 ^ state.word89;
        state.word126 = state.word135 | state.word24;
        state.word161 = state.word24 & state.word120;
        // word125 = word2 ^ word24 is the base of several terms: word107 and word116 both start as
        // word125 & ~word135, and word142 takes word125 ^ word135.
        state.word125 = state.word2 ^ state.word24;
        state.word95 = state.word149 | state.word125;
        state.word107 = state.word125 & ~state.word135;
        state.word107 = state.word2 ^ state.word107;
        state.word142 = state.word125 ^ state.word135;
        state.word116 = state.word125 & ~state.word135;
        state.word151 = state.word24 & state.word32;
        state.word151 = state.word0 | state.word151;
        state.word151 = state.word89 ^ state.word151;
        state.word89 = state.word2 & ~state.word24;
        state.word103 = state.word89 & ~state.word135;
        state.word103 = state.word103 & ~state.word149;
        state.word159 = state.word89 ^ state.word159;
        state.word159 = state.word32 & ~state.word159;
        state.word91 = state.word89 | state.word24;
        state.word115 = state.word91 ^ state.word135;
        state.word103 = state.word115 ^ state.word103;
        state.word89 = state.word89 & ~state.word149;
        state.word89 = state.word93 ^ state.word89;
        state.word89 = state.word32 & state.word89;
        state.word89 = state.word103 ^ state.word89;
        // word103 is reused once more: from here it holds word24 & word2 and feeds word93 and
        // word115.
        state.word103 = state.word24 & state.word2;
        state.word93 = state.word103 & ~state.word149;
        state.word93 = state.word107 ^ state.word93;
        state.word93 = state.word32 & ~state.word93;
        state.word115 = state.word103 & ~state.word135;
        state.word115 = state.word103 ^ state.word115;
        state.word95 = state.word115 ^ state.word95;
        state.word95 = state.word32 & ~state.word95;
        state.word115 = state.word115 & ~state.word149;
        state.word115 = state.word126 ^ state.word115;
        state.word93 = state.word115 ^ state.word93;
        state.word103 = state.word149 | state.word103;
        state.word103 = state.word142 ^ state.word103;
        state.word159 = state.word103 ^ state.word159;
        // These steps mix in the word32/word16 combinations prepared earlier (word164, word120,
        // word150, word113); several results wait for the word0 and word8 steps further down.
        state.word103 = state.word164 ^ state.word24;
        state.word142 = state.word24 & ~state.word120;
        state.word142 = state.word150 ^ state.word142;
        state.word115 = state.word24 & state.word150;
        state.word157 = state.word115 ^ state.word157;
        state.word115 = state.word24 & ~state.word135;
        state.word140 = state.word24 ^ state.word140;
        state.word126 = state.word149 & ~state.word140;
        state.word126 = state.word107 ^ state.word126;
        state.word95 = state.word126 ^ state.word95;
        state.word126 = state.word24 & ~state.word164;
        state.word126 = state.word164 ^ state.word126;
        state.word113 = state.word24 & ~state.word113;
        state.word113 = state.word120 ^ state.word113;
        // word107 = word24 & ~word2, and word162 = word24 & ~word107 reduces to word24 & word2. A
        // bit with word24 = 1 and word2 = 1 gives word107 = 0 and word162 = 1; with word2 = 0 it
        // gives word107 = 1 and word162 = 0.
        state.word107 = state.word24 & ~state.word2;
        state.word162 = state.word24 & ~state.word107;
        state.word136 = state.word135 | state.word162;
        state.word136 = state.word125 ^ state.word136;
        state.word136 = state.word136 & ~state.word149;
        state.word136 = state.word140 ^ state.word136;
        state.word158 = state.word136 ^ state.word158;
        state.word116 = state.word162 ^ state.word116;
        state.word115 = state.word162 ^ state.word115;
        state.word162 = state.word107 & ~state.word135;
        state.word162 = state.word107 ^ state.word162;
        state.word136 = state.word32 & ~state.word162;
        state.word140 = state.word135 | state.word107;
        state.word140 = state.word107 ^ state.word140;
        state.word140 = state.word149 & ~state.word140;
        state.word140 = state.word125 ^ state.word140;
        state.word136 = state.word140 ^ state.word136;
        state.word140 = state.word149 | state.word107;
        state.word140 = state.word115 ^ state.word140;
        state.word140 = state.word32 & state.word140;
        state.word140 = state.word162 ^ state.word140;
        state.word107 = state.word135 | state.word107;
        state.word107 = state.word91 ^ state.word107;
        state.word107 = state.word149 | state.word107;
        state.word107 = state.word116 ^ state.word107;
        state.word107 = state.word107 ^ state.word32;
        // This stretch prepares the values the word8 block masks, among them word116, word91,
        // word113, word79, word164, word161, word76, word142 and word120, built by combining
        // word24 and word32 terms with word0 through OR or AND.
        state.word116 = state.word24 & ~state.word76;
        state.word116 = state.word79 ^ state.word116;
        state.word91 = state.word0 | state.word116;
        state.word91 = state.word113 ^ state.word91;
        state.word116 = state.word0 | state.word116;
        state.word116 = state.word76 ^ state.word116;
        state.word113 = state.word24 & ~state.word32;
        state.word113 = state.word120 ^ state.word113;
        state.word113 = state.word0 | state.word113;
        state.word113 = state.word142 ^ state.word113;
        state.word79 = state.word24 & ~state.word79;
        state.word79 = state.word164 ^ state.word79;
        state.word79 = state.word0 | state.word79;
        state.word79 = state.word161 ^ state.word79;
        // word161 = word32 ^ (word24 & ~word32) reduces to word24 | word32: where word32 = 1 the
        // masked term is 0, and where word32 = 0 word24 passes. word164 then becomes word24 ^
        // (word161 & ~word0).
        state.word161 = state.word24 & ~state.word32;
        state.word161 = state.word32 ^ state.word161;
        state.word164 = state.word161 & ~state.word0;
        state.word164 = state.word24 ^ state.word164;
        state.word161 = state.word0 | state.word161;
        state.word76 = state.word24 & state.word76;
        state.word76 = state.word32 ^ state.word76;
        state.word161 = state.word76 ^ state.word161;
        state.word142 = state.word0 | state.word76;
        state.word142 = state.word103 ^ state.word142;
        state.word120 = state.word24 & ~state.word32;
        state.word120 = state.word0 | state.word120;
        state.word120 = state.word126 ^ state.word120;
        state.word150 = state.word24 & state.word150;
        state.word150 = state.word16 ^ state.word150;
        state.word150 = state.word0 & state.word150;
        state.word150 = state.word103 ^ state.word150;
        // word87 and word163 start the block that updates word44; the new word44 is then combined
        // with word6, word28 and word36 into the terms that the word60 block consumes.
        state.word87 = state.word163 ^ state.word87;
        state.word87 = state.word57 | state.word87;
        state.word87 = state.word108 ^ state.word87;
        state.word87 = state.word87 & state.word27;
        state.word87 = state.word75 ^ state.word87;
        state.word44 = state.word87 ^ state.word44;
        // word108 = (word75 ^ (word75 & ~word28)) & ~word36 with word75 = word6 & ~word44; the
        // first two steps reduce to word75 & word28, so word108 is word6 & ~word44 & word28 &
        // ~word36.
        state.word87 = state.word44 & ~state.word6;
        state.word75 = state.word6 & ~state.word44;
        state.word108 = state.word75 & ~state.word28;
        state.word108 = state.word75 ^ state.word108;
        state.word108 = state.word108 & ~state.word36;
        state.word75 = state.word75 & ~state.word28;
        state.word75 = state.word87 ^ state.word75;
        // word163 and word75 take the same masked value; word163 is then XORed with word87, while
        // word75 gets word111 folded in.
        state.word163 = state.word75 & ~state.word36;
        state.word75 = state.word75 & ~state.word36;
        state.word103 = state.word44 ^ state.word6;
        state.word126 = state.word103 & ~state.word28;
        state.word162 = state.word44 & state.word6;
        state.word115 = state.word6 & ~state.word162;
        state.word71 = state.word115 ^ state.word71;
        state.word125 = state.word28 | state.word115;
        state.word125 = state.word87 ^ state.word125;
        state.word125 = state.word125 ^ state.word36;
        state.word111 = state.word115 ^ state.word111;
        state.word134 = state.word111 & ~state.word36;
        state.word75 = state.word111 ^ state.word75;
        state.word13 = state.word162 ^ state.word13;
        state.word160 = state.word13 ^ state.word160;
        state.word92 = state.word162 & ~state.word28;
        state.word92 = state.word92 & ~state.word36;
        state.word92 = state.word115 ^ state.word92;
        state.word115 = state.word28 | state.word162;
        // word67 = word6 | word44 feeds several terms. word123 = word67 ^ (word28 | word67)
        // reduces to word28 & ~word67 before word36 is XORed in.
        state.word67 = state.word6 | state.word44;
        state.word114 = state.word67 & ~state.word28;
        state.word123 = state.word28 | state.word67;
        state.word123 = state.word67 ^ state.word123;
        state.word123 = state.word123 ^ state.word36;
        state.word59 = state.word28 | state.word67;
        state.word59 = state.word87 ^ state.word59;
        state.word72 = state.word59 ^ state.word72;
        state.word59 = state.word67 & ~state.word28;
        state.word59 = state.word162 ^ state.word59;
        state.word59 = state.word59 & ~state.word36;
        // (word6 | word44) & ~word6 equals word44 & ~word6, so word87 again holds the first term
        // derived from the new word44.
        state.word87 = state.word67 & ~state.word6;
        state.word163 = state.word87 ^ state.word163;
        state.word126 = state.word87 ^ state.word126;
        state.word128 = state.word126 ^ state.word128;
        state.word126 = state.word36 & ~state.word126;
        state.word126 = state.word111 ^ state.word126;
        state.word111 = state.word28 | state.word87;
        state.word111 = state.word162 ^ state.word111;
        state.word134 = state.word111 ^ state.word134;
        state.word114 = state.word87 ^ state.word114;
        state.word114 = state.word36 | state.word114;
        state.word114 = state.word13 ^ state.word114;
        state.word67 = state.word28 | state.word67;
        state.word67 = state.word103 ^ state.word67;
        state.word59 = state.word67 ^ state.word59;
        // word48 is rebuilt here from its old value, word78 and word69, which ends its use as the
        // shared mask; the result completes word86 with word131 and is folded into word1. word1
        // then drives this block with word17, word25, word33, word9 and word63, and folds word65,
        // word127, word137 and word64 in the same old-value pattern used with word48 and word34.
        state.word48 = state.word78 & state.word48;
        state.word48 = state.word69 ^ state.word48;
        state.word86 = state.word48 | state.word86;
        state.word86 = state.word131 ^ state.word86;
        state.word1 = state.word86 ^ state.word1;
        state.word86 = state.word17 & state.word1;
        state.word131 = state.word17 & ~state.word86;
        state.word131 = state.word25 | state.word131;
        state.word131 = state.word33 & state.word131;
        state.word73 = state.word86 ^ state.word73;
        state.word73 = state.word33 & ~state.word73;
        state.word133 = state.word73 ^ state.word133;
        state.word133 = state.word63 | state.word133;
        // word73 = word86 ^ (word86 & ~word25) reduces to word86 & word25; the next two lines
        // split it by word33 into word86 (AND) and word73 (AND-NOT).
        state.word73 = state.word86 & ~state.word25;
        state.word73 = state.word86 ^ state.word73;
        state.word86 = state.word33 & state.word73;
        state.word73 = state.word33 & ~state.word73;
        // word48 becomes word1 ^ word17; word69 and word78 both start as word25 | word48, and
        // word78 then reduces to word25 & ~word48 by the same XOR-with-OR identity used for
        // word133 at the start.
        state.word48 = state.word1 ^ state.word17;
        state.word69 = state.word25 | state.word48;
        state.word78 = state.word25 | state.word48;
        state.word78 = state.word48 ^ state.word78;
        state.word78 = state.word33 & ~state.word78;
        // word67 = word48 ^ (word48 & ~word25) reduces to word48 & word25: where word25 = 0 the
        // terms cancel, and where word25 = 1 word48 passes.
        state.word67 = state.word48 & ~state.word25;
        state.word67 = state.word48 ^ state.word67;
        state.word86 = state.word67 ^ state.word86;
        state.word131 = state.word67 ^ state.word131;
        state.word85 = state.word48 ^ state.word85;
        state.word78 = state.word85 ^ state.word78;
        state.word78 = state.word9 | state.word78;
        state.word78 = state.word131 ^ state.word78;
        state.word78 = state.word63 | state.word78;
        state.word131 = state.word33 & state.word85;
        state.word85 = state.word85 & ~state.word33;
        state.word48 = state.word25 | state.word48;
        state.word48 = state.word1 ^ state.word48;
        state.word67 = state.word1 & ~state.word17;
        state.word67 = state.word67 ^ state.word25;
        state.word85 = state.word67 ^ state.word85;
        state.word103 = state.word25 | state.word1;
        state.word103 = state.word33 & ~state.word103;
        state.word103 = state.word48 ^ state.word103;
        state.word103 = state.word103 & ~state.word9;
        // word48 = word1 | word17, and masking out word17 leaves word1 & ~word17; for word1 = 1
        // and word17 = 1 the OR is 1 and the mask clears it.
        state.word48 = state.word1 | state.word17;
        state.word13 = state.word33 & state.word48;
        state.word13 = state.word67 ^ state.word13;
        state.word103 = state.word13 ^ state.word103;
        state.word48 = state.word48 & ~state.word17;
        state.word131 = state.word48 ^ state.word131;
        state.word131 = state.word9 | state.word131;
        state.word131 = state.word86 ^ state.word131;
        state.word131 = state.word63 & state.word131;
        state.word65 = state.word1 | state.word65;
        state.word65 = state.word97 ^ state.word65;
        state.word60 = state.word65 ^ state.word60;
        state.word65 = state.word38 | state.word60;
        // word128, word71, word94, word115, word92, word59, word72 and word160 each take a
        // prepared value masked by the new word60 and are completed through partner terms and
        // word52, updating word3, word23 and word5. The word115 chain instead ends XORed with
        // word17, and that word115 serves as a mask later.
        state.word128 = state.word60 & ~state.word128;
        state.word128 = state.word75 ^ state.word128;
        state.word71 = state.word60 & state.word71;
        state.word71 = state.word108 ^ state.word71;
        state.word71 = state.word71 | state.word52;
        state.word108 = state.word60 & ~state.word22;
        state.word75 = state.word22 | state.word108;
        state.word94 = state.word60 & ~state.word94;
        state.word94 = state.word134 ^ state.word94;
        state.word115 = state.word60 & ~state.word115;
        state.word115 = state.word163 ^ state.word115;
        state.word115 = state.word52 | state.word115;
        state.word163 = state.word22 | state.word60;
        state.word92 = state.word60 & state.word92;
        state.word92 = state.word125 ^ state.word92;
        state.word71 = state.word92 ^ state.word71;
        state.word3 = state.word71 ^ state.word3;
        state.word59 = state.word60 & ~state.word59;
        state.word59 = state.word126 ^ state.word59;
        state.word115 = state.word59 ^ state.word115;
        state.word115 = state.word115 ^ state.word17;
        // Products of word60 and word22: word126 = word22 & ~word60, and word92 = word22 &
        // ~word126 reduces to word22 & word60, the same as word59.
        state.word59 = state.word60 & state.word22;
        state.word126 = state.word22 & ~state.word60;
        state.word71 = state.word38 & ~state.word126;
        state.word92 = state.word22 & ~state.word126;
        state.word72 = state.word60 & state.word72;
        state.word72 = state.word123 ^ state.word72;
        state.word72 = state.word52 | state.word72;
        state.word72 = state.word94 ^ state.word72;
        state.word23 = state.word72 ^ state.word23;
        state.word160 = state.word60 & state.word160;
        state.word160 = state.word114 ^ state.word160;
        state.word160 = state.word160 & ~state.word52;
        state.word160 = state.word128 ^ state.word160;
        state.word5 = state.word160 ^ state.word5;
        state.word160 = state.word60 ^ state.word22;
        // word10 is updated by the fold pattern with word1 and reappears as a mask in the word26
        // block.
        state.word127 = state.word1 | state.word127;
        state.word127 = state.word80 ^ state.word127;
        state.word10 = state.word127 ^ state.word10;
        state.word127 = state.word1 & ~state.word25;
        state.word127 = state.word17 ^ state.word127;
        state.word73 = state.word127 ^ state.word73;
        // word127 = word1 ^ (word25 | word1) reduces to word25 & ~word1. It is used twice: masked
        // against word33 here, and XORed in when word116 is built for word26.
        state.word127 = state.word25 | state.word1;
        state.word127 = state.word1 ^ state.word127;
        state.word80 = state.word33 & ~state.word127;
        state.word80 = state.word69 ^ state.word80;
        state.word80 = state.word9 | state.word80;
        state.word137 = state.word1 | state.word137;
        state.word137 = state.word152 ^ state.word137;
        state.word8 = state.word137 ^ state.word8;
        // word8, updated just above, masks the values prepared from word24, word32 and word0; the
        // masked terms are XORed with partners and, through word62, complete word41, word27,
        // word31 and word84.
        state.word151 = state.word8 & state.word151;
        state.word151 = state.word116 ^ state.word151;
        state.word151 = state.word62 & state.word151;
        state.word157 = state.word8 & state.word157;
        state.word157 = state.word79 ^ state.word157;
        state.word157 = state.word157 | state.word62;
        state.word76 = state.word8 & state.word76;
        state.word76 = state.word139 ^ state.word76;
        state.word76 = state.word62 | state.word76;
        state.word120 = state.word8 & state.word120;
        state.word120 = state.word91 ^ state.word120;
        state.word120 = state.word120 & ~state.word62;
        state.word161 = state.word8 & state.word161;
        state.word161 = state.word113 ^ state.word161;
        state.word76 = state.word161 ^ state.word76;
        state.word41 = state.word76 ^ state.word41;
        state.word164 = state.word8 & ~state.word164;
        state.word164 = state.word142 ^ state.word164;
        state.word157 = state.word164 ^ state.word157;
        state.word27 = state.word157 ^ state.word27;
        // Products of the new word27 with word5: word157 = word5 ^ (word5 & ~word27) reduces to
        // word5 & word27, and word76 and word161 are reused for word5 ^ word27 and word5 &
        // ~word27.
        state.word157 = state.word5 & ~state.word27;
        state.word157 = state.word5 ^ state.word157;
        state.word142 = state.word27 | state.word5;
        state.word76 = state.word5 ^ state.word27;
        state.word161 = state.word5 & ~state.word27;
        state.word151 = state.word164 ^ state.word151;
        state.word31 = state.word151 ^ state.word31;
        state.word110 = state.word8 & state.word110;
        state.word110 = state.word150 ^ state.word110;
        state.word120 = state.word110 ^ state.word120;
        state.word84 = state.word120 ^ state.word84;
        state.word120 = state.word5 | state.word84;
        state.word110 = state.word5 & ~state.word84;
        // word58 follows the same fold pattern with word1, and the lines after derive its
        // combinations with word34 and word42. word164 = word58 | (word34 & ~word58) reduces to
        // word58 | word34, the same as word113, and word139 = word58 & ~(word58 & ~word34) reduces
        // to word58 & word34.
        state.word64 = state.word64 & ~state.word1;
        state.word64 = state.word145 ^ state.word64;
        state.word58 = state.word64 ^ state.word58;
        state.word64 = state.word42 & state.word58;
        state.word145 = state.word34 ^ state.word58;
        state.word150 = state.word42 & state.word145;
        state.word151 = state.word34 & ~state.word58;
        state.word164 = state.word58 | state.word151;
        state.word113 = state.word34 | state.word58;
        state.word91 = state.word58 & ~state.word34;
        state.word139 = state.word58 & ~state.word91;
        state.word79 = state.word50 & ~state.word91;
        // word116 = word1 & ~word25 is used twice: masked by ~word33 here toward word133 and
        // word40, and ANDed with word33 below toward word131 and word26.
        state.word116 = state.word1 & ~state.word25;
        state.word137 = state.word116 & ~state.word33;
        state.word137 = state.word9 | state.word137;
        state.word137 = state.word85 ^ state.word137;
        state.word133 = state.word137 ^ state.word133;
        state.word40 = state.word133 ^ state.word40;
        // word140 = word136 ^ (word40 & ~word140): for word40 = 0 this is word136, and for word40
        // = 1 with the old word140 = 0 it is the complement of word136 in that bit. The other
        // three pairs follow the same shape, word93 using AND instead of AND-NOT, and word89 is
        // additionally XORed with word1.
        state.word140 = state.word40 & ~state.word140;
        state.word140 = state.word136 ^ state.word140;
        state.word15 = state.word140 ^ state.word15;
        state.word140 = state.word15 & ~state.word23;
        state.word136 = state.word31 | state.word15;
        state.word133 = state.word15 & state.word23;
        state.word89 = state.word40 & ~state.word89;
        state.word89 = state.word158 ^ state.word89;
        state.word89 = state.word89 ^ state.word1;
        state.word158 = state.word89 & state.word115;
        state.word95 = state.word40 & ~state.word95;
        state.word95 = state.word107 ^ state.word95;
        state.word37 = state.word95 ^ state.word37;
        state.word95 = state.word37 & ~state.word5;
        state.word107 = state.word5 | state.word37;
        state.word93 = state.word40 & state.word93;
        state.word93 = state.word159 ^ state.word93;
        state.word19 = state.word93 ^ state.word19;
        state.word93 = state.word19 & ~state.word27;
        state.word159 = state.word27 | state.word19;
        state.word116 = state.word33 & state.word116;
        state.word116 = state.word127 ^ state.word116;
        state.word116 = state.word9 | state.word116;
        state.word116 = state.word73 ^ state.word116;
        state.word131 = state.word116 ^ state.word131;
        state.word26 = state.word131 ^ state.word26;
        // word26, just updated, drives this block with word34, word58, word42 and word50 and, for
        // a second group of terms, word135, word2, word105 and word10, with word4 masking late
        // steps. The block updates word7, word21, word57, word47 and word39.
        state.word131 = state.word26 & ~state.word113;
        state.word131 = state.word42 & state.word131;
        state.word73 = state.word26 & ~state.word58;
        state.word73 = state.word42 | state.word73;
        state.word113 = state.word113 ^ state.word26;
        state.word131 = state.word113 ^ state.word131;
        state.word127 = state.word26 & state.word34;
        state.word127 = state.word58 ^ state.word127;
        state.word127 = state.word42 & state.word127;
        state.word137 = state.word26 & ~state.word91;
        state.word137 = state.word151 ^ state.word137;
        state.word85 = state.word42 & state.word137;
        state.word85 = state.word139 ^ state.word85;
        state.word152 = state.word26 & state.word164;
        state.word152 = state.word34 ^ state.word152;
        state.word64 = state.word152 ^ state.word64;
        state.word64 = state.word50 & state.word64;
        // word69 and word152 both start as word2 | word135 | word26; word69 later gets word97 and
        // word139 XORed in, and word152 becomes its XOR with word26.
        state.word152 = state.word135 | state.word26;
        state.word69 = state.word2 | state.word152;
        state.word152 = state.word2 | state.word152;
        state.word152 = state.word26 ^ state.word152;
        state.word128 = state.word26 & ~state.word34;
        state.word128 = state.word145 ^ state.word128;
        state.word114 = state.word42 & state.word128;
        state.word128 = state.word128 & ~state.word42;
        state.word72 = state.word26 & ~state.word139;
        state.word72 = state.word58 ^ state.word72;
        state.word94 = state.word26 & state.word135;
        state.word123 = state.word94 & ~state.word34;
        state.word123 = state.word118 ^ state.word123;
        // word105, updated in the first block, reappears here as a mask for several terms built
        // from word94, word48, word69 and word141.
        state.word123 = state.word123 & ~state.word105;
        state.word125 = state.word94 & ~state.word2;
        state.word134 = state.word94 ^ state.word2;
        state.word134 = state.word134 | state.word34;
        state.word134 = state.word94 ^ state.word134;
        state.word134 = state.word105 | state.word134;
        state.word97 = state.word26 & ~state.word91;
        state.word97 = state.word91 ^ state.word97;
        state.word97 = state.word97 & ~state.word42;
        state.word97 = state.word137 ^ state.word97;
        state.word79 = state.word97 ^ state.word79;
        state.word97 = state.word135 ^ state.word26;
        state.word69 = state.word97 ^ state.word69;
        state.word137 = state.word34 & state.word69;
        state.word137 = state.word105 | state.word137;
        state.word69 = state.word34 & ~state.word69;
        state.word86 = state.word2 | state.word97;
        state.word48 = state.word86 | state.word34;
        state.word48 = state.word152 ^ state.word48;
        state.word134 = state.word48 ^ state.word134;
        state.word134 = state.word10 & state.word134;
        state.word86 = state.word86 & ~state.word34;
        state.word48 = state.word26 & ~state.word135;
        state.word96 = state.word48 ^ state.word96;
        state.word96 = state.word96 & ~state.word105;
        state.word152 = state.word48 ^ state.word2;
        // word48 = word26 & ~(word26 & ~word135) reduces to word26 & word135, the same as word94.
        state.word48 = state.word26 & ~state.word48;
        state.word48 = state.word2 | state.word48;
        state.word48 = state.word94 ^ state.word48;
        state.word48 = state.word34 & ~state.word48;
        state.word48 = state.word97 ^ state.word48;
        state.word13 = state.word26 & state.word91;
        state.word13 = state.word91 ^ state.word13;
        state.word13 = state.word42 & ~state.word13;
        state.word13 = state.word113 ^ state.word13;
        state.word64 = state.word13 ^ state.word64;
        state.word13 = state.word26 & ~state.word34;
        state.word13 = state.word58 ^ state.word13;
        state.word128 = state.word13 ^ state.word128;
        state.word128 = state.word50 & ~state.word128;
        state.word113 = state.word42 & ~state.word13;
        state.word113 = state.word72 ^ state.word113;
        state.word113 = state.word50 & state.word113;
        state.word72 = state.word26 & ~state.word145;
        state.word72 = state.word145 ^ state.word72;
        state.word150 = state.word72 ^ state.word150;
        state.word150 = state.word50 & ~state.word150;
        state.word150 = state.word85 ^ state.word150;
        state.word150 = state.word4 | state.word150;
        state.word72 = state.word42 & ~state.word72;
        state.word85 = state.word26 & ~state.word151;
        state.word85 = state.word145 ^ state.word85;
        state.word85 = state.word42 | state.word85;
        state.word85 = state.word13 ^ state.word85;
        state.word113 = state.word85 ^ state.word113;
        state.word150 = state.word113 ^ state.word150;
        state.word7 = state.word150 ^ state.word7;
        state.word136 = state.word7 & state.word136;
        state.word150 = state.word26 & ~state.word34;
        state.word150 = state.word139 ^ state.word150;
        state.word139 = state.word42 & ~state.word150;
        state.word139 = state.word150 ^ state.word139;
        state.word150 = state.word26 & state.word58;
        state.word150 = state.word145 ^ state.word150;
        state.word145 = state.word42 & state.word150;
        state.word145 = state.word34 ^ state.word145;
        state.word145 = state.word50 & state.word145;
        state.word145 = state.word127 ^ state.word145;
        state.word145 = state.word4 | state.word145;
        state.word73 = state.word150 ^ state.word73;
        state.word128 = state.word73 ^ state.word128;
        state.word145 = state.word128 ^ state.word145;
        state.word21 = state.word145 ^ state.word21;
        // Products of the new word21 with word37, word5 and word84. word128 = word37 & ~(word37 &
        // ~word21) reduces to word37 & word21, and word85 and word13 both start as word5 | word113
        // and split afterwards.
        state.word145 = state.word37 & ~state.word21;
        state.word128 = state.word37 & ~state.word145;
        state.word107 = state.word145 ^ state.word107;
        state.word107 = state.word107 & ~state.word84;
        state.word107 = state.word21 ^ state.word107;
        state.word73 = state.word5 | state.word145;
        state.word73 = state.word37 ^ state.word73;
        state.word73 = state.word84 | state.word73;
        state.word150 = state.word5 | state.word145;
        state.word127 = state.word145 & ~state.word5;
        state.word113 = state.word21 & ~state.word37;
        state.word85 = state.word5 | state.word113;
        state.word13 = state.word5 | state.word113;
        state.word13 = state.word128 ^ state.word13;
        state.word128 = state.word37 | state.word113;
        state.word85 = state.word128 ^ state.word85;
        state.word85 = state.word84 | state.word85;
        state.word128 = state.word128 & ~state.word5;
        state.word128 = state.word21 ^ state.word128;
        state.word85 = state.word128 ^ state.word85;
        state.word113 = state.word113 & ~state.word5;
        state.word113 = state.word145 ^ state.word113;
        state.word110 = state.word113 ^ state.word110;
        state.word113 = state.word37 | state.word21;
        state.word95 = state.word113 ^ state.word95;
        state.word113 = state.word84 & ~state.word95;
        state.word113 = state.word21 ^ state.word113;
        state.word73 = state.word95 ^ state.word73;
        state.word95 = state.word21 ^ state.word5;
        state.word145 = state.word95 | state.word84;
        state.word145 = state.word127 ^ state.word145;
        state.word95 = state.word95 | state.word84;
        state.word95 = state.word13 ^ state.word95;
        state.word13 = state.word21 ^ state.word37;
        state.word150 = state.word13 ^ state.word150;
        // word120 held word5 | word84 and now absorbs word150, which combines word5 | word145 with
        // word21 ^ word37.
        state.word120 = state.word150 ^ state.word120;
        state.word150 = state.word26 & state.word164;
        state.word72 = state.word150 ^ state.word72;
        state.word72 = state.word50 & state.word72;
        state.word72 = state.word131 ^ state.word72;
        state.word72 = state.word72 & ~state.word4;
        state.word72 = state.word79 ^ state.word72;
        state.word57 = state.word72 ^ state.word57;
        // Products of the new word57 with word41 and word3: word72 and word79 both get word57 &
        // ~word41, word131, word150 and word128 all get word57 & word41, and word127 = word3 &
        // (word41 ^ word57).
        state.word72 = state.word57 & ~state.word41;
        state.word79 = state.word57 & ~state.word41;
        state.word131 = state.word57 & state.word41;
        state.word150 = state.word57 & state.word41;
        state.word13 = state.word57 & state.word3;
        state.word127 = state.word41 ^ state.word57;
        state.word127 = state.word3 & state.word127;
        state.word128 = state.word57 & state.word41;
        state.word164 = state.word26 & state.word164;
        state.word164 = state.word151 ^ state.word164;
        state.word114 = state.word164 ^ state.word114;
        state.word114 = state.word50 & ~state.word114;
        state.word114 = state.word139 ^ state.word114;
        state.word114 = state.word114 & ~state.word4;
        state.word114 = state.word64 ^ state.word114;
        state.word47 = state.word114 ^ state.word47;
        // word114 = word135 & ~word26, and word64 = word114 | word26 reduces to word135 | word26;
        // the group that follows builds word134 (with word25 XORed in), word69, word64, word141
        // and word91 from these.
        state.word114 = state.word135 & ~state.word26;
        state.word64 = state.word114 | state.word26;
        state.word139 = state.word64 & ~state.word2;
        state.word139 = state.word135 ^ state.word139;
        state.word86 = state.word139 ^ state.word86;
        state.word137 = state.word86 ^ state.word137;
        state.word134 = state.word137 ^ state.word134;
        state.word134 = state.word134 ^ state.word25;
        // Products of word115 and word134: word137 and word164 both hold word115 | word134, and
        // word86 and word151 both hold word134 & ~word115.
        state.word137 = state.word115 | state.word134;
        state.word86 = state.word134 & ~state.word115;
        state.word164 = state.word115 | state.word134;
        state.word151 = state.word134 & ~state.word115;
        state.word69 = state.word139 ^ state.word69;
        state.word64 = state.word64 & ~state.word2;
        state.word64 = state.word64 & ~state.word34;
        state.word64 = state.word125 ^ state.word64;
        state.word64 = state.word10 & ~state.word64;
        state.word141 = state.word114 ^ state.word141;
        state.word141 = state.word141 | state.word34;
        state.word141 = state.word2 ^ state.word141;
        state.word141 = state.word105 | state.word141;
        state.word125 = state.word2 | state.word114;
        state.word125 = state.word135 ^ state.word125;
        state.word91 = state.word34 & state.word125;
        state.word91 = state.word152 ^ state.word91;
        state.word91 = state.word91 & ~state.word105;
        state.word91 = state.word48 ^ state.word91;
        state.word125 = state.word125 & ~state.word34;
        state.word125 = state.word97 ^ state.word125;
        state.word141 = state.word125 ^ state.word141;
        // word125 = word114 ^ (word114 & ~word2) reduces to word114 & word2, that is word135 &
        // word2 & ~word26; a bit with word135 = 1, word2 = 1 and word26 = 0 gives 1.
        state.word125 = state.word114 & ~state.word2;
        state.word125 = state.word114 ^ state.word125;
        state.word125 = state.word34 & state.word125;
        state.word125 = state.word118 ^ state.word125;
        state.word123 = state.word125 ^ state.word123;
        state.word123 = state.word10 & ~state.word123;
        state.word123 = state.word91 ^ state.word123;
        state.word39 = state.word123 ^ state.word39;
        // The sequence ends with products of the new word39 and word31 left in the state: word123
        // and word125 both get word39 & ~word31, word118 and word48 both get word39 & word31, and
        // word91 gets their XOR; word67 is then rebuilt from word2, word114 and word97.
        state.word123 = state.word39 & ~state.word31;
        state.word91 = state.word31 ^ state.word39;
        state.word125 = state.word39 & ~state.word31;
        state.word118 = state.word39 & state.word31;
        state.word48 = state.word39 & state.word31;
        state.word67 = state.word2 | state.word114;
        state.word67 = state.word97 ^ state.word67;
    }
}
