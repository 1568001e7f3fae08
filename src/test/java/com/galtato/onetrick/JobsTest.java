/*
 * Exercises each mod feature through the game as a player would meet it. Most tests call start,
 * which writes a config, builds a server over the test's own temporary world and adds a player
 * holding a tool. The tests then break blocks, hurt entities or post NeoForge events, and check
 * the results: bindings, daily stamps, feedback, speeds, advancements, grindstone output and the
 * badge. The mod is loaded once for the class through Game's static initializer, so the config and
 * the event bus are shared across tests. A test that adds a listener therefore removes it again in
 * a finally block.
 */
package com.galtato.onetrick;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galtato.onetrick.client.BadgeDecorator;
import com.galtato.onetrick.core.Category;
import com.galtato.onetrick.core.CategoryIndex;
import com.galtato.onetrick.core.CategoryLoader;
import com.galtato.onetrick.core.DailyRules;
import com.galtato.onetrick.core.Settings;
import com.galtato.onetrick.core.ToolKind;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.GrindstoneEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.SweepAttackEvent;

/**
 * One test a job, through the mod as the stand-in game loads it and posts its events.
 */
class JobsTest {

    private static final BlockState STONE = Blocks.STONE.defaultBlockState();
    private static final BlockState IRON_ORE = Blocks.IRON_ORE.defaultBlockState();

    /**
     * JUnit gives each test a new directory, which serves as the world folder for the server that
     * start builds.
     */
    @TempDir
    Path world;
    private MinecraftServer server;
    private ServerPlayer player;

    /**
     * The config is written before the server is constructed, because the server reads the
     * category preset when it loads.
     */
    private void start(String config, Item tool) {
        Game.config(config);
        server = new MinecraftServer(world);
        player = Game.player(server, UUID.randomUUID(), tool);
    }

    /**
     * Always uses the same position and replaces whatever is there, so repeated calls in one test
     * break the new block in place; the result is destroyBlock's success flag.
     */
    private boolean breakBlock(Block block) {
        BlockPos pos = new BlockPos(0, 64, 0);
        server.overworld().setBlockAndUpdate(pos, block.defaultBlockState());
        return player.gameMode.destroyBlock(pos);
    }

