package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the game's player. */
public class Player extends LivingEntity {
    /**
     * Plain field; the game reads inventory.
     */
    public ItemStack mainHand = new ItemStack(new Item());

    public ItemStack getMainHandItem() { return mainHand; }
}
