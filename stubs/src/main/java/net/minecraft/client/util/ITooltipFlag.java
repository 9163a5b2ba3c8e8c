// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.util;

public interface ITooltipFlag {
    boolean func_194127_a(); // isAdvanced

    enum TooltipFlags implements ITooltipFlag {
        NORMAL(false), ADVANCED(true);

        private final boolean advanced;

        TooltipFlags(boolean advanced) { this.advanced = advanced; }

        @Override
        public boolean func_194127_a() { return advanced; }
    }
}
