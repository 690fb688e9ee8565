/*
 * Holds one song's data as a serializable record; most text fields start as empty strings rather
 * than null.
 */
package selvoRa.SongsApp.HindiHitSongs.model;

import java.io.Serializable;

public class LatestModel implements Serializable {
    public String songId = "";
    /**
     * Unlike most fields, id and imageurl have no default, so they stay null until assigned.
     */
    public String id;
    public String title = "";
    public String image = "";
    public String path = "";
    public String description = "";
    public String short_desc = "";
    public String imageurl;
    public String isFavourite = "";

}
