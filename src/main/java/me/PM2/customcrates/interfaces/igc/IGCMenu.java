package me.PM2.customcrates.interfaces.igc;

import com.cryptomorin.xseries.XMaterial;

import java.util.HashMap;
import java.util.Map;
import java.util.function.IntConsumer;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.buttons.IGCButton;
import me.PM2.customcrates.interfaces.igc.buttons.IGCButtonType;
import me.PM2.customcrates.interfaces.igc.inputmenus.InputMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public abstract class IGCMenu {
	// Markers read by the code to steer its branches; non-null gives the real behaviour.
	private static int[] flags = new int[4];
	private static int[] counters = new int[4];
	private static int[] menuFlags = new int[4];
	private static final Object instance = new Object();
	private static final Object flowMarker = new Object();
	private static final Object marker = new Object();
	private static String[] strings = new String[0];
	private static int[] state = new int[4];
	private static int[] bitS = new int[3];
	private static int[] keys = new int[5];

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] flags) {
		IGCMenu.flags = flags;
	}

	public static int[] getCounters() {
		return counters;
	}

	public static void setCounters(int[] counters) {
		IGCMenu.counters = counters;
	}

	public static int[] getMenuFlags() {
		return menuFlags;
	}

	public static void setMenuFlags(int[] menuFlags) {
		IGCMenu.menuFlags = menuFlags;
	}

	public static Object getInstance() {
		return instance;
	}

	public static Object getFlowMarker() {
		return flowMarker;
	}

	public static Object getMarker() {
		return marker;
	}

	public static String[] getStrings() {
		return strings;
	}

	public static void applyState(int[] state) {
		IGCMenu.state = state;
	}

	public static int[] getBitS() {
		return bitS;
	}

	public static void setBitS(int[] bitS) {
		IGCMenu.bitS = bitS;
	}

	public static int[] getKey() {
		return keys;
	}

	public static void setKeys(int[] keys) {
		IGCMenu.keys = keys;
	}

	private final SpecializedCrates plugin;
	private final Player player;
	private final IGCMenu previousMenu;
	private String inventoryName;
	private InventoryBuilder inventoryBuilder;
	private InputMenu inputMenu;
	private final Map<Integer, IGCButton> buttons = new HashMap<>();

	public IGCMenu(SpecializedCrates plugin, Player player, IGCMenu previousMenu, String inventoryName) {
		this(plugin, player, previousMenu, inventoryName, new IGCButtonType[0], new int[0]);
	}

	public IGCMenu(SpecializedCrates plugin, Player player, IGCMenu previousMenu, String inventoryName, IGCButtonType[] buttonTypes, int[] buttonSlots) {
		this.plugin = plugin;
		this.player = player;
		this.previousMenu = previousMenu;
		this.inventoryName = inventoryName;
		for (int i = 0; i < buttonTypes.length && i < buttonSlots.length; i++) {
			buttons.put(buttonSlots[i], buttonTypes[i].createButton());
		}
	}

	// Builds the inventory, shows it and calls trackOpenInventory()
	public abstract void buildInventory();

	public abstract void onClick(int slot, ClickType clickType);

	// Chat input typed for an InputMenu of this menu; true when accepted, which reopens this menu
	public abstract boolean handleInput(String inputId, String input);

	public void open() {
		this.inputMenu = null;
		buildInventory();
	}

	public void goBack() {
		if (previousMenu == null) {
			player.closeInventory();
			return;
		}
		previousMenu.open();
	}

	public void exit() {
		player.closeInventory();
	}

	public void reload() {
		player.closeInventory();
		player.performCommand("crate reload");
	}

	// Called by the inventory listener for a click in this menu's inventory: its buttons first, else onClick
	public void handleClick(int slot, ClickType clickType) {
		if (inventoryBuilder == null || slot < 0 || slot >= inventoryBuilder.getSize()) return;
		IGCButton button = buttons.get(slot);
		if (button == null) {
			onClick(slot, clickType);
		} else if (button.onClick(this)) {
			open();
		}
	}

	public InventoryBuilder createInventory(int size) {
		return createInventory(size, 0);
	}

	// An inventory of at least minSize slots, with this menu's buttons in place
	public InventoryBuilder createInventory(int size, int minSize) {
		inventoryBuilder = new InventoryBuilder(player, Math.max(size, minSize), inventoryName);
		for (Map.Entry<Integer, IGCButton> entry : buttons.entrySet()) {
			inventoryBuilder.setItem(entry.getKey(), entry.getValue().createItem());
		}
		return inventoryBuilder;
	}

	// One page of a list of total entries, perPage a page: the exit button and the page arrows in the top row,
	// and a row from slot 9 on for each nine of the page's entries
	protected InventoryBuilder createPageInventory(int page, int perPage, int total) {
		int shown = Math.max(0, Math.min(perPage, total - (page - 1) * perPage));
		InventoryBuilder inventory = createInventory(9 + (shown + 8) / 9 * 9, 18);
		inventory.setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
		if (page > 1) {
			inventory.setItem(2, new ItemBuilder(XMaterial.ARROW).setDisplayName("&7Previous page"));
		}
		if (total > page * perPage) {
			inventory.setItem(6, new ItemBuilder(XMaterial.ARROW).setDisplayName("&7Next page"));
		}
		return inventory;
	}

	// A click in the top row of a createPageInventory page: the exit button goes back, an arrow sets the page
	// before or after and reopens this menu; false when the click was on none of them
	protected boolean clickPageRow(int slot, int page, int perPage, int total, IntConsumer setPage) {
		if (slot == 0) {
			goBack();
		} else if (slot == 2 && page > 1) {
			setPage.accept(page - 1);
			open();
		} else if (slot == 6 && total > page * perPage) {
			setPage.accept(page + 1);
			open();
		} else {
			return false;
		}
		return true;
	}

	// Shows the built inventory and records this menu as the player's open menu: how every buildInventory ends
	protected void openAndTrack(InventoryBuilder inventory) {
		inventory.open();
		trackOpenInventory();
	}

	// Records this menu as the player's open menu (clicks and chat input reach it, /crate lastconfigmenu reopens it)
	public void trackOpenInventory() {
		PlayerManager.get(plugin, player).setLastConfigMenu(this);
	}

	public String getCurrentValueLabel() {
		return "&7Current value: &f";
	}

	public IGCButton getButton(int slot) {
		return buttons.get(slot);
	}

	public SpecializedCrates getPlugin() {
		return plugin;
	}

	public Player getPlayer() {
		return player;
	}

	public IGCMenu getPreviousMenu() {
		return previousMenu;
	}

	public String getInventoryName() {
		return inventoryName;
	}

	public void setInventoryName(String inventoryName) {
		this.inventoryName = inventoryName;
	}

	public InventoryBuilder getInventoryBuilder() {
		return inventoryBuilder;
	}

	public InputMenu getInputMenu() {
		return inputMenu;
	}

	public void setInputMenu(InputMenu inputMenu) {
		this.inputMenu = inputMenu;
	}
}
