// Stand-in for Minecraft's PoseStack: a stack of translations.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public class PoseStack {

    /**
     * Entries hold only an offset, not Minecraft's full pose matrices.
     */
    private final Deque<double[]> poses = new ArrayDeque<>(List.of(new double[3]));

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(double x, double y, double z) {
        double[] pose = poses.peek();
        pose[0] += x;
        pose[1] += y;
        pose[2] += z;
    }

    public double[] translation() {
        return poses.peek();
    }
}
