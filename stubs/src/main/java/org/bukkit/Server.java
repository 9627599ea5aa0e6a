// Stand-in for a Minecraft 1.12 server: loads the plug-ins in plugins/, then plays each line of
// standard input (see the README) as an action in the world "world".
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.block.*;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.hanging.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface implemented by the server software; this stub is a runnable
 * class that loads each jar in plugins and plays standard input lines as world actions.
 */
public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final World world = new World("world");
    private final Map<String, Player> players = new HashMap<>();

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}));
        }
        new BufferedReader(new InputStreamReader(System.in)).lines().forEach(server::act);
        server.plugins.forEach(JavaPlugin::onDisable);
    }

    public PluginManager getPluginManager() { return pluginManager; }

    /** Creates and enables the main class named in the loader's plugin.yml. */
    public void load(ClassLoader loader) throws Exception {
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            // Only the main key is read; Bukkit also requires name and version in plugin.yml.
            Map<?, ?> description = new Yaml().load(in);
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
            plugin.init(this);
            plugins.add(plugin);
            plugin.onEnable();
        }
    }

    public Player player(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    /** Prints cancelled or allowed after an event, or what is wrong with the line. */
    public void act(String line) {
        try {
            Event event = event(line.trim().split("\\s+"));
            if (event != null) {
                System.out.println(event.isCancelled() ? "cancelled" : "allowed");
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("cannot take " + line + ": " + e);
        }
    }

    /** null for an action that is not an event. */
    private Event event(String[] words) {
        Event event;
        switch (words[0]) {
            case "block":
                if (words.length > 4) {
                    block(words, 1).setType(Material.valueOf(words[4]));
                } else {
                    System.out.println(block(words, 1).getType());
                }
                return null;
            case "hand":
                player(words[1]).getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[2])));
                return null;
            case "perm":
                player(words[1]).grant(words[2]);
                return null;
            case "place":
                BlockFace face = BlockFace.valueOf(words[5]);
                Block block = block(words, 2);
                ItemFrame frame = new ItemFrame(block.getRelative(face).getLocation(), face.getOppositeFace());
                if (!call(event = new HangingPlaceEvent(frame, player(words[1]), block, face)).isCancelled()) {
                    world.getEntities().add(frame);
                }
                return event;
            case "break":
                frame = frame(words);
                if (!call(event = new HangingBreakByEntityEvent(frame, entity(words[1]))).isCancelled()) {
                    world.getEntities().remove(frame);
                }
                return event;
            case "hit":
                return call(new EntityDamageByEntityEvent(entity(words[1]), frame(words)));
            case "use":
                return call(new PlayerInteractEntityEvent(player(words[1]), frame(words)));
            case "dig":
                block = block(words, 2);
                if (!call(event = new BlockBreakEvent(block, player(words[1]))).isCancelled()) {
                    block.setType(Material.AIR);
                }
                return event;
            default:
                throw new IllegalArgumentException("unknown action");
        }
    }

    private Event call(Event event) {
        pluginManager.callEvent(event);
        return event;
    }

    private Block block(String[] words, int from) {
        return world.getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private Entity entity(String name) {
        // This non-player entity has a null location, whereas a Bukkit entity in a world always
        // has one.
        return name.equals("mob") ? new Entity(null) : player(name);
    }

    /** The frame on side FACE of block X Y Z. */
    private ItemFrame frame(String[] words) {
        BlockFace face = BlockFace.valueOf(words[5]);
        Block spot = block(words, 2).getRelative(face);
        for (Entity entity : world.getEntities()) {
            if (entity instanceof ItemFrame && entity.getLocation().getBlock().equals(spot)
                    && ((ItemFrame) entity).getAttachedFace() == face.getOppositeFace()) {
                return (ItemFrame) entity;
            }
        }
        throw new IllegalArgumentException("no frame on side " + face + " of that block");
    }
}
