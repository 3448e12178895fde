/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.compiler;

/** One compilation step of a CompilerJob. */
public abstract class Compiler {
    public static final Depth DEPTH_ZERO = new Depth(0);
    public static final Depth DEPTH_ONE = new Depth(1);
    public static final Depth DEPTH_INFINITE = new Depth(Integer.MAX_VALUE);

    /** Runs the step; false if it failed. */
    public abstract boolean compile();

    /** How deep into folders a compilation goes. */
    public static final class Depth {
        private final int depth;

        private Depth(int depth) { this.depth = depth; }

        public boolean isLastDepth() { return depth == 0; }

        public Depth nextDepth() { return depth == 0 || depth == Integer.MAX_VALUE ? this : new Depth(depth - 1); }
    }
}
