// Stand-in for CC:Tweaked's wired modem block entity: a wired element linked to its six neighbours' elements.
package dan200.computercraft.shared.modem;

import dan200.computercraft.api.ComputerCraftAPI;
import dan200.computercraft.api.network.wired.*;
import dan200.computercraft.shared.ModRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class WiredModemBlockEntity extends BlockEntity implements WiredElement {
    private WiredNode node;
    private boolean connected;

    public WiredModemBlockEntity(BlockPos pos, BlockState state) { super(ModRegistry.WIRED_MODEM_TYPE, pos, state); }

    @Override
    public WiredNode getNode() {
        if (node == null) node = ComputerCraftAPI.createWiredNodeForElement(this);
        return node;
    }

    @Override
    public Vec3 getPosition() { return Vec3.atCenterOf(worldPosition); }

    @Override
    public String getSenderID() { return "wired_modem"; }

    // Links to the neighbours' wired elements (a removed element's node drops its own links).
    public void connectNeighbours() {
        if (level == null || level.isClientSide) return;
        connected = true;
        for (Direction d : Direction.values()) {
            WiredElement e = level.getCapability(WiredElementCapability.get(), worldPosition.relative(d), d.getOpposite());
            if (e != null && e != this) getNode().connectTo(e.getNode());
        }
    }

    // Server tick: the first one links a freshly placed modem.
    public void tick() { if (!connected) connectNeighbours(); }

    @Override
    public void setRemoved() {
        super.setRemoved();
        if (node != null) node.remove();
        connected = false;
    }
}
