/* Stand-in for the billing SDK's native library libmegjb: CmgameApplication only loads it, and
 * nothing here calls into it, so it is empty. */
