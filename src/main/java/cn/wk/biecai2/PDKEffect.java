package cn.wk.biecai2;

/**
 * Effect of the panel (niao, pubu); this game creates none.
 */
public class PDKEffect {
}
