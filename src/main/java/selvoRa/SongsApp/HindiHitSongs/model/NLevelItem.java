/*
 * Wraps an Item, reading and writing its title, id and ancestor titles through it. The item's own
 * state is its expansion, which toggle flips and NLevelAdapter reads to decide visibility.
 * isParent and the parent link are fixed at construction, and isChild starts true exactly when a
 * parent is given.
 */
package selvoRa.SongsApp.HindiHitSongs.model;

import android.view.View;

import java.util.ArrayList;

/**
 * One category of the n-level list: an Item, the item it sits under (null at the top), and the
 * NLevelView that makes its view.
 */
public class NLevelItem implements NLevelListItem {
    private final Item item;
    private final NLevelItem parent;
    private final NLevelView nLevelView;
    private final boolean isParent;
    /**
     * Starts false, so a new parent shows closed and hides its children.
     */
    private boolean isExpanded;
    private boolean isChild;
    private boolean isSelected;

    public NLevelItem(Item item, NLevelItem parent, boolean isParent, NLevelView nLevelView) {
        this.item = item;
        this.parent = parent;
        this.isParent = isParent;
        this.nLevelView = nLevelView;
        this.isChild = parent != null;
    }

    @Override
    public boolean isExpanded() {
        return isExpanded;
    }

    @Override
    public void setExpanded(boolean is) {
        isExpanded = is;
    }

    @Override
    public void setChild(boolean is) {
        isChild = is;
    }

    @Override
    public ArrayList<String> getParentList() {
        return item.parentslist;
    }

    @Override
    public String getCatID() {
        return item.id;
    }

    @Override
    public View getView() {
        // The shared NLevelView builds a new view on every call; none is kept.
        return nLevelView.getView(this);
    }

    @Override
    public NLevelListItem getParent() {
        return parent;
    }

    @Override
    public void setSelected(boolean is) {
        isSelected = is;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setTitle(String s) {
        item.title = s;
    }

    @Override
    public String getTitle() {
        return item.title;
    }

    @Override
    public boolean isParent() {
        return isParent;
    }

    @Override
    public void setParentList(ArrayList<String> title) {
        // Replaces the Item's list object, so the list passed in is shared with the caller.
        item.parentslist = title;
    }

    @Override
    public void setCatID(String catID) {
        item.id = catID;
    }

    @Override
    public void toggle() {
        isExpanded = !isExpanded;
    }
}
