// Stand-in host: the system class loader that passes the game's, NeoForge's, Tensura's and the mod's classes
// through Mixin's transformer as it defines them, as NeoForge's loader does. Everything else goes to its parent.
package stubhost;

import java.util.List;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class WeavingLoader extends ClassLoader {
    private static final List<String> WOVEN = List.of("net.minecraft.", "net.neoforged.neoforge.", "net.neoforged.fml.",
            "io.github.manasmods.", "dev.sytetix.");
    private IMixinTransformer transformer;

    public WeavingLoader(ClassLoader parent) { super(parent); }

    @Override
    protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (WOVEN.stream().noneMatch(name::startsWith)) return super.loadClass(name, resolve);
        Class<?> loaded = findLoadedClass(name);
        if (loaded != null) return loaded;
        if (transformer == null) transformer = HostMixinService.start();
        byte[] bytes = transformer.transformClassBytes(name, name, HostMixinService.bytes(name));
        return defineClass(name, bytes, 0, bytes.length);
    }
}
