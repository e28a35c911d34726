/*
 * Turns the local player's rendered head, and the hat with it, by the free-look rotation after the
 * model's own animation has run, only while free-look is engaged and the player is standing or
 * crouching.
 */
package com.example.freelook.mixin;

import com.example.freelook.FreeLookMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HumanoidModel.class)
public abstract class HumanoidModelMixin {

    @Shadow
    public ModelPart head;
    @Shadow
    public ModelPart hat;

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
            at = @At("TAIL"))
    private void freelook$head(LivingEntity entity, float limbSwing, float limbSwingAmount,
                               float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        if (!FreeLookMod.isActive() || entity != Minecraft.getInstance().player) return;
        // Only rotate the head while standing or crouching.
        Pose pose = entity.getPose();
        if (pose != Pose.STANDING && pose != Pose.CROUCHING) return;
        // Add the free-look yaw to the head (capped to ±90°), use the free-look
        // pitch, and let the hat follow the head.
        float yaw = head.yRot + FreeLookMod.currentYaw * Mth.DEG_TO_RAD;
        // Example: a head yaw of 0.5 rad plus 70° (about 1.22 rad) gives 1.72 rad, which is
        // clamped to π/2 (about 1.571 rad).
        head.yRot = Mth.clamp(yaw, -Mth.HALF_PI, Mth.HALF_PI);
        // Pitch comes from the absolute free-look pitch and overwrites the head pitch set by the
        // model's own animation.
        head.xRot = FreeLookMod.currentAbsPitch * Mth.DEG_TO_RAD;
        hat.copyFrom(head);
    }
}
