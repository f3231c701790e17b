/* Stand-in for FlexibleAdapter's AbstractFlexibleItem: keeps the swipeable
   flag; subclasses create and bind their view holder. */
package eu.davidea.flexibleadapter.items;

/**
 * Keeps only the swipeable flag, off by default; the library class also keeps enabled, hidden,
 * selectable and draggable flags.
 */
public abstract class AbstractFlexibleItem implements IFlexible {

    private boolean swipeable;

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean isSwipeable() {
        return swipeable;
    }
}
