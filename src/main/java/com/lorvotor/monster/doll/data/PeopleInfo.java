/*
 * One layer of a saved outfit. It is Serializable so outfits can be stored or passed as a whole,
 * and Cloneable so a layer can be copied. The constructor fills only the position, source colour,
 * tab and file name; the target colours, the colour file and the linked layers stay null until
 * their setters are called, and the drag offset starts at 0.
 */
package com.lorvotor.monster.doll.data;

import java.io.Serializable;
import java.util.List;

/**
 * One layer of a saved outfit: its position, picture, tab, colour and drag offset.
 */
public class PeopleInfo implements Serializable, Cloneable {
    /**
     * The version number is fixed, so serialized layers can still be read as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;
    public int sencePos;
    public String Filename;
    /**
     * colorFrom, colorTo and colorTos can be null when they are not set, so readers should check
     * them.
     */
    public List<Integer> colorFrom;
    public List<Integer> colorTo;
    public List<List<Integer>> colorTos;
    public String colorFile;
    public List<Integer> sences;
    public int tabPos;
    public float movedX;
    public float movedY;

    /**
     * The list is stored as given, not copied, so later changes made by the caller show up in this
     * layer.
     */
    public PeopleInfo(int sencePos, List<Integer> colorFrom, int tabPos, String Filename) {
        this.sencePos = sencePos;
        this.colorFrom = colorFrom;
        this.tabPos = tabPos;
        this.Filename = Filename;
    }

    public int getSencePos() {
        return sencePos;
    }

    public void setFilename(String filename) {
        Filename = filename;
    }

    public void setColorFrom(List<Integer> colorFrom) {
        this.colorFrom = colorFrom;
    }

    public List<Integer> getColorTo() {
        return colorTo;
    }

    public void setColorTo(List<Integer> colorTo) {
        this.colorTo = colorTo;
    }

    public void setColorTos(List<List<Integer>> colorTos) {
        this.colorTos = colorTos;
    }

    public void setColorFile(String colorFile) {
        this.colorFile = colorFile;
    }

    public void setSences(List<Integer> sences) {
        this.sences = sences;
    }

    @Override
    public PeopleInfo clone() {
        try {
            // The copy is shallow: all list fields are shared with the original, so changing a
            // list through one also changes the other.
            return (PeopleInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // This can't be reached, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
