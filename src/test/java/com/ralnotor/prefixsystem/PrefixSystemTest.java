/*
 * Runs the plug-in on CraftServer through console lines. start writes or deletes setup.yml and
 * calls restart, which builds a new server and loads the plug-in from the test class path. run
 * then feeds lines such as join, tick and chat, and the assertions read teams, player names,
 * connection headers and console messages. Every test calls start first, so each gets a new
 * server, while the one setup.yml on disk is rewritten each time.
 */
package com.ralnotor.prefixsystem;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.craftbukkit.v1_8_R3.CraftScoreboard.CraftTeam;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/**
 * Runs the plug-in on the stand-in server, in the working directory that the build gives the tests.
 */
class PrefixSystemTest {

    /**
     * A relative path, so it resolves against the working directory of the test run.
     */
    private static final File SETUP = new File("plugins/PrefixSystem/setup.yml");

    private CraftServer server;

    /**
     * Starts the server on a setup.yml of the given lines, or on none.
     */
    private void start(String... setup) throws Exception {
        SETUP.getParentFile().mkdirs();
        // With no lines the file is removed, so the plug-in starts without one and, as the first
        // test checks, writes its defaults.
        if (setup.length == 0) SETUP.delete();
        else Files.write(SETUP.toPath(), Arrays.asList(setup));
        restart();
    }

    private void restart() throws Exception {
        // The constructor also makes this server Bukkit's static one, so the players, teams and
        // tasks of the previous server are gone.
        this.server = new CraftServer();
        this.server.loadPlugin(getClass().getClassLoader());
    }

    private void run(String... lines) {
        for (String line : lines) this.server.dispatch(line);
    }

    private CraftPlayer player(String name) {
        return this.server.getPlayer(name);
    }

    private CraftTeam team(String name) {
        return this.server.getMainScoreboard().getTeam(name);
    }

