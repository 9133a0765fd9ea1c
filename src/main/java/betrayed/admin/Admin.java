/*
 * A Bukkit plugin that lets holders of the "betrayed.admin" permission hide from other online
 * players, switch between an ADMIN (creative, hidden) and a PLAY (survival, shown) mode, wipe the
 * chat, and lock chat for everyone else. onEnable registers the plugin as its own listener, so the
 * chat and quit handlers read the same state that the commands change. The vanished set of player
 * names is shared by the commands and the quit handler. The ChatDisabled flag is set by the "chat"
 * command and read by onChat. Commands are matched on the label the sender typed.
 */
package betrayed.admin;

import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Admin extends JavaPlugin implements Listener 
{
	/**
	 * Holds player names rather than Player objects; whether a name is present decides whether
	 * /admin hides or reveals that player.
	 */
	private final HashSet<String> vanished = new HashSet<String>();
	public String VANISH_PERM = "betrayed.admin";
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e)
	{
		Player p = e.getPlayer();
		// Senders with the admin permission can still talk while chat is locked; everyone else has
		// the message cancelled and gets a notice.
		if (ChatDisabled && !p.hasPermission("betrayed.admin"))
		{
			e.setCancelled (true);
			p.sendMessage ("The chat is disabled, don't talk");
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent event)
	{
		// A vanished player who quits leaves the set and is shown again to each online player who
		// could not see them, so no hidden state carries over to their next session.
		if(vanished.contains(event.getPlayer().getName()))
		{
			Player player = event.getPlayer();
			this.vanished.remove(event.getPlayer().getName());
			for (Player plr : getServer().getOnlinePlayers())
			{
				if (plr != null)
    			{
			    if(!plr.canSee(event.getPlayer()))
		        plr.showPlayer(player);
    			}
			}
		}
	}
	
	/**
	 * Volatile because AsyncPlayerChatEvent can fire off the main thread, so onChat must see the
	 * latest value written by the command.
	 */
	volatile boolean ChatDisabled = false;

	public void onEnable()
	{
		getServer().getPluginManager().registerEvents(this, this);
	}

	@EventHandler
	public boolean onCommand(CommandSender sender, Command cmd, String CommandLabel, String[] args)
	{
		// For example, a first /admin adds the name, sets CREATIVE and hides the sender from every
		// online player; a second /admin removes the name, sets SURVIVAL and shows them again.
		if (CommandLabel.equalsIgnoreCase("admin"))
		{
			if (!(sender instanceof Player)) 
			{
				sender.sendMessage("Can't invis if not a player!");
				return true;
			}
			boolean vanishing = true;
			Player player = (Player)sender;
			if (!player.hasPermission("betrayed.admin")) 
			{
				sender.sendMessage(ChatColor.GRAY + "You wish you could use this command... ITS SO AWESOME!");
				return true;
			}
			String mode;
			String visibility;
			if (this.vanished.contains(sender.getName())) 
			{
				vanishing = false;
				this.vanished.remove(sender.getName());
				mode = "PLAY";
				visibility = "VISIBLE";
				player.setGameMode(GameMode.SURVIVAL);
			}
			else 
			{
				this.vanished.add(sender.getName());
				mode = "ADMIN";
				visibility = "INVISIBLE";
				player.setGameMode(GameMode.CREATIVE);
				vanishing = true;
			}
			// Since the permission was already checked above, only the hide or show branch runs
			// here, once for each online player.
			for (Player plr : getServer().getOnlinePlayers()) 
			{
				if (player.hasPermission("betrayed.admin")) 
				{
					if (vanishing) 
					{
						plr.hidePlayer(player);
					}
					else if ((!vanishing) && (!plr.canSee(player))) 
					{
						plr.showPlayer(player);
					}
				}
				else if (!player.hasPermission("betrayed.admin")) 
				{
					sender.sendMessage(ChatColor.GRAY + "You wish you could use this command... ITS SO AWESOME!");
				}
			}
			sender.sendMessage(ChatColor.GRAY + "You have been put in " + ChatColor.DARK_AQUA + mode + ChatColor.GRAY + " mode");
			sender.sendMessage(ChatColor.GRAY + "You are " + ChatColor.DARK_AQUA + visibility + ChatColor.GRAY + " to players");
		}
		// vis and invis cast the sender to Player below, so console senders are stopped here
		// first.
		if ((CommandLabel.equalsIgnoreCase("vis") || CommandLabel.equalsIgnoreCase("invis")) && !(sender instanceof Player))
		{
			sender.sendMessage("Can't invis if not a player!");
			return true;
		}
		if (CommandLabel.equalsIgnoreCase("vis")) 
		{
			for (Player plr : getServer().getOnlinePlayers()) 
			{
				Player player = (Player)sender;
				if (player.hasPermission("betrayed.admin")) {
					// Acts only on viewers who cannot see the sender, so the confirmation is sent
					// once for each such viewer, and not at all if everyone already sees them.
					if (!plr.canSee(player)) 
					{
						this.vanished.remove(sender.getName());
						plr.showPlayer(player);
						sender.sendMessage(ChatColor.GRAY + "You have been made " + ChatColor.DARK_AQUA + "VISIBLE" + ChatColor.GRAY + " to all players.");
					}
				}
				else if (!player.hasPermission("betrayed.admin"))
				{
					sender.sendMessage("You don't have perms");
				}
			}
		}
		if (CommandLabel.equalsIgnoreCase("invis")) 
		{
			for (Player plr : getServer().getOnlinePlayers()) 
			{
				Player player = (Player)sender;
				if (player.hasPermission("betrayed.admin")) 
				{
					// Mirrors /vis: only viewers who can still see the sender are changed, and one
					// message is sent for each of them.
					if (plr.canSee(player)) 
					{
						this.vanished.add(sender.getName());
						plr.hidePlayer(player);
						sender.sendMessage(ChatColor.GRAY + "You have been made " + ChatColor.DARK_AQUA + "INVISIBLE" + ChatColor.GRAY + " to all players.");
					}
				}
				else if (!player.hasPermission("betrayed.admin"))
				{
					sender.sendMessage("You don't have perms");
				}
			}
		}
		{
			if (CommandLabel.equalsIgnoreCase("clearchat") && (sender
					.hasPermission("betrayed.admin"))) 
			{
				// Sends 110 empty lines to scroll earlier messages out of the visible chat before
				// the notice.
				for (int i = 0; i < 110; i++) 
				{
					Bukkit.broadcastMessage("");
				}
				Bukkit.broadcastMessage(ChatColor.GRAY + "The chat has been wiped out");
			}
			else if (CommandLabel.equalsIgnoreCase("clearchat") && !sender.hasPermission("betrayed.admin")) 
			{
				sender.sendMessage("You don't have permission to do this");
			}
		}
		if (CommandLabel.equalsIgnoreCase("chat"))
		{
			// toggles the chat lock for senders with the admin permission
			if (ChatDisabled == false) 
			{
				if (sender.hasPermission("betrayed.admin")) 
				{
					ChatDisabled = true;
					Bukkit.broadcastMessage(ChatColor.DARK_AQUA + "The chat was disabled.");
					return true;
				}
			}
			else 
			{
				if (sender.hasPermission("betrayed.admin"))
				{
					ChatDisabled = false;
					Bukkit.broadcastMessage(ChatColor.DARK_AQUA + "The chat was enabled again.");
					return true;
				}
			}
			// Returning false makes Bukkit show the command's usage text to a sender without
			// permission.
			return false;
		}
		return true;
	}
	
}
