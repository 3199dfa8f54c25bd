// Stand-in for the obfuscated animator set of the bundled animation library; hands the work to nineoldandroids.
package com.b.a;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.List;

public class d {
    private final AnimatorSet set = new AnimatorSet();
    private final ArrayList<x> children = new ArrayList<x>();

    /** Plays the given x animators together. */
    public void a(List animators) {
        ArrayList<Animator> played = new ArrayList<Animator>();
        for (Object child : animators) {
            children.add((x) child);
            played.add(((x) child).animator);
        }
        set.playTogether(played);
    }

    public void start() {
        for (x child : children) {
            child.applyFields();
        }
        set.start();
    }

    public void c() {
        set.cancel();
    }
}
