/* Stand-in for FlexibleAdapter's AbstractFlexibleItem (obfuscated name a_2): keeps the swipeable
   flag; subclasses create and bind their view holder. */
package eu.davidea.flexibleadapter.b;

public abstract class a_2 implements IFlexible {

    private boolean swipeable;

    /** setSwipeable. */
    public void e(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean isSwipeable() {
        return swipeable;
    }
}
