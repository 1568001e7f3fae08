// Stand-in for FML's mod loading: finds the mods on the class path and loads them for one side, as the game does.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.locale.Language;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.IItemDecorator;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ModLoader {

    private static final List<Path> ROOTS = new ArrayList<>();
    private static final List<ModContainer> MODS = new ArrayList<>();
    private static final Map<Item, List<IItemDecorator>> DECORATORS = new HashMap<>();
    private static Path gameDir;

    private ModLoader() {
    }

    public static void load(Dist dist, Path gameDir) throws Exception {
        ModLoader.gameDir = gameDir;
        // The vanilla content registers itself when first touched, as the game's bootstrap does.
        List.of(Blocks.STONE, Items.IRON_PICKAXE, EntityType.COW);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<IEventBus> modBuses = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Path root = Path.of(url.toURI()).getParent().getParent();
            ROOTS.add(root);
            if (dist == Dist.CLIENT) {
                Language.load(root);
            }
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(f).toString().replace(File.separatorChar, '.');
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                }
            }
            for (Config entry : new TomlParser().parse(url).<List<Config>>get("mods")) {
                ModContainer mod = new ModContainer(entry.get("modId"));
                IEventBus modBus = BusBuilder.builder().build();
                for (Class<?> c : classes) {
                    Mod m = c.getAnnotation(Mod.class);
                    if (m != null && m.value().equals(mod.getModId()) && Arrays.asList(m.dist()).contains(dist)) {
                        Constructor<?> ctor = c.getConstructors()[0];
                        // Any constructor parameter that is neither IEventBus nor ModContainer is
                        // given the Dist; FML rejects other parameter types.
                        ctor.newInstance(Arrays.stream(ctor.getParameterTypes())
                                .map(t -> t == IEventBus.class ? modBus : t == ModContainer.class ? mod : dist).toArray());
                    }
                }
                for (Class<?> c : classes) {
                    EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
                    // A subscriber with the default empty modid matches no mod here, whereas FML
                    // takes the empty modid as the mod the class belongs to.
                    if (s != null && s.modid().equals(mod.getModId()) && Arrays.asList(s.value()).contains(dist)) {
                        NeoForge.EVENT_BUS.register(c);
                    }
                }
                MODS.add(mod);
                modBuses.add(modBus);
            }
        }
        loadConfigs();
        if (dist == Dist.CLIENT) {
            for (IEventBus modBus : modBuses) {
                modBus.post(new FMLClientSetupEvent()).runQueuedWork();
                modBus.post(new RegisterItemDecorationsEvent(DECORATORS));
            }
        }
    }

    public static void loadConfigs() {
        for (ModContainer mod : MODS) {
            // A missing file is read as empty, so every value takes its default and no file is
            // written; FML creates the file with defaults.
            mod.configs.forEach((type, spec) -> spec.acceptConfig(new TomlParser().parse(gameDir.resolve("config")
                    .resolve(mod.getModId() + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"), FileNotFoundAction.READ_NOTHING)));
        }
    }

    public static List<Path> modRoots() {
        return ROOTS;
    }

    public static List<IItemDecorator> decorators(Item item) {
        return DECORATORS.getOrDefault(item, List.of());
    }
}
