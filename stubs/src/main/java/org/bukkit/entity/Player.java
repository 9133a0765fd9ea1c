// Stand-in for the Bukkit API. Hides players by name: they stay hidden when they join again.
package org.bukkit.entity;

import java.util.HashSet;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender
{
	private final HashSet<String> hidden = new HashSet<String>();

	public Player(String name, boolean op)
	{
		super(name, op);
	}

	public boolean canSee(Player player)
	{
		return !hidden.contains(player.getName());
	}

	public void hidePlayer(Player player)
	{
		if (player != this && hidden.add(player.getName()))
			sendMessage("hidden: " + player.getName());
	}

	public void showPlayer(Player player)
	{
		if (hidden.remove(player.getName()))
			sendMessage("shown: " + player.getName());
	}

	public void setGameMode(GameMode mode)
	{
		sendMessage("game mode: " + mode);
	}
}
