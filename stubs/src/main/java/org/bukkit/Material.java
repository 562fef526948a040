// Sustituto (stand-in) de la API de Paper: los materiales que nombra el plug-in y los de las recetas
// vanilla del servidor sustituto, con su tamaño máximo de pila.
package org.bukkit;

public enum Material {
    AIR, SADDLE(1), LAVA_BUCKET(1), BUCKET(16), STRING, LEATHER, CHEST, PAPER, ARROW, STICK,
    COPPER_INGOT, IRON_INGOT, GOLD_INGOT, DIAMOND, COPPER_BLOCK, IRON_BLOCK, GOLD_BLOCK, DIAMOND_BLOCK,
    CRAFTING_TABLE, FURNACE, SMOKER, BLAST_FURNACE, BLACK_STAINED_GLASS_PANE,
    COAL, CHARCOAL, COAL_BLOCK, BLAZE_ROD, RAW_IRON, BEEF, COOKED_BEEF,
    OAK_PLANKS, SPRUCE_PLANKS, BIRCH_PLANKS, JUNGLE_PLANKS, ACACIA_PLANKS, DARK_OAK_PLANKS, MANGROVE_PLANKS,
    CHERRY_PLANKS, BAMBOO_PLANKS, BAMBOO_MOSAIC,
    OAK_LOG, SPRUCE_LOG, BIRCH_LOG, JUNGLE_LOG, ACACIA_LOG, DARK_OAK_LOG, MANGROVE_LOG, CHERRY_LOG;

    private final int maxPila;

    Material() {
        this(64);
    }

    Material(int maxPila) {
        this.maxPila = maxPila;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public int getMaxStackSize() {
        return maxPila;
    }
}
