package com.galtato.onetrick;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

/**
 * The common entry point the game constructs. The handlers register themselves through
 * {@code @EventBusSubscriber}, so all that is left here is the config.
 */
@Mod("onetrick")
public final class OneTrick {

    /**
     * One logger for the mod, under the mod id.
     */
    public static final Logger LOG = LoggerFactory.getLogger("onetrick");

    /**
     * COMMON type: one file, config/onetrick-common.toml, read on client and server alike.
     */
    public OneTrick(IEventBus modBus, ModContainer container) {
        // Loaded from config/onetrick-common.toml; until then every Config getter returns its default.
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
