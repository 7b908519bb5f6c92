/*
 * Checks whether the mould screen, widget 718:2, is visible. MouldType reads the same group for
 * its tabs and entries.
 */
package gg.normetro.pribero.manager;

import net.unethicalite.api.widgets.Widgets;

public class MouldHelper
{
    public static final int MOULD_GROUP = 718;
    public static final int MOULD_SCREEN = 2;

    public boolean isMouldWidgetVisible()
    {
        return Widgets.isVisible(Widgets.get(MOULD_GROUP, MOULD_SCREEN));
    }
}
