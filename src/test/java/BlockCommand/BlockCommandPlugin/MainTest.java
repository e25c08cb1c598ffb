/*
 * Tests the plug-in end to end: each test deletes the list file and builds a Server, which loads
 * and enables the plug-in named in plugin.yml. It then feeds newline-separated commands to run and
 * compares all the text printed so far, and the list file's contents, with the expected text.
 */
package BlockCommand.BlockCommandPlugin;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

/** Drives the plug-in through the stand-in server, each test from a new empty list file. */
public class MainTest {
	static final File LIST = new File("plugins\\BlockCommand\\commands.yml");
	static final String ADDED = "[to player] [BlockCommand] Command was successfully added.\n";
	ByteArrayOutputStream replies = new ByteArrayOutputStream();
	Server server;

	@Before
	public void enable() throws Exception {
		// Deleting before the Server is built lets onEnable create the file anew, so every test
		// starts from an empty list.
		LIST.delete();
		server = new Server(new PrintStream(replies, true));
	}

	/**
	 * Returns every reply printed since the Server was built, not only this call's, because
	 * replies is never reset.
	 */
	String run(String lines) throws Exception {
		server.run(new ByteArrayInputStream(lines.getBytes()));
		return replies.toString();
	}

	String list() throws Exception {
		return new String(Files.readAllBytes(LIST.toPath()));
	}

	/**
	 * Counts the entries in the Linux /proc/self/fd folder that resolve to the list file, so zero
	 * means the plug-in left no handle open.
	 */
	int listHandles() throws Exception {
		int handles = 0;
		for (File handle : new File("/proc/self/fd").listFiles()) {
			handles += handle.getCanonicalFile().equals(LIST.getCanonicalFile()) ? 1 : 0;
		}
		return handles;
	}

	@Test
	public void enablingCreatesTheEmptyList() throws Exception {
		assertEquals("", list());
	}

	@Test
	public void bcAddsNamesWithoutTheSlash() throws Exception {
		// Only two of the three lines add a name: "/home x" stores just "home", and a bare "/bc"
		// prints and stores nothing.
		assertEquals(ADDED + ADDED, run("/bc Say\n/bc /home x\n/bc\n"));
		assertEquals("Say\nhome\n", list());
	}

	@Test
	public void listedPlayerCommandIsUnknownInAnyCase() throws Exception {
		// "sa" does not block "say", so the first "/say hi" still echoes; once "SAY" is listed,
		// "/say" and "/Say" are both refused.
		assertEquals(ADDED + "<player> hi\n" + ADDED + "[to player] Unknown command\n"
				+ "[to player] Unknown command\n", run("/bc sa\n/say hi\n/bc SAY\n/say hi\n/Say\n"));
		assertEquals(0, listHandles());
	}

	@Test
	public void listedConsoleCommandIsUnknownInAnyCase() throws Exception {
		assertEquals(ADDED + "[Server] hi\n" + ADDED + "Unknown command\nUnknown command\n",
				run("/bc sa\nsay hi\n/bc SAY\nsay hi\nSay\n"));
		assertEquals(0, listHandles());
	}

	@Test
	public void ubcRemovesEveryMatchOrAnswersTheUsage() throws Exception {
		// After say, home and SAY are added, "/ubc /Say" drops both spellings, so the next "/ubc
		// say" finds none and answers with the error and then the usage.
		assertEquals(ADDED + ADDED + ADDED
				+ "[to player] [BlockCommand] Command was successfully removed.\n"
				+ "[to player] [BlockCommand] Error while command was removing.\n"
				+ "[to player] /ubc <command name>\n",
				run("/bc say\n/bc home\n/bc SAY\n/ubc /Say\n/ubc say\n"));
		assertEquals("home\n", list());
	}

	@Test
	public void consoleIsRefusedWithTheUsage() throws Exception {
		assertEquals(ADDED + "/bc <command name>\n/ubc <command name>\n",
				run("/bc home\nbc say\nubc home\n"));
		assertEquals("home\n", list());
	}
}
