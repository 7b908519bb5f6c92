package pribero.tasks;

import gg.normetro.client.plugins.fw.Task;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.unethicalite.api.entities.Players;

public abstract class ForgeTask extends Task
{
    protected final TaskContext context;
    protected final ForgeTool tool;
    protected final Client client;

    private static boolean isNonZero(final int n)
    {
        return n != 0;
    }

    private static boolean isDifferent(final Object o, final Object o2)
    {
        return o != o2;
    }

    protected abstract boolean performStep();
    
    protected abstract boolean interactWithTarget();

    private static boolean isEqual(final int n, final int n2)
    {
        return n == n2;
    }

    private static boolean isZero(final int n)
    {
        return n == 0;
    }

    @Override
    public boolean run()
    {
        if (isDifferent(this.context.getCurrentTool(), this.tool))
        {
            return false;
        }
        if (isEqual(this.context.getStageIndex(), -1))
        {
            return false;
        }
        if (isZero(this.context.hasSword() ? 1 : 0))
        {
            return false;
        }
        if (isZero(this.context.isReady() ? 1 : 0))
        {
            return false;
        }
        if (isNonZero(this.context.shouldInteract(this.client) ? 1 : 0))
        {
            return this.interactWithTarget();
        }
        if (isNonZero(Players.getLocal().isMoving() ? 1 : 0))
        {
            return false;
        }
        return this.performStep();
    }

    @Inject
    public ForgeTask(final TaskContext context, final ForgeTool tool) {
        super();
        this.context = context;
        this.client = context.getClient();
        this.tool = tool;
    }
}
