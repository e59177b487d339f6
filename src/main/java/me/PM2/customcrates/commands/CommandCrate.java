package me.PM2.customcrates.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.PM2.customcrates.Message;
import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.sub.Claim;
import me.PM2.customcrates.commands.sub.Config;
import me.PM2.customcrates.commands.sub.Debug;
import me.PM2.customcrates.commands.sub.DelAllCrateType;
import me.PM2.customcrates.commands.sub.DeleteCrate;
import me.PM2.customcrates.commands.sub.Edit;
import me.PM2.customcrates.commands.sub.Errors;
import me.PM2.customcrates.commands.sub.ForceOpen;
import me.PM2.customcrates.commands.sub.GiveCrate;
import me.PM2.customcrates.commands.sub.GiveKey;
import me.PM2.customcrates.commands.sub.Help;
import me.PM2.customcrates.commands.sub.Info;
import me.PM2.customcrates.commands.sub.LastConfigMenu;
import me.PM2.customcrates.commands.sub.ListCrates;
import me.PM2.customcrates.commands.sub.ListHistory;
import me.PM2.customcrates.commands.sub.Open;
import me.PM2.customcrates.commands.sub.Reload;
import me.PM2.customcrates.commands.sub.SetCrate;
import me.PM2.customcrates.commands.sub.SpawnCrate;
import me.PM2.customcrates.commands.sub.SubCommand;
import me.PM2.customcrates.commands.sub.TakeKey;
import me.PM2.customcrates.commands.sub.ToggleParticles;
import me.PM2.customcrates.commands.sub.VirtualCrates;
import me.PM2.customcrates.commands.sub.VirtualKeys;
import me.PM2.customcrates.players.PlayerDataManager;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class CommandCrate extends Commands implements CommandExecutor {

    private final SpecializedCrates plugin;
    private final VirtualCrates virtualCrates;
    private final Claim claim;
    private final Map<String, SubCommand> subCommands;
    private final HashMap<String, ArrayList<SubCommand>> subCommandLists = new HashMap<>();
    private static final String[] STRINGS;

    // Decodes the string table of this class
    static {
        String[] decoded = new String[71];
        int count = 0;
        String data = "";
        int length = ""
                .length();
        char partLength = '\u000e';
        int offset = -1;
        outer:
        while (true) {
            int key = 100;
            offset++;
            String part = data.substring(offset, offset + partLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += partLength) < length) {
                            partLength = data.charAt(offset);
                            break;
                        }
                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += partLength) < length) {
                            partLength = data.charAt(offset);
                            continue outer;
                        }
                        data = "";
                        length = ""
                                .length();
                        partLength = '4';
                        offset = -1;
                        break;
                }
                key = 110;
                offset++;
                part = data.substring(offset, offset + partLength);
                stage = 0;
            }
        }
    }

    public CommandCrate(SpecializedCrates plugin) {
        super(STRINGS[37], plugin);

        this.plugin = plugin;
        virtualCrates = new VirtualCrates();
        claim = new Claim();
        subCommands = new HashMap<String, SubCommand>() {
            private static final String[] NAMES;

            // Decodes the sub command names
            static {
                String[] decoded = new String[23];
                int count = 0;
                String data = "";
                int length = ""
                        .length();
                char partLength = '\u0006';
                int offset = -1;
                outer:
                while (true) {
                    int key = 18;
                    offset++;
                    String part = data.substring(offset, offset + partLength);
                    int stage = -1;
                    while (true) {
                        String value = decodeName(key, toNameChars(part));
                        switch (stage) {
                            case 0:
                                decoded[count++] = value;
                                if ((offset += partLength) < length) {
                                    partLength = data.charAt(offset);
                                    break;
                                }
                                NAMES = decoded;
                                break outer;
                            default:
                                decoded[count++] = value;
                                if ((offset += partLength) < length) {
                                    partLength = data.charAt(offset);
                                    continue outer;
                                }
                                data = "";
                                length = "".length();
                                partLength = '\u0012';
                                offset = -1;
                                break;
                        }
                        key = 116;
                        offset++;
                        part = data.substring(offset, offset + partLength);
                        stage = 0;
                    }
                }
            }

            {
                put(NAMES[0], new Config());
                put(NAMES[21], new DelAllCrateType());
                put(NAMES[22], new DeleteCrate());
                put(NAMES[11], new GiveCrate());
                put(NAMES[7], new GiveKey());
                put(NAMES[19], new TakeKey());
                put(NAMES[1], new Help());
                put(NAMES[16], new Info());
                put(NAMES[17], new LastConfigMenu());
                put(NAMES[13], new ListCrates());
                put(NAMES[14], new ListHistory());
                put(NAMES[3], new Reload());
                put(NAMES[18], new Errors());
                put(NAMES[5], new Edit());
                put(NAMES[12], new Debug());
                put(NAMES[4], new ForceOpen());
                put(NAMES[2], new Open());
                put(NAMES[15], new ToggleParticles());
                put(NAMES[8], new SpawnCrate());
                put(NAMES[20], new SetCrate());
                put(NAMES[10], new VirtualKeys());
                put(NAMES[9], CommandCrate.this.claim);
                put(NAMES[6], CommandCrate.this.virtualCrates);
            }

            private static char[] toNameChars(String s) {
                char[] chars = s.toCharArray();
                if (chars.length < 2) {
                    chars[0] ^= 0x5d;
                }
                return chars;
            }

            private static String decodeName(int key, char[] chars) {
                for (int index = 0; index < chars.length; index++) {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 87;
                            break;
                        case 1:
                            mask = 67;
                            break;
                        case 2:
                            mask = 89;
                            break;
                        case 3:
                            mask = 52;
                            break;
                        case 4:
                            mask = 92;
                            break;
                        case 5:
                            mask = 103;
                            break;
                        default:
                            mask = 93;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                }
                return new String(chars).intern();
            }
        };

        //Add in all sublist types
        subCommandLists.put(STRINGS[47], new ArrayList<>(Arrays.asList(new ListHistory())));
        subCommandLists.put(STRINGS[45], new ArrayList<>(Arrays.asList(new Config(), new LastConfigMenu(), new Edit(),
                new ToggleParticles())));
        subCommandLists.put(STRINGS[9], new ArrayList<>(Arrays.asList(new GiveCrate(), new SetCrate(), new GiveKey(),
                new SpawnCrate(), new DeleteCrate(), new DelAllCrateType(), new Reload(), new ForceOpen(), new Open())));
        subCommandLists.put(STRINGS[26], new ArrayList<>(Arrays.asList(new TakeKey())));
        subCommandLists.put(STRINGS[27], new ArrayList<>(Arrays.asList(new VirtualCrates())));
        subCommandLists.put(STRINGS[12], new ArrayList<>(Arrays.asList(new VirtualKeys())));
        subCommandLists.put(STRINGS[33], new ArrayList<>(Arrays.asList(new ListCrates())));
        subCommandLists.put(STRINGS[43], new ArrayList<>(Arrays.asList(new Errors(), new Info())));
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, Command command, String label, String[] args) {
        setSender(sender);

        //Sub commands registered by name
        if (args.length > 0 && checkPermission(true, true, new String[]{STRINGS[20], STRINGS[4]})) {
            for (SubCommand sub : subCommands.values()) {
                if (sub.matchesName(args[0])) {
                    List<String> argList = new ArrayList<>(Arrays.asList(args));
                    if (sub.validateArgs(sender, argList))
                        return sub.execute(plugin, this, argList.toArray(new String[0]));
                    return false;
                }
            }
        }

        //Toggle lucky crates for the player
        if (args.length > 0 && args[0].equalsIgnoreCase(STRINGS[7])) {
            if (checkPermission(false, true, new String[]{STRINGS[48], STRINGS[42]})) {
                PlayerDataManager playerData = PlayerManager.get(plugin, (Player) sender).getPlayerDataManager();
                playerData.setLuckyCrateEnabled(!playerData.isLuckyCrateEnabled());

                Message.TOGGLE_LUCKYCRATE.send(plugin, (Player) sender, new String[]{STRINGS[53]},
                        new String[]{playerData.isLuckyCrateEnabled() + ""});
                return true;
            }
            sendMessage(Message.NO_PERMISSIONS.getMessage(plugin).replace(STRINGS[63], STRINGS[42]));
            return true;
        }

        if (args.length > 0 && args[0].equalsIgnoreCase(STRINGS[34])) {
            if (checkPermission(false, true, new String[]{STRINGS[3], STRINGS[61]})) {
                claim.execute(plugin, this, args);
                return true;
            }
            sendMessage(Message.NO_PERMISSIONS.getMessage(plugin).replace(STRINGS[63], STRINGS[61]));
            return true;
        }

        //Commands aimed at the sender themselves are handled by the claim command
        if (args.length > 0 && (args[0].equalsIgnoreCase(STRINGS[55]) || args[0].equalsIgnoreCase(STRINGS[38])
                || args[0].equalsIgnoreCase(STRINGS[16]))
                && args.length >= 3 && args[2].equalsIgnoreCase(sender.getName())) {
            if (checkPermission(false, true, STRINGS[62])) {
                claim.execute(plugin, this, args);
                return true;
            }
            sendMessage(Message.NO_PERMISSIONS.getMessage(plugin).replace(STRINGS[63], STRINGS[62]));
            return true;
        }

        //Sub commands of the categories the sender has access to
        for (String category : subCommandLists.keySet()) {
            if (!checkPermission(true, true, category))
                continue;
            for (SubCommand sub : subCommandLists.get(category)) {
                if (args.length > 0 && sub.matchesName(args[0])) {
                    List<String> argList = new ArrayList<>(Arrays.asList(args));
                    if (sub.validateArgs(sender, argList))
                        return sub.execute(plugin, this, argList.toArray(new String[0]));
                    return false;
                }
            }
        }

        if (checkPermission(true, true, new String[]{STRINGS[20], STRINGS[4]})) {
            run(1);
            return false;
        }

        if (virtualCrates.execute(plugin, this, args))
            return true;
        if (args.length != 0) {
            sendMessage(Message.NO_PERMISSIONS.getMessage(plugin).replace(STRINGS[63], STRINGS[4]));
            return false;
        }
        sendMessage(Message.NO_PERMISSIONS.getMessage(plugin).replace(STRINGS[63], STRINGS[46]));
        return true;
    }

    @Override
    public void run(int page) {
        sendMessage("");
        sendMessage("");
        sendMessage("");
        sendMessage(STRINGS[21]);
        sendMessage("");
        sendMessage(STRINGS[54]);
        sendMessage(STRINGS[39]);
        sendMessage(STRINGS[51]);
        sendMessage(STRINGS[29]);
        sendMessage(STRINGS[44]);
        sendMessage(STRINGS[15]);
        sendMessage(STRINGS[19]);
        sendMessage(STRINGS[11]);
        sendMessage(STRINGS[60]);
        sendMessage(STRINGS[67]);
        sendMessage(STRINGS[0]);
        sendMessage(STRINGS[31]);
        sendMessage(STRINGS[10]);
        sendMessage(STRINGS[58]);
        sendMessage(STRINGS[30]);
        sendMessage(STRINGS[65]);
        sendMessage(STRINGS[56]);
        sendMessage(STRINGS[18]);
        sendMessage(STRINGS[5]);
        sendMessage(STRINGS[70]);
        sendMessage(STRINGS[59]);
        sendMessage(STRINGS[40]);
        sendMessage(STRINGS[36]);
        sendMessage(STRINGS[50]);
        sendMessage(STRINGS[1]);
        sendMessage(STRINGS[68]);
        sendMessage(STRINGS[22]);
        sendMessage(STRINGS[69]);
        sendMessage(STRINGS[49]);
        sendMessage(STRINGS[24]);
        sendMessage(STRINGS[14]);
        sendMessage(STRINGS[66]);
        sendMessage(STRINGS[8]);
        sendMessage(STRINGS[41]);
        sendMessage(STRINGS[57]);
        sendMessage(STRINGS[17]);
        sendMessage(STRINGS[23]);
        sendMessage(STRINGS[2]);
        sendMessage(STRINGS[35]);
        sendMessage(STRINGS[52]);
        sendMessage(STRINGS[32]);
        sendMessage(STRINGS[64]);
        sendMessage("");
    }

    public Map<String, SubCommand> getSubCommands() { return subCommands; }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x68;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 90;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 109;
                    break;
                case 4:
                    mask = 46;
                    break;
                case 5:
                    mask = 47;
                    break;
                default:
                    mask = 104;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
