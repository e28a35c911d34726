package com.example.freelook.mixin;

import com.example.freelook.FreeLookMod;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemInHandRenderer.class)
public abstract class ItemInHandRendererMixin {

    @Inject(method = "renderHandsWithItems", at = @At("HEAD"))
    private void freelook$begin(float partialTicks, PoseStack poseStack,
                                MultiBufferSource.BufferSource buffer, LocalPlayer player,
                                int light, CallbackInfo ci) {
        // push here and pop at RETURN so the tilt never stays on the stack after the hand render.
        poseStack.pushPose();
        // The push comes before this early return, so the pop at RETURN is always matched.
        if (!FreeLookMod.isActive()) return;

        // tilt by the camera pitch, turn by the free-look yaw, then undo the reference pitch.
        poseStack.mulPose(Axis.XP.rotationDegrees(FreeLookMod.handAngle(FreeLookMod.currentAbsPitch)));
        poseStack.mulPose(Axis.YP.rotationDegrees(FreeLookMod.currentYaw));
        poseStack.mulPose(Axis.XP.rotationDegrees(-FreeLookMod.handAngle(FreeLookMod.currentHandRef)));

        float pull = FreeLookMod.currentPull;
        // Skips the translation when the pull is negligible.
        if (pull > 0.001f) {
            // pull the hands back and down as the view tilts down.
            poseStack.translate(0f,
                    -FreeLookMod.HAND_PULL_Y * pull,
                    FreeLookMod.HAND_PULL_Z * pull);
        }
    }

    @Inject(method = "renderHandsWithItems", at = @At("RETURN"))
    private void freelook$end(float partialTicks, PoseStack poseStack,
                              MultiBufferSource.BufferSource buffer, LocalPlayer player,
                              int light, CallbackInfo ci) {
        // Pops unconditionally to match the unconditional push at HEAD.
        poseStack.popPose();
    }
}
