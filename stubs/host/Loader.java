// Stand-in for Fabric Loader's class loader: as the system class loader, it defines the game's, Fabric's and the mod's classes itself, with their mixins applied.
package host;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class Loader extends ClassLoader {
    private IMixinTransformer transformer;

    public Loader(ClassLoader parent) { super(parent); }

    @Override
    protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!name.startsWith("net.minecraft.") && !name.startsWith("net.fabricmc.") && !name.startsWith("com.zaldator.")) return super.loadClass(name, resolve);
        Class<?> loaded = findLoadedClass(name);
        if (loaded != null) return loaded;
        if (transformer == null) transformer = Service.createTransformer();
        byte[] bytes = transformer.transformClassBytes(name, name, Service.bytes(name));
        if (bytes == null) throw new ClassNotFoundException(name);
        return defineClass(name, bytes, 0, bytes.length);
    }
}
