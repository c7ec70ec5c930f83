// Stand-in for the Minecraft server: loads plug-ins as a server does and takes its players and its
// clock from console lines (see the README). It is also the plug-in manager, the scheduler, the
// scoreboard manager and the console.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.LongConsumer;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class CraftServer implements Server, PluginManager, BukkitScheduler, ScoreboardManager, CommandSender {

    private final List<CraftPlayer> players = new ArrayList<>();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<SimpleEntry<Listener, Method>> handlers = new ArrayList<>();
    /** Each task, handed the current tick, runs when it is due. */
    private final List<LongConsumer> tasks = new ArrayList<>();
    private final CraftScoreboard scoreboard = new CraftScoreboard();
    /** Every message the console received, oldest first. */
    public final List<String> messages = new ArrayList<>();
    private long currentTick;

    public CraftServer() {
        new File("plugins").mkdirs();
        Bukkit.setServer(this);
    }

    /**
     * Starts in the working directory: loads each plugins/*.jar, then runs console lines from
     * standard input until `stop` or the end of input.
     */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        CraftServer server = new CraftServer();
        for (File jar : new File("plugins").listFiles((directory, name) -> name.endsWith(".jar"))) {
            server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, CraftServer.class.getClassLoader()));
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        do {
            line = reader.readLine();
            try {
                if (!server.dispatch(line == null ? "stop" : line)) break;
            } catch (RuntimeException ex) {
                System.out.println("Error: " + ex);
            }
        } while (line != null);
    }

    /**
     * Reads plugin.yml through the loader, makes its main class and enables it.
     */
    public JavaPlugin loadPlugin(ClassLoader loader) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
        this.plugins.put(description.getName(), plugin);
        // Only onEnable is called here; Bukkit calls onLoad first.
        plugin.onEnable();
        return plugin;
    }

    /**
     * Runs one console line; false once the server stops.
     */
    public boolean dispatch(String line) {
        String[] words = line.trim().split("\\s+");
        CraftPlayer player = words.length > 1 ? this.getPlayer(words[1]) : null;
        switch (words[0]) {
            case "":
                break;
            case "join":
                player = new CraftPlayer(words[1], Arrays.asList(words).subList(2, words.length));
                this.players.add(player);
                this.callEvent(new PlayerJoinEvent(player));
                break;
            case "kick":
                this.callEvent(new PlayerKickEvent(player));
                // fall through: a kicked player quits
            case "quit":
                this.callEvent(new PlayerQuitEvent(player));
                this.players.remove(player);
                break;
            case "chat":
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, line.trim().split("\\s+", 3)[2]);
                this.callEvent(event);
                String text = String.format(event.getFormat(), player.getDisplayName(), event.getMessage());
                this.players.forEach(receiver -> receiver.sendMessage(text));
                this.sendMessage(text);
                break;
            case "as":
                this.runCommand(player, Arrays.copyOfRange(words, 2, words.length));
                break;
            case "tick":
                this.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                break;
            case "effect":
                player.invisible = !player.invisible;
                break;
            case "hide":
                player.hidden.add(this.getPlayer(words[2]));
                break;
            case "plugin":
                this.plugins.put(words[1], new Plugin() {
                });
                break;
            case "nick":
                player.name = words[2];
                break;
            case "unnick":
                player.name = player.getRealName();
                break;
            case "list":
                this.list();
                break;
            case "stop":
                this.plugins.values().stream().filter(plugin -> plugin instanceof JavaPlugin)
                        .forEach(plugin -> ((JavaPlugin) plugin).onDisable());
                return false;
            default:
                this.runCommand(this, words);
        }
        return true;
    }

    public CraftPlayer getPlayer(String name) {
        return this.players.stream().filter(player -> player.getName().equals(name)).findFirst().orElse(null);
    }

    private void runCommand(CommandSender sender, String[] words) {
        for (Plugin plugin : this.plugins.values()) {
            PluginCommand command = plugin instanceof JavaPlugin ? ((JavaPlugin) plugin).getCommand(words[0]) : null;
            if (command != null) {
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command.");
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            this.currentTick++;
            for (LongConsumer task : new ArrayList<>(this.tasks)) task.accept(this.currentTick);
        }
    }

    /**
     * Prints the players in tab-list order: by team name, then by name.
     */
    private void list() {
        Comparator<CraftPlayer> order = Comparator.comparing(player -> this.getTeamName(player));
        this.players.stream().sorted(order.thenComparing(CraftPlayer::getName)).forEach(player -> {
            CraftScoreboard.CraftTeam team = this.scoreboard.getEntryTeam(player.getName());
            System.out.println(player.getName() + ": team "
                    + (team == null ? "" : team.getName() + ", name tag \"" + team.getPrefix() + "\" \"" + team.getSuffix() + "\"")
                    + ", tab list \"" + player.getPlayerListName() + "\", display name \"" + player.getDisplayName() + "\"");
        });
    }

    private String getTeamName(CraftPlayer player) {
        CraftScoreboard.CraftTeam team = this.scoreboard.getEntryTeam(player.getName());
        return team == null ? "" : team.getName();
    }

    public void callEvent(Event event) {
        // Handlers run in registration order, without the EventPriority sorting or the
        // ignoreCancelled check that Bukkit applies.
        for (SimpleEntry<Listener, Method> handler : this.handlers) {
            try {
                if (handler.getValue().getParameterTypes()[0].isInstance(event)) handler.getValue().invoke(handler.getKey(), event);
            } catch (ReflectiveOperationException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // getMethods finds only public methods, whereas Bukkit also registers a listener's
        // non-public @EventHandler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) this.handlers.add(new SimpleEntry<>(listener, method));
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        return this.plugins.get(name);
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        long start = this.currentTick + delay;
        long every = Math.max(1, period);
        this.tasks.add(tick -> {
            if (tick >= start && (tick - start) % every == 0) task.run();
        });
        return this.tasks.size();
    }

    @Override
    public CraftScoreboard getMainScoreboard() {
        return this.scoreboard;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public List<CraftPlayer> getOnlinePlayers() {
        // The players list itself is returned and can be changed, whereas CraftBukkit returns an
        // unmodifiable view.
        return this.players;
    }

    @Override
    public CommandSender getConsoleSender() {
        return this;
    }

    @Override
    public ScoreboardManager getScoreboardManager() {
        return this;
    }

    /**
     * The console shows messages without colour codes.
     */
    @Override
    public void sendMessage(String message) {
        this.messages.add(message);
        System.out.println("[console] " + message.replaceAll("\u00a7.", ""));
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }
}
