/*
 * Holds the words the bitsliced round classes read and write, as plain package-private long fields
 * with no methods, so one instance passed to several rounds is the state they share. Every field
 * starts at zero when an instance is made, and nothing here resets a field between rounds.
 */
package unnamed;

// Shared word state of the bitsliced rounds: one 64-bit lane word per field, nothing else.
final class CipherState {
    // w0..: BitsliceTransform and BitslicedRound
    long w0, w1, w2, w3, w4, w5, w6, w7, w8, w9, w10, w11, w12, w13, w14, w15, w16, w17, w18, w19;
    long w20, w21, w22, w23, w24, w25, w26, w27, w28, w29, w30, w31, w32, w33, w34, w35, w36, w37;
    long w38, w39, w40, w41, w42, w43, w44, w45, w46, w47, w48, w49, w50, w51, w52, w53, w54, w55;
    long w56, w57, w58, w59, w60, w61, w62, w63, w64, w65, w66, w67, w68, w69, w70, w71, w72, w73;
    long w74, w75, w76, w77, w78, w79, w80, w81, w82, w83, w84, w85, w86, w87, w88, w89, w90, w91;
    long w92, w93, w94, w95, w96, w97, w98, w99, w100, w101, w102, w103, w104, w105, w106, w107;
    long w108, w109, w110, w111, w112, w113, w114, w115, w116, w117, w118, w119, w120, w121, w122;
    long w123, w124, w125, w126, w127, w128, w129, w130, w131, w132, w133, w134, w135, w136, w137;
    long w138, w139, w140, w141, w142, w143, w144, w145, w146, w147, w148, w149, w150, w151, w152;
    long w153, w154, w155, w156, w157, w158, w159, w160, w161, w162, w163, w164, w165, w166, w167;
    /**
     * The w numbering jumps from w168 to w171, so a name can't be assumed by counting; check the
     * declaration first.
     */
    long w168, w171, w172, w173, w174, w175, w176, w177, w178, w179, w180, w181, w182, w183, w184;
    long w185, w186, w187;
    // word0..: BitslicePermutation
    long word0, word1, word2, word3, word4, word5, word6, word7, word8, word9, word10, word11;
    /**
     * word12 is not declared, and this group skips other numbers too, such as word30, word43,
     * word46 and word148, so check a declaration before using a word.
     */
    long word13, word14, word15, word16, word17, word18, word19, word20, word21, word22, word23;
    long word24, word25, word26, word27, word28, word29, word31, word32, word33, word34, word35;
    long word36, word37, word38, word39, word40, word41, word42, word44, word45, word47, word48;
    long word49, word50, word52, word53, word54, word56, word57, word58, word59, word60, word61;
    long word62, word63, word64, word65, word66, word67, word68, word69, word70, word71, word72;
    long word73, word74, word75, word76, word77, word78, word79, word80, word81, word82, word84;
    long word85, word86, word87, word88, word89, word91, word92, word93, word94, word95, word96;
    long word97, word98, word99, word100, word101, word102, word103, word104, word105, word106;
    long word107, word108, word110, word111, word112, word113, word114, word115, word116, word117;
    long word118, word119, word120, word121, word122, word123, word124, word125, word126, word127;
    long word128, word129, word130, word131, word132, word133, word134, word135, word136, word137;
    long word138, word139, word140, word141, word142, word143, word144, word145, word146, word147;
    long word149, word150, word151, word152, word153, word154, word155, word157, word158, word159;
    long word160, word161, word162, word163, word164;
    // letter names: BitsliceRound
    long A, B, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, Y, Z, a, b, c, d, e, g;
    long h, i, j, k, l, m, n, o, p, q, r, s, t, v, w, x, y, z, aA, aB, aC, aD, aE, aF, aH, aI, aJ;
    long aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY, aZ, aa, ab, ac, ad, ae, af, ag;
    long ah, ai, aj, ak, al, am, an, ao, ap, aq, ar, as, at, au, av, aw, ax, ay, az, bA, bB, bC, bD;
    long bE, bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bS, bT, bU, bV, bW, bX, bY, bZ, ba, bb;
    long bc, bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bn, bo, bp, bq, br, bs, bu, bv, bw, bx, by, bz;
    /**
     * The c-prefixed names run cA to cG in capitals but ca to cz in lower case.
     */
    long cA, cB, cC, cD, cE, cF, cG, ca, cb, cc, cd, ce, cf, cg, ch, ci, cj, ck, cl, cm, cn, co, cp;
    long cq, cr, cs, ct, cu, cv, cw, cx, cy, cz;
}
