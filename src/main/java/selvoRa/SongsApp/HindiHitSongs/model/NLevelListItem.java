package selvoRa.SongsApp.HindiHitSongs.model;

import android.view.View;

import java.util.ArrayList;

/**
 * Needs to be implemented by all objects that are shown in an n-level list.
 * <ul>
 * <li />
 * {@link #getView()} returns the view of the item.
 * <li />
 * {@link #isParent()} tells whether the instance has children.
 * <li />
 * {@link #toggle()} expands / collapses the item.
 * </ul>
 */
public interface NLevelListItem {

    public boolean isExpanded();

    /**
     * Sets the expansion state directly, whereas toggle() switches it.
     */
    public void setExpanded(boolean is);

    /**
     * No getter is declared for the child flag; isParent() is a separate query.
     */
    public void setChild(boolean is);

    /**
     * Parents here are plain strings, whereas getParent() returns an item.
     */
    public ArrayList<String> getParentList();

    /**
     * The category id is a String, not a number.
     */
    public String getCatID();

    public View getView();

    public NLevelListItem getParent();

    public void setSelected(boolean is);

    public boolean isSelected();

    /**
     * @param s
     * @uml.property name="title"
     */
    public void setTitle(String s);

    /**
     * @uml.property name="title"
     */
    public String getTitle();

    /**
     * This method shall be used to determine if the item is parent, i.e. if it
     * holds other list items inside.
     */
    public boolean isParent();

    /**
     * Set parent list.
     *
     * @param title
     * @uml.property name="parentslist"
     */
    public void setParentList(ArrayList<String> title);

    /**
     * @param catID
     * @uml.property name="catID"
     */
    public void setCatID(String catID);

    /**
     * Expands or collapses the item.
     */
    public void toggle();

}
