package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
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
 * Stand-in for the loader's launcher (no registry serves the loader). It applies the mixin
 * configs that the mods.toml files name, then starts the stand-in client through a class loader
 * that defines the game and the mods itself, child-first, through the Mixin transformer.
 * Start option --no-tacz leaves the TACZ stand-in's mod root out.
 */
public class Launcher extends URLClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "org.objectweb.asm.",
            "com.google.", "org.spongepowered.", "net.neoforged.bus.", "net.neoforged.fml.loading."};
    private static IMixinTransformer transformer;

    static {
        registerAsParallelCapable();
    }

    private Launcher(URL[] modRoots) {
        super(modRoots, Launcher.class.getClassLoader());
    }

    public static void main(String[] args) throws Exception {
        run(!List.of(args).contains("--no-tacz"), new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    /** Runs a fresh client on the commands: a new loader, so the game's and mods' statics start clean. */
    public static synchronized void run(boolean tacz, BufferedReader commands, PrintStream out) throws Exception {
        URL taczToml = Launcher.class.getResource("/tacz/META-INF/neoforge.mods.toml");
        Launcher loader = new Launcher(tacz ? new URL[]{new URL(taczToml, "../")} : new URL[0]);
        if (transformer == null) {
            MixinBootstrap.init();
            // Without the side the "client" mixin lists are skipped.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            for (String config : fromModsTomls(loader, "mixins", "config")) Mixins.addConfiguration(config);
            // No mixin applies before the DEFAULT phase.
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            transformer = MixinService.transformerFactory.createTransformer();
        }
        loader.loadClass("net.minecraft.client.main.Main")
                .getMethod("main", BufferedReader.class, PrintStream.class).invoke(null, commands, out);
    }

    /** The value at key of each entry of the table array in every mods.toml that the loader sees. */
    public static List<String> fromModsTomls(ClassLoader loader, String table, String key) throws IOException {
        List<String> values = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            try (InputStream in = url.openStream()) {
                TomlArray entries = Toml.parse(in).getArray(table);
                for (int i = 0; entries != null && i < entries.size(); i++) values.add(entries.getTable(i).getString(key));
            }
        }
        return values;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c != null) return c;
            boolean parentFirst = !name.startsWith("org.spongepowered.asm.synthetic.");
            for (int i = 0; parentFirst && i < PARENT_FIRST.length; i++) {
                if (name.startsWith(PARENT_FIRST[i])) return super.loadClass(name, resolve);
            }
            byte[] bytes = null;
            try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in != null) bytes = in.readAllBytes();
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
            // Null bytes ask the transformer for a class it generates, such as @ModifyArgs' Args.
            bytes = transformer.transformClassBytes(name, name, bytes);
            if (bytes == null) return super.loadClass(name, resolve);
            return defineClass(name, bytes, 0, bytes.length);
        }
    }
}
