package me.PM2.customcrates.commands.sub;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.commands.Commands;

public class ToggleParticles extends SubCommand {

    private static final String[] messages2;

    public ToggleParticles() {
        super(messages2[3], 0, "", new String[]{messages2[0], messages2[5], messages2[1], messages2[6]});
    }

    @Override
    public boolean execute(SpecializedCrates plugin, Commands cmd, String[] args) {
        boolean hasParticles = plugin.isParticlesEnabled();
        int flag = SubCommand.getFlag();
        if (flag == 0) {
            hasParticles = !hasParticles;
        }
        plugin.setParticlesEnabled(hasParticles);
        if (plugin.isParticlesEnabled()) {
            cmd.sendSuccess(messages2[2]);
        } else {
            cmd.sendSuccess(messages2[4]);
        }
        return true;
    }

    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\t';
        int pos = -1;
        outer:
        while (true) {
            int key = 19;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decodeChunk(key, unmaskChunk(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        messages2 = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u000e';
                        pos = -1;
                        break;
                }
                key = 92;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    private static char[] unmaskChunk(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4b;
        }
        return chars;
    }

    private static String decodeChunk(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int salt;
            switch (index % 7) {
                case 0:
                    salt = 35;
                    break;
                case 1:
                    salt = 57;
                    break;
                case 2:
                    salt = 25;
                    break;
                case 3:
                    salt = 1;
                    break;
                case 4:
                    salt = 82;
                    break;
                case 5:
                    salt = 40;
                    break;
                default:
                    salt = 75;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ salt));
        }
        return new String(chars).intern();
    }
}
