/*
 * Mirrors an oscilloscope tile's current signal (id 0) and maximum threshold (id 1) to listeners,
 * with no item slots. func_75132_a sends both values to a new listener, and func_75142_b resends
 * each one on change. func_75137_b writes received values into the tile through its client
 * setters.
 */
package com.brinodex.power;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;

public class ContainerOscilloscope extends Container {
    private final TileEntityOscilloscope tileEntity;

    /**
     * Starting at Integer.MIN_VALUE makes the first func_75142_b pass send both values even when
     * they are 0.
     */
    private int lastSignal = Integer.MIN_VALUE;
    private int lastThreshold = Integer.MIN_VALUE;

    public ContainerOscilloscope(TileEntityOscilloscope tileEntity) {
        this.tileEntity = tileEntity;
    }

    @Override
    public boolean func_75145_c(EntityPlayer playerIn) {
        return tileEntity.isUsableByPlayer(playerIn);
    }

    @Override
    public void func_75132_a(IContainerListener listener) {
        super.func_75132_a(listener);
        listener.func_71112_a(this, 0, tileEntity.getCurrentSignal());
        listener.func_71112_a(this, 1, tileEntity.getMaxThreshold());
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();

        int signal = tileEntity.getCurrentSignal();
        int threshold = tileEntity.getMaxThreshold();

        for (IContainerListener listener : field_75149_d) {
            if (signal != lastSignal) {
                listener.func_71112_a(this, 0, signal);
            }
            if (threshold != lastThreshold) {
                listener.func_71112_a(this, 1, threshold);
            }
        }

        lastSignal = signal;
        lastThreshold = threshold;
    }

    @Override
    public void func_75137_b(int id, int data) {
        // Ids other than 0 and 1 are ignored.
        if (id == 0) {
            tileEntity.setCurrentSignalClient(data);
        } else if (id == 1) {
            tileEntity.setMaxThresholdClient(data);
        }
    }
}
