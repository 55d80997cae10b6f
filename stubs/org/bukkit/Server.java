// Stand-in for a Bukkit 1.12 server, not the real thing: see README.md. It loads the plug-in that plugin.yml names,
// reads one action a line from standard input and prints what players are told, teleports and changes of blocks.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File pluginsFolder;
	private final World world = new World("world");
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Set<String> ops = new HashSet<String>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
	private long clock;
	private Map<String, Object> description;
	private PluginManager pluginManager;
	private JavaPlugin plugin;

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.perform(line);
		}
		server.disable();
	}

	/** Creates the class that plugin.yml names, hands it this server and plugins/<name>/, and enables it. */
	public void enable() throws ReflectiveOperationException {
		description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		pluginManager = new PluginManager();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public void disable() {
		plugin.onDisable();
		tasks.clear();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public void runTaskLater(Runnable task, long delay) {
		tasks.put(task, clock + delay);
	}

	/** Does one action, such as "move NAME X Y Z" (the README lists them); what goes wrong is printed. */
	public void perform(String line) {
		String[] words = line.trim().split("\\s+");
		Player player = players.get(words.length > 1 ? words[1] : "");
		try {
			switch (words[0]) {
			case "join":
				// Every join places the player at 0.5 65 0.5, unlike Bukkit, which puts a
				// returning player back where they last were.
				player = new Player(words[1], new Location(world, 0.5, 65, 0.5));
				player.setOp(ops.contains(words[1]));
				players.put(words[1], player);
				call(new PlayerJoinEvent(player));
				break;
			case "quit":
				call(new PlayerQuitEvent(player));
				players.remove(words[1]);
				break;
			case "op":
				ops.add(words[1]);
				if (player != null) {
					player.setOp(true);
				}
				break;
			case "block":
				world.getBlockAt(location(words, 1)).setType(Material.valueOf(words[4]));
				break;
			case "sign":
				SignChangeEvent sign = new SignChangeEvent(block(words), player, new String[] {word(words, 5), word(words, 6), "", ""});
				if (call(sign)) {
					sign.getBlock().setType(Material.SIGN_POST);
					System.out.println("the sign reads " + sign.getLine(0) + " " + sign.getLine(1));
				}
				break;
			case "click":
				call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(words)));
				break;
			case "break":
				if (call(new BlockBreakEvent(block(words), player))) {
					block(words).setType(Material.AIR);
				}
				break;
			case "move":
				Location from = player.getLocation();
				// This PlayerMoveEvent has no from or to, and the move happens only if handlers
				// neither cancel nor teleport, whereas Bukkit moves the player back to the from
				// point on cancel.
				if (call(new PlayerMoveEvent(player)) && from.equals(player.getLocation())) {
					player.setLocation(location(words, 2));
				}
				break;
			case "respawn":
				call(new PlayerRespawnEvent(player));
				break;
			case "cmd":
				if (((Map<?, ?>) description.get("commands")).containsKey(words[2])) {
					// The onCommand result is ignored, while Bukkit shows the command's usage when
					// it returns false.
					plugin.onCommand(player, new Command(words[2]), words[2], Arrays.copyOfRange(words, 3, words.length));
				}
				else {
					System.out.println("Unknown command /" + words[2]);
				}
				break;
			case "tick":
				for (int i = Integer.parseInt(words[1]); i > 0; i--) {
					clock++;
					for (Map.Entry<Runnable, Long> task : new ArrayList<Map.Entry<Runnable, Long>>(tasks.entrySet())) {
						if (task.getValue() <= clock) {
							tasks.remove(task.getKey());
							task.getKey().run();
						}
					}
				}
				break;
			case "reload":
				disable();
				enable();
				break;
			default:
				System.out.println("Unknown action " + words[0]);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Hands the event to the plug-in; false when it was cancelled. */
	private boolean call(Event event) {
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			System.out.println(event.getClass().getSimpleName() + " cancelled");
		}
		return !event.isCancelled();
	}

	private Location location(String[] words, int first) {
		return new Location(world, Double.parseDouble(words[first]), Double.parseDouble(words[first + 1]), Double.parseDouble(words[first + 2]));
	}

	private Block block(String[] words) {
		return world.getBlockAt(location(words, 2));
	}

	private static String word(String[] words, int index) {
		return index < words.length ? words[index] : "";
	}
}
