/*
 * Each test writes a config into a temporary folder, or none, then starts a Server that loads the
 * plug-in from the test class path. It types lines such as joins, damage and commands, and
 * compares the printed text with the expected messages. All tests share one output buffer. start
 * builds a new Server over the same folder, so tests that call it twice keep the earlier config
 * file. type hands back only the text printed since its last call.
 */
package de.quametix.sp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartProtectionTest {

	/**
	 * Join message for steve with the default 10 seconds; the § codes are what the & codes in the
	 * config become.
	 */
	static final String PROTECTED = "[steve] §aYou are protected from damage for §e10§a seconds.\n";

	@TempDir
	Path dir;
	/**
	 * Everything printed by players and the server ends up here; the autoflushing PrintStream made
	 * in start lets type read it at once.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	String defaults() throws Exception {
		return new String(getClass().getClassLoader().getResourceAsStream("config.yml").readAllBytes(), UTF_8);
	}

	Path config() {
		return dir.resolve("plugins/StartProtection/config.yml");
	}

	/**
	 * With null nothing is written, so the plug-in starts without a config file and its default is
	 * checked in the first test.
	 */
	void start(String config) throws Exception {
		if (config != null) {
			Files.createDirectories(config().getParent());
			Files.writeString(config(), config);
		}
		server = new Server(getClass().getClassLoader(), dir.toFile(), new PrintStream(out, true, UTF_8));
	}

	/**
	 * Text printed while starting the server is also returned by the first call, since only this
	 * method resets the buffer.
	 */
	String type(String... lines) throws Exception {
		for (String line : lines) {
			server.type(line);
		}
		String printed = out.toString(UTF_8);
		out.reset();
		return printed;
	}

	@Test
	void loadWritesTheDefaultConfigAndKeepsAnExistingOne() throws Exception {
		start(null);
		assertEquals(defaults(), Files.readString(config()));
		// The file written here must survive loading, which the changed "Safe." notice shows.
		start(defaults().replace("'You are protected.'", "'Safe.'"));
		assertEquals(PROTECTED + "[steve] §aSafe.\ndamage to steve cancelled\n", type("join steve", "damage steve"));
	}

	@Test
	void messagesGetTheirPrefixAndOnlyLowercaseHexCodes() throws Exception {
		// "&A" and "&k" stay as typed, while "&0" becomes "§0".
		start(defaults().replace("for &e%time&a", "&A&k&0 %time"));
		assertEquals("[steve] §aYou are protected from damage &A&k§0 10 seconds.\n", type("join steve"));
	}

	@Test
	void joinProtectsOnEveryLoginOrWithEveryLoginFalseOnlyOnTheFirst() throws Exception {
		start(null);
		assertEquals(PROTECTED + PROTECTED, type("join steve", "quit steve", "join steve"));
		start(defaults().replace("EveryLogin: true", "EveryLogin: false"));
		// The second join prints nothing because steve has played before on this Server.
		assertEquals(PROTECTED, type("join steve", "quit steve", "join steve"));
	}

	@Test
	void anExemptionOverridesTheGlobalSettings() throws Exception {
		// The exemption key is lowercase but applies to "Steve": the second join prints nothing
		// and the time is 7, not 10.
		start(defaults().replace("{}", "{steve: {EveryLogin: false, LoginProtectTime: 7}}"));
		assertEquals("[Steve] §aYou are protected from damage for §e7§a seconds.\n",
				type("join Steve", "quit Steve", "join Steve"));
	}

	@Test
	void damageToAProtectedPlayerIsCancelledWithTheNoticeEachTime() throws Exception {
		start(null);
		String cancelled = "[steve] §aYou are protected.\ndamage to steve cancelled\n";
		assertEquals(PROTECTED + cancelled + cancelled, type("join steve", "damage steve", "damage steve"));
	}

	@Test
	void protectionEndsAfterLoginProtectTime() throws Exception {
		start(defaults().replace("LoginProtectTime: 10", "LoginProtectTime: 1"));
		type("join steve");
		// 1500 ms is past the 1 second of protection; the scheduler counts 50 ms per tick.
		Thread.sleep(1500);
		assertEquals("[steve] §cYour protection has ended.\nsteve took 1 damage\n", type("damage steve"));
	}

	@Test
	void addSavesTheEntryOnceAndTheNextJoinUsesIt() throws Exception {
		start(null);
		// The "op" word makes alex an operator, so permissions that default to op pass.
		type("join alex op");
		assertEquals("[alex] §aExemption of Steve added: every login false, 5 seconds.\n"
				+ "[alex] §csteve has an exemption already.\n"
				+ "[Steve] §aYou are protected from damage for §e5§a seconds.\n",
				type("alex /sp add Steve false 5", "alex /sp add steve true 3", "join Steve"));
		// The stored key is lowercased and written in block style.
		assertTrue(Files.readString(config()).endsWith("steve:\n    LoginProtectTime: 5\n    EveryLogin: false\n"));
	}

	@Test
	void removeDeletesAndSavesTheEntryOrSaysItIsNotThere() throws Exception {
		start(defaults().replace("{}", "{steve: {EveryLogin: true, LoginProtectTime: 3}}"));
		type("join alex op");
		assertEquals("[alex] §aExemption of Steve removed.\n[alex] §cSteve has no exemption.\n",
				type("alex /sp remove Steve", "alex /sp remove Steve"));
		// Removing the only entry leaves the section as an empty map rather than deleting it.
		assertTrue(Files.readString(config()).endsWith("excempts: {}\n"));
	}

	@Test
	void anySingleArgumentListsTheStoredNames() throws Exception {
		start(defaults().replace("{}", "{steve: {}, bob: {}}"));
		type("join alex op");
		// "x" is not a known sub-command, yet it still lists the names in stored order, each
		// followed by a comma.
		assertEquals("[alex] §aExemptions: steve,bob,\n", type("alex /sp x"));
	}

	@Test
	void refusalsForNoPermissionWrongFormsAndTheConsole() throws Exception {
		start(null);
		type("join steve", "join alex op");
		String wrongForm = "[alex] §cUse /sp add <name> <everyLogin> <seconds>, /sp remove <name> or /sp list.\n";
		// The last line, from the console, adds nothing to the output.
		assertEquals("[steve] §cYou may not use this command.\n" + wrongForm + wrongForm + wrongForm,
				type("steve /sp list", "alex /sp add steve true", "alex /sp drop steve", "alex /sp drop steve true 3",
						"/sp list"));
	}
}
