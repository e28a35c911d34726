/*
 * Unlike the game's own entry point, which takes command-line arguments and runs the real client,
 * this main replays scripted commands and prints a state line for each frame command.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import com.example.freelook.FreeLookMod;
import com.google.gson.Gson;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.api.item.IGun;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Vector3f;

/**
 * Stand-in for the game client with the loader's part in it: loads the mod as the loader does, then
 * plays what the player and other mods do, one command a line (see README).
 */
public class Main {
    private static final Minecraft mc = new Minecraft();
    private static final Camera camera = new Camera();
    private static final HumanoidModel<LocalPlayer> model = new HumanoidModel<>();
    private static final ItemInHandRenderer hands = new ItemInHandRenderer();

    private static class Gun extends Item implements IGun {
    }

    public static void main(BufferedReader commands, PrintStream out) throws Exception {
        LocalPlayer player = new LocalPlayer();
        mc.player = player;
        IEventBus modBus = BusBuilder.builder().build();
        new FreeLookMod(modBus);
        Map<?, ?> lang = new Gson().fromJson(new InputStreamReader(
                Main.class.getResourceAsStream("/assets/" + FreeLookMod.MODID + "/lang/en_us.json")), Map.class);
        List<KeyMapping> keys = modBus.post(new RegisterKeyMappingsEvent()).keys;
        for (KeyMapping k : keys) out.printf("key %s [%s] code %d%n", lang.get(k.name), lang.get(k.category), k.key);
        modBus.post(new FMLClientSetupEvent()).work.forEach(Runnable::run);

        float[] shake = new float[3];
        NeoForge.EVENT_BUS.addListener(ViewportEvent.ComputeCameraAngles.class, e -> {
            e.setYaw(e.getYaw() + shake[0]);
            e.setPitch(e.getPitch() + shake[1]);
            e.setRoll(e.getRoll() + shake[2]);
        });
        for (String line; (line = commands.readLine()) != null; ) {
            String[] a = line.trim().split("\\s+");
            if (line.isBlank()) continue;
            try {
                int n = a.length > 1 && a[0].matches("tick|frame") ? Integer.parseInt(a[1]) : 1;
                switch (a[0]) {
                    case "key" -> keys.get(0).setDown(pick(a[1], "down", "up"));
                    case "mouse" -> {
                        if (mc.player != null) mc.player.turn(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                    }
                    case "tick" -> {
                        // Each tick command posts its end-of-tick events at once, where the game
                        // posts one every 50 ms tick.
                        for (int i = 0; i < n; i++) NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
                    }
                    case "frame" -> {
                        String shown = null;
                        for (int i = 0; i < n; i++) {
                            Thread.sleep(16);
                            shown = frame();
                        }
                        out.println(shown);
                    }
                    case "view" -> mc.options.setCameraType(CameraType.values()[List.of("first", "back", "front").indexOf(a[1])]);
                    case "screen" -> mc.screen = pick(a[1], "open", "close") ? new Screen() : null;
                    case "pose" -> player.pose = Pose.valueOf(a[1].toUpperCase());
                    case "item" -> player.mainHand = new ItemStack(pick(a[1], "gun", "none") ? new Gun() : new Item());
                    case "attack" -> mc.options.keyAttack.setDown(pick(a[1], "down", "up"));
                    case "use" -> mc.options.keyUse.setDown(pick(a[1], "down", "up"));
                    case "player" -> mc.player = pick(a[1], "join", "leave") ? player : null;
                    case "tacz" -> {
                        String name = Map.of("shoot", "Shoot", "reload", "Reload", "melee", "Melee", "fireselect", "FireSelect").get(a[1]);
                        Event event = (Event) Class.forName("com.tacz.guns.api.event.common.Gun" + name + "Event").getConstructor().newInstance();
                        // "cancelled": another mod has cancelled it; "server": the integrated server's thread posts it
                        if (a.length > 2 && pick(a[2], "cancelled", "server")) ((ICancellableEvent) event).setCanceled(true);
                        Thread poster = new Thread(() -> NeoForge.EVENT_BUS.post(event));
                        if (a.length > 2 && a[2].equals("server")) poster.start(); else poster.run();
                        poster.join();
                    }
                    case "shake" -> {
                        for (int i = 0; i < 3; i++) shake[i] = Float.parseFloat(a[i + 1]);
                    }
                    case "cancel" -> FreeLookMod.cancelFreeLook();
                    default -> throw new IllegalArgumentException("unknown command");
                }
            } catch (Exception e) {
                out.println("error: " + line + ": " + e);
            }
        }
    }

    /** One render frame; returns its line. */
    private static String frame() {
        LocalPlayer p = mc.player;
        if (p == null) return "frame active=" + FreeLookMod.isActive();
        CameraType view = mc.options.getCameraType();
        // Partial tick is fixed at 1 and the level is null; the game passes its world and the
        // fraction of the tick gone.
        camera.setup(null, p, view != CameraType.FIRST_PERSON, view == CameraType.THIRD_PERSON_FRONT, 1f);
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(
                new ViewportEvent.ComputeCameraAngles(camera, 1f, camera.getYRot(), camera.getXRot(), 0f));
        camera.setRotation(angles.getYaw(), angles.getPitch());
        String line = String.format("frame active=%s yaw=%.2f pitch=%.2f roll=%.2f playerYaw=%.2f playerPitch=%.2f",
                FreeLookMod.isActive(), camera.getYRot(), camera.getXRot(), angles.getRoll(), p.getYRot(), p.getXRot());
        if (view != CameraType.FIRST_PERSON) {
            // netHeadYaw is always 0 here, while the game's renderer passes the head's yaw minus
            // the body's.
            model.setupAnim(p, 0f, 0f, 0f, 0f, p.getViewXRot(1f));
            return line + String.format(" headYaw=%.2f headPitch=%.2f hatYaw=%.2f",
                    Math.toDegrees(model.head.yRot), Math.toDegrees(model.head.xRot), Math.toDegrees(model.hat.yRot));
        }
        PoseStack poseStack = new PoseStack();
        // No buffer is passed and the light is a fixed value; the game passes its buffer source
        // and the packed light at the player.
        hands.renderHandsWithItems(1f, poseStack, null, p, 0xF000F0);
        Vector3f r = hands.handPose.getEulerAnglesXYZ(new Vector3f());
        Vector3f t = hands.handPose.getTranslation(new Vector3f());
        return line + String.format(" handPitch=%.2f handYaw=%.2f handRoll=%.2f moveX=%.2f moveY=%.2f moveZ=%.2f depth=%d",
                Math.toDegrees(r.x), Math.toDegrees(r.y), Math.toDegrees(r.z), t.x, t.y, t.z, poseStack.depth());
    }

    /** True for the first word, false for the second. */
    private static boolean pick(String word, String yes, String no) {
        if (!word.equals(yes) && !word.equals(no)) throw new IllegalArgumentException(word);
        return word.equals(yes);
    }
}
