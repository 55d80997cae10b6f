/*
 * Drives the Runner plug-in end to end through Server.perform, feeding it the action lines a
 * console would take, and checks the printed text for messages, teleports, block changes and
 * cancelled events. Each test gets a fresh plugins folder and a server started in start, and run
 * clears the captured output before each batch so every assertion sees only its own actions. Most
 * tests first build the arena; restart stops the server, appends raw lines to the saved config.yml
 * and starts a new server, so what the plug-in reads back from disk can be checked. Time moves
 * only through tick actions, which run the tasks the plug-in scheduled.
 */
package runner;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runner on the stand-in server, driven by the same actions as its console. */
class RunnerTest {

	/** The arena's world, which a restart keeps: snow at 1 64 0 and 2 64 0, end stone at 3 64 0, sign posts at 0 65 3 and 1 65 3. */
	private static final String[] WORLD = {"block 1 64 0 SNOW_BLOCK", "block 2 64 0 SNOW_BLOCK", "block 3 64 0 ENDER_STONE", "block 0 65 3 SIGN_POST", "block 1 65 3 SIGN_POST"};

	/** Steve joins runner, scores on the two snow blocks and steps off the end stone. */
	private static final String[] RUN = {"click Steve 0 65 3", "move Steve 1.5 65 0.5", "move Steve 2.5 65 0.5", "move Steve 3.5 65 0.5", "move Steve 3.5 65 1.5"};

	@TempDir
	File plugins;
	/**
	 * Collects everything the server prints, including error output once start redirects it.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream console = System.out;
	private final PrintStream errors = System.err;
	private Server server;

	@BeforeEach
	void start() throws Exception {
		System.setOut(new PrintStream(out, true));
		// Server.perform prints stack traces to System.err; sending them into out lets a test such
		// as the setRD one look for Exception in the returned text.
		System.setErr(System.out);
		server = new Server(plugins);
		server.enable();
	}

	@AfterEach
	void stop() {
		System.setOut(console);
		System.setErr(errors);
	}

	/** Performs the actions and returns what the server printed for them. */
	private String run(String... actions) {
		out.reset();
		for (String action : actions) {
			server.perform(action);
		}
		return out.toString();
	}

