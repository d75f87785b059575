/*
 * Plain serializable holder for one piece of music: display and file names, a thumbnail string,
 * location strings (path, link, asset link, cut path), a raw resource number, start and end times
 * and a length. Each constructor fills the names and thumbnail plus exactly one source, either an
 * asset link or a raw resource number, and leaves the other at its default. State changes only
 * through the setters, and cloneObject pushes one entity's values into another through those same
 * setters.
 */
package com.ixlaro.timeline.model;

import java.io.Serializable;

public class MusicEntity implements Serializable {
    private String name;
    private String nameFile;
    private String thumbString;

    /**
     * Stays -1 until setId or cloneObject writes a value; neither constructor sets it.
     */
    private long id = -1;
    private String path;
    private String link;

    /**
     * The setters store these as given; nothing here checks that the start comes before the end.
     */
    private long startTime, endTime;

    /**
     * Only setDutation and cloneObject fill this, so it reads 0 after either constructor.
     */
    private long dutation;
    /**
     * Stays -1 unless the raw-resource constructor or setRawFile supplies a value.
     */
    private int rawFile = -1;
    private String assetLink;

    private String pathCut;

    /******************************************************************************/

    public String getAssetLink() {
        return assetLink;
    }

    public long getDutation() {
        return dutation;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getNameFile() {
        return nameFile;
    }

    public String getPath() {
        return path;
    }

    public String getPathCut() {
        return pathCut;
    }

    public int getRawFile() {
        return rawFile;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getThumbString() {
        return thumbString;
    }

    /******************************************************************************/

    public MusicEntity() {
    }

    /**
     * Leaves rawFile at -1 and id at -1; path, link, dutation and pathCut are not set here.
     */
    public MusicEntity(String name, String nameFile, String thumbString, String assetLink) {
        this.name = name;
        this.nameFile = nameFile;
        this.thumbString = thumbString;
        this.assetLink = assetLink;
    }

    /**
     * Leaves assetLink null and id at -1; this is the only constructor that sets rawFile.
     */
    public MusicEntity(String name, String nameFile, String thumbString, int rawFile) {
        this.name = name;
        this.nameFile = nameFile;
        this.thumbString = thumbString;
        this.rawFile = rawFile;
    }

    /**
     * Copies origin's values into clone one setter at a time, so origin must be non-null or the
     * first getter call throws NullPointerException. pathCut is not among the copied fields, so
     * the target keeps whatever pathCut it already had.
     */
    public void cloneObject(MusicEntity clone, MusicEntity origin) {
        if (clone == null) {
            clone = new MusicEntity();
        }

        clone.setId(origin.getId());

        clone.setName(origin.getName());
        clone.setNameFile(origin.getNameFile());
        clone.setPath(origin.getPath());
        clone.setLink(origin.getLink());

        clone.setRawFile(origin.getRawFile());
        clone.setThumbString(origin.getThumbString());

        clone.setDutation(origin.getDutation());
        clone.setAssetLink(origin.getAssetLink());

        clone.setStartTime(origin.getStartTime());
        clone.setEndTime(origin.getEndTime());
    }

    /******************************************************************************/

    public void setAssetLink(String assetLink) {
        this.assetLink = assetLink;
    }

    public void setDutation(long dutation) {
        this.dutation = dutation;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameFile(String nameFile) {
        this.nameFile = nameFile;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPathCut(String pathCut) {
        this.pathCut = pathCut;
    }

    public void setRawFile(int rawFile) {
        this.rawFile = rawFile;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setThumbString(String thumbString) {
        this.thumbString = thumbString;
    }
}