    private void editSetup(String target, String replacement) throws Exception {
        String text = new String(Files.readAllBytes(SETUP.toPath()), StandardCharsets.UTF_8);
        // The check fails when the text is absent; without it, replace would leave the file
        // unchanged and nothing would show it.
        assertTrue(text.contains(target), target);
        Files.write(SETUP.toPath(), text.replace(target, replacement).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void enableWritesEveryDefaultAndKeepsChangedValues() throws Exception {
        start();
        String written = new String(Files.readAllBytes(SETUP.toPath()), StandardCharsets.UTF_8);
        assertTrue(written.startsWith("# ----"));
        assertTrue(written.contains("# by Ralnotor"));
        assertTrue(written.contains("  Rank14:\n    Permission: prefix.rank14\n"));
        assertTrue(written.contains("%canseeonline%"));
        assertTrue(this.server.messages.contains("§8» §aPrefixSystem §8┃ §aThe system has been enabled§7!"));

        editSetup("Prefix: '&8» &aPrefixSystem &8┃ '", "Prefix: '&cMine '");
        // Deleting ChatFormat while keeping the edited Prefix shows that a restart writes back a
        // missing key but leaves a changed value alone.
        editSetup("  ChatFormat: '%displayName%&8: &r%message%'\n", "");
        restart();
        written = new String(Files.readAllBytes(SETUP.toPath()), StandardCharsets.UTF_8);
        assertTrue(written.contains("Prefix: '&cMine '"));
        assertTrue(written.contains("  ChatFormat: '%displayName%&8: &r%message%'\n"));
        assertTrue(this.server.messages.contains("§cMine §aThe system has been enabled§7!"));
    }

    @Test
    void eachPlayerGetsTheFirstRankTheyHold() throws Exception {
        start();
        // Carl holds rank1 as well as rank2 and lands in 0000001Rank, so the earlier permission
        // wins. tick 20 lets repeating tasks that fall due in those ticks run.
        run("join Alice prefix.rank2", "join Bob", "join Carl prefix.rank2 prefix.rank1", "tick 20");

        CraftTeam admin = team("0000002Rank");
        assertEquals(Collections.singleton("Alice"), admin.getEntries());
        assertEquals("§4Admin §7| §4", admin.getPrefix());
        assertEquals("§r", admin.getSuffix());
        assertEquals("§4Admin §7| §4Alice§r", player("Alice").getPlayerListName());
        assertEquals("§4Alice§r", player("Alice").getDisplayName());
        assertEquals(Collections.singleton("Bob"), team("999999999Default").getEntries());
        assertEquals("§8Player §7| §8Bob§r", player("Bob").getPlayerListName());
        assertEquals(Collections.singleton("Carl"), team("0000001Rank").getEntries());
        // Settings.HeaderAndFooter is false by default.
        assertNull(player("Alice").getHandle().playerConnection.header);
    }

    @Test
    void listOrdersPlayersByRank() throws Exception {
        start();
        run("join Dora", "join Carl prefix.rank10", "join Bert prefix.rank2", "tick 20");

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // The list line prints through System.out, so the output is captured here and restored in
        // finally even when dispatch throws.
        System.setOut(new PrintStream(output, true, "UTF-8"));
        try {
            run("list");
        } finally {
            System.setOut(console);
        }
        // Each line starts with the name and a colon. The order follows team names: Bert in
        // 0000002Rank, Carl in 0000010Rank, Dora in 999999999Default.
        String[] names = Arrays.stream(output.toString("UTF-8").split("\n")).map(line -> line.split(":")[0])
                .toArray(String[]::new);
        assertArrayEquals(new String[] {"Bert", "Carl", "Dora"}, names);
    }

    @Test
    void quitAndKickLeaveTheTeam() throws Exception {
        start();
        // In dispatch, kick falls through to quit, so Bob raises a kick event and then a quit
        // event.
        run("join Alice prefix.rank2", "join Bob prefix.rank2", "tick 20", "quit Alice", "kick Bob spam", "tick 20");

        assertTrue(team("0000002Rank").getEntries().isEmpty());
    }

    @Test
    void invisiblePlayersLeaveTheirTeamUntilTheEffectEnds() throws Exception {
        start();
        run("join Alice prefix.rank2", "effect Alice invisibility", "tick 20");
        assertFalse(team("0000002Rank").getEntries().contains("Alice"));

        // effect toggles the invisibility flag, so this second effect line ends it.
        run("effect Alice invisibility", "tick 20");
        assertTrue(team("0000002Rank").getEntries().contains("Alice"));
    }

    @Test
    void nickedPlayersAreKeptOutOfTeams() throws Exception {
        start();
        // plugin EazyNick registers an empty plug-in under that name, and nick renames Alice to
        // Ghost while her real name stays Alice.
        run("plugin EazyNick", "join Alice prefix.rank2", "join Bob prefix.rank2", "tick 20", "nick Alice Ghost", "tick 20");

        assertEquals(Collections.singleton("Bob"), team("0000002Rank").getEntries());
    }

    @Test
    void headerAndFooterArePerViewer() throws Exception {
        start("Settings:", "  HeaderAndFooter: true", "  Header: '&5%player_name%'");
        // hide Alice Bob hides Bob from Alice, so Alice's footer counts one player and Bob's
        // counts two.
        run("join Alice", "join Bob", "hide Alice Bob", "tick 20");
        PlayerConnection alice = player("Alice").getHandle().playerConnection;
        PlayerConnection bob = player("Bob").getHandle().playerConnection;
        // No plug-in named PlaceholderAPI is registered yet, and the placeholder stays as written.
        assertEquals("§5%player_name%", alice.header);
        assertEquals("\n§61 §7players online\n", alice.footer);
        assertEquals("\n§62 §7players online\n", bob.footer);

        // Once PlaceholderAPI is registered, the next ticks fill the placeholder with each
        // viewer's own name.
        run("plugin PlaceholderAPI", "tick 20");
        assertEquals("§5Alice", alice.header);
        assertEquals("§5Bob", bob.header);
    }

    @Test
    void chatFormatIsReplacedOnlyWhenSet() throws Exception {
        start("Settings:", "  ReplaceChatFormat: true");
        // The percent sign in the message must come through whole when dispatch formats the line
        // with String.format.
        run("join Alice prefix.rank2", "tick 20", "chat Alice 50% done");
        assertEquals(Collections.singletonList("§4Alice§r§8: §r50% done"), player("Alice").messages);

        // Starting again without setup.yml brings back the defaults, under which the chat keeps
        // the event's own format.
        start();
        run("join Alice", "chat Alice hi");
        assertEquals(Collections.singletonList("<Alice> hi"), player("Alice").messages);
    }

    @Test
    void infoIsShownWithoutReloadPermission() throws Exception {
        start();
        // Alice has no permission beyond those on her join line, and the help line runs from the
        // console; both senders must see the info lines.
        run("join Alice", "as Alice prefixsystem reload", "prefixsystem help");

        for (java.util.List<String> messages : Arrays.asList(player("Alice").messages, this.server.messages)) {
            assertTrue(messages.contains("§8» §aPrefixSystem §8┃ §7§m-----§8 [ §aPrefixSystem §8] §7§m-----"));
            assertTrue(messages.contains("§8» §aPrefixSystem §8┃ §7Version§8: §a1.0"));
            assertTrue(messages.contains("§8» §aPrefixSystem §8┃ §7Author§8: §aRalnotor"));
        }
    }

    @Test
    void reloadAppliesChangedPrefixesAndPermissions() throws Exception {
        start();
        // The edits come after start, so they take effect only through the reload command below.
        editSetup("prefix.rank2", "prefix.admin");
        editSetup("NameTag: '&4Admin &7| &4'", "NameTag: '&6Boss &7| &6'");
        editSetup("HeaderAndFooter: false", "HeaderAndFooter: true");
        run("join Alice prefix.admin", "prefixsystem reload", "tick 20");

        assertEquals("§8» §aPrefixSystem §8┃ §eThe configuration file was reloaded§7!",
                this.server.messages.get(this.server.messages.size() - 1));
        assertEquals(Collections.singleton("Alice"), team("0000002Rank").getEntries());
        assertEquals("§6Boss §7| §6", team("0000002Rank").getPrefix());
        assertEquals("\n§61 §7players online\n", player("Alice").getHandle().playerConnection.footer);
    }

    @Test
    void stopUnregistersEveryTeam() throws Exception {
        start();
        run("join Alice prefix.rank2", "tick 20");
        // stop calls onDisable on each loaded plug-in and makes dispatch return false.
        assertFalse(this.server.dispatch("stop"));

        assertNull(team("0000002Rank"));
        assertNull(team("999999999Default"));
        assertTrue(this.server.messages.contains("§8» §aPrefixSystem §8┃ §cThe system has been disabled§7!"));
    }
}
