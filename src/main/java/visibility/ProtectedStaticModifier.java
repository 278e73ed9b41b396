package visibility;

import Ig.l0_2;
import Ig.m0_2;

public final class ProtectedStaticModifier extends m0_2 {
    /**
     * The only instance; the constructor is private.
     */
    public static final ProtectedStaticModifier INSTANCE = new ProtectedStaticModifier();

    private ProtectedStaticModifier() {
        super("protected_static", true);
    }

    /**
     * Renders as plain protected; the static part survives only inside a comment.
     */
    @Override
    public String b() {
        return "protected/*protected static*/";
    }

    @Override
    public m0_2 d() {
        return l0_2.g_2.c;
    }
}
