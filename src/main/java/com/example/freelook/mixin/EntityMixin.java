package com.example.freelook.mixin;

import com.example.freelook.FreeLookMod;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class EntityMixin {

    @Inject(method = "turn", at = @At("HEAD"), cancellable = true)
    private void freelook$turn(double yRot, double xRot, CallbackInfo ci) {
        // While free-look is held the mouse moves the camera, not the local player. During the
        // return the player turns as usual.
        if (!FreeLookMod.holding || (Object) this != Minecraft.getInstance().player) return;
        FreeLookMod.addLook(yRot, xRot);
        ci.cancel();
    }
}
