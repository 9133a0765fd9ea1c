/*
 * Runs the stub server on the compiled plug-in with scripted lines, captures all printed output
 * and checks that expected texts appear in order. Every test shares a start where alice joins as
 * an operator and bob without, and most tests also assert that some text never appears.
 */
package betrayed.admin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Scanner;

import org.bukkit.Server;
import org.junit.Test;

public class AdminTest
{
	/** Types the lines after alice (an operator) and bob join; checks that the parts are printed in order. */
	private static String check(String lines, String... parts) throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		// run catches each line's exception and prints its trace into the captured output, so a
		// failing command becomes text rather than a thrown error.
		new Server("target/classes").run(new Scanner("join alice op\njoin bob\n" + lines));
		System.setOut(out);
		String output = printed.toString();
		int at = 0;
		for (String part : parts)
		{
			// Searching from just past the previous match makes order matter: parts "ab" then "b"
			// fail on output "ab", because the second search starts at index 2.
			at = output.indexOf(part, at);
			assertTrue(part, at >= 0);
			at += part.length();
		}
		return output;
	}

	@Test
	public void adminTogglesAdminMode() throws Exception
	{
		// bob joined without operator rights, so his /admin must leave his game mode untouched.
		assertFalse(check("bob /admin\nCONSOLE /admin\nalice /admin\nalice /admin", "[bob] \u00a77You wish",
				"[CONSOLE] Can't invis if not a player!", "[alice] game mode: CREATIVE", "[bob] hidden: alice", "ADMIN", "INVISIBLE",
				"[alice] game mode: SURVIVAL", "[bob] shown: alice", "PLAY", "VISIBLE").contains("[bob] game mode"));
	}

	@Test
	public void clearchatWipesEveryonesChat() throws Exception
	{
		// All 110 blank lines reach alice then bob, in join order, before the notice; the second
		// part repeats this text, so CONSOLE's wipe must follow alice's.
		String wipe = "[alice] \n[bob] \n".repeat(110) + "[alice] \u00a77The chat has been wiped out\n[bob] \u00a77The";
		check("bob /clearchat\nalice /clearchat\nCONSOLE /clearchat",
				"[bob] You don't have permission to do this\n" + wipe, wipe);
	}

	@Test
	public void chatTogglesTheLock() throws Exception
	{
		check("bob /chat\nalice /chat\nalice /chat\nCONSOLE /chat\nCONSOLE /chat", "[bob] /chat",
				"disabled.", "enabled again.", "disabled.", "enabled again.");
	}

	@Test
	public void lockedChatSilencesPlayersWithoutThePermission() throws Exception
	{
		assertFalse(check("alice /chat\nbob hi\nalice yo\nalice /chat\nbob back",
				"[bob] The chat is disabled, don't talk", "[bob] <alice> yo", "[alice] <bob> back").contains("<bob> hi"));
	}

	@Test
	public void vanishedPlayerIsShownAgainOnQuit() throws Exception
	{
		assertFalse(check("join carol\nalice /admin\nquit alice\njoin alice op\nalice /admin",
				"[bob] shown: alice", "[carol] shown: alice", "ADMIN").contains("PLAY"));
	}

	@Test
	public void invisHidesFromOtherPlayers() throws Exception
	{
		assertFalse(check("bob /invis\nalice /invis\nalice /admin", "[bob] You don't have perms",
				"[bob] hidden: alice", "INVISIBLE", "PLAY").contains(": bob"));
	}

	@Test
	public void visShowsToOtherPlayersAgain() throws Exception
	{
		assertFalse(check("CONSOLE /vis\nCONSOLE /invis\nalice /invis\nbob /vis\nalice /vis", "Can't invis", "Can't invis",
				"[bob] hidden: alice", "[bob] You don't have perms", "[bob] shown: alice", "VISIBLE").contains(": bob"));
	}
}
