/*
 * Lets free-look drive the camera: at the start of Camera.setup for the local player it advances
 * the easing once through frameUpdate, then rewrites the arguments of the first setRotation call
 * so yaw gains the eased free-look offset and pitch takes the eased absolute pitch. The head hook
 * runs before those arguments are changed, so both read this frame's values.
 */
package com.example.freelook.mixin;

import com.example.freelook.FreeLookMod;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(Camera.class)
public abstract class CameraMixin {

    @Shadow
    private Entity entity;

    @Inject(method = "setup", at = @At("HEAD"))
    private void freelook$frame(BlockGetter level, Entity entity, boolean detached,
                                boolean thirdPersonReverse, float partialTick, CallbackInfo ci) {
        if (entity == Minecraft.getInstance().player) {
            FreeLookMod.frameUpdate();
        }
    }

    @ModifyArgs(
            method = "setup",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/Camera;setRotation(FF)V",
                    ordinal = 0))
    private void freelook$angles(Args args) {
        if (!FreeLookMod.isActive() || entity != Minecraft.getInstance().player) return;
        float yaw = args.get(0);
        args.set(0, yaw + FreeLookMod.currentYaw);
        // Pitch is replaced rather than offset: with the player at 10° and currentAbsPitch at 40°,
        // the camera pitches to 40°.
        args.set(1, FreeLookMod.currentAbsPitch);
    }
}
