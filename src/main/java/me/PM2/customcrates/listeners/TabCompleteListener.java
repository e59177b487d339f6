package me.PM2.customcrates.listeners;

import java.util.ArrayList;
import java.util.List;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.sub.SubCommand;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateSettings;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class TabCompleteListener
  implements TabCompleter
{
  SpecializedCrates plugin;
  
  public TabCompleteListener(SpecializedCrates plugin)
  {
    this.plugin = plugin;
  }
  
  private static final String[] completionWords;
  
  public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args)
  {
    List<String> tabs = new ArrayList();
    if ((sender instanceof Player))
    {
      Player player = (Player)sender;
      
      String cmd = command.getName();
      if ((cmd.equalsIgnoreCase(completionWords[2])) || (cmd.equalsIgnoreCase(completionWords[33])) || 
        (cmd.equalsIgnoreCase(completionWords[41])) || (cmd.equalsIgnoreCase(completionWords[27])) || 
        (cmd.equalsIgnoreCase(completionWords[18])))
      {
        if (args.length == 1)
        {
          if ((player.hasPermission(completionWords[17])) || (player.hasPermission(completionWords[20])))
          {
            tabs.add(completionWords[23]);
            tabs.add(completionWords[14]);
            tabs.add(completionWords[1]);
            tabs.add(completionWords[3]);
            tabs.add(completionWords[40]);
            tabs.add(completionWords[32]);
            tabs.add(completionWords[35]);
            tabs.add(completionWords[38]);
            tabs.add(completionWords[12]);
            tabs.add(completionWords[37]);
            tabs.add(completionWords[26]);
            tabs.add(completionWords[7]);
            tabs.add(completionWords[19]);
            tabs.add("");
            tabs.add(completionWords[24]);
            tabs.add(completionWords[0]);
            tabs.add(completionWords[11]);
            tabs.add(completionWords[8]);
            tabs.add(completionWords[36]);
            tabs.add(completionWords[39]);
            tabs.add(completionWords[21]);
          }
          else
          {
            if (player.hasPermission(completionWords[13])) {
              tabs.add(completionWords[37]);
            }
            if (player.hasPermission(completionWords[9])) {
              tabs.add(completionWords[23]);
              tabs.add("");
              tabs.add(completionWords[32]);
              tabs.add(completionWords[8]);
            }
            if (player.hasPermission(completionWords[25])) {
              tabs.add(completionWords[24]);
            }
            if (player.hasPermission(completionWords[6])) {
              tabs.add(completionWords[40]);
            }
            if (player.hasPermission(completionWords[4])) {
              tabs.add(completionWords[1]);
              tabs.add(completionWords[3]);
              tabs.add(completionWords[36]);
              tabs.add(completionWords[39]);
              tabs.add(completionWords[38]);
              tabs.add(completionWords[26]);
              tabs.add(completionWords[7]);
              tabs.add(completionWords[0]);
              tabs.add(completionWords[11]);
            } else if (player.hasPermission(completionWords[5])) {
              tabs.add(completionWords[11]);
            }
            if (player.hasPermission(completionWords[29])) {
              tabs.add(completionWords[14]);
            }
            if (player.hasPermission(completionWords[15])) {
              tabs.add(completionWords[12]);
            }
            if (player.hasPermission(completionWords[28])) {
              tabs.add(completionWords[35]);
              tabs.add(completionWords[19]);
            }
            tabs.add(completionWords[24]);
            tabs.add(completionWords[21]);
          }
          tabs = Utils.filterCompletions(tabs, args[0]);
        }
        else
        {
          // sub-command aliases resolve to their base name
          String subCommand = SubCommand.getCommandMap().containsKey(args[0]) ? SubCommand.getCommandMap().get(args[0]) : args[0];
          if ((subCommand.equalsIgnoreCase(completionWords[3])) || (subCommand.equalsIgnoreCase(completionWords[1])) || 
            (subCommand.equalsIgnoreCase(completionWords[26])) || (subCommand.equalsIgnoreCase(completionWords[40])))
          {
            if (args.length == 2)
            {
              for (Crate crt : Crate.getLoadedCrates().values()) {
                tabs.add(crt.getName());
              }
              tabs = Utils.filterCompletions(tabs, args[1]);
            }
            if (!subCommand.equalsIgnoreCase(completionWords[26])) {
              if (args.length == 3)
              {
                tabs.add(completionWords[10]);
                for (Player online : Bukkit.getOnlinePlayers()) {
                  tabs.add(online.getName());
                }
                tabs = Utils.filterCompletions(tabs, args[2]);
              }
              else if (args.length == 4)
              {
                tabs.add("");
                tabs = Utils.filterCompletions(tabs, "");
              }
              else if (args.length == 5)
              {
                tabs.add(completionWords[22]);
              }
            }
          }
          else if (subCommand.equalsIgnoreCase(completionWords[32]))
          {
            for (Crate crt : Crate.getLoadedCrates().values()) {
              tabs.add(crt.getName());
            }
            tabs = Utils.filterCompletions(tabs, args[1]);
          }
          else if (subCommand.equalsIgnoreCase(completionWords[0]))
          {
            if (args.length == 2)
            {
              for (Crate crt : Crate.getLoadedCrates().values()) {
                tabs.add(crt.getName());
              }
              tabs = Utils.filterCompletions(tabs, args[1]);
            }
            else if (args.length == 3)
            {
              tabs.add(completionWords[10]);
              for (Player online : Bukkit.getOnlinePlayers()) {
                tabs.add(online.getName());
              }
              tabs = Utils.filterCompletions(tabs, args[2]);
            }
          }
          else if (subCommand.equalsIgnoreCase(completionWords[11]))
          {
            if (args.length == 2)
            {
              for (Crate crt : Crate.getLoadedCrates().values()) {
                tabs.add(crt.getName());
              }
              tabs = Utils.filterCompletions(tabs, args[1]);
            }
            else if (args.length == 3)
            {
              if (player.hasPermission(completionWords[31]))
              {
                for (Player online : Bukkit.getOnlinePlayers()) {
                  tabs.add(online.getName());
                }
                tabs = Utils.filterCompletions(tabs, args[2]);
                if (!tabs.contains(sender.getName())) {
                  tabs.add(sender.getName());
                }
              }
              else
              {
                tabs.add(sender.getName());
              }
            }
          }
          else if (subCommand.equalsIgnoreCase(completionWords[37]))
          {
            if (args.length == 2)
            {
              for (Player online : Bukkit.getOnlinePlayers()) {
                tabs.add(online.getName());
              }
              tabs = Utils.filterCompletions(tabs, args[1]);
            }
            else if (args.length == 3)
            {
              tabs.add(completionWords[30]);
              tabs = Utils.filterCompletions(tabs, "");
            }
          }
          else if (subCommand.equalsIgnoreCase(completionWords[35]))
          {
            for (Crate crt : Crate.getLoadedCrates().values()) {
              tabs.add(crt.getName());
            }
            tabs = Utils.filterCompletions(tabs, args[1]);
          }
          else if (subCommand.equalsIgnoreCase(completionWords[36]))
          {
            if (args.length == 2)
            {
              for (Crate crt : Crate.getLoadedCrates().values()) {
                tabs.add(crt.getName());
              }
              tabs = Utils.filterCompletions(tabs, args[1]);
            }
            else if (args.length == 3)
            {
              for (World world : Bukkit.getWorlds()) {
                tabs.add(world.getName());
              }
              tabs = Utils.filterCompletions(tabs, args[2]);
            }
            else if (args.length == 4)
            {
              tabs.add("");
            }
            else if (args.length == 5)
            {
              tabs.add("");
            }
            else if (args.length == 6)
            {
              tabs.add("");
            }
          }
          else if (subCommand.equalsIgnoreCase(completionWords[39]))
          {
            if (args.length == 2)
            {
              for (Crate crt : Crate.getLoadedCrates().values()) {
                tabs.add(crt.getName());
              }
              tabs = Utils.filterCompletions(tabs, args[1]);
            }
          }
        }
      }
      else if (cmd.equalsIgnoreCase(completionWords[16]))
      {
        if (args.length >= 1)
        {
          for (Crate crt : Crate.getLoadedCrates().values())
          {
            CrateSettings settings = crt.getSettings();
            if (((player.hasPermission(settings.getPermission())) || (settings.getPermission().equalsIgnoreCase(completionWords[34]))) && 
              (!crt.isHidden())) {
              tabs.add(crt.getName());
            }
          }
          tabs = Utils.filterCompletions(tabs, args[0]);
        }
      }
    }
    else
    {
      String cmd = command.getName();
      if ((cmd.equalsIgnoreCase(completionWords[2])) || (cmd.equalsIgnoreCase(completionWords[33])) || 
        (cmd.equalsIgnoreCase(completionWords[41])) || (cmd.equalsIgnoreCase(completionWords[27])) || 
        (cmd.equalsIgnoreCase(completionWords[18])))
      {
        if (args.length == 1)
        {
          tabs.add(completionWords[1]);
          tabs.add(completionWords[3]);
          tabs.add(completionWords[35]);
          tabs.add(completionWords[12]);
          tabs.add(completionWords[37]);
          tabs.add(completionWords[26]);
          tabs.add(completionWords[7]);
          tabs.add(completionWords[19]);
          tabs.add(completionWords[0]);
          tabs.add(completionWords[11]);
          tabs.add(completionWords[8]);
          tabs.add(completionWords[36]);
          tabs = Utils.filterCompletions(tabs, args[0]);
        }
        else
        {
          // sub-command aliases are replaced in place by their base name
          if (SubCommand.getCommandMap().containsKey(args[0])) {
            args[0] = SubCommand.getCommandMap().get(args[0]);
          }
          if ((args[0].equalsIgnoreCase(completionWords[3])) || (args[0].equalsIgnoreCase(completionWords[1])) || 
            (args[0].equalsIgnoreCase(completionWords[26])))
          {
            if (args.length == 2)
            {
              for (Crate crt : Crate.getLoadedCrates().values()) {
                tabs.add(crt.getName());
              }
              tabs = Utils.filterCompletions(tabs, args[1]);
            }
            if (!args[0].equalsIgnoreCase(completionWords[26])) {
              if (args.length == 3)
              {
                tabs.add(completionWords[10]);
                for (Player online : Bukkit.getOnlinePlayers()) {
                  tabs.add(online.getName());
                }
                tabs = Utils.filterCompletions(tabs, args[2]);
              }
              else if (args.length == 4)
              {
                tabs.add("");
                tabs = Utils.filterCompletions(tabs, "");
              }
              else if (args.length == 5)
              {
                tabs.add(completionWords[22]);
              }
            }
          }
          else if (args[0].equalsIgnoreCase(completionWords[0]))
          {
            if (args.length == 2)
            {
              for (Crate crt : Crate.getLoadedCrates().values()) {
                tabs.add(crt.getName());
              }
              tabs = Utils.filterCompletions(tabs, args[1]);
            }
            else if (args.length == 3)
            {
              tabs.add(completionWords[10]);
              for (Player online : Bukkit.getOnlinePlayers()) {
                tabs.add(online.getName());
              }
              tabs = Utils.filterCompletions(tabs, args[2]);
            }
          }
          else if (args[0].equalsIgnoreCase(completionWords[11]))
          {
            if (args.length == 2)
            {
              for (Crate crt : Crate.getLoadedCrates().values()) {
                tabs.add(crt.getName());
              }
              tabs = Utils.filterCompletions(tabs, args[1]);
            }
            else if (args.length == 3)
            {
              for (Player online : Bukkit.getOnlinePlayers()) {
                tabs.add(online.getName());
              }
              tabs = Utils.filterCompletions(tabs, args[2]);
            }
          }
          else if (args[0].equalsIgnoreCase(completionWords[37]))
          {
            if (args.length == 2)
            {
              for (Player online : Bukkit.getOnlinePlayers()) {
                tabs.add(online.getName());
              }
              tabs = Utils.filterCompletions(tabs, args[1]);
            }
            else if (args.length == 3)
            {
              tabs.add(completionWords[30]);
              tabs = Utils.filterCompletions(tabs, "");
            }
          }
          else if (args[0].equalsIgnoreCase(completionWords[35]))
          {
            for (Crate crt : Crate.getLoadedCrates().values()) {
              tabs.add(crt.getName());
            }
            tabs = Utils.filterCompletions(tabs, args[1]);
          }
          else if (args[0].equalsIgnoreCase(completionWords[36]))
          {
            if (args.length == 2)
            {
              for (Crate crt : Crate.getLoadedCrates().values()) {
                tabs.add(crt.getName());
              }
              tabs = Utils.filterCompletions(tabs, args[1]);
            }
            else if (args.length == 3)
            {
              for (World world : Bukkit.getWorlds()) {
                tabs.add(world.getName());
              }
              tabs = Utils.filterCompletions(tabs, args[2]);
            }
            else if (args.length == 4)
            {
              tabs.add("");
            }
            else if (args.length == 5)
            {
              tabs.add("");
            }
            else if (args.length == 6)
            {
              tabs.add("");
            }
          }
        }
      }
    }
    if (IGCMenu.getMarker() == null) {
      InteractListener.setCounter(InteractListener.getCounter() + 1);
    }
    
    return tabs;
  }
  
  private static char[] prepareChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x1d;
    }
    return chars;
  }
  
  private static String decode(int key, char[] chars)
  {
    for (int pos = 0; pos < chars.length; pos++)
    {
      int mask;
      switch (pos % 7)
      {
      case 0: 
        mask = 39;
        break;
      case 1: 
        mask = 17;
        break;
      case 2: 
        mask = 86;
        break;
      case 3: 
        mask = 41;
        break;
      case 4: 
        mask = 127;
        break;
      case 5: 
        mask = 63;
        break;
      default: 
        mask = 29;
      }
      chars[pos] = ((char)(chars[pos] ^ (key ^ mask)));
    }
    return new String(chars).intern();
  }
  
  static
  {
    String[] decoded = new String[42];
    int index = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\t';
    int pos = -1;
    outer: while (true)
    {
      int key = 40;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true)
      {
        String value = decode(key, prepareChars(chunk));
        switch (stage)
        {
        case 0: 
          decoded[index++] = value;
          if ((pos += chunkLength) < packedLength)
          {
            chunkLength = packed.charAt(pos);
            break;
          }
          completionWords = decoded;
          break outer;
        default: 
          decoded[index++] = value;
          if ((pos += chunkLength) < packedLength)
          {
            chunkLength = packed.charAt(pos);
            continue outer;
          }
          packed = "";
          packedLength = "".length();
          chunkLength = '\u0007';
          pos = -1;
        }
        key = 83;
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }
}
