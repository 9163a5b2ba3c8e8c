// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.event.world;

import java.util.List;

import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;

/** Fired by World.getCollisionBoxes after the blocks' boxes are in the list; subscribers may add more. */
public class GetCollisionBoxesEvent extends WorldEvent {
    private final AxisAlignedBB aabb;
    private final List<AxisAlignedBB> collisionBoxesList;

    public GetCollisionBoxesEvent(World world, AxisAlignedBB aabb, List<AxisAlignedBB> collisionBoxesList) {
        super(world);
        this.aabb = aabb;
        this.collisionBoxesList = collisionBoxesList;
    }

    public AxisAlignedBB getAabb() { return aabb; }
    public List<AxisAlignedBB> getCollisionBoxesList() { return collisionBoxesList; }
}
