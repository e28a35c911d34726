package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.LocalPlayer;

import org.joml.Matrix4f;

/** Stand-in for the game client's hand renderer: keeps the matrix the hands are drawn with. */
public class ItemInHandRenderer {
    public Matrix4f handPose;

    public void renderHandsWithItems(float partialTicks, PoseStack poseStack, MultiBufferSource.BufferSource buffer,
                                     LocalPlayer player, int light) {
        handPose = new Matrix4f(poseStack.last());
    }
}
