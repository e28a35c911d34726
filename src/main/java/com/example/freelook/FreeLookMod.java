package com.example.freelook;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

@Mod(value = FreeLookMod.MODID, dist = Dist.CLIENT)
public class FreeLookMod {
    public static final String MODID = "freelook";

    // ---- camera free-look ranges (degrees) ----
    public static final float MAX_YAW = 70.0f;         // max head turn right/left
    public static final float MAX_PITCH_UP = 60.0f;    // look up
    public static final float MAX_PITCH_DOWN = 55.0f;  // look down

    // ---- easing (exp smoothing, framerate independent). hand is slower = lag ----
    public static final float FOLLOW_SPEED = 22f;
    public static final float RETURN_SPEED = 11f;
    public static final float HAND_SPEED_ENTER = 3.5f;
    public static final float HAND_SPEED_RETURN = 9f;

    // ---- mouse delta -> degrees of free-look ----
    public static final float SENSITIVITY_MULT = 0.55f;
    public static final float MOUSE_FACTOR = 0.0825f;

    /** How far the hands are pulled back (Z) and down (Y) at full pull; share of downward pitch the hand follows. */
    public static final float HAND_PULL_Z = 0.42f;
    public static final float HAND_PULL_Y = 0.14f;
    public static final float HAND_PITCH_FOLLOW = 0.55f;

    /**
     * Hand-only tilt. Positive (downward) pitch is scaled by HAND_PITCH_FOLLOW,
     * negative pitch passes through unchanged.
     */
    public static float handAngle(float degrees) {
        if (degrees > 0f) degrees *= HAND_PITCH_FOLLOW;
        return degrees;
    }

    // ---- state (exposed to mixins) ----
    /** Free-look was wanted on the last tick (key held, no screen, not locked). */
    public static boolean holding = false;
    /** Free-look engaged, including the return animation. */
    public static boolean active = false;
    /** true -> animating back to the player's own view. */
    private static boolean returning = false;
    /**
     * Set by cancelFreeLook and cleared only when the key is released, so holding the key after a
     * cancel does not re-engage free-look.
     */
    private static boolean locked = false;

    // current (eased) rotation
    public static float currentYaw = 0f;      // degrees, y = view.y + currentYaw
    public static float currentAbsPitch = 0f; // absolute degrees
    public static float currentHandRef = 0f;  // pitch reference for hand tilt
    public static float currentPull = 0f;     // hand pull fraction
    /** 0..1 share of other mods' camera rotation that is suppressed. */
    public static float cameraSuppress = 0f;

    // target rotation
    private static float targetYaw = 0f;
    private static float targetAbsPitch = 0f;

    /**
     * Zero means no frame has been timed yet. It is never reset, so the first frame after an idle
     * stretch gets the 0.1 s cap.
     */
    private static long lastFrameNanos = 0L;

    public static final KeyMapping KEY = new KeyMapping(
            "key.freelook.hold",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_LEFT_ALT,
            "key.categories.freelook");

    public FreeLookMod(IEventBus modBus) {
        modBus.addListener(FreeLookMod::registerKeys);
        NeoForge.EVENT_BUS.register(ClientEvents.class);
        modBus.addListener((FMLClientSetupEvent e) -> {
            if (ModList.get().isLoaded("tacz")) e.enqueueWork(TaczCompat::register);
        });
    }

    private static void registerKeys(RegisterKeyMappingsEvent e) {
        e.register(KEY);
    }

    /** Whether free-look is engaged. */
    public static boolean isActive() {
        return active;
    }

    /** Aborts free-look and begins the smooth return; stays locked until the key is released. */
    public static void cancelFreeLook() {
        // Does nothing while inactive, so a cancel never locks out the next key press.
        if (!active) return;
        locked = true;
        holding = false;
        returning = true;
    }

