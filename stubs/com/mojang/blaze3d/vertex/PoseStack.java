// Stand-in for Minecraft 1.21.1's PoseStack (no registry serves Minecraft): a stack of real JOML matrices,
// used by GuiGraphics to place the strings it records.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f()));
    }

    public void pushPose() {
        stack.push(new Pose(new Matrix4f(stack.peek().pose)));
    }

    public void popPose() {
        if (stack.size() <= 1) throw new IllegalStateException("popPose without pushPose");
        stack.pop();
    }

    public void translate(float x, float y, float z) {
        stack.peek().pose.translate(x, y, z);
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void scale(float x, float y, float z) {
        stack.peek().pose.scale(x, y, z);
    }

    public void mulPose(Quaternionf q) {
        stack.peek().pose.rotate(q);
    }

    /** Maps a local point to screen space through the current matrix. */
    public Vector3f apply(float x, float y) {
        return stack.peek().pose.transformPosition(new Vector3f(x, y, 0));
    }

    private record Pose(Matrix4f pose) {
    }
}
