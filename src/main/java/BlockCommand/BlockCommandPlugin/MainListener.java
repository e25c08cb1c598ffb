/*
 * Blocks listed commands by rewriting them before they run. Both handlers reread the file on each
 * event, compare its lines case-insensitively with the first word of the command, and on a match
 * replace the whole command with unknowncommand; LOWEST priority runs them before other handlers
 * of the same event.
 */
package BlockCommand.BlockCommandPlugin;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.logging.Logger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;

public class MainListener implements Listener {
	Logger log;

	public MainListener(Logger log) {
		log.info("Test");
		this.log = log;
	}

	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent e) {
		try {
			String[] commandwithargs = e.getMessage().split(" ");
			BufferedReader br = new BufferedReader(new FileReader(
					"plugins\\BlockCommand\\commands.yml"));
			String tempLine = "";
			while ((tempLine = br.readLine()) != null) {
				// Each '/' becomes the NUL character, which trim strips at the ends, so "/Home"
				// becomes "Home" and matches a stored line home.
				if (tempLine.equalsIgnoreCase(commandwithargs[0].replace('/',
						Character.MIN_VALUE).trim())) {
					br.close();
					e.setMessage("unknowncommand");
					return;
				}
			}
			br.close();
		} catch (Exception ex) {
			// A missing file lands here too, and the command then goes through unchanged.
			log.info("[BlockCommand] Error while BlockCommand was loading.");
			return;
		}
	}

	@EventHandler(priority = EventPriority.LOWEST)
	public void onServerCommandEvent(ServerCommandEvent e) {
		try {
			BufferedReader br = new BufferedReader(new FileReader(
					"plugins\\BlockCommand\\commands.yml"));
			String tempLine = "";
			String[] commandwithargs = e.getCommand().split(" ");
			while ((tempLine = br.readLine()) != null) {
				// The first word is compared unchanged, so a stored name matches only when it is
				// typed without a slash.
				if (tempLine.equalsIgnoreCase(commandwithargs[0])) {
					br.close();
					e.setCommand("unknowncommand");
					return;
				}
			}
			br.close();
		} catch (Exception ex) {
			log.info("[BlockCommand] Error while BlockCommand was loading.");
			return;
		}
	}
}
