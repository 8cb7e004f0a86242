package com.lorvotor.monster.doll.interfaces;

import java.util.List;

/**
 * The colour picker's link to the editor: the current colour and layers, and a chosen colour.
 */
public interface OnSelectColorChange {
    List<Integer> getColorValue();

    List<Integer> getSenceValue();

    void setColorChange(List<Integer> colorTo, List<Integer> colorTos);
}
