/*
 * Lets a player create a new crate or multicrate from an in-game menu. buildInventory lays out a
 * nine-slot inventory with an exit button and two choice items. onClick opens a text prompt for
 * the name and records the chosen kind in the multiCrate field. handleInput then checks that name,
 * builds, configures and saves a Crate, and opens IGCCratesMain on it. All menu texts come from
 * menuStrings, which the static initializer fills once when the class loads.
 */
package me.PM2.customcrates.interfaces.igc.fileconfigs;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateSettings;
import me.PM2.customcrates.crates.options.ObtainType;
import me.PM2.customcrates.crates.options.rewards.displaymenu.RewardDisplayType;
import me.PM2.customcrates.crates.options.rewards.displaymenu.SimpleRewardDisplayer;
import me.PM2.customcrates.crates.types.animations.CrateAnimationType;
import me.PM2.customcrates.crates.types.display.MaterialPlaceholder;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.crates.IGCCratesMain;
import me.PM2.customcrates.interfaces.igc.inputmenus.InputMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.interfaces.items.SaveableItemBuilder;
import me.PM2.customcrates.utils.ChatUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class IGCMenuCrateOrMulticrate extends IGCMenu {

   /**
    * Holds the kind chosen by the last click on slot 3 or 5. handleInput reads it when the name
    * arrives, and it defaults to a regular crate.
    */
   boolean multiCrate = false;
   /**
    * Holds the menu texts by index. Index 6 is both the input id given to InputMenu and the id
    * that handleInput matches.
    */
   private static final String[] menuStrings;


   public IGCMenuCrateOrMulticrate(SpecializedCrates plugin, Player player, IGCMenu previousMenu) {
      super(plugin, player, previousMenu, menuStrings[12]);
   }

   @Override
   public void buildInventory() {
      // The slots used here (0 for exit, 3 and 5 for the choices) must match the slot numbers
      // tested in onClick.
      createInventory(9).setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
      ItemBuilder crateBuilder = new ItemBuilder(XMaterial.BOOK, 1);
      crateBuilder.setDisplayName(menuStrings[3]);
      crateBuilder.addLore("").addAutomaticLore(menuStrings[2], 30, menuStrings[1]);
      ItemBuilder multiCrateBuilder = new ItemBuilder(XMaterial.BOOKSHELF, 1);
      multiCrateBuilder.setDisplayName(menuStrings[0]);
      multiCrateBuilder.addLore("").addAutomaticLore(menuStrings[2], 30, menuStrings[11]);
      this.getInventoryBuilder().setItem(3, crateBuilder);
      this.getInventoryBuilder().setItem(5, multiCrateBuilder);
      openAndTrack(this.getInventoryBuilder());
   }

   @Override
   public void onClick(int slot, ClickType type) {
      if(slot == 0) {
         this.goBack();
      } else if(slot == 3) {
         // Both choices open a prompt with the same input id and differ only in prompt text, so
         // multiCrate is the only thing telling handleInput which kind to build.
         new InputMenu(this.getPlugin(), this.getPlayer(), menuStrings[6], menuStrings[8], menuStrings[4], String.class, this, true);
         this.multiCrate = false;
      } else if(slot == 5) {
         new InputMenu(this.getPlugin(), this.getPlayer(), menuStrings[6], menuStrings[8], menuStrings[9], String.class, this, true);
         this.multiCrate = true;
      }

   }

   @Override
   public boolean handleInput(String inputId, String input) {
      // Only answers to the name prompt are acted on, and any other id falls straight through to
      // return false.
      if(inputId.equalsIgnoreCase(menuStrings[6])) {
         // The existence check runs first, so a taken name that also contains a space reports only
         // the first error.
         if(Crate.exists(input)) {
            ChatUtils.sendErrorMessage(this.getPlayer(), menuStrings[10]);
         } else if(input.contains(" ")) {
            ChatUtils.sendErrorMessage(this.getPlayer(), menuStrings[5]);
         } else {
            // Every new crate gets a static obtain type and a material placeholder, whichever kind
            // it is.
            Crate crate = new Crate(this.getPlugin(), input, true, this.multiCrate);
            CrateSettings settings = crate.getSettings();
            settings.setObtainType(ObtainType.STATIC);
            settings.setPlaceholder(new MaterialPlaceholder(this.getPlugin()));

            // multicrates skip the animation and reward display setup
            if(!this.multiCrate) {
               // The default animation is applied only when the settings have none, so an
               // animation already present is kept.
               if(settings.getAnimation() == null) {
                  settings.setAnimationType(CrateAnimationType.INV_CSGO);
               }

               settings.setDisplayEnabled(true);
               settings.setRewardDisplayType(RewardDisplayType.IN_ORDER);
               settings.setDisplayer(new SimpleRewardDisplayer(crate));
            }

            // The crate item starts as a single chest whose display name is the crate name.
            SaveableItemBuilder builder = new SaveableItemBuilder(XMaterial.CHEST, 1);
            builder.setDisplayName(input);
            settings.getCrateItemHandler().setItemBuilder(builder);
            // Enabled and deleted flags are set before saveAll, and the crate is marked saved only
            // after saveAll returns.
            crate.setEnabled(true);
            crate.setDeleted(false);
            settings.saveAll();
            crate.setSaved(true);
            // Opens the crate editor with this menu as its previous menu.
            new IGCCratesMain(this.getPlugin(), this.getPlayer(), this, crate).open();
            ChatUtils.sendSuccessMessage(this.getPlayer(), menuStrings[7] + input);
         }
      }

      // Returns false on every path, including a successful creation.
      return false;
   }

   // decodes the menu texts
   static {
      // Thirteen slots cover the highest index, 12, read elsewhere in this class. Each chunk is
      // cut using the current length, decoded and stored at the next index. The character right
      // after it then gives the next chunk's length. The first section uses key 12; after it ends,
      // the loop switches data and continues with key 11.
      String[] strings = new String[13];
      int index = 0;
      String data = "";
      int length = "".length();
      char chunkLength = '\r';
      int pos = -1;

      outer:
      while(true) {
         int key = 12;
         ++pos;
         String chunk = data.substring(pos, pos + chunkLength);
         int pass = -1;

         while(true) {
            String decoded = decode(key, toChars(chunk));
            switch(pass) {
            case 0:
               strings[index++] = decoded;
               if((pos += chunkLength) < length) {
                  chunkLength = data.charAt(pos);
                  break;
               }

               break outer;
            default:
               strings[index++] = decoded;
               if((pos += chunkLength) < length) {
                  chunkLength = data.charAt(pos);
                  continue outer;
               }

               data = "";
               length = "".length();
               chunkLength = 'C';
               pos = -1;
               break;
            }

            key = 11;
            ++pos;
            chunk = data.substring(pos, pos + chunkLength);
            pass = 0;
         }
      }

      menuStrings = strings;
   }

   private static char[] toChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length < 2) {
         // A one-character value is XORed with 0x50 before decode applies its own masks.
         chars[0] ^= 0x50;
      }

      return chars;
   }

   /**
    * Each character is XORed with the key combined with a mask chosen by position mod 7. For
    * example, with key 12, index 8 gives 8 % 7 = 1, so mask 51 applies and 12 ^ 51 = 63.
    */
   private static String decode(int key, char[] chars) {
      for(int index = 0; index < chars.length; ++index) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 28;
            break;
         case 1:
            mask = 51;
            break;
         case 2:
            mask = 102;
            break;
         case 3:
            mask = 85;
            break;
         case 4:
            mask = 14;
            break;
         case 5:
            mask = 54;
            break;
         default:
            mask = 80;
         }

         chars[index] = (char)(chars[index] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }
}
