/*
 * Holds one crate with a changeable amount and capacity, and turns the three into a single
 * semicolon-separated line of text.
 */
package me.PM2.customcrates.players.data;

import me.PM2.customcrates.crates.Crate;

public class VirtualCrateData {
  private final Crate crate;
  private int amount;
  private int capacity;

  public VirtualCrateData(Crate crate, int amount, int capacity)
  {
    this.crate = crate;
    this.amount = amount;
    this.capacity = capacity;
  }

  public String toString()
  {
    // Gives name;amount;capacity, so a crate named Vote with amount 3 and capacity 10 yields
    // Vote;3;10.
    return this.crate.getName() + ";" + this.amount + ";" + this.capacity;
  }

  public Crate getCrate() {
    return this.crate;
  }

  public int getAmount() {
    return this.amount;
  }

  /**
   * Stores the value as given, with no check against the capacity.
   */
  public void setAmount(int amount) {
    this.amount = amount;
  }

  public int getCapacity() {
    return this.capacity;
  }

  public void setCapacity(int capacity) {
    this.capacity = capacity;
  }
}