	/** Stops the server, adds the lines to the saved config and starts it anew in the same world. */
	private void restart(String... configLines) throws Exception {
		// The old server is disabled before the file is touched, so anything it saves on the way
		// out is written first and the appended lines follow it.
		server.disable();
		// Lines go to the top level of the YAML; with no lines only a newline is added, so
		// restart() alone reloads the saved file unchanged.
		Files.write(config().toPath(), String.join("\n", configLines).concat("\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		// A new Server has a new empty world, no players and no ops, which is why WORLD is
		// replayed and tests join their players again afterwards.
		server = new Server(plugins);
		server.enable();
		run(WORLD);
	}

	private File config() {
		// Server.enable names the data folder after plugin.yml's name, so this path holds only
		// while that name is Runner.
		return new File(plugins, "Runner/config.yml");
	}

	private String savedConfig() throws IOException {
		return new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8);
	}

	/** The world with a join sign at 0 65 3 and an exit sign at 1 65 3, the spawn at 0.5 65 0.5; Steve is on the server at 0.5 65 2.5. */
	private void arena() {
		run(WORLD);
		// Op joins at the server's join point 0.5 65 0.5, so setspawn stores that as the spawn;
		// Steve stands at 0.5 65 2.5 so a teleport back to where he joined from differs from one
		// to the spawn.
		run("op Op", "join Op", "sign Op 0 65 3 [Runner] join", "sign Op 1 65 3 [Runner] exit", "cmd Op runner setspawn", "join Steve", "move Steve 0.5 65 2.5");
	}

	private static void assertHas(String output, String... expected) {
		for (String line : expected) {
			// Each line only has to appear somewhere, in any order; the failure message is built
			// only when a check fails.
			assertTrue(output.contains(line), () -> "no \"" + line + "\" in:\n" + output);
		}
	}

	@Test
	void enableWritesTheDefaultSettings() throws IOException {
		assertHas(savedConfig(), "death_block: 121", "regen_delay: 20", "allow_jumping: true", "enabled: true", "floor_block: 80");
	}

	@Test
	void eventsReachThePluginAndOnlyOpsCreateRunnerSigns() {
		// The lowercase [runner] JOIN is expected back as [Runner] [Join], and an unknown second
		// line gets the not enough info reply.
		assertHas(run("op Op", "join Op", "sign Op 0 65 3 [runner] JOIN", "sign Op 1 65 3 [Runner] exit", "sign Op 2 65 3 [Runner] what"),
				"the sign reads [Runner] [Join]", "the sign reads [Runner] [Exit]", "Could not create runner sign not enough info");
		String refused = run("join Steve", "sign Steve 3 65 3 [Runner] join");
		assertHas(refused, "Only Ops can create runner signs!", "SignChangeEvent cancelled");
		// Server.perform turns the block into a SIGN_POST only when the SignChangeEvent is not
		// cancelled, so no block line may appear.
		assertFalse(refused.contains("SIGN_POST"));
	}

	@Test
	void joinSignSendsToTheSpawnOnceSetUpAndEnabled() {
		assertHas(run("op Op", "join Op", "sign Op 0 65 3 [Runner] join", "click Op 0 65 3"), "Runner has not been set up properly!");
		arena();
		assertHas(run("click Steve 0 65 3"), "You have succesfully joined runner!", "Steve teleported to world 0.5 65.0 0.5");
		assertHas(run("click Steve 0 65 3"), "You are already in runner!");
		// Disabling sends Steve, who is in the game, back to 0.5 65 2.5 where he joined from, and
		// later joins are refused.
		assertHas(run("cmd Op runner disable", "click Op 0 65 3"), "Steve teleported to world 0.5 65.0 2.5", "Runner is currently disabled!");
	}

	@Test
	void exitSignSendsBackToWhereThePlayerJoinedFrom() {
		arena();
		assertHas(run("click Steve 1 65 3"), "You are not currently in runner");
		assertHas(run("click Steve 0 65 3", "click Steve 1 65 3"), "You have succesfully exited runner", "Steve teleported to world 0.5 65.0 2.5");
	}

	@Test
	void aStepOnTheFloorScoresAndTheBlockVanishesThenComesBack() {
		arena();
		// The step to 1.6 stays above block 1 64 0, and the record of 2 at the end shows it did
		// not count again.
		run("click Steve 0 65 3", "move Steve 1.5 65 0.5", "move Steve 1.6 65 0.5", "move Steve 2.5 65 0.5");
		// The steps happen at clock 0; 1 64 0 turns to AIR at tick 10 and back to SNOW_BLOCK at
		// tick 400, so ticks 9 and 389 must show neither change.
		assertFalse(run("tick 9").contains("AIR"));
		assertHas(run("tick 1"), "block world 1.0 64.0 0.0 is now AIR");
		assertFalse(run("tick 389").contains("SNOW_BLOCK"));
		assertHas(run("tick 1"), "block world 1.0 64.0 0.0 is now SNOW_BLOCK");
		assertHas(run("move Steve 3.5 65 0.5", "move Steve 3.5 65 1.5"), "new record of 2!");
	}

	@Test
	void theDeathBlockEndsTheRunAndTheTopFiveKeepsTheBestFive() throws Exception {
		arena();
		// A full board of 1, 3, 4, 5 and 6; Steve's 2 should rank fifth and push A's 1 off,
		// leaving 6, 5, 4, 3, 2.
		restart("topPlayer1: A", "topScore1: 1", "topPlayer2: B", "topScore2: 3", "topPlayer3: C", "topScore3: 4",
				"topPlayer4: D", "topScore4: 5", "topPlayer5: E", "topScore5: 6");
		run("join Steve", "move Steve 0.5 65 2.5", "click Steve 0 65 3", "move Steve 1.5 65 0.5", "move Steve 2.5 65 0.5", "move Steve 3.5 65 0.5");
		assertHas(run("move Steve 3.5 65 1.5"), "Steve teleported to world 0.5 65.0 0.5",
				"You beat your previus record of 0 with your new record of 2!", "You made it on the leaderboards!");
		String board = run("cmd Steve runner LB");
		assertHas(board, "1st Place:  E   6", "5th Place:  Steve   2");
		assertFalse(board.contains("A   1"));
	}

	@Test
	void jumpsOnSnowAreStoppedOnlyWhenJumpingIsNotAllowed() {
		arena();
		// Rises from 65 to 66 above the snow at 1 64 0; no ticks run, so that block is still there
		// during both tries.
		String[] jump = {"move Steve 1.5 65 0.5", "move Steve 1.5 65.5 0.5", "move Steve 1.5 66 0.5"};
		run("click Steve 0 65 3");
		assertFalse(run(jump).contains("cancelled"));
		run("cmd Op runner setAJ false");
		assertHas(run(jump), "PlayerMoveEvent cancelled");
	}

	@Test
	void onlyOpsBreakRunnerSignsAndRunnersCannotBreakTheSnow() {
		arena();
		assertHas(run("break Steve 0 65 3"), "Only Ops can remove runner signs!", "BlockBreakEvent cancelled");
		assertHas(run("click Steve 0 65 3", "break Steve 1 64 0"), "BlockBreakEvent cancelled");
		assertHas(run("block 1 65 3 WALL_SIGN", "break Steve 1 65 3"), "Only Ops can remove runner signs!");
		assertHas(run("break Op 1 65 3"), "Runner sign succesfully removed!", "block world 1.0 65.0 3.0 is now AIR");
	}

	@Test
	void quitAndRespawnTakeThePlayerOutOfRunner() {
		arena();
		assertHas(run("click Steve 0 65 3", "quit Steve"), "Steve teleported to world 0.5 65.0 2.5");
		// Op joins from the spawn, so joining and respawning leave him in the same place; only the
		// missing already in reply shows that the respawn took him out of the game.
		String rejoined = run("click Op 0 65 3", "respawn Op", "click Op 0 65 3");
		assertFalse(rejoined.contains("already in"), rejoined);
	}

	@Test
	void recordsSignsAndTopFiveSurviveAReloadAndARestart() throws Exception {
		arena();
		run(RUN);
		assertHas(run("quit Steve", "join Steve", "cmd Steve runner hs"), "You have a highscore of 2!");
		String[] expected = {"You have a highscore of 2!", "1st Place:  Steve   2", "You have succesfully joined runner!"};
		// A reload keeps this Server's world and players but replaces the plug-in with a new
		// instance.
		assertHas(run("reload", "cmd Steve runner hs", "cmd Steve runner LB", "click Steve 0 65 3"), expected);
		restart();
		assertHas(run("join Steve", "cmd Steve runner hs", "cmd Steve runner LB", "click Steve 0 65 3"), expected);
		// Highscores for A, B and C are written straight into the file as numbered player and
		// score pairs starting at 2.
		restart("player2: A", "score2: 5", "player3: B", "score3: 7", "player4: C", "score4: 9");
		assertHas(run("join A", "join C", "cmd A runner hs", "cmd C runner hs"), "You have a highscore of 5!", "You have a highscore of 9!");
		restart();
		// B's 7 is checked only after a further restart, so the appended entries must also survive
		// the plug-in saving the file again.
		assertHas(run("join B", "join Steve", "cmd B runner hs", "cmd Steve runner hs"), "You have a highscore of 7!", "You have a highscore of 2!");
	}

	@Test
	void settingsCommandsChangeTheConfigForOpsOnly() throws IOException {
		arena();
		assertHas(savedConfig(), "x: 0.5", "y: 65.0", "z: 0.5", "world: world");
		assertHas(run("cmd Steve runner setspawn", "cmd Steve runner setRD 5", "cmd Steve runner setDB 1", "cmd Steve runner setFB 1", "cmd Op runner setDB 432"),
				"Only Ops may use this command!", "Only Ops can change game settings!", "Only Ops can cchange game settings!", "432 is not a valid ID!");
		assertHas(savedConfig(), "regen_delay: 20", "death_block: 121", "floor_block: 80");
		// setRD with no value must not print a stack trace, which start routes into the captured
		// output.
		assertFalse(run("cmd Op runner setRD").contains("Exception"));
		run("cmd Op runner disable", "cmd Op runner setRD 5", "cmd Op runner setAJ false", "cmd Op runner setDB 1", "cmd Op runner setFB 121");
		assertHas(savedConfig(), "enabled: false", "regen_delay: 5", "allow_jumping: false", "death_block: 1", "floor_block: 121");
		run("cmd Op runner enable");
		assertHas(savedConfig(), "enabled: true");
	}

	@Test
	void highscoreAndLeaderboardReportThePlacesInOrder() throws Exception {
		arena();
		assertHas(run("cmd Steve runner LB"), "Ther is no one on the leaderboard!");
		run(RUN);
		// A, B and C fill slots 2 to 4; the board must still read A 5, Steve 2, B 1, C 1, with B's
		// tie with C listed first.
		restart("topPlayer2: A", "topScore2: 5", "topPlayer3: B", "topScore3: 1", "topPlayer4: C", "topScore4: 1");
		assertHas(run("join Steve", "cmd Steve runner hs", "cmd Steve runner LB"),
				"You have a highscore of 2!", "1st Place:  A   5", "2nd Place:  Steve   2", "3rd Place:  B   1", "4th Place:  C   1");
	}

	@Test
	void aBetterRunMovesThePlayersOwnPlaceAndAWorseOneKeepsTheRecord() {
		arena();
		run(RUN);
		// tick 400 first brings back the floor left by RUN; this run crosses one snow block before
		// the end stone and ends at 1, so the record of 2 stays.
		assertHas(run("tick 400", "move Steve 1.5 65 0.5", "move Steve 3.5 65 0.5", "move Steve 3.5 65 1.5", "cmd Steve runner hs"),
				"You ended with a score of 1!", "You have a highscore of 2!");
		// Steve goes back to 1 64 0 after 2 64 0, and the record of 3 counts that return as a new
		// step, unlike the 1.5 to 1.6 move in the vanishing test; tick 400 restores the floor
		// before the end stone.
		String better = run("tick 400", "move Steve 1.5 65 0.5", "move Steve 2.5 65 0.5", "move Steve 1.5 65 0.5", "tick 400", "move Steve 3.5 65 0.5", "move Steve 3.5 65 1.5", "cmd Steve runner LB");
		assertHas(better, "new record of 3!", "1st Place:  Steve   3");
		// Steve is already on the board, so his place improves without the new-entry message.
		assertFalse(better.contains("made it"), better);
	}

	@Test
	void aReloadEndsTheRunAndBringsBackTheVanishedFloor() {
		arena();
		// tick 10 is when 1 64 0 turns to AIR, so the reload finds part of the floor gone.
		run("click Steve 0 65 3", "move Steve 1.5 65 0.5", "move Steve 2.5 65 0.5", "tick 10");
		// The same two snow steps that give 2 in RUN, where the run ends past the end stone, are
		// expected to give 1 when a reload ends the run.
		assertHas(run("reload", "cmd Steve runner LB"), "block world 1.0 64.0 0.0 is now SNOW_BLOCK",
				"You beat your previus record of 0 with your new record of 1!", "1st Place:  Steve   1");
	}
}