    /**
     * Adds mouse movement to the free-look target, clamped to the allowed range.
     */
    public static void addLook(double dYaw, double dPitch) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        // Negative pitch is up, so the allowed range is -60° to 55°. Only the target is bounded
        // here; the eased value follows it.
        // Example: a mouse delta of 100 moves the target 8.25°.
        targetYaw = Mth.clamp(targetYaw + (float) dYaw * MOUSE_FACTOR, -MAX_YAW, MAX_YAW);
        targetAbsPitch = Mth.clamp(targetAbsPitch + (float) dPitch * MOUSE_FACTOR,
                -MAX_PITCH_UP, MAX_PITCH_DOWN);
    }

    /** Called once per render frame from CameraMixin before eased values read. */
    public static void frameUpdate() {
        if (!active) return;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        updateSmoothing(player.getXRot());
    }

    private static void updateSmoothing(float basePitch) {
        long now = System.nanoTime();
        // The first timed frame assumes about 60 fps. Later gaps are capped at 0.1 s so a stall
        // cannot make the easing jump, and a negative gap becomes 0.
        float dt = (lastFrameNanos == 0L)
                ? 0.016f
                : Mth.clamp((now - lastFrameNanos) / 1_000_000_000f, 0f, 0.1f);
        lastFrameNanos = now;

        // While returning, the target tracks the player's own pitch every frame, so the return
        // ends where the player looks now, even if that changed.
        if (returning) {
            targetYaw = 0f;
            targetAbsPitch = basePitch;
        }

        float refTarget = returning ? basePitch : 0f;
        float pullTarget = returning ? 0f : pullFor(currentAbsPitch);

        // At 60 fps (dt 0.016), FOLLOW_SPEED 22 closes about 30% of the gap per frame and
        // RETURN_SPEED 11 about 16%. The total time does not depend on frame rate.
        float k = 1f - (float) Math.exp(-(returning ? RETURN_SPEED : FOLLOW_SPEED) * dt);
        float kHand = 1f - (float) Math.exp(-(returning ? HAND_SPEED_RETURN : HAND_SPEED_ENTER) * dt);

        // suppression of other mods' camera rotation fades out with the return.
        cameraSuppress += ((returning ? 0f : 1f) - cameraSuppress) * k;

        currentHandRef += (refTarget - currentHandRef) * kHand;
        currentPull += (pullTarget - currentPull) * kHand;

        currentYaw += (targetYaw - currentYaw) * k;
        currentAbsPitch += (targetAbsPitch - currentAbsPitch) * k;
        currentAbsPitch = Mth.clamp(currentAbsPitch, -90f, 90f);

        // The return finishes only when every eased value is within tolerance. Pitch and hand
        // reference are not zeroed because entry reseeds them.
        if (returning
                && Math.abs(currentYaw) < 0.3f
                && Math.abs(currentAbsPitch - basePitch) < 0.3f
                && Math.abs(currentHandRef - basePitch) < 0.3f
                && currentPull < 0.01f
                && cameraSuppress < 0.02f) {
            active = false;
            returning = false;
            currentYaw = 0f;
            currentPull = 0f;
            cameraSuppress = 0f;
        }
    }

    private static float pullFor(float absPitch) {
        // Only downward pitch pulls. 27.5° gives t 0.5 and pull 0.5, 55° or more gives full pull,
        // and looking up gives none.
        float t = Mth.clamp(absPitch / MAX_PITCH_DOWN, 0f, 1f);
        return t * t * (3f - 2f * t); // smoothstep
    }

    public static class ClientEvents {
        @SubscribeEvent
        public static void tick(ClientTickEvent.Post e) {
            Minecraft mc = Minecraft.getInstance();
            LocalPlayer player = mc.player;

            boolean keyDown = KEY.isDown();
            // Releasing the key is the only thing that clears the lock.
            if (!keyDown) locked = false;

            // wanted while the key is held with no screen open, outside front third person.
            boolean want = player != null
                    && mc.screen == null
                    && keyDown
                    && !locked
                    && mc.options.getCameraType() != CameraType.THIRD_PERSON_FRONT;

            // Acts only on the rising edge of want.
            if (want && !holding) {
                if (!active) {
                    targetYaw = 0f;
                    currentYaw = 0f;
                    // Seeding from the player's own pitch avoids a jump on entry. Only the target
                    // is clamped, so a steeper view eases back into the range.
                    currentAbsPitch = player.getXRot();
                    targetAbsPitch = Mth.clamp(currentAbsPitch, -MAX_PITCH_UP, MAX_PITCH_DOWN);
                    currentHandRef = player.getXRot();
                    currentPull = 0f;
                    cameraSuppress = 0f;
                } else {
                    // re-entering during return: keep state, re-arm suppression
                    targetYaw = currentYaw;
                    targetAbsPitch = Mth.clamp(currentAbsPitch, -MAX_PITCH_UP, MAX_PITCH_DOWN);
                }
                active = true;
                returning = false;
            } else if (!want && holding) {
                // The falling edge starts the return. active stays true until updateSmoothing
                // finishes it.
                returning = true;
            }
            holding = want;

            // Without a player frameUpdate returns early and the return could never finish, so go
            // straight to idle.
            if (player == null && active) {
                active = false;
                returning = false;
            }

            // TACZ auto-cancel on shoot/reload via event — see TaczCompat.register()

            // Attacking or using while holding a TACZ gun also cancels.
            if (active && player != null && mc.screen == null && TaczCompat.isHoldingGun(player)
                    && (mc.options.keyAttack.isDown() || mc.options.keyUse.isDown())) {
                cancelFreeLook();
            }
        }

        // Runs last so other mods' camera changes are already applied; their offset
        // is kept on top of our rotation, faded out by cameraSuppress.
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void camera(ViewportEvent.ComputeCameraAngles e) {
            if (!active) return;
            LocalPlayer player = Minecraft.getInstance().player;
            // Only the camera attached to the local player is changed.
            if (player == null || e.getCamera().getEntity() != player) return;
            float pt = (float) e.getPartialTick();
            float vanYaw = player.getViewYRot(pt);
            float vanPitch = player.getViewXRot(pt);
            float ourYaw = vanYaw + currentYaw;
            float ourPitch = currentAbsPitch;

            // measure the foreign offset from whichever base (vanilla or ours) is closer.
            float evYaw = e.getYaw();
            float evPitch = e.getPitch();
            // wrapDegrees keeps yaw differences within -180..180, so 359° against 1° counts as
            // -2°, not 358°.
            float dYawOurs = Mth.wrapDegrees(evYaw - ourYaw);
            float dYawVan = Mth.wrapDegrees(evYaw - vanYaw);
            float dOurs = dYawOurs * dYawOurs + (evPitch - ourPitch) * (evPitch - ourPitch);
            float dVan = dYawVan * dYawVan + (evPitch - vanPitch) * (evPitch - vanPitch);
            float foreignYaw;
            float foreignPitch;
            // A tie is measured from our base.
            if (dVan < dOurs) {
                foreignYaw = dYawVan;
                foreignPitch = evPitch - vanPitch;
            } else {
                foreignYaw = dYawOurs;
                foreignPitch = evPitch - ourPitch;
            }

            // With cameraSuppress 1 the foreign offset is dropped entirely, and at 0.5 half of it
            // stays. Roll is scaled the same way.
            float keep = 1f - cameraSuppress;
            e.setYaw(ourYaw + foreignYaw * keep);
            e.setPitch(Mth.clamp(ourPitch + foreignPitch * keep, -90f, 90f));
            e.setRoll(e.getRoll() * keep);
        }
    }
}
