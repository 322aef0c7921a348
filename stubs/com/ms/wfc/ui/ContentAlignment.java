/*
 * Stand-in for WFC's content alignment: one horizontal bit (1 left, 2 centre, 4 right) combined
 * with one vertical bit (0x10 middle, 0x20 top, 0x40 bottom), e.g. 17 middle left and 18 middle
 * centre.
 */
package com.ms.wfc.ui;

public class ContentAlignment extends com.ms.wfc.core.Enum {
    public static boolean valid(int value) {
        int horizontal = value & 0x0F, vertical = value & ~0x0F;
        return (horizontal == 1 || horizontal == 2 || horizontal == 4)
                && (vertical == 0x10 || vertical == 0x20 || vertical == 0x40);
    }

    public static TextFormat toTextFormat(int value) {
        int horizontal = (value & 4) != 0 ? 2 : (value & 2) != 0 ? 1 : 0;
        int vertical = (value & 0x20) != 0 ? 0 : (value & 0x40) != 0 ? 2 : 1;
        return new TextFormat(horizontal, vertical);
    }
}
