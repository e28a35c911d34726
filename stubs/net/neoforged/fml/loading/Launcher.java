package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.tomlj.Toml;
import org.tomlj.TomlArray;

/**
 * Stand-in for the loader's launcher: applies the mods' mixin configs, then starts the stand-in client
 * in a loader that defines game and mods child-first through the Mixin transformer. --no-tacz leaves TACZ out.
 */
public class Launcher extends URLClassLoader {
    private static final List<String> PARENT_FIRST = List.of("java.", "javax.", "jdk.", "sun.", "org.objectweb.asm.",
            "com.google.", "org.spongepowered.", "net.neoforged.bus.", "net.neoforged.fml.loading.");
    private static IMixinTransformer transformer;

    private Launcher(URL[] modRoots) { super(modRoots, Launcher.class.getClassLoader()); }

    public static void main(String[] args) throws Exception {
        run(!List.of(args).contains("--no-tacz"), new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    /** Runs a client on the commands in a new loader, so the game's and mods' statics start clean. */
    public static synchronized void run(boolean tacz, BufferedReader commands, PrintStream out) throws Exception {
        URL taczToml = Launcher.class.getResource("/tacz/META-INF/neoforge.mods.toml");
        Launcher loader = new Launcher(tacz ? new URL[]{new URL(taczToml, "../")} : new URL[0]);
        if (transformer == null) {
            MixinBootstrap.init();
            // Without a side the "client" mixins are skipped, and none applies before phase DEFAULT.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            for (String config : fromModsTomls(loader, "mixins", "config")) Mixins.addConfiguration(config);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            transformer = MixinService.transformerFactory.createTransformer();
        }
        loader.loadClass("net.minecraft.client.main.Main").getMethod("main", BufferedReader.class, PrintStream.class)
                .invoke(null, commands, out);
    }

    /** The value at key of each entry of the table array, in every mods.toml that the loader sees. */
    public static List<String> fromModsTomls(ClassLoader loader, String table, String key) {
        List<String> values = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                try (InputStream in = url.openStream()) {
                    TomlArray entries = Toml.parse(in).getArray(table);
                    for (int i = 0; entries != null && i < entries.size(); i++) values.add(entries.getTable(i).getString(key));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return values;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c != null) return c;
            if (!name.startsWith("org.spongepowered.asm.synthetic.") && PARENT_FIRST.stream().anyMatch(name::startsWith)) {
                return super.loadClass(name, resolve);
            }
            byte[] bytes = null;
            try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in != null) bytes = in.readAllBytes();
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
            // Without bytes the transformer generates the class, if it is one of its own (@ModifyArgs' Args).
            bytes = transformer.transformClassBytes(name, name, bytes);
            return bytes == null ? super.loadClass(name, resolve) : defineClass(name, bytes, 0, bytes.length);
        }
    }
}
