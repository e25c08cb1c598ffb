// Stand-in for the Bukkit API.
package org.bukkit.event.server;

/**
 * Unlike Bukkit's event, this carries no sender.
 */
public class ServerCommandEvent {
	private String command;

	public ServerCommandEvent(String command) {
		this.command = command;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}
}
