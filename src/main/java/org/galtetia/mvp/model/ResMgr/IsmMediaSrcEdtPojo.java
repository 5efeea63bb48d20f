package org.galtetia.mvp.model.ResMgr;

import java.io.File;

import javafx.util.Duration;

/**
 * One edit: its source movie file and the cut-in and cut-out points that are
 * played of it. A null point means no cut there.
 */
public class IsmMediaSrcEdtPojo
{

    private String edtSrcFile = null;

    private Duration cutInDuration = null;

    private Duration cutOutDuration = null;

    public String getEdtSrcFile()
    {
        return edtSrcFile;
    }

    public void setEdtSrcFile(String edtSrcFile)
    {
        this.edtSrcFile = edtSrcFile;
    }

    public Duration getCutInDuration()
    {
        return cutInDuration;
    }

    public void setCutInDuration(Duration cutInDuration)
    {
        this.cutInDuration = cutInDuration;
    }

    public Duration getCutOutDuration()
    {
        return cutOutDuration;
    }

    public void setCutOutDuration(Duration cutOutDuration)
    {
        this.cutOutDuration = cutOutDuration;
    }

    /**
     * Text shown for the edit in the edit list: the file's name and its points.
     */
    @Override
    public String toString()
    {
        // The source file must be set first, because new File(null) throws a NullPointerException.
        // An unset point prints as null.
        return new File(edtSrcFile).getName() + " [In: " + cutInDuration + ", Stop: "
            + cutOutDuration + "]";
    }
}