    /**
     * Looks the advancement up under the onetrick namespace; getOrStartProgress also covers one
     * the player has never started.
     */
    private boolean granted(String goal) {
        var advancement = server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath("onetrick", goal));
        return player.getAdvancements().getOrStartProgress(advancement).isDone();
    }

    /**
     * The main-hand stack follows the selected slot, so tests that change selected change what
     * this returns.
     */
    private ItemStack held() {
        return player.getMainHandItem();
    }

    @Test
    void startConstructsBothModClassesAndRegistersTheConfig() {
        // Each of the five tool families has the badge decorator registered exactly once, and an
        // item outside those families, the stick, has none.
        for (Item tool : List.of(Items.IRON_PICKAXE, Items.IRON_AXE, Items.IRON_SHOVEL, Items.IRON_HOE, Items.IRON_SWORD)) {
            assertEquals(List.of(BadgeDecorator.INSTANCE), ModLoader.decorators(tool));
        }
        assertEquals(List.of(), ModLoader.decorators(Items.STICK));
        // Game.config reloads the configs, so Config.mode reports the new mode without a restart.
        Game.config("[rules]\nmode = \"DAILY\"\n");
        assertEquals(Settings.Mode.DAILY, Config.mode());
    }

    @Test
    void configSectionsSetEveryRuleAndTheFallbacksMatchTheDefaults() {
        // An empty file gives the spec's defaults; after acceptConfig(null) the getters fall back
        // to their own values, and the summary must not change.
        Game.config("");
        String defaults = Config.summary();
        Config.SPEC.acceptConfig(null);
        assertEquals(defaults, Config.summary());
        Game.config("""
                [rules]
                mode = "DAILY"
                preset = "NARROW"
                rebind = "NEVER"
                swordBindOn = "HIT"
                outsideSpeed = "HALF"
                outsideSwordDamage = 2.5
                bindMinHardness = 1.0
                [feedback]
                bindActionBar = false
                bindSound = false
                [exceptions]
                exemptTools = ["Minecraft:Iron_Pickaxe"]
                """);
        // The exempt tool id is lower-cased on the way in, so Minecraft:Iron_Pickaxe is reported
        // as minecraft:iron_pickaxe.
        assertEquals("mode=DAILY preset=NARROW rebind=NEVER swordBindOn=HIT outsideSpeed=HALF outsideSwordDamage=2.5"
                + " bindMinHardness=1.0 bindActionBar=false bindSound=false exemptTools=[minecraft:iron_pickaxe]", Config.summary());
    }

    @Test
    void shippedCategoriesAreListedInTheJarIndexAndLoadCleanUnderBothPresets() throws IOException {
        // The first mod root is the mod's own resources, where the shipped data folder lives.
        Path dir = ModLoader.modRoots().get(0).resolve("data/onetrick");
        Map<String, JsonElement> files = new HashMap<>();
        // Each index entry is a path under categories/, which becomes a key such as
        // onetrick:common/stone for an entry common/stone.json.
        for (JsonElement e : JsonParser.parseString(Files.readString(dir.resolve("category_index.json"))).getAsJsonObject().getAsJsonArray("files")) {
            files.put("onetrick:" + e.getAsString().replace(".json", ""), JsonParser.parseString(Files.readString(dir.resolve("categories/" + e.getAsString()))));
        }
        try (Stream<Path> walk = Files.walk(dir.resolve("categories"))) {
            // The number of files on disk must equal the number of index entries, so a category
            // file left out of the index fails here.
            assertEquals(files.size(), walk.filter(Files::isRegularFile).count());
        }
        for (Settings.Preset preset : Settings.Preset.values()) {
            CategoryLoader.Result result = CategoryLoader.load(files, preset);
            assertTrue(result.ok(), preset + ": " + result.allProblems());
            for (ToolKind kind : ToolKind.values()) {
                // Under each preset, every tool kind's catch-all must be the one that ToolKind
                // names as shipped.
                assertEquals(kind.shippedCatchAll(), result.index().catchAll(kind).id());
            }
        }
        // The broad pickaxe set must be large enough to reach the toolbelt target, or that
        // advancement could never be earned.
        assertTrue(CategoryLoader.load(files, Settings.Preset.BROAD).index().categories(ToolKind.PICKAXE).size() >= Advancements.TOOLBELT_TARGET);
    }

    @Test
    void serverLoadsThePresetOnEveryReloadSkippingABrokenDatapackFileAndTheClientFollows() throws IOException {
        // Adds a world datapack with one file the codec rejects (an id with capitals and a space)
        // and one valid pickaxe category.
        Path pack = Files.createDirectories(world.resolve("datapacks/extra/data/onetrick/categories/common"));
        Files.writeString(pack.resolve("broken.json"), "{\"id\": \"Bad Id\", \"tool\": \"pickaxe\"}");
        Files.writeString(pack.resolve("glass.json"), "{\"id\": \"glass\", \"tool\": \"pickaxe\", \"members\": [\"minecraft:glass\"]}");
        // The index loaded under the empty config contains the datapack's glass and ores, and has
        // no axe oak, so the broken file was skipped without losing the rest.
        start("", Items.IRON_PICKAXE);
        CategoryIndex broad = Categories.serverIndex();
        assertTrue(broad.find(ToolKind.PICKAXE, "glass").isPresent());
        assertTrue(broad.find(ToolKind.PICKAXE, "ores").isPresent());
        assertFalse(broad.find(ToolKind.AXE, "oak").isPresent());

        // A new preset takes effect only on the resource reload that follows; the asserts then see
        // oak, no ores, and a client index that has the narrow pickaxe category iron.
        Game.config("[rules]\npreset = \"NARROW\"\n");
        server.reloadResources();
        assertTrue(Categories.serverIndex().find(ToolKind.AXE, "oak").isPresent());
        assertFalse(Categories.serverIndex().find(ToolKind.PICKAXE, "ores").isPresent());
        assertTrue(Categories.index(true).find(ToolKind.PICKAXE, "iron").isPresent());
    }

    @Test
    void breakingStoneBindsAnUnboundPickaxeWithActionBarAndSound() {
        // Under the default config a bind shows its category name on the action bar, plays the
        // anvil sound and grants the specialist advancement.
        start("", Items.IRON_PICKAXE);
        assertTrue(breakBlock(Blocks.STONE));
        assertEquals("stone", Bindings.boundId(held()));
        assertEquals(List.of("Bound: Stone"), player.actionBar.stream().map(Component::getString).toList());
        assertEquals(List.of(SoundEvents.ANVIL_USE), player.sounds);
        assertTrue(granted(Advancements.SPECIALIST));
    }

    @Test
    void withFeedbackOffABindIsSilent() {
        start("[feedback]\nbindActionBar = false\nbindSound = false\n", Items.IRON_PICKAXE);
        breakBlock(Blocks.STONE);
        assertEquals("stone", Bindings.boundId(held()));
        assertEquals(List.of(), player.actionBar);
        assertEquals(List.of(), player.sounds);
    }

    @Test
    void creativePlayersAndExemptToolsNeverBind() {
        // Only the axe is exempt, so the pickaxe stays unbound because the player is in creative
        // mode, and the axe stays unbound because it is exempt.
        start("[exceptions]\nexemptTools = [\"minecraft:iron_axe\"]\n", Items.IRON_PICKAXE);
        player.getAbilities().instabuild = true;
        breakBlock(Blocks.STONE);
        assertNull(Bindings.boundId(held()));
        player.getAbilities().instabuild = false;
        player.getInventory().items.set(0, new ItemStack(Items.IRON_AXE));
        breakBlock(Blocks.OAK_LOG);
        assertNull(Bindings.boundId(held()));
    }

    @Test
    void aBoundPickaxeDigsAtTheOutsideSpeedAndDropsNothingOutsideItsCategory() {
        start("", Items.IRON_PICKAXE);
        breakBlock(Blocks.STONE);
        // Bound to stone, the iron pickaxe keeps its speed of 6.0 on stone but drops to 1.0 on
        // iron ore, and it is no longer the correct tool for ore drops.
        assertEquals(6.0F, player.getDigSpeed(STONE));
        assertEquals(1.0F, player.getDigSpeed(IRON_ORE));
        assertTrue(player.hasCorrectToolForDrops(STONE));
        assertFalse(player.hasCorrectToolForDrops(IRON_ORE));
        // Breaking a block outside the category does not rebind the tool; it stays bound to stone.
        breakBlock(Blocks.IRON_ORE);
        assertEquals("stone", Bindings.boundId(held()));
        Game.config("[rules]\noutsideSpeed = \"HALF\"\n");
        // Under HALF the outside speed is 2.0, a third of the 6.0 inside speed.
        assertEquals(2.0F, player.getDigSpeed(IRON_ORE));
        // A speed change made before this mod's handler is the base it divides.
        Consumer<PlayerEvent.BreakSpeed> haste = event -> event.setNewSpeed(event.getNewSpeed() * 2);
        // At HIGHEST priority the listener runs before the mod's handler, so the doubled 12.0 is
        // divided and the result doubles to 4.0.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, haste);
        try {
            assertEquals(4.0F, player.getDigSpeed(IRON_ORE));
        } finally {
            // Unregistered in finally because the event bus is shared by every test in the run.
            NeoForge.EVENT_BUS.unregister(haste);
        }
    }

    @Test
    void aSwordBindsOnItsFirstKillThenIsCappedAndCannotSweepOutside() {
        start("", Items.IRON_SWORD);
        LivingEntity cow = new LivingEntity(EntityType.COW, server.overworld());
        // The first hit does not kill the cow, and under the default kill rule a hit that does not
        // kill leaves the sword unbound.
        cow.hurt(new DamageSource(player), 6.0F);
        assertNull(Bindings.boundId(held()));
        // The killing blow binds the sword to animal and grants the cow-sword advancement.
        cow.hurt(new DamageSource(player), 6.0F);
        assertEquals("animal", Bindings.boundId(held()));
        assertTrue(granted(Advancements.COW_SWORD));

        LivingEntity zombie = new LivingEntity(EntityType.ZOMBIE, server.overworld());
        zombie.hurt(new DamageSource(player), 6.0F);
        // The zombie is outside the animal category, so the 6.0 hit is capped and its health only
        // falls from 20 to 19.
        assertEquals(19.0F, zombie.getHealth());
        // Sweeping is cancelled against a target outside the category and kept against one inside
        // it.
        assertFalse(NeoForge.EVENT_BUS.post(new SweepAttackEvent(player, zombie, true)).isSweeping());
        assertTrue(NeoForge.EVENT_BUS.post(new SweepAttackEvent(player, cow, true)).isSweeping());
    }

    @Test
    void underHitASwordBindsOnItsFirstHitAtFullDamage() {
        // Under HIT the first hit binds, and the zombie dropping to 14 (20 minus 6) shows that the
        // binding hit itself is not capped.
        start("[rules]\nswordBindOn = \"HIT\"\n", Items.IRON_SWORD);
        LivingEntity zombie = new LivingEntity(EntityType.ZOMBIE, server.overworld());
        zombie.hurt(new DamageSource(player), 6.0F);
        assertEquals("undead", Bindings.boundId(held()));
        assertEquals(14.0F, zombie.getHealth());
    }

    @Test
    void theFirstToolAfterDawnDrivesTheDayAndItsRecordSurvivesARestart() {
        start("[rules]\nmode = \"DAILY\"\n", Items.IRON_PICKAXE);
        // 30,000 ticks falls in day 1, the day the stamp below records.
        server.overworld().setDayTime(30_000);
        ItemStack driver = held();
        ItemStack other = new ItemStack(Items.IRON_PICKAXE);
        player.getInventory().items.set(1, other);
        // No tool is today's driver yet, so every tool counts as inside and the iron ore speed
        // stays at 6.0.
        assertEquals(6.0F, player.getDigSpeed(IRON_ORE));
        breakBlock(Blocks.STONE);
        // In DAILY mode the break stamps the held pickaxe with today's index and does not bind it.
        assertEquals(1, Bindings.dailyStamp(driver));
        assertNull(Bindings.boundId(driver));

        player.getInventory().selected = 1;
        // The other pickaxe is not the driver while the player holds one, so it digs stone at hand
        // speed.
        assertEquals(1.0F, player.getDigSpeed(STONE));
        breakBlock(Blocks.STONE);
        // A driver was already picked today and is still held, so this break stamps nothing.
        assertEquals(DailyRules.NEVER, Bindings.dailyStamp(other));

        server.stopServer();
        // Stopping saves the per-player record, which a new server over the same world reads back
        // as day 1.
        assertEquals(1, DailyData.get(new MinecraftServer(world)).lastPickedDay(player.getUUID()));

        // 48,000 ticks is day 2; the last pick was day 1, so the next break picks the held tool.
        server.overworld().setDayTime(48_000);
        breakBlock(Blocks.STONE);
        assertEquals(2, Bindings.dailyStamp(other));
        assertEquals(6.0F, player.getDigSpeed(IRON_ORE));
    }

    private static ItemStack grind(ItemStack top, ItemStack bottom) {
        // Posts the event that fills the grindstone output and returns the output the handlers
        // left.
        return NeoForge.EVENT_BUS.post(new GrindstoneEvent.OnPlaceItem(top, bottom)).getOutput();
    }

    @Test
    void aGrindstoneClearsBindingStampAndEveryNonCurse() {
        start("", Items.IRON_PICKAXE);
        ItemStack tool = held();
        breakBlock(Blocks.STONE);
        // The tool now carries a binding, a day-3 stamp, one ordinary enchantment and one curse.
        Bindings.stampDaily(tool, 3);
        EnchantmentHelper.updateEnchantments(tool, m -> {
            m.set(Enchantments.EFFICIENCY, 3);
            m.set(Enchantments.VANISHING_CURSE, 1);
        });
        // Grinding the tool alone in the bottom slot yields a stack that is unbound and unstamped,
        // keeps only the curse and has a repair cost of 1.
        ItemStack out = grind(ItemStack.EMPTY, tool);
        assertFalse(Bindings.isBound(out));
        assertEquals(DailyRules.NEVER, Bindings.dailyStamp(out));
        ItemEnchantments kept = out.get(DataComponents.ENCHANTMENTS);
        assertEquals(List.of(0, 1), List.of(kept.getLevel(Enchantments.EFFICIENCY), kept.getLevel(Enchantments.VANISHING_CURSE)));
        assertEquals(1, out.get(DataComponents.REPAIR_COST));
        // The input stack is still bound, so the output is a separate stack.
        assertTrue(Bindings.isBound(tool));

        // With a second item in the other slot the output stays ItemStack.EMPTY.
        assertSame(ItemStack.EMPTY, grind(tool, new ItemStack(Items.IRON_PICKAXE)));
        Game.config("[rules]\nrebind = \"NEVER\"\n");
        // Under rebind NEVER even a lone bound tool yields no output.
        assertSame(ItemStack.EMPTY, grind(tool, ItemStack.EMPTY));
    }

    @Test
    void fivePickaxeCategoriesInTheInventoryEarnTheToolbelt() {
        start("", Items.IRON_PICKAXE);
        // Picks four pickaxe categories other than stone, which the held tool binds to on its
        // first break.
        List<Category> others = Categories.serverIndex().categories(ToolKind.PICKAXE).stream()
                .filter(c -> !c.id().equals("stone")).limit(4).toList();
        for (int i = 0; i < 3; i++) {
            ItemStack bound = new ItemStack(Items.IRON_PICKAXE);
            Bindings.set(bound, others.get(i));
            player.getInventory().items.set(i + 1, bound);
        }
        // The held stone pickaxe plus three other categories makes four, which does not earn the
        // toolbelt.
        breakBlock(Blocks.STONE);
        assertFalse(granted(Advancements.TOOLBELT));

        ItemStack fifth = new ItemStack(Items.IRON_PICKAXE);
        Bindings.set(fifth, others.get(3));
        player.getInventory().items.set(4, fifth);
        // The fifth category comes from the fourth bound stack plus a new pickaxe in the selected
        // slot, which the break binds to stone alongside the first one.
        player.getInventory().items.set(5, new ItemStack(Items.IRON_PICKAXE));
        player.getInventory().selected = 5;
        breakBlock(Blocks.STONE);
        assertTrue(granted(Advancements.TOOLBELT));
        // Awarding an id that has no advancement must not throw.
        Advancements.award(player, "missing");
    }

    private static int pip(ItemStack stack) {
        // Renders the item's decorations on a 16 by 16 canvas and reads the pixel where the pip is
        // drawn; 0 means nothing was drawn there.
        GuiGraphics graphics = new GuiGraphics(16, 16);
        graphics.renderItemDecorations(new Font(), stack, 0, 0);
        return graphics.getPixel(2, 2);
    }

    @Test
    void theTooltipAndBadgeShowTheBindingOrTodaysDriver() {
        start("", Items.IRON_PICKAXE);
        // The tooltip reads the client's player, so it must be set before getTooltipLines is
        // called.
        Minecraft.getInstance().player = player;
        breakBlock(Blocks.STONE);
        MutableComponent line = (MutableComponent) held().getTooltipLines().get(1);
        assertEquals("Bound: Stone", line.getString());
        assertEquals(ChatFormatting.DARK_GRAY, line.getStyle());
        assertEquals(0xFF8F8F8F, pip(held()));

        ItemStack driver = new ItemStack(Items.IRON_PICKAXE);
        Bindings.stampDaily(driver, Trick.today(player));
        assertEquals("Today's driver", driver.getTooltipLines().get(1).getString());
        assertEquals(0xFFFFC93C, pip(driver));
        // Moves the clock to the start of day 1, so the earlier stamp no longer matches today and
        // both the tooltip line and the pip disappear.
        server.overworld().setDayTime(DailyRules.TICKS_PER_DAY);
        assertEquals(1, driver.getTooltipLines().size());
        assertEquals(0, pip(driver));
    }
}
