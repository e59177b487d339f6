package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.Message;
import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.entity.Player;

/**
 * Sub command that opens a crate virtually for the sending player.
 */
public class VirtualCrates extends SubCommand {
    private boolean busy, done;
    private Crate crate;

    public VirtualCrates() {
        super(strings[2], 1, "", new String[]{strings[9], strings[8], strings[6], strings[0]});

        int state = SubCommand.getFlag();
        busy = false;
        done = false;

        if(IGCMenu.getFlowMarker() == null) {
            SubCommand.setFlag(state + 1);
        }
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands command, String[] args) {
        if(!busy) {
            busy = true;
            done = false;

            String crateName = plugin.getSettings().getObjectValues().get(strings[10]).toString();

            if(Crate.exists(crateName)) {
                this.crate = Crate.getCrate(plugin, crateName);
                done = this.crate.isReady();
            }
            busy = false;
        }

        // Either of the two checks lets the command go on
        if(!command.checkPermission(false, true, new String[]{strings[5], strings[11]})) {
            if(!command.checkPermission(false, true, new String[]{strings[4], strings[1]})) {
                return false;
            }
        }

        if(done) {
            Player p = ((Player) command.getSender());
            PlayerManager playerManager = PlayerManager.get(plugin, p);

            Message.OPENING_VIRTUALCRATES.send(plugin, p);
            crate.getSettings().getDisplayer().build(p, plugin.getSettings().getObjectValues().get(strings[7]).toString(), true).open();

            playerManager.setOpenLocation(p.getLocation());
            playerManager.setOpenCrate(crate);

            crate.getData().setOpenCount(crate.getData().getOpenCount() + 1);

            playerManager.setOpening(true);
        }else {
            command.sendFailure(strings[3]);
        }

        return true;
    }

    private static final String[] strings;

    // Decodes the command's text table
    static {
        String[] decoded = new String[12];
        int count = 0;
        String data = "";
        int length = "".length();
        char size = '\u0003';
        int pos = -1;
        outer:
        while(true) {
            int key = 119;
            pos++;
            String part = data.substring(pos, pos + size);
            int stage = -1;
            while(true) {
                String value = decrypt(key, toChars(part));
                switch(stage) {
                    case 0:
                        decoded[count++] = value;
                        if((pos += size) < length) {
                            size = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if((pos += size) < length) {
                            size = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        size = '\u0019';
                        pos = -1;
                        break;
                }
                key = 33;
                pos++;
                part = data.substring(pos, pos + size);
                stage = 0;
            }
        }
        strings = decoded;
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if(chars.length < 2) {
            chars[0] ^= 0xc;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for(int n = 0; n < chars.length; n++) {
            int mask;
            switch(n % 7) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 58;
                    break;
                case 3:
                    mask = 46;
                    break;
                case 4:
                    mask = 98;
                    break;
                case 5:
                    mask = 49;
                    break;
                default:
                    mask = 12;
                    break;
            }
            chars[n] = (char) (chars[n] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
