/*
 * Abstract base for a GUI bound to one InputMenu; subclasses implement refresh and onInput, which
 * receives the IGCMenu and the entered text.
 */
package me.PM2.customcrates.interfaces.igc.inputmenus;

import me.PM2.customcrates.interfaces.igc.IGCMenu;

public abstract class InputMenuGUI {
	
	InputMenu menu;
	
	public InputMenuGUI(InputMenu menu){
		this.menu = menu;
	}
	
	public abstract void refresh();
	
	public abstract void onInput(IGCMenu menu, String input);

	public InputMenu getMenu() {
		return menu;
	}

	public void setMenu(InputMenu menu) {
		this.menu = menu;
	}

}
