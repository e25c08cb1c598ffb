/*
 * Keeps a list of blocked command names in plugins\BlockCommand\commands.yml, one per line, and
 * lets players edit it in game. onEnable makes sure the folder and file exist before registering
 * MainListener, which reads the same file on each command; if creating either throws, the listener
 * is never registered. The bc command appends a name and ubc rewrites the file without it.
 */
package BlockCommand.BlockCommandPlugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	Logger log;
	MainListener listener;

	@Override
	public void onEnable() {
		log = getLogger();
		// The path is relative, so it resolves against the server's working directory; the
		// listener and both commands use the same string.
		File dir = new File("plugins\\BlockCommand");
		if (!dir.exists()) {
			try {
				dir.mkdir();
			} catch (Exception ex) {
				log.info("Handled exception while iSpawn v1.0 tried create a directory iSpawn");
				return;
			}
		}
		dir = new File("plugins\\BlockCommand\\commands.yml");
		if (!dir.exists()) {
			try {
				dir.createNewFile();
			} catch (Exception ex) {
				log.info("[BlockCommand] Error while creating file commands.yml");
				return;
			}
		}
		listener = new MainListener(log);
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(listener, this);
	}

	@Override
	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String commandLabel, String[] args) {
		// Console senders are refused with a log line, while a player running either command with
		// at least one argument edits the file.
		if (sender instanceof Player) {

			if (command.getName().equals("bc") && args.length >= 1) {
				try {
					// Opening with append set to true keeps existing entries. args[0] is stored
					// without leading slashes, as the listener compares it; a repeat is written too.
					BufferedWriter bw = new BufferedWriter(new FileWriter(
							"plugins\\BlockCommand\\commands.yml", true));
					bw.write(args[0].replaceFirst("^/+", ""));
					bw.newLine();
					bw.close();
					sender
							.sendMessage("[BlockCommand] Command was successfully added.");
					return true;
				} catch (Exception ex) {
					sender
							.sendMessage("[BlockCommand] Error while plugin was trying open configuration file.");
					return false;
				}

			} else if (command.getName().equals("ubc") && args.length >= 1) {
				// status records whether any line matched and picks the success or error reply
				// once the file has been rewritten.
				boolean status = false;
				List<String> commands = new ArrayList<String>();
				try {
					BufferedReader br = new BufferedReader(new FileReader(
							"plugins\\BlockCommand\\commands.yml"));
					String tempLine = "";
					while ((tempLine = br.readLine()) != null) {
						// Matching ignores case and leading slashes, and every matching line is
						// dropped, so all duplicates go at once.
						if (tempLine.replaceFirst("^/+", "").equalsIgnoreCase(
								args[0].replaceFirst("^/+", ""))) {
							status = true;
							continue;
						}
						log.info("test");
						commands.add(tempLine);
					}
					br.close();
					// Opening without append truncates the file, so the kept lines go back in
					// their original order; when nothing matched, the file is rewritten unchanged.
					BufferedWriter bw = new BufferedWriter(new FileWriter(
							"plugins\\BlockCommand\\commands.yml"));
					for (int i = 0; i < commands.size(); i++) {
						bw.write(commands.get(i));
						bw.newLine();
					}
					bw.close();
				} catch (Exception ex) {
					sender
							.sendMessage("[BlockCommand] Error while plugin was trying open configuration file.");
					return false;
				}
				if (status) {
					sender
							.sendMessage("[BlockCommand] Command was successfully removed.");
					return true;
				} else {
					sender
							.sendMessage("[BlockCommand] Error while command was removing.");
					return false;
				}
			}
			// Reached for bc or ubc with no argument, or for any other command; returning true
			// keeps Bukkit from showing a usage message.
			return true;
		} else {
			log.info("This command can only be run by a player");
			return false;
		}
	}
}
