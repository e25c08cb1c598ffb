// Stand-in for a Minecraft server with the Bukkit API: it loads the plug-in that plugin.yml
// names and reads commands from standard input, a line starting with "/" from the one player.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface; this stub is a class that loads the plug-in itself and disables
 * it when run reaches the end of input.
 */
public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final PrintStream out;
	private final Map<String, Map<String, String>> commands;
	private final JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public Server(PrintStream out) throws Exception {
		this.out = out;
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, String>>) yml.get("commands");
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
		plugin.init(this, Logger.getLogger((String) yml.get("name")));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void run(InputStream in) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		Player player = message -> out.println("[to player] " + message);
		for (String line; (line = reader.readLine()) != null;) {
			if (line.startsWith("/")) {
				PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(line);
				pluginManager.callEvent(event);
				dispatch(player, event.getMessage().replaceFirst("^/", ""));
			} else {
				ServerCommandEvent event = new ServerCommandEvent(line);
				pluginManager.callEvent(event);
				dispatch(out::println, event.getCommand());
			}
		}
		plugin.onDisable();
	}

	private void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		String name = words[0].toLowerCase();
		if (commands.containsKey(name)) {
			if (!plugin.onCommand(sender, new Command(name), words[0],
					Arrays.copyOfRange(words, 1, words.length))) {
				sender.sendMessage(commands.get(name).get("usage").replace("<command>", words[0]));
			}
		} else if (name.equals("say")) {
			out.println((sender instanceof Player ? "<player> " : "[Server] ")
					+ line.substring(3).trim());
		} else {
			sender.sendMessage("Unknown command");
		}
	}

	public static void main(String[] args) throws Exception {
		new Server(System.out).run(System.in);
	}
}
