package com.talnodex.widget.groupview.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * Places up to 9 square images in a grid inside a group image: one alone, up to 4 in two
 * columns, more in three. The grid is centred; a row that is not full comes first and is centred
 * too.
 */
public class GroupLayoutCalculator {

    private static final GroupLayoutCalculator INSTANCE = new GroupLayoutCalculator();
    private static final float GAP_RATIO = 0.04f;

    public static GroupLayoutCalculator getInstance() {
        return INSTANCE;
    }

    public List<ImageLayoutParams> calculate(int width, int height, int count) {
        List<ImageLayoutParams> result = new ArrayList<>();
        if (count <= 0) {
            return result;
        }
        int columns = count == 1 ? 1 : count <= 4 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        float gap = Math.min(width, height) * GAP_RATIO;
        float cell = Math.min((width - gap * (columns + 1)) / columns, (height - gap * (rows + 1)) / rows);
        float top = (height - rows * cell - (rows - 1) * gap) / 2;
        int firstRowCount = count - (rows - 1) * columns;
        int index = 0;
        for (int row = 0; row < rows; row++) {
            int inRow = row == 0 ? firstRowCount : columns;
            float left = (width - inRow * cell - (inRow - 1) * gap) / 2;
            for (int column = 0; column < inRow && index < count; column++, index++) {
                result.add(new ImageLayoutParams(cell, cell, left + column * (cell + gap), top + row * (cell + gap)));
            }
        }
        return result;
    }
}
