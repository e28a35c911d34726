package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** Stand-in for the game client's pose stack: JOML matrices over an identity. */
public class PoseStack {
    private final Deque<Matrix4f> stack = new ArrayDeque<>(java.util.List.of(new Matrix4f()));

    public void pushPose() { stack.push(new Matrix4f(stack.peek())); }

    public void popPose() { stack.pop(); }

    public void mulPose(Quaternionf rotation) { stack.peek().rotate(rotation); }

    public void translate(float x, float y, float z) { stack.peek().translate(x, y, z); }

    /**
     * last() returns the matrix itself; the game's returns a pose holding it.
     */
    public Matrix4f last() { return stack.peek(); }

    public int depth() { return stack.size() - 1; }
}
