/*
 * Maps drawer row positions to the screens they open, each row carrying its fixed index.
 */
package com.peldavel.mapactivity;

public enum MenuRow
{
    MAP(0),
    FAVORITE(1),
    SETTINGS(2),
    TUTORIAL(3),
    LEXICON(4),
    SUPPORT(5),
    LEGAL(6),
    PRIVACY(7);

    private final int position;

    MenuRow(int position)
    {
        this.position = position;
    }

    /**
     * Linear search over values(); a position with no row, such as 8 or -1, throws
     * IllegalArgumentException instead of returning null.
     */
    public static MenuRow fromPosition(int position)
    {
        for(MenuRow row : values()) {
            if(position == row.position) {
                return row;
            }
        }

        throw new IllegalArgumentException("No row with position " + position + " found in SlideMenuRow");
    }
}
