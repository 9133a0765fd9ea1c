// Stand-in for a Bukkit server: loads a plug-in by its plugin.yml and takes players' lines (see README.md).
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's Server is an interface the platform implements; here it is a class the harness builds,
 * which loads the plug-in and replays typed lines.
 */
public class Server
{
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Set<String> commands = new HashSet<>();
	private final PluginManager pluginManager = new PluginManager();
	private final JavaPlugin plugin;

	public Server(String jar) throws Exception
	{
		Bukkit.server = this;
		ClassLoader loader = new URLClassLoader(new URL[] { new File(jar).toURI().toURL() });
		String main = null, section = "";
		for (String line : new String(loader.getResourceAsStream("plugin.yml").readAllBytes()).split("\n"))
		{
			String key = line.split(":")[0];
			if (line.matches("\\S.*"))
				section = key;
			else if (section.equals("commands") && line.matches("  \\S.*"))
				commands.add(key.trim().toLowerCase());
			if (key.equals("main"))
				main = line.substring(5).trim();
		}
		plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception
	{
		new Server(args[0]).run(new Scanner(System.in));
	}

	public void run(Scanner in)
	{
		while (in.hasNextLine())
		{
			try
			{
				handle(in.nextLine().trim());
			}
			catch (Exception e)
			{
				e.printStackTrace(System.out);
			}
		}
	}

	private void handle(String line) throws Exception
	{
		String name = line.split(" ")[0], text = line.substring(name.length()).trim();
		String[] words = text.split(" +");
		if (name.equals("join"))
			players.put(words[0], new Player(words[0], text.endsWith(" op")));
		else if (name.equals("quit"))
		{
			pluginManager.callEvent(new PlayerQuitEvent(players.get(text)));
			players.remove(text);
		}
		else if (text.startsWith("/"))
		{
			CommandSender sender = name.equals("CONSOLE") ? new CommandSender(name, true) : players.get(name);
			String label = words[0].substring(1);
			if (!commands.contains(label.toLowerCase()))
				sender.sendMessage("Unknown command");
			else if (!plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, 1, words.length)))
				sender.sendMessage("/" + label);
		}
		else if (!text.isEmpty())
		{
			AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(players.get(name));
			pluginManager.callEvent(chat);
			if (!chat.isCancelled())
				broadcastMessage("<" + name + "> " + text);
		}
	}

	public Collection<Player> getOnlinePlayers()
	{
		return players.values();
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public int broadcastMessage(String message)
	{
		// Only players receive the message and are counted here; Bukkit also delivers broadcasts
		// to the console.
		for (Player player : players.values())
			player.sendMessage(message);
		return players.size();
	}
}
