package selvoRa.SongsApp.HindiHitSongs.model;

import java.util.ArrayList;

/**
 * POJO class holding a list item.
 *
 */
public class Item {

    /**
     * @uml.property name="title"
     */
    public String title;
    /**
     * @uml.property name="id"
     */
    public String id;
    /**
     * Starts as an empty list rather than null, so entries can be added directly.
     */
    public ArrayList<String> parentslist = new ArrayList<String>();

}
