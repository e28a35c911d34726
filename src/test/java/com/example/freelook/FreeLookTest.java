/*
 * Runs the free-look mod through scripted client sessions and checks the frame lines they print.
 * run hands a script to the launcher, frames turns each "frame" line into a name-to-value map, and
 * check and active compare those maps with the expected values. Every run builds a new class
 * loader, so no free-look state passes between calls, and the boolean decides whether TACZ's mod
 * folder is on its path.
 */
package com.example.freelook;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.util.*;

import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

/** The jobs through the stand-in client as a player starts it; script commands are split by ';'. */
class FreeLookTest {
    static String run(boolean tacz, String script) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Launcher.run(tacz, new BufferedReader(new StringReader(script.replace(';', '\n'))), new PrintStream(out, true));
        // The client catches a bad or unknown command and only prints "error: …" for it, so this
        // check is what makes such a line fail the test.
        assertFalse(out.toString().contains("error"), out::toString);
        return out.toString();
    }

    static Map<String, String> pairs(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text.split(" ")) values.put(pair.split("=")[0], pair.split("=")[1]);
        return values;
    }

    static List<Map<String, String>> frames(boolean tacz, String script) throws Exception {
        List<Map<String, String>> frames = new ArrayList<>();
        for (String line : run(tacz, script).split("\n")) if (line.startsWith("frame ")) frames.add(pairs(line.substring(6)));
        return frames;
    }

    /** Checks the frame against "name=value ...": angles within 0.06°. */
    static void check(Map<String, String> frame, String expected) {
        // A name missing from the frame fails on parsing null, so head values can only be checked
        // in third-person frames and hand values in first-person ones.
        pairs(expected).forEach((name, value) -> {
            if (name.equals("active")) assertEquals(value, frame.get(name), frame::toString);
            else assertEquals(Double.parseDouble(value), Double.parseDouble(frame.get(name)), 0.06, () -> name + " " + frame);
        });
    }

    /** Whether free-look was active in each frame. */
    static String active(List<Map<String, String>> frames) {
        return frames.stream().map(frame -> frame.get("active")).toList().toString();
    }

    @Test
    void loadRegistersKeyWithLangNames() throws Exception {
        assertTrue(run(true, "").contains("key Free Look (hold) [FreeLook] code 342"));
    }

    @Test
    void mouseTurnsCameraNotPlayerWithinRange() throws Exception {
        // Expected angles move 0.0825° per mouse unit (200 gives 16.5, -100 gives -8.25) while the
        // player stays at 0; the huge later moves stop at yaw ±70 and pitch -60 or 55.
        var f = frames(true, "key down;tick;mouse 200 -100;frame 30;mouse 5000 -5000;frame 30;mouse -9000 9000;frame 30");
        check(f.get(0), "active=true yaw=16.5 pitch=-8.25 playerYaw=0 playerPitch=0");
        check(f.get(1), "yaw=70 pitch=-60");
        check(f.get(2), "yaw=-70 pitch=55");
        // a view steeper than the range eases back into it
        check(frames(true, "mouse 0 600;key down;tick;frame 40").get(0), "pitch=55 playerPitch=90");
    }

    @Test
    void releaseEasesBackToWherePlayerLooksNowAndPressResumes() throws Exception {
        // After release the mouse turns the player again, 100 × 0.15 = 15°, and 60 frames bring
        // the camera to that 15, 15.
        var f = frames(true, "key down;tick;mouse 200 0;frame 30;key up;tick;mouse 100 100;frame 60");
        check(f.get(1), "active=false yaw=15 pitch=15");
        f = frames(true, "key down;tick;mouse 200 0;frame 30;key up;tick;frame;key down;tick;frame 30");
        // One tick and one frame into the return, yaw is only part way down from 16.5; the new
        // press must hold it there.
        double yaw = Double.parseDouble(f.get(1).get("yaw"));
        assertTrue(yaw > 1 && yaw < 16, f::toString);
        check(f.get(2), "active=true yaw=" + yaw);
    }

    @Test
    void otherModsCameraSuppressedThenFadesBack() throws Exception {
        var f = frames(true, "shake 5 3 10;key down;tick;frame 30;key up;tick;frame 60");
        check(f.get(0), "yaw=0 pitch=0 roll=0");
        check(f.get(1), "active=false yaw=5 pitch=3 roll=10");
        // Mid-return the offset fades in (roll 10 * keep), counted from the closer base: ours for 362°
        // (2° across the wrap), vanilla's for -14°. Our yaw eases back at the same rate, 16.5 * (1 - keep).
        f = frames(true, "key down;tick;mouse 200 0;frame 30;shake 362 0 10;key up;tick;frame;shake -14 0 10;frame");
        // keep is the share of roll faded in; at keep 0.5, ours is 8.25, so frame 1 expects 9.25
        // and frame 2 expects 8.25 + (8.25 - 14) × 0.5 = 5.375.
        for (int i = 1; i < 3; i++) {
            double keep = Double.parseDouble(f.get(i).get("roll")) / 10, ours = 16.5 * (1 - keep);
            check(f.get(i), "yaw=" + (ours + (i == 1 ? 2 : ours - 14) * keep));
        }
    }

    @Test
    void thirdPersonHeadTurnsStandingOrCrouchingOnly() throws Exception {
        // The player's pitch starts at 10° (66.67 × 0.15); standing and crouching heads take the
        // free-look yaw and add its pitch, 10 - 8.25 = 1.75, while swimming keeps 0 and 10.
        var f = frames(true, "view back;mouse 0 66.67;key down;tick;mouse 200 -100;frame 30;pose crouching;frame;pose swimming;frame");
        check(f.get(0), "headYaw=16.5 headPitch=1.75 hatYaw=16.5");
        check(f.get(1), "headYaw=16.5 headPitch=1.75");
        check(f.get(2), "headYaw=0 headPitch=10");
    }

    @Test
    void handsTiltAndPullOnlyLookingDown() throws Exception {
        // Looking down 24.75° (300 units) tilts the hands 13.61°, about 0.55 of it, and moves them
        // along +z; looking up tilts the full 24.75° with no move. depth=0 means pushes and pops
        // matched.
        var f = frames(true, "frame;key down;tick;mouse 200 300;frame 90");
        check(f.get(0), "active=false depth=0");
        check(f.get(1), "handPitch=13.61 handYaw=16.5 depth=0");
        assertTrue(Double.parseDouble(f.get(1).get("moveZ")) > 0.1, f::toString);
        check(frames(true, "key down;tick;mouse 0 -300;frame 30").get(0), "handPitch=-24.75 moveY=0 moveZ=0");
    }

    @Test
    void cancelLocksUntilKeyReleasedAndNeverWhileInactive() throws Exception {
        // The first cancel, before any press, does nothing; the second keeps free-look off through
        // later ticks until the key is released and pressed again.
        assertEquals("[true, false, false, true]",
                active(frames(true, "cancel;key down;tick;frame;cancel;tick;frame 60;tick;frame;key up;tick;key down;tick;frame")));
    }

    @Test
    void taczActionsCancelOnClientThreadOnly() throws Exception {
        String script = "";
        for (String action : List.of("shoot", "reload", "melee", "fireselect", "shoot cancelled", "shoot server")) {
            script += "key down;tick;frame 2;tacz " + action + ";frame 40;key up;tick;";
        }
        // Each action gives one before/after pair; the fifth shows that an event another mod
        // already cancelled still ends free-look, the sixth that one posted from another thread
        // does not.
        assertEquals("[true, false, true, false, true, false, true, false, true, false, true, true]", active(frames(true, script)));
    }

    @Test
    void attackOrUseWithTaczGunCancels() throws Exception {
        String script = "key down;tick;frame 2;attack down;tick;frame 40;attack up;key up;tick;"
                + "key down;tick;frame 2;use down;tick;frame 40;use up;key up;tick;";
        assertEquals("[true, false, true, false, true, true, true, true]", active(frames(true, "item gun;" + script + "item none;" + script)));
        // without TACZ loaded nothing cancels
        assertEquals("[true, true, true, true, true]", active(frames(false, "item gun;" + script + "key down;tick;tacz shoot;frame")));
    }

    @Test
    void noFreeLookWithScreenOrFrontViewIdleWithoutPlayer() throws Exception {
        // The last frame, taken right after rejoining with no tick between, still reads false.
        assertEquals("[false, false, true, false, false]", active(frames(true, "screen open;key down;tick;frame;"
                + "screen close;view front;tick;frame;view first;tick;frame;player leave;tick;frame;player join;frame")));
    }
}
